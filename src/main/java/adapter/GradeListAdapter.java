/*
 * Adapts the GradeGroup list for an ExpandableListView. It reads and writes the checked flags
 * stored in the group and grade objects, so the list is mutable state shared with its owner.
 * getGroupView picks each header's look from its position and FMC code. The click handlers flip
 * flags and then call notifyDataSetChanged, so every visible row redraws from the model.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.condition.common.CommonGradeActivity;
import net.obleza.cssroid.ui.LoadingImageView;

/**
 * Grade picker list: one group row per GradeGroup (row 0 is "all grades", a group without an FMC
 * is a model heading, an FMC group has a check box for the whole model generation) and one child
 * row per grade of an FMC group. Ticking an FMC ticks all its grades; ticking grades one by one
 * keeps the FMC ticked only while all of them are.
 */
public class GradeListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final Context context;
    private final List<CommonGradeActivity.GradeGroup> groups;

    public GradeListAdapter(Context context, List<CommonGradeActivity.GradeGroup> groups) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getGradeItems().size();
    }

    @Override
    public CommonGradeActivity.GradeGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public CommonGradeActivity.GradeMultiItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getGradeItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups and hasStableIds is false, so these ids are not unique
        // keys.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A reused view still holds the listeners of its previous position, so every listener
        // below is cleared or replaced on each bind.
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.condition_grade_group_item, parent, false);
        final CommonGradeActivity.GradeGroup group = getGroup(groupPosition);
        TextView name = view.findViewById(R.id.condition_grade_group_name_text);
        TextView count = view.findViewById(R.id.condition_grade_group_count_text);
        CheckBox checkBox = view.findViewById(R.id.condition_grade_group_checkbox);
        LoadingImageView image = view.findViewById(R.id.condition_grade_group_image);
        // Cleared first because rows that are not FMC set no listener, and a recycled FMC row
        // would otherwise keep toggling its old group.
        checkBox.setOnClickListener(null);
        // Position 0 is always the all-grades row, whatever its group holds.
        if (groupPosition == 0) {
            name.setText(R.string.label_grade_all);
        } else if (group.getFmcCd() == null) {
            // A plain model heading with an empty name shows the "nothing" placeholder string
            // instead.
            name.setText(TextUtils.isEmpty(group.getShashuName()) ? context.getString(R.string.nothing) : group.getShashuName());
        } else {
            name.setText(group.getFmcName());
        }
        // Only FMC rows after position 0 get the count, image and check box; all other rows hide
        // all three.
        boolean isFmc = groupPosition != 0 && group.getFmcCd() != null;
        count.setVisibility(isFmc ? View.VISIBLE : View.GONE);
        checkBox.setVisibility(isFmc ? View.VISIBLE : View.GONE);
        image.setVisibility(isFmc ? View.VISIBLE : View.GONE);
        if (isFmc) {
            // Example: a group count of 12 shows as "(12)".
            count.setText(String.format("(%d)", group.getCount()));
            image.setImageUrl(group.getImagePath());
            checkBox.setChecked(group.getChecked());
            checkBox.setOnClickListener(v -> {
                // Flips the group flag, then copies that same value to every grade. A partly
                // ticked FMC has an unticked flag, so one tap ticks all its grades, and a second
                // tap unticks them all.
                group.setChecked(!group.getChecked());
                for (CommonGradeActivity.GradeMultiItem item : group.getGradeItems()) {
                    item.setChecked(group.getChecked());
                }
                notifyDataSetChanged();
            });
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.condition_grade_child_item, parent, false);
        final CommonGradeActivity.GradeGroup group = getGroup(groupPosition);
        final CommonGradeActivity.GradeMultiItem item = getChild(groupPosition, childPosition);
        TextView name = view.findViewById(R.id.condition_grade_child_name_text);
        CheckBox checkBox = view.findViewById(R.id.condition_grade_child_checkbox);
        name.setText(item.getGradeName());
        checkBox.setChecked(item.isChecked());
        // The row and its check box share one handler, so a tap anywhere on the row toggles the
        // grade once.
        View.OnClickListener toggle = v -> {
            item.setChecked(!item.isChecked());
            // Recomputes the group flag from all its grades: a single unticked grade leaves the
            // FMC unticked, and an empty grade list gives true.
            boolean all = true;
            for (CommonGradeActivity.GradeMultiItem grade : group.getGradeItems()) {
                all &= grade.isChecked();
            }
            group.setChecked(all);
            // Redraws every row so the group check box shows the recomputed flag.
            notifyDataSetChanged();
        };
        view.setOnClickListener(toggle);
        checkBox.setOnClickListener(toggle);
        return view;
    }
}
