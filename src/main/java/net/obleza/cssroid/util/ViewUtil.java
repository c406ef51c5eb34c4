package net.obleza.cssroid.util;

import android.graphics.Rect;
import android.view.View;

/**
 * View helpers of the car detail's review section.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Whether the view is on screen above the footer's top edge (the footer covers what lies
     * below it).
     */
    public static boolean isShownIn(View view, View footerView) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        if (footerView == null || !footerView.isShown()) {
            return true;
        }
        int[] footer = new int[2];
        footerView.getLocationOnScreen(footer);
        return visible.top < footer[1];
    }
}
