package net.obleza.cssroid.activity.condition;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.ui.CheckableTableLayout;
import net.obleza.cssroid.ui.PriceBarChartView;
import net.obleza.cssroid.ui.RangeSeekbar;
import net.obleza.cssroid.util.CarTextSpans;

/**
 * 絞込み条件のビューと {@link FilterConditionDto} を相互に反映する。
 */
class FilterConditionBinder {

    private RelativeLayout equipmentRow;

    private RangeSeekbar runDistanceSeekbar;
    private TextView rangeLabelText;
    private TextView priceRangeText;

    /**
     * Seekbar positions index into this list, so it has to line up with priceLabels entry for
     * entry.
     */
    private final List<String> runDistanceValues = new ArrayList<String>();

    private LinearLayout linearLayout;
    private CheckBox extraCheckBox;

    private View footerView;

    /**
     * 走行距離SeekBarの min/max をDTOの値で設定する。
     */
    private void applyRunDistanceFilter(FilterConditionDto searchCondition) {
        if (!TextUtils.isEmpty(searchCondition.getOddMin())) {
            // The seekbar position is the value's index in runDistanceValues, so that list must
            // already hold its leading "0", the odd_key entries and the trailing "1999998". A
            // value that is not in the list gives indexOf -1.
            float minValue = this.runDistanceValues.indexOf(searchCondition.getOddMin());
            this.runDistanceSeekbar.setStartMinValue(minValue);
            String minText = searchCondition.getOddMin();
            String minTextBeforeMan = "";
            int manLength = 4;
            // The last four characters are the 万 (ten thousand) digits, so they are dropped and
            // 万km is appended. For example, "50000" becomes "5万km" and "100000" becomes "10万km". A
            // value of four characters or fewer keeps all its digits, so "5000" becomes "5000km".
            if (minText.length() - manLength > 0) {
                minTextBeforeMan = minText.substring(0, minText.length() - manLength);
                minTextBeforeMan += "万km";
            } else {
                minTextBeforeMan = minText + "km";
            }
            this.rangeLabelText.setText(minTextBeforeMan);
        }
        if (!TextUtils.isEmpty(searchCondition.getOddMax())) {
            float maxValue = this.runDistanceValues.indexOf(searchCondition.getOddMax());
            this.runDistanceSeekbar.setStartMaxValue(maxValue);
            String maxText = searchCondition.getOddMax();
            String maxTextBeforeMan = "";
            int manLength = 4;
            // Same label rule as the minimum side, but the result goes to priceRangeText.
            if (maxText.length() - manLength > 0) {
                maxTextBeforeMan = maxText.substring(0, maxText.length() - manLength);
                maxTextBeforeMan += "万km";
            } else {
                maxTextBeforeMan = maxText + "km";
            }
            this.priceRangeText.setText(maxTextBeforeMan);
        }
    }

    private void setTableChangedListeners(CheckableTableLayout.CheckableTableChangedListener listener) {
        // Every condition table shares this one listener. A table field added to the class reports
        // no changes unless it is also registered here.
        this.conditionTable66.setCheckableTableChangedListener(listener);
        this.conditionTable69.setCheckableTableChangedListener(listener);
        this.conditionTable72.setCheckableTableChangedListener(listener);
        this.conditionTable75.setCheckableTableChangedListener(listener);
        this.airconTable.setCheckableTableChangedListener(listener);
        this.conditionTable81.setCheckableTableChangedListener(listener);
        this.conditionTable84.setCheckableTableChangedListener(listener);
        this.conditionTable87.setCheckableTableChangedListener(listener);
        this.conditionTable90.setCheckableTableChangedListener(listener);
        this.carnaviTable.setCheckableTableChangedListener(listener);
        this.conditionTable96.setCheckableTableChangedListener(listener);
        this.ccBodyTable.setCheckableTableChangedListener(listener);
        this.ccDcSocketTable.setCheckableTableChangedListener(listener);
        this.conditionTable105.setCheckableTableChangedListener(listener);
        this.alumWheelTable.setCheckableTableChangedListener(listener);
        this.conditionTable111.setCheckableTableChangedListener(listener);
        this.benchSeatTable.setCheckableTableChangedListener(listener);
        this.conditionTable117.setCheckableTableChangedListener(listener);
        this.conditionTable120.setCheckableTableChangedListener(listener);
        this.bodyColorTable.setCheckableTableChangedListener(listener);
        this.conditionTable126.setCheckableTableChangedListener(listener);
        this.filterSeatHeater.setCheckableTableChangedListener(listener);
        this.conditionTable01.setCheckableTableChangedListener(listener);
        this.conditionTable04.setCheckableTableChangedListener(listener);
        this.absTable.setCheckableTableChangedListener(listener);
        this.conditionTable10.setCheckableTableChangedListener(listener);
        this.conditionTable13.setCheckableTableChangedListener(listener);
        this.conditionTable16.setCheckableTableChangedListener(listener);
        this.conditionTable18.setCheckableTableChangedListener(listener);
        this.conditionTable20.setCheckableTableChangedListener(listener);
        this.conditionTable22.setCheckableTableChangedListener(listener);
        this.conditionTable24.setCheckableTableChangedListener(listener);
        this.conditionTable26.setCheckableTableChangedListener(listener);
        this.airbagTable.setCheckableTableChangedListener(listener);
        this.conditionTable30.setCheckableTableChangedListener(listener);
        this.conditionTable32.setCheckableTableChangedListener(listener);
        this.backMonitorTable.setCheckableTableChangedListener(listener);
        this.allAroundCameraTable.setCheckableTableChangedListener(listener);
        this.conditionTable38.setCheckableTableChangedListener(listener);
        this.conditionTable40.setCheckableTableChangedListener(listener);
        this.conditionTable42.setCheckableTableChangedListener(listener);
        this.conditionTable44.setCheckableTableChangedListener(listener);
        this.conditionTable46.setCheckableTableChangedListener(listener);
        this.automaticHighBeamTable.setCheckableTableChangedListener(listener);
        this.adaptiveHeadlightTable.setCheckableTableChangedListener(listener);
        this.conditionTable52.setCheckableTableChangedListener(listener);
        this.airSuspensionTable.setCheckableTableChangedListener(listener);
        this.conditionTable56.setCheckableTableChangedListener(listener);
        this.conditionTable58.setCheckableTableChangedListener(listener);
        this.conditionTable60.setCheckableTableChangedListener(listener);
        this.allPaintTable.setCheckableTableChangedListener(listener);
        this.bodyStyleTable.setCheckableTableChangedListener(listener);
        this.adaptiveCruiseControlTable.setCheckableTableChangedListener(listener);
        this.conditionTable70.setCheckableTableChangedListener(listener);
        this.acceleratorPreStepTable.setCheckableTableChangedListener(listener);
        this.activeHeadrestTable.setCheckableTableChangedListener(listener);
        this.blindSpotMonitorTable.setCheckableTableChangedListener(listener);
        this.conditionTable82.setCheckableTableChangedListener(listener);
        this.conditionTable85.setCheckableTableChangedListener(listener);
        this.ccBunkBedTable.setCheckableTableChangedListener(listener);
        this.ccTwoStageBedTable.setCheckableTableChangedListener(listener);
        this.ccBaseTable.setCheckableTableChangedListener(listener);
        this.ccAcSocketTable.setCheckableTableChangedListener(listener);
        this.ccCategoryTable.setCheckableTableChangedListener(listener);
        this.ccDoorTable.setCheckableTableChangedListener(listener);
        this.ccAssemblyBedTable.setCheckableTableChangedListener(listener);
        this.ccAssemblyBedAutoTable.setCheckableTableChangedListener(listener);
        this.ccSolarPanelTable.setCheckableTableChangedListener(listener);
        this.ccDriveChargeTable.setCheckableTableChangedListener(listener);
        this.ccInverterTable.setCheckableTableChangedListener(listener);
        this.ccExtPowerSupplyTable.setCheckableTableChangedListener(listener);
        this.ccGeneratorTable.setCheckableTableChangedListener(listener);
        this.ccSinkTable.setCheckableTableChangedListener(listener);
        this.ccStoveTable.setCheckableTableChangedListener(listener);
        this.areaTable.setCheckableTableChangedListener(listener);
        this.ccFridge3wayTable.setCheckableTableChangedListener(listener);
        this.ccFridgeCompTable.setCheckableTableChangedListener(listener);
        this.ccShowerTable.setCheckableTableChangedListener(listener);
        this.ccWcTable.setCheckableTableChangedListener(listener);
        this.ccWaterHeaterTable.setCheckableTableChangedListener(listener);
        this.ccWaterTankTable.setCheckableTableChangedListener(listener);
        this.cameraTable.setCheckableTableChangedListener(listener);
        this.audioTable.setCheckableTableChangedListener(listener);
        this.ccWindowAirconTable.setCheckableTableChangedListener(listener);
        this.ccFfHeaterTable.setCheckableTableChangedListener(listener);
        this.ccVentilatorTable.setCheckableTableChangedListener(listener);
        this.ccRoofVentTable.setCheckableTableChangedListener(listener);
        this.ccTentConnectTable.setCheckableTableChangedListener(listener);
        this.ccSideAwningTable.setCheckableTableChangedListener(listener);
        this.ccPopupRoofTable.setCheckableTableChangedListener(listener);
        this.ccSlideOutTable.setCheckableTableChangedListener(listener);
        this.ccScreenDoorTable.setCheckableTableChangedListener(listener);
        this.ccTvTable.setCheckableTableChangedListener(listener);
        this.ccTableTable.setCheckableTableChangedListener(listener);
        this.ccHitchMemTable.setCheckableTableChangedListener(listener);
        this.ccHillStartAidTable.setCheckableTableChangedListener(listener);
        this.ccClutchLessTable.setCheckableTableChangedListener(listener);
        this.conditionTable53.setCheckableTableChangedListener(listener);
        this.conditionTable55.setCheckableTableChangedListener(listener);
        this.conditionTable57.setCheckableTableChangedListener(listener);
        this.conditionTable59.setCheckableTableChangedListener(listener);
        this.conditionTable61.setCheckableTableChangedListener(listener);
        this.conditionTable63.setCheckableTableChangedListener(listener);
        this.conditionTable65.setCheckableTableChangedListener(listener);
        this.colorTable.setCheckableTableChangedListener(listener);
        this.conditionTable71.setCheckableTableChangedListener(listener);
        this.conditionTable74.setCheckableTableChangedListener(listener);
        this.conditionTable77.setCheckableTableChangedListener(listener);
        this.conditionTable80.setCheckableTableChangedListener(listener);
        this.conditionTable83.setCheckableTableChangedListener(listener);
        this.conditionTable86.setCheckableTableChangedListener(listener);
        this.conditionTable89.setCheckableTableChangedListener(listener);
        this.conditionTable92.setCheckableTableChangedListener(listener);
        this.conditionTable95.setCheckableTableChangedListener(listener);
        this.conditionTable98.setCheckableTableChangedListener(listener);
        this.conditionTable101.setCheckableTableChangedListener(listener);
        this.conditionTable104.setCheckableTableChangedListener(listener);
        this.conditionTable107.setCheckableTableChangedListener(listener);
        this.conditionTable110.setCheckableTableChangedListener(listener);
        this.conditionTable113.setCheckableTableChangedListener(listener);
        this.conditionTable116.setCheckableTableChangedListener(listener);
        this.conditionTable119.setCheckableTableChangedListener(listener);
        this.conditionTable122.setCheckableTableChangedListener(listener);
        this.conditionTable125.setCheckableTableChangedListener(listener);
        this.filterWelfareHandrail.setCheckableTableChangedListener(listener);
        this.filterWelfareLeftAccelerator.setCheckableTableChangedListener(listener);
        this.conditionTable03.setCheckableTableChangedListener(listener);
        this.conditionTable06.setCheckableTableChangedListener(listener);
        this.conditionTable09.setCheckableTableChangedListener(listener);
        this.conditionTable12.setCheckableTableChangedListener(listener);
        this.conditionTable15.setCheckableTableChangedListener(listener);
    }

    private void setButtonListeners(View.OnClickListener listener) {
        // Both buttons share one listener, so it has to tell them apart by the clicked view.
        this.commitButton.setOnClickListener(listener);
        this.clearButton.setOnClickListener(listener);
    }

    private void setFreewordText(FilterConditionDto searchCondition) {
        this.freewordEditText.setText(searchCondition.getFreeword());
    }

    private void setFreewordListeners(View.OnFocusChangeListener onFocusChangeListener, TextView.OnEditorActionListener editorActionListener) {
        this.freewordEditText.setOnFocusChangeListener(onFocusChangeListener);
        this.freewordEditText.setOnEditorActionListener(editorActionListener);
    }

    /**
     * 年式SeekBarの min/max をDTOの値で設定する。
     */
    private void applyYearFilter(FilterConditionDto searchCondition) {
        if (!TextUtils.isEmpty(searchCondition.getYearMin())) {
            // Integer.parseInt throws NumberFormatException on a non-numeric string, so a
            // non-empty yearMin must be a plain integer.
            String minYearText = CarTextSpans.formatModelYear(Integer.parseInt(searchCondition.getYearMin()));
            // When the formatted year equals the no_min text, yearMin is set to null on the DTO.
            // So this method changes the condition passed in as well as the views. The min label
            // still shows that text.
            if (minYearText.equals(this.context.getString(R.string.no_min))) {
                searchCondition.setYearMin(null);
            }
            // The position is an index into yearLabels2, which bindFilterViews fills before
            // calling this.
            float minValue = this.yearLabels2.indexOf(searchCondition.getYearMin());
            this.yearRangeSeekbar.setStartMinValue(minValue);
            this.countText.setText(minYearText);
        }
        if (!TextUtils.isEmpty(searchCondition.getYearMax())) {
            // Same rule as yearMin: a non-empty yearMax must parse as an integer.
            String maxYearText = CarTextSpans.formatModelYear(Integer.parseInt(searchCondition.getYearMax()));
            // On the max side the same no_min text also clears yearMax to null, and the label
            // shows the no_max text instead.
            if (maxYearText.equals(this.context.getString(R.string.no_min))) {
                searchCondition.setYearMax(null);
                maxYearText = this.context.getString(R.string.no_max);
            }
            float maxValue = this.yearLabels2.indexOf(searchCondition.getYearMax());
            this.yearRangeSeekbar.setStartMaxValue(maxValue);
            this.yearMaxText.setText(maxYearText);
        }
    }

    /**
     * 選択状態に応じてグレード名の行を表示/非表示にする。
     */
    private void updateShushuVisibility(FilterConditionDto searchCondition) {
        // When shushu is not selected, the row and footer are hidden and gradeText is left as it
        // was.
        if (!searchCondition.isShushuSelected()) {
            this.equipRow.setVisibility(View.GONE);
            // The footer is hidden and shown together with equipRow.
            this.footerView.setVisibility(View.GONE);
            return;
        }
        if (searchCondition.isFmcSelected()) {
            setTextIfChanged(this.gradeText, searchCondition.getAllGradeName());
        } else {
            // Without fmc, the grade text falls back to the nothing string.
            setTextIfChanged(this.gradeText, null);
        }
        this.equipRow.setVisibility(View.VISIBLE);
        this.footerView.setVisibility(View.VISIBLE);
    }

    private void setTextIfChanged(TextView textView, String text) {
        String nothing = context.getString(R.string.nothing);
        // Null or empty text shows the nothing string, so passing null is how a name is cleared.
        String newText = TextUtils.isEmpty(text) ? nothing : text;
        // setText is skipped when the text is unchanged, so text watchers and relayout are not
        // triggered when nothing changed.
        if (!TextUtils.equals(newText, textView.getText().toString())) {
            textView.setText(newText);
        }
    }

    private void bindFilterViews(FilterConditionDto searchCondition) {
        // These eight tables are the ones applyChecksFromDto and readChecksToDto use, so both need
        // this to have run first.
        this.tableI2 = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_no_repair);
        this.tableJ2 = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_status_no_smoking);
        this.tableK2 = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_status_one_owner);
        this.tableL2 = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_new_car_bukken);
        this.tableM2 = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_status_no_use);
        this.tableN2 = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_status_rec);
        this.tableO2 = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_status_test_car);
        this.tableP2 = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_status_rent_up);

        // These layouts are looked up before the branch because both branches change their
        // visibility.
        LinearLayout yearTypeTableLayout = (LinearLayout) this.root.findViewById(R.id.condition_filter_year_type_spinner_layout);
        LinearLayout runDistanceTableLayout = (LinearLayout) this.root.findViewById(R.id.condition_filter_run_distance_spinner_layout);
        LinearLayout yearTypeRangeSeekbarLayout = (LinearLayout) this.root.findViewById(R.id.condition_filter_year_type_range_seekbar_layout);
        LinearLayout runDistanceRangeSeekbarLayout = (LinearLayout) this.root.findViewById(R.id.condition_filter_run_distance_range_seekbar_layout);
        RelativeLayout yearTypeEaseLayout = (RelativeLayout) this.root.findViewById(R.id.condition_filter_year_type_ease_layout);
        TextView yearTypeTitleTextView = (TextView) this.root.findViewById(R.id.filter_year_type_title);
        RelativeLayout runDistanceEaseLayout = (RelativeLayout) this.root.findViewById(R.id.condition_filter_run_distance_ease_layout);
        TextView runDistanceTitleTextView = (TextView) this.root.findViewById(R.id.filter_run_distance_title);

        this.yearTypeRow = this.root.findViewById(R.id.condition_filter_year_type_tablerow);
        this.runDistanceRow = this.root.findViewById(R.id.condition_filter_run_distance_tablerow);

        // 店舗指定がない場合は年式・走行距離をSeekBarで指定する
        if (TextUtils.isEmpty(searchCondition.getShopCd())) {

            // 年式設定
            priceBarChart2 = (PriceBarChartView) this.root.findViewById(R.id.year_type_bar_chart);
            // The seekbars and their key lists are set up only when no shop code is given. In the
            // other branch yearRangeSeekbar and runDistanceSeekbar are not assigned here, so the
            // two apply methods are called only from this branch.
            this.yearRangeSeekbar = (RangeSeekbar) this.root.findViewById(R.id.year_type_range_seekbar);
            // "0" and "9999" bracket the year keys, and regionLabels below gets no_min and no_max
            // at the same ends. Both lists must keep the same length and order so one seekbar
            // index picks both the key and its label. These lists are only appended to here and
            // never cleared, so this branch must run once per instance or the indices shift.
            this.yearLabels2.add("0");
            this.yearLabels2.addAll(yearLabels);
            this.yearLabels2.add("9999");

            this.regionLabels.add(this.context.getString(R.string.no_min));
            this.regionLabels.addAll(formattedYearLabels);
            this.regionLabels.add(this.context.getString(R.string.no_max));
            this.countText = (TextView) this.root.findViewById(R.id.year_type_min_text);
            this.yearMaxText = (TextView) this.root.findViewById(R.id.year_type_max_text);
            // This must run after the lists are filled and the min/max text views are found,
            // because it reads yearLabels2 and writes countText and yearMaxText.
            applyYearFilter(searchCondition);

            yearTypeTableLayout.setVisibility(View.GONE);
            yearTypeRangeSeekbarLayout.setVisibility(View.VISIBLE);
            yearTypeEaseLayout.setVisibility(View.VISIBLE);
            yearTypeTitleTextView.setVisibility(View.GONE);

            // 走行距離設定
            priceChartB = (PriceBarChartView) this.root.findViewById(R.id.run_distance_bar_chart);
            this.runDistanceSeekbar = (RangeSeekbar) this.root.findViewById(R.id.run_distance_range_seekbar);
            // Same layout as the year lists: "0" and "1999998" at the ends pair with no_min and
            // no_max in priceLabels. odd_key and odd_value must have equal length so each key
            // lines up with its label.
            this.runDistanceValues.add("0");
            this.runDistanceValues.addAll(Arrays.asList(this.context.getResources().getStringArray(R.array.odd_key)));
            this.runDistanceValues.add("1999998");

            this.priceLabels.add(this.context.getString(R.string.no_min));
            this.priceLabels.addAll(Arrays.asList(this.context.getResources().getStringArray(R.array.odd_value)));
            this.priceLabels.add(this.context.getString(R.string.no_max));
            this.rangeLabelText = (TextView) this.root.findViewById(R.id.run_distance_min_text);
            this.priceRangeText = (TextView) this.root.findViewById(R.id.run_distance_max_text);
            // This must run after runDistanceValues is filled and both range text views are found,
            // because it reads that list and writes rangeLabelText and priceRangeText.
            applyRunDistanceFilter(searchCondition);
            runDistanceTableLayout.setVisibility(View.GONE);
            runDistanceRangeSeekbarLayout.setVisibility(View.VISIBLE);
            runDistanceEaseLayout.setVisibility(View.VISIBLE);
            runDistanceTitleTextView.setVisibility(View.GONE);
        } else {
            // With a shop code, the spinner tables and section titles are shown instead of the
            // seekbars. Each branch sets all four views of both sections, so neither mode leaves
            // views from the other visible.
            yearTypeTableLayout.setVisibility(View.VISIBLE);
            yearTypeRangeSeekbarLayout.setVisibility(View.GONE);
            yearTypeEaseLayout.setVisibility(View.GONE);
            yearTypeTitleTextView.setVisibility(View.VISIBLE);
            runDistanceTableLayout.setVisibility(View.VISIBLE);
            runDistanceRangeSeekbarLayout.setVisibility(View.GONE);
            runDistanceEaseLayout.setVisibility(View.GONE);
            runDistanceTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    private void applyChecksFromDto(FilterConditionDto searchCondition) {
        // These table-to-flag pairs must match readChecksToDto so a round trip keeps each flag.
        // The tables are assigned in bindFilterViews, which must run first.
        this.tableI2.setChecked(searchCondition.isRepair());
        this.tableJ2.setChecked(searchCondition.isNoSmoking());
        this.tableK2.setChecked(searchCondition.isOneOwner());
        this.tableL2.setChecked(searchCondition.isNewCar());
        this.tableM2.setChecked(searchCondition.isUnused());
        this.tableN2.setChecked(searchCondition.isRecordList());
        this.tableO2.setChecked(searchCondition.isTestCar());
        this.tableP2.setChecked(searchCondition.isRentUp());
    }

    private boolean isLoaded() {
        return this.sectionsPending;
    }

    private void readChecksToDto(FilterConditionDto searchCondition) {
        // Reverse of applyChecksFromDto, using the same table-to-flag pairs.
        searchCondition.setRepair(this.tableI2.isChecked());
        searchCondition.setNoSmoking(this.tableJ2.isChecked());
        searchCondition.setOneOwner(this.tableK2.isChecked());
        searchCondition.setNewCar(this.tableL2.isChecked());
        searchCondition.setUnused(this.tableM2.isChecked());
        searchCondition.setRecordList(this.tableN2.isChecked());
        searchCondition.setTestCar(this.tableO2.isChecked());
        searchCondition.setRentUp(this.tableP2.isChecked());
    }

    /**
     * 各ImageViewの有効状態をまとめて切り替える。
     */
    private void setSeekbarsEnabled(boolean enabled) {
        this.loanIndicator.setEnabled(enabled);
        this.infoIcon.setEnabled(enabled);
        this.basicIndicator.setEnabled(enabled);
        this.makerClose3.setEnabled(enabled);
        this.makerClose4.setEnabled(enabled);
        this.makerClose5.setEnabled(enabled);
        this.makerClose6.setEnabled(enabled);
        this.makerClose7.setEnabled(enabled);
        this.makerClose8.setEnabled(enabled);
        this.makerClose9.setEnabled(enabled);
    }

    private CheckableTableLayout conditionTable01, absTable;
    private CheckableTableLayout conditionTable03, conditionTable04, conditionTable06, conditionTable09, conditionTable10,
            conditionTable12, conditionTable13, conditionTable15, conditionTable16, conditionTable18, conditionTable20,
            conditionTable22, conditionTable24, conditionTable26, airbagTable, conditionTable30, conditionTable32,
            backMonitorTable, allAroundCameraTable, conditionTable38, conditionTable40, conditionTable42, conditionTable44,
            conditionTable46, automaticHighBeamTable, adaptiveHeadlightTable, conditionTable52, conditionTable53,
            airSuspensionTable, conditionTable55, conditionTable56, conditionTable57, conditionTable58, conditionTable59,
            conditionTable60, conditionTable61, allPaintTable, conditionTable63, bodyStyleTable, conditionTable65,
            conditionTable66, adaptiveCruiseControlTable, colorTable, conditionTable69, conditionTable70,
            conditionTable71, conditionTable72, acceleratorPreStepTable, conditionTable74, conditionTable75, activeHeadrestTable,
            conditionTable77, airconTable, blindSpotMonitorTable, conditionTable80, conditionTable81,
            conditionTable82, conditionTable83, conditionTable84, conditionTable85, conditionTable86, conditionTable87,
            ccBunkBedTable, conditionTable89, conditionTable90, ccTwoStageBedTable, conditionTable92, carnaviTable,
            ccBaseTable, conditionTable95, conditionTable96, ccAcSocketTable, conditionTable98, ccBodyTable, ccCategoryTable,
            conditionTable101, ccDcSocketTable, ccDoorTable, conditionTable104, conditionTable105, ccAssemblyBedTable,
            conditionTable107, alumWheelTable, ccAssemblyBedAutoTable, conditionTable110, conditionTable111, ccSolarPanelTable,
            conditionTable113, benchSeatTable, ccDriveChargeTable, conditionTable116, conditionTable117, ccInverterTable,
            conditionTable119, conditionTable120, ccExtPowerSupplyTable, conditionTable122, bodyColorTable, ccGeneratorTable,
            conditionTable125, conditionTable126, areaTable, ccFridge3wayTable, ccFridgeCompTable,
            ccShowerTable, ccWcTable, ccWaterHeaterTable, ccWaterTankTable, cameraTable, audioTable, ccWindowAirconTable,
            ccFfHeaterTable, ccVentilatorTable, ccRoofVentTable, ccTentConnectTable, ccSideAwningTable, ccPopupRoofTable,
            ccSlideOutTable, ccScreenDoorTable, ccTvTable, ccTableTable, ccHitchMemTable, ccHillStartAidTable,
            ccClutchLessTable;
    private Button commitButton;
}
