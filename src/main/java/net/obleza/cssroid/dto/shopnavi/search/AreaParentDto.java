/*
 * Holds one top-level area entry that Gson fills from the JSON keys cd, name, count and
 * arr_prefecture, and makes it Parcelable together with its nested AreaPrefectureDto list. The
 * parcel constructor reads the three strings and then the typed list in exactly the order
 * writeToParcel writes them, because a Parcel stores no field names.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AreaParentDto implements Parcelable {

    @SerializedName("cd")
    public String cd;

    @SerializedName("name")
    public String name;

    @SerializedName("count")
    public String count;

    /**
     * Starts as an empty list, so a response without arr_prefecture leaves it empty rather than
     * null after Gson parsing.
     */
    @SerializedName("arr_prefecture")
    public List<AreaPrefectureDto> listDto = new ArrayList<>();

    public AreaParentDto(){
        // no operation
    }

    private AreaParentDto(Parcel in) {
        this.cd = in.readString();
        this.name = in.readString();
        this.count = in.readString();
        // Each element is rebuilt through AreaPrefectureDto.CREATOR, which in turn rebuilds that
        // entry's own AreaSeisakuDto list.
        this.listDto = in.createTypedArrayList(AreaPrefectureDto.CREATOR);
    }

    public static final Parcelable.Creator<AreaParentDto> CREATOR = new Parcelable.Creator<AreaParentDto>() {
        @Override
        public AreaParentDto createFromParcel(Parcel source) {
            return new AreaParentDto(source);
        }

        @Override
        public AreaParentDto[] newArray(int size) {
            return new AreaParentDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cd);
        dest.writeString(this.name);
        dest.writeString(this.count);
        dest.writeTypedList(this.listDto);
    }

}
