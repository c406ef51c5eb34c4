/*
 * Wraps a list of CityMstDto so the whole list can be passed as a single Parcelable. The
 * typed-list calls write each element through its own writeToParcel and rebuild each one through
 * CityMstDto.CREATOR.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CityMstListDto implements Parcelable {
    private List<CityMstDto> cityMstDtos;

    public static final Parcelable.Creator<CityMstListDto> CREATOR = new Parcelable.Creator<CityMstListDto>() {
        @Override
        public CityMstListDto createFromParcel(Parcel in) {
            return new CityMstListDto(in);
        }

        @Override
        public CityMstListDto[] newArray(int size) {
            return new CityMstListDto[size];
        }
    };

    public CityMstListDto() {}

    private CityMstListDto(Parcel in) {
        // A list written as null is read back as null; otherwise a new ArrayList with the same
        // elements in the same order.
        this.cityMstDtos = in.createTypedArrayList(CityMstDto.CREATOR);
    }

    public List<CityMstDto> getCityMstDtos() {
        return cityMstDtos;
    }

    public void setCityMstDtos(List<CityMstDto> cityMstDtos) {
        this.cityMstDtos = cityMstDtos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count followed by each element.
        dest.writeTypedList(this.cityMstDtos);
    }
}
