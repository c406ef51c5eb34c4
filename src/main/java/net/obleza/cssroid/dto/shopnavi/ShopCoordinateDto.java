/*
 * Holds one shop's id, latitude and longitude, all kept as strings, and carries them across a
 * Parcel.
 */
package net.obleza.cssroid.dto.shopnavi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * お店座標 (ShopCoordinateListDto の1件)
 */
public class ShopCoordinateDto implements Parcelable {

    /**
     * The JSON key shop_id lands in a field of a different name, so a renamed key means changing
     * this annotation.
     */
    @SerializedName("shop_id")
    private String shopCd;
    private String latitude; // 緯度
    private String longitude; // 経度

    /**
     * The only constructor; it reads the three strings in writeToParcel's order (shop id,
     * latitude, longitude), so the two must change together.
     */
    private ShopCoordinateDto(Parcel in) {
        this.shopCd = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopCd);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    public static final Parcelable.Creator<ShopCoordinateDto> CREATOR = new Parcelable.Creator<ShopCoordinateDto>() {
        @Override
        public ShopCoordinateDto createFromParcel(Parcel source) {
            return new ShopCoordinateDto(source);
        }

        @Override
        public ShopCoordinateDto[] newArray(int size) {
            return new ShopCoordinateDto[size];
        }
    };
}
