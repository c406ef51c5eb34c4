/*
 * Fills an expandable list with regions as groups and their prefectures as children, below a fixed
 * "all areas" header row. setAreaList splits a flat area list by id: an id without "_" (or a
 * missing one) opens a new region, and each id with "_" joins the most recent region, so input
 * order decides membership. initialize must run before setAreaList for groups to be expanded, and
 * setListeners must run before initialize, because initialize attaches the listeners held at that
 * moment.
 */
package area;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import app.binding.TopRecommendAreaHalfModalGroupItemBinding;
import app.binding.TopRecommendAreaHalfModalItemBinding;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.AreaDto;
import net.obleza.cssroid.ui.TouchDisabledFrameLayout;

/**
 * おすすめのエリア選択リスト。地方ごとに都道府県を並べ、先頭の「全国」行で絞り込みを外す。
 * エリア一覧 (mode=area) の id が "_" を含まないものを地方、含むものをその地方の都道府県とする。
 */
public final class AreaListPopup {

    private final TouchDisabledFrameLayout root;
    private final Context context;
    private final List<AreaDto> regions = new ArrayList<>();
    /**
     * Kept parallel to regions: index i holds the prefectures of region i.
     */
    private final List<List<AreaDto>> prefectures = new ArrayList<>();
    /**
     * Compared with each prefecture's cd to mark the checked child row.
     */
    private String selectedCd;
    private ExpandableListView listView;
    private View.OnClickListener allAreaListener;
    private ExpandableListView.OnGroupClickListener groupClickListener;
    private ExpandableListView.OnChildClickListener childClickListener;
    private final Adapter adapter = new Adapter();

    public AreaListPopup(TouchDisabledFrameLayout root, Context context) {
        this.root = root;
        this.context = context;
    }

    public void setListeners(View.OnClickListener allAreaListener,
                             ExpandableListView.OnGroupClickListener groupClickListener,
                             ExpandableListView.OnChildClickListener childClickListener) {
        this.allAreaListener = allAreaListener;
        this.groupClickListener = groupClickListener;
        this.childClickListener = childClickListener;
    }

    public void initialize() {
        listView = root.findViewById(R.id.top_recommend_area_list);
        // Inflated with listView as the parent but not attached, so the header gets the list's
        // layout params.
        TopRecommendAreaHalfModalItemBinding all = TopRecommendAreaHalfModalItemBinding.inflate(LayoutInflater.from(context), listView, false);
        all.topRecommendAreaItemText.setText(R.string.label_top_recommend_area_all);
        all.getRoot().setOnClickListener(allAreaListener);
        listView.addHeaderView(all.getRoot());
        listView.setOnGroupClickListener(groupClickListener);
        listView.setOnChildClickListener(childClickListener);
        // The header is added before setAdapter, which older Android list views require.
        listView.setAdapter(adapter);
    }

    public void setAreaList(List<? extends AreaDto> areas, String selectedCd) {
        this.selectedCd = selectedCd;
        regions.clear();
        prefectures.clear();
        for (AreaDto area : areas) {
            // id is preferred, and cd is used only when id is null.
            String id = area.getId() != null ? area.getId() : area.getCd();
            // For example, ids "1", "1_13", "1_14", "2" give region 1 with two prefectures and
            // region 2 with none.
            if (id == null || !id.contains("_")) {
                regions.add(area);
                prefectures.add(new ArrayList<>());
            } else if (!prefectures.isEmpty()) {
                prefectures.get(prefectures.size() - 1).add(area);
            }
        }
        // The adapter is notified before expanding so the list knows the new group count.
        adapter.notifyDataSetChanged();
        if (listView != null) {
            // Every region is expanded on each load, including regions with no prefectures.
            for (int i = 0; i < regions.size(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    /** 位置に当たるエリア。範囲外なら null。 */
    public AreaDto getArea(int groupPosition, int childPosition) {
        // Out-of-range group or child positions return null rather than throwing, so callers must
        // handle null.
        if (groupPosition < 0 || groupPosition >= prefectures.size()) {
            return null;
        }
        List<AreaDto> children = prefectures.get(groupPosition);
        return childPosition >= 0 && childPosition < children.size() ? children.get(childPosition) : null;
    }

    private final class Adapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return regions.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return prefectures.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return regions.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return prefectures.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which is why hasStableIds returns false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TopRecommendAreaHalfModalGroupItemBinding binding = TopRecommendAreaHalfModalGroupItemBinding.inflate(LayoutInflater.from(context), parent, false);
            binding.itemText.setText(regions.get(groupPosition).getName());
            return binding.getRoot();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TopRecommendAreaHalfModalItemBinding binding = TopRecommendAreaHalfModalItemBinding.inflate(LayoutInflater.from(context), parent, false);
            AreaDto area = prefectures.get(groupPosition).get(childPosition);
            // A prefecture with a null cd is never shown as selected, even when selectedCd is also
            // null.
            boolean selected = area.getCd() != null && TextUtils.equals(area.getCd(), selectedCd);
            binding.topRecommendAreaItemText.setText(area.getName());
            // An empty or null count shows nothing; for example, count "12" is shown as "(12)".
            binding.topRecommendAreaItemChildText.setText(TextUtils.isEmpty(area.getCount()) ? "" : "(" + area.getCount() + ")");
            binding.checkableItem.setChecked(selected);
            // INVISIBLE keeps the row's layout space, so rows keep their width when the selection
            // changes.
            binding.conditionAreaItemExpand.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            return binding.getRoot();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for childClickListener to receive prefecture taps.
            return true;
        }
    }
}
