/*
 * Holds one top-level model entry with cd and name strings and a nested ModelFmcDto list under
 * arr_fmc, parsed by Gson and made Parcelable. writeToParcel writes the two strings and then the
 * list, each element through ModelFmcDto.writeToParcel, which writes its own grade list. The
 * parcel constructor reads everything back in the same order through the CREATOR chain.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ModelParentDto implements Parcelable {

    @SerializedName("cd")
    public String cd;

    @SerializedName("name")
    public String name;

    @SerializedName("arr_fmc")
    public List<ModelFmcDto> listDto = new ArrayList<>();

    public ModelParentDto(){
        // no operation
    }

    private ModelParentDto(Parcel in) {
        this.cd = in.readString();
        this.name = in.readString();
        // A list written as null comes back as null here, not as an empty list.
        this.listDto = in.createTypedArrayList(ModelFmcDto.CREATOR);
    }

    public static final Parcelable.Creator<ModelParentDto> CREATOR = new Parcelable.Creator<ModelParentDto>() {
        @Override
        public ModelParentDto createFromParcel(Parcel source) {
            return new ModelParentDto(source);
        }

        @Override
        public ModelParentDto[] newArray(int size) {
            return new ModelParentDto[size];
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
        dest.writeTypedList(this.listDto);
    }

}
