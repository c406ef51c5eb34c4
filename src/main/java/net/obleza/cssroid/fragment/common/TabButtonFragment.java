/*
 * Inflates a footer of tab buttons and turns each tap into a screen launch, optionally reporting
 * the tap to analytics and closing result-style screens afterwards. onCreateView binds the views
 * and a content-resolver-backed favorite store. onStart re-enables every tab, disables the current
 * screen's tab, registers the count listener, loads the favorite badge and, except on the
 * new-arrival list, refreshes the new-arrival marker. onStop cancels any pending request and
 * unregisters the listener. Marker state lives in the application's hasNewArrival and inCooldown
 * fields, so one request can serve later tab bars until the cooldown ends.
 */
package net.obleza.cssroid.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;
import app.storage.FavoriteDao;

import carlist.FavoriteController;

import java.util.List;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.campaign.CampaignCompleteActivity;
import net.obleza.cssroid.activity.favorite.FavoriteActivity;
import net.obleza.cssroid.activity.history.HistoryActivity;
import net.obleza.cssroid.activity.inquiry.InquiryCompleteActivity;
import net.obleza.cssroid.activity.list.NewArrivalListActivity;
import net.obleza.cssroid.activity.search.SearchActivity;
import net.obleza.cssroid.activity.search.SearchTopActivity;
import net.obleza.cssroid.activity.top.BaseTopActivity;
import net.obleza.cssroid.activity.top.PurchaseWebViewActivity;
import net.obleza.cssroid.dto.NewArrivalListHeaderDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.managers.UsedcarCountManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.LoadStateStore;
import net.obleza.cssroid.util.NewArrivalNotificationUtil;
import net.obleza.cssroid.util.NewArrivalPrefs;

/**
 * Footer tab bar. The tab for the current screen is disabled, and the favorite count badge and
 * new-arrival marker are kept up to date while onStart and onStop bracket the visible period.
 */
public class TabButtonFragment extends BaseFragment implements View.OnClickListener {
    private View topButton;
    private View searchButton;
    private View historyButton;
    private View favoriteButton;
    private View favoriteIcon;
    private View newButton;
    private View purchaseButton;
    private View searchTopButton;
    /**
     * Created on the first favorite tap, bound to the activity current at that moment, and reused
     * afterwards.
     */
    private FavoriteController favoriteController;
    /**
     * Filled in onAttach when the host implements the interface, or replaced through
     * setTabClickListener; while null, taps only navigate.
     */
    private TabClickListener tabClickListener;
    /**
     * Only created in onCreateView when an activity is present; loadBadgeCount reads it unless a
     * favorite sync is pending, so it must be set by then.
     */
    private FavoriteDao badgeStore;
    /**
     * Non-null while a request from loadNewArrivalStatus may still be running; onStop cancels and
     * clears it.
     */
    private SingleRequestTask<List<NewArrivalListHeaderDto>> newArrivalRequest;

    private TextView favoriteCountText;
    private TextView newArrivalText;
    /**
     * Zero hides the badge in updateBadgeView; any other value is shown.
     */
    private int badgeCount = 0;
    /**
     * Holds the flag from the latest openFavoriteTab call and is read when the callbacks fire, so
     * a later call with a different flag changes what an earlier pending start reports.
     */
    private boolean favoriteTapTracked = true;

    /**
     * Registered in onStart and removed in onStop, so badge updates only arrive between those two calls.
     */
    private final UsedcarCountManager.CountListener badgeListener = new UsedcarCountManager.CountListener() {
        @Override
        public void onReset() {
            // Reloads from the store or the favorite manager instead of taking a count.
            loadBadgeCount();
        }

        @Override
        public void onCountChanged(int count) {
            // Taken as given; a count of 0 hides the badge.
            badgeCount = count;
            updateBadgeView();
        }
    };

    /**
     * Clears activities above an existing new-arrival list in the task. The tap event carries the
     * current screen's simple class name, and finishWithResult then closes the current screen if
     * it is one of the result-style screens.
     */
    private void openNewArrivalList() {
        if (isAdded() && hasActivity()) {
            FragmentActivity context = getActivity();
            AnalyticsTracker.getInstance(context.getApplication()).sendNewArrivalTabTap(context.getClass().getSimpleName());
            Intent intent = new Intent(context.getApplicationContext(), NewArrivalListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finishWithResult(context);
        }
    }

    /**
     * The target class comes from BaseTopActivity.getTopActivityClass for this context; CLEAR_TOP
     * with SINGLE_TOP reuses a running instance. There is no finishWithResult call, so the current
     * screen never gets RESULT_OK from this tab.
     */
    private void openTopTab() {
        if (isAdded() && hasActivity()) {
            FragmentActivity context = getActivity();
            AnalyticsTracker.getInstance(context.getApplication()).sendTopTabTap(context.getClass().getSimpleName());
            Intent intent = new Intent(context.getApplicationContext(), BaseTopActivity.getTopActivityClass(context));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    private void openPurchaseTab() {
        if (isAdded() && hasActivity()) {
            Activity context = getActivity();
            if (context != null) {
                Intent intent = new Intent(context.getApplication(), PurchaseWebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finishWithResult(context);
                // Reported after the launch and the finish call, using the activity captured
                // before finishing.
                AnalyticsTracker.getInstance(context.getApplication()).sendPurchaseTabTap(context.getClass().getSimpleName());
            }
        }
    }

    /**
     * Passing false opens favorites without a tap event. The launch itself is left to
     * FavoriteController.start; onShown and onApplied may both report the tap when tracked, and
     * only onShown closes a result-style screen.
     */
    public void openFavoriteTab(boolean tracked) {
        favoriteTapTracked = tracked;
        if (isAdded() && hasActivity()) {
            if (favoriteController == null) {
                favoriteController = new FavoriteController((BaseFragmentActivity) requireActivity());
            }
            // Callbacks look up the activity when they fire, not when start is called; onDismissed
            // and onSynced do nothing.
            favoriteController.start(new BaseFavoriteController.SyncListener() {
                @Override
                public void onShown() {
                    if (favoriteTapTracked) {
                        AnalyticsTracker.getInstance(getActivity().getApplication())
                                .sendFavoriteTabTap(requireActivity().getClass().getSimpleName());
                    }
                    finishWithResult(getActivity());
                }

                @Override
                public void onDismissed() {
                }

                @Override
                public void onApplied() {
                    if (favoriteTapTracked) {
                        AnalyticsTracker.getInstance(getActivity().getApplication())
                                .sendFavoriteTabTap(requireActivity().getClass().getSimpleName());
                    }
                }

                @Override
                public void onSynced() {
                }
            }, null);
        }
    }

    // Screens opened for a result are closed once another tab is chosen.
    private void finishWithResult(Activity context) {
        if (context instanceof InquiryCompleteActivity || context instanceof NewArrivalListActivity
                || context instanceof CampaignCompleteActivity) {
            // RESULT_OK with an empty intent reaches the opener's result callback before the
            // screen closes; any other activity is left open.
            context.setResult(Activity.RESULT_OK, new Intent());
            context.finish();
        }
    }

    /**
     * Needs favoriteCountText, so it only works after onCreateView. The count is shown as plain
     * decimal text, e.g. 12 becomes "12", with no cap on digits.
     */
    private void updateBadgeView() {
        if (badgeCount == 0) {
            favoriteCountText.setVisibility(View.GONE);
            return;
        }
        favoriteCountText.setVisibility(View.VISIBLE);
        favoriteCountText.setText(Integer.toString(badgeCount));
    }

    /**
     * Changes the view itself and its direct children only; deeper descendants keep their own
     * enabled state.
     */
    private void setViewTreeEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setEnabled(enabled);
            }
        }
    }

    public void openHistoryTab(boolean tracked) {
        FragmentActivity context = getActivity();
        // Unlike the other tab methods, the activity is also checked for null before use.
        if (isAdded() && hasActivity() && context != null) {
            if (tracked) {
                AnalyticsTracker.getInstance(context.getApplication()).sendHistoryTabTap(context.getClass().getSimpleName());
            }
            Intent intent = new Intent(context.getApplicationContext(), HistoryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finishWithResult(context);
        }
    }

    public void openSearchTab(boolean tracked) {
        if (isAdded() && hasActivity()) {
            FragmentActivity context = getActivity();
            if (tracked) {
                AnalyticsTracker.getInstance(context.getApplication()).sendSearchTabTap(context.getClass().getSimpleName());
            }
            Intent intent = new Intent(context.getApplicationContext(), SearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finishWithResult(context);
        }
    }

    /**
     * Reports with the same search-tab event as openSearchTab, so the two tabs are not told apart
     * in analytics.
     */
    public void openSearchTopTab(boolean tracked) {
        if (isAdded() && hasActivity()) {
            FragmentActivity context = getActivity();
            if (tracked) {
                AnalyticsTracker.getInstance(context.getApplication()).sendSearchTabTap(context.getClass().getSimpleName());
            }
            Intent intent = new Intent(context.getApplicationContext(), SearchTopActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finishWithResult(context);
        }
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a TabClickListener leaves any listener set earlier in place.
        if (context instanceof TabClickListener) {
            this.tabClickListener = (TabClickListener) context;
        }
    }

    public void loadBadgeCount() {
        // While a favorite sync is pending, the favorite manager's in-memory count is used instead
        // of the stored rows.
        if (ApiErrorHelper.isFavoriteSyncPending(getContext())) {
            badgeCount = LoginManager.getInstance().getFavoriteManager().getCount();
        } else {
            badgeCount = badgeStore.count();
        }
        updateBadgeView();
    }

    /**
     * Kept in a field so onStop can cancel it. Errors and cancellation leave the marker and
     * application flags as they were.
     */
    public void loadNewArrivalStatus() {
        // The request is tied to the current activity; its result is applied only if the fragment
        // still has one.
        newArrivalRequest = ApiRequestFactory.fetchNewArrivalListHeadersWithFlag(getActivity(),
                new SingleRequestTask.ResultListener<List<NewArrivalListHeaderDto>>() {
                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onSuccess(List<NewArrivalListHeaderDto> result) {
                        // A result that arrives after the fragment has lost its activity is
                        // dropped, leaving every flag unchanged.
                        if (getActivity() == null || getActivity().getApplication() == null) {
                            return;
                        }
                        ObleZaApplication application =
                                (ObleZaApplication) getActivity().getApplication();
                        // The marker needs both a non-null result and unread entries as judged by
                        // NewArrivalNotificationUtil.
                        if (result != null && NewArrivalNotificationUtil.hasUnreadNewArrivals(
                                getActivity().getApplicationContext(), result)) {
                            // Stored on the application so other screens' tab bars can show the
                            // marker in onStart without a request of their own.
                            application.hasNewArrival = true;
                            newArrivalText.setVisibility(View.VISIBLE);
                        } else {
                            application.hasNewArrival = false;
                            newArrivalText.setVisibility(View.INVISIBLE);
                        }
                        // The preference records whether any header came back at all, regardless
                        // of read state: three headers that are all read hide the marker but still
                        // store true.
                        NewArrivalPrefs.setNewArrivalFlag(getContext(), result != null && result.size() > 0);
                        ((ObleZaApplication) getActivity().getApplication()).startCooldown();
                    }

                    @Override
                    public void onError(int responseCode) {
                    }
                }, false);
    }

    /**
     * Sets the shared flag and the marker without a request. INVISIBLE keeps the marker's layout
     * space, unlike the GONE used for the badge.
     */
    public void setNewArrivalIndicator(boolean hasNewArrival) {
        ((ObleZaApplication) getActivity().getApplication()).hasNewArrival = hasNewArrival;
        if (hasNewArrival) {
            newArrivalText.setVisibility(View.VISIBLE);
        } else {
            newArrivalText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout parameters and the fragment
        // manager attaches the view.
        View rootView = inflater.inflate(R.layout.include_footer_tab, container, false);
        topButton = rootView.findViewById(R.id.footer_top_button);
        searchButton = rootView.findViewById(R.id.footer_search_button);
        historyButton = rootView.findViewById(R.id.footer_history_button);
        favoriteButton = rootView.findViewById(R.id.footer_favorite_button);
        favoriteIcon = rootView.findViewById(R.id.footer_favorite_icon);
        newButton = rootView.findViewById(R.id.footer_new_button);
        purchaseButton = rootView.findViewById(R.id.footer_purchase);

        favoriteCountText = (TextView) rootView.findViewById(R.id.favorite_textview);
        newArrivalText = (TextView) rootView.findViewById(R.id.new_textview);

        searchTopButton = rootView.findViewById(R.id.footer_search_top_button);

        topButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        searchTopButton.setOnClickListener(this);
        // Only when LoadStateStore.isUnannounced is false is the search tab made visible and the
        // top tab relabelled as home; otherwise the layout's defaults stay.
        if (!LoadStateStore.isUnannounced(rootView.getContext())) {
            searchButton.setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.tab_top_text)).setText(R.string.label_tab_home);
        }

        // Without an activity badgeStore stays null, and a later loadBadgeCount that reaches the
        // store would fail.
        if (hasActivity()) {
            badgeStore = new FavoriteDao(getActivity().getContentResolver());
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before any navigation, for every tapped view, even one that matches no
        // branch below.
        if (tabClickListener != null) {
            tabClickListener.onTabClicked(v);
        }
        // At most one branch runs per tap, since each view is compared against a single bound
        // field in turn.
        if (v.equals(topButton)) {
            openTopTab();
        } else if (v.equals(searchButton)) {
            openSearchTab(true);
        } else if (v.equals(historyButton)) {
            openHistoryTab(true);
        } else if (v.equals(favoriteButton)) {
            openFavoriteTab(true);
        } else if (v.equals(newButton)) {
            openNewArrivalList();
        } else if (v.equals(purchaseButton)) {
            openPurchaseTab();
        } else if (v.equals(searchTopButton)) {
            openSearchTopTab(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with removeListener in onStop; adding it anywhere else would register it more than
        // once.
        LoginManager.getInstance().getFavoriteManager().addListener(badgeListener);

        // Every tab is re-enabled first so that only the tabs matching the current screen end up
        // disabled below.
        topButton.setEnabled(true);
        searchButton.setEnabled(true);
        historyButton.setEnabled(true);
        favoriteButton.setEnabled(true);
        favoriteIcon.setEnabled(true);
        newButton.setEnabled(true);
        if (purchaseButton != null) {
            purchaseButton.setEnabled(true);
        }
        searchTopButton.setEnabled(true);

        // The tab of the current screen is shown disabled.
        Activity context = getActivity();
        // The checks are independent, so an activity matching several types has each matching tab
        // disabled.
        if (context instanceof BaseTopActivity) {
            setViewTreeEnabled(topButton, false);
        }
        if (context instanceof SearchActivity) {
            setViewTreeEnabled(searchButton, false);
        }
        if (context instanceof HistoryActivity) {
            setViewTreeEnabled(historyButton, false);
        }
        if (context instanceof FavoriteActivity) {
            setViewTreeEnabled(favoriteButton, false);
            // The icon is disabled explicitly, matching its explicit enable above.
            favoriteIcon.setEnabled(false);
        }
        boolean onNewArrivalList = context instanceof NewArrivalListActivity;
        if (onNewArrivalList) {
            setViewTreeEnabled(newButton, false);
        }
        if (context instanceof PurchaseWebViewActivity) {
            setViewTreeEnabled(purchaseButton, false);
        }
        if (context instanceof SearchTopActivity) {
            setViewTreeEnabled(searchTopButton, false);
        }

        // Reloaded on every start because count changes while stopped arrive with no listener
        // registered.
        loadBadgeCount();

        // On the new-arrival list the marker is left as it is and no request is made.
        if (!onNewArrivalList) {
            // During the cooldown started by a successful request, no new request is sent.
            if (!((ObleZaApplication) getActivity().getApplication()).inCooldown) {
                loadNewArrivalStatus();
            }

            // The stored flag is shown at once; a request started above updates the marker again
            // in onSuccess.
            if (((ObleZaApplication) getActivity().getApplication()).hasNewArrival) {
                newArrivalText.setVisibility(View.VISIBLE);
            } else {
                newArrivalText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        // The cancelled request's onCancelled does nothing, so the marker and flags stay as they
        // were.
        if (newArrivalRequest != null) {
            newArrivalRequest.cancel();
            newArrivalRequest = null;
        }
        // Cleanup runs before super.onStop, undoing the registration made in onStart.
        LoginManager.getInstance().getFavoriteManager().removeListener(badgeListener);
        super.onStop();
    }

    /**
     * Called with the tapped view before this fragment starts any navigation.
     */
    public interface TabClickListener {
        void onTabClicked(View clickedTab);
    }
}
