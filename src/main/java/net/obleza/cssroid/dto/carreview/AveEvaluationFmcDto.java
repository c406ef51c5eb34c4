/*
 * Average review scores for a car model, filled by Gson from the JSON keys in @SerializedName and
 * passed between Android components as a Parcelable. Scores and the graph flag arrive as strings;
 * getCarEvaluationList turns six category averages into floats and isGraphDisplay turns the flag
 * into a boolean. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, including the nested star list, so a field added to one must be added to the other at the
 * same position.
 */
package net.obleza.cssroid.dto.carreview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 車輌・口コミ-口コミ平均DTO（メーカ・車種登録口コミ）。
 */
public class AveEvaluationFmcDto implements Parcelable {

    /** 車種名 */
    @SerializedName("shashu_cd_name")
    private String shashuName;

    /** ボディタイプ名 */
    @SerializedName("bodytype_name")
    private String bodytypeName;

    /** 口コミ数（総合） */
    @SerializedName("review_num")
    private String reviewCount;

    /** グラフ表示フラグ */
    @SerializedName("review_disp_flg_glph")
    private String graphDispFlg;

    /** 平均評価(総合) */
    @SerializedName("hyouka_1")
    private String carGeneralEvaluation;

    /** 平均評価(デザイン) */
    @SerializedName("hyouka_2")
    private String carDesignEvaluation;

    /** 平均評価（走り心地） */
    @SerializedName("hyouka_3")
    private String carDriveabilityEvaluation;

    /** 平均評価（優れた居住性） */
    @SerializedName("hyouka_4")
    private String carLivabilityEvaluation;

    /** 平均評価（荷物積載力） */
    @SerializedName("hyouka_6")
    private String carLoadAbilityEvaluation;

    /** 平均評価（運転のしやすさ） */
    @SerializedName("hyouka_5")
    private String carEasinessEvaluation;

    /** 平均評価（維持費の安さ） */
    @SerializedName("hyouka_7")
    private String carMaintenanceCostEvalutation;

    /** 平均評価スターリスト */
    @SerializedName("hyoka_star")
    private List<AveEvaluationStarDto> evaluationStarList = new ArrayList<>();

    /** 口コミWebviewのurl */
    @SerializedName("catalog_review_url")
    private String catalogReviewUrl;

    public String getShashuName() {
        return shashuName;
    }

    public String getBodytypeName() {
        return bodytypeName;
    }

    public String getCarGeneralEvaluation() {
        return carGeneralEvaluation;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    /**
     * 車評価のリストを取得。
     *
     * @return デザイン,走り心地,居住性,積載力,運転のしやすさ,維持費の安さ
     */
    public List<Float> getCarEvaluationList() {
        // The list follows JSON keys hyouka_2, 3, 4, 6, 5, 7, so load capacity (hyouka_6) comes
        // before ease of driving (hyouka_5); the overall score hyouka_1 is left out.
        List<Float> carEvaluationList = new ArrayList<>();
        // Parsing stops at the first value that is null (NullPointerException) or not a number:
        // with design "4.5", ride "3.8" and livability "", the result is [4.5, 3.8] and the last
        // three are never read, so callers can get 0 to 6 entries.
        try {
            carEvaluationList.add(Float.parseFloat(carDesignEvaluation)); //デザイン
            carEvaluationList.add(Float.parseFloat(carDriveabilityEvaluation)); //走り心地
            carEvaluationList.add(Float.parseFloat(carLivabilityEvaluation)); //居住性
            carEvaluationList.add(Float.parseFloat(carLoadAbilityEvaluation)); //積載力
            carEvaluationList.add(Float.parseFloat(carEasinessEvaluation)); //運転のしやすさ
            carEvaluationList.add(Float.parseFloat(carMaintenanceCostEvalutation)); //維持費の安さ
        } catch (NumberFormatException | NullPointerException e) {
            // 数値でない値があればそこまでのリストを返す
        }
        return carEvaluationList;
    }

    /**
     * Returns the field's own list, not a copy; it starts empty because Gson builds this object
     * through the no-arg constructor, so a missing hyoka_star key leaves it empty.
     */
    public List<AveEvaluationStarDto> getEvaluationStarList() {
        return evaluationStarList;
    }

    public String getCatalogReviewUrl() {
        return catalogReviewUrl;
    }

    /**
     * グラフ表示可能かどうか。
     *
     * @return trueなら可能
     */
    public boolean isGraphDisplay() {
        // Only the exact string "1" counts; null, "0" or " 1" give false.
        return "1".equals(graphDispFlg);
    }

    // Parcelable特有
    public static final Creator<AveEvaluationFmcDto> CREATOR = new Creator<AveEvaluationFmcDto>() {
        @Override
        public AveEvaluationFmcDto createFromParcel(Parcel in) {
            return new AveEvaluationFmcDto(in);
        }

        @Override
        public AveEvaluationFmcDto[] newArray(int size) {
            return new AveEvaluationFmcDto[size];
        }
    };

    public AveEvaluationFmcDto() {
        super();
    }

    /**
     * Must mirror writeToParcel field by field; since all fields are strings, a swapped pair would
     * silently put one score into another's field.
     */
    private AveEvaluationFmcDto(Parcel in) {
        shashuName = in.readString();
        bodytypeName = in.readString();
        reviewCount = in.readString();
        graphDispFlg = in.readString();
        carGeneralEvaluation = in.readString();
        carDesignEvaluation = in.readString();
        carDriveabilityEvaluation = in.readString();
        carLivabilityEvaluation = in.readString();
        carLoadAbilityEvaluation = in.readString();
        carEasinessEvaluation = in.readString();
        carMaintenanceCostEvalutation = in.readString();
        // Pairs with writeTypedList, using the star type's CREATOR to rebuild each element; a null
        // list written there comes back as null.
        evaluationStarList = in.createTypedArrayList(AveEvaluationStarDto.CREATOR);
        catalogReviewUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shashuName);
        dest.writeString(bodytypeName);
        dest.writeString(reviewCount);
        dest.writeString(graphDispFlg);
        dest.writeString(carGeneralEvaluation);
        dest.writeString(carDesignEvaluation);
        dest.writeString(carDriveabilityEvaluation);
        dest.writeString(carLivabilityEvaluation);
        dest.writeString(carLoadAbilityEvaluation);
        dest.writeString(carEasinessEvaluation);
        dest.writeString(carMaintenanceCostEvalutation);
        dest.writeTypedList(evaluationStarList);
        dest.writeString(catalogReviewUrl);
    }
}
