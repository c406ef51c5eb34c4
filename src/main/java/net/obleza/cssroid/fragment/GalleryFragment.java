/*
 * Shows one page of a photo gallery pager: it reads the photo and position arguments, loads the
 * image with Picasso into a zoomable PhotoView, and lays out a caption area below it. A shared
 * sync state in SyncStateNotifier drives the overlays: tapping the photo toggles it, zooming in
 * stops it, and a listener kept between onResume and onPause fades the caption and prev/next
 * controls in or out. The last page, and page 13 when listSize minus addListCount is 20 or more,
 * become navigation pages with favorite, phone and inquiry buttons that the hosting activity
 * handles as click listener and updates through the public update methods. Image height and scale
 * changes go back through GalleryCallback, and page views are sent to AnalyticsTracker once the
 * page is resumed and visible.
 */
package net.obleza.cssroid.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.detail.SyncStateNotifier;
import net.obleza.cssroid.dto.PhotoDto;
import net.obleza.cssroid.dto.ShopDetailDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.BarrageGuardButton;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.util.ViewAnimations;
import net.obleza.cssroid.util.ViewUtils;
import net.obleza.cssroid.util.ScreenSize;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import app.detail.equip.DetailFormatUtil;

import com.squareup.picasso.Callback;

public class GalleryFragment extends BaseFragment
        implements PhotoViewAttacher.OnMatrixChangedListener, PhotoViewAttacher.OnPhotoTapListener
{
    /**
     * Last scale other than exactly 1.0 that onScaleUpdate saw, compared with each new scale to
     * tell zooming in from zooming out.
     */
    private float currentScale = 1.0f;
    private int shortAnimTime;
    private ScrollView scrollView;
    private TextView captionView;
    /**
     * 1-based once onCreateView has run: 1 is the first page and listSize is the last.
     */
    private int photoIndex;
    private RelativeLayout favoriteButton;
    private BarrageGuardButton moveFavoriteButton;
    private Button telButtonFavorite;
    private BarrageGuardButton actionButtonFavorite;
    private CommonTextView inquiryFavoriteText;
    private RelativeLayout inquiryFavoriteLayout;
    private View nextLayout;
    private View prevLayout;
    private int listSize;
    /**
     * When true, the first onResume sends no screen log.
     */
    private boolean stopLogFlg;
    /**
     * Subtracted from listSize before every 20-page threshold check, in navigation, screen log
     * index and analytics alike.
     */
    private int addListCount;
    private ProgressBar progressBar;
    private View itemView;
    private RelativeLayout rootLayout;

    private PhotoView photoView;
    /**
     * Set to false by setupFavoriteViews on navigation pages, before onCreateView passes it to
     * photoView.setEnabled.
     */
    private boolean photoViewEnabled = true;

    /**
     * Optional for the activity: each call is guarded by an instanceof check, so an activity
     * without it simply gets no callbacks.
     */
    public interface GalleryCallback {
        void onImageHeightChanged(int imageHeight);

        void onScaleChanged();
    }

    /**
     * Registered only while resumed. Start fades in the caption only if it has text, prev only off
     * the first page and next only off the last; stop fades all three out whatever the position.
     */
    private final SyncStateNotifier.SyncStateListener galleryListener = new SyncStateNotifier.SyncStateListener() {
        @Override
        public void onSyncStarted() {
            if (captionView != null && !TextUtils.isEmpty(captionView.getText())) {
                ViewAnimations.fadeIn(scrollView, shortAnimTime);
            }
            if (prevLayout != null && photoIndex != 1) {
                ViewAnimations.fadeIn(prevLayout, shortAnimTime);
            }
            if (nextLayout != null && photoIndex != listSize) {
                ViewAnimations.fadeIn(nextLayout, shortAnimTime);
            }
        }

        @Override
        public void onSyncStopped() {
            if (captionView != null && !TextUtils.isEmpty(captionView.getText())) {
                ViewAnimations.fadeOut(scrollView, shortAnimTime);
            }
            if (prevLayout != null) {
                ViewAnimations.fadeOut(prevLayout, shortAnimTime);
            }
            if (nextLayout != null) {
                ViewAnimations.fadeOut(nextLayout, shortAnimTime);
            }
        }
    };

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showCaption(@NonNull PhotoDto photoDto) {
        String caption = photoDto.getCaption();
        // With an UNKNOWN plan the raw caption is used, and an empty one hides the caption area;
        // any other plan builds the text from the raw caption.
        if (photoDto.getCaptionPlan() == PhotoDto.PhotoCaptionPlan.UNKNOWN) {
            if (!TextUtils.isEmpty(caption)) {
                captionView.setText(caption);
            } else {
                scrollView.setVisibility(View.INVISIBLE);
            }
        } else {
            captionView.setText(photoDto.getCaptionPlan().caption(caption));
        }
        // Runs after the caption is set, so on navigation pages the fixed label replaces whatever
        // caption the photo had.
        updateCaptionPlaceholder();
    }

    /**
     * Display index for the screen log: shifted down by one after picture 12
     * when listSize - addListCount is 20 or more.
     */
    private int getAdjustedIndex() {
        int displayIndex = photoIndex;

        // 現在のフラグと状況から再計算
        boolean isCheckSlideshow = listSize - addListCount >= 20;
        // Example: listSize 25 and addListCount 2 give 23, so page 14 is logged as 13. Page 13
        // itself is caught by trackGalleryArea first and never gets here.
        if (isCheckSlideshow && displayIndex > 12) {
            displayIndex--;
        }
        return displayIndex;
    }

    private int getImageHeight() {
        // Scales the drawable's intrinsic height to the view width using integer division: width
        // 1080 with an 800x600 drawable gives 1080*600/800 = 810. Needs a drawable on the view,
        // which the Picasso error image also supplies.
        return (photoView.getWidth() * photoView.getDrawable().getIntrinsicHeight() / photoView.getDrawable().getIntrinsicWidth());
    }

    private void setupNavButtons() {
        // setup prev and next layouts
        prevLayout = itemView.findViewById(R.id.view_pager_image_prev_layout);
        nextLayout = itemView.findViewById(R.id.view_pager_image_next_layout);

        // Initial state only: while syncing, prev shows unless on the first page and next unless
        // on the last. Later changes come from galleryListener.
        if (photoIndex != 1 && SyncStateNotifier.isSyncing()) {
            prevLayout.setVisibility(View.VISIBLE);
        }
        if (photoIndex != listSize && SyncStateNotifier.isSyncing()) {
            nextLayout.setVisibility(View.VISIBLE);
        }

        // setup prev and next buttons
        View prevButton = itemView.findViewById(R.id.view_pager_image_prev);
        View nextButton = itemView.findViewById(R.id.view_pager_image_next);
        // The object returned by getActivity() must implement View.OnClickListener, or this throws
        // ClassCastException.
        prevButton.setOnClickListener((View.OnClickListener) getActivity());
        nextButton.setOnClickListener((View.OnClickListener) getActivity());

        // Must run after prevLayout and nextLayout are found, because the non-navigation branch of
        // setupFavoriteViews hides them.
        boolean showNav = shouldShowNav();
        setupFavoriteViews(showNav);
    }

    private void adjustScrollLayout() {
        RelativeLayout.LayoutParams scroll = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        ViewTreeObserver vto = photoView.getViewTreeObserver();
        // Sizes depend on measured view heights, so the work waits for the first layout pass after
        // the image is set.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Shows the caption area only while syncing and with non-empty caption text, which
                // undoes any earlier INVISIBLE set by showCaption or onResume.
                if (SyncStateNotifier.isSyncing() && !TextUtils.isEmpty(captionView.getText())) {
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    scrollView.setVisibility(View.INVISIBLE);
                }

                // If dpToPx maps 1dp to 1px: root 1000 and image 780 leave 1000-204-780 = 16,
                // within 44, so when the scroll view is at least 16 tall the caption is pinned to
                // the bottom with a 44 tall box and a 204 margin below.
                if (checkFitsBelow(getImageHeight()) && hasRoomForInquiry(getImageHeight())) {
                    scroll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    scroll.bottomMargin = ViewUtils.dpToPx(itemView.getContext(), DETAIL_FAVORITE_HEIGHT);
                    scroll.height = ViewUtils.dpToPx(itemView.getContext(), DEFAULT_HEIGHT);
                } else {
                    // Else the caption starts right under the image and takes the rest: root 1000
                    // and image 700 give top margin 700 and height 1000-204-700 = 96.
                    scroll.topMargin = ViewUtils.dpToPx(itemView.getContext(), BUTTON_MARGIN_TOP) + getImageHeight();
                    scroll.height = (rootLayout.getHeight() - (ViewUtils.dpToPx(itemView.getContext(), BUTTON_MARGIN_TOP) + ViewUtils.dpToPx(itemView.getContext(), DETAIL_FAVORITE_HEIGHT) + getImageHeight()));
                }
                scrollView.setLayoutParams(scroll);
                // Removes itself so the layout is adjusted only once per image load; without this
                // every later layout pass would stack more rules and margins.
                photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (getActivity() instanceof GalleryCallback) {
                    ((GalleryCallback) getActivity()).onImageHeightChanged(getImageHeight());
                }
            }
        });
    }

    private boolean checkFitsBelow(int imageHeight) {
        // True when the image, the favorite area and the current scroll view height together reach
        // or pass the root height.
        return rootLayout.getHeight() <= (ViewUtils.dpToPx(itemView.getContext(), BUTTON_MARGIN_TOP) + ViewUtils.dpToPx(itemView.getContext(), DETAIL_FAVORITE_HEIGHT) + imageHeight + scrollView.getHeight());
    }

    private boolean shouldShowNav() {
        int listSizeWithoutSlideshow = listSize - addListCount;
        return isNavVisibleFor(listSizeWithoutSlideshow);
    }

    private boolean isNavVisibleFor(int listSizeWithoutSlideshow) {
        boolean isSlidePic13 = listSizeWithoutSlideshow >= 20;
        boolean is13Picture = photoIndex == 13;
        boolean isEndPicture = photoIndex == listSize;

        // Example: listSize 30 and addListCount 5 give 25, so pages 13 and 30 are navigation
        // pages; with listSize 15 only page 15 is.
        return (isSlidePic13 && is13Picture) || isEndPicture;
    }

    private boolean hasRoomForInquiry(int imageHeight) {
        // True when the space left under the image and the favorite area is at most the default
        // caption height.
        return ViewUtils.dpToPx(itemView.getContext(), DEFAULT_HEIGHT) >= (rootLayout.getHeight() - (ViewUtils.dpToPx(itemView.getContext(), BUTTON_MARGIN_TOP) + ViewUtils.dpToPx(itemView.getContext(), DETAIL_FAVORITE_HEIGHT) + imageHeight));
    }

    private boolean trackGalleryArea() {
        final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(requireActivity().getApplication());
        final int listSizeWithoutSlideshow = listSize - addListCount;
        final boolean is13Picture = photoIndex == 13;
        final boolean hasRoomForInquiry = listSizeWithoutSlideshow >= 20;
        final boolean isEndPicture = photoIndex == listSize;
        final boolean is6Panorama = photoIndex == 6;

        // Checked in order and only one event is sent: page 6 wins even when it is also the last
        // page, then page 13 under the 20-item rule, then the last page.
        if (is6Panorama) {
            analyticsTracker.sendGalleryShowPicturesArea6();
            return true;
        } else if (hasRoomForInquiry && is13Picture) {
            analyticsTracker.sendGalleryShowCVArea13();
            return true;
        } else if (isEndPicture) {
            analyticsTracker.sendGalleryShowCVAreaLast();
            return true;
        }
        return false;
    }

    /**
     * Values are in dp and are always converted with dpToPx before being compared with pixel
     * sizes.
     */
    private static final int BUTTON_MARGIN_TOP = 0;
    private static final int DETAIL_FAVORITE_HEIGHT = 204;
    private static final int DEFAULT_HEIGHT = 44;

    private void loadImage(String imageUrl) {
        showProgress();
        // The progress bar stays visible until Picasso reports success or failure.
        Picasso.with(getContext())
                .load(imageUrl)
                .error(R.drawable.img_no_image)
                .into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        hideProgress();
                        // Both outcomes run adjustScrollLayout, so the caption area is laid out
                        // even when the error image is shown.
                        adjustScrollLayout();
                    }

                    @Override
                    public void onError() {
                        hideProgress();
                        adjustScrollLayout();
                    }
                });
    }

    @Override
    public void onMatrixChanged(RectF rectF) {
        float scale = photoView.getScale();
        onScaleUpdate(scale);
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        toggleOverlay();
    }

    private void toggleOverlay() {
        if (SyncStateNotifier.isSyncing()) {
            SyncStateNotifier.stopSync();
        } else {
            SyncStateNotifier.startSync();
        }
    }

    private void onScaleUpdate(float scale) {
        // A scale of exactly 1.0 is ignored and doesn't update currentScale, so the next change is
        // still compared with the last non-1.0 scale.
        if (scale != 1.0f) {
            boolean isZoomIn = scale - currentScale > 0.0f;
            currentScale = scale;

            if (isZoomIn) {
                // Example: from 1.0 to 1.2 is a zoom in past 1.07, so overlays stop if they were
                // on; a later 1.1 is a zoom out but above 1.0, so nothing restarts.
                if (scale > 1.07f && SyncStateNotifier.isSyncing()) {
                    SyncStateNotifier.stopSync();
                }
            } else {
                if (scale <= 1.0f && !SyncStateNotifier.isSyncing()) {
                    SyncStateNotifier.startSync();
                }
            }

            // Sent for every scale other than 1.0, whether or not the sync state changed.
            if (getActivity() instanceof GalleryCallback) {
                ((GalleryCallback) getActivity()).onScaleChanged();
            }
        }
    }

    private void sendScreenLog(@NonNull FragmentActivity activity) {
        // The area events from trackGalleryArea replace the plain image display event; only pages
        // that match none of them send the adjusted index.
        if (!trackGalleryArea()) {
            final int displayIndex = getAdjustedIndex();
            final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(activity.getApplication());
            analyticsTracker.sendGalleryScreenImageDisplay(displayIndex);
        }
    }

    private void adjustFavoriteTextMargin() {
        // On small screens the inquiry text loses all its margins.
        if (ScreenSize.isSmallScreen(itemView.getContext())) {
            CommonTextView favoriteText = itemView.findViewById(R.id.image_view_user_appeal_inquiry_favorite_text);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) favoriteText.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            favoriteText.setLayoutParams(params);
        }
    }

    private void updateCaptionPlaceholder() {
        boolean showNav = shouldShowNav();
        if (showNav) {
            // Only navigation pages get this label; other pages keep the caption set by
            // showCaption.
            captionView.setText(R.string.label_image_view_user_appeal_caption_text);
        }
    }

    private void setupFavoriteViews(boolean showNav) {
        // Navigation pages find and show the favorite, phone and inquiry views and route their
        // clicks to the activity, which must implement View.OnClickListener or the casts throw
        // ClassCastException.
        if (showNav) {
            inquiryFavoriteLayout = itemView.findViewById(R.id.image_view_user_appeal_favorite_layout);
            favoriteButton = itemView.findViewById(R.id.item_favorite_button);
            favoriteButton.setOnClickListener((View.OnClickListener) getActivity());
            favoriteButton.setVisibility(View.VISIBLE);

            moveFavoriteButton = itemView.findViewById(R.id.item_move_favorite_button);
            moveFavoriteButton.setOnClickListener((View.OnClickListener) getActivity());

            CommonTextView favoriteText = itemView.findViewById(R.id.image_view_user_appeal_favorite_text);
            favoriteText.setVisibility(View.VISIBLE);
            actionButtonFavorite = itemView.findViewById(R.id.item_action_button_favorite);
            actionButtonFavorite.setVisibility(View.VISIBLE);
            actionButtonFavorite.setOnClickListener((View.OnClickListener) getActivity());
            telButtonFavorite = itemView.findViewById(R.id.tel_button_favorite);
            telButtonFavorite.setOnClickListener((View.OnClickListener) getActivity());

            RelativeLayout alphaLayout = itemView.findViewById(R.id.view_pager_image_alpha);
            inquiryFavoriteLayout.setVisibility(View.VISIBLE);
            alphaLayout.setVisibility(View.VISIBLE);
            // onCreateView reads this through photoView.setEnabled, so zoom and tap are off on nav pages.
            photoViewEnabled = false;

            inquiryFavoriteText = itemView.findViewById(R.id.image_view_user_appeal_inquiry_favorite_text);
            inquiryFavoriteText.setVisibility(View.VISIBLE);
            inquiryFavoriteText.setText(R.string.label_image_view_user_appeal_inquiry_text);
        } else if (!SyncStateNotifier.isSyncing()) {
            prevLayout.setVisibility(View.INVISIBLE);
            nextLayout.setVisibility(View.INVISIBLE);
        }
        // Runs on every page, not only on navigation pages.
        adjustFavoriteTextMargin();
    }

    public void updateFavoriteCount(Context context, int favoritesCount, boolean hasFavorite) {
        // Both fields are set only on navigation pages, so on other pages this method does
        // nothing.
        if (favoriteButton != null && moveFavoriteButton != null) {
            moveFavoriteButton.setText(context.getString(R.string.label_favorite_count, favoritesCount));
            // Exactly one of the two buttons is visible: add-to-favorite when not yet a favorite,
            // the count button otherwise.
            if (!hasFavorite) {
                favoriteButton.setVisibility(View.VISIBLE);
                moveFavoriteButton.setVisibility(View.GONE);
            } else {
                favoriteButton.setVisibility(View.GONE);
                moveFavoriteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideFavoriteButtons() {
        if (favoriteButton != null && moveFavoriteButton != null) {
            favoriteButton.setVisibility(View.GONE);
            moveFavoriteButton.setVisibility(View.GONE);
            CommonTextView favoriteText = itemView.findViewById(R.id.image_view_user_appeal_favorite_text);
            favoriteText.setVisibility(View.GONE);
        }
    }

    public void updateInquiryButtons(@NonNull Usedcar4DetailDto usedCar, @NonNull Context context) {
        ShopDetailDto shopDetail = usedCar.getShopDetail();
        // telButtonFavorite is non-null only on navigation pages, where actionButtonFavorite and
        // inquiryFavoriteText were found alongside it.
        if (shopDetail != null && telButtonFavorite != null) {
            final boolean canCall = DetailFormatUtil.canCallShop(context, shopDetail);
            // Which number counts as empty depends on the flag: the Android number when the flag
            // is set, the plain one otherwise.
            final boolean telEmpty = shopDetail.isPpcComsqFlg() ?
                    TextUtils.isEmpty(shopDetail.getComsqPpcTelNoAndroid()) :
                    TextUtils.isEmpty(shopDetail.getTelNo());

            if (shopDetail.isPpcComsqFlg()) {
                telButtonFavorite.setBackgroundResource(R.drawable.selector_btn_detail_pictures_tel);
            }
            telButtonFavorite.setVisibility(View.VISIBLE);
            telButtonFavorite.setEnabled(canCall);

            // When the car isn't an inquiry type the action button is hidden and disabled, and the
            // text switches to the phone-only label.
            if (!usedCar.isInquiryType()) {
                actionButtonFavorite.setEnabled(false);
                actionButtonFavorite.setVisibility(View.GONE);
                inquiryFavoriteText.setVisibility(View.VISIBLE);
                inquiryFavoriteText.setText(R.string.label_image_view_user_appeal_inquiry_text_phone);
            }

            // Only a disabled phone button gets the extra styling, margins and overlay.
            if (!canCall) {
                styleTelButton(context, telEmpty, shopDetail.isPpcComsqFlg());
            }
        }
    }

    private void styleTelButton(@NonNull Context context, boolean isTelEmpty, boolean isPpc) {

        // The paid background and the inquiry-line label are used when there is no number or the
        // flag is off; otherwise the background set in updateInquiryButtons stays.
        if (isTelEmpty || !isPpc) {
            telButtonFavorite.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.selector_btn_detail_pictures_tel_paid, null));
            telButtonFavorite.setText(R.string.label_detail_pictures_new_inquiry_line_tel);
        }
        ViewUtils.applyDisabledOverlay(context, telButtonFavorite);

        // 電話ボタンの位置調整
        ViewGroup.MarginLayoutParams dhTelParams = (ViewGroup.MarginLayoutParams) telButtonFavorite.getLayoutParams();
        dhTelParams.leftMargin = ViewUtils.dpToPx(context, 2);
        dhTelParams.rightMargin = ViewUtils.dpToPx(context, 2);
        telButtonFavorite.setLayoutParams(dhTelParams);
        telButtonFavorite.setClipToOutline(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the bare layout is returned and none of the view fields are set.
        itemView = inflater.inflate(R.layout.detail_gallary_item_v2, container, false);
        Bundle data = getArguments();

        if (data != null) {
            scrollView = itemView.findViewById(R.id.gallary_item_scroll_view);
            scrollView.setVisibility(View.INVISIBLE);
            captionView = itemView.findViewById(R.id.gallery_text);

            PhotoDto photoDto = data.getParcelable("photoDto");
            photoIndex = data.getInt("photoIndex");
            // make the index 1-based
            photoIndex++;

            stopLogFlg = data.getBoolean("stopLogFlg");
            listSize = data.getInt("listSize");
            addListCount = data.getInt("addListCount");

            // Must come before photoView.setEnabled below, because it decides photoViewEnabled; it
            // also sets inquiryFavoriteLayout, which the URL choice reads.
            setupNavButtons();

            rootLayout = itemView.findViewById(R.id.root_layout);
            progressBar = itemView.findViewById(R.id.progress);
            photoView = itemView.findViewById(R.id.gallery_photo_view);
            photoView.setMinScale(1.0f);
            photoView.setMaxScale(10.0f);
            photoView.setOnPhotoTapListener(this);
            photoView.setOnMatrixChangeListener(this);
            // Disabled on navigation pages, so taps and zoom there don't change the sync state.
            photoView.setEnabled(photoViewEnabled);

            // With no photo, no image is loaded, no caption is set and shortAnimTime stays 0.
            if (photoDto == null) {
                return itemView;
            }

            String imageUrl;
            // The gallery URL is used only when it is non-empty and the page isn't a navigation
            // page; in every other case the plain URL is loaded.
            if (!TextUtils.isEmpty(photoDto.getGalleryUrl())) {
                if (inquiryFavoriteLayout != null) {
                    // photo view is disabled on this page: use the normal URL
                    imageUrl = photoDto.getUrl();
                    loadImage(imageUrl);
                } else {
                    // use the gallery URL
                    imageUrl = photoDto.getGalleryUrl();
                    loadImage(imageUrl);
                }
            } else {
                imageUrl = photoDto.getUrl();
                loadImage(imageUrl);
            }

            final Resources res = getResources();
            // Duration for every fade in galleryListener.
            shortAnimTime = res.getInteger(android.R.integer.config_shortAnimTime);

            showCaption(photoDto);
        }
        return itemView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs when the page becomes visible after it was resumed; onResume covers the case where
        // it was already visible when resumed.
        if (isResumed() && isVisibleToUser) {
            final FragmentActivity activity = getActivity();
            if (activity != null && activity.getApplication() != null) {
                // The first page is never logged, here or in onResume.
                if (photoIndex > 1) {
                    sendScreenLog(activity);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SyncStateNotifier syncStateNotifier = SyncStateNotifier.getInstance();
        // The listener is added in onResume and removed here. Keep the two calls paired.
        syncStateNotifier.removeListener(galleryListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        SyncStateNotifier syncStateNotifier = SyncStateNotifier.getInstance();
        syncStateNotifier.addListener(galleryListener);

        // Hides the caption when overlays are off or there is no text; showing it again is left to
        // the layout pass and to galleryListener.
        if (!SyncStateNotifier.isSyncing() || TextUtils.isEmpty(captionView.getText())) {
            scrollView.setVisibility(View.INVISIBLE);
        }
        // Requires a visible page, so pages the pager resumes off-screen aren't logged here.
        if (!stopLogFlg && getUserVisibleHint()) {
            final FragmentActivity activity = getActivity();
            if (activity != null && activity.getApplication() != null) {
                if (photoIndex > 1) {
                    sendScreenLog(activity);
                }
            }
        }
        // stopLogFlg suppresses only the first onResume log and is then cleared for good.
        stopLogFlg = false;
    }
}
