/*
 * Drives the app's top screen: it binds the layout, wires every click and scroll listener, and
 * chains data loads so each result triggers the next step. On resume it refreshes banners and
 * login state, then asks for the total listing count and reloads favorites. The favorites callback
 * requests saved search conditions, and those callbacks show the search history and decide whether
 * to refetch the recommendation list for the selected area. Shared fields such as lastRefreshTime,
 * recommendPending and cassetteFetched connect these callbacks, and onStop cancels the requests
 * that onStart and onResume started. Impression reporting hangs off layout and scroll events,
 * using flags that stop repeat sends.
 */
package net.obleza.cssroid.activity.top;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.BundleCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import app.announcement.AnnouncementCheck;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import campaign.CampaignFlag;
import campaign.PurchaseLeadBannerPattern;
import photo.feedback.FeedbackCallback;
import app.carlist4.NotificationPresenter;
import app.recommend.RecommendStateFactory;
import app.api.request.ApiRequestFactory;
import app.api.request.FavoriteListLoader;
import app.storage.HistorySearchDao;
import app.api.core.SingleRequestTask;
import app.api.params.ToastUtil;

import com.google.android.material.tabs.TabLayout;

import topui.BannerCarouselAdapter;
import topui.StringListAdapter;
import topui.TopRecommendBrandPagerAdapter;
import topui.TopRecommendPagerAdapter;

import viewmode.ViewFlagFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.State;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.campaign.CampaignWebViewActivity;
import net.obleza.cssroid.activity.condition.BodyTypeIconActivity;
import net.obleza.cssroid.activity.condition.MakerIconActivity;
import net.obleza.cssroid.activity.condition.MultiConditionActivity;
import net.obleza.cssroid.activity.shopnavi.ShopSearchActivity;
import net.obleza.cssroid.dto.AreaDto;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.NewArrivalListHeaderDto;
import net.obleza.cssroid.dto.SpinnerItem;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.fragment.dialog.ListSelectDialogFragment;
import net.obleza.cssroid.fragment.top.TopArticleContentsFragment;
import net.obleza.cssroid.fragment.top.TopFavoriteCarouselFragment;
import net.obleza.cssroid.fragment.top.TopRecommendAreaHalfModalFragment;
import net.obleza.cssroid.fragment.top.TopRecommendListFragment;
import net.obleza.cssroid.managers.CallbackRegistry;
import net.obleza.cssroid.managers.DeepLinkManager;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.TopRecommendLastSearchConditionView;
import net.obleza.cssroid.util.AdjustTracker;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.AppStartupUtils;
import net.obleza.cssroid.util.CampaignUtils;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.KeyboardVisibilityHelper;
import net.obleza.cssroid.util.ListCountReporter;
import net.obleza.cssroid.util.ListUtils;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.NewArrivalPrefs;
import net.obleza.cssroid.util.PermissionUtils;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.ScreenSize;
import net.obleza.cssroid.util.SpinnerUtils;
import net.obleza.cssroid.util.ViewUtils;

import calvizo.sds.util.NotificationUtil;

/**
 * The activity is its own listener for clicks, editor actions, dialogs, favorite loading,
 * filter-condition loading and several fragment callbacks, so many public methods below are entry
 * points called by views, fragments and loaders rather than by this class.
 */
public class TopRecommendActivity
        extends BaseTopActivity
        implements
        FeedbackCallback,
        View.OnClickListener,
        AlertDialogFragment.AlertDialogResultListener,
        TextView.OnEditorActionListener,
        FavoriteListLoader.FavoriteListCallback,
        View.OnLongClickListener, BaseFragmentActivity.FilterConditionListErrorCallback,
        ListSelectDialogFragment.SelectionListener,
        AdapterView.OnItemClickListener,
        KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener,
        TopFavoriteCarouselFragment.CarouselListener,
        TopRecommendAreaHalfModalFragment.AreaSelectListener,
        TopRecommendListFragment.RecommendListListener,
        BannerCarouselAdapter.OnItemClickListener {

    private ScrollView topScrollView;
    private LinearLayout notificationLayout;
    private ImageView appCampaignBanner;
    /**
     * Stays null unless the secondary top-recommend flag is set in bindViews, which is why the
     * carousel-related code checks it for null first.
     */
    ViewPager2 bannerCarousel;
    BannerCarouselAdapter bannerAdapter;

    LinearLayout bannerIndicatorLayout;
    private FrameLayout bannerContainer;
    /**
     * Set only in onNewIntent from an obleza URI's vos query parameter, and sent with the
     * top-screen analytics on each resume.
     */
    private String vosCode;

    private Button makerButton;
    private Button carTypeButton;
    private Button multiConditionButton;

    private LinearLayout loginButton;
    private ImageButton menuButton;

    private LinearLayout brandSearchLayout;
    private LinearLayout searchSetLayout;
    private TabLayout recommendSearchTabs;
    private ViewPager2 recommendSearchPager;

    private TabLayout searchTabs;
    private ViewPager2 searchPager;
    private AutoCompleteTextView freeWordEditText;
    private Button freeWordSearchButton;
    private Spinner priceSpinner;
    private Spinner prefSpinner;
    private RelativeLayout shopNaviSearch;
    private TextView photoSearchButton;
    private LinearLayout freeWordSearchLayout;
    private FragmentContainerView favoriteContainer;
    private LinearLayout historyLayout;
    private FrameLayout historyItemsContainer;
    private TopRecommendLastSearchConditionView lastSearchConditionView;
    private TextView viewMoreHistory;
    private TextView warrantyHelpText;
    private LinearLayout newsCellLayout;
    private LinearLayout campaignCellLayout;
    private ImageView csPlusBanner;
    private boolean campaignEntryShown = false;
    private boolean campaignBannerShown = false;
    private TextView termsRow;
    private TextView privacyRow;
    private TextView inquiryRow;
    private TextView improveRow;
    private TextView licenseRow;
    private TextView versionRow;
    private TextView withdrawalRow;
    private View withdrawalRowDivider;
    private TextView postingCountText;
    private TopFavoriteCarouselFragment favoriteCarouselFragment;

    /**
     * Holds the conditions last passed to showLastSearchHistory; an empty result is replaced by a
     * one-element list holding a blank FilterConditionDto.
     */
    private List<FilterConditionDto> lastSearchConditions;
    /**
     * Runnables registered from outside through addScrollListener; each one runs on every scroll
     * change of the top ScrollView, after the impression checks.
     */
    private final List<Runnable> scrollListeners = new ArrayList<>();
    /**
     * Set on the first ACTION_DOWN and cleared in onNewIntent; once true it stops the deep-link
     * auto-scroll so it cannot override a user's own scrolling.
     */
    private boolean touchStarted = false;
    /**
     * Raised when the free-word field takes focus and cleared after the next keyboard-visible
     * event, so the suggestion drop-down opens at most once per focus request.
     */
    private boolean showDropDownPending;

    private TopRecommendListFragment recommendListFragment;
    private TopRecommendAreaHalfModalFragment areaHalfModalFragment = null;
    private AreaDto selectedArea;
    /**
     * Time of the last successful recommendation load, or 0 to force a reload; isRefreshNeeded
     * compares it with REFRESH_INTERVAL_MS, which is 30 × 60 × 1000 = 1,800,000 ms.
     */
    private long lastRefreshTime = 0;
    private static final long REFRESH_INTERVAL_MS = 30 * 60 * 1000L;
    /**
     * True after an error or cancel path has called requestRecommendRefresh; while true,
     * fetchCassetteIfNeeded skips the area refresh. loadFavorites resets it at the start of every
     * load cycle.
     */
    private boolean recommendPending = false;
    private boolean cassetteFetched;  // 一度でもカセットを取得したか
    private boolean recommendTabsEnabled = false; // おすすめタブ表示トリガー
    private boolean searchTabsEnabled = false; // 検索タブ表示トリガー
    private TopRecommendBrandPagerAdapter recommendSearchTabMediator;

    private final List<ImageView> indicatorViews = new ArrayList<>();
    private final Handler carouselHandler = new Handler(Looper.getMainLooper());
    private static final long CAROUSEL_INTERVAL_MS = 6000L;
    private boolean carouselShownReported = false;  // 起動中に1度だけレポートする
    private boolean csPlusShownReported = false;  // 起動中に1度だけレポートする

    private SingleRequestTask<String[]> suggestionsRequest;
    private FavoriteListLoader favoriteSyncTask;
    private SingleRequestTask<String> stringRequest;
    private SingleRequestTask<List<NewArrivalListHeaderDto>> newArrivalHeaderRequest;
    private SingleRequestTask<UsedcarListDto> usedcarListRequest;

    private net.obleza.cssroid.activity.top.TopBannerController topHelper;

    /**
     * Null until the listing-count request succeeds; updatePostingCount shows a placeholder string
     * while it is null.
     */
    private Integer resultsCount;

    /**
     * Registered with the login history manager in onResume and removed in onStop, so these
     * callbacks only run while the activity is between those two points.
     */
    private final CallbackRegistry.Callback loginStateListener = new CallbackRegistry.Callback() {
        @Override
        public void onResumed() {
            // Rebuilds every login-dependent part: history from the local store, a forced
            // recommendation refresh through the cleared timestamp, favorites, the login button
            // and the withdrawal row.
            loadLastSearchHistory();
            clearRefreshTime();
            loadFavorites();
            updateLoginButton(loginButton);
            updateWithdrawalRowVisibility();
        }

        @Override
        public void onPaused() {
            clearRefreshTime();
            loadFavorites();
        }
    };

    /**
     * Gives the banner pager an endless loop. The jumps expect the adapter's first and last pages
     * to be copies of the last and first real banners, so real banner i sits at pager position i +
     * 1.
     */
    private class CarouselPageChangeCallback extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // Waiting for SCROLL_STATE_IDLE lets the swipe animation finish before the unanimated
            // jump. With pageCount 4, settling on 0 jumps to 2, and settling on 3 jumps to 1.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                int current = bannerCarousel.getCurrentItem();
                int pageCount = bannerAdapter.getItemCount();

                if (current == 0) {
                    bannerCarousel.setCurrentItem(
                            pageCount - 2,
                            false
                    );
                } else if (current == pageCount - 1) {
                    bannerCarousel.setCurrentItem(
                            1,
                            false
                    );
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Maps a pager position to an indicator index. With two source banners, position 0
            // gives -1 and wraps to 1, position 3 gives 2 and wraps to 0, and positions 1 and 2
            // give 0 and 1.
            int realIndex = position - 1;

            if (realIndex < 0) {
                realIndex = bannerAdapter.getSourceCount() - 1;
            } else if (realIndex >= bannerAdapter.getSourceCount()) {
                realIndex = 0;
            }

            updateIndicatorSelection(realIndex);
            // Any page change, including a manual swipe, restarts the 6000 ms timer, so
            // auto-scroll waits a full interval after the user's last move.
            carouselHandler.removeCallbacks(carouselAutoScroll);
            carouselHandler.postDelayed(carouselAutoScroll, CAROUSEL_INTERVAL_MS);
        }
    }

    /**
     * Moves one page forward and reschedules itself, so it keeps running until carouselHandler's
     * callbacks are removed in onStop or before a restart. It animates only while the pager is on
     * screen, so off-screen steps happen instantly.
     */
    private final Runnable carouselAutoScroll = new Runnable() {
        @Override
        public void run() {
            int nextItem = bannerCarousel.getCurrentItem() + 1;

            boolean animate = bannerCarousel.isShown();
            bannerCarousel.setCurrentItem(nextItem, animate);

            carouselHandler.postDelayed(this, CAROUSEL_INTERVAL_MS);
        }
    };

    private void setupBannerCarousel() {
        bannerCarousel = findViewById(R.id.top_banner_carousel);

        List<Integer> banners = Arrays.asList(
                R.drawable.nova_campaign_banner_for_carousel,
                R.drawable.top_app_campaign_banner
        );

        bannerAdapter = new BannerCarouselAdapter(banners);
        bannerAdapter.setOnItemClickListener(this);
        bannerCarousel.setAdapter(bannerAdapter);

        // Starts on position 1, the first real banner, so the user can swipe backwards to the
        // wrap-around copy straight away.
        bannerCarousel.setCurrentItem(1, false);
        createBannerIndicators(bannerAdapter.getSourceCount());
        bannerCarousel.registerOnPageChangeCallback(new CarouselPageChangeCallback());
    }

    /**
     * Draws one 6 dp dot with 3 dp margins on each side for every source banner, with the first
     * dot selected to match the starting page. It also posts the first auto-scroll step.
     */
    private void createBannerIndicators(int count) {
        bannerIndicatorLayout = findViewById(R.id.top_banner_carousel_indicator_layout);
        bannerIndicatorLayout.removeAllViews();

        // Each dot is added to both the layout and indicatorViews, and updateIndicatorSelection
        // later addresses the dots by the same index.
        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewUtils.dpToPx(this, 6), ViewUtils.dpToPx(this, 6));
            int margin = ViewUtils.dpToPx(this, 3);
            params.setMargins(margin, 0, margin, 0);
            indicator.setLayoutParams(params);

            if (i == 0) {
                indicator.setImageResource(R.drawable.shape_carousel_indicater_selected);
            } else {
                indicator.setImageResource(R.drawable.shape_carousel_indicater_unselected);
            }

            bannerIndicatorLayout.addView(indicator);
            indicatorViews.add(indicator);
        }
        carouselHandler.postDelayed(carouselAutoScroll, CAROUSEL_INTERVAL_MS);
    }

    private void updateIndicatorSelection(int selectedIndex) {
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == selectedIndex) {
                indicatorViews.get(i).setImageResource(R.drawable.shape_carousel_indicater_selected);
            } else {
                indicatorViews.get(i).setImageResource(R.drawable.shape_carousel_indicater_unselected);
            }
        }
    }

    /**
     * Order matters here: topScrollView must be bound before addArticleContentsFragment, which
     * attaches a scroll listener to it. Every view used by setListeners must be bound before
     * onCreate calls it.
     */
    private void bindViews() {
        topScrollView = findViewById(R.id.top_scroll_view);
        notificationLayout = findViewById(R.id.notification);

        appCampaignBanner = findViewById(R.id.top_app_campaign_banner);
        // The secondary flag chooses the carousel and hides the single campaign banner. Otherwise
        // an enabled campaign flag hides the carousel block and shows the single banner. When
        // neither holds, both keep their layout visibility.
        if (ViewFlagFactory.getTopRecommendFlags(this).isSecondary()) {
            setupBannerCarousel();
            appCampaignBanner.setVisibility(View.GONE);
        } else if (CampaignFlag.isEnabled(this)) {
            findViewById(R.id.top_banner_carousel_layout).setVisibility(View.GONE);
            appCampaignBanner.setVisibility(View.VISIBLE);
        }

        setupSearchButtons();

        loginButton = findViewById(R.id.login_button);
        menuButton = findViewById(R.id.top_menu_button);
        postingCountText = findViewById(R.id.top_tab_posting_count);

        brandSearchLayout = findViewById(R.id.top_top_recommend_brand_search);
        // Both search blocks start hidden; setupRecommendSearchTabs and onFavoritesLoaded later
        // decide which one to show, based on recommendTabsEnabled.
        brandSearchLayout.setVisibility(View.GONE);
        searchSetLayout = findViewById(R.id.recommend_serch_set);
        searchSetLayout.setVisibility(View.GONE);

        recommendSearchTabs = findViewById(R.id.top_recommend_search_tabs);
        recommendSearchPager = findViewById(R.id.top_recommend_search_pager);

        freeWordEditText = findViewById(R.id.top_top_word_edit_text);
        freeWordSearchLayout = findViewById(R.id.free_word_search_visible_gone);
        freeWordSearchButton = findViewById(R.id.top_free_word_search_button);

        addRecommendListFragment();

        searchTabs = findViewById(R.id.top_search_tabs);
        searchPager = findViewById(R.id.top_search_pager);

        photoSearchButton = findViewById(R.id.photo_search_btn);
        shopNaviSearch = findViewById(R.id.top_top_shop_navi_search);
        addFavoriteCarouselFragment();
        favoriteContainer = findViewById(R.id.top_top_favorite_layout);
        historyLayout = findViewById(R.id.top_history_root_layout);
        historyItemsContainer = findViewById(R.id.top_history_items);
        viewMoreHistory = findViewById(R.id.view_more_history);
        warrantyHelpText = findViewById(R.id.csa_warranty_help);
        newsCellLayout = findViewById(R.id.top_top_news_cell);
        campaignCellLayout = findViewById(R.id.top_top_campaign_cell);
        termsRow = findViewById(R.id.terms_row);
        privacyRow = findViewById(R.id.privacy_row);
        inquiryRow = findViewById(R.id.inquiry_row);
        improveRow = findViewById(R.id.improve_row);
        licenseRow = findViewById(R.id.license_row);
        versionRow = findViewById(R.id.version_row);
        withdrawalRow = findViewById(R.id.withdrawal_row);
        withdrawalRowDivider = findViewById(R.id.withdrawal_row_divider);
        addArticleContentsFragment();
        addAreaHalfModalFragment();
        setupCsPlusBanner();
    }

    private void addRecommendListFragment() {
        // Uses selectedArea as it stands at binding time, which onCreate has already restored from
        // the saved bundle when one exists.
        recommendListFragment = TopRecommendListFragment.newInstance(selectedArea);
        addFragment(R.id.top_recommend_list_fragment_container, recommendListFragment, TopRecommendListFragment.TAG);
    }

    private void addFavoriteCarouselFragment() {
        favoriteCarouselFragment = new TopFavoriteCarouselFragment();
        replaceFragmentWithTag(R.id.top_top_favorite_layout, favoriteCarouselFragment, TopFavoriteCarouselFragment.TAG);
    }

    private void addArticleContentsFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        TopArticleContentsFragment fragment = new TopArticleContentsFragment();
        transaction.replace(R.id.article_contents_fragment_container, fragment);
        transaction.commit();

        // Sends the article-section page view the first time the container becomes visible inside
        // the scroll view, then unregisters itself, so each activity instance sends it at most
        // once.
        topScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                FragmentContainerView container = findViewById(R.id.article_contents_fragment_container);
                if (ViewUtils.isLocalVisibleInScroll(topScrollView, container)) {
                    AnalyticsTracker.getInstance(getApplication()).sendTopArticleContentsSectionPv();
                    //1度のみ送信するのでリスナー解除
                    topScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
                }
            }
        });
    }

    private void addAreaHalfModalFragment() {
        areaHalfModalFragment = new TopRecommendAreaHalfModalFragment();
        replaceFragmentWithTag(
                R.id.half_modal_container,
                areaHalfModalFragment,
                TopRecommendAreaHalfModalFragment.TAG
        );
    }

    private void setupCsPlusBanner() {
        csPlusBanner = findViewById(R.id.top_cs_plus_announcement_banner);
        if (AnnouncementCheck.shouldShowAnnouncement(this)) {
            csPlusBanner.setVisibility(View.VISIBLE);
        } else {
            csPlusBanner.setVisibility(View.GONE);
        }
    }

    private void setupSearchButtons() {
        makerButton = findViewById(R.id.search_maker_button);
        carTypeButton = findViewById(R.id.search_cartype_button);
        multiConditionButton = findViewById(R.id.search_multi_condition_button);

        // Each button's plain text is wrapped in a SpannableString and passed to
        // CarTextSpans.limitFirstLineSize with the text_size_xxs dimension, and the styled result
        // replaces the label.
        Button[] searchButtons = new Button[]{
                makerButton,
                carTypeButton,
                multiConditionButton
        };

        for (Button button : searchButtons) {
            SpannableString spannable =
                    new SpannableString(button.getText().toString());
            CarTextSpans.limitFirstLineSize(
                    this,
                    spannable,
                    R.dimen.text_size_xxs
            );
            button.setText(spannable);
        }
    }

    private void updatePostingCount() {
        if (resultsCount == null) {
            postingCountText.setText(getString(R.string.header_posting_three_hyphen));
            return;
        }
        // Groups thousands with the Japanese locale, so 12345 is shown as "12,345".
        postingCountText.setText(String.format(Locale.JAPAN, "%,d", resultsCount));
    }

    /** 起動 URI の vos コード (なければ null)。 */
    public String vosCode() {
        return vosCode;
    }

    private void emptyHook() {
    }

    private void setListeners() {
        setSearchButtonListeners();
        loginButton.setOnClickListener(this);
        menuButton.setOnClickListener(v -> onMenuButtonClick(v));

        appCampaignBanner.setOnClickListener(v -> onCampaignBannerClick(v));

        // These three listeners are set again in setupFreeWordSearch, which also adds the
        // suggestion item-click listener.
        freeWordEditText.setOnClickListener(this);
        freeWordEditText.setOnLongClickListener(this);
        freeWordEditText.setOnEditorActionListener(this);

        // The helper reports keyboard visibility changes to onVisibilityChanged, which is where
        // the pending suggestion drop-down gets opened.
        KeyboardVisibilityHelper keyboardHelper = new KeyboardVisibilityHelper(this);
        keyboardHelper.setListener(this);

        freeWordSearchButton.setOnClickListener(this);
        photoSearchButton.setOnClickListener(this);
        shopNaviSearch.setOnClickListener(this);
        viewMoreHistory.setOnClickListener(this);
        findViewById(R.id.view_close_history).setOnClickListener(v -> onCloseHistoryClick(v));
        warrantyHelpText.setOnClickListener(this);
        newsCellLayout.setOnClickListener(this);
        campaignCellLayout.setOnClickListener(v -> onCampaignEntryClick(v));

        termsRow.setOnClickListener(this);
        privacyRow.setOnClickListener(this);
        inquiryRow.setOnClickListener(this);
        improveRow.setOnClickListener(this);
        licenseRow.setOnClickListener(this);
        versionRow.setOnClickListener(this);
        withdrawalRow.setOnClickListener(this);

        // Every layout pass reruns the impression checks, so banners visible without any scrolling
        // are reported too. The carousel is reported only from the scroll path.
        topScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> reportVisibleViews());
        topScrollView.setOnScrollChangeListener(
                (v, x, y, oldX, oldY) -> onTopScrollChanged(v, x, y, oldX, oldY));
        csPlusBanner.setOnClickListener(v -> onCsPlusBannerClick(v));
    }

    private void setupSearchTabs() {
        // The adapter is built only to wire the pager and tab layout together; no reference to it
        // is kept.
        new TopRecommendPagerAdapter(this, searchPager, searchTabs);
        searchPager.registerOnPageChangeCallback(createBannerPageListener());
    }

    /**
     * With recommend tabs off, the plain search card is shown and the brand pager is left unset.
     * With them on, the brand pager replaces the card, and searchTabsEnabled is passed to the
     * adapter.
     */
    private void setupRecommendSearchTabs() {
        if (!recommendTabsEnabled) {
            searchSetLayout.setVisibility(View.VISIBLE);
            brandSearchLayout.setVisibility(View.GONE);
            return;
        }

        searchSetLayout.setVisibility(View.GONE);
        brandSearchLayout.setVisibility(View.VISIBLE);
        recommendSearchTabMediator = new TopRecommendBrandPagerAdapter(this, recommendSearchPager, recommendSearchTabs, searchTabsEnabled);
        recommendSearchPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Posting the height change defers it until after the new page has been laid out,
                // so the pager resizes to the page actually selected.
                recommendSearchPager.post(() -> refreshPagerHeight());
            }

            private void refreshPagerHeight() {
                recommendSearchTabMediator.adjustPagerHeight(recommendSearchPager);
            }
        });

        recommendSearchTabMediator.adjustPagerHeight(recommendSearchPager);
    }

    private ViewPager2.OnPageChangeCallback createBannerPageListener() {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                reportSearchTabSelected(position);
            }
        };
    }

    /**
     * Positions 0, 1 and 2 map to the maker, car-type and multi-condition tabs; any other position
     * sends nothing.
     */
    private void reportSearchTabSelected(int position) {
        switch (position) {
            case 0:
                AnalyticsTracker.getInstance(getApplication()).sendTopSearchTabMaker();
                break;
            case 1:
                AnalyticsTracker.getInstance(getApplication()).sendTopSearchTabCarType();
                break;

            case 2:
                AnalyticsTracker.getInstance(getApplication()).sendTopSearchTabMultiCondition();
                break;
        }
    }

    private void reportVisibleViews() {
        refreshTopHelper();
        reportCampaignEntryShown();
        reportCampaignBannerShown();
        reportCsPlusBannerShown();
    }

    private void onTopScrollChanged(View v, int x, int y, int oldX, int oldY) {
        refreshTopHelper();
        reportCampaignEntryShown();
        reportCampaignBannerShown();
        reportCarouselShown();
        reportCsPlusBannerShown();
        for (Runnable listener : scrollListeners) {
            listener.run();
        }
    }

    public void addScrollListener(Runnable listener) {
        scrollListeners.add(listener);
    }

    public void removeScrollListener(Runnable listener) {
        scrollListeners.remove(listener);
    }

    /**
     * The four report methods share one pattern: send once, only when the view is fully visible
     * and not covered, then set the flag. updateCampaignEntry clears campaignEntryShown on each
     * resume, so that impression can be sent again after every return to the screen.
     */
    private void reportCampaignEntryShown() {
        if (!campaignEntryShown
                && ViewUtils.isFullyVisibleNotCovered(campaignCellLayout, null)) {
            AnalyticsTracker.getInstance(getApplication()).sendTopCampaignEntryShown();
            campaignEntryShown = true;
        }
    }

    private void reportCampaignBannerShown() {
        if (!campaignBannerShown
                && ViewUtils.isFullyVisibleNotCovered(appCampaignBanner, null)) {
            AnalyticsTracker.getInstance(getApplication()).sendTopCampaignBannerShown();
            campaignBannerShown = true;
        }
    }

    private void reportCarouselShown() {
        if (!carouselShownReported
                && bannerCarousel != null
                && ViewUtils.isFullyVisibleNotCovered(bannerCarousel, null)) {
            AnalyticsTracker.getInstance(getApplication()).sendTopRecommendCarouselShown();
            carouselShownReported = true;
        }
    }

    private void reportCsPlusBannerShown() {
        if (!csPlusShownReported
                && csPlusBanner != null
                && ViewUtils.isFullyVisibleNotCovered(csPlusBanner, null)) {
            AnalyticsTracker.getInstance(getApplication()).sendTopCsPlusAnnouncementBannerShow();
            csPlusShownReported = true;
        }
    }

    private void refreshTopHelper() {
        topHelper.trackInquiryUnCompleteShown();
    }

    /**
     * Clears the container and inflates a new history view each time, so repeated loads replace
     * the history instead of stacking copies.
     */
    private void addLastSearchView() {
        historyItemsContainer.removeAllViews();

        lastSearchConditionView = new TopRecommendLastSearchConditionView(this);
        lastSearchConditionView.setListener(v -> onHistoryItemTap(v));
        lastSearchConditionView.setupLastSearchList(this, lastSearchConditions, historyLayout);
        historyItemsContainer.addView(lastSearchConditionView);
    }

    /**
     * A drop-down width of -1 is MATCH_PARENT, and a threshold of 1 lets suggestions appear after
     * the first typed character.
     */
    private void setupFreeWordSearch() {
        freeWordEditText.setDropDownWidth(-1);
        freeWordEditText.setDropDownVerticalOffset(0);
        freeWordEditText.setThreshold(1);

        // Both spinners come from string-array resources with a default prompt.
        // executeFreeWordSearch reads their selected SpinnerItem codes and resets them to position
        // 0.
        priceSpinner = SpinnerUtils.createSpinner(this,
                R.id.free_word_search_price,
                R.string.top_price_max_spinner_default,
                R.array.price,
                "", true, "");
        prefSpinner = SpinnerUtils.createSpinner(this,
                R.id.free_word_search_pref,
                R.string.top_pref_spinner_default,
                R.array.prefecture,
                "", true, "");

        // Not focusable, so the spinners do not take focus away from the free-word field.
        prefSpinner.setFocusable(false);
        priceSpinner.setFocusable(false);

        SpinnerUtils.setItemSelectedCallback(prefSpinner,
                AnalyticsTracker.getInstance(getApplication())::sendTopRecommendFreeWordSearchAreaSelected);
        SpinnerUtils.setItemSelectedCallback(priceSpinner,
                AnalyticsTracker.getInstance(getApplication())::sendTopRecommendFreeWordSearchPriceSelected);

        freeWordEditText.setOnClickListener(this);
        freeWordEditText.setOnLongClickListener(this);
        freeWordEditText.setOnItemClickListener(this);
        freeWordEditText.setOnEditorActionListener(this);

        findViewById(R.id.top_free_word_search_button).setOnClickListener(this);
    }

    private void setSearchButtonListeners() {
        // When recommend tabs are shown the brand pager replaces these buttons, so they get no
        // click handlers.
        if (recommendTabsEnabled) {
            return;
        }

        makerButton.setOnClickListener(v -> onMakerButtonClick(v));
        carTypeButton.setOnClickListener(v -> onBodyTypeButtonClick(v));
        multiConditionButton.setOnClickListener(v -> onMultiConditionButtonClick(v));
    }

    /**
     * Started on every onStart and cancelled in onStop; errors and cancels leave the field's
     * current adapter unchanged.
     */
    private void requestSuggestions() {
        suggestionsRequest = ApiRequestFactory
                .fetchSuggestWords(this, new SingleRequestTask.ResultListener<String[]>() {
                    @Override
                    public void onSuccess(String[] suggestList) {
                        applySuggestions(suggestList);
                    }

                    @Override
                    public void onCancelled() {
                        // 処理なし
                    }

                    @Override
                    public void onError(int apiErrorCode) {
                        // 処理なし
                    }
                }, false);
    }

    private void applySuggestions(String[] suggestList) {
        freeWordEditText.setAdapter(new StringListAdapter(this, R.layout.top_autocomplete_item, suggestList));
        // Stores the latest suggestion list in preferences under "prefSuggest".
        PreferenceUtils.putStringArray(getApplicationContext(), "prefSuggest", suggestList);
    }

    private void markRefreshTime() {
        lastRefreshTime = System.currentTimeMillis();
    }

    private void clearRefreshTime() {
        lastRefreshTime = 0;
    }

    private void setSelectedArea(AreaDto area) {
        selectedArea = area;
        setAreaInBackground(selectedArea);
    }

    private void loadLastSearchHistory() {
        HistorySearchDao dao = new HistorySearchDao(getContentResolver());
        List<FilterConditionDto> list = dao.getRecentConditions(5);
        showLastSearchHistory(list);
    }

    /**
     * Runs on error and cancel paths. When a refresh is due it blocks the normal cassette fetch
     * through recommendPending, shows the list fragment's normal state and marks the cassette as
     * fetched, so later fetches are reported as "other".
     */
    private void requestRecommendRefresh() {
        if (!isRefreshNeeded()) {
            return;
        }
        recommendPending = true;
        recommendListFragment.showNetworkErrorState(false);
        cassetteFetched = true;
    }

    private void setAreaInBackground(AreaDto area) {
        // Deferred to the main looper, so refreshRecommendList runs after the current callback
        // finishes and rechecks the lifecycle at that point.
        new Handler(Looper.getMainLooper()).post(() -> refreshRecommendList(area));
    }

    private void refreshRecommendList(AreaDto selectedArea) {
        // The posted call can run after the activity has paused or been destroyed; in those cases
        // the fragment is not told about the area.
        if (!isResumed || isDestroyed()) {
            return;
        }
        recommendListFragment.setArea(selectedArea);
    }

    private boolean isPurchaseLeadBannerShown() {
        // The purchase-lead banner is recognised by the drawable id stored as the container's tag.
        // bannerContainer stays null until one of the show methods has run.
        return bannerContainer != null
                && bannerContainer.getVisibility() == View.VISIBLE
                && bannerContainer.getTag() != null
                && bannerContainer.getTag().equals(R.drawable.top_purchase_lead_banner);
    }

    private boolean isRefreshNeeded() {
        // A zero timestamp always means refresh. Otherwise, with lastRefreshTime at 10:00:00, a
        // refresh is due from 10:30:00 on.
        return lastRefreshTime == 0
                || lastRefreshTime + REFRESH_INTERVAL_MS <= System.currentTimeMillis();
    }

    /**
     * Reached after the saved search conditions load. It refreshes the list for the current area
     * only when no error path is pending and the 30-minute window has passed. The first such call
     * in an activity instance is reported as an app-launch API call, and later ones as other
     * calls.
     */
    private void fetchCassetteIfNeeded() {
        if (!recommendPending && isRefreshNeeded()) {
            setSelectedArea(selectedArea);
            if (cassetteFetched) {
                AnalyticsTracker.getInstance(getApplication()).sendTopRecommendCassetteApiCallOther();
            } else {
                AnalyticsTracker.getInstance(getApplication()).sendTopRecommendCassetteApiCallAppLaunch();
                cassetteFetched = true;
            }
        }
    }

    private void onHistoryItemTap(View v) {
        // History rows carry their FilterConditionDto as the view tag. A tapped view outside the
        // expandable list counts as the last-search item; one inside counts as a history-list tap.
        FilterConditionDto condition = (FilterConditionDto) v.getTag();
        openSearchResult(condition);
        if (!lastSearchConditionView.containsChild(v)) {
            AnalyticsTracker.getInstance(getApplication()).sendTopRecommendLastSearchHistoryTap();
        } else {
            AnalyticsTracker.getInstance(getApplication()).sendTopRecommendSearchHistoryListTap();
        }
    }

    private void toggleHistoryMore() {
        if (lastSearchConditionView.isCollapsed()) {
            lastSearchConditionView.setMoreVisibleAnimation(viewMoreHistory);
        } else {
            lastSearchConditionView.setMoreGoneAnimation(viewMoreHistory);
        }
    }

    private void showFreeWordSearch() {
        // Returns early so the fade-in and the "open" analytics event happen only when the panel
        // was hidden.
        if (freeWordSearchLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);
        freeWordSearchLayout.setAnimation(animation);
        freeWordSearchLayout.setVisibility(View.VISIBLE);
        AnalyticsTracker.getInstance(getApplication()).sendTopRecommendFreeWordSearchOpen();
    }

    private void focusFreeWordEditText() {
        showFreeWordSearch();
        // hideKeyboard and executeFreeWordSearch make the field unfocusable, so focusability must
        // be restored before requestFocus can succeed.
        freeWordEditText.setFocusable(true);
        freeWordEditText.setFocusableInTouchMode(true);
        freeWordEditText.requestFocus();
        showDropDownPending = true;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(freeWordEditText, 0);
    }

    private void showSuggestionDropDown() {
        try {
            // Shows suggestions only when a focus request is pending, the text length has reached
            // the threshold (1 character), no popup is open, and an adapter has been set. Any
            // exception is swallowed, and the pending flag is cleared either way.
            if (showDropDownPending && freeWordEditText.getThreshold() <= freeWordEditText.getText().length()) {
                if (!freeWordEditText.isPopupShowing() && (StringListAdapter) freeWordEditText.getAdapter() != null) {
                    freeWordEditText.showDropDown();
                }
            }
        } catch (Exception e) {
        }
        showDropDownPending = false;
    }

    private void executeFreeWordSearch() {
        freeWordSearchLayout.setVisibility(View.GONE);

        // create FilterConditionDto
        FilterConditionDto dto = new FilterConditionDto();

        // Runs of full-width spaces (U+3000) become one ASCII space before trimming; text that
        // ends up empty sets a null free word rather than "".
        String freeWord = freeWordEditText.getText().toString().replaceAll("[\u3000]+", " ").trim();
        dto.setFreeword(TextUtils.isEmpty(freeWord) ? null : freeWord);

        freeWordEditText.setText(null);
        freeWordEditText.setFocusable(false);

        SpinnerItem prefItem = (SpinnerItem) prefSpinner.getAdapter().getItem(prefSpinner.getSelectedItemPosition());
        // A null code, or one that parses to zero or below, leaves the area unset. Code "13" gives
        // area ["13"] with its own name, while code "01" is sent as area ["4"] with "すべて" appended
        // to the name.
        if (prefItem.code != null && Integer.parseInt(prefItem.code) > 0) {
            dto.setAreaCd(new String[]{("01".equals(prefItem.code) ? "4" : prefItem.code)});
            dto.setAreaName(new String[]{prefItem.name + ("01".equals(prefItem.code) ? "すべて" : "")});
        }
        prefSpinner.setSelection(0);

        SpinnerItem priceItem = (SpinnerItem) priceSpinner.getAdapter().getItem(priceSpinner.getSelectedItemPosition());
        // The price is applied only when the code parses to a positive integer; the field and both
        // spinners are reset whether or not a value was used.
        if (priceItem.code != null && Integer.parseInt(priceItem.code) > 0) {
            dto.setPriceMax(priceItem.code);
            dto.setPriceMaxName(priceItem.name);
        }
        priceSpinner.setSelection(0);

        AnalyticsTracker.getInstance(getApplication())
                .sendTopFreeWordSearch(dto, FromPageDto.fromTopRecommend());

        openSearchResult(dto);
    }

    /**
     * Only ever hides the history block when no conditions are held; it never makes it visible.
     */
    private void updateHistoryVisibility() {
        if (lastSearchConditions == null || lastSearchConditions.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void showLastSearchHistory(List<FilterConditionDto> conditions) {
        lastSearchConditions = conditions;
        // The block is shown first and hidden again if the list is null or empty. In that case
        // lastSearchConditions becomes a one-element list holding a blank condition rather than
        // staying empty.
        historyLayout.setVisibility(View.VISIBLE);

        if (lastSearchConditions != null && !lastSearchConditions.isEmpty()) {
            addLastSearchView();
            lastSearchConditionView.setMoreGone(viewMoreHistory);
        } else {
            lastSearchConditions = new ArrayList<>();
            lastSearchConditions.add(new FilterConditionDto());
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void onMakerButtonClick(View v) {
        openMakerIcon();
    }

    private void onBodyTypeButtonClick(View v) {
        openBodyTypeIcon();
    }

    private void onMultiConditionButtonClick(View v) {
        openMultiCondition();
    }

    private void onMenuButtonClick(View v) {
        openTopMenu();
    }

    private void onCampaignBannerClick(View v) {
        openCampaignWebView();
    }

    private void onCsPlusBannerClick(View v) {
        openCsPlusAnnouncement();
    }

    private void onCloseHistoryClick(View v) {
        toggleHistoryMore();
    }

    private void onCampaignEntryClick(View v) {
        openCampaignEntry();
    }

    private void onPurchaseLeadBannerClick(View v) {
        // Builds the external URL from the site URL plus "?vos=" and a code chosen by the banner
        // pattern: one string for the thirty-day pattern and another for every other case.
        String url = getString(R.string.url_site_kaitori) + "?vos=";
        url += PurchaseLeadBannerPattern.isThirtyDays(this)
                ? getString(R.string.label_top_purchase_lead_vos_code_b_30_day)
                : getString(R.string.label_top_purchase_lead_vos_code_c_1_day);
        NavigationIntents.openUrl(this, url);

        bannerContainer.setVisibility(View.GONE);
        // Opening the banner also stores the close time, so a tap hides it for the same interval
        // as tapping close.
        PreferenceUtils.putLong(this, "prefKeyPurchaseLeadBannerClosedTimeV2", System.currentTimeMillis());
        AnalyticsTracker.getInstance(getApplication()).sendPurchaseLeadBannerClicked();
    }

    private void onPurchaseLeadBannerClose(View v) {
        bannerContainer.setVisibility(View.GONE);
        PreferenceUtils.putLong(this, "prefKeyPurchaseLeadBannerClosedTimeV2", System.currentTimeMillis());
        AnalyticsTracker.getInstance(getApplication()).sendPurchaseLeadBannerRemoved();
    }

    private void onNovaBannerClick(View v) {
        openNovaCampaign(true);
    }

    private void onNovaBannerClose(View v) {
        bannerContainer.setVisibility(View.GONE);
        PreferenceUtils.putLong(this, "prefKeyNovaBannerClosedTimeForTop", System.currentTimeMillis());
    }

    private void openNovaCampaign(boolean isTrackUserTap) {
        openExternalUrl(R.string.url_nova_campaign);
        AnalyticsTracker.getInstance(getApplication()).sendTopRecommendBottomBannerClick(isTrackUserTap);
    }

    /**
     * A stored time of 0 means it was never closed. Otherwise it stays closed for one day: closed
     * at T, it reappears once the current time reaches T + 86,400,000 ms.
     */
    private Boolean isNovaBannerClosed() {
        long closedTime = PreferenceUtils.getLong(this, "prefKeyNovaBannerClosedTimeForTop");

        if (closedTime == 0) {
            return false;
        }

        long interval = getOneDayInMillis();

        if (interval == 0) {
            return true;
        }

        return System.currentTimeMillis() < closedTime + interval;
    }

    private static long getOneDayInMillis() {
        return 1L * 24 * 60 * 60 * 1000;
    }

    /**
     * The primary flag takes priority, and its Nova banner excludes the purchase-lead banner.
     * Without it, the purchase-lead banner is tried only when its pattern is enabled.
     */
    private void updateBanners() {

        // Nova Banner
        if (ViewFlagFactory.getTopRecommendFlags(this).isPrimary()) {
            showNovaBanner();
            return;
        }

        // Purchase Lead Banner
        if (PurchaseLeadBannerPattern.isEnabled(this)) {
            showPurchaseLeadBanner();
        }
    }

    private void showPurchaseLeadBanner() {
        long closedTime = PreferenceUtils.getLong(this, "prefKeyPurchaseLeadBannerClosedTimeV2");

        // Once closed, the banner stays hidden for the pattern's interval: 30 days (2,592,000,000
        // ms) or 1 day (86,400,000 ms). If the interval is 0 it stays hidden from then on.
        if (closedTime > 0) {
            long interval = getPurchaseLeadBannerInterval(this);
            if (interval == 0 || System.currentTimeMillis() < closedTime + interval) {
                return;
            }
        }

        bannerContainer = findViewById(R.id.top_banner_container_view);
        Space space = findViewById(R.id.bottom_banner_space);
        bannerContainer.setVisibility(View.VISIBLE);
        space.setVisibility(View.VISIBLE);
        // The spacer is given the banner's height so the bottom banner does not cover the end of
        // the scroll content.
        ViewGroup.LayoutParams layout = space.getLayoutParams();
        layout.height = calculateBannerHeight();
        space.setLayoutParams(layout);
        ImageView imageView = findViewById(R.id.top_banner_image_view);
        Resources resources = getResources();
        int bannerImageResource = R.drawable.top_purchase_lead_banner;
        Drawable drawable = ResourcesCompat.getDrawable(resources, bannerImageResource, null);
        imageView.setImageDrawable(drawable);
        // The drawable id tag is what isPurchaseLeadBannerShown checks when the display state is
        // reported.
        bannerContainer.setTag(bannerImageResource);
        imageView.setOnClickListener(v -> onPurchaseLeadBannerClick(v));
        findViewById(R.id.survey_close_btn_image_view).setOnClickListener(v -> onPurchaseLeadBannerClose(v));
    }

    private void showNovaBanner() {
        bannerContainer = findViewById(R.id.top_banner_container_view);

        if (isNovaBannerClosed()) {
            bannerContainer.setVisibility(View.GONE);
            return;
        }

        Space space = findViewById(R.id.bottom_banner_space);
        bannerContainer.setVisibility(View.VISIBLE);
        space.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layout = space.getLayoutParams();
        layout.height = calculateBannerHeight();
        space.setLayoutParams(layout);
        ImageView imageView = findViewById(R.id.top_banner_image_view);
        Resources resources = getResources();
        int bannerImageResource = R.drawable.nova_campaign_banner;
        Drawable drawable = ResourcesCompat.getDrawable(resources, bannerImageResource, null);
        imageView.setImageDrawable(drawable);
        bannerContainer.setTag(bannerImageResource);
        imageView.setOnClickListener(v -> onNovaBannerClick(v));
        findViewById(R.id.survey_close_btn_image_view).setOnClickListener(v -> onNovaBannerClose(v));
    }

    private int calculateBannerHeight() {
        // Height is 22.5% of the screen width minus 40 dp. On a 1080 px wide screen at density 3,
        // (1080 − 120) × 0.225 = 216 px.
        return (int) ((ScreenSize.getScreenWidth(this) - ViewUtils.dpToPx(this, 40)) * 0.225F);
    }

    private static long getPurchaseLeadBannerInterval(Context context) {
        if (PurchaseLeadBannerPattern.isThirtyDays(context)) {
            return 30L * 24 * 60 * 60 * 1000;
        }
        if (PurchaseLeadBannerPattern.isOneDay(context)) {
            return 1L * 24 * 60 * 60 * 1000;
        }
        return 0;
    }

    private void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(freeWordEditText.getWindowToken(), 0);
        freeWordEditText.setFocusable(false);
    }

    private void openBodyTypeIcon() {
        startActivityForResult(new Intent(this, BodyTypeIconActivity.class), 1);
    }

    private void openMultiCondition() {
        startActivityForResult(new Intent(this, MultiConditionActivity.class), 1);
    }

    private void openMakerIcon() {
        startActivityForResult(new Intent(this, MakerIconActivity.class), 1);
    }

    /**
     * Clears the register time before handing the condition to the car list screen. The same
     * method handles history taps and free-word searches, and a null condition is passed on
     * unchanged.
     */
    private void openSearchResult(FilterConditionDto dto) {

        if (dto != null) {
            dto.setRegisterTime(null);
        }

        NavigationIntents.openCarList(this, dto);
    }

    private void openShopSearch() {
        Context context = getApplicationContext();
        Intent intent = new Intent(context, ShopSearchActivity.class);

        intent.setAction("search");
        intent.putExtra("criteria", new FilterConditionDto());
        intent.putExtra(FromPageDto.class.getCanonicalName(), FromPageDto.fromShopSearch());

        startActivity(intent);
    }

    private void openTopMenu() {
        NavigationIntents.openMenu(this);
        AnalyticsTracker.getInstance(getApplication()).sendTopMenuButtonInfo();
    }

    private void openCampaignWebView() {
        AnalyticsTracker.getInstance(getApplication()).sendTopCampaignBannerTap();
        Intent intent = new Intent(this, CampaignWebViewActivity.class);
        startActivity(intent);
    }

    private void openCampaignEntry() {
        AnalyticsTracker.getInstance(getApplication()).sendTopCampaignEntryTap();
        NavigationIntents.openCampaignInput(this);
    }

    private void updateCampaignEntry() {
        campaignEntryShown = false;
        if (CampaignUtils.isCampaignEntryAvailable(this)) {
            PreferenceUtils.remove(this, "prefKeyCampaignEntryCompleteTime");
            if (CampaignFlag.isEnabled(this)
                    && CampaignUtils.isInquirySubmittedToday(this)) {
                campaignCellLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        campaignCellLayout.setVisibility(View.GONE);
    }

    @Override
    protected void fetchFilterConditionList(BaseFragmentActivity.FilterConditionListCallback callback, int configCode) {
        if (ApiErrorHelper.isTokenErrorDialogAbsent(this)) {
            super.fetchFilterConditionList(callback, 5);
        }
    }

    /**
     * Starts the resume chain. Logged-in users whose favorites are not yet synced skip local
     * favorites and go straight to the filter-condition request. Everyone else loads favorites
     * first, and onFavoritesLoaded then requests the filter conditions.
     */
    private void loadFavorites() {
        topHelper.removePriceChange();

        recommendPending = false;
        Context context = getApplicationContext();

        if (LoginManager.isLoggedIn(context)
                && !PreferenceUtils.getBoolean(context, "prefKeyFavoriteSync")) {
            favoriteContainer.setVisibility(View.GONE);

            fetchFilterConditionList(this, 5);
            return;
        }

        favoriteSyncTask = new FavoriteListLoader(this);
        favoriteSyncTask.load(LoginManager.isLoggedIn(this));
    }

    @Override
    public void onFavoritesLoaded(FavoriteListDto favorites, boolean fetchServerNeeded) {
        // onStop clears favoriteSyncTask, so a result that arrives after the activity stopped is
        // ignored here.
        if (favoriteSyncTask == null) {
            return;
        }

        fetchFilterConditionList(this, 5);

        Context context = getApplicationContext();
        topHelper.showPriceChange(this, favorites);

        List<FavoriteDto> favoriteList = new ArrayList<>();
        boolean nonEmpty = false;
        if (favorites != null) {
            favoriteList = favorites.getFavoriteList();

            if (LoginManager.isLoggedIn(context)) {
                ListCountReporter.checkFavoriteListCount(context, favoriteList, getLocalClassName());
            }
            if (!favoriteList.isEmpty()) {
                // The carousel counts as non-empty only if at least one favorite's used car is
                // still posted; a list of only unposted cars hides the carousel.
                nonEmpty = ListUtils.contains(favoriteList, f -> f.getUsedcar().isPosted());
            }
        }

        // おすすめタブ表示なら検索カードは隠す
        searchSetLayout.setVisibility(recommendTabsEnabled ? View.GONE : View.VISIBLE);

        // お気に入りに表示すべきものがなければカルーセル領域自体を非表示
        int visibility = nonEmpty ? View.VISIBLE : View.GONE;
        favoriteContainer.setVisibility(visibility);

        if (nonEmpty) {
            favoriteCarouselFragment.showFavorites(favoriteList);
        }

        // The recommendation list receives the whole favorites list, which may be empty, even when
        // the carousel is hidden.
        recommendListFragment.updateFavorites(favoriteList);
        onFeedbackAction();
    }

    /**
     * Goes through a confirmation dialog tagged "openInExternalBrowser". The URL itself is opened
     * only in onDialogButtonClicked when the positive button is pressed.
     */
    private void openExternalUrl(int urlId) {
        AlertDialogHelper
                .createOpenInExternalBrowserDialog(getString(urlId))
                .show(getSupportFragmentManager(), "openInExternalBrowser");
        AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
    }

    private void toggleLogin() {
        Context context = getApplicationContext();
        // Logging out happens at once. Logging in flags the application and opens the login web
        // view with request code 2, and onActivityResult handles that result.
        if (LoginManager.isLoggedIn(context)) {
            LoginManager.getInstance().logout(context);
        } else {
            AnalyticsTracker.getInstance(getApplication()).sendTopLoginButtonInfo();
            ((ObleZaApplication) getApplication()).loginRequested = true;
            Intent intent = new Intent(context, LoginAndMemberRegistrationWebViewActivity.class);
            intent.putExtra("web_load_url", getString(R.string.url_site_member_app_login));
            startActivityForResult(intent, 2);
        }
    }

    private void updateLoginButton(View button) {
        TextView loginText = button.findViewById(R.id.login_text);
        loginText.setText(
                LoginManager.isLoggedIn(getApplicationContext())
                        ? getString(R.string.label_menu_logout)
                        : getString(R.string.label_menu_login));

        ImageView loginIcon = button.findViewById(R.id.login_icon);
        if (LoginManager.isLoggedIn(getApplicationContext())) {
            loginIcon.setVisibility(View.GONE);
        } else {
            loginIcon.setVisibility(View.VISIBLE);
        }
    }

    private void updateWithdrawalRowVisibility() {
        if (LoginManager.isLoggedIn(getApplicationContext())) {
            withdrawalRow.setVisibility(View.VISIBLE);
            withdrawalRowDivider.setVisibility(View.VISIBLE);
        } else {
            withdrawalRow.setVisibility(View.GONE);
            withdrawalRowDivider.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        Context context = getApplicationContext();
        switch (view.getId()) {
            case R.id.login_button:
                toggleLogin();
                // Refreshes straight after toggleLogin: a logout shows at once, while after a
                // login start the button changes only once the resume path or the login-state
                // listener updates it.
                updateLoginButton(view);
                break;
            case R.id.top_top_word_edit_text:
                focusFreeWordEditText();
                break;
            case R.id.top_free_word_search_button:
                executeFreeWordSearch();
                break;
            case R.id.top_top_news_cell:
                openNewsUrl();
                break;
            case R.id.photo_search_btn:
                showPhotoSearchDialog();
                AnalyticsTracker.getInstance(getApplication()).sendCarSearchFromPhotoTap();
                break;
            case R.id.top_top_shop_navi_search:
                openShopSearch();
                AnalyticsTracker.getInstance(getApplication()).sendShopSearchTap();
                break;
            case R.id.view_more_history:
                toggleHistoryMore();
                break;
            case R.id.csa_warranty_help:
                NavigationIntents.openHelp(this, "cst");
                break;
            case R.id.terms_row:
                openExternalUrl(R.string.webapi_terms_and_conditions);
                break;
            case R.id.privacy_row:
                openExternalUrl(R.string.webapi_privacy_policy);
                break;
            case R.id.inquiry_row:
                openExternalUrl(R.string.url_info_inquiry);
                break;
            case R.id.improve_row:
                NavigationIntents.openAppImprovement(this);
                break;
            case R.id.license_row:
                startActivity(new Intent(context, LicenseActivity.class));
                break;
            case R.id.version_row:
                NavigationIntents.openAppInfo(this);
                break;
            case R.id.withdrawal_row:
                openExternalUrl(R.string.help_withdrawal_recruit_id);
                break;
            default:
                break;
        }
    }

    private void openNewsUrl() {
        AlertDialogHelper
                .createOpenInExternalBrowserDialog(getString(R.string.news_url))
                .show(getSupportFragmentManager(), "openInExternalBrowser");
        AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
    }

    private void openCsPlusAnnouncement() {
        AnalyticsTracker.getInstance(getApplication()).sendTopCsPlusAnnouncementBannerClick();
        Intent intent = new Intent(this, CsPlusAnnouncementWebViewActivity.class);
        intent.putExtra("web_load_url", getString(R.string.url_cs_plus_announcement));
        startActivity(intent);
    }

    @Override
    public void onCancelled() {
        // Marks the recommendation refresh as pending but still asks for the filter conditions, so
        // the search history can load after a cancelled favorites load.
        requestRecommendRefresh();
        fetchFilterConditionList(this, 5);
    }

    /**
     * The cached and fresh filter-condition callbacks do the same three steps, so the history and
     * the refresh check run even when only cached conditions are available.
     */
    @Override
    public void onCachedFilterConditions(List<FilterConditionDto> result) {
        showLastSearchHistory(result);
        fetchCassetteIfNeeded();
        onFeedbackAction();
    }

    @Override
    public void onFilterConditionsLoaded(List<FilterConditionDto> result) {
        showLastSearchHistory(result);
        fetchCassetteIfNeeded();
        onFeedbackAction();
    }

    @Override
    public void onFilterConditionsCancelled() {
        updateHistoryVisibility();
        requestRecommendRefresh();
    }

    @Override
    public void onError(int apiErrorCode) {
        // Shows the API error, then carries on with the filter-condition request so the rest of
        // the screen still loads.
        requestRecommendRefresh();
        ApiErrorHelper.showError(this, apiErrorCode);
        fetchFilterConditionList(this, 5);
    }

    @Override
    public void onFilterConditionsError(int apiErrorCode) {
        updateHistoryVisibility();
        // The error message is suppressed while a token-error dialog is already showing, so the
        // two dialogs do not stack.
        if (ApiErrorHelper.isTokenErrorDialogAbsent(this)) {
            ApiErrorHelper.showError(this, apiErrorCode);
        }
        requestRecommendRefresh();
    }

    @Override
    public void onFeedbackAction() {
        // Called after each load step and on new intents, so the deep-link auto-scroll is tried
        // again as more of the page fills in.
        scrollToArticleIfDeepLink();
    }

    @Override
    public void onDialogButtonClicked(String tag, Bundle args, int button) {
        // For the token-error dialog, positive opens login for a result, and negative falls back
        // to the search history kept in the local store.
        if ("err_token".equals(tag) && (button == DialogInterface.BUTTON_POSITIVE)) {
            NavigationIntents.openLoginForResult(TopRecommendActivity.this);
            return;
        }
        if ("err_token".equals(tag) && (button == DialogInterface.BUTTON_NEGATIVE)) {
            loadLastSearchHistory();
            return;
        }
        if (TextUtils.equals("openInExternalBrowser", tag)) {
            if (button == DialogInterface.BUTTON_POSITIVE) {
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserOpen();
                // Both external-browser dialogs pass their URL in the arguments bundle; an empty
                // or missing URL opens nothing.
                String url = args.getString("BundleKeyOpenExternalBrowser");
                if (!TextUtils.isEmpty(url)) {
                    NavigationIntents.openUrl(this, url);
                }
            } else if (button == DialogInterface.BUTTON_NEGATIVE) {
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserCancel();
            }
        } else if (TextUtils.equals("BundleKeyNotificationOpenExternalBrowser", tag)) {
            if (button == DialogInterface.BUTTON_POSITIVE) {
                String url = args.getString("BundleKeyNotificationOpenExternalBrowser");
                if (!TextUtils.isEmpty(url)) {
                    NavigationIntents.openUrl(this, url);
                }
            }
        } else if (TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, tag)) {
            PermissionUtils.requestNotificationPermission(this);
        }
    }

    @Override
    public void onDialogCancelled(String tag, Bundle args) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the IME done action and a hardware Enter key only hide the keyboard and consume the
        // event; neither starts a search.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
            return true;
        }
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Choosing a suggestion only reports the trimmed field text; the search itself still needs
        // the search button.
        FilterConditionDto dto = new FilterConditionDto();
        dto.setFreeword(freeWordEditText.getText().toString().replaceAll("[\u3000]+", " ").trim());
        AnalyticsTracker.getInstance(getApplication()).sendTopFreeWordSuggestTap(dto);
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.top_top_word_edit_text) {
            freeWordEditText.setFocusable(true);
            freeWordEditText.setFocusableInTouchMode(true);
            freeWordEditText.requestFocus();

            showFreeWordSearch();
        }
        // Returns false so the long press is not consumed and the view's default long-click
        // handling still runs.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 after the login request (code 2) shows a login-failure toast. A successful
        // result from request 2 or 99 clears the refresh time so the next load refetches
        // recommendations.
        if (resultCode == 3) {
            if (requestCode == 2) {
                ToastUtil.showResource(getApplicationContext(), R.string.msg_err_login_failure);
            }
        } else if (resultCode == RESULT_OK && (requestCode == 2 || requestCode == 99)) {
            clearRefreshTime();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Both deep-link handlers always run. When either reports a link, the tutorial is
        // finished; otherwise the notification-permission prompt may be shown.
        boolean hasDeepLinkFromLegacy = DeepLinkManager.getInstance(this.getApplication()).handleLegacyIntent(getIntent());
        boolean hasDeepLinkFromApp = DeepLinkManager.getInstance(this.getApplication()).handleAppLinkIntent(getIntent());
        if (hasDeepLinkFromLegacy || hasDeepLinkFromApp) {
            AppStartupUtils.finishTutorial(this);
        } else {
            PermissionUtils.maybeRequestNotificationPermission(this);
        }

        DeepLinkManager.getInstance(this.getApplication()).sendWebToAppLaunch(getIntent());

        FragmentManager manager = getSupportFragmentManager();

        // The headless State fragment is added on a fresh start, or when a restored start lacks
        // it, so only one copy is kept.
        if (bundle == null || manager.findFragmentByTag("State") == null) {
            State state = new State();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(state, "State");
            transaction.commit();
        }

        if (bundle != null) {
            AreaDto saved = BundleCompat.getParcelable(bundle, AreaDto.class.getName(), AreaDto.class);
            selectedArea = saved;
        }
        setContentView(R.layout.top_top_recommend_tab);
        // Created after setContentView because it is given the content root view.
        topHelper = new net.obleza.cssroid.activity.top.TopBannerController(this, findViewById(android.R.id.content));
        // Both tab flags must be read before bindViews and setListeners, because
        // setupRecommendSearchTabs and setSearchButtonListeners branch on them.
        recommendTabsEnabled = RecommendStateFactory.selectState(this).isRecommendShown();
        searchTabsEnabled = RecommendStateFactory.selectState(this).isSearchSectionShown();
        bindViews();
        setListeners();
        setupSearchTabs();
        setupRecommendSearchTabs();
        setupFreeWordSearch();
        // Gives initial focus to the notification area instead of the free-word field.
        notificationLayout.requestFocus();

        if (shouldInitNotifications()) {
            NotificationUtil.reset();
        }

        onFeedbackAction();

    }

    @Override
    protected void initNotifications() {
        NotificationUtil.checkNotifications(this, new NotificationPresenter(this, notificationLayout));
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            showSuggestionDropDown();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is recorded, and the event is always passed on to normal dispatch.
            touchStarted = true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // The new intent replaces the old one before the deep-link handlers read getIntent().
        setIntent(intent);

        DeepLinkManager.getInstance(this.getApplication()).handleAppLinkIntent(getIntent());
        DeepLinkManager.getInstance(getApplication()).sendWebToAppLaunch(getIntent());
        if (!DeepLinkManager.getInstance(this.getApplication()).handleLegacyIntent(intent)) {
            Uri data = intent.getData();
            // Only an obleza-scheme URI with a non-empty vos value is used. Its code is stored,
            // and the held intent is swapped for one with an empty vos value, so getIntent no
            // longer yields the code.
            if (data != null && "obleza".equals(data.getScheme()) && !TextUtils.isEmpty(data.getQueryParameter("vos"))) {
                vosCode = data.getQueryParameter("vos");
                setIntent(new Intent(getIntent().getAction(), Uri.parse("obleza://?vos=")));
            }
        }

        // A new intent re-arms the deep-link auto-scroll even if the user had touched the screen
        // before.
        touchStarted = false;
        onFeedbackAction();
    }

    @Override
    public void onAreaButtonTap() {
        applyAreaToModal(selectedArea);
        AnalyticsTracker.getInstance(getApplication()).sendTopRecommendAreaSelectTap();
    }

    private void applyAreaToModal(AreaDto area) {
        if (areaHalfModalFragment != null) {
            areaHalfModalFragment.open(area);
        }
    }

    @Override
    public void onAreaSelected(AreaDto area) {
        // Going through setSelectedArea posts the refresh, so the list fragment reloads for the
        // new area.
        setSelectedArea(area);
        AnalyticsTracker.getInstance(getApplication()).sendTopRecommendAreaSelected();
        AnalyticsTracker.getInstance(getApplication()).sendTopRecommendCassetteApiCallChangeArea();
    }

    @Override
    public void onCancelled4() {
    }

    @Override
    public void onPopupDismissed() {
    }

    @Override
    public void onItemClick2(int position, int bannerResId) {
        // The tapped banner is identified by its drawable resource id; a Nova tap from the
        // carousel passes false for the user-tap tracking flag.
        if (bannerResId == R.drawable.nova_campaign_banner_for_carousel) {
            openNovaCampaign(false);
            return;
        }
        if (bannerResId == R.drawable.top_app_campaign_banner) {
            openCampaignWebView();
        }
    }

    @Override
    public void onFetchFinished() {
        // Clearing the timestamp means the next fetchCassetteIfNeeded sees a refresh as due.
        clearRefreshTime();
    }

    @Override
    public void onDataLoaded() {
        // Starts the 30-minute window during which fetchCassetteIfNeeded skips reloading.
        markRefreshTime();
    }

    @Override
    protected OnBackPressedCallback createBackPressedCallback() {
        return new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent();
                // Tells other local receivers about the finish through the APP_FINISH action
                // before the default back behaviour runs.
                intent.setAction(getPackageName() + ".APP_FINISH");
                LocalBroadcastManager.getInstance(TopRecommendActivity.this).sendBroadcast(intent);
                try {
                    // The callback is disabled while back is dispatched again so the dispatcher
                    // skips it instead of calling it recursively; finally re-enables it so the
                    // next back press is intercepted too.
                    this.setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                } finally {
                    this.setEnabled(true);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banners are updated before the display state is reported, so the report matches what the
        // user now sees.
        updateBanners();
        reportPurchaseLeadBannerDisplay();
        updateCampaignEntry();
        AnalyticsTracker.getInstance(getApplication()).sendTopRecommendInfo(getApplicationContext(), vosCode);
        showMessageDialog("TOP");

        emptyHook();

        AdjustTracker.trackTopView(getApplicationContext());

        NewArrivalPrefs.reset();
        loadFavorites();
        topHelper.loadInquiryUnComplete(this);
        updateLoginButton(loginButton);
        updateWithdrawalRowVisibility();
        // Paired with removeCallback in onStop; between the two, login-state changes rerun the
        // history and favorites loads.
        LoginManager.getInstance().getHistoryManager().addCallback(loginStateListener);

        // An empty condition asks for the count over all listings. Success stores the count, while
        // errors and cancels redraw the current value or the placeholder.
        FilterConditionDto conditions = new FilterConditionDto();
        SingleRequestTask.ResultListener<UsedcarListDto> listener =
                new SingleRequestTask.ResultListener<UsedcarListDto>() {
                    @Override
                    public void onSuccess(UsedcarListDto result) {
                        resultsCount = result.getResultsAvailable();
                        updatePostingCount();
                        onFeedbackAction();
                    }

                    @Override
                    public void onCancelled() {
                        updatePostingCount();
                    }

                    @Override
                    public void onError(int apiErrorCode) {
                        updatePostingCount();
                    }
                };
        usedcarListRequest = ApiRequestFactory.fetchUsedcarCount(this, listener, conditions, false);
        // Restarts auto-scroll, which onStop stopped, only when the carousel exists.
        if (bannerCarousel != null) {
            carouselHandler.removeCallbacks(carouselAutoScroll);
            carouselHandler.postDelayed(carouselAutoScroll, CAROUSEL_INTERVAL_MS);
        }
    }

    private void reportPurchaseLeadBannerDisplay() {
        AnalyticsTracker.getInstance(getApplication())
                .sendTopPurchaseLeadBannerDisplay(isPurchaseLeadBannerShown());
    }

    // DeepLinkによる記事へのアクセスの場合は自動スクロールを行う
    private void scrollToArticleIfDeepLink() {
        DeepLinkManager deepLinkManager = DeepLinkManager.getInstance(this.getApplication());

        // Skips the auto-scroll if the user has touched the screen or the current intent is not a
        // legacy deep link. Otherwise it scrolls only when the pending link contains the
        // article-contents deep-link string.
        if (touchStarted || !deepLinkManager.handleLegacyIntent(getIntent())) {
            return;
        }

        String deepLinkHost = deepLinkManager.getPendingLink();
        if (!deepLinkHost.contains(getString(R.string.deeplink_top_article_contents_scheme))) {
            return;
        }
        // Posted so the scroll runs after layout, when the container's offset inside the scroll
        // view is known.
        topScrollView.post(() -> scrollToArticle());
    }

    private void scrollToArticle() {
        FragmentContainerView container =
                findViewById(R.id.article_contents_fragment_container);
        Rect offset = ViewUtils.getRectInGroup(topScrollView, container);
        topScrollView.smoothScrollTo(0, offset.top);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the same key that onCreate reads back, so the chosen area survives recreation.
        bundle.putParcelable(AreaDto.class.getName(), selectedArea);
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestSuggestions();
    }

    @Override
    protected void onStop() {
        // Each request is cancelled and its field nulled; the null favoriteSyncTask is what makes
        // a late onFavoritesLoaded return early.
        if (suggestionsRequest != null) {
            suggestionsRequest.cancel();
            suggestionsRequest = null;
        }

        if (favoriteSyncTask != null) {
            favoriteSyncTask.cancelTask(true);
            favoriteSyncTask = null;
        }

        topHelper.cancelInquiryUnComplete();

        LoginManager.getInstance().getHistoryManager().removeCallback(loginStateListener);

        if (lastSearchConditionView != null) {
            lastSearchConditionView.setMoreGone(viewMoreHistory);
        }

        if (stringRequest != null) {
            stringRequest.cancel();
            stringRequest = null;
        }

        if (newArrivalHeaderRequest != null) {
            newArrivalHeaderRequest.cancel();
            newArrivalHeaderRequest = null;
        }

        if (usedcarListRequest != null) {
            usedcarListRequest.cancel();
            usedcarListRequest = null;
        }

        // After a stop, later cassette fetches in this instance are reported as ordinary calls,
        // not app-launch calls.
        cassetteFetched = true;

        if (carouselHandler != null) {
            carouselHandler.removeCallbacks(carouselAutoScroll);
        }


        super.onStop();
    }

    @Override
    public void onItemSelected(int code) {
        Intent intent = new Intent(this, PhotoSearchActivity.class);
        // The code is the string resource id of the item chosen in showPhotoSearchDialog. Camera
        // starts the photo search in mode 0, gallery in mode 1, and cancel only reports.
        switch (code) {
            case R.string.cancel:
                AnalyticsTracker.getInstance(getApplication()).sendCarSearchFromPhotoCancel();
                break;
            case R.string.dialog_select_item_camera:
                intent.putExtra("bundleKeyStartMode", 0);
                startActivity(intent);
                AnalyticsTracker.getInstance(getApplication()).sendCarSearchFromPhotoPhotograph();
                break;
            case R.string.dialog_select_item_gallery:
                intent.putExtra("bundleKeyStartMode", 1);
                startActivity(intent);
                AnalyticsTracker.getInstance(getApplication()).sendCarSearchFromPhotoLibrary();
                break;

        }
    }

    private void showPhotoSearchDialog() {
        FragmentManager manager = getSupportFragmentManager();
        String tag = ListSelectDialogFragment.TAG;
        // The tag check stops a second copy of the dialog from opening on a quick double tap.
        if (manager.findFragmentByTag(tag) == null) {
            ListSelectDialogFragment
                    .newInstance(new int[]{
                            R.string.dialog_select_item_camera,
                            R.string.dialog_select_item_gallery,
                            R.string.cancel}, false)
                    .show(getSupportFragmentManager(), tag);
        }
    }


    @Override
    public void onFavoriteSelected(int position, Usedcar4ListDto usedcar) {
        // Opens the tapped car's detail page and reports the carousel position that was tapped.
        NavigationIntents.openCarDetail(this, usedcar);
        AnalyticsTracker.getInstance(getApplication()).sendFavoriteTap(position);
    }

}
