/*
 * Builds one view per DigestDto and appends them to a caller-supplied ViewGroup in list order,
 * either in a pattern-dependent mix of a big and a small template or always in the big template
 * with dividers between items. Both entry points share the same private setters, which hide a
 * TextView when its text is empty (and, for catch copy and body text, when the pattern is 3), and
 * which hide an image when its path is empty. Each image gets its list index as a tag and the
 * caller's click listener, so one listener can serve every digest. Only the last digest's
 * bottom-margin spacer is made visible.
 */
package net.obleza.cssroid.fragment.shopnavi;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.shopnavi.DigestDto;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.ViewUtils;

/**
 * ダイジェスト表示を作成するBuilderクラス
 */
class DigestViewBuilder {

    /**
     * 各パターンのダイジェスト表示を生成して引数layoutに追加します
     */
    static void addDigestViews(
            LayoutInflater inflater,
            ViewGroup layout,
            int contentPattern,
            List<DigestDto> digestList,
            View.OnClickListener digestImageClickListener
    ) {
        // The index i does three jobs: it picks the template, becomes the image tag, and marks the
        // last item. An empty list adds nothing to layout.
        for (int i = 0; i < digestList.size(); i++) {
            DigestDto digest = digestList.get(i);
            View digestLayout;
            // Because && binds tighter than ||, the big template goes to the first item of pattern
            // 1 and to every item of patterns 3 and 4. All other items get the small template,
            // including any other pattern value. For example, pattern 1 with three digests gives
            // big, small, small.
            if (contentPattern == 1 && i == 0
                    || contentPattern == 3
                    || contentPattern == 4) {
                digestLayout = inflater.inflate(R.layout.shopnavi_option_template_big, layout, false);
                // Each child is looked up by its template resource id before its own setId call.
                // After that call the same id no longer finds it, so lookups must stay ahead of
                // the re-id.
                digestLayout.setId(ViewUtils.createViewId());

                TextView catchcopyText = digestLayout.findViewById(R.id.shopnavi_option_template_big_catchcopy_text);
                catchcopyText.setId(ViewUtils.createViewId());
                setCatchCopyText(catchcopyText, digest.getCatchCopy(), contentPattern);

                TextView contentText = digestLayout.findViewById(R.id.shopnavi_option_template_big_content_text);
                contentText.setId(ViewUtils.createViewId());
                setContentText(contentText, digest.getText(), contentPattern);

                LoadingImageView largeImage = digestLayout.findViewById(R.id.shopnavi_option_template_big_image);
                // Lets the large image keep its aspect ratio within its bounds instead of filling
                // a fixed box.
                largeImage.getImageView().setAdjustViewBounds(true);
                largeImage.setId(ViewUtils.createViewId());
                // The big template uses the large photo path. The small branch below uses
                // getPhotoPath instead.
                setPhotoImage(largeImage, digest.getLargePhotoPath(), i, digestImageClickListener);

                TextView captionText = digestLayout.findViewById(R.id.shopnavi_option_template_big_caption_text);
                captionText.setId(ViewUtils.createViewId());
                setTextOrHide(captionText, digest.getCaption());
            } else {
                digestLayout = inflater.inflate(R.layout.shopnavi_option_template, layout, false);
                digestLayout.setId(ViewUtils.createViewId());

                // In the small template, the digest caption goes into the shop-name text view.
                TextView captionText2 = digestLayout.findViewById(R.id.shopnavi_option_template_shopname_text);
                captionText2.setId(ViewUtils.createViewId());
                setTextOrHide(captionText2, digest.getCaption());

                LoadingImageView photoImage = digestLayout.findViewById(R.id.shopnavi_option_template_image);
                photoImage.setId(ViewUtils.createViewId());
                setPhotoImage(photoImage, digest.getPhotoPath(), i, digestImageClickListener);
            }

            // The margin spacer keeps its template id, since it is never re-id'd, so it can still
            // be found here. Only the final digest shows it.
            if (i == digestList.size() - 1) {
                digestLayout.findViewById(R.id.shop_navi_digest_margin_bottom).setVisibility(View.VISIBLE);
            }

            layout.addView(digestLayout);
        }
    }


    /**
     * 区切り線付きでダイジェスト表示を生成して引数layoutに追加します
     */
    static void addDigestViewsWithDividers(
            LayoutInflater inflater,
            ViewGroup layout,
            List<DigestDto> digestList,
            View.OnClickListener digestImageClickListener
    ) {
        // Every item uses the big template and passes pattern 4 to the setters, so catch copy and
        // body text show whenever they are non-empty.
        for (int i = 0; i < digestList.size(); ++i) {
            DigestDto digest = digestList.get(i);

            // divider
            if (i > 0) {
                // A divider comes before every item except the first, so n digests add n-1
                // dividers. The cast relies on the params generated for layout being
                // MarginLayoutParams. The top margin is forced to 0 and the params are set back
                // before adding.
                View divider = inflater.inflate(R.layout.ui_divider_shopnavi, layout, false);
                ViewGroup.MarginLayoutParams margin = ((ViewGroup.MarginLayoutParams) divider.getLayoutParams());
                margin.topMargin = 0;
                divider.setLayoutParams(margin);
                layout.addView(divider);
            }

            // digest
            View digestLayout = inflater.inflate(R.layout.shopnavi_option_template_big, layout, false);
            digestLayout.setId(ViewUtils.createViewId());

            TextView catchCopyText = digestLayout.findViewById(R.id.shopnavi_option_template_big_catchcopy_text);
            catchCopyText.setId(ViewUtils.createViewId());
            setCatchCopyText(catchCopyText, digest.getCatchCopy(), 4);

            TextView contentText = digestLayout.findViewById(R.id.shopnavi_option_template_big_content_text);
            contentText.setId(ViewUtils.createViewId());
            setContentText(contentText, digest.getText(), 4);

            final LoadingImageView largeImage = digestLayout.findViewById(R.id.shopnavi_option_template_big_image);
            largeImage.getImageView().setAdjustViewBounds(true);
            largeImage.setId(ViewUtils.createViewId());
            // The tag is the digest index, not the child position in layout, because dividers also
            // occupy child slots.
            setPhotoImage(largeImage, digest.getLargePhotoPath(), i, digestImageClickListener);

            TextView captionText = digestLayout.findViewById(R.id.shopnavi_option_template_big_caption_text);
            captionText.setId(ViewUtils.createViewId());
            setTextOrHide(captionText, digest.getCaption());

            if (i == digestList.size() - 1) {
                digestLayout.findViewById(R.id.shop_navi_digest_margin_bottom).setVisibility(View.VISIBLE);
            }

            layout.addView(digestLayout);
        }
    }

    /**
     * テキストをセットします。nullや空文字の場合は非表示にします
     */
    private static void setTextOrHide(TextView textView, String text) {
        // This only hides the view and never sets it back to VISIBLE. That works here because
        // every view passed in was just inflated.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty catch copy is hidden the same way as pattern 3.
     */
    private static void setCatchCopyText(TextView textView, String text, int contentPattern) {
        // パターン3では表示しない
        if (contentPattern == 3 || TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Same rule as setCatchCopyText, applied to the digest body text.
     */
    private static void setContentText(TextView textView, String text, int contentPattern) {
        // パターン3では表示しない
        if (contentPattern == 3 || TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    /**
     * With a path, the image is stretched with FIT_XY and loaded, and the index tag and the
     * listener are attached. Without a path it becomes INVISIBLE, keeping its space in the layout,
     * and gets no listener, so it cannot be tapped.
     */
    private static void setPhotoImage(LoadingImageView imageView, String imagePath, int tag, View.OnClickListener digestImageClickListener) {
        if (!TextUtils.isEmpty(imagePath)) {
            imageView.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.loadImage(imagePath);
            imageView.setTag(tag);
            imageView.setOnClickListener(digestImageClickListener);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
