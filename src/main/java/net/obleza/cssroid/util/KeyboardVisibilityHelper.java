/*
 * Detects the soft keyboard opening or closing from layout changes. On every global layout pass of
 * the activity's content view, it compares the root view height with the visible window frame and
 * reports only transitions to the listener.
 */
package net.obleza.cssroid.util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityHelper {

    private final Activity activity;

    public KeyboardVisibilityHelper(Activity activity) {
        this.activity = activity;
    }

    public interface OnKeyboardVisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Each call adds another global layout listener; none is ever removed.
     */
    public void setListener(OnKeyboardVisibilityChangedListener listener) {
        final View contentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            int dp = 100;
            // The threshold is 148 dp (100 + 48), converted to pixels on each pass. At density 3
            // that is 444 px.
            float threshold = dp + 48;

            Rect r = new Rect();
            boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                DisplayMetrics displayMetrics = contentView.getResources().getDisplayMetrics();
                int thresholdPx = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, threshold, displayMetrics
                );
                contentView.getWindowVisibleDisplayFrame(r);

                // The height hidden from the visible frame, which the keyboard accounts for when
                // it is open.
                int heightDiff = contentView.getRootView().getHeight() - (r.bottom - r.top);
                boolean isOpen = heightDiff >= thresholdPx;

                // Skip when the visibility has not changed
                if (isOpen == wasOpened) {
                    return;
                }

                wasOpened = isOpen;
                listener.onVisibilityChanged(isOpen);
            }
        });
    }
}
