/*
 * Wraps a single string that Gson reads from the motto key, with a getter, a setter marked
 * @Deprecated, and Parcel support. The private Parcel constructor and writeToParcel handle that
 * one string.
 */
package net.obleza.cssroid.dto.shopnavi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MottoDto implements Parcelable {

    @SerializedName("motto")
    private String text;

    /**
     * Reads the one string that writeToParcel writes. Instances otherwise come from
     * deserialization, since the class has no other constructor.
     */
    private MottoDto(Parcel in) {
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
    }

    public String getText() {
        return text;
    }

    @Deprecated
    public void setText(String text) {
        this.text = text;
    }

    public static final Creator<MottoDto> CREATOR = new Creator<MottoDto>() {
        @Override
        public MottoDto createFromParcel(Parcel in) {
            return new MottoDto(in);
        }

        @Override
        public MottoDto[] newArray(int size) {
            return new MottoDto[size];
        }
    };

}
