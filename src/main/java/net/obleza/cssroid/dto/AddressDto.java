/*
 * Gson fills this address lookup result from the ken_cd, ken_name, city_name and town_name keys.
 * It also carries the status and error fields inherited from ApiResponseBase.
 */
package net.obleza.cssroid.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AddressDto extends ApiResponseBase {
    @SerializedName("ken_cd")
    private String prefectureCd;

    @SerializedName("ken_name")
    private String prefectureName;

    @SerializedName("city_name")
    private String cityName;

    @SerializedName("town_name")
    private String townName;

    /**
     * Appends the town directly to the city with no separator, so city "X" and town "Y" give "XY".
     * A null or empty town adds nothing.
     */
    public String getMunicipalityName() {
        return cityName + (!TextUtils.isEmpty(townName) ? townName : "");
    }

    public String getPrefectureCd() {
        return prefectureCd;
    }

    public String getPrefectureName() {
        return prefectureName;
    }
}
