/*
 * Inflates one page per photo for the detail photo viewer, with the image, a caption, a counter
 * and previous/next arrows. Each instantiateItem first calls prepareEdgePhotos, which once appends
 * a copy of the first photo at the end. For 20 or more real photos it also inserts a copy at index
 * 12, and addedCount tracks these extras so counters and getPageCount show only real photos. The
 * last index and, for large lists, index 12 are appeal pages. Their favorite, move-favorite and
 * tel views are stored in fields that updateFavoriteCount and bindShopDetail update later.
 * setPhotos replaces the list and clears the extras so they are added again.
 */
package detail.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.api.params.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.PhotoDto;
import net.obleza.cssroid.dto.ShopDetailDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.ui.BarrageGuardButton;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.ViewUtils;

import app.inquiry3.PagerPositionController;

import app.detail.equip.DetailFormatUtil;

public class PhotoPagerAdapter extends PagerAdapter implements PagerPositionController.PagerHost {
    private RelativeLayout appealFavoriteLayout;
    private BarrageGuardButton favoriteButton;
    private Button telButton;
    private RelativeLayout favoriteLayout;
    private BarrageGuardButton moveFavoriteButton;
    /**
     * Real photos plus up to two copies of the first photo, one at the end and one at index 12.
     */
    private final List<PhotoDto> photos = new ArrayList<>();

    private final LayoutInflater inflater;
    private final View.OnClickListener clickListener;
    private final PhotoActionListener pageCallback;
    /**
     * Set once the copy at index 12 exists; bindCounter uses it to shift later counters back by
     * one.
     */
    private boolean prependedPhoto = false;
    private boolean appendedPhoto = false;
    /**
     * Ranges 0 to 2: one for the appended copy, one for the index-12 copy.
     */
    private int addedCount = 0;
    private CommonTextView inquiryFavoriteText;
    /**
     * One-shot flag: bindFavoriteViews clears it for an appeal page, and instantiateItem applies
     * it and resets it to true, so only that page's image is disabled.
     */
    private boolean imageEnabled = true;

    public PhotoPagerAdapter(Context context, List<PhotoDto> photos,
                             View.OnClickListener clickListener, PhotoActionListener pageCallback) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
        this.pageCallback = pageCallback;
        this.photos.addAll(photos);
    }

    /** Inserts a copy of the first photo at index 12 once, when there are at least 20 photos. */
    private void insertLoopPhoto() {
        // Example: 25 real photos after the append gives size 26 and addedCount 1, so 26 - 1 = 25
        // passes; 19 real photos returns.
        if (photos.size() - addedCount < 20 || prependedPhoto) return;
        addedCount++;
        prependedPhoto = true;
        PhotoDto prependedPhoto = photos.get(0);
        // Shifts the photo previously at 12 and all later ones up by one, so the copy sits between
        // originals.
        photos.add(12, prependedPhoto);
        notifyDataSetChanged();
    }

    /** Returns whether the appeal favorite layout is shown for this page position. */
    private boolean isFavoriteShownAt(int position) {
        // Same appeal test as isAppealPosition, but true only while the stored appeal layout, the
        // most recently bound one, is visible.
        boolean appealVisible = (photos.size() - 1 == position) || isLoopEdgeIndex(position);
        if (appealVisible && appealFavoriteLayout != null && appealFavoriteLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /** Called when the previous-arrow button is tapped. */
    private void onPreviousClick(int position, View v) {
        pageCallback.onPreviousPhoto(position);
    }

    /** Called when the next-arrow button is tapped. */
    private void onNextClick(int position, View v) {
        pageCallback.onNextPhoto(position);
    }

    /** Set the photo-overlay caption text based on the photo's caption plan. */
    private void bindCaption(LinearLayout layout, PhotoDto photoDto, int position) {
        TextView textView = layout.findViewById(R.id.view_pager_text);
        String captionText = StringUtils.defaultIfEmpty(photoDto.getCaption(), "");
        // UNKNOWN shows the raw caption; any other plan formats the text through its own caption
        // method.
        boolean unknownPhotoPlan = photoDto.getCaptionPlan() == PhotoDto.PhotoCaptionPlan.UNKNOWN;
        if (unknownPhotoPlan) {
            textView.setText(captionText);
        } else {
            CharSequence caption = photoDto.getCaptionPlan().caption(captionText);
            textView.setText(caption);
        }
        // Appeal pages always end with the fixed appeal caption, overriding the line above.
        if (isAppealPosition(position)) {
            textView.setText(R.string.label_image_view_user_appeal_caption_text);
        }
    }

    /** Set the page-counter text overlay. */
    private void bindCounter(LinearLayout layout, int position) {
        // Undoes the index-12 insert; e.g. with the copy present, position 14 shows counter 14
        // instead of 15.
        int counterPosition = (prependedPhoto && position > 12) ? position - 1 : position;
        TextView counterTextView = layout.findViewById(R.id.view_pager_counter);
        // isPageVisible is true on an appeal page with its appeal layout showing, and then the
        // counter is hidden.
        boolean hideCounter = isPageVisible(position);
        if (hideCounter) {
            counterTextView.setVisibility(View.GONE);
        } else if (photos.isEmpty()) {
            counterTextView.setVisibility(View.GONE);
        } else {
            // Copies are left out; e.g. 25 real photos plus 2 copies shows "14/25" at position 14.
            int displayCount = photos.size() - addedCount;
            String position1 = (counterPosition + 1) + layout.getContext().getString(R.string.slash) + displayCount;
            counterTextView.setText(position1);
        }
    }

    /** Restyles the tel button when the shop cannot be called. */
    private void styleTelButton(Context context, boolean isTelNoEmpty, boolean isPpcComsq) {
        // With no number or no PPC flag, the paid background and alternate text replace the
        // current look; otherwise they are kept. The overlay and margins below apply in both
        // cases.
        if (isTelNoEmpty || !isPpcComsq) {
            telButton.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.selector_btn_detail_pictures_tel_paid, null));
            telButton.setText(R.string.label_detail_pictures_new_inquiry_line_tel);
        }
        ViewUtils.applyDisabledOverlay(context, telButton);
        ((ViewGroup.MarginLayoutParams) telButton.getLayoutParams()).leftMargin = ViewUtils.dpToPx(context, 2);
        ((ViewGroup.MarginLayoutParams) telButton.getLayoutParams()).rightMargin = ViewUtils.dpToPx(context, 2);
        // Reassigning the mutated params makes the new 2dp margins take effect.
        telButton.setLayoutParams(telButton.getLayoutParams());
        telButton.setClipToOutline(true);
    }

    /** Wire up the appeal overlay and shared favorite/tel buttons for the appeal page. */
    private void bindFavoriteViews(LinearLayout layout, int position) {
        // Each appeal page bound overwrites the shared view fields, so they point at the last
        // appeal page instantiated.
        if (isAppealPosition(position)) {
            RelativeLayout layoutAlpha = layout.findViewById(R.id.view_pager_image_alpha);
            layoutAlpha.setVisibility(View.VISIBLE);
            appealFavoriteLayout = layout.findViewById(R.id.image_view_user_appeal_favorite_layout);
            appealFavoriteLayout.setVisibility(View.VISIBLE);
            favoriteButton = layout.findViewById(R.id.item_action_button_favorite);
            favoriteButton.setVisibility(View.VISIBLE);
            favoriteButton.setOnClickListener(clickListener);
            // TELボタン
            telButton = layout.findViewById(R.id.tel_button_favorite);
            telButton.setOnClickListener(clickListener);
            // 拡大アイコン
            ImageView iconImageView = layout.findViewById(R.id.ic_expansion);
            iconImageView.setVisibility(View.GONE);
            // お気に入りボタン
            favoriteLayout = layout.findViewById(R.id.item_favorite_button);
            favoriteLayout.setOnClickListener(clickListener);
            favoriteLayout.setVisibility(View.VISIBLE);
            moveFavoriteButton = layout.findViewById(R.id.item_move_favorite_button);
            moveFavoriteButton.setOnClickListener(clickListener);
            // キャプション
            CommonTextView favoriteTextView = layout.findViewById(R.id.image_view_user_appeal_favorite_text);
            favoriteTextView.setVisibility(View.VISIBLE);
            // このページの画像はタップ不可
            imageEnabled = false;
            // お気に入りボタンテキスト(問合せ)
            inquiryFavoriteText = layout.findViewById(R.id.image_view_user_appeal_inquiry_favorite_text);
            inquiryFavoriteText.setVisibility(View.VISIBLE);
            inquiryFavoriteText.setText(R.string.label_image_view_user_appeal_inquiry_text);
        }
    }

    /**
     * Appends first so addedCount is already 1 when insertLoopPhoto subtracts it; e.g. 20 real
     * photos become 21 entries, and 21 - 1 = 20 triggers the insert.
     */
    private void prepareEdgePhotos() {
        if(!appendedPhoto) {
            addedCount++;
            appendedPhoto = true;
            PhotoDto appendedPhoto = photos.get(0);
            photos.add(appendedPhoto);
            notifyDataSetChanged();
        }
        insertLoopPhoto();
    }

    public void updateFavoriteCount(Context context, int userFavCount, boolean isFavorite) {
        // No-op until an appeal page has been bound.
        if (favoriteLayout == null || moveFavoriteButton == null) {
            return;
        }
        moveFavoriteButton.setText(context.getString(R.string.label_favorite_count, userFavCount));
        // A favorited car shows the favorite layout and hides the count button; otherwise the
        // reverse.
        if (isFavorite) {
            favoriteLayout.setVisibility(View.VISIBLE);
            moveFavoriteButton.setVisibility(View.GONE);
        } else {
            favoriteLayout.setVisibility(View.GONE);
            moveFavoriteButton.setVisibility(View.VISIBLE);
        }
    }

    public int getAddedCount() {
        return addedCount;
    }

    public boolean isLoopEdgeIndex(int position) {
        // Compares real photos, so the answer stays the same before and after the copies are
        // added.
        return photos.size() - addedCount >= 20 && position == 12;
    }

    public boolean isAppealPosition(int position) {
        // The last index holds the appended copy once it exists, so that trailing page is the
        // appeal page.
        if (position == photos.size()-1) return true;
        if (isLoopEdgeIndex(position)) return true;
        return false;
    }

    public void setPhotos(List<PhotoDto> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        getItemPosition(photos);
        // Resetting the flags lets the next instantiateItem add both copies again for the new
        // list.
        addedCount = 0;
        appendedPhoto = false;
        prependedPhoto = false;
        notifyDataSetChanged();
    }

    public void bindShopDetail(Usedcar4DetailDto detailDto, Context context) {
        // telButton is set together with favoriteButton and inquiryFavoriteText, so this check
        // also guards their use below.
        if (telButton == null) return;
        ShopDetailDto shopDetail = detailDto.getShopDetail();
        if (shopDetail == null) return;
        boolean enableTelButton = DetailFormatUtil.canCallShop(context, shopDetail);
        // Chooses which number to test by the PPC flag: the PPC number when set, the plain one
        // otherwise.
        boolean isTelNoEmpty = (shopDetail.isPpcComsqFlg()) ?
                TextUtils.isEmpty(shopDetail.getComsqPpcTelNoAndroid()) :
                TextUtils.isEmpty(shopDetail.getTelNo());
        if (shopDetail.isPpcComsqFlg()) {
            telButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.selector_btn_detail_pictures_tel, null));
        }
        telButton.setVisibility(View.VISIBLE);
        telButton.setEnabled(enableTelButton);
        // For non-inquiry listings the favorite button is removed and the phone inquiry text is
        // shown instead.
        if (!detailDto.isInquiryType()) {
            favoriteButton.setEnabled(false);
            favoriteButton.setVisibility(View.GONE);
            inquiryFavoriteText.setVisibility(View.VISIBLE);
            inquiryFavoriteText.setText(R.string.label_image_view_user_appeal_inquiry_text_phone);
        }
        if (!enableTelButton) {
            // Only a disabled tel button is restyled.
            styleTelButton(context, isTelNoEmpty, shopDetail.isPpcComsqFlg());
        }
    }

    @Override
    public int getPageCount() {
        // Real photos only; e.g. 27 entries with 2 copies gives 25.
        return getCount()-getAddedCount();
    }

    @Override
    public boolean isPageVisible(int i) {
        return isFavoriteShownAt(i);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The page key is the page layout itself, as returned by instantiateItem and matched in
        // isViewFromObject.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE rebuilds every page on notifyDataSetChanged, so counters and arrows follow
        // the inserted copies.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.new_detail_cardetail_view_page, null);
        // Runs before photos.get(position) so the list already includes any copies.
        prepareEdgePhotos();
        // Must precede the setEnabled call below, which reads the flag this may clear.
        bindFavoriteViews(layout, position);
        PhotoDto photo = photos.get(position);
        LoadingImageView photoImage = layout.findViewById(R.id.view_pager_image);
        photoImage.setImageUrl(photo.getUrl());
        photoImage.setOnClickListener(clickListener);
        photoImage.setEnabled(imageEnabled);
        imageEnabled = true;
        // The tag gives callers the image view from a page layout.
        layout.setTag(photoImage);
        bindCaption(layout, photo, position);
        bindCounter(layout, position);
        container.addView(layout);
        View previousArrow = layout.findViewById(R.id.view_pager_image_prev);
        previousArrow.setOnClickListener(v -> this.onPreviousClick(position, v));
        View nextArrow = layout.findViewById(R.id.view_pager_image_next);
        nextArrow.setOnClickListener(v -> this.onNextClick(position, v));
        // The first page has no previous arrow, and the last page, below, has no next arrow.
        if (position + 1 == 1) {
            previousArrow.setVisibility(View.GONE);
        } else {
            previousArrow.setVisibility(View.VISIBLE);
        }
        if (position + 1 == photos.size()) {
            nextArrow.setVisibility(View.GONE);
        } else {
            nextArrow.setVisibility(View.VISIBLE);
        }
        return layout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    /**
     * Positions passed are adapter indexes, which include any copies.
     */
    public interface PhotoActionListener {
        void onPreviousPhoto(int position);

        void onNextPhoto(int position);
    }
}
