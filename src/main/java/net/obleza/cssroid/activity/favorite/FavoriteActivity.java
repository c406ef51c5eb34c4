/*
 * Shows the user's saved favorites either as a vertical list or as a horizontal side-by-side
 * comparison inside one RecyclerView, and lets the user sort them, tick them for a bulk inquiry,
 * or delete them. Each load goes through FavoriteListLoader. onFavoritesLoaded reorders the result
 * by listing status, builds or refreshes a list adapter and a comparison adapter, and then fetches
 * real-time view counts for each item. Switching mode clears both adapters and reloads, and the
 * scroll position of each mode is recorded and restored. Three flags read in onCreate decide the
 * starting mode, which title layout is used, and whether the toolbar toggle or a footer comparison
 * button drives the switch. Coach-mark state, sort order and the last chosen mode are kept in
 * preferences.
 */
package net.obleza.cssroid.activity.favorite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import favorite.adapter.FavoriteComparisonAdapter;
import favorite.adapter.FavoriteListAdapter;
import app.api.request.ApiRequestFactory;
import app.api.request.FavoriteListLoader;
import app.comparison.ComparisonFlagsProvider;
import app.api.core.SingleRequestTask;
import router.ActivityRouter;
import app.storage.FavoriteDao;
import app.api.params.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.BukkenDisplayCountDto;
import net.obleza.cssroid.dto.CarDetailRealTimeDisplayCountData;
import net.obleza.cssroid.dto.CarDetailRealTimeDisplayCountDto;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.ListSourceType;
import net.obleza.cssroid.dto.ResponseEnvelope;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.common.BaseListSortFragment;
import net.obleza.cssroid.fragment.common.FavoriteSortFragment;
import net.obleza.cssroid.fragment.common.TabButtonFragment;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.managers.HiddenShopMessageManager;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.HiddenShopPushHelper;
import net.obleza.cssroid.util.ListCountReporter;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.PriceChangeUtils;
import net.obleza.cssroid.util.ReviewDialogHelper;
import net.obleza.cssroid.util.ViewAnimations;
import net.obleza.cssroid.util.ViewUtils;

public class FavoriteActivity extends BaseFragmentActivity
        implements View.OnClickListener, FavoriteListAdapter.InquiryCheckListener, FavoriteListLoader.FavoriteListCallback, AlertDialogFragment.AlertDialogResultListener, FavoriteListAdapter.DeleteClickListener, View.OnScrollChangeListener, FavoriteListAdapter.ItemClickListener, FavoriteComparisonAdapter.ScrollListener, FavoriteComparisonAdapter.ItemClickListener, FavoriteComparisonAdapter.DetailClickListener, FavoriteComparisonAdapter.InquiryClickListener, BaseListSortFragment.OnSortSelectedListener, FavoriteComparisonAdapter.CheckChangeListener, TabButtonFragment.TabClickListener {
    /**
     * Favorites from the latest load, already reordered by sortByKeisaiStatus; the price-change
     * height helpers read this list, so title heights follow the most recent load.
     */
    private List<FavoriteDto> favoriteDtos;
    /**
     * Kept across mode switches so the vertical list can return to where the user left it.
     */
    private LinearLayoutManager listLayoutManager;
    private LinearLayoutManager comparisonLayoutManager;
    /**
     * Position and pixel offset of the first visible row, written by scrollPositionListener only
     * while in list mode and replayed with scrollToPositionWithOffset when list mode returns.
     */
    private int listScrollPosition;
    private int listScrollOffset;
    /**
     * Horizontal counterpart of the list position: the offset is measured from the left edge
     * rather than the top.
     */
    private int comparisonScrollPosition;
    private int comparisonScrollOffset;
    /**
     * Held so onFavoritesLoaded can remove the previous listener before adding a new one;
     * otherwise each reload would stack another recorder on the RecyclerView.
     */
    private RecyclerView.OnScrollListener scrollPositionListener;
    /**
     * The in-flight list load. It is set to null on cancel, and onFavoritesLoaded ignores any
     * result that arrives while it is null.
     */
    private FavoriteListLoader loadTask;
    private SingleRequestTask<ResponseEnvelope> deleteRequest;
    private SingleRequestTask<CarDetailRealTimeDisplayCountDto> bukkenRequest;
    private FavoriteListAdapter listAdapter;
    private FavoriteComparisonAdapter comparisonAdapter;
    private RecyclerView recyclerView;
    private View footerLayout;
    private Button inquiryButton;
    private LinearLayout sortButton;
    private View reloadLayout;
    private View zeroHitLayout;
    private TextView resultCountText;
    private TextView priceChangeText;
    private ImageView sortIcon;
    private ScrollView comparisonVerticalScrollView;
    private CommonTextView basicInfoTitle;
    private View basicInfoTitleBottomLine;
    private CommonTextView totalPriceTitle;
    private CommonTextView priceTitle;
    private View sortButtonBottomLine;
    private View headerView;
    private View comparisonTitlesContainer;

    /**
     * Either MODE_LIST or MODE_COMPARISON; nearly every layout and button decision branches on it,
     * so change it only through setDisplayMode.
     */
    private int displayMode = MODE_LIST;

    /**
     * Set by onError for codes other than 204, 401 and 403, and cleared by the next successful
     * load; mode switches use it to keep the footer or comparison titles hidden.
     */
    private boolean hasLoadError = false;
    /**
     * Starts at 8 and is overwritten from the saved preference in onCreate and by onSortSelected;
     * it is also the value reloadFavorites passes as the page size in list mode.
     */
    private int sortOrder = 8;

    /**
     * Overlay pointing at the comparison button, with footerSpace as the spacer sized under it;
     * the two are always shown and hidden together.
     */
    private View coachMarkLayout;
    private View coachMarkCloseButton;
    private View footerSpace;
    private Button comparisonButton;

    private Toolbar toolBar;
    private LinearLayout sortHeaderLayout;

    private static final int MODE_LIST = 0;
    private static final int MODE_COMPARISON = 1;

    // ログ送信用の遷移元
    private String entryRouteLogText = null;
    /**
     * These three flags come from ComparisonFlagsProvider in onCreate and stay fixed for the
     * activity's life. When both of the first two are false, the comparison view uses the
     * basic-info title layout instead of the separate price and total-price titles.
     */
    private boolean listAndComparisonEnabled = false;
    private boolean comparisonFeatureEnabled = false;

    /**
     * When true, no options menu is inflated, list mode shows the footer comparison button
     * instead, and toolbar home in comparison mode returns to list mode rather than leaving.
     */
    private boolean isOptionsMenuDisabled = false;

    /**
     * Treats a missing adapter or a null item list the same as an empty one, so this is true right
     * after clearFavoriteState nulls the adapters.
     */
    private boolean isListEmpty() {
        return listAdapter == null || listAdapter.getItems() == null || listAdapter.getItems().isEmpty();
    }

    private boolean isComparisonEmpty() {
        return comparisonAdapter == null || comparisonAdapter.getItems() == null || comparisonAdapter.getItems().isEmpty();
    }

    /**
     * True only when neither adapter holds items; the mode-switch code uses it, together with
     * hasLoadError, to decide whether to hide the footer or titles.
     */
    private boolean isAllEmpty() {
        return isListEmpty() && isComparisonEmpty();
    }

    /**
     * Closing with animation fades the overlay and logs the cancel tap; the preference write keeps
     * the coach mark from being scheduled on later loads.
     */
    private void onCoachMarkCloseClick(View v) {
        hideCoachMark(true);
        PreferenceUtils.putBoolean(this, "prefKeyFavoriteComparisonAppealDisplayed", true);
    };

    /**
     * Tapping the footer button both switches to comparison and marks the appeal as seen, so the
     * coach mark that points at it is not scheduled again.
     */
    private void onComparisonButtonClick(View v) {
        switchToComparisonMode();
        PreferenceUtils.putBoolean(FavoriteActivity.this, "prefKeyFavoriteComparisonAppealDisplayed", true);
    };

    /**
     * Needs real view sizes, so it is only reached through footerLayout.post in scheduleCoachMark,
     * after layout.
     */
    private void showCoachMark() {
        // 比較ボタンとフッターが表示されている場合のみコーチマークを表示する
        if (comparisonButton.getVisibility() == View.VISIBLE && footerLayout.getVisibility() == View.VISIBLE) {
            ViewGroup parent = (ViewGroup) findViewById(R.id.favorite_root_view);
            Rect rect = new Rect();
            // The button's drawing rect starts in its own coordinates;
            // offsetDescendantRectToMyCoords turns it into root coordinates so rect.top is
            // measured from the root's top.
            comparisonButton.getDrawingRect(rect);
            parent.offsetDescendantRectToMyCoords(comparisonButton, rect);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) footerSpace.getLayoutParams();
            // The spacer height runs from just above the button's top to the bottom of the root.
            // For example, a 2000 px root with the button top at 1800 px and a margin_xs of 8 px
            // gives 192 px.
            params.height = parent.getHeight() - rect.top - getResources().getDimensionPixelSize(R.dimen.margin_xs);
            footerSpace.setLayoutParams(params);
            footerSpace.setVisibility(View.VISIBLE);

            coachMarkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any earlier load is cancelled and dropped first so only the newest loader can deliver
     * results, because onFavoritesLoaded checks loadTask.
     */
    private void reloadFavorites() {
        if (loadTask != null) {
            loadTask.cancelTask(true);
            loadTask = null;
        }

        // A new loader is created on every reload; the activity is passed in and receives
        // onFavoritesLoaded, onError and onCancelled.
        loadTask = new FavoriteListLoader(this);

        // 比較モードでは8件、一覧では並び順の値で読み込む
        loadTask.reloadWithPageSize(getDisplayMode() == MODE_COMPARISON ? 8 : sortOrder);
    }

    /**
     * Opens or closes the sort panel depending on whether a fragment with FavoriteSortFragment.TAG
     * is already attached. Opening switches the icon to minus, uses the white background and hides
     * the bottom line; closing goes through resetSortPanel, which restores all three.
     */
    private void toggleSortPanel() {
        Fragment sortFragment = findFragmentByTag(FavoriteSortFragment.TAG);
        if (sortFragment == null) {
            sortIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_minus_orange, null));
            sortButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.selector_btn_condition_white));
            sortButtonBottomLine.setVisibility(View.INVISIBLE);

            // The fragment is seeded with the current sortOrder, and the choice comes back through
            // onSortSelected.
            BaseListSortFragment fragment = FavoriteSortFragment.newInstance(sortOrder);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.sort_order_slide_in_top, 0)
                    .add(R.id.sort_fragment_container, fragment, FavoriteSortFragment.TAG);
            transaction.commit();

            // 並び順ボタンタップ時にログ送信をする
            AnalyticsTracker.getInstance(getApplication()).sendFavoriteSortInfo();
        } else {
            resetSortPanel();
        }
        // 並び順タップでコーチマークを非表示にする
        hideCoachMark(false);
    }

    /**
     * Drops both adapters so the next onFavoritesLoaded builds fresh ones, with header, footer,
     * listeners and title heights, for the new mode. The favorites list is emptied in place and
     * the sort header hidden until data returns.
     */
    private void clearFavoriteState() {
        if (reloadLayout != null) {
            reloadLayout.setVisibility(View.GONE);
        }
        if (favoriteDtos != null) {
            favoriteDtos.clear();
        }
        if (listAdapter != null) {
            listAdapter = null;
        }
        if (comparisonAdapter != null) {
            comparisonAdapter = null;
        }
        sortHeaderLayout.setVisibility(View.GONE);
    }

    /**
     * A launch from a notification forces the stored mode preference to list (0). onCreate reads
     * that preference only when neither comparison flag forces a mode.
     */
    private void handleNotifyExtras(Bundle extras) {
        if (extras != null && extras.getBoolean("from_notify")) {
            // 通知をタップされた場合はリスト表示
            PreferenceUtils.putInt(this, "prefIntKeyFavoriteSwitchListAndComparison", 0);
            // 通知からのお気に入り遷移
            AnalyticsTracker.getInstance(getApplication()).sendFavoriteShopMessagePushTapped();
        }
    }

    /**
     * Builds a code-to-count list from the response, then copies each count onto the first
     * favorite with the same code. Favorites whose car is not posted keep their current count.
     * Example: the response holds (A, 5) and (B, null value); a posted favorite A gets 5, a posted
     * B gets 0, and an unposted A is skipped.
     */
    private void applyDisplayCounts(CarDetailRealTimeDisplayCountDto countDto, final List<FavoriteDto> favoriteDtos) {
        List<BukkenDisplayCountDto> bukkenList = new ArrayList<>();
        for (CarDetailRealTimeDisplayCountData carDetailRealTimeDisplayCountData : countDto.getCarDisplayCountList()) {
            int displayCount = 0;
            // A null value gives a count of 0 instead of reaching getDisplayCount, which calls
            // requireNonNull on the value.
            if (carDetailRealTimeDisplayCountData.getValue() != null) {
                displayCount = getDisplayCount(carDetailRealTimeDisplayCountData);
            }
            BukkenDisplayCountDto bukken = new BukkenDisplayCountDto(
                    carDetailRealTimeDisplayCountData.getKey().getBukkenCd(), displayCount);
            bukkenList.add(bukken);
        }
        for (FavoriteDto favoriteDto : favoriteDtos) {
            // 掲載中の物件にのみ閲覧数を設定する
            if (favoriteDto.getUsedcar().isPosted()) {
                // A linear scan for each favorite, so the cost grows with favorites times response
                // entries; break keeps only the first match.
                for (BukkenDisplayCountDto bukkenDisplayCountDto : bukkenList) {
                    if (bukkenDisplayCountDto.getBukkenCd().equals(favoriteDto.getBukkenCd())) {
                        favoriteDto.setBukkenDisplayCount(bukkenDisplayCountDto.getDisplayCount());
                        break;
                    }
                }
            }
        }
    }

    /**
     * The footer comparison button appears only in list mode when the options menu is disabled,
     * and in that case the inquiry button's end margin grows from 8 to 16 dp to leave room beside
     * it.
     */
    private void updateComparisonButton() {
        if (isOptionsMenuDisabled && getDisplayMode() == MODE_LIST) {
            //ボタン表示
            comparisonButton.setVisibility(View.VISIBLE);
            //問い合わせボタンにマージン追加
            ViewUtils.setEndMarginDp(inquiryButton, 16);
        } else {
            //ボタン非表示
            comparisonButton.setVisibility(View.GONE);
            //問い合わせボタンのマージンを戻す
            ViewUtils.setEndMarginDp(inquiryButton, 8);
        }
    }

    /**
     * Groups the four views that make up the comparison title column so they always share one
     * visibility.
     */
    private void setComparisonViewsVisibility(int visibility) {
        comparisonTitlesContainer.setVisibility(visibility);
        basicInfoTitle.setVisibility(visibility);
        basicInfoTitleBottomLine.setVisibility(visibility);
        comparisonVerticalScrollView.setVisibility(visibility);
    }

    /**
     * The 24-hour count becomes the display count, and 0 is used when that field is null. The
     * caller has already checked that the value is not null.
     */
    private int getDisplayCount(CarDetailRealTimeDisplayCountData carDetailRealTimeDisplayCountData) {
        int displayCount = 0;
        if (Objects.requireNonNull(carDetailRealTimeDisplayCountData.getValue()).getUuCountFor24h() != null) {
            displayCount = Objects.requireNonNull(carDetailRealTimeDisplayCountData.getValue().getUuCountFor24h());
        }
        return displayCount;
    }

    private void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Does nothing for an empty list. Otherwise it asks for counts for every favorite's code, and
     * when they arrive it applies them and redraws the list adapter.
     */
    private void requestBukkenInfo(final List<FavoriteDto> favorites) {
        if (favorites.isEmpty()) {
            return;
        }

        ArrayList<String> bukkenCds = favorites.stream()
                .map(FavoriteDto::getBukkenCd)
                .collect(Collectors.toCollection(ArrayList::new));

        bukkenRequest = ApiRequestFactory.fetchBukkenRealTimeCount(this, new SingleRequestTask.ResultListener<CarDetailRealTimeDisplayCountDto>() {
            @Override
            public void onSuccess(CarDetailRealTimeDisplayCountDto countDto) {

                // The adapter may have been cleared by a mode switch or onDestroy before the reply
                // comes back; in that case the counts are discarded.
                if (countDto == null || listAdapter == null) {
                    return;
                }

                applyDisplayCounts(countDto, favorites);
                listAdapter.notifyDataSetChanged();
            }

            // Cancellation and errors leave the favorites without updated counts and show nothing
            // to the user.
            @Override
            public void onCancelled() {
            }

            @Override
            public void onError(int errorCode) {
            }
        }, bukkenCds);
    }

    /**
     * Decides the inquiry button's label and enabled state from the number of ticked items.
     * Example in comparison mode with either flag on: 1 selected disables it with the plain label,
     * 3 enables it with a label showing 3.
     */
    private void updateInquiryButtonState(int selectedCount) {
        if (selectedCount > 0) {
            if (getDisplayMode() == MODE_LIST) {
                inquiryButton.setEnabled(true);
                inquiryButton.setText(getString(R.string.label_favorite_inquiry_summary_select, selectedCount));
            } else if (listAndComparisonEnabled || comparisonFeatureEnabled) {
                // 比較モードでは2件以上選択時のみ問い合わせ可能
                if (selectedCount < 2) {
                    inquiryButton.setEnabled(false);
                    inquiryButton.setText(getString(R.string.label_favorite_inquiry_summary));
                } else {
                    inquiryButton.setEnabled(true);
                    inquiryButton.setText(getString(R.string.label_favorite_inquiry_summary_select, selectedCount));
                }
            }
        } else {
            inquiryButton.setText(getString(R.string.label_favorite_inquiry_summary));
        }
    }

    /**
     * Always marks the comparison appeal as seen. It returns true only for the toolbar home button
     * while the options menu is disabled and comparison mode is active; the caller then switches
     * back to list mode instead of leaving.
     */
    private boolean handleBackNavigation(boolean isHomeUp) {
        if (comparisonFeatureEnabled && getDisplayMode() == MODE_COMPARISON) {
            // 比較から一覧に切り替える際にログ送信する
            AnalyticsTracker.getInstance(getApplication()).sendFavoriteComparisonBackButtonTap();
        }
        // お気に入り比較アピールの表示済にする
        PreferenceUtils.putBoolean(FavoriteActivity.this, "prefKeyFavoriteComparisonAppealDisplayed", true);
        return isHomeUp && isOptionsMenuDisabled && getDisplayMode() == MODE_COMPARISON;
    }

    /**
     * The coach mark is scheduled only when the comparison feature flag is on and the appeal has
     * not been marked seen.
     */
    private void scheduleCoachMark() {
        boolean appealDisplayedState = PreferenceUtils.getBooleanWithDefault(this, "prefKeyFavoriteComparisonAppealDisplayed", false);
        if (comparisonFeatureEnabled && !appealDisplayedState) {
            // レイアウト確定後にコーチマークを表示させる
            footerLayout.post(() -> showCoachMark());
        }
    }

    /**
     * Runs the full comparison switch. The inquiry button starts disabled because comparison needs
     * at least two selections, and the sort panel is closed before the adapters are cleared and
     * reloaded.
     */
    private void switchToComparisonMode() {
        inquiryButton.setEnabled(false);

        // 並び替えパネルを閉じる
        resetSortPanel();
        // リストモードから比較モードへ切り替え
        switchDisplayMode(MODE_COMPARISON);

        // Replays the last recorded horizontal position. Because switchDisplayMode has just
        // cleared the adapters, this is applied before the new data arrives.
        comparisonLayoutManager.scrollToPositionWithOffset(comparisonScrollPosition, comparisonScrollOffset);
        // On an empty or failed load, the comparison titles and footer are hidden so only the
        // zero-hit or reload view remains.
        if (isAllEmpty() || hasLoadError) {
            setComparisonViewsVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
        }
        // TOOLBARのタイトルを「比較」に変更
        toolBar.setTitle(getString(R.string.label_tab_comparison));
        // Called again after the title change so the support action bar picks up the toolbar and
        // its new title.
        setSupportActionBar(toolBar);
        updateInquiryButtonState(countSelectedItems());

        TextView zeroListText = findViewById(R.id.favorite_favorite_tab_zerohit_textview);
        zeroListText.setText(getString(R.string.label_favorite_zerolist, 30, 10));
        // リストから比較に切り替え時にコーチマークを非表示にする
        hideCoachMark(false);

        AnalyticsTracker.getInstance(getApplication()).sendFavoriteBottomBannerComparisonTap();
        AnalyticsTracker.getInstance(getApplication()).sendFavoriteComparison();
    }

    /**
     * Toggles between the item views and the zero-hit view, and returns whether there is anything
     * to show; onFavoritesLoaded builds adapters only when this returns true. The footer is shown
     * in list mode; in comparison mode it is shown only when a comparison flag is on, and the
     * comparison titles are shown either way.
     */
    private boolean updateListVisibility(List<FavoriteDto> favoriteDtos) {
        if (!favoriteDtos.isEmpty()) {
            zeroHitLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The sort header belongs to list mode only, even when items exist.
            sortHeaderLayout.setVisibility(displayMode == MODE_LIST ? View.VISIBLE : View.GONE);
            String resultCount = String.valueOf(favoriteDtos.size());
            resultCountText.setText(resultCount);

            if (getDisplayMode() == MODE_LIST) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                if (!listAndComparisonEnabled && !comparisonFeatureEnabled) {
                    footerLayout.setVisibility(View.GONE);
                    setComparisonViewsVisibility(View.VISIBLE);
                } else {
                    footerLayout.setVisibility(View.VISIBLE);
                    setComparisonViewsVisibility(View.VISIBLE);
                }
            }

            return true;
        } else {
            zeroHitLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            sortHeaderLayout.setVisibility(View.GONE);

            if (getDisplayMode() == MODE_LIST) {
                footerLayout.setVisibility(View.GONE);
            } else {
                setComparisonViewsVisibility(View.GONE);
            }


            // コーチマークを非表示にする
            hideCoachMark(false);

            return false;
        }
    }

    /**
     * Mirrors switchToComparisonMode in the other direction: it closes the sort panel, clears and
     * reloads through switchDisplayMode, restores the vertical scroll position and toolbar title,
     * and logs a favorite-info view with the entry route.
     */
    private void switchToListMode() {
        inquiryButton.setEnabled(true);

        // 並び替えパネルを閉じる
        resetSortPanel();
        // 比較モードからリストモードに切り替え
        switchDisplayMode(MODE_LIST);

        // 一覧のスクロール位置を復元する
        listLayoutManager.scrollToPositionWithOffset(listScrollPosition, listScrollOffset);

        // Unlike the comparison switch, the footer is forced visible here even before data
        // arrives; updateListVisibility hides it again if the load comes back empty.
        footerLayout.setVisibility(View.VISIBLE);
        // TOOLBARのタイトルを画面タイトルに戻す
        toolBar.setTitle(getTitle());
        setSupportActionBar(toolBar);
        updateInquiryButtonState(countSelectedItems());

        TextView zeroListText = findViewById(R.id.favorite_favorite_tab_zerohit_textview);
        zeroListText.setText(getString(R.string.label_favorite_zerolist, 30, 10));


        // 比較から一覧に切り替え時にコーチマークを非表示にする
        hideCoachMark(false);

        AnalyticsTracker.getInstance(getApplication()).sendFavoriteInfo(entryRouteLogText);
    }

    /**
     * Order matters: the mode is stored first because the layout and button helpers read it, the
     * adapters are cleared before the layout is applied so the RecyclerView gets null adapters,
     * and the reload runs last so onFavoritesLoaded attaches fresh ones.
     */
    private void switchDisplayMode(int mode) {
        setDisplayMode(mode);
        clearFavoriteState();
        applyDisplayModeLayout();
        updateComparisonButton();
        // Both branches set the refreshFavorite preference. In comparison mode with both flags
        // off, neither the preference nor the inquiry button changes.
        if (mode == MODE_LIST) {
            inquiryButton.setEnabled(true);
            PreferenceUtils.putBoolean(getApplicationContext(), "refreshFavorite", true);
        } else if (listAndComparisonEnabled || comparisonFeatureEnabled) {
            PreferenceUtils.putBoolean(getApplicationContext(), "refreshFavorite", true);
            inquiryButton.setEnabled(false);
        }
        reloadFavorites();
    }

    private void applyDisplayModeLayout() {
        if (getDisplayMode() == MODE_LIST) {
            setUpListLayout();
        } else {
            setUpComparisonLayout();
        }
    }

    /**
     * Lays the RecyclerView out horizontally with one column per favorite, and installs a scroll
     * listener that copies the adapter's shared vertical offset into every visible column.
     */
    private void setUpComparisonLayout() {
        setComparisonViewsVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);
        if (comparisonLayoutManager == null) {
            comparisonLayoutManager = new LinearLayoutManager(this);
        }
        comparisonLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(comparisonLayoutManager);
        recyclerView.setAdapter(comparisonAdapter);
        // The adapter is usually null here, since clearFavoriteState has just run;
        // onFavoritesLoaded sets the same scroll flag once it builds the adapter.
        if (comparisonAdapter != null) {
            comparisonAdapter.setSendScrollEvent(true);
        }
        // 各列の縦スクロール位置を揃える
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    recyclerView.getChildAt(i).findViewById(R.id.favorite_comparison_item_scroll_view).setScrollY(comparisonAdapter.getScrollY());
                }
            }
        });
        // Resizes the title column to match the comparison rows: a single basic-info title when
        // both flags are off, otherwise separate price and total-price titles.
        if (!listAndComparisonEnabled && !comparisonFeatureEnabled) {
            applyBasicInfoTitleHeight();
        } else {
            applyPriceTitleHeights();
        }
    }

    /**
     * Restores the vertical list and detaches the column-syncing scroll listener so list scrolling
     * no longer touches comparison views.
     */
    private void setUpListLayout() {
        setComparisonViewsVisibility(View.GONE);
        footerLayout.setVisibility(View.VISIBLE);
        if (listLayoutManager == null) {
            listLayoutManager = new LinearLayoutManager(this);
        }
        // Stops the comparison adapter from reporting scroll events while it is not displayed.
        if (comparisonAdapter != null) {
            comparisonAdapter.setSendScrollEvent(false);
        }
        recyclerView.setLayoutManager(listLayoutManager);
        listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setOnScrollChangeListener(null);
    }

    /**
     * The height comes from getBasicInfoTitleHeight, so it follows favoriteDtos from the latest
     * load.
     */
    private void applyBasicInfoTitleHeight() {
        ViewGroup.LayoutParams params = basicInfoTitle.getLayoutParams();
        params.height = getBasicInfoTitleHeight();
        basicInfoTitle.setLayoutParams(params);
    }

    /**
     * Each title is sized separately: the total-price title from hasTotalPriceChange and the price
     * title from hasPriceChange.
     */
    private void applyPriceTitleHeights() {
        ViewGroup.LayoutParams params = totalPriceTitle.getLayoutParams();
        params.height = getTotalPriceTitleHeight();
        totalPriceTitle.setLayoutParams(params);
        ViewGroup.LayoutParams priceTitleParams = priceTitle.getLayoutParams();
        priceTitleParams.height = getPriceTitleHeight();
        priceTitle.setLayoutParams(priceTitleParams);
    }

    /**
     * Splits favorites into three buckets by listing status string and concatenates them in this
     * order: every other value, then "2", then "3". Order within each bucket follows the response.
     * Example: statuses 3, 1, 2, 1 come out as 1, 1, 2, 3.
     */
    private static List<FavoriteDto> sortByKeisaiStatus(FavoriteListDto favoriteListDto) {
        // 掲載中以外の情報は最後尾に表示させる
        List<FavoriteDto> posted = new ArrayList<>();
        List<FavoriteDto> selling = new ArrayList<>();
        List<FavoriteDto> sold = new ArrayList<>();
        for (FavoriteDto favoriteDto : favoriteListDto.getFavoriteList()) {
            switch (favoriteDto.getUsedcar().getKeisaiStatus()) {
                case "2":
                    sold.add(favoriteDto);
                    break;
                case "3":
                    selling.add(favoriteDto);
                    break;
                default:
                    posted.add(favoriteDto);
            }
        }
        posted.addAll(sold);
        posted.addAll(selling);
        return posted;
    }

    /**
     * Asks the tab bar fragment, if present, to reload its badge count after a change to the
     * number of favorites.
     */
    private void refreshTabButtons() {
        TabButtonFragment tabButtonFragment = (TabButtonFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_tab);
        if (tabButtonFragment != null) {
            tabButtonFragment.loadBadgeCount();
        }
    }

    /**
     * Removes the deleted item from both adapters, but refreshes visibility, the price banner and
     * the inquiry state only for the adapter of the active mode.
     */
    private void updateFavoriteAt(int position, FavoriteDto favoriteDto) {
        if (listAdapter != null) {
            this.listAdapter.removeItem(position, favoriteDto);
            if (getDisplayMode() == MODE_LIST) {
                updateListVisibility(listAdapter.getItems());
                updatePriceChangeBanner(listAdapter.getItems());

                // 削除後にチェックボックスの選択状態を更新
                updateInquiryButtonState(countSelectedItems());
            }
        }
        if (comparisonAdapter != null) {
            this.comparisonAdapter.removeItem(position, favoriteDto);
            if (getDisplayMode() == MODE_COMPARISON) {
                updateListVisibility(comparisonAdapter.getItems());
                updatePriceChangeBanner(comparisonAdapter.getItems());

                // 削除後にスクロール位置を更新する
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            recyclerView.getChildAt(i).findViewById(R.id.favorite_comparison_item_scroll_view).setScrollY(comparisonAdapter.getScrollY());
                        }
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                // 削除後にチェックボックスの選択状態を更新
                if (listAndComparisonEnabled || comparisonFeatureEnabled) {
                    updateInquiryButtonState(countSelectedItems());
                }
            }
        }
    }

    /**
     * Drops the deleted item's code from the stored hidden-message list and saves the rest;
     * removing the last code also cancels the pending push. A null or empty list leaves everything
     * untouched.
     */
    private void removeHiddenPushCode(String bukkenCode) {
        List<String> hiddenShopBukkenCodes = PreferenceUtils.getStringList(this, "prefKeyHiddenShopMessagePushCodeList");
        if (hiddenShopBukkenCodes != null && !hiddenShopBukkenCodes.isEmpty()) {
            hiddenShopBukkenCodes.remove(bukkenCode);
            HiddenShopMessageManager.getInstance().saveHiddenShopCodes(this, hiddenShopBukkenCodes);

            if (hiddenShopBukkenCodes.isEmpty()) {
                HiddenShopPushHelper.cancelPush(this);
            }
        }
    }

    /**
     * Counts only the list adapter's items with the selected flag, in either mode; it returns 0
     * when that adapter is null, for example between a mode switch and the next load.
     */
    private int countSelectedItems() {
        if (listAdapter == null) {
            return 0;
        }

        int checkNum = 0;
        for (FavoriteDto item : listAdapter.getItems()) {
            if (item.getQFlg() == FavoriteDto.QFLG_SELECTED) {
                checkNum++;
            }
        }
        return checkNum;
    }

    /**
     * Counts posted items whose price or total price changed and shows that number in the header
     * banner, colouring its leading characters. For example, with 12 such items the first three
     * characters of the label are coloured, the two digits plus one more.
     */
    private void updatePriceChangeBanner(List<FavoriteDto> items) {
        int priceChangeNum = 0;

        for (FavoriteDto item : items) {
            Usedcar4ListDto usedcar = item.getUsedcar();
            if (usedcar != null && (usedcar.isPriceChange() || usedcar.isTotalPriceChange()) && usedcar.isPosted()) {
                priceChangeNum++;
            }
        }

        if (priceChangeNum > 0) {
            priceChangeText.setVisibility(View.VISIBLE);

            String priceChangeLabel = getString(R.string.label_favorite_price_change, priceChangeNum);
            SpannableString spannable = new SpannableString(priceChangeLabel);
            CarTextSpans.setForegroundColor(spannable, 0, String.valueOf(priceChangeNum).length() + 1, ContextCompat.getColor(getApplicationContext(), R.color.text_emphasized));

            priceChangeText.setText(spannable);
        } else {
            priceChangeText.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the sort panel if it is open by passing it to the base class's
     * replaceFragmentWithAnimation. The plus icon, gray background and bottom line are restored
     * even when no panel was open.
     */
    private void resetSortPanel() {
        Fragment fragment = findFragmentByTag(FavoriteSortFragment.TAG);
        if (fragment != null) {
            replaceFragmentWithAnimation(fragment, 0);
        }
        sortIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_plus_orange, null));
        sortButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.selector_btn_condition_gray));
        sortButtonBottomLine.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 75 dp when any favorite has a price change and 75 - 32 dp otherwise, converted to
     * pixels. The 0 fallback cannot be reached because hasPriceChange only returns 0 or 1.
     */
    private int getPriceTitleHeight() {
        final int priceChangeState = hasPriceChange();
        switch (priceChangeState) {
            case 0:
                return ViewUtils.dpToPx(this, 75 - 32);
            case 1:
                return ViewUtils.dpToPx(this, 75);
        }
        return 0;
    }

    /**
     * Maps getPriceChangeState to a title height: 0 gives 233 - 32 dp, 1 gives 213 dp and 2 gives
     * 225 dp. The comparison adapter receives the same value so rows and titles line up.
     */
    private int getBasicInfoTitleHeight() {
        final int priceChangeState = getPriceChangeState();
        switch (priceChangeState) {
            case 0:
                return ViewUtils.dpToPx(this, 233 - 32);
            case 1:
                return ViewUtils.dpToPx(this, 213);
            case 2:
                return ViewUtils.dpToPx(this, 225);
        }
        return 0;
    }

    private int getDisplayMode() {
        return displayMode;
    }

    /**
     * Returns 1 as soon as any favorite has a price change, and 0 for none or a null list; it
     * returns an int so it can drive the switch in getPriceTitleHeight.
     */
    private int hasPriceChange() {
        if (favoriteDtos != null) {
            for (FavoriteDto favoriteDto : favoriteDtos) {
                if (favoriteDto.getUsedcar().isPriceChange()) {
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Same scan as hasPriceChange, but for the total-price change flag.
     */
    private int hasTotalPriceChange() {
        if (favoriteDtos != null) {
            for (FavoriteDto favoriteDto : favoriteDtos) {
                if (favoriteDto.getUsedcar().isTotalPriceChange()) {
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Stops at the first item with both changes and returns 2; otherwise it remembers whether any
     * item had one change. Example: [price only, none] gives 1; [price only, both] returns 2 when
     * it reaches the second item.
     */
    private int getPriceChangeState() {
        // 0:変動なし 1:価格か支払総額のいずれかが変動した物件あり 2:両方が変動した物件あり
        int state = 0;
        if (favoriteDtos != null) {
            for (FavoriteDto favoriteDto : favoriteDtos) {
                if (favoriteDto.getUsedcar().isPriceChange() && favoriteDto.getUsedcar().isTotalPriceChange()) {
                    return 2;
                } else if (favoriteDto.getUsedcar().isPriceChange() || favoriteDto.getUsedcar().isTotalPriceChange()) {
                    state = 1;
                }
            }
        }

        return state;
    }

    /**
     * 75 dp when any total price changed, 75 - 32 dp otherwise; the 0 fallback cannot be reached.
     */
    private int getTotalPriceTitleHeight() {
        final int totalPriceChangeState = hasTotalPriceChange();
        switch (totalPriceChangeState) {
            case 0:
                return ViewUtils.dpToPx(this, 75 - 32);
            case 1:
                return ViewUtils.dpToPx(this, 75);
        }
        return 0;
    }

    /**
     * Blanks the whole result area while a reload is pending; onFavoritesLoaded or onError brings
     * the right parts back.
     */
    private void hideFavoriteViews() {
        recyclerView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        sortHeaderLayout.setVisibility(View.GONE);

        setComparisonViewsVisibility(View.GONE);
    }

    /**
     * Does nothing when the overlay is already gone, which makes it safe to call from the many
     * places that hide it. Only the animated path, used for the close button, logs the cancel tap,
     * and the views are hidden when the 150 ms fade ends.
     */
    private void hideCoachMark(boolean isAnim) {
        if (coachMarkLayout.getVisibility() == View.GONE) {
            return;
        }
        if (!isAnim) {
            coachMarkLayout.setVisibility(View.GONE);
            footerSpace.setVisibility(View.GONE);
        } else {
            ViewAnimations.fadeOutAlpha(coachMarkLayout, 150, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    coachMarkLayout.setVisibility(View.GONE);
                    footerSpace.setVisibility(View.GONE);
                }
            });
            AnalyticsTracker.getInstance(getApplication()).sendFavoriteComparisonCoachMarcCansellTap();
        }
    }

    /**
     * Binds every view and click handler. It must run before any method that touches these fields;
     * onCreate calls it before choosing the mode, so displayMode still holds its initial MODE_LIST
     * here.
     */
    private void initViews() {
        // Fills the comparison title container with the basic-info title layout when both flags
        // are off, and the alternative title layout otherwise. The later findViewById calls for
        // the title views depend on this inflation having happened first.
        if (!listAndComparisonEnabled && !comparisonFeatureEnabled) {
            FrameLayout comparisonTitleFl = findViewById(R.id.favorite_favorite_tab_comparison_titles);
            comparisonTitleFl.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            inflater.inflate(R.layout.favorite_comparison_titles_layout, comparisonTitleFl, true);
        } else {
            FrameLayout comparisonTitleFl = findViewById(R.id.favorite_favorite_tab_comparison_titles);
            comparisonTitleFl.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            inflater.inflate(R.layout.favorite_comparison_titles_layout_bc, comparisonTitleFl, true);
        }

        recyclerView = findViewById(R.id.favorite_favorite_tab_bukken_recyclerview);

        // アイテム変更時のアニメーションを無効化する
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        reloadLayout = findViewById(R.id.list_carlist_reload_layout);
        reloadLayout.setOnClickListener(this);


        inquiryButton = findViewById(R.id.favorite_favorite_tab_inquiry_button);
        inquiryButton.setOnClickListener(this);

        if ((getDisplayMode() == MODE_COMPARISON) && countSelectedItems() == 0) {
            inquiryButton.setVisibility(View.GONE);
        } else {
            inquiryButton.setVisibility(View.VISIBLE);
        }

        footerLayout = findViewById(R.id.favorite_footer_layout);
        footerLayout.setVisibility(View.VISIBLE);

        zeroHitLayout = findViewById(R.id.favorite_favorite_tab_zerohit_linearlayout);

        // Enlarges the first '0' character in the large zero-hit text to 1.5 times its size.
        String zeroHitLargeText = getString(R.string.label_favorite_large_zero_hit_text);
        int firstZeroPosition = zeroHitLargeText.indexOf('0');
        SpannableString zeroHitLargeSpannable = new SpannableString(getString(R.string.label_favorite_large_zero_hit_text));
        CarTextSpans.setRelativeSize(zeroHitLargeSpannable, firstZeroPosition, firstZeroPosition + 1, 1.5f);
        TextView largeTextView = findViewById(R.id.favorite_favorite_tab_zerohit_large_textview);
        largeTextView.setText(zeroHitLargeSpannable);

        if (getDisplayMode() == MODE_LIST) {
            TextView zeroHitSmallText = findViewById(R.id.favorite_favorite_tab_zerohit_textview);
            zeroHitSmallText.setText(getString(R.string.label_favorite_zerolist, 30, 10));
        } else {
            TextView zeroHitSmallText = findViewById(R.id.favorite_favorite_tab_zerohit_textview);
            zeroHitSmallText.setText(getString(R.string.label_favorite_zerolist, 30, 10));
        }

        basicInfoTitle = findViewById(R.id.favorite_comparison_basic_info_title);
        totalPriceTitle = findViewById(R.id.cardetail_comparison_total_price_title);
        priceTitle = findViewById(R.id.cardetail_comparison_price_title);
        basicInfoTitleBottomLine = findViewById(R.id.favorite_comparison_basic_info_title_bottom_line);

        comparisonVerticalScrollView = findViewById(R.id.favorite_comparison_title_vertical_scroll_view);
        comparisonVerticalScrollView.setOnScrollChangeListener(this);

        comparisonTitlesContainer = findViewById(R.id.favorite_favorite_tab_comparison_titles);

        LayoutInflater headerInflater = LayoutInflater.from(FavoriteActivity.this);
        // Inflated without a parent because it is handed to the list adapter as its header row in
        // onFavoritesLoaded, which also looks up priceChangeText inside it.
        headerView = headerInflater.inflate(R.layout.list_favorite_header_item, null);

        sortHeaderLayout = findViewById(R.id.favorite_sort_header_layout);
        resultCountText = sortHeaderLayout.findViewById(R.id.favorite_resultcount_textview);

        sortButton = sortHeaderLayout.findViewById(R.id.favorite_sort_button);
        sortButton.setOnClickListener(this);
        sortIcon = sortHeaderLayout.findViewById(R.id.favorite_sort_icon);
        sortButtonBottomLine = sortHeaderLayout.findViewById(R.id.favorite_sort_button_bottom_line);

        coachMarkLayout = findViewById(R.id.favorite_coach_mark_layout);
        coachMarkCloseButton = findViewById(R.id.favorite_coach_mark_close);
        coachMarkCloseButton.setOnClickListener(v -> onCoachMarkCloseClick(v));
        footerSpace = findViewById(R.id.favorite_footer_space);
        comparisonButton = findViewById(R.id.favorite_favorite_tab_comparison_button);
        comparisonButton.setOnClickListener(v -> onComparisonButtonClick(v));
    }

    /**
     * Handles the delete confirmation. Before deleting, it checks that the item from the dialog
     * arguments is still in the current mode's adapter at the same position, since the list may
     * have reloaded while the dialog was open. A mismatch shows a failure toast and deletes
     * nothing.
     */
    @Override
    public void onDialogButtonClicked(String tag, Bundle params, int which) {
        super.onDialogButtonClicked(tag, params, which);

        if ("deleteDialog".equals(tag) && which == DialogInterface.BUTTON_POSITIVE) {
            final FavoriteDto item = params.getParcelable("item");
            final int position = params.getInt("itemPosition");

            if (getDisplayMode() == MODE_LIST) {
                if (listAdapter == null || item == null || !listAdapter.containsItem(item) || !item.equals(listAdapter.getItem(position))) {
                    ToastUtil.showWithDuration(this, "削除に失敗しました。", Toast.LENGTH_SHORT);
                    return;
                }

            } else if (getDisplayMode() == MODE_COMPARISON) {
                if (comparisonAdapter == null || item == null || !comparisonAdapter.containsItem(item) || !item.equals(comparisonAdapter.getItem(position))) {
                    ToastUtil.showWithDuration(this, "削除に失敗しました。", Toast.LENGTH_SHORT);
                    return;
                }
            }

            // ログイン時はAPIで削除、非ログイン時はローカルDBから削除
            if (LoginManager.isLoggedIn(getApplicationContext())) {
                deleteRequest = ApiRequestFactory.deleteFavorite(this, new SingleRequestTask.ResultListener<ResponseEnvelope>() {
                    @Override
                    public void onSuccess(ResponseEnvelope envelope) {
                        LoginManager.getInstance().getFavoriteManager().decrement();
                        ListCountReporter.saveCount(getApplicationContext(), "lastFavoriteCount", LoginManager.getInstance().getFavoriteManager().getCount());

                        // お気に入りから削除
                        updateFavoriteAt(position, item);
                        removeHiddenPushCode(item.getBukkenCd());
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onError(int errorCode) {
                        ApiErrorHelper.showError(FavoriteActivity.this, errorCode);
                    }
                }, item.getBukkenCd());

            } else {
                // Guests delete from the local store; a row count of 0 is reported as a failure
                // and returns before the router is notified.
                FavoriteDao favoriteDao = new FavoriteDao(getContentResolver());
                int deletedCount = favoriteDao.delete(item);
                if (deletedCount > 0) {
                    // お気に入りから削除
                    updateFavoriteAt(position, item);
                    refreshTabButtons();
                    removeHiddenPushCode(item.getBukkenCd());
                } else {
                    // 登録解除できなかった場合
                    ToastUtil.showWithDuration(this, "削除に失敗しました。", Toast.LENGTH_SHORT);
                    return;
                }
            }
            // Reached right after the delete request is issued in the logged-in path, and only
            // after a successful local delete for guests.
            ActivityRouter.getInstance().onFavoriteChanged(this);
        }

        // The negative button of the token error dialog triggers a fresh load.
        if ("err_token".equals(tag) && which == DialogInterface.BUTTON_NEGATIVE) {
            reloadFavorites();
        }

        // Sent on every dialog button callback, whatever the tag or button.
        AnalyticsTracker.getInstance(getApplication()).sendFavoriteComparisonRemoveButtonTap();
    }

    @Override
    public void onInquiryClick(Usedcar4ListDto usedcar) {
        NavigationIntents.openInquiryDetail(this, usedcar, ListSourceType.FAVORITE_LIST);
        AnalyticsTracker.getInstance(getApplication()).sendFavoriteComparisonInquiryButtonTap();
    }

    /**
     * Opens the delete confirmation, unless one is already showing, so double taps do not stack
     * dialogs. The item and its position travel in the dialog arguments and come back in
     * onDialogButtonClicked.
     */
    @Override
    public void onItemClick(View itemView, int position, FavoriteDto item) {
        Fragment existDialog = getSupportFragmentManager().findFragmentByTag("deleteDialog");

        if (existDialog != null && existDialog.isAdded()) {
            return;
        }

        Bundle options = new Bundle();
        options.putParcelable("item", item);
        options.putInt("itemPosition", position);

        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();

        builder.setMessageName(getString(R.string.label_favorite_remove));
        builder.setNegativeName(getString(R.string.cancel));
        builder.setPositiveName(getString(R.string.unregister));
        builder.setParams(options);

        builder.build().show(getSupportFragmentManager(), "deleteDialog");
    }

    @Override
    public void onDeleteClick(View view, int position, FavoriteDto item) {
        onItemClick(view, position, item);
    }

    @Override
    public void onDialogCancelled(String tag, Bundle params) {

    }

    /**
     * Ticking sets the selected flag first and then recounts; if that pushes the total over 10 the
     * flag and checkbox are reverted and an alert is shown. Example: with 10 already selected, an
     * 11th tick counts 11 and is undone. Guests also persist the flag locally.
     */
    @Override
    public void onInquiryCheck(View cb, int position, FavoriteDto item) {
        CheckBox comparisoncCheckBox = (CheckBox) cb;

        // 10件を超えて選択できないようにする
        if (comparisoncCheckBox.isChecked()) {
            item.setQFlg(FavoriteDto.QFLG_SELECTED);
            if (countSelectedItems() > 10) {
                item.setQFlg(0);
                comparisoncCheckBox.setChecked(false);
                AlertDialogHelper.createDialogWithMessageOk(0, getString(R.string.error_msg_max_check, 10))
                        .show(getSupportFragmentManager(), "alertDialog");
            }
        } else {
            item.setQFlg(0);
        }

        // 非ログイン時はローカルDBのチェック状態を更新する
        if (!LoginManager.isLoggedIn(getApplicationContext())) {
            FavoriteDao favoriteDao = new FavoriteDao(getContentResolver());
            favoriteDao.updateQFlagByRowId(item);
        }

        updateInquiryButtonState(countSelectedItems());
    }

    @Override
    public void onDetailClick(View checkBoxView, int position, FavoriteDto item) {
        PreferenceUtils.putBoolean(FavoriteActivity.this, "prefKeyFavoriteComparisonAppealDisplayed", true);
        NavigationIntents.openCarDetail(this, item.getUsedcar());
    }

    /**
     * Comparison-column checkbox. It refuses items whose listing status is "2" or "3", items that
     * are not inquiry type, and items already inquired; for these the box is unticked and nothing
     * else changes.
     */
    @Override
    public void onCheckChanged(View cb, int position, FavoriteDto item) {
        final String status = item.getUsedcar().getKeisaiStatus();
        boolean isInquiry = item.getUsedcar().isInquiryType();
        boolean isInquired = false;
        // Whether an item was inquired comes from the car data for logged-in users and from the
        // locally stored flag for guests.
        if (LoginManager.isLoggedIn(this)) {
            isInquired = item.getUsedcar().isInquiryEndFlg();
        }else{
            isInquired = item.getQFlg() == FavoriteDto.QFLG_INQUIRY_END;
        }

        // 掲載状態が"2"・"3" || 非問い合わせ物件 || 問い合わせ済み物件
        if (status.equals("2")
                || status.equals("3")
                || !isInquiry || (isInquiry && isInquired)) {
            ((CheckBox) cb).setChecked(false);
            return;
        }

        // 10件を超えて選択できないようにする
        CheckBox comparisoncCheckBox = (CheckBox) cb;
        // Same 10-item cap as onInquiryCheck; only unticking is logged.
        if (comparisoncCheckBox.isChecked()) {
            item.setQFlg(FavoriteDto.QFLG_SELECTED);
            if (countSelectedItems() > 10) {
                item.setQFlg(0);
                comparisoncCheckBox.setChecked(false);
                AlertDialogHelper.createDialogWithMessageOk(0, getString(R.string.error_msg_max_check, 10))
                        .show(getSupportFragmentManager(), "alertDialog");
            }
        } else {
            item.setQFlg(0);
            // チェックボックスがOFFの時だけログ送信
            AnalyticsTracker.getInstance(getApplication()).sendFavoriteComparisonCheckBoxOff();
        }

        // 非ログイン時はローカルDBのチェック状態を更新する
        if (!LoginManager.isLoggedIn(getApplicationContext())) {
            FavoriteDao favoriteDao = new FavoriteDao(getContentResolver());
            favoriteDao.updateQFlagByRowId(item);
        }

        updateInquiryButtonState(countSelectedItems());
    }

    /**
     * Main load callback. Results are dropped if the load was cancelled. Otherwise favorites are
     * reordered, view counts requested, adapters built on the first load of a mode or refreshed on
     * later ones, and the scroll recorder, banner, inquiry button and coach mark updated.
     */
    @Override
    public void onFavoritesLoaded(FavoriteListDto data, boolean isCleanedUp) {
        if (loadTask == null) {
            return;
        }

        hasLoadError = false;

        // お気に入りリストの件数を保存
        if (LoginManager.isLoggedIn(getApplicationContext())) {
            ListCountReporter.checkFavoriteListCount(getApplicationContext(), data.getFavoriteList(), getLocalClassName());
        }

        this.favoriteDtos = sortByKeisaiStatus(data);
        // The counts request runs in parallel with the adapter setup below; its reply only redraws
        // the list adapter.
        requestBukkenInfo(favoriteDtos);

        // The whole adapter block is skipped when there are no favorites; the zero-hit view set by
        // updateListVisibility is all that shows.
        if (updateListVisibility(favoriteDtos)) {
            if (this.listAdapter == null) {
                // First load after clearFavoriteState: the adapter is wired to this activity and
                // given the header and footer. It is attached to the RecyclerView only in list
                // mode, but is still built in comparison mode because countSelectedItems and the
                // inquiry click read its items.
                this.listAdapter = new FavoriteListAdapter(this, this);
                this.listAdapter.setInquiryListener(this);
                this.listAdapter.setDeleteListener(this);
                this.listAdapter.setItemClickListener(this);
                this.listAdapter.addAll(this.favoriteDtos);

                if (getDisplayMode() == MODE_LIST) {
                    if (this.listLayoutManager == null) {
                        this.listLayoutManager = new LinearLayoutManager(this);
                    }
                    recyclerView.setLayoutManager(this.listLayoutManager);
                    recyclerView.setAdapter(listAdapter);
                }
                TextView textView = headerView.findViewById(R.id.favorite_favorite_tab_comment);
                textView.setText(getString(R.string.label_favorite_comment, 10));

                LinearLayout commentLayout = headerView.findViewById(R.id.favorite_favorite_tab_comment_linearlayout);
                // This branch runs only for a non-empty list, so the comment row is always made
                // visible here.
                if (favoriteDtos.isEmpty()) {
                    commentLayout.setVisibility(View.GONE);
                } else {
                    commentLayout.setVisibility(View.VISIBLE);
                }

                priceChangeText = headerView.findViewById(R.id.favorite_favorite_price_change);
                this.listAdapter.setHeaderView(headerView);


                LayoutInflater footerInflater = LayoutInflater.from(FavoriteActivity.this);
                View footerView = footerInflater.inflate(R.layout.favorite_list_and_comparison_footer_item, null);

                this.listAdapter.setFooterView(footerView);
            } else {
                this.listAdapter.setItems(this.favoriteDtos);
            }

            // The comparison adapter is built and given title heights in both modes, so each row
            // matches the title column once it is shown.
            if (this.comparisonAdapter == null) {
                comparisonAdapter = new FavoriteComparisonAdapter(this);
                if (!listAndComparisonEnabled && !comparisonFeatureEnabled) {
                    comparisonAdapter.setBasicInfoHeight(getBasicInfoTitleHeight());
                } else {
                    comparisonAdapter.setTotalPriceHeight(getTotalPriceTitleHeight());
                    comparisonAdapter.setPriceHeight(getPriceTitleHeight());
                }

                comparisonAdapter.setScrollListener(this);
                comparisonAdapter.setDetailClickListener(this);
                comparisonAdapter.setItemClickListener(this);
                comparisonAdapter.setInquiryClickListener(this);
                comparisonAdapter.setCheckChangeListener(this);
                comparisonAdapter.addAll(this.favoriteDtos);

                if (getDisplayMode() == MODE_COMPARISON) {
                    setComparisonViewsVisibility(View.VISIBLE);
                    if (this.comparisonLayoutManager == null) {
                        this.comparisonLayoutManager = new LinearLayoutManager(this);
                    }
                    this.comparisonLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(this.comparisonLayoutManager);
                    recyclerView.setAdapter(comparisonAdapter);
                    this.comparisonAdapter.setSendScrollEvent(true);
                    // Keeps every visible column at the adapter's shared vertical offset whenever
                    // the RecyclerView scrolls, so newly laid-out columns line up.
                    recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                recyclerView.getChildAt(i).findViewById(R.id.favorite_comparison_item_scroll_view).setScrollY(comparisonAdapter.getScrollY());
                            }
                        }
                    });

                    if (!listAndComparisonEnabled && !comparisonFeatureEnabled) {
                        ViewGroup.LayoutParams params = basicInfoTitle.getLayoutParams();
                        params.height = getBasicInfoTitleHeight();
                        basicInfoTitle.setLayoutParams(params);

                    } else {
                        ViewGroup.LayoutParams params = totalPriceTitle.getLayoutParams();
                        params.height = getTotalPriceTitleHeight();
                        totalPriceTitle.setLayoutParams(params);

                        ViewGroup.LayoutParams priceTitleParams = priceTitle.getLayoutParams();
                        priceTitleParams.height = getPriceTitleHeight();
                        priceTitle.setLayoutParams(priceTitleParams);
                    }
                }
            } else {

                // On a refresh of an existing adapter, the titles and the adapter's rows are
                // resized, because the price-change state may differ in the new data.
                if (!listAndComparisonEnabled && !comparisonFeatureEnabled) {
                    ViewGroup.LayoutParams params = basicInfoTitle.getLayoutParams();
                    params.height = getBasicInfoTitleHeight();
                    basicInfoTitle.setLayoutParams(params);

                } else {
                    ViewGroup.LayoutParams params = totalPriceTitle.getLayoutParams();
                    params.height = getTotalPriceTitleHeight();
                    totalPriceTitle.setLayoutParams(params);
                    ViewGroup.LayoutParams priceTitleParams = priceTitle.getLayoutParams();
                    priceTitleParams.height = getPriceTitleHeight();
                    priceTitle.setLayoutParams(priceTitleParams);
                }
                if (!listAndComparisonEnabled && !comparisonFeatureEnabled) {
                    comparisonAdapter.setBasicInfoHeight(getBasicInfoTitleHeight());
                } else {
                    comparisonAdapter.setTotalPriceHeight(getTotalPriceTitleHeight());
                    comparisonAdapter.setPriceHeight(getPriceTitleHeight());
                }

                this.comparisonAdapter.setItems(this.favoriteDtos);
                if (getDisplayMode() == MODE_COMPARISON) {
                    // レイアウト後に各列の縦スクロール位置を揃える
                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                recyclerView.getChildAt(i).findViewById(R.id.favorite_comparison_item_scroll_view).setScrollY(comparisonAdapter.getScrollY());
                            }
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }

            // モードごとのスクロール位置を記録する
            recyclerView.removeOnScrollListener(scrollPositionListener);
            recyclerView.addOnScrollListener(scrollPositionListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);

                    if (getDisplayMode() == MODE_LIST) {
                        listScrollPosition = listLayoutManager.findFirstVisibleItemPosition();

                        View v = view.getChildAt(0);
                        // The offset is the first child's top minus the padding, so a row scrolled
                        // 40 px above the padded top gives -40 and scrollToPositionWithOffset
                        // restores that same partial scroll.
                        listScrollOffset = (v == null) ? 0 : (v.getTop() - view.getPaddingTop());
                    } else {
                        comparisonScrollPosition = comparisonLayoutManager.findFirstVisibleItemPosition();

                        View v = view.getChildAt(0);
                        comparisonScrollOffset = (v == null) ? 0 : (v.getLeft() - view.getPaddingLeft());
                    }
                }
            });

            updatePriceChangeBanner(favoriteDtos);

            updateInquiryButtonState(countSelectedItems());
        }

        // The loader reports that it cleaned up the list; the badge is refreshed and the user is
        // told.
        if (isCleanedUp) {
            refreshTabButtons();
            AlertDialogHelper.createDialogWithMessageOk(0, getString(R.string.label_favorite_cleanup))
                    .show(getSupportFragmentManager(), "alertDialog");
        }
        ReviewDialogHelper.showIfNeeded(this);

        // コーチマークの表示
        scheduleCoachMark();

        // Final word on the inquiry button after a load: always enabled in list mode, and in
        // comparison mode only with two or more selections. Example: comparison mode with 1
        // selected leaves it disabled.
        if (countSelectedItems() > 1 || getDisplayMode() == MODE_LIST) {
            inquiryButton.setEnabled(true);
        } else {
            inquiryButton.setEnabled(false);
        }
    }

    /**
     * A cancelled load closes the screen; the isFinishing check avoids calling finish twice.
     */
    @Override
    public void onCancelled() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // All clickable views share this handler and are told apart by view id.
        switch (view.getId()) {
            // Hides the reload view itself after starting the load, since hideFavoriteViews is not
            // run on this path.
            case R.id.list_carlist_reload_layout:
                reloadFavorites();
                reloadLayout.setVisibility(View.GONE);
                break;

            case R.id.favorite_favorite_tab_inquiry_button:
                // With nothing selected an alert is shown instead of navigating; with selections
                // it passes the whole list, selected and not, and the next screen receives the
                // flags.
                if (countSelectedItems() == 0) {
                    AlertDialogHelper.createDialogWithMessageOk(0, getString(R.string.label_favorite_noselect))
                            .show(getSupportFragmentManager(), "alertDialog");
                } else if (listAdapter != null) {

                    FavoriteListDto dataForInquiry = new FavoriteListDto();
                    dataForInquiry.setFavoriteList(listAdapter.getItems());
                    NavigationIntents.openInquiryFromFavorite(this, dataForInquiry);

                    if (!listAndComparisonEnabled && !comparisonFeatureEnabled) {
                        AnalyticsTracker.getInstance(getApplication()).sendFavoriteInquiryButtonTapped(countSelectedItems());
                    } else {
                        // 問い合わせボタンタップのログ送信
                        if (getDisplayMode() == MODE_COMPARISON) {
                            // 比較モードのログ送信
                            AnalyticsTracker.getInstance(getApplication()).sendFavoriteComparisonInquiryButtonTapped(countSelectedItems());
                        } else {
                            // リスト表示の問い合わせボタンタップのログ送信
                            AnalyticsTracker.getInstance(getApplication()).sendFavoriteInquiryButtonTapped(countSelectedItems());
                        }
                    }
                }


                // お気に入り比較アピールの表示済にする
                PreferenceUtils.putBoolean(FavoriteActivity.this, "prefKeyFavoriteComparisonAppealDisplayed", true);
                break;

            // The row's action button carries its car object in the view tag, which is used both
            // for navigation and to look up the status code sent to analytics.
            case R.id.list_carlist_item_action_button:

                NavigationIntents.openInquiryDetail(FavoriteActivity.this, ((Usedcar4ListDto) view.getTag()), ListSourceType.FAVORITE_LIST);
                AnalyticsTracker.getInstance(getApplication()).sendFavoriteListInquiryButtonTap();
                AnalyticsTracker.getInstance(getApplication()).sendFavoriteInquiryTapped(listAdapter.getFavoriteStatusCode((Usedcar4ListDto) view.getTag()));

                // お気に入り比較アピールの表示済にする
                PreferenceUtils.putBoolean(FavoriteActivity.this, "prefKeyFavoriteComparisonAppealDisplayed", true);
                break;

            case R.id.favorite_sort_button:
                toggleSortPanel();

                // お気に入り比較アピールの表示済にする
                PreferenceUtils.putBoolean(FavoriteActivity.this, "prefKeyFavoriteComparisonAppealDisplayed", true);
                break;

            default:
                break;
        }
    }

    /**
     * Sets up the layout, toolbar and views, then picks the starting mode. If only the
     * list-and-comparison flag is on, comparison is forced and saved as 1; if both flags are on,
     * list is forced and saved as 0. Otherwise the saved mode is used, or list by default. Data is
     * loaded later, in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.favorite_favorite_list_and_comparison_tab);

        // A fresh flags object is created for each read; the three values are cached in fields for
        // the activity's life.
        listAndComparisonEnabled = ComparisonFlagsProvider.createFlags(this).isListAndComparisonEnabled();
        comparisonFeatureEnabled = ComparisonFlagsProvider.createFlags(this).isComparisonFeatureEnabled();
        isOptionsMenuDisabled = ComparisonFlagsProvider.createFlags(this).isOptionsMenuDisabled();

        toolBar = findViewById(R.id.tool_bar);
        // set a Toolbar to replace the ActionBar.
        toolBar.setTitle(getTitle());
        setSupportActionBar(toolBar);
        enableHomeAsUp();

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            handleNotifyExtras(bundle);
            entryRouteLogText = bundle.getString("entryRouteLogText", null);
        }

        // Must run before the mode branches below, which use inquiryButton, the comparison title
        // views and the coach-mark views bound here.
        initViews();

        if (listAndComparisonEnabled && !comparisonFeatureEnabled) {
            setDisplayMode(MODE_COMPARISON);

            TextView zeroListText = findViewById(R.id.favorite_favorite_tab_zerohit_textview);
            zeroListText.setText(getString(R.string.label_favorite_zerolist, 30, 10));

            PreferenceUtils.putInt(this, "prefIntKeyFavoriteSwitchListAndComparison", 1);

            // コーチマーク非表示
            hideCoachMark(false);

            inquiryButton.setEnabled(false);
        } else if (listAndComparisonEnabled && comparisonFeatureEnabled) {
            setDisplayMode(MODE_LIST);

            TextView zeroListText = findViewById(R.id.favorite_favorite_tab_zerohit_textview);
            zeroListText.setText(getString(R.string.label_favorite_zerolist, 30, 10));

            PreferenceUtils.putInt(this, "prefIntKeyFavoriteSwitchListAndComparison", 0);

            setComparisonViewsVisibility(View.GONE);

        } else {
            // Any saved value other than 1 falls back to list mode.
            if (PreferenceUtils.contains(this, "prefIntKeyFavoriteSwitchListAndComparison")) {
                if (MODE_COMPARISON == PreferenceUtils.getInt(this, "prefIntKeyFavoriteSwitchListAndComparison")) {
                    setDisplayMode(MODE_COMPARISON);

                    TextView zeroListText = findViewById(R.id.favorite_favorite_tab_zerohit_textview);
                    zeroListText.setText(getString(R.string.label_favorite_comparison_zerolist, 30));
                } else {
                    setDisplayMode(MODE_LIST);

                    TextView zeroListText = findViewById(R.id.favorite_favorite_tab_zerohit_textview);
                    zeroListText.setText(getString(R.string.label_favorite_zerolist, 30, 10));
                    setComparisonViewsVisibility(View.GONE);
                }
            } else {
                setDisplayMode(MODE_LIST);

                TextView zeroListText = findViewById(R.id.favorite_favorite_tab_zerohit_textview);
                zeroListText.setText(getString(R.string.label_favorite_zerolist, 30, 10));

                setComparisonViewsVisibility(View.GONE);
            }
        }
        // Run after the mode is known, because the button's visibility depends on it.
        updateComparisonButton();
        // Loads the saved sort order so the first reload in onResume and the sort panel both use
        // it.
        if (PreferenceUtils.contains(this, "prefIntKeyFavoriteOrderKey")) {
            sortOrder = PreferenceUtils.getInt(this, "prefIntKeyFavoriteOrderKey");
        }
    }

    /**
     * With the options menu disabled, returning false shows no menu; the mode switch then goes
     * through the footer button and the home button instead. The toggle icon shows the mode the
     * user would switch to.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isOptionsMenuDisabled) {
            return false;
        }

        // 比較モードとリストモードを切り替えるアイコン
        getMenuInflater().inflate(R.menu.menu_favorite_list, menu);
        if (getDisplayMode() == MODE_LIST) {
            menu.getItem(0).setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_table, null));
        } else {
            menu.getItem(0).setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_list, null));
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels the loader and clears both adapters before the base class tears down; the two
     * request handles are only dropped, not cancelled.
     */
    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancelTask(true);

            loadTask = null;
        }

        if (bukkenRequest != null) {
            bukkenRequest = null;
        }

        if (deleteRequest != null) {
            deleteRequest = null;
        }

        if (listAdapter != null) {
            listAdapter.clearItems();
            listAdapter = null;
        }

        if (comparisonAdapter != null) {
            comparisonAdapter.clearItems();
            comparisonAdapter = null;
        }

        super.onDestroy();
    }

    /**
     * Codes 204, 401 and 403 are passed to the shared error helper. Any other code marks the load
     * as failed and offers the reload view.
     */
    @Override
    public void onError(int errorCode) {
        if (errorCode != 204 && errorCode != 401 && errorCode != 403) {
            hasLoadError = true;
            if (reloadLayout != null) {
                reloadLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ApiErrorHelper.showError(this, errorCode);
        }
    }

    /**
     * The home button is checked first because handleBackNavigation also records that the appeal
     * was seen. The toggle item then flips the mode, updates its own icon and saves the new mode
     * so onCreate can restore it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (handleBackNavigation(item.getItemId() == android.R.id.home)) {
            switchToListMode();
            return true;
        } else if (item.getItemId() == R.id.action_toggle) {
            resetSortPanel();

            if (getDisplayMode() == MODE_COMPARISON) {
                switchDisplayMode(MODE_LIST);
                item.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_table, null));
                PreferenceUtils.putInt(this, "prefIntKeyFavoriteSwitchListAndComparison", 0);

                AnalyticsTracker.getInstance(getApplication()).sendFavoriteComparisonSwitchButtonTap();
                AnalyticsTracker.getInstance(getApplication()).sendFavoriteInfo(entryRouteLogText);

                // 一覧のスクロール位置を復元する
                listLayoutManager.scrollToPositionWithOffset(listScrollPosition, listScrollOffset);

                // 空の場合や読み込みエラー時はフッターを非表示にする
                if (isAllEmpty() || hasLoadError) {
                    footerLayout.setVisibility(View.GONE);
                }

                updateInquiryButtonState(countSelectedItems());
                TextView zeroListText = findViewById(R.id.favorite_favorite_tab_zerohit_textview);
                zeroListText.setText(getString(R.string.label_favorite_zerolist, 30, 10));
            } else {
                switchDisplayMode(MODE_COMPARISON);
                item.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_list, null));
                PreferenceUtils.putInt(this, "prefIntKeyFavoriteSwitchListAndComparison", 1);

                // 比較モード切替時ログ送信
                AnalyticsTracker.getInstance(getApplication()).sendFavoriteListSwitchButtonTap();
                AnalyticsTracker.getInstance(getApplication()).sendFavoriteComparison();

                // 比較のスクロール位置を復元する
                comparisonLayoutManager.scrollToPositionWithOffset(comparisonScrollPosition, comparisonScrollOffset);
                // 空の場合や読み込みエラー時は比較タイトルを非表示にする
                if (isAllEmpty() || hasLoadError) {
                    setComparisonViewsVisibility(View.GONE);
                }

                if (!listAndComparisonEnabled && !comparisonFeatureEnabled) {
                    TextView zeroListText = findViewById(R.id.favorite_favorite_tab_zerohit_textview);
                    zeroListText.setText(getString(R.string.label_favorite_comparison_zerolist, 30));
                } else {
                    updateInquiryButtonState(countSelectedItems());
                    TextView zeroListText = findViewById(R.id.favorite_favorite_tab_zerohit_textview);
                    zeroListText.setText(getString(R.string.label_favorite_zerolist, 30, 10));
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaves the screen at once for a logged-in user whose favorites are not marked as synced.
     * Otherwise it blanks the views and reloads on every resume, so edits made on other screens
     * show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (LoginManager.isLoggedIn(getApplicationContext()) && !PreferenceUtils.getBoolean(getApplicationContext(), "prefKeyFavoriteSync")) {
            finish();
            return;
        }

        resetSortPanel();

        hideFavoriteViews();

        // トークンエラーダイアログが表示されてる場合は再度リトライしない
        if (ApiErrorHelper.isTokenErrorDialogAbsent(this)) {
            reloadFavorites();
        }

        PriceChangeUtils.saveCurrentReadTime(getApplicationContext());
        if (PreferenceUtils.contains(this, "prefIntKeyFavoriteSwitchListAndComparison")) {
            // The view event follows the saved mode preference, not displayMode.
            if (PreferenceUtils.getInt(this, "prefIntKeyFavoriteSwitchListAndComparison") != 0) {
                AnalyticsTracker.getInstance(getApplication()).sendFavoriteComparison();
            } else {
                AnalyticsTracker.getInstance(getApplication()).sendFavoriteInfo(entryRouteLogText);
            }
        } else {
            AnalyticsTracker.getInstance(getApplication()).sendFavoriteInfo(entryRouteLogText);
        }
        showMessageDialog("お気に入り");
    }

    /**
     * Registered on the title column's vertical scroll view: it pushes that offset into every
     * visible comparison column. It stops at the first child without the inner scroll view, which
     * is the case while list rows are shown.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i).findViewById(R.id.favorite_comparison_item_scroll_view);

            if (itemView != null) {
                recyclerView.getChildAt(i).findViewById(R.id.favorite_comparison_item_scroll_view).setScrollY(scrollY);
            } else {
                break;
            }
        }
    }

    /**
     * Cancelling the loader here means a result cannot arrive while stopped; onResume starts a new
     * one. The delete dialog is dismissed so it is not restored against a list that may change.
     */
    @Override
    protected void onStop() {
        if (loadTask != null) {
            loadTask.cancelTask(true);
            loadTask = null;
        }

        AlertDialogFragment deleteDialog = (AlertDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("deleteDialog");
        if (deleteDialog != null && deleteDialog.getDialog() != null) {
            deleteDialog.onDismiss(deleteDialog.getDialog());
        }

        // コーチマークを非表示
        hideCoachMark(false);

        super.onStop();
    }

    @Override
    public void onTabClicked(View v) {
        // 別タブに移動した場合にお気に入り比較アピールが表示されたことにする
        PreferenceUtils.putBoolean(this, "prefKeyFavoriteComparisonAppealDisplayed", true);
    }

    /**
     * Back first closes an open sort panel. Otherwise the callback disables itself so the
     * dispatcher falls through to the default handling, and re-enables itself in finally so the
     * next back press is intercepted again.
     */
    @Override
    protected OnBackPressedCallback createBackPressedCallback() {
        return new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (findFragmentByTag(FavoriteSortFragment.TAG) != null) {
                    resetSortPanel();
                } else {
                    try {
                        // コールバックを一時的に無効化して既定の戻る処理を行う
                        setEnabled(false);
                        getOnBackPressedDispatcher().onBackPressed();
                    } finally {
                        setEnabled(true);
                    }
                }

                // お気に入り比較アピールの表示済にする
                PreferenceUtils.putBoolean(FavoriteActivity.this, "prefKeyFavoriteComparisonAppealDisplayed", true);
            }
        };
    }

    /**
     * Called by the comparison adapter when a column scrolls vertically; it moves the title column
     * to match, the reverse of onScrollChange.
     */
    @Override
    public void onScrolled(int scrollY) {
        comparisonVerticalScrollView.setScrollY(scrollY);
    }

    /**
     * Applies a sort choice: it restores the collapsed sort button, blanks the views, saves the
     * new order, returns to the top and reloads. In list mode the new order is also the value
     * reloadFavorites passes to the loader.
     */
    @Override
    public void onSortSelected(int order) {
        sortIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_plus_orange, null));
        sortButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.selector_btn_condition_gray));
        sortButtonBottomLine.setVisibility(View.VISIBLE);

        hideFavoriteViews();

        PreferenceUtils.putBoolean(getApplicationContext(), "refreshFavorite", true);

        this.sortOrder = order;
        PreferenceUtils.putInt(this, "prefIntKeyFavoriteOrderKey", order);

        recyclerView.scrollToPosition(0);
        reloadFavorites();

        AnalyticsTracker.getInstance(getApplication()).sendFavoriteSortTap(order);
    }

}
