/*
 * Holds four string values (flag, period date, credit limit and remark), each mapped by
 * @SerializedName to a JSON key, and copies them through a Parcel in a fixed order.
 * isCsaWarrantyFlg turns the flag into a boolean, while getCsaWarrantyFlg returns the raw string.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * CSA保証内容
 */
public class ArrCsaNaiyoDto implements Parcelable {
    /** Creator */
    public static final Parcelable.Creator<ArrCsaNaiyoDto> CREATOR = new Parcelable.Creator<ArrCsaNaiyoDto>() {
        @Override
        public ArrCsaNaiyoDto createFromParcel(Parcel source) {
            // Android rebuilds the object through this call, which delegates to the private Parcel
            // constructor.
            return new ArrCsaNaiyoDto(source);
        }

        @Override
        public ArrCsaNaiyoDto[] newArray(int size) {
            return new ArrCsaNaiyoDto[size];
        }
    };

    /** CSA保証フラグ */
    @SerializedName("csa_hosho_flg")
    private String csaWarrantyFlg;

    /** CSA保証期間 */
    @SerializedName("csa_hosho_kikan_date")
    private String csaWarrantyKikanDate;

    /** CSA保証金額 */
    @SerializedName("info_hosho_csa_creditlimit")
    private String infoHoshoCsaCreditlimit;

    /** CSA保証金額備考 */
    @SerializedName("info_hosho_csa_creditlimit_remark")
    private String infoHoshoCsaCreditlimitRemark;

    /**
     * コンストラクタ.
     */
    public ArrCsaNaiyoDto(){
    }

    /**
     * コンストラクタ(Parcelable).
     * 
     * @param source Parcel
     */
    private ArrCsaNaiyoDto(final Parcel source) {
        // Reads in the same order writeToParcel writes: flag, period date, credit limit, remark.
        // Both methods must change together.
        this.csaWarrantyFlg = source.readString();
        this.csaWarrantyKikanDate = source.readString();
        this.infoHoshoCsaCreditlimit = source.readString();
        this.infoHoshoCsaCreditlimitRemark = source.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel carries only strings.
        return 0;
    }

    /**
     * CSA保証対象かの判定フラグを取得する.
     * 
     * @return CSA保証フラグ
     */
    public String getCsaWarrantyFlg() {
        return csaWarrantyFlg;
    }

    /**
     * CSA保証期間を取得する.
     * 
     * @return CSA保証期間
     */
    public String getCsaWarrantyKikanDate() {
        return csaWarrantyKikanDate;
    }

    /**
     * CSA保証金額を取得する.
     * 
     * @return CSA保証金額
     */
    public String getInfoHoshoCsaCreditlimit() {
        return infoHoshoCsaCreditlimit;
    }

    /**
     * CSA保証金額の備考を取得する.
     * 
     * @return CSA保証金額の備考
     */
    public String getInfoHoshoCsaCreditlimitRemark() {
        return infoHoshoCsaCreditlimitRemark;
    }

    /**
     * CSA保証対象の場合trueを返す.
     * 
     * @return true:CSA保証対象<br>
     *         false:CSA保証対象外
     */
    public boolean isCsaWarrantyFlg() {
        // True only for the exact string "1"; null or any other string gives false without
        // throwing.
        return "1".equals(this.csaWarrantyFlg);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This order is the layout the private constructor reads back.
        dest.writeString(this.csaWarrantyFlg);
        dest.writeString(this.csaWarrantyKikanDate);
        dest.writeString(this.infoHoshoCsaCreditlimit);
        dest.writeString(this.infoHoshoCsaCreditlimitRemark);
    }

}
