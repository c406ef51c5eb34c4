/*
 * Holds one city entry with cd, name and count strings that Gson fills from JSON keys of the same
 * names, and makes it Parcelable with no nested data. The private parcel constructor, reached only
 * through CREATOR, reads the three strings in the order writeToParcel writes them, since a Parcel
 * carries values by position alone.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CityParentDto implements Parcelable {

    @SerializedName("cd")
    public String cd;

    @SerializedName("name")
    public String name;

    @SerializedName("count")
    public String count;

    public CityParentDto(){
        // no operation
    }

    private CityParentDto(Parcel in) {
        this.cd = in.readString();
        this.name = in.readString();
        this.count = in.readString();
    }

    public static final Parcelable.Creator<CityParentDto> CREATOR = new Parcelable.Creator<CityParentDto>() {
        @Override
        public CityParentDto createFromParcel(Parcel source) {
            return new CityParentDto(source);
        }

        @Override
        public CityParentDto[] newArray(int size) {
            return new CityParentDto[size];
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
