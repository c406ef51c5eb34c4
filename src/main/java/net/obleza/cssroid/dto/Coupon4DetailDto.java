/*
 * Detail of one coupon: Gson fills the image paths, caption, catch copy, validity period, body
 * text and target price from the named keys, and the coupon type from the key "type". isTypeVisit
 * and isTypeContract compare the type against the constants "1" and "2". The Parcelable members
 * copy nine strings, with the type first.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class Coupon4DetailDto implements Parcelable {
    @SerializedName("gazo_s")
    private String photoPath;
    @SerializedName("gazo_l")
    private String photoPathL;
    @SerializedName("gazo_caption")
    private String caption;
    @SerializedName("coupon_catch")
    private String catchCopy;
    @SerializedName("kikan_from")
    private String fromDate;
    @SerializedName("kikan_to")
    private String toDate;
    @SerializedName("honbun")
    private String text;
    @SerializedName("coupon_taisho_kakaku")
    private String targetPrice;
    private String type;
    public static final String TYPE_VISIT = "1";
    public static final String TYPE_CONTRACT = "2";

    public static final Parcelable.Creator<Coupon4DetailDto> CREATOR = new Parcelable.Creator<Coupon4DetailDto>() {
        @Override
        public Coupon4DetailDto createFromParcel(Parcel in) {
            return new Coupon4DetailDto(in);
        }

        @Override
        public Coupon4DetailDto[] newArray(int size) {
            return new Coupon4DetailDto[size];
        }
    };

    public Coupon4DetailDto() {}

    /**
     * The type is read first although it is declared last, so this order follows writeToParcel,
     * not the field list.
     */
    private Coupon4DetailDto(Parcel in) {
        this.type = in.readString();
        this.photoPath = in.readString();
        this.photoPathL = in.readString();
        this.caption = in.readString();
        this.catchCopy = in.readString();
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.text = in.readString();
        this.targetPrice = in.readString();
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPhotoPathL() {
        return photoPathL;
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

    public String getTargetPrice() {
        return targetPrice;
    }

    public Boolean isTypeVisit() {
        // Constant-first equals returns false for a null type; the boxed Boolean result is never
        // null because equals returns a primitive.
        return TYPE_VISIT.equals(type);
    }

    public Boolean isTypeContract() {
        return TYPE_CONTRACT.equals(type);
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type goes first to mirror the Parcel constructor; the remaining eight strings follow
        // in declaration order.
        dest.writeString(this.type);
        dest.writeString(this.photoPath);
        dest.writeString(this.photoPathL);
        dest.writeString(this.caption);
        dest.writeString(this.catchCopy);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeString(this.text);
        dest.writeString(this.targetPrice);
    }
}
