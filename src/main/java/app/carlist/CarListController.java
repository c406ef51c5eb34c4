/*
 * Drives a ListView of used-car results that shows either one car per row (mode 0, through
 * mainAdapter) or two cars per row (any other mode, through pairAdapter built from the same data).
 * The expected order is setListeners, then attach, which creates both adapters from the stored
 * listeners, then addHeader, then appendResults for each page. appendResults adds each page to
 * couponList and rebuilds both adapters from the full list, shows or removes the "more" footer,
 * and adds a zero-hit header when nothing matched. switchMode keeps a scroll position for each
 * mode. reset prepares a new search, release drops the views and data, and destroy cancels the
 * similar-model request.
 */
package app.carlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;
import app.carlist2.CarListAdapter;
import app.carlist2.CarListItemListener;
import app.carlist2.PhotoListAdapter;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.SimilarShashuDto;
import net.obleza.cssroid.dto.SimilarShashuListDto;
import net.obleza.cssroid.dto.Usedcar4CouponListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.Usedcar4ListWithAppealDto;
import net.obleza.cssroid.dto.Usedcar4ListWithAppealList;
import net.obleza.cssroid.dto.UsedcarCouponListDto;
import net.obleza.cssroid.ui.CarListHeaderView;
import net.obleza.cssroid.util.DateUtils;
import net.obleza.cssroid.util.ListCountReporter;

public class CarListController {
    private final Context context;
    /**
     * Inflated on first use by attachZeroHitHeader; detachZeroHitHeader sets it back to null, so
     * the next zero-hit result inflates a fresh view.
     */
    private LinearLayout zeroHitView = null;
    /**
     * Holds every page appended since the last reset; reset replaces it with an empty one and
     * release sets it to null.
     */
    private UsedcarCouponListDto couponList = new UsedcarCouponListDto();
    /**
     * 0 selects the single-column adapter and a MATCH_PARENT height; any other value selects the
     * paired adapter and WRAP_CONTENT.
     */
    private int listMode = 0;
    private ListView listView;
    private CarListAdapter mainAdapter = null;
    /**
     * Each row of this adapter is a list of one or two cars, filled by buildPairs.
     */
    private PhotoListAdapter pairAdapter;
    private PhotoListAdapter.OnPhotoClickListener pairListener;
    /**
     * The same object is also stored in itemClickListener and passed to CarListAdapter when attach
     * creates it.
     */
    private CarListListener listener = null;
    private ItemClickListener itemClickListener = null;
    private View.OnClickListener moreClickListener = null;
    private AbsListView.OnScrollListener scrollListener = null;
    private CarListHeaderView headerView = null;
    private View footerView = null;
    /**
     * Starts true because attach already adds the footer, so appendResults re-adds the footer only
     * when this flips from false back to true, and never adds it twice.
     */
    private boolean hasMoreResults = true;
    /**
     * Scroll state for mode 1 is kept in the alt fields and all other modes use these; each pair
     * is the first visible item and its top offset in pixels.
     */
    private int normalPosition = 0;
    private int altPosition = 0;
    private int normalOffset = 0;
    private int altOffset = 0;
    /**
     * At most one similar-model request is kept: a new call cancels the previous one, and destroy
     * cancels it and sets this to null.
     */
    private SingleRequestTask<SimilarShashuListDto> similarRequest;

    public interface AppealListener {
        void onRecommendButtonClick(Usedcar4ListDto usedcar4ListDto, View buttonView, View fadeView, View chatButton);

        void onRecommendClick(Usedcar4ListDto usedcar4ListDto, View view);
    }

    /**
     * Bundles every callback so that one object can serve as the item click target and as the
     * CarListAdapter listener.
     */
    public interface CarListListener extends ItemClickListener, CarListItemListener, SimilarShashuListener, ItemPositionListener, AppealListener, CouponSelectionListener {
    }

    public interface CouponSelectionListener {
        void onCouponSelected(Usedcar4CouponListDto usedcar4CouponListDto);
    }

    public interface ItemClickListener {
        void onItemSelected(View view, int position, Usedcar4ListDto usedcar4ListDto);
    }

    public interface ItemPositionListener {
        void onItemPosition(int position, Usedcar4ListDto usedcar4ListDto);
    }

    public interface SimilarShashuListener {
        void onShashuSelected(SimilarShashuDto similarShashuDto);
    }

    /**
     * Records the first visible item and how far its top sits from the list top (negative when
     * partly scrolled off, 0 when there are no children), so that restoreScrollPosition can put
     * the same item back at the same pixel offset.
     */
    private void saveScrollPosition() {
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        View childAt = this.listView.getChildAt(0);
        int topOffset = 0;
        if (childAt != null) {
            topOffset = childAt.getTop();
        }
        // Must run before the mode changes, because it writes into the fields of the current mode.
        if (getListMode() == 1) {
            this.altPosition = firstVisiblePosition;
            this.altOffset = topOffset;
            return;
        }
        this.normalPosition = firstVisiblePosition;
        this.normalOffset = topOffset;
    }

    private void hideFooter() {
        View view = this.footerView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until attach has inflated the footer.
     */
    private void setFooterDividerVisibility(int visibility) {
        View view = this.footerView;
        if (view != null) {
            view.findViewById(R.id.footer_view_divider).setVisibility(visibility);
        }
    }

    private void showFooter() {
        View view = this.footerView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setSelectionFromTop places the saved item at the saved offset, e.g. item 12 at -40 px puts
     * row 12 with 40 px hidden above the top edge.
     */
    private void restoreScrollPosition() {
        if (getListMode() == 0) {
            this.listView.setSelectionFromTop(this.normalPosition, this.normalOffset);
        } else {
            this.listView.setSelectionFromTop(this.altPosition, this.altOffset);
        }
    }

    // Splits the list into rows of two for the photo list.
    private void buildPairs(List<Usedcar4CouponListDto> list) {
        // Works out ceil(size / 2) rows, e.g. 5 cars give 3 rows: [0,1], [2,3], [4]; an empty list
        // adds nothing. Rows are appended without clearing, so callers clear pairAdapter first.
        int size = list.size();
        int rowCount = (int) Math.ceil(size / 2.0f);
        for (int i = 0; i < rowCount; i++) {
            int first = i * 2;
            ArrayList<Usedcar4CouponListDto> pair = new ArrayList<>();
            if (size > first) {
                pair.add(list.get(first));
            }
            if (size > first + 1) {
                pair.add(list.get(first + 1));
            }
            this.pairAdapter.add(pair);
        }
    }

    /**
     * Turns the loading footer into a reload prompt: it hides the spinner, changes the label and
     * colour, and routes clicks on the footer row to the given listener. It does nothing before
     * attach has inflated the footer.
     */
    private void showRetry(View view, View.OnClickListener onClickListener) {
        if (view != null) {
            view.findViewById(R.id.list_carlist_more_loading_progressbar).setVisibility(View.GONE);
            TextView textView = (TextView) view.findViewById(R.id.list_carlist_mode_loading_textview);
            textView.setText(R.string.label_list_loadagain);
            textView.setTextColor(ContextCompat.getColor(this.context, R.color.middle_grey));
            view.findViewById(R.id.list_carlist_more_loading_linearlayout).setOnClickListener(onClickListener);
        }
    }

    /**
     * Resets only when the spinner is hidden, that is after showRetry, so repeated calls while
     * already loading leave the row alone. The click listener set by showRetry is not removed.
     */
    private void showLoading(View view) {
        if (view != null) {
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.list_carlist_more_loading_progressbar);
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.list_carlist_mode_loading_textview)).setText(this.context.getString(R.string.now_loading));
            }
        }
    }

    /**
     * Yields a model code only when the filter has exactly one maker condition. A null filter, or
     * zero or several makers, gives null.
     */
    private String findSingleShashuCode(FilterConditionDto filterConditionDto) {
        if (filterConditionDto == null || filterConditionDto.getMakerConditionDtoList().size() != 1) {
            return null;
        }
        return filterConditionDto.getMakerConditionDtoList().get(0).getShashuConditionDto().getCd();
    }

    public CarListController(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * Header, footer and two-car rows are not Usedcar4CouponListDto and are ignored. The position
     * passed on is the ListView position, which counts header rows.
     */
    private void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Object item = adapterView.getAdapter().getItem(position);
        if (item instanceof Usedcar4CouponListDto) {
            this.itemClickListener.onItemSelected(view, position, ((Usedcar4CouponListDto) item).convertUsedcar4ListDto());
        }
    }

    /**
     * The footer is inflated once and reused. The adapter is detached before the footer is added,
     * and updateAdapter then sets the adapter for the current mode again.
     */
    private void attachFooter() {
        if (this.footerView == null) {
            this.footerView = LayoutInflater.from(this.context).inflate(R.layout.list_carlist_more_with_line, this.listView, false);
        }
        this.listView.setAdapter(null);
        this.listView.addFooterView(this.footerView);
        updateListHeight();
        updateAdapter();
    }

    /**
     * Uses headerView without a null check, so addHeader must have been called before a zero-hit
     * result arrives.
     */
    private void attachZeroHitHeader() {
        if (this.zeroHitView == null) {
            this.zeroHitView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.new_list_carlist_zerohit_text, this.listView, false);
        }
        this.listView.setAdapter(null);
        this.listView.addHeaderView(this.zeroHitView);
        // The zero-hit text sits directly under the search header, so both the list's header
        // dividers and the header's own divider are turned off.
        this.listView.setHeaderDividersEnabled(false);
        this.headerView.setDividerVisibility(View.GONE);
        updateListHeight();
        updateAdapter();
    }

    private void detachZeroHitHeader() {
        if (this.zeroHitView != null) {
            this.listView.removeHeaderView(this.zeroHitView);
            this.zeroHitView = null;
            // Restores the dividers that attachZeroHitHeader turned off.
            this.listView.setHeaderDividersEnabled(true);
        }
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    /**
     * Requires attach to have run, since both adapters are used directly. The new page is added to
     * couponList, and both adapters are refilled from the whole accumulated list rather than just
     * the new page.
     */
    public void appendResults(UsedcarCouponListDto usedcarCouponListDto) {
        this.couponList.getUsedcarList().addAll(usedcarCouponListDto.getUsedcarList());
        this.couponList.setDefaultListSize(usedcarCouponListDto.getDefaultListSize());
        this.mainAdapter.clear();
        setListVisibility(View.VISIBLE);
        List<Usedcar4CouponListDto> usedcarList = this.couponList.getUsedcarList();
        this.mainAdapter.addAll(usedcarList);
        this.mainAdapter.setPosition(usedcarCouponListDto.getUsedcarListSize());
        this.pairAdapter.clear();
        buildPairs(usedcarList);
        this.mainAdapter.setTelVisible(DateUtils.formatResponseTime(this.context, usedcarCouponListDto.getResponseTime()));
        // More results exist when available > 0 and available >= starts + returned, e.g. 100 >= 1
        // + 30 keeps the footer, while 30 >= 1 + 30 fails and removes it.
        if (usedcarCouponListDto.getResultsAvailable().intValue() > 0 && usedcarCouponListDto.getResultsAvailable().intValue() >= usedcarCouponListDto.getResultsStarts().intValue() + usedcarCouponListDto.getResultsReturned().intValue()) {
            if (!this.hasMoreResults) {
                this.hasMoreResults = true;
                attachFooter();
            }
            showFooter();
        } else {
            this.hasMoreResults = false;
            hideFooter();
            this.listView.removeFooterView(this.footerView);
        }
        // The zero-hit header is added only when the total available is 0. Otherwise it is removed
        // and the list is shown.
        if (usedcarCouponListDto.getResultsAvailable().intValue() > 0) {
            setListVisibility(View.VISIBLE);
            detachZeroHitHeader();
            return;
        }
        attachZeroHitHeader();
    }

    /**
     * Called again after headers, footers or the mode change, because each of those paths also
     * resets the adapter.
     */
    public void updateListHeight() {
        ViewGroup.LayoutParams layoutParams = this.listView.getLayoutParams();
        if (getListMode() == 0) {
            // The single list matches its parent's height. Other modes wrap their content.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.listView.setLayoutParams(layoutParams);
    }

    public void setListVisibility(int visibility) {
        ListView listView = this.listView;
        if (listView != null) {
            listView.setVisibility(visibility);
        }
    }

    public void setListeners(CarListListener carListListener, View.OnClickListener onClickListener, AbsListView.OnScrollListener onScrollListener, PhotoListAdapter.OnPhotoClickListener onPhotoClickListener) {
        this.listener = carListListener;
        this.itemClickListener = carListListener;
        this.moreClickListener = onClickListener;
        this.scrollListener = onScrollListener;
        this.pairListener = onPhotoClickListener;
    }

    public void setRetryListener(View.OnClickListener onClickListener) {
        showRetry(this.footerView, onClickListener);
    }

    public void showLoadingFooter() {
        showLoading(this.footerView);
    }

    public void refreshHeader() {
        CarListHeaderView carListHeaderView = this.headerView;
        if (carListHeaderView != null) {
            carListHeaderView.refreshInquiryBanner(carListHeaderView);
        }
    }

    public void addHeader(FragmentActivity fragmentActivity, FilterConditionDto originCondition, FilterConditionDto currentCondition, View.OnClickListener onClickListener, String filterText, boolean showPrevSearch, boolean showInquiryBanner) {
        this.headerView = new CarListHeaderView(fragmentActivity, originCondition, currentCondition, filterText, onClickListener, showPrevSearch, showInquiryBanner);
        this.listView.addHeaderView(this.headerView);
    }

    /**
     * When nothing has loaded yet only the mode value changes; the adapter, height and scroll are
     * applied by the next appendResults or reset.
     */
    public void switchMode(int listMode) {
        saveScrollPosition();
        setListMode(listMode);
        if (!this.couponList.getUsedcarList().isEmpty()) {
            setListVisibility(View.VISIBLE);
            updateListHeight();
            updateAdapter();
            restoreScrollPosition();
        }
    }

    /**
     * The footer divider is hidden in single-column mode and shown in paired mode.
     */
    public void updateAdapter() {
        if (getListMode() == 0) {
            this.listView.setAdapter(this.mainAdapter);
            setFooterDividerVisibility(View.GONE);
            return;
        }
        this.listView.setAdapter(this.pairAdapter);
        setFooterDividerVisibility(View.VISIBLE);
    }

    /**
     * Always resets mainAdapter and cancels any earlier request, even when no new request follows.
     * A request is sent only for a filter with exactly one maker.
     */
    public void requestSimilarShashu(FilterConditionDto filterConditionDto) {
        this.mainAdapter.reset();
        SingleRequestTask<SimilarShashuListDto> singleRequestTask = this.similarRequest;
        if (singleRequestTask != null) {
            singleRequestTask.cancel();
        }
        String findSingleShashuCode = findSingleShashuCode(filterConditionDto);
        if (findSingleShashuCode == null) {
            return;
        }
        this.similarRequest = ApiRequestFactory.fetchSimilarShashuList(this.context, new SingleRequestTask.ResultListener<SimilarShashuListDto>() {
            @Override
            public void onCancelled() {
            }

            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onSuccess(SimilarShashuListDto similarShashuListDto) {
                // Drops the result if destroy has cleared the request, if release has cleared the
                // adapter, or if the list is empty. Errors and cancellations are ignored as well.
                if (CarListController.this.similarRequest == null || CarListController.this.mainAdapter == null || similarShashuListDto.getShashuList().isEmpty()) {
                    return;
                }
                CarListController.this.mainAdapter.setSimilarShashuList(similarShashuListDto.getShashuList());
            }
        }, findSingleShashuCode);
    }

    public int getListMode() {
        return this.listMode;
    }

    public UsedcarCouponListDto getCouponList() {
        return this.couponList;
    }

    public CarListHeaderView getHeaderView() {
        return this.headerView;
    }

    /**
     * Prepares the list for a new search. It scrolls to the top and hides the list if anything was
     * loaded, removes both headers, and clears the scroll state and accumulated data. zeroHitView
     * is removed but kept, so it is reused later, and mainAdapter's items stay until the next
     * appendResults clears them.
     */
    public void reset() {
        if (!this.couponList.getUsedcarList().isEmpty()) {
            this.listView.setSelection(0);
            setListVisibility(View.INVISIBLE);
        }
        CarListHeaderView carListHeaderView = this.headerView;
        if (carListHeaderView != null) {
            this.listView.removeHeaderView(carListHeaderView);
        }
        LinearLayout linearLayout = this.zeroHitView;
        if (linearLayout != null) {
            this.listView.removeHeaderView(linearLayout);
        }
        updateListHeight();
        updateAdapter();
        this.pairAdapter.clear();
        this.normalPosition = 0;
        this.normalOffset = 0;
        this.altPosition = 0;
        this.altOffset = 0;
        this.couponList = new UsedcarCouponListDto();
        this.mainAdapter.clearImpressions();
        this.pairAdapter.clearImpressions();
    }

    public boolean isFooterShown() {
        View view = this.footerView;
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * A missing start is recorded and treated as invalid. Otherwise a page is valid when nothing
     * is loaded yet or when it starts right after the loaded items, e.g. 30 loaded means it must
     * start at 31. After release it always returns true.
     */
    public boolean isInvalidStart(Context context, Integer resultsStarts) {
        int start;
        try {
            start = resultsStarts.intValue();
        } catch (NullPointerException unused) {
            ListCountReporter.recordMissingParam(context.getApplicationContext(), "CarListActivity : result_starts is Null");
            return true;
        }
        // defaultListSize comes from the last appendResults, so it must track the count of items
        // already loaded.
        if (this.listView != null && this.couponList != null && (this.couponList.getUsedcarList().isEmpty() || this.couponList.getDefaultListSize() + 1 == start)) {
            return false;
        }
        return true;
    }

    public void pauseHeader() {
        CarListHeaderView carListHeaderView = this.headerView;
        if (carListHeaderView != null) {
            carListHeaderView.release();
        }
    }

    /**
     * Stores the list, or null when none is given, on the passed car and on the first adapter item
     * with the same bukkenCd. The adapter items are different objects, so they are matched by
     * code, and the list is then redrawn.
     */
    public void setAppealList(Usedcar4ListDto usedcar4ListDto, List<Usedcar4ListWithAppealDto> list) {
        Usedcar4ListWithAppealList usedcar4ListWithAppealList;
        if (usedcar4ListDto == null) {
            return;
        }
        if (list != null) {
            usedcar4ListWithAppealList = new Usedcar4ListWithAppealList(list);
        } else {
            usedcar4ListWithAppealList = null;
        }
        usedcar4ListDto.setAfterViewingRecommendList(usedcar4ListWithAppealList);
        CarListAdapter carListAdapter = this.mainAdapter;
        if (carListAdapter != null) {
            for (int i = 0; i < carListAdapter.getCount(); i++) {
                Usedcar4CouponListDto item = this.mainAdapter.getItem(i);
                if (item != null && item.getBukkenCd().equals(usedcar4ListDto.getBukkenCd())) {
                    item.setAfterViewingRecommendList(usedcar4ListWithAppealList);
                    break;
                }
            }
            this.mainAdapter.notifyDataSetChanged();
        }
    }

    public void refreshIfFirstMode() {
        if (getListMode() == 0) {
            this.mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves the header view and any pending request untouched; destroy handles those. Once this
     * has run, methods that use listView or the adapters directly need attach on a new controller.
     */
    public void release() {
        ListView listView = this.listView;
        if (listView != null) {
            listView.setAdapter(null);
        }
        this.listView = null;
        this.footerView = null;
        this.couponList = null;
        this.mainAdapter = null;
        this.pairAdapter = null;
    }

    public void destroy() {
        CarListHeaderView carListHeaderView = this.headerView;
        if (carListHeaderView != null) {
            carListHeaderView.release();
        }
        SingleRequestTask<SimilarShashuListDto> singleRequestTask = this.similarRequest;
        if (singleRequestTask != null) {
            singleRequestTask.cancel();
            this.similarRequest = null;
        }
    }

    /**
     * Must follow setListeners, because the adapters capture the listeners when they are created
     * here. The adapters are created only once, so a second attach keeps them. The footer is added
     * and then hidden, and the list stays invisible until appendResults shows it.
     */
    public void attach() {
        this.listView.setOnItemClickListener((adapterView, view, position, id) -> onItemClick(adapterView, view, position, id));
        this.listView.setOnScrollListener(this.scrollListener);
        if (this.mainAdapter == null) {
            this.mainAdapter = new CarListAdapter(this.context, this.moreClickListener, this.listener);
        }
        if (this.pairAdapter == null) {
            this.pairAdapter = new PhotoListAdapter(this.context);
            this.pairAdapter.setOnPhotoClickListener(this.pairListener);
        }
        attachFooter();
        hideFooter();
        this.listView.setAdapter(this.mainAdapter);
        setListVisibility(View.INVISIBLE);
    }
}
