/*
 * Holds one appraisal record whose eight String fields, including total, exterior and interior
 * ratings, Gson fills from the to_-prefixed JSON keys. As a Parcelable it is written by
 * writeToParcel and rebuilt through CREATOR and the private Parcel constructor, both of which walk
 * the fields in one fixed order. The rating values stay as strings and are returned unparsed. Only
 * name and url are normalised from null or empty to "", and the two boolean helpers read a flag as
 * set only when it is exactly "1".
 */
package net.obleza.cssroid.dto.evaluation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;

/**
 * T-Valueの査定情報を保持するDto.
 */
public class TValueEvaluationDto implements Parcelable {

    /**
     * Parcelableとして必要なCreator.
     */
    public static final Parcelable.Creator<TValueEvaluationDto> CREATOR = new Parcelable.Creator<TValueEvaluationDto>() {
        @Override
        public TValueEvaluationDto createFromParcel(Parcel in) {
            // Delegates to the private constructor, whose read order must match writeToParcel.
            return new TValueEvaluationDto(in);
        }

        @Override
        public TValueEvaluationDto[] newArray(int size) {
            // Gives an array of the requested length with every slot null, for the framework to
            // fill.
            return new TValueEvaluationDto[size];
        }
    };

    /**
     * 鑑定者名.
     */
    @SerializedName("to_nintei_name")
    private String name;

    /**
     * ネット掲載フラグ(1:有).
     */
    @SerializedName("to_net_keisai_flg")
    private String netPostFlag;

    /**
     * 評価書有無フラグ(1:有).
     */
    @SerializedName("to_hyoukasyo_umu_flg")
    private String evaluationExistFlag;

    /**
     * 総合評価.
     */
    @SerializedName("to_total_hyouka")
    private String totalEvaluation;

    /**
     * 外装評価.
     */
    @SerializedName("to_gaiso_hyouka")
    private String exteriorEvaluation;

    /**
     * 内装評価.
     */
    @SerializedName("to_naiso_hyouka")
    private String interiorEvaluation;

    /**
     * 評価書URL.
     */
    @SerializedName("to_hyoukasyo_url")
    private String url;

    /**
     * 査定者メッセージ.
     */
    @SerializedName("to_hyouka_comment")
    private String comment;

    /**
     * コンストラクタ.
     *
     * @param in Parcel
     */
    private TValueEvaluationDto(Parcel in) {
        // Reads follow the write order in writeToParcel position by position; since a Parcel
        // stores no names, swapping, say, totalEvaluation and exteriorEvaluation on one side only
        // would silently exchange the two ratings.
        this.name = in.readString();
        this.netPostFlag = in.readString();
        this.evaluationExistFlag = in.readString();
        this.totalEvaluation = in.readString();
        this.exteriorEvaluation = in.readString();
        this.interiorEvaluation = in.readString();
        this.url = in.readString();
        this.comment = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not consulted, so the output is the same for every write mode.
        dest.writeString(this.name);
        dest.writeString(this.netPostFlag);
        dest.writeString(this.evaluationExistFlag);
        dest.writeString(this.totalEvaluation);
        dest.writeString(this.exteriorEvaluation);
        dest.writeString(this.interiorEvaluation);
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

    public String getExteriorEvaluation() {
        // Returned exactly as received from the JSON, so it may be null or any string; no numeric
        // parsing happens here.
        return exteriorEvaluation;
    }

    public String getInteriorEvaluation() {
        return interiorEvaluation;
    }

    public String getName() {
        // Null and empty both become "", so a caller can render the assessor name without a null
        // check.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getNetPostFlag() {
        return netPostFlag;
    }

    public String getTotalEvaluation() {
        return totalEvaluation;
    }

    public String getUrl() {
        // Gives "" instead of null when no report URL was sent, so callers test for emptiness
        // rather than null.
        return TextUtils.isEmpty(url) ? "" : url;
    }

    /**
     * 査定書が存在するか.
     *
     * @return true 存在する
     */
    public boolean isEvaluationExist() {
        // TextUtils.equals tolerates null, so an absent flag reads as false; only "1" is true,
        // while "0", "" and "01" are all false.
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
        // Prints raw fields, so null shows as "null" here even where getName or getUrl would
        // return "".
        return "TValueEvaluationDto [name=" + name + ", netPostFlag=" + netPostFlag + ", evaluationExistFlag="
                + evaluationExistFlag + ", totalEvaluation=" + totalEvaluation + ", exteriorEvaluation="
                + exteriorEvaluation + ", interiorEvaluation=" + interiorEvaluation + ", url=" + url + ", comment="
                + comment + "]";
    }
}
