/*
 * Holds one entry with code, name, count and image path strings, filled by Gson from JSON keys and
 * flattened to a Parcel; ShashuLineDto keeps a list of these under arr_shashu. The parcel
 * constructor, used only via CREATOR, reads the four strings in the order writeToParcel writes
 * them. Reordering one side alone would shift every value into the wrong field.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShashuItemDto implements Parcelable {

    @SerializedName("cd")
    public String cd;

    @SerializedName("name")
    public String name;

    @SerializedName("count")
    public String count;

    @SerializedName("img_path")
    public String url;

    public ShashuItemDto(){
        // no operation
    }

    private ShashuItemDto(Parcel in) {
        this.cd = in.readString();
        this.name = in.readString();
        this.count = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<ShashuItemDto> CREATOR = new Parcelable.Creator<ShashuItemDto>() {
        @Override
        public ShashuItemDto createFromParcel(Parcel source) {
            return new ShashuItemDto(source);
        }

        @Override
        public ShashuItemDto[] newArray(int size) {
            return new ShashuItemDto[size];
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
        dest.writeString(this.url);
    }

}
