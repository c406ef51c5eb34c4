/*
 * Wraps a context in the material theme overlay named by a view's attributes, then reapplies the
 * view's own theme on top. The wrap happens only when an overlay is set and not already applied.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import appcompat.ThemeContextWrapper;

import material.ThemeAttrIds;

public class ThemeOverlayHelper {
    @NonNull
    private static final int[] themeAttrs = new int[]{android.R.attr.theme, ThemeAttrIds.theme};

    @NonNull
    private static final int[] materialOverlayAttrs = new int[]{ThemeAttrIds.materialThemeOverlay};

    private static int readThemeResId(@NonNull Context context, @Nullable AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
        // android:theme is preferred; the app theme attribute counts only when it is 0.
        final int androidThemeId = ta.getResourceId(0, 0);
        final int appCompatThemeId = ta.getResourceId(1, 0);
        ta.recycle();

        if (androidThemeId != 0) {
            return androidThemeId;
        }
        return appCompatThemeId;
    }

    private static int overlayAttrs(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Unlike the theme read, this honours the default style attribute and resource, so a style
        // can supply the overlay.
        final TypedArray ta = context.obtainStyledAttributes(attrs, materialOverlayAttrs, defStyleAttr, defStyleRes);
        final int materialThemeOverlayId = ta.getResourceId(0, 0);
        ta.recycle();
        return materialThemeOverlayId;
    }

    @NonNull
    public static Context wrapWithMaterialTheme(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final int materialThemeOverlayId = overlayAttrs(context, attrs, defStyleAttr, defStyleRes);
        // A context already wrapped with this same overlay is returned as it is, so repeated calls
        // do not stack wrappers.
        final boolean wrapped = (context instanceof ThemeContextWrapper)
                && ((ThemeContextWrapper) context).getThemeResId() == materialThemeOverlayId;

        if (materialThemeOverlayId == 0 || wrapped) {
            return context;
        }

        final Context wrappedContext = new ThemeContextWrapper(context, materialThemeOverlayId);
        final int originalThemeId = readThemeResId(context, attrs);
        if (originalThemeId != 0) {
            // Forced, so the view's own theme overrides the overlay wherever both set an
            // attribute; e.g. overlay X then theme Y leaves Y's values on top.
            wrappedContext.getTheme().applyStyle(originalThemeId, true);
        }
        return wrappedContext;
    }
}
