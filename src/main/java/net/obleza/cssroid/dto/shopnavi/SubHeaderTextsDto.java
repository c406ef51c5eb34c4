/*
 * Carries one shop characteristic text, read by Gson from the JSON key "text", and makes it
 * Parcelable: writeToParcel writes that single string, the Parcel constructor reads it back, and
 * CREATOR lets Android rebuild instances and arrays.
 */
package net.obleza.cssroid.dto.shopnavi;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class SubHeaderTextsDto implements Parcelable {

    @SerializedName("text")
    private String shopCharacteristic;

    public String getShopCharacteristic() {
        return shopCharacteristic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopCharacteristic);
    }

    /**
     * Reads the single string that writeToParcel wrote; a new field needs its write and its read
     * at the same position in both.
     */
    public SubHeaderTextsDto (Parcel in) {
        shopCharacteristic = in.readString();
    }

    public static final Creator<SubHeaderTextsDto> CREATOR = new Creator<SubHeaderTextsDto>() {
        @Override
        public SubHeaderTextsDto createFromParcel(Parcel in) {
            return new SubHeaderTextsDto(in);
        }

        @Override
        public SubHeaderTextsDto[] newArray(int size) {
            return new SubHeaderTextsDto[size];
        }
    };

}
