/*
 * Holds the three car lists read from the low_price, family and commute keys. Each getter returns
 * a new empty list when its key was absent, so callers can iterate without a null check, but
 * adding to that returned empty list does not change this object.
 */
package net.obleza.cssroid.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 特色タブ 3 種 (50万円以下・ファミリー・通勤) の車種一覧。欠けた一覧は空とする。
 */
public class FeatureCarListDto {

    @SerializedName("low_price")
    private List<FeatureCarDto> lowPriceCarList;

    @SerializedName("family")
    private List<FeatureCarDto> familyCarList;

    @SerializedName("commute")
    private List<FeatureCarDto> commuteCarList;

    public List<FeatureCarDto> getLowPriceCarList() {
        return lowPriceCarList != null ? lowPriceCarList : new ArrayList<>();
    }

    public List<FeatureCarDto> getFamilyCarList() {
        return familyCarList != null ? familyCarList : new ArrayList<>();
    }

    public List<FeatureCarDto> getCommuteCarList() {
        return commuteCarList != null ? commuteCarList : new ArrayList<>();
    }
}
