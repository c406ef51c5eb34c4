/*
 * A ScrollView that leaves mostly-horizontal drags to its children and can have scrolling switched
 * off. It also reports keyboard show and hide guesses and scroll changes to optional listeners.
 * Touch interception sums absolute travel from each ACTION_DOWN, and onMeasure infers keyboard
 * state from how far the new height spec differs from the current height.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;


public class VerticalScrollView extends ScrollView {

    /**
     * Last touch point and total absolute travel since the latest ACTION_DOWN, kept by
     * onInterceptTouchEvent.
     */
    public float lastX, lastY;
    public float totalDeltaX, totalDeltaY;
    private ScrollToInquiryListener scrollToInquiryListener;

    private boolean scrollingEnabled = true;
    private KeyboardListener keyboardListener;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListener getKeyboardListener() {
        return keyboardListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                // Travel is summed as absolute steps, so moves of (30,5) then (-20,5) give totals
                // of 50 and 10.
                totalDeltaX += Math.abs(currentX - lastX);
                totalDeltaY += Math.abs(currentY - lastY);
                lastX = currentX;
                lastY = currentY;
                // Returning false leaves mostly-horizontal gestures to child views, whether or not
                // scrolling is enabled.
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
                break;
        }

        // When scrolling is disabled nothing is intercepted, so children get every event.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (keyboardListener == null) {
            return;
        }

        // A spec more than 250 px below the current height reads as the keyboard opening: from
        // 1800 to 1000, diff is 800 and onKeyboardShown fires. Growth beyond 250 px reads as
        // hiding, and smaller non-zero changes report unchanged.
        int contentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int rootHeight = getHeight();
        int threshold = 250;
        int diff = rootHeight - contentHeight;

        if (diff == 0) {
            return;
        } else if (diff > threshold) {
            keyboardListener.onKeyboardShown();
        } else if (diff < -threshold) {
            keyboardListener.onKeyboardHidden();
        } else {
            keyboardListener.onKeyboardStateUnchanged();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollToInquiryListener == null) {
            return;
        }
        // Fires on every scroll position change, with no filtering.
        scrollToInquiryListener.onScrollTriggered();
    }

    public void setScrollToInquiryListener(ScrollToInquiryListener scrollToInquiryListener) {
        this.scrollToInquiryListener = scrollToInquiryListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Disabling only refuses the ACTION_DOWN; later events of a gesture still reach
        // ScrollView's handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return scrollingEnabled && super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardStateUnchanged();

        void onKeyboardShown();

        void onKeyboardHidden();
    }

    public interface ScrollToInquiryListener {
        void onScrollTriggered();
    }
}
