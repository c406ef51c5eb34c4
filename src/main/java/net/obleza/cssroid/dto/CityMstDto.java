/*
 * Area and city code/name pair parsed by Gson from area_cd, area_name, city_cd and city_name. The
 * fields are public, so callers read and write them directly, and the Parcelable members copy the
 * four strings in declaration order.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class CityMstDto implements Parcelable {
    @SerializedName("area_cd")
    public String areaCd;
    @SerializedName("area_name")
    public String areaName;
    @SerializedName("city_cd")
    public String cityCd;
    @SerializedName("city_name")
    public String cityName;

    public static final Parcelable.Creator<CityMstDto> CREATOR = new Parcelable.Creator<CityMstDto>() {
        @Override
        public CityMstDto createFromParcel(Parcel in) {
            return new CityMstDto(in);
        }

        @Override
        public CityMstDto[] newArray(int size) {
            return new CityMstDto[size];
        }
    };

    public CityMstDto() {}

    /**
     * Order areaCd, areaName, cityCd, cityName must match writeToParcel; there is no tag per
     * value.
     */
    private CityMstDto(Parcel in) {
        this.areaCd = in.readString();
        this.areaName = in.readString();
        this.cityCd = in.readString();
        this.cityName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.areaCd);
        dest.writeString(this.areaName);
        dest.writeString(this.cityCd);
        dest.writeString(this.cityName);
    }
}
