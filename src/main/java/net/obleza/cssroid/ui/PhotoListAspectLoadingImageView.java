/*
 * A LoadingImageView whose height is its measured width times a height/width ratio, which starts
 * at 1.0 (square).
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoListAspectLoadingImageView extends LoadingImageView {
    private double aspectRate = 1.0;

    public PhotoListAspectLoadingImageView(Context context) {
        super(context);
    }

    public PhotoListAspectLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoListAspectLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, with a rate of 0.75, a width of 400 gives a height of 300.
        int height = (int) (width * aspectRate);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Forces the final size regardless of what the superclass measured; the children were
        // already measured with the derived height.
        setMeasuredDimension(width, height);
    }

    /**
     * For example, setRate(4, 3) stores 0.75. No relayout is requested, so the new ratio takes
     * effect on the next measure pass.
     */
    public void setRate(int width, int height) {
        this.aspectRate = (double) height / (double) width;
    }
}
