/*
 * Holds one record's vehicle equipment, maintenance and warranty data as plain strings. Gson fills
 * it from JSON keys named in the SerializedName annotations, or it is rebuilt from an Android
 * Parcel. Most items come as a triple: a base value plus plan A and plan B copies whose JSON keys
 * start with a_ or b_. The private Parcel constructor and writeToParcel move the fields as strings
 * in one fixed sequence, so the two must always change together. Callers read raw strings through
 * get methods or ask is methods, which count only the string "1" as set; a few is methods combine
 * several flags.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * Implements Parcelable so an instance can be written to a Parcel and rebuilt from one through
 * CREATOR. Every instance field is a String, including costs, distances and year or month parts,
 * and no method here parses, trims or checks them. There are no setters: apart from the Parcel
 * constructor, values arrive only through Gson's reflective deserialization, which writes the
 * private fields directly. Because nothing converts types, a malformed or absent value is stored
 * exactly as received and surfaces in whatever code later reads it.
 */
public class EquipDto implements Parcelable {
    /**
     * JSON key one_owner fills oneOwner. getOneOwner returns the value unchanged and isOnwOwner
     * reads it as a flag, true only for the exact string "1". When the key is missing from the
     * JSON the field stays null. Every single-field is method calls equals on the "1" literal, so
     * that null reads as false and no exception is thrown.
     */
    @SerializedName("one_owner")
    private String oneOwner;
    @SerializedName("no_smoking")
    private String noSmoking;
    /**
     * First of the base-plus-plan triples: full_aero, a_full_aero and b_full_aero fill three
     * independent strings. No code derives a plan value from the base value or the reverse.
     * isFullAero, isPlanAFullAero and isPlanBFullAero each test only their own field, so a record
     * with full_aero "1" and a_full_aero absent reports plan A as false.
     */
    @SerializedName("full_aero")
    private String fullAero;
    @SerializedName("a_full_aero")
    private String planAFullAero;
    @SerializedName("b_full_aero")
    private String planBFullAero;
    @SerializedName("low_down")
    private String lowDown;
    @SerializedName("a_low_down")
    private String planALowDown;
    @SerializedName("b_low_down")
    private String planBLowDown;
    /**
     * Key fukushi fills welfare, which is kept apart from welfareKbn filled from fukushi_kbn
     * further down. isWelfare tests only this field for "1". The kbn value and its plan copies are
     * exposed only as raw strings through getWelfareKbn, getPlanAWelfareKbn and
     * getPlanBWelfareKbn.
     */
    @SerializedName("fukushi")
    private String welfare;
    /**
     * Kbn fields hold a code as a string and have get methods but no is method, so the class
     * places no limit on their values. The plan A and plan B copies follow under the a_ and b_
     * keys, and each copy is returned on its own, with no fallback to the base value.
     */
    @SerializedName("seibi_kbn")
    private String maintenanceKbn;
    @SerializedName("a_seibi_kbn")
    private String planAMaintenanceKbn;
    @SerializedName("b_seibi_kbn")
    private String planBMaintenanceKbn;
    /**
     * Costs are kept as the JSON string with no numeric conversion. A caller that needs arithmetic
     * must parse getMaintenanceCost or a plan variant itself and handle null when the key was
     * absent. For example, a JSON value "12000" comes back as the string "12000", not as a number.
     */
    @SerializedName("seibi_cost")
    private String maintenanceCost;
    @SerializedName("a_seibi_cost")
    private String planAMaintenanceCost;
    @SerializedName("b_seibi_cost")
    private String planBMaintenanceCost;
    @SerializedName("dealer_car")
    private String dealerCar;
    /**
     * Same triple shape as the maintenance values. The shaken values are read back only as raw
     * strings through getShakenKbn, getPlanAShakenKbn and getPlanBShakenKbn.
     */
    @SerializedName("shaken_kbn")
    private String shakenKbn;
    @SerializedName("a_shaken_kbn")
    private String planAShakenKbn;
    @SerializedName("b_shaken_kbn")
    private String planBShakenKbn;
    @SerializedName("hosho_kbn")
    private String warrantyKbn;
    @SerializedName("a_hosho_kbn")
    private String planAWarrantyKbn;
    @SerializedName("b_hosho_kbn")
    private String planBWarrantyKbn;
    /**
     * The warranty term is spread over four triples: a kbn code, then year, month and day parts,
     * each its own string. No method joins them into one duration. A term of one year and six
     * months would arrive as warrantyTermYear "1" and warrantyTermMonth "6" with the day part
     * possibly null, and the caller must combine them.
     */
    @SerializedName("hosho_kikan_kbn")
    private String warrantyTermKbn;
    @SerializedName("a_hosho_kikan_kbn")
    private String planAWarrantyTermKbn;
    @SerializedName("b_hosho_kikan_kbn")
    private String planBWarrantyTermKbn;
    @SerializedName("hosho_kikan_y")
    private String warrantyTermYear;
    @SerializedName("a_hosho_kikan_y")
    private String planAWarrantyTermYear;
    @SerializedName("b_hosho_kikan_y")
    private String planBWarrantyTermYear;
    @SerializedName("hosho_kikan_m")
    private String warrantyTermMonth;
    @SerializedName("a_hosho_kikan_m")
    private String planAWarrantyTermMonth;
    @SerializedName("b_hosho_kikan_m")
    private String planBWarrantyTermMonth;
    @SerializedName("hosho_kikan_d")
    private String warrantyTermDay;
    @SerializedName("a_hosho_kikan_d")
    private String planAWarrantyTermDay;
    @SerializedName("b_hosho_kikan_d")
    private String planBWarrantyTermDay;
    /**
     * A second year-and-month pair, the warranty period, kept apart from the term fields above.
     * Both sets are parceled and exposed through separate get methods, and no code links or checks
     * one against the other.
     */
    @SerializedName("hosho_kigen_year")
    private String warrantyPeriodYear;
    @SerializedName("a_hosho_kigen_year")
    private String planAWarrantyPeriodYear;
    @SerializedName("b_hosho_kigen_year")
    private String planBWarrantyPeriodYear;
    @SerializedName("hosho_kigen_month")
    private String warrantyPeriodMonth;
    @SerializedName("a_hosho_kigen_month")
    private String planAWarrantyPeriodMonth;
    @SerializedName("b_hosho_kigen_month")
    private String planBWarrantyPeriodMonth;
    /**
     * The distance kbn and the distance travel as two separate strings for each of base, plan A
     * and plan B. The distance is not parsed, so its units and format are whatever the JSON
     * carried.
     */
    @SerializedName("hosho_distance_kbn")
    private String warrantyDistanceKbn;
    @SerializedName("a_hosho_distance_kbn")
    private String planAWarrantyDistanceKbn;
    @SerializedName("b_hosho_distance_kbn")
    private String planBWarrantyDistanceKbn;
    @SerializedName("hosho_distance")
    private String warrantyDistance;
    @SerializedName("a_hosho_distance")
    private String planAWarrantyDistance;
    @SerializedName("b_hosho_distance")
    private String planBWarrantyDistance;
    /**
     * Warranty cost triple, stored unparsed like the maintenance cost and returned through
     * getWarrantyCost, getPlanAWarrantyCost and getPlanBWarrantyCost.
     */
    @SerializedName("hosho_cost")
    private String warrantyCost;
    @SerializedName("a_hosho_cost")
    private String planAWarrantyCost;
    @SerializedName("b_hosho_cost")
    private String planBWarrantyCost;
    @SerializedName("fukushi_kbn")
    private String welfareKbn;
    @SerializedName("a_fukushi_kbn")
    private String planAWelfareKbn;
    @SerializedName("b_fukushi_kbn")
    private String planBWelfareKbn;
    /**
     * No SerializedName annotation here, so under Gson's default field naming the JSON key is the
     * field name itself, handle, and renaming the field changes the expected key. The same holds
     * for abs, esc, aircon, tv and etc. handle is exposed only as a raw string through getHandle.
     */
    private String handle;
    /**
     * Key four_wheel fills fourWd, which is available both raw through getFourWd and as a flag
     * through isFourWd.
     */
    @SerializedName("four_wheel")
    private String fourWd;
    /**
     * mainAirBag, subAirBag and sideAirBag, together with curtainAirbag declared much further
     * down, are the four inputs that isAirBag combines. Each also has its own is method. These
     * three have no plan A or plan B copies.
     */
    @SerializedName("main_airbag")
    private String mainAirBag;
    @SerializedName("sub_airbag")
    private String subAirBag;
    @SerializedName("side_airbag")
    private String sideAirBag;
    /**
     * abs and esc carry no annotation, so their JSON keys are the field names. Both are read only
     * as flags, through isAbs and isEsc.
     */
    private String abs;
    private String esc;
    private String aircon;
    @SerializedName("p_steer")
    private String powerSteering;
    @SerializedName("a_p_steer")
    private String planAPowerSteering;
    @SerializedName("b_p_steer")
    private String planBPowerSteering;
    /**
     * powerWindow, like sunRoof below it, has no plan A or plan B copy, unlike powerSteering just
     * above. It is exposed only through isPowerWindow.
     */
    @SerializedName("p_window")
    private String powerWindow;
    @SerializedName("sun_roof")
    private String sunRoof;
    @SerializedName("leather_seat")
    private String leatherSeat;
    @SerializedName("a_leather_seat")
    private String planALeatherSeat;
    @SerializedName("b_leather_seat")
    private String planBLeatherSeat;
    @SerializedName("discharged_lamp")
    private String dischargedLamp;
    @SerializedName("a_discharged_lamp")
    private String planADischargedLamp;
    @SerializedName("b_discharged_lamp")
    private String planBDischargedLamp;
    @SerializedName("audio_cd")
    private String audioCd;
    @SerializedName("a_audio_cd")
    private String planAAudioCd;
    @SerializedName("b_audio_cd")
    private String planBAudioCd;
    @SerializedName("audio_md")
    private String audioMd;
    @SerializedName("a_audio_md")
    private String planAAudioMd;
    @SerializedName("b_audio_md")
    private String planBAudioMd;
    @SerializedName("car_navi")
    private String carNavi;
    @SerializedName("a_car_navi")
    private String planACarNavi;
    @SerializedName("b_car_navi")
    private String planBCarNavi;
    /**
     * Unannotated, so its JSON key is the field name. Unlike most equipment fields, the base value
     * and its two plan copies are exposed only through get methods, with no is method for any of
     * them.
     */
    private String tv;
    @SerializedName("a_tv")
    private String planATv;
    @SerializedName("b_tv")
    private String planBTv;
    @SerializedName("key_less")
    private String keyLess;
    @SerializedName("a_key_less")
    private String planAKeyLess;
    @SerializedName("b_key_less")
    private String planBKeyLess;
    @SerializedName("smart_key")
    private String smartKey;
    @SerializedName("a_smart_key")
    private String planASmartKey;
    @SerializedName("b_smart_key")
    private String planBSmartKey;
    @SerializedName("obstacle_sensor")
    private String obstacleSensor;
    @SerializedName("a_obstacle_sensor")
    private String planAObstacleSensor;
    @SerializedName("b_obstacle_sensor")
    private String planBObstacleSensor;
    @SerializedName("idle_reduction")
    private String idleReduction;
    @SerializedName("a_idle_reduction")
    private String planAIdleReduction;
    @SerializedName("b_idle_reduction")
    private String planBIdleReduction;
    /**
     * JSON key back_monitor fills backCamera. isMonitor does not read this field; it looks only at
     * the blind spot and rear traffic flags. rearMonitor, declared further down, is a separate
     * triple with its own keys.
     */
    @SerializedName("back_monitor")
    private String backCamera;
    @SerializedName("a_back_monitor")
    private String planABackCamera;
    @SerializedName("b_back_monitor")
    private String planBBackCamera;
    /**
     * recordList has no plan copies and is available both raw through getRecordList and as the
     * flag isRecordList.
     */
    @SerializedName("record_list")
    private String recordList;
    /**
     * The base key a_wheel itself starts with a_, yet it fills the base value; its plan copies are
     * a_a_wheel and b_a_wheel. Code that sorted keys into plans by prefix alone would file this
     * base field under plan A.
     */
    @SerializedName("a_wheel")
    private String alumWheel;
    @SerializedName("a_a_wheel")
    private String planAAlumWheel;
    @SerializedName("b_a_wheel")
    private String planBAlumWheel;
    /**
     * Unannotated, so the JSON key is etc. Its plan copies use a_etc and b_etc in line with the
     * usual prefix rule.
     */
    private String etc;
    @SerializedName("a_etc")
    private String planAEtc;
    @SerializedName("b_etc")
    private String planBEtc;
    // プランA，Bの各種装備データ
    @SerializedName("a_other_soubi_umu1")
    private String planAEquipFlg1;
    /**
     * Five numbered slots per plan, each a flag plus a free-text comment with the same index.
     * isPlanAEquip1 to isPlanAEquip5 test the flags for "1", and getPlanAEquipComment1 to 5 return
     * the matching text. Slot 3, for example, pairs planAEquipFlg3 with planAEquipComment3. Plan B
     * repeats this layout under b_ keys.
     */
    @SerializedName("a_other_soubi_umu2")
    private String planAEquipFlg2;
    @SerializedName("a_other_soubi_umu3")
    private String planAEquipFlg3;
    @SerializedName("a_other_soubi_umu4")
    private String planAEquipFlg4;
    @SerializedName("a_other_soubi_umu5")
    private String planAEquipFlg5;
    /**
     * Slot comments are plain text with no flag meaning. Nothing checks that a comment exists when
     * its slot flag is "1", or the reverse.
     */
    @SerializedName("a_other_soubi_comment1")
    private String planAEquipComment1;
    @SerializedName("a_other_soubi_comment2")
    private String planAEquipComment2;
    @SerializedName("a_other_soubi_comment3")
    private String planAEquipComment3;
    @SerializedName("a_other_soubi_comment4")
    private String planAEquipComment4;
    @SerializedName("a_other_soubi_comment5")
    private String planAEquipComment5;
    @SerializedName("b_other_soubi_umu1")
    private String planBEquipFlg1;
    @SerializedName("b_other_soubi_umu2")
    private String planBEquipFlg2;
    @SerializedName("b_other_soubi_umu3")
    private String planBEquipFlg3;
    @SerializedName("b_other_soubi_umu4")
    private String planBEquipFlg4;
    @SerializedName("b_other_soubi_umu5")
    private String planBEquipFlg5;
    @SerializedName("b_other_soubi_comment1")
    private String planBEquipComment1;
    @SerializedName("b_other_soubi_comment2")
    private String planBEquipComment2;
    @SerializedName("b_other_soubi_comment3")
    private String planBEquipComment3;
    @SerializedName("b_other_soubi_comment4")
    private String planBEquipComment4;
    @SerializedName("b_other_soubi_comment5")
    private String planBEquipComment5;
    /**
     * One contents string per plan, with no base value. It is read back only as raw text through
     * getPlanAEquipContents and getPlanBEquipContents.
     */
    @SerializedName("a_soubi_naiyo")
    private String planAEquipContents;
    @SerializedName("b_soubi_naiyo")
    private String planBEquipContents;
    // 防犯機能
    @SerializedName("a_theft_prevention")
    private String planATheftPrevention;
    /**
     * Theft prevention exists only as plan A and plan B values with no base field.
     * isPlanATheftPrevention and isPlanBTheftPrevention are therefore its only flag checks,
     * alongside the two raw get methods.
     */
    @SerializedName("b_theft_prevention")
    private String planBTheftPrevention;

    // 各種フラグ
    @SerializedName("active_headrest_flg")
    private String activeHeadrestFlg;
    /**
     * Like activeHeadrestFlg above, these flags have no plan copies and no get method. They are
     * exposed only as booleans such as isAdaptiveCruiseControlFlg, each true only for "1".
     */
    @SerializedName("acc_flg")
    private String adaptiveCruiseControlFlg;
    @SerializedName("hdc_flg")
    private String hillDescentControlFlg;
    @SerializedName("las_flg")
    private String laneKeepAssistFlg;
    /**
     * Accelerator pre-step is one of the flags that does have plan A and plan B copies.
     * isAcceleratorPreStepFlg, isPlanAAcceleratorPreStepFlg and isPlanBAcceleratorPreStepFlg each
     * test their own field.
     */
    @SerializedName("accelerator_pre_step_flg")
    private String acceleratorPreStepFlg;
    @SerializedName("a_accelerator_pre_step_flg")
    private String planAAcceleratorPreStepFlg;
    @SerializedName("b_accelerator_pre_step_flg")
    private String planBAcceleratorPreStepFlg;
    /**
     * blindSpotMonitorFlg and rearTrafficMonitorFlg are the two inputs of isMonitor; either one
     * being "1" makes it true.
     */
    @SerializedName("bsm_flg")
    private String blindSpotMonitorFlg;
    @SerializedName("rcta_flg")
    private String rearTrafficMonitorFlg;
    @SerializedName("sapocar_flg")
    private String supportCarFlg;
    @SerializedName("a_sapocar_flg")
    private String planASupportCarFlg;
    @SerializedName("b_sapocar_flg")
    private String planBSupportCarFlg;
    /**
     * adaptiveHeadlightFlg feeds isHeadlight together with dischargedLamp and ledHeadlight. Its
     * plan A and plan B copies are not part of that combined check.
     */
    @SerializedName("alh_flg")
    private String adaptiveHeadlightFlg;
    @SerializedName("a_alh_flg")
    private String planAAdaptiveHeadlightFlg;
    @SerializedName("b_alh_flg")
    private String planBAdaptiveHeadlightFlg;
    /**
     * isHeadlight does not read this flag; only isAutomaticHighBeamFlg does.
     */
    @SerializedName("ahb_flg")
    private String automaticHighBeamFlg;
    @SerializedName("drive_rec_flg")
    private String driveRecFlg;
    @SerializedName("a_drive_rec_flg")
    private String planADriveRecFlg;
    @SerializedName("b_drive_rec_flg")
    private String planBDriveRecFlg;
    @SerializedName("disp_audio_flg")
    private String dispAudioFlg;
    @SerializedName("a_disp_audio_flg")
    private String planADispAudioFlg;
    @SerializedName("b_disp_audio_flg")
    private String planBDispAudioFlg;
    @SerializedName("p1500w_flg")
    private String p1500wFlg;
    @SerializedName("a_p1500w_flg")
    private String planAP1500wFlg;
    @SerializedName("b_p1500w_flg")
    private String planBP1500wFlg;
    @SerializedName("fr_foglamp_flg")
    private String frFogLampFlg;
    @SerializedName("a_fr_foglamp_flg")
    private String planAFrFogLampFlg;
    @SerializedName("b_fr_foglamp_flg")
    private String planBFrFogLampFlg;
    @SerializedName("air_suspension_flg")
    private String airSuspensionFlg;
    @SerializedName("a_air_suspension_flg")
    private String planAAirSuspensionFlg;
    @SerializedName("b_air_suspension_flg")
    private String planBAirSuspensionFlg;
    @SerializedName("roof_rail_flg")
    private String roofRailFlg;
    @SerializedName("all_paint_flg")
    private String allPaintFlg;
    @SerializedName("a_all_paint_flg")
    private String planAAllPaintFlg;
    @SerializedName("b_all_paint_flg")
    private String planBAllPaintFlg;
    /**
     * rentUpFlg, testCarFlg and vanTruckFlg have no plan copies. They are also the last three
     * values in both parcel sequences.
     */
    @SerializedName("rent_up_flg")
    private String rentUpFlg;
    @SerializedName("test_car_flg")
    private String testCarFlg;
    @SerializedName("van_truck_flg")
    private String vanTruckFlg;

    // リアモニター
    @SerializedName("rear_monitor")
    private String rearMonitor;
    /**
     * Plan A copy of rearMonitor, which is separate from backCamera and not read by isMonitor. The
     * base and both plan copies each have their own is method.
     */
    @SerializedName("a_rear_monitor")
    private String planARearMonitor;
    @SerializedName("b_rear_monitor")
    private String planBRearMonitor;
    // PCS
    @SerializedName("pcs_system")
    private String pcsSystem;
    @SerializedName("a_pcs_system")
    private String planAPcsSystem;
    @SerializedName("b_pcs_system")
    private String planBPcsSystem;
    // フロント・サイドカメラ
    @SerializedName("front_moni")
    private String frontCamera;
    @SerializedName("a_front_moni")
    private String planAFrontCamera;
    @SerializedName("b_front_moni")
    private String planBFrontCamera;
    @SerializedName("side_moni")
    private String sideCamera;
    @SerializedName("a_side_moni")
    private String planASideCamera;
    @SerializedName("b_side_moni")
    private String planBSideCamera;
    // 全周囲マルチカメラ
    @SerializedName("multi_view_camera")
    private String multiViewCamera;
    @SerializedName("a_multi_view_camera")
    private String planAMultiViewCamera;
    @SerializedName("b_multi_view_camera")
    private String planBMultiViewCamera;
    // キャンピング
    @SerializedName("camping_car")
    private String campingCar;
    @SerializedName("a_camping_car")
    private String planACampingCar;
    @SerializedName("b_camping_car")
    private String planBCampingCar;
    // ECOカー TB適用
    @SerializedName("tb_for_eco_car")
    private String tbForEcoCar;
    @SerializedName("a_tb_for_eco_car")
    private String planATbForEcoCar;
    @SerializedName("b_tb_for_eco_car")
    private String planBTbForEcoCar;
    // DVD再生機能
    @SerializedName("dvd")
    private String dvd;
    @SerializedName("a_dvd")
    private String planADvd;
    @SerializedName("b_dvd")
    private String planBDvd;
    // Blu-ray再生機能
    @SerializedName("bluray")
    private String bluray;
    @SerializedName("a_bluray")
    private String planABluray;
    @SerializedName("b_bluray")
    private String planBBluray;
    // ミュージックサーバー
    @SerializedName("music_server")
    private String musicServer;
    @SerializedName("a_music_server")
    private String planAMusicServer;
    @SerializedName("b_music_server")
    private String planBMusicServer;
    // MP接続対応
    @SerializedName("mp_connectable")
    private String mpConnectable;
    @SerializedName("a_mp_connectable")
    private String planAMpConnectable;
    @SerializedName("b_mp_connectable")
    private String planBMpConnectable;
    // オットマン機能
    @SerializedName("ottoman")
    private String ottoman;
    @SerializedName("a_ottoman")
    private String planAOttoman;
    @SerializedName("b_ottoman")
    private String planBOttoman;
    // シートヒーター
    @SerializedName("sheet_heater")
    private String sheetHeater;
    @SerializedName("a_sheet_heater")
    private String planASheetHeater;
    @SerializedName("b_sheet_heater")
    private String planBSheetHeater;
    // シートエアコン・ペルチェ
    @SerializedName("sheet_aircon")
    private String sheetAircon;
    @SerializedName("a_sheet_aircon")
    private String planASheetAircon;
    @SerializedName("b_sheet_aircon")
    private String planBSheetAircon;
    // クルーズコントロール
    @SerializedName("cruise_control")
    private String cruiseControl;
    @SerializedName("a_cruise_control")
    private String planACruiseControl;
    @SerializedName("b_cruise_control")
    private String planBCruiseControl;
    // パワーテールゲート
    @SerializedName("power_tail_gate")
    private String powerTailGate;
    @SerializedName("a_power_tail_gate")
    private String planAPowerTailGate;
    @SerializedName("b_power_tail_gate")
    private String planBPowerTailGate;
    // リフトアップ・ダウン
    @SerializedName("lift_up")
    private String liftUp;
    @SerializedName("a_lift_up")
    private String planALiftUp;
    @SerializedName("b_lift_up")
    private String planBLiftUp;
    // LEDヘッドランプ
    @SerializedName("led_headlight")
    private String ledHeadlight;
    @SerializedName("a_led_headlight")
    private String planALedHeadlight;
    @SerializedName("b_led_headlight")
    private String planBLedHeadlight;
    // カーテンエアバッグ
    @SerializedName("curtain_airbag")
    private String curtainAirbag;
    /**
     * The base curtainAirbag just above is the fourth input of isAirBag. This plan A copy and the
     * plan B one below are not part of that check.
     */
    @SerializedName("a_curtain_airbag")
    private String planACurtainAirbag;
    @SerializedName("b_curtain_airbag")
    private String planBCurtainAirbag;
    // パーキングアシスト
    @SerializedName("parking_assist")
    private String parkingAssist;
    @SerializedName("a_parking_assist")
    private String planAParkingAssist;
    @SerializedName("b_parking_assist")
    private String planBParkingAssist;

    /**
     * Gson uses this no-argument constructor when it is present. Every field therefore starts null
     * and stays null unless its key appears in the JSON. A null field gives null from its get
     * method and false from its is method.
     */
    public EquipDto() {
    }

    /**
     * Rebuilds an instance by reading strings in exactly the sequence writeToParcel wrote them.
     * The Parcel holds no field names, so one read out of place shifts every later field. Swapping
     * the first two reads, for example, would put the noSmoking value into oneOwner and the
     * oneOwner value into noSmoking. The constructor is private, so CREATOR.createFromParcel is
     * its entry point.
     */
    private EquipDto(Parcel source) {
        // The parcel sequence does not follow declaration order: welfare is read third here but
        // declared among the maintenance fields, and the maintenance and warranty triples are read
        // much later. Only agreement with writeToParcel counts.
        oneOwner = source.readString();
        noSmoking = source.readString();
        welfare = source.readString();
        lowDown = source.readString();
        planALowDown = source.readString();
        planBLowDown = source.readString();
        fullAero = source.readString();
        planAFullAero = source.readString();
        planBFullAero = source.readString();
        // handle, fourWd, aircon and the other single-value fields sit between the triples and
        // take one slot each.
        handle = source.readString();
        fourWd = source.readString();
        aircon = source.readString();
        powerWindow = source.readString();
        mainAirBag = source.readString();
        subAirBag = source.readString();
        sideAirBag = source.readString();
        dischargedLamp = source.readString();
        planADischargedLamp = source.readString();
        planBDischargedLamp = source.readString();
        abs = source.readString();
        esc = source.readString();
        audioCd = source.readString();
        planAAudioCd = source.readString();
        planBAudioCd = source.readString();
        audioMd = source.readString();
        planAAudioMd = source.readString();
        planBAudioMd = source.readString();
        carNavi = source.readString();
        planACarNavi = source.readString();
        planBCarNavi = source.readString();
        keyLess = source.readString();
        planAKeyLess = source.readString();
        planBKeyLess = source.readString();
        alumWheel = source.readString();
        planAAlumWheel = source.readString();
        planBAlumWheel = source.readString();
        powerSteering = source.readString();
        planAPowerSteering = source.readString();
        planBPowerSteering = source.readString();
        backCamera = source.readString();
        planABackCamera = source.readString();
        planBBackCamera = source.readString();
        etc = source.readString();
        planAEtc = source.readString();
        planBEtc = source.readString();
        sunRoof = source.readString();
        leatherSeat = source.readString();
        planALeatherSeat = source.readString();
        planBLeatherSeat = source.readString();
        recordList = source.readString();
        dealerCar = source.readString();
        smartKey = source.readString();
        planASmartKey = source.readString();
        planBSmartKey = source.readString();
        // リアモニター
        rearMonitor = source.readString();
        planARearMonitor = source.readString();
        planBRearMonitor = source.readString();
        // The obstacle sensor and idle reduction triples are read after the rear monitor triple,
        // the same place writeToParcel writes them.
        obstacleSensor = source.readString();
        planAObstacleSensor = source.readString();
        planBObstacleSensor = source.readString();
        idleReduction = source.readString();
        planAIdleReduction = source.readString();
        planBIdleReduction = source.readString();
        // PCS
        pcsSystem = source.readString();
        planAPcsSystem = source.readString();
        planBPcsSystem = source.readString();
        // フロント・サイドカメラ
        frontCamera = source.readString();
        planAFrontCamera = source.readString();
        planBFrontCamera = source.readString();
        sideCamera = source.readString();
        planASideCamera = source.readString();
        planBSideCamera = source.readString();
        // 全周囲マルチカメラ
        multiViewCamera = source.readString();
        planAMultiViewCamera = source.readString();
        planBMultiViewCamera = source.readString();
        // キャンピング
        campingCar = source.readString();
        planACampingCar = source.readString();
        planBCampingCar = source.readString();
        // ECOカー TB適用
        tbForEcoCar = source.readString();
        planATbForEcoCar = source.readString();
        planBTbForEcoCar = source.readString();
        // DVD再生機能
        dvd = source.readString();
        planADvd = source.readString();
        planBDvd = source.readString();
        // Blu-ray再生機能
        bluray = source.readString();
        planABluray = source.readString();
        planBBluray = source.readString();
        // ミュージックサーバー
        musicServer = source.readString();
        planAMusicServer = source.readString();
        planBMusicServer = source.readString();
        // MP接続対応
        mpConnectable = source.readString();
        planAMpConnectable = source.readString();
        planBMpConnectable = source.readString();
        // オットマン機能
        ottoman = source.readString();
        planAOttoman = source.readString();
        planBOttoman = source.readString();
        // シートヒーター
        sheetHeater = source.readString();
        planASheetHeater = source.readString();
        planBSheetHeater = source.readString();
        // シートエアコン・ペルチェ
        sheetAircon = source.readString();
        planASheetAircon = source.readString();
        planBSheetAircon = source.readString();
        // クルーズコントロール
        cruiseControl = source.readString();
        planACruiseControl = source.readString();
        planBCruiseControl = source.readString();
        // パワーテールゲート
        powerTailGate = source.readString();
        planAPowerTailGate = source.readString();
        planBPowerTailGate = source.readString();
        // リフトアップ・ダウン
        liftUp = source.readString();
        planALiftUp = source.readString();
        planBLiftUp = source.readString();
        // LEDヘッドランプ
        ledHeadlight = source.readString();
        planALedHeadlight = source.readString();
        planBLedHeadlight = source.readString();
        // カーテンエアバッグ
        curtainAirbag = source.readString();
        planACurtainAirbag = source.readString();
        planBCurtainAirbag = source.readString();
        // パーキングアシスト
        parkingAssist = source.readString();
        planAParkingAssist = source.readString();
        planBParkingAssist = source.readString();
        // From here the shaken, maintenance, warranty and welfare kbn triples are read, after all
        // the equipment triples. This follows the write sequence rather than the declaration
        // order.
        shakenKbn = source.readString();
        planAShakenKbn = source.readString();
        planBShakenKbn = source.readString();
        maintenanceKbn = source.readString();
        planAMaintenanceKbn = source.readString();
        planBMaintenanceKbn = source.readString();
        maintenanceCost = source.readString();
        planAMaintenanceCost = source.readString();
        planBMaintenanceCost = source.readString();
        warrantyKbn = source.readString();
        planAWarrantyKbn = source.readString();
        planBWarrantyKbn = source.readString();
        warrantyTermKbn = source.readString();
        planAWarrantyTermKbn = source.readString();
        planBWarrantyTermKbn = source.readString();
        warrantyTermYear = source.readString();
        planAWarrantyTermYear = source.readString();
        planBWarrantyTermYear = source.readString();
        warrantyTermMonth = source.readString();
        planAWarrantyTermMonth = source.readString();
        planBWarrantyTermMonth = source.readString();
        warrantyTermDay = source.readString();
        planAWarrantyTermDay = source.readString();
        planBWarrantyTermDay = source.readString();
        warrantyPeriodYear = source.readString();
        planAWarrantyPeriodYear = source.readString();
        planBWarrantyPeriodYear = source.readString();
        warrantyPeriodMonth = source.readString();
        planAWarrantyPeriodMonth = source.readString();
        planBWarrantyPeriodMonth = source.readString();
        warrantyDistanceKbn = source.readString();
        planAWarrantyDistanceKbn = source.readString();
        planBWarrantyDistanceKbn = source.readString();
        warrantyDistance = source.readString();
        planAWarrantyDistance = source.readString();
        planBWarrantyDistance = source.readString();
        warrantyCost = source.readString();
        planAWarrantyCost = source.readString();
        planBWarrantyCost = source.readString();
        // welfareKbn and its plan copies, then tv and its plan copies, come just before the
        // numbered equipment slots.
        welfareKbn = source.readString();
        planAWelfareKbn = source.readString();
        planBWelfareKbn = source.readString();
        tv = source.readString();
        planATv = source.readString();
        planBTv = source.readString();
        // プランA，Bの各種装備データ
        planAEquipFlg1 = source.readString();
        planAEquipFlg2 = source.readString();
        planAEquipFlg3 = source.readString();
        planAEquipFlg4 = source.readString();
        planAEquipFlg5 = source.readString();
        planAEquipComment1 = source.readString();
        planAEquipComment2 = source.readString();
        planAEquipComment3 = source.readString();
        planAEquipComment4 = source.readString();
        planAEquipComment5 = source.readString();
        planBEquipFlg1 = source.readString();
        planBEquipFlg2 = source.readString();
        planBEquipFlg3 = source.readString();
        planBEquipFlg4 = source.readString();
        planBEquipFlg5 = source.readString();
        planBEquipComment1 = source.readString();
        planBEquipComment2 = source.readString();
        planBEquipComment3 = source.readString();
        planBEquipComment4 = source.readString();
        planBEquipComment5 = source.readString();
        planAEquipContents = source.readString();
        planBEquipContents = source.readString();
        // 防犯機能
        planATheftPrevention = source.readString();
        planBTheftPrevention = source.readString();

        // 各種フラグ
        activeHeadrestFlg = source.readString();
        adaptiveCruiseControlFlg = source.readString();
        hillDescentControlFlg = source.readString();
        laneKeepAssistFlg = source.readString();
        acceleratorPreStepFlg = source.readString();
        planAAcceleratorPreStepFlg = source.readString();
        planBAcceleratorPreStepFlg = source.readString();
        blindSpotMonitorFlg = source.readString();
        rearTrafficMonitorFlg = source.readString();
        supportCarFlg = source.readString();
        planASupportCarFlg = source.readString();
        planBSupportCarFlg = source.readString();
        adaptiveHeadlightFlg = source.readString();
        planAAdaptiveHeadlightFlg = source.readString();
        planBAdaptiveHeadlightFlg = source.readString();
        automaticHighBeamFlg = source.readString();
        driveRecFlg = source.readString();
        planADriveRecFlg = source.readString();
        planBDriveRecFlg = source.readString();
        dispAudioFlg = source.readString();
        planADispAudioFlg = source.readString();
        planBDispAudioFlg = source.readString();
        p1500wFlg = source.readString();
        planAP1500wFlg = source.readString();
        planBP1500wFlg = source.readString();
        frFogLampFlg = source.readString();
        planAFrFogLampFlg = source.readString();
        planBFrFogLampFlg = source.readString();
        airSuspensionFlg = source.readString();
        planAAirSuspensionFlg = source.readString();
        planBAirSuspensionFlg = source.readString();
        roofRailFlg = source.readString();
        allPaintFlg = source.readString();
        planAAllPaintFlg = source.readString();
        planBAllPaintFlg = source.readString();
        rentUpFlg = source.readString();
        testCarFlg = source.readString();
        // vanTruckFlg is the final value read, matching the final write. A field added to the
        // class must be added at the same position in both methods, or its value will not survive
        // a trip through a Parcel.
        vanTruckFlg = source.readString();
    }

    /**
     * Returns 0 because the object writes only strings and no file descriptors, so no
     * special-contents bit applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields as strings in the fixed sequence the private constructor reads. flags is
     * not consulted, so every write behaves the same. Parcel.writeString accepts null and
     * readString gives null back, so JSON keys that were never set stay null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the constructor's first read. Any reordering here needs the same reordering
        // there.
        dest.writeString(oneOwner);
        dest.writeString(noSmoking);
        dest.writeString(welfare);
        dest.writeString(lowDown);
        dest.writeString(planALowDown);
        dest.writeString(planBLowDown);
        dest.writeString(fullAero);
        dest.writeString(planAFullAero);
        dest.writeString(planBFullAero);
        dest.writeString(handle);
        dest.writeString(fourWd);
        dest.writeString(aircon);
        dest.writeString(powerWindow);
        dest.writeString(mainAirBag);
        dest.writeString(subAirBag);
        dest.writeString(sideAirBag);
        dest.writeString(dischargedLamp);
        dest.writeString(planADischargedLamp);
        dest.writeString(planBDischargedLamp);
        dest.writeString(abs);
        dest.writeString(esc);
        dest.writeString(audioCd);
        dest.writeString(planAAudioCd);
        dest.writeString(planBAudioCd);
        dest.writeString(audioMd);
        dest.writeString(planAAudioMd);
        dest.writeString(planBAudioMd);
        dest.writeString(carNavi);
        dest.writeString(planACarNavi);
        dest.writeString(planBCarNavi);
        dest.writeString(keyLess);
        dest.writeString(planAKeyLess);
        dest.writeString(planBKeyLess);
        dest.writeString(alumWheel);
        dest.writeString(planAAlumWheel);
        dest.writeString(planBAlumWheel);
        dest.writeString(powerSteering);
        dest.writeString(planAPowerSteering);
        dest.writeString(planBPowerSteering);
        dest.writeString(backCamera);
        dest.writeString(planABackCamera);
        dest.writeString(planBBackCamera);
        dest.writeString(etc);
        dest.writeString(planAEtc);
        dest.writeString(planBEtc);
        dest.writeString(sunRoof);
        dest.writeString(leatherSeat);
        dest.writeString(planALeatherSeat);
        dest.writeString(planBLeatherSeat);
        dest.writeString(recordList);
        dest.writeString(dealerCar);
        dest.writeString(smartKey);
        dest.writeString(planASmartKey);
        dest.writeString(planBSmartKey);
        // リアモニター
        dest.writeString(rearMonitor);
        dest.writeString(planARearMonitor);
        dest.writeString(planBRearMonitor);
        // Obstacle sensor and idle reduction triples follow the rear monitor triple, as in the
        // constructor.
        dest.writeString(obstacleSensor);
        dest.writeString(planAObstacleSensor);
        dest.writeString(planBObstacleSensor);
        dest.writeString(idleReduction);
        dest.writeString(planAIdleReduction);
        dest.writeString(planBIdleReduction);
        // PCS
        dest.writeString(pcsSystem);
        dest.writeString(planAPcsSystem);
        dest.writeString(planBPcsSystem);
        // フロント・サイドカメラ
        dest.writeString(frontCamera);
        dest.writeString(planAFrontCamera);
        dest.writeString(planBFrontCamera);
        dest.writeString(sideCamera);
        dest.writeString(planASideCamera);
        dest.writeString(planBSideCamera);
        // 全周囲マルチカメラ
        dest.writeString(multiViewCamera);
        dest.writeString(planAMultiViewCamera);
        dest.writeString(planBMultiViewCamera);
        // キャンピング
        dest.writeString(campingCar);
        dest.writeString(planACampingCar);
        dest.writeString(planBCampingCar);
        // ECOカー TB適用
        dest.writeString(tbForEcoCar);
        dest.writeString(planATbForEcoCar);
        dest.writeString(planBTbForEcoCar);
        // DVD再生機能
        dest.writeString(dvd);
        dest.writeString(planADvd);
        dest.writeString(planBDvd);
        // Blu-ray再生機能
        dest.writeString(bluray);
        dest.writeString(planABluray);
        dest.writeString(planBBluray);
        // ミュージックサーバー
        dest.writeString(musicServer);
        dest.writeString(planAMusicServer);
        dest.writeString(planBMusicServer);
        // MP接続対応
        dest.writeString(mpConnectable);
        dest.writeString(planAMpConnectable);
        dest.writeString(planBMpConnectable);
        // オットマン機能
        dest.writeString(ottoman);
        dest.writeString(planAOttoman);
        dest.writeString(planBOttoman);
        // シートヒーター
        dest.writeString(sheetHeater);
        dest.writeString(planASheetHeater);
        dest.writeString(planBSheetHeater);
        // シートエアコン・ペルチェ
        dest.writeString(sheetAircon);
        dest.writeString(planASheetAircon);
        dest.writeString(planBSheetAircon);
        // クルーズコントロール
        dest.writeString(cruiseControl);
        dest.writeString(planACruiseControl);
        dest.writeString(planBCruiseControl);
        // パワーテールゲート
        dest.writeString(powerTailGate);
        dest.writeString(planAPowerTailGate);
        dest.writeString(planBPowerTailGate);
        // リフトアップ・ダウン
        dest.writeString(liftUp);
        dest.writeString(planALiftUp);
        dest.writeString(planBLiftUp);
        // LEDヘッドランプ
        dest.writeString(ledHeadlight);
        dest.writeString(planALedHeadlight);
        dest.writeString(planBLedHeadlight);
        // カーテンエアバッグ
        dest.writeString(curtainAirbag);
        dest.writeString(planACurtainAirbag);
        dest.writeString(planBCurtainAirbag);
        // パーキングアシスト
        dest.writeString(parkingAssist);
        dest.writeString(planAParkingAssist);
        dest.writeString(planBParkingAssist);
        // Shaken, maintenance, warranty and welfare kbn triples, written after all the equipment
        // triples, as the constructor expects.
        dest.writeString(shakenKbn);
        dest.writeString(planAShakenKbn);
        dest.writeString(planBShakenKbn);
        dest.writeString(maintenanceKbn);
        dest.writeString(planAMaintenanceKbn);
        dest.writeString(planBMaintenanceKbn);
        dest.writeString(maintenanceCost);
        dest.writeString(planAMaintenanceCost);
        dest.writeString(planBMaintenanceCost);
        dest.writeString(warrantyKbn);
        dest.writeString(planAWarrantyKbn);
        dest.writeString(planBWarrantyKbn);
        dest.writeString(warrantyTermKbn);
        dest.writeString(planAWarrantyTermKbn);
        dest.writeString(planBWarrantyTermKbn);
        dest.writeString(warrantyTermYear);
        dest.writeString(planAWarrantyTermYear);
        dest.writeString(planBWarrantyTermYear);
        dest.writeString(warrantyTermMonth);
        dest.writeString(planAWarrantyTermMonth);
        dest.writeString(planBWarrantyTermMonth);
        dest.writeString(warrantyTermDay);
        dest.writeString(planAWarrantyTermDay);
        dest.writeString(planBWarrantyTermDay);
        dest.writeString(warrantyPeriodYear);
        dest.writeString(planAWarrantyPeriodYear);
        dest.writeString(planBWarrantyPeriodYear);
        dest.writeString(warrantyPeriodMonth);
        dest.writeString(planAWarrantyPeriodMonth);
        dest.writeString(planBWarrantyPeriodMonth);
        dest.writeString(warrantyDistanceKbn);
        dest.writeString(planAWarrantyDistanceKbn);
        dest.writeString(planBWarrantyDistanceKbn);
        dest.writeString(warrantyDistance);
        dest.writeString(planAWarrantyDistance);
        dest.writeString(planBWarrantyDistance);
        dest.writeString(warrantyCost);
        dest.writeString(planAWarrantyCost);
        dest.writeString(planBWarrantyCost);
        dest.writeString(welfareKbn);
        dest.writeString(planAWelfareKbn);
        dest.writeString(planBWelfareKbn);
        dest.writeString(tv);
        dest.writeString(planATv);
        dest.writeString(planBTv);
        // プランA，Bの各種装備データ
        dest.writeString(planAEquipFlg1);
        dest.writeString(planAEquipFlg2);
        dest.writeString(planAEquipFlg3);
        dest.writeString(planAEquipFlg4);
        dest.writeString(planAEquipFlg5);
        dest.writeString(planAEquipComment1);
        dest.writeString(planAEquipComment2);
        dest.writeString(planAEquipComment3);
        dest.writeString(planAEquipComment4);
        dest.writeString(planAEquipComment5);
        dest.writeString(planBEquipFlg1);
        dest.writeString(planBEquipFlg2);
        dest.writeString(planBEquipFlg3);
        dest.writeString(planBEquipFlg4);
        dest.writeString(planBEquipFlg5);
        dest.writeString(planBEquipComment1);
        dest.writeString(planBEquipComment2);
        dest.writeString(planBEquipComment3);
        dest.writeString(planBEquipComment4);
        dest.writeString(planBEquipComment5);
        dest.writeString(planAEquipContents);
        dest.writeString(planBEquipContents);
        // 防犯機能
        dest.writeString(planATheftPrevention);
        dest.writeString(planBTheftPrevention);

        // 各種フラグ
        dest.writeString(activeHeadrestFlg);
        dest.writeString(adaptiveCruiseControlFlg);
        dest.writeString(hillDescentControlFlg);
        dest.writeString(laneKeepAssistFlg);
        dest.writeString(acceleratorPreStepFlg);
        dest.writeString(planAAcceleratorPreStepFlg);
        dest.writeString(planBAcceleratorPreStepFlg);
        dest.writeString(blindSpotMonitorFlg);
        dest.writeString(rearTrafficMonitorFlg);
        dest.writeString(supportCarFlg);
        dest.writeString(planASupportCarFlg);
        dest.writeString(planBSupportCarFlg);
        dest.writeString(adaptiveHeadlightFlg);
        dest.writeString(planAAdaptiveHeadlightFlg);
        dest.writeString(planBAdaptiveHeadlightFlg);
        dest.writeString(automaticHighBeamFlg);
        dest.writeString(driveRecFlg);
        dest.writeString(planADriveRecFlg);
        dest.writeString(planBDriveRecFlg);
        dest.writeString(dispAudioFlg);
        dest.writeString(planADispAudioFlg);
        dest.writeString(planBDispAudioFlg);
        dest.writeString(p1500wFlg);
        dest.writeString(planAP1500wFlg);
        dest.writeString(planBP1500wFlg);
        dest.writeString(frFogLampFlg);
        dest.writeString(planAFrFogLampFlg);
        dest.writeString(planBFrFogLampFlg);
        dest.writeString(airSuspensionFlg);
        dest.writeString(planAAirSuspensionFlg);
        dest.writeString(planBAirSuspensionFlg);
        dest.writeString(roofRailFlg);
        dest.writeString(allPaintFlg);
        dest.writeString(planAAllPaintFlg);
        dest.writeString(planBAllPaintFlg);
        dest.writeString(rentUpFlg);
        dest.writeString(testCarFlg);
        // Last value written; vanTruckFlg is also the constructor's last read.
        dest.writeString(vanTruckFlg);
    }

    /**
     * Android's Parcelable contract requires a public static field named CREATOR, which the
     * framework uses to rebuild instances and arrays of this type.
     */
    public static final Creator<EquipDto> CREATOR = new Creator<EquipDto>() {
        @Override
        public EquipDto createFromParcel(Parcel source) {
            // Delegates to the private constructor, so all reading from a Parcel happens in one
            // place.
            return new EquipDto(source);
        }

        @Override
        public EquipDto[] newArray(int size) {
            // Returns a new array of the requested size with every element null.
            return new EquipDto[size];
        }
    };

    /**
     * Get methods return the stored string unchanged, null included, with no default substituted.
     * Callers must handle null before using the value.
     */
    public String getCampingCar() {
        return campingCar;
    }

    public String getCarNavi() {
        return carNavi;
    }

    public String getDealerCar() {
        return dealerCar;
    }

    public String getFourWd() {
        return fourWd;
    }

    /**
     * handle is exposed only as a raw string; there is no flag method for it.
     */
    public String getHandle() {
        return handle;
    }

    /**
     * Returns the cost text exactly as stored. Any parsing, and handling of null or non-numeric
     * text, is left to the caller.
     */
    public String getMaintenanceCost() {
        return maintenanceCost;
    }

    public String getMaintenanceKbn() {
        return maintenanceKbn;
    }

    public String getMpConnectable() {
        return mpConnectable;
    }

    public String getNoSmoking() {
        return noSmoking;
    }

    /**
     * Returns the raw value of oneOwner; the flag view of the same field is isOnwOwner.
     */
    public String getOneOwner() {
        return oneOwner;
    }

    /**
     * Several plan fields have both a raw get method and an is method, as here with
     * isPlanAAlumWheel. The get form keeps values other than "1", which the is form would turn
     * into false.
     */
    public String getPlanAAlumWheel() {
        return planAAlumWheel;
    }

    public String getPlanAAudioCd() {
        return planAAudioCd;
    }

    public String getPlanAAudioMd() {
        return planAAudioMd;
    }

    public String getPlanABackCamera() {
        return planABackCamera;
    }

    public String getPlanABluray() {
        return planABluray;
    }

    public String getPlanACampingCar() {
        return planACampingCar;
    }

    public String getPlanACarNavi() {
        return planACarNavi;
    }

    public String getPlanACruiseControl() {
        return planACruiseControl;
    }

    public String getPlanACurtainAirbag() {
        return planACurtainAirbag;
    }

    public String getPlanADischargedLamp() {
        return planADischargedLamp;
    }

    public String getPlanADvd() {
        return planADvd;
    }

    /**
     * Free-text comment for plan A slot 1. Its on/off state is in planAEquipFlg1, read through
     * getPlanAEquipFlg1 or isPlanAEquip1.
     */
    public String getPlanAEquipComment1() {
        return planAEquipComment1;
    }

    public String getPlanAEquipComment2() {
        return planAEquipComment2;
    }

    public String getPlanAEquipComment3() {
        return planAEquipComment3;
    }

    public String getPlanAEquipComment4() {
        return planAEquipComment4;
    }

    public String getPlanAEquipComment5() {
        return planAEquipComment5;
    }

    public String getPlanAEquipContents() {
        return planAEquipContents;
    }

    /**
     * Raw flag string for plan A slot 1; isPlanAEquip1 gives the same value as a boolean.
     */
    public String getPlanAEquipFlg1() {
        return planAEquipFlg1;
    }

    public String getPlanAEquipFlg2() {
        return planAEquipFlg2;
    }

    public String getPlanAEquipFlg3() {
        return planAEquipFlg3;
    }

    public String getPlanAEquipFlg4() {
        return planAEquipFlg4;
    }

    public String getPlanAEquipFlg5() {
        return planAEquipFlg5;
    }

    public String getPlanAEtc() {
        return planAEtc;
    }

    public String getPlanAFrontCamera() {
        return planAFrontCamera;
    }

    public String getPlanAFullAero() {
        return planAFullAero;
    }

    public String getPlanAIdleReduction() {
        return planAIdleReduction;
    }

    public String getPlanAKeyLess() {
        return planAKeyLess;
    }

    public String getPlanALeatherSeat() {
        return planALeatherSeat;
    }

    public String getPlanALedHeadlight() {
        return planALedHeadlight;
    }

    public String getPlanALiftUp() {
        return planALiftUp;
    }

    public String getPlanALowDown() {
        return planALowDown;
    }

    public String getPlanAMaintenanceCost() {
        return planAMaintenanceCost;
    }

    public String getPlanAMaintenanceKbn() {
        return planAMaintenanceKbn;
    }

    public String getPlanAMpConnectable() {
        return planAMpConnectable;
    }

    public String getPlanAMultiViewCamera() {
        return planAMultiViewCamera;
    }

    public String getPlanAMusicServer() {
        return planAMusicServer;
    }

    public String getPlanAObstacleSensor() {
        return planAObstacleSensor;
    }

    public String getPlanAOttoman() {
        return planAOttoman;
    }

    public String getPlanAParkingAssist() {
        return planAParkingAssist;
    }

    public String getPlanAPcsSystem() {
        return planAPcsSystem;
    }

    public String getPlanAPowerSteering() {
        return planAPowerSteering;
    }

    public String getPlanAPowerTailGate() {
        return planAPowerTailGate;
    }

    public String getPlanARearMonitor() {
        return planARearMonitor;
    }

    public String getPlanAShakenKbn() {
        return planAShakenKbn;
    }

    public String getPlanASheetAircon() {
        return planASheetAircon;
    }

    public String getPlanASheetHeater() {
        return planASheetHeater;
    }

    public String getPlanASideCamera() {
        return planASideCamera;
    }

    public String getPlanASmartKey() {
        return planASmartKey;
    }

    public String getPlanATbForEcoCar() {
        return planATbForEcoCar;
    }

    /**
     * Raw plan A theft prevention value; there is no base counterpart to compare it with.
     */
    public String getPlanATheftPrevention() {
        return planATheftPrevention;
    }

    public String getPlanATv() {
        return planATv;
    }

    public String getPlanAWarrantyCost() {
        return planAWarrantyCost;
    }

    public String getPlanAWarrantyDistance() {
        return planAWarrantyDistance;
    }

    public String getPlanAWarrantyDistanceKbn() {
        return planAWarrantyDistanceKbn;
    }

    public String getPlanAWarrantyKbn() {
        return planAWarrantyKbn;
    }

    public String getPlanAWarrantyPeriodMonth() {
        return planAWarrantyPeriodMonth;
    }

    public String getPlanAWarrantyPeriodYear() {
        return planAWarrantyPeriodYear;
    }

    public String getPlanAWarrantyTermDay() {
        return planAWarrantyTermDay;
    }

    /**
     * Plan A warranty term kbn. The year, month and day parts for the same plan come from the
     * neighbouring get methods and are not combined here.
     */
    public String getPlanAWarrantyTermKbn() {
        return planAWarrantyTermKbn;
    }

    public String getPlanAWarrantyTermMonth() {
        return planAWarrantyTermMonth;
    }

    public String getPlanAWarrantyTermYear() {
        return planAWarrantyTermYear;
    }

    public String getPlanAWelfareKbn() {
        return planAWelfareKbn;
    }

    /**
     * Plan B get methods mirror the plan A ones field for field. Each returns its own b_ value,
     * with no fallback to plan A or the base value.
     */
    public String getPlanBAlumWheel() {
        return planBAlumWheel;
    }

    public String getPlanBAudioCd() {
        return planBAudioCd;
    }

    public String getPlanBAudioMd() {
        return planBAudioMd;
    }

    public String getPlanBBackCamera() {
        return planBBackCamera;
    }

    public String getPlanBBluray() {
        return planBBluray;
    }

    public String getPlanBCampingCar() {
        return planBCampingCar;
    }

    public String getPlanBCarNavi() {
        return planBCarNavi;
    }

    public String getPlanBCruiseControl() {
        return planBCruiseControl;
    }

    public String getPlanBCurtainAirbag() {
        return planBCurtainAirbag;
    }

    public String getPlanBDischargedLamp() {
        return planBDischargedLamp;
    }

    public String getPlanBDvd() {
        return planBDvd;
    }

    /**
     * Free-text comment for plan B slot 1, paired by index with planBEquipFlg1 and isPlanBEquip1.
     */
    public String getPlanBEquipComment1() {
        return planBEquipComment1;
    }

    public String getPlanBEquipComment2() {
        return planBEquipComment2;
    }

    public String getPlanBEquipComment3() {
        return planBEquipComment3;
    }

    public String getPlanBEquipComment4() {
        return planBEquipComment4;
    }

    public String getPlanBEquipComment5() {
        return planBEquipComment5;
    }

    public String getPlanBEquipContents() {
        return planBEquipContents;
    }

    public String getPlanBEquipFlg1() {
        return planBEquipFlg1;
    }

    public String getPlanBEquipFlg2() {
        return planBEquipFlg2;
    }

    public String getPlanBEquipFlg3() {
        return planBEquipFlg3;
    }

    public String getPlanBEquipFlg4() {
        return planBEquipFlg4;
    }

    public String getPlanBEquipFlg5() {
        return planBEquipFlg5;
    }

    public String getPlanBEtc() {
        return planBEtc;
    }

    public String getPlanBFrontCamera() {
        return planBFrontCamera;
    }

    public String getPlanBFullAero() {
        return planBFullAero;
    }

    public String getPlanBIdleReduction() {
        return planBIdleReduction;
    }

    public String getPlanBKeyLess() {
        return planBKeyLess;
    }

    public String getPlanBLeatherSeat() {
        return planBLeatherSeat;
    }

    public String getPlanBLedHeadlight() {
        return planBLedHeadlight;
    }

    public String getPlanBLiftUp() {
        return planBLiftUp;
    }

    public String getPlanBLowDown() {
        return planBLowDown;
    }

    public String getPlanBMaintenanceCost() {
        return planBMaintenanceCost;
    }

    public String getPlanBMaintenanceKbn() {
        return planBMaintenanceKbn;
    }

    public String getPlanBMpConnectable() {
        return planBMpConnectable;
    }

    public String getPlanBMultiViewCamera() {
        return planBMultiViewCamera;
    }

    public String getPlanBMusicServer() {
        return planBMusicServer;
    }

    public String getPlanBObstacleSensor() {
        return planBObstacleSensor;
    }

    public String getPlanBOttoman() {
        return planBOttoman;
    }

    public String getPlanBParkingAssist() {
        return planBParkingAssist;
    }

    public String getPlanBPcsSystem() {
        return planBPcsSystem;
    }

    public String getPlanBPowerSteering() {
        return planBPowerSteering;
    }

    public String getPlanBPowerTailGate() {
        return planBPowerTailGate;
    }

    public String getPlanBRearMonitor() {
        return planBRearMonitor;
    }

    public String getPlanBShakenKbn() {
        return planBShakenKbn;
    }

    public String getPlanBSheetAircon() {
        return planBSheetAircon;
    }

    public String getPlanBSheetHeater() {
        return planBSheetHeater;
    }

    public String getPlanBSideCamera() {
        return planBSideCamera;
    }

    public String getPlanBSmartKey() {
        return planBSmartKey;
    }

    public String getPlanBTbForEcoCar() {
        return planBTbForEcoCar;
    }

    public String getPlanBTheftPrevention() {
        return planBTheftPrevention;
    }

    public String getPlanBTv() {
        return planBTv;
    }

    public String getPlanBWarrantyCost() {
        return planBWarrantyCost;
    }

    public String getPlanBWarrantyDistance() {
        return planBWarrantyDistance;
    }

    public String getPlanBWarrantyDistanceKbn() {
        return planBWarrantyDistanceKbn;
    }

    public String getPlanBWarrantyKbn() {
        return planBWarrantyKbn;
    }

    public String getPlanBWarrantyPeriodMonth() {
        return planBWarrantyPeriodMonth;
    }

    public String getPlanBWarrantyPeriodYear() {
        return planBWarrantyPeriodYear;
    }

    public String getPlanBWarrantyTermDay() {
        return planBWarrantyTermDay;
    }

    public String getPlanBWarrantyTermKbn() {
        return planBWarrantyTermKbn;
    }

    public String getPlanBWarrantyTermMonth() {
        return planBWarrantyTermMonth;
    }

    public String getPlanBWarrantyTermYear() {
        return planBWarrantyTermYear;
    }

    public String getPlanBWelfareKbn() {
        return planBWelfareKbn;
    }

    /**
     * Raw recordList value; isRecordList gives the same field as a flag.
     */
    public String getRecordList() {
        return recordList;
    }

    /**
     * Raw shaken kbn code. There is no flag method for it, so its meaning is left to the caller.
     */
    public String getShakenKbn() {
        return shakenKbn;
    }

    public String getTbForEcoCar() {
        return tbForEcoCar;
    }

    public String getTv() {
        return tv;
    }

    public String getWarrantyCost() {
        return warrantyCost;
    }

    public String getWarrantyDistance() {
        return warrantyDistance;
    }

    public String getWarrantyDistanceKbn() {
        return warrantyDistanceKbn;
    }

    public String getWarrantyKbn() {
        return warrantyKbn;
    }

    public String getWarrantyPeriodMonth() {
        return warrantyPeriodMonth;
    }

    public String getWarrantyPeriodYear() {
        return warrantyPeriodYear;
    }

    public String getWarrantyTermDay() {
        return warrantyTermDay;
    }

    public String getWarrantyTermKbn() {
        return warrantyTermKbn;
    }

    public String getWarrantyTermMonth() {
        return warrantyTermMonth;
    }

    public String getWarrantyTermYear() {
        return warrantyTermYear;
    }

    /**
     * Raw value of welfare; getWelfareKbn below returns the separate kbn field.
     */
    public String getWelfare() {
        return welfare;
    }

    public String getWelfareKbn() {
        return welfareKbn;
    }

    /**
     * Pattern for the single-field is methods: true only when the field equals "1". The literal is
     * the receiver, so a null field gives false without an exception. "1" gives true, while "0",
     * "01" and "true" all give false.
     */
    public boolean isAbs() {
        return "1".equals(abs);
    }

    public boolean isAcceleratorPreStepFlg() {
        return "1".equals(acceleratorPreStepFlg);
    }

    public boolean isActiveHeadrestFlg() {
        return "1".equals(activeHeadrestFlg);
    }

    public boolean isAdaptiveCruiseControlFlg() {
        return "1".equals(adaptiveCruiseControlFlg);
    }

    public boolean isAdaptiveHeadlightFlg() {
        return "1".equals(adaptiveHeadlightFlg);
    }

    /**
     * True when any of the main, sub, side or curtain air bag flags is "1". It stops at the first
     * true value from left to right. With mainAirBag "0", subAirBag null, sideAirBag "0" and
     * curtainAirbag "1", the first three checks return false and isCurtainAirbag makes the result
     * true. Plan A and plan B air bag values are not consulted.
     */
    public boolean isAirBag() {
        return (isMainAirBag() || isSubAirBag() || isSideAirBag() || isCurtainAirbag());
    }

    public boolean isAirSuspensionFlg() {
        return "1".equals(airSuspensionFlg);
    }

    public boolean isAircon() {
        return "1".equals(aircon);
    }

    public boolean isAllPaintFlg() {
        return "1".equals(allPaintFlg);
    }

    public boolean isAlumWheel() {
        return "1".equals(alumWheel);
    }

    /**
     * True when audioCd or audioMd is "1". dvd, bluray, musicServer and dispAudioFlg are not
     * considered, and neither are the plan copies of the CD and MD fields.
     */
    public boolean isAudio() {
        return isAudioCd() || isAudioMd();
    }

    public boolean isAudioCd() {
        return "1".equals(audioCd);
    }

    public boolean isAudioMd() {
        return "1".equals(audioMd);
    }

    public boolean isAutomaticHighBeamFlg() {
        return "1".equals(automaticHighBeamFlg);
    }

    public boolean isBackCamera() {
        return "1".equals(backCamera);
    }

    public boolean isBlindSpotMonitorFlg() {
        return "1".equals(blindSpotMonitorFlg);
    }

    public boolean isBluray() {
        return "1".equals(bluray);
    }

    public boolean isCampingCar() {
        return "1".equals(campingCar);
    }

    public boolean isCruiseControl() {
        return "1".equals(cruiseControl);
    }

    public boolean isCurtainAirbag() {
        return "1".equals(curtainAirbag);
    }

    public boolean isDealerCar() {
        return "1".equals(dealerCar);
    }

    public boolean isDischargedLamp() {
        return "1".equals(dischargedLamp);
    }

    public boolean isDispAudioFlg() {
        return "1".equals(dispAudioFlg);
    }

    public boolean isDriveRecFlg() {
        return "1".equals(driveRecFlg);
    }

    public boolean isDvd() {
        return "1".equals(dvd);
    }

    public boolean isEsc() {
        return "1".equals(esc);
    }

    public boolean isEtc() {
        return "1".equals(etc);
    }

    public boolean isFourWd() {
        return "1".equals(fourWd);
    }

    public boolean isFrFogLampFlg() {
        return "1".equals(frFogLampFlg);
    }

    public boolean isFrontCamera() {
        return "1".equals(frontCamera);
    }

    public boolean isFullAero() {
        return "1".equals(fullAero);
    }

    /**
     * True when dischargedLamp, ledHeadlight or adaptiveHeadlightFlg is "1". For example,
     * ledHeadlight "1" with the other two null gives true. automaticHighBeamFlg, frFogLampFlg and
     * the plan copies are not part of this check.
     */
    public boolean isHeadlight() {
        return (isDischargedLamp() || isLedHeadlight() || isAdaptiveHeadlightFlg());
    }

    public boolean isHillDescentControlFlg() {
        return "1".equals(hillDescentControlFlg);
    }

    public boolean isIdleReduction() {
        return "1".equals(idleReduction);
    }

    public boolean isKeyLess() {
        return "1".equals(keyLess);
    }

    public boolean isLaneKeepAssistFlg() {
        return "1".equals(laneKeepAssistFlg);
    }

    public boolean isLeatherSeat() {
        return "1".equals(leatherSeat);
    }

    public boolean isLedHeadlight() {
        return "1".equals(ledHeadlight);
    }

    public boolean isLiftUp() {
        return "1".equals(liftUp);
    }

    public boolean isLowDown() {
        return "1".equals(lowDown);
    }

    public boolean isMainAirBag() {
        return "1".equals(mainAirBag);
    }

    /**
     * True when blindSpotMonitorFlg or rearTrafficMonitorFlg is "1". backCamera, rearMonitor and
     * the front, side and multi-view camera fields are not read, so a record whose only set value
     * is backCamera "1" gives false.
     */
    public boolean isMonitor() {
        return (isBlindSpotMonitorFlg() || isRearTrafficMonitorFlg());
    }

    public boolean isMpConnectable() {
        return "1".equals(mpConnectable);
    }

    public boolean isMultiViewCamera() {
        return "1".equals(multiViewCamera);
    }

    public boolean isMusicServer() {
        return "1".equals(musicServer);
    }

    public boolean isNoSmoking() {
        return "1".equals(noSmoking);
    }

    public boolean isObstacleSensor() {
        return "1".equals(obstacleSensor);
    }

    /**
     * Flag view of oneOwner, true only for "1".
     */
    public boolean isOnwOwner() {
        return "1".equals(oneOwner);
    }

    public boolean isOttoman() {
        return "1".equals(ottoman);
    }

    public boolean isP1500wFlg() {
        return "1".equals(p1500wFlg);
    }

    public boolean isParkingAssist() {
        return "1".equals(parkingAssist);
    }

    public boolean isPcsSystem() {
        return "1".equals(pcsSystem);
    }

    /**
     * Plan A flag tests read only the plan A field. A base value of "1" does not make the plan A
     * result true, and a plan A "1" does not affect the base is method.
     */
    public boolean isPlanAAcceleratorPreStepFlg() {
        return "1".equals(planAAcceleratorPreStepFlg);
    }

    public boolean isPlanAAdaptiveHeadlightFlg() {
        return "1".equals(planAAdaptiveHeadlightFlg);
    }

    public boolean isPlanAAirSuspensionFlg() {
        return "1".equals(planAAirSuspensionFlg);
    }

    public boolean isPlanAAllPaintFlg() {
        return "1".equals(planAAllPaintFlg);
    }

    public boolean isPlanAAlumWheel() {
        return "1".equals(planAAlumWheel);
    }

    public boolean isPlanAAudioCd() {
        return "1".equals(planAAudioCd);
    }

    public boolean isPlanAAudioMd() {
        return "1".equals(planAAudioMd);
    }

    public boolean isPlanABackCamera() {
        return "1".equals(planABackCamera);
    }

    public boolean isPlanABluray() {
        return "1".equals(planABluray);
    }

    public boolean isPlanACampingCar() {
        return "1".equals(planACampingCar);
    }

    public boolean isPlanACruiseControl() {
        return "1".equals(planACruiseControl);
    }

    public boolean isPlanACurtainAirbag() {
        return "1".equals(planACurtainAirbag);
    }

    public boolean isPlanADischargedLamp() {
        return "1".equals(planADischargedLamp);
    }

    public boolean isPlanADispAudioFlg() {
        return "1".equals(planADispAudioFlg);
    }

    public boolean isPlanADriveRecFlg() {
        return "1".equals(planADriveRecFlg);
    }

    public boolean isPlanADvd() {
        return "1".equals(planADvd);
    }

    /**
     * Slot flag tests read planAEquipFlg1 to 5. The method names drop the Flg part, but the test
     * is the same "1" comparison.
     */
    public boolean isPlanAEquip1() {
        return "1".equals(planAEquipFlg1);
    }

    public boolean isPlanAEquip2() {
        return "1".equals(planAEquipFlg2);
    }

    public boolean isPlanAEquip3() {
        return "1".equals(planAEquipFlg3);
    }

    public boolean isPlanAEquip4() {
        return "1".equals(planAEquipFlg4);
    }

    public boolean isPlanAEquip5() {
        return "1".equals(planAEquipFlg5);
    }

    public boolean isPlanAEtc() {
        return "1".equals(planAEtc);
    }

    public boolean isPlanAFrFogLampFlg() {
        return "1".equals(planAFrFogLampFlg);
    }

    public boolean isPlanAFrontCamera() {
        return "1".equals(planAFrontCamera);
    }

    public boolean isPlanAFullAero() {
        return "1".equals(planAFullAero);
    }

    public boolean isPlanAIdleReduction() {
        return "1".equals(planAIdleReduction);
    }

    public boolean isPlanAKeyLess() {
        return "1".equals(planAKeyLess);
    }

    public boolean isPlanALeatherSeat() {
        return "1".equals(planALeatherSeat);
    }

    public boolean isPlanALedHeadlight() {
        return "1".equals(planALedHeadlight);
    }

    public boolean isPlanALiftUp() {
        return "1".equals(planALiftUp);
    }

    public boolean isPlanALowDown() {
        return "1".equals(planALowDown);
    }

    public boolean isPlanAMpConnectable() {
        return "1".equals(planAMpConnectable);
    }

    public boolean isPlanAMultiViewCamera() {
        return "1".equals(planAMultiViewCamera);
    }

    public boolean isPlanAMusicServer() {
        return "1".equals(planAMusicServer);
    }

    public boolean isPlanAObstacleSensor() {
        return "1".equals(planAObstacleSensor);
    }

    public boolean isPlanAOttoman() {
        return "1".equals(planAOttoman);
    }

    public boolean isPlanAP1500wFlg() {
        return "1".equals(planAP1500wFlg);
    }

    public boolean isPlanAParkingAssist() {
        return "1".equals(planAParkingAssist);
    }

    public boolean isPlanAPcsSystem() {
        return "1".equals(planAPcsSystem);
    }

    public boolean isPlanAPowerSteering() {
        return "1".equals(planAPowerSteering);
    }

    public boolean isPlanAPowerTailGate() {
        return "1".equals(planAPowerTailGate);
    }

    public boolean isPlanARearMonitor() {
        return "1".equals(planARearMonitor);
    }

    public boolean isPlanASheetAircon() {
        return "1".equals(planASheetAircon);
    }

    public boolean isPlanASheetHeater() {
        return "1".equals(planASheetHeater);
    }

    public boolean isPlanASideCamera() {
        return "1".equals(planASideCamera);
    }

    public boolean isPlanASmartKey() {
        return "1".equals(planASmartKey);
    }

    public boolean isPlanASupportCarFlg() {
        return "1".equals(planASupportCarFlg);
    }

    public boolean isPlanATbForEcoCar() {
        return "1".equals(planATbForEcoCar);
    }

    /**
     * Reads planATheftPrevention only, since theft prevention has no base field to fall back on.
     */
    public boolean isPlanATheftPrevention() {
        return "1".equals(planATheftPrevention);
    }


    /**
     * Plan B flag tests mirror plan A, each reading only its own b_ field.
     */
    public boolean isPlanBAcceleratorPreStepFlg() {
        return "1".equals(planBAcceleratorPreStepFlg);
    }

    public boolean isPlanBAdaptiveHeadlightFlg() {
        return "1".equals(planBAdaptiveHeadlightFlg);
    }

    public boolean isPlanBAirSuspensionFlg() {
        return "1".equals(planBAirSuspensionFlg);
    }

    public boolean isPlanBAllPaintFlg() {
        return "1".equals(planBAllPaintFlg);
    }

    public boolean isPlanBAlumWheel() {
        return "1".equals(planBAlumWheel);
    }

    public boolean isPlanBAudioCd() {
        return "1".equals(planBAudioCd);
    }

    public boolean isPlanBAudioMd() {
        return "1".equals(planBAudioMd);
    }

    public boolean isPlanBBackCamera() {
        return "1".equals(planBBackCamera);
    }

    public boolean isPlanBBluray() {
        return "1".equals(planBBluray);
    }

    public boolean isPlanBCampingCar() {
        return "1".equals(planBCampingCar);
    }

    public boolean isPlanBCruiseControl() {
        return "1".equals(planBCruiseControl);
    }

    public boolean isPlanBCurtainAirbag() {
        return "1".equals(planBCurtainAirbag);
    }

    public boolean isPlanBDischargedLamp() {
        return "1".equals(planBDischargedLamp);
    }

    public boolean isPlanBDispAudioFlg() {
        return "1".equals(planBDispAudioFlg);
    }

    public boolean isPlanBDriveRecFlg() {
        return "1".equals(planBDriveRecFlg);
    }

    public boolean isPlanBDvd() {
        return "1".equals(planBDvd);
    }

    /**
     * Reads planBEquipFlg1. Its text is in planBEquipComment1, available through
     * getPlanBEquipComment1.
     */
    public boolean isPlanBEquip1() {
        return "1".equals(planBEquipFlg1);
    }

    public boolean isPlanBEquip2() {
        return "1".equals(planBEquipFlg2);
    }

    public boolean isPlanBEquip3() {
        return "1".equals(planBEquipFlg3);
    }

    public boolean isPlanBEquip4() {
        return "1".equals(planBEquipFlg4);
    }

    public boolean isPlanBEquip5() {
        return "1".equals(planBEquipFlg5);
    }

    public boolean isPlanBEtc() {
        return "1".equals(planBEtc);
    }

    public boolean isPlanBFrFogLampFlg() {
        return "1".equals(planBFrFogLampFlg);
    }

    public boolean isPlanBFrontCamera() {
        return "1".equals(planBFrontCamera);
    }

    public boolean isPlanBFullAero() {
        return "1".equals(planBFullAero);
    }

    public boolean isPlanBIdleReduction() {
        return "1".equals(planBIdleReduction);
    }

    public boolean isPlanBKeyLess() {
        return "1".equals(planBKeyLess);
    }

    public boolean isPlanBLeatherSeat() {
        return "1".equals(planBLeatherSeat);
    }

    public boolean isPlanBLedHeadlight() {
        return "1".equals(planBLedHeadlight);
    }

    public boolean isPlanBLiftUp() {
        return "1".equals(planBLiftUp);
    }

    public boolean isPlanBLowDown() {
        return "1".equals(planBLowDown);
    }

    public boolean isPlanBMpConnectable() {
        return "1".equals(planBMpConnectable);
    }

    public boolean isPlanBMultiViewCamera() {
        return "1".equals(planBMultiViewCamera);
    }

    public boolean isPlanBMusicServer() {
        return "1".equals(planBMusicServer);
    }

    public boolean isPlanBObstacleSensor() {
        return "1".equals(planBObstacleSensor);
    }

    public boolean isPlanBOttoman() {
        return "1".equals(planBOttoman);
    }

    public boolean isPlanBP1500wFlg() {
        return "1".equals(planBP1500wFlg);
    }

    public boolean isPlanBParkingAssist() {
        return "1".equals(planBParkingAssist);
    }

    public boolean isPlanBPcsSystem() {
        return "1".equals(planBPcsSystem);
    }

    public boolean isPlanBPowerSteering() {
        return "1".equals(planBPowerSteering);
    }

    public boolean isPlanBPowerTailGate() {
        return "1".equals(planBPowerTailGate);
    }

    public boolean isPlanBRearMonitor() {
        return "1".equals(planBRearMonitor);
    }

    public boolean isPlanBSheetAircon() {
        return "1".equals(planBSheetAircon);
    }

    public boolean isPlanBSheetHeater() {
        return "1".equals(planBSheetHeater);
    }

    public boolean isPlanBSideCamera() {
        return "1".equals(planBSideCamera);
    }

    public boolean isPlanBSmartKey() {
        return "1".equals(planBSmartKey);
    }

    public boolean isPlanBSupportCarFlg() {
        return "1".equals(planBSupportCarFlg);
    }

    public boolean isPlanBTbForEcoCar() {
        return "1".equals(planBTbForEcoCar);
    }

    public boolean isPlanBTheftPrevention() {
        return "1".equals(planBTheftPrevention);
    }

    /**
     * Base flag tests continue here. Each reads one field only, unlike the combined isAirBag,
     * isAudio, isHeadlight and isMonitor.
     */
    public boolean isPowerSteering() {
        return "1".equals(powerSteering);
    }

    public boolean isPowerTailGate() {
        return "1".equals(powerTailGate);
    }

    public boolean isPowerWindow() {
        return "1".equals(powerWindow);
    }

    /**
     * Tests rearMonitor alone. This field is not one of the inputs of isMonitor.
     */
    public boolean isRearMonitor() {
        return "1".equals(rearMonitor);
    }

    public boolean isRearTrafficMonitorFlg() {
        return "1".equals(rearTrafficMonitorFlg);
    }

    /**
     * Same "1" test applied to recordList, whose raw value also comes from getRecordList.
     */
    public boolean isRecordList() {
        return "1".equals(recordList);
    }

    public boolean isRentUpFlg() {
        return "1".equals(rentUpFlg);
    }

    public boolean isRoofRailFlg() {
        return "1".equals(roofRailFlg);
    }

    public boolean isSheetAircon() {
        return "1".equals(sheetAircon);
    }

    public boolean isSheetHeater() {
        return "1".equals(sheetHeater);
    }

    /**
     * One of the four inputs of isAirBag, and also usable on its own.
     */
    public boolean isSideAirBag() {
        return "1".equals(sideAirBag);
    }

    public boolean isSideCamera() {
        return "1".equals(sideCamera);
    }

    public boolean isSmartKey() {
        return "1".equals(smartKey);
    }

    /**
     * Another of the four isAirBag inputs, read here on its own.
     */
    public boolean isSubAirBag() {
        return "1".equals(subAirBag);
    }

    public boolean isSunRoof() {
        return "1".equals(sunRoof);
    }

    public boolean isSupportCarFlg() {
        return "1".equals(supportCarFlg);
    }

    public boolean isTbForEcoCar() {
        return "1".equals(tbForEcoCar);
    }

    public boolean isTestCarFlg() {
        return "1".equals(testCarFlg);
    }

    public boolean isVanTruckFlg() {
        return "1".equals(vanTruckFlg);
    }

    /**
     * Tests welfare only. welfareKbn and its plan copies have no flag method and are read through
     * their get methods.
     */
    public boolean isWelfare() {
        return "1".equals(welfare);
    }
}
