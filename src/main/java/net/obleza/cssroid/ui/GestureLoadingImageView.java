/*
 * Loading image view whose image view is a zoomable PhotoView limited to scales from 1 to 10.
 * PhotoView taps and matrix changes come back to this class as the listener. It forwards them to
 * one optional GestureListener, either as a tap callback or as the current scale together with the
 * fixed maximum and minimum.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import net.obleza.cssroid.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GestureLoadingImageView extends LoadingImageView implements PhotoViewAttacher.OnMatrixChangedListener,
        PhotoViewAttacher.OnPhotoTapListener {

    public static interface GestureListener {
        void onImageTapped(View v);
        /**
         * 拡大縮小の時実行される.
         */
        void onScaleChanged(float scale, float maxScale, float minScale);
    }

    /**
     * Optional; while it is null, taps and scale changes are ignored.
     */
    private GestureListener listener;

    public GestureLoadingImageView(Context context) {
        super(context);
    }

    public GestureLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureLoadingImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMatrixChanged(RectF r) {
        if (listener != null) {
            // Relies on getImageView returning the PhotoView built in createImageView.
            PhotoView photoView = (PhotoView) getImageView();
            // The bounds passed match those set in createImageView, so listeners get 10 as the
            // maximum and 1 as the minimum.
            listener.onScaleChanged(photoView.getScale(), 10.0F, 1.0F);
        }
    }

    @Override
    protected ImageView createImageView(Context context, AttributeSet attrs, int defStyle) {
        // Pixel size of the top gap, applied below as top padding only.
        int topPadding = context.getResources().getDimensionPixelSize(R.dimen.gallery_image_padding_top);

        // Reuses the attributes and style passed in, so those settings reach the PhotoView.
        PhotoView photoView = new PhotoView(context, attrs, defStyle);

        photoView.setMinScale(1.0F);
        photoView.setMaxScale(10.0F);
        // FIT_START aligns the unzoomed image to the top-left instead of centering it.
        photoView.setScaleType(ImageView.ScaleType.FIT_START);

        photoView.setPadding(0, topPadding, 0, 0);

        // Both callbacks go to this object, which relays them to the GestureListener.
        photoView.setOnPhotoTapListener(this);
        photoView.setOnMatrixChangeListener(this);

        return photoView;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (listener != null) {
            listener.onImageTapped(view);
        }
    }

    public void setGestureLoadingImageViewListener(GestureListener listener) {
        this.listener = listener;
    }

}
