package net.obleza.cssroid.activity.condition;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.PriceBarChartDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.ui.CheckableTableLayout;
import net.obleza.cssroid.ui.ExpandableSection;
import net.obleza.cssroid.ui.PriceBarChartView;
import net.obleza.cssroid.ui.RangeSeekbar;

/**
 * Binds a FilterConditionDto to the filter screen's views and detaches their listeners. Apart from
 * the checks shown, the clear methods dereference their views directly, so those views must be
 * assigned before the methods run.
 */
class FilterConditionBinder {

    /**
     * Its getMaxVerticalValue sets how tall the largest year bar is drawn in buildBarHeights.
     */
    private PriceBarChartView priceBarChart2;
    /**
     * Shows the joined municipality names, or R.string.nothing when none are chosen.
     */
    private TextView municipalityText;

    private CheckableTableLayout conditionTable66;
    private CheckableTableLayout conditionTable69;
    private CheckableTableLayout conditionTable72;
    private CheckableTableLayout conditionTable75;
    private CheckableTableLayout airconTable;
    private CheckableTableLayout conditionTable81;
    private CheckableTableLayout conditionTable84;
    private CheckableTableLayout conditionTable87;
    private CheckableTableLayout conditionTable90;
    private CheckableTableLayout carnaviTable;
    private CheckableTableLayout conditionTable96;
    private CheckableTableLayout ccBodyTable;
    private CheckableTableLayout ccDcSocketTable;
    private CheckableTableLayout conditionTable105;
    private CheckableTableLayout alumWheelTable;
    private CheckableTableLayout conditionTable111;
    private CheckableTableLayout benchSeatTable;
    private CheckableTableLayout conditionTable117;
    private CheckableTableLayout conditionTable120;
    private CheckableTableLayout bodyColorTable;
    private CheckableTableLayout conditionTable126;
    private CheckableTableLayout filterSeatHeater;

    private CheckableTableLayout conditionTable01;
    private CheckableTableLayout conditionTable04;
    private CheckableTableLayout absTable;
    private CheckableTableLayout conditionTable10;
    private CheckableTableLayout conditionTable13;
    private CheckableTableLayout conditionTable16;
    private CheckableTableLayout conditionTable18;
    private CheckableTableLayout conditionTable20;
    private CheckableTableLayout conditionTable22;
    private CheckableTableLayout conditionTable24;
    private CheckableTableLayout conditionTable26;
    private CheckableTableLayout airbagTable;
    private CheckableTableLayout conditionTable30;
    private CheckableTableLayout conditionTable32;
    private CheckableTableLayout backMonitorTable;
    private CheckableTableLayout allAroundCameraTable;
    private CheckableTableLayout conditionTable38;
    private CheckableTableLayout conditionTable40;
    private CheckableTableLayout conditionTable42;
    private CheckableTableLayout conditionTable44;
    private CheckableTableLayout conditionTable46;
    private CheckableTableLayout automaticHighBeamTable;
    private CheckableTableLayout adaptiveHeadlightTable;
    private CheckableTableLayout conditionTable52;
    private CheckableTableLayout airSuspensionTable;
    private CheckableTableLayout conditionTable56;
    private CheckableTableLayout conditionTable58;
    private CheckableTableLayout conditionTable60;
    private CheckableTableLayout allPaintTable;
    private CheckableTableLayout bodyStyleTable;
    private CheckableTableLayout adaptiveCruiseControlTable;
    private CheckableTableLayout accelerPreStepTable;
    private CheckableTableLayout activeHeadrestTable;
    private CheckableTableLayout blindSpotMonitorTable;
    private CheckableTableLayout conditionTable82;
    private CheckableTableLayout conditionTable85;
    private CheckableTableLayout ccBunkBedTable;
    private CheckableTableLayout ccTwoStageBedTable;
    private CheckableTableLayout ccBaseTable;
    private CheckableTableLayout ccAcSocketTable;
    private CheckableTableLayout ccCategoryTable;
    private CheckableTableLayout ccDoorTable;
    private CheckableTableLayout ccAssemblyBedTable;
    private CheckableTableLayout ccAssemblyBedAutoTable;
    private CheckableTableLayout ccSolarPanelTable;
    private CheckableTableLayout ccDriveChargeTable;
    private CheckableTableLayout ccInverterTable;
    private CheckableTableLayout ccExtPowerSupplyTable;
    private CheckableTableLayout ccGeneratorTable;
    private CheckableTableLayout ccSinkTable;
    private CheckableTableLayout ccStoveTable;

    private CheckableTableLayout areaTable;
    private CheckableTableLayout ccFridge3wayTable;
    private CheckableTableLayout ccFridgeCompTable;
    private CheckableTableLayout ccShowerTable;
    private CheckableTableLayout ccWcTable;
    private CheckableTableLayout ccWaterHeaterTable;
    private CheckableTableLayout ccWaterTankTable;
    private CheckableTableLayout cameraTable;
    private CheckableTableLayout audioTable;
    private CheckableTableLayout ccWindowAirconTable;
    private CheckableTableLayout ccFfHeaterTable;
    private CheckableTableLayout ccVentilatorTable;
    private CheckableTableLayout ccRoofVentTable;
    private CheckableTableLayout ccTentConnectTable;
    private CheckableTableLayout ccSideAwningTable;
    private CheckableTableLayout ccPopupRoofTable;
    private CheckableTableLayout ccSlideOutTable;
    private CheckableTableLayout ccScreenDoorTable;
    private CheckableTableLayout ccTvTable;
    private CheckableTableLayout ccTableTable;
    private CheckableTableLayout ccHitchMemTable;
    private CheckableTableLayout ccHillStartAidTable;
    private CheckableTableLayout ccClutchLessTable;

    private CheckableTableLayout conditionTable53;
    private CheckableTableLayout conditionTable55;
    private CheckableTableLayout conditionTable57;
    private CheckableTableLayout conditionTable59;
    private CheckableTableLayout conditionTable61;
    private CheckableTableLayout conditionTable63;
    private CheckableTableLayout conditionTable65;
    private CheckableTableLayout colorTable;
    private CheckableTableLayout conditionTable71;
    private CheckableTableLayout conditionTable74;
    private CheckableTableLayout conditionTable77;
    private CheckableTableLayout conditionTable80;
    private CheckableTableLayout conditionTable83;
    private CheckableTableLayout conditionTable86;
    private CheckableTableLayout conditionTable89;
    private CheckableTableLayout conditionTable92;
    private CheckableTableLayout conditionTable95;
    private CheckableTableLayout conditionTable98;
    private CheckableTableLayout conditionTable101;
    private CheckableTableLayout conditionTable104;
    private CheckableTableLayout conditionTable107;
    private CheckableTableLayout conditionTable110;
    private CheckableTableLayout conditionTable113;
    private CheckableTableLayout conditionTable116;
    private CheckableTableLayout conditionTable119;
    private CheckableTableLayout conditionTable122;
    private CheckableTableLayout conditionTable125;

    private CheckableTableLayout filterWelfareHandrail;
    private CheckableTableLayout filterWelfareLeftAccelerator;

    private CheckableTableLayout conditionTable127;
    private CheckableTableLayout conditionTable128;
    private CheckableTableLayout conditionTable129;
    private CheckableTableLayout conditionTable130;
    private CheckableTableLayout conditionTable131;
    private CheckableTableLayout conditionTable132;

    /**
     * テーブルのリスナ解除.
     */
    private void clearTableListeners2() {

        // Every table field here is dereferenced without a null check, so all of them must be
        // assigned before this runs. Passing null removes the change listener.
        conditionTable66.setCheckableTableChangedListener(null);
        conditionTable69.setCheckableTableChangedListener(null);
        conditionTable72.setCheckableTableChangedListener(null);
        conditionTable75.setCheckableTableChangedListener(null);
        airconTable.setCheckableTableChangedListener(null);
        conditionTable81.setCheckableTableChangedListener(null);
        conditionTable84.setCheckableTableChangedListener(null);
        conditionTable87.setCheckableTableChangedListener(null);
        conditionTable90.setCheckableTableChangedListener(null);
        carnaviTable.setCheckableTableChangedListener(null);
        conditionTable96.setCheckableTableChangedListener(null);
        ccBodyTable.setCheckableTableChangedListener(null);
        ccDcSocketTable.setCheckableTableChangedListener(null);
        conditionTable105.setCheckableTableChangedListener(null);
        alumWheelTable.setCheckableTableChangedListener(null);
        conditionTable111.setCheckableTableChangedListener(null);
        benchSeatTable.setCheckableTableChangedListener(null);
        conditionTable117.setCheckableTableChangedListener(null);
        conditionTable120.setCheckableTableChangedListener(null);
        bodyColorTable.setCheckableTableChangedListener(null);
        conditionTable126.setCheckableTableChangedListener(null);
        filterSeatHeater.setCheckableTableChangedListener(null);

        conditionTable01.setCheckableTableChangedListener(null);
        conditionTable04.setCheckableTableChangedListener(null);
        absTable.setCheckableTableChangedListener(null);
        conditionTable10.setCheckableTableChangedListener(null);
        conditionTable13.setCheckableTableChangedListener(null);
        conditionTable16.setCheckableTableChangedListener(null);
        conditionTable18.setCheckableTableChangedListener(null);
        conditionTable20.setCheckableTableChangedListener(null);
        conditionTable22.setCheckableTableChangedListener(null);
        conditionTable24.setCheckableTableChangedListener(null);
        conditionTable26.setCheckableTableChangedListener(null);
        airbagTable.setCheckableTableChangedListener(null);
        conditionTable30.setCheckableTableChangedListener(null);
        conditionTable32.setCheckableTableChangedListener(null);
        backMonitorTable.setCheckableTableChangedListener(null);
        allAroundCameraTable.setCheckableTableChangedListener(null);
        conditionTable38.setCheckableTableChangedListener(null);
        conditionTable40.setCheckableTableChangedListener(null);
        conditionTable42.setCheckableTableChangedListener(null);
        conditionTable44.setCheckableTableChangedListener(null);
        conditionTable46.setCheckableTableChangedListener(null);
        automaticHighBeamTable.setCheckableTableChangedListener(null);
        adaptiveHeadlightTable.setCheckableTableChangedListener(null);
        conditionTable52.setCheckableTableChangedListener(null);
        airSuspensionTable.setCheckableTableChangedListener(null);
        conditionTable56.setCheckableTableChangedListener(null);
        conditionTable58.setCheckableTableChangedListener(null);
        conditionTable60.setCheckableTableChangedListener(null);
        allPaintTable.setCheckableTableChangedListener(null);
        bodyStyleTable.setCheckableTableChangedListener(null);
        adaptiveCruiseControlTable.setCheckableTableChangedListener(null);
        accelerPreStepTable.setCheckableTableChangedListener(null);
        activeHeadrestTable.setCheckableTableChangedListener(null);
        blindSpotMonitorTable.setCheckableTableChangedListener(null);
        conditionTable82.setCheckableTableChangedListener(null);
        conditionTable85.setCheckableTableChangedListener(null);
        ccBunkBedTable.setCheckableTableChangedListener(null);
        ccTwoStageBedTable.setCheckableTableChangedListener(null);
        ccBaseTable.setCheckableTableChangedListener(null);
        ccAcSocketTable.setCheckableTableChangedListener(null);
        ccCategoryTable.setCheckableTableChangedListener(null);
        ccDoorTable.setCheckableTableChangedListener(null);
        ccAssemblyBedTable.setCheckableTableChangedListener(null);
        ccAssemblyBedAutoTable.setCheckableTableChangedListener(null);
        ccSolarPanelTable.setCheckableTableChangedListener(null);
        ccDriveChargeTable.setCheckableTableChangedListener(null);
        ccInverterTable.setCheckableTableChangedListener(null);
        ccExtPowerSupplyTable.setCheckableTableChangedListener(null);
        ccGeneratorTable.setCheckableTableChangedListener(null);
        ccSinkTable.setCheckableTableChangedListener(null);
        ccStoveTable.setCheckableTableChangedListener(null);

        areaTable.setCheckableTableChangedListener(null);
        ccFridge3wayTable.setCheckableTableChangedListener(null);
        ccFridgeCompTable.setCheckableTableChangedListener(null);
        ccShowerTable.setCheckableTableChangedListener(null);
        ccWcTable.setCheckableTableChangedListener(null);
        ccWaterHeaterTable.setCheckableTableChangedListener(null);
        ccWaterTankTable.setCheckableTableChangedListener(null);
        cameraTable.setCheckableTableChangedListener(null);
        audioTable.setCheckableTableChangedListener(null);
        ccWindowAirconTable.setCheckableTableChangedListener(null);
        ccFfHeaterTable.setCheckableTableChangedListener(null);
        ccVentilatorTable.setCheckableTableChangedListener(null);
        ccRoofVentTable.setCheckableTableChangedListener(null);
        ccTentConnectTable.setCheckableTableChangedListener(null);
        ccSideAwningTable.setCheckableTableChangedListener(null);
        ccPopupRoofTable.setCheckableTableChangedListener(null);
        ccSlideOutTable.setCheckableTableChangedListener(null);
        ccScreenDoorTable.setCheckableTableChangedListener(null);
        ccTvTable.setCheckableTableChangedListener(null);
        ccTableTable.setCheckableTableChangedListener(null);
        ccHitchMemTable.setCheckableTableChangedListener(null);
        ccHillStartAidTable.setCheckableTableChangedListener(null);
        ccClutchLessTable.setCheckableTableChangedListener(null);

        conditionTable53.setCheckableTableChangedListener(null);
        conditionTable55.setCheckableTableChangedListener(null);
        conditionTable57.setCheckableTableChangedListener(null);
        conditionTable59.setCheckableTableChangedListener(null);
        conditionTable61.setCheckableTableChangedListener(null);
        conditionTable63.setCheckableTableChangedListener(null);
        conditionTable65.setCheckableTableChangedListener(null);
        colorTable.setCheckableTableChangedListener(null);
        conditionTable71.setCheckableTableChangedListener(null);
        conditionTable74.setCheckableTableChangedListener(null);
        conditionTable77.setCheckableTableChangedListener(null);
        conditionTable80.setCheckableTableChangedListener(null);
        conditionTable83.setCheckableTableChangedListener(null);
        conditionTable86.setCheckableTableChangedListener(null);
        conditionTable89.setCheckableTableChangedListener(null);
        conditionTable92.setCheckableTableChangedListener(null);
        conditionTable95.setCheckableTableChangedListener(null);
        conditionTable98.setCheckableTableChangedListener(null);
        conditionTable101.setCheckableTableChangedListener(null);
        conditionTable104.setCheckableTableChangedListener(null);
        conditionTable107.setCheckableTableChangedListener(null);
        conditionTable110.setCheckableTableChangedListener(null);
        conditionTable113.setCheckableTableChangedListener(null);
        conditionTable116.setCheckableTableChangedListener(null);
        conditionTable119.setCheckableTableChangedListener(null);
        conditionTable122.setCheckableTableChangedListener(null);
        conditionTable125.setCheckableTableChangedListener(null);

        filterWelfareHandrail.setCheckableTableChangedListener(null);
        filterWelfareLeftAccelerator.setCheckableTableChangedListener(null);

        conditionTable127.setCheckableTableChangedListener(null);
        conditionTable128.setCheckableTableChangedListener(null);
        conditionTable129.setCheckableTableChangedListener(null);
        conditionTable130.setCheckableTableChangedListener(null);
        conditionTable131.setCheckableTableChangedListener(null);
        conditionTable132.setCheckableTableChangedListener(null);
    }

    /**
     * Returns one height per entry of yearLabels2, in that order, scaled so the year with the
     * largest count reaches priceBarChart2's maximum vertical value. When the data has no year
     * chart the list is empty, not a list of zeros.
     */
    private List<Integer> buildBarHeights(final UsedcarListDto usedcarListDto) {

        Map<String, Integer> yearCountMap = new HashMap<>();
        List<Integer> heightPixels = new ArrayList<>();
        int barMax = 0;

        // Mapで年式と件数を保持
        if (usedcarListDto.getNenshikiGraphBarChart() != null) {
            for (PriceBarChartDto bar : usedcarListDto.getNenshikiGraphBarChart().getBarChartDtoList()) {
                // Counts arrive as strings, so a null or non-numeric count throws
                // NumberFormatException and aborts the whole build.
                int count = Integer.parseInt(bar.getCount());
                // The maximum is taken over every bar, including years missing from yearLabels2,
                // so such a bar still sets the scale.
                barMax = Math.max(barMax, count);
                // If two bars share a year value, the later count replaces the earlier one in the
                // map, while barMax keeps the larger of the two.
                yearCountMap.put(bar.getValue(), count);
            }

            // 年式からMapの件数を取り出して縦棒の高さを計算
            for (String year : yearLabels2) {
                Integer count = yearCountMap.get(year);
                if (count != null) {
                    // This is the count per vertical unit. For example, barMax 120 with a maximum
                    // vertical value of 60 gives 2.0, so a count of 5 becomes ceil(2.5) = 3 and
                    // the count of 120 becomes exactly 60. Rounding up keeps every positive count
                    // at least one unit tall. When all counts are zero, unitVolume is 0.0, and 0 /
                    // 0.0 is NaN, which the int cast turns into 0.
                    double unitVolume = (double) barMax / priceBarChart2.getMaxVerticalValue();

                    // 切り上げ
                    heightPixels.add((int) Math.ceil(count / unitVolume));
                } else {
                    // A year with no bar still adds an entry, so each height keeps the same index
                    // as its label.
                    heightPixels.add(0);
                }
            }
        }

        // Callers get an empty list when getNenshikiGraphBarChart is null.
        return heightPixels;
    }

    /**
     * ボタンのリスナ解除.
     */
    private void clearButtonListeners() {
        // Only the click listeners are removed. Both buttons must already be assigned.
        commitButton.setOnClickListener(null);
        clearButton.setOnClickListener(null);
    }

    private void bindSelectors(final FilterConditionDto condition) {
        // Each selector is set from the matching value in condition. The three calls do not depend
        // on each other's order.
        missionGroup.selectByValue(condition.getMission());
        handleGroup.selectByValue(condition.getHandle());
        driveSystemSelector.selectByValue(condition.getDriveSystem());
    }

    private void resetSelector(final ExpandableSection section) {
        // A null section is skipped, so this may be called for a section that was never created.
        if (section != null) {
            section.release();
        }
    }

    /**
     * 検索ボタンに関わる部品のリスナ解除.
     */
    private void clearSearchListeners() {
        // The three listeners on the free-word field are removed together. Any other listener on
        // the field stays attached.
        freewordEditText.setOnLongClickListener(null);
        freewordEditText.setOnFocusChangeListener(null);
        freewordEditText.setOnEditorActionListener(null);
    }

    /**
     * テーブル.
     */
    private void clearSingleTableListener() {
        // Only the maker/shop table is handled here. It is not among the tables cleared in
        // clearTableListeners2.
        makerShopTable.setCheckableTableChangedListener(null);
    }

    /**
     * スピナー.
     */
    private void clearSpinnerListeners() {
        // Each spinner is looked up in root by id, so every id must exist in root's view
        // hierarchy. findViewById returns null for a missing id, and the following call would then
        // throw.
        Spinner loanMonthlyPaymentMinSpinner = (Spinner) root.findViewById(R.id.condition_filter_loan_monthly_payment_min_spinner);
        loanMonthlyPaymentMinSpinner.setOnItemSelectedListener(null);
        Spinner loanMonthlyPaymentMaxSpinner = (Spinner) root.findViewById(R.id.condition_filter_loan_monthly_payment_max_spinner);
        loanMonthlyPaymentMaxSpinner.setOnItemSelectedListener(null);
        Spinner loanDownPaymentSpinner = (Spinner) root.findViewById(R.id.condition_filter_loan_down_payment_spinner);
        loanDownPaymentSpinner.setOnItemSelectedListener(null);
        Spinner yearTypeMinSpinner = (Spinner) root.findViewById(R.id.condition_filter_year_type_min_spinner);
        yearTypeMinSpinner.setOnItemSelectedListener(null);
        Spinner yearTypeMaxSpinner = (Spinner) root.findViewById(R.id.condition_filter_year_type_max_spinner);
        yearTypeMaxSpinner.setOnItemSelectedListener(null);
        Spinner runDistanceMinSpinner = (Spinner) root.findViewById(R.id.condition_filter_run_distance_min_spinner);
        runDistanceMinSpinner.setOnItemSelectedListener(null);
        Spinner runDistanceMaxSpinner = (Spinner) root.findViewById(R.id.condition_filter_run_distance_max_spinner);
        runDistanceMaxSpinner.setOnItemSelectedListener(null);
        Spinner doorSpinner = (Spinner) root.findViewById(R.id.condition_filter_door_spinner);
        doorSpinner.setOnItemSelectedListener(null);
        Spinner slideDoorSpinner = (Spinner) root.findViewById(R.id.condition_filter_slide_door_spinner);
        slideDoorSpinner.setOnItemSelectedListener(null);
        Spinner ridePersonSpinner = (Spinner) root.findViewById(R.id.condition_filter_ride_person_spinner);
        ridePersonSpinner.setOnItemSelectedListener(null);
        Spinner engineTypeSpinner = (Spinner) root.findViewById(R.id.condition_filter_engine_type_spinner);
        engineTypeSpinner.setOnItemSelectedListener(null);
        Spinner haikiMinSpinner = (Spinner) root.findViewById(R.id.condition_filter_haiki_min_spinner);
        haikiMinSpinner.setOnItemSelectedListener(null);
        Spinner haikiMaxSpinner = (Spinner) root.findViewById(R.id.condition_filter_haiki_max_spinner);
        haikiMaxSpinner.setOnItemSelectedListener(null);
        Spinner statusShakenSpinner = (Spinner) root.findViewById(R.id.condition_filter_status_shaken_spinner);
        statusShakenSpinner.setOnItemSelectedListener(null);
        Spinner soubiCdmdSpinner = (Spinner) root.findViewById(R.id.condition_filter_soubi_cdmd_spinner);
        soubiCdmdSpinner.setOnItemSelectedListener(null);
        Spinner soubiCarnaviSpinner = (Spinner) root.findViewById(R.id.condition_filter_soubi_carnavi_spinner);
        soubiCarnaviSpinner.setOnItemSelectedListener(null);
        Spinner warrantyTypeSpinner = (Spinner) root.findViewById(R.id.condition_filter_warranty_type_spinner);
        warrantyTypeSpinner.setOnItemSelectedListener(null);

        Spinner campBaseSpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_base_spinner);
        campBaseSpinner.setOnItemSelectedListener(null);
        Spinner campBodySpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_body_spinner);
        campBodySpinner.setOnItemSelectedListener(null);
        Spinner campCategorySpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_category_spinner);
        campCategorySpinner.setOnItemSelectedListener(null);
        Spinner campNumSleepSpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_num_sleep_spinner);
        campNumSleepSpinner.setOnItemSelectedListener(null);
        Spinner campAcSocketSpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_ac_socket_spinner);
        campAcSocketSpinner.setOnItemSelectedListener(null);
        Spinner campDcSocketSpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_dc_socket_spinner);
        campDcSocketSpinner.setOnItemSelectedListener(null);
        Spinner campSubBatterySpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_sub_battery_spinner);
        campSubBatterySpinner.setOnItemSelectedListener(null);

        Spinner vanTruckBodySpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_body_spinner);
        vanTruckBodySpinner.setOnItemSelectedListener(null);
        Spinner vanTruckLoadingCapacitySpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_loading_capacity_spinner);
        vanTruckLoadingCapacitySpinner.setOnItemSelectedListener(null);
        Spinner vanTruckSharyoTotalWeightSpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_sharyo_total_weight_spinner);
        vanTruckSharyoTotalWeightSpinner.setOnItemSelectedListener(null);
        Spinner vanTruckFloorClearSpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_floor_clear_spinner);
        vanTruckFloorClearSpinner.setOnItemSelectedListener(null);
        Spinner vanTruckCategorySpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_category_spinner);
        vanTruckCategorySpinner.setOnItemSelectedListener(null);
        Spinner vanTruckCraneSpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_crane_spinner);
        vanTruckCraneSpinner.setOnItemSelectedListener(null);
        Spinner vanTruckPowerGateSpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_power_gate_spinner);
        vanTruckPowerGateSpinner.setOnItemSelectedListener(null);

        Spinner welfareCategorySpinner = (Spinner) root.findViewById(R.id.condition_filter_welfare_category_spinner);
        welfareCategorySpinner.setOnItemSelectedListener(null);
        Spinner welfareWheelchairSpinner = (Spinner) root.findViewById(R.id.condition_filter_welfare_wheelchair_spinner);
        welfareWheelchairSpinner.setOnItemSelectedListener(null);
        Spinner welfareStretcherSpinner = (Spinner) root.findViewById(R.id.condition_filter_welfare_stretcher_spinner);
        welfareStretcherSpinner.setOnItemSelectedListener(null);
    }

    /**
     * For floating values, intValue drops the fraction, so 149.9 becomes 149.
     */
    private int getRangeMaxValue() {
        return priceRangeSeekbar.getMaxValue().intValue();
    }

    /**
     * チェック項目のリスナ解除.
     */
    private void clearPriceListeners() {
        // afterWarrantyCheckBox is a check box, so its checked-change listener is removed instead
        // of a table listener.
        buyPlanTable.setCheckableTableChangedListener(null);
        carEvaluationTable.setCheckableTableChangedListener(null);
        couponTable.setCheckableTableChangedListener(null);
        afterWarrantyCheckBox.setOnCheckedChangeListener(null);
    }

    /**
     * The lower bound is truncated the same way, so 0.9 becomes 0.
     */
    private int getRangeMinValue() {
        return priceRangeSeekbar.getMinValue().intValue();
    }

    /**
     * レンジ系のリスナ解除.
     */
    private void clearRangeListeners() {
        rangeTable1.setCheckableTableChangedListener(null);
        rangeTable2.setCheckableTableChangedListener(null);
        rangeTable3.setCheckableTableChangedListener(null);
        rangeTable4.setCheckableTableChangedListener(null);
        rangeTable5.setCheckableTableChangedListener(null);
        rangeTable6.setCheckableTableChangedListener(null);
        rangeTable7.setCheckableTableChangedListener(null);
        rangeTable8.setCheckableTableChangedListener(null);

        // Only the two seekbars are null-checked, so this also runs when they were never set. The
        // eight range tables are dereferenced directly and must already be assigned.
        if (runDistanceSeekbar != null) {
            runDistanceSeekbar.setOnRangeSeekbarChangeListener(null);
        }
        if (secondRangeSeekbar != null) {
            secondRangeSeekbar.setOnRangeSeekbarChangeListener(null);
        }
    }

    /**
     * Math.round on a float rounds half up, so 2.5 picks oddLabels index 3 and 2.49 picks index 2.
     * The rounded value must be a valid index into oddLabels.
     */
    private String formatRangeLabel(final Number normalized) {
        int index = Math.round(normalized.floatValue());
        return oddLabels.get(index);
    }

    /**
     * エリアの選択内容を表示に反映.
     */
    private void updateAreaAndMunicipality(final FilterConditionDto condition) {
        // Besides updating the text, this edits condition. Any state that cannot offer a
        // municipality choice leaves both municipality code and name null.
        String[] areaCd = condition.getAreaCd();
        // A null area array and an empty one are treated alike, as no area selected.
        if (areaCd != null && areaCd.length != 0) {
            // Names are joined with the ideographic comma, so two names give "A、B".
            areaValueText.setText(TextUtils.join("、", condition.getAreaName()));

            // 単一都道府県の選択時だけ市区町村選択を出す
            if (areaCd.length == 1 && 1 < areaCd[0].length()) {

                // An empty municipality array is set to null, so later reads see a single form for
                // "none".
                if (condition.getMunicipalityCd() == null || condition.getMunicipalityCd().length <= 0) {
                    condition.setMunicipalityCd(null);
                    condition.setMunicipalityName(null);
                    municipalityText.setText(R.string.nothing);
                } else {
                    municipalityText.setText(TextUtils.join("、", condition.getMunicipalityName()));
                }

                (municipalityLayout).setVisibility(View.VISIBLE);
                // The separator is shown and hidden together with municipalityLayout in every
                // branch, so the two never disagree.
                root.findViewById(R.id.condition_filter_municipality_top_separater).setVisibility(View.VISIBLE);

            } else {
                // This drops a municipality chosen earlier once the area selection no longer
                // qualifies.
                condition.setMunicipalityCd(null);
                condition.setMunicipalityName(null);
                (municipalityLayout).setVisibility(View.GONE);
                root.findViewById(R.id.condition_filter_municipality_top_separater).setVisibility(View.GONE);
            }
        } else {
            areaValueText.setText(R.string.nothing);
            condition.setMunicipalityCd(null);
            condition.setMunicipalityName(null);
            (municipalityLayout).setVisibility(View.GONE);
            root.findViewById(R.id.condition_filter_municipality_top_separater).setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same rounding and lookup as formatRangeLabel, so for example 0.5 gives index 1.
     */
    private String formatRangeText(final Number normalized) {
        return oddLabels.get(Math.round(normalized.floatValue()));
    }

}
