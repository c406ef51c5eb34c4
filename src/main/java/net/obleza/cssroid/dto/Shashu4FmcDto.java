/*
 * Holds an entry with a code, a maker name, a name and a list of FullModelChangeDto items;
 * makerName and the list come from the JSON keys maker and arr_fmc. The parcel carries cd,
 * makerName, name and then the typed list, so the private parcel constructor and writeToParcel
 * must keep that order.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class Shashu4FmcDto implements Parcelable {
    public static final Creator<Shashu4FmcDto> CREATOR = new Creator<Shashu4FmcDto>() {
        @Override
        public Shashu4FmcDto createFromParcel(Parcel in) {
            return new Shashu4FmcDto(in);
        }

        @Override
        public Shashu4FmcDto[] newArray(int size) {
            return new Shashu4FmcDto[size];
        }
    };

    private String cd;

    @SerializedName("maker")
    private String makerName;

    private String name;

    @SerializedName("arr_fmc")
    private List<FullModelChangeDto> fmcList = new ArrayList<>();

    public Shashu4FmcDto() {
    }

    private Shashu4FmcDto(Parcel in) {
        cd = in.readString();
        makerName = in.readString();
        name = in.readString();
        fmcList = in.createTypedArrayList(FullModelChangeDto.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cd);
        dest.writeString(makerName);
        dest.writeString(name);
        dest.writeTypedList(fmcList);
    }

    public String getCd() {
        return cd;
    }

    public String getMakerName() {
        return makerName;
    }

    public String getName() {
        return name;
    }

    public List<FullModelChangeDto> getFmcList() {
        return fmcList;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Appends one entry to the existing list rather than replacing it. Calling it twice with the
     * same dto adds that dto twice.
     */
    public void setFmcList(FullModelChangeDto dto) {
        this.fmcList.add(dto);
    }

}
