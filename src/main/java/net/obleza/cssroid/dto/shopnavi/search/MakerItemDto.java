/*
 * Holds one maker entry with cd, name and count strings, parsed by Gson and made Parcelable.
 * MakerParentDto keeps a list of these under arr_maker and parcels it element by element through
 * writeTypedList and this CREATOR.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MakerItemDto implements Parcelable {

    @SerializedName("cd")
    public String cd;

    @SerializedName("name")
    public String name;

    @SerializedName("count")
    public String count;

    public MakerItemDto(){
        // no operation
    }

    private MakerItemDto(Parcel in) {
        this.cd = in.readString();
        this.name = in.readString();
        this.count = in.readString();
    }

    public static final Parcelable.Creator<MakerItemDto> CREATOR = new Parcelable.Creator<MakerItemDto>() {
        @Override
        public MakerItemDto createFromParcel(Parcel source) {
            return new MakerItemDto(source);
        }

        @Override
        public MakerItemDto[] newArray(int size) {
            return new MakerItemDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null values are allowed here: writeString records null and readString returns it.
        dest.writeString(this.cd);
        dest.writeString(this.name);
        dest.writeString(this.count);
    }

}
