/*
 * A pager, built on HackyViewPager, whose swiping can be switched off with setLock and which
 * reports move and release touches to a listener. While locked, it neither intercepts nor handles
 * touches, so the events go to children or back to parents.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

public class LockViewPager extends HackyViewPager {
    private boolean locked = false;

    /**
     * Starts as a no-op so it is never null. setOnPagerListener ignores null to keep it that way.
     */
    private OnPagerListener pagerListener = new OnPagerListener() {
        @Override
        public void onPagerMove() {
            // do nothing
        }

        @Override
        public void onPagerRelease() {
            // do nothing
        }
    };

    public LockViewPager(Context context) {
        super(context);
    }

    public LockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        // The listener is told about move and release before the superclass handles the event, and
        // only while the pager is unlocked.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                pagerListener.onPagerRelease();
                break;
            case MotionEvent.ACTION_MOVE:
                pagerListener.onPagerMove();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setLock(boolean lock) {
        locked = lock;
    }

    public void setOnPagerListener(@Nullable OnPagerListener listener) {
        if (listener != null) {
            pagerListener = listener;
        }
    }

    public interface OnPagerListener {
        void onPagerMove();

        void onPagerRelease();
    }


}
