/*
 * Gson target for one coupon entry: the JSON keys named in @SerializedName fill the validity
 * dates, photo path, caption, catch copy and body text, while type and comment map by their field
 * names. Every value stays a string as received, and the getters return it without parsing or
 * defaulting, so each may be null when its key is absent.
 */
package net.obleza.cssroid.dto.shopnavi;

import com.google.gson.annotations.SerializedName;

public class CouponDto2 {
    /**
     * Codes for the type field; getType returns the raw string, so compare with equals, and any
     * other value matches neither code.
     */
    public static final String TYPE_VISIT = "1";
    public static final String TYPE_CONTRACT = "2";

    @SerializedName("kikan_from")
    private String fromDate;
    @SerializedName("kikan_to")
    private String toDate;
    @SerializedName("gazo")
    private String photoPath; 	/* 写真付き */
    @SerializedName("gazo_caption")
    private String caption; 	/* 写真付き */
    @SerializedName("coupon_catch")
    private String catchCopy;
    private String type;
    private String comment;
    @SerializedName("honbun")
    private String text;

    public String getCaption() {
        return caption;
    }

    public String getCatchCopy() {
        return catchCopy;
    }

    public String getComment() {
        return comment;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getText() {
        return text;
    }

    public String getToDate() {
        return toDate;
    }

    public String getType() {
        return type;
    }

    @Deprecated
    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Deprecated
    public void setCatchCopy(String catchCopy) {
        this.catchCopy = catchCopy;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Deprecated
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    @Deprecated
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Deprecated
    public void setText(String text) {
        this.text = text;
    }

    @Deprecated
    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    @Deprecated
    public void setType(String type) {
        this.type = type;
    }

}
