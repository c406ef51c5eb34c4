/*
 * Turns a search filter, held in a FilterConditionDto that can be read from JSON, into readable
 * text for display. getConditionText walks the filter in a fixed order and, for each condition
 * that is set, appends a fragment built by one of the private helpers; each helper returns either
 * an empty string or the fragment text, so the pieces can be chained straight onto one builder.
 * The formatCondition methods copy one group of fields into a new or cloned filter and reuse
 * getConditionText to build the separate lines of a history entry. The nested Criteria classes are
 * plain name/code holders that pre-create their children.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.text.TextUtils;

import app.api.params.StringUtils;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.history.HistoryActivity;
import net.obleza.cssroid.activity.top.BaseTopActivity;
import net.obleza.cssroid.dto.BaseDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FmcConditionDto;
import net.obleza.cssroid.dto.MakerConditionDto;
import net.obleza.cssroid.dto.ShashuConditionDto;

/**
 * All methods are static and keep no fields, so calls from different screens share no state
 * through this class.
 */
public class FilterConditionUtil
{
    // Puts the label and a space in front of the value when the value is not empty; otherwise
    // returns an empty string.
    private static String labeled(String value, String label)
    {
        StringBuilder builder = new StringBuilder();
        // Example: value "A" with label "Price" gives "Price A"; a null or empty value gives "",
        // so nothing reaches the caller's builder. Unlike the other helpers, no trailing space is
        // added, so the next fragment follows the value directly.
        if(!TextUtils.isEmpty(value))
        {
            builder.append(label);
            builder.append(" ");
            builder.append(value);
        }

        return builder.toString();
    }

    /**
     * Example: "white van" becomes "white van "; null or "" gives "", so an unset free word leaves
     * no stray space at the start of the summary.
     */
    private static String withSpace(String value)
    {
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(value))
        {
            builder.append(value);
            builder.append(" ");
        }

        return builder.toString();
    }

    /**
     * Shortcut for arrayLabelWithSuffix with an empty suffix, for code fields whose label needs no
     * extra word after it.
     */
    private static String arrayLabel(String code, Context context, int arrayId)
    {
        return FilterConditionUtil.arrayLabelWithSuffix(code, context, arrayId, "");
    }

    // Looks up the display label of the code in the given array resource and appends the suffix.
    private static String arrayLabelWithSuffix(String code, Context context, int arrayId, String suffix)
    {
        StringBuilder builder = new StringBuilder();
        // A null or empty code skips the resource lookup entirely, so an unset field adds nothing.
        if(!TextUtils.isEmpty(code))
        {
            String label = ArrayResolver.getLabel(context, code, arrayId);
            // If the lookup gives no label (null or empty), nothing is appended, so the raw code
            // itself is never printed in the summary.
            if(!TextUtils.isEmpty(label))
            {
                // Line feeds are removed so a label that breaks across lines in the resource
                // prints on one line here; e.g. "Left\nside" with suffix "X" becomes "LeftsideX ".
                label = label.replaceAll("\n", "");
                builder.append(label);
                builder.append(suffix);
                builder.append(" ");
            }
        }

        return builder.toString();
    }

    // Returns the label followed by a space when the flag is "1", otherwise an empty string.
    private static String flagLabel(String flag, String label)
    {
        StringBuilder builder = new StringBuilder();
        // Only the exact string "1" counts as on; null, "0" or any other value gives "". Calling
        // equals on the literal keeps a null flag from throwing.
        if("1".equals(flag))
        {
            // Line feeds are dropped as in arrayLabelWithSuffix; e.g. flag "1" with label "Turbo"
            // gives "Turbo ".
            String text = label.replaceAll("\n", "");
            builder.append(text);
            builder.append(" ");
        }

        return builder.toString();
    }

    /**
     * Builds a new Gson with default settings on every call and maps the JSON members onto
     * FilterConditionDto. With Gson, a null or empty string returns null and malformed JSON throws
     * JsonSyntaxException, so callers passing stored text should handle both.
     */
    public static FilterConditionDto fromJson(String json)
    {
        return new GsonBuilder().create().fromJson(json, FilterConditionDto.class);
    }

    /**
     * Builds the full summary: every set condition in a fixed order, most fragments ending in one
     * space, so a non-empty result normally keeps a trailing space that callers such as partText
     * trim. When nothing at all is appended, the not-care label is returned instead of "";
     * getConditionTextWithShopOption and formatCondition4 compare against that label to detect an
     * empty filter. The dto is passed to checkSameValue before any field is read; formatCondition4
     * hands in clones rather than its own argument.
     */
    public static String getConditionText(Context context, FilterConditionDto dto)
    {
        // Only used as the counter of the body colour loop further down; nothing before that loop
        // changes it, so it still starts at 0 there.
        int index = 0;
        String result;
        StringBuilder builder = new StringBuilder();
        // checkAll is true on the history screen, on a BaseTopActivity, or whenever the filter's
        // shop code is null or empty; in any other context with a shop code it is false.
        boolean checkAll = context instanceof HistoryActivity || context instanceof BaseTopActivity || TextUtils.isEmpty(dto.getShopCd()) ? true : false;
        // Runs before any field is read, so whatever checkSameValue does with checkAll is
        // reflected in all the text built below.
        dto.checkSameValue(checkAll);
        builder.append(FilterConditionUtil.withSpace(dto.getFreeword()));
        // Collects one display name per selected maker, model or grade; the names are joined into
        // a single fragment afterwards instead of being appended one at a time.
        List<String> names = new ArrayList<>();
        for(MakerConditionDto maker : dto.getMakerConditionDtoList())
        {
            // Three levels: a maker with no model selected contributes its own name; a model with
            // no FMC selection contributes the model name; otherwise each FMC item contributes
            // either its own name or, when grades are selected, one entry per grade.
            if(maker.isShashuSelected())
            {
                ShashuConditionDto shashu = maker.getShashuConditionDto();
                if(shashu.isFmcSelected())
                {
                    for(FmcConditionDto fmc : shashu.getFmcItems())
                    {
                        // An FMC item without a grade selection is listed by its own name and the
                        // grade loop is skipped for it.
                        if(!fmc.isGradeSelected())
                        {
                            names.add(fmc.getName());
                            continue;
                        }

                        // Grade entries are prefixed with the model (shashu) name, not the FMC
                        // item name; e.g. model "X" with grades "G1" and "G2" adds "X G1" and "X
                        // G2". An empty grade list adds nothing for that item.
                        for(BaseDto grade : fmc.getGradeItems())
                        {
                            names.add(shashu.getName() + " " + grade.getName());
                        }
                    }
                }
                else
                {
                    // Model selected without FMC narrowing: the model name alone stands for the
                    // whole model.
                    names.add(shashu.getName());
                }
            }
            else
            {
                String makerName = maker.getName();
                // Makers without a name are skipped, so the joined list gets no empty entries.
                if(TextUtils.isEmpty(makerName))
                {
                    continue;
                }

                names.add(makerName);
            }
        }

        // An empty list adds nothing, so a filter without maker choices produces neither a
        // separator nor a stray space.
        if(names.size() > 0)
        {
            builder.append(StringUtils.joinCollection(names, "、"));
            builder.append(" ");
        }

        // Only a null array is skipped; otherwise all area names become one fragment joined with
        // the same separator as the maker names, followed by a space.
        if(dto.getAreaName() != null)
        {
            builder.append(StringUtils.joinArray(dto.getAreaName(), "、"));
            builder.append(" ");
        }

        // The presence test uses the municipality code array while the printed text comes from the
        // name array, so both arrays must be set together; formatCondition2 copies both for that
        // reason.
        if(dto.getMunicipalityCd() != null)
        {
            builder.append(StringUtils.joinArray(dto.getMunicipalityName(), "、"));
            builder.append(" ");
        }

        // From here on each line adds at most one fragment, and the order of these calls is the
        // order in which conditions appear in the summary; moving a line moves its text.
        builder.append(FilterConditionUtil.arrayLabel(dto.getBodyTypeCd(), context, R.array.body_type));
        builder.append(FilterConditionUtil.flagLabel(dto.getDomestic(), context.getString(R.string.label_filter_cartype_japan)));
        builder.append(FilterConditionUtil.flagLabel(dto.getImportCar(), context.getString(R.string.label_filter_cartype_imp)));
        builder.append(FilterConditionUtil.flagLabel(dto.getHybrid(), context.getString(R.string.label_filter_cartype_hybrid)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWelfare(), context.getString(R.string.label_filter_cartype_fukushi)));
        builder.append(FilterConditionUtil.flagLabel(dto.getLightCar(), context.getString(R.string.label_filter_cartype_kei)));
        builder.append(FilterConditionUtil.flagLabel(dto.getAntiLightCar(), context.getString(R.string.label_filter_other_no_kei)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCommercial(), context.getString(R.string.label_filter_cartype_business)));
        builder.append(FilterConditionUtil.flagLabel(dto.getAntiCommercial(), context.getString(R.string.label_filter_other_no_bussiness)));
        builder.append(FilterConditionUtil.flagLabel(dto.getColdDistrict(), context.getString(R.string.label_filter_soubi_cold_use)));
        builder.append(FilterConditionUtil.flagLabel(dto.getTurbo(), context.getString(R.string.label_filter_kakyuki_model)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCampingCar(), context.getString(R.string.label_filter_cartype_camping)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCompactCar(), context.getString(R.string.label_filter_cartype_compact)));
        // Price, year and mileage ranges arrive as text from the dto; labeled puts the field label
        // before them and adds no trailing space.
        builder.append(FilterConditionUtil.labeled(dto.getPriceRange(), context.getString(R.string.label_filter_hontai_price)));
        builder.append(FilterConditionUtil.flagLabel(dto.getHasTotalPrice(), context.getString(R.string.label_filter_all_price_ari)));
        builder.append(FilterConditionUtil.labeled(dto.getYearRange(), context.getString(R.string.label_filter_year_type)));
        builder.append(FilterConditionUtil.labeled(dto.getOddRange(context), context.getString(R.string.label_filter_run_distance)));
        // The getSyaken code is looked up in R.array.shaken; an unset code, or one with no label,
        // adds nothing.
        builder.append(FilterConditionUtil.arrayLabel(dto.getSyaken(), context, R.array.shaken));
        builder.append(FilterConditionUtil.flagLabel(dto.getRepair(), context.getString(R.string.label_filter_repair_no)));
        builder.append(FilterConditionUtil.flagLabel(dto.getNoSmoking(), context.getString(R.string.label_filter_status_no_smoking)));
        builder.append(FilterConditionUtil.flagLabel(dto.getOneOwner(), context.getString(R.string.label_filter_status_one_owner)));
        builder.append(FilterConditionUtil.flagLabel(dto.getNewCar(), context.getString(R.string.label_filter_new_car_bukken)));
        builder.append(FilterConditionUtil.flagLabel(dto.getUnused(), context.getString(R.string.label_filter_status_no_use)));
        builder.append(FilterConditionUtil.flagLabel(dto.getRecordList(), context.getString(R.string.label_filter_status_rec)));
        builder.append(FilterConditionUtil.flagLabel(dto.getTestCar(), context.getString(R.string.label_filter_status_test_car)));
        builder.append(FilterConditionUtil.flagLabel(dto.getRentUp(), context.getString(R.string.label_filter_status_rent_up)));
        // Colours are the one multi-valued code field here: each code is mapped through
        // arrayLabel, whose result already ends in a space when a label is found, and the pieces
        // are then joined with the separator. A code with no label becomes an empty piece in the
        // list that is still joined.
        if(dto.getBodyColor() != null)
        {
            List<String> colors = new ArrayList<>();
            String[] bodyColor = dto.getBodyColor();
            int length = bodyColor.length;
            while(index < length)
            {
                String color = bodyColor[index];
                colors.add(FilterConditionUtil.arrayLabel(color, context, R.array.color));
                ++index;
            }

            builder.append(StringUtils.joinCollection(colors, "、"));
            builder.append(" ");
        }

        // Displacement range text is built by the dto from the context and shown as label then
        // value, like the other ranges.
        builder.append(FilterConditionUtil.labeled(dto.getDisplacementRange(context), context.getString(R.string.label_filter_haiki)));
        builder.append(FilterConditionUtil.arrayLabel(dto.getMission(), context, R.array.mission));
        builder.append(FilterConditionUtil.arrayLabel(dto.getDriveSystem(), context, R.array.kudo));
        // Steering position is the only lookup with a suffix: the fixed word goes after the label,
        // then a space; e.g. label "Right" gives "Right", the suffix, then " ".
        builder.append(FilterConditionUtil.arrayLabelWithSuffix(dto.getHandle(), context, R.array.handle, "ハンドル"));
        builder.append(FilterConditionUtil.arrayLabel(dto.getEngine(), context, R.array.engine));
        builder.append(FilterConditionUtil.arrayLabel(dto.getRidePerson(), context, R.array.person));
        builder.append(FilterConditionUtil.arrayLabel(dto.getDoor(), context, R.array.door));
        builder.append(FilterConditionUtil.arrayLabel(dto.getSlideDoor(), context, R.array.slide_door));
        // Equipment flags follow, each printed only when its value is exactly "1"; every label
        // string is still read with context.getString, even for flags that stay off.
        builder.append(FilterConditionUtil.flagLabel(dto.getKeyLess(), context.getString(R.string.label_filter_soubi_keyress)));
        builder.append(FilterConditionUtil.flagLabel(dto.getSmartKey(), context.getString(R.string.label_filter_smartkey)));
        builder.append(FilterConditionUtil.flagLabel(dto.getPowerWindow(), context.getString(R.string.label_filter_soubi_power_window)));
        builder.append(FilterConditionUtil.flagLabel(dto.getPowerSteering(), context.getString(R.string.label_filter_soubi_power_steer)));
        builder.append(FilterConditionUtil.flagLabel(dto.getAircon(), context.getString(R.string.label_filter_soubi_aircon)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWAircon(), context.getString(R.string.label_filter_soubi_w_aircon)));
        builder.append(FilterConditionUtil.flagLabel(dto.getDischargedLamp(), context.getString(R.string.label_filter_soubi_d_head_lamp)));
        builder.append(FilterConditionUtil.flagLabel(dto.getFrFogLamp(), context.getString(R.string.label_filter_fr_fog_lamp)));
        builder.append(FilterConditionUtil.flagLabel(dto.getAutomaticHighBeam(), context.getString(R.string.label_filter_automatic_high_beam)));
        builder.append(FilterConditionUtil.flagLabel(dto.getAdaptiveHeadlight(), context.getString(R.string.label_filter_adaptive_headlight)));
        builder.append(FilterConditionUtil.flagLabel(dto.getLedHeadlight(), context.getString(R.string.label_filter_led_headlight)));
        builder.append(FilterConditionUtil.flagLabel(dto.getEtc(), context.getString(R.string.label_filter_soubi_etc)));
        builder.append(FilterConditionUtil.flagLabel(dto.getTheftPrevention(), context.getString(R.string.label_filter_soubi_steal_stop)));
        builder.append(FilterConditionUtil.flagLabel(dto.getSunRoof(), context.getString(R.string.label_filter_soubi_roof)));
        builder.append(FilterConditionUtil.flagLabel(dto.getRoofRail(), context.getString(R.string.label_filter_roof_rail)));
        builder.append(FilterConditionUtil.flagLabel(dto.getRearSeatMonitor(), context.getString(R.string.label_filter_rear_seat_monitor)));
        builder.append(FilterConditionUtil.flagLabel(dto.getAirSuspension(), context.getString(R.string.label_filter_air_suspension)));
        builder.append(FilterConditionUtil.flagLabel(dto.getPower1500w(), context.getString(R.string.label_filter_power_1500w)));
        builder.append(FilterConditionUtil.flagLabel(dto.getDriveRec(), context.getString(R.string.label_filter_drive_rec)));
        builder.append(FilterConditionUtil.flagLabel(dto.getElectricRearGate(), context.getString(R.string.label_filter_electric_rear_gate)));
        builder.append(FilterConditionUtil.flagLabel(dto.getDispAudio(), context.getString(R.string.label_filter_disp_audio)));
        builder.append(FilterConditionUtil.flagLabel(dto.getFullAero(), context.getString(R.string.label_filter_soubi_fullearo)));
        builder.append(FilterConditionUtil.flagLabel(dto.getLowDown(), context.getString(R.string.label_filter_soubi_low_down)));
        builder.append(FilterConditionUtil.flagLabel(dto.getAlumWheel(), context.getString(R.string.label_filter_soubi_arumi_wheel)));
        builder.append(FilterConditionUtil.flagLabel(dto.getAllPaint(), context.getString(R.string.label_filter_all_paint)));
        builder.append(FilterConditionUtil.flagLabel(dto.getLiftUp(), context.getString(R.string.label_filter_liftup)));
        builder.append(FilterConditionUtil.flagLabel(dto.getFullFlatSeat(), context.getString(R.string.label_filter_soubi_fullflat_sheat)));
        builder.append(FilterConditionUtil.flagLabel(dto.getThreeLineSeat(), context.getString(R.string.label_filter_soubi_3row_sheat)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWalkThrough(), context.getString(R.string.label_filter_soubi_walk_through)));
        builder.append(FilterConditionUtil.flagLabel(dto.getSeatHeater(), context.getString(R.string.label_filter_seat_heater)));
        builder.append(FilterConditionUtil.flagLabel(dto.getSeatAircon(), context.getString(R.string.label_filter_seat_aircon)));
        builder.append(FilterConditionUtil.flagLabel(dto.getLeatherSeat(), context.getString(R.string.label_filter_soubi_skin_sheat)));
        builder.append(FilterConditionUtil.flagLabel(dto.getBenchSeat(), context.getString(R.string.label_filter_soubi_bench_sheat)));
        builder.append(FilterConditionUtil.flagLabel(dto.getElectricSeat(), context.getString(R.string.label_filter_soubi_elec_sheat)));
        builder.append(FilterConditionUtil.flagLabel(dto.getOttoman(), context.getString(R.string.label_filter_ottoman)));
        // Safety and driver-assistance flags; their position in this sequence fixes where they
        // appear in the summary.
        builder.append(FilterConditionUtil.flagLabel(dto.getAbs(), context.getString(R.string.label_filter_soubi_abs)));
        builder.append(FilterConditionUtil.flagLabel(dto.getSupportCar(), context.getString(R.string.label_filter_support_car)));
        builder.append(FilterConditionUtil.flagLabel(dto.getMitigationBrake(), context.getString(R.string.label_filter_mitigation_brake)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCruiseControl(), context.getString(R.string.label_filter_cruise_control)));
        builder.append(FilterConditionUtil.flagLabel(dto.getAdaptiveCruiseControl(), context.getString(R.string.label_filter_adaptive_cruise_control)));
        builder.append(FilterConditionUtil.flagLabel(dto.getLaneKeepAssist(), context.getString(R.string.label_filter_lane_keep_assist)));
        builder.append(FilterConditionUtil.flagLabel(dto.getParkingAssist(), context.getString(R.string.label_filter_parking_assist)));
        builder.append(FilterConditionUtil.flagLabel(dto.getAcceleratorPreStep(), context.getString(R.string.label_filter_accelerator_pre_step)));
        builder.append(FilterConditionUtil.flagLabel(dto.getEsc(), context.getString(R.string.label_filter_soubi_esc)));
        builder.append(FilterConditionUtil.flagLabel(dto.getObstacleSensor(), context.getString(R.string.label_filter_obstacle_sensor)));
        builder.append(FilterConditionUtil.flagLabel(dto.getMainAirBag(), context.getString(R.string.label_filter_soubi_driver_airbag)));
        builder.append(FilterConditionUtil.flagLabel(dto.getSubAirBag(), context.getString(R.string.label_filter_soubi_assistant_airbag)));
        builder.append(FilterConditionUtil.flagLabel(dto.getSideAirBag(), context.getString(R.string.label_filter_soubi_side_airbag)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCurtainAirbag(), context.getString(R.string.label_filter_curtain_airbag)));
        builder.append(FilterConditionUtil.flagLabel(dto.getActiveHeadrest(), context.getString(R.string.label_filter_active_headrest)));
        builder.append(FilterConditionUtil.flagLabel(dto.getFrontCamera(), context.getString(R.string.label_filter_front_camera)));
        builder.append(FilterConditionUtil.flagLabel(dto.getSideCamera(), context.getString(R.string.label_filter_side_camera)));
        builder.append(FilterConditionUtil.flagLabel(dto.getBackMonitor(), context.getString(R.string.label_filter_soubi_back_monitor)));
        builder.append(FilterConditionUtil.flagLabel(dto.getAllAroundCamera(), context.getString(R.string.label_filter_all_around_camera)));
        builder.append(FilterConditionUtil.flagLabel(dto.getBlindSpotMonitor(), context.getString(R.string.label_filter_blind_spot_monitor)));
        builder.append(FilterConditionUtil.flagLabel(dto.getRearTrafficMonitor(), context.getString(R.string.label_filter_rear_traffic_monitor)));
        builder.append(FilterConditionUtil.flagLabel(dto.getHillDescentControl(), context.getString(R.string.label_filter_hill_descent_control)));
        builder.append(FilterConditionUtil.flagLabel(dto.getIdlingStop(), context.getString(R.string.label_filter_idling_stop)));
        builder.append(FilterConditionUtil.flagLabel(dto.getEcoCarTaxBreak(), context.getString(R.string.label_filter_eco_car_tax_break)));
        // Camping-car conditions: select-type codes (base, body, category, sleeping capacity,
        // sockets, sub battery) go through array lookups, and the rest are "1" flags.
        builder.append(FilterConditionUtil.arrayLabel(dto.getCcBase(), context, R.array.cc_base));
        builder.append(FilterConditionUtil.arrayLabel(dto.getCcBody(), context, R.array.cc_body));
        // R.array.vehicle_category is shared by the camping-car, van/truck and welfare category
        // codes, so a change to that array alters all three outputs.
        builder.append(FilterConditionUtil.arrayLabel(dto.getCcCategory(), context, R.array.vehicle_category));
        builder.append(FilterConditionUtil.arrayLabel(dto.getCcNumSleep(), context, R.array.cc_num_sleep));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcBunkBed(), context.getString(R.string.label_filter_camp_bunk_bed)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcTwoStageBed(), context.getString(R.string.label_filter_camp_two_stage_bed)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcDiningBed(), context.getString(R.string.label_filter_camp_dining_bed)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcPullDownBed(), context.getString(R.string.label_filter_camp_pull_down_bed)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcPullDownBedAuto(), context.getString(R.string.label_filter_camp_pull_down_bed_auto)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcPermBed(), context.getString(R.string.label_filter_camp_perm_bed)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcAssemblyBed(), context.getString(R.string.label_filter_camp_assembly_bed)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcAssemblyBedAuto(), context.getString(R.string.label_filter_camp_assembly_bed_auto)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcSolarPanel(), context.getString(R.string.label_filter_camp_solar_panel)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcDriveCharge(), context.getString(R.string.label_filter_camp_drive_charge)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcInverter(), context.getString(R.string.label_filter_camp_inverter)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcExtPowerSupply(), context.getString(R.string.label_filter_camp_ext_power_supply)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcGenerator(), context.getString(R.string.label_filter_camp_generator)));
        builder.append(FilterConditionUtil.arrayLabel(dto.getCcAcSocket(), context, R.array.cc_ac_socket));
        builder.append(FilterConditionUtil.arrayLabel(dto.getCcDcSocket(), context, R.array.cc_dc_socket));
        builder.append(FilterConditionUtil.arrayLabel(dto.getCcSubBattery(), context, R.array.cc_sub_battery));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcSink(), context.getString(R.string.label_filter_camp_sink)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcStove(), context.getString(R.string.label_filter_camp_stove)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcMicrowave(), context.getString(R.string.label_filter_camp_microwave)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcFridge3way(), context.getString(R.string.label_filter_camp_fridge3way)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcFridgeComp(), context.getString(R.string.label_filter_camp_fridge_comp)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcShower(), context.getString(R.string.label_filter_camp_shower)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcWc(), context.getString(R.string.label_filter_camp_wc)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcWaterHeater(), context.getString(R.string.label_filter_camp_water_heater)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcWaterTank(), context.getString(R.string.label_filter_camp_water_tank)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcDrainageTank(), context.getString(R.string.label_filter_camp_drainage_tank)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcRoofAircon(), context.getString(R.string.label_filter_camp_roof_aircon)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcWindowAircon(), context.getString(R.string.label_filter_camp_window_aircon)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcFfHeater(), context.getString(R.string.label_filter_camp_ff_heater)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcVentilator(), context.getString(R.string.label_filter_camp_ventilator)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcRoofVent(), context.getString(R.string.label_filter_camp_roof_vent)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcTentConnect(), context.getString(R.string.label_filter_camp_tent_connect)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcSideAwning(), context.getString(R.string.label_filter_camp_side_awning)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcPopupRoof(), context.getString(R.string.label_filter_camp_popup_roof)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcSlideOut(), context.getString(R.string.label_filter_camp_slide_out)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcScreenDoor(), context.getString(R.string.label_filter_camp_screen_door)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcTv(), context.getString(R.string.label_filter_camp_tv)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcTable(), context.getString(R.string.label_filter_camp_table)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcHitchMem(), context.getString(R.string.label_filter_camp_hitch_mem)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcHillStartAid(), context.getString(R.string.label_filter_camp_hill_start_aid)));
        builder.append(FilterConditionUtil.flagLabel(dto.getCcClutchLess(), context.getString(R.string.label_filter_camp_clutch_less)));
        // Van and truck conditions follow the same pattern: code lookups for body, loading
        // capacity, total weight and category, flags for equipment, then three more code lookups.
        builder.append(FilterConditionUtil.arrayLabel(dto.getVtBody(), context, R.array.vt_body));
        builder.append(FilterConditionUtil.arrayLabel(dto.getVtLoadingCapacity(), context, R.array.vt_loading_capacity));
        builder.append(FilterConditionUtil.arrayLabel(dto.getVtSharyoTotalWeight(), context, R.array.vt_sharyo_total_weight));
        builder.append(FilterConditionUtil.arrayLabel(dto.getVtCategory(), context, R.array.vehicle_category));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtFreezer05(), context.getString(R.string.label_filter_van_truck_freezer05)));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtFreezer20(), context.getString(R.string.label_filter_van_truck_freezer20)));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtFreezer30(), context.getString(R.string.label_filter_van_truck_freezer30)));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtCold(), context.getString(R.string.label_filter_van_truck_cold)));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtCool(), context.getString(R.string.label_filter_van_truck_cool)));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtSideDoor(), context.getString(R.string.label_filter_van_truck_side_door)));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtThreeOpen(), context.getString(R.string.label_filter_van_truck_three_open)));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtThreeDump(), context.getString(R.string.label_filter_van_truck_three_dump)));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtLuggageHood(), context.getString(R.string.label_filter_van_truck_luggage_hood)));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtLashingRail(), context.getString(R.string.label_filter_van_truck_lashing_rail)));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtRearWheelDouble(), context.getString(R.string.label_filter_van_truck_rear_wheel_double)));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtBed(), context.getString(R.string.label_filter_van_truck_bed)));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtHillStartAid(), context.getString(R.string.label_filter_van_truck_hill_start_aid)));
        builder.append(FilterConditionUtil.flagLabel(dto.getVtClutchLess(), context.getString(R.string.label_filter_van_truck_clutch_less)));
        builder.append(FilterConditionUtil.arrayLabel(dto.getVtFloorClear(), context, R.array.vt_floor_clear));
        builder.append(FilterConditionUtil.arrayLabel(dto.getVtCrane(), context, R.array.vt_crane));
        builder.append(FilterConditionUtil.arrayLabel(dto.getVtPowerGate(), context, R.array.vt_power_gate));
        // Welfare-vehicle conditions: category, wheelchair and stretcher are codes resolved
        // through arrays, and the remaining entries are flags.
        builder.append(FilterConditionUtil.arrayLabel(dto.getWvCategory(), context, R.array.vehicle_category));
        builder.append(FilterConditionUtil.arrayLabel(dto.getWvWheelchair(), context, R.array.wv_wheelchair));
        builder.append(FilterConditionUtil.arrayLabel(dto.getWvStretcher(), context, R.array.wv_stretcher));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvElectricSeat(), context.getString(R.string.label_filter_welfare_electric_seat)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvRotatePassenger(), context.getString(R.string.label_filter_welfare_rotate_passenger)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvRotateRear(), context.getString(R.string.label_filter_welfare_rotate_rear)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvLiftupRear(), context.getString(R.string.label_filter_welfare_liftup_rear)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvLiftupPassenger(), context.getString(R.string.label_filter_welfare_liftup_passenger)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvDetachableRear(), context.getString(R.string.label_filter_welfare_detachable_rear)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvSlope(), context.getString(R.string.label_filter_welfare_slope)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvElectricSlope(), context.getString(R.string.label_filter_welfare_electric_slope)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvRearLift(), context.getString(R.string.label_filter_welfare_rear_lift)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvRearCrane(), context.getString(R.string.label_filter_welfare_rear_crane)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvWinch(), context.getString(R.string.label_filter_welfare_winch)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvChairLock(), context.getString(R.string.label_filter_welfare_chair_lock)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvSideStep(), context.getString(R.string.label_filter_welfare_side_step)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvHandrail(), context.getString(R.string.label_filter_welfare_handrail)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvLeftAccelerator(), context.getString(R.string.label_filter_welfare_left_accelerator)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvSteeringGrip(), context.getString(R.string.label_filter_welfare_steering_grip)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvAutoPerfectDrive(), context.getString(R.string.label_filter_welfare_auto_perfect_drive)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvBath(), context.getString(R.string.label_filter_welfare_bath)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvHillStartAid(), context.getString(R.string.label_filter_welfare_hill_start_aid)));
        builder.append(FilterConditionUtil.flagLabel(dto.getWvClutchLess(), context.getString(R.string.label_filter_welfare_clutch_less)));
        // Car navigation codes are resolved against R.array.carnavi_old, so any code missing from
        // that array adds nothing.
        builder.append(FilterConditionUtil.arrayLabel(dto.getCarnavi(), context, R.array.carnavi_old));
        builder.append(FilterConditionUtil.arrayLabel(dto.getAudio(), context, R.array.audio));
        builder.append(FilterConditionUtil.flagLabel(dto.getPlan(), context.getString(R.string.label_filter_buy_plan)));
        // Authorization and evaluation are not "1" flags: any non-empty value, whatever it holds,
        // prints the same fixed resource text followed by a space.
        if(!TextUtils.isEmpty(dto.getAuthorization()))
        {
            builder.append(context.getResources().getString(R.string.certified_car));
            builder.append(" ");
        }

        if(!TextUtils.isEmpty(dto.getEvaluation()))
        {
            builder.append(context.getResources().getString(R.string.evaluation));
            builder.append(" ");
        }

        // Warranty is shown twice over: a flag for the after-sale warranty, then a code looked up
        // in warranty_type.
        builder.append(FilterConditionUtil.flagLabel(dto.getCsAfterWarranty(), context.getString(R.string.label_filter_after_warranty)));
        builder.append(FilterConditionUtil.arrayLabel(dto.getWarranty(), context, R.array.warranty_type));
        builder.append(FilterConditionUtil.flagLabel(dto.getHasCoupon(), context.getString(R.string.label_filter_coupon)));
        builder.append(FilterConditionUtil.flagLabel(dto.getDealer(), context.getString(R.string.label_filter_maker_shop)));
        builder.append(FilterConditionUtil.flagLabel(dto.getNewFlg(), context.getString(R.string.label_filter_new_bukken)));
        builder.append(FilterConditionUtil.flagLabel(dto.getMultiPhoto(), context.getString(R.string.label_filter_other_pictures)));
        // Loan monthly amount and down payment are turned into display text by the dto using the
        // context; an empty result leaves them out.
        builder.append(FilterConditionUtil.labeled(dto.getLoanMonthlyAmountRange(context), context.getString(R.string.label_filter_loan)));
        builder.append(FilterConditionUtil.labeled(dto.getLoanDepositDisplayName(context), context.getString(R.string.label_filter_loan_down_payment)));
        // The two loan-type entries are plain "1" flags, unlike the amount and down-payment fields
        // above.
        builder.append(FilterConditionUtil.flagLabel(dto.getLoanNormalDisplay(), context.getString(R.string.label_filter_loan_normal)));
        builder.append(FilterConditionUtil.flagLabel(dto.getLoanResidualValueDeferredDisplay(), context.getString(R.string.label_filter_loan_residual_value_deferred)));
        // An empty builder means no fragment was produced at all, free word included; the not-care
        // label then stands in for the text. A filter whose only set fields are ones this method
        // never reads, such as the shop code, also ends up here.
        if(builder.length() == 0)
        {
            result = context.getString(R.string.label_filter_not_care_all);
        }
        else
        {
            // Returned as built, normally with a trailing space; callers that need it trimmed do
            // so themselves, as partText does.
            result = builder.toString();
        }

        return result;
    }

    /**
     * Like getConditionText, but also appends the shop option names, and returns "" rather than
     * the not-care label when there is neither a condition nor a shop option. E.g. condition text
     * "Turbo " is followed directly by the joined option names.
     */
    public static String getConditionTextWithShopOption(Context context, FilterConditionDto dto)
    {
        String conditionText = FilterConditionUtil.getConditionText(context, dto);
        StringBuilder builder = new StringBuilder();
        // The exact comparison works because getConditionText returns the label unchanged when
        // nothing was appended; any real condition text differs from it.
        if(!context.getString(R.string.label_filter_not_care_all).equals(conditionText))
        {
            builder.append(conditionText);
        }

        // Both the code and name arrays must be non-null and non-empty; only the names are
        // printed, joined by single spaces, directly after the condition text, whose trailing
        // space keeps the two apart.
        if(dto.getShopOptionCd() != null && dto.getShopOptionName() != null && dto.getShopOptionCd().length > 0 && dto.getShopOptionName().length > 0)
        {
            builder.append(StringUtils.joinArray(dto.getShopOptionName(), " "));
        }

        return builder.toString();
    }

    /**
     * Line 1 of a saved search in the search history: the free word and the car names.
     */
    public static String formatCondition1(Context context, FilterConditionDto dto)
    {
        // Only the free word and the maker list are copied onto a newly constructed dto, so only
        // those parts feed the text.
        FilterConditionDto part = new FilterConditionDto();
        part.setFreeword(dto.getFreeword());
        part.setMakerConditionDtoList(dto.getMakerConditionDtoList());
        return partText(context, part);
    }

    /**
     * Line 2: the prefectures and cities.
     */
    public static String formatCondition2(Context context, FilterConditionDto dto)
    {
        // The municipality codes are copied along with the names because getConditionText prints
        // the names only when the code array is non-null.
        FilterConditionDto part = new FilterConditionDto();
        part.setAreaName(dto.getAreaName());
        part.setMunicipalityCd(dto.getMunicipalityCd());
        part.setMunicipalityName(dto.getMunicipalityName());
        return partText(context, part);
    }

    /**
     * Line 3: the price range.
     */
    public static String formatCondition3(Context context, FilterConditionDto dto)
    {
        // Copies the price bounds together with their display names; no other field of the new dto
        // is set here.
        FilterConditionDto part = new FilterConditionDto();
        part.setPriceMin(dto.getPriceMin());
        part.setPriceMinName(dto.getPriceMinName());
        part.setPriceMax(dto.getPriceMax());
        part.setPriceMaxName(dto.getPriceMaxName());
        return partText(context, part);
    }

    /**
     * Line 4: every other condition, or the "not care" label when the search has no condition at
     * all.
     */
    public static String formatCondition4(Context context, FilterConditionDto dto)
    {
        // Checks the whole filter on a clone, so the caller's dto is never the one passed to
        // checkSameValue. If nothing at all is set, the not-care label is returned as is, unlike
        // formatCondition1 to formatCondition3, which give "" for an unset part.
        String all = getConditionText(context, (FilterConditionDto) dto.dtoClone());
        if(context.getString(R.string.label_filter_not_care_all).equals(all))
        {
            return all;
        }
        // A second clone is stripped of what the first three lines show: free word, makers, area,
        // municipalities and price bounds. The maker list becomes an empty list rather than null,
        // so the maker loop runs zero times; the price display names are left in place.
        FilterConditionDto part = (FilterConditionDto) dto.dtoClone();
        part.setFreeword(null);
        part.setMakerConditionDtoList(new ArrayList<>());
        part.setAreaCd(null);
        part.setAreaName(null);
        part.setMunicipalityCd(null);
        part.setMunicipalityName(null);
        part.setPriceMin(null);
        part.setPriceMax(null);
        // If the stripped copy yields no text, partText returns "", so this line is blank even
        // though the filter has conditions shown in the other lines.
        return partText(context, part);
    }

    /**
     * getConditionText of a copy holding one part only; "" when that part is unset.
     */
    private static String partText(Context context, FilterConditionDto part)
    {
        // Trims the trailing space left by the last fragment before comparing, so both the
        // not-care check and the returned text have no surrounding spaces.
        String text = getConditionText(context, part).trim();
        return context.getString(R.string.label_filter_not_care_all).equals(text) ? "" : text;
    }

    /**
     * Holder for a list of name/code entries; the constructor starts it as an empty list, so
     * getList returns a non-null list until setList replaces it.
     */
    static class CriteriaArea
    {
        private List<BaseEntity> list;

        CriteriaArea()
        {
            this.list = new ArrayList<>();
        }

        public List<BaseEntity> getList()
        {
            return this.list;
        }

        public void setList(List<BaseEntity> list)
        {
            this.list = list;
        }
    }

    /**
     * Minimum and maximum bounds, each a name/code pair created empty, so they can be filled
     * through the getters without null checks.
     */
    static class CriteriaRange
    {
        private BaseEntity min;
        private BaseEntity max;

        CriteriaRange()
        {
            this.min = new BaseEntity();
            this.max = new BaseEntity();
        }

        public BaseEntity getMax()
        {
            return this.max;
        }

        public BaseEntity getMin()
        {
            return this.min;
        }

        public void setMax(BaseEntity max)
        {
            this.max = max;
        }

        public void setMin(BaseEntity min)
        {
            this.min = min;
        }
    }

    /**
     * Maker entry: inherits name and code from BaseEntity and adds one nested name/code pair under
     * shashu, which is also created empty.
     */
    static class CriteriaMaker
    extends BaseEntity
    {
        private BaseEntity shashu;

        CriteriaMaker()
        {
            this.shashu = new BaseEntity();
        }

        public BaseEntity getShashu()
        {
            return this.shashu;
        }

        public void setShashu(BaseEntity shashu)
        {
            this.shashu = shashu;
        }
    }

    /**
     * Name and code pair used by the other holders; both fields start null and the setters accept
     * any value.
     */
    static class BaseEntity
    {
        private String name;
        private String cd;

        public String getCd()
        {
            return this.cd;
        }

        public String getName()
        {
            return this.name;
        }

        public void setCd(String cd)
        {
            this.cd = cd;
        }

        public void setName(String name)
        {
            this.name = name;
        }
    }

    /**
     * Root holder that combines area, price range and maker; the constructor creates all three, so
     * a new instance can be filled through the getters straight away.
     */
    static class CriteriaBase
    {
        private CriteriaArea area;
        private CriteriaRange price;
        private CriteriaMaker maker;

        CriteriaBase()
        {
            this.maker = new CriteriaMaker();
            this.price = new CriteriaRange();
            this.area = new CriteriaArea();
        }

        public CriteriaArea getArea()
        {
            return this.area;
        }

        public CriteriaMaker getMaker()
        {
            return this.maker;
        }

        public CriteriaRange getPrice()
        {
            return this.price;
        }

        public void setArea(CriteriaArea area)
        {
            this.area = area;
        }

        public void setMaker(CriteriaMaker maker)
        {
            this.maker = maker;
        }

        public void setPrice(CriteriaRange price)
        {
            this.price = price;
        }
    }
}
