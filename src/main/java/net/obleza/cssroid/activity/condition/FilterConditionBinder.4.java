package net.obleza.cssroid.activity.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.ui.CheckableTableLayout;
import net.obleza.cssroid.ui.VerticalScrollView;

// Moves filter condition values between the screen's checkable tables and the DTO.
class FilterConditionBinder {
    /**
     * root is the view every findViewById search starts from, so all bound views must live inside
     * it. context supplies the strings used for the footer labels.
     */
    private final Context context;
    private final ViewGroup root;
    private VerticalScrollView scrollView;
    private AutoCompleteTextView freewordEditText;
    private TextView priceRangeText;
    //===================================================
    // フッター
    //===================================================
    private View footerView;
    private Button commitButton;
    private Button clearButton;
    private CheckBox mainCheckBox;

    private LinearLayout freewordLayout;

    private TextView minText;

    private TextView maxText;

    private View dividerView;

    private CheckBox afterWarrantyCheckBox;

    /**
     * Each CheckableTableLayout below stands for one boolean flag of FilterConditionDto.
     * applyConditionToChecks pushes the flags onto the tables, and collectChecksToCondition pulls
     * them back. Adding a table therefore means adding a line to both methods; otherwise a value
     * either never appears on screen or is never written back.
     */
    private CheckableTableLayout buyPlanTable;

    private CheckableTableLayout carEvaluationTable;

    private CheckableTableLayout couponTable;

    private CheckableTableLayout makerShopTable;

    private CheckableTableLayout keyLessTable;

    private CheckableTableLayout smartKeyTable;

    private CheckableTableLayout powerWindowTable;

    private CheckableTableLayout powerSteeringTable;

    private CheckableTableLayout airconTable;

    private CheckableTableLayout wAirconTable;

    private CheckableTableLayout etcTable;

    private CheckableTableLayout theftPreventionTable;

    private CheckableTableLayout sunRoofTable;

    private CheckableTableLayout rearSeatMonitorTable;

    private CheckableTableLayout dischargedLampTable;

    private CheckableTableLayout ledHeadlightTable;

    private CheckableTableLayout fullAeroTable;

    private CheckableTableLayout lowDownTable;

    private CheckableTableLayout alumWheelTable;

    private CheckableTableLayout fullFlatSeatTable;

    private CheckableTableLayout benchSeatTable;

    private CheckableTableLayout threeLineSeatTable;

    private CheckableTableLayout seatAirconTable;

    private CheckableTableLayout leatherSeatTable;

    private CheckableTableLayout absTable;

    private CheckableTableLayout mitigationBrakeTable;

    private CheckableTableLayout cruiseControlTable;

    private CheckableTableLayout parkingAssistTable;

    private CheckableTableLayout escTable;

    private CheckableTableLayout obstacleSensorTable;

    private CheckableTableLayout mainAirBagTable;

    private CheckableTableLayout subAirBagTable;

    private CheckableTableLayout sideAirBagTable;

    private CheckableTableLayout curtainAirbagTable;

    private CheckableTableLayout frontCameraTable;

    private CheckableTableLayout sideCameraTable;

    private CheckableTableLayout backMonitorTable;

    private CheckableTableLayout allAroundCameraTable;

    private CheckableTableLayout idlingStopTable;

    private CheckableTableLayout ecoCarTaxBreakTable;

    private CheckableTableLayout electricRearGateTable;

    private CheckableTableLayout liftUpTable;

    private CheckableTableLayout frFogLampTable;

    private CheckableTableLayout automaticHighBeamTable;

    private CheckableTableLayout adaptiveHeadlightTable;

    private CheckableTableLayout roofRailTable;

    private CheckableTableLayout airSuspensionTable;

    private CheckableTableLayout power1500wTable;

    private CheckableTableLayout driveRecTable;

    private CheckableTableLayout dispAudioTable;

    private CheckableTableLayout allPaintTable;

    private CheckableTableLayout supportCarTable;

    private CheckableTableLayout adaptiveCruiseControlTable;

    private CheckableTableLayout laneKeepAssistTable;

    private CheckableTableLayout acceleratorPreStepTable;

    private CheckableTableLayout activeHeadrestTable;

    private CheckableTableLayout blindSpotMonitorTable;

    private CheckableTableLayout rearTrafficMonitorTable;

    private CheckableTableLayout hillDescentControlTable;

    private CheckableTableLayout ccBunkBedTable;

    private CheckableTableLayout ccTwoStageBedTable;

    private CheckableTableLayout ccDiningBedTable;

    private CheckableTableLayout ccPullDownBedTable;

    private CheckableTableLayout ccPullDownBedAutoTable;

    private CheckableTableLayout ccPermBedTable;

    private CheckableTableLayout ccAssemblyBedTable;

    private CheckableTableLayout ccAssemblyBedAutoTable;

    private CheckableTableLayout ccSolarPanelTable;

    private CheckableTableLayout ccDriveChargeTable;

    private CheckableTableLayout ccInverterTable;

    private CheckableTableLayout ccMicrowaveTable;

    private CheckableTableLayout ccFridge3wayTable;

    private CheckableTableLayout ccFridgeCompTable;

    private CheckableTableLayout ccShowerTable;

    private CheckableTableLayout ccWcTable;

    private CheckableTableLayout ccWaterHeaterTable;

    private CheckableTableLayout ccWaterTankTable;

    private CheckableTableLayout ccDrainageTankTable;

    private CheckableTableLayout ccRoofAirconTable;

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

    private CheckableTableLayout vtFreezer05Table;

    private CheckableTableLayout vtFreezer20Table;

    private CheckableTableLayout vtFreezer30Table;

    private CheckableTableLayout vtColdTable;

    private CheckableTableLayout vtCoolTable;

    private CheckableTableLayout vtSideDoorTable;

    private CheckableTableLayout vtThreeOpenTable;

    private CheckableTableLayout vtThreeDumpTable;

    private CheckableTableLayout vtLuggageHoodTable;

    private CheckableTableLayout vtLashingRailTable;

    private CheckableTableLayout vtRearWheelDoubleTable;

    private CheckableTableLayout vtBedTable;

    private CheckableTableLayout vtHillStartAidTable;

    private CheckableTableLayout vtClutchLessTable;

    private CheckableTableLayout wvElectricSeatTable;

    private CheckableTableLayout wvRotatePassengerTable;

    private CheckableTableLayout wvRotateRearTable;

    private CheckableTableLayout wvLiftupRearTable;

    private CheckableTableLayout wvLiftupPassengerTable;

    private CheckableTableLayout wvDetachableRearTable;

    private CheckableTableLayout wvSlopeTable;

    private CheckableTableLayout wvElectricSlopeTable;

    private CheckableTableLayout wvRearLiftTable;

    private CheckableTableLayout wvRearCraneTable;

    private CheckableTableLayout wvWinchTable;

    private CheckableTableLayout wvSteeringGripTable;

    private CheckableTableLayout wvAutoPerfectDriveTable;

    private CheckableTableLayout wvBathTable;

    private CheckableTableLayout wvHillStartAidTable;

    private CheckableTableLayout wvClutchLessTable;

    /**
     * The maker shop table is bound here, but neither applyConditionToChecks nor
     * collectChecksToCondition touches it.
     */
    private void bindMakerShopView() {
        makerShopTable = (CheckableTableLayout) root.findViewById(R.id.condition_filter_maker_shop);
    }

    private void bindFooterViews() {
        // Every bind method casts the result of findViewById on root. An id missing from root's
        // layout yields null. Here that fails at once, because setText follows directly; the other
        // bind methods fail only when the field is first used.
        commitButton = (Button) root.findViewById(R.id.condition_commit_button);
        // label_filter_commit_with_count is formatted with one argument. Here the form_to_sign
        // string fills that slot, so the button has a label as soon as it is bound.
        commitButton.setText(context.getString(R.string.label_filter_commit_with_count, context.getString(R.string.form_to_sign)));
        clearButton = (Button) root.findViewById(R.id.condition_clear_button);
        mainCheckBox = (CheckBox) root.findViewById(R.id.condition_footer_main_checkbox);
    }

    /**
     * Binds the free-word row and the screen's scroll view. All three fields stay null until this
     * method has run.
     */
    private void bindFreewordViews() {
        freewordLayout = (LinearLayout) root.findViewById(R.id.condition_filter_freeword_layout);
        freewordEditText = (AutoCompleteTextView) root.findViewById(R.id.condition_filter_freeword_edittext);
        scrollView = (VerticalScrollView) root.findViewById(R.id.condition_filter_scrollview);
    }

    /**
     * afterWarrantyCheckBox is a plain CheckBox bound alongside the option tables. Neither
     * applyConditionToChecks nor collectChecksToCondition reads or writes it.
     */
    private void bindOptionViews() {
        buyPlanTable = (CheckableTableLayout) root.findViewById(R.id.condition_filter_buy_plan);
        carEvaluationTable = (CheckableTableLayout) root.findViewById(R.id.condition_filter_car_evaluation);
        couponTable = (CheckableTableLayout) root.findViewById(R.id.condition_filter_coupon);
        afterWarrantyCheckBox = (CheckBox) root.findViewById(R.id.condition_filter_after_warranty_checkbox);
    }

    /**
     * Moves the saved price bounds onto the range seek bar and its two labels. Each bound is
     * handled on its own. An empty minimum or maximum leaves that thumb and its label exactly as
     * they were, so a condition with only an upper limit keeps the lower end where it already is.
     */
    private void applyPriceRange(FilterConditionDto dto) {

        // The emptiness test looks at getPriceMin, but the thumb position is looked up with
        // getPriceMin4Api and the label text with getPriceMinName. All three must describe the
        // same bound for the thumb and the label to agree.
        if (!TextUtils.isEmpty(dto.getPriceMin())) {
            // The thumb position is the API key's position in priceKeys, widened to float. For
            // example, if the minimum's API key is the fourth entry in priceKeys, indexOf gives 3
            // and the thumb starts at 3.0.
            float index = priceKeys.indexOf((dto.getPriceMin4Api()));
            priceRangeSeekbar.setStartMinValue(index);
            // The label shows the name getter's text, not text derived from the index. It stays
            // consistent with the thumb only while priceKeys and the name getter describe the same
            // bound.
            minText.setText(dto.getPriceMinName());
        }

        // The maximum follows the same rule as the minimum, and the two checks are independent. A
        // condition with both bounds set moves both thumbs; one with neither moves nothing.
        if (!TextUtils.isEmpty(dto.getPriceMax())) {
            float index = priceKeys.indexOf((dto.getPriceMax4Api()));
            priceRangeSeekbar.setStartMaxValue(index);
            maxText.setText(dto.getPriceMaxName());
        }
    }

    /**
     * Copies every equipment flag of the condition onto its table. Every table field used here
     * must already hold a view before this runs. bindOptionViews, bindFreewordViews and
     * bindMakerShopView assign only a few of them, and an unassigned field throws
     * NullPointerException at its first setChecked call.
     */
    private void applyConditionToChecks(FilterConditionDto dto) {
        keyLessTable.setChecked(dto.isKeyLess());
        smartKeyTable.setChecked(dto.isSmartKey());

        powerWindowTable.setChecked(dto.isPowerWindow());
        powerSteeringTable.setChecked(dto.isPowerSteering());
        airconTable.setChecked(dto.isAircon());
        wAirconTable.setChecked(dto.isWAircon());
        etcTable.setChecked(dto.isEtc());
        theftPreventionTable.setChecked(dto.isTheftPrevention());
        sunRoofTable.setChecked(dto.isSunRoof());
        rearSeatMonitorTable.setChecked(dto.isRearSeatMonitor());
        dischargedLampTable.setChecked(dto.isDischargedLamp());
        ledHeadlightTable.setChecked(dto.isLedHeadlight());
        fullAeroTable.setChecked(dto.isFullAero());
        lowDownTable.setChecked(dto.isLowDown());
        alumWheelTable.setChecked(dto.isAlumWheel());
        fullFlatSeatTable.setChecked(dto.isFullFlatSeat());
        benchSeatTable.setChecked(dto.isBenchSeat());
        threeLineSeatTable.setChecked(dto.isThreeLineSeat());
        electricSeatTable.setChecked(dto.isElectricSeat());
        walkThroughTable.setChecked(dto.isWalkThrough());
        ottomanTable.setChecked(dto.isOttoman());

        // filterSeatHeater is named unlike the tables around it, but it is driven through the same
        // setChecked call. collectChecksToCondition reads it back with isChecked, so the two lines
        // must stay paired.
        filterSeatHeater.setChecked(dto.isSeatHeater());
        seatAirconTable.setChecked(dto.isSeatAircon());
        leatherSeatTable.setChecked(dto.isLeatherSeat());

        absTable.setChecked(dto.isAbs());
        mitigationBrakeTable.setChecked(dto.isMitigationBrake());
        cruiseControlTable.setChecked(dto.isCruiseControl());
        parkingAssistTable.setChecked(dto.isParkingAssist());
        escTable.setChecked(dto.isEsc());
        obstacleSensorTable.setChecked(dto.isObstacleSensor());

        mainAirBagTable.setChecked(dto.isMainAirBag());
        subAirBagTable.setChecked(dto.isSubAirBag());
        sideAirBagTable.setChecked(dto.isSideAirBag());
        curtainAirbagTable.setChecked(dto.isCurtainAirbag());

        frontCameraTable.setChecked(dto.isFrontCamera());
        sideCameraTable.setChecked(dto.isSideCamera());
        backMonitorTable.setChecked(dto.isBackMonitor());
        allAroundCameraTable.setChecked(dto.isAllAroundCamera());

        idlingStopTable.setChecked(dto.isIdlingStop());
        // エコカー減税対象車
        ecoCarTaxBreakTable.setChecked(dto.isEcoCarTaxBreak());
        // リアゲート開閉用スイッチ
        electricRearGateTable.setChecked(dto.isElectricRearGate());
        liftUpTable.setChecked(dto.isLiftUp());
        frFogLampTable.setChecked(dto.isFrFogLamp());


        automaticHighBeamTable.setChecked(dto.isAutomaticHighBeam());
        adaptiveHeadlightTable.setChecked(dto.isAdaptiveHeadlight());

        roofRailTable.setChecked(dto.isRoofRail());
        airSuspensionTable.setChecked(dto.isAirSuspension());
        power1500wTable.setChecked(dto.isPower1500w());
        driveRecTable.setChecked(dto.isDriveRec());
        dispAudioTable.setChecked(dto.isDispAudio());

        allPaintTable.setChecked(dto.isAllPaint());
        supportCarTable.setChecked(dto.isSupportCar());
        adaptiveCruiseControlTable.setChecked(dto.isAdaptiveCruiseControl());
        laneKeepAssistTable.setChecked(dto.isLaneKeepAssist());
        acceleratorPreStepTable.setChecked(dto.isAcceleratorPreStep());
        activeHeadrestTable.setChecked(dto.isActiveHeadrest());
        blindSpotMonitorTable.setChecked(dto.isBlindSpotMonitor());
        rearTrafficMonitorTable.setChecked(dto.isRearTrafficMonitor());
        hillDescentControlTable.setChecked(dto.isHillDescentControl());

        // The cc-, vt- and wv-prefixed groups follow the same rule as the rest. Each table here
        // needs a matching setter line in collectChecksToCondition, or its state is shown but
        // never stored.
        ccBunkBedTable.setChecked(dto.isCcBunkBed());
        ccTwoStageBedTable.setChecked(dto.isCcTwoStageBed());

        ccDiningBedTable.setChecked(dto.isCcDiningBed());
        ccPullDownBedTable.setChecked(dto.isCcPullDownBed());

        ccPullDownBedAutoTable.setChecked(dto.isCcPullDownBedAuto());
        ccPermBedTable.setChecked(dto.isCcPermBed());
        ccAssemblyBedTable.setChecked(dto.isCcAssemblyBed());
        ccAssemblyBedAutoTable.setChecked(dto.isCcAssemblyBedAuto());

        ccSolarPanelTable.setChecked(dto.isCcSolarPanel());
        ccDriveChargeTable.setChecked(dto.isCcDriveCharge());
        ccInverterTable.setChecked(dto.isCcInverter());
        ccExtPowerSupplyTable.setChecked(dto.isCcExtPowerSupply());
        ccGeneratorTable.setChecked(dto.isCcGenerator());
        ccSinkTable.setChecked(dto.isCcSink());
        ccStoveTable.setChecked(dto.isCcStove());
        ccMicrowaveTable.setChecked(dto.isCcMicrowave());
        ccFridge3wayTable.setChecked(dto.isCcFridge3way());
        ccFridgeCompTable.setChecked(dto.isCcFridgeComp());
        ccShowerTable.setChecked(dto.isCcShower());
        ccWcTable.setChecked(dto.isCcWc());
        ccWaterHeaterTable.setChecked(dto.isCcWaterHeater());
        ccWaterTankTable.setChecked(dto.isCcWaterTank());
        ccDrainageTankTable.setChecked(dto.isCcDrainageTank());
        ccRoofAirconTable.setChecked(dto.isCcRoofAircon());
        ccWindowAirconTable.setChecked(dto.isCcWindowAircon());
        ccFfHeaterTable.setChecked(dto.isCcFfHeater());
        ccVentilatorTable.setChecked(dto.isCcVentilator());
        ccRoofVentTable.setChecked(dto.isCcRoofVent());
        ccTentConnectTable.setChecked(dto.isCcTentConnect());
        ccSideAwningTable.setChecked(dto.isCcSideAwning());
        ccPopupRoofTable.setChecked(dto.isCcPopupRoof());
        ccSlideOutTable.setChecked(dto.isCcSlideOut());
        ccScreenDoorTable.setChecked(dto.isCcScreenDoor());
        ccTvTable.setChecked(dto.isCcTv());
        ccTableTable.setChecked(dto.isCcTable());
        ccHitchMemTable.setChecked(dto.isCcHitchMem());
        ccHillStartAidTable.setChecked(dto.isCcHillStartAid());
        ccClutchLessTable.setChecked(dto.isCcClutchLess());

        vtFreezer05Table.setChecked(dto.isVtFreezer05());
        vtFreezer20Table.setChecked(dto.isVtFreezer20());
        vtFreezer30Table.setChecked(dto.isVtFreezer30());
        vtColdTable.setChecked(dto.isVtCold());
        vtCoolTable.setChecked(dto.isVtCool());
        vtSideDoorTable.setChecked(dto.isVtSideDoor());
        vtThreeOpenTable.setChecked(dto.isVtThreeOpen());
        vtThreeDumpTable.setChecked(dto.isVtThreeDump());
        vtLuggageHoodTable.setChecked(dto.isVtLuggageHood());
        vtLashingRailTable.setChecked(dto.isVtLashingRail());
        vtRearWheelDoubleTable.setChecked(dto.isVtRearWheelDouble());
        vtBedTable.setChecked(dto.isVtBed());
        vtHillStartAidTable.setChecked(dto.isVtHillStartAid());
        vtClutchLessTable.setChecked(dto.isVtClutchLess());

        wvElectricSeatTable.setChecked(dto.isWvElectricSeat());
        wvRotatePassengerTable.setChecked((dto.isWvRotatePassenger()));
        wvRotateRearTable.setChecked(dto.isWvRotateRear());
        wvLiftupRearTable.setChecked(dto.isWvLiftupRear());
        wvLiftupPassengerTable.setChecked(dto.isWvLiftupPassenger());
        wvDetachableRearTable.setChecked(dto.isWvDetachableRear());
        wvSlopeTable.setChecked(dto.isWvSlope());
        wvElectricSlopeTable.setChecked(dto.isWvElectricSlope());
        wvRearLiftTable.setChecked(dto.isWvRearLift());
        wvRearCraneTable.setChecked(dto.isWvRearCrane());
        wvWinchTable.setChecked(dto.isWvWinch());
        wvChairLockTable.setChecked(dto.isWvChairLock());
        wvSideStepTable.setChecked(dto.isWvSideStep());

        // filterWelfareHandrail and filterWelfareLeftAccelerator break the wv naming but feed the
        // wv flags of the DTO. Their counterparts in collectChecksToCondition use the same fields.
        filterWelfareHandrail.setChecked(dto.isWvHandrail());
        filterWelfareLeftAccelerator.setChecked(dto.isWvLeftAccelerator());
        wvSteeringGripTable.setChecked(dto.isWvSteeringGrip());
        wvAutoPerfectDriveTable.setChecked(dto.isWvAutoPerfectDrive());
        wvBathTable.setChecked(dto.isWvBath());
        wvHillStartAidTable.setChecked(dto.isWvHillStartAid());
        wvClutchLessTable.setChecked(dto.isWvClutchLess());
    }

    /**
     * Reverse of applyConditionToChecks: reads each table and writes its check state into the DTO.
     * Each setter is handed the current state, so an unchecked table writes false rather than
     * leaving the DTO's earlier value in place.
     */
    private void collectChecksToCondition(FilterConditionDto dto) {

        dto.setKeyLess(keyLessTable.isChecked());
        dto.setSmartKey(smartKeyTable.isChecked());

        // 快適装備
        dto.setPowerWindow(powerWindowTable.isChecked());
        dto.setPowerSteering(powerSteeringTable.isChecked());
        dto.setAircon(airconTable.isChecked());
        dto.setWAircon(wAirconTable.isChecked());
        dto.setEtc(etcTable.isChecked());
        dto.setTheftPrevention(theftPreventionTable.isChecked());
        dto.setSunRoof(sunRoofTable.isChecked());
        dto.setRearSeatMonitor(rearSeatMonitorTable.isChecked());
        dto.setDischargedLamp(dischargedLampTable.isChecked());
        dto.setLedHeadlight(ledHeadlightTable.isChecked());
        dto.setFullAero(fullAeroTable.isChecked());
        dto.setLowDown(lowDownTable.isChecked());
        dto.setAlumWheel(alumWheelTable.isChecked());
        dto.setBenchSeat(benchSeatTable.isChecked());
        dto.setThreeLineSeat(threeLineSeatTable.isChecked());
        dto.setElectricSeat(electricSeatTable.isChecked());
        dto.setWalkThrough(walkThroughTable.isChecked());
        dto.setOttoman(ottomanTable.isChecked());

        // シートタイプ
        dto.setSeatHeater(filterSeatHeater.isChecked());
        dto.setSeatAircon(seatAirconTable.isChecked());
        dto.setLeatherSeat(leatherSeatTable.isChecked());
        // fullFlatSeat is collected in the seat-type group here but applied among the other seat
        // flags in applyConditionToChecks. The group order differs, but each flag is still read
        // and written exactly once in each method.
        dto.setFullFlatSeat(fullFlatSeatTable.isChecked());

        // 安全装備（詳細版）
        dto.setAbs(absTable.isChecked());
        dto.setMitigationBrake(mitigationBrakeTable.isChecked());
        dto.setCruiseControl(cruiseControlTable.isChecked());
        dto.setParkingAssist(parkingAssistTable.isChecked());
        dto.setEsc(escTable.isChecked());
        dto.setObstacleSensor(obstacleSensorTable.isChecked());

        // エアバッグ
        dto.setMainAirBag(mainAirBagTable.isChecked());
        dto.setSubAirBag(subAirBagTable.isChecked());
        dto.setSideAirBag(sideAirBagTable.isChecked());
        dto.setCurtainAirbag(curtainAirbagTable.isChecked());

        // カメラ
        dto.setFrontCamera(frontCameraTable.isChecked());
        dto.setSideCamera(sideCameraTable.isChecked());
        dto.setBackMonitor(backMonitorTable.isChecked());
        dto.setAllAroundCamera(allAroundCameraTable.isChecked());

        // その他装備
        dto.setIdlingStop(idlingStopTable.isChecked());
        // エコカー減税対象車
        dto.setEcoCarTaxBreak(ecoCarTaxBreakTable.isChecked());
        // リアゲート開閉用スイッチ
        dto.setElectricRearGate(electricRearGateTable.isChecked());
        dto.setLiftUp(liftUpTable.isChecked());
        dto.setFrFogLamp(frFogLampTable.isChecked());
        dto.setAutomaticHighBeam(automaticHighBeamTable.isChecked());
        dto.setAdaptiveHeadlight(adaptiveHeadlightTable.isChecked());
        dto.setRoofRail(roofRailTable.isChecked());
        dto.setAirSuspension(airSuspensionTable.isChecked());
        dto.setPower1500w(power1500wTable.isChecked());
        dto.setDriveRec(driveRecTable.isChecked());
        dto.setDispAudio(dispAudioTable.isChecked());

        dto.setAllPaint(allPaintTable.isChecked());
        dto.setSupportCar(supportCarTable.isChecked());
        dto.setAdaptiveCruiseControl(adaptiveCruiseControlTable.isChecked());
        dto.setLaneKeepAssist(laneKeepAssistTable.isChecked());
        dto.setAcceleratorPreStep(acceleratorPreStepTable.isChecked());
        dto.setActiveHeadrest(activeHeadrestTable.isChecked());
        dto.setBlindSpotMonitor(blindSpotMonitorTable.isChecked());
        dto.setRearTrafficMonitor(rearTrafficMonitorTable.isChecked());
        dto.setHillDescentControl(hillDescentControlTable.isChecked());

        dto.setCcBunkBed(ccBunkBedTable.isChecked());
        dto.setCcTwoStageBed(ccTwoStageBedTable.isChecked());
        dto.setCcDiningBed(ccDiningBedTable.isChecked());
        dto.setCcPullDownBed(ccPullDownBedTable.isChecked());
        dto.setCcPullDownBedAuto(ccPullDownBedAutoTable.isChecked());
        dto.setCcPermBed(ccPermBedTable.isChecked());
        dto.setCcAssemblyBed(ccAssemblyBedTable.isChecked());
        dto.setCcAssemblyBedAuto(ccAssemblyBedAutoTable.isChecked());

        dto.setCcSolarPanel(ccSolarPanelTable.isChecked());
        dto.setCcDriveCharge(ccDriveChargeTable.isChecked());
        dto.setCcInverter(ccInverterTable.isChecked());
        dto.setCcExtPowerSupply(ccExtPowerSupplyTable.isChecked());
        dto.setCcGenerator(ccGeneratorTable.isChecked());
        dto.setCcSink(ccSinkTable.isChecked());
        dto.setCcStove(ccStoveTable.isChecked());
        dto.setCcMicrowave(ccMicrowaveTable.isChecked());
        dto.setCcFridge3way(ccFridge3wayTable.isChecked());
        dto.setCcFridgeComp(ccFridgeCompTable.isChecked());
        dto.setCcShower(ccShowerTable.isChecked());
        dto.setCcWc(ccWcTable.isChecked());
        dto.setCcWaterHeater(ccWaterHeaterTable.isChecked());
        dto.setCcWaterTank(ccWaterTankTable.isChecked());
        dto.setCcDrainageTank(ccDrainageTankTable.isChecked());
        dto.setCcRoofAircon(ccRoofAirconTable.isChecked());
        dto.setCcWindowAircon(ccWindowAirconTable.isChecked());
        dto.setCcFfHeater(ccFfHeaterTable.isChecked());
        dto.setCcVentilator(ccVentilatorTable.isChecked());
        dto.setCcRoofVent(ccRoofVentTable.isChecked());
        dto.setCcTentConnect(ccTentConnectTable.isChecked());
        dto.setCcSideAwning(ccSideAwningTable.isChecked());
        dto.setCcPopupRoof(ccPopupRoofTable.isChecked());
        dto.setCcSlideOut(ccSlideOutTable.isChecked());
        dto.setCcScreenDoor(ccScreenDoorTable.isChecked());
        dto.setCcTv(ccTvTable.isChecked());
        dto.setCcTable(ccTableTable.isChecked());
        dto.setCcHitchMem(ccHitchMemTable.isChecked());
        dto.setCcHillStartAid(ccHillStartAidTable.isChecked());
        dto.setCcClutchLess(ccClutchLessTable.isChecked());


        dto.setVtFreezer05(vtFreezer05Table.isChecked());
        dto.setVtFreezer20(vtFreezer20Table.isChecked());
        dto.setVtFreezer30(vtFreezer30Table.isChecked());
        dto.setVtCold(vtColdTable.isChecked());
        dto.setVtCool(vtCoolTable.isChecked());
        dto.setVtSideDoor(vtSideDoorTable.isChecked());
        dto.setVtThreeOpen(vtThreeOpenTable.isChecked());
        dto.setVtThreeDump(vtThreeDumpTable.isChecked());
        dto.setVtLuggageHood(vtLuggageHoodTable.isChecked());
        dto.setVtLashingRail(vtLashingRailTable.isChecked());
        dto.setVtRearWheelDouble(vtRearWheelDoubleTable.isChecked());
        dto.setVtBed(vtBedTable.isChecked());
        dto.setVtHillStartAid(vtHillStartAidTable.isChecked());
        dto.setVtClutchLess(vtClutchLessTable.isChecked());


        dto.setWvElectricSeat(wvElectricSeatTable.isChecked());
        dto.setWvRotatePassenger(wvRotatePassengerTable.isChecked());
        dto.setWvRotateRear(wvRotateRearTable.isChecked());
        dto.setWvLiftupRear(wvLiftupRearTable.isChecked());
        dto.setWvLiftupPassenger(wvLiftupPassengerTable.isChecked());
        dto.setWvDetachableRear(wvDetachableRearTable.isChecked());
        dto.setWvSlope(wvSlopeTable.isChecked());
        dto.setWvElectricSlope(wvElectricSlopeTable.isChecked());
        dto.setWvRearLift(wvRearLiftTable.isChecked());
        dto.setWvRearCrane(wvRearCraneTable.isChecked());
        dto.setWvWinch(wvWinchTable.isChecked());
        dto.setWvChairLock(wvChairLockTable.isChecked());
        dto.setWvSideStep(wvSideStepTable.isChecked());

        dto.setWvHandrail(filterWelfareHandrail.isChecked());
        dto.setWvLeftAccelerator(filterWelfareLeftAccelerator.isChecked());
        dto.setWvSteeringGrip(wvSteeringGripTable.isChecked());
        dto.setWvAutoPerfectDrive(wvAutoPerfectDriveTable.isChecked());
        dto.setWvBath(wvBathTable.isChecked());
        dto.setWvHillStartAid(wvHillStartAidTable.isChecked());
        dto.setWvClutchLess(wvClutchLessTable.isChecked());
    }

}
