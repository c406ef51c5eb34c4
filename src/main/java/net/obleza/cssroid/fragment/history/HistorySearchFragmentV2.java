/*
 * Shows saved search conditions in a RecyclerView, grouped under date headers worked out from each
 * entry's register time. onResume calls reload, which clears the adapter and then starts one of
 * two loads, keeping its task in a field so onPause can cancel it. Remote results are turned into
 * HistorySearchDto objects by serializing each condition to JSON. Both kinds of result reach
 * populateList, which switches between the list, zero-hit and retry layouts. The host activity
 * receives tapped conditions only if it implements OnHistoryItemTapListener; it is attached in
 * onAttach and cleared in onDetach.
 */
package net.obleza.cssroid.fragment.history;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.HistorySearchDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.DateUtils;
import net.obleza.cssroid.util.FilterConditionUtil;
import net.obleza.cssroid.util.ListCountReporter;
import net.obleza.cssroid.util.ApiErrorHelper;

import app.api.request.ApiRequestFactory;

import app.api.core.SingleRequestTask;

import loader.LoaderHelper;

import adapter.HistoryAdapter;
import adapter.HistoryItem;

import app.api.params.StringUtils;

import app.storage.HistorySearchDao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Lists saved search conditions under date headers. Data comes either from the remote filter
 * loader or from the local HistorySearchDao, and both paths end in populateList. A tapped row is
 * deserialized and handed to the host if it implements OnHistoryItemTapListener.
 */
public class HistorySearchFragmentV2 extends BaseFragment
        implements LoaderHelper.LoadCallback<List<HistorySearchDto>>,
                   HistoryAdapter.ItemClickListener,
                   AlertDialogFragment.AlertDialogResultListener,
                   View.OnClickListener,
                   SingleRequestTask.ResultListener<List<FilterConditionDto>> {

    /**
     * Local paged load from HistorySearchDao, started by startHistoryLoad and cleared in onPause.
     */
    private LoaderHelper.LoadTask<HistorySearchDto> historyLoader;
    /**
     * Remote request started by reload when a first sync is pending; onPause cancels it and drops
     * it.
     */
    private SingleRequestTask<List<FilterConditionDto>> filterLoader;

    /**
     * Created on the first non-empty populateList and reused after that through updateItems.
     */
    private HistoryAdapter adapter;
    private RecyclerView conditionList;
    private View reloadLayout;
    private View zeroHitLayout;
    /**
     * Null when the host does not implement the interface; taps are then parsed but never
     * delivered.
     */
    private OnHistoryItemTapListener tapListener;

    @Override
    public void onDestroy() {
        // With the adapter dropped, the next populateList builds a new one and attaches it to
        // conditionList.
        adapter = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_historysearch_tab_v2, container, false);
    }

    // Cancel any pending loads
    @Override
    public void onPause() {
        if (historyLoader != null && !historyLoader.isCancelled()) {
            historyLoader.cancel(true);
        }

        // The field is cleared even when the task was already cancelled, so each resume starts a
        // fresh load.
        historyLoader = null;

        if (filterLoader != null) {
            filterLoader.cancel();
            filterLoader = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is rebuilt on every onResume, and the analytics event is sent only while active.
        reload();

        if (isActive()) {
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendRecentCriterion();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);

        // These views must be bound before onResume runs reload, because every show method
        // dereferences them.
        conditionList = view.findViewById(R.id.history_historysearch_tab_condition_listview);
        zeroHitLayout = view.findViewById(R.id.history_historysearch_tab_zerohit_linearlayout);
        reloadLayout = view.findViewById(R.id.reload_layout);
        reloadLayout.setOnClickListener(this);
    }

    @Override
    public void onLoaded(int count, List<HistorySearchDto> data) {
        // The count is unused; populateList works out the visible layout from the list itself.
        populateList(data);
    }

    @Override
    public void onSuccess(List<FilterConditionDto> data) {
        // A result that arrives after the fragment has stopped being active is dropped, and the
        // views are not touched.
        if (!isActive()) {
            return;
        }

        List<HistorySearchDto> dtos = toHistoryDtos(data);

        // Reports the size of the converted list, tagged with the activity's local class name.
        ListCountReporter.checkSearchListCount(getActivity(), dtos, requireActivity().getLocalClassName());

        showList();

        populateList(dtos);
    }

    @Override
    public void onCancelled() {
        // A cancelled remote request is handled like a failure, so the user gets the retry layout.
        showError();
    }

    @Override
    public void onError(int error) {
        // 204, 401 and 403 go to ApiErrorHelper instead of the retry layout, and are dropped
        // silently while inactive. Any other code shows the retry layout.
        if (error == 204 ||
                error == 401 ||
                error == 403) {
            if (isActive()) {
                ApiErrorHelper.showError(getActivity(), error);
            }
        } else {
            showError();
        }
    }

    @Override
    public void onItemClick(HistoryItem<HistorySearchDto> item) {
        // Header items carry a null dto, so taps on headers stop here.
        if (item.getDto() == null) {
            return;
        }

        try {
            Gson gson = new GsonBuilder().create();
            FilterConditionDto condition = gson.fromJson(item.getDto().getJsonSource(), FilterConditionDto.class);
            // The condition handed to the host has its register time cleared.
            condition.setRegisterTime(null);
            if (tapListener != null && isActive()) {
                tapListener.onTap(condition);
                AnalyticsTracker.getInstance(requireActivity().getApplication()).sendHistorySearchHistoryTap(item.getId());
            }
        } catch (Exception e) {
            if (isActive()) {
                ListCountReporter.recordException(getActivity(), e, "Failed to Deserialize");
            }
        }
    }

    @Override
    public void onDialogButtonClicked(String id, Bundle result, int errorCode) {
        // アラートダイアログのハンドリング
        if ("err_token".equals(id)) {
            // Only the negative button of the err_token dialog restarts the local load; it goes
            // straight to startHistoryLoad, so the adapter is not cleared first.
            if (errorCode == AlertDialog.BUTTON_NEGATIVE) {
                startHistoryLoad();
            }
        }
    }

    @Override
    public void onDialogCancelled(String id, Bundle result) {
        // do nothing
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnHistoryItemTapListener) {
            this.tapListener = (OnHistoryItemTapListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.tapListener = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the retry layout hides it and reruns the full reload.
        if (id == R.id.reload_layout) {
            showList();
            reload();
        }
    }

    private void reload() {
        if (this.adapter != null) {
            // Old rows are removed before the new load starts, so stale entries do not stay
            // visible during the load.
            this.adapter.clearItems();
        }

        // No load starts while inactive or while isTokenErrorDialogAbsent returns false.
        if (isActive() && ApiErrorHelper.isTokenErrorDialogAbsent(requireActivity())) {
            if (ApiErrorHelper.isFirstSyncPending(getActivity())) {
                // The returned task is kept so that onPause can cancel it; the result arrives in
                // onSuccess, onError or onCancelled.
                this.filterLoader = ApiRequestFactory.fetchShashuHistoryList(requireActivity(), this, true, null);
            } else {
                startHistoryLoad();
            }
        }
    }

    private void startHistoryLoad() {
        if (isActive()) {
            // A new DAO is built for each load, and its result is delivered to onLoaded.
            this.historyLoader = new HistorySearchDao(requireActivity().getContentResolver()).loadPaged(this);
        }
    }

    private List<HistorySearchDto> toHistoryDtos(List<FilterConditionDto> data) {
        List<HistorySearchDto> dtos = new ArrayList<>();

        Gson gson = new GsonBuilder().create();

        for (FilterConditionDto condition : data) {
            HistorySearchDto dto = new HistorySearchDto();
            // The register time goes through DateUtils.format with the format_ymdhms_not_delimiter
            // pattern before it is stored.
            dto.setRegisterTime(DateUtils.format(getString(R.string.format_ymdhms_not_delimiter), condition.getRegisterTime()));
            // The whole condition becomes the JSON source, which populateList later parses with
            // FilterConditionUtil and onItemClick parses with Gson.
            dto.setJsonSource(gson.toJson(condition));
            dtos.add(dto);
        }

        return dtos;
    }

    private void showList() {
        // Unlike showContent, this leaves zeroHitLayout as it is.
        this.reloadLayout.setVisibility(View.GONE);
        this.conditionList.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        this.zeroHitLayout.setVisibility(View.GONE);
        this.reloadLayout.setVisibility(View.GONE);
        this.conditionList.setVisibility(View.VISIBLE);
    }

    private void showZeroHit() {
        this.zeroHitLayout.setVisibility(View.VISIBLE);
        this.reloadLayout.setVisibility(View.GONE);
        this.conditionList.setVisibility(View.GONE);
    }

    private void showError() {
        // zeroHitLayout is left unchanged here as well.
        this.reloadLayout.setVisibility(View.VISIBLE);
        this.conditionList.setVisibility(View.GONE);
    }

    private void populateList(List<HistorySearchDto> data) {
        if (!isActive()) {
            return;
        }

        // An empty result shows the zero-hit layout and leaves the adapter as it is, which reload
        // has already cleared.
        if (data.isEmpty()) {
            showZeroHit();
            return;
        }

        showContent();

        List<HistoryItem<HistorySearchDto>> items = new ArrayList<>(data.size());
        // Today's entries have a null label, so they add no header and never change previousLabel.
        // Example: yesterday, yesterday, last week gives header, row, row with divider, header,
        // row.
        String previousLabel = null;

        for (HistorySearchDto dto : data) {
            String currentLabel = getDateLabel(dto);
            if (currentLabel != null) {
                if (!TextUtils.equals(previousLabel, currentLabel)) {
                    if (items.size() > 0) {
                        HistoryItem<HistorySearchDto> lastItem = items.get(items.size() - 1);
                        // The last item is always a row, because each header is followed by its
                        // row in the same iteration.
                        lastItem.setShowDivider(Boolean.TRUE);
                    }

                    items.add(createHeaderItem(currentLabel));

                    previousLabel = currentLabel;
                }
            }

            FilterConditionDto filterConditionDto = FilterConditionUtil.fromJson(dto.getJsonSource());
            // Rows whose label is null, as today's are, take the label_history_today text as their
            // title.
            String dateLabel = StringUtils.defaultIfEmpty(currentLabel, getString(R.string.label_history_today));
            items.add(createRowItem(dto, filterConditionDto, dateLabel));
        }

        // The first non-empty result creates the adapter and wires its click listener; later
        // results only replace the items.
        if (this.adapter != null) {
            this.adapter.updateItems(items);
        } else {
            this.adapter = new HistoryAdapter(getActivity(), items);
            this.conditionList.setAdapter(adapter);
            this.adapter.setItemClickListener(this);
        }
    }

    private HistoryItem<HistorySearchDto> createRowItem(HistorySearchDto dto, FilterConditionDto filterConditionDto, String dateLabel) {
        // The view type is passed as the enum's ordinal.
        HistoryItem<HistorySearchDto> item = new HistoryItem<>(dto, HistoryAdapter.ViewType.ROW.ordinal());
        item.setCondition1(FilterConditionUtil.formatCondition1(getContext(), filterConditionDto));
        item.setCondition2(FilterConditionUtil.formatCondition2(getContext(), filterConditionDto));
        item.setCondition4(FilterConditionUtil.formatCondition4(getContext(), filterConditionDto));
        item.setCondition3(FilterConditionUtil.formatCondition3(getContext(), filterConditionDto));
        item.setTitle(dateLabel);
        return item;
    }

    private HistoryItem<HistorySearchDto> createHeaderItem(String currentLabel) {
        // The null dto is how onItemClick tells headers from rows.
        HistoryItem<HistorySearchDto> entry = new HistoryItem<>(null, HistoryAdapter.ViewType.HEADER.ordinal());
        entry.setTitle(currentLabel);
        return entry;
    }

    // Returns null for entries registered today
    private String getDateLabel(HistorySearchDto dto) {
        Calendar today = Calendar.getInstance();
        // All boundaries are days back from today's truncated time T: at or after T returns null,
        // which includes future times; from T minus 1 day up to T gives yesterday; from T minus 7
        // days up to T minus 1 day gives last week; anything older gives before last week. For
        // example, T minus 3 days gives last week.
        today.setTimeInMillis(DateUtils.truncateToDate(today.getTimeInMillis()));

        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DATE, -1);

        Calendar beforeLastWeek = (Calendar) today.clone();
        beforeLastWeek.add(Calendar.DATE, -7);

        String dateLabel;
        // The checks go from oldest to newest, so the first match gives the label.
        if (dto.getRegisterTime() < beforeLastWeek.getTimeInMillis()) {
            dateLabel = getString(R.string.label_history_before_last_week);
        } else if (dto.getRegisterTime() < yesterday.getTimeInMillis()) {
            dateLabel = getString(R.string.label_history_last_week);
        } else if (dto.getRegisterTime() < today.getTimeInMillis()) {
            dateLabel = getString(R.string.label_history_yesterday);
        } else {
            dateLabel = null;
        }
        return dateLabel;
    }

    public static HistorySearchFragmentV2 newInstance() {
        return new HistorySearchFragmentV2();
    }

    /**
     * Implemented by the host activity and picked up in onAttach; it receives the parsed condition
     * with its register time cleared.
     */
    public interface OnHistoryItemTapListener {
        void onTap(FilterConditionDto condition);
    }
}
