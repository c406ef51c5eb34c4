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
import net.obleza.cssroid.sc.AnalyticsTracker;
import net.obleza.cssroid.util.DateUtil;
import net.obleza.cssroid.util.FilterConditionUtil;
import net.obleza.cssroid.util.LogUtil;
import net.obleza.cssroid.util.PermissionUtil;

import api.ArticleContentLoader;

import request.ArticleContentCall;

import loader.HistoryLoadContract;

import adapter.HistoryAdapter;
import adapter.HistoryItem;

import text.LabelUtil;

import db.HistoryQuery;

/**
 * Lists saved search conditions under date headers. Data comes either from the remote filter
 * loader or from the local HistoryQuery, and both paths end in populateList. A tapped row is
 * deserialized and handed to the host if it implements OnHistoryItemTapListener.
 */
public class HistorySearchFragmentV2 extends BaseFragment
        implements HistoryLoadContract.LoadCallback<List<HistorySearchDto>>,
                   HistoryAdapter.ItemClickListener,
                   AlertDialogFragment.Callback,
                   View.OnClickListener,
                   ArticleContentCall.ContentCallback<List<FilterConditionDto>> {

    private HistoryLoadContract.HistoryLoadTask<HistorySearchDto> historyLoader;
    private ArticleContentCall<List<FilterConditionDto>> filterLoader;

    private HistoryAdapter adapter;
    private RecyclerView conditionList;
    private View reloadLayout;
    private View zeroHitLayout;
    private OnHistoryItemTapListener tapListener;

    @Override
    public void p1() {
        // Dropping the adapter makes the next populateList create and attach a new one instead of
        // updating the old instance.
        adapter = null;
        super.p1();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_historysearch_tab_v2, container, false);
    }

    // Cancel any pending loads
    @Override
    public void A1() {
        // A task that is already cancelled is left alone, but the reference is cleared either way
        // so later calls never touch it.
        if (historyLoader != null && !historyLoader.isCancelled()) {
            historyLoader.cancel(true);
        }

        historyLoader = null;

        if (filterLoader != null) {
            filterLoader.cancel();
            filterLoader = null;
        }

        super.A1();
    }

    @Override
    public void F1() {
        super.F1();

        // The list is rebuilt on every F1, and the analytics event is sent only while active.
        reload();

        if (isActive()) {
            AnalyticsTracker.getInstance(j2().getApplication()).sendRecentCriterion();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);

        conditionList = view.findViewById(R.id.history_historysearch_tab_condition_listview);
        zeroHitLayout = view.findViewById(R.id.history_historysearch_tab_zerohit_linearlayout);
        reloadLayout = view.findViewById(R.id.reload_layout);
        // The reload layout works as a retry button, handled in onClick.
        reloadLayout.setOnClickListener(this);
    }

    @Override
    public void onHistoryLoaded(int count, List<HistorySearchDto> data) {
        populateList(data);
    }

    @Override
    public void onSuccess(List<FilterConditionDto> data) {
        // The callback can arrive after the fragment is inactive, so nothing touches views or
        // resources then.
        if (!isActive()) {
            return;
        }

        // Remote conditions are converted to the same DTO shape the local path delivers, so
        // populateList handles both.
        List<HistorySearchDto> dtos = toHistoryDtos(data);

        LogUtil.info(R(), dtos, j2().getLocalClassName());

        showList();

        populateList(dtos);
    }

    @Override
    public void onCancelled() {
        showError();
    }

    @Override
    public void onError(int error) {
        // 204, 401 and 403 go to PermissionUtil instead of the retry layout, and are dropped
        // silently while inactive. Any other code shows the retry layout.
        if (error == 204 ||
                error == 401 ||
                error == 403) {
            if (isActive()) {
                PermissionUtil.handleError(R(), error);
            }
        } else {
            showError();
        }
    }

    @Override
    public void onItemClick(HistoryItem<HistorySearchDto> item) {
        // Header items carry a null DTO, so taps on headers are ignored.
        if (item.getDto() == null) {
            return;
        }

        // A deserialization failure is only logged, and only while active. The tap is then
        // dropped.
        try {
            gb.f_2 gson = new gb.g_2().b();
            FilterConditionDto condition = gson.g(item.getDto().getJsonSource(), FilterConditionDto.class);
            condition.setRegisterTime(null);
            // The condition is delivered only with both a listener and canHandleTap(). The
            // analytics event is sent only when it is delivered.
            if (tapListener != null && canHandleTap()) {
                tapListener.onTap(condition);
                AnalyticsTracker.getInstance(j2().getApplication()).sendHistorySearchHistoryTap(item.getId());
            }
        } catch (Exception e) {
            if (isActive()) {
                LogUtil.error(R(), e, "Failed to Deserialize");
            }
        }
    }

    @Override
    public void onSessionResult(String id, Bundle result, int errorCode) {
        // アラートダイアログのハンドリング
        if ("err_token".equals(id)) {
            // On the "err_token" dialog, the negative button falls back to the local history load.
            if (errorCode == AlertDialog.BUTTON_NEGATIVE) {
                startHistoryLoad();
            }
        }
    }

    @Override
    public void onRequestResult(String id, Bundle result) {
        // do nothing
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host does not implement the interface, taps are never delivered.
        if (context instanceof OnHistoryItemTapListener) {
            this.tapListener = (OnHistoryItemTapListener) context;
        }
    }

    @Override
    public void s1() {
        super.s1();

        // The host reference is cleared so the fragment stops holding it.
        this.tapListener = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.reload_layout) {
            showList();
            reload();
        }
    }

    private void reload() {
        // Old items are cleared at once, so stale entries disappear while loading. If the
        // permission check below fails, the list stays empty.
        if (this.adapter != null) {
            this.adapter.clearItems();
        }

        if (isActive() && PermissionUtil.isGranted(j2())) {
            // canRequest selects the remote path, and otherwise the local query runs.
            if (PermissionUtil.canRequest(R())) {
                this.filterLoader = ArticleContentLoader.load(j2(), this, true, null);
            } else {
                startHistoryLoad();
            }
        }
    }

    private void startHistoryLoad() {
        if (isActive()) {
            this.historyLoader = new HistoryQuery(j2().getContentResolver()).load(this);
        }
    }

    private List<HistorySearchDto> toHistoryDtos(List<FilterConditionDto> data) {
        List<HistorySearchDto> dtos = new ArrayList<>();

        gb.f_2 gson = new gb.g_2().b();

        for (FilterConditionDto condition : data) {
            HistorySearchDto dto = new HistorySearchDto();
            dto.setRegisterTime(DateUtil.formatTime(getString(R.string.format_ymdhms_not_delimiter), condition.getRegisterTime()));
            // The JSON source is what onItemClick and populateList parse back into a condition.
            dto.setJsonSource(gson.p(condition));
            dtos.add(dto);
        }

        return dtos;
    }

    private void showList() {
        this.reloadLayout.setVisibility(View.GONE);
        this.conditionList.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showList, this also hides the zero-hit layout.
     */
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
        this.reloadLayout.setVisibility(View.VISIBLE);
        this.conditionList.setVisibility(View.GONE);
    }

    /**
     * data must be non-null, and an empty list shows the zero-hit layout. A header is added
     * whenever the label changes, so entries with the same label must be adjacent or headers
     * repeat. Labels [null, yesterday, yesterday, last week] give: row, header, row, row, header,
     * row. The divider sits on the row before each header.
     */
    private void populateList(List<HistorySearchDto> data) {
        if (!isActive()) {
            return;
        }

        if (data.isEmpty()) {
            showZeroHit();
            return;
        }

        showContent();

        List<HistoryItem<HistorySearchDto>> items = new ArrayList<>(data.size());
        String previousLabel = null;

        for (HistorySearchDto dto : data) {
            String currentLabel = getDateLabel(dto);
            if (currentLabel != null) {
                if (!TextUtils.equals(previousLabel, currentLabel)) {
                    if (items.size() > 0) {
                        HistoryItem<HistorySearchDto> lastItem = items.get(items.size() - 1);
                        lastItem.setShowDivider(Boolean.TRUE);
                    }

                    items.add(createHeaderItem(currentLabel));

                    previousLabel = currentLabel;
                }
            }

            FilterConditionDto filterConditionDto = FilterConditionUtil.fromJson(dto.getJsonSource());
            String dateLabel = LabelUtil.orDefault(currentLabel, getString(R.string.label_history_today));
            items.add(createRowItem(dto, filterConditionDto, dateLabel));
        }

        // The click listener is set only when the adapter is created. Reuse keeps the earlier one.
        if (this.adapter != null) {
            this.adapter.updateItems(items);
        } else {
            this.adapter = new HistoryAdapter(R(), items);
            this.conditionList.setAdapter(adapter);
            this.adapter.setItemClickListener(this);
        }
    }

    private HistoryItem<HistorySearchDto> createRowItem(HistorySearchDto dto, FilterConditionDto filterConditionDto, String dateLabel) {
        HistoryItem<HistorySearchDto> item = new HistoryItem<>(dto, HistoryAdapter.ViewType.ROW.ordinal());
        item.setCondition1(FilterConditionUtil.formatCondition1(a0(), filterConditionDto));
        item.setCondition2(FilterConditionUtil.formatCondition2(a0(), filterConditionDto));
        item.setCondition4(FilterConditionUtil.formatCondition4(a0(), filterConditionDto));
        item.setCondition3(FilterConditionUtil.formatCondition3(a0(), filterConditionDto));
        item.setTitle(dateLabel);
        return item;
    }

    private HistoryItem<HistorySearchDto> createHeaderItem(String currentLabel) {
        // Headers use the HEADER ordinal with a null DTO, which onItemClick relies on.
        HistoryItem<HistorySearchDto> entry = new HistoryItem<>(null, HistoryAdapter.ViewType.HEADER.ordinal());
        entry.setTitle(currentLabel);
        return entry;
    }

    // Returns null for entries registered today
    private String getDateLabel(HistorySearchDto dto) {
        // Bounds are relative to the truncated today T. At or after T gives null (no header).
        // [T-1d, T) is yesterday, [T-7d, T-1d) is last week, and anything earlier is before last
        // week. Clones keep each bound independent.
        Calendar today = DateUtil.truncate(Calendar.getInstance());

        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DATE, -1);

        Calendar beforeLastWeek = (Calendar) today.clone();
        beforeLastWeek.add(Calendar.DATE, -7);

        String dateLabel;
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

    public interface OnHistoryItemTapListener {
        void onTap(FilterConditionDto condition);
    }
}
