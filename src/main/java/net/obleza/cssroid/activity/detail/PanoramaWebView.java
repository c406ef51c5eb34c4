/*
 * Shows a WebView whose height is its measured width times an aspect ratio read from the
 * PanoramaWebView styleable, and which keeps touch gestures from its parents. onMeasure computes
 * the height and passes it to super as an exact spec. onTouchEvent stops parents from intercepting
 * and reports a click on each release.
 */
package net.obleza.cssroid.activity.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import net.obleza.cssroid.R;

/**
 * 幅に比率を掛けた高さで表示する WebView
 */
public class PanoramaWebView extends WebView {
    /**
     * Read only by the two-argument constructor; the other constructors leave it 0, which makes
     * the measured height 0.
     */
    private float aspectRatio;

    public PanoramaWebView(Context context) {
        super(context);
    }

    public PanoramaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PanoramaWebView, 0, 0);
        try {
            // Index 0 of the styleable, default 0. A negative value is clamped to 0 below, so the
            // height is never negative.
            aspectRatio = a.getFloat(0, 0f);
        } finally {
            a.recycle();
        }

        if (aspectRatio < 0) {
            aspectRatio = 0;
        }
    }

    public PanoramaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);

        // Truncated to int, so a width of 1080 with a ratio of 0.5625 gives 607.
        int h = (int) (w * aspectRatio);

        setMeasuredDimension(w, h);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The width keeps its original mode and the computed height is passed as exact. super
        // sets the final measured size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, widthMode), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean performClick() {
        super.performClick();

        // Always reports the click as handled, whatever super returned.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The click is reported only on release.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Asked on every event, so that scrolling parents do not take drags meant for the page.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
