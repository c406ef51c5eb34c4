/*
 * Holds a pair of strings, value and count, that is written to and read from a parcel in that
 * order.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceBarChartDto implements Parcelable {

    public static final Creator<PriceBarChartDto> CREATOR = new Creator<PriceBarChartDto>() {
        @Override
        public PriceBarChartDto createFromParcel(Parcel in) {
            return new PriceBarChartDto(in);
        }

        @Override
        public PriceBarChartDto[] newArray(int size) {
            return new PriceBarChartDto[size];
        }
    };
    /**
     * Protected so subclasses can fill them directly; both stay text and are not parsed into
     * numbers here.
     */
    protected String value;
    protected String count;

    public PriceBarChartDto() {
    }

    /**
     * Protected so a subclass's parcel constructor can call it first and then read its own fields
     * after these two.
     */
    protected PriceBarChartDto(Parcel in) {
        value = in.readString();
        count = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(count);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
