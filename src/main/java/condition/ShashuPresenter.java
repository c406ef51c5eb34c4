package condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.condition.shashu.ShashuAdapter;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.MakerConditionDto;
import net.obleza.cssroid.dto.ShashuConditionDto;
import net.obleza.cssroid.dto.ShashuDto;

/**
 * The model list of ShashuActivity: the maker's models, popular ones first, then grouped by their
 * initial, with one index button per group that scrolls the list to it. It also builds the
 * criteria for the picked model (model code "makerCd_shashuCd") into the maker slot the screen was
 * opened for.
 */
public class ShashuPresenter {
    private final ViewGroup root;
    private final Context context;
    private View.OnClickListener clickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private ListView listView;
    private LinearLayout indexLayout;
    private ShashuAdapter adapter;
    private final List<ShashuAdapter.Item> items = new ArrayList<>();
    private String makerCode;
    private String makerName;
    private int index = -1;

    public ShashuPresenter(ViewGroup root, Context context) {
        this.root = root;
        this.context = context;
    }

    public void setListeners(View.OnClickListener clickListener, AdapterView.OnItemClickListener itemClickListener) {
        this.clickListener = clickListener;
        this.itemClickListener = itemClickListener;
    }

    public void initialize() {
        listView = root.findViewById(R.id.condition_shashu_listview);
        indexLayout = root.findViewById(R.id.condition_shashu_index_layout);
        listView.setOnItemClickListener(itemClickListener);
        root.findViewById(R.id.scroll_to_top_button).setOnClickListener(clickListener);
    }

    public void setMakerInfo(String makerCode, String makerName) {
        this.makerCode = makerCode;
        this.makerName = makerName;
        ((TextView) root.findViewById(R.id.condition_shashu_maker_text)).setText(makerName);
    }

    /** The maker slot (0 to 9) that a picked model goes to; -1 adds a new slot. */
    public void setInitialIndex(int index) {
        this.index = index;
    }

    public void showItems(List<? extends ShashuDto> list, boolean withPopular) {
        items.clear();
        indexLayout.removeAllViews();
        if (withPopular) {
            List<ShashuAdapter.Item> popular = new ArrayList<>();
            for (ShashuDto dto : list) {
                if (dto.isPop()) {
                    popular.add(new ShashuAdapter.Item(dto));
                }
            }
            if (!popular.isEmpty()) {
                addSection(context.getString(R.string.label_shashu_popular));
                items.addAll(popular);
            }
        }
        String initial = null;
        for (ShashuDto dto : list) {
            if (!TextUtils.equals(initial, dto.getInitial())) {
                initial = dto.getInitial();
                addSection(TextUtils.isEmpty(initial) ? context.getString(R.string.label_shashu_other) : initial);
            }
            items.add(new ShashuAdapter.Item(dto));
        }
        adapter = new ShashuAdapter(context, items);
        listView.setAdapter(adapter);
    }

    private void addSection(String title) {
        items.add(new ShashuAdapter.Item(title));
        Button button = new Button(context);
        button.setText(title);
        button.setTag(title);
        button.setOnClickListener(clickListener);
        indexLayout.addView(button);
    }

    public void scrollToPosition(int position) {
        listView.setSelection(position);
    }

    /** An index button: scrolls to the section it names. */
    public void handleClick(View view) {
        Object tag = view.getTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 1 && TextUtils.equals(items.get(i).getSectionTitle(), String.valueOf(tag))) {
                scrollToPosition(i);
                return;
            }
        }
    }

    public ShashuAdapter.Item getItem(int position) {
        return items.get(position);
    }

    /** The criteria returned to the caller ("request"): the picked model goes into the slot. */
    public FilterConditionDto buildRequestCriteria(FilterConditionDto criteria, ShashuDto shashu, int position) {
        MakerConditionDto maker = new MakerConditionDto();
        maker.setCd(makerCode);
        maker.setName(makerName);
        ShashuConditionDto model = new ShashuConditionDto();
        model.setCd(makerCode + "_" + shashu.getCd());
        model.setName(shashu.getName());
        maker.setShashuConditionDto(model);
        List<MakerConditionDto> makers = criteria.getMakerConditionDtoList();
        if (index >= 0 && index < makers.size()) {
            makers.set(index, maker);
        } else {
            makers.add(maker);
        }
        return criteria;
    }

    /** The criteria a search goes on with: a copy of the screen's criteria with the picked model. */
    public FilterConditionDto buildCriteria(FilterConditionDto criteria, ShashuDto shashu, int position) {
        return buildRequestCriteria((FilterConditionDto) criteria.dtoClone(), shashu, position);
    }
}
