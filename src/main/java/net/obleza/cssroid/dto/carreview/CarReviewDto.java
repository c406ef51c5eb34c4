/*
 * One user review of a car: scores for overall and six categories, title, comment, nickname,
 * posting date and article URL, all kept as the raw strings Gson reads from the JSON keys.
 * CarReviewListDto holds it in three lists, and the private constructor rebuilds it from a Parcel,
 * reading the thirteen strings in the order writeToParcel writes them.
 */
package net.obleza.cssroid.dto.carreview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * No parsing or validation happens here; a missing JSON key leaves the matching getter returning
 * null.
 */
public class CarReviewDto implements Parcelable {

    /** 口コミ番号 */
    @SerializedName("toukou_no")
    private String reviewNo;

    /** 評価(総合) */
    @SerializedName("hyouka_1")
    private String carGeneralEvaluation;

    /** 評価(デザイン) */
    @SerializedName("hyouka_2")
    private String carDesignEvaluation;

    /** 評価（走り心地） */
    @SerializedName("hyouka_3")
    private String carDriveabilityEvaluation;

    /** 評価（優れた居住性） */
    @SerializedName("hyouka_4")
    private String carLivabilityEvaluation;

    /** 評価（荷物積載力） */
    @SerializedName("hyouka_6")
    private String carLoadAbilityEvaluation;

    /** 評価（運転のしやすさ） */
    @SerializedName("hyouka_5")
    private String carEasinessEvaluation;

    /** 評価（維持費の安さ） */
    @SerializedName("hyouka_7")
    private String carMaintenanceCostEvalutation;

    /** 総評コメント */
    @SerializedName("souhyou")
    private String generalEvaluationComment;

    /** 口コミタイトル */
    @SerializedName("title")
    private String title;

    /** ニックネーム */
    @SerializedName("nickname")
    private String nickname;

    /** 投稿日 */
    @SerializedName("touroku_ymd")
    private String contributeDate;

    /** 口コミ記事URL */
    @SerializedName("review_url")
    private String reviewUrl;

    public String getReviewNo() {
        return reviewNo;
    }

    /**
     * Unlike the average DTOs, scores are not turned into floats here; each category has its own
     * getter returning the raw string.
     */
    public String getCarGeneralEvaluation() {
        return carGeneralEvaluation;
    }

    public String getCarDesignEvaluation() {
        return carDesignEvaluation;
    }

    public String getCarDriveabilityEvaluation() {
        return carDriveabilityEvaluation;
    }

    public String getCarLivabilityEvaluation() {
        return carLivabilityEvaluation;
    }

    public String getCarLoadAbilityEvaluation() {
        return carLoadAbilityEvaluation;
    }

    /**
     * Maps JSON key hyouka_5, while getCarLoadAbilityEvaluation maps hyouka_6.
     */
    public String getCarEasinessEvaluation() {
        return carEasinessEvaluation;
    }

    public String getCarMaintenanceCostEvalutation() {
        return carMaintenanceCostEvalutation;
    }

    public String getGeneralEvaluationComment() {
        return generalEvaluationComment;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returned as sent in touroku_ymd; no date parsing is done.
     */
    public String getContributeDate() {
        return contributeDate;
    }

    /**
     * Raw string from review_url; it is not checked or parsed here.
     */
    public String getReviewUrl() {
        return reviewUrl;
    }

    // Parcelable特有
    public static final Creator<CarReviewDto> CREATOR = new Creator<CarReviewDto>() {
        @Override
        public CarReviewDto createFromParcel(Parcel in) {
            return new CarReviewDto(in);
        }

        @Override
        public CarReviewDto[] newArray(int size) {
            return new CarReviewDto[size];
        }
    };

    public CarReviewDto() {
        super();
    }

    /**
     * Field order here must equal writeToParcel's; because every field is a String, a mismatch
     * would not fail but would move values into the wrong fields.
     */
    private CarReviewDto(Parcel in) {
        reviewNo = in.readString();
        carGeneralEvaluation = in.readString();
        carDesignEvaluation = in.readString();
        carDriveabilityEvaluation = in.readString();
        carLivabilityEvaluation = in.readString();
        carLoadAbilityEvaluation = in.readString();
        carEasinessEvaluation = in.readString();
        carMaintenanceCostEvalutation = in.readString();
        generalEvaluationComment = in.readString();
        title = in.readString();
        nickname = in.readString();
        contributeDate = in.readString();
        reviewUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // reviewNo goes first and reviewUrl last; the constructor above reads in this same
        // sequence.
        dest.writeString(reviewNo);
        dest.writeString(carGeneralEvaluation);
        dest.writeString(carDesignEvaluation);
        dest.writeString(carDriveabilityEvaluation);
        dest.writeString(carLivabilityEvaluation);
        dest.writeString(carLoadAbilityEvaluation);
        dest.writeString(carEasinessEvaluation);
        dest.writeString(carMaintenanceCostEvalutation);
        dest.writeString(generalEvaluationComment);
        dest.writeString(title);
        dest.writeString(nickname);
        dest.writeString(contributeDate);
        dest.writeString(reviewUrl);
    }
}
