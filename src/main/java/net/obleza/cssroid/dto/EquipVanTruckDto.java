/*
 * Carries a van or truck's equipment data parsed by Gson. Seven code strings are returned
 * unchanged, and boolean accessors treat each flag as set only when it equals "1". The object is
 * Parcelable: writeToParcel writes its 21 strings and the private Parcel constructor reads them
 * back in the same fixed order, so both lists must change together.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * バン/トラック情報DTO
 */
public class EquipVanTruckDto implements Parcelable {
    /** 車体タイプTYPE */
    @SerializedName("body_type_cd")
    private String bodyTypeCd;
    /** 積載量TYPE */
    @SerializedName("sekisai_ryo_cd")
    private String loadingCapacityCd;
    /** 車両総重量TYPE */
    @SerializedName("sharyo_total_weight_cd")
    private String sharyoTotalWeightCd;
    /** 荷台寸法(床高さ)TYPE */
    @SerializedName("floor_clear_cd")
    private String floorClearCd;
    /** 冷凍(-5℃)フラグ */
    @SerializedName("freez_05_flg")
    private String freezer05Flg;
    /** 冷凍(-20℃)フラグ */
    @SerializedName("freez_20_flg")
    private String freezer20Flg;
    /** 冷凍(-30℃)フラグ */
    @SerializedName("freez_30_flg")
    private String freezer30Flg;
    /** 冷蔵(4℃)フラグ */
    @SerializedName("cold_flg")
    private String coldFlg;
    /** 保冷(15℃)フラグ */
    @SerializedName("cool_flg")
    private String coolFlg;
    /** 三方開フラグ */
    @SerializedName("three_open_flg")
    private String threeOpenFlg;
    /** サイドドアフラグ */
    @SerializedName("side_door_flg")
    private String sideDoorFlg;
    /** 荷箱フードフラグ */
    @SerializedName("luggage_hood_flg")
    private String luggageHoodFlg;
    /** ラッシングレールフラグ */
    @SerializedName("lashing_rail_flg")
    private String lashingRailFlg;
    /** 三転ダンプフラグ */
    @SerializedName("three_dump_flg")
    private String threeDumpFlg;
    /** クレーンTYPE */
    @SerializedName("crane_cd")
    private String craneCd;
    /** パワーゲートTYPE */
    @SerializedName("power_gate_cd")
    private String powerGateCd;
    /** 後輪ダブルフラグ */
    @SerializedName("rear_wheel_double_flg")
    private String rearWheelDoubleFlg;
    /** ベッドフラグ */
    @SerializedName("bed_flg")
    private String bedFlg;
    /** カテゴリーコード */
    @SerializedName("category_cd")
    private String categoryCd;
    /** 坂道発進アシストフラグ */
    @SerializedName("hsa_flg")
    private String hillStartAidFlg;
    /** クラッチレスフラグ */
    @SerializedName("clutchless_flg")
    private String clutchLessFlg;

    /**
     * Only "1" counts as set; "0", "", other text or null all give false.
     */
    private static final String FLAG_DRAWN = "1";

    /**
     * Gson can build the object with this no-argument constructor and then set the private fields
     * from the annotated keys.
     */
    public EquipVanTruckDto() {
    }

    /**
     * Reads the 21 fields in the order writeToParcel writes them. For example, reading craneCd
     * before threeDumpFlg would swap those two values.
     */
    private EquipVanTruckDto(Parcel in) {
        bodyTypeCd = in.readString();
        loadingCapacityCd = in.readString();
        sharyoTotalWeightCd = in.readString();
        floorClearCd = in.readString();
        freezer05Flg = in.readString();
        freezer20Flg = in.readString();
        freezer30Flg = in.readString();
        coldFlg = in.readString();
        coolFlg = in.readString();
        threeOpenFlg = in.readString();
        sideDoorFlg = in.readString();
        luggageHoodFlg = in.readString();
        lashingRailFlg = in.readString();
        threeDumpFlg = in.readString();
        craneCd = in.readString();
        powerGateCd = in.readString();
        rearWheelDoubleFlg = in.readString();
        bedFlg = in.readString();
        categoryCd = in.readString();
        hillStartAidFlg = in.readString();
        clutchLessFlg = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one object and newArray to allocate a typed array.
     */
    public static final Creator<EquipVanTruckDto> CREATOR = new Creator<EquipVanTruckDto>() {
        @Override
        public EquipVanTruckDto createFromParcel(Parcel in) {
            return new EquipVanTruckDto(in);
        }

        @Override
        public EquipVanTruckDto[] newArray(int size) {
            return new EquipVanTruckDto[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares no file descriptors, since the parcel holds only strings.
        return 0;
    }

    public String getBodyTypeCd() {
        return bodyTypeCd;
    }

    public String getCategoryCd() {
        return categoryCd;
    }

    public String getCraneCd() {
        return craneCd;
    }

    /**
     * A code string, not a measurement; no conversion happens here.
     */
    public String getFloorClearCd() {
        return floorClearCd;
    }

    /**
     * The field name differs from its JSON key "sekisai_ryo_cd". Gson matches on the annotation,
     * so renaming the field does not affect parsing, but the key string must not change.
     */
    public String getLoadingCapacityCd() {
        return loadingCapacityCd;
    }

    public String getPowerGateCd() {
        return powerGateCd;
    }

    /**
     * Returned as received, possibly null when "sharyo_total_weight_cd" is missing.
     */
    public String getSharyoTotalWeightCd() {
        return sharyoTotalWeightCd;
    }

    /**
     * ベッドフラグが "1" かどうかを返します。
     *
     * @return TRUE:ベッドあり FALSE:ベッドなし
     */
    public boolean isBedFlg() {
        // Example: bed_flg "1" returns true, while "0" or a missing key returns false.
        return FLAG_DRAWN.equals(bedFlg);
    }

    /**
     * クラッチレスフラグが "1" かどうかを返します。
     *
     * @return TRUE:あり FALSE:なし
     */
    public boolean isClutchLessFlg() {
        // Uses the same "clutchless_flg" key and check as EquipCampingCarDto.
        return FLAG_DRAWN.equals(clutchLessFlg);
    }

    /**
     * 冷蔵(4℃)フラグが "1" かどうかを返します。
     *
     * @return TRUE:冷蔵(4℃)あり FALSE:冷蔵(4℃)なし
     */
    public boolean isColdFlg() {
        return FLAG_DRAWN.equals(coldFlg);
    }

    /**
     * 保冷(15℃)フラグが "1" かどうかを返します。
     *
     * @return TRUE:保冷(15℃)あり FALSE:保冷(15℃)なし
     */
    public boolean isCoolFlg() {
        return FLAG_DRAWN.equals(coolFlg);
    }

    /**
     * 冷凍(-5℃)フラグが "1" かどうかを返します。
     *
     * @return TRUE:冷凍(-5℃)あり FALSE:冷凍(-5℃)なし
     */
    public boolean isFreezer05Flg() {
        // The three freezer levels and the cold and cool flags come from separate keys, so several
        // can be true at once.
        return FLAG_DRAWN.equals(freezer05Flg);
    }

    /**
     * 冷凍(-20℃)フラグが "1" かどうかを返します。
     *
     * @return TRUE:冷凍(-20℃)あり FALSE:冷凍(-20℃)なし
     */
    public boolean isFreezer20Flg() {
        return FLAG_DRAWN.equals(freezer20Flg);
    }

    /**
     * 冷凍(-30℃)フラグが "1" かどうかを返します。
     *
     * @return TRUE:冷凍(-30℃)あり FALSE:冷凍(-30℃)なし
     */
    public boolean isFreezer30Flg() {
        return FLAG_DRAWN.equals(freezer30Flg);
    }

    /**
     * 坂道発進アシストフラグが "1" かどうかを返します。
     *
     * @return TRUE:あり FALSE:なし
     */
    public boolean isHillStartAidFlg() {
        // Uses the same "hsa_flg" key as EquipCampingCarDto.
        return FLAG_DRAWN.equals(hillStartAidFlg);
    }

    /**
     * ラッシングレールフラグが "1" かどうかを返します。
     *
     * @return TRUE:ラッシングレールあり FALSE:ラッシングレールなし
     */
    public boolean isLashingRailFlg() {
        return FLAG_DRAWN.equals(lashingRailFlg);
    }

    /**
     * 荷箱フードフラグが "1" かどうかを返します。
     *
     * @return TRUE:荷箱フードあり FALSE:荷箱フードなし
     */
    public boolean isLuggageHoodFlg() {
        return FLAG_DRAWN.equals(luggageHoodFlg);
    }

    /**
     * 後輪ダブルフラグが "1" かどうかを返します。
     *
     * @return TRUE:後輪ダブルあり FALSE:後輪ダブルなし
     */
    public boolean isRearWheelDoubleFlg() {
        return FLAG_DRAWN.equals(rearWheelDoubleFlg);
    }

    /**
     * サイドドアフラグが "1" かどうかを返します。
     *
     * @return TRUE:サイドドアあり FALSE:サイドドアなし
     */
    public boolean isSideDoorFlg() {
        return FLAG_DRAWN.equals(sideDoorFlg);
    }

    /**
     * 三転ダンプフラグが "1" かどうかを返します。
     *
     * @return TRUE:三転ダンプあり FALSE:三転ダンプなし
     */
    public boolean isThreeDumpFlg() {
        return FLAG_DRAWN.equals(threeDumpFlg);
    }

    /**
     * 三方開フラグが "1" かどうかを返します。
     *
     * @return TRUE:三方開あり FALSE:三方開なし
     */
    public boolean isThreeOpenFlg() {
        // String.equals is exact, so " 1" or "01" give false.
        return FLAG_DRAWN.equals(threeOpenFlg);
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // The write order must mirror the Parcel constructor's reads. Parcel.writeString keeps
        // null, so missing JSON keys stay null after unparceling.
        out.writeString(bodyTypeCd);
        out.writeString(loadingCapacityCd);
        out.writeString(sharyoTotalWeightCd);
        out.writeString(floorClearCd);
        out.writeString(freezer05Flg);
        out.writeString(freezer20Flg);
        out.writeString(freezer30Flg);
        out.writeString(coldFlg);
        out.writeString(coolFlg);
        out.writeString(threeOpenFlg);
        out.writeString(sideDoorFlg);
        out.writeString(luggageHoodFlg);
        out.writeString(lashingRailFlg);
        out.writeString(threeDumpFlg);
        out.writeString(craneCd);
        out.writeString(powerGateCd);
        out.writeString(rearWheelDoubleFlg);
        out.writeString(bedFlg);
        out.writeString(categoryCd);
        out.writeString(hillStartAidFlg);
        out.writeString(clutchLessFlg);
    }
}
