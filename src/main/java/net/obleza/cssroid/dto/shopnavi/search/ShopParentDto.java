/*
 * Holds a parsed list of ShopItemDto records under arr_shop, extends SearchResultBase, and makes
 * the list Parcelable through writeTypedList and ShopItemDto.CREATOR. Each shop's strings, option
 * list and flags go through ShopItemDto.writeToParcel.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.dto.SearchResultBase;

import com.google.gson.annotations.SerializedName;

public class ShopParentDto extends SearchResultBase implements Parcelable {

    @SerializedName("arr_shop")
    public List<ShopItemDto> listDto = new ArrayList<>();

    public ShopParentDto(){
        // no operation
    }

    /**
     * Public, unlike the parcel constructors of the other classes here, so code outside CREATOR
     * can also build one from a Parcel positioned at its data.
     */
    public ShopParentDto(Parcel in) {
        this.listDto = in.createTypedArrayList(ShopItemDto.CREATOR);
    }

    public static final Parcelable.Creator<ShopParentDto> CREATOR = new Parcelable.Creator<ShopParentDto>() {
        @Override
        public ShopParentDto createFromParcel(Parcel source) {
            return new ShopParentDto(source);
        }

        @Override
        public ShopParentDto[] newArray(int size) {
            return new ShopParentDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.listDto);
    }

}
