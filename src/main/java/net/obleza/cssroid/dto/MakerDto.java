/*
 * Adds a country string to BaseDto and parcels four strings in the order cd, name, count, country.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class MakerDto extends BaseDto implements Parcelable {

    public static final Creator<MakerDto> CREATOR = new Creator<MakerDto>() {
        @Override
        public MakerDto createFromParcel(Parcel in) {
            return new MakerDto(in);
        }

        @Override
        public MakerDto[] newArray(int size) {
            return new MakerDto[size];
        }
    };
    private String country;

    public MakerDto() {
    }

    /**
     * Sets the inherited cd, name and count directly instead of calling a BaseDto parcel
     * constructor, so its read order must stay matched with writeToParcel below.
     */
    private MakerDto(Parcel in) {
        cd = in.readString();
        name = in.readString();
        count = in.readString();
        country = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Does not call super, so only these four strings form the parcel.
        dest.writeString(cd);
        dest.writeString(name);
        dest.writeString(count);
        dest.writeString(country);
    }

}
