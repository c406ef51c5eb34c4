/*
 * Records whether each search filter condition changed, and turns those records into one
 * comma-joined string of "1" and "0" values. Callers set each flag through a public boolean
 * setter, which stores CHANGED or NOT_CHANGED in a private String field. Every getter is private
 * and is read only by createFilterConditionChangedStr or by the two helpers that merge pairs of
 * flags. A condition is identified by its position in the output, not by a name, so the array
 * order in createFilterConditionChangedStr is the format. Setters can be called in any order and
 * repeatedly, with the last call winning, but only calls made before the string is built are
 * reflected in it.
 */
package net.obleza.cssroid.dto;

import android.text.TextUtils;
import app.api.params.StringUtils;

/**
 * Instances are mutable holders: there is no constructor logic, so every flag field starts as null
 * and only becomes "1" or "0" once its setter runs.
 */
public class FilterChangeFlags {

    /**
     * Value written for a changed condition. The two merge helpers compare against this exact
     * string, so changing it alters both the output and how merged slots are decided.
     */
    private static final String CHANGED = "1";
    /**
     * Value for an unchanged condition. It is stored only when a setter receives false, or
     * returned by a merge helper. A field whose setter was never called stays null and does not
     * hold this value.
     */
    private static final String NOT_CHANGED = "0";

    /**
     * メーカー・車種のどれかが変更されたかどうかをチェックする
     */
    private String makerConditionDtoListChanged;
    /**
     * 販売エリア変更チェック
     */
    private String areaCdChanged;
    /**
     * 市区町村変更チェック
     */
    private String municipalityCdChanged;
    /**
     * 支払い総額変更チェック
     */
    private String hasTotalPriceChanged;
    /**
     * 価格(最小)変更チェック
     */
    private String priceMinChanged;
    /**
     * 価格(最大)変更チェック
     */
    private String priceMaxChanged;
    /**
     * 年式(最小)変更チェック
     */
    private String yearMinChanged;
    /**
     * 年式(最大)変更チェック
     */
    private String yearMaxChanged;
    /**
     * 走行距離(最小)変更チェック
     */
    private String oddMinChanged;
    /**
     * 走行距離(最大)変更チェック
     */
    private String oddMaxChanged;
    /**
     * 排気量(最小)変更チェック
     */
    private String displacementMinChanged;
    /**
     * 排気量(最大)変更チェック
     */
    private String displacementMaxChanged;
    /**
     * ターボ変更チェック
     */
    private String turboChanged;
    /**
     * ボディタイプ変更チェック
     */
    private String bodyTypeCdChanged;
    /**
     * コンパクトカー変更チェック
     */
    private String compactCarChanged;
    /**
     * ボディー色変更チェック
     */
    private String bodyColorChanged;
    /**
     * ハイブリッド変更チェック
     */
    private String hybridChanged;
    /**
     * 福祉車両変更チェック
     */
    private String welfareChanged;
    /**
     * 国産車変更チェック
     */
    private String domesticChanged;
    /**
     * 外国車変更チェック
     */
    private String importCarChanged;
    /**
     * 軽自動車変更チェック
     */
    private String lightCarChanged;
    /**
     * 商用車変更チェック
     */
    private String commercialChanged;
    /**
     * キャンピングカー変更チェック
     */
    private String campingCarChanged;
    /**
     * ミッション変更チェック
     */
    private String missionChanged;
    /**
     * 新着変更チェック
     */
    private String newFlgChanged;
    /**
     * 新車変更チェック
     */
    private String newCarChanged;
    /**
     * ディーラー車変更チェック
     */
    private String dealerChanged;
    /**
     * クーポン有無変更チェック
     */
    private String hasCouponChanged;
    /**
     * 修復歴変更チェック
     */
    private String repairChanged;
    /**
     * CSアフター保証変更チェック
     */
    private String csAfterWarrantyChanged;
    /**
     * 保証付き変更チェック
     */
    private String warrantyChanged;
    /**
     * プラン変更チェック
     */
    private String planChanged;
    /**
     * エンジン変更チェック
     */
    private String engineChanged;
    /**
     * ドア変更チェック
     */
    private String doorChanged;
    /**
     * 駆動形式変更チェック
     */
    private String driveSystemChanged;
    /**
     * スライドドア変更チェック
     */
    private String slideDoorChanged;
    /**
     * ハンドル変更チェック
     */
    private String handleChanged;
    /**
     * 乗車定員変更チェック
     */
    private String ridePersonChanged;
    /**
     * 車検変更チェック
     */
    private String syakenChanged;
    /**
     * 未使用車変更チェック
     */
    private String unusedChanged;
    /**
     * ワンオーナー変更チェック
     */
    private String oneOwnerChanged;
    /**
     * 記録簿変更チェック
     */
    private String recordListChanged;
    /**
     * 禁煙車変更チェック
     */
    private String noSmokingChanged;
    /**
     * 軽自動車以外変更チェック
     */
    private String antiLightCarChanged;
    /**
     * 商用車以外変更チェック
     */
    private String antiCommercialCarChanged;
    /**
     * パワーステアリング車変更チェック
     */
    private String powerSteeringCarChanged;
    /**
     * パワーウィンドウ車変更チェック
     */
    private String powerWindowCarChanged;
    /**
     * エアコン車変更チェック
     */
    private String airconChanged;
    /**
     * 寒冷地仕様変更チェック
     */
    private String coldDistrictChanged;
    /**
     * 革シート変更チェック
     */
    private String leatherSeatChanged;
    /**
     * パワーシート変更チェック
     */
    private String electricSeatChanged;
    /**
     * フラットシート変更チェック
     */
    private String fullFlatSeatChanged;
    /**
     * ベンチシート変更チェック
     */
    private String benchSeatChanged;
    /**
     * 3列シート変更チェック
     */
    private String threeLineSeatChanged;
    /**
     * ウォークスルー変更チェック
     */
    private String walkThroughChanged;
    /**
     * フルエアロ変更チェック
     */
    private String fullAeroChanged;
    /**
     * アルミホイール変更チェック
     */
    private String alumWheelChanged;
    /**
     * ローダウン変更チェック
     */
    private String lowDownChanged;
    /**
     * サンルーフ変更チェック
     */
    private String sunRoofChanged;
    /**
     * ETC変更チェック
     */
    private String etcChanged;
    /**
     * キーレス変更チェック
     */
    private String keyLessChanged;
    /**
     * バックモニター変更チェック
     */
    private String backMonitorChanged;
    /**
     * ディスチャージランプ変更チェック
     */
    private String dischargedLampChanged;
    /**
     * 盗難防止装置変更チェック
     */
    private String theftPreventionChanged;
    /**
     * Wエアコン変更チェック
     */
    private String wAirconChanged;
    /**
     * メインエアバッグ変更チェック
     */
    private String mainAirBagChanged;
    /**
     * サブエアバッグ変更チェック
     */
    private String subAirBagChanged;
    /**
     * サイドエアバッグ変更チェック
     */
    private String sideAirBagChanged;
    /**
     * ABS搭載変更チェック
     */
    private String absChanged;
    /**
     * ESC変更チェック
     */
    private String escChanged;
    /**
     * オーディオ変更チェック
     */
    private String audioChanged;
    /**
     * カーナビ変更チェック
     */
    private String carnaviChanged;
    /**
     * スマートキー変更チェック
     */
    private String smartKeyChanged;
    /**
     * リアシートモニター変更チェック
     */
    private String rearSeatMonitorChanged;
    /**
     * LEDヘッドライト変更チェック
     */
    private String ledHeadlightChanged;
    /**
     * オットマン変更チェック
     */
    private String ottomanChanged;
    /**
     * シートヒーター変更チェック
     */
    private String seatHeaterChanged;
    /**
     * シートエアコン変更チェック
     */
    private String seatAirconChanged;
    /**
     * 衝突被害軽減ブレーキ変更チェック
     */
    private String mitigationBrakeChanged;
    /**
     * クルーズコントロール変更チェック
     */
    private String cruiseControlChanged;
    /**
     * パーキングアシスト変更チェック
     */
    private String parkingAssistChanged;
    /**
     * 障害物センサー変更チェック
     */
    private String obstacleSensorChanged;
    /**
     * カーテンエアバック変更チェック
     */
    private String curtainAirbagChanged;
    /**
     * フロントカメラ変更チェック
     */
    private String frontCameraChanged;
    /**
     * サイドカメラ変更チェック
     */
    private String sideCameraChanged;
    /**
     * 全周囲カメラ変更チェック
     */
    private String allAroundCameraChanged;
    /**
     * アイドリングストップ変更チェック
     */
    private String idlingStopChanged;
    /**
     * エコカー減税変更チェック
     */
    private String ecoCarTaxBreakChanged;
    /**
     * 電動リヤゲート変更チェック
     */
    private String electricRearGateChanged;
    /**
     * リフトアップ変更チェック
     */
    private String liftUpChanged;
    /**
     * フリーワード変更チェック
     */
    private String freewordChanged;
    /**
     * 評価変更チェック
     */
    private String evaluationChanged;

    // エリアと市区町村のどちらかが変更されていれば変更ありとする
    private String getAreaCdOrMunicipalityCdChanged() {
        // TextUtils.equals accepts null arguments, so an area or municipality flag that was never
        // set compares unequal to CHANGED instead of throwing. Example: area unset (null) and
        // municipality set true gives null vs "1" false, then "1" vs "1" true, so the result is
        // CHANGED.
        if (TextUtils.equals(getAreaCdChanged(), CHANGED) || TextUtils.equals(getMunicipalityCdChanged(), CHANGED)) {
            // Either flag alone is enough. Both conditions share one output slot, so the resulting
            // string cannot tell which of the two changed.
            return CHANGED;
        }
        // Reached when neither flag is CHANGED, including when both are still null, so this merged
        // slot is always "1" or "0", unlike the single-flag slots.
        return NOT_CHANGED;
    }

    // コンパクトカーとボディタイプのどちらかが変更されていれば変更ありとする
    private String getBodyTypeChanged() {
        // Compact car and body type code are folded together the same way as area and
        // municipality. For example, compact car set false ("0") and body type code set true ("1")
        // yields CHANGED for the shared body type slot.
        if (TextUtils.equals(getCompactCarChanged(), CHANGED) || TextUtils.equals(getBodyTypeCdChanged(), CHANGED)) {
            return CHANGED;
        }
        // Also covers flags that were never set, since a null field never equals "1".
        return NOT_CHANGED;
    }

    /**
     * 各条件の変更有無を","で連結した文字列を生成する
     */
    public String createFilterConditionChangedStr() {
        // Element order defines the output format: each index stands for one condition, and a
        // reader can only tell the conditions apart by position. Inserting, removing or reordering
        // an entry shifts every later slot. The order does not follow field or setter declaration
        // order. The total price flag comes after the two warranty flags rather than beside the
        // price range, and the W air conditioner flag sits right after the air conditioner flag.
        // Area, municipality, compact car and body type code have no slots of their own; they
        // appear only through the two merged entries.
        String [] changelist = new String [] {
                // メーカー・車種
                getMakerConditionDtoListChanged(),
                // エリア・市区町村
                getAreaCdOrMunicipalityCdChanged(),
                // 価格帯
                getPriceMinChanged(),
                getPriceMaxChanged(),
                // 年式
                getYearMinChanged(),
                getYearMaxChanged(),
                // 走行距離
                getOddMinChanged(),
                getOddMaxChanged(),
                // 排気量
                getDisplacementMinChanged(),
                getDisplacementMaxChanged(),
                getTurboChanged(),
                getBodyTypeChanged(),
                getBodyColorChanged(),
                getHybridChanged(),
                getWelfareChanged(),
                getDomesticChanged(),
                getImportCarChanged(),
                getLightCarChanged(),
                getCommercialChanged(),
                getCampingCarChanged(),
                getMissionChanged(),
                getNewFlgChanged(),
                getNewCarChanged(),
                getDealerChanged(),
                getHasCouponChanged(),
                getRepairChanged(),
                getCsAfterWarrantyChanged(),
                getWarrantyChanged(),
                getTotalPriceChanged(),
                getPlanChanged(),
                getEngineChanged(),
                getDoorChanged(),
                getDriveSystemChanged(),
                getSlideDoorChanged(),
                getHandleChanged(),
                getRidePersonChanged(),
                getSyakenChanged(),
                getUnusedChanged(),
                getOneOwnerChanged(),
                getRecordListChanged(),
                getNoSmokingChanged(),
                getAntiLightCarChanged(),
                getAntiCommercialCarChanged(),
                getPowerSteeringCarChanged(),
                getPowerWindowCarChanged(),
                getAirconChanged(),
                getWAirconChanged(),
                getColdDistrictChanged(),
                getLeatherSeatChanged(),
                getElectricSeatChanged(),
                getFullFlatSeatChanged(),
                getBenchSeatChanged(),
                getThreeLineSeatChanged(),
                getWalkThroughChanged(),
                getFullAeroChanged(),
                getAlumWheelChanged(),
                getLowDownChanged(),
                getSunRoofChanged(),
                getEtcChanged(),
                getKeyLessChanged(),
                getBackMonitorChanged(),
                getDischargedLampChanged(),
                getTheftPreventionChanged(),
                getMainAirBagChanged(),
                getSubAirBagChanged(),
                getSideAirBagChanged(),
                getAbsChanged(),
                getEscChanged(),
                getAudioChanged(),
                getCarnaviChanged(),
                getSmartKeyChanged(),
                getRearSeatMonitorChanged(),
                getLedHeadlightChanged(),
                getOttomanChanged(),
                getSeatHeaterChanged(),
                getSeatAirconChanged(),
                getMitigationBrakeChanged(),
                getCruiseControlChanged(),
                getParkingAssistChanged(),
                getObstacleSensorChanged(),
                getCurtainAirbagChanged(),
                getFrontCameraChanged(),
                getSideCameraChanged(),
                getAllAroundCameraChanged(),
                getIdlingStopChanged(),
                getEcoCarTaxBreakChanged(),
                getElectricRearGateChanged(),
                getLiftUpChanged(),
                getFreewordChanged(),
                getEvaluationChanged(),
        };

        // Single-flag getters return the raw field, so any flag whose setter was never called
        // enters the array as null, and how that null is rendered depends on
        // StringUtils.joinArray. With every flag set, the maker flag true and all others false,
        // the result starts "1,0,0".
        return StringUtils.joinArray(changelist, ",");
    }


    /**
     * Every setter follows this pattern: the boolean is mapped to CHANGED or NOT_CHANGED. The
     * stored field therefore only ever holds "1", "0" or, before the first call, null.
     */
    public void setMakerConditionDtoListChanged(boolean isChange) {
        makerConditionDtoListChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    /**
     * Supplies the first slot of the output string.
     */
    private String getMakerConditionDtoListChanged() {
        return makerConditionDtoListChanged;
    }

    /**
     * The area flag has no slot of its own. It only feeds getAreaCdOrMunicipalityCdChanged, so
     * setting it true marks the shared second slot as changed.
     */
    public void setAreaCdChanged(boolean isChange) {
        areaCdChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    /**
     * Read only by getAreaCdOrMunicipalityCdChanged.
     */
    private String getAreaCdChanged() {
        return areaCdChanged;
    }

    /**
     * Shares the second slot with the area flag. Setting this false does not clear an area flag
     * that is true, because the merged slot is an OR of the two.
     */
    public void setMunicipalityCdChanged(boolean isChange) {
        municipalityCdChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    /**
     * Read only by getAreaCdOrMunicipalityCdChanged.
     */
    private String getMunicipalityCdChanged() {
        return municipalityCdChanged;
    }

    /**
     * Stores into hasTotalPriceChanged, whose name differs from the setter's. Its slot sits after
     * the warranty entries in the output, far from the price range slots.
     */
    public void setTotalPriceChanged(boolean isChange) {
        hasTotalPriceChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getTotalPriceChanged() {
        return hasTotalPriceChanged;
    }

    /**
     * The price bounds have separate slots. A change to only the minimum produces "1" followed by
     * "0" for this pair, when the maximum flag was set false.
     */
    public void setPriceMinChanged(boolean isChange) {
        priceMinChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getPriceMinChanged() {
        return priceMinChanged;
    }

    public void setPriceMaxChanged(boolean isChange) {
        priceMaxChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getPriceMaxChanged() {
        return priceMaxChanged;
    }

    /**
     * The year bounds follow the price pair and are kept as two independent slots.
     */
    public void setYearMinChanged(boolean isChange) {
        yearMinChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getYearMinChanged() {
        return yearMinChanged;
    }

    public void setYearMaxChanged(boolean isChange) {
        yearMaxChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getYearMaxChanged() {
        return yearMaxChanged;
    }

    /**
     * These two flags fill the slots directly after the year pair.
     */
    public void setOddMinChanged(boolean isChange) {
        oddMinChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getOddMinChanged() {
        return oddMinChanged;
    }

    public void setOddMaxChanged(boolean isChange) {
        oddMaxChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getOddMaxChanged() {
        return oddMaxChanged;
    }

    /**
     * The displacement bounds are the last range pair in the output, and the turbo flag follows
     * them directly.
     */
    public void setDisplacementMinChanged(boolean isChange) {
        displacementMinChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getDisplacementMinChanged() {
        return displacementMinChanged;
    }

    public void setDisplacementMaxChanged(boolean isChange) {
        displacementMaxChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getDisplacementMaxChanged() {
        return displacementMaxChanged;
    }

    /**
     * Turbo has its own slot, placed before the merged body type entry.
     */
    public void setTurboChanged(boolean isChange) {
        turboChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getTurboChanged() {
        return turboChanged;
    }

    public void setWelfareChanged(boolean isChange) {
        welfareChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getWelfareChanged() {
        return welfareChanged;
    }

    public void setMissionChanged(boolean isChange) {
        missionChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getMissionChanged() {
        return missionChanged;
    }

    /**
     * newFlg and newCar are distinct flags with adjacent slots. Setting one never touches the
     * other.
     */
    public void setNewFlgChanged(boolean isChange) {
        newFlgChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getNewFlgChanged() {
        return newFlgChanged;
    }

    public void setNewCarChanged(boolean isChange) {
        newCarChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getNewCarChanged() {
        return newCarChanged;
    }

    /**
     * The dealer flag is output between the new car and coupon slots.
     */
    public void setDealerChanged(boolean isChange) {
        dealerChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getDealerChanged() {
        return dealerChanged;
    }

    public void setHasCouponChanged(boolean isChange) {
        hasCouponChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getHasCouponChanged() {
        return hasCouponChanged;
    }

    /**
     * Written into the slot before the two warranty flags.
     */
    public void setRepairChanged(boolean isChange) {
        repairChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getRepairChanged() {
        return repairChanged;
    }

    /**
     * The plan slot follows the total price slot in the output.
     */
    public void setPlanChanged(boolean isChange) {
        planChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getPlanChanged() {
        return planChanged;
    }

    /**
     * The door and slide door flags are separate. They are output with the drive system flag
     * between them.
     */
    public void setDoorChanged(boolean isChange) {
        doorChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getDoorChanged() {
        return doorChanged;
    }

    public void setSlideDoorChanged(boolean isChange) {
        slideDoorChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getSlideDoorChanged() {
        return slideDoorChanged;
    }

    public void setHandleChanged(boolean isChange) {
        handleChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getHandleChanged() {
        return handleChanged;
    }

    public void setRidePersonChanged(boolean isChange) {
        ridePersonChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getRidePersonChanged() {
        return ridePersonChanged;
    }

    /**
     * Stored under the name as it stands; its slot comes after the ride person entry.
     */
    public void setSyakenChanged(boolean isChange) {
        syakenChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getSyakenChanged() {
        return syakenChanged;
    }

    public void setUnusedChanged(boolean isChange) {
        unusedChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getUnusedChanged() {
        return unusedChanged;
    }

    public void setOneOwnerChanged(boolean isChange) {
        oneOwnerChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getOneOwnerChanged() {
        return oneOwnerChanged;
    }

    public void setRecordListChanged(boolean isChange) {
        recordListChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getRecordListChanged() {
        return recordListChanged;
    }

    /**
     * The power steering and power window flags are adjacent in the output, right after the two
     * anti-car flags.
     */
    public void setPowerSteeringCarChanged(boolean isChange) {
        powerSteeringCarChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getPowerSteeringCarChanged() {
        return powerSteeringCarChanged;
    }

    public void setPowerWindowCarChanged(boolean isChange) {
        powerWindowCarChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getPowerWindowCarChanged() {
        return powerWindowCarChanged;
    }

    /**
     * Output is followed directly by the W air conditioner slot, even though that setter is
     * declared much later.
     */
    public void setAirconChanged(boolean isChange) {
        airconChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getAirconChanged() {
        return airconChanged;
    }

    /**
     * The seat flags (leather, electric, full flat, bench, three line) occupy consecutive slots in
     * this order.
     */
    public void setLeatherSeatChanged(boolean isChange) {
        leatherSeatChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getLeatherSeatChanged() {
        return leatherSeatChanged;
    }

    public void setElectricSeatChanged(boolean isChange) {
        electricSeatChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getElectricSeatChanged() {
        return electricSeatChanged;
    }

    public void setFullFlatSeatChanged(boolean isChange) {
        fullFlatSeatChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getFullFlatSeatChanged() {
        return fullFlatSeatChanged;
    }

    public void setBenchSeatChanged(boolean isChange) {
        benchSeatChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getBenchSeatChanged() {
        return benchSeatChanged;
    }

    public void setThreeLineSeatChanged(boolean isChange) {
        threeLineSeatChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getThreeLineSeatChanged() {
        return threeLineSeatChanged;
    }

    public void setWalkThroughChanged(boolean isChange) {
        walkThroughChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getWalkThroughChanged() {
        return walkThroughChanged;
    }

    public void setFullAeroChanged(boolean isChange) {
        fullAeroChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getFullAeroChanged() {
        return fullAeroChanged;
    }

    public void setAlumWheelChanged(boolean isChange) {
        alumWheelChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getAlumWheelChanged() {
        return alumWheelChanged;
    }

    public void setLowDownChanged(boolean isChange) {
        lowDownChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getLowDownChanged() {
        return lowDownChanged;
    }

    public void setSunRoofChanged(boolean isChange) {
        sunRoofChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getSunRoofChanged() {
        return sunRoofChanged;
    }

    /**
     * The key-less and smart key flags are separate conditions with separate slots, far apart in
     * the output.
     */
    public void setKeyLessChanged(boolean isChange) {
        keyLessChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getKeyLessChanged() {
        return keyLessChanged;
    }

    public void setBackMonitorChanged(boolean isChange) {
        backMonitorChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getBackMonitorChanged() {
        return backMonitorChanged;
    }

    /**
     * The ABS and ESC flags are adjacent in the output, after the side air bag slot.
     */
    public void setAbsChanged(boolean isChange) {
        absChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getAbsChanged() {
        return absChanged;
    }

    public void setEscChanged(boolean isChange) {
        escChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getEscChanged() {
        return escChanged;
    }

    /**
     * The car navigation slot follows the audio slot, and the audio setter is declared further
     * down.
     */
    public void setCarnaviChanged(boolean isChange) {
        carnaviChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getCarnaviChanged() {
        return carnaviChanged;
    }

    public void setSmartKeyChanged(boolean isChange) {
        smartKeyChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getSmartKeyChanged() {
        return smartKeyChanged;
    }

    public void setRearSeatMonitorChanged(boolean isChange) {
        rearSeatMonitorChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getRearSeatMonitorChanged() {
        return rearSeatMonitorChanged;
    }

    /**
     * The LED headlight slot sits between the rear seat monitor and ottoman slots.
     */
    public void setLedHeadlightChanged(boolean isChange) {
        ledHeadlightChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getLedHeadlightChanged() {
        return ledHeadlightChanged;
    }

    public void setOttomanChanged(boolean isChange) {
        ottomanChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getOttomanChanged() {
        return ottomanChanged;
    }

    /**
     * The seat heater and seat air conditioner flags are independent, with consecutive slots.
     */
    public void setSeatHeaterChanged(boolean isChange) {
        seatHeaterChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getSeatHeaterChanged() {
        return seatHeaterChanged;
    }

    public void setSeatAirconChanged(boolean isChange) {
        seatAirconChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getSeatAirconChanged() {
        return seatAirconChanged;
    }

    public void setCruiseControlChanged(boolean isChange) {
        cruiseControlChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getCruiseControlChanged() {
        return cruiseControlChanged;
    }

    public void setCurtainAirbagChanged(boolean isChange) {
        curtainAirbagChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getCurtainAirbagChanged() {
        return curtainAirbagChanged;
    }

    /**
     * The electric rear gate slot precedes lift up, which is second to last before freeword and
     * evaluation.
     */
    public void setElectricRearGateChanged(boolean isChange) {
        electricRearGateChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getElectricRearGateChanged() {
        return electricRearGateChanged;
    }

    public void setLiftUpChanged(boolean isChange) {
        liftUpChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getLiftUpChanged() {
        return liftUpChanged;
    }

    /**
     * The freeword and evaluation flags fill the final two slots. An entry appended after them
     * would leave every existing position unchanged.
     */
    public void setFreewordChanged(boolean isChange) {
        freewordChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getFreewordChanged() {
        return freewordChanged;
    }

    /**
     * Supplies the last slot of the output string.
     */
    public void setEvaluationChanged(boolean isChange) {
        evaluationChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getEvaluationChanged() {
        return evaluationChanged;
    }

    /**
     * Like the compact car flag, this has no slot of its own. getBodyTypeChanged ORs the two into
     * the single body type entry.
     */
    public void setBodyTypeCdChanged(boolean isChange) {
        bodyTypeCdChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    /**
     * Read only by getBodyTypeChanged.
     */
    private String getBodyTypeCdChanged() {
        return bodyTypeCdChanged;
    }

    /**
     * The cold district slot is output between the W air conditioner and leather seat slots.
     */
    public void setColdDistrictChanged(boolean isChange) {
        coldDistrictChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getColdDistrictChanged() {
        return coldDistrictChanged;
    }

    /**
     * Stored under the name as it stands; its slot follows the sun roof entry.
     */
    public void setEtcChanged(boolean isChange) {
        etcChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getEtcChanged() {
        return etcChanged;
    }

    /**
     * Feeds only the merged body type slot. Setting it false cannot mark the slot unchanged while
     * the body type code flag is true.
     */
    public void setCompactCarChanged(boolean isChange) {
        compactCarChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    /**
     * Read only by getBodyTypeChanged.
     */
    private String getCompactCarChanged() {
        return compactCarChanged;
    }

    /**
     * Distinct from antiLightCarChanged. The two have separate slots, so setting one implies
     * nothing about the other.
     */
    public void setLightCarChanged(boolean isChange) {
        lightCarChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getLightCarChanged() {
        return lightCarChanged;
    }

    /**
     * The front, side and all-around camera flags have three consecutive slots in this order.
     */
    public void setFrontCameraChanged(boolean isChange) {
        frontCameraChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getFrontCameraChanged() {
        return frontCameraChanged;
    }

    public void setSideCameraChanged(boolean isChange) {
        sideCameraChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getSideCameraChanged() {
        return sideCameraChanged;
    }

    public void setAllAroundCameraChanged(boolean isChange) {
        allAroundCameraChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getAllAroundCameraChanged() {
        return allAroundCameraChanged;
    }

    /**
     * The idling stop slot precedes the eco car tax break slot.
     */
    public void setIdlingStopChanged(boolean isChange) {
        idlingStopChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getIdlingStopChanged() {
        return idlingStopChanged;
    }

    public void setEcoCarTaxBreakChanged(boolean isChange) {
        ecoCarTaxBreakChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getEcoCarTaxBreakChanged() {
        return ecoCarTaxBreakChanged;
    }

    public void setAudioChanged(boolean isChange) {
        audioChanged = isChange ? CHANGED : NOT_CHANGED;
    }

    private String getAudioChanged() {
        return audioChanged;
    }

    /**
     * The parameter shadows the field, so the this qualifier is what selects the String field.
     * Without it, the line would try to assign a String to the boolean parameter and fail to
     * compile. The setters that follow use the same pattern.
     */
    public void setBodyColorChanged(boolean bodyColorChanged) {
        this.bodyColorChanged = bodyColorChanged ? CHANGED : NOT_CHANGED;
    }

    private String getBodyColorChanged() {
        return bodyColorChanged;
    }

    public void setHybridChanged(boolean hybridChanged) {
        this.hybridChanged = hybridChanged ? CHANGED : NOT_CHANGED;
    }

    private String getHybridChanged() {
        return hybridChanged;
    }

    public void setDomesticChanged(boolean domesticChanged) {
        this.domesticChanged = domesticChanged ? CHANGED : NOT_CHANGED;
    }

    private String getDomesticChanged() {
        return domesticChanged;
    }

    /**
     * The import car slot directly follows the domestic slot. The two flags are stored
     * independently.
     */
    public void setImportCarChanged(boolean importCarChanged) {
        this.importCarChanged = importCarChanged ? CHANGED : NOT_CHANGED;
    }

    private String getImportCarChanged() {
        return importCarChanged;
    }

    public void setCommercialChanged(boolean commercialChanged) {
        this.commercialChanged = commercialChanged ? CHANGED : NOT_CHANGED;
    }

    private String getCommercialChanged() {
        return commercialChanged;
    }

    public void setCampingCarChanged(boolean campingCarChanged) {
        this.campingCarChanged = campingCarChanged ? CHANGED : NOT_CHANGED;
    }

    private String getCampingCarChanged() {
        return campingCarChanged;
    }

    /**
     * The anti light car and anti commercial car flags are separate from the light car and
     * commercial flags, and they are output together after the no smoking slot.
     */
    public void setAntiLightCarChanged(boolean antiLightCarChanged) {
        this.antiLightCarChanged = antiLightCarChanged ? CHANGED : NOT_CHANGED;
    }

    private String getAntiLightCarChanged() {
        return antiLightCarChanged;
    }

    public void setAntiCommercialCarChanged(boolean antiCommercialCarChanged) {
        this.antiCommercialCarChanged = antiCommercialCarChanged ? CHANGED : NOT_CHANGED;
    }

    private String getAntiCommercialCarChanged() {
        return antiCommercialCarChanged;
    }

    public void setNoSmokingChanged(boolean noSmokingChanged) {
        this.noSmokingChanged = noSmokingChanged ? CHANGED : NOT_CHANGED;
    }

    private String getNoSmokingChanged() {
        return noSmokingChanged;
    }

    /**
     * The discharge lamp slot is output between the back monitor and theft prevention slots.
     */
    public void setDischargedLampChanged(boolean dischargedLampChanged) {
        this.dischargedLampChanged = dischargedLampChanged ? CHANGED : NOT_CHANGED;
    }

    private String getDischargedLampChanged() {
        return dischargedLampChanged;
    }

    public void setTheftPreventionChanged(boolean theftPreventionChanged) {
        this.theftPreventionChanged = theftPreventionChanged ? CHANGED : NOT_CHANGED;
    }

    private String getTheftPreventionChanged() {
        return theftPreventionChanged;
    }

    /**
     * The main, sub and side air bag flags fill three consecutive slots. The curtain air bag flag
     * is output much later.
     */
    public void setMainAirBagChanged(boolean mainAirBagChanged) {
        this.mainAirBagChanged = mainAirBagChanged ? CHANGED : NOT_CHANGED;
    }

    private String getMainAirBagChanged() {
        return mainAirBagChanged;
    }

    public void setSubAirBagChanged(boolean subAirBagChanged) {
        this.subAirBagChanged = subAirBagChanged ? CHANGED : NOT_CHANGED;
    }

    private String getSubAirBagChanged() {
        return subAirBagChanged;
    }

    public void setSideAirBagChanged(boolean sideAirBagChanged) {
        this.sideAirBagChanged = sideAirBagChanged ? CHANGED : NOT_CHANGED;
    }

    private String getSideAirBagChanged() {
        return sideAirBagChanged;
    }

    /**
     * The engine slot is output directly after plan and before door.
     */
    public void setEngineChanged(boolean engineChanged) {
        this.engineChanged = engineChanged ? CHANGED : NOT_CHANGED;
    }

    private String getEngineChanged() {
        return engineChanged;
    }

    public void setDriveSystemChanged(boolean driveSystemChanged) {
        this.driveSystemChanged = driveSystemChanged ? CHANGED : NOT_CHANGED;
    }

    private String getDriveSystemChanged() {
        return driveSystemChanged;
    }

    /**
     * In the output the CS after warranty flag comes before this one, the reverse of the setter
     * order here.
     */
    public void setWarrantyChanged(boolean warrantyChanged) {
        this.warrantyChanged = warrantyChanged ? CHANGED : NOT_CHANGED;
    }

    private String getWarrantyChanged() {
        return warrantyChanged;
    }

    public void setCsAfterWarrantyChanged(boolean csAfterWarrantyChanged) {
        this.csAfterWarrantyChanged = csAfterWarrantyChanged ? CHANGED : NOT_CHANGED;
    }

    private String getCsAfterWarrantyChanged() {
        return csAfterWarrantyChanged;
    }

    /**
     * The mitigation brake slot is followed by cruise control, parking assist and obstacle sensor.
     */
    public void setMitigationBrakeChanged(boolean mitigationBrakeChanged) {
        this.mitigationBrakeChanged = mitigationBrakeChanged ? CHANGED : NOT_CHANGED;
    }

    private String getMitigationBrakeChanged() {
        return mitigationBrakeChanged;
    }

    public void setParkingAssistChanged(boolean parkingAssistChanged) {
        this.parkingAssistChanged = parkingAssistChanged ? CHANGED : NOT_CHANGED;
    }

    private String getParkingAssistChanged() {
        return parkingAssistChanged;
    }

    public void setObstacleSensorChanged(boolean obstacleSensorChanged) {
        this.obstacleSensorChanged = obstacleSensorChanged ? CHANGED : NOT_CHANGED;
    }

    private String getObstacleSensorChanged() {
        return obstacleSensorChanged;
    }

    /**
     * Declared last but output right after the air conditioner slot. Setter placement has no
     * effect on the string layout.
     */
    public void setWAirconChanged(boolean wAirconChanged) {
        this.wAirconChanged = wAirconChanged ? CHANGED : NOT_CHANGED;
    }

    /**
     * Returns null until setWAirconChanged is called.
     */
    private String getWAirconChanged() {
        return wAirconChanged;
    }
}
