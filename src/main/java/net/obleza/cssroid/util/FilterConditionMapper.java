/*
 * Rebuilds a FilterConditionDto search condition from a VehicleMasterDto and from coded strings.
 * Each apply method fills one group of fields: areas, body type, makers with their models and
 * grades, car-type flags, or one price bound. Most return the same DTO they received so calls can
 * be chained; applyAreaSelection returns nothing. Display text comes from Android resources
 * through the Context. applyAreas and applyAreaSelection both write the area fields, so whichever
 * runs last decides them.
 */
package net.obleza.cssroid.util;

import android.content.Context;

import strings.StringChecks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.BaseDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FmcConditionDto;
import net.obleza.cssroid.dto.MakerConditionDto;
import net.obleza.cssroid.dto.ShashuConditionDto;
import net.obleza.cssroid.dto.VehicleMasterDto;

/**
 * 車両マスタからフィルター条件Dtoに復元するためのユーティリティ
 */
public class FilterConditionMapper {

    /**
     * Walks the areas in order and collects the ones with no city list. The first area that has a
     * city list discards everything collected so far, keeps only itself plus its cities, and ends
     * the loop. For example, A (no cities), B (cities x, y), C gives areaCd [B] and municipalities
     * [x, y], and C is never visited. Nothing changes when areas is null or empty.
     */
    public static FilterConditionDto applyAreas(Context context, FilterConditionDto filterConditionDto, VehicleMasterDto vehicleMasterDto) {
        if (vehicleMasterDto.areas != null && !vehicleMasterDto.areas.isEmpty()) {
            List<String> areaCds = new ArrayList<String>();
            List<String> areaNames = new ArrayList<String>();
            List<String> municipalityCds = new ArrayList<String>();
            List<String> municipalityNames = new ArrayList<String>();

            BREAK1: for (VehicleMasterDto.MasterAreaItem area : vehicleMasterDto.areas) {
                StringBuilder name = new StringBuilder(area.name);

                // isPresent only checks for null, so an empty but non-null city list still takes
                // the else branch: it adds no cities, but it still discards earlier areas and
                // stops the loop.
                if (!isPresent(area.cityItems)) {
                    // 市区町村の指定なし
                    if (area.id.split("_").length == 1) {
                        // An id with no underscore splits into one part and is treated as a
                        // top-level area, which gets the select-all suffix; for example, "13" gets
                        // the suffix while "13_01" keeps its plain name.
                        name.append(context.getString(R.string.select_all));
                    }

                    areaCds.add(area.cd);
                    areaNames.add(name.toString());
                } else {
                    // 市区町村の指定あり
                    for (VehicleMasterDto.MasterItem city : area.cityItems) {
                        municipalityCds.add(city.cd);
                        municipalityNames.add(city.name);
                    }
                    // Clearing here leaves exactly one area when a city list is found.
                    areaCds.clear();
                    areaNames.clear();

                    areaCds.add(area.cd);
                    areaNames.add(name.toString());
                    // The label exits the outer area loop, not only the city loop.
                    break BREAK1;
                }
            }

            // 取得結果を設定
            filterConditionDto.setAreaCd(areaCds.toArray(new String[areaCds.size()]));
            filterConditionDto.setAreaName(areaNames.toArray(new String[areaNames.size()]));
            // Municipality fields are written only when cities were collected; otherwise whatever
            // the DTO already held stays.
            if (!municipalityCds.isEmpty()) {
                filterConditionDto.setMunicipalityCd(municipalityCds.toArray(new String[municipalityCds.size()]));
                filterConditionDto.setMunicipalityName(municipalityNames.toArray(new String[municipalityNames.size()]));
            }
        }

        return filterConditionDto;
    }

    /**
     * Only the first body type is used; any others in the list are ignored.
     */
    public static FilterConditionDto applyBodyType(FilterConditionDto filterConditionDto, VehicleMasterDto vehicleMasterDto) {
        if (vehicleMasterDto.bodyType != null && !vehicleMasterDto.bodyType.isEmpty()) {
            filterConditionDto.setBodyTypeCd(vehicleMasterDto.bodyType.get(0).cd);
            filterConditionDto.setBodyTypeName(vehicleMasterDto.bodyType.get(0).name);
        }

        return filterConditionDto;
    }

    /**
     * Each maker with no model list is passed on alone. A maker that has models produces one new
     * maker DTO per model, each carrying that model with its full model changes and grades.
     * setMakerConditionDto is therefore called once per maker or once per model, each time with a
     * separate object.
     */
    public static FilterConditionDto applyMakers(FilterConditionDto filterConditionDto, VehicleMasterDto vehicleMasterDto) {
        if (vehicleMasterDto.makers != null && !vehicleMasterDto.makers.isEmpty()) {
            for (VehicleMasterDto.MasterShashuItem maker : vehicleMasterDto.makers) {
                MakerConditionDto makerConditionDto = new MakerConditionDto();
                makerConditionDto.setCd(maker.cd);
                makerConditionDto.setName(maker.name);

                // A null list and an empty list both mean the maker was chosen without a specific
                // model.
                if (!isPresent(maker.shashuItems) || maker.shashuItems.isEmpty()) {
                    // 車種未指定
                    filterConditionDto.setMakerConditionDto(makerConditionDto);
                } else {
                    // 車種指定
                    for (VehicleMasterDto.MasterFmcItem shashu : maker.shashuItems) {
                        // A fresh copy for each model, so each passed maker DTO carries exactly
                        // one model.
                        MakerConditionDto copyMakerConditionDto = new MakerConditionDto();
                        copyMakerConditionDto.setCd(maker.cd);
                        copyMakerConditionDto.setName(maker.name);

                        // The model fields are set on the object the getter returns, not through a
                        // setter on the copy.
                        ShashuConditionDto shashuConditionDto = copyMakerConditionDto.getShashuConditionDto();
                        shashuConditionDto.setCd(shashu.cd);
                        shashuConditionDto.setName(shashu.name);

                        if (isPresent(shashu.fmcItems) && !shashu.fmcItems.isEmpty()) {
                            // モデル指定
                            for (VehicleMasterDto.MasterGradeItem fmc : shashu.fmcItems) {
                                // For example, model cd "S1" and model-change cd "F2" give
                                // "S1_F2". Period "201001" to "201512" gives the name "<model
                                // name> 201001〜201512".
                                String fmcCd = shashu.cd  + "_" + fmc.cd;
                                String name = fmc.startYm  + "〜" + fmc.endYm;
                                FmcConditionDto fmcConditionDto = new FmcConditionDto();
                                fmcConditionDto.setCd(fmcCd);
                                fmcConditionDto.setName(shashu.name + " " + name);

                                if (isPresent(fmc.gradeItems) && !fmc.gradeItems.isEmpty())  {
                                    // グレード指定
                                    for (VehicleMasterDto.MasterItem grade : fmc.gradeItems) {
                                        BaseDto gradeItem = new BaseDto();
                                        // Continuing the example, grade cd "G3" gives "S1_F2_G3",
                                        // and the grade name repeats the same period as its model
                                        // change.
                                        String gradeCd = fmcCd + "_" + grade.cd;
                                        String gradeName = grade.name  + " " + name;
                                        gradeItem.setCd(gradeCd);
                                        gradeItem.setName(gradeName);

                                        fmcConditionDto.getGradeItems().add(gradeItem);
                                    }
                                }

                                // The model change is added even when it has no grades.
                                shashuConditionDto.getFmcItems().add(fmcConditionDto);
                            }
                        }

                        filterConditionDto.setMakerConditionDto(copyMakerConditionDto);
                    }
                }

            } // メーカー
        }

        return filterConditionDto;
    }

    /**
     * carTypeStr holds codes separated by asterisks; the asterisk is escaped because split takes a
     * regex. For example, "H*K" sets hybrid and light car to true and all six other flags to
     * false. Codes must match whole, so "HK" sets all eight to false. A blank string leaves every
     * flag as it was.
     */
    public static FilterConditionDto applyCarTypes(FilterConditionDto filterConditionDto, String carTypeStr) {
        if (StringChecks.isBlank(carTypeStr)) {
            return filterConditionDto;
        }

        List<String> carTypeList = Arrays.asList(carTypeStr.split("\\*"));
        filterConditionDto.setHybrid(carTypeList.contains("H"));
        filterConditionDto.setWelfare(carTypeList.contains("F"));
        filterConditionDto.setDomestic(carTypeList.contains("D"));
        filterConditionDto.setImportCar(carTypeList.contains("Y"));
        filterConditionDto.setLightCar(carTypeList.contains("K"));

        filterConditionDto.setCommercial(carTypeList.contains("S"));
        filterConditionDto.setCampingCar(carTypeList.contains("C"));
        filterConditionDto.setCompactCar(carTypeList.contains("P"));

        return filterConditionDto;
    }

    /**
     * Walks every area. Areas with city lists add their cities and are added themselves, unless an
     * area with the same id is already kept. An area with no city list is added as is while no
     * city has been seen; once cities exist, it first clears the kept area lists. The city lists
     * are never cleared inside the loop. For example, A (cities x) then B (no cities) leaves areas
     * [B] with municipalities [x].
     */
    public static void applyAreaSelection(Context context, FilterConditionDto filterConditionDto, VehicleMasterDto vehicleMasterDto) {
        if (vehicleMasterDto.areas != null && !vehicleMasterDto.areas.isEmpty()) {
            List<String> areaIds = new ArrayList<String>();
            List<String> areaCds = new ArrayList<String>();
            List<String> areaNames = new ArrayList<String>();
            List<String> municipalityCds = new ArrayList<String>();
            List<String> municipalityNames = new ArrayList<String>();

            for (VehicleMasterDto.MasterAreaItem area : vehicleMasterDto.areas) {
                StringBuilder name = new StringBuilder(area.name);
                // Only null is checked, so an empty city list follows this branch, adding no
                // cities.
                if (isPresent(area.cityItems)) {
                    for (VehicleMasterDto.MasterItem city : area.cityItems) {
                        municipalityCds.add(city.cd);
                        municipalityNames.add(city.name);
                    }
                    // Skips a repeated area id, but its cities were already added above.
                    if (areaIds.contains(area.id))
                        continue;
                } else {
                    // The select-all suffix is added only while no city has been seen yet.
                    if (municipalityCds.isEmpty()) {
                        // 上位地域の場合は地域名に全選択の表記を付加
                        if (area.id.split("_").length == 1) {
                            name.append(context.getString(R.string.select_all));
                        }
                    } else {
                        // 全選択なくなったため区別しておく
                        areaIds.clear();
                        areaCds.clear();
                        areaNames.clear();
                    }
                }

                areaIds.add(area.id);
                areaCds.add(area.cd);
                areaNames.add(name.toString());
            }

            // 単一地域時のみ市区郡を入れる
            if (areaCds.size() != 1 || areaCds.get(0).length() < 1) {
                // Reached when the area count is not one, or the single area code is empty; the ||
                // keeps get(0) from running unless the size is exactly 1. For example, A (cities
                // x) and B (cities y) give two areas, so x and y are dropped.
                municipalityCds.clear();
                municipalityNames.clear();
            }

            // All four fields are always written, even as empty arrays, replacing earlier values,
            // unlike applyAreas.
            filterConditionDto.setAreaCd(areaCds.toArray(new String[areaCds.size()]));
            filterConditionDto.setAreaName(areaNames.toArray(new String[areaNames.size()]));
            filterConditionDto.setMunicipalityCd(municipalityCds.toArray(new String[municipalityCds.size()]));
            filterConditionDto.setMunicipalityName(municipalityNames.toArray(new String[municipalityNames.size()]));
        }
    }

    /**
     * Looks up priceMaxStr in the price_key array and takes the display name at the same index
     * from price_value, so the two arrays must stay in the same order. An unknown key sets
     * priceMax to null but leaves priceMaxName as it was; a blank string changes nothing.
     */
    public static FilterConditionDto applyPriceMax(Context context, FilterConditionDto filterConditionDto, String priceMaxStr) {
        if (StringChecks.isBlank(priceMaxStr)) {
            return filterConditionDto;
        }

        List<String> costValueKeys = Arrays.asList(context.getResources().getStringArray(R.array.price_key));
        List<String> costValues = Arrays.asList(context.getResources().getStringArray(R.array.price_value));

        if (costValueKeys.contains(priceMaxStr)) {
            int index = costValueKeys.indexOf(priceMaxStr);
            filterConditionDto.setPriceMax(priceMaxStr);
            filterConditionDto.setPriceMaxName(costValues.get(index));
        } else {
            filterConditionDto.setPriceMax(null);
        }

        return filterConditionDto;
    }

    /**
     * Works the same way as applyPriceMax, but writes the minimum price fields.
     */
    public static FilterConditionDto applyPriceMin(Context context, FilterConditionDto filterConditionDto, String priceMinStr) {
        if (StringChecks.isBlank(priceMinStr)) {
            return filterConditionDto;
        }

        List<String> costValueKeys = Arrays.asList(context.getResources().getStringArray(R.array.price_key));
        List<String> costValues = Arrays.asList(context.getResources().getStringArray(R.array.price_value));

        if (costValueKeys.contains(priceMinStr)) {
            int index = costValueKeys.indexOf(priceMinStr);
            filterConditionDto.setPriceMin(priceMinStr);
            filterConditionDto.setPriceMinName(costValues.get(index));
        } else {
            filterConditionDto.setPriceMin(null);
        }

        return filterConditionDto;
    }

    /**
     * Only tests for null; an empty collection counts as present, so callers add their own isEmpty
     * checks.
     */
    private static boolean isPresent(final Object o) {
        if (o != null) {
            return true;
        }
        return false;
    }
}
