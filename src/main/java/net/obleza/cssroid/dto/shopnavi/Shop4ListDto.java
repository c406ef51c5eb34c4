/*
 * Holds one shop's details, which Gson reads from JSON as strings. Several fields are flags that
 * the is… methods turn into booleans, and isTelAble uses one of those flags to choose which phone
 * field must be present. The parcel constructor reads the fourteen strings in the same order that
 * writeToParcel writes them, which is also the order they are declared.
 */
package net.obleza.cssroid.dto.shopnavi;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * お店一覧用のお店情報
 */
public class Shop4ListDto implements Parcelable {

    /**
     * The fields are package-private, so classes in the same package can read and write them
     * without going through the setters.
     */
    @SerializedName("shop_id")
    String shopCd;

    @SerializedName("yagou_name")
    String shopName;

    @SerializedName("madoguchi_name")
    String counterName;

    @SerializedName("main_gazo")
    String mainPhotoPath;

    /**
     * The display flags are strings, not booleans; only the exact value "1" makes the matching is…
     * method return true.
     */
    @SerializedName("eigyou_time_flg")
    String shopHoursDisplayFlag;

    @SerializedName("eigyou_time_1")
    String shopHours1;

    @SerializedName("eigyou_time_2")
    String shopHours2;

    @SerializedName("teikyubi_flg")
    String holidayDisplayFlag;

    @SerializedName("teikyubi")
    String holiday;

    @SerializedName("addr")
    String address;

    @SerializedName("tel1")
    String tel1;

    /**
     * In isTelAble, this flag decides whether comsqPpcTelNoAndroid or tel1 is the number that must
     * be present.
     */
    @SerializedName("ppc_comsq")
    String ppcComsqFlg;

    @SerializedName("comsq_tel_no_android")
    String comsqPpcTelNoAndroid;

    /**
     * Read through isStockListEnabled, which is true only for "1".
     */
    @SerializedName("stock_tab_flg")
    String stockListEnabled;

    /**
     * A public no-arg constructor lets Gson create the instance before it fills the fields.
     */
    public Shop4ListDto() {
    }

    public String getAddress() {
        return address;
    }

    public String getComsqPpcTelNoAndroid() {
        return comsqPpcTelNoAndroid;
    }

    public String getCounterName() {
        return counterName;
    }

    public String getHoliday() {
        return holiday;
    }

    public String getMainPhotoPath() {
        return mainPhotoPath;
    }

    public String getShopCd() {
        return shopCd;
    }

    public String getShopHours1() {
        return shopHours1;
    }

    public String getShopHours2() {
        return shopHours2;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTel1() {
        return tel1;
    }

    /**
     * TextUtils.equals is null-safe, so a flag missing from the JSON reads as false rather than
     * throwing.
     */
    public boolean isHolidayDisplay() {
        return TextUtils.equals("1", holidayDisplayFlag);
    }

    public boolean isPpcComsq() {
        return TextUtils.equals("1", ppcComsqFlg);
    }

    public boolean isShopHoursDisplay() {
        return TextUtils.equals("1", shopHoursDisplayFlag);
    }

    public boolean isStockListEnabled() {
        return TextUtils.equals("1", stockListEnabled);
    }

    /**
     * When ppcComsqFlg is "1", only comsqPpcTelNoAndroid counts: if it is null or "", the result
     * is false even when tel1 is set. For any other flag value, including null, only tel1 is
     * checked, so ppcComsqFlg "0" with a non-empty tel1 gives true.
     */
    public boolean isTelAble() {
        return isPpcComsq() ?
                !TextUtils.isEmpty(getComsqPpcTelNoAndroid()) : !TextUtils.isEmpty(getTel1());

    }

    @Deprecated
    public void setAddress(String address) {
        this.address = address;
    }

    @Deprecated
    public void setComsqPpcTelNoAndroid(String comsqPpcTelNoAndroid) {
        this.comsqPpcTelNoAndroid = comsqPpcTelNoAndroid;
    }

    @Deprecated
    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }

    @Deprecated
    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    @Deprecated
    public void setHolidayDisplayFlag(String holidayDisplayFlag) {
        this.holidayDisplayFlag = holidayDisplayFlag;
    }

    @Deprecated
    public void setMainPhotoPath(String mainPhotoPath) {
        this.mainPhotoPath = mainPhotoPath;
    }

    @Deprecated
    public void setPpcComsqFlg(String ppcComsqFlg) {
        this.ppcComsqFlg = ppcComsqFlg;
    }

    public void setShopCd(String shopCd) {
        this.shopCd = shopCd;
    }

    @Deprecated
    public void setShopHours1(String shopHours1) {
        this.shopHours1 = shopHours1;
    }

    @Deprecated
    public void setShopHours2(String shopHours2) {
        this.shopHours2 = shopHours2;
    }

    @Deprecated
    public void setShopHoursDisplayFlag(String shopHoursDisplayFlag) {
        this.shopHoursDisplayFlag = shopHoursDisplayFlag;
    }

    @Deprecated
    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @Deprecated
    public void setStockListEnabled(String stockListEnabled) {
        this.stockListEnabled = stockListEnabled;
    }

    @Deprecated
    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    /**
     * Must read the fields in exactly the sequence writeToParcel writes them. Inserting a field in
     * only one of the two methods shifts every later string onto the wrong field.
     */
    private Shop4ListDto(Parcel in) {
        this.shopCd = in.readString();
        this.shopName = in.readString();
        this.counterName = in.readString();
        this.mainPhotoPath = in.readString();
        this.shopHoursDisplayFlag = in.readString();
        this.shopHours1 = in.readString();
        this.shopHours2 = in.readString();
        this.holidayDisplayFlag = in.readString();
        this.holiday = in.readString();
        this.address = in.readString();
        this.tel1 = in.readString();
        this.ppcComsqFlg = in.readString();
        this.comsqPpcTelNoAndroid = in.readString();
        this.stockListEnabled = in.readString();
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so values absent from the JSON come back as null after the
        // round trip.
        dest.writeString(this.shopCd);
        dest.writeString(this.shopName);
        dest.writeString(this.counterName);
        dest.writeString(this.mainPhotoPath);
        dest.writeString(this.shopHoursDisplayFlag);
        dest.writeString(this.shopHours1);
        dest.writeString(this.shopHours2);
        dest.writeString(this.holidayDisplayFlag);
        dest.writeString(this.holiday);
        dest.writeString(this.address);
        dest.writeString(this.tel1);
        dest.writeString(this.ppcComsqFlg);
        dest.writeString(this.comsqPpcTelNoAndroid);
        dest.writeString(this.stockListEnabled);
    }

    /**
     * Android finds this static field by name to rebuild instances, and createFromParcel hands the
     * parcel to the private constructor.
     */
    public static final Parcelable.Creator<Shop4ListDto> CREATOR = new Parcelable.Creator<Shop4ListDto>() {
        @Override
        public Shop4ListDto createFromParcel(Parcel source) {
            return new Shop4ListDto(source);
        }

        @Override
        public Shop4ListDto[] newArray(int size) {
            return new Shop4ListDto[size];
        }
    };
}
