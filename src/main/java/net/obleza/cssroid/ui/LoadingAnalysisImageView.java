/*
 * Loads an image like LoadingImageView, but when the load fails it derives a thumbnail URL from
 * the full-size URL and retries with the parent's loader. If no thumbnail URL can be derived, it
 * shows the no-data image. The retry goes through the parent's loadImage, which shows an error
 * drawable on failure rather than retrying again, so each load falls back at most once.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;

import com.squareup.picasso.Callback;

/**
 * 画像の読み込みに失敗した場合に代替画像を読み込みます。
 */
public class LoadingAnalysisImageView extends LoadingImageView {
    public LoadingAnalysisImageView(Context context) {
        super(context);
    }

    public LoadingAnalysisImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingAnalysisImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadImage(final String url) {
        showProgress();
        Picasso.with(getContext())
                .load(url)
                .into(getImageView(), new Callback() {
                    @Override
                    public void onError() {
                        hideProgress();

                        String fallbackUrl = toThumbnailUrl(url);

                        if (TextUtils.isEmpty(fallbackUrl)) {
                            showNoDataImage();
                        } else {
                            // サムネイルのURLで再試行
                            LoadingAnalysisImageView.super.loadImage(fallbackUrl);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        hideProgress();
                    }
                });
    }

    /**
     * Example: "…/M001_1_L.jpg" becomes "…/1.jpg". Any other ending yields null, which the error
     * handler treats as no fallback.
     */
    private String toThumbnailUrl(String fullSizeUrl) {
        // 末尾の M001_1_L.jpg を 1.jpg に置換して代替サムネイル画像のURLを作成します。
        if(fullSizeUrl.endsWith("M001_1_L.jpg")) {
            return fullSizeUrl.replace("M001_1_L.jpg", "1.jpg");
        } else {
            return null;
        }
    }
}
