/*
 * Reports display density, screen and window sizes in pixels, and screen size classes. On API 30
 * (R) and later it reads WindowMetrics from the WindowManager. On older versions it uses Display
 * metrics or the real display size. The screen methods subtract system bars on newer versions,
 * while the window methods and isTallScreen use the full bounds.
 */
package net.obleza.cssroid.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

/**
 * 画面サイズ
 */
public class ScreenSize {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Fills DisplayMetrics from the default display. It is used only below API 30.
     */
    private static android.util.DisplayMetrics getDisplayMetrics2(Context context) {
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        getWindowManager(context).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getScreenHeight(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = getWindowManager(context).getCurrentWindowMetrics();
            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            // Only the bottom inset is subtracted; the top status bar stays included. Insets are
            // taken ignoring visibility, so hidden bars are still subtracted.
            return metrics.getBounds().height() - insets.bottom;
        } else {
            return getDisplayMetrics2(context).heightPixels;
        }
    }

    public static float getWindowHeight(Activity activity) {
        float height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            height = metrics.getBounds().height();
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            // getRealSize includes system decorations, which matches the full bounds used on API
            // 30 and later.
            display.getRealSize(size);
            height = size.y;
        }

        return height;
    }

    public static float getWindowWidth(Activity activity) {
        float width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            width = metrics.getBounds().width();
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            width = size.x;
        }

        return width;
    }

    public static int getScreenWidth(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = getWindowManager(context).getCurrentWindowMetrics();
            Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            // Both side insets are subtracted. For example, bounds 2400 wide with a 126-pixel
            // right bar give 2400 - 0 - 126 = 2274.
            return metrics.getBounds().width() - insets.left - insets.right;
        } else {
            return getDisplayMetrics2(context).widthPixels;
        }
    }

    /**
     * Looks up the window service from the given Context.
     */
    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The smallestScreenWidthDp thresholds overlap and leave gaps: 320 is small only, 340 is no
     * class, 360 is medium only, and 375 or more is both medium and large.
     */
    public static boolean isSmallScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp <= 320;
    }

    public static boolean isMediumScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 360;
    }

    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 375;
    }

    /**
     * Example: 1080x2400 is tall because 2400 >= 2160, while 1080x1920 is not.
     */
    public static boolean isTallScreen(Activity activity) {
        float height;
        float width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            height = metrics.getBounds().height();
            width = metrics.getBounds().width();
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            height = size.y;
            width = size.x;
        }
        // 縦が横の2倍以上の場合
        return height >= width * 2;
    }
}
