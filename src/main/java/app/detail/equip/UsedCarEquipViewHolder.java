/*
 * Binds a used-car detail record to an equipment section on a detail screen. Each feature view is
 * marked selected when the car has that feature, and some views also get a label-plus-value text.
 * The constructor looks up every view once from the equipment layout. bindEquip then fills the
 * shared equipment views and runs the camping-car, van/truck and welfare binders, each of which
 * hides its own section when it does not apply. Last, it expands the first section that is still
 * shown. The toggle methods switch a section table between shown and gone and swap its header
 * icon, and bindDescription separately shows or hides the free-text description.
 */
package app.detail.equip;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.EquipCampingCarDto;
import net.obleza.cssroid.dto.EquipDto;
import net.obleza.cssroid.dto.EquipVanTruckDto;
import net.obleza.cssroid.dto.EquipWelfareDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;

/**
 * Helpers used here without a receiver are not defined in this class and come through
 * DetailSectionBinder, so their exact behaviour lives there: placeholderText, lookupArrayItem,
 * orPlaceholder, setTextOrHide, mediaFeatures, discFeatures, cameraFeatures, lampFeatures,
 * appContext and resources.
 */
public class UsedCarEquipViewHolder extends DetailSectionBinder {
    /**
     * Outer containers of the three vehicle-type sections. The bind*Equip methods set them to GONE
     * when a section does not apply, and refreshSectionIcons reads their visibility afterwards.
     * They are not final because bindViews assigns them, not the constructor body.
     */
    private LinearLayout campingCarRoot;
    private LinearLayout vanTruckRoot;
    private LinearLayout welfareRoot;
    /**
     * Header text views whose right-hand compound drawable shows a plus or minus icon.
     * setSectionExpanded changes that icon together with the matching table.
     */
    private TextView campingCarHeader;
    private TextView vanTruckHeader;
    private TextView welfareHeader;
    private TextView safetyHeader;
    private TextView comfortHeader;
    private TextView interiorHeader;
    private TextView exteriorHeader;
    /**
     * Collapsible tables, one per header. A table's own visibility is the expanded state that
     * toggleSection reads, so no separate boolean has to be kept in sync.
     */
    private TableLayout campingCarTable;
    private TableLayout vanTruckTable;
    private TableLayout welfareTable;
    private TableLayout safetyTable;
    private TableLayout comfortTable;
    private TableLayout interiorTable;
    private TableLayout exteriorTable;
    /**
     * Divider near the description. toggleExteriorSection shows it only while the exterior table
     * is collapsed.
     */
    private View descriptionDivider;
    /**
     * Views for the shared equipment list. They are resolved once in the constructor and reused on
     * every bindEquip call. Most only get a selected state, while some also get a text.
     */
    private final TextView pSteer;
    private final TextView leatherSeat;
    private final TextView pWindow;
    private final TextView electricSeat;
    private final TextView aircon;
    private final TextView fullflatSeat;
    private final TextView wAircon;
    private final TextView benchSeat;
    private final TextView audio;
    private final TextView threeLineSeat;
    private final TextView walkThrough;
    private final TextView fullAero;
    private final TextView keyLess;
    private final TextView alumWheel;
    /**
     * Typed as a plain View because bindEquip only sets its selected state and never its text.
     */
    private final View etcTable;
    private final TextView lowDown;
    private final TextView theftPrevention;
    private final TextView airbag;
    private final TextView coldDistrict;
    private final TextView description;
    private final TextView smartKey;
    private final TextView rearMonitor;
    private final TextView obstacleSensor;
    private final TextView idleReduction;
    private final TextView multiViewCamera;
    private final TextView mpConnectable;
    private final TextView ottoman;
    private final TextView sheetHeater;
    private final TextView sheetAircon;
    private final TextView cruiseControl;
    private final TextView liftUp;
    private final TextView carNavi;
    private final TextView tv;
    private final TextView video;
    private final TextView camera;
    private final TextView headlight;
    private final TextView slideDoor;
    private final TextView turbo;
    private final TextView activeHeadrest;
    private final TextView monitor;
    private final TextView hillDescent;
    private final TextView autoHighBeam;
    private final TextView p1500w;
    private final TextView driveRec;
    private final TextView frFogLamp;
    private final TextView roofRail;
    private final TextView allPaint;
    /**
     * Row views whose selected state marks that a feature is present. For some features a separate
     * text view carries the detail text, for example tvTable beside tv, cruiseControlTable beside
     * cruiseControl and headlightTable beside headlight.
     */
    private final View tvTable;
    private final View absTable;
    private final View escTable;
    private final View headlightTable;
    private final View sunRoofTable;
    private final View supportCarTable;
    private final View pcsTable;
    private final View cruiseControlTable;
    private final View laneKeepTable;
    private final View parkingAssistTable;
    private final View acceleratorTable;
    private final View airSuspensionTable;
    private final View dispAudioTable;
    /**
     * Camping-car views, written only by bindCampingCarEquip. Their ids end in tableview, but the
     * fields are TextViews that get a selected state or a labeled text.
     */
    private final TextView ccBase;
    private final TextView ccBodyType;
    private final TextView ccCategory;
    private final TextView ccNumSleep;
    private final TextView ccBunkBed;
    private final TextView ccTwoStageBed;
    private final TextView ccDiningBed;
    private final TextView ccPullDownBed;
    private final TextView ccPullDownBedAuto;
    private final TextView ccPermBed;
    private final TextView ccAssemblyBed;
    private final TextView ccAssemblyBedAuto;
    private final TextView ccSolarPanel;
    private final TextView ccDriveCharge;
    private final TextView ccInverter;
    private final TextView ccExtPowerSupply;
    private final TextView ccGenerator;
    private final TextView ccAcSocket;
    private final TextView ccDcSocket;
    private final TextView ccSubBattery;
    private final TextView ccSink;
    private final TextView ccStove;
    private final TextView ccMicrowave;
    private final TextView ccFridge3way;
    private final TextView ccFridgeComp;
    private final TextView ccShower;
    private final TextView ccWc;
    private final TextView ccWaterHeater;
    private final TextView ccWaterTank;
    private final TextView ccDrainageTank;
    private final TextView ccRoofAircon;
    private final TextView ccWindowAircon;
    private final TextView ccFfHeater;
    private final TextView ccVentilator;
    private final TextView ccRoofVent;
    private final TextView ccTentConnect;
    private final TextView ccSideAwning;
    private final TextView ccPopupRoof;
    private final TextView ccSlideOut;
    private final TextView ccScreenDoor;
    private final TextView ccTv;
    private final TextView ccTable;
    private final TextView ccHitchMem;
    private final TextView ccHillStartAid;
    private final TextView ccClutchLess;
    /**
     * Van/truck views, written only by bindVanTruckEquip, and only when the van/truck flag is on
     * and its DTO is present.
     */
    private final TextView vtBodyType;
    private final TextView vtLoadingCapacity;
    private final TextView vtSharyoTotalWeight;
    private final TextView vtFloorClear;
    private final TextView vtCategory;
    private final TextView vtCrane;
    private final TextView vtPowerGate;
    private final TextView vtFreezer05;
    private final TextView vtFreezer20;
    private final TextView vtFreezer30;
    private final TextView vtCold;
    private final TextView vtCool;
    private final TextView vtSideDoor;
    private final TextView vtThreeOpen;
    private final TextView vtThreeDump;
    private final TextView vtLuggageHood;
    private final TextView vtLashingRail;
    private final TextView vtRearWheelDouble;
    private final TextView vtBed;
    private final TextView vtHillStartAid;
    private final TextView vtClutchLess;
    /**
     * Welfare-vehicle views, written only by bindWelfareEquip under the same rule: the flag must
     * be on and the DTO present.
     */
    private final TextView wvCategory;
    private final TextView wvWheelchair;
    private final TextView wvStretcher;
    private final TextView wvElectricSeat;
    private final TextView wvRotatePassenger;
    private final TextView wvRotateRear;
    private final TextView wvLiftupRear;
    private final TextView wvLiftupPassenger;
    private final TextView wvDetachableRear;
    private final TextView wvSlope;
    private final TextView wvElectricSlope;
    private final TextView wvRearLift;
    private final TextView wvRearCrane;
    private final TextView wvWinch;
    private final TextView wvChairLock;
    private final TextView wvSideStep;
    private final TextView wvHandrail;
    private final TextView wvLeftAccelerator;
    private final TextView wvSteeringGrip;
    private final TextView wvApd;
    private final TextView wvBath;
    private final TextView wvHillStartAid;
    private final TextView wvClutchLess;

    /**
     * Every view lookup happens here, once per holder, so binding a new record never searches the
     * view tree again. All lookups run inside the equipment layout found by id, not across the
     * whole item view.
     */
    public UsedCarEquipViewHolder(View itemView) {
        super(itemView);
        // Subtree that holds the whole equipment section. If this id is missing, findViewById
        // returns null and the very next lookup throws a NullPointerException.
        View root = itemView.findViewById(R.id.detail_carditail_equip_layout);

        // The section containers, headers, tables and divider are resolved first. They are the
        // non-final fields, which Java lets a helper assign, while every final field below must be
        // assigned directly in this constructor.
        bindViews(root);

        // The generic findViewById infers the type from the field it is assigned to. An id that
        // points at a view of another class therefore fails with a ClassCastException at this
        // assignment.
        pSteer = root.findViewById(R.id.detail_cardetail_equip_p_steer_textview);
        leatherSeat = root.findViewById(R.id.detail_cardetail_equip_leather_seat_textview);
        pWindow = root.findViewById(R.id.detail_cardetail_equip_p_window_textview);
        electricSeat = root.findViewById(R.id.detail_cardetail_equip_electric_seat_textview);
        aircon = root.findViewById(R.id.detail_cardetail_equip_aircon_textview);
        fullflatSeat = root.findViewById(R.id.detail_cardetail_equip_fullflat_seat_textview);
        wAircon = root.findViewById(R.id.detail_cardetail_equip_w_aircon_textview);
        benchSeat = root.findViewById(R.id.detail_cardetail_equip_bench_seat_textview);
        audio = root.findViewById(R.id.detail_cardetail_equip_audio_textview);
        threeLineSeat = root.findViewById(R.id.detail_cardetail_equip_three_line_seat_textview);
        walkThrough = root.findViewById(R.id.detail_cardetail_equip_walk_through_textview);
        fullAero = root.findViewById(R.id.detail_cardetail_equip_full_aero_textview);
        keyLess = root.findViewById(R.id.detail_cardetail_equip_key_less_textview);
        alumWheel = root.findViewById(R.id.detail_cardetail_equip_a_wheel_textview);
        // The ETC entry is a table view rather than a text view, which is why its field is a plain
        // View.
        etcTable = root.findViewById(R.id.detail_cardetail_equip_etc_tableview);
        lowDown = root.findViewById(R.id.detail_cardetail_equip_low_down_textview);
        theftPrevention = root.findViewById(R.id.detail_cardetail_equip_theft_prevention_textview);
        airbag = root.findViewById(R.id.detail_cardetail_equip_airbag_textview);
        coldDistrict = root.findViewById(R.id.detail_cardetail_equip_cold_district_textview);
        description = root.findViewById(R.id.detail_cardetail_equip_description_textview);
        smartKey = root.findViewById(R.id.detail_cardetail_equip_smart_key_textview);
        rearMonitor = root.findViewById(R.id.detail_cardetail_equip_rear_monitor_textview);
        obstacleSensor = root.findViewById(R.id.detail_cardetail_equip_obstacle_sensor_textview);
        idleReduction = root.findViewById(R.id.detail_cardetail_equip_idle_reduction_textview);
        multiViewCamera = root.findViewById(R.id.detail_cardetail_equip_multi_view_camera_textview);
        mpConnectable = root.findViewById(R.id.detail_cardetail_equip_mp_connectable_textview);
        ottoman = root.findViewById(R.id.detail_cardetail_equip_ottoman_textview);
        sheetHeater = root.findViewById(R.id.detail_cardetail_equip_sheet_heater_textview);
        sheetAircon = root.findViewById(R.id.detail_cardetail_equip_sheet_aircon_textview);
        cruiseControl = root.findViewById(R.id.detail_cardetail_equip_cruise_control_textview);
        liftUp = root.findViewById(R.id.detail_cardetail_equip_lift_up_textview);
        carNavi = root.findViewById(R.id.detail_cardetail_equip_car_navi_textview);
        tv = root.findViewById(R.id.detail_cardetail_equip_tv_textview);
        video = root.findViewById(R.id.detail_cardetail_equip_video_textview);
        camera = root.findViewById(R.id.detail_cardetail_equip_camera_textview);
        headlight = root.findViewById(R.id.detail_cardetail_equip_headlight_textview);
        slideDoor = root.findViewById(R.id.detail_cardetail_equip_slide_door_textview);
        turbo = root.findViewById(R.id.detail_cardetail_equip_turbo_textview);
        activeHeadrest = root.findViewById(R.id.detail_cardetail_equip_active_headrest_textview);
        monitor = root.findViewById(R.id.detail_cardetail_equip_monitor_textview);
        hillDescent = root.findViewById(R.id.detail_cardetail_equip_hill_descent_control_textview);
        autoHighBeam = root.findViewById(R.id.detail_cardetail_equip_automatic_high_beam_textview);
        p1500w = root.findViewById(R.id.detail_cardetail_equip_p1500w_textview);
        driveRec = root.findViewById(R.id.detail_cardetail_equip_drive_rec_textview);
        frFogLamp = root.findViewById(R.id.detail_cardetail_equip_fr_fog_lamp_textview);
        roofRail = root.findViewById(R.id.detail_cardetail_equip_roof_rail_textview);
        allPaint = root.findViewById(R.id.detail_cardetail_equip_all_paint_textview);
        // Row views start here. bindEquip sets only their selected state.
        tvTable = root.findViewById(R.id.detail_cardetail_equip_tv_tableview);
        absTable = root.findViewById(R.id.detail_cardetail_equip_abs_tableview);
        escTable = root.findViewById(R.id.detail_cardetail_equip_esc_tableview);
        headlightTable = root.findViewById(R.id.detail_cardetail_equip_headlight_tableview);
        sunRoofTable = root.findViewById(R.id.detail_cardetail_equip_sun_roof_tableview);
        supportCarTable = root.findViewById(R.id.detail_cardetail_equip_support_car_tableview);
        pcsTable = root.findViewById(R.id.detail_cardetail_equip_pcs_system_tableview);
        cruiseControlTable = root.findViewById(R.id.detail_cardetail_equip_cruise_control_tableview);
        laneKeepTable = root.findViewById(R.id.detail_cardetail_equip_lane_keep_assist_tableview);
        parkingAssistTable = root.findViewById(R.id.detail_cardetail_equip_parking_assist_tableview);
        acceleratorTable = root.findViewById(R.id.detail_cardetail_equip_accelerator_pre_step_tableview);
        airSuspensionTable = root.findViewById(R.id.detail_cardetail_equip_air_suspension_tableview);
        dispAudioTable = root.findViewById(R.id.detail_cardetail_equip_disp_audio_tableview);
        // Camping-car views come first, then van/truck, then welfare, the same order as their bind
        // methods and the field declarations.
        ccBase = root.findViewById(R.id.detail_cardetail_equip_cc_base_tableview);
        ccBodyType = root.findViewById(R.id.detail_cardetail_equip_cc_body_type_tableview);
        ccCategory = root.findViewById(R.id.detail_cardetail_equip_cc_category_tableview);
        ccNumSleep = root.findViewById(R.id.detail_cardetail_equip_cc_num_sleep_tableview);
        ccBunkBed = root.findViewById(R.id.detail_cardetail_equip_cc_bunk_bed_tableview);
        ccTwoStageBed = root.findViewById(R.id.detail_cardetail_equip_cc_two_stage_bed_tableview);
        ccDiningBed = root.findViewById(R.id.detail_cardetail_equip_cc_dining_bed_tableview);
        ccPullDownBed = root.findViewById(R.id.detail_cardetail_equip_cc_pull_down_bed_tableview);
        ccPullDownBedAuto = root.findViewById(R.id.detail_cardetail_equip_cc_pull_down_bed_auto_tableview);
        ccPermBed = root.findViewById(R.id.detail_cardetail_equip_cc_perm_bed_tableview);
        ccAssemblyBed = root.findViewById(R.id.detail_cardetail_equip_cc_assembly_bed_tableview);
        ccAssemblyBedAuto = root.findViewById(R.id.detail_cardetail_equip_cc_assembly_bed_auto_tableview);
        ccSolarPanel = root.findViewById(R.id.detail_cardetail_equip_cc_solar_panel_tableview);
        ccDriveCharge = root.findViewById(R.id.detail_cardetail_equip_cc_drive_charge_tableview);
        ccInverter = root.findViewById(R.id.detail_cardetail_equip_cc_inverter_tableview);
        ccExtPowerSupply = root.findViewById(R.id.detail_cardetail_equip_cc_ext_power_supply_tableview);
        ccGenerator = root.findViewById(R.id.detail_cardetail_equip_cc_generator_tableview);
        ccAcSocket = root.findViewById(R.id.detail_cardetail_equip_cc_ac_socket_tableview);
        ccDcSocket = root.findViewById(R.id.detail_cardetail_equip_cc_dc_socket_tableview);
        ccSubBattery = root.findViewById(R.id.detail_cardetail_equip_cc_sub_battery_tableview);
        ccSink = root.findViewById(R.id.detail_cardetail_equip_cc_sink_tableview);
        ccStove = root.findViewById(R.id.detail_cardetail_equip_cc_stove_tableview);
        ccMicrowave = root.findViewById(R.id.detail_cardetail_equip_cc_microwave_tableview);
        ccFridge3way = root.findViewById(R.id.detail_cardetail_equip_cc_fridge3way_tableview);
        ccFridgeComp = root.findViewById(R.id.detail_cardetail_equip_cc_fridge_comp_tableview);
        ccShower = root.findViewById(R.id.detail_cardetail_equip_cc_shower_tableview);
        ccWc = root.findViewById(R.id.detail_cardetail_equip_cc_wc_tableview);
        ccWaterHeater = root.findViewById(R.id.detail_cardetail_equip_cc_water_heater_tableview);
        ccWaterTank = root.findViewById(R.id.detail_cardetail_equip_cc_water_tank_tableview);
        ccDrainageTank = root.findViewById(R.id.detail_cardetail_equip_cc_drainage_tank_tableview);
        ccRoofAircon = root.findViewById(R.id.detail_cardetail_equip_cc_roof_aircon_tableview);
        ccWindowAircon = root.findViewById(R.id.detail_cardetail_equip_cc_window_aircon_tableview);
        ccFfHeater = root.findViewById(R.id.detail_cardetail_equip_cc_f_f_heater_tableview);
        ccVentilator = root.findViewById(R.id.detail_cardetail_equip_cc_ventilator_tableview);
        ccRoofVent = root.findViewById(R.id.detail_cardetail_equip_cc_roof_vent_tableview);
        ccTentConnect = root.findViewById(R.id.detail_cardetail_equip_cc_tent_connect_tableview);
        ccSideAwning = root.findViewById(R.id.detail_cardetail_equip_cc_side_awning_tableview);
        ccPopupRoof = root.findViewById(R.id.detail_cardetail_equip_cc_popup_roof_tableview);
        ccSlideOut = root.findViewById(R.id.detail_cardetail_equip_cc_slide_out_tableview);
        ccScreenDoor = root.findViewById(R.id.detail_cardetail_equip_cc_screen_door_tableview);
        ccTv = root.findViewById(R.id.detail_cardetail_equip_cc_tv_tableview);
        ccTable = root.findViewById(R.id.detail_cardetail_equip_cc_table_tableview);
        ccHitchMem = root.findViewById(R.id.detail_cardetail_equip_cc_hitch_mem_tableview);
        ccHillStartAid = root.findViewById(R.id.detail_cardetail_equip_cc_hill_start_aid_tableview);
        ccClutchLess = root.findViewById(R.id.detail_cardetail_equip_cc_clutch_less_tableview);
        vtBodyType = root.findViewById(R.id.detail_cardetail_equip_vt_body_type_tableview);
        vtLoadingCapacity = root.findViewById(R.id.detail_cardetail_equip_vt_loading_capacity_tableview);
        vtSharyoTotalWeight = root.findViewById(R.id.detail_cardetail_equip_vt_sharyo_total_weight_tableview);
        vtFloorClear = root.findViewById(R.id.detail_cardetail_equip_vt_floor_clear_tableview);
        vtCategory = root.findViewById(R.id.detail_cardetail_equip_vt_category_tableview);
        vtCrane = root.findViewById(R.id.detail_cardetail_equip_vt_crane_tableview);
        vtPowerGate = root.findViewById(R.id.detail_cardetail_equip_vt_power_gate_tableview);
        vtFreezer05 = root.findViewById(R.id.detail_cardetail_equip_vt_freezer05_tableview);
        vtFreezer20 = root.findViewById(R.id.detail_cardetail_equip_vt_freezer20_tableview);
        vtFreezer30 = root.findViewById(R.id.detail_cardetail_equip_vt_freezer30_tableview);
        vtCold = root.findViewById(R.id.detail_cardetail_equip_vt_cold_tableview);
        vtCool = root.findViewById(R.id.detail_cardetail_equip_vt_cool_tableview);
        vtSideDoor = root.findViewById(R.id.detail_cardetail_equip_vt_side_door_tableview);
        vtThreeOpen = root.findViewById(R.id.detail_cardetail_equip_vt_three_open_tableview);
        vtThreeDump = root.findViewById(R.id.detail_cardetail_equip_vt_three_dump_tableview);
        vtLuggageHood = root.findViewById(R.id.detail_cardetail_equip_vt_luggage_hood_tableview);
        vtLashingRail = root.findViewById(R.id.detail_cardetail_equip_vt_lashing_rail_tableview);
        vtRearWheelDouble = root.findViewById(R.id.detail_cardetail_equip_vt_rear_wheel_double_tableview);
        vtBed = root.findViewById(R.id.detail_cardetail_equip_vt_bed_tableview);
        vtHillStartAid = root.findViewById(R.id.detail_cardetail_equip_vt_hill_start_aid_tableview);
        vtClutchLess = root.findViewById(R.id.detail_cardetail_equip_vt_clutch_less_tableview);
        wvCategory = root.findViewById(R.id.detail_cardetail_equip_wv_category_tableview);
        wvWheelchair = root.findViewById(R.id.detail_cardetail_equip_wv_wheelchair_tableview);
        wvStretcher = root.findViewById(R.id.detail_cardetail_equip_wv_stretcher_tableview);
        wvElectricSeat = root.findViewById(R.id.detail_cardetail_equip_wv_electric_seat_tableview);
        wvRotatePassenger = root.findViewById(R.id.detail_cardetail_equip_wv_rotate_passenger_tableview);
        wvRotateRear = root.findViewById(R.id.detail_cardetail_equip_wv_rotate_rear_tableview);
        wvLiftupRear = root.findViewById(R.id.detail_cardetail_equip_wv_liftup_rear_tableview);
        wvLiftupPassenger = root.findViewById(R.id.detail_cardetail_equip_wv_liftup_passenger_tableview);
        wvDetachableRear = root.findViewById(R.id.detail_cardetail_equip_wv_detachable_rear_tableview);
        wvSlope = root.findViewById(R.id.detail_cardetail_equip_wv_slope_tableview);
        wvElectricSlope = root.findViewById(R.id.detail_cardetail_equip_wv_electric_slope_tableview);
        wvRearLift = root.findViewById(R.id.detail_cardetail_equip_wv_rear_lift_tableview);
        wvRearCrane = root.findViewById(R.id.detail_cardetail_equip_wv_rear_crane_tableview);
        wvWinch = root.findViewById(R.id.detail_cardetail_equip_wv_winch_tableview);
        wvChairLock = root.findViewById(R.id.detail_cardetail_equip_wv_chair_lock_tableview);
        wvSideStep = root.findViewById(R.id.detail_cardetail_equip_wv_side_step_tableview);
        wvHandrail = root.findViewById(R.id.detail_cardetail_equip_wv_handrail_tableview);
        wvLeftAccelerator = root.findViewById(R.id.detail_cardetail_equip_wv_left_accelerator_tableview);
        wvSteeringGrip = root.findViewById(R.id.detail_cardetail_equip_wv_steering_grip_tableview);
        wvApd = root.findViewById(R.id.detail_cardetail_equip_wv_apd_tableview);
        wvBath = root.findViewById(R.id.detail_cardetail_equip_wv_bath_tableview);
        wvHillStartAid = root.findViewById(R.id.detail_cardetail_equip_wv_hill_start_aid_tableview);
        wvClutchLess = root.findViewById(R.id.detail_cardetail_equip_wv_clutch_less_tableview);
    }

    /**
     * Fills the shared views, then the three vehicle-type sections, then picks which section to
     * expand. The flags come from two sources: electric seat, full-flat seat, W aircon, bench
     * seat, three-line seat, walk-through, theft prevention, cold district, turbo and slide door
     * are read from the record itself, and the rest from its EquipDto.
     */
    public void bindEquip(Usedcar4DetailDto item) {
        // A null record leaves every view as an earlier bind left it and also skips the section
        // refresh at the end.
        if (item == null) {
            return;
        }
        // getEquip() must not return null. It is dereferenced on the next line and again inside
        // each bind*Equip method.
        EquipDto equip = item.getEquip();
        pSteer.setSelected(equip.isPowerSteering());
        leatherSeat.setSelected(equip.isLeatherSeat());
        pWindow.setSelected(equip.isPowerWindow());
        electricSeat.setSelected(item.isElectricSeat());
        aircon.setSelected(equip.isAircon());
        fullflatSeat.setSelected(item.isFullflatSeat());
        wAircon.setSelected(item.isWAircon());
        benchSeat.setSelected(item.isBenchSeat());
        threeLineSeat.setSelected(item.isThreeLineSeat());
        walkThrough.setSelected(item.isWalkThrough());
        fullAero.setSelected(equip.isFullAero());
        keyLess.setSelected(equip.isKeyLess());
        alumWheel.setSelected(equip.isAlumWheel());
        etcTable.setSelected(equip.isEtc());
        lowDown.setSelected(equip.isLowDown());
        theftPrevention.setSelected(item.isTheftPrevention());
        coldDistrict.setSelected(item.isColdDistrict());
        smartKey.setSelected(equip.isSmartKey());
        rearMonitor.setSelected(equip.isRearMonitor());
        obstacleSensor.setSelected(equip.isObstacleSensor());
        idleReduction.setSelected(equip.isIdleReduction());
        multiViewCamera.setSelected(equip.isMultiViewCamera());
        ottoman.setSelected(equip.isOttoman());
        sheetHeater.setSelected(equip.isSheetHeater());
        sheetAircon.setSelected(equip.isSheetAircon());
        liftUp.setSelected(equip.isLiftUp());
        audio.setSelected(equip.isAudio());
        airbag.setSelected(equip.isAirBag());
        mpConnectable.setSelected(equip.isMpConnectable());
        // Navigation counts as present when its looked-up label differs from placeholderText. The
        // same lookup is repeated further down to build the text, so the selected state and the
        // shown value always come from one code.
        carNavi.setSelected(!TextUtils.equals(placeholderText, lookupArrayItem(equip.getCarNavi(), R.array.detail_navi)));
        // Either disc flag selects the video view. discFeatures builds the matching text from the
        // same two flags further down.
        video.setSelected(equip.isDvd() || equip.isBluray());
        // Any one of the front, side or back camera flags is enough to select the camera view.
        camera.setSelected(equip.isFrontCamera() || equip.isSideCamera() || equip.isBackCamera());
        // TextUtils.isEmpty treats null and "" alike, so both leave the slide-door view
        // unselected. orPlaceholder on the next line then supplies the value that is shown.
        slideDoor.setSelected(!TextUtils.isEmpty(item.getSlideDoor()));
        slideDoor.setText(formatLabel(R.string.label_detail_slide_door, orPlaceholder(item.getSlideDoor())));
        turbo.setSelected(item.isTurbo());
        activeHeadrest.setSelected(equip.isActiveHeadrestFlg());
        monitor.setSelected(equip.isMonitor());
        hillDescent.setSelected(equip.isHillDescentControlFlg());
        autoHighBeam.setSelected(equip.isAutomaticHighBeamFlg());
        p1500w.setSelected(equip.isP1500wFlg());
        driveRec.setSelected(equip.isDriveRecFlg());
        frFogLamp.setSelected(equip.isFrFogLampFlg());
        roofRail.setSelected(equip.isRoofRailFlg());
        allPaint.setSelected(equip.isAllPaintFlg());
        // The audio view's selected state comes from isAudio, but its text is built from the
        // separate CD, MD and music-server flags.
        audio.setText(formatLabel(R.string.label_detail_audio, mediaFeatures(equip.isAudioCd(), equip.isAudioMd(), equip.isMusicServer())));
        airbag.setText(formatLabel(R.string.label_detail_airbag, airbagText(equip)));
        // Text is set only when the flag is on; otherwise the view keeps whatever text the layout
        // or an earlier bind gave it. The label from getText and the looked-up item are joined
        // directly, without formatLabel's colon.
        if (equip.isMpConnectable()) {
            String mpItems = appContext().getText(R.string.label_detail_mp_connectable) + lookupArrayItem(equip.getMpConnectable(), R.array.mp_connectable);
            mpConnectable.setText(mpItems);
        }
        // This uses the raw lookup without orPlaceholder. When the lookup yields placeholderText,
        // that value is shown, matching the unselected state set earlier.
        carNavi.setText(formatLabel(R.string.label_detail_car_navi, lookupArrayItem(equip.getCarNavi(), R.array.detail_navi)));
        // The tv view only gets text. Its presence is marked on tvTable further down, using the
        // same lookup compared against placeholderText.
        tv.setText(formatLabel(R.string.label_detail_tv, orPlaceholder(lookupArrayItem(equip.getTv(), R.array.tv))));
        video.setText(formatLabel(R.string.label_detail_video, discFeatures(equip.isDvd(), equip.isBluray())));
        camera.setText(formatLabel(R.string.label_detail_camera, cameraFeatures(equip.isFrontCamera(), equip.isSideCamera(), equip.isBackCamera())));
        // The headlight view only gets text, built from three lamp flags. headlightTable below
        // takes its selected state from the separate isHeadlight flag.
        headlight.setText(formatLabel(R.string.label_detail_headlight, lampFeatures(equip.isDischargedLamp(), equip.isLedHeadlight(), equip.isAdaptiveHeadlightFlg())));
        // No label prefix is added here, unlike the texts around it; cruiseControlText returns
        // only the feature name.
        cruiseControl.setText(cruiseControlText(equip));
        monitor.setText(formatLabel(R.string.label_detail_monitor, monitorText(equip)));
        tvTable.setSelected(!TextUtils.equals(placeholderText, lookupArrayItem(equip.getTv(), R.array.tv)));
        absTable.setSelected(equip.isAbs());
        escTable.setSelected(equip.isEsc());
        headlightTable.setSelected(equip.isHeadlight());
        sunRoofTable.setSelected(equip.isSunRoof());
        supportCarTable.setSelected(equip.isSupportCarFlg());
        pcsTable.setSelected(equip.isPcsSystem());
        // Plain or adaptive cruise control selects the row. With neither flag set, the row stays
        // unselected.
        cruiseControlTable.setSelected(equip.isCruiseControl() || equip.isAdaptiveCruiseControlFlg());
        laneKeepTable.setSelected(equip.isLaneKeepAssistFlg());
        parkingAssistTable.setSelected(equip.isParkingAssist());
        acceleratorTable.setSelected(equip.isAcceleratorPreStepFlg());
        airSuspensionTable.setSelected(equip.isAirSuspensionFlg());
        dispAudioTable.setSelected(equip.isDispAudioFlg());
        // The three section binders must run before refreshSectionIcons, because it chooses the
        // section to expand from root visibilities that these binders may have just set to GONE.
        bindCampingCarEquip(item);
        bindVanTruckEquip(item);
        bindWelfareEquip(item);
        refreshSectionIcons();
    }

    /**
     * Works on its own, apart from bindEquip. The sharing flag wins over whether any text exists.
     */
    public void bindDescription(Usedcar4DetailDto item, boolean isSharing) {
        int visibility;
        // setTextOrHide reports whether there is text to show, and only that result is used for
        // the visibility decision below.
        boolean hasText = setTextOrHide(description, item.getDescription());
        if (hasText) {
            // String.replace here is literal and case-sensitive, so only the exact text "<BR>"
            // becomes a newline. When setTextOrHide returns false, no text is set here.
            String descStr = item.getDescription().replace("<BR>", "\n");
            // The converted text replaces whatever setTextOrHide had set.
            description.setText(descStr);
        }
        // Example: description "A<BR>B" with sharing off ends up as "A", newline, "B" and VISIBLE.
        // With sharing on it ends up GONE, because the final setVisibility call overrides whatever
        // setTextOrHide did to visibility.
        if (isSharing) {
            visibility = View.GONE;
        } else {
            visibility = hasText ? View.VISIBLE : View.GONE;
        }
        description.setVisibility(visibility);
    }

    /**
     * Each public toggle pairs one table with its header and hands both to toggleSection.
     */
    public void toggleSafetySection() {
        toggleSection(safetyTable, safetyHeader);
    }

    public void toggleComfortSection() {
        toggleSection(comfortTable, comfortHeader);
    }

    public void toggleInteriorSection() {
        toggleSection(interiorTable, interiorHeader);
    }

    public void toggleExteriorSection() {
        toggleSection(exteriorTable, exteriorHeader);
        // This check has to come after toggleSection, because it reads the new state. The divider
        // ends up with the opposite visibility to the exterior table; reading the table before the
        // toggle would reverse that.
        if (exteriorTable.getVisibility() == View.VISIBLE) {
            descriptionDivider.setVisibility(View.GONE);
        } else {
            descriptionDivider.setVisibility(View.VISIBLE);
        }
    }

    public void toggleCampingCarSection() {
        toggleSection(campingCarTable, campingCarHeader);
    }

    public void toggleVanTruckSection() {
        toggleSection(vanTruckTable, vanTruckHeader);
    }

    public void toggleWelfareSection() {
        toggleSection(welfareTable, welfareHeader);
    }

    /**
     * Binds the camping-car section only when EquipDto marks the car as a camping car and the
     * record carries the camping-car DTO. If either is missing, the whole section root is hidden.
     * For example, the flag set with getEquipCampingCar returning null gives a GONE root and
     * untouched views. The root is never set to VISIBLE here, so showing it relies on its existing
     * visibility.
     */
    private void bindCampingCarEquip(Usedcar4DetailDto item) {
        EquipCampingCarDto equipCampingCarDto = item.getEquipCampingCar();
        boolean isCampingCar = item.getEquip().isCampingCar();
        if (isCampingCar && equipCampingCarDto != null) {
            // Yes/no features only get a selected state. Coded features further down go through
            // setLabeledValue, which also sets text.
            ccBunkBed.setSelected(equipCampingCarDto.isBunkBedFlg());
            ccTwoStageBed.setSelected(equipCampingCarDto.isTwoStageBedFlg());
            ccDiningBed.setSelected(equipCampingCarDto.isDiningBedFlg());
            ccPullDownBed.setSelected(equipCampingCarDto.isPullDownBedFlg());
            ccPullDownBedAuto.setSelected(equipCampingCarDto.isPullDownBedAutoFlg());
            ccPermBed.setSelected(equipCampingCarDto.isPermBedFlg());
            ccAssemblyBed.setSelected(equipCampingCarDto.isAssemblyBedFlg());
            ccAssemblyBedAuto.setSelected(equipCampingCarDto.isAssemblyBedAutoFlg());
            ccSolarPanel.setSelected(equipCampingCarDto.isSolarPanelFlg());
            ccDriveCharge.setSelected(equipCampingCarDto.isDriveChargeFlg());
            ccInverter.setSelected(equipCampingCarDto.isInverterFlg());
            ccExtPowerSupply.setSelected(equipCampingCarDto.isExtPowerSupplyFlg());
            ccGenerator.setSelected(equipCampingCarDto.isGeneratorFlg());
            ccSink.setSelected(equipCampingCarDto.isSinkFlg());
            ccStove.setSelected(equipCampingCarDto.isStoveFlg());
            ccMicrowave.setSelected(equipCampingCarDto.isMicrowaveFlg());
            ccFridge3way.setSelected(equipCampingCarDto.isFridge3wayFlg());
            ccFridgeComp.setSelected(equipCampingCarDto.isFridgeCompFlg());
            ccShower.setSelected(equipCampingCarDto.isShowerFlg());
            ccWc.setSelected(equipCampingCarDto.isWcFlg());
            ccWaterHeater.setSelected(equipCampingCarDto.isWaterHeaterFlg());
            ccWaterTank.setSelected(equipCampingCarDto.isWaterTankFlg());
            ccDrainageTank.setSelected(equipCampingCarDto.isDrainageTankFlg());
            ccRoofAircon.setSelected(equipCampingCarDto.isRoofAirconFlg());
            ccWindowAircon.setSelected(equipCampingCarDto.isWindowAirconFlg());
            ccFfHeater.setSelected(equipCampingCarDto.isFFHeaterFlg());
            ccVentilator.setSelected(equipCampingCarDto.isVentilatorFlg());
            ccRoofVent.setSelected(equipCampingCarDto.isRoofVentFlg());
            ccTentConnect.setSelected(equipCampingCarDto.isTentConnectFlg());
            ccSideAwning.setSelected(equipCampingCarDto.isSideAwningFlg());
            ccPopupRoof.setSelected(equipCampingCarDto.isPopupRoofFlg());
            ccSlideOut.setSelected(equipCampingCarDto.isSlideOutFlg());
            ccScreenDoor.setSelected(equipCampingCarDto.isScreenDoorFlg());
            ccTv.setSelected(equipCampingCarDto.isTvFlg());
            ccTable.setSelected(equipCampingCarDto.isTableFlg());
            ccHitchMem.setSelected(equipCampingCarDto.isHitchMemFlg());
            ccHillStartAid.setSelected(equipCampingCarDto.isHillStartAidFlg());
            ccClutchLess.setSelected(equipCampingCarDto.isClutchLessFlg());
            // Each code is looked up in its own string array. A result equal to placeholderText
            // leaves the view unselected but still shows the label and that value. The category
            // uses detail_vehicle_category, the same array the van/truck and welfare sections use.
            setLabeledValue(ccBase, R.string.label_detail_cc_base, lookupArrayItem(equipCampingCarDto.getBaseCd(), R.array.detail_cc_base));
            setLabeledValue(ccBodyType, R.string.label_detail_cc_body_type, lookupArrayItem(equipCampingCarDto.getBodyTypeCd(), R.array.detail_cc_body_type));
            setLabeledValue(ccCategory, R.string.label_detail_cc_category, lookupArrayItem(equipCampingCarDto.getCategoryCd(), R.array.detail_vehicle_category));
            setLabeledValue(ccNumSleep, R.string.label_detail_cc_num_sleep, lookupArrayItem(equipCampingCarDto.getNumSleepCd(), R.array.detail_cc_num_sleep));
            setLabeledValue(ccAcSocket, R.string.label_detail_cc_ac_socket, lookupArrayItem(equipCampingCarDto.getAcSocketCd(), R.array.detail_cc_ac_socket));
            setLabeledValue(ccDcSocket, R.string.label_detail_cc_dc_socket, lookupArrayItem(equipCampingCarDto.getDcSocketCd(), R.array.detail_cc_dc_socket));
            setLabeledValue(ccSubBattery, R.string.label_detail_cc_sub_battery, lookupArrayItem(equipCampingCarDto.getSubBatteryFlg(), R.array.detail_cc_sub_battery));
        } else {
            // Only the root's visibility changes. The views inside keep whatever state they had
            // and are simply hidden along with it.
            campingCarRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as the camping-car section: isVanTruckFlg on EquipDto plus a non-null
     * EquipVanTruckDto, otherwise the section root is hidden and nothing inside is touched.
     */
    private void bindVanTruckEquip(Usedcar4DetailDto item) {
        EquipVanTruckDto equipVanTruckDto = item.getEquipVanTruck();
        boolean isVanTruck = item.getEquip().isVanTruckFlg();
        if (isVanTruck && equipVanTruckDto != null) {
            vtFreezer05.setSelected(equipVanTruckDto.isFreezer05Flg());
            vtFreezer20.setSelected(equipVanTruckDto.isFreezer20Flg());
            vtFreezer30.setSelected(equipVanTruckDto.isFreezer30Flg());
            vtCold.setSelected(equipVanTruckDto.isColdFlg());
            vtCool.setSelected(equipVanTruckDto.isCoolFlg());
            vtSideDoor.setSelected(equipVanTruckDto.isSideDoorFlg());
            vtThreeOpen.setSelected(equipVanTruckDto.isThreeOpenFlg());
            vtThreeDump.setSelected(equipVanTruckDto.isThreeDumpFlg());
            vtLuggageHood.setSelected(equipVanTruckDto.isLuggageHoodFlg());
            vtLashingRail.setSelected(equipVanTruckDto.isLashingRailFlg());
            vtRearWheelDouble.setSelected(equipVanTruckDto.isRearWheelDoubleFlg());
            vtBed.setSelected(equipVanTruckDto.isBedFlg());
            vtHillStartAid.setSelected(equipVanTruckDto.isHillStartAidFlg());
            vtClutchLess.setSelected(equipVanTruckDto.isClutchLessFlg());
            // Body type, loading capacity, total weight, floor clearance, category, crane and
            // power gate are codes. Each is shown as label and looked-up text, and selected unless
            // the lookup gives placeholderText.
            setLabeledValue(vtBodyType, R.string.label_detail_vt_body_type, lookupArrayItem(equipVanTruckDto.getBodyTypeCd(), R.array.detail_vt_body_type));
            setLabeledValue(vtLoadingCapacity, R.string.label_detail_vt_loading_capacity, lookupArrayItem(equipVanTruckDto.getLoadingCapacityCd(), R.array.detail_vt_loading_capacity));
            setLabeledValue(vtSharyoTotalWeight, R.string.label_detail_vt_sharyo_total_weight, lookupArrayItem(equipVanTruckDto.getSharyoTotalWeightCd(), R.array.detail_vt_sharyo_total_weight));
            setLabeledValue(vtFloorClear, R.string.label_detail_vt_floor_clear, lookupArrayItem(equipVanTruckDto.getFloorClearCd(), R.array.detail_vt_floor_clear));
            setLabeledValue(vtCategory, R.string.label_detail_vt_category, lookupArrayItem(equipVanTruckDto.getCategoryCd(), R.array.detail_vehicle_category));
            setLabeledValue(vtCrane, R.string.label_detail_vt_crane, lookupArrayItem(equipVanTruckDto.getCraneCd(), R.array.detail_vt_crane));
            setLabeledValue(vtPowerGate, R.string.label_detail_vt_power_gate, lookupArrayItem(equipVanTruckDto.getPowerGateCd(), R.array.detail_vt_power_gate));
        } else {
            // When this section is hidden, refreshSectionIcons moves on to check the welfare root,
            // then falls back to safety.
            vanTruckRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern again: the isWelfare flag on EquipDto plus a non-null EquipWelfareDto,
     * otherwise the welfare root is hidden.
     */
    private void bindWelfareEquip(Usedcar4DetailDto item) {
        EquipWelfareDto equipWelfareDto = item.getEquipWelfare();
        boolean isWelfare = item.getEquip().isWelfare();
        if (isWelfare && equipWelfareDto != null) {
            wvElectricSeat.setSelected(equipWelfareDto.isElectricSeatFlg());
            wvRotatePassenger.setSelected(equipWelfareDto.isRotatePassengerFlg());
            wvRotateRear.setSelected(equipWelfareDto.isRotateRearFlg());
            wvLiftupRear.setSelected(equipWelfareDto.isLiftupRearFlg());
            wvLiftupPassenger.setSelected(equipWelfareDto.isLiftupPassengerFlg());
            wvDetachableRear.setSelected(equipWelfareDto.isDetachableRearFlg());
            wvSlope.setSelected(equipWelfareDto.isSlopeFlg());
            wvElectricSlope.setSelected(equipWelfareDto.isElectricSlopeFlg());
            wvRearLift.setSelected(equipWelfareDto.isRearLiftFlg());
            wvRearCrane.setSelected(equipWelfareDto.isRearCraneFlg());
            wvWinch.setSelected(equipWelfareDto.isWinchFlg());
            wvChairLock.setSelected(equipWelfareDto.isChairLockFlg());
            wvSideStep.setSelected(equipWelfareDto.isSideStepFlg());
            wvHandrail.setSelected(equipWelfareDto.isHandrailFlg());
            wvLeftAccelerator.setSelected(equipWelfareDto.isLeftAcceleratorFlg());
            wvSteeringGrip.setSelected(equipWelfareDto.isSteeringGripFlg());
            wvApd.setSelected(equipWelfareDto.isApdFlg());
            wvBath.setSelected(equipWelfareDto.isBathFlg());
            wvHillStartAid.setSelected(equipWelfareDto.isHillStartAidFlg());
            wvClutchLess.setSelected(equipWelfareDto.isClutchLessFlg());
            // Category, wheelchair and stretcher are the only coded welfare values; all other
            // welfare features are plain flags set above.
            setLabeledValue(wvCategory, R.string.label_detail_wv_category, lookupArrayItem(equipWelfareDto.getCategoryCd(), R.array.detail_vehicle_category));
            setLabeledValue(wvWheelchair, R.string.label_detail_wv_wheelchair, lookupArrayItem(equipWelfareDto.getWheelchairCd(), R.array.detail_wv_wheelchair));
            setLabeledValue(wvStretcher, R.string.label_detail_wv_stretcher, lookupArrayItem(equipWelfareDto.getStretcherCd(), R.array.detail_wv_stretcher));
        } else {
            // With all three vehicle-type roots hidden, the safety table is the one
            // refreshSectionIcons expands.
            welfareRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Expands when the table is anything other than VISIBLE, so both GONE and INVISIBLE lead to
     * expanding. A VISIBLE table always collapses to GONE, never to INVISIBLE.
     */
    private void toggleSection(TableLayout table, TextView header) {
        setSectionExpanded(table.getVisibility() != View.VISIBLE, table, header);
    }

    /**
     * TextUtils.equals is null-safe: two nulls count as equal, and a single null does not. For
     * example, a value equal to placeholderText leaves the view unselected while its text still
     * reads label, colon, placeholder.
     */
    private void setLabeledValue(TextView view, int labelRes, String value) {
        view.setSelected(!TextUtils.equals(placeholderText, value));
        view.setText(formatLabel(labelRes, value));
    }

    /**
     * Joins the resolved label and the value with a full-width colon and no spaces; label "Base"
     * and value "X" give "Base：X". Java string concatenation would print a null value as the text
     * "null".
     */
    private String formatLabel(int labelRes, String value) {
        return appContext().getString(labelRes) + "：" + value;
    }

    /**
     * Builds a slash-joined list in a fixed order: main, sub, side, curtain. A slash goes before
     * an item only when the builder already holds something, so the result never starts or ends
     * with a slash. Example: only sub and curtain set gives the sub label, the slash string, then
     * the curtain label. With no flags set, the empty string goes to orPlaceholder.
     */
    private String airbagText(EquipDto equip) {
        StringBuilder airbags = new StringBuilder();
        // Resolved once and reused for each separator.
        String slash = resources().getString(R.string.slash);
        if (equip.isMainAirBag()) {
            airbags.append(resources().getString(R.string.label_main_airbag));
        }
        if (equip.isSubAirBag()) {
            airbags.append(airbags.length() == 0 ? "" : slash);
            airbags.append(resources().getString(R.string.label_sub_airbag));
        }
        if (equip.isSideAirBag()) {
            airbags.append(airbags.length() == 0 ? "" : slash);
            airbags.append(resources().getString(R.string.label_side_airbag));
        }
        if (equip.isCurtainAirbag()) {
            airbags.append(airbags.length() == 0 ? "" : slash);
            airbags.append(resources().getString(R.string.label_curtain_airbag));
        }
        return orPlaceholder(airbags.toString());
    }

    /**
     * Returns the plain cruise-control label only when cruise control is set and adaptive is not.
     * Every other combination, including neither flag set, returns the adaptive label. Whether the
     * row is selected is decided separately in bindEquip.
     */
    private String cruiseControlText(EquipDto equip) {
        if (equip.isAdaptiveCruiseControlFlg() || !equip.isCruiseControl()) {
            return resources().getString(R.string.label_detail_adaptive_cruise_control);
        }
        return resources().getString(R.string.label_detail_cruise_control);
    }

    /**
     * Each flag passes either its label or an empty string to DetailFormatUtil.appendSlash, blind
     * spot first and rear traffic second. The joined result then goes through orPlaceholder.
     */
    private String monitorText(EquipDto equip) {
        StringBuilder builder = new StringBuilder();
        DetailFormatUtil.appendSlash(builder, equip.isBlindSpotMonitorFlg() ? resources().getString(R.string.label_detail_blind_spot_monitor) : "");
        DetailFormatUtil.appendSlash(builder, equip.isRearTrafficMonitorFlg() ? resources().getString(R.string.label_detail_rear_traffic_monitor) : "");
        return orPlaceholder(builder.toString());
    }

    /**
     * The icon goes in the right-hand slot, and the other three slots get 0, which clears any
     * drawable there. Table visibility and icon change in the same call, so minus always matches a
     * shown table and plus a gone one.
     */
    private void setSectionExpanded(boolean expanded, TableLayout table, TextView header) {
        if (expanded) {
            table.setVisibility(View.VISIBLE);
            header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_gray, 0);
        } else {
            table.setVisibility(View.GONE);
            header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_plus_gray, 0);
        }
    }

    // Expands the first visible section: camping car, van/truck, welfare, otherwise safety.
    private void refreshSectionIcons() {
        // Exactly one table is expanded here and none is collapsed, so a section the user opened
        // before a rebind stays open alongside it.
        if (this.campingCarRoot.getVisibility() == View.VISIBLE) {
            setSectionExpanded(true, this.campingCarTable, this.campingCarHeader);
        } else if (this.vanTruckRoot.getVisibility() == View.VISIBLE) {
            setSectionExpanded(true, this.vanTruckTable, this.vanTruckHeader);
        } else if (this.welfareRoot.getVisibility() == View.VISIBLE) {
            setSectionExpanded(true, this.welfareTable, this.welfareHeader);
        } else {
            setSectionExpanded(true, this.safetyTable, this.safetyHeader);
        }
    }

    /**
     * Although the parameter is named itemView, the constructor passes the equipment root, so
     * these lookups search only that subtree. This method assigns only the non-final fields and
     * must run before bindEquip or any toggle reads them.
     */
    private void bindViews(View itemView) {
        campingCarRoot = itemView.findViewById(R.id.detail_cardetail_equip_camping_car_root_layout);
        campingCarTable = itemView.findViewById(R.id.detail_cardetail_equip_camping_car_table_layout);
        campingCarHeader = itemView.findViewById(R.id.detail_cardetail_equip_camping_car_header_text_view);
        vanTruckRoot = itemView.findViewById(R.id.detail_cardetail_equip_van_truck_root_layout);
        vanTruckTable = itemView.findViewById(R.id.detail_cardetail_equip_van_truck_table_layout);
        vanTruckHeader = itemView.findViewById(R.id.detail_cardetail_equip_van_truck_header_text_view);
        welfareRoot = itemView.findViewById(R.id.detail_cardetail_equip_welfare_vehicle_root_layout);
        welfareTable = itemView.findViewById(R.id.detail_cardetail_equip_welfare_vehicle_table_layout);
        welfareHeader = itemView.findViewById(R.id.detail_cardetail_equip_welfare_vehicle_header_text_view);
        safetyTable = itemView.findViewById(R.id.detail_cardetail_equip_safety_table_layout);
        safetyHeader = itemView.findViewById(R.id.detail_cardetail_equip_safety_header_text_view);
        comfortTable = itemView.findViewById(R.id.detail_cardetail_equip_comfort_table_layout);
        comfortHeader = itemView.findViewById(R.id.detail_cardetail_equip_comfort_header_text_view);
        interiorTable = itemView.findViewById(R.id.detail_cardetail_equip_interior_table_layout);
        interiorHeader = itemView.findViewById(R.id.detail_cardetail_equip_interior_header_text_view);
        exteriorTable = itemView.findViewById(R.id.detail_cardetail_equip_exterior_table_layout);
        exteriorHeader = itemView.findViewById(R.id.detail_cardetail_equip_exterior_header_text_view);
        // The divider is looked up in the same subtree. Until the first exterior toggle, its
        // visibility is whatever the layout gives it.
        descriptionDivider = itemView.findViewById(R.id.detail_cardetail_equip_description_divider);
    }
}
