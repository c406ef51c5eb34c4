package net.obleza.cssroid.activity.condition;

import android.view.ViewGroup;
import android.widget.TextView;
import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CheckableTableLayout;

/**
 * Holds direct references to the checkable tables of the filter-condition screen, so the rest of
 * the class can read or set them without searching the view tree each time. All lookups are scoped
 * to root. A table that lives outside root, even in the same window, is never bound here.
 */
class FilterConditionBinder {
    /**
     * Final and the only source of views for bindViews. The tables are found inside this group and
     * nowhere else, so it must already contain the inflated filter layout when the lookups run.
     */
    private final ViewGroup root;
    private TextView textView;

    /**
     * Every table field below starts out null and is only filled by bindViews. Code that touches a
     * table before bindViews has run, or after a failed lookup, works with null. Each field has
     * exactly one matching assignment in bindViews. Adding a table means adding both the field and
     * its lookup, or the field stays null.
     */
    private CheckableTableLayout keylessTable;
    private CheckableTableLayout smartKeyTable;
    private CheckableTableLayout powerWindowTable;
    private CheckableTableLayout powerSteeringTable;
    private CheckableTableLayout airconTable;
    private CheckableTableLayout doubleAirconTable;
    private CheckableTableLayout etcTable;
    private CheckableTableLayout antiTheftTable;
    private CheckableTableLayout roofTable;
    private CheckableTableLayout rearSeatMonitorTable;
    private CheckableTableLayout dischargeHeadlampTable;
    private CheckableTableLayout ledHeadlightTable;
    private CheckableTableLayout fullAeroTable;
    private CheckableTableLayout lowDownTable;
    private CheckableTableLayout aluminumWheelTable;
    private CheckableTableLayout fullFlatSeatTable;
    private CheckableTableLayout benchSeatTable;
    private CheckableTableLayout thirdRowSeatTable;
    private CheckableTableLayout electricSeatTable;
    private CheckableTableLayout walkThroughTable;
    private CheckableTableLayout ottomanTable;
    private CheckableTableLayout seatHeaterTable;
    private CheckableTableLayout seatAirconTable;
    private CheckableTableLayout leatherSeatTable;
    private CheckableTableLayout absTable;
    private CheckableTableLayout mitigationBrakeTable;
    private CheckableTableLayout cruiseControlTable;
    private CheckableTableLayout parkingAssistTable;
    private CheckableTableLayout escTable;
    private CheckableTableLayout obstacleSensorTable;
    private CheckableTableLayout driverAirbagTable;
    private CheckableTableLayout assistantAirbagTable;
    private CheckableTableLayout sideAirbagTable;
    private CheckableTableLayout curtainAirbagTable;
    private CheckableTableLayout frontCameraTable;
    private CheckableTableLayout sideCameraTable;
    private CheckableTableLayout backMonitorTable;
    private CheckableTableLayout allAroundCameraTable;
    private CheckableTableLayout idlingStopTable;
    private CheckableTableLayout ecoCarTaxBreakTable;
    private CheckableTableLayout welfareElectricRearGateTable;
    private CheckableTableLayout welfareLiftUpTable;
    private CheckableTableLayout fogLampTable;
    private CheckableTableLayout automaticHighBeamTable;
    private CheckableTableLayout adaptiveHeadlightTable;
    private CheckableTableLayout roofRailTable;
    private CheckableTableLayout airSuspensionTable;
    private CheckableTableLayout power1500wTable;
    private CheckableTableLayout driveRecorderTable;
    private CheckableTableLayout displayAudioTable;
    private CheckableTableLayout allPaintTable;
    private CheckableTableLayout supportCarTable;
    private CheckableTableLayout adaptiveCruiseControlTable;
    private CheckableTableLayout laneKeepAssistTable;
    private CheckableTableLayout acceleratorPreStepTable;
    private CheckableTableLayout activeHeadrestTable;
    private CheckableTableLayout blindSpotMonitorTable;
    private CheckableTableLayout rearTrafficMonitorTable;
    private CheckableTableLayout hillDescentControlTable;
    private CheckableTableLayout campBunkBedTable;
    private CheckableTableLayout campTwoStageBedTable;
    private CheckableTableLayout campDiningBedTable;
    private CheckableTableLayout campPullDownBedTable;
    private CheckableTableLayout campPullDownBedAutoTable;
    private CheckableTableLayout campPermBedTable;
    private CheckableTableLayout campAssemblyBedTable;
    private CheckableTableLayout campAssemblyBedAutoTable;
    private CheckableTableLayout campSolarPanelTable;
    private CheckableTableLayout campDriveChargeTable;
    private CheckableTableLayout campInverterTable;
    private CheckableTableLayout campExtPowerSupplyTable;
    private CheckableTableLayout campGeneratorTable;
    private CheckableTableLayout campSinkTable;
    private CheckableTableLayout campStoveTable;
    private CheckableTableLayout campMicrowaveTable;
    private CheckableTableLayout campFridge3wayTable;
    private CheckableTableLayout campFridgeCompTable;
    private CheckableTableLayout campShowerTable;
    private CheckableTableLayout campWcTable;
    private CheckableTableLayout campWaterHeaterTable;
    private CheckableTableLayout campWaterTankTable;
    private CheckableTableLayout campDrainageTankTable;
    private CheckableTableLayout campRoofAirconTable;
    private CheckableTableLayout campWindowAirconTable;
    private CheckableTableLayout campFfHeaterTable;
    private CheckableTableLayout campVentilatorTable;
    private CheckableTableLayout campRoofVentTable;
    private CheckableTableLayout campTentConnectTable;
    private CheckableTableLayout campSideAwningTable;
    private CheckableTableLayout campPopupRoofTable;
    private CheckableTableLayout campSlideOutTable;
    private CheckableTableLayout campScreenDoorTable;
    private CheckableTableLayout campTvTable;
    private CheckableTableLayout campTableTable;
    private CheckableTableLayout campHitchMemTable;
    private CheckableTableLayout campHillStartAidTable;
    private CheckableTableLayout campClutchLessTable;
    /**
     * The van and truck fields are declared in the same order as their lookups in bindViews.
     * Keeping declaration and lookup order aligned makes a missing assignment easy to spot,
     * because nothing else ties the two lists together.
     */
    private CheckableTableLayout vanTruckFreezer05Table;
    private CheckableTableLayout vanTruckFreezer20Table;
    private CheckableTableLayout vanTruckFreezer30Table;
    private CheckableTableLayout vanTruckColdTable;
    private CheckableTableLayout vanTruckCoolTable;
    private CheckableTableLayout vanTruckSideDoorTable;
    private CheckableTableLayout vanTruckThreeOpenTable;
    private CheckableTableLayout vanTruckThreeDumpTable;
    private CheckableTableLayout vanTruckLuggageHoodTable;
    private CheckableTableLayout vanTruckLashingRailTable;
    private CheckableTableLayout vanTruckRearWheelDoubleTable;
    private CheckableTableLayout vanTruckBedTable;
    private CheckableTableLayout vanTruckHillStartAidTable;
    private CheckableTableLayout vanTruckClutchLessTable;
    /**
     * This welfare block holds the later welfare tables. welfareElectricRearGateTable and
     * welfareLiftUpTable are declared earlier, among the general equipment fields.
     */
    private CheckableTableLayout welfareElectricSeatTable;
    private CheckableTableLayout welfareRotatePassengerTable;
    private CheckableTableLayout welfareRotateRearTable;
    private CheckableTableLayout welfareLiftUpRearTable;
    private CheckableTableLayout welfareLiftUpPassengerTable;
    private CheckableTableLayout welfareDetachableRearTable;
    private CheckableTableLayout welfareSlopeTable;
    private CheckableTableLayout welfareElectricSlopeTable;
    private CheckableTableLayout welfareRearLiftTable;
    private CheckableTableLayout welfareRearCraneTable;
    private CheckableTableLayout welfareWinchTable;
    private CheckableTableLayout welfareChairLockTable;
    private CheckableTableLayout welfareSideStepTable;
    private CheckableTableLayout welfareHandrailTable;
    private CheckableTableLayout welfareLeftAcceleratorTable;
    private CheckableTableLayout welfareSteeringGripTable;
    private CheckableTableLayout welfareAutoPerfectDriveTable;
    private CheckableTableLayout welfareBathTable;
    private CheckableTableLayout welfareHillStartAidTable;
    private CheckableTableLayout welfareClutchLessTable;

    /**
     * Looks up every filter table under root and caches it in its field. Each lookup is
     * independent of the others, so the order of the lines has no effect on the result. An id with
     * no matching view in root's subtree leaves its field null rather than failing here. A
     * matching view that is not a CheckableTableLayout fails with a ClassCastException at that
     * assignment. If the same id appears twice in the subtree, only the first match found is kept.
     * Calling this again overwrites every field with whatever the current hierarchy holds.
     */
    private void bindViews() {
        // 装備・仕様
        this.keylessTable = root.findViewById(R.id.condition_filter_soubi_keyress);
        // Field names and resource ids do not always match in wording. For example, keylessTable
        // reads condition_filter_soubi_keyress and fullAeroTable reads
        // condition_filter_soubi_fullearo. Search the layout by the id as written here, not by the
        // field name.
        this.smartKeyTable = root.findViewById(R.id.condition_filter_smartkey);
        this.powerWindowTable = root.findViewById(R.id.condition_filter_soubi_power_window);
        this.powerSteeringTable = root.findViewById(R.id.condition_filter_soubi_power_steer);
        this.airconTable = root.findViewById(R.id.condition_filter_soubi_aircon);
        this.doubleAirconTable = root.findViewById(R.id.condition_filter_soubi_w_aircon);
        this.etcTable = root.findViewById(R.id.condition_filter_soubi_etc);
        this.antiTheftTable = root.findViewById(R.id.condition_filter_soubi_steal_stop);
        this.roofTable = root.findViewById(R.id.condition_filter_soubi_roof);
        this.rearSeatMonitorTable = root.findViewById(R.id.condition_filter_rear_seat_monitor);
        this.dischargeHeadlampTable = root.findViewById(R.id.condition_filter_soubi_d_head_lamp);
        this.ledHeadlightTable = root.findViewById(R.id.condition_filter_led_headlight);
        this.fullAeroTable = root.findViewById(R.id.condition_filter_soubi_fullearo);
        this.lowDownTable = root.findViewById(R.id.condition_filter_soubi_low_down);
        this.aluminumWheelTable = root.findViewById(R.id.condition_filter_soubi_arumi_wheel);
        this.fullFlatSeatTable = root.findViewById(R.id.condition_filter_soubi_fullflat_sheat);
        this.benchSeatTable = root.findViewById(R.id.condition_filter_soubi_bench_sheat);
        this.thirdRowSeatTable = root.findViewById(R.id.condition_filter_soubi_3row_sheat);
        this.electricSeatTable = root.findViewById(R.id.condition_filter_soubi_elec_sheat);
        this.walkThroughTable = root.findViewById(R.id.condition_filter_soubi_walk_through);
        this.ottomanTable = root.findViewById(R.id.condition_filter_ottoman);
        this.seatHeaterTable = root.findViewById(R.id.condition_filter_seat_heater);
        this.seatAirconTable = root.findViewById(R.id.condition_filter_seat_aircon);
        this.leatherSeatTable = root.findViewById(R.id.condition_filter_soubi_skin_sheat);
        this.absTable = root.findViewById(R.id.condition_filter_soubi_abs);
        this.mitigationBrakeTable = root.findViewById(R.id.condition_filter_mitigation_brake);
        this.cruiseControlTable = root.findViewById(R.id.condition_filter_cruise_control);
        this.parkingAssistTable = root.findViewById(R.id.condition_filter_parking_assist);
        this.escTable = root.findViewById(R.id.condition_filter_soubi_esc);
        this.obstacleSensorTable = root.findViewById(R.id.condition_filter_obstacle_sensor);
        this.driverAirbagTable = root.findViewById(R.id.condition_filter_soubi_driver_airbag);
        this.assistantAirbagTable = root.findViewById(R.id.condition_filter_soubi_assistant_airbag);
        this.sideAirbagTable = root.findViewById(R.id.condition_filter_soubi_side_airbag);
        this.curtainAirbagTable = root.findViewById(R.id.condition_filter_curtain_airbag);
        this.frontCameraTable = root.findViewById(R.id.condition_filter_front_camera);
        this.sideCameraTable = root.findViewById(R.id.condition_filter_side_camera);
        this.backMonitorTable = root.findViewById(R.id.condition_filter_soubi_back_monitor);
        this.allAroundCameraTable = root.findViewById(R.id.condition_filter_all_around_camera);
        this.idlingStopTable = root.findViewById(R.id.condition_filter_eco_idling_stop);
        this.ecoCarTaxBreakTable = root.findViewById(R.id.condition_filter_eco_car_tax_break);
        // These two welfare tables are looked up among the general equipment ids, apart from the
        // later welfare group. They use their own ids and are not the same views as
        // welfareElectricSeatTable and the other welfare tables bound further down.
        this.welfareElectricRearGateTable = root.findViewById(R.id.condition_filter_welfare_electric_reargate);
        this.welfareLiftUpTable = root.findViewById(R.id.condition_filter_welfare_liftup);
        this.fogLampTable = root.findViewById(R.id.condition_filter_fr_fog_lamp);
        this.automaticHighBeamTable = root.findViewById(R.id.condition_filter_automatic_high_beam);
        this.adaptiveHeadlightTable = root.findViewById(R.id.condition_filter_adaptive_headlight);
        this.roofRailTable = root.findViewById(R.id.condition_filter_roof_rail);
        this.airSuspensionTable = root.findViewById(R.id.condition_filter_air_suspension);
        this.power1500wTable = root.findViewById(R.id.condition_filter_power_1500w);
        this.driveRecorderTable = root.findViewById(R.id.condition_filter_drive_rec);
        this.displayAudioTable = root.findViewById(R.id.condition_filter_disp_audio);
        this.allPaintTable = root.findViewById(R.id.condition_filter_all_paint);
        this.supportCarTable = root.findViewById(R.id.condition_filter_support_car);
        this.adaptiveCruiseControlTable = root.findViewById(R.id.condition_filter_adaptive_cruise_control);
        this.laneKeepAssistTable = root.findViewById(R.id.condition_filter_lane_keep_assist);
        this.acceleratorPreStepTable = root.findViewById(R.id.condition_filter_accelerator_pre_step);
        this.activeHeadrestTable = root.findViewById(R.id.condition_filter_active_headrest);
        this.blindSpotMonitorTable = root.findViewById(R.id.condition_filter_blind_spot_monitor);
        this.rearTrafficMonitorTable = root.findViewById(R.id.condition_filter_rear_traffic_monitor);
        this.hillDescentControlTable = root.findViewById(R.id.condition_filter_hill_descent_control);
        // From here on the ids are grouped by vehicle category: camp, then van_truck, then
        // welfare. The order only mirrors the field declarations and carries no meaning at
        // runtime.
        this.campBunkBedTable = root.findViewById(R.id.condition_filter_camp_bunk_bed);
        this.campTwoStageBedTable = root.findViewById(R.id.condition_filter_camp_two_stage_bed);
        this.campDiningBedTable = root.findViewById(R.id.condition_filter_camp_dining_bed);
        this.campPullDownBedTable = root.findViewById(R.id.condition_filter_camp_pull_down_bed);
        this.campPullDownBedAutoTable = root.findViewById(R.id.condition_filter_camp_pull_down_bed_auto);
        this.campPermBedTable = root.findViewById(R.id.condition_filter_camp_perm_bed);
        this.campAssemblyBedTable = root.findViewById(R.id.condition_filter_camp_assembly_bed);
        this.campAssemblyBedAutoTable = root.findViewById(R.id.condition_filter_camp_assembly_bed_auto);
        this.campSolarPanelTable = root.findViewById(R.id.condition_filter_camp_solar_panel);
        this.campDriveChargeTable = root.findViewById(R.id.condition_filter_camp_drive_charge);
        this.campInverterTable = root.findViewById(R.id.condition_filter_camp_inverter);
        this.campExtPowerSupplyTable = root.findViewById(R.id.condition_filter_camp_ext_power_supply);
        this.campGeneratorTable = root.findViewById(R.id.condition_filter_camp_generator);
        this.campSinkTable = root.findViewById(R.id.condition_filter_camp_sink);
        this.campStoveTable = root.findViewById(R.id.condition_filter_camp_stove);
        this.campMicrowaveTable = root.findViewById(R.id.condition_filter_camp_microwave);
        this.campFridge3wayTable = root.findViewById(R.id.condition_filter_camp_fridge3way);
        this.campFridgeCompTable = root.findViewById(R.id.condition_filter_camp_fridge_comp);
        this.campShowerTable = root.findViewById(R.id.condition_filter_camp_shower);
        this.campWcTable = root.findViewById(R.id.condition_filter_camp_wc);
        this.campWaterHeaterTable = root.findViewById(R.id.condition_filter_camp_water_heater);
        this.campWaterTankTable = root.findViewById(R.id.condition_filter_camp_water_tank);
        this.campDrainageTankTable = root.findViewById(R.id.condition_filter_camp_drainage_tank);
        this.campRoofAirconTable = root.findViewById(R.id.condition_filter_camp_roof_aircon);
        this.campWindowAirconTable = root.findViewById(R.id.condition_filter_camp_window_aircon);
        this.campFfHeaterTable = root.findViewById(R.id.condition_filter_camp_ff_heater);
        this.campVentilatorTable = root.findViewById(R.id.condition_filter_camp_ventilator);
        this.campRoofVentTable = root.findViewById(R.id.condition_filter_camp_roof_vent);
        this.campTentConnectTable = root.findViewById(R.id.condition_filter_camp_tent_connect);
        this.campSideAwningTable = root.findViewById(R.id.condition_filter_camp_side_awning);
        this.campPopupRoofTable = root.findViewById(R.id.condition_filter_camp_popup_roof);
        this.campSlideOutTable = root.findViewById(R.id.condition_filter_camp_slide_out);
        this.campScreenDoorTable = root.findViewById(R.id.condition_filter_camp_screen_door);
        this.campTvTable = root.findViewById(R.id.condition_filter_camp_tv);
        this.campTableTable = root.findViewById(R.id.condition_filter_camp_table);
        this.campHitchMemTable = root.findViewById(R.id.condition_filter_camp_hitch_mem);
        // Hill start aid and clutch-less each exist three times, once per category: camp,
        // van_truck and welfare. Each has its own id, so checking one of them never changes the
        // others. A change meant for all three has to be made on each field.
        this.campHillStartAidTable = root.findViewById(R.id.condition_filter_camp_hill_start_aid);
        this.campClutchLessTable = root.findViewById(R.id.condition_filter_camp_clutch_less);
        // The freezer05, freezer20 and freezer30 suffixes come straight from the ids. They are
        // three separate tables and are not parsed as numbers anywhere here.
        this.vanTruckFreezer05Table = root.findViewById(R.id.condition_filter_van_truck_freezer05);
        this.vanTruckFreezer20Table = root.findViewById(R.id.condition_filter_van_truck_freezer20);
        this.vanTruckFreezer30Table = root.findViewById(R.id.condition_filter_van_truck_freezer30);
        this.vanTruckColdTable = root.findViewById(R.id.condition_filter_van_truck_cold);
        this.vanTruckCoolTable = root.findViewById(R.id.condition_filter_van_truck_cool);
        this.vanTruckSideDoorTable = root.findViewById(R.id.condition_filter_van_truck_side_door);
        this.vanTruckThreeOpenTable = root.findViewById(R.id.condition_filter_van_truck_three_open);
        this.vanTruckThreeDumpTable = root.findViewById(R.id.condition_filter_van_truck_three_dump);
        this.vanTruckLuggageHoodTable = root.findViewById(R.id.condition_filter_van_truck_luggage_hood);
        this.vanTruckLashingRailTable = root.findViewById(R.id.condition_filter_van_truck_lashing_rail);
        this.vanTruckRearWheelDoubleTable = root.findViewById(R.id.condition_filter_van_truck_rear_wheel_double);
        this.vanTruckBedTable = root.findViewById(R.id.condition_filter_van_truck_bed);
        this.vanTruckHillStartAidTable = root.findViewById(R.id.condition_filter_van_truck_hill_start_aid);
        this.vanTruckClutchLessTable = root.findViewById(R.id.condition_filter_van_truck_clutch_less);
        // Welfare group. Besides these, welfareElectricRearGateTable and welfareLiftUpTable are
        // bound in the general equipment block above, so a change to every welfare table must
        // cover those two as well.
        this.welfareElectricSeatTable = root.findViewById(R.id.condition_filter_welfare_electric_seat);
        this.welfareRotatePassengerTable = root.findViewById(R.id.condition_filter_welfare_rotate_passenger);
        this.welfareRotateRearTable = root.findViewById(R.id.condition_filter_welfare_rotate_rear);
        this.welfareLiftUpRearTable = root.findViewById(R.id.condition_filter_welfare_liftup_rear);
        this.welfareLiftUpPassengerTable = root.findViewById(R.id.condition_filter_welfare_liftup_passenger);
        this.welfareDetachableRearTable = root.findViewById(R.id.condition_filter_welfare_detachable_rear);
        this.welfareSlopeTable = root.findViewById(R.id.condition_filter_welfare_slope);
        this.welfareElectricSlopeTable = root.findViewById(R.id.condition_filter_welfare_electric_slope);
        this.welfareRearLiftTable = root.findViewById(R.id.condition_filter_welfare_rear_lift);
        this.welfareRearCraneTable = root.findViewById(R.id.condition_filter_welfare_rear_crane);
        this.welfareWinchTable = root.findViewById(R.id.condition_filter_welfare_winch);
        this.welfareChairLockTable = root.findViewById(R.id.condition_filter_welfare_chair_lock);
        this.welfareSideStepTable = root.findViewById(R.id.condition_filter_welfare_side_step);
        this.welfareHandrailTable = root.findViewById(R.id.condition_filter_welfare_handrail);
        this.welfareLeftAcceleratorTable = root.findViewById(R.id.condition_filter_welfare_left_accelerator);
        this.welfareSteeringGripTable = root.findViewById(R.id.condition_filter_welfare_steering_grip);
        this.welfareAutoPerfectDriveTable = root.findViewById(R.id.condition_filter_welfare_auto_perfect_drive);
        this.welfareBathTable = root.findViewById(R.id.condition_filter_welfare_bath);
        this.welfareHillStartAidTable = root.findViewById(R.id.condition_filter_welfare_hill_start_aid);
        this.welfareClutchLessTable = root.findViewById(R.id.condition_filter_welfare_clutch_less);
    }
}
