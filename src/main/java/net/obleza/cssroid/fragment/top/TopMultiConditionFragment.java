/*
 * Lets the user build a search condition from maker, area and body-type pickers, two price
 * spinners and a CSA warranty checkbox, then opens the car list with it. All inputs read and write
 * one shared FilterConditionDto. setupViews wires the views once after inflation, and
 * bindConditions copies the condition into the labels, spinners and checkbox, both then and on
 * every onResume. The pickers are started for result with request code 1 and return a whole new
 * condition under the "criteria" extra, which replaces the field before onResume redraws it. The
 * search button orders the price range, clears the register time, opens the list and starts over
 * with an empty condition.
 */
package net.obleza.cssroid.fragment.top;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.params.StringUtils;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.condition.BodyTypeActivity;
import net.obleza.cssroid.activity.condition.MakerActivity;
import net.obleza.cssroid.activity.condition.NewAreaActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.MakerConditionDto;
import net.obleza.cssroid.dto.SpinnerItem;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CheckableLinearLayout;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.SpinnerUtils;

/**
 * 複合条件で探す
 */
public class TopMultiConditionFragment extends BaseFragment implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener {

    /**
     * インスタンス生成
     * @return インスタンス
     */
    public static TopMultiConditionFragment newInstance() {
        return new TopMultiConditionFragment();
    }
    /** 検索条件 */
    private FilterConditionDto filterCondition;
    /** メーカー */
    private TextView makerTextView;
    /** エリア */
    private TextView areaTextView;
    /** 車の種類 */
    private TextView bodyTypeTextView;
    /** 価格 */
    private Spinner minPriceSpinner;
    /** 価格 */
    private Spinner maxPriceSpinner;
    /**
     * Whole warranty row; its checked state is kept in step with csaWarrantyCheckBox by the row's
     * click handler and by bindConditions.
     */
    private CheckableLinearLayout csaWarrantyLine;
    /** CSA保証付条件のCheckBox */
    private CheckBox csaWarrantyCheckBox;

    /**
     * Copies filterCondition into the views, so setupViews must have assigned them first. Only the
     * first maker's display name is shown. Areas are joined with "、", so {"A", "B"} becomes "A、B".
     * An empty maker list, or a null or empty area array, shows 指定なし. Body-type flags are tested
     * in a fixed order (light car, hybrid, welfare, commercial, compact, camping) and the first
     * true one picks the label. A condition flagged both light car and hybrid therefore shows the
     * light-car label, and the stored body type name is used only when no flag is set.
     */
    private void bindConditions() {
        String makerName;
        if (!filterCondition.getMakerConditionDtoList().isEmpty()) {
            MakerConditionDto dto = filterCondition.getMakerConditionDtoList().get(0);
            makerName = dto.getDispName();
        } else {
            makerName = "指定なし";
        }
        makerTextView.setText(makerName);

        String[] areaString = filterCondition.getAreaName();
        String areaName;
        if (areaString == null || areaString.length <= 0) {
            areaName = "指定なし";
        } else {
            areaName = StringUtils.joinArray(areaString, "、");
        }
        areaTextView.setText(areaName);

        // 種類の表示
        if (filterCondition.isLightCar()) {
            bodyTypeTextView.setText(R.string.label_filter_cartype_kei);
        } else if (filterCondition.isHybrid()) {
            bodyTypeTextView.setText(R.string.label_filter_cartype_hybrid);
        } else if (filterCondition.isWelfare()) {
            bodyTypeTextView.setText(R.string.label_filter_cartype_fukushi);
        } else if (filterCondition.isCommercial()) {
            bodyTypeTextView.setText(R.string.label_filter_cartype_business);
        } else if (filterCondition.isCompactCar()) {
            bodyTypeTextView.setText(R.string.label_filter_cartype_compact);
        } else if (filterCondition.isCampingCar()) {
            bodyTypeTextView.setText(R.string.label_filter_cartype_camping);
        } else {
            // The stored name is shown, with 指定なし passed as the default for an empty name.
            bodyTypeTextView.setText(StringUtils.defaultIfEmpty(filterCondition.getBodyTypeName(), "指定なし"));
        }
        // スピナー
        SpinnerUtils.selectItem(minPriceSpinner, filterCondition.getPriceMin());
        SpinnerUtils.selectItem(maxPriceSpinner, filterCondition.getPriceMax());

        // setChecked fires onCheckedChanged only when the state changes, and that only writes back
        // the same value. The row is set separately because the checkbox listener never touches
        // it.
        csaWarrantyCheckBox.setChecked(filterCondition.isCsAfterWarranty());
        csaWarrantyLine.setChecked(filterCondition.isCsAfterWarranty());
    }

    /**
     * Finds and wires every input view under the given root. It returns at once when the fragment
     * is not active, leaving the view fields unassigned. An existing condition, such as one
     * delivered by onActivityResult, is kept; an empty one is made only when none exists.
     */
    private void setupViews(View v) {
        if (!isActive()) {
            return;
        }
        if (filterCondition == null) {
            filterCondition = new FilterConditionDto();
        }

        // 各項目を設定(ViewHolderパターンを流用)

        ItemHolder maker = new ItemHolder(v, R.id.top_top_brandshashu_item, R.string.menu_title_maker);
        ItemHolder area = new ItemHolder(v, R.id.top_top_area_item, R.string.menu_title_area);
        ItemHolder bodytype = new ItemHolder(v, R.id.top_top_body_item, R.string.menu_title_body);

        // The value views go into fields so bindConditions can refresh them later; the holders
        // themselves are dropped.
        makerTextView = maker.valueTextView;
        areaTextView = area.valueTextView;
        bodyTypeTextView = bodytype.valueTextView;

        maker.itemLayout.setOnClickListener(this);
        area.itemLayout.setOnClickListener(this);
        bodytype.itemLayout.setOnClickListener(this);
        v.findViewById(R.id.top_top_search_button).setOnClickListener(this);

        final String HYPHEN = "";
        // Both spinners draw on the same price array and start at the stored minimum and maximum
        // codes.
        minPriceSpinner = SpinnerUtils.createSpinnerInView(
            getActivity(), R.id.top_top_min_spinner,
            R.string.no_min, R.array.price, filterCondition.getPriceMin(), true, HYPHEN, v
        );
        maxPriceSpinner = SpinnerUtils.createSpinnerInView(
            getActivity(), R.id.top_top_max_spinner,
            R.string.no_max, R.array.price, filterCondition.getPriceMax(), true, HYPHEN, v
        );

        minPriceSpinner.setOnItemSelectedListener(this);
        maxPriceSpinner.setOnItemSelectedListener(this);
        // Works with the check at the top of onItemSelected. The first selection callback from
        // each spinner only makes it focusable again, so the initial selection neither overwrites
        // the condition nor sends a price analytics event. Later choices are recorded.
        maxPriceSpinner.setFocusable(false);
        minPriceSpinner.setFocusable(false);

        csaWarrantyLine = (CheckableLinearLayout) v.findViewById(R.id.top_top_csa_warranty_line);
        // Tapping anywhere on the row flips both views; flipping the checkbox fires
        // onCheckedChanged, which stores the new value.
        csaWarrantyLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                csaWarrantyCheckBox.setChecked(!csaWarrantyCheckBox.isChecked());
                csaWarrantyLine.setChecked(!csaWarrantyLine.isChecked());
            }
        });

        // Assigned after the row listener above, which reads this field only when clicked, so the
        // order leaves no null access.
        csaWarrantyCheckBox = (CheckBox) v.findViewById(R.id.top_top_csa_warranty_checkbox);
        csaWarrantyCheckBox.setChecked(filterCondition.isCsAfterWarranty());
        csaWarrantyCheckBox.setOnCheckedChangeListener(this);

        bindConditions();
    }

    // region onXxxx 系

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.top_top_multi_condition, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the form from the current condition, which onActivityResult may have replaced or
        // a search may have reset since the last draw.
        bindConditions();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped with no activity attached, since every branch starts an activity or
        // reads getActivity().
        if (!hasActivity()) {
            return;
        }

        switch (v.getId()) {
            case R.id.top_top_brandshashu_item:
                openMakerPicker(filterCondition);
                break;
            case R.id.top_top_area_item:
                openAreaPicker(NewAreaActivity.class);
                break;
            case R.id.top_top_body_item:
                // Goes through NavigationIntents with the same request code 1 as the other
                // pickers, so its result lands in the same branch of onActivityResult.
                NavigationIntents.openBodyTypeFromFragment(
                        this,
                        null,
                        filterCondition,
                        BodyTypeActivity.FilterCallingMode.TOP, FromPageDto.fromTopComplexSearch(), 1);
                break;
            case R.id.top_top_search_button:
                // The price range is ordered before the condition is handed to the car list. The
                // field is replaced only after that hand-off, so the next visit starts from an
                // empty condition.
                normalizePriceRange();
                saveCondition(filterCondition);
                filterCondition = new FilterConditionDto();

                AnalyticsTracker.getInstance(getActivity().getApplication())
                        .sendConditionCommitButtonTap(FromPageDto.fromTopComplexSearch());

                break;
        }
    }

    /**
     * Swaps the minimum and maximum when they are out of order, moving each display name with its
     * code. Nothing happens if either code is null or empty, or if they are equal. Codes must
     * parse as integers, or Integer.parseInt throws NumberFormatException. Example: min "300" and
     * max "100" become min "100" and max "300".
     */
    private void normalizePriceRange() {
        if (TextUtils.isEmpty(filterCondition.getPriceMin()) || TextUtils.isEmpty(filterCondition.getPriceMax())) {
            return;
        }

        String minPrice = filterCondition.getPriceMin();
        String maxPrice = filterCondition.getPriceMax();
        if (Integer.parseInt(minPrice) > Integer.parseInt(maxPrice)) {
            // Both names are read before any setter runs, since the setters below overwrite them.
            String minPriceName = filterCondition.getPriceMinName();
            String maxPriceName = filterCondition.getPriceMaxName();
            filterCondition.setPriceMin(maxPrice);
            filterCondition.setPriceMinName(maxPriceName);
            filterCondition.setPriceMax(minPrice);
            filterCondition.setPriceMaxName(minPriceName);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Swallows the first callback from an unfocusable spinner (see setupViews) and makes it
        // focusable so the next selection is handled.
        if (!parent.isFocusable()) {
            parent.setFocusable(true);
            return;
        }
        // A null item code unsets both the code and the name of that bound.
        SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
        switch (parent.getId()) {
            case R.id.top_top_min_spinner:

                if (item.code == null) {
                    filterCondition.setPriceMin(null);
                    filterCondition.setPriceMinName(null);
                } else {
                    filterCondition.setPriceMin(item.code);
                    filterCondition.setPriceMinName(item.name);
                }

                // The last argument tells the analytics call which spinner changed: false for the
                // minimum, true for the maximum.
                if (hasActivity()) {
                    AnalyticsTracker.getInstance(getActivity().getApplication())
                            .sendPriceSelectInfo(FromPageDto.fromTopComplexSearch(), false);
                }

                break;

            case R.id.top_top_max_spinner:
                if (item.code == null) {
                    filterCondition.setPriceMax(null);
                    filterCondition.setPriceMaxName(null);
                } else {
                    filterCondition.setPriceMax(item.code);
                    filterCondition.setPriceMaxName(item.name);
                }

                if (hasActivity()) {
                    AnalyticsTracker.getInstance(getActivity().getApplication())
                            .sendPriceSelectInfo(FromPageDto.fromTopComplexSearch(), true);
                }

                break;
        }
    }

    /**
     * The condition keeps its last prices when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Registered only on the warranty checkbox, so buttonView is not checked. It fires for direct
     * taps, row taps and setChecked calls that change the state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        filterCondition.setCsAfterWarranty(isChecked);
    }

    /**
     * Request code 1 is shared by the maker, area and body type pickers. An OK result from any of
     * them replaces the whole condition with the one returned under "criteria", while other
     * results keep the current one. This runs before onResume, which then redraws the form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            filterCondition = data.getParcelableExtra("criteria");
        }
    }
    // endregion

    private void saveCondition(FilterConditionDto conditionDto) {
        // The register time is cleared before the condition goes to the car list; a null condition
        // skips this but still opens the list.
        if (conditionDto != null) {
            conditionDto.setRegisterTime(null);
        }
        if (hasActivity()) {
            NavigationIntents.openCarList(getActivity(), conditionDto);
        }
    }

    /**
     * Takes the picker class from the caller and sends it the current condition and the
     * complex-search source page. The result comes back through onActivityResult with request code
     * 1.
     */
    private void openAreaPicker(Class<?> activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        intent.putExtra("criteria", filterCondition);
        intent.putExtra(FromPageDto.class.getCanonicalName(), FromPageDto.fromTopComplexSearch());
        startActivityForResult(intent, 1);
    }

    /**
     * Same hand-off as openAreaPicker, fixed to MakerActivity and using the condition passed in.
     */
    private void openMakerPicker(FilterConditionDto condition) {
        Intent intent = new Intent(getActivity(), MakerActivity.class);
        intent.putExtra(FromPageDto.class.getCanonicalName(), FromPageDto.fromTopComplexSearch());
        intent.putExtra("criteria", condition);
        startActivityForResult(intent, 1);
    }

    //------------ クラス ------------

    /**
     * メーカー等の項目表示用の内部クラス
     * ViewHolderパターンを流用
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        /** 全体 */
        final LinearLayout itemLayout;
        /** 値 */
        final TextView valueTextView;

        /**
         * コンストラクタ
         * @param itemView 全体のView
         * @param itemId リソースID
         * @param titleId タイトルリソースID
         */
        ItemHolder(View itemView, int itemId, int titleId) {
            // itemView is the fragment's root, not a list row. itemId picks one row inside it,
            // whose label is filled from titleId and whose value view is left for bindConditions.
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(itemId);
            TextView text = (TextView) itemLayout.findViewById(R.id.top_top_item_label_text_view);
            text.setText(titleId);
            valueTextView = (TextView) itemLayout.findViewById(R.id.top_top_item_value_text_view);
        }
    }
}
