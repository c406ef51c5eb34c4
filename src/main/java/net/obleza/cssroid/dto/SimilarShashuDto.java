/*
 * Holds one similar-shashu entry as six strings, filled by Gson from the JSON keys named in
 * @SerializedName. It implements Parcelable so an entry can be passed between Android components.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order: maker
 * code, maker name, shashu code, shashu name, photo URL, average price.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 類似車種DTO
 */
public class SimilarShashuDto implements Parcelable {

    /**
     * makerCd and shashuCd are protected, unlike the other fields, so subclasses and this package
     * can reach them directly.
     */
    @SerializedName("maker_cd")
    protected String makerCd;
    @SerializedName("shashu_cd")
    protected String shashuCd;

    @SerializedName("brand_name")
    private String makerName;

    @SerializedName("shashu_name")
    private String shashuName;

    @SerializedName("gazo_url")
    private String photoUrl;

    /**
     * The price is kept as the JSON string and is not parsed into a number.
     */
    @SerializedName("avg_price")
    private String avgPrice;

    public String getMakerCd() {
        return makerCd;
    }

    public String getMakerName() {
        return makerName;
    }

    public String getShashuCd() {
        return shashuCd;
    }

    public String getShashuName() {
        return shashuName;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Gson uses this no-arg constructor, so a key missing from the JSON leaves its field null.
     */
    public SimilarShashuDto() {
    }

    /**
     * Parcelable implementation
     */

    public static final Creator<SimilarShashuDto> CREATOR = new Creator<SimilarShashuDto>() {
        @Override
        public SimilarShashuDto createFromParcel(Parcel in) {
            return new SimilarShashuDto(in);
        }

        @Override
        public SimilarShashuDto[] newArray(int size) {
            return new SimilarShashuDto[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote. Every field is a String, so swapping two
     * reads would silently put values in the wrong fields instead of failing.
     */
    private SimilarShashuDto(Parcel in) {
        makerCd = in.readString();
        makerName = in.readString();
        shashuCd = in.readString();
        shashuName = in.readString();
        photoUrl = in.readString();
        avgPrice = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(makerCd);
        dest.writeString(makerName);
        dest.writeString(shashuCd);
        dest.writeString(shashuName);
        dest.writeString(photoUrl);
        dest.writeString(avgPrice);
    }


}
