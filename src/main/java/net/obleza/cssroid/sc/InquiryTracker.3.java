package net.obleza.cssroid.sc;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import app.abtest.AbTestManager;
import app.api.params.StringUtils;
import java.util.Date;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.util.ArrayResolver;
import net.obleza.cssroid.util.LoadStateStore;

/** 計測データを管理する。 */
public class InquiryTracker {

    /** ページ種別情報 */
    public enum PageType {
        /** Top */
        TOP,

        /** Top-記事コンテンツ用*/
        TOP_ARTICLE_CONTENTS,

        /** 車種モデル一覧画面 */
        MODEL_SELECT,

        /** 車両一覧画面 */
        CAR_LIST,

        /** 車両詳細画面 */
        CAR_DETAIL,

        /** ショップナビ */
        SHOP_NAVI,

        /** 購入ナビ */
        PURCHASE;

        /**
         * VOS送信の対象となるpageTypeかを判定する。
         *
         * @return 送信対象
         */
        public boolean isSendVos() {
            // Only CAR_LIST, CAR_DETAIL and PURCHASE return true. Every other constant falls
            // through to false, including any constant added later unless it is listed here.
            switch (this) {
                case CAR_LIST:
                case CAR_DETAIL:
                case PURCHASE:
                    return true;
            }
            return false;
        }
    }

    /** アプリケーション */
    private final Application app;

    /**
     * 車一覧の計測データをセットする
     *
     * @param data 計測設定情報
     * @param searchType 検索条件
     * @param resultsPerPage prop25/eVar25に設定する値（0のときnil）
     * @param newNowPage prop27/eVar27に設定する値
     * @param vendorName prop28/eVar28に設定する値
     */
    private void createListAndPhotoSendInfo(
            AnalyticsEvent data,
            FilterConditionDto searchType,
            int resultsPerPage,
            int newNowPage,
            int vendorName) {

        // メーカー , 車種 , FMC , グレード
        String[] carInfoParamArray = {"nil", "nil", "nil", "nil"};

        // メーカー
        {
            // Each of the four slots keeps "nil" unless values are present. Several values share
            // one slot, joined by ":", e.g. two makers give "m1:m2".
            String[] str = searchType.getMaker();
            if (str != null && str.length > 0) {
                carInfoParamArray[0] = StringUtils.joinArray(str, ":");
            }
        }
        // 車種
        {
            String[] str = searchType.getShashu();
            if (str != null && str.length > 0) {
                carInfoParamArray[1] = StringUtils.joinArray(str, ":");
            }
        }
        // fmc
        {
            String[] str = searchType.getFmc();
            if (str != null && str.length > 0) {
                carInfoParamArray[2] = StringUtils.joinArray(str, ":");
            }
        }
        // グレード
        {
            String[] str = searchType.getGrade();
            if (str != null && str.length > 0) {
                carInfoParamArray[3] = StringUtils.joinArray(str, ":");
            }
        }

        // 地域
        String region31 = "nil";
        String region32 = "nil";
        {

            String[] areaArray = searchType.getAreaCd();
            if (areaArray != null) {
                // A null area list leaves both region values "nil". Exactly one area puts the code
                // in region31 and the municipalities in region32. Any other length, including 0,
                // joins the areas into region31 and leaves region32 "nil", so municipalities are
                // only reported for a single area.
                if (areaArray.length == 1) {
                    String area = areaArray[0];
                    region31 = area;

                    // 市区町村
                    String[] v = searchType.getMunicipalityCd();
                    String municipalityCd = "nil";
                    if (v != null && v.length > 0) {
                        municipalityCd = StringUtils.joinArray(v, ":");
                    }
                    region32 = municipalityCd;
                } else {
                    region31 = StringUtils.joinArray(areaArray, ":");
                }

            }

        }

        // 価格
        String stringTotalPrice = checkBlankStr(searchType.getPriceMin()) + ":" + checkBlankStr(searchType.getPriceMax());

        // 年式
        String yearMin = checkBlankStr(searchType.getYearMin());
        String yearMax = checkBlankStr(searchType.getYearMax());

        String stringYear = yearMin + ":" + yearMax;
        // 走行距離
        String stringDuration = checkBlankStr(searchType.getOddMin()) + ":" + checkBlankStr(searchType.getOddMax());

        // 排気量
        String disMin = checkBlankStr(searchType.getDisplacementMin());
        String disMax = checkBlankStr(searchType.getDisplacementMax());
        // The turbo value is taken from getTurbo() only when isTurbo() is true, so a leftover
        // turbo value is not sent while the flag is off.
        String isTurbo = searchType.isTurbo() ? searchType.getTurbo() : "nil";
        String stringHaikiryo = disMin + ":" + disMax + "," + isTurbo;


        // ボディタイプ
        String stringBody = checkBlankStr(searchType.getBodyTypeCd());

        // ボディカラー
        String[] bodyColor = searchType.getBodyColor();
        // A null or empty colour list is reported as "nil".
        String stringColor = (bodyColor != null && bodyColor.length != 0) ? StringUtils.joinArray(bodyColor, ":") : "nil";

        // special
        String hybrid = searchType.isHybrid() ? "H" : "nil";
        String welfare = searchType.isWelfare() ? "F" : "nil";
        String domestic = searchType.isDomestic() ? "D" : "nil";
        String bunbou = searchType.isImportCar() ? "Y" : "nil";
        String keiSyasyu = searchType.isLightCar() ? "K" : "nil";
        String commercial = searchType.isCommercial() ? "S" : "nil";
        String camper = searchType.isCampingCar() ? "C" : "nil";
        String compactcar = searchType.isCompactCar() ? "P" : "nil";

        // The order here is the position in the comma-joined prop15. For example, hybrid plus
        // light car only gives "H,nil,nil,nil,K,nil,nil,nil". Reordering shifts every later field.
        String[] specialInfoArray = {hybrid, welfare, domestic, bunbou, keiSyasyu, commercial, camper, compactcar};

        // 変速機種
        String stringMission = checkBlankStr(ArrayResolver.getArrayValue(app.getApplicationContext(), searchType.getMission(), R.array.mission));

        // フラグ集
        String[] flagArrays = {
                flagToString(searchType.isNewCar()),
                flagToString(searchType.isDealer()),
                flagToString(searchType.isHasCoupon()),
                flagToString(searchType.isRepair()),
                flagToString(searchType.isCsAfterWarranty()),
                (searchType.getWarranty() != null) ? searchType.getWarranty() : "nil"
        };
        // The flags are positional. The first five are "1" or "nil", and the sixth is the raw
        // warranty value or "nil" when it is null.
        String stringFlags = StringUtils.joinArray(flagArrays, ",");

        // 支払い総額表示フラグ
        String stringShowTotalPrice = "nil";
        // The total-price value is only read when isHasTotalPrice() is true. Otherwise prop19
        // stays "nil".
        if (searchType.isHasTotalPrice()) {
            stringShowTotalPrice = searchType.getHasTotalPrice();
        }

        String isAuthorization = flagToString(searchType.isAuthorization());
        String isPlan = flagToString(searchType.isPlan());


        // DriveSystem
        String driveSystem = searchType.getDriveSystem();
        String stringDriveSystem = "nil";
        // Only "1" and "0" are mapped. Null or any other code gives "nil".
        if ("1".equals(driveSystem)) {
            stringDriveSystem = "4WD";
        } else if ("0".equals(driveSystem)) {
            stringDriveSystem = "2WD";
        }

        // ハンドル
        String handle = searchType.getHandle();
        String stringHandle = "nil";
        // Only "1" (R) and "2" (L) are mapped. Null or any other code gives "nil".
        if ("1".equals(handle)) {
            stringHandle = "R";
        } else if ("2".equals(handle)) {
            stringHandle = "L";
        }

        // The element order fixes each field's position in prop22.
        String[] driveSystemInfoArray = {
                checkBlankStr(searchType.getEngine()),
                checkBlankStr(searchType.getDoor()),
                stringDriveSystem,
                checkBlankStr(searchType.getSlideDoor()),
                stringHandle,
                checkBlankStr(searchType.getRidePerson()),
        };

        String stringDriveSystemInfo = StringUtils.joinArray(driveSystemInfoArray, ",");

        // Positions are fixed. The seventh entry is always "nil" so that the two entries after it
        // keep their places in prop23.
        String[] shakenInfoArray = {
                checkBlankStr(searchType.getSyaken()),
                flagToString(searchType.isUnused()),
                flagToString(searchType.isOneOwner()),
                flagToString(searchType.isRecordList()),
                flagToString(searchType.isNoSmoking()),
                flagToString(searchType.isMultiPhoto()),
                "nil",
                flagToString(searchType.isAntiLightCar()),
                flagToString(searchType.isAntiCommercial())
        };

        String stringShakenInfo = StringUtils.joinArray(shakenInfoArray, ",");

        // equipment 装備・機能情報
        String[] equipArray = {checkEquipCategory(searchType.isPowerSteering()),
                checkEquipCategory(searchType.isPowerWindow()),
                checkEquipCategory(searchType.isAircon()),
                checkEquipCategory(searchType.isWAircon()),
                checkEquipCategory(searchType.isColdDistrict()),
                checkEquipCategory(searchType.isLeatherSeat()),
                checkEquipCategory(searchType.isElectricSeat()),
                checkEquipCategory(searchType.isFullFlatSeat()),
                checkEquipCategory(searchType.isBenchSeat()),
                checkEquipCategory(searchType.isThreeLineSeat()),
                checkEquipCategory(searchType.isWalkThrough()),
                checkEquipCategory(searchType.isFullAero()),
                checkEquipCategory(searchType.isAlumWheel()),
                checkEquipCategory(searchType.isLowDown()),
                checkEquipCategory(searchType.isSunRoof()),
                checkEquipCategory(searchType.isEtc()),
                checkEquipCategory(searchType.isKeyLess()),
                checkEquipCategory(searchType.isBackMonitor()),
                checkEquipCategory(searchType.isDischargedLamp()),
                checkEquipCategory(searchType.isTheftPrevention()),
                checkEquipCategory(searchType.isMainAirBag()),
                checkEquipCategory(searchType.isSubAirBag()),
                checkEquipCategory(searchType.isSideAirBag()),
                checkEquipCategory(searchType.isAbs()),
                checkEquipCategory(searchType.isEsc()),
                checkBlankEquipCategory(searchType.getAudio()),
                checkBlankEquipCategory(searchType.getCarnavi()),
                checkEquipCategory(searchType.isSmartKey()),
                checkEquipCategory(searchType.isRearSeatMonitor()),
                checkEquipCategory(searchType.isLedHeadlight()),
                checkEquipCategory(searchType.isOttoman()),
                checkEquipCategory(searchType.isSeatHeater()),
                checkEquipCategory(searchType.isSeatAircon()),
                checkEquipCategory(searchType.isMitigationBrake()),
                checkEquipCategory(searchType.isCruiseControl()),
                checkEquipCategory(searchType.isParkingAssist()),
                checkEquipCategory(searchType.isObstacleSensor()),
                checkEquipCategory(searchType.isCurtainAirbag()),
                checkEquipCategory(searchType.isFrontCamera()),
                checkEquipCategory(searchType.isSideCamera()),
                checkEquipCategory(searchType.isAllAroundCamera()),
                checkEquipCategory(searchType.isIdlingStop()),
                checkEquipCategory(searchType.isEcoCarTaxBreak()),
                checkEquipCategory(searchType.isElectricRearGate()),
                checkEquipCategory(searchType.isLiftUp()),
        };

        // Every entry is positional in prop24. Inserting an equipment item anywhere but the end
        // shifts all following values.
        String stringEquip = StringUtils.joinArray(equipArray, ",");

        // 装備・機能情報（二種目）
        String[] equipmentFlagsMyCarVickyArray = {checkEquipCategory(searchType.isActiveHeadrest()),
                checkEquipCategory(searchType.isLaneKeepAssist()),
                checkEquipCategory(searchType.isHillDescentControl()),
                checkEquipCategory(searchType.isAutomaticHighBeam()),
                checkEquipCategory(searchType.isAirSuspension()),
                checkEquipCategory(searchType.isRentUp()),
                checkEquipCategory(searchType.isTestCar()),
                checkEquipCategory(searchType.isPower1500w()),
                checkEquipCategory(searchType.isDriveRec()),
                checkEquipCategory(searchType.isDispAudio()),
                checkEquipCategory(searchType.isAcceleratorPreStep()),
                checkEquipCategory(searchType.isSupportCar()),
                checkEquipCategory(searchType.isAdaptiveCruiseControl()),
                checkEquipCategory(searchType.isAdaptiveHeadlight()),
                checkEquipCategory(searchType.isFrFogLamp()),
                checkEquipCategory(searchType.isBlindSpotMonitor()),
                checkEquipCategory(searchType.isRearTrafficMonitor()),
                checkEquipCategory(searchType.isRoofRail()),
                checkEquipCategory(searchType.isAllPaint()),
                checkBlankEquipCategory(searchType.getCcBase()),
                checkBlankEquipCategory(searchType.getCcBody()),
                checkBlankEquipCategory(searchType.getCcCategory()),
                checkBlankEquipCategory(searchType.getCcNumSleep()),
                checkEquipCategory(searchType.isCcBunkBed()),
                checkEquipCategory(searchType.isCcTwoStageBed()),
                checkEquipCategory(searchType.isCcDiningBed()),
                checkEquipCategory(searchType.isCcPullDownBed()),
                checkEquipCategory(searchType.isCcPullDownBedAuto()),
                checkEquipCategory(searchType.isCcPermBed()),
                checkEquipCategory(searchType.isCcAssemblyBed()),
                checkEquipCategory(searchType.isCcAssemblyBedAuto()),
                checkEquipCategory(searchType.isCcSolarPanel()),
                checkEquipCategory(searchType.isCcDriveCharge()),
                checkEquipCategory(searchType.isCcInverter()),
                checkEquipCategory(searchType.isCcExtPowerSupply()),
                checkEquipCategory(searchType.isCcGenerator()),
                convertEquipRangeStr(searchType.getCcAcSocket(), 11),
                convertEquipRangeStr(searchType.getCcDcSocket(), 11),
                convertEquipRangeStr(searchType.getCcSubBattery(), 5),
                checkEquipCategory(searchType.isCcSink()),
                checkEquipCategory(searchType.isCcStove()),
                checkEquipCategory(searchType.isCcMicrowave()),
                checkEquipCategory(searchType.isCcFridge3way()),
                checkEquipCategory(searchType.isCcFridgeComp()),
                checkEquipCategory(searchType.isCcShower()),
                checkEquipCategory(searchType.isCcWc()),
                checkEquipCategory(searchType.isCcWaterHeater()),
                checkEquipCategory(searchType.isCcWaterTank()),
                checkEquipCategory(searchType.isCcDrainageTank()),
                checkEquipCategory(searchType.isCcRoofAircon()),
                checkEquipCategory(searchType.isCcWindowAircon()),
                checkEquipCategory(searchType.isCcFfHeater()),
                checkEquipCategory(searchType.isCcVentilator()),
                checkEquipCategory(searchType.isCcRoofVent()),
                checkEquipCategory(searchType.isCcTentConnect()),
                checkEquipCategory(searchType.isCcSideAwning()),
                checkEquipCategory(searchType.isCcPopupRoof()),
                checkEquipCategory(searchType.isCcSlideOut()),
                checkEquipCategory(searchType.isCcScreenDoor()),
                checkEquipCategory(searchType.isCcTv()),
                checkEquipCategory(searchType.isCcTable()),
                checkEquipCategory(searchType.isCcHitchMem()),
                checkEquipCategory(searchType.isCcHillStartAid()),
                checkEquipCategory(searchType.isCcClutchLess()),
                checkBlankEquipCategory(searchType.getVtBody()),
                checkBlankEquipCategory(searchType.getVtLoadingCapacity()),
                checkBlankEquipCategory(searchType.getVtSharyoTotalWeight()),
                checkBlankEquipCategory(searchType.getVtFloorClear()),
                checkBlankEquipCategory(searchType.getVtCategory()),
                checkBlankEquipCategory(searchType.getVtCrane()),
                checkBlankEquipCategory(searchType.getVtPowerGate()),
                checkEquipCategory(searchType.isVtFreezer05()),
                checkEquipCategory(searchType.isVtFreezer20()),
                checkEquipCategory(searchType.isVtFreezer30()),
                checkEquipCategory(searchType.isVtCold()),
                checkEquipCategory(searchType.isVtCool()),
                checkEquipCategory(searchType.isVtSideDoor()),
                checkEquipCategory(searchType.isVtThreeOpen()),
                checkEquipCategory(searchType.isVtThreeDump()),
                checkEquipCategory(searchType.isVtLuggageHood()),
                checkEquipCategory(searchType.isVtLashingRail()),
                checkEquipCategory(searchType.isVtRearWheelDouble()),
                checkEquipCategory(searchType.isVtBed()),
                checkEquipCategory(searchType.isVtHillStartAid()),
                checkEquipCategory(searchType.isVtClutchLess()),
                checkBlankEquipCategory(searchType.getWvCategory()),
                checkBlankEquipCategory(searchType.getWvWheelchair()),
                checkBlankEquipCategory(searchType.getWvStretcher()),
                checkEquipCategory(searchType.isWvElectricSeat()),
                checkEquipCategory(searchType.isWvRotatePassenger()),
                checkEquipCategory(searchType.isWvRotateRear()),
                checkEquipCategory(searchType.isWvLiftupRear()),
                checkEquipCategory(searchType.isWvLiftupPassenger()),
                checkEquipCategory(searchType.isWvDetachableRear()),
                checkEquipCategory(searchType.isWvSlope()),
                checkEquipCategory(searchType.isWvElectricSlope()),
                checkEquipCategory(searchType.isWvRearLift()),
                checkEquipCategory(searchType.isWvRearCrane()),
                checkEquipCategory(searchType.isWvWinch()),
                checkEquipCategory(searchType.isWvChairLock()),
                checkEquipCategory(searchType.isWvSideStep()),
                checkEquipCategory(searchType.isWvHandrail()),
                checkEquipCategory(searchType.isWvLeftAccelerator()),
                checkEquipCategory(searchType.isWvSteeringGrip()),
                checkEquipCategory(searchType.isWvAutoPerfectDrive()),
                checkEquipCategory(searchType.isWvBath()),
                checkEquipCategory(searchType.isWvHillStartAid()),
                checkEquipCategory(searchType.isWvClutchLess()),
        };
        // This second equipment string goes only to eVar140 and has no prop counterpart.
        String stringMyCarVicky = StringUtils.joinArray(equipmentFlagsMyCarVickyArray, ",");


        String freeword = checkBlankStr(searchType.getFreeword());

        String segmentInfo = "nil";

        // A resultsPerPage of 0 is sent as "nil". Any other value is sent as its decimal text,
        // e.g. 30 gives "30".
        if (resultsPerPage != 0) {
            segmentInfo = String.valueOf(resultsPerPage);
        }

        // The channel is fixed for this list and photo data regardless of the search conditions.
        data.channel = "非問い合わせ";
        data.prop6 = StringUtils.joinArray(carInfoParamArray, ",");
        // The format is "region31,region32", e.g. one area with two municipalities gives
        // "area,m1:m2".
        data.prop7 = StringUtils.joinArray(new String[]{region31, region32}, ",");
        data.prop8 = stringTotalPrice;
        data.prop10 = stringYear;
        data.prop11 = stringDuration;
        data.prop12 = stringHaikiryo;
        data.prop13 = stringBody;
        data.prop14 = stringColor;
        data.prop15 = StringUtils.joinArray(specialInfoArray, ",");
        data.prop16 = stringMission;
        data.prop17 = flagToString(searchType.isNewFlg());
        data.prop18 = stringFlags;
        data.prop19 = stringShowTotalPrice;
        data.prop20 = isAuthorization;
        data.prop21 = isPlan;
        data.prop22 = stringDriveSystemInfo;
        data.prop23 = stringShakenInfo;
        data.prop24 = stringEquip;
        data.prop25 = segmentInfo;
        // Unlike prop25, these two are always numeric text, so 0 is sent as "0".
        data.prop27 = String.valueOf(newNowPage);
        data.prop28 = String.valueOf(vendorName);

        // 63 フリーワード
        data.prop63 = freeword;

        // The eVars copy the props, so every prop must be assigned before this block. Setting an
        // eVar earlier would copy a stale value.
        data.eVar6 = data.prop6;
        data.eVar7 = data.prop7;
        data.eVar8 = data.prop8;
        data.eVar10 = data.prop10;
        data.eVar11 = data.prop11;
        data.eVar12 = data.prop12;
        data.eVar13 = data.prop13;
        data.eVar14 = data.prop14;
        data.eVar15 = data.prop15;
        data.eVar16 = data.prop16;
        data.eVar17 = data.prop17;
        data.eVar18 = data.prop18;
        data.eVar19 = data.prop19;
        data.eVar20 = data.prop20;
        data.eVar21 = data.prop21;
        data.eVar22 = data.prop22;
        data.eVar23 = data.prop23;
        data.eVar24 = data.prop24;
        data.eVar25 = data.prop25;
        data.eVar27 = data.prop27;
        data.eVar28 = data.prop28;
        data.eVar63 = data.prop63;
        // eVar140 is the only eVar here that is not a copy of a prop.
        data.eVar140 = stringMyCarVicky;

        // This is called last, after every field above has been assigned, and always with CAR_LIST
        // for this list data.
        setDeepLinkParamData(data, PageType.CAR_LIST);
    }

    /**
     * 日数を算出する。
     * @param a 差分を知りたい日1
     * @param b 差分を知りたい日2
     * @return 日数
     */
    private static int differenceDays(Date a, Date b) {
        // Argument order does not matter, because the result is made non-negative. Time of day
        // counts as well: 36 hours apart gives 1, and 23 hours apart gives 0.
        long diff = a.getTime() - b.getTime();
        // 1000 * 60 * 60 * 24 = 86,400,000, which still fits in an int before it is widened to
        // long.
        long day = 1000 * 60 * 60 * 24;
        // The division truncates toward zero before the cast, so any partial day is dropped rather
        // than rounded.
        return Math.abs((int)(diff / day));
    }

    /**
     * true...1, false...nilへ変換する。
     *
     * @param flagValue フラグ情報
     * @return 文字列
     */
    private String flagToString(boolean flagValue) {
        if (flagValue) {
            return "1";
        }
        return "nil";
    }

    /**
     * おすすめ物件の物件コードをカンマ区切りで連結する（Evar176用）
     */
    private String getAfterViewingRecommendEVar176(List<Usedcar4ListDto> recommendList) {
        StringBuilder sb = new StringBuilder();
        // A comma goes only between entries, e.g. three codes give "A,B,C". An empty list gives
        // "", and a null list throws.
        for (int i = 0; i < recommendList.size(); i++) {
            Usedcar4ListDto bukken = recommendList.get(i);

            sb.append(bukken.getBukkenCd());
            if (i != recommendList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * アプリケーションバージョンを取得する。
     * @return バージョン
     */
    @SuppressWarnings("deprecation")
    private String getApplicationVersion() {

        PackageManager pm = app.getPackageManager();
        PackageInfo packageInfo;

        // The value stays "" when the package cannot be found, so callers get an empty string
        // rather than an exception.
        String v = "";

        try {

            // The PackageInfoFlags overload exists from API 33 (TIRAMISU). Older devices need the
            // int overload, which is deprecated on newer APIs, hence the suppressed warning.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = pm.getPackageInfo(app.getPackageName(), PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA));
            } else {
                packageInfo = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            }

            // versionName can be null on the platform, so this method may return null as well as
            // "".
            v = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 取得できない場合は空文字を返す
        }

        return v;
    }

    /**
     * アプリトップのヘッダーエリアのチャンク
     * 取得した値から、Evar46の値を組み立てる
     */
    private String getEVar46() {

        String chunk = LoadStateStore.getStoredValue(app.getApplicationContext(), "ADD_SEARCHTOP_TUNING");
        // A missing or empty stored chunk gives null, so no "ADD_SEARCHTOP_TUNING:" value with an
        // empty tail is ever built.
        if (TextUtils.isEmpty(chunk)) {
            return null;
        }

        // For example, a stored chunk "x" gives "ADD_SEARCHTOP_TUNING:x".
        return "ADD_SEARCHTOP_TUNING:" + chunk;
    }

    /**
     * EVar48を取得する。<br/>
     * testcase名が取得できない場合はANDROID_Aを返す
     *
     * @return 取得したEvar48
     */
    private String getEVar48() {

        String testcaseName = AbTestManager.getTestcaseName(app.getApplicationContext(), "FW_SEARCH_ABC");
        // A null or empty testcase name falls back to ANDROID_A, giving "FW_SEARCH_ABC:ANDROID_A".
        // Otherwise the name is appended after the colon.
        return "FW_SEARCH_ABC" + ":" + (TextUtils.isEmpty(testcaseName) ? "ANDROID_A" : testcaseName);
    }

    /**
     * EVar84を取得する。
     */
    private String getEVar84(boolean isDefaultSearch, boolean isExteriarChecked, boolean isInteriorChecked) {
        // The value "0 " includes a trailing space. It is returned for a default search and also
        // when neither box is checked.
        String val = "0 ";
        // A default search takes priority, and the exterior and interior flags are ignored.
        if(isDefaultSearch) {
            val = "0 ";
        } else {
            // Both checked gives "exterior,interior", with exterior always first.
            if(isExteriarChecked && isInteriorChecked) {
                val = "exterior,interior";
            } else if(isExteriarChecked) {
                val = "exterior";
            } else if(isInteriorChecked) {
                val = "interior";
            } else {
                // デフォルトの設定
                val = "0 ";
            }
        }
        return val;
    }

}
