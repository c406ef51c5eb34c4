/*
 * Holds a car's manufacturer-certification data: a code, a logo URL, a name, a warranty display
 * flag, a warranty title and four annotation strings. Gson fills it from JSON through the
 * SerializedName keys, and it travels between components as a Parcelable. The boolean helpers turn
 * the raw strings into display decisions: the warranty is shown only when the flag is exactly "1",
 * and the has-checks need non-empty text. The parcel order puts the code, URL and name ahead of
 * the flag, unlike the order the fields are declared in, so the constructor and writeToParcel must
 * change together.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MakerCertifiedCarInfoDto implements Parcelable {

    public static final Creator<MakerCertifiedCarInfoDto> CREATOR = new Creator<MakerCertifiedCarInfoDto>() {
        @Override
        public MakerCertifiedCarInfoDto createFromParcel(Parcel in) {
            return new MakerCertifiedCarInfoDto(in);
        }

        @Override
        public MakerCertifiedCarInfoDto[] newArray(int size) {
            return new MakerCertifiedCarInfoDto[size];
        }
    };

    /**
     * フラグ (1 = 表示する)
     */
    @SerializedName("maker_nintei_flg")
    private String makerCertifiedWarrantyFlg;

    /**
     * コード
     */
    @SerializedName("maker_nintei_cd")
    private String makerCertifiedCd;

    /**
     * ロゴURL
     */
    @SerializedName("maker_nintei_logo_url")
    private String url;

    /**
     * 名称
     */
    @SerializedName("maker_nintei_name")
    private String makerCertifiedName;

    /**
     * 保証名
     */
    @SerializedName("maker_nintei_title")
    private String makerCertifiedWarrantyTitle;

    /**
     * 保証注釈１
     */
    @SerializedName("maker_hosho_annotation_1")
    private String makerCertifiedWarrantyAnnotation1;

    /**
     * 保証注釈２
     */
    @SerializedName("maker_hosho_annotation_2")
    private String makerCertifiedWarrantyAnnotation2;

    /**
     * 保証注釈３
     */
    @SerializedName("maker_hosho_annotation_3")
    private String makerCertifiedWarrantyAnnotation3;

    /**
     * 保証注釈４
     */
    @SerializedName("maker_hosho_annotation_4")
    private String makerCertifiedWarrantyAnnotation4;

    /**
     * Every field starts null, so isShowMakerCertifiedWarranty, hasMakerCertifiedCd and
     * hasMakerCertifiedWarrantyAnnotation4 all return false until the fields are filled.
     */
    public MakerCertifiedCarInfoDto() {
    }

    /**
     * Reads nine strings in the order writeToParcel writes them: code, URL, name, flag, title,
     * then annotations 1 to 4.
     */
    private MakerCertifiedCarInfoDto(Parcel in) {
        makerCertifiedCd = in.readString();

        url = in.readString();

        makerCertifiedName = in.readString();

        makerCertifiedWarrantyFlg = in.readString();

        makerCertifiedWarrantyTitle = in.readString();

        makerCertifiedWarrantyAnnotation1 = in.readString();

        makerCertifiedWarrantyAnnotation2 = in.readString();

        makerCertifiedWarrantyAnnotation3 = in.readString();

        makerCertifiedWarrantyAnnotation4 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMakerCertifiedCd() {
        return makerCertifiedCd;
    }

    public String getMakerCertifiedName() {
        return makerCertifiedName;
    }

    public String getMakerCertifiedWarrantyAnnotation1() {
        return makerCertifiedWarrantyAnnotation1;
    }

    public String getMakerCertifiedWarrantyAnnotation2() {
        return makerCertifiedWarrantyAnnotation2;
    }

    public String getMakerCertifiedWarrantyAnnotation3() {
        return makerCertifiedWarrantyAnnotation3;
    }

    public String getMakerCertifiedWarrantyAnnotation4() {
        return makerCertifiedWarrantyAnnotation4;
    }

    public String getMakerCertifiedWarrantyTitle() {
        return makerCertifiedWarrantyTitle;
    }

    /**
     * Returns the value from the maker_nintei_logo_url key, which may be null.
     */
    public String getUrl() {
        return url;
    }

    public boolean hasMakerCertifiedCd() {
        // TextUtils.isEmpty is true for both null and "", so either one makes this false; a code
        // such as "A1" makes it true.
        return !TextUtils.isEmpty(makerCertifiedCd);
    }

    /**
     * 保証注釈４が存在するか否か
     */
    public boolean hasMakerCertifiedWarrantyAnnotation4() {
        // The null check runs first so that isEmpty is never called on null; this gives the same
        // result as TextUtils.isEmpty.
        return makerCertifiedWarrantyAnnotation4 != null && !makerCertifiedWarrantyAnnotation4.isEmpty();
    }

    public boolean isShowMakerCertifiedWarranty() {
        // Calling equals on the literal keeps a null flag from throwing. Only the exact string "1"
        // counts, so "0", " 1" and null all give false.
        return "1".equals(makerCertifiedWarrantyFlg);
    }

    @Override
    public String toString() {
        // Lists the fields in parcel order rather than declaration order. A null field is printed
        // as the text null.
        return "MakerCertifiedCarInfoDto [makerCertifiedCd=" + makerCertifiedCd
                + ", url=" + url + ", makerCertifiedName=" + makerCertifiedName
                + ", makerCertifiedWarrantyFlg=" + makerCertifiedWarrantyFlg
                + ", makerCertifiedWarrantyTitle=" + makerCertifiedWarrantyTitle
                + ", makerCertifiedWarrantyAnnotation1=" + makerCertifiedWarrantyAnnotation1
                + ", makerCertifiedWarrantyAnnotation2=" + makerCertifiedWarrantyAnnotation2
                + ", makerCertifiedWarrantyAnnotation3=" + makerCertifiedWarrantyAnnotation3
                + ", makerCertifiedWarrantyAnnotation4=" + makerCertifiedWarrantyAnnotation4 + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the private constructor exactly; swapping two writes would put
        // each value into the other field when it is read back.
        dest.writeString(makerCertifiedCd);

        dest.writeString(url);

        dest.writeString(makerCertifiedName);

        dest.writeString(makerCertifiedWarrantyFlg);

        dest.writeString(makerCertifiedWarrantyTitle);

        dest.writeString(makerCertifiedWarrantyAnnotation1);

        dest.writeString(makerCertifiedWarrantyAnnotation2);

        dest.writeString(makerCertifiedWarrantyAnnotation3);

        dest.writeString(makerCertifiedWarrantyAnnotation4);
    }
}
