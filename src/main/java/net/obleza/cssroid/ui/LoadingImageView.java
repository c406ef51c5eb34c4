/*
 * A FrameLayout that places a ProgressBar, centered, over an ImageView and loads remote images
 * into it with Picasso. The spinner shows while a load runs and hides on success or failure.
 * Failed loads and empty URLs show a no-data drawable, which is img_no_image unless another
 * resource id is set. Dimensions given to setResizeDimen apply to the loads that start after the
 * call.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.squareup.picasso.Callback;

import net.obleza.cssroid.R;

public class LoadingImageView extends FrameLayout {
    private ProgressBar progressBar;
    private ImageView imageView;
    /**
     * 0 means unset; getNoDataImageId then substitutes the default drawable.
     */
    private int noDataImageId = 0;
    /**
     * When both dimensions are 0, no resize is requested.
     */
    private int resizeWidth = 0;
    private int resizeHeight = 0;

    public LoadingImageView(Context context) {
        // This constructor creates the child views without an AttributeSet.
        super(context);
        // createImageView runs inside the constructor, so a subclass override runs before that
        // subclass's own field initializers and must not rely on them.
        imageView = createImageView(context, null, 0);
        setupViews();
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = createImageView(context, attrs, 0);
        setupViews();
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageView = createImageView(context, attrs, defStyle);
        setupViews();
    }

    /**
     * 配置する ImageView を生成します。子クラスで差し替えに利用可能です。
     */
    protected ImageView createImageView(Context context, AttributeSet attrs, int defStyle) {
        // attrs and defStyle are passed on, so the XML attributes of this view also apply to the
        // inner ImageView.
        return new ImageView(context, attrs, defStyle);
    }

    private void setupViews() {
        // FrameLayout で ImageView に対して配置を行うLayoutParams
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);

        // FrameLayout で ProgressBar に対して配置を行うLayoutParams
        progressBar = new ProgressBar(getContext());
        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        progressBar.setLayoutParams(lp);
        // The spinner stays hidden until a load starts.
        hideProgress();

        // The ProgressBar is added after the ImageView, so the FrameLayout draws it on top.
        addView(imageView);
        addView(progressBar);
    }

    /**
     * For a null or empty url, any pending Picasso request for the image view is cancelled first,
     * so a late result cannot replace the placeholder.
     */
    public void setImageUrl(@Nullable String url) {
        if(!TextUtils.isEmpty(url)) {
            showProgress();
            loadImage(url);
        } else {
            // 画像読み込み中断
            Picasso.with(getContext()).cancelRequest(imageView);
            hideProgress();
            // 画像をプレースホルダに差し替え
            showNoDataImage();
        }
    }

    public void loadImage(final String url) {
        showProgress();

        RequestCreator builder = Picasso.with(getContext())
                .load(url);

        // Resizing is requested if either dimension is non-zero. For example, setResizeDimen(200,
        // 0) passes (200, 0) to Picasso.
        if( resizeHeight != 0 || resizeWidth != 0 ) {
            builder.resize( resizeWidth, resizeHeight );
        }

        // On failure Picasso shows the error drawable; both callbacks only hide the spinner.
        builder.error(getNoDataImageId())
                .into(imageView, new Callback() {
                    @Override
                    public void onError() {
                        // 画像の取得に失敗
                        hideProgress();
                    }

                    @Override
                    public void onSuccess() {
                        // 画像の取得に成功
                        hideProgress();
                    }
                });
    }

    /**
     * Sets the drawable directly, without going through Picasso.
     */
    protected void showNoDataImage() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), getNoDataImageId());
        imageView.setImageDrawable(drawable);
    }

    protected void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void setNoDataImageId(int noDataImageId) {
        this.noDataImageId = noDataImageId;
    }

    private int getNoDataImageId() {
        return noDataImageId == 0 ? R.drawable.img_no_image : noDataImageId;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * 画像読み込み時のリサイズ幅・高さを指定します。
     */
    public void setResizeDimen(int width, int height) {
        resizeWidth = width;
        resizeHeight = height;
    }

}
