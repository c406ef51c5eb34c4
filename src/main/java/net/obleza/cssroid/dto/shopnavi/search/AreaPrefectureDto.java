/*
 * Holds one mid-level area entry: code, name and count strings plus a nested AreaSeisakuDto list,
 * filled by Gson and flattened to a Parcel. AreaParentDto writes a list of these through
 * writeTypedList, which calls writeToParcel here for each element, and reads them back through
 * CREATOR. The read order of the four values in the parcel constructor must stay identical to the
 * write order.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AreaPrefectureDto implements Parcelable {

    @SerializedName("cd")
    public String cd;

    @SerializedName("name")
    public String name;

    @SerializedName("count")
    public String count;

    @SerializedName("arr_seisaku")
    public List<AreaSeisakuDto> listDto = new ArrayList<>();

    public AreaPrefectureDto(){
        // no operation
    }

    private AreaPrefectureDto(Parcel in) {
        this.cd = in.readString();
        this.name = in.readString();
        this.count = in.readString();
        // Leaves are read through AreaSeisakuDto.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        this.listDto = in.createTypedArrayList(AreaSeisakuDto.CREATOR);
    }

    public static final Parcelable.Creator<AreaPrefectureDto> CREATOR = new Parcelable.Creator<AreaPrefectureDto>() {
        @Override
        public AreaPrefectureDto createFromParcel(Parcel source) {
            return new AreaPrefectureDto(source);
        }

        @Override
        public AreaPrefectureDto[] newArray(int size) {
            return new AreaPrefectureDto[size];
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
