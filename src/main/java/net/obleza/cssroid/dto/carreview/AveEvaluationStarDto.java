/*
 * Holds a single star value as a string from the JSON key star and is carried as a Parcelable
 * inside AveEvaluationFmcDto's star list.
 */
package net.obleza.cssroid.dto.carreview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 車輌・口コミ-口コミ平均スターDTO。
 */
public class AveEvaluationStarDto implements Parcelable {

    /** スター */
    @SerializedName("star")
    private String star;

    /**
     * Returned unparsed; any conversion to a number is up to the caller.
     */
    public String getStar() {
        return star;
    }

    // Parcelable特有
    public static final Creator<AveEvaluationStarDto> CREATOR = new Creator<AveEvaluationStarDto>() {
        @Override
        public AveEvaluationStarDto createFromParcel(Parcel in) {
            return new AveEvaluationStarDto(in);
        }

        @Override
        public AveEvaluationStarDto[] newArray(int size) {
            return new AveEvaluationStarDto[size];
        }
    };

    public AveEvaluationStarDto() {
        super();
    }

    /**
     * Reads the one string that writeToParcel writes.
     */
    private AveEvaluationStarDto(Parcel in) {
        star = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(star);
    }
}
