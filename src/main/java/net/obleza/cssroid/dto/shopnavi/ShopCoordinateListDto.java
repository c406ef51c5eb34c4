/*
 * Wraps the JSON "shops" array as a list of ShopCoordinateDto and passes it through a Parcel as
 * one typed list.
 */
package net.obleza.cssroid.dto.shopnavi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * お店座標一覧
 */
public class ShopCoordinateListDto implements Parcelable {

    @SerializedName("shops")
    private List<ShopCoordinateDto> shopList = new ArrayList<>();

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the list also change this
     * object.
     */
    public List<ShopCoordinateDto> getShopList() {
        return shopList;
    }

    @Deprecated
    public void setShopList(List<ShopCoordinateDto> shopList) {
        this.shopList = shopList;
    }

    private ShopCoordinateListDto(Parcel in) {
        // Each element is rebuilt through ShopCoordinateDto.CREATOR, mirroring writeTypedList in
        // writeToParcel. A list written as null comes back null.
        this.shopList = in.createTypedArrayList(ShopCoordinateDto.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.shopList);
    }

    /**
     * Android finds this static field by name. In the code shown, it is the only way to build an
     * instance, because the sole constructor is private and takes a Parcel.
     */
    public static final Parcelable.Creator<ShopCoordinateListDto> CREATOR = new Parcelable.Creator<ShopCoordinateListDto>() {
        @Override
        public ShopCoordinateListDto createFromParcel(Parcel source) {
            return new ShopCoordinateListDto(source);
        }

        @Override
        public ShopCoordinateListDto[] newArray(int size) {
            return new ShopCoordinateListDto[size];
        }
    };
}
