/*
 * Shows the top tab of a car detail screen. When the first detail DTO arrives through
 * onCarDetailLoaded, it binds that DTO into view holders and a set of child section fragments, and
 * builds a photo pager that is kept in step with a thumbnail strip and a category spinner. A 360
 * panorama WebView can take the pager's place, and its WebViewClient callbacks coordinate through
 * the panoramaRequested, isPanoramaLoaded and panoramaError flags. onViewCreated must find the
 * views before click listeners and the WebView are set up, and the pager adapter exists only after
 * the first onCarDetailLoaded. On every scroll, section impressions go to AnalyticsTracker and the
 * revisit banner and bottom button are updated.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.viewpager.widget.ViewPager;

import androidx.activity.result.contract.ActivityResultContracts;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.detail.equip.CarDetailSummaryBinder;
import app.detail.equip.EvaluationViewHolder;
import app.detail.equip.Refreshable;
import app.detail.equip.ShopInfoViewHolder;
import app.inquiry.log.ComparisonUiState;
import app.inquiry3.PagerPositionController;
import app.storage.FavoriteDao;
import ralvenor.CompareFlags;
import ralvenor.CompareFlagsProvider;
import detail.photo.PhotoPagerAdapter;
import detail.photo.ThumbnailStripAdapter;
import notification.ComparisonNotifier;
import notification.InquiryCompleteNotifier;
import viewmode.ViewFlagFactory;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.detail.CarDetailActivity;
import net.obleza.cssroid.activity.detail.PanoramaWebView;
import net.obleza.cssroid.dto.GalleryModel;
import net.obleza.cssroid.dto.MakerCertifiedCarInfoDto;
import net.obleza.cssroid.dto.PhotoDto;
import net.obleza.cssroid.dto.SpinnerItem;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.fragment.common.TabButtonFragment;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.managers.UsedcarCountManager;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.WrapContentHeightViewPager;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.SpinnerUtils;
import net.obleza.cssroid.util.ViewUtils;

/**
 * 車両詳細画面のトップタブ。
 */
public class CarDetailTopTabFragment extends BaseCarDetailTabFragment implements
        View.OnClickListener,
        AlertDialogFragment.AlertDialogResultListener,
        PhotoPagerAdapter.PhotoActionListener,
        ViewPager.OnPageChangeListener,
        AdapterView.OnItemSelectedListener,
        ThumbnailStripAdapter.ThumbnailClickListener,
        Refreshable,
        InquiryCompleteNotifier.InquiryCompleteListener,
        ComparisonNotifier.ComparisonListener,
        ViewBoundListener,
        CarDetailFvCvInquiryFragment.InquiryListener {

    /**
     * Tag for the panorama network error dialog. showPanoramaErrorDialog checks it before showing
     * a second dialog, and onDialogButtonClicked uses it to recognise that dialog's buttons.
     */
    private static final String ERR_DIALOG_TAG = "err_network_panorama";

    /**
     * Static, so every instance shares one value. It is written only by setPanoramaUrl, which
     * stores pageNavigator.getPageLabel() from applyPhotoPage.
     */
    public static String panoramaUrl;

    /**
     * Created in onViewCreated from the activity's content resolver. Its count() supplies the
     * favorite count when no favorite sync is pending.
     */
    private FavoriteDao historyStore;
    private CarDetailSummaryBinder topViewHolder;
    private EvaluationViewHolder sectionViewHolder;
    private ShopInfoViewHolder infoViewHolder;
    private LinearLayout favoriteButtonLayout;

    private WrapContentHeightViewPager photoPager;
    private PhotoPagerAdapter photoPagerAdapter;
    private Spinner categorySpinner;
    private RecyclerView thumbnailList;
    private ThumbnailStripAdapter thumbnailAdapter;
    private GalleryModel galleryModel;

    private PanoramaWebView panoramaWebView;
    private ProgressBar panoramaProgress;
    private LinearLayout panoramaLayout;
    private Button panoramaSwitchButton;
    private TextView panoramaCaption;
    /**
     * Set true in onViewCreated so the first, automatic panorama load is told apart from a user
     * switch. It becomes false after a successful load or in switchToPanorama. On an error, true
     * means fall back quietly and false means show the error dialog.
     */
    private boolean panoramaRequested;
    /**
     * Set true once the panorama has loaded, so that switchToPanorama shows it again without
     * reloading. It is reset when the page finishes with an error.
     */
    private boolean isPanoramaLoaded;
    /**
     * The error callbacks set this flag. onPageFinished reads it and clears it at its end, ready
     * for the next load.
     */
    private boolean panoramaError = false; // パノラマ読み込みエラー発生時

    /**
     * Set in applyPendingCategory when the gallery returned a category other than the spinner's.
     * The spinner change then fires onItemSelected, which reads this flag to jump to
     * pendingPageIndex instead of page 0, and then clears it.
     */
    private boolean categoryMismatch = false;
    /**
     * Category name taken from the gallery result. An empty string means nothing is pending.
     */
    private String pendingCategory = "";
    /**
     * Page index taken from the gallery result, or -1 when none is pending. It is cleared once the
     * page has been applied.
     */
    private int pendingPageIndex = -1;
    /**
     * The last pager index after adjustPageIndex, or the target page set by pageNavigator.
     * scrollPager receives it as the previous index.
     */
    private int currentPageIndex = -1;

    /**
     * Replaced on every onThumbnailSelected call. Its page label feeds the analytics labels and
     * panoramaUrl.
     */
    PagerPositionController pageNavigator;
    /**
     * Set inside handleFirstPageLoad and cleared at the end of each onThumbnailSelected call.
     */
    private boolean isPageScrollHandled = false;
    /**
     * True while the pager is dragging or settling. It is passed to
     * pageNavigator.onPageSelectionChanged.
     */
    private boolean isUserScrolling = false;

    /**
     * Section views checked for impressions in onScrollChange. middleInquiryField is assigned in
     * onViewBound, not in setupViews.
     */
    View inquiryRootLayout;
    View middleInquiryField;
    View bottomInquiryField;
    View topOfStateTab;
    View stateLayout;
    View basicSpecLayout;
    View equipLayout;
    View shopLayout;

    View summaryAreaContainer;
    TextView summaryText;
    ImageView campaignBanner;

    View comparisonLayout;
    /**
     * Created in initComparisonSection. It stays null when no context was available there, and
     * onComparisonStateChanged checks for that.
     */
    CompareFlags comparisonConfig;
    /**
     * The host activity, cast in onAttach. The FvCv fragment's three actions are forwarded to it.
     */
    private CarDetailFvCvInquiryFragment.InquiryListener fvCvListener;
    /**
     * Set when a favorite is added from a pager page. onInquiryComplete then sends the
     * add-favorite event with the page label once and clears the flag.
     */
    private boolean isAddFavoritePending = false;
    /**
     * Stays true until the FvCv section is first seen while scrolling, so its view event is sent
     * at most once per fragment instance.
     */
    private boolean isFvCvSectionPending = true;

    /**
     * Registered in the constructor because the Activity Result API requires registration before
     * the fragment is created. The gallery result comes back to onCategoryResult.
     */
    final ActivityResultLauncher<Intent> categoryResultLauncher;
    /**
     * Added in onStart and removed in onStop. It pushes favorite count changes into the pager
     * adapter.
     */
    private final UsedcarCountManager.CountListener carListListener;

    public CarDetailTopTabFragment() {
        categoryResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCategoryResult);
        carListListener = new UsedcarCountManager.CountListener() {
            @Override
            public void onCountChanged(int count) {
                // Count changes can arrive before onCarDetailLoaded creates the adapter, so they
                // are dropped until then.
                if (photoPagerAdapter != null) {
                    // Same enable rule as refreshFavoriteState: favorites are active only when the
                    // campaign is not enabled.
                    photoPagerAdapter.updateFavoriteCount(getContext(), count, !isCampaignEnabled());
                }
            }

            // A reset of the count needs no UI change here.
            @Override
            public void onReset() {
            }
        };
    }

    /**
     * インスタンスを生成して返す。
     *
     * @return {@link CarDetailTopTabFragment} のインスタンス。
     */
    public static CarDetailTopTabFragment newInstance() {
        return new CarDetailTopTabFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // InquiryListener.
        fvCvListener = (CarDetailFvCvInquiryFragment.InquiryListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false; the fragment manager attaches the returned view to the container.
        return inflater.inflate(R.layout.fragment_car_detail_top_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: setupViews finds every view that bindClickListeners and
        // setupPanoramaWebView use, including favoriteButtonLayout, photoPager,
        // panoramaSwitchButton, campaignBanner and panoramaWebView.
        historyStore = new FavoriteDao(requireActivity().getContentResolver());

        setupViews(view);
        bindClickListeners(view);
        setupPanoramaWebView();
        // Marks the next panorama load as the automatic first one, which changes how errors are
        // handled.
        panoramaRequested = true;
    }

    @Override
    public void onDestroy() {
        historyStore = null;
        topViewHolder = null;
        if (sectionViewHolder != null) {
            // Rating images are cleared before the holder reference is dropped.
            sectionViewHolder.clearRatingImages();
            sectionViewHolder = null;
        }
        infoViewHolder = null;
        favoriteButtonLayout = null;

        // Detaches the thumbnail item views before the reference is released.
        thumbnailList.removeAllViews();

        photoPager = null;
        thumbnailList = null;

        // Loading stops and both clients are detached before destroy, so the WebView calls back
        // into this fragment no more.
        panoramaWebView.stopLoading();
        panoramaWebView.setWebViewClient(null);
        panoramaWebView.setWebChromeClient(null);
        panoramaWebView.destroy();
        panoramaWebView = null;

        // Pairs with the addListener calls in bindClickListeners.
        carDetailState.inquiryCompleteManager.removeListener(this);
        carDetailState.favoriteEndManager.removeListener(this);

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removed again in onStop.
        LoginManager.getInstance().getFavoriteManager().addListener(carListListener);
    }

    @Override
    public void onStop() {
        // Pairs with the addListener in onStart, so count updates reach this fragment only while
        // it is started.
        LoginManager.getInstance().getFavoriteManager().removeListener(carListListener);
        super.onStop();
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);

        topViewHolder = new CarDetailSummaryBinder(view);
        sectionViewHolder = new EvaluationViewHolder(view);
        infoViewHolder = new ShopInfoViewHolder(view);

        favoriteButtonLayout = view.findViewById(R.id.detail_top_favorite_btn);
        // scrollView is a base class field. registerScrollWatch, reportFvCvSectionOnce and
        // isStateTabBelowScrollTop all read it.
        scrollView = view.findViewById(R.id.detail_carditail_top_scrollview);
        panoramaProgress = view.findViewById(R.id.detail_panorama_view_loading_progressbar);
        panoramaLayout = view.findViewById(R.id.detail_panorama_web_view_root_layout);
        panoramaWebView = view.findViewById(R.id.detail_panorama_web_view);
        panoramaCaption = view.findViewById(R.id.detail_panorama_web_view_caption);
        panoramaSwitchButton = view.findViewById(R.id.detail_cardetail_tab_switch_panorama_button);
        photoPager = view.findViewById(R.id.detail_view_pager);
        categorySpinner = view.findViewById(R.id.category_spinner);
        thumbnailList = view.findViewById(R.id.sliding_tabs);

        inquiryRootLayout = view.findViewById(R.id.car_detail_inquiry_root_layout);
        bottomInquiryField = view.findViewById(R.id.detail_inquiry_bottom_field);
        topOfStateTab = view.findViewById(R.id.top_of_state_tab);
        stateLayout = view.findViewById(R.id.fragment_car_detail_state_layout);
        basicSpecLayout = view.findViewById(R.id.fragment_car_detail_basic_spec_layout);
        equipLayout = view.findViewById(R.id.fragment_car_detail_equip_layout);
        shopLayout = view.findViewById(R.id.fragment_car_detail_shop_layout);

        // The section fragments are added in this order. addInquiryCheckbox adds nothing when
        // getCarDetailActivity() returns null.
        addInquiryCheckbox();
        addLoanOverviewFragment();
        addStateFragment();
        addBasicSpecFragment();
        addEquipFragment();
        addShopFragment();
        // These must run here: bindClickListeners sets the banner's click listener,
        // onCarDetailLoaded fills the summary views, and initComparisonSection sets
        // comparisonConfig.
        bindSummaryArea(view);
        bindCampaignBanner(view);
        initComparisonSection(view);
    }

    private void bindClickListeners(View view) {
        // The base class sets up scroll handling; onScrollChange below extends it.
        super.setupScrollListener();

        view.findViewById(R.id.top_price_help).setOnClickListener(this::onPriceHelpClick);
        view.findViewById(R.id.top_total_price_help).setOnClickListener(this::onTotalPriceHelpClick);
        view.findViewById(R.id.inquiry_btn).setOnClickListener(this::onInquiryButtonClick);
        favoriteButtonLayout.setOnClickListener(this::onFavoriteClick);
        view.findViewById(R.id.detail_cardetail_top_tel_comsq_no_button_v2).setOnClickListener(this::onTelButtonClick);
        view.findViewById(R.id.detail_top_nintei_examination_textview).setOnClickListener(this::onInspectionClick);
        view.findViewById(R.id.detail_cardetail_send_mail_button).setOnClickListener(this::onMailButtonClick);
        view.findViewById(R.id.detail_cardetail_send_line_button).setOnClickListener(this::onLineButtonClick);

        // onClick dispatches by view id. The ids it handles, such as view_pager_image and the
        // favorite buttons, belong to pager pages, whose adapter is also given this fragment as
        // listener.
        photoPager.setOnClickListener(this);
        photoPager.addOnPageChangeListener(this);

        panoramaSwitchButton.setOnClickListener(this::onPanoramaSwitchClick);

        //問合せ完了通知登録
        carDetailState.inquiryCompleteManager.addListener(this);
        //お気に入り終了通知登録
        carDetailState.favoriteEndManager.addListener(this);

        // campaignBanner was found by bindCampaignBanner during setupViews.
        campaignBanner.setOnClickListener(this::onCampaignBannerClick);
    }

    private void onPriceHelpClick(View view){
        // The string keys are passed unchanged to the base showPriceHelp.
        showPriceHelp("zei");
    }
    private void onTotalPriceHelpClick(View view){
        showPriceHelp("sougaku");
    }
    private void onInquiryButtonClick(View view){
        // Opens inquiry input with the list DTO from the shared state, then logs the tap.
        NavigationIntents.openInquiryInputFromFragment(
        this,
        carDetailState.car4ListDto);

        // Analytics
        AnalyticsTracker analytics = AnalyticsTracker.getInstance(getApplicationOrNull());
        analytics.sendCarDetailTopTabTopInquiryButtonTap();
    }
    private void onFavoriteClick(View view){
        addFavorite();
    }
    private void onTelButtonClick(View view){
        // callShop gets 26 here, and 8 from callShopFromFavorite.
        callShop(26);
    }
    private void onInspectionClick(View view){
        openNinteiExamination();
    }
    private void onMailButtonClick(View view){
        startMailInquiry();
    }
    private void onLineButtonClick(View view){
        startLineInquiry();
    }
    private void onPanoramaSwitchClick(View view){
        switchToPanorama();
    }
    private void onCampaignBannerClick(View view) {
        // Delegates to the base overload, passing true.
        onCampaignBannerClick(true);
    }

    private void updateTelLayout(Usedcar4DetailDto dto){
        if(!dto.getShopDetail().isBizHoursFlg() && dto.isInquiryType()){
            //営業時間外かつ問合せ可能な場合は電話レイアウトを非表示にする
            requireView().findViewById(R.id.detail_cardetail_top_tel_layout).setVisibility(View.GONE);
            return;
        }
        // Every other combination shows the layout, which also undoes an earlier GONE when the DTO
        // is bound again.
        requireView().findViewById(R.id.detail_cardetail_top_tel_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        // Re-adds the checkbox and the middle and bottom inquiry fields with isInitial false,
        // using the stored detailDto. That field is null until onCarDetailLoaded has finished.
        addInquiryCheckbox();
        addMiddleInquiryField(detailDto, false);
        addBottomInquiryField(detailDto, false);
    }

    public void addInquiryCheckbox() {
        if(getCarDetailActivity() == null){
            return;
        }

        // replaceFragment is used here, while the other sections use addFragment. refresh calls
        // this method again.
        replaceFragment(R.id.fragment_car_detail_inquiry_checkbox_container,
                CarDetailInquiryCheckboxFragment.newInstanceWithListener("InquiryPlacementTypeTop", getCarDetailActivity()), null);
    }

    @Override
    public void onInquiryComplete() {
        // The favorite state is refreshed on every call. The analytics event is sent only when the
        // add began from a pager favorite button.
        refreshFavoriteState();
        if (isAddFavoritePending) {
            String label = pageNavigator.getPageLabel();
            AnalyticsTracker analytics = AnalyticsTracker.getInstance(getApplicationOrNull());
            analytics.sendCarDetailAddFavoriteButtonTap(label);
            isAddFavoritePending = false;
        }
    }

    @Override
    public void onFavoriteChanged() {
        refreshFavoriteState();
    }

    private void refreshFavoriteState() {
        // The favorite button is enabled exactly when the campaign is not enabled.
        setFavoriteEnabled(!isCampaignEnabled());
        updateFavoriteButton();
    }

    private void setFavoriteEnabled(boolean enabled) {
        favoriteButtonLayout.setEnabled(enabled);
        ImageView favoriteImage = favoriteButtonLayout.findViewById(R.id.detail_top_favorite_btn_image);
        TextView favoriteText = favoriteButtonLayout.findViewById(R.id.detail_top_favorite_btn_text);
        favoriteText.setEnabled(enabled);
        // Enabled shows the icon and the normal label. Disabled hides the icon and swaps in the
        // disabled label.
        if (enabled) {
            favoriteImage.setVisibility(View.VISIBLE);
            favoriteText.setText(R.string.label_favorite_btn);
        } else {
            favoriteImage.setVisibility(View.GONE);
            favoriteText.setText(R.string.label_favorite_btn_disable);
        }
    }

    private void addFvCvInquiry(Usedcar4DetailDto dto) {
        // Three guards: no activity, no DTO, or inquiry not allowed or user logged in (the
        // Japanese comment).
        if (getCarDetailActivity() == null) {
            return;
        }
        if (dto == null) {
            return;
        }
        //問い合わせ不可またはログイン中は表示しない
        if (!dto.isInquiryType() || LoginManager.isLoggedIn(requireContext())) {
            return;
        }
        CarDetailFvCvInquiryFragment fragment = CarDetailFvCvInquiryFragment.newInstance();
        // With this fragment as listener, the section's actions go through onPrimaryAction and the
        // others to fvCvListener.
        fragment.setListener(this);
        addFragment(R.id.fragment_car_detail_fv_inquiry, fragment, null);

        // When the FvCv section is added, the top padding of both price containers on the activity
        // is set to 20dp and the other sides are kept.
        LinearLayout totalPriceArea = (LinearLayout) getCarDetailActivity().findViewById(R.id.total_price_container);
        totalPriceArea.setPadding(totalPriceArea.getPaddingLeft(), ViewUtils.dpToPx(getContext(), 20), totalPriceArea.getPaddingRight(), totalPriceArea.getPaddingBottom());

        LinearLayout priceArea = (LinearLayout) getCarDetailActivity().findViewById(R.id.price_container);
        priceArea.setPadding(priceArea.getPaddingLeft(), ViewUtils.dpToPx(getContext(), 20), priceArea.getPaddingRight(), priceArea.getPaddingBottom());
    }

    private void addMiddleInquiryField(Usedcar4DetailDto dto, boolean isInitial) {
        // The middle and bottom fields share addInquiryField and differ only in container id,
        // placement type string and name.
        addInquiryField(dto, isInitial, R.id.detail_inquiry_middle_field, "InquiryPlacementTypeMiddle",
                "inquiryMiddleField");
    }

    private void addBottomInquiryField(Usedcar4DetailDto dto, boolean isInitial) {
        addInquiryField(dto, isInitial, R.id.detail_inquiry_bottom_field, "InquiryPlacementTypeBottom",
                "inquiryBottomField");
    }

    private void addLoanOverviewFragment() {
        addFragment(R.id.detail_cardetail_tab_loan_overview_fragment, CarDetailLoanOverviewFragment.newInstance(),
                CarDetailLoanOverviewFragment.TAG);
    }

    private void addStateFragment() {
        // Each section fragment receives Boolean.TRUE, and the comparison fragment below receives
        // true.
        addFragment(R.id.fragment_car_detail_state_layout, CarDetailStateTabFragment.newInstance(Boolean.TRUE), null);
    }

    private void addBasicSpecFragment() {
        addFragment(R.id.fragment_car_detail_basic_spec_layout, CarDetailBasicSpecTabFragment.newInstance(Boolean.TRUE), null);
    }

    private void addEquipFragment() {
        addFragment(R.id.fragment_car_detail_equip_layout, CarDetailEquipTabFragment.newInstance(Boolean.TRUE), null);
    }

    private void addShopFragment() {
        addFragment(R.id.fragment_car_detail_shop_layout, CarDetailShopTabFragment.newInstance(Boolean.TRUE), null);
    }

    private void onCategoryResult(ActivityResult result) {
        // getData() may be null, for example when the gallery returns without data;
        // handleCategoryIntent then does nothing.
        Intent intent = result.getData();
        handleCategoryIntent(intent);
    }

    private void handleCategoryIntent(Intent intent) {
        if (intent != null) {
            pendingCategory = intent.getStringExtra("category");
            // The index defaults to 0 when the extra is missing.
            pendingPageIndex = intent.getIntExtra("index", 0);
            // Applies at once only when the spinner already has a selection, since
            // applyPendingCategory reads the selected item.
            if (categorySpinner.getSelectedItem() != null) {
                applyPendingCategory();
            }
        }
    }

    /**
     * Called from currentPageIndex, which gives the result to the gallery launch.
     */
    private int adjustPageIndex(int pageIndex) {
        // Pages past index 12 are shifted back by one when the adapter holds at least 20 photo
        // pages (getCount() minus the extra pages). For example, with getCount() = 25 and 2 extra pages, 23 ≥
        // 20, so index 15 becomes 14. Index 10, or any index when fewer than 20 photo pages
        // remain, is returned unchanged.
        if (pageIndex > 12 && photoPagerAdapter.getCount() - photoPagerAdapter.getAddedCount() >= 20) {
            pageIndex -= 1;
        }
        return pageIndex;
    }

    /**
     * Chooses the thumbnail position from pendingPageIndex and the filtered list size. Example:
     * size 22 with 2 added pages gives 20 ≥ 20; pendingPageIndex 23 gives 22 == 22, so position 21
     * is scrolled to and selected. With size 10 and index 10, position 9 is selected. With index
     * 4, the strip scrolls to 4 and the selection is left as it is.
     */
    private void scrollToCategoryPosition(int photoListLength) {
        if (photoListLength - photoPagerAdapter.getAddedCount() >= 20 && pendingPageIndex - 1 == photoListLength) {
            thumbnailList.scrollToPosition(pendingPageIndex - 2);
            thumbnailAdapter.setSelectedIndex(pendingPageIndex - 2);
        } else if (pendingPageIndex == photoListLength) {
            thumbnailList.scrollToPosition(pendingPageIndex - 1);
            thumbnailAdapter.setSelectedIndex(pendingPageIndex - 1);
        } else {
            thumbnailList.scrollToPosition(pendingPageIndex);
        }
    }

    private void applyPendingCategory() {
        // Nothing pending: the category is empty or the index is negative.
        if (pendingCategory.isEmpty() || pendingPageIndex < 0) {
            return;
        }

        // The category's enum ordinal is the highest spinner position tried below.
        int categorySelectionIndex = PhotoDto.PhotoCategory.valueByName(pendingCategory).ordinal();
        String selectedCategoryStr = categorySpinner.getSelectedItem().toString();
        if (!Objects.equals(selectedCategoryStr, pendingCategory)) {
            categoryMismatch = true;
        }

        // Tries spinner positions 0 up to the ordinal and stops at the first whose text equals
        // pendingCategory. Example: ordinal 3 tries 0, 1, 2 and 3. If none matches, the last
        // position tried stays selected.
        for (int i = 0; i <= categorySelectionIndex; i++) {
            categorySpinner.setSelection(i);
            if (Objects.equals(categorySpinner.getSelectedItem().toString(), pendingCategory)) {
                break;
            }
        }

        // No mismatch means the spinner selection did not change, so Spinner sends no
        // onItemSelected and the lists must be rebuilt here. On a mismatch, the selection change
        // fires onItemSelected, which does this work using categoryMismatch.
        if (!categoryMismatch) {
            selectedCategoryStr = categorySpinner.getSelectedItem().toString();
            PhotoDto.PhotoCategory selectCategory = PhotoDto.PhotoCategory.valueByName(selectedCategoryStr);
            List<PhotoDto> newPhotoList = galleryModel.getPhotoList(selectCategory);

            thumbnailAdapter.setItems(newPhotoList);
            photoPagerAdapter.setPhotos(newPhotoList);
            photoPagerAdapter.notifyDataSetChanged();
            scrollToCategoryPosition(newPhotoList.size());
            thumbnailList.refreshDrawableState();
            photoPager.setCurrentItem(pendingPageIndex);
            resetPagerState();

            // Cleared only in this branch. On a mismatch, onItemSelected clears it after use.
            pendingPageIndex = -1;
        } else if (!categorySpinner.isFocusable()) {
            categorySpinner.setFocusable(true);
        }
        // The category is cleared on both paths; the index may stay for onItemSelected.
        pendingCategory = "";
    }

    private void resetPagerState() {
        // Returns to photo mode: the panorama is hidden, the progress bar is hidden if shown, the
        // switch button is re-enabled and the pager is unlocked.
        setPanoramaLayoutVisibility(View.GONE);
        if (panoramaProgress.getVisibility() == View.VISIBLE) {
            setProgressBarVisibility(View.GONE);
        }
        // setPagerEnabled and setPagerVisibility change only panoramaSwitchButton, not the pager
        // itself.
        setPagerEnabled(true);
        photoPager.setLock(false);
    }

    private int currentPageIndex() {
        // Converts the pager position with adjustPageIndex and caches it in the field of the same
        // name.
        int currentIndex = adjustPageIndex(photoPager.getCurrentItem());
        if (currentPageIndex != currentIndex) {
            currentPageIndex = currentIndex;
        }
        return currentIndex;
    }

    private static void setPanoramaUrl(String url) {
        CarDetailTopTabFragment.panoramaUrl = url;
    }

    @Override
    public void onPrimaryAction() {
        // The three inquiry actions are passed straight on to the host activity.
        fvCvListener.onPrimaryAction();
    }

    @Override
    public void onTertiaryAction() {
        fvCvListener.onTertiaryAction();
    }

    @Override
    public void onSecondaryAction() {
        fvCvListener.onSecondaryAction();
    }

    private void bindCampaignBanner(View view) {
        campaignBanner = view.findViewById(R.id.detail_bottom_campaign_banner);
    }

    private void updateCampaignBanner(Usedcar4DetailDto dto) {
        // Both the detail flag and isInquiryDto(dto) must hold for the banner to show.
        if (ViewFlagFactory.getDetailFlags(requireContext()).isCampaignBannerEnabled() && isInquiryDto(dto)) {
            campaignBanner.setVisibility(View.VISIBLE);
        } else {
            campaignBanner.setVisibility(View.GONE);
        }
    }

    private void initComparisonSection(View view) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        comparisonConfig = CompareFlagsProvider.create(context);
        // When enabled, the comparison fragment goes into the top or bottom container. Bottom
        // placement also shrinks under_space to the small dimension.
        if (comparisonConfig.isEnabled()) {
            boolean isTop = comparisonConfig.isTopPlacement();
            int layoutId = isTop ? R.id.fragment_car_detail_comparison_top_layout : R.id.fragment_car_detail_comparison_bottom_layout;
            comparisonLayout = view.findViewById(layoutId);
            addFragment(layoutId, CarDetailComparisonTabFragment.newInstance(true), CarDetailComparisonTabFragment.TAG);
            if (!isTop) {
                ViewUtils.setLayoutHeight(view.findViewById(R.id.under_space), getResources().getDimensionPixelSize(R.dimen.detail_under_space_small));
            }
        }
    }

    @Override
    protected void onComparisonStateChanged(ComparisonUiState state) {
        // Acts only for top placement while the detail-see flag is set. Loading waits, Loaded
        // waits for the next layout, and any other state schedules the scroll straight away.
        if (comparisonConfig != null && comparisonConfig.isTopPlacement() && carDetailState.isCarListInDetailSeeButtonPressed) {
            if (state instanceof ComparisonUiState.Loading) {
                return;
            } else if (state instanceof ComparisonUiState.Loaded) {
                registerScrollWatch();
            } else {
                scheduleDetailSeeScroll();
            }
        }
    }

    private void updateScrollState() {
        if (comparisonConfig.isEnabled()) {
            // The bottom button is shown only while hasVisibleArea is false for the comparison
            // layout against the bottom button.
            setBottomButtonVisible(!ViewUtils.hasVisibleArea(comparisonLayout, getBottomButton()));
        }
    }

    @Override
    protected void onCarDetailLoaded(final Usedcar4DetailDto dto) {
        // detailDto is assigned only at the end, so this block runs for the first DTO alone. Later
        // calls only refresh the favorite state and replace detailDto.
        if (detailDto == null) {

            topViewHolder.bindDetail(dto);
            infoViewHolder.bindShop(dto);
            sectionViewHolder.bindNinteiArea(dto);
            addFvCvInquiry(dto);
            addMakerCertifiedInfo(dto);
            addMakerCertifiedWarranty(dto);
            addCouponFragment(dto);
            addMiddleInquiryField(dto, true);
            addBottomInquiryField(dto, true);

            bindPhotoSection(dto);
            bindDescription(dto);
            updateCampaignBanner(dto);

            // The banner height depends on the flag, the inquiry check and whether the banner was
            // closed.
            boolean showNova = ViewFlagFactory.getDetailFlags(requireContext()).isNovaBannerEnabled()
                    && isInquiryDto(dto)
                    && !isNovaBannerClosed();
            updateBannerHeights(showNova);

            // The adapter starts with the full photo list, and this fragment is passed as both
            // callback arguments.
            photoPagerAdapter = new PhotoPagerAdapter(requireContext(),
                    dto.getPhotoList(),
                    this,
                    this);
            // The ViewPager keeps three pages on each side of the current one in memory.
            photoPager.setOffscreenPageLimit(3);
            photoPager.setAdapter(photoPagerAdapter);

            // The spinner is built from the gallery model's categories, while the thumbnails start
            // from the full list to match the adapter.
            galleryModel = new GalleryModel(dto.getPhotoList());
            setupCategorySpinner(galleryModel);
            setupPhotoThumbnails(dto.getPhotoList());

            bindLoanDetails(dto);
            bindLoanOverview(dto);

            //電話ボタンを表示するかしないか
            updateTelLayout(dto);

            //比較セクションが上部配置でなければレイアウト完了後にスクロールを監視する
            if (!CompareFlagsProvider.create(requireContext()).isTopPlacement()) {
                registerScrollWatch();
            }
        }
        // Runs on every load; it depends on photoPagerAdapter, which the first load creates above.
        refreshFavoriteState();

        this.detailDto = dto;
    }

    private void addMakerCertifiedInfo(Usedcar4DetailDto dto) { // メーカー認定中古車情報
        MakerCertifiedCarInfoDto makerCertifiedCarInfoDto = dto.getMakerCertifiedCarInfoDto();
        // Added only when the DTO exists and hasMakerCertifiedCd() is true.
        if (isMakerCertified(makerCertifiedCarInfoDto)) {
            addFragment(R.id.detail_maker_certified_car_container,
                    MakerCertifiedCarInfoFragment.newInstance(makerCertifiedCarInfoDto), null);
        }
    }

    private boolean isMakerCertified(MakerCertifiedCarInfoDto makerCertifiedCarInfoDto) {
        return makerCertifiedCarInfoDto != null && makerCertifiedCarInfoDto.hasMakerCertifiedCd();
    }

    private void addMakerCertifiedWarranty(Usedcar4DetailDto dto) { // メーカー認定中古車保証
        MakerCertifiedCarInfoDto makerCertifiedCarInfoDto = dto.getMakerCertifiedCarInfoDto();
        // Added only when the DTO exists and isShowMakerCertifiedWarranty() is true.
        if (isMakerCertifiedWarrantyShown(makerCertifiedCarInfoDto)) {
            addFragment(R.id.detail_maker_certified_used_car_warranty,
                    MakerCertifiedUsedCarWarrantyFragment.newInstance(makerCertifiedCarInfoDto), null);
        }
    }

    private boolean isMakerCertifiedWarrantyShown(MakerCertifiedCarInfoDto makerCertifiedCarInfoDto) {
        return makerCertifiedCarInfoDto != null && makerCertifiedCarInfoDto.isShowMakerCertifiedWarranty();
    }

    private void bindPhotoSection(Usedcar4DetailDto dto) {
        // The Tokuhan or exterior flags show the panorama, hide and disable the switch button,
        // lock the pager and load the URL. Interior alone keeps photos with the switch button
        // usable. With no flag, both are hidden.
        if (dto.isPhoto360TokuhanFlg() || dto.isPhoto360ExteriorFlg()) {
            setPanoramaLayoutVisibility(View.VISIBLE);
            setPagerVisibility(View.GONE);
            setPagerEnabled(false);
            photoPager.setLock(true);
            loadPanoramaUrl(dto.getBukkenCd());
        } else if (dto.isPhoto360InteriorFlg()) {
            setPanoramaLayoutVisibility(View.GONE);
            setPagerVisibility(View.VISIBLE);
            setPagerEnabled(true);
            photoPager.setLock(false);
        } else {
            setPanoramaLayoutVisibility(View.GONE);
            setPagerVisibility(View.GONE);
        }
    }

    private void bindDescription(Usedcar4DetailDto dto) {
        // Shown first so that a blank description is the only case that hides the area.
        summaryAreaContainer.setVisibility(View.VISIBLE);

        String description = dto.getDescription();
        if (description == null || description.isBlank()) {
            summaryAreaContainer.setVisibility(View.GONE);
            return;
        }
        // String.replace is case-sensitive, so only this exact spelling becomes a line break.
        final String PATTERN = "<BR>";
        description = description.replace(PATTERN, "\n");
        summaryText.setText(description);
    }

    private void addCouponFragment(Usedcar4DetailDto dto) {
        // An empty coupon list adds no fragment.
        if (dto.getShopDetail().getCouponList().isEmpty()) return;

        addFragment(R.id.detail_cardetail_coupon_layout,
                CarDetailCouponFragment.newInstance(dto.getShopDetail().getCouponList()), CarDetailCouponFragment.TAG);
    }

    private void setupCategorySpinner(GalleryModel model) {
        List<SpinnerItem> items = new ArrayList<>();

        for (PhotoDto.PhotoCategory category : model.getCategoryList()) {
            items.add(new SpinnerItem(null, category.getName(), 0));
        }
        // With no categories, a single ALL item keeps the spinner from being empty.
        if (items.isEmpty()) {
            items.add(new SpinnerItem(null, PhotoDto.PhotoCategory.ALL.getName(), 0));
        }
        // The spinner is bound through the activity by its id, with ellipsis items, and this
        // fragment receives its selections.
        SpinnerUtils.bindEllipsisSpinner(requireActivity(),
                R.id.category_spinner,
                items,
                null,
                false)
            .setOnItemSelectedListener(this);
    }

    private void setupPhotoThumbnails(List<PhotoDto> photoList) {
        LinearLayoutManager thumbnailLayoutManager = new LinearLayoutManager(getContext());
        thumbnailLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailList.setLayoutManager(thumbnailLayoutManager);

        thumbnailAdapter = new ThumbnailStripAdapter(getContext(),
                photoList,
                this);
        thumbnailList.setAdapter(thumbnailAdapter);
        // On every intercept check, ViewUtils is asked to stop enclosing views from intercepting.
        // Returning false lets the strip itself go on handling the touch.
        thumbnailList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                ViewUtils.requestDisallowInterceptForViewPager(recyclerView);
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    private void bindLoanDetails(Usedcar4DetailDto dto) {
        // Without loan data the overview fragment keeps its default. Otherwise it shows the loan
        // in the layout chosen by getLoanDisplayType2.
        if(dto.getLoan()==null) return;

        // ローン表示レイアウト切り替え
        getLoanOverviewFragment().showLoan(dto.getLoan(), getLoanDisplayType2(dto));
    }

    private void updateFavoriteButton() {
        //同期待ちの場合はローカルのお気に入り件数を使う
        int count = ApiErrorHelper.isFavoriteSyncPending(getContext())
                ? LoginManager.getInstance().getFavoriteManager().getCount()
                : historyStore.count();

        // Reached through refreshFavoriteState, which onCarDetailLoaded first calls after it
        // creates photoPagerAdapter.
        photoPagerAdapter.updateFavoriteCount(getContext(), count, !isCampaignEnabled());
    }

    private void saveRecentHistory() {
        // Passes the current detailDto to the adapter's bindShopDetail.
        photoPagerAdapter.bindShopDetail(detailDto, getContext());
    }

    @Override
    public void onDialogCancelled(String dialogTag, Bundle resultInfo) {
    }

    @Override
    public void onDialogButtonClicked(String dialogTag, Bundle resultInfo, int buttonId) {
        // Any button on the panorama error dialog returns to photos: the panorama is hidden, the
        // thumbnails are resynced to the current page, and the switch button is shown and enabled
        // with the pager unlocked.
        if (ERR_DIALOG_TAG.equals(dialogTag)) {
            setPanoramaLayoutVisibility(View.GONE);
            onThumbnailSelected(photoPager.getCurrentItem());
            setPagerVisibility(View.VISIBLE);
            setPagerEnabled(true);
            photoPager.setLock(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state but idle counts as user scrolling. The value is read in onThumbnailSelected.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            isUserScrolling = false;
            return;
        }
        isUserScrolling = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pager swipes and thumbnail taps share the same handling.
        onThumbnailSelected(position);
    }

    @Override
    public void onThumbnailSelected(int selectedPosition) {
        // Null until setupPhotoThumbnails sets the layout manager; nothing is synced before then.
        LinearLayoutManager layoutManager = (LinearLayoutManager) thumbnailList.getLayoutManager();
        if (null == layoutManager) {
            return;
        }

        // Speed is 100/densityDpi ms per pixel: at 400 dpi that is 0.25 ms per pixel. Horizontal
        // snap -1 equals SNAP_TO_START, so the target item lines up with the strip's start.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return -1;
            }
        };

        // A new controller is built for each selection from both adapters, the selected position
        // and any pending gallery index.
        pageNavigator = new PagerPositionController(
                photoPagerAdapter,
                thumbnailAdapter,
                selectedPosition,
                pendingPageIndex
        );
        pageNavigator.onPageSelectionChanged(isUserScrolling);

        // A ready page gets full per-page handling; otherwise the first-load path restores the
        // positions.
        if (pageNavigator.isPageReady()) {
            applyPhotoPage(pageNavigator.getCurrentPage());
        } else {
            handleFirstPageLoad(pageNavigator.getCurrentPage(), layoutManager, smoothScroller);
        }

        // Both paths end by recording the target page, clearing the scroll guard, returning to
        // photo mode and clearing the user-selected mark.
        currentPageIndex = pageNavigator.getTargetPage();
        isPageScrollHandled = false;
        resetPagerState();
        pageNavigator.setUserSelected(false);
    }

    private void applyPhotoPage(int currentPage) {
        thumbnailList.refreshDrawableState();
        // Analytics for the page is sent before the pager scrolls from currentPageIndex to the new
        // page.
        pageNavigator.sendCurrentPageEvents(getApplicationOrNull());

        //ページを状態に応じてスクロールする
        pageNavigator.scrollPager(photoPager, currentPage, currentPageIndex);

        //お気に入り状態を更新
        refreshFavoriteState();
        setPanoramaUrl(pageNavigator.getPageLabel());

        //最後のページの場合はサムネイルの選択位置を合わせる
        if (photoPagerAdapter.getCount() - 1 == currentPage) {
            // Thumbnail index = page − added pages. Example: 25 pages with 2 added, last page 24,
            // so thumbnail 22 is selected.
            thumbnailAdapter.setSelectedIndex(currentPage - photoPagerAdapter.getAddedCount());
        }

        // History is passed on only when a DTO is loaded and it is not an inquiry type.
        if (detailDto != null && !detailDto.isInquiryType()) {
            saveRecentHistory();
        }
    }

    private void handleFirstPageLoad(int currentPage, LinearLayoutManager layoutManager, RecyclerView.SmoothScroller smoothScroller) {
        // Sends the pictures event and restores the strip and pager positions, smooth-scrolling
        // with the scroller built in onThumbnailSelected.
        if (!isPageScrollHandled) {
            isPageScrollHandled = true;
            pageNavigator.sendPicturesEvent(getApplicationOrNull());

            //サムネイル選択位置を設定
            pageNavigator.restorePosition(thumbnailList, layoutManager, photoPager, currentPage, smoothScroller);

            if (photoPagerAdapter.getCount() - 1 == currentPage) {
                thumbnailAdapter.setSelectedIndex(currentPage - photoPagerAdapter.getAddedCount());
            }

            // When a gallery index was pending, the favorite state and history are also refreshed,
            // as applyPhotoPage does.
            if (pendingPageIndex != -1) {
                refreshFavoriteState();
                if (detailDto != null && !detailDto.isInquiryType()) {
                    saveRecentHistory();
                }
            }
        }
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);

        // トップのアクションエリア
        trackAreaShown(inquiryRootLayout, AnalyticsTracker::sendCarDetailTopTabTopActionAreaShown);
        // ミドルエリア
        trackAreaShown(middleInquiryField, AnalyticsTracker::sendCarDetailTopTabMiddleActionAreaShown);
        // ボトムエリア
        trackAreaShown(bottomInquiryField, AnalyticsTracker::sendCarDetailTopTabBottomActionAreaShown);

        //車両状態セクションが表示状態
        trackAreaShown(stateLayout, AnalyticsTracker::sendCarDetailTopTabStateSectionShown);

        //基本スペックセクションが表示状態
        trackAreaShown(basicSpecLayout, AnalyticsTracker::sendCarDetailTopTabBasicSpecSectionShown);

        //装備・オプションセクションが表示状態
        trackAreaShown(equipLayout, AnalyticsTracker::sendCarDetailTopTabEquipSectionShown);

        //取り扱い店舗セクションが表示状態
        trackAreaShown(shopLayout, AnalyticsTracker::sendCarDetailTopTabShopSectionShown);

        // Comparison impressions are tracked by placement, and the FvCv view event is sent at most
        // once.
        reportComparisonImpression(comparisonLayout);
        reportFvCvSectionOnce();

        // サマリーエリア
        reportSummaryArea();

        // ボトムエリア・バナー
        trackBannerShown(campaignBanner, AnalyticsTracker::sendDetailBottomBannerShown);

        // 再訪問バナー
        boolean isScrollDown = (scrollY > oldScrollY);
        boolean isScrollUp = (scrollY < oldScrollY);

        FragmentActivity activity = requireActivity();
        // The revisit banner exists only on CarDetailActivity.
        if (activity instanceof CarDetailActivity) {
            boolean isStateTabBeforeAppear = isStateTabBelowScrollTop();
            boolean isStateTabAppear = isStateTabBelowScrollTop();
            boolean isRevisited = isScrollUp && isStateTabBeforeAppear;
            // The banner is updated whenever the state tab is not below the visible area, or when
            // scrolling up while it is below.
            if (!isStateTabAppear || isRevisited) {
                ((CarDetailActivity) activity).updateRevisitBanner(isScrollDown, isRevisited);
            }
        }

        // Runs last, after all impressions, to set the bottom button's visibility.
        updateScrollState();
    }

    private void reportFvCvSectionOnce() {

        if (!isFvCvSectionPending) {
            return;
        }

        // 表示領域の判定
        Objects.requireNonNull(scrollView);
        // Both the FvCv container and the bottom button are looked up on the activity. The event
        // fires once the section is in the scroll view and not covered by the button.
        if (ViewUtils.isInScrollAndNotCovered(scrollView, requireActivity().findViewById(R.id.fragment_car_detail_fv_inquiry), requireActivity().findViewById(R.id.detail_bottom_button))) {
            AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(getApplicationOrNull());
            analyticsTracker.sendCarDetailFvCvSectionView();
            isFvCvSectionPending = false;
        }
    }

    private void reportComparisonImpression(View view) {

        if (!comparisonConfig.isEnabled()) {
            return;
        }

        // 表示領域の判定
        if (!comparisonConfig.isTopPlacement()) {
            // Bottom placement reports the BelowDealer event and top placement the BelowSpec
            // event.
            trackAreaShown(view, AnalyticsTracker::sendCarDetailComparisonImpBelowDealer);
        } else  {
            trackAreaShown(view, AnalyticsTracker::sendCarDetailComparisonImpBelowSpec);
        }
    }

    private void reportSummaryArea() {
        // Uses trackBannerShown, unlike the sections, which use trackAreaShown.
        trackBannerShown(summaryAreaContainer, analytics -> analytics.sendCarDetailTopTabSummaryAreaComment());
    }

    private void bindSummaryArea(View view) {
        summaryAreaContainer = view.findViewById(R.id.detail_summary_area_under_loan);
        // The text view is looked up inside the summary container, not the whole view.
        summaryText = summaryAreaContainer.findViewById(R.id.summary_area_text);
    }

    private void sendMoveFavoriteTap() {
        // The label comes from the current pageNavigator.
        String label = pageNavigator.getPageLabel();
        AnalyticsTracker analytics = AnalyticsTracker.getInstance(getApplicationOrNull());
        analytics.sendCarDetailMoveFavoriteButtonTap(label);
    }

    private void sendInquiryImageTap() {
        String label = pageNavigator.getPageLabel();
        AnalyticsTracker analytics = AnalyticsTracker.getInstance(getApplicationOrNull());
        analytics.sendCarDetailInquiryImageViewTap(label);
    }

    @Override
    public void onNextPhoto(int position) {
        // arrowScroll moves one page in the given direction; the position argument is not used.
        photoPager.arrowScroll(View.FOCUS_RIGHT);
    }

    @Override
    public void onPreviousPhoto(int position) {
        photoPager.arrowScroll(View.FOCUS_LEFT);
    }

    @Override
    public void onShowLoanDetail() {
        // Scrolls to the loan payment reference and logs the tap.
        scrollToView(requireView().findViewById(R.id.new_detail_cardetail_loan_payment_reference));
        AnalyticsTracker analytics = AnalyticsTracker.getInstance(getApplicationOrNull());
        analytics.sendCarDetailShowLoanDetailButtonTap();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == null) {
            return;
        }

        // While the spinner is not focusable, a selection event only makes it focusable and leaves
        // the photos as they are. This consumes the event Spinner sends when first laid out, if it
        // starts non-focusable.
        if (!parent.isFocusable()) {
            parent.setFocusable(true);
        } else {
            String selectedCategoryStr = categorySpinner.getSelectedItem().toString();
            PhotoDto.PhotoCategory selectCategory = PhotoDto.PhotoCategory.valueByName(selectedCategoryStr);
            // The photos are filtered by the selected category's name, and the thumbnails, adapter
            // and pager are reset to the filtered list.
            List<PhotoDto> newPhotoList = galleryModel.getPhotoList(selectCategory);

            thumbnailAdapter.setItems(newPhotoList);
            photoPagerAdapter.setPhotos(newPhotoList);
            photoPagerAdapter.notifyDataSetChanged();
            // After a gallery return with another category, the pending page is applied and both
            // pending flags are cleared. A plain user choice starts at page 0.
            if (categoryMismatch) {
                scrollToCategoryPosition(newPhotoList.size());
                thumbnailList.refreshDrawableState();
                photoPager.setCurrentItem(pendingPageIndex);
                pendingPageIndex = -1;
                categoryMismatch = false;
            } else {
                thumbnailList.scrollToPosition(0);
                thumbnailAdapter.setSelectedIndex(0);
                photoPager.setCurrentItem(0);
            }

            resetPagerState();

            AnalyticsTracker analytics = AnalyticsTracker.getInstance(getApplicationOrNull());
            analytics.sendCarDetailPhotoCategory(parent.getSelectedItem().toString());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The ids come from pager page buttons and the page image.
        if (id == R.id.tel_button_favorite) {
            callShopFromFavorite();
        } else if (id == R.id.item_action_button_favorite) {
            sendInquiryImageTap();
            openInquiry();
        } else if (id == R.id.item_favorite_button) {
            // Set before addFavorite so that onInquiryComplete can send the add event with the
            // page label.
            isAddFavoritePending = true;
            addFavorite();
        } else if (id == R.id.item_move_favorite_button) {
            sendMoveFavoriteTap();
            TabButtonFragment tabButtonFragment = getTabButtonFragment();
            if (tabButtonFragment != null) {
                tabButtonFragment.openFavoriteTab(false);
            }
        } else if (id == R.id.view_pager_image) {
            // The adjusted index and the selected category go to the gallery. Its result returns
            // through categoryResultLauncher to onCategoryResult.
            int index = currentPageIndex();
            NavigationIntents.launchGallery(
                categoryResultLauncher,
                getContext(),
                carDetailState.car4ListDto,
                detailDto,
                galleryModel,
                index,
                categorySpinner.getSelectedItem().toString(),
                isCampaignEnabled());
        }
    }

    private void callShopFromFavorite() {
        callShop(8);
    }

    @Override
    public void onViewBound(View view) {
        // middleInquiryField is set only here, so scroll tracking skips it until this callback
        // runs.
        middleInquiryField = view.findViewById(R.id.detail_inquiry_middle_field);
    }

    private void bindLoanOverview(Usedcar4DetailDto dto) {
        CarDetailLoanOverviewFragment f = getLoanOverviewFragment();
        // Relies on the fragment that addLoanOverviewFragment added under its TAG.
        f.updateInquiryButton(dto);
    }

    private CarDetailLoanOverviewFragment getLoanOverviewFragment() {
        return (CarDetailLoanOverviewFragment) findFragmentByTag(CarDetailLoanOverviewFragment.TAG);
    }

    private void setupPanoramaWebView() {
        // The panorama page runs with JavaScript, DOM storage, file access, wide viewport and
        // overview mode. Long clicks are consumed and disabled.
        panoramaWebView.requestFocus();
        panoramaWebView.getSettings().setJavaScriptEnabled(true);
        panoramaWebView.getSettings().setLoadWithOverviewMode(true);
        panoramaWebView.getSettings().setUseWideViewPort(true);
        panoramaWebView.getSettings().setAllowFileAccess(true);
        panoramaWebView.getSettings().setDomStorageEnabled(true);
        panoramaWebView.setOnLongClickListener(v -> true);
        panoramaWebView.setLongClickable(false);

        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // An error on this load hides the panorama and resyncs the thumbnails. Otherwise
                // the page is revealed only if the panorama layout is still visible, and is
                // stopped if not.
                setProgressBarVisibility(View.GONE);
                if (panoramaError) {
                    // 360画像非表示
                    setPanoramaLayoutVisibility(View.GONE);
                    // 表示位置に合わせてサムネイルスクロール
                    onThumbnailSelected(photoPager.getCurrentItem());
                    isPanoramaLoaded = false;
                } else {
                    if (isPanoramaVisible()) {
                        // switchToPanorama made the WebView INVISIBLE while loading; it is
                        // revealed here.
                        panoramaWebView.setVisibility(View.VISIBLE);

                        // 360画像表示
                        setPanoramaLayoutVisibility(View.VISIBLE);
                        thumbnailAdapter.clearSelection();
                        setPagerEnabled(false);
                        photoPager.setLock(true);
                        // 撮影位置表示
                        setPanoramaCaption(detailDto.isPhoto360TokuhanFlg(), detailDto.isPhoto360ExteriorFlg(), detailDto.isPhoto360InteriorFlg());

                        // 表示済に変更し次回のリロードをさせないようにする
                        panoramaRequested = false;
                        isPanoramaLoaded = true;
                    } else {
                        panoramaWebView.stopLoading();
                    }
                    // The switch button becomes visible on both non-error paths.
                    setPagerVisibility(View.VISIBLE);
                }

                panoramaError = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // If the user has left the panorama before loading starts, the spinner is hidden
                // and loading is stopped.
                if (isPanoramaVisible()) {
                    setProgressBarVisibility(View.VISIBLE);
                    thumbnailAdapter.clearSelection();
                } else {
                    setProgressBarVisibility(View.GONE);
                    panoramaWebView.stopLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // パノラマURLホストからのエラーのみ対応
                if (isPanoramaHost(request.getUrl().getHost())) {
                    // Fallback runs before the flag is set; onPageFinished later reads the flag.
                    showPanoramaOrError();
                    panoramaError = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // パノラマURLホストからのエラーのみ対応
                if (!isPanoramaHost(request.getUrl().getHost())) {
                    return;
                }
                // A 404 on the automatic first load hides the switch button; after a manual switch
                // it shows the error dialog. Other statuses go through showPanoramaOrError.
                if (errorResponse.getStatusCode() == 404) {
                    // 360画像なし
                    if (panoramaRequested) {
                        setPagerVisibility(View.GONE);
                    } else {
                        // 接続エラーダイアログ表示
                        showPanoramaErrorDialog();
                    }
                } else {
                    showPanoramaOrError();
                }

                // Every HTTP error from the panorama host marks the load as failed.
                panoramaError = true;
            }

        };

        panoramaWebView.setWebViewClient(client);
    }

    private boolean isPanoramaHost(String host) {
        // The host comes from the same string resource that loadPanoramaUrl formats with the
        // bukkenCd. If it cannot be parsed as a URL, the host is compared with an empty string.
        String panoramaBackplaneHost = getString(R.string.all_around_image);
        URL backplaneUrl = null;
        try {
            backplaneUrl = new URL(panoramaBackplaneHost);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // TextUtils.equals is false for a null host compared with a non-null string, so requests
        // without a host never match.
        return TextUtils.equals(host, backplaneUrl != null ? backplaneUrl.getHost() : "");
    }

    private void loadPanoramaUrl(String bukkenCd) {
        // The bukkenCd is filled into the resource's format arguments.
        panoramaWebView.loadUrl(getString(R.string.all_around_image, bukkenCd));
    }

    private boolean isPanoramaVisible() {
        // Panorama mode is judged by the layout's visibility; the WebView callbacks and
        // switchToPanorama check it.
        return panoramaLayout.getVisibility() == View.VISIBLE;
    }

    private void setPagerVisibility(int visibility) {
        panoramaSwitchButton.setVisibility(visibility);
    }

    private void setPagerEnabled(boolean enabled) {
        panoramaSwitchButton.setEnabled(enabled);
    }

    private void setProgressBarVisibility(int visibility) {
        panoramaProgress.setVisibility(visibility);
    }

    private void setPanoramaLayoutVisibility(int visibility) {
        panoramaLayout.setVisibility(visibility);
    }

    /**
     * The Tokuhan flag alone selects the exterior-and-interior caption. Otherwise the exterior and
     * interior flags choose the caption, and with neither set it is empty.
     */
    private void setPanoramaCaption(boolean isShowTokuhan, boolean isShowExterior, boolean isShowInterior) {
        String caption = "";
        if (isShowTokuhan) {
            caption = getString(R.string.label_detail_panorama_web_view_caption_exterior_and_interior);
        } else {
            if (isShowExterior && isShowInterior) {
                // 外装・内装
                caption = getString(R.string.label_detail_panorama_web_view_caption_exterior_and_interior);
            } else if (isShowExterior) {
                // 外装のみ
                caption = getString(R.string.label_detail_panorama_web_view_caption_exterior);
            } else if (isShowInterior) {
                // 内装のみ
                caption = getString(R.string.label_detail_panorama_web_view_caption_interior);
            }
        }
        panoramaCaption.setText(caption);
    }

    private void switchToPanorama() {
        // Does nothing when the panorama is already visible, and reloads only if no load has
        // succeeded yet. panoramaRequested is set false so that errors on this load show the
        // dialog.
        if (!isPanoramaVisible()) {
            setPanoramaLayoutVisibility(View.VISIBLE);
            thumbnailAdapter.clearSelection();
            setPagerEnabled(false);
            photoPager.setLock(true);
            if (!isPanoramaLoaded) {
                panoramaWebView.setVisibility(View.INVISIBLE);
                panoramaRequested = false;
                setProgressBarVisibility(View.VISIBLE);
                loadPanoramaUrl(detailDto.getBukkenCd());
            }
        }
    }

    private void showPanoramaOrError() {
        // On the automatic first load, a Tokuhan car hides the switch button; other cars get it
        // back enabled with the pager unlocked. After a manual switch, the dialog is shown
        // instead.
        if (panoramaRequested) {
            if (detailDto.isPhoto360TokuhanFlg()) {
                setPagerVisibility(View.GONE);
            } else {
                setPagerVisibility(View.VISIBLE);
                setPagerEnabled(true);
                photoPager.setLock(false);
            }
        } else {
            // 接続エラーダイアログ表示
            showPanoramaErrorDialog();
        }
    }

    private void showPanoramaErrorDialog() {
        // Shown only when nothing is found under ERR_DIALOG_TAG, and the progress bar is hidden
        // first.
        if (findFragmentByTag(ERR_DIALOG_TAG) == null) {
            setProgressBarVisibility(View.GONE);

            DialogFragment errDialog = AlertDialogHelper.createNetworkErrorDialog();
            // The tag then identifies this dialog's buttons in onDialogButtonClicked.
            AlertDialogHelper.setReferParentFragment(errDialog);
            errDialog.show(getChildFragmentManager(), ERR_DIALOG_TAG);
        }
    }

    private void registerScrollWatch() {
        if (scrollView == null) return;
        // Waits for the next global layout and then checks the detail-see flag once.
        ViewUtils.runOnceOnGlobalLayout(scrollView, this::resumeDetailSeeScroll);
    }

    private void resumeDetailSeeScroll() {
        if (carDetailState.isCarListInDetailSeeButtonPressed) {
            scheduleDetailSeeScroll();
        }
    }

    private void scheduleDetailSeeScroll() {
        // Posting to the root view lets the scroll run after the current layout pass. A detached
        // fragment or a missing view skips it.
        if (!isAdded()) return;
        View root = getView();
        if (root == null) return;
        root.post(this::scrollToLoanPaymentReference);
    }

    private void scrollToLoanPaymentReference() {
        // Checked again because the fragment or the flag may change between post and run.
        if (!isAdded() || !carDetailState.isCarListInDetailSeeButtonPressed) return;
        View root = getView();

        if (root == null) return;
        scrollToView(root.findViewById(R.id.new_detail_cardetail_loan_payment_reference));
        // Cleared after scrolling, so the jump happens once per button press.
        carDetailState.isCarListInDetailSeeButtonPressed = false;
    }

    /**
     * Returns false when either view is missing.
     */
    private boolean isStateTabBelowScrollTop() {
        if (scrollView != null && topOfStateTab != null) {
            int[] scroll = new int[2];
            scrollView.getLocationInWindow(scroll);
            int[] local = new int[2];
            topOfStateTab.getLocationInWindow(local);

            // True when the state tab's top lies below the scroll view's bottom, both in window
            // coordinates.
            int itemTopY      = local[1];
            int scrollBottomY = scroll[1] + scrollView.getHeight();
            // Example: scroll view at window y 200 with height 1000 gives bottom 1200; a tab top
            // at 1300 returns true, and 1100 returns false.
            if (itemTopY > scrollBottomY) {
                return true;
            }
        }
        return false;
    }

}
