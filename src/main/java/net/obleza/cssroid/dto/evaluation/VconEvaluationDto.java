/*
 * Holds one appraisal record with eleven String fields, covering ratings, repair-history and
 * report flags, a validity date, an appraisal date and a comment, which Gson fills from
 * vc_-prefixed JSON keys. It moves between Android components as a Parcelable: writeToParcel
 * writes the fields in a fixed order, and CREATOR calls the private Parcel constructor to read
 * them back in that same order. Dates and ratings are kept as unparsed strings. Name and url
 * getters normalise null or empty to "", and the three boolean helpers treat a flag as set only
 * when it is exactly "1".
 */
package net.obleza.cssroid.dto.evaluation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Vconの査定情報を保持するDto.
 */
public class VconEvaluationDto implements Parcelable {

    /**
     * Parcelableとして必要なCreator.
     */
    public static final Parcelable.Creator<VconEvaluationDto> CREATOR = new Parcelable.Creator<VconEvaluationDto>() {
        @Override
        public VconEvaluationDto createFromParcel(Parcel in) {
            // Rebuilds the object through the private constructor, which must read the eleven
            // strings in the order writeToParcel wrote them.
            return new VconEvaluationDto(in);
        }

        @Override
        public VconEvaluationDto[] newArray(int size) {
            // Produces an array of the requested size with every element null.
            return new VconEvaluationDto[size];
        }
    };

    /**
     * 鑑定者名.
     */
    @SerializedName("vc_nintei_name")
    private String name;

    /**
     * ネット掲載フラグ(1:有).
     */
    @SerializedName("vc_net_keisai_flg")
    private String netPostFlag;

    /**
     * 評価書有無フラグ(1:有).
     */
    @SerializedName("vc_hyoukasyo_umu_flg")
    private String evaluationExistFlag;

    /**
     * 総合評価.
     */
    @SerializedName("vc_hyouka_total_hyouka")
    private String totalEvaluation;

    /**
     * 外装評価.
     */
    @SerializedName("vc_hyouka_gaiso_hyouka")
    private String exteriorEvaluation;

    /**
     * 内装評価.
     */
    @SerializedName("vc_hyouka_naiso_hyouka")
    private String interiorEvaluation;

    /**
     * 修復歴有無フラグ(1:有).
     */
    @SerializedName("vc_repair_history_flg")
    private String repairHistoryFlag;

    /**
     * 有効期限.
     */
    @SerializedName("vc_valid_date")
    private String validDate;

    /**
     * 評価書URL.
     */
    @SerializedName("vc_hyoukasyo_url")
    private String url;

    /**
     * 査定日.
     */
    @SerializedName("vc_fix_date")
    private String fixDate;

    /**
     * 査定者コメント.
     */
    @SerializedName("vc_hyouka_comment")
    private String comment;

    /**
     * コンストラクタ.
     *
     * @param in Parcel
     */
    private VconEvaluationDto(Parcel in) {
        // Values are matched by position only, so this sequence must equal the writes in
        // writeToParcel; an extra or missing read shifts every later field, for example putting
        // the url into validDate.
        this.name = in.readString();
        this.netPostFlag = in.readString();
        this.evaluationExistFlag = in.readString();
        this.totalEvaluation = in.readString();
        this.exteriorEvaluation = in.readString();
        this.interiorEvaluation = in.readString();
        this.repairHistoryFlag = in.readString();
        this.validDate = in.readString();
        this.url = in.readString();
        this.fixDate = in.readString();
        this.comment = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors or other special objects are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored, and any new field must be written at the same position
        // where the constructor reads it.
        dest.writeString(this.name);
        dest.writeString(this.netPostFlag);
        dest.writeString(this.evaluationExistFlag);
        dest.writeString(this.totalEvaluation);
        dest.writeString(this.exteriorEvaluation);
        dest.writeString(this.interiorEvaluation);
        dest.writeString(this.repairHistoryFlag);
        dest.writeString(this.validDate);
        dest.writeString(this.url);
        dest.writeString(this.fixDate);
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

    public String getExteriorEvaluation() {
        return exteriorEvaluation;
    }

    public String getFixDate() {
        // Returned as the raw string from the JSON, with no date parsing or format check, and may
        // be null.
        return fixDate;
    }

    public String getInteriorEvaluation() {
        return interiorEvaluation;
    }

    public String getName() {
        // Null and "" both come back as "", so this getter never returns null.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getNetPostFlag() {
        return netPostFlag;
    }

    public String getRepairHistoryFlag() {
        // Returns the raw flag text, which may be null; use isRepairHistoryFlag for a boolean that
        // treats null as false.
        return repairHistoryFlag;
    }

    public String getTotalEvaluation() {
        return totalEvaluation;
    }

    public String getUrl() {
        // Gives "" instead of null when no report URL was received, so callers check for emptiness
        // rather than null.
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public String getValidDate() {
        // Returned unparsed, so any comparison with the current date has to parse this string
        // first.
        return validDate;
    }

    /**
     * 査定書が存在するか.
     *
     * @return true 存在する
     */
    public boolean isEvaluationExist() {
        // True only for the exact string "1"; null, "0" or " 1" all give false.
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

    /**
     * 修復歴が存在するか.
     *
     * @return true 存在する
     */
    public boolean isRepairHistoryFlag() {
        // Like the other flags, only "1" counts as present, and a missing value gives false
        // without throwing.
        return TextUtils.equals("1", repairHistoryFlag);
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null name or url shows as "null" here though the getters
        // would return "".
        return "VconEvaluationDto [name=" + name + ", netPostFlag=" + netPostFlag + ", evaluationExistFlag="
                + evaluationExistFlag + ", totalEvaluation=" + totalEvaluation + ", exteriorEvaluation="
                + exteriorEvaluation + ", interiorEvaluation=" + interiorEvaluation + ", repairHistoryFlag="
                + repairHistoryFlag + ", validDate=" + validDate + ", url=" + url + ", fixDate=" + fixDate
                + ", comment=" + comment + "]";
    }
}
