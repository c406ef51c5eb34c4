/*
 * Appends one inflated section per DigestDto to a container, with a divider inflated between
 * sections. For each section it fills the menu header, catch copy and body text only when they are
 * non-empty, and loads the large photo. It tags the image with the list index and attaches the
 * click listener only when a photo path exists. The last section also shows its bottom margin. The
 * builder keeps no state, so the single shared INSTANCE serves all callers.
 */
package ui.shopnavi;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.shopnavi.DigestDto;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.ViewUtils;

public final class DigestViewBuilder {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final DigestViewBuilder INSTANCE = new DigestViewBuilder();

    private DigestViewBuilder() {}

    public final void addDigestViews(LayoutInflater inflater,
                                     ViewGroup container,
                                     List<? extends DigestDto> digestList,
                                     View.OnClickListener listener) {
        TextView catchTextView;
        LoadingImageView largeImageView;
        TextView commentTextView;
        TextView menuTextView;

        // An empty list adds nothing; a list of n digests adds n sections and n − 1 dividers.
        for (int i = 0; i < digestList.size(); i++) {

            // 2番目の要素から各セクションの間にdividerを追加
            if (i > 0) {
                container.addView(inflater.inflate(R.layout.ui_divider_shopnavi, container, false));
            }

            DigestDto digest = digestList.get(i);
            View view = inflater.inflate(R.layout.shopnavi_option_template_type_6, container, false);
            // The same layout is inflated once per section, so the root and each child get fresh
            // ids from ViewUtils.createViewId; otherwise sections in one container would share the
            // layout's ids.
            view.setId(ViewUtils.createViewId());

            menuTextView = (TextView)view.findViewById(R.id.shopnavi_menu_text);
            menuTextView.setId(ViewUtils.createViewId());
            // Empty fields leave the text view in whatever visibility the layout gives it; only
            // non-empty text is made VISIBLE.
            if(!TextUtils.isEmpty(digest.getMenuHeader())) {
                menuTextView.setText(digest.getMenuHeader());
                menuTextView.setVisibility(View.VISIBLE);
            }

            catchTextView = (TextView)view.findViewById(R.id.shopnavi_option_template_6_catchcopy_text);
            catchTextView.setId(ViewUtils.createViewId());
            if(!TextUtils.isEmpty(digest.getCatchCopy())) {
                catchTextView.setText(digest.getCatchCopy());
                catchTextView.setVisibility(View.VISIBLE);
            }

            commentTextView = (TextView)view.findViewById(R.id.shopnavi_option_template_6_content_text);
            commentTextView.setId(ViewUtils.createViewId());
            if(!TextUtils.isEmpty(digest.getText())) {
                commentTextView.setText(digest.getText());
                commentTextView.setVisibility(View.VISIBLE);
            }

            largeImageView = (LoadingImageView)view.findViewById(R.id.shopnavi_option_template_6_image);
            largeImageView.setId(ViewUtils.createViewId());
            // The URL is set even when empty, but the click listener is attached only for a
            // non-empty path.
            largeImageView.setImageUrl(digest.getLargePhotoPath());
            largeImageView.getImageView().setAdjustViewBounds(true);
            // The tag holds the section's position in digestList, e.g. 0 for the first, so the
            // click listener can map the image back to its digest.
            largeImageView.setTag(Integer.valueOf(i));
            if (!TextUtils.isEmpty(digest.getLargePhotoPath())) {
                largeImageView.setOnClickListener(listener);
            }

            // Only the final section shows the bottom margin, e.g. i == 2 when the list has three
            // digests.
            if (i == digestList.size()-1) {
                view.findViewById(R.id.shop_navi_digest_margin_bottom).setVisibility(View.VISIBLE);
            }

            container.addView(view);
        }
    }
}
