package net.obleza.cssroid.activity.condition;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.MakerConditionDto;
import net.obleza.cssroid.dto.SpinnerItem;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.ui.CheckableTableLayout;
import net.obleza.cssroid.ui.PriceBarChartView;
import net.obleza.cssroid.ui.RangeSeekbar;
import net.obleza.cssroid.ui.VerticalScrollView;
import net.obleza.cssroid.util.SpinnerUtils;

/**
 * Binds the condition filter screen's views to a FilterConditionDto. The apply methods each write
 * one field, using null to mean that field is unconstrained.
 */
class FilterConditionBinder {

    private ImageView makerClose3;
    private CheckableTableLayout conditionTable01;
    private ImageView makerClose4;
    private ImageView makerClose5;
    private CheckableTableLayout conditionTable22;
    private ImageView makerClose6;
    private ImageView makerClose7;
    private ImageView makerClose8;
    private ImageView makerClose9;
    private Button commitButton;
    private TextView priceMinText;
    private TextView oddMinText;
    private CheckableTableLayout conditionTable30;
    private TextView yearMinText;
    private CheckBox mainCheckBox;
    private TextView priceMaxText;
    private LinearLayout freewordLayout;
    private TextView oddMaxText;
    private CheckableTableLayout conditionTable32;
    private AutoCompleteTextView freewordEditText;
    private TextView yearMaxText;
    private CheckableTableLayout conditionTable38;
    private CheckableTableLayout conditionTable40;
    private VerticalScrollView scrollView;
    private View footerView;
    private CheckableTableLayout conditionTable42;
    private CheckableTableLayout conditionTable44;
    private View dividerView;
    private CheckableTableLayout cameraRow;
    private CheckableTableLayout conditionTable52;
    private RangeSeekbar priceRangeSeekbar;
    private CheckableTableLayout conditionTable53;
    private VerticalScrollView.KeyboardListener scrollListener;
    private RangeSeekbar runDistanceSeekbar;
    private CheckableTableLayout conditionTable55;
    private CheckableTableLayout conditionTable57;
    private RangeSeekbar yearSeekbar;
    private CheckableTableLayout conditionTable75;
    private CheckableTableLayout equipmentTable;
    private PriceBarChartView priceBarChart;
    private CheckableTableLayout conditionTable82;
    private CheckableTableLayout conditionTable85;
    private PriceBarChartView runDistanceBarChart;
    private CheckableTableLayout conditionTable58;
    private CheckableTableLayout conditionTable59;
    private PriceBarChartView yearBarChart;
    private CheckableTableLayout activeHeadrestTable;
    private CheckableTableLayout benchSeatTable;
    private CheckableTableLayout conditionTable66;
    private CheckableTableLayout conditionTable65;
    private CheckableTableLayout conditionTable61;
    private CheckableTableLayout conditionTable60;
    private CheckableTableLayout ccAssemblyBedAutoTable;
    private CheckableTableLayout ccTwoStageBedTable;
    private CheckableTableLayout ccBunkBedTable;
    private CheckableTableLayout backMonitorTable;
    private CheckableTableLayout allPaintTable;
    private View priceSection;
    private CheckableTableLayout conditionTable111;
    private CheckableTableLayout ccHillStartAidTable;
    private View loanSection;
    private CheckableTableLayout acceleratorPreStepTable;
    private CheckableTableLayout conditionTable70;
    private View dealerSection;
    private CheckableTableLayout ccTvTable;
    private CheckableTableLayout conditionTable71;
    private CheckableTableLayout ccSlideOutTable;
    private LinearLayout equipRow;
    private CheckableTableLayout ccScreenDoorTable;
    private CheckableTableLayout ccTentConnectTable;
    private CheckableTableLayout ccSideAwningTable;
    private LinearLayout municipalityLayout;
    private CheckableTableLayout ccTableTable;
    private CheckableTableLayout conditionTable46;
    private CheckableTableLayout ccRoofVentTable;
    private CheckableTableLayout ccPopupRoofTable;
    private CheckableTableLayout ccVentilatorTable;
    private CheckBox extraCheckBox;
    private CheckableTableLayout conditionTable72;
    private CheckableTableLayout conditionTable69;
    private CheckableTableLayout absTable;
    private CheckableTableLayout adaptiveCruiseControlTable;
    private CheckableTableLayout adaptiveHeadlightTable;
    private RelativeLayout bottomPanel;
    private RelativeLayout makerRow;
    private RelativeLayout makerRow4;
    private RelativeLayout makerRow7;
    private RelativeLayout makerRow8;
    private CheckableTableLayout automaticHighBeamTable;
    private ButtonGroup missionGroup;
    private RelativeLayout cameraRow2;
    private CheckableTableLayout blindSpotMonitorTable;
    private ButtonGroup handleGroup;
    private RelativeLayout makerRow5;
    private ButtonGroup driveSystemSelector;
    private RelativeLayout makerRow6;
    private CheckableTableLayout airSuspensionTable;
    private ImageView basicIndicator;
    private ImageView infoIcon;
    private CheckableTableLayout conditionTable120;
    private ImageView loanIndicator;
    private CheckableTableLayout conditionTable126;

    private final List<String> priceKeys = new ArrayList<>();
    private final List<String> runDistanceValues = new ArrayList<>();
    private final List<String> yearValues = new ArrayList<>();

    private final ViewGroup root;
    private final Context context;

    void applyVtLoadingCapacity(FilterConditionDto condition, SpinnerItem item) {
        // An empty or null spinner code comes from the header item ("nothing"). It is stored as
        // null, meaning no constraint on this field. The other single-spinner apply methods follow
        // the same rule.
        if (TextUtils.isEmpty(item.code)) {
            condition.setVtLoadingCapacity(null);
        } else {
            condition.setVtLoadingCapacity(item.code);
        }
    }

    void bindFilterRow(
            CheckableTableLayout.CheckableTableChangedListener listener,
            CompoundButton.OnCheckedChangeListener checkedWatcher,
            View.OnClickListener checkListener,
            RangeSeekbar.OnRangeSeekbarChangeListener seekbarListener,
            View.OnFocusChangeListener focusChangeListener,
            TextView.OnEditorActionListener editorActionListener) {
        // Listeners are attached here, separately from bindAll, so the values written during
        // binding are set before these handlers are in place.
        bindListeners(listener, checkedWatcher, checkListener, seekbarListener);
        bindTableListeners(listener, seekbarListener);
        bindTableClickListeners(listener, checkListener);
        setTableChangedListeners(listener);
        setPlanListeners(listener, checkedWatcher);
        setDealerListener(listener);
        setFreewordListeners(focusChangeListener, editorActionListener);
        setButtonListeners(checkListener);
        View scrollRoot = root.findViewById(R.id.condition_filter_root);
        // The padding is read once, before the listener is installed, so every inset callback
        // starts from the same layout value. Reading it inside the callback could return a value
        // that already includes an earlier inset.
        int bottomPadding = scrollRoot.getPaddingBottom();
        // Re-applies the layout's original bottom padding whenever window insets change
        ViewCompat.setOnApplyWindowInsetsListener(scrollRoot, (v, insets) -> applyBottomInset(bottomPadding, v, insets));
    }

    void onCommercialToggled(boolean visible, FilterConditionDto condition, Activity activity) {
        setVanTruckVisible(visible);
        // Hiding the section also clears its values from the condition through clearVanTruck.
        // Showing it again leaves existing values untouched.
        if (!visible) {
            clearVanTruck(condition, activity);
        }
    }

    void applyVtPowerGate(FilterConditionDto condition, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            condition.setVtPowerGate(null);
        } else {
            condition.setVtPowerGate(item.code);
        }
    }

    void onWelfareToggled(boolean visible, FilterConditionDto condition, Activity activity) {
        setWelfareVehicleVisible(visible);
        // As with the van/truck section, only hiding clears values, here through
        // clearWelfareVehicle.
        if (!visible) {
            clearWelfareVehicle(condition, activity);
        }
    }

    void applyVtSharyoTotalWeight(FilterConditionDto condition, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            condition.setVtSharyoTotalWeight(null);
        } else {
            condition.setVtSharyoTotalWeight(item.code);
        }
    }

    void applyWarranty(FilterConditionDto condition, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            condition.setWarranty(null);
        } else {
            condition.setWarranty(item.code);
        }
    }

    void applyWvCategory(FilterConditionDto condition, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            condition.setWvCategory(null);
        } else {
            condition.setWvCategory(item.code);
        }
    }

    void applyWvStretcher(FilterConditionDto condition, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            condition.setWvStretcher(null);
        } else {
            condition.setWvStretcher(item.code);
        }
    }

    /**
     * Views must be found and bound before applyAllFilters writes condition values into them. The
     * shop-specific hiding happens before values are applied.
     */
    void bindAll(FilterConditionDto condition) {
        findTopViews(condition);
        bindViews();
        bindOptionViews();
        bindFilterViews(condition);
        findCarTypeAndColorViews();
        bindMakerShopView();
        bindFooterViews();
        bindFreewordViews();
        // A non-empty shop code limits the screen to one dealer, so the footer is restyled and the
        // area and loan sections are hidden. A null or empty code leaves the layout unchanged.
        if (!TextUtils.isEmpty(condition.getShopCd())) {
            styleFooter();
            hideAreaTop();
            hideLoanSection();
        }
        applyAllFilters(condition);
        // The multi-photo flag is always cleared after binding, whatever the incoming condition
        // held. It runs after applyAllFilters, so nothing in that pass sees the cleared value.
        condition.setMultiPhoto(false);
    }

    void applyWvWheelchair(FilterConditionDto condition, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            condition.setWvWheelchair(null);
        } else {
            condition.setWvWheelchair(item.code);
        }
    }

    void updateVehicleTypeVisibility(FilterConditionDto condition) {
        // Section visibility follows the condition's vehicle-type flags only while isLoaded() is
        // false. After that, the toggle handlers control it.
        if (!isLoaded()) {
            setCampingCarVisible(condition.isCampingCar());
            setVanTruckVisible(condition.isCommercial());
            setWelfareVehicleVisible(condition.isWelfare());
        }
    }

    void applyYearMax(FilterConditionDto condition, SpinnerItem item) {
        // The "no max" header item has an empty code, so choosing it removes the year upper bound
        // instead of storing "".
        if (TextUtils.isEmpty(item.code)) {
            condition.setYearMax(null);
        } else {
            condition.setYearMax(item.code);
        }
    }

    void setupSpinners(Activity activity, FilterConditionDto condition) {
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_loan_monthly_payment_min_spinner, R.string.no_min, R.array.loan_monthly_payment, condition.getLoanMonthlyAmountMin(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_loan_monthly_payment_max_spinner, R.string.no_max, R.array.loan_monthly_payment, condition.getLoanMonthlyAmountMax(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_loan_down_payment_spinner, R.string.no_max, R.array.loan_down_payment, condition.getLoanDeposit(), false, "");
        // Year spinners take their options from SpinnerUtils.getYearOptions rather than an array
        // resource. Min and max share the same list, so their codes are comparable.
        SpinnerUtils.createSpinnerWithHeader(activity, R.id.condition_filter_year_type_min_spinner, R.string.no_min, SpinnerUtils.getYearOptions(), condition.getYearMin(), false);
        SpinnerUtils.createSpinnerWithHeader(activity, R.id.condition_filter_year_type_max_spinner, R.string.no_max, SpinnerUtils.getYearOptions(), condition.getYearMax(), false);
        // Paired min/max spinners share one array, here odd and below haiki, so both ends select
        // from the same set of codes.
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_run_distance_min_spinner, R.string.no_min, R.array.odd, condition.getOddMin(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_run_distance_max_spinner, R.string.no_max, R.array.odd, condition.getOddMax(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_status_shaken_spinner, R.string.nothing, R.array.shaken, condition.getSyaken(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_haiki_min_spinner, R.string.no_min, R.array.haiki, condition.getDisplacementMin(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_haiki_max_spinner, R.string.no_max, R.array.haiki, condition.getDisplacementMax(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_engine_type_spinner, R.string.nothing, R.array.engine, condition.getEngine(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_ride_person_spinner, R.string.nothing, R.array.person, condition.getRidePerson(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_door_spinner, R.string.nothing, R.array.door, condition.getDoor(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_slide_door_spinner, R.string.nothing, R.array.slide_door, condition.getSlideDoor(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_base_spinner, R.string.nothing, R.array.cc_base, condition.getCcBase(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_body_spinner, R.string.nothing, R.array.cc_body, condition.getCcBody(), false, "");
        // The camping, van/truck and welfare category spinners all use vehicle_category, so their
        // codes come from a single list.
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_category_spinner, R.string.nothing, R.array.vehicle_category, condition.getCcCategory(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_num_sleep_spinner, R.string.nothing, R.array.cc_num_sleep, condition.getCcNumSleep(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_ac_socket_spinner, R.string.nothing, R.array.cc_ac_socket, condition.getCcAcSocket(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_dc_socket_spinner, R.string.nothing, R.array.cc_dc_socket, condition.getCcDcSocket(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_sub_battery_spinner, R.string.nothing, R.array.cc_sub_battery, condition.getCcSubBattery(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_body_spinner, R.string.nothing, R.array.vt_body, condition.getVtBody(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_loading_capacity_spinner, R.string.nothing, R.array.vt_loading_capacity, condition.getVtLoadingCapacity(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_sharyo_total_weight_spinner, R.string.nothing, R.array.vt_sharyo_total_weight, condition.getVtSharyoTotalWeight(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_floor_clear_spinner, R.string.nothing, R.array.vt_floor_clear, condition.getVtFloorClear(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_category_spinner, R.string.nothing, R.array.vehicle_category, condition.getVtCategory(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_crane_spinner, R.string.nothing, R.array.vt_crane, condition.getVtCrane(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_power_gate_spinner, R.string.nothing, R.array.vt_power_gate, condition.getVtPowerGate(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_welfare_category_spinner, R.string.nothing, R.array.vehicle_category, condition.getWvCategory(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_welfare_wheelchair_spinner, R.string.nothing, R.array.wv_wheelchair, condition.getWvWheelchair(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_welfare_stretcher_spinner, R.string.nothing, R.array.wv_stretcher, condition.getWvStretcher(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_soubi_cdmd_spinner, R.string.nothing, R.array.audio, condition.getAudio(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_soubi_carnavi_spinner, R.string.nothing, R.array.carnavi, condition.getCarnavi(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_warranty_type_spinner, R.string.nothing, R.array.warranty_type, condition.getWarranty(), false, "");
    }

    void applyYearMin(FilterConditionDto condition, SpinnerItem item) {
        // The "no min" header item maps to null in the same way, removing the year lower bound.
        if (TextUtils.isEmpty(item.code)) {
            condition.setYearMin(null);
        } else {
            condition.setYearMin(item.code);
        }
    }

    void updateCommitButtonText() {
        if (commitButton == null) return;
        // The placeholder string fills the count slot, so the same format resource serves before
        // any result count is known.
        commitButton.setText(context.getString(
            R.string.label_filter_commit_with_count,
                context.getString(R.string.form_to_sign)
        ));
    }

    void setScrollListener(VerticalScrollView.KeyboardListener listener) {
        this.scrollListener = listener;
    }

    boolean isCampingCarChecked() {
        return mainCheckBox.isChecked();
    }

    void applyYearMaxValue(FilterConditionDto condition, Number maxYear) {
        // A thumb at the top of the seekbar means no upper bound, so null is stored instead of a
        // code. Both sides are compared as truncated ints: with a maximum of 10, a reported 9.7
        // becomes 9 and stores a code, while 10.0 stores null.
        if (maxYear.intValue() == yearSeekbar.getMaxValue().intValue()) {
            condition.setYearMax(null);
        } else {
            condition.setYearMax(getYearMaxCode(maxYear));
        }
    }

    void applyYearMinValue(FilterConditionDto condition, Number minYear) {
        // A thumb at the bottom of the seekbar means no lower bound, so null is stored. The int
        // comparison works the same way as in applyYearMaxValue.
        if (minYear.intValue() == yearSeekbar.getMinValue().intValue()) {
            condition.setYearMin(null);
        } else {
            condition.setYearMin(getYearMinCode(minYear));
        }
    }

    void showYearLabels(Number minYear, Number maxYear) {
        String minLabel = labelForRangeSeekbar(minYear);
        // The min and max year labels use different formatters, labelForRangeSeekbar and
        // labelForSeekbar. Keep this pairing if the labels change.
        String maxLabel = labelForSeekbar(maxYear);
        yearMinText.setText(minLabel);
        yearMaxText.setText(maxLabel);
    }

    void selectHandle(int index) {
        handleGroup.selectById(index);
    }

    void selectDriveSystem(int index) {
        driveSystemSelector.selectById(index);
    }

    void selectMission(int index) {
        missionGroup.selectById(index);
    }

    void applyPriceMax(FilterConditionDto condition, Number maxPrice) {
        // At the slider's top, both the code and its display name are set to null together, so a
        // name is never left without its value. Below the top, the max side uses the formatters
        // that showPriceLabels uses for the max label.
        if (maxPrice.intValue() == getRangeMaxValue()) {
            condition.setPriceMax(null);
            condition.setPriceMaxName(null);
        } else {
            condition.setPriceMax(sliderLabelFirst(maxPrice));
            condition.setPriceMaxName(formatRangeLabel(maxPrice));
        }
    }

    void showResultCount(UsedcarListDto usedcarListDto) {
        // A missing count returns early and leaves the previous button text in place. Locale.JAPAN
        // with %,d groups thousands with commas, so 12345 is shown as "12,345".
        if (commitButton == null || usedcarListDto.getResultsAvailable() == null) return;
        commitButton.setText(context.getString(
                R.string.label_filter_commit_with_count,
                String.format(Locale.JAPAN, "%,d", usedcarListDto.getResultsAvailable())
        ));
    }

    void postScrollToView(View view) {
        if (scrollView == null) return;
        // The scroll is queued on the view's message queue instead of running immediately, so it
        // happens after work already posted, such as a pending layout. It is skipped if the scroll
        // view was never found.
        scrollView.post(() -> scrollToView(view));
    }

    void applyPriceMin(FilterConditionDto condition, Number minPrice) {
        // This mirrors applyPriceMax for the lower end. The min side uses the Alt slider
        // conversion and formatRangeText, matching the min label in showPriceLabels.
        if (minPrice.intValue() == getRangeMinValue()) {
            condition.setPriceMin(null);
            condition.setPriceMinName(null);
        } else {
            condition.setPriceMin(sliderLabelFirstAlt(minPrice));
            condition.setPriceMinName(formatRangeText(minPrice));
        }
    }

    void clearFocusInputs() {
        if (freewordLayout == null) return;
        // Focus moves to the containing layout before the text field is cleared. This way the
        // field is not where focus lands when clearFocus gives it up.
        freewordLayout.requestFocus();
        freewordEditText.clearFocus();
    }

    void resetSeekbars() {
        // The price seekbar and chart are assumed to exist. The run distance and year pairs are
        // reset only when both the seekbar and its chart are present. Each chart is refreshed
        // after its seekbar is reset.
        priceRangeSeekbar.reset();
        priceBarChart.refresh();

        if (runDistanceSeekbar != null && runDistanceBarChart != null) {
            runDistanceSeekbar.reset();
            runDistanceBarChart.refresh();
        }
        if (yearSeekbar != null && yearBarChart != null) {
            yearSeekbar.reset();
            yearBarChart.refresh();
        }
    }

    void showPriceLabels(Number minPrice, Number maxPrice) {
        // These formatters must stay the same as those in applyPriceMin and applyPriceMax, so the
        // labels match the stored names.
        String minLabel = formatRangeText(minPrice);
        String maxLabel = formatRangeLabel(maxPrice);
        priceMinText.setText(minLabel);
        priceMaxText.setText(maxLabel);
    }

    void removeMakerCondition(FilterConditionDto condition, int index) {
        List<MakerConditionDto> list = condition.getMakerConditionDtoList();
        // An index past the end returns without changing the list or the views. The seekbars are
        // disabled only after this check.
        if (index > list.size() - 1) return;

        // The seekbars stay disabled while the maker rows and the shushu section are rebuilt. They
        // are re-enabled only if the removal and the rebuild return normally.
        setSeekbarsEnabled(false);
        list.remove(index);
        showMakerRows(condition);
        updateShushuVisibility(condition);
        setSeekbarsEnabled(true);
    }

    void applyOddMax(FilterConditionDto condition, Number maxOdd) {
        // As with price and year, the end position stores null for no limit. runDistanceSeekbar is
        // used here without the null check that resetSeekbars makes.
        if (maxOdd.intValue() == runDistanceSeekbar.getMaxValue().intValue()) {
            condition.setOddMax(null);
        } else {
            condition.setOddMax(sliderLabelSecond(maxOdd));
        }
    }

    void applyOddMin(FilterConditionDto condition, Number minOdd) {
        if (minOdd.intValue() == runDistanceSeekbar.getMinValue().intValue()) {
            condition.setOddMin(null);
        } else {
            condition.setOddMin(sliderLabelSecondAlt(minOdd));
        }
    }

    void showOddLabels(Number minOdd, Number maxOdd) {
        String minLabel = getMinOddLabel(minOdd);
        String maxLabel = getMaxOddLabel(maxOdd);
        oddMinText.setText(minLabel);
        oddMaxText.setText(maxLabel);
    }

    void applyAudio(FilterConditionDto condition, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            condition.setAudio(null);
        } else {
            condition.setAudio(item.code);
        }
    }

    /**
     * This pushes every part of the condition into the already-bound views. Maker rows are shown
     * before the shushu visibility is updated, the same order removeMakerCondition uses.
     */
    void applyAllFilters(FilterConditionDto condition) {
        updateAreaAndMunicipality(condition);
        showMakerRows(condition);
        updateShushuVisibility(condition);
        bindToggles(condition);
        applyChecksFromDto(condition);
        checkBodyColors(condition);
        bindBodyType(condition);
        bindEquipmentFlags(condition);
        bindSelectors(condition);
        applyConditionToChecks(condition);
        loadPlanAndCoupon(condition);
        loadDealer(condition);
        setFreewordText(condition);
    }
}
