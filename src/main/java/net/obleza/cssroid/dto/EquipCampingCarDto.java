/*
 * Carries a camping car's equipment data as Gson fills it from JSON. A few code values are
 * returned as raw strings, and many "_flg" strings are reduced by boolean accessors to present or
 * absent by comparing them with "1". No public method changes a field, so after parsing the object
 * is only read. It is Parcelable: its 45 strings cross Android component boundaries in one fixed
 * order shared by the Parcel constructor and writeToParcel. A new field must be added to both at
 * the same position.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * キャンピングカー情報DTO
 */
public class EquipCampingCarDto implements Parcelable {

    /** ベースシャーシTYPE */
    @SerializedName("base_cd")
    private String baseCd;
    /** ボディータイプTYPE */
    @SerializedName("body_type_cd")
    private String bodyTypeCd;
    /** ACコンセントTYPE */
    @SerializedName("ac_socket_cd")
    private String acSocketCd;
    /** DCコンセントTYPE */
    @SerializedName("dc_socket_cd")
    private String dcSocketCd;
    /** サブバッテリフラグ */
    @SerializedName("sub_battery_flg")
    private String subBatteryFlg;
    /** ソーラーパネルフラグ */
    @SerializedName("solar_panel_flg")
    private String solarPanelFlg;
    /** 走行充電器フラグ */
    @SerializedName("drive_charge_flg")
    private String driveChargeFlg;
    /** インバーターフラグ */
    @SerializedName("inverter_flg")
    private String inverterFlg;
    /** 外部電源フラグ */
    @SerializedName("ext_power_supply_flg")
    private String extPowerSupplyFlg;
    /** 発電機フラグ */
    @SerializedName("generator_flg")
    private String generatorFlg;
    /** 二段ベットフラグ */
    @SerializedName("bunk_bed_flg")
    private String bunkBedFlg;
    /** 二段ベットフラグ */
    @SerializedName("nidan_bed_flg")
    private String twoStageBedFlg;
    /** ダイニングベットフラグ */
    @SerializedName("dining_bed_flg")
    private String diningBedFlg;
    /** 常設ベットフラグ */
    @SerializedName("perm_bed_flg")
    private String permBedFlg;
    /** 組み立てベット（簡単）フラグ */
    @SerializedName("assembly_bed_auto_flg")
    private String assemblyBedAutoFlg;
    /** 組み立てベットフラグ */
    @SerializedName("assembly_bed_flg")
    private String assemblyBedFlg;
    /** 跳ね出しベットフラグ */
    @SerializedName("pull_down_bed_flg")
    private String pullDownBedFlg;
    /** 跳ね出しベット（簡単）フラグ */
    @SerializedName("pull_down_bed_auto_flg")
    private String pullDownBedAutoFlg;
    /** 就寝人数TYPE */
    @SerializedName("num_sleep_cd")
    private String numSleepCd;
    /** 給排水シンクフラグ */
    @SerializedName("sink_flg")
    private String sinkFlg;
    /** コンロフラグ */
    @SerializedName("stove_flg")
    private String stoveFlg;
    /** 電子レンジフラグ */
    @SerializedName("microwave_flg")
    private String microwaveFlg;
    /** トイレフラグ */
    @SerializedName("wc_flg")
    private String wcFlg;
    /** 湯沸かし器フラグ */
    @SerializedName("water_heater_flg")
    private String waterHeaterFlg;
    /** 水タンク */
    @SerializedName("water_tank_flg")
    private String waterTankFlg;
    /** 冷蔵庫（3way）フラグ */
    @SerializedName("fridge_3way_flg")
    private String fridge3wayFlg;
    /** 冷蔵庫(コンプ)フラグ */
    @SerializedName("fridge_comp_flg")
    private String fridgeCompFlg;
    /** シャワー */
    @SerializedName("shower_flg")
    private String showerFlg;
    /** 排水タンクフラグ */
    @SerializedName("drainage_tank_flg")
    private String drainageTankFlg;
    /** エアコン（ルーフ）フラグ */
    @SerializedName("roof_aircon_flg")
    private String roofAirconFlg;
    /** エアコン（窓）フラグ */
    @SerializedName("window_aircon_flg")
    private String windowAirconFlg;
    /** 暖房器フラグ */
    @SerializedName("ffheater_flg")
    private String fFHeaterFlg;
    /** サイドオーニングフラグ */
    @SerializedName("side_awning_flg")
    private String sideAwningFlg;
    /** ポップアップルーフフラグ */
    @SerializedName("popup_roof_flg")
    private String popupRoofFlg;
    /** スライドアウト（ワイド）フラグ */
    @SerializedName("slide_out_flg")
    private String slideOutFlg;
    /** 換気扇フラグ */
    @SerializedName("ventilator_flg")
    private String ventilatorFlg;
    /** ベントフラグ */
    @SerializedName("roof_vent_flg")
    private String roofVentFlg;
    /** テント接続フラグ */
    @SerializedName("tent_connect_flg")
    private String tentConnectFlg;
    /** 網戸フラグ */
    @SerializedName("screen_door_flg")
    private String screenDoorFlg;
    /** TVフラグ */
    @SerializedName("tv_flg")
    private String tvFlg;
    /** テーブルフラグ */
    @SerializedName("table_flg")
    private String tableFlg;
    /** ヒッチメンバーフラグ */
    @SerializedName("hitch_mem_flg")
    private String hitchMemFlg;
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
     * The only value counted as equipped. "0", "", any other text, or a field left null by a
     * missing JSON key all make the matching is...Flg method return false.
     */
    private static final String FLAG_DRAWN = "1";

    /**
     * Gson can build the object with this no-argument constructor and then set the private fields
     * directly from the annotated keys.
     */
    public EquipCampingCarDto() {
    }

    /**
     * Restores all 45 fields from a Parcel in declaration order, which is also the order
     * writeToParcel uses. A field read out of place would receive its neighbour's value; for
     * example, swapping the first two reads would put the body type code into baseCd.
     */
    private EquipCampingCarDto(Parcel in) {
        baseCd = in.readString();
        bodyTypeCd = in.readString();
        acSocketCd = in.readString();
        dcSocketCd = in.readString();
        subBatteryFlg = in.readString();
        solarPanelFlg = in.readString();
        driveChargeFlg = in.readString();
        inverterFlg = in.readString();
        extPowerSupplyFlg = in.readString();
        generatorFlg = in.readString();
        bunkBedFlg = in.readString();
        twoStageBedFlg = in.readString();
        diningBedFlg = in.readString();
        permBedFlg = in.readString();
        assemblyBedAutoFlg = in.readString();
        assemblyBedFlg = in.readString();
        pullDownBedFlg = in.readString();
        pullDownBedAutoFlg = in.readString();
        numSleepCd = in.readString();
        sinkFlg = in.readString();
        stoveFlg = in.readString();
        microwaveFlg = in.readString();
        wcFlg = in.readString();
        waterHeaterFlg = in.readString();
        waterTankFlg = in.readString();
        fridge3wayFlg = in.readString();
        fridgeCompFlg = in.readString();
        showerFlg = in.readString();
        drainageTankFlg = in.readString();
        roofAirconFlg = in.readString();
        windowAirconFlg = in.readString();
        fFHeaterFlg = in.readString();
        sideAwningFlg = in.readString();
        popupRoofFlg = in.readString();
        slideOutFlg = in.readString();
        ventilatorFlg = in.readString();
        roofVentFlg = in.readString();
        tentConnectFlg = in.readString();
        screenDoorFlg = in.readString();
        tvFlg = in.readString();
        tableFlg = in.readString();
        hitchMemFlg = in.readString();
        categoryCd = in.readString();
        hillStartAidFlg = in.readString();
        clutchLessFlg = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one object and newArray to allocate a typed array
     * of them.
     */
    public static final Creator<EquipCampingCarDto> CREATOR = new Creator<EquipCampingCarDto>() {
        @Override
        public EquipCampingCarDto createFromParcel(Parcel in) {
            return new EquipCampingCarDto(in);
        }

        @Override
        public EquipCampingCarDto[] newArray(int size) {
            return new EquipCampingCarDto[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors, since all content is plain
        // strings.
        return 0;
    }

    public String getAcSocketCd() {
        // The code getters return the JSON string unchanged, which may be null. This class does no
        // mapping from code to display text.
        return acSocketCd;
    }

    public String getBaseCd() {
        return baseCd;
    }

    public String getBodyTypeCd() {
        return bodyTypeCd;
    }

    public String getCategoryCd() {
        // The same "category_cd" key and getter also appear in EquipVanTruckDto.
        return categoryCd;
    }

    public String getDcSocketCd() {
        return dcSocketCd;
    }

    public String getNumSleepCd() {
        // Returned as a code string, not a number; no parsing happens here.
        return numSleepCd;
    }

    public String getSubBatteryFlg() {
        // Unlike the other flags, the sub battery flag has no boolean check. Callers get the raw
        // string and must compare it themselves, for example against "1".
        return subBatteryFlg;
    }

    /**
     * 組み立てベット（簡単）フラグ が "1" かどうかを返します。
     *
     * @return TRUE:組み立てベット（簡単）あり FALSE:組み立てベット（簡単）なし
     */
    public boolean isAssemblyBedAutoFlg() {
        // Kept separate from isAssemblyBedFlg because the two read different keys. A car can
        // report either one, both or neither.
        return FLAG_DRAWN.equals(assemblyBedAutoFlg);
    }

    /**
     * 組み立てベットフラグが "1" かどうかを返します。
     *
     * @return TRUE:組み立てベットあり FALSE:組み立てベットなし
     */
    public boolean isAssemblyBedFlg() {
        return FLAG_DRAWN.equals(assemblyBedFlg);
    }

    /**
     * 二段ベットフラグが "1" かどうかを返します。
     *
     * @return TRUE:二段ベットあり FALSE:二段ベットなし
     */
    public boolean isBunkBedFlg() {
        // Reads the "bunk_bed_flg" key, while isTwoStageBedFlg reads "nidan_bed_flg". The two
        // results are independent even though their descriptions match.
        return FLAG_DRAWN.equals(bunkBedFlg);
    }

    /**
     * クラッチレスフラグが "1" かどうかを返します。
     *
     * @return TRUE:あり FALSE:なし
     */
    public boolean isClutchLessFlg() {
        // Uses the same "clutchless_flg" key and the same check as
        // EquipVanTruckDto.isClutchLessFlg.
        return FLAG_DRAWN.equals(clutchLessFlg);
    }

    /**
     * ダイニングベットフラグが "1" かどうかを返します。
     *
     * @return TRUE:ダイニングベットあり FALSE:ダイニングベットなし
     */
    public boolean isDiningBedFlg() {
        return FLAG_DRAWN.equals(diningBedFlg);
    }

    /**
     * 排水タンクフラグが "1" かどうかを返します。
     *
     * @return TRUE:排水タンクあり FALSE:排水タンクなし
     */
    public boolean isDrainageTankFlg() {
        // Example: drainage_tank_flg "1" returns true, while "0" or a missing key returns false.
        return FLAG_DRAWN.equals(drainageTankFlg);
    }

    /**
     * 走行充電フラグが "1" かどうかを返します。
     *
     * @return TRUE:走行充電あり FALSE:走行充電なし
     */
    public boolean isDriveChargeFlg() {
        return FLAG_DRAWN.equals(driveChargeFlg);
    }

    /**
     * 外部電源フラグが "1" かどうかを返します。
     *
     * @return TRUE:外部電源あり FALSE:外部電源なし
     */
    public boolean isExtPowerSupplyFlg() {
        return FLAG_DRAWN.equals(extPowerSupplyFlg);
    }

    /**
     * 暖房器フラグが "1" かどうかを返します。
     *
     * @return TRUE:暖房器あり FALSE:暖房器なし
     */
    public boolean isFFHeaterFlg() {
        // Reads the "ffheater_flg" key; any value other than "1" gives false.
        return FLAG_DRAWN.equals(fFHeaterFlg);
    }

    /**
     * 冷蔵庫（3way）フラグが "1" かどうかを返します。
     *
     * @return TRUE:冷蔵庫（3way）あり FALSE:冷蔵庫（3way）なし
     */
    public boolean isFridge3wayFlg() {
        // The 3-way and compressor fridge flags come from separate keys and are checked
        // independently, so both can be true.
        return FLAG_DRAWN.equals(fridge3wayFlg);
    }

    /**
     * 冷蔵庫(コンプ)フラグが "1" かどうかを返します。
     *
     * @return TRUE:冷蔵庫(コンプ)あり FALSE:冷蔵庫(コンプ)なし
     */
    public boolean isFridgeCompFlg() {
        return FLAG_DRAWN.equals(fridgeCompFlg);
    }

    /**
     * 発電機フラグが "1" かどうかを返します。
     *
     * @return TRUE:発電機あり FALSE:発電機なし
     */
    public boolean isGeneratorFlg() {
        return FLAG_DRAWN.equals(generatorFlg);
    }

    /**
     * 坂道発進アシストフラグが "1" かどうかを返します。
     *
     * @return TRUE:あり FALSE:なし
     */
    public boolean isHillStartAidFlg() {
        // Uses the same "hsa_flg" key as EquipVanTruckDto.
        return FLAG_DRAWN.equals(hillStartAidFlg);
    }

    /**
     * ヒッチメンバーフラグが "1" かどうかを返します。
     *
     * @return TRUE:ヒッチメンバーあり FALSE:ヒッチメンバーなし
     */
    public boolean isHitchMemFlg() {
        return FLAG_DRAWN.equals(hitchMemFlg);
    }

    /**
     * インバータフラグが "1" かどうかを返します。
     *
     * @return TRUE:インバータあり FALSE:インバータなし
     */
    public boolean isInverterFlg() {
        return FLAG_DRAWN.equals(inverterFlg);
    }

    /**
     * 電子レンジフラグが "1" かどうかを返します。
     *
     * @return TRUE:電子レンジあり FALSE:電子レンジなし
     */
    public boolean isMicrowaveFlg() {
        return FLAG_DRAWN.equals(microwaveFlg);
    }

    /**
     * 常設ベットフラグが "1" かどうかを返します。
     *
     * @return TRUE:常設ベットあり FALSE:常設ベットなし
     */
    public boolean isPermBedFlg() {
        return FLAG_DRAWN.equals(permBedFlg);
    }

    /**
     * ポップアップルーフフラグが "1" かどうかを返します。
     *
     * @return TRUE:ポップアップルーフあり FALSE:ポップアップルーフなし
     */
    public boolean isPopupRoofFlg() {
        return FLAG_DRAWN.equals(popupRoofFlg);
    }

    /**
     * 跳ね出しベット（簡単）フラグが "1" かどうかを返します。
     *
     * @return TRUE:跳ね出しベット（簡単）あり FALSE:跳ね出しベット（簡単）なし
     */
    public boolean isPullDownBedAutoFlg() {
        // Independent of isPullDownBedFlg, which reads "pull_down_bed_flg" instead of
        // "pull_down_bed_auto_flg".
        return FLAG_DRAWN.equals(pullDownBedAutoFlg);
    }

    /**
     * 跳ね出しベットフラグが "1" かどうかを返します。
     *
     * @return TRUE:跳ね出しベットあり FALSE:跳ね出しベットなし
     */
    public boolean isPullDownBedFlg() {
        return FLAG_DRAWN.equals(pullDownBedFlg);
    }

    /**
     * エアコン（ルーフ）フラグが "1" かどうかを返します。
     *
     * @return TRUE:エアコン（ルーフ）あり FALSE:エアコン（ルーフ）なし
     */
    public boolean isRoofAirconFlg() {
        // The roof and window air conditioner flags are separate keys, so a car can report both.
        return FLAG_DRAWN.equals(roofAirconFlg);
    }

    /**
     * ベントフラグが "1" かどうかを返します。
     *
     * @return TRUE:ベントあり FALSE:ベントなし
     */
    public boolean isRoofVentFlg() {
        return FLAG_DRAWN.equals(roofVentFlg);
    }

    /**
     * 網戸フラグが "1" かどうかを返します。
     *
     * @return TRUE:網戸あり FALSE:網戸なし
     */
    public boolean isScreenDoorFlg() {
        return FLAG_DRAWN.equals(screenDoorFlg);
    }

    /**
     * シャワーフラグが "1" かどうかを返します。
     *
     * @return TRUE:シャワーあり FALSE:シャワーなし
     */
    public boolean isShowerFlg() {
        // String.equals is exact and case-sensitive, so values such as " 1" or "1.0" give false.
        return FLAG_DRAWN.equals(showerFlg);
    }

    /**
     * サイドオーニングフラグが "1" かどうかを返します。
     *
     * @return TRUE:サイドオーニングあり FALSE:サイドオーニングなし
     */
    public boolean isSideAwningFlg() {
        return FLAG_DRAWN.equals(sideAwningFlg);
    }

    /**
     * 給排水シンクフラグが "1" かどうかを返します。
     *
     * @return TRUE:給排水シンクあり FALSE:給排水シンクなし
     */
    public boolean isSinkFlg() {
        return FLAG_DRAWN.equals(sinkFlg);
    }

    /**
     * スライドアウト（ワイド）フラグが "1" かどうかを返します。
     *
     * @return TRUE:スライドアウト（ワイド）あり FALSE:スライドアウト（ワイド）なし
     */
    public boolean isSlideOutFlg() {
        return FLAG_DRAWN.equals(slideOutFlg);
    }

    /**
     * ソーラーパネルフラグが "1" かどうかを返します。
     *
     * @return TRUE:ソーラーパネルあり FALSE:ソーラーパネルなし
     */
    public boolean isSolarPanelFlg() {
        return FLAG_DRAWN.equals(solarPanelFlg);
    }

    /**
     * コンロフラグが "1" かどうかを返します。
     *
     * @return TRUE:コンロあり FALSE:コンロなし
     */
    public boolean isStoveFlg() {
        return FLAG_DRAWN.equals(stoveFlg);
    }

    /**
     * テーブルフラグが "1" かどうかを返します。
     *
     * @return TRUE:テーブルあり FALSE:テーブルなし
     */
    public boolean isTableFlg() {
        return FLAG_DRAWN.equals(tableFlg);
    }

    /**
     * テント接続フラグが "1" かどうかを返します。
     *
     * @return TRUE:テント接続あり FALSE:テント接続なし
     */
    public boolean isTentConnectFlg() {
        return FLAG_DRAWN.equals(tentConnectFlg);
    }

    /**
     * TVフラグが "1" かどうかを返します。
     *
     * @return TRUE:TVあり FALSE:TVなし
     */
    public boolean isTvFlg() {
        return FLAG_DRAWN.equals(tvFlg);
    }

    /**
     * 二段ベットフラグが "1" かどうかを返します。
     *
     * @return TRUE:二段ベットあり FALSE:二段ベットなし
     */
    public boolean isTwoStageBedFlg() {
        // Reads "nidan_bed_flg", a different key from the one isBunkBedFlg uses.
        return FLAG_DRAWN.equals(twoStageBedFlg);
    }

    /**
     * 換気扇フラグが "1" かどうかを返します。
     *
     * @return TRUE:換気扇あり FALSE:換気扇なし
     */
    public boolean isVentilatorFlg() {
        return FLAG_DRAWN.equals(ventilatorFlg);
    }

    /**
     * 湯沸器フラグが "1" かどうかを返します。
     *
     * @return TRUE:湯沸器あり FALSE:湯沸器なし
     */
    public boolean isWaterHeaterFlg() {
        return FLAG_DRAWN.equals(waterHeaterFlg);
    }

    /**
     * 水タンクフラグが "1" かどうかを返します。
     *
     * @return TRUE:水タンクあり FALSE:水タンクなし
     */
    public boolean isWaterTankFlg() {
        return FLAG_DRAWN.equals(waterTankFlg);
    }

    /**
     * トイレフラグが "1" かどうかを返します。
     *
     * @return TRUE:トイレあり FALSE:トイレなし
     */
    public boolean isWcFlg() {
        // Example: wc_flg "1" returns true; an empty string returns false.
        return FLAG_DRAWN.equals(wcFlg);
    }

    /**
     * エアコン（窓）フラグが "1" かどうかを返します。
     *
     * @return TRUE:エアコン（窓）あり FALSE:エアコン（窓）なし
     */
    public boolean isWindowAirconFlg() {
        return FLAG_DRAWN.equals(windowAirconFlg);
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Writes every field as a nullable string in declaration order. Parcel.writeString keeps
        // null distinct, so a field left null by a missing JSON key is still null after
        // readString.
        out.writeString(baseCd);
        out.writeString(bodyTypeCd);
        out.writeString(acSocketCd);
        out.writeString(dcSocketCd);
        out.writeString(subBatteryFlg);
        out.writeString(solarPanelFlg);
        out.writeString(driveChargeFlg);
        out.writeString(inverterFlg);
        out.writeString(extPowerSupplyFlg);
        out.writeString(generatorFlg);
        out.writeString(bunkBedFlg);
        out.writeString(twoStageBedFlg);
        out.writeString(diningBedFlg);
        out.writeString(permBedFlg);
        out.writeString(assemblyBedAutoFlg);
        out.writeString(assemblyBedFlg);
        out.writeString(pullDownBedFlg);
        out.writeString(pullDownBedAutoFlg);
        out.writeString(numSleepCd);
        out.writeString(sinkFlg);
        out.writeString(stoveFlg);
        out.writeString(microwaveFlg);
        out.writeString(wcFlg);
        out.writeString(waterHeaterFlg);
        out.writeString(waterTankFlg);
        out.writeString(fridge3wayFlg);
        out.writeString(fridgeCompFlg);
        out.writeString(showerFlg);
        out.writeString(drainageTankFlg);
        out.writeString(roofAirconFlg);
        out.writeString(windowAirconFlg);
        out.writeString(fFHeaterFlg);
        out.writeString(sideAwningFlg);
        out.writeString(popupRoofFlg);
        out.writeString(slideOutFlg);
        out.writeString(ventilatorFlg);
        out.writeString(roofVentFlg);
        out.writeString(tentConnectFlg);
        out.writeString(screenDoorFlg);
        out.writeString(tvFlg);
        out.writeString(tableFlg);
        out.writeString(hitchMemFlg);
        out.writeString(categoryCd);
        out.writeString(hillStartAidFlg);
        // clutchLessFlg is last both here and in the Parcel constructor, so new fields belong at
        // that same end of both lists.
        out.writeString(clutchLessFlg);
    }
}
