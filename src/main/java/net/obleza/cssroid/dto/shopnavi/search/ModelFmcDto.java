/*
 * Holds one middle-level model entry with code, name, count and image path strings plus a nested
 * ModelGradeDto list, filled by Gson and flattened to a Parcel. ModelParentDto holds a list of
 * these and parcels each one through writeToParcel here, while CREATOR rebuilds them. The parcel
 * constructor reads cd, name, count, url and then the grade list, in the order they are written.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ModelFmcDto implements Parcelable {

    @SerializedName("cd")
    public String cd;

    @SerializedName("name")
    public String name;

    @SerializedName("count")
    public String count;

    /**
     * Read from the JSON key img_path and stored as plain text, with no URL parsing or checking.
     */
    @SerializedName("img_path")
    public String url;

    @SerializedName("arr_grade")
    public List<ModelGradeDto> listDto = new ArrayList<>();

    public ModelFmcDto(){
        // no operation
    }

    private ModelFmcDto(Parcel in) {
        this.cd = in.readString();
        this.name = in.readString();
        this.count = in.readString();
        this.url = in.readString();
        this.listDto = in.createTypedArrayList(ModelGradeDto.CREATOR);
    }

    public static final Parcelable.Creator<ModelFmcDto> CREATOR = new Parcelable.Creator<ModelFmcDto>() {
        @Override
        public ModelFmcDto createFromParcel(Parcel source) {
            return new ModelFmcDto(source);
        }

        @Override
        public ModelFmcDto[] newArray(int size) {
            return new ModelFmcDto[size];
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
        dest.writeTypedList(this.listDto);
    }

}
