/*
 * Holds two strings that Gson reads from the torikumi and koushin_date keys, and exposes them
 * through getters. The private Parcel constructor and writeToParcel keep the same two-field order.
 */
package net.obleza.cssroid.dto.shopnavi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EffortDto implements Parcelable {

    @SerializedName("torikumi")
    private String text;

    /**
     * Kept as the raw JSON string, with no date parsing in this class.
     */
    @SerializedName("koushin_date")
    private String updateDate;

    /**
     * Reads text first and then updateDate, the order writeToParcel writes them.
     */
    private EffortDto(Parcel in) {
        text = in.readString();
        updateDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Swapping these two writes would swap the values on the receiving side without any error.
        parcel.writeString(text);
        parcel.writeString(updateDate);
    }

    public String getText() {
        return text;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public static final Creator<EffortDto> CREATOR = new Creator<EffortDto>() {
        @Override
        public EffortDto createFromParcel(Parcel in) {
            return new EffortDto(in);
        }

        @Override
        public EffortDto[] newArray(int size) {
            return new EffortDto[size];
        }
    };

}
