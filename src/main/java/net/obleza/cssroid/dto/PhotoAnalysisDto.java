/*
 * Holds one photo analysis response mapped from JSON by the keys in the annotations: a status
 * code, an optional message, a list of per-image results, an image key and a time value. It can
 * also be passed between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must keep the same field order: status, message, result, imagekey, time. Each
 * result element is written and rebuilt through PhotoAnalysisResultDto's own CREATOR.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public final class PhotoAnalysisDto implements Parcelable {
    /**
     * An empty holder with no fields or methods, so it carries no state.
     */
    public static final PhotoAnalysisCompanion Companion = new PhotoAnalysisCompanion();
    public static final Creator<PhotoAnalysisDto> CREATOR = new Creator<PhotoAnalysisDto>() {
        @Override
        public PhotoAnalysisDto createFromParcel(Parcel in) {
            return new PhotoAnalysisDto(in);
        }

        @Override
        public PhotoAnalysisDto[] newArray(int size) {
            return new PhotoAnalysisDto[size];
        }
    };

    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message; // nullable

    @SerializedName("result")
    private List<PhotoAnalysisResultDto> result = new ArrayList<>(); // nullable

    @SerializedName("imagekey")
    private String imagekey; // nullable

    @SerializedName("time")
    private float time;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and swapping two reads
     * would shift every later value. A list written as null comes back as null from
     * createTypedArrayList, so result can be null after a round trip even though the field starts
     * as an empty list.
     */
    public PhotoAnalysisDto(Parcel in) {
        status = in.readInt();
        message = in.readString();
        result = in.createTypedArrayList(PhotoAnalysisResultDto.CREATOR);
        imagekey = in.readString();
        time = in.readFloat();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<PhotoAnalysisResultDto> getResult() {
        return result;
    }

    public void setResult(List<PhotoAnalysisResultDto> result) {
        this.result = result;
    }

    public String getImagekey() {
        return imagekey;
    }

    public void setImagekey(String imagekey) {
        this.imagekey = imagekey;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        // writeTypedList writes only the elements' data and not their class, so reading back needs
        // the matching PhotoAnalysisResultDto.CREATOR.
        dest.writeTypedList(result);
        dest.writeString(imagekey);
        dest.writeFloat(time);
    }

    public static final class PhotoAnalysisCompanion {
        private PhotoAnalysisCompanion() {
        }
    }
}
