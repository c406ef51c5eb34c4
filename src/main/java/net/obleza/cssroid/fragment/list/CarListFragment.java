/*
 * Shows a paged list of used-car search results. The user can switch between list and photo
 * layouts, sort, refine filters, favorite items and register new-arrival notices, and views and
 * taps are reported to AnalyticsTracker. A search starts from the criteria in the arguments, a
 * deep link or saved state. loadList fetches filter conditions first for page 1 and then asks the
 * search controller, whose results come back through onSuccess, onError or onCancelled. resetList
 * must run before page 1 is loaded again, because it clears the paging counters, impression sets
 * and adapter. Detail screens report back through the result launcher, the filter screen through
 * onActivityResult, and dialogs by tag through onDialogButtonClicked.
 */
package net.obleza.cssroid.fragment.list;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.carlist.CarListController;

import app.carlist2.PhotoListAdapter;

import app.api.core.SingleRequestTask;

import loan.LoanDisplayResolver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.stream.Collectors;

import carlist.FavoriteController;
import carlist.FilterConditionLoader;

import app.storage.HistorySearchDao;

import feature.FeatureFlag;

import net.obleza.cssroid.R;
import net.obleza.cssroid.State;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.condition.FilterActivity;
import net.obleza.cssroid.activity.list.CarListActivity;
import net.obleza.cssroid.activity.list.NewArrivalListActivity;
import net.obleza.cssroid.dto.BaseDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.LoanDto;
import net.obleza.cssroid.dto.MakerConditionDto;
import net.obleza.cssroid.dto.SimilarShashuDto;
import net.obleza.cssroid.dto.Usedcar4CouponListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.Usedcar4ListWithAppealDto;
import net.obleza.cssroid.dto.UsedcarCouponListDto;
import net.obleza.cssroid.dto.ListSourceType;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.fragment.common.BaseFavoriteController;
import net.obleza.cssroid.fragment.common.BaseListSortFragment;
import net.obleza.cssroid.fragment.common.CarListSortFragment;
import net.obleza.cssroid.fragment.common.TabButtonFragment;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.fragment.dialog.ImageDescriptionDialogFragment;
import net.obleza.cssroid.managers.AfterViewingRecommendManager;
import net.obleza.cssroid.managers.DeepLinkManager;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.NewArrivalNotificationUtil;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.AppStartupUtils;
import net.obleza.cssroid.util.ViewUtils;
import net.obleza.cssroid.util.SortLabelBuilder;
import net.obleza.cssroid.util.NewArrivalPrefs;

import app.carlist5.AfterViewingRecommendAdapter;

import app.api.request.ApiRequestFactory;

import app.carlist.CarListDisplayInfo;

import router.ActivityRouter;

import app.carlist3.CarListPresenterFactory;
import app.carlist3.CarListSearchController;

import app.api.params.ToastUtil;

import viewmode.ViewFlagFactory;

/**
 * Acts as its own listener for the search task, list scrolling, clicks, list-controller events,
 * dialogs, the tab bar, the sort panel and photo taps, so all of those callbacks land in the
 * methods below and share the fragment's fields.
 */
public class CarListFragment extends BaseFragment
        implements SingleRequestTask.ResultListener<CarListDisplayInfo>, AbsListView.OnScrollListener, View.OnClickListener, CarListController.CarListListener,
        AlertDialogFragment.AlertDialogResultListener, TabButtonFragment.TabClickListener,
        BaseListSortFragment.OnSortSelectedListener,
        PhotoListAdapter.OnPhotoClickListener {
    /**
     * Delay in milliseconds, 500, that scheduleReload waits before refreshSelectedItem clears the
     * recommend area of the selected item.
     */
    private static final Integer RELOAD_DELAY_MS = 500;
    private FavoriteController favoriteController;
    /**
     * Runs searches. Its current coroutine Job is checked and cancelled in resetList and in the
     * filter result handler before a new search starts.
     */
    private CarListSearchController dataLoader;
    /**
     * Current search conditions, set from the arguments, a deep link, saved state or the filter
     * screen, and changed in place by applySimilarShashu. showResult, registerNewArrival and
     * saveSearchHistory read it without a null check. onDestroy clears it.
     */
    private FilterConditionDto criteria;
    /**
     * Owns the list view, header, footer and list/photo mode. It is created in setupList, which
     * onViewCreated calls before any later code reads it.
     */
    private CarListController listAdapter;
    private TextView resultCountView;
    private TextView resultCountUnitView;
    private Button newArrivalButton;
    private LinearLayout sortButton;
    private LinearLayout filterButton;
    private View headerLineView;
    private FrameLayout bannerContainer;

    /**
     * One-based page to fetch. loadNextPage increments it before loading, and onRetryClick
     * decrements it first so that a retry asks for the same page again.
     */
    private int pageNumber = 1;
    /**
     * Sort code passed to the search and to analytics. It is replaced by onSortSelected, saved
     * under "order" and read back in restoreState.
     */
    private int sortOrder = 8;
    /**
     * Result count of the latest successful load, or -1 while no load has completed since
     * resetList. onResume resends list info only when it is above -1, and the impression trackers
     * need it above 0.
     */
    private int totalCount = -1;

    /**
     * True from the start and after each resetList, until onStop clears it. While it is true,
     * onResume skips refreshing the header.
     */
    boolean reloadPending = true;
    private View reloadLayout = null;
    private ImageView sortIconView = null;
    /**
     * Blocks onScroll from requesting another page while one is in flight. loadNextPage sets it,
     * and showResult or resetList clears it.
     */
    private boolean loadingMore = false;
    /**
     * True while the filter screen opened from onClick is in front. restoreState skips its reload
     * when it is set, and the 5001 result and onSortSelected clear it.
     */
    private boolean refreshByFilter = false;
    /**
     * Passed to addHeader on the next first-page result and then set back to true. The filter
     * button, the previous-search button and a filter result set it to false beforehand.
     */
    private boolean resetCondition = true;
    /**
     * Gates saving search history and the previous area in showResult. A deep-link start and a new
     * sort turn it off, and an accepted filter result turns it on.
     */
    private boolean saveAreaOnLoad = true;
    private boolean showSortOnResume = false;
    /**
     * One-shot guard. resetList and the filter result clear it when they cancel a running search,
     * so the onCancelled that follows leaves the reload layout hidden, and restoreReloadLayout
     * sets it back to true.
     */
    private boolean reloadLayoutVisible = true;
    /**
     * Helper used to find and remove child fragments, load filter conditions, show notices, send
     * to State and cancel loading.
     */
    private final FilterConditionLoader subFragments = new FilterConditionLoader();
    /**
     * New-arrival registration in progress, kept so onDestroy can cancel it.
     */
    private SingleRequestTask<String> pendingRequest;
    /**
     * Sent to FilterActivity and read back from its result. A filter screen closed without
     * RESULT_OK increments it locally.
     */
    private int filterDisplayCount = 0;
    /**
     * Page-boundary positions already seen fully in list mode, keyed by position. It is cleared
     * whenever a first page is shown.
     */
    private final Map<Integer, Boolean> impressionShown = new HashMap<>();

    /**
     * Position of the last tapped item. checkRecommendVisible looks for the recommend area in the
     * list child at this position.
     */
    private int selectedPosition = 0;
    private Usedcar4ListDto selectedDto = null;      // current selected car (for recommend area insertion)
    private Usedcar4ListDto lastSelectedDto = null;  // previous selected car
    private List<Usedcar4ListDto> recommendList = null;  // most recently loaded recommend items
    /**
     * Keeps loadRecommendArea from running more than once per display. onStop clears it.
     */
    private boolean recommendShown = false;
    /**
     * Set when the user closes a recommend area. From then on, onDetailResult fetches no new
     * recommendations until onShashuSelected clears it.
     */
    private boolean recommendClosed = false;

    /**
     * Registered as a field initializer, so the launcher exists before the fragment is created, as
     * registerForActivityResult requires. Each screen launched through it reports back to
     * onDetailResult.
     */
    private final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDetailResult);

    /**
     * The criteria go into the arguments under "criteria", the key setupList reads on a fresh
     * start.
     */
    public static CarListFragment newInstance(FilterConditionDto criteria) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("criteria", criteria);
        CarListFragment fragment = new CarListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_carlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created first because setupList may start loading at once, and loadList and
        // loadFilterState both call dataLoader.
        dataLoader = CarListPresenterFactory.create(this);
        DeepLinkManager deepLinkManager = DeepLinkManager.getInstance(requireActivity().getApplication());
        // When the activity was opened by a deep link, history and area saving are turned off for
        // the first load and the tutorial is marked as finished.
        boolean fromDeepLink = deepLinkManager.handleLegacyIntent(requireActivity().getIntent());
        if (fromDeepLink) {
            saveAreaOnLoad = false;
            AppStartupUtils.finishTutorial(requireContext());
        }

        // bindViews must come before setupList, which hides reloadLayout and may show it again
        // when there are no criteria.
        bindViews(view);
        bindClickListeners();
        setupList(view, savedInstanceState, fromDeepLink);
        updateBanner();

        favoriteController = new FavoriteController((BaseFragmentActivity) requireActivity());

        // If a sort panel survived recreation as a child fragment, the sort button is given its
        // open look so that the two match.
        if (subFragments.findFragment(getChildFragmentManager(), CarListSortFragment.TAG) != null) {
            sortIconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_minus_orange, null));
            sortButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.selector_btn_condition_white));
            headerLineView.setVisibility(View.INVISIBLE);
        }

        // A negative stored value means no list or photo mode has been chosen yet, so the default
        // mode is kept. onOptionsItemSelected stores 0 for list and 1 for photo.
        if (PreferenceUtils.getInt(requireContext(), "prefIntKeySwitchListAndPhoto") >= 0) {
            // The stored mode is applied over the adapter's default, and then the list height and
            // adapter are refreshed for that mode.
            listAdapter.setListMode(PreferenceUtils.getInt(requireContext(), "prefIntKeySwitchListAndPhoto"));
            listAdapter.updateListHeight();
            listAdapter.updateAdapter();
        }

        // The State child fragment is added only on the first creation. On recreation the child
        // FragmentManager restores it, so adding it again would create a second one.
        if (savedInstanceState == null) {
            State state = new State();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(state, "State");
            ft.commit();
        }

        // restoreState runs after setupList because it calls listAdapter.switchMode and may call
        // loadList.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // The tab bar lives in the activity's own fragment manager. Registering here routes its
        // clicks to onTabClicked.
        TabButtonFragment tabButtonFragment = (TabButtonFragment) requireActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_tab);
        if (tabButtonFragment != null) {
            tabButtonFragment.setTabClickListener(this);
        }
    }

    private void bindViews(View view) {
        reloadLayout = view.findViewById(R.id.list_carlist_reload_layout);
        resultCountView = (TextView) view.findViewById(R.id.list_carlist_resultcount_textview);
        resultCountUnitView = (TextView) view.findViewById(R.id.result_count_unit);
        newArrivalButton = (Button) view.findViewById(R.id.list_carlist_newarrival_notification_register_button);
        sortButton = (LinearLayout) view.findViewById(R.id.list_carlist_sort_button);
        filterButton = (LinearLayout) view.findViewById(R.id.list_carlist_filter_button);
        sortIconView = (ImageView) view.findViewById(R.id.list_carlist_sort_icon);
        headerLineView = view.findViewById(R.id.header_bottom_line_right_quarter);
    }

    private void bindClickListeners() {
        reloadLayout.setOnClickListener(this);
        if (newArrivalButton != null) {
            newArrivalButton.setOnClickListener(this);
        }
        filterButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
    }

    /**
     * Called at view creation and after each sort panel change. The banner shows only while the
     * list flag is enabled and isBannerClosed returns false; otherwise its container is hidden.
     */
    private void updateBanner() {
        bannerContainer = (FrameLayout) requireActivity().findViewById(R.id.list_banner_container_view);

        if (ViewFlagFactory.getListFlags(requireActivity()).isListEnabled() && !isBannerClosed()) {
            showNovaBanner();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    private void openNovaCampaign() {
        openExternalBrowser(R.string.url_nova_campaign);
        AnalyticsTracker.getInstance(requireActivity().getApplication()).sendListStickyBottomBannerClick();
    }

    /**
     * A stored time of 0 means the banner was never closed. Otherwise it stays hidden for the hide
     * duration: closed at time T, this returns true until T + 86,400,000 ms and false afterwards.
     * A zero duration would keep it hidden whenever a time is stored.
     */
    private Boolean isBannerClosed() {
        long closedTime = PreferenceUtils.getLong(requireActivity(), "prefKeyNovaBannerClosedTimeForList");

        if (closedTime == 0) {
            return false;
        }

        long durationMills = getBannerHideDurationMs();
        if (durationMills == 0 || System.currentTimeMillis() < closedTime + durationMills) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One day in milliseconds: 1 * 24 * 60 * 60 * 1000 = 86,400,000. The int product fits and is
     * widened to long on return.
     */
    private static long getBannerHideDurationMs() {
        return 1 * 24 * 60 * 60 * 1000;
    }

    /**
     * Looks up its views in the activity, not in this fragment's view. The drawable id stored as
     * the container's tag records which banner is shown.
     */
    private void showNovaBanner() {
        bannerContainer.setVisibility(View.VISIBLE);

        ImageView bannerImageView = (ImageView) requireActivity().findViewById(R.id.list_banner_image_view);
        bannerImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.nova_campaign_banner, null));
        bannerContainer.setTag(R.drawable.nova_campaign_banner);
        bannerImageView.setOnClickListener(this::onBannerClick);

        View closeButtonImageView = requireActivity().findViewById(R.id.list_banner_close_btn_image_view);
        closeButtonImageView.setOnClickListener(this::onBannerClose);
    }

    /**
     * Storing the current time starts the hide window that isBannerClosed checks.
     */
    private void onBannerClose(View v) {
        bannerContainer.setVisibility(View.GONE);
        PreferenceUtils.putLong(requireActivity(), "prefKeyNovaBannerClosedTimeForList", System.currentTimeMillis());
    }

    private void onBannerClick(View v) {
        openNovaCampaign();
    }

    /**
     * The dialog only asks first. The URL is opened in onDialogButtonClicked when the positive
     * button comes back with the "openInExternalBrowser" tag.
     */
    private void openExternalBrowser(int url) {
        DialogFragment openExternalBrowserDialog = AlertDialogHelper.createOpenInExternalBrowserDialog(getString(url));
        DialogFragment preparedDialog = withReferParent(openExternalBrowserDialog);
        preparedDialog.show(getChildFragmentManager(), "openInExternalBrowser");
        AnalyticsTracker.getInstance(requireActivity().getApplication()).sendOpenInExternalBrowserShow();
    }

    /**
     * Builds the list controller, registers this fragment for its events and then picks the first
     * criteria. A deep link loads criteria asynchronously and shows a network dialog on failure,
     * whose button finishes the activity. A fresh start uses the arguments and shows only the
     * reload layout if they hold none. With saved state nothing is loaded here, because
     * restoreState does it.
     */
    private void setupList(View view, Bundle savedInstanceState, boolean fromDeepLink) {
        listAdapter = new CarListController(requireContext(), view.findViewById(R.id.list_carlist_listview));
        listAdapter.setListeners(this, this, this, this);
        listAdapter.attach();

        reloadLayout.setVisibility(View.GONE);
        if (newArrivalButton != null) {
            newArrivalButton.setVisibility(View.VISIBLE);
        }

        if (fromDeepLink) {
            DeepLinkManager deepLinkManager = DeepLinkManager.getInstance(requireActivity().getApplication());
            // The callback may run after this method returns. onSuccess sets criteria before
            // loadList so that the search uses them.
            deepLinkManager.fetchFilterConditions(requireActivity().getIntent().getData(), requireActivity(), new DeepLinkManager.MasterCallback() {
                @Override
                public void onSuccess(FilterConditionDto filterCondition) {
                    criteria = filterCondition;
                    loadList();
                }

                @Override
                public void onFailure() {
                    DialogFragment networkErrorDialog = AlertDialogHelper.createNetworkErrorDialog();
                    DialogFragment preparedDialog = withReferParent(networkErrorDialog);
                    preparedDialog.show(getChildFragmentManager(), "err_network_in_DeepLink");
                }
            });
        } else if (savedInstanceState == null) {
            criteria = requireArguments().getParcelable("criteria");
            if (criteria == null) {
                listAdapter.setListVisibility(View.INVISIBLE);
                reloadLayout.setVisibility(View.VISIBLE);
            } else {
                loadList();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // These keys must match the ones restoreState reads: criteria, order, refreshByFilter and
        // displayMode.
        state.putParcelable("criteria", criteria);
        state.putInt("order", sortOrder);
        state.putBoolean("refreshByFilter", refreshByFilter);
        state.putInt("displayMode", listAdapter.getListMode());
    }

    private void restoreState(Bundle state) {
        refreshByFilter = state.getBoolean("refreshByFilter");
        criteria = state.getParcelable("criteria");
        sortOrder = state.getInt("order");
        listAdapter.switchMode(state.getInt("displayMode"));

        // While the filter screen is in front, its 5001 result resets and reloads the list, so no
        // load starts here.
        if (!refreshByFilter) {
            loadList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs only after a completed load, since -1 marks a list that has not finished loading.
        if (totalCount > -1) {
            sendCurrentListInfo();
        }

        // Set by the filter button or a tab click. showSubFragmentByTag closes any open sort panel
        // and clears the flag again.
        if (showSortOnResume) {
            showSubFragmentByTag(CarListSortFragment.TAG);
        }

        if (listAdapter.getListMode() == 1) {
            // Photo list mode
            subFragments.showNotice(requireActivity(), "物件一覧(写真)");
        } else {
            subFragments.showNotice(requireActivity(), "物件一覧");
        }

        // reloadPending is false only after an onStop with no resetList since, so the header is
        // refreshed when the user returns to a list that was already loaded.
        if (!reloadPending) {
            listAdapter.refreshHeader();
        }

        // Skipped while ApiErrorHelper reports the first sync as pending. showResult makes the
        // same check before saving history.
        if (!ApiErrorHelper.isFirstSyncPending(getContext())) {
            listAdapter.refreshIfFirstMode();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Loading helpers and the adapter are stopped here. The adapter's release waits until
        // onDestroy.
        subFragments.cancelLoad();
        if (listAdapter != null) {
            listAdapter.destroy();
        }
        // Cleared so that the next onResume refreshes the header. recommendShown is cleared so that a
        // recommend area seen again is reported again.
        reloadPending = false;
        recommendShown = false;
    }

    @Override
    public void onDestroy() {
        // An unfinished new-arrival registration is cancelled, and the reference is dropped.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        pendingRequest = null;
        if (listAdapter != null) {
            listAdapter.release();
        }
        criteria = null;
        super.onDestroy();
    }

    /**
     * Closes the sort panel if one is open and reports whether it did. A false result means
     * nothing changed.
     */
    public boolean dismissSortFragment() {
        Fragment fragment = subFragments.findFragment(getChildFragmentManager(), CarListSortFragment.TAG);
        if (fragment != null) {
            showSubFragment(fragment);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_car_list, menu);

        // The icon shows the other layout: list mode 0 gets the grid icon and photo mode gets the
        // list icon, the same pairing onOptionsItemSelected sets after a switch.
        if (listAdapter.getListMode() == 0) {
            menu.getItem(0).setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_grid_two_line, null));
        } else {
            menu.getItem(0).setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_list, null));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toggle item is handled here; every other item goes to the superclass.
        if (item.getItemId() != R.id.action_toggle) {
            return super.onOptionsItemSelected(item);
        }

        // Any open sort panel is closed and the banner rechecked before the mode switches.
        showSubFragmentByTag(CarListSortFragment.TAG);

        if (listAdapter.getListMode() != 0) {
            listAdapter.switchMode(0);
            item.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_grid_two_line, null));

            // Stored as 0, the value onViewCreated reads back the next time the view is created.
            PreferenceUtils.putInt(requireContext(), "prefIntKeySwitchListAndPhoto", 0);

            // List info and the notice are sent only when results are already present.
            if (!listAdapter.getCouponList().getUsedcarList().isEmpty()) {
                sendListInfo(0);
                subFragments.showNotice(requireActivity(), "物件一覧");
            }
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendPhotoListSwitchButtonTap();
        } else {
            // change to photo listing
            listAdapter.switchMode(1);
            item.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_list, null));

            PreferenceUtils.putInt(requireContext(), "prefIntKeySwitchListAndPhoto", 1);

            if (!listAdapter.getCouponList().getUsedcarList().isEmpty()) {
                sendListInfo(1);
                subFragments.showNotice(requireActivity(), "物件一覧(写真)");
            }

            // After a switch to photos, refreshSelectedItem clears the selected item's recommend
            // area 500 ms later.
            scheduleReload();
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendCarListSwitchButtonTap();
        }
        return true;
    }

    /**
     * Clicks on views that have this fragment as their listener are dispatched here by view id;
     * ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        Usedcar4ListDto dto;
        Intent intent;
        switch(v.getId()) {
            case R.id.list_carlist_sort_button: {
                toggleSortFragment();
                break;
            }

            case R.id.list_carlist_item_action_button: {
                // The view's tag holds the item's dto, and a second tag keyed by this button's id
                // holds the item's index.
                dto = (Usedcar4ListDto)v.getTag();
                selectedDto = (Usedcar4ListDto) v.getTag();
                // The tagged index plus one becomes selectedPosition, the list position that
                // checkRecommendVisible inspects later; for example, index 4 gives position 5.
                int clickPosition = (Integer) v.getTag(R.id.list_carlist_item_action_button) + 1;
                selectedPosition = clickPosition;
                intent = NavigationIntents.createInquiryDetailIntent(requireActivity(), dto, ListSourceType.CAR_LIST, false);
                activityLauncher.launch(intent);
                AnalyticsTracker instance = AnalyticsTracker.getInstance(requireActivity().getApplication());
                trackLoanInquiry(dto);
                // Recommend-PR items and regular items report the inquiry tap to different events.
                if (dto.isRecommendPr()) {
                    instance.sendRecommendPrCassetteInquiryTapped(dto);
                } else {
                    instance.sendCarListCallInquiryButtonTap(dto);
                }
                break;
            }

            case R.id.list_carlist_item_tel_button:
                dto = (Usedcar4ListDto)v.getTag();
                // The code passed to sendToState is 4 for a regular item and 45 for a recommend-PR
                // item.
                int returnCode = 4;
                if (dto.isRecommendPr()) {
                    returnCode = 45;
                }
                subFragments.sendToState(getChildFragmentManager(), dto, returnCode);
                trackLoanTel(dto);
                break;

            case R.id.list_carlist_filter_button:
                // Both flags are read if this fragment resumes or is recreated while the filter
                // screen is in front.
                refreshByFilter = true;
                // Despite its name, this flag makes onResume call showSubFragmentByTag, which removes
                // any open sort panel and resets the sort button to its collapsed look.
                showSortOnResume = true;
                // Passed as false to addHeader on the next first page, after which showResult
                // restores it to true.
                resetCondition = false;
                Intent filterIntent = new Intent(requireContext(), FilterActivity.class);
                filterIntent.putExtra("criteria", criteria);
                filterIntent.putExtra("filterDisplayCount", filterDisplayCount);
                // Uses request code 5001 with the older result API, not activityLauncher, so this
                // result arrives in onActivityResult and not in onDetailResult.
                startActivityForResult(filterIntent, 5001);
                break;

            case R.id.prev_search_button:
                onPrevSearch();
                break;

            case R.id.list_carlist_newarrival_notification_register_button:
                // Closes any open sort panel before the new-arrival flow starts.
                showSubFragmentByTag(CarListSortFragment.TAG);
                showNewArrivalNotice();
                break;

            case R.id.cs_quality_report_button:
                dto = (Usedcar4ListDto)v.getTag();
                selectedDto = (Usedcar4ListDto)v.getTag();
                activityLauncher.launch(NavigationIntents.createCsnInteiDetailIntent(requireActivity(), dto));
                break;

            case R.id.list_carlist_reload_layout: // reload button
                // A full restart: resetList clears paging and cancels any running search, and then
                // page 1 loads through loadFilterState.
                resetList();
                loadList();
                listAdapter.refreshHeader();
                break;

            case R.id.list_carlist_filter_area: {
                toggleFilterArea();
                break;
            }

            // Closing clears the recommend area for the selected item and blocks further areas in
            // onDetailResult until onShashuSelected resets recommendClosed.
            case R.id.btn_close: {
                recommendClosed = true;
                listAdapter.setAppealList(selectedDto, null);
                AnalyticsTracker.getInstance(requireActivity().getApplication()).sendAfterViewingRecommendCloseClick();
                break;
            }
        }
    }

    // click recent search button
    private void onPrevSearch() {
        // Puts the current criteria back into the header's checks and pauses the header. The list
        // then restarts from page 1, with resetCondition false for the next header build.
        resetCondition = false;
        listAdapter.getHeaderView().applyCheckedConditions(criteria);
        listAdapter.pauseHeader();

        resetList();
        loadList();
    }

    /**
     * Call this before loading page 1 again. A running search is cancelled first, and
     * reloadLayoutVisible is cleared so that the onCancelled this triggers does not show the
     * reload layout. Paging, loading flags, impression sets, counters and the adapter are then
     * reset, and totalCount goes back to -1.
     */
    private void resetList() {
        kotlinx.coroutines.Job state = dataLoader.getSearchJob();
        if (state != null && state.isActive()) {
            reloadLayoutVisible = false; // don't show when canceled
            dataLoader.getSearchJob().cancel(new CancellationException());
        }

        loadingMore = false;
        pageNumber = 1;
        reloadPending = true;
        dataLoader.refresh();
        dataLoader.refresh();

        cassetteImpressions.clear();
        photoImpressions.clear();

        resultCountView.setText("");
        listAdapter.reset();
        resultCountUnitView.setText("");
        reloadLayout.setVisibility(View.GONE);
        totalCount = -1; // -1 means incompleted. do not send list info
    }

    /**
     * Saves only on the first page, so paging through the results records one history entry. The
     * loan condition is removed from a copy before saving, which leaves criteria unchanged. An
     * IllegalArgumentException from the save turns into a toast.
     */
    private void saveSearchHistory() {
        if (pageNumber != 1) {
            return;
        }

        HistorySearchDao historySearchDao = new HistorySearchDao(requireContext().getContentResolver());
        try {
            FilterConditionDto cloned = (FilterConditionDto) criteria.dtoClone();
            cloned.clearLoanCondition();
            historySearchDao.save(cloned);
        } catch (IllegalArgumentException e) {
            ToastUtil.showMessage(requireContext(), "検索履歴の追加ができませんでした。");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the footer is showing, no page is loading, the list has more
        // than 2 items and its last item is visible. For example, with 23 items, first visible 18
        // and 5 visible, 18 + 5 = 23 triggers a load.
        if (listAdapter.isFooterShown() && !loadingMore && totalItemCount > 2 && totalItemCount == firstVisibleItem + visibleItemCount) {
            loadNextPage();
        }
        // Each scroll event also updates the page-boundary marks, the recommend area and coupon
        // impressions, and then cassette or photo impressions depending on the mode.
        markVisibleItems(view, firstVisibleItem);
        checkRecommendVisible(view, firstVisibleItem, visibleItemCount);
        showCouponCassette(view);
        if (listAdapter.getListMode() == 0) {
            trackCassetteImpressions(view, firstVisibleItem, visibleItemCount);
        } else {
            trackPhotoImpressions(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Runs only in list mode 0 with at least one result. For each index from pageItemIndices, it
     * checks the child at that index minus the first visible position. The index is recorded in
     * impressionShown once that child is fully visible vertically.
     */
    private void markVisibleItems(AbsListView view, int firstVisibleItem) {
        if (totalCount < 1 || listAdapter.getListMode() != 0) {
            return;
        }

        int[] pageItems = pageItemIndices(firstVisibleItem);
        for (int absolutePosition : pageItems) {
            int relativePosition = absolutePosition - firstVisibleItem;
            View child = view.getChildAt(relativePosition);
            if (child != null && !Boolean.TRUE.equals(impressionShown.get(absolutePosition)) && ViewUtils.isFullyVisibleVertically(child)) {
                impressionShown.put(absolutePosition, true);
            }
        }
    }

    /**
     * With fewer than 20 results, the single index is totalCount itself. Otherwise the argument is
     * rounded up to the end of its block of 20: 45 gives ((45 - 1) / 20 + 1) * 20 = 60, 21 gives
     * 40, and 20 gives 20.
     */
    private int[] pageItemIndices(int currentPage) {
        int fullPageSize = 20;
        if (totalCount < fullPageSize) {
            return new int[]{totalCount};
        }
        return new int[]{((currentPage - 1) / fullPageSize + 1) * fullPageSize};
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Returns false when criteria is null and shows the dialog tagged "not_saved_criteria", whose
     * button finishes the activity.
     */
    private boolean hasCriteria() {
        if (criteria == null) {
            DialogFragment networkErrorDialog = AlertDialogHelper.createNetworkErrorDialog();
            DialogFragment preparedDialog = withReferParent(networkErrorDialog);
            preparedDialog.show(getChildFragmentManager(), "not_saved_criteria");
            return false;
        }
        return true;
    }

    /**
     * Does nothing before the list controller exists.
     */
    public void sendCurrentListInfo() {
        if (listAdapter == null) {
            return;
        }
        sendListInfo(listAdapter.getListMode());
    }

    /**
     * Returns early when the fragment is detached; otherwise the cast expects a CarListActivity
     * host. Mode 0 sends list info and any other mode sends photo info, both with the current
     * criteria, sort, total and page.
     */
    private void sendListInfo(int displayMode) {
        CarListActivity activityCl = (CarListActivity) getActivity();
        if (activityCl == null) {
            return;
        }

        if (displayMode == 0) {
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendBukkenListInfo(criteria, sortOrder, totalCount, pageNumber);
        } else {
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendListPhotoInfo(criteria, sortOrder, totalCount, pageNumber);
        }
    }

    @Override
    public void onItemSelected(View v, int pos, Usedcar4ListDto dto) {
        // Opens the detail screen through activityLauncher, so its result reaches onDetailResult,
        // which reads the selectedDto set just after the launch.
        Intent intent = NavigationIntents.createBukkenDetailIntent(requireActivity(),dto,listAdapter.getListMode());
        activityLauncher.launch(intent);
        this.selectedPosition = pos;
        this.selectedDto = dto;


        // The extra event for list mode 0 is sent in addition to the general loan tap, never
        // instead of it.
        if (dto.getLoan() != null && dto.getLoan().getLoanDisplayType() != LoanDto.LoanDisplayType.NO_DISPLAY) { // LoanDisplayType != NO_DISPLAY
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendCarListLoanBukkenTap();
            if (listAdapter.getListMode() == 0) {
                AnalyticsTracker.getInstance(requireActivity().getApplication()).sendCarListLoanBukkenTapExcludePhotoList();
            }
        }
    }

    /**
     * Opens the loan detail screen for the item; its result also goes to onDetailResult.
     */
    @Override
    public void onItemSelected(Usedcar4ListDto dto) {
        this.selectedDto = dto;
        Intent intent = NavigationIntents.createLoanAreaDetailIntent(requireActivity(), dto);
        activityLauncher.launch(intent);
        AnalyticsTracker.getInstance(requireActivity().getApplication()).sendCarListShowLoanDetailButtonTap();
    }

    @Override
    public void onRecommendClick(Usedcar4ListDto dto, View star) {
        // A selected star means the item is already a favorite, so the favorites screen opens with
        // a screen id chosen by whether the item is recommend PR. Otherwise the item is added, and
        // the star turns on only after the add succeeds.
        if (star.isSelected()) {
            String screenId = dto.isRecommendPr()
                    ? "app_bklist_prCassette_viewFavorite_PD"
                    : "app_bklist_normalCassette_viewFavorite_PD";
            favoriteController.start(null, screenId);
        } else {
            favoriteController.addFavorite(dto, new BaseFavoriteController.FavoriteCallback() {
                @Override
                public void onSuccess() {
                    star.setSelected(true);
                    dto.setFavoriteEnd();
                    // The star and the dto are updated even when getActivity() yields null. Only the
                    // tracking after this point is skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance(requireActivity().getApplication());
                    if (dto.isRecommendPr()) {
                        tracker.sendRecommendPrCassetteFavTapped(dto);
                    } else {
                        tracker.sendCarListAddFavoriteInfo();
                    }
                }

                @Override
                public void onFailure() {
                }
            });
            // The tap is counted at once, whatever the outcome of addFavorite.
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendCarListFavoriteButtonTap();
        }
    }

    @Override
    public void onRecommendButtonClick(Usedcar4ListDto dto, View buttonView, View fadeView, View chatButton) {
        if (buttonView.isSelected()) {
            String screenId = dto.isRecommendPr()
                    ? "app_bklist_prCassette_viewFavorite_PD"
                    : "app_bklist_normalCassette_viewFavorite_PD";
            favoriteController.start(null, screenId);
        } else {
            // The fade view is hidden while the request runs. On success it fades in with the
            // button slide; on failure it is removed from layout.
            fadeView.setVisibility(View.INVISIBLE);
            favoriteController.addFavorite(dto, new BaseFavoriteController.FavoriteCallback() {
                @Override
                public void onSuccess() {
                    buttonView.setSelected(true);
                    dto.setFavoriteEnd();
                    animateFavorite(fadeView, chatButton);
                    if (getActivity() == null) {
                        return;
                    }
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance(requireActivity().getApplication());
                    if (dto.isRecommendPr()) {
                        tracker.sendRecommendPrCassetteFavTapped(dto);
                    } else {
                        tracker.sendCarListAddFavoriteInfo();
                    }
                }

                @Override
                public void onFailure() {
                    fadeView.setVisibility(View.GONE);
                }
            });
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendCarListFavoriteButtonTap();
        }
    }

    @Override
    public void onCouponSelected(Usedcar4CouponListDto couponDto) {
        AnalyticsTracker.getInstance(requireActivity().getApplication()).sendListCassetteCouponClick();

        // The coupon item is converted so that onDetailResult can treat it like any other list
        // item.
        this.selectedDto = couponDto.convertUsedcar4ListDto();
        Intent intent = NavigationIntents.createCouponDetailIntent(requireActivity(), couponDto);
        activityLauncher.launch(intent);
    }

    @Override
    public void onSuccess(CarListDisplayInfo displayInfo) {
        showResult(displayInfo);
    }

    /**
     * A missing coupon list, a missing controller or a start rejected by isInvalidStart goes to
     * onError(0). Since 0 is not a token code, page 1 then shows the reload layout and later pages
     * get a retry. Otherwise the label is built from the condition words, a space and then the
     * sort label.
     */
    private void showResult(CarListDisplayInfo displayInfo) {
        UsedcarCouponListDto couponList = displayInfo.getCouponList();
        if (couponList == null || listAdapter == null || listAdapter.isInvalidStart(requireContext(), couponList.getResultsStarts())) {
            onError(0);
            return;
        }

        Context context = requireContext();
        StringBuilder builder = new StringBuilder();
        if (criteria.isExistCondition()) {
            builder.append(criteria.toWord(context));
            builder.append(" ");
        }
        builder.append(SortLabelBuilder.getSortLabel(context, sortOrder));

        // first page: rebuild the header
        if (couponList.getResultsStarts() <= 1) {
            // resetCondition is used here and set back to true, so a false value set by the filter
            // or previous-search paths lasts for one header build only. Similar models are
            // requested and the boundary marks are cleared for the new result set.
            listAdapter.addHeader(requireActivity(), criteria, subFragments.getFilterConditionOrDefault(), this, builder.toString(), resetCondition, true);
            resetCondition = true;
            listAdapter.requestSimilarShashu(criteria);
            impressionShown.clear();
        }
        listAdapter.appendResults(couponList);
        // Grouped with commas in the Japanese locale, so 12345 available results show as 12,345
        // inside the three_digit_comma string.
        resultCountView.setText(getString(R.string.three_digit_comma,
                String.format(Locale.JAPANESE, "%,d", couponList.getResultsAvailable())));
        resultCountUnitView.setText(getString(R.string.car_unit));
        // Lets onScroll request the next page again.
        loadingMore = false;
        // From here on totalCount is at least 0, which enables onResume to resend list info and the
        // impression trackers to run.
        totalCount = couponList.getResultsAvailable();
        // The reload layout is hidden only when something was found; a zero count leaves it as it
        // was.
        if (couponList.getResultsAvailable() > 0) {
            reloadLayout.setVisibility(View.GONE);
        }
        // History and the previous area are saved only when the first sync is not pending and
        // saveAreaOnLoad allows it. saveSearchHistory itself ignores every page after the first.
        if (!ApiErrorHelper.isFirstSyncPending(context) && saveAreaOnLoad) {
            saveSearchHistory();
            criteria.savePrevArea(context);
        }
        sendCurrentListInfo();
        sendDisplayInfo(displayInfo);
    }

    private void sendDisplayInfo(CarListDisplayInfo displayInfo) {
        AnalyticsTracker.getInstance(requireActivity().getApplication()).sendCarListDisplay(displayInfo);
    }

    /**
     * restoreReloadLayout shows the reload layout unless the cancel came from resetList or a
     * filter result.
     */
    @Override
    public void onCancelled() {
        restoreReloadLayout();
    }

    /**
     * Codes 204, 401 and 403 log the user out and show the token dialog tagged "err_token". For
     * other codes, nothing happens if the fragment is detached or the list does not exist yet. A
     * failure past page 1 puts a retry listener on the footer, and a failure on page 1 hides the
     * list and shows the reload layout.
     */
    @Override
    public void onError(int errorCode) {
        if (getContext() == null) {
            return;
        }
        if (errorCode == 204 || errorCode == 401 || errorCode == 403) {
            LoginManager.getInstance().logout(requireContext());
            DialogFragment tokenErrorDialog = AlertDialogHelper.createTokenErrorDialog(0);
            DialogFragment preparedDialog = withReferParent(tokenErrorDialog);
            preparedDialog.show(getChildFragmentManager(), "err_token");
            return;
        }

        if (listAdapter == null) {
            return;
        }

        if (pageNumber > 1) {
            listAdapter.setRetryListener(this::onRetryClick);
            return;
        }

        if (reloadLayout == null) {
            return;
        }

        reloadLayout.setVisibility(View.VISIBLE);
        listAdapter.setListVisibility(View.INVISIBLE);
    }

    /**
     * The listener is removed so that a second tap cannot start another load. pageNumber steps
     * back first because loadNextPage adds one: a failed page 3 goes to 2 and then back to 3.
     */
    private void onRetryClick(View v) {
        v.setOnClickListener(null);
        pageNumber--;
        loadNextPage();
    }

    /**
     * Sets loadingMore so onScroll does not fire again, and then advances the page.
     */
    private void loadNextPage() {
        loadingMore = true;
        pageNumber++;
        loadList();
    }

    /**
     * Adds an arguments bundle when the dialog has none and sets key_refer_parent_fragment to
     * true. It is used for the dialogs shown here, except the new-arrival description dialog.
     */
    private DialogFragment withReferParent(DialogFragment dialog) {
        if (dialog.getArguments() == null) {
            dialog.setArguments(new Bundle());
        }
        dialog.getArguments().putBoolean("key_refer_parent_fragment", true);
        return dialog;
    }

    @Override
    public void onDialogButtonClicked(String tag, Bundle args, int which) {
        Context context = requireContext();
        if (TextUtils.equals("NewArrivalRegisterConfirm", tag)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                AnalyticsTracker.getInstance(requireActivity().getApplication()).sendNewArrivalRegisterInfo();
                // Kept so that onDestroy can cancel the registration if the view goes away before it
                // finishes.
                pendingRequest = registerNewArrivalRequest();
            }
        } else if (TextUtils.equals("NewArrivalRegisterMaximum", tag)) {
            // The positive button of the maximum dialog opens the new-arrival list with the
            // current criteria.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Intent intent = new Intent(context, NewArrivalListActivity.class);
                intent.putExtra("criteria", criteria);
                startActivity(intent);
            }
        } else if (TextUtils.equals("err_network_in_DeepLink", tag) || TextUtils.equals("not_saved_criteria", tag)) {
            // Both the deep-link failure dialog and the missing-criteria dialog end the activity,
            // whichever button was pressed.
            requireActivity().finish();
        } else if ("err_token".equals(tag)) {
            // Positive opens login. Negative goes back to page 1 when past it and then reloads the
            // filter state and the search.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                NavigationIntents.openLoginForResult(this);
            }
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                if (pageNumber>1) {
                    resetList();
                }
                loadFilterState();
            }
        } else if (TextUtils.equals("openInExternalBrowser", tag)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                AnalyticsTracker.getInstance(requireActivity().getApplication()).sendOpenInExternalBrowserOpen();
                String externalBrowserUrl = args.getString("BundleKeyOpenExternalBrowser");
                // The URL comes back in the dialog's args; an empty or missing value opens
                // nothing.
                if (!TextUtils.isEmpty(externalBrowserUrl)) {
                    NavigationIntents.openUrl(requireActivity(), externalBrowserUrl);
                }
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                AnalyticsTracker.getInstance(requireActivity().getApplication()).sendOpenInExternalBrowserCancel();
            }
        }

    }

    @Override
    public void onDialogCancelled(String tag, Bundle args) {
    }

    /**
     * When no sort panel exists, this hides the banner, gives the sort button its open look and
     * adds CarListSortFragment with the current sort. When a panel exists, showSubFragment closes
     * it.
     */
    private void toggleSortFragment() {
        Fragment fragment = subFragments.findFragment(getChildFragmentManager(), CarListSortFragment.TAG);
        if (fragment == null) {
            bannerContainer.setVisibility(View.GONE);
            // no fragment. create new one
            sortIconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_minus_orange, null));
            sortButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.selector_btn_condition_white));
            headerLineView.setVisibility(View.INVISIBLE);

            BaseListSortFragment sortFragment = CarListSortFragment.newInstance(sortOrder);
            getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.sort_order_slide_in_top, 0).add(R.id.sort_fragment_container, sortFragment, CarListSortFragment.TAG).commit();
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendBukkenSortInfo();
        } else {
            showSubFragment(fragment);
        }
    }

    /**
     * Returns if the description dialog is already showing. The first time, the description dialog
     * is shown and registration starts when it is dismissed; after that, registration starts
     * directly.
     */
    private void showNewArrivalNotice() {
        FragmentManager fm = getChildFragmentManager();

        if (fm.findFragmentByTag(ImageDescriptionDialogFragment.TAG) != null) {
            return;
        }

        if (NewArrivalNotificationUtil.isFirstDescriptionView(requireContext())) {
            ImageDescriptionDialogFragment descriptionDialog = ImageDescriptionDialogFragment.newInstance(
                    R.drawable.img_newarrival_notify_description,
                    R.layout.new_newarrival_notify_description);
            descriptionDialog.setDismissListener(this::onNewArrivalConfirm);
            descriptionDialog.show(getChildFragmentManager(), ImageDescriptionDialogFragment.TAG);
        } else {
            registerNewArrival();
        }
    }

    private void onNewArrivalConfirm(DialogInterface dialogInterface) {
        registerNewArrival();
    }

    /**
     * Registration uses a copy of criteria without the loan condition. If the copy has no
     * conditions left, a message is shown: one when the criteria held only a loan condition,
     * another when they held none. Each dialog is skipped when one with the same tag is already
     * showing, and any exception while building the confirm dialog is swallowed.
     */
    private void registerNewArrival() {
        FilterConditionDto cloned = (FilterConditionDto) criteria.dtoClone();
        cloned.clearLoanCondition();
        if (!cloned.isExistCondition()) {
            final int validationMessage = criteria.isExistCondition()
                    ? R.string.msg_newarrival_notification_register_loan_condition_only
                    : R.string.msg_newarrival_notification_register_minlength;

            if (getChildFragmentManager().findFragmentByTag("error") != null) {
                return;
            }

            DialogFragment validationDialog = new AlertDialogFragment.AlertDialogFragmentBuilder()
                    .setMessageId(validationMessage)
                    .setPositiveId(R.string.ok)
                    .setCancelable(true)
                    .build();
            DialogFragment preparedDialog = withReferParent(validationDialog);
            preparedDialog.show(getChildFragmentManager(), "error");
            return;
        }

        try {
            if (getChildFragmentManager().findFragmentByTag("NewArrivalRegisterConfirm") != null) {
                return;
            }

            AlertDialogFragment.AlertDialogFragmentBuilder dialogBuilder = NewArrivalNotificationUtil.buildRegisterConfirmDialog(requireContext(), cloned);
            DialogFragment preparedDialog = withReferParent(dialogBuilder.build());
            preparedDialog.show(getChildFragmentManager(), "NewArrivalRegisterConfirm");

        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Sent after the positive button of the confirm dialog, and builds the same loan-free copy of
     * criteria again. Success shows a toast, refreshes the router and the new-arrival prefs, and
     * reloads the tab button's status. Error 400 shows the maximum dialog, 401 a limit message,
     * and any other code a network error.
     */
    private SingleRequestTask<String> registerNewArrivalRequest() {
        FilterConditionDto cloned = (FilterConditionDto) criteria.dtoClone();
        cloned.clearLoanCondition();

        return ApiRequestFactory.registerNewArrivalNotificationFromFilter(requireActivity(),
                new SingleRequestTask.ResultListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtil.showMessage(requireContext(), getString(R.string.msg_newarrival_notification_register_success));
                        ActivityRouter.getInstance().refresh(requireContext());
                        NewArrivalPrefs.reset();
                        NewArrivalPrefs.setChanged(requireContext(), true);
                        refreshTabButton();
                    }

                    @Override
                    public void onError(int errorCode) {
                        switch (errorCode) {
                            case 400:
                                try {
                                    DialogFragment maxDialog = NewArrivalNotificationUtil.buildMaximumDialog(requireContext()).build();
                                    DialogFragment preparedDialog = withReferParent(maxDialog);
                                    preparedDialog.show(getChildFragmentManager(), "NewArrivalRegisterMaximum");
                                } catch (Exception e) {
                                    // ignored
                                }
                                break;
                            case 401: {
                                AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
                                builder.setMessageId(R.string.msg_newarrival_notification_register_maxlength);
                                DialogFragment networkErrorDialog = builder.setPositiveId(R.string.ok)
                                        .setCancelable(true)
                                        .build();
                                DialogFragment preparedDialog = CarListFragment.this.withReferParent(networkErrorDialog);
                                preparedDialog.show(getChildFragmentManager(), "error");
                                break;
                            }
                            default: {
                                DialogFragment networkErrorDialog = AlertDialogHelper.createNetworkErrorDialog();
                                DialogFragment preparedDialog = CarListFragment.this.withReferParent(networkErrorDialog);
                                preparedDialog.show(getChildFragmentManager(), "err_network");
                            }
                                break;
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }
                },
                cloned);
    }

    /**
     * Skipped when the fragment is detached or the activity has no tab fragment.
     */
    private void refreshTabButton() {
        if (getActivity() != null) {
            TabButtonFragment fragment = (TabButtonFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_tab);
            if (fragment != null) {
                fragment.loadNewArrivalStatus();
            }
        }
    }

    /**
     * Marks the sort panel to be closed on the next resume and clears the selected item's
     * recommend area after the delay.
     */
    @Override
    public void onTabClicked(View v) {
        showSortOnResume = true;
        scheduleReload();
    }

    private void scheduleReload() {
        // The Handler binds to the calling thread's looper, so refreshSelectedItem runs on that
        // thread after RELOAD_DELAY_MS.
        new Handler().postDelayed(this::refreshSelectedItem, RELOAD_DELAY_MS);
    }

    private void refreshSelectedItem() {
        listAdapter.setAppealList(selectedDto, null);
    }

    /**
     * Acts only for a non-PR selected item in list mode 0. The previous item's recommend area is
     * cleared first, and if one exists and recommendClosed is set, nothing new is fetched.
     * Otherwise the selected item becomes the previous one, and only a RESULT_OK return fetches
     * recommendations for it, delivered to AppealListCallback.
     */
    private void onDetailResult(ActivityResult result) {
        if (selectedDto != null && !selectedDto.isRecommendPr() && listAdapter.getListMode() == 0) {
            if (lastSelectedDto != null) {
                listAdapter.setAppealList(lastSelectedDto, null);
                if (recommendClosed) {
                    return;
                }
            }
            lastSelectedDto = selectedDto;
            if (result.getResultCode() == Activity.RESULT_OK) {
                AfterViewingRecommendManager manager = new AfterViewingRecommendManager();
                manager.getAfterViewingRecommendList(this, selectedDto.getBukkenCd(), new AppealListCallback(this));
            }
        }
    }

    /**
     * A null fragment still resets the banner and the sort button.
     */
    private void showSubFragmentByTag(String tag) {
        Fragment fragment = subFragments.findFragment(getChildFragmentManager(), tag);
        showSubFragment(fragment);
    }

    /**
     * Rechecks the banner, removes the given fragment if any, restores the sort button's closed
     * look and clears showSortOnResume.
     */
    private void showSubFragment(Fragment fragment) {
        updateBanner();
        if (fragment != null) {
            subFragments.removeFragment(getChildFragmentManager(), fragment, 0);
        }

        sortIconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_plus_orange, null));
        sortButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.selector_btn_condition_gray));
        headerLineView.setVisibility(View.VISIBLE);
        showSortOnResume = false;
    }

    /**
     * Loads filter conditions before a first-page search. A loaded result searches only when
     * criteria exist, and a changed result searches directly. Errors go to onError, and a cancel
     * shows the reload layout. The searches read the fields when the callback runs, not when this
     * method is called.
     */
    private void loadFilterState() {
        subFragments.loadFilterConditions(requireActivity(), new BaseFragmentActivity.FilterConditionErrorCallback() {
            @Override
            public void onFilterConditionLoaded(FilterConditionDto filterCondition) {
                if (hasCriteria()) {
                    dataLoader.search(CarListFragment.this.criteria, CarListFragment.this.pageNumber, CarListFragment.this.sortOrder, CarListFragment.this);
                }
            }

            @Override
            public void onFilterConditionChanged(FilterConditionDto newCondition) {
                dataLoader.search(CarListFragment.this.criteria, CarListFragment.this.pageNumber, CarListFragment.this.sortOrder, CarListFragment.this);
            }

            @Override
            public void onFilterConditionError(int error) {
                CarListFragment.this.onError(error);
            }

            @Override
            public void onFilterConditionCancelled() {
                reloadLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the loading footer. Page 1 then goes through loadFilterState, while later pages search
     * at once if criteria exist. Callers that restart from page 1 call resetList first.
     */
    private void loadList() {
        listAdapter.showLoadingFooter();

        if (pageNumber == 1) {
            loadFilterState();
        } else {
            if (hasCriteria()) {
                dataLoader.search(criteria, pageNumber, sortOrder, this);
            }
        }
    }

    /**
     * Shows the reload layout unless it was suppressed once, and then sets the flag back for the
     * next cancel.
     */
    private void restoreReloadLayout() {
        if (reloadLayout != null && reloadLayoutVisible) {
            reloadLayout.setVisibility(View.VISIBLE);
        }
        reloadLayoutVisible = true;
    }

    /**
     * Caps the expanded text so that it ends above the tab bar: a tab top at 1800 px and a text
     * top at 600 px give a maximum height of 1800 - 600 - 1 = 1199 px. It then swaps which of the
     * collapsed and expanded text views is visible.
     */
    private void toggleFilterArea() {
        View header = listAdapter.getHeaderView();
        TextView filterTextView = header.findViewById(R.id.list_carlist_filter_textview);
        TextView filterExpandTextView = header.findViewById(R.id.list_carlist_filter_textview_expand);

        int[] location = new int[2];
        filterExpandTextView.getLocationOnScreen(location);
        int topLocation = location[1];
        int[] locationOnTab = new int[2];
        requireActivity().findViewById(R.id.fragment_tab).getLocationOnScreen(locationOnTab);

        filterExpandTextView.setMaxHeight(locationOnTab[1] - topLocation - 1);
        if (filterTextView.getVisibility() == View.VISIBLE) {
            filterTextView.setVisibility(View.GONE);
            filterExpandTextView.setVisibility(View.VISIBLE);
        } else {
            filterTextView.setVisibility(View.VISIBLE);
            filterExpandTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the area-shown event with the latest recommend list. It then marks the adapter's items
     * from the first visible position to the last fully visible position as shown.
     */
    private void loadRecommendArea(View container) {
        AnalyticsTracker.getInstance(requireActivity().getApplication()).sendAfterViewingRecommendAreaShown(recommendList);
        // Set before the null checks, so the area-shown event is sent once per display even if the
        // recycler view is not ready yet. onStop clears the flag.
        recommendShown = true;
        RecyclerView recommendRecyclerview = container.findViewById(R.id.after_viewing_recommend_recycler_view);
        if (recommendRecyclerview == null) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recommendRecyclerview.getLayoutManager();
        if (manager == null) {
            return;
        }
        AfterViewingRecommendAdapter adapter = (AfterViewingRecommendAdapter) recommendRecyclerview.getAdapter();
        if (adapter == null) {
            return;
        }
        adapter.markRecommendsShown(manager.findFirstVisibleItemPosition(), manager.findLastCompletelyVisibleItemPosition());
    }
    /**
     * Opens the tapped recommend item directly, not through activityLauncher, and reports a
     * one-based position, so index 0 is sent as 1.
     */
    @Override
    public void onItemPosition(int pos, Usedcar4ListDto item) {
        NavigationIntents.openCarDetail(requireActivity(), item);
        AnalyticsTracker.getInstance(requireActivity().getApplication()).sendAfterViewingRecommendAreaClick(pos + 1, item.getBukkenCd(), item.getShop4List().getShopCd());
    }

    /**
     * criteria is changed in place to the chosen maker and model. The list then restarts from page
     * 1, and recommend areas are allowed again.
     */
    @Override
    public void onShashuSelected(SimilarShashuDto shash) {
        applySimilarShashu(criteria, shash);
        resetList();
        recommendClosed = false;
        loadList();
    }

    /**
     * Restores the sort button's closed look, stores the new sort and restarts from page 1.
     * saveAreaOnLoad is turned off so that a re-sort saves no history, and refreshByFilter is
     * cleared.
     */
    @Override
    public void onSortSelected(int sortOrder) {
        listAdapter.pauseHeader();

        sortIconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_plus_orange, null));
        sortButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.selector_btn_condition_gray));
        headerLineView.setVisibility(View.VISIBLE);

        refreshByFilter = false;
        saveAreaOnLoad = false;
        this.sortOrder = sortOrder;

        resetList();
        loadList();
        updateBanner();
        AnalyticsTracker.getInstance(requireActivity().getApplication()).sendBukkenSortTap(sortOrder);
    }

    /**
     * Request 99 reloads, first going back to page 1 when the user is still logged out and past
     * it. Request 5001 is the filter screen: a result other than RESULT_OK only increments the
     * count, while RESULT_OK cancels any running search, takes the returned criteria and count,
     * and restarts from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99) {
            if (getContext() != null && !LoginManager.isLoggedIn(requireContext()) && pageNumber > 1) {
                resetList();
            }
            loadList();
        } else if (requestCode == 5001) { // code for filter
            refreshByFilter = false;
            if (resultCode != Activity.RESULT_OK) {
                filterDisplayCount++;
                return;
            }

            kotlinx.coroutines.Job state = dataLoader.getSearchJob();
            if (state != null && state.isActive()) {
                reloadLayoutVisible = false; // 次はロード完了するため不要
                state.cancel(new CancellationException());
            }

            resetCondition = false; // from filter
            listAdapter.pauseHeader();
            // The filter screen returns the new criteria under the same "criteria" key it was
            // given.
            criteria = data.getParcelableExtra("criteria");
            filterDisplayCount = data.getIntExtra("filterDisplayCount", 0);
            saveAreaOnLoad = true;

            resetList();
            loadList();

            // The filter screen reports with register_newarrival that it registered a new-arrival
            // notice, and then the tab button reloads its status.
            if (data.getBooleanExtra("register_newarrival", false)) {
                refreshTabButton();
            }
        }
    }

    /**
     * Posted so that fade has been laid out and getHeight returns its size. The button starts
     * shifted up by that height and slides back to 0 while fade goes from transparent to opaque,
     * both over 500 ms.
     */
    private void animateFavorite(View fade, View button) {
        button.post(() -> {
            fade.setAlpha(0f);
            fade.setVisibility(View.VISIBLE);

            button.setTranslationY(-fade.getHeight());

            fade.animate().alpha(1f).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();

            button.animate().translationY(0).setDuration(500).setInterpolator(new DecelerateInterpolator()).start();
        });
    }

    /**
     * Replaces every maker condition in criteria with one maker that holds the chosen model. The
     * model code joins the maker and model codes with an underscore, so maker 10 and model 20 give
     * 10_20.
     */
    private void applySimilarShashu(FilterConditionDto criteria, SimilarShashuDto similarShashu) {
        MakerConditionDto maker = new MakerConditionDto();
        maker.setCd(similarShashu.getMakerCd());
        maker.setName(similarShashu.getMakerName());

        BaseDto shashu = maker.getShashuConditionDto();
        shashu.setCd(similarShashu.getMakerCd() + "_" + similarShashu.getShashuCd());
        shashu.setName(similarShashu.getShashuName());

        criteria.getMakerConditionDtoList().clear();
        criteria.setMakerConditionDto(maker);
    }

    /**
     * Static nested class that holds the fragment explicitly. On success the list is shown under
     * whatever selectedDto holds when the result arrives. Errors and cancels change nothing.
     */
    static class AppealListCallback implements SingleRequestTask.ResultListener<List<Usedcar4ListWithAppealDto>> {

        final CarListFragment fragment;

        AppealListCallback(CarListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(List<Usedcar4ListWithAppealDto> usedcarList) {
            fragment.listAdapter.setAppealList(fragment.selectedDto, usedcarList);
            if (usedcarList != null) {
                // Only the plain dto of each item is kept, for the area-shown event in
                // loadRecommendArea; a null list leaves the previous value.
                fragment.recommendList = usedcarList.stream().map(Usedcar4ListWithAppealDto::getUsedcar4ListDto).collect(Collectors.toList());
            }
        }

        @Override
        public void onError(int errorCode) {
        }

        @Override
        public void onCancelled() {
        }
    }

    /**
     * Positions already reported as list cassette impressions and as photo impressions; resetList
     * clears both.
     */
    private final Set<Integer> cassetteImpressions = new HashSet<>();
    private final Set<Integer> photoImpressions = new HashSet<>();

    /**
     * Does nothing once the coupon is recorded as displayed, or when neither feature pattern
     * applies. The pattern picks the bottom or middle coupon layout id. An impression is sent when
     * any list child holds that view fully visible and uncovered.
     */
    private void showCouponCassette(AbsListView view) {
        Context context = requireContext();
        if (PreferenceUtils.getBoolean(context, "prefKeyIsListCouponDisplayed")) {
            return;
        }

        int viewId;
        if (FeatureFlag.LIST_ADD_CASSETTE_COUPON.isBottomPattern(context)) {
            viewId = R.id.bottom_coupon_layout;
        } else if (FeatureFlag.LIST_ADD_CASSETTE_COUPON.isMiddlePattern(context)) {
            viewId = R.id.middle_coupon_layout;
        } else {
            return;
        }

        if (hasVisibleChild(view, viewId, true)) {
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendListCassetteCouponImp(context);
        }
    }

    /**
     * Reports list positions where position + 1 is a multiple of 10, such as 9, 19 and 29. Each is
     * reported once, when that row's bottom has reached the list's bottom edge.
     */
    private void trackCassetteImpressions(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        if (totalCount <= 0) {
            return;
        }

        for (int i = 0; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            if (cassetteImpressions.contains(position)
                    || position == 0
                    || (position + 1) % 10 != 0) {
                continue;
            }

            if (isItemAtBottom(view, position)) {
                cassetteImpressions.add(position);
                AnalyticsTracker.getInstance(requireActivity().getApplication()).sendCarListCassetteImp(position);
            }
        }
    }

    /**
     * Each visible row lying fully inside the list's height is taken as two photo cells: row r
     * covers indices 2r and 2r + 1, so row 5 covers 10 and 11.
     */
    private void trackPhotoImpressions(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalCount <= 0) {
            return;
        }

        int headerTop = 0;
        int headerBottom = view.getHeight();

        for (int i = 0; i < visibleItemCount; i++) {
            View child = view.getChildAt(i);
            if (child == null) {
                continue;
            }

            int childTop = child.getTop();
            int childBottom = child.getBottom();

            if (childTop >= headerTop && childBottom <= headerBottom) {
                int headerPos = firstVisibleItem + i;
                int leftPos = headerPos * 2;
                int rightPos = leftPos + 1;
                trackPhotoCassette(leftPos, rightPos, totalItemCount);
            }
        }
    }

    /**
     * Checks indices 10, 20, 30 and so on below twice the row count, and reports one once when it
     * matches either cell given. For 12 rows, only 10 and 20 are checked, and cells 10 and 11
     * report index 10.
     */
    private void trackPhotoCassette(int firstPosition, int lastPosition, int totalPhotoRows) {
        for (int i = 10; i < (totalPhotoRows * 2); i += 10) {
            if (i == firstPosition || i == lastPosition) {
                if (!photoImpressions.contains(i)) {
                    photoImpressions.add(i);
                    AnalyticsTracker.getInstance(requireActivity().getApplication()).sendPhotoListCassetteImp(i);
                }
            }
        }
    }

    /**
     * Counted only when LoanDisplayResolver says the item shows a loan.
     */
    private void trackLoanInquiry(Usedcar4ListDto dto) {
        if (LoanDisplayResolver.isLoanDisplayed(dto)) {
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendCarListLoanBukkenInquiryButtonTap();
        }
    }

    /**
     * The same loan check as trackLoanInquiry, applied to the tel button event.
     */
    private void trackLoanTel(Usedcar4ListDto dto) {
        if (LoanDisplayResolver.isLoanDisplayed(dto)) {
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendCarListLoanTelButtonTap();
        }
    }

    /**
     * Skips when the area was already reported or the selected position is off screen. With first
     * visible 3 and 5 visible rows, positions 3 to 7 qualify, and position 5 maps to child 2. The
     * area is reported only when it is fully visible and not covered.
     */
    private void checkRecommendVisible(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        if (recommendShown || selectedPosition < firstVisibleItem || selectedPosition > (firstVisibleItem + visibleItemCount - 1)) {
            return;
        }
        View child = view.getChildAt(selectedPosition - firstVisibleItem);
        if (child == null) {
            return;
        }
        View container = child.findViewById(R.id.after_viewing_recommend_layout);
        if (container != null && ViewUtils.isFullyVisibleNotCovered(container, null)) {
            loadRecommendArea(container);
        }
    }

    /**
     * Returns false when the position is off screen or has no child. Otherwise it returns true
     * when the child's bottom is at most 4 px below the list's height, so a 1000 px list accepts
     * bottoms up to 1004.
     */
    private boolean isItemAtBottom(AbsListView view, int position) {
        int firstVisible = view.getFirstVisiblePosition();
        int lastVisible = view.getLastVisiblePosition();

        if (position < firstVisible || position > lastVisible) {
            return false;
        }

        View child = view.getChildAt(position - firstVisible);
        if (child == null) {
            return false;
        }

        int listHeight = view.getHeight();
        int childBottom = child.getBottom();

        final int THRESHOLD_PX = 4;
        return childBottom <= listHeight + THRESHOLD_PX;
    }

    /**
     * Stops at the first child whose view with this id counts as visible.
     */
    private boolean hasVisibleChild(AbsListView view, int viewId, boolean isGlobal) {
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (isChildVisible(view, viewId, isGlobal, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A child counts only if the view exists, is VISIBLE and is actually shown. With isGlobal it
     * must also be fully visible and uncovered; without it, any visible part is enough.
     */
    private boolean isChildVisible(AbsListView view, int viewId, boolean isGlobal, int childIndex) {
        View child = view.getChildAt(childIndex);
        if (child == null) {
            return false;
        }

        View targetView = child.findViewById(viewId);
        if (targetView == null) {
            return false;
        }

        if (targetView.getVisibility() != View.VISIBLE || !targetView.isShown()) {
            return false;
        }

        if (isGlobal) {
            return ViewUtils.isFullyVisibleNotCovered(targetView, null);
        } else {
            return targetView.getGlobalVisibleRect(new Rect());
        }
    }
}
