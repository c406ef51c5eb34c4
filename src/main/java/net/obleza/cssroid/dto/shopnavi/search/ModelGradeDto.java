/*
 * Holds one grade entry, the leaf of the ModelParentDto, ModelFmcDto, ModelGradeDto chain. It has
 * only cd and name strings, which Gson fills from JSON and which are written to and read from a
 * Parcel in that order.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModelGradeDto implements Parcelable {

    @SerializedName("cd")
    public String cd;

    @SerializedName("name")
    public String name;

    public ModelGradeDto(){
        // no operation
    }

    private ModelGradeDto(Parcel in) {
        this.cd = in.readString();
        // Must stay second, matching the second writeString in writeToParcel.
        this.name = in.readString();
    }

    public static final Parcelable.Creator<ModelGradeDto> CREATOR = new Parcelable.Creator<ModelGradeDto>() {
        @Override
        public ModelGradeDto createFromParcel(Parcel source) {
            return new ModelGradeDto(source);
        }

        @Override
        public ModelGradeDto[] newArray(int size) {
            return new ModelGradeDto[size];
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
    }

}
