/*
 * Holds one appraisal record whose six String fields Gson fills from the ni_-prefixed JSON keys,
 * and passes it between Android components as a Parcelable. The private Parcel constructor and
 * writeToParcel handle the fields in one shared order, and CREATOR is the hook the Parcel
 * framework calls to rebuild instances. Name and url are normalised from null or empty to "",
 * while the flags count as set only when they equal "1".
 */
package net.obleza.cssroid.dto.evaluation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Nissanの査定情報を保持するDto.
 */
public class NissanEvaluationDto implements Parcelable {

    /**
     * Parcelableとして必要なCreator.
     */
    public static final Parcelable.Creator<NissanEvaluationDto> CREATOR = new Parcelable.Creator<NissanEvaluationDto>() {
        @Override
        public NissanEvaluationDto createFromParcel(Parcel in) {
            // Rebuilds the object by reading the strings back in the order writeToParcel wrote
            // them.
            return new NissanEvaluationDto(in);
        }

        @Override
        public NissanEvaluationDto[] newArray(int size) {
            // The returned array holds only nulls; the framework fills the slots.
            return new NissanEvaluationDto[size];
        }
    };

    /**
     * 鑑定者名.
     */
    @SerializedName("ni_nintei_name")
    private String name;

    /**
     * ネット掲載フラグ(1:有).
     */
    @SerializedName("ni_net_keisai_flg")
    private String netPostFlag;

    /**
     * 評価書有無フラグ(1:有).
     */
    @SerializedName("ni_hyoukasyo_umu_flg")
    private String evaluationExistFlag;

    /**
     * 総合評価.
     */
    @SerializedName("ni_status_hyouka_pointc")
    private String totalEvaluation;

    /**
     * 評価書URL.
     */
    @SerializedName("ni_hyoukasyo_url")
    private String url;

    /**
     * Returned unchanged by getComment, so it can be null when the JSON omits this key.
     */
    @SerializedName("ni_hyouka_comment")
    private String comment;

    /**
     * コンストラクタ.
     *
     * @param in Parcel
     */
    private NissanEvaluationDto(Parcel in) {
        // Reads must mirror the write order in writeToParcel exactly, because values are matched
        // by position alone; adding a field means inserting it at the same position on both sides.
        this.name = in.readString();
        this.netPostFlag = in.readString();
        this.evaluationExistFlag = in.readString();
        this.totalEvaluation = in.readString();
        this.url = in.readString();
        this.comment = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.netPostFlag);
        dest.writeString(this.evaluationExistFlag);
        dest.writeString(this.totalEvaluation);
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

    public String getName() {
        // Returns "" for both null and "", so a record with no name in the JSON still yields a
        // non-null string.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getNetPostFlag() {
        return netPostFlag;
    }

    public String getTotalEvaluation() {
        return totalEvaluation;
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
        // Matches only the exact text "1": null gives false without throwing, and "0" or "true"
        // also give false.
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
        // Uses the raw fields, so null values appear as "null" rather than the "" the getters
        // produce.
        return "NissanEvaluationDto [name=" + name + ", netPostFlag=" + netPostFlag + ", evaluationExistFlag="
                + evaluationExistFlag + ", totalEvaluation=" + totalEvaluation + ", url=" + url + ", comment=" + comment
                + "]";
    }
}
