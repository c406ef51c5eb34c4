/*
 * Groups MakerItemDto entries under one name value, which Gson fills from the name and arr_maker
 * JSON keys, and makes the group Parcelable. writeToParcel writes only listDto with
 * writeTypedList, and the parcel constructor reads that list back through MakerItemDto.CREATOR.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MakerParentDto implements Parcelable {

    @SerializedName("name")
    public String country;

    /**
     * Empty by default, so a response without arr_maker gives an empty list after parsing.
     */
    @SerializedName("arr_maker")
    public List<MakerItemDto> listDto = new ArrayList<>();

    public MakerParentDto(){
        // no operation
    }

    private MakerParentDto(Parcel in) {
        this.listDto = in.createTypedArrayList(MakerItemDto.CREATOR);
    }

    public static final Parcelable.Creator<MakerParentDto> CREATOR = new Parcelable.Creator<MakerParentDto>() {
        @Override
        public MakerParentDto createFromParcel(Parcel source) {
            return new MakerParentDto(source);
        }

        @Override
        public MakerParentDto[] newArray(int size) {
            return new MakerParentDto[size];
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
