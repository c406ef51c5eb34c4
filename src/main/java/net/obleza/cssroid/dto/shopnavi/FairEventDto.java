/*
 * Carries one fair or event entry from a JSON response: a photo path, caption, catch copy, from
 * and to values, and body text, all as strings. Unlike the other DTOs in this package, its Parcel
 * constructor is public. Each field also has a setter marked @Deprecated. writeToParcel and the
 * constructor read and write the six strings in the same order.
 */
package net.obleza.cssroid.dto.shopnavi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FairEventDto implements Parcelable {

    @SerializedName("gazo")
    private String photoPath;

    /**
     * Has no SerializedName, so Gson reads it from a JSON key named caption.
     */
    private String caption;

    @SerializedName("catchcopy")
    private String catchCopy;

    /**
     * fromDate and toDate are kept as the raw strings from the from and to keys. Nothing here
     * parses or checks them.
     */
    @SerializedName("from")
    private String fromDate;

    @SerializedName("to")
    private String toDate;

    @SerializedName("honbun")
    private String text;

    /**
     * Public, so code outside CREATOR can also build an instance from a Parcel. That Parcel must
     * be positioned at data written by writeToParcel.
     */
    public FairEventDto(Parcel in) {
        photoPath = in.readString();
        caption = in.readString();
        catchCopy = in.readString();
        fromDate = in.readString();
        toDate = in.readString();
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order must match the constructor. Because all six fields are strings, swapped lines
        // would swap values silently.
        parcel.writeString(photoPath);
        parcel.writeString(caption);
        parcel.writeString(catchCopy);
        parcel.writeString(fromDate);
        parcel.writeString(toDate);
        parcel.writeString(text);
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getCaption() {
        return caption;
    }

    public String getCatchCopy() {
        return catchCopy;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getText() {
        return text;
    }

    @Deprecated
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Deprecated
    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Deprecated
    public void setCatchCopy(String catchCopy) {
        this.catchCopy = catchCopy;
    }

    @Deprecated
    public void setText(String text) {
        this.text = text;
    }
    @Deprecated
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }
    @Deprecated
    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances.
     */
    public static final Creator<FairEventDto> CREATOR = new Creator<FairEventDto>() {
        @Override
        public FairEventDto createFromParcel(Parcel in) {
            return new FairEventDto(in);
        }

        @Override
        public FairEventDto[] newArray(int size) {
            return new FairEventDto[size];
        }
    };

}
