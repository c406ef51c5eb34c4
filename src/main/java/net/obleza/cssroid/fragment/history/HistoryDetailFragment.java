/*
 * Shows the user's browsing history of used cars and refreshes it on every resume. loadUsedcars
 * either fetches history from the server, when ApiErrorHelper reports a first sync pending, or
 * loads local rows through HistoryDetailDao. For local rows it then requests current listing data,
 * attaches each result by listing code, deletes rows that got no data, and shows the rest. Helper
 * methods switch between the list, the zero-hit view and the reload layout. Errors and
 * cancellations show the reload layout, and tapping it repeats the load. Taps on items go to the
 * host through OnUsedcarSelectedListener. onDestroy cancels the load task and both requests.
 */
package net.obleza.cssroid.fragment.history;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;
import app.storage.HistoryDetailDao;

import loader.LoaderHelper;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.HistoryDetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.DateUtils;
import net.obleza.cssroid.util.Filter2;
import net.obleza.cssroid.util.ListCountReporter;
import net.obleza.cssroid.util.ListUtils;
import net.obleza.cssroid.util.NavigationIntents;

import adapter.ListAdapter2;
import adapter.ListItem;

public class HistoryDetailFragment extends BaseFragment implements LoaderHelper.LoadCallback<List<HistoryDetailDto>>, View.OnClickListener, AdapterView.OnItemClickListener, SingleRequestTask.ResultListener<UsedcarListDto>, AlertDialogFragment.AlertDialogResultListener {

    public static final String TAG = HistoryDetailFragment.class.getSimpleName();

    private ListView listView;

    private View zeroHitView;

    private LoaderHelper.LoadTask<HistoryDetailDto> loadTask;

    private OnUsedcarSelectedListener listener;

    private View reloadLayout;

    /**
     * Replaced wholesale by onLoaded and then edited in place by onSuccess, which attaches
     * listings and removes unmatched entries.
     */
    private List<HistoryDetailDto> historyList = new ArrayList<>();

    /**
     * Created lazily by showHistory and reset in onDestroyView, so a recreated view gets a fresh
     * adapter bound to its new ListView.
     */
    private ListAdapter2 adapter = null;

    private SingleRequestTask<UsedcarListDto> listRequest;

    /**
     * Set only on the local-history path. onSuccess checks it to ignore results when no match
     * request was started.
     */
    private SingleRequestTask<UsedcarListDto> matchRequest;

    public static HistoryDetailFragment newInstance() {
        return new HistoryDetailFragment();
    }

    private void showZeroHit() {
        zeroHitView.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Leaves the zero-hit view untouched. Callers follow it with showZeroHit or showListOnly to
     * settle that view.
     */
    private void showList() {
        reloadLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void showListOnly() {
        zeroHitView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * An existing adapter is cleared and refilled, so its click listener stays registered. The
     * first call creates the adapter and registers the fragment as item-click listener.
     */
    private void showHistory(List<HistoryDetailDto> list) {
        if (!isActive()) {
            return;
        }

        final List<ListItem<HistoryDetailDto>> items = new ArrayList<>(list.size());
        for (HistoryDetailDto dto : list) {
            items.add(new ListItem<HistoryDetailDto>(dto, null));
        }
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(items);
        } else {
            adapter = new ListAdapter2(requireActivity(), this, items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    private void loadUsedcars() {
        // Clearing first removes stale rows before either load path starts.
        if (adapter != null) {
            adapter.clear();
        }
        // Loading stops when there is no activity or when isTokenErrorDialogAbsent returns false.
        if (!hasActivity() || !ApiErrorHelper.isTokenErrorDialogAbsent(requireActivity())) {
            return;
        }
        if (ApiErrorHelper.isFirstSyncPending(requireActivity())) {
            listRequest = ApiRequestFactory.fetchBukkenHistoryList(requireActivity(), new SingleRequestTask.ResultListener<UsedcarListDto>() {
                @Override
                public void onSuccess(UsedcarListDto result) {
                    List<HistoryDetailDto> hist = toHistoryList(result);
                    if (hasActivity()) {
                        ListCountReporter.checkDetailListCount(requireActivity(), hist, requireActivity().getLocalClassName());
                    }
                    showList();
                    if (hist.isEmpty()) {
                        showZeroHit();
                    } else {
                        showHistory(hist);
                        showListOnly();
                    }
                }

                @Override
                public void onError(int status) {
                    // Statuses 204, 401 and 403 are passed to ApiErrorHelper.showError. Any other
                    // status shows the reload layout. The fragment-level onError follows the same
                    // rule.
                    if (status == 204 || status == 401 || status == 403) {
                        if (hasActivity()) {
                            ApiErrorHelper.showError(requireActivity(), status);
                        }
                    } else {
                        showReloadLayout();
                    }
                }

                @Override
                public void onCancelled() {
                    showReloadLayout();
                }
            }, true);
        } else {
            // The result arrives asynchronously in onLoaded.
            loadHistory();
        }
    }

    private void loadHistory() {
        if (hasActivity()) {
            loadTask = new HistoryDetailDao(requireActivity().getContentResolver()).loadPaged(this);
        }
    }

    /**
     * Turns server results into history entries. Each gets row id 0L, since it comes from the
     * server rather than a local row. Its register time is reformatted with the string resource
     * pattern, and the listing is attached directly so no match request is needed.
     */
    private List<HistoryDetailDto> toHistoryList(UsedcarListDto result) {
        final String regtimeFormat = getString(R.string.format_ymdhms_not_delimiter);
        final List<HistoryDetailDto> list = new ArrayList<>();
        for (Usedcar4ListDto usedcar : result.getUsedcarList()) {
            HistoryDetailDto history = new HistoryDetailDto();
            history.setRowId(0L);
            history.setRegisterTime(DateUtils.format(regtimeFormat, usedcar.getRegisterTime()));
            history.setBukkenCd(usedcar.getBukkenCd());
            history.setUsedcar(usedcar);
            list.add(history);
        }
        return list;
    }

    @Override
    public void onLoaded(int loaderId, List<HistoryDetailDto> result) {
        // Stored before the request so that onSuccess can match the server results against these
        // entries.
        this.historyList = result;
        if (result.isEmpty() || !hasActivity()) {
            showZeroHit();
        } else {
            // The fragment is the result listener, so the answer comes back through onSuccess and
            // onError below.
            matchRequest = ApiRequestFactory.fetchUsedcarListForHistory(requireActivity(), this, this.historyList);
        }
    }

    @Override
    public void onSuccess(UsedcarListDto result) {
        if (matchRequest == null) {
            return;
        }
        if (historyList == null) {
            return;
        }
        boolean matched = false;
        for (Usedcar4ListDto usedcar : result.getUsedcarList()) {
            final String bukkenCd = usedcar.getBukkenCd();
            // Finds the history entry with the same listing code, so each returned listing is
            // attached to its stored entry.
            HistoryDetailDto hist = ListUtils.find(this.historyList, new Filter2<HistoryDetailDto>() {
                @Override
                public boolean test(HistoryDetailDto item) {
                    return TextUtils.equals(item.getBukkenCd(), bukkenCd);
                }
            });
            if (hist == null) continue;

            hist.setUsedcar(usedcar);
            matched = true;
        }

        // Entries still lacking a listing got no data from the server. They are gathered into a
        // separate list first because removing them from historyList while looping over it would
        // throw ConcurrentModificationException.
        List<HistoryDetailDto> unmatched = ListUtils.filter(this.historyList, new Filter2<HistoryDetailDto>() {
            @Override
            public boolean test(HistoryDetailDto item) {
                return item.getUsedcar() == null;
            }
        });
        for (HistoryDetailDto dto : unmatched) {
            if (hasActivity()) {
                historyList.remove(dto);
                // Also deletes the row from local storage, so listings the server no longer
                // returns drop out of the history for good.
                new HistoryDetailDao(requireActivity().getContentResolver()).delete(dto);
            }
        }
        showList();
        // Without at least one match the zero-hit view is shown. In that case every entry was
        // unmatched, and each was removed while an activity was present.
        if (matched) {
            showHistory(historyList);
            showListOnly();
        } else {
            showZeroHit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_historydetail_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView)view.findViewById(R.id.history_historydetail_tab_bukken_listview);
        zeroHitView = view.findViewById(R.id.history_historydetail_tab_zerohit_linearlayout);
        reloadLayout = view.findViewById(R.id.reload_layout);
        reloadLayout.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is set only when the host implements the interface. Otherwise item taps are
        // ignored.
        if (context instanceof OnUsedcarSelectedListener) {
            listener = (OnUsedcarSelectedListener)context;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the history is rebuilt each time the fragment returns to the
        // foreground.
        loadUsedcars();
        if (hasActivity()) {
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendRecentLookUp();
        }
    }

    @Override
    public void onDestroyView() {
        adapter = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps late results from calling back into a destroyed fragment, and the
        // references are cleared afterwards.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = null;
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        if (matchRequest != null) {
            matchRequest.cancel();
            matchRequest = null;
        }

        super.onDestroy();
    }

    @Override
    public void onError(int status) {
        if (status == 204 || status == 401 || status == 403) {
            if (hasActivity()) {
                ApiErrorHelper.showError(requireActivity(), status);
            }
        } else {
            showReloadLayout();
        }

    }

    @Override
    public void onCancelled() {
        showReloadLayout();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //noinspection unchecked
        ListItem<HistoryDetailDto> historyDetail = (ListItem<HistoryDetailDto>)adapter.getItem(position);
        // The listener and isActive checks skip taps that arrive while the fragment is detached or
        // inactive.
        if (historyDetail != null && historyDetail.getData() != null) {
            if (listener != null && isActive()) {
                Usedcar4ListDto usedcar = historyDetail.getData().getUsedcar();
                listener.onUsedcarSelected(usedcar);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_carlist_item_action_button:
                if (hasActivity()) {
                    Usedcar4ListDto dto = (Usedcar4ListDto)v.getTag();
                    NavigationIntents.openInquiryInput(requireActivity(), dto);
                }
                break;
            case R.id.reload_layout:
                // Hides the reload layout and shows the list before the reload starts.
                showList();
                loadUsedcars();
                break;
            default:
        }
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onDialogButtonClicked(String tag, Bundle data, int which) {
        // Pressing the negative button on the "err_token" dialog loads local history through the
        // DAO instead of the server list.
        if ("err_token".equals(tag) && which == DialogInterface.BUTTON_NEGATIVE) {
            loadHistory();
        }
    }

    @Override
    public void onDialogCancelled(String tag, Bundle data) {
    }

    /**
     * Implemented by the host context, which receives the tapped entry's listing in
     * onUsedcarSelected.
     */
    public interface OnUsedcarSelectedListener {
        void onUsedcarSelected(Usedcar4ListDto usedcar);
    }
}
