package net.obleza.cssroid.activity.condition;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterChangeFlags;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.SpinnerItem;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.ui.CheckableTableLayout;
import net.obleza.cssroid.ui.PriceBarChartView;
import net.obleza.cssroid.ui.RangeSeekbar;

/**
 * フィルター条件画面の View と FilterConditionDto の相互束縛を担うクラス。
 */
class FilterConditionBinder {

    // ========================================================================
    // Views
    // ========================================================================

    private ImageView makerClose3;
    private ImageView makerClose4;
    private ImageView makerClose5;
    private ImageView makerClose6;
    private ImageView makerClose7;
    private ImageView makerClose8;
    private ImageView makerClose9;
    private CheckableTableLayout newFlgTable;
    private CheckableTableLayout conditionTable01;
    private ImageView basicIndicator;
    private CheckableTableLayout conditionTable20;
    private ImageView infoIcon;
    private CheckableTableLayout conditionTable24;
    private CheckableTableLayout conditionTable26;
    private CheckableTableLayout welfareTable;
    private CheckableTableLayout conditionTable56;
    private CheckableTableLayout lightCarTable;
    private CheckableTableLayout conditionTable61;
    private CheckableTableLayout antiLightCarTable;
    private CheckableTableLayout commercialTable;
    private CheckableTableLayout antiCommercialTable;
    private CheckableTableLayout coldDistrictTable;
    private CheckableTableLayout turboTable;
    private CheckableTableLayout conditionTable117;
    private CheckableTableLayout conditionTable120;
    private CheckableTableLayout conditionTable126;
    private CheckableTableLayout domesticTable;
    private CheckableTableLayout importCarTable;
    private CheckableTableLayout hybridTable;
    private CheckableTableLayout benchSeatTable;
    private CheckableTableLayout filterSeatHeater;
    private CheckableTableLayout airbagTable;
    private CheckableTableLayout audioTable;
    private CheckableTableLayout campingCarTable;
    private CheckableTableLayout cameraTable;
    private CheckableTableLayout allAroundCameraTable;
    private CheckableTableLayout areaTable;
    private CheckableTableLayout bodyStyleTable;
    private TextView bodyTypeText;
    private TextView gradeText;
    private TextView areaValueText;
    private TextView municipalityText;
    private CheckBox extraCheckBox;
    private CheckBox loanNormalBox;
    private CheckBox loanDeferredBox;
    private LinearLayout bodyRow;
    private RelativeLayout makerRow;
    private RelativeLayout areaRow;
    private RelativeLayout colorRow;
    private RelativeLayout engineRow;
    private RelativeLayout makerRow4;
    private RelativeLayout equipmentRow;
    private RelativeLayout bottomPanel;
    private RelativeLayout makerRow7;
    private RelativeLayout makerRow8;
    private RelativeLayout cameraRow;
    private LinearLayout areaLayout;
    private LinearLayout municipalityLayout;
    private LinearLayout equipRow;
    private RangeSeekbar priceRangeSeekbar;
    private ImageView loanIndicator;

    private PriceBarChartView priceBarChart;
    private PriceBarChartView priceChartB;
    private PriceBarChartView priceBarChart2;

    private CheckableTableLayout ccClutchLessTable;
    private CheckableTableLayout ccFridgeCompTable;
    private CheckableTableLayout ccFridge3wayTable;
    private CheckableTableLayout ccShowerTable;
    private CheckableTableLayout ccWindowAirconTable;
    private CheckableTableLayout ccWaterHeaterTable;
    private CheckableTableLayout ccFfHeaterTable;
    private CheckableTableLayout ccWaterTankTable;
    private CheckableTableLayout ccWcTable;

    // ========================================================================
    // Label lists
    // ========================================================================

    private final List<String> yearLabels2 = new ArrayList<>();
    private final List<String> oddLabels = new ArrayList<>();
    private final List<String> priceLabels = new ArrayList<>();
    private final List<String> regionLabels = new ArrayList<>();

    // ========================================================================
    // UI 束縛系 (View を操作してフィルター状態を設定/変更)
    // ========================================================================

    /**
     * ボディータイプ表示。コンパクトカー指定時と通常時で処理を分岐。
     */
    private void bindBodyType(FilterConditionDto dto) {
        // Compact car and body type are exclusive. Choosing compact clears the stored body type
        // code and name, and the method returns before the body type text can be overwritten.
        if (dto.isCompactCar()) {
            dto.setBodyTypeCd(null);
            dto.setBodyTypeName(null);
            bodyTypeText.setText(R.string.label_filter_cartype_compact);
            return;
        }
        String bodyTypeCd = dto.getBodyTypeCd();
        String bodyTypeName = dto.getBodyTypeName();
        dto.setCompactCar(false);
        // The label depends only on the code. With an empty or null code the "nothing" string is
        // shown, even if a name is still stored.
        if (TextUtils.isEmpty(bodyTypeCd)) {
            bodyTypeText.setText(R.string.nothing);
        } else {
            bodyTypeText.setText(bodyTypeName);
        }
    }

    /**
     * 11 個の条件チェックを一括セット。
     */
    private void bindEquipmentFlags(FilterConditionDto dto) {
        this.domesticTable.setChecked(dto.isDomestic());
        this.importCarTable.setChecked(dto.isImportCar());
        this.hybridTable.setChecked(dto.isHybrid());
        this.welfareTable.setChecked(dto.isWelfare());
        this.lightCarTable.setChecked(dto.isLightCar());
        this.antiLightCarTable.setChecked(dto.isAntiLightCar());
        this.commercialTable.setChecked(dto.isCommercial());
        this.antiCommercialTable.setChecked(dto.isAntiCommercial());
        this.coldDistrictTable.setChecked(dto.isColdDistrict());
        this.turboTable.setChecked(dto.isTurbo());
        this.campingCarTable.setChecked(dto.isCampingCar());
    }

    /**
     * 各 View にリスナーを一括 set。
     */
    private void bindListeners(CheckableTableLayout.CheckableTableChangedListener tableListener,
                                CompoundButton.OnCheckedChangeListener checkListener,
                                View.OnClickListener clickListener,
                                RangeSeekbar.OnRangeSeekbarChangeListener seekbarListener) {
        // One click listener serves every row, indicator and close icon, so it has to tell them
        // apart by the view it receives. Every field used here must already be bound, because a
        // null one throws NullPointerException at this point.
        newFlgTable.setCheckableTableChangedListener(tableListener);
        // Once these listeners are set, changing the boxes in code with setChecked, as bindToggles
        // does, also calls checkListener whenever the state actually changes.
        this.extraCheckBox.setOnCheckedChangeListener(checkListener);
        this.areaLayout.setOnClickListener(clickListener);
        this.municipalityLayout.setOnClickListener(clickListener);
        this.loanNormalBox.setOnCheckedChangeListener(checkListener);
        this.loanDeferredBox.setOnCheckedChangeListener(checkListener);
        this.bodyRow.setOnClickListener(clickListener);
        this.makerRow.setOnClickListener(clickListener);
        this.areaRow.setOnClickListener(clickListener);
        this.colorRow.setOnClickListener(clickListener);
        this.engineRow.setOnClickListener(clickListener);
        this.makerRow4.setOnClickListener(clickListener);
        this.equipmentRow.setOnClickListener(clickListener);
        this.bottomPanel.setOnClickListener(clickListener);
        this.makerRow7.setOnClickListener(clickListener);
        this.makerRow8.setOnClickListener(clickListener);
        this.cameraRow.setOnClickListener(clickListener);
        this.loanIndicator.setOnClickListener(clickListener);
        this.infoIcon.setOnClickListener(clickListener);
        this.basicIndicator.setOnClickListener(clickListener);
        this.makerClose3.setOnClickListener(clickListener);
        this.makerClose4.setOnClickListener(clickListener);
        this.makerClose5.setOnClickListener(clickListener);
        this.makerClose6.setOnClickListener(clickListener);
        this.makerClose7.setOnClickListener(clickListener);
        this.makerClose8.setOnClickListener(clickListener);
        this.makerClose9.setOnClickListener(clickListener);
        this.equipRow.setOnClickListener(clickListener);
        this.priceRangeSeekbar.setOnRangeSeekbarChangeListener(seekbarListener);
    }

    /**
     * 車検の選択値CDを保存します。
     */
    void applySyaken(FilterConditionDto dto, SpinnerItem item) {
        // An empty or null code means no selection and is stored as null, never as "". That way
        // detectChanges sees it as equal to a null field. Every apply method below follows the
        // same rule.
        if (TextUtils.isEmpty(item.code)) {
            dto.setSyaken(null);
            return;
        }
        dto.setSyaken(item.code);
    }

    // ========================================================================
    // 純粋 Adapter↔View 系 (View を一切探索しないフラグ比較)
    // ========================================================================

    /**
     * 2 つの条件 DTO を項目ごとに比較し、変更の有無をフラグに設定します。
     */
    void detectChanges(FilterConditionDto oldDto, FilterConditionDto newDto, FilterChangeFlags flags) {
        // Every flag is overwritten on each call, so afterwards the flags describe only this pair
        // of DTOs and never carry over a change seen earlier. Array fields use Arrays.equals: two
        // nulls match, but null and an empty array differ, and the same codes in a different order
        // count as changed.
        flags.setMakerConditionDtoListChanged(isMakerListChanged(oldDto.getMakerConditionDtoList(), newDto.getMakerConditionDtoList()));
        flags.setAreaCdChanged(!Arrays.equals(oldDto.getAreaCd(), newDto.getAreaCd()));
        flags.setMunicipalityCdChanged(!Arrays.equals(oldDto.getMunicipalityCd(), newDto.getMunicipalityCd()));

        // Unlike the fields below, the price bounds are not compared with plain text equality.
        // Their API-form values go through dedicated helpers, one for the minimum and another for
        // the maximum.
        flags.setPriceMinChanged(isZeroBasedValueChanged(oldDto.getPriceMin4Api(), newDto.getPriceMin4Api()));
        flags.setPriceMaxChanged(isPriceValueChanged(oldDto.getPriceMax4Api(), newDto.getPriceMax4Api()));

        // String fields use TextUtils.equals, which treats two nulls as equal but null and "" as
        // different. This is why the apply methods store null instead of an empty code: a cleared
        // spinner then compares equal to a null field. Values are compared as text, so "05" and
        // "5" would count as changed.
        flags.setYearMinChanged(!TextUtils.equals(oldDto.getYearMin(), newDto.getYearMin()));
        flags.setYearMaxChanged(!TextUtils.equals(oldDto.getYearMax(), newDto.getYearMax()));
        flags.setOddMinChanged(!TextUtils.equals(oldDto.getOddMin(), newDto.getOddMin()));
        flags.setOddMaxChanged(!TextUtils.equals(oldDto.getOddMax(), newDto.getOddMax()));
        flags.setDisplacementMinChanged(!TextUtils.equals(oldDto.getDisplacementMin(), newDto.getDisplacementMin()));
        flags.setDisplacementMaxChanged(!TextUtils.equals(oldDto.getDisplacementMax(), newDto.getDisplacementMax()));
        flags.setTurboChanged(!TextUtils.equals(oldDto.getTurbo(), newDto.getTurbo()));
        flags.setBodyTypeCdChanged(!TextUtils.equals(oldDto.getBodyTypeCd(), newDto.getBodyTypeCd()));
        flags.setCompactCarChanged(!TextUtils.equals(oldDto.getCompactCar(), newDto.getCompactCar()));
        flags.setBodyColorChanged(!Arrays.equals(oldDto.getBodyColor(), newDto.getBodyColor()));
        flags.setHybridChanged(!TextUtils.equals(oldDto.getHybrid(), newDto.getHybrid()));
        flags.setWelfareChanged(!TextUtils.equals(oldDto.getWelfare(), newDto.getWelfare()));
        flags.setDomesticChanged(!TextUtils.equals(oldDto.getDomestic(), newDto.getDomestic()));
        flags.setImportCarChanged(!TextUtils.equals(oldDto.getImportCar(), newDto.getImportCar()));
        flags.setLightCarChanged(!TextUtils.equals(oldDto.getLightCar(), newDto.getLightCar()));
        flags.setCommercialChanged(!TextUtils.equals(oldDto.getCommercial(), newDto.getCommercial()));
        flags.setCampingCarChanged(!TextUtils.equals(oldDto.getCampingCar(), newDto.getCampingCar()));
        flags.setMissionChanged(!TextUtils.equals(oldDto.getMission(), newDto.getMission()));
        // newFlg is a primitive boolean and is compared directly. The string-backed getNewCar on
        // the next line is tracked as a separate flag.
        flags.setNewFlgChanged(oldDto.isNewFlg() != newDto.isNewFlg());
        flags.setNewCarChanged(!TextUtils.equals(oldDto.getNewCar(), newDto.getNewCar()));
        flags.setDealerChanged(!TextUtils.equals(oldDto.getDealer(), newDto.getDealer()));
        flags.setHasCouponChanged(!TextUtils.equals(oldDto.getHasCoupon(), newDto.getHasCoupon()));
        flags.setRepairChanged(!TextUtils.equals(oldDto.getRepair(), newDto.getRepair()));
        flags.setCsAfterWarrantyChanged(!TextUtils.equals(oldDto.getCsAfterWarranty(), newDto.getCsAfterWarranty()));
        flags.setWarrantyChanged(!TextUtils.equals(oldDto.getWarranty(), newDto.getWarranty()));
        flags.setTotalPriceChanged(!TextUtils.equals(oldDto.getHasTotalPrice(), newDto.getHasTotalPrice()));
        flags.setPlanChanged(!TextUtils.equals(oldDto.getPlan(), newDto.getPlan()));
        flags.setEngineChanged(!TextUtils.equals(oldDto.getEngine(), newDto.getEngine()));
        flags.setDoorChanged(!TextUtils.equals(oldDto.getDoor(), newDto.getDoor()));
        flags.setDriveSystemChanged(!TextUtils.equals(oldDto.getDriveSystem(), newDto.getDriveSystem()));
        flags.setSlideDoorChanged(!TextUtils.equals(oldDto.getSlideDoor(), newDto.getSlideDoor()));
        flags.setHandleChanged(!TextUtils.equals(oldDto.getHandle(), newDto.getHandle()));
        flags.setRidePersonChanged(!TextUtils.equals(oldDto.getRidePerson(), newDto.getRidePerson()));
        flags.setSyakenChanged(!TextUtils.equals(oldDto.getSyaken(), newDto.getSyaken()));
        flags.setUnusedChanged(!TextUtils.equals(oldDto.getUnused(), newDto.getUnused()));
        flags.setOneOwnerChanged(!TextUtils.equals(oldDto.getOneOwner(), newDto.getOneOwner()));
        flags.setRecordListChanged(!TextUtils.equals(oldDto.getRecordList(), newDto.getRecordList()));
        flags.setNoSmokingChanged(!TextUtils.equals(oldDto.getNoSmoking(), newDto.getNoSmoking()));
        flags.setAntiLightCarChanged(!TextUtils.equals(oldDto.getAntiLightCar(), newDto.getAntiLightCar()));
        flags.setAntiCommercialCarChanged(!TextUtils.equals(oldDto.getAntiCommercial(), newDto.getAntiCommercial()));
        flags.setPowerSteeringCarChanged(!TextUtils.equals(oldDto.getPowerSteering(), newDto.getPowerSteering()));
        flags.setPowerWindowCarChanged(!TextUtils.equals(oldDto.getPowerWindow(), newDto.getPowerWindow()));
        flags.setAirconChanged(!TextUtils.equals(oldDto.getAircon(), newDto.getAircon()));
        flags.setWAirconChanged(!TextUtils.equals(oldDto.getWAircon(), newDto.getWAircon()));
        flags.setColdDistrictChanged(!TextUtils.equals(oldDto.getColdDistrict(), newDto.getColdDistrict()));
        flags.setLeatherSeatChanged(!TextUtils.equals(oldDto.getLeatherSeat(), newDto.getLeatherSeat()));
        flags.setElectricSeatChanged(!TextUtils.equals(oldDto.getElectricSeat(), newDto.getElectricSeat()));
        flags.setFullFlatSeatChanged(!TextUtils.equals(oldDto.getFullFlatSeat(), newDto.getFullFlatSeat()));
        flags.setBenchSeatChanged(!TextUtils.equals(oldDto.getBenchSeat(), newDto.getBenchSeat()));
        flags.setThreeLineSeatChanged(!TextUtils.equals(oldDto.getThreeLineSeat(), newDto.getThreeLineSeat()));
        flags.setWalkThroughChanged(!TextUtils.equals(oldDto.getWalkThrough(), newDto.getWalkThrough()));
        flags.setFullAeroChanged(!TextUtils.equals(oldDto.getFullAero(), newDto.getFullAero()));
        flags.setAlumWheelChanged(!TextUtils.equals(oldDto.getAlumWheel(), newDto.getAlumWheel()));
        flags.setLowDownChanged(!TextUtils.equals(oldDto.getLowDown(), newDto.getLowDown()));
        flags.setSunRoofChanged(!TextUtils.equals(oldDto.getSunRoof(), newDto.getSunRoof()));
        flags.setEtcChanged(!TextUtils.equals(oldDto.getEtc(), newDto.getEtc()));
        flags.setKeyLessChanged(!TextUtils.equals(oldDto.getKeyLess(), newDto.getKeyLess()));
        flags.setBackMonitorChanged(!TextUtils.equals(oldDto.getBackMonitor(), newDto.getBackMonitor()));
        flags.setDischargedLampChanged(!TextUtils.equals(oldDto.getDischargedLamp(), newDto.getDischargedLamp()));
        flags.setTheftPreventionChanged(!TextUtils.equals(oldDto.getTheftPrevention(), newDto.getTheftPrevention()));
        flags.setMainAirBagChanged(!TextUtils.equals(oldDto.getMainAirBag(), newDto.getMainAirBag()));
        flags.setSubAirBagChanged(!TextUtils.equals(oldDto.getSubAirBag(), newDto.getSubAirBag()));
        flags.setSideAirBagChanged(!TextUtils.equals(oldDto.getSideAirBag(), newDto.getSideAirBag()));
        flags.setAbsChanged(!TextUtils.equals(oldDto.getAbs(), newDto.getAbs()));
        flags.setEscChanged(!TextUtils.equals(oldDto.getEsc(), newDto.getEsc()));
        flags.setAudioChanged(!TextUtils.equals(oldDto.getAudio(), newDto.getAudio()));
        flags.setCarnaviChanged(!TextUtils.equals(oldDto.getCarnavi(), newDto.getCarnavi()));
        flags.setSmartKeyChanged(!TextUtils.equals(oldDto.getSmartKey(), newDto.getSmartKey()));
        flags.setRearSeatMonitorChanged(!TextUtils.equals(oldDto.getRearSeatMonitor(), newDto.getRearSeatMonitor()));
        flags.setLedHeadlightChanged(!TextUtils.equals(oldDto.getLedHeadlight(), newDto.getLedHeadlight()));
        flags.setOttomanChanged(!TextUtils.equals(oldDto.getOttoman(), newDto.getOttoman()));
        flags.setSeatHeaterChanged(!TextUtils.equals(oldDto.getSeatHeater(), newDto.getSeatHeater()));
        flags.setSeatAirconChanged(!TextUtils.equals(oldDto.getSeatAircon(), newDto.getSeatAircon()));
        flags.setMitigationBrakeChanged(!TextUtils.equals(oldDto.getMitigationBrake(), newDto.getMitigationBrake()));
        flags.setCruiseControlChanged(!TextUtils.equals(oldDto.getCruiseControl(), newDto.getCruiseControl()));
        flags.setParkingAssistChanged(!TextUtils.equals(oldDto.getParkingAssist(), newDto.getParkingAssist()));
        flags.setObstacleSensorChanged(!TextUtils.equals(oldDto.getObstacleSensor(), newDto.getObstacleSensor()));
        flags.setCurtainAirbagChanged(!TextUtils.equals(oldDto.getCurtainAirbag(), newDto.getCurtainAirbag()));
        flags.setFrontCameraChanged(!TextUtils.equals(oldDto.getFrontCamera(), newDto.getFrontCamera()));
        flags.setSideCameraChanged(!TextUtils.equals(oldDto.getSideCamera(), newDto.getSideCamera()));
        flags.setAllAroundCameraChanged(!TextUtils.equals(oldDto.getAllAroundCamera(), newDto.getAllAroundCamera()));
        flags.setIdlingStopChanged(!TextUtils.equals(oldDto.getIdlingStop(), newDto.getIdlingStop()));
        flags.setEcoCarTaxBreakChanged(!TextUtils.equals(oldDto.getEcoCarTaxBreak(), newDto.getEcoCarTaxBreak()));
        flags.setElectricRearGateChanged(!TextUtils.equals(oldDto.getElectricRearGate(), newDto.getElectricRearGate()));
        flags.setLiftUpChanged(!TextUtils.equals(oldDto.getLiftUp(), newDto.getLiftUp()));
        flags.setFreewordChanged(!TextUtils.equals(oldDto.getFreeword(), newDto.getFreeword()));
        flags.setEvaluationChanged(!TextUtils.equals(oldDto.getEvaluation(), newDto.getEvaluation()));
    }

    // ========================================================================
    // 保存・束縛 (FilterConditionDto がソース)
    // ========================================================================

    /**
     * FilterConditionDto の各フラグをトグル View に反映する
     */
    private void bindToggles(FilterConditionDto dto) {
        // Mirror of collectToggles. A toggle added to one method must be added to the other, or
        // its state is lost on the round trip between DTO and views.
        newFlgTable.setChecked(dto.isNewFlg());
        extraCheckBox.setChecked(dto.isHasTotalPrice());
        loanNormalBox.setChecked(dto.isLoanNormalDisplay());
        loanDeferredBox.setChecked(dto.isLoanResidualValueDeferredDisplay());
    }

    /**
     * FilterConditionDtoの各フラグをViewから設定する
     */
    private void collectToggles(FilterConditionDto dto) {
        // Reads back the same four views that bindToggles writes and stores their checked state as
        // DTO flags.
        dto.setNewFlg(newFlgTable.isChecked());
        dto.setHasTotalPrice(extraCheckBox.isChecked());
        dto.setLoanNormalDisplay(loanNormalBox.isChecked());
        dto.setLoanResidualValueDeferredDisplay(loanDeferredBox.isChecked());
    }

    /**
     * ローン月額の上限値CDが選択された時に、上限値CDを保存します。
     */
    void applyLoanMaxAmount(FilterConditionDto dto, SpinnerItem item) {
        // Follows the same null-for-empty rule as applySyaken. Selecting an item with an empty
        // code clears the monthly maximum instead of storing "".
        if (TextUtils.isEmpty(item.code)) {
            dto.setLoanMonthlyAmountMax(null);
            return;
        }
        dto.setLoanMonthlyAmountMax(item.code);
    }

    // ========================================================================
    // ヘルパー
    // ========================================================================

    /**
     * 価格の最大値ラベルを取得します。
     */
    private String getMaxPriceLabel(Number num) {
        // The seekbar value is rounded to the nearest label index, so 2.4 gives index 2 and 2.5
        // gives index 3. A value that rounds outside 0 to size-1, for example below -0.5, throws
        // IndexOutOfBoundsException.
        int index = Math.round(num.floatValue());
        return priceLabels.get(index);
    }

    /**
     * 価格の最小値ラベルを取得します。
     */
    private String getMinPriceLabel(Number num) {
        // Same lookup as the max label on the same price list, so both thumbs share one scale.
        int index = Math.round(num.floatValue());
        return priceLabels.get(index);
    }

    /**
     * Year thumbs index yearLabels2 with the same rounding, so 0.6 gives index 1.
     */
    String getYearMinLabel(Number number) {
        int index = Math.round(number.floatValue());
        return yearLabels2.get(index);
    }

    String getYearMaxLabel(Number number) {
        int index = Math.round(number.floatValue());
        return yearLabels2.get(index);
    }

    /**
     * The Vt spinners below follow the same rule: an empty or null code clears the field to null.
     */
    void applyVtFloorClear(FilterConditionDto dto, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            dto.setVtFloorClear(null);
            return;
        }
        dto.setVtFloorClear(item.code);
    }

    void applyVtCategory(FilterConditionDto dto, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            dto.setVtCategory(null);
            return;
        }
        dto.setVtCategory(item.code);
    }

    void applyVtBody(FilterConditionDto dto, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            dto.setVtBody(null);
            return;
        }
        dto.setVtBody(item.code);
    }

    void applySlideDoor(FilterConditionDto dto, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            dto.setSlideDoor(null);
            return;
        }
        dto.setSlideDoor(item.code);
    }

    void applyVtCrane(FilterConditionDto dto, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            dto.setVtCrane(null);
            return;
        }
        dto.setVtCrane(item.code);
    }

    /**
     * 乗車定員選択時
     */
    void applyRidePerson(FilterConditionDto dto, SpinnerItem item) {
        // Same rule for ride capacity: an empty code stores null, so detectChanges treats it like
        // an unset field.
        if (TextUtils.isEmpty(item.code)) {
            dto.setRidePerson(null);
            return;
        }
        dto.setRidePerson(item.code);
    }

    /**
     * 走行距離の上限値CDが選択された時に、上限値CDを保存します。
     */
    void applyOddMax(FilterConditionDto dto, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            dto.setOddMax(null);
            return;
        }
        dto.setOddMax(item.code);
    }

    /**
     * 走行距離の下限値CDが選択された時に、下限値CDを保存します。
     */
    void applyOddMin(FilterConditionDto dto, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            dto.setOddMin(null);
            return;
        }
        dto.setOddMin(item.code);
    }

    /**
     * ローン月額の下限値CDが選択された時に、下限値CDを保存します。
     */
    void applyLoanMinAmount(FilterConditionDto dto, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            dto.setLoanMonthlyAmountMin(null);
            return;
        }
        dto.setLoanMonthlyAmountMin(item.code);
    }

    /**
     * Each chart may be absent and is skipped when null. Each chart gets its bar heights from its
     * own builder, all using the same response.
     */
    void updatePriceCharts(UsedcarListDto response) {
        if (priceBarChart != null) {
            priceBarChart.setChartDateList(buildPriceBarHeights(response));
        }
        if (priceChartB != null) {
            priceChartB.setChartDateList(buildSoukouBarHeights(response));
        }
        if (priceBarChart2 != null) {
            priceBarChart2.setChartDateList(buildBarHeights(response));
        }
    }

    /**
     * 画面上の全条件を DTO に書き戻す。
     */
    void collectAll(FilterConditionDto dto) {
        // All collectors write into the same DTO in this order. If two of them write the same
        // field, the later one wins.
        collectToggles(dto);
        collectBasicConditions(dto);
        collectDetailConditions(dto);
        collectEquipmentConditions(dto);
        collectBodyConditions(dto);
        collectLoanConditions(dto);
    }

    /**
     * 状態を切り替え、無効にした場合は条件をリセットする。
     */
    void applyToggleState(boolean enabled, FilterConditionDto dto, Activity activity) {
        // The views are switched first. Conditions are reset only when disabling, and enabling
        // leaves the DTO unchanged.
        setToggleState(enabled);
        if (!enabled) {
            resetConditions(dto, activity);
        }
    }
}
