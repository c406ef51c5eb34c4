/*
 * Holds one leaf area entry with cd, name and count strings. Gson maps these from JSON keys, and
 * the entry is flattened to a Parcel. It has no children and ends the AreaParentDto,
 * AreaPrefectureDto, AreaSeisakuDto chain. The parcel constructor reads the three strings in the
 * same order writeToParcel writes them.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AreaSeisakuDto implements Parcelable {

    @SerializedName("cd")
    public String cd;

    @SerializedName("name")
    public String name;

    /**
     * Stored as a String, so the value stays text and nothing here converts it to a number.
     */
    @SerializedName("count")
    public String count;

    public AreaSeisakuDto(){
        // no operation
    }

    private AreaSeisakuDto(Parcel in) {
        this.cd = in.readString();
        this.name = in.readString();
        this.count = in.readString();
    }

    public static final Parcelable.Creator<AreaSeisakuDto> CREATOR = new Parcelable.Creator<AreaSeisakuDto>() {
        @Override
        public AreaSeisakuDto createFromParcel(Parcel source) {
            return new AreaSeisakuDto(source);
        }

        @Override
        public AreaSeisakuDto[] newArray(int size) {
            return new AreaSeisakuDto[size];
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
    }

}
