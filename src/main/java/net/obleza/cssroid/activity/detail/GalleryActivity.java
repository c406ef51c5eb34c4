/*
 * Shows a full-screen photo gallery for one used-car listing, built from the detail, gallery model
 * and list item passed as intent extras. A ViewPager shows the photos, padded with copies of the
 * first photo. A horizontal thumbnail strip and category tabs are kept in step with the pager
 * through onPageSelected, refreshPager and a new PagerPositionController per page change. Footer
 * buttons lead to a shop call, favorites, or an inquiry shown as a half modal run by
 * InquiryHalfModalController. Results from the inquiry, login and member WebView screens return
 * through onActivityResult under request codes 1003, 1004 and 2. Listeners are added in onStart
 * and onResume and removed in onStop and onPause, and back or home returns the category and pager
 * index to the caller.
 */
package net.obleza.cssroid.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.request.ApiRequestFactory;
import cart.animation.CartAnimatorFactory;
import app.inquiry3.InquiryHalfModalController;
import app.inquiry3.PagerPositionController;
import app.detail.equip.DetailFormatUtil;
import detail.photo.PhotoGalleryPagerAdapter;
import detail.photo.ThumbnailStripAdapter;
import app.storage.FavoriteDao;
import app.api.core.SingleRequestTask;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.State;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.inquiry.CityListCallback;
import net.obleza.cssroid.activity.top.LoginAndMemberRegistrationWebViewActivity;
import net.obleza.cssroid.dto.CityMstDto;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.GalleryModel;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.PhotoDto;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UserInfo;
import net.obleza.cssroid.fragment.GalleryFavoriteController;
import net.obleza.cssroid.fragment.GalleryFragment;
import net.obleza.cssroid.fragment.common.BaseFavoriteController;
import net.obleza.cssroid.fragment.detail.BaseCarDetailHalfModalInquiryInputFragment;
import net.obleza.cssroid.fragment.detail.CarDetailInquiryHalfModalParentFragment;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.managers.UsedcarCountManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.TouchDisabledFrameLayout;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.InquiryInputStore;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.ScreenSize;
import net.obleza.cssroid.util.ViewAnimations;
import net.obleza.cssroid.util.ViewUtils;

/**
 * 詳細ギャラリー画面
 *
 * @see GalleryFragment
 */
public class GalleryActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener,
        ThumbnailStripAdapter.ThumbnailClickListener,
        GalleryFragment.GalleryCallback,
        TabLayout.OnTabSelectedListener,
        BaseCarDetailHalfModalInquiryInputFragment.InputFragmentHost {

    /**
     * Static, so it is shared by every instance and outlives the activity; onPageShown stores the
     * label of each page shown here.
     */
    public static String lastPageName;

    private Usedcar4ListDto listItem;
    private Usedcar4DetailDto detail;
    private GalleryModel galleryModel;
    private String category;

    private PhotoGalleryPagerAdapter pagerAdapter;
    private ViewPager viewPager = null;
    /**
     * Size of the padded page list, duplicates included; the title total subtracts extraPageCount,
     * so 25 photos padded to 27 pages read "/25".
     */
    private int photoCount = 0;
    /**
     * Number of tabs updateCategoryTab has removed so far; a category ordinal minus this value
     * gives that category's current tab index.
     */
    private int tabOffset = 0;
    /**
     * Duplicate pages buildPhotoList added to the current list: 1 below 20 photos, 2 at 20 or
     * more.
     */
    private int extraPageCount = 0;
    private TabLayout categoryTabs;
    private View categoryTabLayout;
    private View footerLayout;

    private int shortAnimTime;

    /**
     * True while the pager is dragging or settling; handed to each new PagerPositionController in
     * refreshPager.
     */
    private boolean pageScrolling = false;
    private boolean pageLoaded = false;
    /**
     * Previous target page, taken from PagerPositionController after each refresh and fed back
     * into mapPosition and scrollToPage; computeNextPage also checks it.
     */
    private int currentPageIndex = 0;
    /**
     * Becomes true once a list of 20 or more photos gets the mid-list duplicate; it decides which
     * page resolveLastPosition returns for favorite updates.
     */
    private boolean hasExtraPage = false;

    private PagerPositionController pageHelper;
    private ThumbnailStripAdapter thumbnailAdapter;
    private RecyclerView thumbnailList;
    /**
     * firstLoad turns true when loadCount reaches 2 and from then on stops onPageShown from
     * remapping currentPageIndex; loadedTwice is the one-shot guard that refreshPager clears after
     * each call.
     */
    private boolean firstLoad = false;
    private boolean loadedTwice = false;
    private int loadCount = 0;

    private SingleRequestTask<List<CityMstDto>> cityLoader;
    private InquiryHalfModalController halfModalController = null;
    private LinearLayout halfModalRoot;
    private TouchDisabledFrameLayout halfModalBackground;
    private RelativeLayout rootLayout;
    private Toolbar toolBar;
    private MenuItem inquiryMenuItem;
    private MenuItem favoriteMenuItem;

    private FavoriteListDto favoriteList = null;
    private InquirySelectionStateDto inquirySelection = null;

    private GalleryFavoriteController favoriteController;
    private FavoriteDao favoriteRepository;
    private boolean isFavorite;
    /**
     * Read once in onCreate and never updated, so a login completed while the gallery is open does
     * not change how handleInquiryClick dispatches.
     */
    private boolean isLoggedIn;

    private Button telButton;
    private Button carDetailTelButton;
    private boolean hasNoTel;
    private boolean isInquiryType;
    private View inquirySelectFooter;

    /**
     * ページャーの準備前に受け取ったカウント。準備後に反映する
     */
    private Integer pendingPosition = null;

    /**
     * True while updateCategoryTab removes or selects tabs; onTabSelected skips its pager rebuild
     * meanwhile, because those tab calls can fire selection before the pager exists.
     */
    private boolean updatingTabs;

    private View tapInterceptView;
    private ImageView pinchOutImage;
    /**
     * One-shot flags: the tap overlay is hidden at most once and the pinch gesture is tracked at
     * most once per activity instance.
     */
    private boolean tapInterceptHidden;
    private boolean pinchTracked;

    /**
     * フッター・カテゴリタブ・サムネイルの表示切替アニメーションのリスナー
     */
    private final SyncStateNotifier.SyncStateListener visibilityListener = new SyncStateNotifier.SyncStateListener() {

        // Footers fade in only when isInquiryOnly is false, because setupFooter hid both of them
        // in that case and they must stay hidden; footers nulled in setupFooter are skipped by the
        // null checks.
        @Override
        public void onSyncStarted() {
            if (!isInquiryOnly() && footerLayout != null) {
                ViewAnimations.fadeIn(footerLayout, shortAnimTime);
            }

            if (!isInquiryOnly() && inquirySelectFooter != null) {
                ViewAnimations.fadeIn(inquirySelectFooter, shortAnimTime);
            }
            if (categoryTabLayout != null) {
                ViewAnimations.fadeIn(categoryTabLayout, shortAnimTime);
            }
            if (thumbnailList != null) {
                ViewAnimations.fadeIn(thumbnailList, shortAnimTime);
            }
        }

        // Fades every remaining view out with no isInquiryOnly check.
        @Override
        public void onSyncStopped() {
            if (footerLayout != null) {
                ViewAnimations.fadeOut(footerLayout, shortAnimTime);
            }
            if (inquirySelectFooter != null) {
                ViewAnimations.fadeOut(inquirySelectFooter, shortAnimTime);
            }
            if (categoryTabLayout != null) {
                ViewAnimations.fadeOut(categoryTabLayout, shortAnimTime);
            }
            if (thumbnailList != null) {
                ViewAnimations.fadeOut(thumbnailList, shortAnimTime);
            }
        }
    };

    /**
     * カウント変化時の処理
     */
    private final UsedcarCountManager.CountListener connectionListener = new UsedcarCountManager.CountListener() {
        // Registered with the favorite manager in onStart and removed in onStop; the new count
        // becomes the favorite count shown on the gallery fragment.
        @Override
        public void onCountChanged(int newCount) {

            if (pageHelper == null || pagerAdapter == null || viewPager == null) {
                // ページャーの準備ができていない場合は値を覚えておき、準備後に反映する
                pendingPosition = newCount;
            } else {
                updateGalleryFragment(newCount);
            }
        }

        @Override
        public void onReset() {
        }
    };

    /**
     * tapInterceptHidden is never reset, so the overlay fades out and turns invisible only on the
     * first tap.
     */
    private void hideTapInterceptView(View view) {
        if (tapInterceptHidden) return;
        tapInterceptHidden = true;
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
        tapInterceptView.setAnimation(anim);
        tapInterceptView.setVisibility(View.INVISIBLE);
    }

    /**
     * 問い合わせ結果受信時の画面更新フロー
     *
     */
    private void handleInquiryResult(int resultCode, Intent data) {
        // Canceled input closes the half modal only when an operation flag exists and marks the
        // first-operation open state; otherwise the modal is left as it is.
        if (resultCode == RESULT_CANCELED) {
            if (halfModalController.getOperationFlag() != null && halfModalController.isFirstOperationOpen()) {
                closeHalfModal();
            }
        } else if (resultCode == RESULT_OK) {
            // An OK result restores the whole inquiry state that the input screen returned into
            // the controller.
            halfModalController.setRequest((InquiryRequestDto) data.getParcelableExtra(InquiryRequestDto.class.getName()));
            inquirySelection = data.getParcelableExtra(InquirySelectionStateDto.class.getName());
            halfModalController.setResultIssue((InquiryResultIssueDto) data.getParcelableExtra(InquiryResultIssueDto.class.getName()));
            halfModalController.setOperationFlag((InquiryInputFormOperationFlagDto) data.getParcelableExtra(InquiryInputFormOperationFlagDto.class.getName()));

            // The "showQuestionEdit" and "showZipCodeEdit" extras land in setCartMode and
            // setHalfModalShown; fetchUserDataThenInquire reads isCartMode and isHalfModalShown
            // back under those same names, so the two pairs must stay matched.
            halfModalController.setCartMode(data.getBooleanExtra("showQuestionEdit", false));
            halfModalController.setHalfModalShown(data.getBooleanExtra("showZipCodeEdit", false));
            halfModalController.setCityList((CityMstListDto) data.getParcelableExtra(CityMstListDto.class.getName()));

            // A missing favorite list extra keeps the current list rather than clearing it.
            FavoriteListDto savedList = data.getParcelableExtra(FavoriteListDto.class.getName());
            if (savedList != null) {
                favoriteList = savedList;
            }
            // Only when the half modal was opened as the first operation is the selection pushed
            // into the fragment and the city list reloaded for the restored prefecture.
            if (halfModalController.isFirstOperationOpen()) {
                getHalfModalFragment().setSelectionState(inquirySelection);
                if (halfModalController.hasPrefectureName()) {
                    cityLoader = ApiRequestFactory.fetchCityMst(this, new CityListCallback(this, null, true) {
                        @Override
                        public void onSuccess(List<CityMstDto> result) {
                            super.onSuccess(result);
                            halfModalController.getCityList().setCityMstDtos(result);
                        }

                        // A failed city lookup clears both prefecture and municipality from the
                        // request, so the form is not left with a prefecture whose cities never
                        // loaded.
                        @Override
                        public void onError(int result) {
                            super.onError(result);
                            halfModalController.getRequest().setPrefectureName("");
                            halfModalController.getRequest().setMunicipality("");
                        }
                    }, halfModalController.getRequest().getPrefectureCd());
                }
            }
        }
    }

    /**
     * Handles request code 1004. -13 closes the half modal and stops; -14 reloads cities if a
     * session now exists and hands any returned favorite list to an attached fragment; RESULT_OK
     * does the same hand-over and then lets the controller pick the next step from the
     * isTransitionInputForm extra, which defaults to false.
     */
    private void handleLoginResult(int resultCode, Intent data) {
        if (resultCode == -13) {
            closeHalfModal();
            return;
        }
        if (resultCode == -14) {
            if (LoginManager.isLoggedIn(this)) {
                loadCityList();
            }
            if (data != null) {
                FavoriteListDto returnedList = data.getParcelableExtra(FavoriteListDto.class.getName());
                if (returnedList != null) {
                    favoriteList = returnedList;
                }
                if (getHalfModalFragment() != null) {
                    getHalfModalFragment().setReturnedCartList(favoriteList);
                }
            }
        }
        if (resultCode == RESULT_OK) {
            boolean isTransitionInputForm = false;

            if (data != null) {
                isTransitionInputForm = data.getBooleanExtra("isTransitionInputForm", false);
                FavoriteListDto returnedList = data.getParcelableExtra(FavoriteListDto.class.getName());
                if (returnedList != null) {
                    favoriteList = returnedList;
                }
                if (getHalfModalFragment() != null) {
                    getHalfModalFragment().setReturnedCartList(favoriteList);
                }
            }
            halfModalController.navigateAfterInput(isTransitionInputForm, getHalfModalFragment(), favoriteList);
        }
    }

    /**
     * ログイン画面からの戻り処理
     */
    private void handleNetworkResult(int resultCode) {
        // Request code 2 comes from the login menu item in onOptionsItemSelected. Result 3 shows a
        // network error dialog; any other result, cancel included, continues only if the login
        // manager now reports a session, and then fetches user data with its token.
        if (resultCode == 3) {
            AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_network, null).show(getSupportFragmentManager(), "err_network");
        } else {
            if (LoginManager.isLoggedIn(getApplicationContext())) {
                fetchUserDataThenInquire(LoginManager.getInstance().getToken(getApplicationContext()));
            }
        }
    }

    /**
     * 問い合わせボタンのディスパッチ
     */
    private void handleInquiryClick(View view) {
        if (!isLoggedIn && halfModalController != null) {
            // 未ログイン: 選択状態を設定してから入力フローへ
            handleGuestInquiryClick(view);
        } else {
            // ログイン済みまたは halfModalController 未初期化: 直接遷移
            handleLoggedInInquiryClick(view);
        }
    }

    /**
     * ログイン済みユーザーの問い合わせボタン処理
     * 問い合わせ入力画面へ直接遷移
     */
    private void handleLoggedInInquiryClick(View view) {
        // The main inquiry button and the image-area button both preset stock and quotation and
        // open the input screen directly; the "other" button opens the condition form with no
        // selection object.
        switch (view.getId()) {
            case R.id.gallery_car_detail_inquiry_button:
                AnalyticsTracker.getInstance(getApplication()).sendDetailGalleryInquiry();
                inquirySelection = new InquirySelectionStateDto();
                inquirySelection.setStock(true);
                inquirySelection.setQuotation(true);
                NavigationIntents.openInquiryInputWithSelection(this, listItem, inquirySelection);
                break;

            case R.id.gallery_car_detail_inquiry_button_other:
                AnalyticsTracker.getInstance(getApplication()).sendDetailGalleryInquiryOther();
                NavigationIntents.openInquiryInputForCondition(this, listItem);
                break;

            case R.id.item_action_button_favorite:
                sendInquiryImageTap();
                inquirySelection = new InquirySelectionStateDto();
                inquirySelection.setStock(true);
                inquirySelection.setQuotation(true);
                NavigationIntents.openInquiryInputWithSelection(this, listItem, inquirySelection);
                break;
        }
    }

    /**
     * 未ログインユーザーの問い合わせボタン処理
     * inquirySelection を設定して startInquiry() 経由
     */
    private void handleGuestInquiryClick(View view) {
        // A fresh selection is created on every tap, so no earlier choice carries over; the
        // "other" button sets only the condition flag, and all three buttons then go through
        // startInquiry.
        inquirySelection = new InquirySelectionStateDto();
        switch (view.getId()) {
            case R.id.gallery_car_detail_inquiry_button:
                AnalyticsTracker.getInstance(getApplication()).sendDetailGalleryInquiry();
                inquirySelection = new InquirySelectionStateDto();
                inquirySelection.setStock(true);
                inquirySelection.setQuotation(true);
                break;

            case R.id.gallery_car_detail_inquiry_button_other:
                AnalyticsTracker.getInstance(getApplication()).sendDetailGalleryInquiryOther();
                inquirySelection.setCondition(true);
                break;

            case R.id.item_action_button_favorite:
                sendInquiryImageTap();
                inquirySelection = new InquirySelectionStateDto();
                inquirySelection.setStock(true);
                inquirySelection.setQuotation(true);
                break;
        }
        startInquiry(view);
    }

    /**
     * ログイン後にユーザーデータを取得し問い合わせを続行する
     */
    private void fetchUserDataThenInquire(String rsid) {
        // Snapshots the controller's current request, city list, issue, flag and two display
        // booleans into the callback, which uses them once user data arrives; the activity is
        // passed as both gallery and activity.
        InquiryRequestDto request = halfModalController.getRequest();
        CityMstListDto cityList = halfModalController.getCityList();
        InquiryResultIssueDto issue = halfModalController.getResultIssue();
        InquiryInputFormOperationFlagDto flag = halfModalController.getOperationFlag();
        boolean showQuestionEdit = halfModalController.isCartMode();
        boolean showZipCodeEdit = halfModalController.isHalfModalShown();

        LoginManager.getInstance().requestUserData(this,
                new InquiryUserDataCallback(this, request, this, cityList, issue, flag, showQuestionEdit, showZipCodeEdit),
                rsid);
    }

    /**
     * Looks the fragment up by tag and removes it in a new transaction; it does nothing when no
     * fragment is attached.
     */
    private void removeHalfModalFragment() {
        if (getHalfModalFragment() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(getHalfModalFragment());
            transaction.commit();
        }
    }

    private void closeHalfModal() {
        removeHalfModalFragment();
        halfModalController.resetState();
    }

    /**
     * Both tap trackers read the label from pageHelper, so they need refreshPager to have run at
     * least once.
     */
    private void sendFavoriteMoveTap() {
        String label = pageHelper.getPageLabel();
        AnalyticsTracker.getInstance(getApplication()).sendGalleryMoveFavoriteButtonTap(label);
    }

    private void sendInquiryImageTap() {

        String label = pageHelper.getPageLabel();
        AnalyticsTracker.getInstance(getApplication()).sendGalleryInquiryImageViewTap(label);
    }

    /**
     * Fetches the fragment for the position through the adapter's instantiateItem and has it
     * redraw its inquiry buttons from detail; onPageShown calls this only for non-inquiry-type
     * listings.
     */
    private void updateGalleryPage(int position) {
        GalleryFragment fragment = (GalleryFragment) pagerAdapter.instantiateItem(viewPager, position);
        fragment.updateInquiryButtons(detail, getApplicationContext());
    }
    /**
     * Called once per category in enum order. With five categories where the second is absent, the
     * tab at index 1 is removed and tabOffset becomes 1, so the third category is then found at
     * index 1. A present category whose name equals the starting category is selected.
     */
    private void updateCategoryTab(PhotoDto.PhotoCategory category, boolean hasCategory) {
        updatingTabs = true;

        if (!hasCategory) {
            categoryTabs.removeTabAt(category.ordinal() - tabOffset);
            tabOffset++;
        } else if (Objects.equals(category.getName(), this.category)) {
            categoryTabs.selectTab(categoryTabs.getTabAt(category.ordinal() - tabOffset));
        }
        updatingTabs = false;
    }

    /**
     * 指定ページ表示時のサムネイル位置の復元処理
     */
    private void loadPhotosForPage(int position, LinearLayoutManager layoutManager, RecyclerView.SmoothScroller scroller) {
        // Runs once per refreshPager call, since refreshPager clears loadedTwice afterwards;
        // loadCount reaching exactly 2 is what sets firstLoad.
        if (!loadedTwice) {
            loadedTwice = true;
            pageHelper.restorePosition(thumbnailList, layoutManager, viewPager, position, scroller);
            loadCount++;
            if (loadCount == 2) {
                firstLoad = true;
            }
        }
    }

    private static void setLastPageName(String galleryPageName) {
        lastPageName = galleryPageName;
    }

    private void onPageShown(int position, LinearLayoutManager layoutManager, RecyclerView.SmoothScroller scroller) {
        thumbnailList.refreshDrawableState();
        // Only the first call made before firstLoad is set remaps currentPageIndex through
        // pageHelper.mapPosition.
        if (!pageLoaded && !firstLoad) {
            pageLoaded = true;
            currentPageIndex = pageHelper.mapPosition(position, currentPageIndex);
        }

        if (!loadedTwice) {
            loadedTwice = true;
            pageHelper.scrollToPage(thumbnailList, layoutManager, viewPager, position, currentPageIndex, scroller);

            // On the last adapter page, the selected thumbnail is the position minus the
            // duplicates: 27 pages with 2 extras gives position 26 and thumbnail 24, and 6 pages
            // with 1 extra gives 5 and 4.
            if (pagerAdapter.getCount() - 1 == position) {
                thumbnailAdapter.setSelectedIndex(position - extraPageCount);
            }
        }

        // Favorite state is refreshed on every page shown, not only the first.
        syncFavoriteState(detail);
        if (!detail.isInquiryType()) {
            updateGalleryPage(position);
        }
        setLastPageName(pageHelper.getPageLabel());
    }
    private void updateTelButtons(Shop4ListDto shopObject, boolean isInquiryType) {

        // For inquiry-type listings without the PPC flag, the tel button is detached from the view
        // above it and sized to 68dp with 12dp vertical margins and 16dp vertical padding. The
        // no-price text is placed after it with a 16dp start margin, and the caption switches to
        // the mail inquiry label.
        if (isInquiryType) {
            if (!shopObject.isPpcComsqFlg()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) carDetailTelButton.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.BELOW);
                layoutParams.height = ViewUtils.dpToPx(getApplicationContext(), 68);
                layoutParams.setMargins(layoutParams.getMarginStart(), ViewUtils.dpToPx(getApplicationContext(), 12), layoutParams.getMarginEnd(), ViewUtils.dpToPx(getApplicationContext(), 12));
                carDetailTelButton.setLayoutParams(layoutParams);
                carDetailTelButton.setPadding(carDetailTelButton.getPaddingLeft(), ViewUtils.dpToPx(getApplicationContext(), 16), carDetailTelButton.getPaddingRight(), ViewUtils.dpToPx(getApplicationContext(), 16));
                CommonTextView noPrice = (CommonTextView) findViewById(R.id.gallery_footer_text_no_price);
                RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) noPrice.getLayoutParams();
                priceParams.addRule(RelativeLayout.END_OF, R.id.gallery_inquiry_select_footer_car_detail_tel_button);
                priceParams.setMarginStart(ViewUtils.dpToPx(getApplicationContext(), 16));
                noPrice.setLayoutParams(priceParams);
                CommonTextView aboutText = (CommonTextView) findViewById(R.id.gallery_footer_text_inquiry_about);
                aboutText.setText(R.string.label_detail_inquiry_mail);
            }

        } else {
            // Non-inquiry listings pick one of two tel button backgrounds by the PPC flag.
            int telDrawable = shopObject.isPpcComsqFlg() ? R.drawable.selector_car_list_free_tel_btn_h44 : R.drawable.selector_toll_tel_btn;
            telButton.setBackground(ResourcesCompat.getDrawable(getResources(), telDrawable, null));
        }

        // Only the button in use for this listing type is enabled or disabled, and it is enabled
        // only on devices that report the telephony feature.
        boolean hasTelephony = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        if (isInquiryType) {
            carDetailTelButton.setEnabled(hasTelephony);
        } else {
            telButton.setEnabled(hasTelephony);
        }
    }

    /**
     * Pads the list with copies of its first photo and counts them in extraPageCount. For example,
     * 25 photos become 27 pages, with a copy inserted at index 12 and another appended, and
     * extraPageCount is 2; 5 photos become 6 pages with only the appended copy, and extraPageCount
     * is 1. The source must hold at least one photo because element 0 is copied, and hasExtraPage
     * is only ever set to true here.
     */
    private List<PhotoDto> buildPhotoList(List<PhotoDto> source) {
        extraPageCount = 0;
        List<PhotoDto> result = new ArrayList<>(source);
        // extraPageCount was just reset to 0, so this compares the plain photo count against 20.
        if (result.size() - extraPageCount >= 20) {
            extraPageCount++;
            result.add(12, result.get(0));
            hasExtraPage = true;
        }
        extraPageCount++;
        result.add(result.get(0));
        return result;
    }

    /**
     * On success, the fragment's favorite display is refreshed with favorite forced on, the add is
     * tracked with the current page label, and isFavorite is set so later refreshes keep the
     * favorite state; failure changes nothing.
     */
    private void onAddFavoriteTapped() {

        favoriteController.addFavorite(listItem, new BaseFavoriteController.FavoriteCallback() {
            @Override
            public void onSuccess() {
                if (!refreshThumbnailFavorite(true)) return;

                String label = pageHelper.getPageLabel();
                AnalyticsTracker.getInstance(getApplication()).sendGalleryAddFavoriteButtonTap(label);
                isFavorite = true;
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void setupFooter(Usedcar4ListDto item) {
        footerLayout = findViewById(R.id.gallery_footer_layout);
        inquirySelectFooter = findViewById(R.id.gallery_inquiry_select_footer_layout);
        Shop4ListDto shopObject = item.getShop4List();

        telButton = (Button) findViewById(R.id.gallery_carditail_tel_button);
        telButton.setOnClickListener(this);

        // PPC shops are checked for their Android PPC number, other shops for the plain number; an
        // empty number makes hasNoTel true.
        hasNoTel = shopObject.isPpcComsqFlg() ? TextUtils.isEmpty(shopObject.getComsqPpcTelNoAndroid()) : TextUtils.isEmpty(shopObject.getTelNo());
        isInquiryType = item.isInquiryType();

        // isInquiryOnly depends on hasNoTel and isInquiryType set just above; in that case both
        // footers are hidden and no inquiry or footer tel buttons are wired.
        if (isInquiryOnly()) {
            footerLayout.setVisibility(View.GONE);
            inquirySelectFooter.setVisibility(View.GONE);
            return;
        }

        setupInquiryButtons();

        if (!hasNoTel) {
            updateTelButtons(shopObject, isInquiryType);
        }

        // One footer stays visible and the field of the hidden one is set to null; the fade
        // listener and onImageHeightChanged rely on those nulls to act on the shown footer only.
        // Since isInquiryOnly returned earlier, reaching here with hasNoTel implies an
        // inquiry-type listing.
        if (isInquiryType || hasNoTel) {
            footerLayout.setVisibility(View.GONE);
            inquirySelectFooter.setVisibility(View.VISIBLE);
            footerLayout = null;
        } else {
            inquirySelectFooter.setVisibility(View.GONE);
            footerLayout.setVisibility(View.VISIBLE);
            inquirySelectFooter = null;
        }
    }

    private void setupInquiryButtons() {
        carDetailTelButton = (Button) findViewById(R.id.gallery_inquiry_select_footer_car_detail_tel_button);
        carDetailTelButton.setOnClickListener(this);
        // Clearing the state list animators removes the default press elevation animation from
        // these buttons.
        carDetailTelButton.setStateListAnimator(null);

        Button onStockBtn = (Button) findViewById(R.id.gallery_car_detail_inquiry_button);
        Button offStockBtn = (Button) findViewById(R.id.gallery_car_detail_inquiry_button_other);

        onStockBtn.setOnClickListener(this);
        offStockBtn.setOnClickListener(this);

        onStockBtn.setStateListAnimator(null);
        offStockBtn.setStateListAnimator(null);

        // Without a phone number, the tel button is removed from the layout and the "other" button
        // loses its start margin.
        if (hasNoTel) {
            carDetailTelButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams offStockParams = (LinearLayout.LayoutParams) offStockBtn.getLayoutParams();
            offStockParams.setMarginStart(ViewUtils.dpToPx(getApplicationContext(), 0));
            offStockBtn.setLayoutParams(offStockParams);
        }

        // getThumbnailPadding returns dp values, converted to pixels here for horizontal padding
        // only; top and bottom padding are kept.
        int padding = getThumbnailPadding();
        onStockBtn.setPadding(ViewUtils.dpToPx(getApplicationContext(), padding), onStockBtn.getPaddingTop(), ViewUtils.dpToPx(getApplicationContext(), padding),
                onStockBtn.getPaddingBottom());
        offStockBtn.setPadding(ViewUtils.dpToPx(getApplicationContext(), padding), offStockBtn.getPaddingTop(), ViewUtils.dpToPx(getApplicationContext(), padding),
                offStockBtn.getPaddingBottom());
    }

    /**
     * 問い合わせを開始する
     * 送信可能ならそのまま送信し、そうでなければ入力フォームを開く
     */
    private void startInquiry(View view) {
        halfModalController.clearDetailText();
        // Direct submission needs all three conditions: the cart animator disabled, a half modal
        // fragment already attached, and DetailFormatUtil judging the selection and request ready;
        // otherwise the form path is taken.
        if (!CartAnimatorFactory.create(this).isEnabled() && getHalfModalFragment() != null && DetailFormatUtil.isInquiryReady(this, inquirySelection, halfModalController.getRequest())) {
            halfModalController.submitInquiry(getHalfModalFragment(), inquirySelection, favoriteList);
        } else {
            // Only the "other" button marks the other plan, and the controller is flagged as
            // transitioning before openInquiryForm initializes it.
            if (view.getId() == R.id.gallery_car_detail_inquiry_button_other) {
                halfModalController.setOtherPlan(true);
            }
            halfModalController.setTransitioning(true);
            openInquiryForm(inquirySelection);
        }
    }

    /**
     * Sends the same hand-over as the footer tel buttons in onClick: the list item with code 5.
     */
    private void callShop() {
        sendUsedcar4ListToState(listItem, 5);
    }

    private void refreshPager(int index) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) thumbnailList.getLayoutManager();
        // Returns before anything is rebuilt while the thumbnail strip has no layout manager.
        if (layoutManager == null) return;

        final LinearSmoothScroller scroller = new LinearSmoothScroller(this) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics dm) {
                // The value is milliseconds per pixel; 100/dpi is four times the library default
                // of 25/dpi, about 0.24 ms per pixel on a 420 dpi screen. SNAP_TO_START lines the
                // target thumbnail up with the strip's start edge.
                return 100f / dm.densityDpi;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // A new PagerPositionController is built on every call from the current adapters and
        // index, so the activity carries position state across calls itself in currentPageIndex.
        pageHelper = new PagerPositionController(pagerAdapter, thumbnailAdapter, index);
        pageHelper.onPageSelectionChanged(pageScrolling);

        // Near the end, judged with extraPageCount, the full page display runs; otherwise only the
        // thumbnail position restore runs.
        if (pageHelper.isNearEnd(extraPageCount)) {
            onPageShown(pageHelper.getCurrentPage(), layoutManager, scroller);
        } else {
            loadPhotosForPage(pageHelper.getCurrentPage(), layoutManager, scroller);
        }

        currentPageIndex = pageHelper.getTargetPage();
        // Clearing loadedTwice after either path re-arms its one-shot block for the next call;
        // clearing userSelected marks the position as set by code until the pager goes idle again.
        loadedTwice = false;
        pageHelper.setUserSelected(false);

        // A favorite count that arrived before the pager was ready is applied once here and then
        // dropped.
        if (pendingPosition != null) {
            updateGalleryFragment(pendingPosition);
            pendingPosition = null;
        }
    }

    /**
     * 表示中のGalleryFragmentのカウント表示を更新する
     */
    private void updateGalleryFragment(int position) {
        // The argument is a favorite count, not a page; the fragment to update is chosen by
        // resolveLastPosition, and connectionListener saves the count to pendingPosition while any
        // of these three is missing.
        if (pageHelper == null || pagerAdapter == null || viewPager == null) {
            return;
        }

        int index = pageHelper.resolveLastPosition(hasExtraPage);
        GalleryFragment fragment = (GalleryFragment) pagerAdapter.instantiateItem(viewPager, index);
        fragment.updateFavoriteCount(this.getApplicationContext(), position, isFavorite);
    }

    /**
     * 市区町村一覧を取得する<br>
     */
    private void loadCityList() {
        // Does nothing without a prefecture name. On success, it creates the controller's city
        // list if absent, fills it and passes it to an attached half modal fragment; on error, it
        // clears prefecture and municipality. The task is kept in cityLoader so onStop can cancel
        // it.
        if (halfModalController.hasPrefectureName()) {
            cityLoader = ApiRequestFactory.fetchCityMst(this, new CityListCallback(this, null, true) {
                @Override
                public void onSuccess(List<CityMstDto> result) {
                    super.onSuccess(result);
                    if (halfModalController.getCityList() == null) {
                        halfModalController.setCityList(new CityMstListDto());
                    }
                    halfModalController.getCityList().setCityMstDtos(result);
                    if (getHalfModalFragment() != null) {
                        getHalfModalFragment().setCityMstList(halfModalController.getCityList());
                    }
                }

                @Override
                public void onError(int result) {
                    super.onError(result);
                    halfModalController.getRequest().setPrefectureName("");
                    halfModalController.getRequest().setMunicipality("");
                }
            }, halfModalController.getRequest().getPrefectureCd());
        }
    }

    /**
     * These static accessors let InquiryUserDataCallback and InquiryCityListCallback in the same
     * package reach private state; each returns the field's live reference.
     */
    static MenuItem getInquiryMenuItem(GalleryActivity activity) {
        return activity.inquiryMenuItem;
    }

    static CarDetailInquiryHalfModalParentFragment getHalfModalFragmentOf(GalleryActivity activity) {
        return activity.getHalfModalFragment();
    }

    static void showCityList(GalleryActivity activity) {
        activity.loadCityList();
    }

    static InquiryHalfModalController getHalfModalController(GalleryActivity activity) {
        return activity.halfModalController;
    }

    static FavoriteListDto getFavoriteList(GalleryActivity activity) {
        return activity.favoriteList;
    }

    static void setCityLoader(GalleryActivity activity, SingleRequestTask<List<CityMstDto>> loader) {
        activity.cityLoader = loader;
    }

    static Usedcar4ListDto getListItem(GalleryActivity activity) {
        return activity.listItem;
    }

    /**
     * The input fragment's host callbacks pass straight through to the half modal controller,
     * which must already exist.
     */
    @Override
    public void setBackgroundRes(int res) {
        halfModalController.setContentBackground(res);
    }

    @Override
    public void setTopMarginDp(int margin) {

        halfModalController.setTopMarginDp(margin);
    }

    /**
     * Re-shows the half modal according to whether the fragment reports the keyboard visible,
     * hides the keyboard, and sets ADJUST_NOTHING so the window stops resizing for it.
     */
    @Override
    public void onInputClosed() {
        halfModalController.showHalfModal(getHalfModalFragment().isKeyboardVisible());
        hideKeyboard();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * 問い合わせフォームを表示する
     */
    public void openInquiryForm(InquirySelectionStateDto selectionObject) {
        halfModalController.initialize(this, selectionObject, inquiryMenuItem, favoriteMenuItem);
    }

    /**
     * Runs the same sequence as the back callback: the fragment handles back first, then the
     * activity finishes only if the half modal is no longer showing by the time the check runs.
     */
    public void onBackRequested() {
        dismissHalfModalBack();
        finishWithResult(isHalfModalShowing());
    }

    /**
     * Returns null when no fragment with that tag is attached.
     */
    private CarDetailInquiryHalfModalParentFragment getHalfModalFragment() {
        return (CarDetailInquiryHalfModalParentFragment) getSupportFragmentManager().findFragmentByTag(CarDetailInquiryHalfModalParentFragment.TAG);
    }

    @Override
    public void hideSpinner() {
        halfModalController.updateLayoutForScreen();
    }

    private void setupCategoryTabs(GalleryModel model) {
        categoryTabs = (TabLayout) findViewById(R.id.category_tab);
        categoryTabs.addOnTabSelectedListener(this);

        List<PhotoDto.PhotoCategory> categoryList = model.getCategoryList();
        // With no categories, ALL is added, so at least that tab remains.
        if (categoryList.isEmpty()) {
            categoryList.add(PhotoDto.PhotoCategory.ALL);
        }

        // Every enum value is visited in order so that tabOffset grows in step with removals; the
        // layout must start with one tab per category in enum order for ordinal minus tabOffset to
        // hit the right tab.
        for (PhotoDto.PhotoCategory category : PhotoDto.PhotoCategory.values()) {
            boolean exists = containsCategory(category, categoryList);
            updateCategoryTab(category, exists);
        }
    }

    /**
     * The strip receives the unpadded photo list, so thumbnail indexes run up to the real photo
     * count while pager pages include the duplicates.
     */
    private void setupThumbnails(List<PhotoDto> photoList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailAdapter = new ThumbnailStripAdapter(this, photoList, this);
        thumbnailList.setAdapter(thumbnailAdapter);
    }

    private void setupViewPager(Bundle extras) {
        categoryTabLayout = findViewById(R.id.category_tab_layout);

        // Tabs are built while viewPager is still null; updatingTabs keeps onTabSelected from
        // using it during this step.
        setupCategoryTabs(galleryModel);

        // Thumbnails and pager read the same category list; only the pager's copy is padded by
        // buildPhotoList.
        List<PhotoDto> fullList = galleryModel.getPhotoList(PhotoDto.PhotoCategory.valueByName(category));
        List<PhotoDto> displayList = buildPhotoList(galleryModel.getPhotoList(PhotoDto.PhotoCategory.valueByName(category)));
        photoCount = displayList.size();
        pagerAdapter = new PhotoGalleryPagerAdapter(getSupportFragmentManager(), displayList, photoCount, true);
        pagerAdapter.setAddListCount(extraPageCount);

        if (photoCount <= 0) return;

        SyncStateNotifier.setSyncing(true);
        thumbnailList = (RecyclerView) findViewById(R.id.sliding_tabs);
        setupThumbnails(fullList);

        viewPager = (ViewPager) findViewById(R.id.gallery_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // A starting index from the caller opens that page, titles it as index plus one over the
        // real count (index 0 of 25 photos in 27 pages reads "1/25"), and scrolls the strip to the
        // same index.
        if (extras.containsKey("index")) {
            viewPager.setCurrentItem(extras.getInt("index"));
            if (getSupportActionBar() != null) {
                int total = photoCount - extraPageCount;
                getSupportActionBar().setTitle(computePageIndex(extras.getInt("index"), true) + "/" + total);
            }
            thumbnailList.scrollToPosition(extras.getInt("index", 0));
            thumbnailList.refreshDrawableState();
        }

        setupFooter(listItem);

        // オーバーレイ・アピールバナー
        tapInterceptView = findViewById(R.id.tap_intercept_view);
        pinchOutImage = (ImageView) findViewById(R.id.pinch_out_appeal_image_view);
        tapInterceptView.setOnClickListener(v -> hideTapInterceptView(v));

        halfModalBackground = (TouchDisabledFrameLayout) findViewById(R.id.half_modal_background_layout);
        halfModalRoot = (LinearLayout) findViewById(R.id.half_modal_root_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.gallery_root_layout);
        // Created last, after the toolbar set in onCreate and the views just looked up, all of
        // which the controller receives.
        halfModalController = new InquiryHalfModalController(this, halfModalBackground, halfModalRoot, toolBar, listItem, detail);
    }

    /**
     * There are three cases. When logged in with the favorite sync preference off, the fragment's
     * favorite buttons are hidden. While a sync is pending, the in-memory isFavorite is reused.
     * Otherwise, the local DAO decides by the detail's getBukkenCd value.
     */
    private void syncFavoriteState(Usedcar4DetailDto detail) {
        if (LoginManager.isLoggedIn(this) && !PreferenceUtils.getBoolean(this, "prefKeyFavoriteSync")) {
            int index = pageHelper.resolveLastPosition(hasExtraPage);
            ((GalleryFragment) pagerAdapter.instantiateItem(viewPager, index)).hideFavoriteButtons();
            return;
        }
        if (ApiErrorHelper.isFavoriteSyncPending(getApplicationContext())) {
            refreshThumbnailFavorite(isFavorite);
            return;
        }
        refreshThumbnailFavorite(favoriteRepository.exists(detail.getBukkenCd()));
    }

    private boolean refreshThumbnailFavorite(boolean isFavorite) {
        // The argument is combined with the field, so once isFavorite is true the display stays in
        // the favorite state; the combined value is what is returned.
        isFavorite = isFavorite || this.isFavorite;

        // While a favorite sync is pending, the count comes from the favorite manager; otherwise
        // it comes from the local DAO.
        int count = ApiErrorHelper.isFavoriteSyncPending(this)
            ? LoginManager.getInstance().getFavoriteManager().getCount()
            : favoriteRepository.count();
        int index = pageHelper.resolveLastPosition(hasExtraPage);
        GalleryFragment fragment = (GalleryFragment) pagerAdapter.instantiateItem(viewPager, index);
        fragment.updateFavoriteCount(this.getApplicationContext(), count, isFavorite);
        return isFavorite;
    }

    /**
     * カテゴリがカテゴリ一覧に含まれるか調べる
     */
    private boolean containsCategory(PhotoDto.PhotoCategory category, List<PhotoDto.PhotoCategory> categoryList) {
        for (PhotoDto.PhotoCategory current : categoryList) {
            if (category == current) {
                return true;
            }
        }
        return false;
    }

    /**
     * 電話番号がなく、問い合わせ型でもない状態か調べる。<br>
     */
    private boolean isInquiryOnly() {
        return hasNoTel && !isInquiryType;
    }

    private boolean isHalfModalShowing() {
        CarDetailInquiryHalfModalParentFragment halfModalFragment = getHalfModalFragment();
        // A visible background alone is not enough; the fragment must also be attached.
        return halfModalBackground.getVisibility() == View.VISIBLE && halfModalFragment != null;
    }

    /**
     * With addExtra true, the number is just position plus one; otherwise computeNextPage maps
     * positions around the duplicate pages.
     */
    private int computePageIndex(int position, boolean addExtra) {
        int result = position + 1;
        if (addExtra) return result;

        return computeNextPage(position);
    }

    /**
     * Maps a pager position to the number shown in the title. When pagerAdapter.getPageCount() is
     * 20 or more, position 12 reads 12 if the previous index was 11 and 13 otherwise, the last
     * page reads position minus 1 (26 of 27 reads 25), other positions from 12 up read as is, and
     * lower ones read position plus one. Shorter lists read the last position as is (5 of 6 reads
     * 5) and the rest as position plus one.
     */
    private int computeNextPage(int position) {
        int index = position + 1;
        int last = pagerAdapter.getCount() - 1;

        if (pagerAdapter.getPageCount() >= 20) {
            if (position == 12) {
                return (currentPageIndex == 11) ? 12 : 13;
            }
            if (position == last) {
                return position - 1;
            }
            if (position >= 12) {
                return position;
            }
        } else if (position == last) {
            return position;
        }
        return index;
    }

    /**
     * アクティビティを終了し、結果を呼び出し元に返す
     */
    private void finishWithResult(boolean shouldFinish) {
        // Returns without finishing when the argument is true, which the back paths pass while the
        // half modal is still showing; home always passes false.
        if (shouldFinish) return;

        Intent resultIntent = new Intent();
        // The localized "all" label is converted to ALL's name so the caller gets the same name
        // format as for other categories; "index" is the raw pager item, duplicates included.
        if (category.equals(getResources().getString(R.string.label_gallery_all))) {
            category = PhotoDto.PhotoCategory.ALL.getName();
        }
        resultIntent.putExtra("category", category);
        resultIntent.putExtra("index", viewPager.getCurrentItem());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private void dismissHalfModalBack() {
        // The fragment is used as its back listener only while isHalfModalShowing, which also
        // ensures it is non-null.
        BaseCarDetailHalfModalInquiryInputFragment.BackPressListener backPressListener = getHalfModalFragment();
        if (isHalfModalShowing()) {
            backPressListener.onBackPressed();
            hideKeyboard();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    /**
     * Returns dp values: 40 or 30 without a phone number, 26 or 18 with one, the larger of each on
     * large screens.
     */
    private int getThumbnailPadding() {
        if (hasNoTel) {
            return ScreenSize.isLargeScreen(getApplicationContext()) ? 40 : 30;
        }
        return ScreenSize.isLargeScreen(getApplicationContext()) ? 26 : 18;
    }

    /**
     * Returns false for missing extras or when the gallery model or list item is absent, after
     * which onCreate finishes; detail is not checked, and category defaults to ALL's name.
     */
    private boolean readArguments(Bundle extras) {
        if (extras == null)
            return false;

        detail = extras.getParcelable("detail");
        galleryModel = extras.getParcelable("gallery_model");
        listItem = extras.getParcelable(Usedcar4ListDto.class.getName());
        category = extras.getString("category", PhotoDto.PhotoCategory.ALL.getName());

        isFavorite = extras.getBoolean("isFavorite", false);
        return galleryModel != null && listItem != null;
    }

    @Override
    public void onStop() {
        // Cancels the city, result and favorite loader tasks and unregisters the count listener
        // added in onStart; the favorite loader is stopped by calling its onCancelled directly.
        if (cityLoader != null) {
            cityLoader.cancel();
            cityLoader = null;
        }

        if (halfModalController.getResultTask() != null) {
            halfModalController.getResultTask().cancel();
            halfModalController.setResultTask(null);
        }

        if (halfModalController.getFavoriteLoader() != null) {
            halfModalController.getFavoriteLoader().onCancelled();
            halfModalController.setFavoriteLoader(null);
        }

        LoginManager.getInstance().getFavoriteManager().removeListener(connectionListener);
        super.onStop();
    }

    /**
     * カテゴリタブ選択時の画像リストの更新処理<br>
     * 1.選択されたカテゴリで画像一覧を取得し直す<br>
     * 2.ViewPagerのアダプタ・表示位置を更新し、サムネイルリストも同時に更新する<br>
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();

        // A tab without text is treated as ALL.
        boolean isAll = tab.getText() == null;

        // Once tabs have been removed, a tab's position no longer equals its enum ordinal, so the
        // tab text is matched against category names, with the localized "all" label mapped to
        // ALL's name.
        if (tabOffset != 0 && !isAll) {
            for (PhotoDto.PhotoCategory category : PhotoDto.PhotoCategory.values()) {
                String selectedText = tab.getText().toString();

                if (tab.getText().toString().equals(getResources().getString(R.string.label_gallery_all))) {
                    selectedText = PhotoDto.PhotoCategory.ALL.getName();
                }
                if (!isAll && category.getName().equals(selectedText)) {
                    position = category.ordinal();
                    break;
                }
            }
        }

        // With no tabs removed, the tab position is used directly as the ordinal.
        List<PhotoDto> photoList = galleryModel.getPhotoList(PhotoDto.PhotoCategory.values()[position]);
        category = isAll ? PhotoDto.PhotoCategory.ALL.getName() : tab.getText().toString();

        // category is updated even when the chosen category has no photos, but the pager then
        // keeps the previous list.
        if (photoList.isEmpty()) return;

        // Skipped while updateCategoryTab is running, which is also before the pager exists.
        if (!updatingTabs) {
            List<PhotoDto> displayList = buildPhotoList(photoList);
            AnalyticsTracker.getInstance(getApplication()).sendDetailGalleryPhotoCategory(PhotoDto.PhotoCategory.values()[position].getName());
            photoCount = displayList.size();

            pagerAdapter = new PhotoGalleryPagerAdapter(getSupportFragmentManager(), displayList, photoCount, true);
            pagerAdapter.setStopLogFlg(true);

            // 追加したページ数をセットする
            pagerAdapter.setAddListCount(extraPageCount);
            viewPager.setAdapter(pagerAdapter);

            //オフセット設定（デフォルトは１）
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            pagerAdapter.notifyDataSetChanged();

            // The thumbnails get the unpadded list, matching setupThumbnails.
            thumbnailAdapter.setItems(photoList);

            // ページ位置のリセット
            currentPageIndex = 0;
            // Recomputed here because buildPhotoList only ever sets hasExtraPage to true; 2 extras
            // means the mid-list copy was inserted.
            hasExtraPage = extraPageCount > 1;

            // サムネ再選択
            thumbnailList.scrollToPosition(0);
            thumbnailAdapter.setSelectedIndex(0);
            viewPager.setCurrentItem(0);
            // Called directly so the title and refreshPager run for page 0 even if setCurrentItem
            // dispatches no page change.
            onPageSelected(0);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onScaleChanged() {
        if (!pinchTracked) {
            AnalyticsTracker.getInstance(getApplication()).sendBukkenDetailPicturePinchOperation();
            pinchTracked = true;
        }
    }

    @Override
    public void onThumbnailSelected(int position) {
        // Thumbnail taps go through the same refreshPager as swipes, using the thumbnail index as
        // the page.
        refreshPager(position);

        AnalyticsTracker.getInstance(getApplication()).sendGalleyThumbnailTap(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each request code goes to its own handler; other codes are ignored here.
        switch (requestCode) {
            case 1003:
                handleInquiryResult(resultCode, intent);
                break;
            case 1004:
                handleLoginResult(resultCode, intent);
                break;
            case 2:
                handleNetworkResult(resultCode);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_pager_image_prev:
                // The arrow buttons move the pager one page through its focus scrolling.
                viewPager.arrowScroll(View.FOCUS_LEFT);
                break;

            case R.id.view_pager_image_next:
                viewPager.arrowScroll(View.FOCUS_RIGHT);
                break;

            case R.id.gallery_car_detail_inquiry_button:
            case R.id.gallery_car_detail_inquiry_button_other:
            case R.id.item_action_button_favorite:
                handleInquiryClick(view);
                break;

            case R.id.gallery_inquiry_select_footer_car_detail_tel_button:
            case R.id.gallery_carditail_tel_button:
                // Both footer tel buttons send the list item to the state fragment with code 5, as
                // callShop does for the favorite-area tel button.
                sendUsedcar4ListToState(listItem, 5);
                break;

            case R.id.item_favorite_button:
                onAddFavoriteTapped();
                break;

            case R.id.tel_button_favorite:
                callShop();
                break;

            case R.id.item_move_favorite_button:
                sendFavoriteMoveTap();
                NavigationIntents.openFavorites(this);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Idle marks the next position change as user-driven on the current helper; any other
        // state, dragging or settling, counts as scrolling.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            pageScrolling = false;

            if (pageHelper != null) {
                pageHelper.setUserSelected(true);
            }
            return;
        }
        pageScrolling = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (getSupportActionBar() != null) {
            // The total excludes the duplicate pages: position 13 of 27 pages built from 25 photos
            // reads "13/25".
            int total = photoCount - extraPageCount;
            getSupportActionBar().setTitle(computePageIndex(position, false) + "/" + total);
        }
        refreshPager(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        setContentView(R.layout.detail_gallery);

        // The layout is set before the arguments are checked, and the activity finishes at once if
        // they are missing.
        if (!readArguments(extras)) {
            finish();
            return;
        }

        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        toolBar.setTitle(getTitle());
        setSupportActionBar(toolBar);
        enableHomeAsUp();

        // アニメーション設定の取得
        this.shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        favoriteRepository = new FavoriteDao(getContentResolver());
        favoriteController = new GalleryFavoriteController(this);
        // The toolbar is set up first because setupViewPager hands it to the half modal
        // controller; the favorite DAO and controller are also created before any page is shown.
        setupViewPager(extras);
        isLoggedIn = LoginManager.isLoggedIn(this);
        // The retained "State" fragment is added only on first creation; after re-creation the
        // fragment manager restores it.
        if (savedInstanceState == null) {
            State state = new State();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(state, "State");
            transaction.commit();
        }
    }

    @Override
    public void onImageHeightChanged(int height) {
        // 一度ヒントを出現させた場合は出さない
        if (PreferenceUtils.getBoolean(this, "prefKeyGalleryPinchOutShown")) {
            return;
        }

        // 一度ヒントを出現させた場合は次回は出さない
        PreferenceUtils.putBoolean(this, "prefKeyGalleryPinchOutShown", true);

        // タップ時にヒントを消すようにする
        tapInterceptView.setVisibility(View.VISIBLE);

        // ボトムマージンは常に設定する
        RelativeLayout.LayoutParams tapInterceptLayoutParams = (RelativeLayout.LayoutParams) tapInterceptView.getLayoutParams();
        // 問合せ用フッターがない場合は通常フッターの高さを用いる
        if (inquirySelectFooter != null) {
            tapInterceptLayoutParams.bottomMargin = inquirySelectFooter.getMeasuredHeight();
        } else {
            tapInterceptLayoutParams.bottomMargin = footerLayout.getMeasuredHeight();
        }

        // 画像表示
        Glide.with(this).load(R.drawable.pinch_out_appeal).into(pinchOutImage);

        // 位置合わせ
        RelativeLayout.LayoutParams pinchOutLayoutParams = (RelativeLayout.LayoutParams) pinchOutImage.getLayoutParams();
        // Centers the hint on the image: a height of 1000 and an image height of 200 give a top
        // margin of 400; this relies on the hint having a fixed layout height.
        pinchOutLayoutParams.topMargin = (height / 2) - (pinchOutLayoutParams.height / 2);
        pinchOutImage.setLayoutParams(pinchOutLayoutParams);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_car_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The adapter is detached before the pager reference is dropped; the controller's tasks
        // are only released here, since onStop already cancelled them.
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }

        cityLoader = null;
        if (halfModalController != null) {
            halfModalController.setResultTask(null);
            halfModalController.setFavoriteLoader(null);
        }
        halfModalController = null;

        if (thumbnailList != null) {
            thumbnailList.removeAllViews();
        }
        thumbnailList = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home always finishes, even while the half modal is showing.
                finishWithResult(false);
                break;
            case R.id.login_form_inquiry:
                if (getHalfModalFragment() != null) {
                    getHalfModalFragment().syncStepFromFragment();
                }
                // アナリティクス送信
                AnalyticsTracker.getInstance(getApplication()).sendInquiryLoginButtonInfo();
                // ユーザーログイン、会員登録（WebView）画面起動Flag設定
                ((ObleZaApplication) getApplication()).loginRequested = true;

                Intent intent = new Intent(getApplicationContext(), LoginAndMemberRegistrationWebViewActivity.class);
                intent.putExtra("web_load_url", getString(R.string.url_site_member_app_login));
                // The result returns with request code 2 to handleNetworkResult.
                startActivityForResult(intent, 2);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with addListener in onResume.
        SyncStateNotifier.getInstance().removeListener(visibilityListener);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        inquiryMenuItem = menu.findItem(R.id.login_form_inquiry);
        // Both items are hidden on every menu preparation; their references are kept for
        // openInquiryForm and the user data callback.
        inquiryMenuItem.setVisible(false);
        favoriteMenuItem = menu.findItem(R.id.favorite_menu);
        favoriteMenuItem.setVisible(false);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.getInstance(getApplication()).sendBukkenDetailPictureInfo(detail);
        showMessageDialog("物件詳細拡大");
        SyncStateNotifier.getInstance().addListener(visibilityListener);

        // The reminder check is told whether the half modal was not opened as the first operation,
        // and a missing flag counts as not opened; saved inquirer info, if any, is applied and
        // cities are reloaded for its prefecture.
        if (InquiryInputStore.shouldShowReminder(this, halfModalController.getOperationFlag() == null || !halfModalController.getOperationFlag().isOpenHalfModalInputFirstOperation())) {
            UserInfo savedInfo = halfModalController.loadInquirerInfo();
            if (savedInfo != null) {
                halfModalController.applyInquirerInfo(savedInfo);
                loadCityList();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LoginManager.getInstance().getFavoriteManager().addListener(connectionListener);
    }

    /**
     * キーボードを非表示にする
     *
     */
    public void hideKeyboard() {
        // Focus moves to the root layout first, taking it away from any input field; the keyboard
        // is hidden through the root's window token, and a missing input service is tolerated.
        rootLayout.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        }
    }

    @Override
    protected OnBackPressedCallback createBackPressedCallback() {
        // Enabled from creation, so every back press comes here; it runs the same steps as
        // onBackRequested.
        return new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                dismissHalfModalBack();
                finishWithResult(isHalfModalShowing());
            }
        };
    }
}
