/*
 * Holds the top level of a parsed response as a list of ShashuLineDto groups under arr_line,
 * extends SearchResultBase, and makes the list Parcelable. Writing and reading go through
 * writeTypedList and ShashuLineDto.CREATOR, which in turn parcel each group's ShashuItemDto list.
 * As a result, both nested lists are flattened by one writeToParcel call here.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.dto.SearchResultBase;

import com.google.gson.annotations.SerializedName;

public class ShashuParentDto extends SearchResultBase implements Parcelable {

    @SerializedName("arr_line")
    public List<ShashuLineDto> listDto = new ArrayList<>();

    public ShashuParentDto(){
        // no operation
    }

    private ShashuParentDto(Parcel in) {
        this.listDto = in.createTypedArrayList(ShashuLineDto.CREATOR);
    }

    public static final Parcelable.Creator<ShashuParentDto> CREATOR = new Parcelable.Creator<ShashuParentDto>() {
        @Override
        public ShashuParentDto createFromParcel(Parcel source) {
            return new ShashuParentDto(source);
        }

        @Override
        public ShashuParentDto[] newArray(int size) {
            return new ShashuParentDto[size];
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
