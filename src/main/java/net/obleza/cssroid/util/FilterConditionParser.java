/*
 * Rebuilds the maker condition list of a filter-condition JSON string from its parallel code and
 * name arrays, then returns the whole condition re-serialized with Gson. org.json reads the
 * arrays; each shashu code becomes a maker entry, and grade codes that extend that shashu code are
 * grouped into fmc entries under it. Gson separately parses the same input into a
 * FilterConditionDto, and the built list replaces that DTO's maker list only when it is non-empty.
 */
package net.obleza.cssroid.util;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.dto.BaseDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FmcConditionDto;
import net.obleza.cssroid.dto.MakerConditionDto;
import net.obleza.cssroid.dto.ShashuConditionDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

/**
 * 車種・型式の条件をメーカー条件リストに組み立ててJSONに反映する
 */
public class FilterConditionParser {
    public static String parseFilterCondition(String attobe) throws JSONException {

        List<MakerConditionDto> makerConditionDtoList = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(attobe);

        // isNull is true for a missing key as well as an explicit null, so an absent array becomes
        // null here; a present value that is not an array makes getJSONArray throw JSONException.
        JSONArray shashuCdJsonArray = jsonObject.isNull("shashuCd") ? null : jsonObject.getJSONArray("shashuCd");//車種CDリスト
        JSONArray shashuNameJsonArray = jsonObject.isNull("shashuName") ? null : jsonObject.getJSONArray("shashuName");//車種名リスト
        JSONArray makerNameJsonArray = jsonObject.isNull("makerName") ? null : jsonObject.getJSONArray("makerName");//メーカー名
        JSONArray gradeCdJsonArray = jsonObject.isNull("gradeCd") ? null : jsonObject.getJSONArray("gradeCd");//型式CDのリスト
        JSONArray gradeNameJsonArray = jsonObject.isNull("gradeName") ? null : jsonObject.getJSONArray("gradeName");//型式名

        // 車種コードからメーカー条件を組み立てる
        if (shashuCdJsonArray != null && shashuNameJsonArray != null && shashuCdJsonArray.length() > 0) {
            // Each shashu code adds its own maker entry, with no merging, so two codes with the
            // same maker prefix give two entries; for example "10_20" gives maker code "10".
            for (int i = 0; i < shashuCdJsonArray.length(); i++) {
                String cd = shashuCdJsonArray.getString(i);
                String makerCd = cd.split("_")[0];
                MakerConditionDto makerConditionDto = new MakerConditionDto();
                makerConditionDto.setCd(makerCd);
                makerConditionDto.setName("");
                if (makerNameJsonArray != null) {
                    // Names are matched to codes by index, and isNull is also true past the end of
                    // an array, so a name array shorter than the code array yields empty names
                    // instead of an error.
                    makerConditionDto.setName(makerNameJsonArray.isNull(i) ? "" : makerNameJsonArray.getString(i));
                }

                // A code without "_" sets only the maker code and name; its shashu condition and
                // grades are not filled.
                if (cd.split("_").length > 1) {
                    ShashuConditionDto shashuConditionDto = makerConditionDto.getShashuConditionDto();
                    shashuConditionDto.setCd(cd);
                    shashuConditionDto.setName(shashuNameJsonArray.isNull(i) ? "" : shashuNameJsonArray.getString(i));

                    if (gradeCdJsonArray != null && gradeNameJsonArray != null && gradeCdJsonArray.length() > 0) {
                        for (int j = 0; j < gradeCdJsonArray.length(); j++) {
                            String gradeColdCd = gradeCdJsonArray.getString(j);
                            // Grade codes belong to the shashu when they start with its code and "_".
                            if (!gradeColdCd.startsWith(cd + "_")) {  // 車種コード以外はしないコード
                                continue;
                            }
                            // For shashu "10_20": grade "10_20_30_40" gives fmc code "10_20_30"
                            // and, having four parts, becomes a grade item; grade "10_20_30" has
                            // three parts, so its name becomes the fmc name instead.
                            String[] splitCdList = gradeColdCd.split("_");
                            String fmcCd = cd + "_" + splitCdList[2];
                            // An fmc already attached to the shashu is reused, so every grade
                            // sharing an fmc code lands in one entry whatever order the grade
                            // codes come in.
                            FmcConditionDto fmcConditionDto = shashuConditionDto.getFmcDtoFromCd(fmcCd);
                            boolean isNewFmc = fmcConditionDto == null;
                            if (isNewFmc) {
                                fmcConditionDto = new FmcConditionDto();
                                fmcConditionDto.setCd(fmcCd);
                                fmcConditionDto.setName("");
                            }
                            if (splitCdList.length > 3) {

                                BaseDto baseDto = new BaseDto();
                                baseDto.setCd(gradeColdCd);
                                baseDto.setName(gradeNameJsonArray.isNull(j) ? "" : gradeNameJsonArray.getString(j));
                                fmcConditionDto.getGradeItems().add(baseDto);
                            } else {
                                fmcConditionDto.setName(gradeNameJsonArray.isNull(j) ? "" : gradeNameJsonArray.getString(j));
                            }
                            // A new fmc is attached only once, after it has been filled; a reused
                            // one is already in the list.
                            if (isNewFmc) {
                                shashuConditionDto.getFmcItems().add(fmcConditionDto);
                            }
                        }
                    }
                }
                makerConditionDtoList.add(makerConditionDto);
            }
        }

        GsonBuilder codec = new GsonBuilder();
        Gson jsonSerializer = codec.create();
        // Fields that FilterConditionDto maps are carried over from the input; the list built
        // above replaces the parsed maker list only when at least one shashu code was read.
        FilterConditionDto conditionDto = jsonSerializer.fromJson(attobe, FilterConditionDto.class);
        if (!makerConditionDtoList.isEmpty()) {
            conditionDto.setMakerConditionDtoList(makerConditionDtoList);
        }
        return jsonSerializer.toJson(conditionDto);
    }
}
