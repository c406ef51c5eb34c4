/*
 * Average review scores for the six evaluation categories of a car model, read by Gson from
 * hyouka_2 to hyouka_7 and carried as a Parcelable. It has no per-field getters, so
 * getCarEvaluationList is the only way to read the scores, and the Parcel constructor must read
 * the six strings in the order writeToParcel writes them.
 */
package net.obleza.cssroid.dto.carreview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 車輌・口コミ-口コミ平均DTO（車種登録口コミ）。
 */
public class AveEvaluationShashuDto implements Parcelable {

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

    /**
     * 車評価のリストを取得。
     *
     * @return デザイン,走り心地,居住性,積載力,運転のしやすさ,維持費の安さ
     */
    public List<Float> getCarEvaluationList() {
        // Order is hyouka_2, 3, 4, 6, 5, 7, the same as the list built by AveEvaluationFmcDto, so
        // an index means the same category in both.
        List<Float> carEvaluationList = new ArrayList<>();
        // A null or non-numeric value ends parsing there: with "3.2", "4.0" and then null, the
        // list is [3.2, 4.0]; an object with no scores yields an empty list.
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

    // Parcelable特有
    public static final Creator<AveEvaluationShashuDto> CREATOR = new Creator<AveEvaluationShashuDto>() {
        @Override
        public AveEvaluationShashuDto createFromParcel(Parcel in) {
            return new AveEvaluationShashuDto(in);
        }

        @Override
        public AveEvaluationShashuDto[] newArray(int size) {
            return new AveEvaluationShashuDto[size];
        }
    };

    public AveEvaluationShashuDto() {
        super();
    }

    /**
     * Reads in the same order as writeToParcel below; any new field needs matching lines in both.
     */
    private AveEvaluationShashuDto(Parcel in) {
        carDesignEvaluation = in.readString();
        carDriveabilityEvaluation = in.readString();
        carLivabilityEvaluation = in.readString();
        carLoadAbilityEvaluation = in.readString();
        carEasinessEvaluation = in.readString();
        carMaintenanceCostEvalutation = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carDesignEvaluation);
        dest.writeString(carDriveabilityEvaluation);
        dest.writeString(carLivabilityEvaluation);
        dest.writeString(carLoadAbilityEvaluation);
        dest.writeString(carEasinessEvaluation);
        dest.writeString(carMaintenanceCostEvalutation);
    }

}
