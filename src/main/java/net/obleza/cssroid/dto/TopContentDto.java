/*
 * Wraps the feature_car_list object of the top screen's answer, mapped by Gson onto a
 * FeatureCarListDto.
 */
package net.obleza.cssroid.dto;

import com.google.gson.annotations.SerializedName;

/**
 * トップ画面のコンテンツ (特色タブの車種一覧)。
 */
public class TopContentDto {

    @SerializedName("feature_car_list")
    private FeatureCarListDto featureCarListDto;

    public FeatureCarListDto getFeatureCarListDto() {
        return featureCarListDto;
    }
}
