/*
 * Drives the app's top screen: it inflates one scrolling layout and wires up free-word search,
 * tabbed search pages, a recommend tab, banners, favorites, recent search history and footer
 * links. onCreate first checks whether another top activity should host the screen, then handles
 * deep links and builds the views; onResume refreshes banners, favorites, the posting count and
 * login state, and onStop cancels every pending request and the carousel timer. Network results
 * come back through callbacks such as onFavoritesLoaded and onFilterConditionsLoaded, and each one
 * re-runs the deep-link article scroll check. Impression events are sent once per flag from layout
 * and scroll listeners. Most taps arrive in the onClick switch, and external links open only after
 * the user confirms a dialog whose result comes back through onDialogButtonClicked.
 */
package net.obleza.cssroid.activity.top;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.announcement.AnnouncementCheck;
import app.api.core.SingleRequestTask;
import app.api.params.ToastUtil;
import app.api.request.ApiRequestFactory;
import app.api.request.FavoriteListLoader;
import app.carlist4.NotificationPresenter;
import app.storage.HistoryDetailDao;
import app.storage.HistorySearchDao;

import campaign.CampaignFlag;
import campaign.PurchaseLeadBannerPattern;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import photo.feedback.FeedbackCallback;

import topui.BannerCarouselAdapter;
import topui.StringListAdapter;
import topui.TopPagerAdapter;

import viewmode.ViewFlagFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.State;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.campaign.CampaignWebViewActivity;
import net.obleza.cssroid.activity.shopnavi.ShopSearchActivity;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.NewArrivalListHeaderDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.dto.SpinnerItem;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.fragment.dialog.ListSelectDialogFragment;
import net.obleza.cssroid.fragment.top.TopArticleContentsFragment;
import net.obleza.cssroid.fragment.top.TopFavoriteCarouselFragment;
import net.obleza.cssroid.fragment.top.TopRecommendTabFragment;
import net.obleza.cssroid.managers.CallbackRegistry;
import net.obleza.cssroid.managers.DeepLinkManager;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.TopLastSearchConditionView;
import net.obleza.cssroid.util.AdjustTracker;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.AppStartupUtils;
import net.obleza.cssroid.util.CampaignUtils;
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
 * The activity is the listener for most of its own widgets, dialogs and loaders, so results from
 * those sources all come back to methods here rather than to separate objects.
 */
public class TopActivity extends BaseTopActivity implements
        FeedbackCallback,
        View.OnClickListener,
        AlertDialogFragment.AlertDialogResultListener,
        TextView.OnEditorActionListener,
        FavoriteListLoader.FavoriteListCallback,
        View.OnLongClickListener,
        BaseFragmentActivity.FilterConditionListErrorCallback,
        ListSelectDialogFragment.SelectionListener,
        AdapterView.OnItemClickListener,
        KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener,
        TopFavoriteCarouselFragment.CarouselListener,
        BannerCarouselAdapter.OnItemClickListener {

    /**
     * Registered with the history manager in onResume and removed in onStop, so it only refreshes
     * the screen while the activity is between those calls. On resume it reloads local history,
     * favorites, the login button and the withdrawal row; on pause it reloads only favorites.
     */
    private final CallbackRegistry.Callback registryCallback = new CallbackRegistry.Callback() {
        @Override
        public void onResumed() {
            loadLastSearchHistory();
            loadFavorites();
            updateLoginButton(loginButton);
            updateWithdrawalRowVisibility();
        }
        @Override
        public void onPaused() {
            loadFavorites();
        }
    };
    
    private Button freeWordSearchButton;

    private Spinner priceSpinner;

    private Spinner prefSpinner;

    /**
     * Impression flag for the campaign entry cell; updateCampaignEntry sets it back to false on
     * every resume, so the impression can be sent again after each return to the screen.
     */
    private boolean campaignEntryShown = false;

    /**
     * Impression flag for the single campaign banner; it is set once and never cleared, so its
     * event is sent at most once per activity instance.
     */
    private boolean campaignBannerShown = false;

    /**
     * Runnables that outside code registers through addScrollListener; onScrolled runs each of
     * them on every scroll change of the top scroll view.
     */
    private final List<Runnable> scrollListeners = new ArrayList<>();

    /**
     * Set on the first ACTION_DOWN and cleared in onNewIntent; while it is true,
     * scrollToDeepLinkArticle no longer moves the page, so a user's own scrolling is not
     * overridden.
     */
    private boolean touchStarted = false;

    private FrameLayout bannerContainer;

    /**
     * Assigned only on the carousel layout path in bindViews, so it stays null otherwise; onResume
     * and maybeSendCarouselShown check it for null before use.
     */
    ViewPager2 bannerPager;

    BannerCarouselAdapter bannerAdapter;

    LinearLayout bannerIndicatorLayout;

    private final List<ImageView> bannerIndicators = new ArrayList<>();

    /**
     * Main-thread handler that carries carouselRunnable; every place that posts the runnable
     * removes it first (or is its only poster), which keeps at most one auto-advance pending.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TopBannerController topBannerController;

    private View detailSearchSection;

    private AutoCompleteTextView freeWordEditText;
    private LinearLayout freeWordSearchLayout;
    private SingleRequestTask<String[]> suggestionsRequest;
    private SingleRequestTask<String> stringRequest;
    private SingleRequestTask<List<NewArrivalListHeaderDto>> newArrivalHeaderRequest;
    private SingleRequestTask<UsedcarListDto> usedcarListRequest;
    private TextView photoSearchButton;
    private TextView postingCountText;
    private FragmentContainerView recommendFragment;
    private View searchTab;
    private View postingCountUnitRight;
    private View postingCountUnitBottom;
    private TabLayout recommendTabs;
    private FragmentContainerView favoriteContainer;
    private TopFavoriteCarouselFragment favoriteCarouselFragment;
    private FavoriteListLoader favoriteLoader;
    private LinearLayout loginButton;
    private ImageButton menuButton;
    private LinearLayout historyLayout;
    private FrameLayout historyItemsContainer;
    private TextView viewMoreHistory;
    private TopLastSearchConditionView lastSearchConditionView;
    /**
     * After setFilterConditions runs this is never null or empty: an empty result is replaced by a
     * single blank condition, so hideHistoryIfEmpty only hides the section before the first load.
     */
    private List<FilterConditionDto> lastSearchConditions;
    private LinearLayout campaignCell;
    private LinearLayout topNewsCell;
    private ImageView appCampaignBanner;
    private RelativeLayout shopNaviSearch;
    private TextView termsRow;
    private TextView privacyRow;
    private TextView inquiryRow;
    private TextView improveRow;
    private TextView licenseRow;
    private TextView versionRow;
    private TextView withdrawalRow;
    private View withdrawalRowDivider;
    private TextView warrantyHelpText;
    /**
     * Total of available used cars from the count request; null means no count has arrived yet,
     * and updatePostingCount then shows a placeholder string.
     */
    private Integer resultsCount;
    private LinearLayout notificationLayout;
    private ImageView csPlusBanner;
    /**
     * Set by showFreeWordKeyboard and consumed by showSuggestionDropDown when the keyboard
     * appears, so the suggestion list pops up only after an explicit open of the field.
     */
    private boolean showDropDownPending;
    private ScrollView topScrollView;
    /**
     * True only during reselectFirstTab's selectTab call, so a programmatic switch to the first
     * tab does not send the tab-tap analytics event.
     */
    private boolean suppressTabEvents;
    /**
     * Query value captured from an obleza-scheme intent in onNewIntent and sent with the top-page
     * info event on each resume.
     */
    private String vosCode;
    private TabLayout searchTabs;
    private ViewPager2 searchPager;
    /**
     * Receives true when the recommend fragment is visible and false when the search tab is
     * visible; notifySearchTabVisibility calls it on tab switches and on resume.
     */
    private Consumer<Boolean> searchTabVisibilityListener;
    private boolean carouselShown = false;
    private boolean csPlusBannerShown = false;

    @Override
    protected OnBackPressedCallback createBackPressedCallback() {
        // Before leaving, it broadcasts an app-finish action inside the app. It then disables
        // itself and dispatches back again so the next callback or the default finish runs instead
        // of looping here; the finally block re-enables it in case the activity stays alive.
        return new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                final Intent intent = new Intent();
                intent.setAction(getPackageName() + ".APP_FINISH");
                LocalBroadcastManager.getInstance(TopActivity.this).sendBroadcast(intent);

                try {
                    setEnabled(false);
                    TopActivity.this.getOnBackPressedDispatcher().onBackPressed();
                } finally {
                    setEnabled(true);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the configured top activity is the recommend variant, the launch intent is copied
        // with its extras and action and forwarded there. CLEAR_TOP with SINGLE_TOP reuses an
        // existing instance, and the early return skips all layout work for this instance, which
        // is already finishing.
        if (getTopActivityClass(this) == TopRecommendActivity.class) {
            final Intent intent;
            if (getIntent() == null) {
                intent = new Intent();
            } else {
                intent = new Intent(getIntent());
            }
            intent.setClass(getApplicationContext(), TopRecommendActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        }

        // Both handlers run before the branch, so each one sees the intent even when the other
        // already matched. A link launch skips the tutorial; only a plain launch may ask for
        // notification permission.
        final boolean isLegacy = DeepLinkManager.getInstance(getApplication()).handleLegacyIntent(getIntent());
        final boolean isAppLink = DeepLinkManager.getInstance(getApplication()).handleAppLinkIntent(getIntent());
        if (isLegacy || isAppLink) {
            AppStartupUtils.finishTutorial(this);
        } else {
            PermissionUtils.maybeRequestNotificationPermission(this);
        }
        DeepLinkManager.getInstance(getApplication()).sendWebToAppLaunch(getIntent());

        final FragmentManager fm = getSupportFragmentManager();
        // The headless "State" fragment is added on a fresh start, and also after a restore if the
        // fragment manager no longer holds it, so exactly one instance is kept under that tag.
        if (savedInstanceState == null || fm.findFragmentByTag("State") == null) {
            final State fragment = new State();
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(fragment, "State");
            transaction.commit();
        }

        // The layout must be inflated before the banner controller and bindViews look up views in
        // it.
        setContentView(R.layout.top_top_tab);
        topBannerController = new TopBannerController(this, findViewById(android.R.id.content));
        bindViews();
        setListeners();
        // The pager gets its adapter before setupSearchTabs attaches the TabLayoutMediator,
        // because the mediator needs an adapter on the pager when it attaches.
        setupSearchPager();
        setupSearchTabs();
        setupSearchViews();
        notificationLayout.requestFocus();
        if (shouldInitNotifications()) {
            NotificationUtil.reset();
        }

        // Runs the deep-link article scroll check once at startup; the same check runs again after
        // each later data load that can change the page height.
        onFeedbackAction();
    }

    /**
     * Order matters here: topScrollView must be bound before setupArticleContents adds its scroll
     * listener, recommendTabs is bound in setupRecommendTabs before maybeShowRecommendAppeal can
     * use it, and csPlusBanner is bound here before setListeners attaches its click handler.
     */
    private void bindViews() {
        topScrollView = findViewById(R.id.top_scroll_view);
        notificationLayout = findViewById(R.id.notification);
        appCampaignBanner = findViewById(R.id.top_app_campaign_banner);

        // With the secondary view flag, the two banners rotate in a carousel and the standalone
        // campaign banner is hidden. Otherwise, when the campaign flag is on, the carousel is
        // hidden and the standalone banner shown. With neither, both keep their visibility from
        // the layout.
        if (ViewFlagFactory.getTopFlags(this).isSecondary()) {
            // バナーカルーセル (Nova banner + App Campaign banner) 処理
            setupBannerCarousel();
            appCampaignBanner.setVisibility(View.GONE);
        } else {
            if (CampaignFlag.isEnabled(this)) {
                // バナーカルーセル処理
                final View bannerCarouselLayout = findViewById(R.id.top_banner_carousel_layout);
                bannerCarouselLayout.setVisibility(View.GONE);

                // キャンペーン用バナー表示処理
                appCampaignBanner.setVisibility(View.VISIBLE);
            }
        }

        loginButton = findViewById(R.id.login_button);
        menuButton = findViewById(R.id.top_menu_button);
        applyHeaderPadding();
        postingCountText = findViewById(R.id.top_tab_posting_count);
        freeWordEditText = findViewById(R.id.top_top_word_edit_text);
        freeWordSearchLayout = findViewById(R.id.free_word_search_visible_gone);
        freeWordSearchButton = findViewById(R.id.top_free_word_search_button);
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
        topNewsCell = findViewById(R.id.top_top_news_cell);
        campaignCell = findViewById(R.id.top_top_campaign_cell);
        termsRow = findViewById(R.id.terms_row);
        privacyRow = findViewById(R.id.privacy_row);
        inquiryRow = findViewById(R.id.inquiry_row);
        improveRow = findViewById(R.id.improve_row);
        licenseRow = findViewById(R.id.license_row);
        versionRow = findViewById(R.id.version_row);
        withdrawalRow = findViewById(R.id.withdrawal_row);
        withdrawalRowDivider = findViewById(R.id.withdrawal_row_divider);
        setupRecommendTabs();
        maybeShowRecommendAppeal();
        setupArticleContents();
        setupCsPlusBanner();
    }

    private void applyHeaderPadding() {
        // ログインボタン：左右にpadding追加（4dp）
        ViewUtils.setHorizontalPaddingDp(loginButton, 4, 4);
        
        // メニューボタン：大画面以外はマージン追加（4dp）
        if (!ScreenSize.isLargeScreen(getApplicationContext())) {
            ViewUtils.setEndMarginDp(menuButton, 4);
        }
    }

    /**
     * Visibility is decided once at creation from the announcement check; it is not re-evaluated
     * on resume.
     */
    private void setupCsPlusBanner() {
        csPlusBanner = findViewById(R.id.top_cs_plus_announcement_banner);
        if (AnnouncementCheck.shouldShowAnnouncement(this)) {
            csPlusBanner.setVisibility(View.VISIBLE);
        } else {
            csPlusBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the banner impression only when the banner is fully on screen and uncovered; the flag
     * is never cleared, so this fires at most once per activity instance.
     */
    private void maybeSendCsPlusBannerShown() {
        if ((!csPlusBannerShown) && ViewUtils.isFullyVisibleNotCovered(csPlusBanner, null)) {
            AnalyticsTracker.getInstance(getApplication()).sendTopCsPlusAnnouncementBannerShow();
            csPlusBannerShown = true;
        }
    }

    /**
     * The appeal preference defaults to true and is turned off after the tooltip's fade-in ends,
     * so the tooltip normally appears once. While the first sync is still pending, a stored
     * preference stands in for history; otherwise the local history-detail table must hold at
     * least one row.
     */
    private void maybeShowRecommendAppeal() {
        final boolean isShowTopRecommendAppeal = PreferenceUtils.getBooleanWithDefault(this, "prefKeyIsShowTopRecommendAppeal", true);
        if (!isShowTopRecommendAppeal) return;
        if (ApiErrorHelper.isFirstSyncPending(this)) {
            if (PreferenceUtils.getBooleanWithDefault(this, "prefKeyHasMemberHistoryDetail", false)) {
                showRecommendTooltip();
            }
        } else {
            if (!new HistoryDetailDao(getContentResolver()).getAll().isEmpty()) {
                showRecommendTooltip();
            }
        }
    }

    private void setupRecommendTabs() {
        postingCountUnitRight = findViewById(R.id.top_tab_posting_count_unit_right);
        postingCountUnitBottom = findViewById(R.id.top_tab_posting_count_unit_bottom);
        recommendTabs = findViewById(R.id.top_recommend_tab);
        // The first recommend tab gets its label set in code; if the layout defines no tabs,
        // getTabAt returns null and the label is left unset.
        TabLayout.Tab tabPosting = recommendTabs.getTabAt(0);
        if (tabPosting != null) {
            tabPosting.setText(R.string.label_top_tab_name_top);
        }
        searchTab = findViewById(R.id.top_search_tab);
        detailSearchSection= findViewById(R.id.top_top_detail_search_section);
        recommendFragment = findViewById(R.id.top_recommend_fragment);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.top_recommend_fragment, new TopRecommendTabFragment());
        transaction.commit();
    }

    /**
     * Shows a one-time tooltip pointing at the second recommend tab. An invisible spacer is sized
     * and placed to match that tab so the tooltip can be anchored to it in the constraint layout.
     */
    private void showRecommendTooltip() {
        // タブを所定の高さ・位置に合わせるための不可視Viewを表示する
        final ViewGroup recommendTab = (ViewGroup) recommendTabs.getChildAt(0);
        final View tab = recommendTab.getChildAt(1);
        final View space = findViewById(R.id.recommend_tab_space);
        space.setVisibility(View.VISIBLE);

        // 位置・高さの調整を行うリスナー
        final ViewTreeObserver.OnGlobalLayoutListener tabLayoutChangeListener = () -> {
            // タブの高さと位置分の大きさを持つレイアウトを作成
            final Rect tabRect = new Rect();
            tab.getGlobalVisibleRect(tabRect);
            final ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(tab.getWidth(), tab.getHeight());
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.setMarginStart((int) tab.getX());
            layoutParams.topMargin = (int) tab.getY();
            space.setLayoutParams(layoutParams);
        };
        tab.getViewTreeObserver().addOnGlobalLayoutListener(tabLayoutChangeListener);

        final View recommendToolTip = findViewById(R.id.top_recommend_tool_tip);
        recommendToolTip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // ウィンドウにフォーカスがない場合は実行しない
                if (!tab.hasWindowFocus()) {
                    return;
                }

                // ツールチップを表示するアニメーション
                recommendToolTip.setVisibility(View.VISIBLE);
                final AlphaAnimation fadeInAnimation = createFadeIn(300);
                fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The preference is cleared only once the fade-in has actually finished,
                        // so an interrupted animation leaves the appeal eligible for the next
                        // launch.
                        PreferenceUtils.putBoolean(TopActivity.this, "prefKeyIsShowTopRecommendAppeal", false);
                        AnalyticsTracker.getInstance(getApplication())
                                .sendTopRecommendToolTipShow();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
                recommendToolTip.startAnimation(fadeInAnimation);

                // ツールチップを消すアニメーション
                final AlphaAnimation fadeOutAnimation = createFadeOut(300);
                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        space.setVisibility(View.GONE);
                        recommendToolTip.setVisibility(View.GONE);
                        tab.getViewTreeObserver().removeOnGlobalLayoutListener(tabLayoutChangeListener);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });

                // ツールチップを一定時間後に消す
                final Runnable toolTipGone = () -> {
                    recommendToolTip.startAnimation(fadeOutAnimation);
                };
                // The fade-out starts 5300 ms after the fade-in begins: 300 ms of fade-in followed
                // by about 5000 ms fully visible.
                recommendToolTip.postDelayed(toolTipGone, 5300);
                // Removing this listener here makes the fade-in and timer run a single time even
                // though layout passes keep happening.
                recommendToolTip.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // タブが選択された場合消す
                recommendTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab selectedTab) {
                        // 一定時間後の表示制御の削除
                        recommendToolTip.removeCallbacks(toolTipGone);
                        // ツールチップ・タブの高さ調整用View の非表示
                        space.setVisibility(View.GONE);
                        recommendToolTip.setVisibility(View.GONE);
                        tab.getViewTreeObserver().removeOnGlobalLayoutListener(tabLayoutChangeListener);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab reselectedTab) {}

                    @Override
                    public void onTabUnselected(TabLayout.Tab unselectedTab) {}
                });
            }
        });
    }

    private AlphaAnimation createFadeIn(final int duration) {
        final AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(duration);
        // Fill-before applies the starting alpha of 0 from the moment the animation is set, so the
        // view does not flash fully opaque before fading in.
        fadeInAnimation.setFillBefore(true);
        return fadeInAnimation;
    }

    private AlphaAnimation createFadeOut(final int duration) {
        final AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(duration);
        // Fill-after keeps the final alpha of 0 after the animation ends; the end listener then
        // also sets the views to GONE.
        fadeOutAnimation.setFillAfter(true);
        return fadeOutAnimation;
    }

    private void setupArticleContents() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.article_contents_fragment_container, new TopArticleContentsFragment());
        transaction.commit();

        // Sends the article-section page view the first time the fragment container becomes
        // visible inside the scroll view, then removes itself so the event is sent once.
        topScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                final FragmentContainerView articleFrame = findViewById(R.id.article_contents_fragment_container);
                if (ViewUtils.isLocalVisibleInScroll(topScrollView, articleFrame)) {
                    AnalyticsTracker.getInstance(getApplication()).
                            sendTopArticleContentsSectionPv();
                    topScrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
                }
            }
        });
    }

    /**
     * Builds an endless-loop carousel. The code treats adapter position 0 and the last position as
     * wrap-around copies, and the real banners as positions 1 through getItemCount()-2.
     */
    private void setupBannerCarousel() {
        bannerPager = findViewById(R.id.top_banner_carousel);

        // バナーImageオリジナル
        final List<Integer> bannerImages = Arrays.asList(
                R.drawable.nova_campaign_banner_for_carousel,
                R.drawable.top_app_campaign_banner
        );

        bannerAdapter = new BannerCarouselAdapter(bannerImages);
        bannerAdapter.setOnItemClickListener(this);

        bannerPager.setAdapter(bannerAdapter);
        // 最初の本来のアイテムの位置（仮想アイテムの後の位置）に設定
        bannerPager.setCurrentItem(1, false);

        // インジケーター作成
        createBannerIndicators(bannerAdapter.getSourceCount());

        // ページ変更コールバック登録
        bannerPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Jumps only once scrolling is idle so the swap is not seen. For example, if the
                // adapter reports 4 items for 2 banners, resting on 0 jumps without animation to 2
                // (the last real banner), and resting on 3 jumps to 1.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    int currentItem = bannerPager.getCurrentItem();
                    int totalItems = bannerAdapter.getItemCount();
                    if (currentItem == 0) {
                        // 最初の仮想アイテムから本来の最後のアイテムに移動
                        bannerPager.setCurrentItem(totalItems - 2, false);
                    } else if (currentItem == totalItems - 1) {
                        // 最後の仮想アイテムから本来の最初のアイテムに移動
                        bannerPager.setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                int sourceCount = bannerAdapter.getSourceCount();

                // position 0 は最後の仮想アイテム、1 は最初のアイテムに対応
                int sourcePosition = position - 1;
                if (sourcePosition < 0) {
                    // 最後の仮想アイテム (position 0)
                    sourcePosition = sourceCount - 1;
                } else if (sourcePosition >= sourceCount) {
                    // 最初の仮想アイテム
                    sourcePosition = 0;
                }

                updateIndicatorSelection(sourcePosition);

                // タイマーを再起動
                mainHandler.removeCallbacks(carouselRunnable);
                mainHandler.postDelayed(carouselRunnable, 6000);
            }
        });
    }

    /**
     * Adds one 6dp dot per banner, with 3dp on each side, and marks the first dot selected to
     * match the starting position 1. It then schedules the first auto-advance.
     */
    private void createBannerIndicators(int count) {
        bannerIndicatorLayout = findViewById(R.id.top_banner_carousel_indicator_layout);
        bannerIndicatorLayout.removeAllViews();

        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewUtils.dpToPx(this, 6), ViewUtils.dpToPx(this, 6));

            layoutParams.setMargins(ViewUtils.dpToPx(this, 3),
                    0,
                    ViewUtils.dpToPx(this, 3),
                    0);

            indicator.setLayoutParams(layoutParams);

            // 最初の要素を選択状態にする
            if (i == 0) {
                indicator.setImageResource(R.drawable.shape_carousel_indicater_selected);
            } else {
                indicator.setImageResource(R.drawable.shape_carousel_indicater_unselected);
            }

            bannerIndicatorLayout.addView(indicator);
            bannerIndicators.add(indicator);
        }

        // 自動切り替えタイマー開始
        mainHandler.postDelayed(carouselRunnable, 6000); // 6秒間隔
    }

    /**
     * Gives the selected drawable only to the dot at selectedPosition; an index outside the list
     * leaves all dots unselected.
     */
    private void updateIndicatorSelection(int selectedPosition) {
        for (int i = 0; i < bannerIndicators.size(); i++) {
            if (i == selectedPosition) {
                bannerIndicators.get(i).setImageResource(R.drawable.shape_carousel_indicater_selected);
            } else {
                bannerIndicators.get(i).setImageResource(R.drawable.shape_carousel_indicater_unselected);
            }
        }
    }

    /**
     * Height for the bottom banner spacer: the screen width minus 40dp of side padding, times
     * 0.225, truncated to int. For example, on a 1080px screen where 40dp is 105px, (1080 - 105) *
     * 0.225 = 219.375, which gives 219px.
     */
    private int getBannerHeight() {
        int horizontalPadding = ViewUtils.dpToPx(this, 40);
        int screenWidth = ScreenSize.getScreenWidth(this);
        return (int) ((screenWidth - horizontalPadding) * 0.225f);
    }

    /**
     * Advances the carousel one page and schedules itself again every 6 seconds. The page change
     * animates only while the pager is shown on screen. The wrap-around at the ends is handled by
     * the idle-state jump in the page callback.
     */
    private final Runnable carouselRunnable = new Runnable() {
        @Override
        public void run() {
            int currentPosition = bannerPager.getCurrentItem();
            int nextPosition = currentPosition + 1;

            boolean animated = bannerPager.isShown();
            bannerPager.setCurrentItem(nextPosition, animated);

            // 6秒後に次のアニメーション開始
            mainHandler.postDelayed(this, 6000);
        }
    };

    @Override
    public void onItemClick2(int position, int imageResourceId) {
        if (imageResourceId == R.drawable.nova_campaign_banner_for_carousel) {
            openNovaCampaign(false);
        } else {
            if (imageResourceId == R.drawable.top_app_campaign_banner) {
                openCampaignWebView();
            }
        }
    }

    private void setupSearchViews() {
        freeWordEditText.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        freeWordEditText.setDropDownVerticalOffset(0);
        // A threshold of 1 lets suggestions appear after a single typed character.
        freeWordEditText.setThreshold(1);

        priceSpinner = SpinnerUtils.createSpinner(
                this,
                R.id.free_word_search_price,
                R.string.top_price_max_spinner_default,
                R.array.price,
                "",
                true,
                "");

        prefSpinner = SpinnerUtils.createSpinner(
                this,
                R.id.free_word_search_pref,
                R.string.top_pref_spinner_default,
                R.array.prefecture,
                "",
                true,
                "");

        // With the spinners not focusable, tapping them does not take focus from the free-word
        // field or bring the keyboard up.
        prefSpinner.setFocusable(false);
        priceSpinner.setFocusable(false);

        freeWordEditText.setOnClickListener(this);
        freeWordEditText.setOnLongClickListener(this);
        freeWordEditText.setOnItemClickListener(this);
        freeWordEditText.setOnEditorActionListener(this);
        findViewById(R.id.top_free_word_search_button).setOnClickListener(this);
    }

    /**
     * Most views send clicks to the shared onClick switch keyed by view id; the menu, campaign
     * banner, campaign cell and announcement banner use method references instead.
     */
    private void setListeners() {
        loginButton.setOnClickListener(this);
        menuButton.setOnClickListener(this::onMenuButtonClick);
        appCampaignBanner.setOnClickListener(this::onAppCampaignBannerClick);
        freeWordEditText.setOnClickListener(this);
        freeWordEditText.setOnLongClickListener(this);
        freeWordEditText.setOnEditorActionListener(this);
        KeyboardVisibilityHelper keyboardVisibilityHelper = new KeyboardVisibilityHelper(this);
        keyboardVisibilityHelper.setListener(this);
        freeWordSearchButton.setOnClickListener(this);
        photoSearchButton.setOnClickListener(this);
        shopNaviSearch.setOnClickListener(this);
        viewMoreHistory.setOnClickListener(this);
        warrantyHelpText.setOnClickListener(this);
        topNewsCell.setOnClickListener(this);
        campaignCell.setOnClickListener(this::onCampaignEntryClick);
        termsRow.setOnClickListener(this);
        privacyRow.setOnClickListener(this);
        inquiryRow.setOnClickListener(this);
        improveRow.setOnClickListener(this);
        licenseRow.setOnClickListener(this);
        versionRow.setOnClickListener(this);
        withdrawalRow.setOnClickListener(this);
        // Impression checks run both on layout changes and on scrolls, so a banner already on
        // screen at first layout is counted without any scroll.
        topScrollView.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayoutChanged);
        topScrollView.setOnScrollChangeListener(this::onScrolled);

        setupTabListener();
        csPlusBanner.setOnClickListener(this::onCsPlusBannerClick);
    }

    /**
     * The history section is made visible first and hidden again only in the empty case. The
     * "more" link shows only when the rebuilt view holds more than one child.
     */
    private void setFilterConditions(final List<FilterConditionDto> filterConditions) {
        lastSearchConditions = filterConditions;
        historyLayout.setVisibility(View.VISIBLE);

        if (lastSearchConditions != null && !lastSearchConditions.isEmpty()) {
            rebuildLastSearchView();
            viewMoreHistory.setVisibility(lastSearchConditionView.getChildCount() > 1 ? View.VISIBLE : View.GONE);
            lastSearchConditionView.setMoreGone(viewMoreHistory);
        } else {
            // 検索履歴無の場合は空の条件を1件持たせて履歴枠を隠す
            lastSearchConditions = new ArrayList<>();
            lastSearchConditions.add(new FilterConditionDto());
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new condition view on each call and replaces whatever the container held, so the
     * click listener and conditions always match the current list.
     */
    private void rebuildLastSearchView() {
        historyItemsContainer.removeAllViews();
        lastSearchConditionView = new TopLastSearchConditionView(this);
        lastSearchConditionView.setListener((TopLastSearchConditionView.OnItemClickListener) TopActivity.this::onHistoryItemTap);
        lastSearchConditionView.setConditions(this, lastSearchConditions);
        historyItemsContainer.addView(lastSearchConditionView);
    }

    private void loadLastSearchHistory() {
        // Reads at most the 5 most recent stored search conditions from the local content
        // provider; no network request is made.
        setFilterConditions(new HistorySearchDao(getContentResolver()).getRecentConditions(5));
    }

    @Override
    public void onCancelled4() {
    }

    @Override
    public void onFilterConditionsCancelled() {
        hideHistoryIfEmpty();
    }

    @Override
    public void onCancelled() {
        // A cancelled request is retried by fetching the condition list again, always with a limit
        // of 5.
        fetchFilterConditionList(this, 5);
    }

    @Override
    public void onFilterConditionsError(final int errorCode) {
        hideHistoryIfEmpty();
        // An error dialog is shown only when no token-error dialog is already up, so the two
        // dialogs do not stack.
        if (ApiErrorHelper.isTokenErrorDialogAbsent(this)) ApiErrorHelper.showError(this, errorCode);
    }

    @Override
    protected void fetchFilterConditionList(FilterConditionListCallback callback, int maxCount) {
        // Always requests 5 conditions whatever maxCount is, and skips the fetch while a
        // token-error dialog is showing.
        if (ApiErrorHelper.isTokenErrorDialogAbsent(this)) super.fetchFilterConditionList(callback, 5);
    }

    @Override
    public void onError(final int errorCode) {
        ApiErrorHelper.showError(this, errorCode);
        // After showing the error, the condition list is still fetched, so the history section is
        // filled even when another request failed.
        fetchFilterConditionList(this, 5);
    }

    @Override
    public void onFilterConditionsLoaded(final List<FilterConditionDto> filterConditions) {
        // Loading history changes the height of the content above the articles, so the deep-link
        // scroll check runs again to aim at the new position.
        setFilterConditions(filterConditions);
        onFeedbackAction();
    }

    @Override
    public void onCachedFilterConditions(final List<FilterConditionDto> filterConditions) {
        setFilterConditions(filterConditions);
        onFeedbackAction();
    }

    private void onHistoryItemTap(final View view) {
        // Each history row carries its FilterConditionDto as its view tag; the row's index in its
        // parent is sent as the tapped position.
        openSearchResult((FilterConditionDto) view.getTag());
        AnalyticsTracker.getInstance(getApplication()).
                sendSearchHistoryTap(((ViewGroup) view.getParent()).indexOfChild(view));
    }

    private void onLayoutChanged() {
        trackInquiryBannerShown();
        maybeSendCampaignEntryShown();
        maybeSendCsPlusBannerShown();
    }

    /**
     * Compared with onLayoutChanged, scrolling also checks the standalone campaign banner and the
     * carousel, then runs every registered scroll listener in the order they were added.
     */
    private void onScrolled(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        trackInquiryBannerShown();
        maybeSendCampaignEntryShown();
        maybeSendCampaignBannerShown();
        maybeSendCarouselShown();
        maybeSendCsPlusBannerShown();
        for (Runnable listener : scrollListeners) {
            listener.run();
        }
    }

    private void emptyHook(){
    }

    private void scrollToDeepLinkArticle() {
        // 記事コンテンツへのDeepLinkの場合
        final DeepLinkManager deepLinkManager = DeepLinkManager.getInstance(getApplication());
        // Auto-scrolls only while the user has not touched the screen, the legacy link handler
        // accepts the current intent, and the pending link contains the article-contents scheme.
        // The scroll is posted so it runs after the pending layout.
        if (!touchStarted && deepLinkManager.handleLegacyIntent(getIntent()) &&
                deepLinkManager.getPendingLink().contains(getString(R.string.deeplink_top_article_contents_scheme))) {
            topScrollView.post(TopActivity.this::scrollToArticle);
        }
    }

    private void maybeSendCampaignEntryShown() {
        if (!campaignEntryShown && ViewUtils.isFullyVisibleNotCovered(campaignCell, null)) {
            AnalyticsTracker.getInstance(getApplication()).sendTopCampaignEntryShown();
            campaignEntryShown = true;
        }
    }

    private void maybeSendCampaignBannerShown() {
        if (!campaignBannerShown && ViewUtils.isFullyVisibleNotCovered(appCampaignBanner, null)) {
            AnalyticsTracker.getInstance(getApplication()).sendTopCampaignBannerShown();
            campaignBannerShown = true;
        }
    }

    private void maybeSendCarouselShown() {
        // The null check covers layouts that use no carousel, where bannerPager is never assigned.
        if ((!carouselShown) && bannerPager != null && ViewUtils.isFullyVisibleNotCovered(bannerPager, null)) {
            AnalyticsTracker.getInstance(getApplication()).sendTopCarouselShown();
            carouselShown = true;
        }
    }

    private void scrollToArticle() {
        final FragmentContainerView articleFrame = findViewById(R.id.article_contents_fragment_container);
        // Scrolls to the article container's top edge measured inside the scroll view's content,
        // not on the screen.
        final Rect articleRect = ViewUtils.getRectInGroup(topScrollView, articleFrame);
        topScrollView.smoothScrollTo(0, articleRect.top);
    }

    private void scrollToDetailSearchSection() {
        final View section = detailSearchSection;
        if (section == null) {
            return;
        }
        // The rectangle is measured now, but the scroll is posted so it runs after the current
        // message, once the tab switch's visibility changes have been queued.
        final Rect sectionRect = ViewUtils.getRectInGroup(topScrollView, section);
        topScrollView.post(() -> smoothScrollToRect(sectionRect));
    }

    /**
     * A logged-in user is logged out at once. Otherwise a login-requested flag is set on the
     * application and the web login screen opens with request code 2, whose failure result is
     * handled in onActivityResult.
     */
    private void handleLoginButton(){
        final Context appContext = getApplicationContext();
        if (LoginManager.isLoggedIn(appContext)) {
            LoginManager.getInstance().logout(appContext);
        } else {
            AnalyticsTracker.getInstance(getApplication()).sendTopLoginButtonInfo();
            ((ObleZaApplication) getApplication()).loginRequested = true;

            final Intent intent = new Intent(appContext, LoginAndMemberRegistrationWebViewActivity.class);
            intent.putExtra("web_load_url", getString(R.string.url_site_member_app_login));
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Shows the logout label without an icon while logged in, and the login label with its icon
     * otherwise.
     */
    private void updateLoginButton(final View view) {
        final TextView loginText = view.findViewById(R.id.login_text);
        loginText.setText(LoginManager.isLoggedIn(getApplicationContext()) ? getString(R.string.label_menu_logout) : getString(R.string.label_menu_login));
        final ImageView loginIcon = view.findViewById(R.id.login_icon);
        if (LoginManager.isLoggedIn(getApplicationContext())) {
            loginIcon.setVisibility(View.GONE);
        } else {
            loginIcon.setVisibility(View.VISIBLE);
        }
    }

    private void smoothScrollToRect(final Rect rect){
        topScrollView.smoothScrollTo(0, rect.top);
    }

    private void reselectFirstTab() {
        if (recommendTabs != null && recommendTabs.getTabAt(0) != null) {
            // The flag is read only inside the tab-selected listener, which runs during selectTab,
            // so it is cleared again right after the call.
            suppressTabEvents = true;
            recommendTabs.selectTab(recommendTabs.getTabAt(0));
            suppressTabEvents = false;
        }
    }

    private void hideHistoryIfEmpty()
    {
        // Hides the history section only when no list has been applied yet, because
        // setFilterConditions never leaves an empty list behind.
        if (lastSearchConditions == null || lastSearchConditions.isEmpty()) historyLayout.setVisibility(View.GONE);
    }

    private void requestSuggestions() {
        // Errors and cancellation are ignored, so the field keeps whatever adapter it had. The
        // request is started in onStart and cancelled in onStop.
        suggestionsRequest = ApiRequestFactory.fetchSuggestWords(this, new SingleRequestTask.ResultListener<String[]>() {
            @Override
            public void onSuccess(String[] response) {
                applySuggestions(response);
            }

            @Override
            public void onCancelled() {}

            @Override
            public void onError(int errorCode) {}
        }, false);
    }
    
    /**
     * Replaces the drop-down adapter with the new words and also stores them under the
     * "prefSuggest" preference.
     */
    private void applySuggestions(String[] response) {
        freeWordEditText.setAdapter(new StringListAdapter(this, R.layout.top_autocomplete_item, response));
        PreferenceUtils.putStringArray(getApplicationContext(), "prefSuggest", response);
    }
    
    /**
     * Builds the target URL by appending the query parameter value that matches the active banner
     * pattern. It then hides the banner and records the close time, which starts the same
     * suppression period as closing it.
     */
    private void onPurchaseLeadBannerClick(final View view) {
        String url = getString(R.string.url_site_kaitori) + "?vos=";
        if (PurchaseLeadBannerPattern.isThirtyDays(this)) {
            url += getString(R.string.label_top_purchase_lead_vos_code_b_30_day);
        } else {
            url += getString(R.string.label_top_purchase_lead_vos_code_c_1_day);
        }
        NavigationIntents.openUrl(this, url);
        bannerContainer.setVisibility(View.GONE);
        // setupPurchaseLeadBanner compares this timestamp with the pattern's interval to decide
        // when the banner may appear again.
        PreferenceUtils.putLong(this, "prefKeyPurchaseLeadBannerClosedTimeV2", System.currentTimeMillis());
        AnalyticsTracker.getInstance(getApplication()).sendPurchaseLeadBannerClicked();
    }

    private void onPurchaseLeadBannerClose(final View view) {
        bannerContainer.setVisibility(View.GONE);
        PreferenceUtils.putLong(this, "prefKeyPurchaseLeadBannerClosedTimeV2", System.currentTimeMillis());
        AnalyticsTracker.getInstance(getApplication()).sendPurchaseLeadBannerRemoved();
    }

    private void onMenuButtonClick(final View view) {
        openTopMenu();
    }

    private void onCsPlusBannerClick(final View view) {
        openCsPlusAnnouncement();
    }
    
    private void onCampaignEntryClick(final View view) {
        openCampaignEntry();
    }
    
    private void onNovaBannerClick(final View view) {
        openNovaCampaign(true);
    }

    private void onAppCampaignBannerClick(final View view) {
        openCampaignWebView();
    }
    
    private void onNovaBannerClose(final View view) {
        bannerContainer.setVisibility(View.GONE);
        // isNovaBannerClosed reads this timestamp and keeps the banner hidden for 24 hours after
        // it.
        PreferenceUtils.putLong(this, "prefKeyNovaBannerClosedTimeForTop", System.currentTimeMillis());
    }

    /**
     * Shows the purchase-lead banner unless it was closed earlier and its waiting period has not
     * passed. A zero interval, returned when neither pattern matches, keeps a closed banner hidden
     * with no end date.
     */
    private void setupPurchaseLeadBanner() {
        final long closedTime = PreferenceUtils.getLong(this, "prefKeyPurchaseLeadBannerClosedTimeV2");
        if (closedTime > 0L) {
            final long period = getPurchaseLeadInterval(this);
            // For example, with the 30-day pattern and a close at time T, the banner stays hidden
            // until T + 2,592,000,000 ms.
            if (period == 0L || System.currentTimeMillis() < (closedTime + period)) {
                return;
            }
        }

        bannerContainer = findViewById(R.id.top_banner_container_view);
        final Space bottomBannerSpace = findViewById(R.id.bottom_banner_space);
        bannerContainer.setVisibility(View.VISIBLE);
        bottomBannerSpace.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = bottomBannerSpace.getLayoutParams();
        // The bottom spacer takes the banner's computed height, presumably so the end of the
        // scroll content can move out from under the banner.
        params.height = getBannerHeight();
        bottomBannerSpace.setLayoutParams(params);

        ImageView bannerImageView = findViewById(R.id.top_banner_image_view);
        Drawable bannerDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.top_purchase_lead_banner, null);
        bannerImageView.setImageDrawable(bannerDrawable);
        // The drawable id in the tag lets isPurchaseLeadBannerShown tell this banner apart from
        // the other banner that shares the same container.
        bannerContainer.setTag(R.drawable.top_purchase_lead_banner);
        bannerImageView.setOnClickListener(this::onPurchaseLeadBannerClick);

        View closeButton = findViewById(R.id.survey_close_btn_image_view);
        closeButton.setOnClickListener(this::onPurchaseLeadBannerClose);
    }
    
    /**
     * True only when the shared container is visible and tagged with the purchase-lead drawable;
     * the tag is compared with equals because it holds a boxed Integer.
     */
    private boolean isPurchaseLeadBannerShown() {
        return bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE
                && bannerContainer.getTag() != null && bannerContainer.getTag().equals(R.drawable.top_purchase_lead_banner);
    }

    private void reportPurchaseLeadBannerDisplay() {
        AnalyticsTracker.getInstance(getApplication()).sendTopPurchaseLeadBannerDisplay(isPurchaseLeadBannerShown());
    }
    
    /**
     * The primary view flag takes priority; only without it is the purchase-lead pattern checked.
     * Both banners use the same container and close button, so only one of them is set up on each
     * resume.
     */
    private void updateBanners() {
        if (ViewFlagFactory.getTopFlags(this).isPrimary()) {
            setupNovaBanner();
        } else if (PurchaseLeadBannerPattern.isEnabled(this)) {
            setupPurchaseLeadBanner();
        }
    }

    /**
     * The impression flag is reset on every resume. The cell is shown only when entry is
     * available, the campaign flag is on and an inquiry was submitted today; in every other case
     * it is hidden.
     */
    private void updateCampaignEntry() {
        campaignEntryShown = false;
        if (CampaignUtils.isCampaignEntryAvailable(this)) {
            // Whenever entry is available, the stored completion time is cleared, even if the cell
            // stays hidden because of the later checks.
            PreferenceUtils.remove(this, "prefKeyCampaignEntryCompleteTime");
            if (CampaignFlag.isEnabled(this) && CampaignUtils.isInquirySubmittedToday(this)) {
                campaignCell.setVisibility(View.VISIBLE);
                return;
            }
        }
        campaignCell.setVisibility(View.GONE);
    }

    /**
     * Returns false when no close time is stored; otherwise it returns true for 24 hours after the
     * stored close time.
     */
    private Boolean isNovaBannerClosed() {
        final long closedTime = PreferenceUtils.getLong(this, "prefKeyNovaBannerClosedTimeForTop");
        if (closedTime == 0L) {
            return false;
        }
        final long period = getOneDayInMillis();
        return period == 0L || System.currentTimeMillis() < (closedTime + period);
    }

    private void setupNovaBanner() {
        bannerContainer = findViewById(R.id.top_banner_container_view);
        if (isNovaBannerClosed()) {
            bannerContainer.setVisibility(View.GONE);
            return;
        }
        
        Space bottomBannerSpace = findViewById(R.id.bottom_banner_space);
        
        bannerContainer.setVisibility(View.VISIBLE);
        bottomBannerSpace.setVisibility(View.VISIBLE);
        
        ViewGroup.LayoutParams params = bottomBannerSpace.getLayoutParams();
        params.height = getBannerHeight();
        bottomBannerSpace.setLayoutParams(params);
        
        ImageView bannerImageView = findViewById(R.id.top_banner_image_view);
        Drawable bannerDrawable = ResourcesCompat.getDrawable(
            getResources(), R.drawable.nova_campaign_banner, null);
        bannerImageView.setImageDrawable(bannerDrawable);
        bannerContainer.setTag(R.drawable.nova_campaign_banner);
        bannerImageView.setOnClickListener(this::onNovaBannerClick);
        
        View closeButton = findViewById(R.id.survey_close_btn_image_view);
        closeButton.setOnClickListener(this::onNovaBannerClose);
    }
    
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms.
     */
    private static long getOneDayInMillis() {
        return 1000L * 60L * 60L * 24L;
    }

    /**
     * Returns 2,592,000,000 ms (30 days) or 86,400,000 ms (1 day) according to the banner pattern,
     * and 0 when neither pattern matches; the caller treats 0 as hidden with no end date.
     */
    private static long getPurchaseLeadInterval(final Context context) {
        if (PurchaseLeadBannerPattern.isThirtyDays(context)) {
            return 1000L * 60L * 60L * 24L * 30L;
        }
        if (PurchaseLeadBannerPattern.isOneDay(context)) {
            return 1000L * 60L * 60L * 24L;
        }

        return 0L;
    }

    /**
     * The field is made focusable again because hideKeyboard and searchFreeWord turn focus off.
     * The pending flag lets the suggestion list open once the keyboard actually appears.
     */
    private void showFreeWordKeyboard() {
        showFreeWordSearchLayout();
        freeWordEditText.setFocusable(true);
        freeWordEditText.setFocusableInTouchMode(true);
        freeWordEditText.requestFocus();
        showDropDownPending = true;
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(freeWordEditText, 0);
    }

    private void showFreeWordSearchLayout() {
        // Returning early keeps the fade-in from restarting when the layout is already visible.
        if (freeWordSearchLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);
        freeWordSearchLayout.setAnimation(anim);
        freeWordSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.top_top_word_edit_text) {
            freeWordEditText.setFocusable(true);
            freeWordEditText.setFocusableInTouchMode(true);
            freeWordEditText.requestFocus();
            showFreeWordSearchLayout();
        }
        // Returning false leaves the long press unconsumed, so the field's default long-press
        // handling still runs after focus is given.
        return false;
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(freeWordEditText.getWindowToken(), 0);
        // Dropping focusability removes focus from the field, so only the click and long-press
        // paths can focus it again.
        freeWordEditText.setFocusable(false);
    }

    private void searchFreeWord(final AnalyticsTracker.SearchTapType tapType) {
        freeWordSearchLayout.setVisibility(View.GONE);

        FilterConditionDto f = new FilterConditionDto();
        // Runs of full-width spaces become one ASCII space before trimming; a result that is empty
        // after that is stored as a null freeword.
        String freeword = freeWordEditText.getText().toString().replaceAll("[\u3000]+", " ").trim();
        f.setFreeword(TextUtils.isEmpty(freeword) ? null : freeword);
        freeWordEditText.setText(null);
        freeWordEditText.setFocusable(false);


        SpinnerItem prefSelectedItem = (SpinnerItem) prefSpinner.getAdapter().
                getItem(prefSpinner.getSelectedItemPosition());
        // A code that parses to a positive number counts as a real selection, so the default entry
        // adds no area. Code "01" becomes area code "4", and "すべて" is appended to its name.
        if (prefSelectedItem.code != null && Integer.parseInt(prefSelectedItem.code) > 0) {
            f.setAreaCd(new String[]{"01".equals(prefSelectedItem.code) ? "4" : prefSelectedItem.code});

            f.setAreaName(new String[]{prefSelectedItem.name + ("01".equals(prefSelectedItem.code) ? "すべて" : "")});
        }

        // Both spinners go back to their first entry after being read, so the next search starts
        // from the defaults.
        prefSpinner.setSelection(0);

        SpinnerItem priceSelectedItem = (SpinnerItem) priceSpinner.getAdapter().
                getItem(priceSpinner.getSelectedItemPosition());

        if (priceSelectedItem.code != null && Integer.parseInt(priceSelectedItem.code) > 0) {
            f.setPriceMax(priceSelectedItem.code);
            f.setPriceMaxName(priceSelectedItem.name);
        }

        priceSpinner.setSelection(0);

        AnalyticsTracker.getInstance(getApplication()).sendTopFreeWordSearch(f, FromPageDto.fromTop());
        openSearchResult(f);
    }

    private void setupSearchTabs() {
        // Tab labels come from TopPagerAdapter.TAB_TITLES by position, so that array needs one
        // entry per page.
        new TabLayoutMediator(searchTabs, searchPager,
                (tab, position) -> tab.setText(TopPagerAdapter.TAB_TITLES[position])
        ).attach();
    }

    private void setupSearchPager() {
        TopPagerAdapter adapter = new TopPagerAdapter(this);
        // Keeping one page on each side alive lets neighbouring pages stay laid out when the user
        // switches tabs.
        searchPager.setOffscreenPageLimit(1);
        searchPager.registerOnPageChangeCallback(createSearchPageCallback(adapter));
        searchPager.setAdapter(adapter);
    }

    private ViewPager2.OnPageChangeCallback createSearchPageCallback(TopPagerAdapter adapter) {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                trackSearchTab(position);
                measureSearchPage(position);
                // After the height is set for the selected page, the adapter is told its data
                // changed so the pages are bound again.
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * ViewPager2 keeps its pages in an internal RecyclerView at child 0. The selected page is
     * measured at its current width with no height limit, and the pager's height is set to match,
     * so the pager wraps only the current page inside the scroll view. If the page view does not
     * exist yet, nothing changes.
     */
    private void measureSearchPage(int position) {
        RecyclerView pagerList = (RecyclerView) searchPager.getChildAt(0);
        View view = pagerList.getLayoutManager().findViewByPosition(position);
        if (view == null) return;

        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams layoutParams = searchPager.getLayoutParams();
        if (layoutParams.height != view.getMeasuredHeight()) {
            layoutParams.height = view.getMeasuredHeight();
            searchPager.setLayoutParams(layoutParams);
        }
    }

    private void trackSearchTab(final int position) {
        // Positions 0 to 2 each send their own event; any other position sends nothing.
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

    @Override
    protected void initNotifications() {
        NotificationUtil.checkNotifications(this, new NotificationPresenter(this, notificationLayout));
    }

    private void trackInquiryBannerShown() {
        topBannerController.trackInquiryUnCompleteShown();
    }

    private void setupTabListener() {
        if (recommendTabs != null) {
            recommendTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabReselected(final TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(final TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(final TabLayout.Tab tab) {
                    // Tab 0 shows the search area and tab 1 shows the recommend fragment, and each
                    // switch tells the visibility listener. Only the tab-0 event can be
                    // suppressed, through suppressTabEvents.
                    switch (tab.getPosition()) {
                        case 0:
                            setSearchVisibility(false);
                            notifySearchTabVisibility();
                            if (!suppressTabEvents) {
                                AnalyticsTracker.getInstance(getApplication()).
                                        sendTopRecommendTabSearchTabTapped();
                            }
                            break;
                        case 1:
                            setSearchVisibility(true);
                            notifySearchTabVisibility();
                            AnalyticsTracker.getInstance(getApplication()).
                                    sendTopRecommendTabRecommendTabTapped();
                            break;
                    }
                }
            });
        }
    }

    /**
     * The argument means the recommend fragment is visible; the search tab always gets the
     * opposite visibility.
     */
    private void setSearchVisibility(final boolean isRecommendVisible) {
        if (searchTab != null)
            searchTab.setVisibility(isRecommendVisible ? View.GONE : View.VISIBLE);
        if (recommendFragment != null) recommendFragment.setVisibility(isRecommendVisible ?
                View.VISIBLE : View.GONE);
    }

    private void openShopSearch() {
        final Intent intent = new Intent(getApplicationContext(), ShopSearchActivity.class);
        intent.setAction("search");
        final FilterConditionDto filterCondition = new FilterConditionDto();
        intent.putExtra("criteria", filterCondition);
        intent.putExtra(FromPageDto.class.getCanonicalName(), FromPageDto.fromShopSearch());
        startActivity(intent);
    }

    private void showPhotoSearchDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Checking for an existing dialog by tag stops repeated taps from stacking several copies
        // of the chooser.
        if (fragmentManager.findFragmentByTag(ListSelectDialogFragment.TAG) == null) {
            ListSelectDialogFragment.newInstance(
                    new int[] {R.string.dialog_select_item_camera,
                            R.string.dialog_select_item_gallery,
                            R.string.cancel}, false)
                    .show(getSupportFragmentManager(), ListSelectDialogFragment.TAG);
        }
    }

    /**
     * The selected item arrives as the string resource id of the chosen label. Camera starts the
     * photo search in mode 0 and gallery in mode 1. Cancel only sends analytics, so the intent
     * built above is not used in that case.
     */
    @Override
    public void onItemSelected(int item) {
        Intent intent = new Intent(this, PhotoSearchActivity.class);
        switch (item) {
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
            default:
                break;

        }
    }

    private void openCampaignWebView() {
        AnalyticsTracker.getInstance(getApplication()).sendTopCampaignBannerTap();
        startActivity(new Intent(this, CampaignWebViewActivity.class));
    }

    private void openCampaignEntry() {
        AnalyticsTracker.getInstance(getApplication()).sendTopCampaignEntryTap();
        NavigationIntents.openCampaignInput(this);
    }

    private void openCsPlusAnnouncement() {
        AnalyticsTracker.getInstance(getApplication()).sendTopCsPlusAnnouncementBannerClick();
        Intent intent = new Intent(this, CsPlusAnnouncementWebViewActivity.class);
        intent.putExtra("web_load_url", getString(R.string.url_cs_plus_announcement));
        startActivity(intent);
    }

    /**
     * The count is formatted with grouping separators, so 1234567 is shown as "1,234,567". On
     * medium screens the unit label sits to the right of the number; otherwise it sits below.
     */
    private void updatePostingCount() {
        if (resultsCount == null) {
            postingCountText.setText(getString(R.string.header_posting_three_hyphen));
        } else {
            postingCountText.setText(String.format(Locale.JAPAN, "%,d", resultsCount));
        }
        if (ScreenSize.isMediumScreen(this)) {
            postingCountUnitRight.setVisibility(View.VISIBLE);
            postingCountUnitBottom.setVisibility(View.GONE);
        } else {
            postingCountUnitRight.setVisibility(View.GONE);
            postingCountUnitBottom.setVisibility(View.VISIBLE);
        }
    }

    private void notifySearchTabVisibility() {
        if (searchTabVisibilityListener != null && recommendFragment != null) {
            // The listener receives true when the recommend fragment is currently visible.
            searchTabVisibilityListener.accept(recommendFragment.getVisibility() == View.VISIBLE);
        }
    }

    private void addFavoriteCarouselFragment() {
        favoriteCarouselFragment = new TopFavoriteCarouselFragment();
        replaceFragmentWithTag(R.id.top_top_favorite_layout, favoriteCarouselFragment, TopFavoriteCarouselFragment.TAG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestSuggestions();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and the event is always passed on to the normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStarted = true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so the link handlers and later getIntent calls all see the new
        // intent rather than the one that created the activity.
        setIntent(intent);

        DeepLinkManager.getInstance(getApplication()).handleAppLinkIntent(getIntent());

        DeepLinkManager.getInstance(getApplication()).sendWebToAppLaunch(getIntent());

        if (!DeepLinkManager.getInstance(getApplication()).handleLegacyIntent(intent)) {
            // uriにvosコードが入っている場合はvosCodeに持たせる
            final Uri uri = intent.getData();
            // Only obleza-scheme URIs with a non-empty vos parameter are picked up, and only
            // when the legacy handler did not take the intent.
            if (uri != null
                    && "obleza".equals(uri.getScheme())
                    && !TextUtils.isEmpty(uri.getQueryParameter("vos"))) {

                vosCode = uri.getQueryParameter("vos");
                // Once the value is stored in vosCode, the current intent is swapped for one with
                // an empty vos parameter, so later getIntent calls no longer carry the value.
                setIntent(new Intent(getIntent().getAction(), Uri.parse("obleza://?vos=")));
            }
        }

        // Clearing the touch flag lets a newly delivered deep link scroll to the articles again
        // before the user touches the screen.
        touchStarted = false;
        onFeedbackAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBanners();
        reportPurchaseLeadBannerDisplay();
        updateCampaignEntry();
        AnalyticsTracker.getInstance(getApplication())
                .sendTopInfo(getApplicationContext(), vosCode);

        showMessageDialog("TOP");
        emptyHook();

        AdjustTracker.trackTopView(getApplicationContext());

        NewArrivalPrefs.update();

        loadFavorites();
        topBannerController.loadInquiryUnComplete(this);
        updateLoginButton(loginButton);
        updateWithdrawalRowVisibility();
        LoginManager.getInstance().getHistoryManager().addCallback(registryCallback);

        FilterConditionDto f = new FilterConditionDto();

        // Fetches the total listing count with an empty filter. Success stores the count and
        // re-runs the deep-link scroll; error and cancellation still call updatePostingCount so a
        // placeholder is shown.
        usedcarListRequest = ApiRequestFactory.fetchUsedcarCount(this, new SingleRequestTask.ResultListener<UsedcarListDto>() {
            @Override
            public void onSuccess(UsedcarListDto response) {
                resultsCount = response.getResultsAvailable();
                updatePostingCount();
                onFeedbackAction();
            }

            @Override
            public void onError(int errorCode) {
                updatePostingCount();
            }

            @Override
            public void onCancelled() {
                updatePostingCount();
            }
        }, f, false);
        
        notifySearchTabVisibility();

        // The carousel timer is stopped in onStop, so it is restarted here; the remove call first
        // prevents a second runnable from being queued.
        if (bannerPager != null) {
            // メインスレッドのHandlerにタイマーを再登録
            mainHandler.removeCallbacks(carouselRunnable);
            mainHandler.postDelayed(carouselRunnable, 6000);
        }
    }

    @Override
    protected void onStop() {
        if (suggestionsRequest != null) {
            suggestionsRequest.cancel();
            suggestionsRequest = null;
        }
        // Nulling favoriteLoader after cancelling tells onFavoritesLoaded to ignore a result that
        // still arrives from the cancelled load.
        if (favoriteLoader != null) {
            favoriteLoader.cancelTask(true);
            favoriteLoader = null;
        }
        
        topBannerController.cancelInquiryUnComplete();
        LoginManager.getInstance().getHistoryManager().removeCallback(registryCallback);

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

        if (mainHandler != null) {
            mainHandler.removeCallbacks(carouselRunnable);
        }

        super.onStop();
    }

    @Override
    public void onFeedbackAction() {
        scrollToDeepLinkArticle();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the IME done action and a hardware Enter key only hide the keyboard; they do not
        // start a search, which needs the search button.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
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
    public void onClick(final View view) {
        final Context context = getApplicationContext();
        switch (view.getId()) {
            // The button is refreshed right after handleLoginButton, so a logout shows the login
            // label immediately; a login started here is reflected later through onResume.
            case R.id.login_button:
                handleLoginButton();
                updateLoginButton(view);
                break;
            case R.id.top_free_word_search_button:
                searchFreeWord(AnalyticsTracker.SearchTapType.TYPE_SEARCH_BUTTON);
                break;
            case R.id.view_more_history:
                toggleHistoryMore();
                break;
            case R.id.photo_search_btn:
                showPhotoSearchDialog();
                AnalyticsTracker.getInstance(getApplication()).sendCarSearchFromPhotoTap();
                break;
            case R.id.top_top_news_cell:
                openNewsUrl();
                break;
            case R.id.terms_row:
                AlertDialogHelper.createOpenInExternalBrowserDialog(getString(R.string.webapi_terms_and_conditions)).show(getSupportFragmentManager(), "openInExternalBrowser");
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
                break;
            case R.id.privacy_row:
                AlertDialogHelper.createOpenInExternalBrowserDialog(getString(R.string.webapi_privacy_policy)).show(getSupportFragmentManager(), "openInExternalBrowser");
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
                break;
            case R.id.inquiry_row:
                AlertDialogHelper.createOpenInExternalBrowserDialog(getString(R.string.url_info_inquiry)).show(getSupportFragmentManager(), "openInExternalBrowser");
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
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
            case R.id.csa_warranty_help:
                NavigationIntents.openHelp(this, "cst");
                break;
            case R.id.withdrawal_row:
                AlertDialogHelper.createOpenInExternalBrowserDialog(getString(R.string.help_withdrawal_recruit_id)).show(getSupportFragmentManager(), "openInExternalBrowser");
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
                break;
            case R.id.top_tab_recommend_not_found:
                // Switches back to the first tab without sending the tab analytics event, then
                // posts the scroll so it runs after the tab switch has been handled.
                reselectFirstTab();
                new Handler().post(this::scrollToDetailSearchSection);
                break;
            case R.id.top_top_shop_navi_search:
                openShopSearch();
                AnalyticsTracker.getInstance(getApplication()).sendShopSearchTap();
                break;
            case R.id.top_top_word_edit_text:
                showFreeWordKeyboard();
                break;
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

    /**
     * Toggles between the expanded and collapsed history list depending on the view's current
     * state.
     */
    private void toggleHistoryMore() {
        if (lastSearchConditionView.isExpanded()) {
            lastSearchConditionView.setMoreVisible(viewMoreHistory);
        } else {
            lastSearchConditionView.setMoreGone(viewMoreHistory);
        }
    }

    private void openNewsUrl() {
        AlertDialogHelper.createOpenInExternalBrowserDialog(getString(R.string.news_url)).show(getSupportFragmentManager(), "openInExternalBrowser");
        AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
    }

    private void openTopMenu() {
        NavigationIntents.openMenu(this);
        AnalyticsTracker.getInstance(getApplication()).sendTopMenuButtonInfo();
    }

    private void openSearchResult(FilterConditionDto filterCondition) {
        if (filterCondition != null) {
            // The registration time is cleared on the condition before it is passed on to the car
            // list, so a reused history entry does not keep its stored time.
            filterCondition.setRegisterTime(null);
        }
        NavigationIntents.openCarList(this, filterCondition);
    }

    /**
     * The confirmation dialog opens first; the URL itself opens only when the dialog's positive
     * button is pressed. The boolean tells analytics whether the tap came from the standalone
     * banner (true) or the carousel (false).
     */
    private void openNovaCampaign(boolean fromNovaBanner) {
        openExternalUrl(R.string.url_nova_campaign);
        AnalyticsTracker.getInstance(getApplication()).sendTopBottomBannerClick(fromNovaBanner);
    }

    private void openExternalUrl(final int resId) {
        AlertDialogHelper.createOpenInExternalBrowserDialog(getString(resId)).show(getSupportFragmentManager(), "openInExternalBrowser");
        AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserShow();
    }

    /**
     * If the user is logged in but favorites have not been synced, the favorites area is hidden
     * and only history is fetched. Otherwise favorites load first, and onFavoritesLoaded fetches
     * history, so history is requested on both paths.
     */
    private void loadFavorites() {
        topBannerController.removePriceChange();
        final Context context = getApplicationContext();
        if (LoginManager.isLoggedIn(context) && !PreferenceUtils.getBoolean(context, "prefKeyFavoriteSync")) {
            favoriteContainer.setVisibility(View.GONE);
            // 前回検索条件一覧の表示
            fetchFilterConditionList(this, 5);
        } else {
            favoriteLoader = new FavoriteListLoader(this);
            favoriteLoader.load(LoginManager.isLoggedIn(this));
        }
    }

    @Override
    public void onFavoritesLoaded(final FavoriteListDto favoriteList, boolean debugLongFooterOnError) {
        // リクエストがキャンセルされた場合は後続の処理を行わない
        if (favoriteLoader == null) return;

        // History is fetched on every delivered result, including a null list, so the section
        // fills even when favorites are missing.
        fetchFilterConditionList(this, 5);

        final Context context = getApplicationContext();
        topBannerController.showPriceChange(this, favoriteList);

        boolean hasFavorites = false;
        List<FavoriteDto> favorites = new ArrayList<>();
        if (favoriteList != null) {
            favorites = favoriteList.getFavoriteList();
            final boolean loggedIn = LoginManager.isLoggedIn(context);
            if (loggedIn) {
                ListCountReporter.checkFavoriteListCount(context, favorites, getLocalClassName());
            }
            if (!favorites.isEmpty()) {
                // The carousel is shown only if at least one favorite's car is still posted; an
                // empty or null list keeps it hidden.
                hasFavorites = ListUtils.contains(favorites, fav -> fav.getUsedcar().isPosted());
            }
        }
        favoriteContainer.setVisibility(hasFavorites ? View.VISIBLE : View.GONE);
        if (hasFavorites) {
            favoriteCarouselFragment.showFavorites(favorites);
        }
        onFeedbackAction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the web login started in handleLoginButton; result code 3 from it
        // shows the login-failure toast.
        if (resultCode == 3 && requestCode == 2) {
            ToastUtil.showResource(getApplicationContext(), R.string.msg_err_login_failure);
        }
    }

    public void addScrollListener(final Runnable listener) {
        scrollListeners.add(listener);
    }

    public void removeScrollListener(final Runnable listener) {
        scrollListeners.remove(listener);
    }

    public void setSearchTabVisibilityListener(final Consumer<Boolean> listener) {
        searchTabVisibilityListener = listener;
    }

    @Override
    public void onDialogButtonClicked(String dialogTag, Bundle resultData, int which) {
        super.onDialogButtonClicked(dialogTag, resultData, which);

        // If the user dismisses the token-error dialog with its negative button, history is shown
        // from the local store instead of the network.
        if ("err_token".equals(dialogTag) && which == DialogInterface.BUTTON_NEGATIVE) {
            // 前回検索条件一覧の表示
            loadLastSearchHistory();
            return;
        }

        // External-browser confirmation dialogs carry their URL in the result bundle; the positive
        // button opens a non-empty URL, and either button is recorded in analytics. The
        // notification variant opens its URL the same way but records nothing.
        if (TextUtils.equals("openInExternalBrowser", dialogTag)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserOpen();
                String url = resultData.getString("BundleKeyOpenExternalBrowser");
                if (!TextUtils.isEmpty(url)) {
                    NavigationIntents.openUrl(this, url);
                }
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                AnalyticsTracker.getInstance(getApplication()).sendOpenInExternalBrowserCancel();
            }
        } else if (TextUtils.equals("BundleKeyNotificationOpenExternalBrowser", dialogTag)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                String url = resultData.getString("BundleKeyNotificationOpenExternalBrowser");
                if (!TextUtils.isEmpty(url)) {
                    NavigationIntents.openUrl(this, url);
                }
            }
        } else if (TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, dialogTag)) {
            PermissionUtils.requestNotificationPermission(this);
        }
    }

    @Override
    public void onDialogCancelled(String dialogTag, Bundle resultData) {

    }

    @Override
    public void onVisibilityChanged(boolean keyboardVisible) {
        if (keyboardVisible) {
            showSuggestionDropDown();
        }
    }

    private void showSuggestionDropDown() {
        try {
            // The list opens only when a drop-down is pending, the text is at least the threshold
            // length, the popup is not already showing, and the field has an adapter. Exceptions
            // are swallowed, and the pending flag is cleared either way, so each keyboard opening
            // shows the list at most once.
            if (showDropDownPending
                    && freeWordEditText.getThreshold() <= freeWordEditText.getText().length()
                    && !freeWordEditText.isPopupShowing()
                    && (StringListAdapter) freeWordEditText.getAdapter() != null) {
                freeWordEditText.showDropDown();
            }
        } catch (Exception e) {
        }
        showDropDownPending = false;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final FilterConditionDto filterCondition = new FilterConditionDto();

        // Reads the field after the suggestion has been placed in it and applies the same
        // full-width-space cleanup as searchFreeWord. It only sends analytics and does not start a
        // search.
        final String word = freeWordEditText.getText().toString().replaceAll("[\u3000]+", " ").trim();
        filterCondition.setFreeword(word);

        AnalyticsTracker.getInstance(getApplication()).sendTopFreeWordSuggestTap(filterCondition);
    }

    @Override
    public void onFavoriteSelected(final int itemPosition, final Usedcar4ListDto usedcar) {
        // Opens the detail screen for the tapped car and sends the carousel position of the tap to
        // analytics.
        NavigationIntents.openCarDetail(this, usedcar);
        AnalyticsTracker.getInstance(getApplication()).sendFavoriteTap(itemPosition);
    }
}
