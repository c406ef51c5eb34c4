/*
 * Shared base for the car-detail tab fragments. In onCreateView it takes the activity-scoped
 * CarDetailViewModel, observes its detail and comparison LiveData on the view lifecycle, and
 * passes each emission to the overridable onCarDetailLoaded and onComparisonStateChanged hooks.
 * User actions go either to the host captured in onAttach as a DetailActionListener or straight to
 * CarDetailActivity. From their view setup, subclasses call setupViews to find the bottom button
 * and banner spacers, assign scrollView, and call setupScrollListener. After that, scroll events
 * reach onScrollChange, which drives the activity's scroll handling and the once-per-view-id
 * tracking in trackAreaShown and trackBannerShown.
 */
package net.obleza.cssroid.fragment.detail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import kotlin.Function;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.detail.CarDetailActivity;
import net.obleza.cssroid.dto.LoanDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.fragment.common.TabButtonFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.VerticalScrollView;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.ViewUtils;
import net.obleza.cssroid.util.ScreenSize;

import app.detail.equip.DetailActionListener;
import app.inquiry.log.CarDetailViewModel;
import app.inquiry.log.ComparisonUiState;

/**
 * タブ画面共通の基底クラス。
 *
 * <p>子クラスは本クラスを継承し、画面固有の初期化/イベント/トラッキングを実装する。
 */
public abstract class BaseCarDetailTabFragment extends BaseFragment implements View.OnScrollChangeListener {

    /**
     * Empty holder instance; Companion declares nothing beyond its constructors.
     */
    public static final Companion Companion = new Companion(null);

    // トラッキング送信済みのviewのid
    private final ArrayList<Integer> shownViewIds = new ArrayList<>();
    /**
     * 車両詳細viewModel
     */
    protected CarDetailViewModel viewModel;
    /**
     * 車両詳細の状態（viewModelと同じもの）
     */
    protected CarDetailViewModel carDetailState;
    /**
     * 在庫詳細更新対比用dto
     */
    protected Usedcar4DetailDto detailDto;
    /**
     * 親画面activity
     */
    protected DetailActionListener host;
    /**
     * 子vertical scrollView
     */
    public VerticalScrollView scrollView;
    /**
     * Found in the activity layout by setupViews, and null until then or when that id is absent.
     * The tracking checks measure coverage against this view.
     */
    private View bottomButton;
    /**
     * Set by subclasses, which the basic spec tab does from its arguments. When true, setupViews
     * hides the upper space, share area and under space, and updateBannerHeights keeps the
     * under-banner spacer hidden.
     */
    protected boolean isChildTopTab;
    /**
     * Resolved by findSpaceViews; updateBannerHeights sizes it and toggles its visibility.
     */
    private Space topTabUnderSpace;
    private Space underSpaceForCampaignBanner;
    /**
     * Starts true and mirrors the last value passed to setBottomButtonVisible, even when the
     * button itself was never found.
     */
    public boolean bottomButtonShown = true;

    /**
     * True only when attached to a CarDetailActivity whose isFavoriteRegistered() returns true;
     * false while detached.
     */
    protected final boolean isCampaignEnabled() {
        CarDetailActivity carDetailActivity = this.getCarDetailActivity();
        if (carDetailActivity != null) {
            return carDetailActivity.isFavoriteRegistered();
        }
        return false;
    }

    /**
     * Banner height in px is 22.5% of the screen width less 40dp of margins, truncated to int. For
     * a 1080px-wide screen where dpToPx(40) gives 120px: (1080 - 120) * 0.225 = 216.
     */
    private int getBannerHeight() {
        return (int) ((float) (ScreenSize.getScreenWidth(this.requireActivity()) - ViewUtils.dpToPx(this.requireContext(), 40)) * 0.225F);
    }

    public final View getBottomButton() {
        return this.bottomButton;
    }

    /**
     * Prefers the loan display type on the view model's list DTO. It falls back to the detail
     * DTO's loan only when the list DTO, its loan or its display type is null, and that fallback
     * needs detailDto.getLoan() to be non-null.
     */
    protected final LoanDto.LoanDisplayType getLoanDisplayType2(Usedcar4DetailDto detailDto) {
        Intrinsics.checkNotNullParameter(detailDto, "detailDto");
        Usedcar4ListDto listDto = this.getViewModel().car4ListDto;
        if (listDto != null) {
            LoanDto loanDto = listDto.getLoan();
            if (loanDto != null) {
                LoanDto.LoanDisplayType displayType = loanDto.getLoanDisplayType();
                if (displayType != null) {
                    return displayType;
                }
            }
        }
        return detailDto.getLoan().getLoanDisplayType();
    }

    /**
     * Throws UninitializedPropertyAccessException until onCreateView has set the view model, so
     * callers must not use it earlier, e.g. from onAttach.
     */
    protected final CarDetailViewModel getViewModel() {
        CarDetailViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            return null;
        }
        return model;
    }

    protected final void setViewModel(CarDetailViewModel model) {
        Intrinsics.checkNotNullParameter(model, "<set-?>");
        this.viewModel = model;
    }

    /**
     * Each notify method forwards to the host captured in onAttach. It does nothing when the
     * attached context is not a DetailActionListener or the fragment was never attached.
     */
    protected final void notifyCallClicked() {
        DetailActionListener listener = this.host;
        if (listener != null) {
            listener.onCallClicked();
        }

    }

    protected final void notifyShopClicked() {
        DetailActionListener listener = this.host;
        if (listener != null) {
            listener.onShopClicked();
        }

    }

    protected final void notifyFavoriteClicked() {
        DetailActionListener listener = this.host;
        if (listener != null) {
            listener.onFavoriteClicked();
        }

    }

    protected final void notifyInquiryClicked() {
        DetailActionListener listener = this.host;
        if (listener != null) {
            listener.onInquiryClicked();
        }

    }

    protected final void notifyStockClicked() {
        DetailActionListener listener = this.host;
        if (listener != null) {
            listener.onStockClicked();
        }

    }

    protected final void notifyHistoryClicked() {
        DetailActionListener listener = this.host;
        if (listener != null) {
            listener.onHistoryClicked();
        }

    }

    protected final void notifyTabSelected(int tab) {
        DetailActionListener listener = this.host;
        if (listener != null) {
            listener.onTabSelected(tab);
        }

    }

    /**
     * The key is passed to the host unchanged; notifyHostTab and showPriceHelp reuse this path
     * with their own keys.
     */
    protected final void notifyUrlClicked(String key) {
        DetailActionListener listener = this.host;
        if (listener != null) {
            listener.onUrlClicked(key);
        }

    }

    /**
     * ヘルプ画面を開く（キーは notifyUrlClicked と同じ）
     */
    protected final void notifyHostTab(String key) {
        this.notifyUrlClicked(key);
    }

    /**
     * 価格のヘルプ画面を開く
     */
    protected final void showPriceHelp(String key) {
        this.notifyUrlClicked(key);
    }

    /**
     * お気に入りに追加する
     */
    protected final void addFavorite() {
        this.notifyFavoriteClicked();
    }

    /**
     * 販売店に電話する
     *
     * @param telIndex 電話ボタンの場所（ログ用）
     */
    protected final void callShop(int telIndex) {
        // Bypasses the host listener and calls CarDetailActivity directly, so it needs the
        // activity to be a CarDetailActivity; it is a no-op only while detached.
        CarDetailActivity activity = this.getCarDetailActivity();
        if (activity != null) {
            activity.onTelButtonClicked(telIndex);
        }
    }

    /**
     * 問い合わせを始める
     */
    protected final void openInquiry() {
        CarDetailActivity activity = this.getCarDetailActivity();
        if (activity != null) {
            activity.startInquiry();
        }
    }

    /**
     * 車両状態評価書を開く
     */
    protected final void openNinteiExamination() {
        CarDetailActivity activity = this.getCarDetailActivity();
        if (activity != null) {
            activity.openEvaluationReport();
        }
    }

    /**
     * この車両をメールで送る
     */
    protected final void startMailInquiry() {
        this.notifyHistoryClicked();
    }

    /**
     * この車両をLINEで送る
     */
    protected final void startLineInquiry() {
        this.notifyInquiryClicked();
    }

    /**
     * Null while detached; the tracking helpers use this to skip sending instead of throwing.
     */
    protected final Application getApplicationOrNull() {
        Activity activity = this.getActivity();
        return activity != null ? activity.getApplication() : null;
    }

    private void openInExternalBrowser(int urlResId) {
        // Shows a confirmation dialog for the URL string resource as a child fragment, then
        // reports the dialog display; requireActivity throws if the fragment is detached.
        DialogFragment dialog = AlertDialogHelper.createOpenInExternalBrowserDialog(this.getString(urlResId));
        dialog.show(this.getChildFragmentManager(), "openInExternalBrowser");
        AnalyticsTracker.getInstance(this.requireActivity().getApplication()).sendOpenInExternalBrowserShow();
    }

    // 24時間
    private long getOneDayMillis() {
        // 24 * 60 * 60 * 1000 ms, the period for which a closed banner stays hidden in
        // isNovaBannerClosed.
        return 86400000L;
    }

    /**
     * Returns null when detached, when the activity's fragment_tab container is empty, or when it
     * holds a fragment of another type.
     */
    protected final TabButtonFragment getTabButtonFragment() {
        FragmentActivity activity = this.getActivity();
        Fragment fragment = null;
        if (activity != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            if (manager != null) {
                fragment = manager.findFragmentById(R.id.fragment_tab);
            }
        }

        return fragment instanceof TabButtonFragment ? (TabButtonFragment) fragment : null;
    }

    /**
     * 問合せ欄を追加して表示する
     */
    protected final void addInquiryField(Usedcar4DetailDto usedcar4DetailDto, boolean changeEnabled, int containerId,
            String inquiryPlacementType, String fragmentTag) {
        // Replaces whatever sits in containerId with a new inquiry field built from the shared
        // list DTO and the given detail DTO. It then makes the container visible, a step skipped
        // when the fragment has no view.
        this.replaceFragment(containerId, CarDetailInquiryFieldFragment.newInstance(this.getViewModel().car4ListDto,
                usedcar4DetailDto, inquiryPlacementType, changeEnabled), fragmentTag);
        View root = this.getView();
        if (root != null) {
            View container = root.findViewById(containerId);
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    public final boolean isInquiryDto(Usedcar4DetailDto dto) {
        Intrinsics.checkNotNullParameter(dto, "dto");
        return dto.isInquiryType();
    }

    /**
     * Plain cast: null while detached, but a ClassCastException if the activity is not a
     * CarDetailActivity.
     */
    protected final CarDetailActivity getCarDetailActivity() {
        return (CarDetailActivity) this.getActivity();
    }

    public final boolean isNovaBannerClosed() {
        // A stored close time of 0 means never closed. A close at time T returns true until T +
        // 86400000 ms and false from that instant on; e.g. closed at T, queried at T + 23h gives
        // true, at T + 24h gives false.
        long closedTime = PreferenceUtils.getLong(this.requireContext(), "prefKeyNovaBannerClosedTimeForDetail");
        boolean closed = true;
        if (closedTime == 0L) {
            closed = false;
        } else {
            long period = this.getOneDayMillis();
            if (period != 0L) {
                long expireTime = closedTime + period;
                if (!(System.currentTimeMillis() < expireTime)) {
                    closed = false;
                }
            }
        }

        return closed;
    }

    public void scrollToOffset(final int x, final int y) {
        View target = this.scrollView;
        if (target != null) {
            // Posting defers the scroll until pending layout has run. The runnable rereads
            // scrollView because onDestroyView may have cleared it in between.
            target.post(new Runnable() {
                public final void run() {
                    ScrollView view = BaseCarDetailTabFragment.this.scrollView;
                    if (view != null) {
                        view.smoothScrollTo(x, y);
                    }

                }
            });
        }

    }

    protected final void scrollToView(View view) {
        VerticalScrollView target = this.scrollView;
        if (target != null && view != null) {
            Intrinsics.checkNotNull(target);
            // The view's top within the scroll view's coordinates becomes the vertical target,
            // with x kept at 0.
            int top = ViewUtils.getRectInGroup(target, view).top;
            this.scrollToOffset(0, top);
        }

    }

    /**
     * Uses requireView(), so it must run once the view exists, as it does from setupViews in
     * onViewCreated. Either field is null when the layout lacks that id.
     */
    public final void findSpaceViews() {
        this.topTabUnderSpace = (Space) this.requireView().findViewById(R.id.top_tab_under_space_for_campaign_banner);
        this.underSpaceForCampaignBanner = (Space) this.requireView().findViewById(R.id.under_space_for_campaign_banner);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Scoping to the activity makes every tab and the activity share one CarDetailViewModel,
        // so a detail loaded once reaches every tab.
        ViewModelProvider provider = new ViewModelProvider(this.requireActivity());
        this.setViewModel(provider.get(CarDetailViewModel.class));
        this.carDetailState = this.viewModel;

        // 車両詳細API受信時
        this.observeDetailDto(new DetailObserver());

        // 比較状態の更新時
        this.observeComparisonState(new ComparisonObserver());
        // Observers are registered before the subclass inflates its view. LiveData delivers only
        // once the view lifecycle is started, so the hooks run after onViewCreated has set up the
        // views.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * 車両詳細APIの取得成功時
     * 子クラスで実装する
     * @param newDetailDto API在庫詳細dto
     */
    protected void onCarDetailLoaded(Usedcar4DetailDto newDetailDto) {
        // Hook for subclasses; the base only rejects a null DTO.
        Intrinsics.checkNotNullParameter(newDetailDto, "newDetailDto");
    }

    /**
     * 子クラスで必要に応じて実装する
     */
    public void onDataRefreshed() {
    }

    /**
     * 比較状態の更新時
     */
    protected void onComparisonStateChanged(ComparisonUiState comparisonState) {
        Intrinsics.checkNotNullParameter(comparisonState, "comparisonState");
    }

    private void observeDetailDto(Observer<Usedcar4DetailDto> onCarDetailLoaded) {

        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed and
        // registered again by the next onCreateView.
        getViewModel().getDetailDtoLiveData().observe(getViewLifecycleOwner(), onCarDetailLoaded);
    }

    private void observeComparisonState(Observer<ComparisonUiState> observer) {
        this.getViewModel().getComparisonStateLiveData().observe(this.getViewLifecycleOwner(), observer);
    }

    /**
     * 親画面activityの連携
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Null when the activity does not implement DetailActionListener, which turns every notify
        // method into a no-op.
        this.host = context instanceof DetailActionListener ? (DetailActionListener) context : null;
    }

    /**
     * キャンペーンバナーのクリック時
     */
    public final void onNovaBannerClick(final boolean isCampaignEnabled) {
        this.onCampaignBannerClick(isCampaignEnabled);
    }

    public final void onCampaignBannerClick(final boolean isCampaignEnabled) {
        // Opens the campaign URL through the external-browser dialog, then records the click with
        // the caller's flag.
        this.openInExternalBrowser(R.string.url_nova_campaign);
        AnalyticsTracker.getInstance(this.requireActivity().getApplication()).sendDetailBannerClick(isCampaignEnabled);
    }


    /**
     * view上の要素認知時
     * 各画面は本メソッドを利用することで、要素認知トラッキングが可能になる
     */
    protected final void trackAreaShown(View view, BaseCarDetailTabFragment.TrackerAction listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Each view id is tracked at most once per fragment instance. Views sharing an id,
        // including all views without one, share a single entry.
        if (view != null && !this.shownViewIds.contains(view.getId())) {
            if (ViewUtils.isTopEdgeUncovered(view, this.bottomButton)) {
                Application application = this.getApplicationOrNull();
                if (application != null) {
                    listener.apply(AnalyticsTracker.getInstance(application));
                }
                // The id is recorded whether or not an Application was available to send the
                // event.
                this.shownViewIds.add(view.getId());
            }

        }
    }

    /**
     * bannershownトラッキング
     */
    protected final void trackBannerShown(View view, BaseCarDetailTabFragment.TrackerAction listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // 8 is View.GONE, so gone views are never tracked.
        if (view != null && view.getVisibility() != 8) {
            if (!this.shownViewIds.contains(view.getId())) {
                // Unlike trackAreaShown, which only needs an uncovered top edge, this requires
                // isFullyVisibleNotCovered against the bottom button.
                if (ViewUtils.isFullyVisibleNotCovered(view, this.bottomButton)) {
                    Application application = this.getApplicationOrNull();
                    if (application != null) {
                        listener.apply(AnalyticsTracker.getInstance(application));
                    }

                    this.shownViewIds.add(view.getId());
                }

            }
        }
    }

    public void setBottomButtonVisible(boolean visible) {
        View button = this.bottomButton;
        if (button != null) {
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // The flag is stored even when no button was found.
        this.bottomButtonShown = visible;
    }

    /**
     * Call after the subclass assigns scrollView; with a null scrollView nothing is registered and
     * onScrollChange never fires.
     */
    protected void setupScrollListener() {
        View view = this.scrollView;
        if (view != null) {
            view.setOnScrollChangeListener(this);
        }

        View overScrollView = this.scrollView;
        if (overScrollView != null) {
            overScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

    }

    public final void updateBannerHeights(boolean visible) {
        View topSpace = this.topTabUnderSpace;
        if (topSpace != null) {
            ViewGroup.LayoutParams params = topSpace.getLayoutParams();
            // Top spacer height is the banner height plus 16dp, e.g. 216 + 48 = 264px at density 3
            // on a 1080px-wide screen.
            params.height = this.getBannerHeight() + ViewUtils.dpToPx(this.requireContext(), 16);
            topSpace.setLayoutParams(params);
            topSpace.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        Space underSpace = this.underSpaceForCampaignBanner;
        if (underSpace != null) {
            // Child top tabs never show the under-banner spacer, and its height is recomputed only
            // when it will be shown.
            if (visible && !this.isChildTopTab) {
                ViewGroup.LayoutParams params = underSpace.getLayoutParams();
                params.height = this.getBannerHeight() + ViewUtils.dpToPx(this.requireContext(), 16);
                underSpace.setLayoutParams(params);
            }

            underSpace.setVisibility(visible && !this.isChildTopTab ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Child top tabs hide the upper space, share area and under space. The bottom
     * button is looked up in the activity layout, not this fragment's view. Subclasses must call
     * this before relying on bottomButton or the Space fields.
     */
    protected void setupViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (this.isChildTopTab) {
            View upperSpace = view.findViewById(R.id.upper_space);
            if (upperSpace != null) {
                upperSpace.setVisibility(View.GONE);
            }

            View shareLayout = view.findViewById(R.id.share_layout);
            if (shareLayout != null) {
                shareLayout.setVisibility(View.GONE);
            }

            View underSpace = view.findViewById(R.id.under_space);
            if (underSpace != null) {
                underSpace.setVisibility(View.GONE);
            }
        }

        this.findSpaceViews();
        Activity activity = this.getActivity();
        View button;
        if (activity != null) {
            button = activity.findViewById(R.id.detail_bottom_button);
        } else {
            button = null;
        }

        this.bottomButton = button;
    }

    @Override
    public void onDestroyView() {
        // Cleared with the view so that scroll helpers and already-posted runnables see null
        // rather than a detached view.
        this.scrollView = null;
        super.onDestroyView();
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        CarDetailActivity activity = this.getCarDetailActivity();
        if (activity != null) {
            // Passes the new and then the previous vertical offset to the activity; horizontal
            // values are dropped.
            activity.onScrolled(scrollY, oldScrollY);
        }

    }

    public void scrollToTop() {
        // requireView throws IllegalStateException when the fragment has no view.
        View root = this.requireView();
        // The top of the scroll content is offset 0, whatever the root's offset within its parent.
        this.scrollToOffset(0, 0);
    }

    /**
     * Receives the shared AnalyticsTracker; callers pass method references such as
     * AnalyticsTracker::sendDetailBottomBannerShown.
     */
    protected interface TrackerAction {
        void apply(AnalyticsTracker tracker);
    }

    /**
     * 比較状態の更新受信時
     */
    private final class ComparisonObserver implements Observer, FunctionAdapter {
        ComparisonObserver() {
        }

        @Override
        public final Function<?> getFunctionDelegate() {
            return new FunctionReferenceImpl(1, BaseCarDetailTabFragment.this, BaseCarDetailTabFragment.class, "onComparisonStateUpdated", "onComparisonStateUpdated(Lnet/obleza/cssroid/dto/detail/ComparisonUiState;)V", 0);
        }

        public final void invoke(ComparisonUiState state) {
            // A null emission throws here, before reaching onComparisonStateChanged.
            Intrinsics.checkNotNullParameter(state, "p0");
            BaseCarDetailTabFragment.this.onComparisonStateChanged(state);
        }

        @Override
        public void onChanged(Object value) {
            // Raw Observer, so the value is cast; a value of another type throws
            // ClassCastException.
            this.invoke((ComparisonUiState) value);
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof Observer && other instanceof FunctionAdapter) {
                // Equality and hashCode go through getFunctionDelegate, so two adapters match when
                // Intrinsics.areEqual finds their delegates equal.
                return Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return this.getFunctionDelegate().hashCode();
        }
    }

    /**
     * api成功受信時
     */
    private final class DetailObserver implements Observer, FunctionAdapter {
        DetailObserver() {
        }

        @Override
        public final Function<?> getFunctionDelegate() {
            return new FunctionReferenceImpl(1, BaseCarDetailTabFragment.this, BaseCarDetailTabFragment.class, "onCarDetailApiSuccess", "onCarDetailApiSuccess(Lnet/obleza/cssroid/dto/Usedcar4DetailDto;)V", 0);
        }

        public final void invoke(Usedcar4DetailDto detailDto) {
            Intrinsics.checkNotNullParameter(detailDto, "p0");
            // Every non-null emission reaches the hook, including repeats, so subclasses guard
            // against repeated delivery themselves.
            BaseCarDetailTabFragment.this.onCarDetailLoaded(detailDto);
        }

        @Override
        public void onChanged(Object value) {
            this.invoke((Usedcar4DetailDto) value);
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof Observer && other instanceof FunctionAdapter) {
                return Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return this.getFunctionDelegate().hashCode();
        }
    }

    /**
     * Holds no members; the marker constructor just calls the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
