/*
 * A ListView whose scrolling can be switched off while taps on rows keep working. With scrolling
 * disabled, move actions are dropped and a release over a different row than the press ends
 * handling early. Otherwise every event passes through after the pressed state is cleared.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public final class ScrollDisabledListView extends ListView {

    private boolean scrollingEnabled = true;
    private int lastDownPosition;

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!scrollingEnabled) {
            // Action 0 records the row under the finger and action 2 is swallowed so the list
            // never scrolls. Action 1 is dispatched and handling ends if the row under the finger
            // changed. Other actions, and action 1 on the same row, fall through.
            int action = ev.getActionMasked() & 255;
            if (action == 0) {
                lastDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                return super.dispatchTouchEvent(ev);
            }
            if (action == 2) {
                return true;
            }
            if (action == 1) {
                super.dispatchTouchEvent(ev);
                if (pointToPosition((int) ev.getX(), (int) ev.getY()) != lastDownPosition) {
                    return true;
                }
            }
        }
        setPressed(false);
        return super.dispatchTouchEvent(ev);
    }

    public final void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }
}
