/*
 * Carries one digest entry from a JSON response, with read-only getters and Parcel support. The
 * entry holds a catch copy, body text, small and large photo paths, a caption and a menu header.
 * The only constructor is private and takes a Parcel, so outside code gets instances from
 * deserialization or from CREATOR. writeToParcel and that constructor list the six strings in the
 * same order.
 */
package net.obleza.cssroid.dto.shopnavi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DigestDto implements Parcelable {

    @SerializedName("catchcopy")
    private String catchCopy;

    @SerializedName("honbun")
    private String text;

    @SerializedName("gazo")
    private String photoPath;

    @SerializedName("l_gazo")
    private String largePhotoPath;

    /**
     * Has no SerializedName, so Gson reads it from a JSON key named caption.
     */
    private String caption;

    @SerializedName("header")
    private String menuHeader;

    /**
     * The six strings are read back by position, in the order writeToParcel writes them.
     */
    private DigestDto(Parcel in) {
        catchCopy = in.readString();
        text = in.readString();
        photoPath = in.readString();
        largePhotoPath = in.readString();
        caption = in.readString();
        menuHeader = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must match the constructor. Because all six values are strings, swapping
        // two lines would silently swap those fields on the receiving side.
        parcel.writeString(catchCopy);
        parcel.writeString(text);
        parcel.writeString(photoPath);
        parcel.writeString(largePhotoPath);
        parcel.writeString(caption);
        parcel.writeString(menuHeader);
    }

    public String getCatchCopy() {
        return catchCopy;
    }

    public String getText() {
        return text;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getLargePhotoPath() {
        return largePhotoPath;
    }

    public String getCaption() {
        return caption;
    }

    public String getMenuHeader() {
        return menuHeader;
    }

    /**
     * Only CREATOR can call the private constructor from outside the class.
     */
    public static final Creator<DigestDto> CREATOR = new Creator<DigestDto>() {
        @Override
        public DigestDto createFromParcel(Parcel in) {
            return new DigestDto(in);
        }

        @Override
        public DigestDto[] newArray(int size) {
            return new DigestDto[size];
        }
    };

}
