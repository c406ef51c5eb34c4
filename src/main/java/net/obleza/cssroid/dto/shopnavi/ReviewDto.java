/*
 * Holds one review record that Gson fills from JSON keys into string fields: shop ratings, car
 * ratings, reviewer and car details, the review text and a shop reply, plus one boolean flag.
 * Instances pass between Android components as a Parcelable. writeToParcel writes the fields in a
 * fixed sequence, and the private Parcel constructor, called only through CREATOR, reads them back
 * in that same sequence. equals compares only the JSON-backed strings, so the flag has no part in
 * whether two reviews are equal.
 */
package net.obleza.cssroid.dto.shopnavi;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 口コミ
 *
 */
public class ReviewDto implements Parcelable {

    /**
     * Each rating stays the raw JSON string rather than a number, so callers parse or display it
     * themselves. A key missing from the JSON leaves its field null.
     */
    @SerializedName("shop_hyouka_all")
    protected String shopGeneralEvaluation;

    @SerializedName("shop_hyouka_serving")
    protected String shopServiceEvaluation;

    @SerializedName("shop_hyouka_atmos")
    protected String shopAtmosphereEvaluation;

    @SerializedName("shop_hyouka_after")
    protected String shopAfterEvaluation;

    @SerializedName("shop_hyouka_quality")
    protected String shopQualityEvaluation;

    @SerializedName("user_toukou_title")
    private String title;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("brand_name")
    private String makerName;

    @SerializedName("shashu_name")
    private String shashuName;

    @SerializedName("grade_kukuri_name")
    private String gradeName;

    /**
     * Dates stay as the raw JSON strings; nothing here parses them or checks their format.
     */
    @SerializedName("user_toukou_ymd")
    private String contributeDate;

    @SerializedName("user_toukou_comment")
    private String comment;

    @SerializedName("buy_ym")
    private String purchaseDate;

    @SerializedName("car_hyouka_all")
    private String carGeneralEvaluation;

    @SerializedName("car_hyouka_live")
    private String carLivabilityEvaluation;

    @SerializedName("car_hyouka_design")
    private String carDesignEvaluation;

    @SerializedName("car_hyouka_drive")
    private String carEasinessEvaluation;

    @SerializedName("car_hyouka_moving")
    private String carDriveabilityEvaluation;

    @SerializedName("car_hyouka_cost")
    private String carMaintenanceCostEvalutation;

    @SerializedName("shop_toukou_comment")
    private String shopReplyComment;

    @SerializedName("shop_toukou_ymd")
    private String shopReplyDate;

    /**
     * This field has no SerializedName, so Gson can match it only by its field name. It starts
     * false, travels through the parcel as a single byte and is left out of equals.
     */
    private boolean expandabled = false;

    public String getCarDesignEvaluation() {
        return carDesignEvaluation;
    }

    public String getCarDriveabilityEvaluation() {
        return carDriveabilityEvaluation;
    }

    public String getCarEasinessEvaluation() {
        return carEasinessEvaluation;
    }

    public String getCarGeneralEvaluation() {
        return carGeneralEvaluation;
    }

    public String getCarLivabilityEvaluation() {
        return carLivabilityEvaluation;
    }

    public String getCarMaintenanceCostEvalutation() {
        return carMaintenanceCostEvalutation;
    }

    public String getComment() {
        return comment;
    }

    public String getContributeDate() {
        return contributeDate;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getMakerName() {
        return makerName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getShashuName() {
        return shashuName;
    }

    public String getShopAfterEvaluation() {
        return shopAfterEvaluation;
    }

    public String getShopAtmosphereEvaluation() {
        return shopAtmosphereEvaluation;
    }

    public String getShopGeneralEvaluation() {
        return shopGeneralEvaluation;
    }

    public String getShopQualityEvaluation() {
        return shopQualityEvaluation;
    }

    public String getShopReplyComment() {
        return shopReplyComment;
    }

    public String getShopReplyDate() {
        return shopReplyDate;
    }

    public String getShopServiceEvaluation() {
        return shopServiceEvaluation;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each setter here, deprecated or not, assigns the field directly with no checks. A null
     * passed in stays null, including through a parcel round trip.
     */
    @Deprecated
    public void setCarDesignEvaluation(String carDesignEvaluation) {
        this.carDesignEvaluation = carDesignEvaluation;
    }

    @Deprecated
    public void setCarDriveabilityEvaluation(String carDriveabilityEvaluation) {
        this.carDriveabilityEvaluation = carDriveabilityEvaluation;
    }

    @Deprecated
    public void setCarEasinessEvaluation(String carEasinessEvaluation) {
        this.carEasinessEvaluation = carEasinessEvaluation;
    }

    @Deprecated
    public void setCarGeneralEvaluation(String carGeneralEvaluation) {
        this.carGeneralEvaluation = carGeneralEvaluation;
    }

    @Deprecated
    public void setCarLivabilityEvaluation(String carLivabilityEvaluation) {
        this.carLivabilityEvaluation = carLivabilityEvaluation;
    }

    @Deprecated
    public void setCarMaintenanceCostEvalutation(String carMaintenanceCostEvalutation) {
        this.carMaintenanceCostEvalutation = carMaintenanceCostEvalutation;
    }

    @Deprecated
    public void setComment(String comment) {
        this.comment = comment;
    }

    @Deprecated
    public void setContributeDate(String contributeDate) {
        this.contributeDate = contributeDate;
    }

    @Deprecated
    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    @Deprecated
    public void setMakerName(String makerName) {
        this.makerName = makerName;
    }

    @Deprecated
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Deprecated
    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    @Deprecated
    public void setShashuName(String shashuName) {
        this.shashuName = shashuName;
    }

    @Deprecated
    public void setShopAfterEvaluation(String shopAfterEvaluation) {
        this.shopAfterEvaluation = shopAfterEvaluation;
    }

    @Deprecated
    public void setShopAtmosphereEvaluation(String shopAtmosphereEvaluation) {
        this.shopAtmosphereEvaluation = shopAtmosphereEvaluation;
    }

    @Deprecated
    public void setShopGeneralEvaluation(String shopGeneralEvaluation) {
        this.shopGeneralEvaluation = shopGeneralEvaluation;
    }

    @Deprecated
    public void setShopQualityEvaluation(String shopQualityEvaluation) {
        this.shopQualityEvaluation = shopQualityEvaluation;
    }

    @Deprecated
    public void setShopReplyComment(String shopReplyComment) {
        this.shopReplyComment = shopReplyComment;
    }

    public void setShopReplyDate(String shopReplyDate) {
        this.shopReplyDate = shopReplyDate;
    }

    @Deprecated
    public void setShopServiceEvaluation(String shopServiceEvaluation) {
        this.shopServiceEvaluation = shopServiceEvaluation;
    }

    @Deprecated
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Apart from Gson and the parcel constructor, only setExpandabled changes this flag.
     */
    public boolean isExpandabled() {
        return expandabled;
    }

    public void setExpandabled(boolean expandabled) {
        this.expandabled = expandabled;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them: title through gradeName,
     * the five shop ratings, contributeDate, comment and purchaseDate, the six car ratings, the
     * two reply fields, then the flag. Adding, dropping or moving a field on one side but not the
     * other shifts every later read onto the wrong field.
     */
    private ReviewDto(Parcel in) {
        this.title = in.readString();
        this.nickname = in.readString();
        this.makerName = in.readString();
        this.shashuName = in.readString();
        this.gradeName = in.readString();
        // Here the shop ratings come after gradeName, even though they are declared first, so copy
        // the order from writeToParcel and not from the field list.
        this.shopGeneralEvaluation = in.readString();
        this.shopServiceEvaluation = in.readString();
        this.shopAtmosphereEvaluation = in.readString();
        this.shopAfterEvaluation = in.readString();
        this.shopQualityEvaluation = in.readString();
        this.contributeDate = in.readString();
        this.comment = in.readString();
        this.purchaseDate = in.readString();
        this.carGeneralEvaluation = in.readString();
        this.carLivabilityEvaluation = in.readString();
        this.carDesignEvaluation = in.readString();
        this.carEasinessEvaluation = in.readString();
        this.carDriveabilityEvaluation = in.readString();
        this.carMaintenanceCostEvalutation = in.readString();
        this.shopReplyComment = in.readString();
        this.shopReplyDate = in.readString();
        // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0.
        this.expandabled = in.readByte() != 0;
    }

    /**
     * Returns 0 because the parcel carries only strings and one byte, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so unset fields come back as null rather than as empty
        // strings.
        dest.writeString(this.title);
        dest.writeString(this.nickname);
        dest.writeString(this.makerName);
        dest.writeString(this.shashuName);
        dest.writeString(this.gradeName);
        dest.writeString(this.shopGeneralEvaluation);
        dest.writeString(this.shopServiceEvaluation);
        dest.writeString(this.shopAtmosphereEvaluation);
        dest.writeString(this.shopAfterEvaluation);
        dest.writeString(this.shopQualityEvaluation);
        dest.writeString(this.contributeDate);
        dest.writeString(this.comment);
        dest.writeString(this.purchaseDate);
        dest.writeString(this.carGeneralEvaluation);
        dest.writeString(this.carLivabilityEvaluation);
        dest.writeString(this.carDesignEvaluation);
        dest.writeString(this.carEasinessEvaluation);
        dest.writeString(this.carDriveabilityEvaluation);
        dest.writeString(this.carMaintenanceCostEvalutation);
        dest.writeString(this.shopReplyComment);
        dest.writeString(this.shopReplyDate);
        // The boolean is written as one byte, 1 for true and 0 for false, which matches the
        // readByte check in the constructor.
        dest.writeByte(expandabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Android finds this static field by name to rebuild instances. createFromParcel hands the
     * parcel to the private constructor, and newArray returns a typed array whose slots are all
     * null.
     */
    public static final Parcelable.Creator<ReviewDto> CREATOR = new Parcelable.Creator<ReviewDto>() {
        @Override
        public ReviewDto createFromParcel(Parcel source) {
            return new ReviewDto(source);
        }

        @Override
        public ReviewDto[] newArray(int size) {
            return new ReviewDto[size];
        }
    };

    /**
     * Two reviews are equal when all twenty-one string fields match. TextUtils.equals counts two
     * nulls as equal, so two reviews that both lack a shop reply still match on those fields.
     * expandabled is not compared, so two copies that differ only in that flag are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This uses instanceof rather than a class check, so a subclass instance can equal a plain
        // ReviewDto with the same strings. A null argument fails here and returns false.
        if (!(o instanceof ReviewDto)) return false;

        ReviewDto r = (ReviewDto) o;
        // Most fields are read through getters, but contributeDate and comment read the other
        // object's fields directly. Both ways give the same values, because the getters return the
        // fields unchanged.
        return (TextUtils.equals(title, r.getTitle()) &&
                TextUtils.equals(nickname, r.getNickname()) &&
                TextUtils.equals(makerName, r.getMakerName()) &&
                TextUtils.equals(shashuName, r.getShashuName()) &&
                TextUtils.equals(gradeName, r.getGradeName()) &&
                TextUtils.equals(shopGeneralEvaluation, r.getShopGeneralEvaluation()) &&
                TextUtils.equals(shopServiceEvaluation, r.getShopServiceEvaluation()) &&
                TextUtils.equals(shopAtmosphereEvaluation, r.getShopAtmosphereEvaluation()) &&
                TextUtils.equals(shopAfterEvaluation, r.getShopAfterEvaluation()) &&
                TextUtils.equals(shopQualityEvaluation, r.getShopQualityEvaluation()) &&
                TextUtils.equals(contributeDate, r.contributeDate) &&
                TextUtils.equals(comment, r.comment) &&
                TextUtils.equals(purchaseDate, r.getPurchaseDate()) &&
                TextUtils.equals(carGeneralEvaluation, r.getCarGeneralEvaluation()) &&
                TextUtils.equals(carLivabilityEvaluation, r.getCarLivabilityEvaluation()) &&
                TextUtils.equals(carDesignEvaluation, r.getCarDesignEvaluation()) &&
                TextUtils.equals(carEasinessEvaluation, r.getCarEasinessEvaluation()) &&
                TextUtils.equals(carDriveabilityEvaluation, r.getCarDriveabilityEvaluation()) &&
                TextUtils.equals(carMaintenanceCostEvalutation, r.getCarMaintenanceCostEvalutation()) &&
                TextUtils.equals(shopReplyComment, r.getShopReplyComment()) &&
                TextUtils.equals(shopReplyDate, r.getShopReplyDate()));
    }
}
