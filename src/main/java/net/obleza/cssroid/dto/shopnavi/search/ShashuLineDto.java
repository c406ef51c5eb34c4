/*
 * Groups ShashuItemDto entries under one line_name value, both filled by Gson from JSON, and makes
 * the group Parcelable. writeToParcel writes only listDto through writeTypedList, and the parcel
 * constructor reads it back through ShashuItemDto.CREATOR. ShashuParentDto in turn parcels a list
 * of these groups.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ShashuLineDto implements Parcelable {

    /**
     * Filled from the JSON key line_name.
     */
    @SerializedName("line_name")
    public String indexerInitial;

    @SerializedName("arr_shashu")
    public List<ShashuItemDto> listDto = new ArrayList<>();

    public ShashuLineDto(){
        // no operation
    }

    private ShashuLineDto(Parcel in) {
        this.listDto = in.createTypedArrayList(ShashuItemDto.CREATOR);
    }

    public static final Parcelable.Creator<ShashuLineDto> CREATOR = new Parcelable.Creator<ShashuLineDto>() {
        @Override
        public ShashuLineDto createFromParcel(Parcel source) {
            return new ShashuLineDto(source);
        }

        @Override
        public ShashuLineDto[] newArray(int size) {
            return new ShashuLineDto[size];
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
