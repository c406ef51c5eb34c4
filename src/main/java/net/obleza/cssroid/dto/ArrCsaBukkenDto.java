/*
 * Holds six string values, each bound by @SerializedName to the JSON key Gson uses for that field,
 * and copies them through a Parcel. The values are read back only through getters, and
 * isCsaBukkenFlg turns the flag string into a boolean. Parcel order is fixed: the constructor
 * reads the fields in the order writeToParcel writes them.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * CSA物件情報
 */
public class ArrCsaBukkenDto implements Parcelable {
    /** Creator */
    public static final Parcelable.Creator<ArrCsaBukkenDto> CREATOR = new Parcelable.Creator<ArrCsaBukkenDto>() {
        // CREATOR is what Android looks up to rebuild this object from a Parcel.
        @Override
        public ArrCsaBukkenDto createFromParcel(Parcel source) {
            return new ArrCsaBukkenDto(source);
        }

        @Override
        public ArrCsaBukkenDto[] newArray(int size) {
            // Allocates a typed array of the requested size with every slot null.
            return new ArrCsaBukkenDto[size];
        }
    };

    /** CSA物件フラグ */
    @SerializedName("csa_bukken_flg")
    private String csaBukkenFlg;

    /** 保証種別タイトル */
    @SerializedName("hosho_shubetsu_title")
    private String hoshoShubetsuTitle;

    /** 保証種別アノテーション1 */
    @SerializedName("hosho_shubetsu_annotation_1")
    private String hoshoShubetsuAnnotation1;

    /** 保証種別アノテーション2 */
    @SerializedName("hosho_shubetsu_annotation_2")
    private String hoshoShubetsuAnnotation2;

    /** 保証種別アノテーション3 */
    @SerializedName("hosho_shubetsu_annotation_3")
    private String hoshoShubetsuAnnotation3;

    /** CSAパラメタ */
    @SerializedName("sc_hosho_params")
    private String csaParams;

    /**
     * コンストラクタ.
     */
    public ArrCsaBukkenDto(){
    }

    /**
     * コンストラクタ(Parcelable).
     * 
     * @param source Parcel
     */
    private ArrCsaBukkenDto(final Parcel source) {
        // The read order must match writeToParcel: flag, title, three annotations, then params. A
        // new field must be added at the same position in both methods.
        this.csaBukkenFlg = source.readString();
        this.hoshoShubetsuTitle = source.readString();
        this.hoshoShubetsuAnnotation1 = source.readString();
        this.hoshoShubetsuAnnotation2 = source.readString();
        this.hoshoShubetsuAnnotation3 = source.readString();
        this.csaParams = source.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    /**
     * CSA物件フラグを取得する.
     * 
     * @return CSA物件フラグ
     */
    public String getCsaBukkenFlg() {
        return csaBukkenFlg;
    }

    /**
     * CSAパラメタを取得する.
     * 
     * @return CSAパラメタ
     */
    public String getCsaParams() {
        return this.csaParams;
    }

    /**
     * 保証種別アノテーション1を取得する.
     * 
     * @return 保証種別アノテーション1
     */
    public String getHoshoShubetsuAnnotation1() {
        return hoshoShubetsuAnnotation1;
    }

    /**
     * 保証種別アノテーション2を取得する.
     * 
     * @return 保証種別アノテーション2
     */
    public String getHoshoShubetsuAnnotation2() {
        return hoshoShubetsuAnnotation2;
    }

    /**
     * 保証種別アノテーション3を取得する.
     * 
     * @return 保証種別アノテーション3
     */
    public String getHoshoShubetsuAnnotation3() {
        return hoshoShubetsuAnnotation3;
    }

    /**
     * 保証種別タイトルを取得する.
     * 
     * @return 保証種別タイトル
     */
    public String getHoshoShubetsuTitle() {
        return hoshoShubetsuTitle;
    }

    /**
     * CSA物件の場合trueを返す.
     * 
     * @return true：CSA物件<br>
     *         false：CSA物件以外
     */
    public boolean isCsaBukkenFlg() {
        // Only the exact string "1" is true; null, "0" or any other value gives false. Calling
        // equals on the literal keeps a null field from throwing.
        return "1".equals(this.csaBukkenFlg);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order here defines the Parcel layout that the private constructor reads back.
        dest.writeString(this.csaBukkenFlg);
        dest.writeString(this.hoshoShubetsuTitle);
        dest.writeString(this.hoshoShubetsuAnnotation1);
        dest.writeString(this.hoshoShubetsuAnnotation2);
        dest.writeString(this.hoshoShubetsuAnnotation3);
        dest.writeString(this.csaParams);
    }

}
