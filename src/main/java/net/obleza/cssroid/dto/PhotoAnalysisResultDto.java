/*
 * Holds one scored entry of a photo analysis: an image path, two BaseDto entries under the keys
 * maker and shashu, a predicted score and a rank. It also holds a display state that lives only in
 * memory. The parcel order is imagePath, maker, predict, rank, shashu. fbStatus is not written, so
 * a copy rebuilt from a parcel has fbStatus null until setFbStatus is called.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public final class PhotoAnalysisResultDto implements Parcelable {
    public static final PhotoAnalysisResultCompanion Companion = new PhotoAnalysisResultCompanion();
    public static final Creator<PhotoAnalysisResultDto> CREATOR = new Creator<PhotoAnalysisResultDto>() {
        @Override
        public PhotoAnalysisResultDto createFromParcel(Parcel in) {
            return new PhotoAnalysisResultDto(in);
        }

        @Override
        public PhotoAnalysisResultDto[] newArray(int size) {
            return new PhotoAnalysisResultDto[size];
        }
    };

    @SerializedName("img_path")
    private String imagePath;

    @SerializedName("maker")
    private BaseDto maker;

    @SerializedName("predict")
    private float predict;

    @SerializedName("rank")
    private int rank;

    @SerializedName("shashu")
    private BaseDto shashu;

    /**
     * Not part of the parcel, so its value stays on this instance and copies made through CREATOR
     * start with null.
     */
    private FbDisplayState fbStatus;

    public PhotoAnalysisResultDto(Parcel in) {
        imagePath = in.readString();
        // readParcelable restores the concrete class whose name writeParcelable stored, loading it
        // through BaseDto's class loader. A maker written as null comes back as null.
        maker = in.readParcelable(BaseDto.class.getClassLoader());
        predict = in.readFloat();
        rank = in.readInt();
        shashu = in.readParcelable(BaseDto.class.getClassLoader());
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public BaseDto getMaker() {
        return maker;
    }

    public void setMaker(BaseDto maker) {
        this.maker = maker;
    }

    public float getPredict() {
        return predict;
    }

    public void setPredict(float predict) {
        this.predict = predict;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public BaseDto getShashu() {
        return shashu;
    }

    public void setShashu(BaseDto shashu) {
        this.shashu = shashu;
    }

    public FbDisplayState getFbStatus() {
        return fbStatus;
    }

    public void setFbStatus(FbDisplayState fbStatus) {
        this.fbStatus = fbStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        // writeParcelable stores the object's class name before its data, and readParcelable needs
        // that name to find the right CREATOR.
        dest.writeParcelable(maker, flags);
        dest.writeFloat(predict);
        dest.writeInt(rank);
        dest.writeParcelable(shashu, flags);
    }

    /**
     * One of three display choices for this result, held in fbStatus and set only through
     * setFbStatus.
     */
    public enum FbDisplayState {
        SHOW_FB_AREA,
        SHOW_SHARE_AREA,
        GONE_AREA
    }

    public static final class PhotoAnalysisResultCompanion {
        private PhotoAnalysisResultCompanion() {
        }
    }
}
