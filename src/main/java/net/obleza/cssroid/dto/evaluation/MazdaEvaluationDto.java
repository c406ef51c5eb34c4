/*
 * Holds one appraisal record whose six String fields Gson fills from the ma_-prefixed JSON keys,
 * and carries it between Android components as a Parcelable. CREATOR rebuilds instances through
 * the private Parcel constructor, which reads the fields in the same order that writeToParcel
 * writes them. The name and url getters turn null or empty into "", and the two boolean helpers
 * treat only the exact string "1" as set.
 */
package net.obleza.cssroid.dto.evaluation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Mazdaの査定情報を保持するDto.
 */
public class MazdaEvaluationDto implements Parcelable {

    /**
     * Parcelableとして必要なCreator.
     */
    public static final Parcelable.Creator<MazdaEvaluationDto> CREATOR = new Parcelable.Creator<MazdaEvaluationDto>() {
        @Override
        public MazdaEvaluationDto createFromParcel(Parcel in) {
            // Delegates to the private constructor, which must consume the strings in exactly the
            // order writeToParcel produced them.
            return new MazdaEvaluationDto(in);
        }

        @Override
        public MazdaEvaluationDto[] newArray(int size) {
            return new MazdaEvaluationDto[size];
        }
    };

    /**
     * 鑑定者名.
     */
    @SerializedName("ma_nintei_name")
    private String name;

    /**
     * ネット掲載フラグ(1:有).
     */
    @SerializedName("ma_net_keisai_flg")
    private String netPostFlag;

    /**
     * 評価書有無フラグ(1:有).
     */
    @SerializedName("ma_hyoukasyo_umu_flg")
    private String evaluationExistFlag;

    /**
     * 査定日.
     */
    @SerializedName("ma_inspection_date")
    private String inspectionDate;

    /**
     * 評価書URL.
     */
    @SerializedName("ma_hyoukasyo_url")
    private String url;

    /**
     * 査定者コメント.
     */
    @SerializedName("ma_hyouka_comment")
    private String comment;

    /**
     * コンストラクタ.
     *
     * @param in Parcel
     */
    private MazdaEvaluationDto(Parcel in) {
        // A Parcel carries no field names, so these six reads must stay in the same order as the
        // writes below; moving one line shifts every later value into the wrong field.
        this.name = in.readString();
        this.netPostFlag = in.readString();
        this.evaluationExistFlag = in.readString();
        this.inspectionDate = in.readString();
        this.url = in.readString();
        this.comment = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.netPostFlag);
        dest.writeString(this.evaluationExistFlag);
        dest.writeString(this.inspectionDate);
        dest.writeString(this.url);
        dest.writeString(this.comment);
    }

    // -------
    // Getters
    // -------

    public String getComment() {
        return comment;
    }

    public String getEvaluationExistFlag() {
        return evaluationExistFlag;
    }

    public String getInspectionDate() {
        return inspectionDate;
    }

    public String getName() {
        // Null and empty both come back as "", so callers can show the name without a null check,
        // unlike the plain getters, which may return null.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getNetPostFlag() {
        return netPostFlag;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    /**
     * 査定書が存在するか.
     *
     * @return true 存在する
     */
    public boolean isEvaluationExist() {
        // TextUtils.equals accepts null, so a missing flag gives false; "0", "" or " 1" also give
        // false.
        return TextUtils.equals("1", evaluationExistFlag);
    }

    /**
     * 掲載される査定か.
     *
     * @return true 掲載される. false 掲載されない
     */
    public boolean isNetPostFlag() {
        return TextUtils.equals("1", netPostFlag);
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null name shows as "null" here even though getName would
        // return "".
        return "MazdaEvaluationDto [name=" + name + ", netPostFlag=" + netPostFlag + ", evaluationExistFlag="
                + evaluationExistFlag + ", inspectionDate=" + inspectionDate + ", url=" + url + ", comment=" + comment
                + "]";
    }
}
