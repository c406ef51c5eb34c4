/*
 * Holds one vehicle search filter as a mutable set of string fields. Gson turns it into JSON under
 * the @SerializedName keys, and Android passes it between components as a Parcelable. Most yes/no
 * conditions are stored as "1" when on and null when off, and Gson drops null fields by default,
 * so an unset condition leaves no key in the JSON. Maker, model, sub-model and grade codes are
 * computed on each call from makerConditionDtoList rather than read from their own fields, so that
 * list is the state to change when the car selection changes. The range methods build display
 * labels from min/max pairs, and the setReverse and checkSameValue methods normalise those pairs
 * in place. The Parcel constructor and writeToParcel share one fixed field order, and deepCopy
 * relies on that order to clone.
 */
package net.obleza.cssroid.dto;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import config.AppLimits;
import net.obleza.cssroid.R;
import net.obleza.cssroid.util.ArrayResolver;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.FilterConditionUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

/**
 * 検索条件クラス かなり巨大なクラスです。
 */
public class FilterConditionDto implements Parcelable, Cloneable {

    /**
     * Rebuilds an instance by reading every field in exactly the order writeToParcel writes them.
     * Parcel data carries no field names, so if one read is moved, added or dropped without the
     * matching write, every later field receives its neighbour's value. createStringArray returns
     * null when a null array was written, so null arrays stay null across the round trip.
     */
    private FilterConditionDto(Parcel in) {
        freeword = in.readString();
        maker = in.createStringArray();
        shashu = in.createStringArray();
        fmc = in.createStringArray();
        grade = in.createStringArray();
        bodyTypeCd = in.readString();
        bodyTypeName = in.readString();
        priceMin4Api = in.readString();
        priceMinName = in.readString();
        priceMax4Api = in.readString();
        priceMaxName = in.readString();
        areaCd = in.createStringArray();
        areaName = in.createStringArray();
        municipalityCd = in.createStringArray();
        municipalityName = in.createStringArray();
        authorization = in.readString();
        evaluation = in.readString();
        id = in.createStringArray();
        yearMin = in.readString();
        yearMax = in.readString();
        oddMin = in.readString();
        oddMax = in.readString();
        bodyColor = in.createStringArray();
        door = in.readString();
        slideDoor = in.readString();
        mission = in.readString();
        handle = in.readString();
        driveSystem = in.readString();
        ridePerson = in.readString();
        engine = in.readString();
        displacementMin = in.readString();
        displacementMax = in.readString();
        turbo = in.readString();
        repair = in.readString();
        newFlg = in.readString();
        hasTotalPrice = in.readString();
        newCar = in.readString();
        dealer = in.readString();
        plan = in.readString();
        domestic = in.readString();
        hybrid = in.readString();
        importCar = in.readString();
        welfare = in.readString();
        lightCar = in.readString();
        commercial = in.readString();
        unused = in.readString();
        noSmoking = in.readString();
        recordList = in.readString();
        oneOwner = in.readString();
        syaken = in.readString();
        powerSteering = in.readString();
        sunRoof = in.readString();
        powerWindow = in.readString();
        etc = in.readString();
        aircon = in.readString();
        keyLess = in.readString();
        wAircon = in.readString();
        backMonitor = in.readString();
        coldDistrict = in.readString();
        dischargedLamp = in.readString();
        leatherSeat = in.readString();
        theftPrevention = in.readString();
        electricSeat = in.readString();
        mainAirBag = in.readString();
        fullFlatSeat = in.readString();
        subAirBag = in.readString();
        benchSeat = in.readString();
        sideAirBag = in.readString();
        threeLineSeat = in.readString();
        abs = in.readString();
        walkThrough = in.readString();
        esc = in.readString();
        fullAero = in.readString();
        alumWheel = in.readString();
        lowDown = in.readString();
        audio = in.readString();
        carnavi = in.readString();
        antiLightCar = in.readString();
        multiPhoto = in.readString();
        antiCommercial = in.readString();
        campingCar = in.readString();
        compactCar = in.readString();
        smartKey = in.readString();
        rearSeatMonitor = in.readString();
        ledHeadlight = in.readString();
        ottoman = in.readString();
        seatHeater = in.readString();
        seatAircon = in.readString();
        mitigationBrake = in.readString();
        cruiseControl = in.readString();
        parkingAssist = in.readString();
        obstacleSensor = in.readString();
        curtainAirbag = in.readString();
        frontCamera = in.readString();
        sideCamera = in.readString();
        allAroundCamera = in.readString();
        idlingStop = in.readString();
        ecoCarTaxBreak = in.readString();
        electricRearGate = in.readString();
        liftUp = in.readString();
        activeHeadrest = in.readString();
        adaptiveCruiseControl = in.readString();
        hillDescentControl = in.readString();
        laneKeepAssist = in.readString();
        acceleratorPreStep = in.readString();
        blindSpotMonitor = in.readString();
        rearTrafficMonitor = in.readString();
        supportCar = in.readString();
        adaptiveHeadlight = in.readString();
        automaticHighBeam = in.readString();
        driveRec = in.readString();
        dispAudio = in.readString();
        power1500w = in.readString();
        frFogLamp = in.readString();
        airSuspension = in.readString();
        roofRail = in.readString();
        allPaint = in.readString();
        rentUp = in.readString();
        testCar = in.readString();
        ccSolarPanel = in.readString();
        ccDriveCharge = in.readString();
        ccInverter = in.readString();
        ccExtPowerSupply = in.readString();
        ccGenerator = in.readString();
        ccBunkBed = in.readString();
        ccTwoStageBed = in.readString();
        ccDiningBed = in.readString();
        ccPermBed = in.readString();
        ccAssemblyBedAuto = in.readString();
        ccAssemblyBed = in.readString();
        ccPullDownBed = in.readString();
        ccPullDownBedAuto = in.readString();
        ccSink = in.readString();
        ccStove = in.readString();
        ccMicrowave = in.readString();
        ccWc = in.readString();
        ccWaterHeater = in.readString();
        ccWaterTank = in.readString();
        ccFridge3way = in.readString();
        ccFridgeComp = in.readString();
        ccShower = in.readString();
        ccDrainageTank = in.readString();
        ccRoofAircon = in.readString();
        ccWindowAircon = in.readString();
        ccFfHeater = in.readString();
        ccSideAwning = in.readString();
        ccPopupRoof = in.readString();
        ccSlideOut = in.readString();
        ccVentilator = in.readString();
        ccRoofVent = in.readString();
        ccTentConnect = in.readString();
        ccScreenDoor = in.readString();
        ccTv = in.readString();
        ccTable = in.readString();
        ccHitchMem = in.readString();
        ccHillStartAid = in.readString();
        ccClutchLess = in.readString();
        ccBase = in.readString();
        ccBody = in.readString();
        ccAcSocket = in.readString();
        ccDcSocket = in.readString();
        ccSubBattery = in.readString();
        ccNumSleep = in.readString();
        ccCategory = in.readString();
        vtFreezer05 = in.readString();
        vtFreezer20 = in.readString();
        vtFreezer30 = in.readString();
        vtCold = in.readString();
        vtCool = in.readString();
        vtThreeOpen = in.readString();
        vtSideDoor = in.readString();
        vtLuggageHood = in.readString();
        vtLashingRail = in.readString();
        vtThreeDump = in.readString();
        vtRearWheelDouble = in.readString();
        vtBed = in.readString();
        vtHillStartAid = in.readString();
        vtClutchLess = in.readString();
        vtBody = in.readString();
        vtLoadingCapacity = in.readString();
        vtSharyoTotalWeight = in.readString();
        vtFloorClear = in.readString();
        vtCrane = in.readString();
        vtPowerGate = in.readString();
        vtCategory = in.readString();
        wvElectricSeat = in.readString();
        wvRotatePassenger = in.readString();
        wvLiftupPassenger = in.readString();
        wvRotateRear = in.readString();
        wvLiftupRear = in.readString();
        wvDetachableRear = in.readString();
        wvSlope = in.readString();
        wvElectricSlope = in.readString();
        wvRearLift = in.readString();
        wvRearCrane = in.readString();
        wvWinch = in.readString();
        wvChairLock = in.readString();
        wvSideStep = in.readString();
        wvHandrail = in.readString();
        wvLeftAccelerator = in.readString();
        wvSteeringGrip = in.readString();
        wvAutoPerfectDrive = in.readString();
        wvBath = in.readString();
        wvHillStartAid = in.readString();
        wvClutchLess = in.readString();
        wvWheelchair = in.readString();
        wvStretcher = in.readString();
        wvCategory = in.readString();
        csAfterWarranty = in.readString();
        warranty = in.readString();
        hasCoupon = in.readString();
        shopCd = in.readString();
        shopOptionCd = in.createStringArray();
        shopOptionName = in.createStringArray();
        // readArrayList recreates the maker list with MakerConditionDto's class loader, so each
        // element comes back as the class writeList stored. This gives deepCopy new nested maker
        // objects instead of shared ones.
        makerConditionDtoList = in.readArrayList(MakerConditionDto.class.getClassLoader());
        // registerTime is read right after the maker list because writeToParcel writes it right
        // after writeList. The loan fields that follow keep the same trailing order.
        registerTime = in.readString();
        loanMonthlyAmountMin = in.readString();
        loanMonthlyAmountMax = in.readString();
        loanDeposit = in.readString();
        loanNormalDisplay = in.readString();
        loanResidualValueDeferredDisplay = in.readString();
    }

    /**
     * Factory required by the Parcelable contract: the framework calls createFromParcel to rebuild
     * instances, and deepCopy calls it directly on its own Parcel.
     */
    public static final Creator<FilterConditionDto> CREATOR = new Creator<FilterConditionDto>() {
        @Override
        public FilterConditionDto createFromParcel(Parcel in) {
            return new FilterConditionDto(in);
        }

        @Override
        public FilterConditionDto[] newArray(int size) {
            // Returns an array of nulls of the requested size, which is what Parcelable.Creator
            // must supply when a typed array of these objects is unparcelled.
            return new FilterConditionDto[size];
        }
    };

    /**
     * Only the maker list gets a value, an empty ArrayList, and every other field starts null. The
     * derived getters and isExistDefaultCondition iterate the list without a null check. An
     * untouched instance therefore serializes with Gson to {"makerConditionDtoList":[]}, the exact
     * string isExistCondition treats as having no condition.
     */
    public FilterConditionDto() {
        makerConditionDtoList = new ArrayList<>();
    }

    // メーカーごとの車種条件
    private List<MakerConditionDto> makerConditionDtoList;

    /**
     * Stores the free word exactly as set. Gson reads this field directly under the key "keyword",
     * so JSON carries the raw text, and only getFreeword applies the full-width space
     * normalisation.
     */
    @SerializedName("keyword")
    private String freeword;
    // メーカーのコード値が入る。
    @SerializedName("maker")
    private String[] maker;
    // 車種。すでに下位車種が指定されている場合は入れてはいけない
    @SerializedName("shashu")
    private String[] shashu;
    // 下位車種のコード値が入る。
    @SerializedName("fmc")
    private String[] fmc;
    // グレードのコード値が入る。
    @SerializedName("grade")
    private String[] grade;
    // ボディタイプのコード値が入る
    @SerializedName("body")
    private String bodyTypeCd;
    // ボディタイプの表示値が入る
    private String bodyTypeName;
    // 価格の下限
    @SerializedName("price_min")
    private String priceMin4Api;
    // 価格の下限の表示名
    private String priceMinName;
    /**
     * Raw upper price bound. getPriceMax returns it unchanged, while getPriceMax4Api substitutes a
     * fixed value when only the lower bound is set.
     */
    @SerializedName("price_max")
    private String priceMax4Api;
    /**
     * Display label paired with priceMax4Api. setReversePrice swaps it together with the code, and
     * checkSameValue overwrites it when both bounds are equal.
     */
    private String priceMaxName;
    // 都道府県コードが入る。
    @SerializedName("area")
    private String[] areaCd;
    // 都道府県名が入る
    private String[] areaName;
    // 市区町村コードが入る。
    @SerializedName("city")
    private String[] municipalityCd;
    /**
     * Display names for the municipality codes. Unlike areaName, setMunicipalityName copies them
     * without replacing full-width spaces or trimming.
     */
    private String[] municipalityName;
    // 認定中古車：１、それ以外：null
    @SerializedName("nintei")
    private String authorization;
    // 評価：１、それ以外：null
    @SerializedName("hyouka")
    private String evaluation;
    // 車種ID
    @SerializedName("id")
    private String[] id;
    // 年式下限
    @SerializedName("year_min")
    private String yearMin;
    // 年式上限
    @SerializedName("year_max")
    private String yearMax;
    // 走行距離下限
    @SerializedName("odd_min")
    private String oddMin;
    // 走行距離上限
    @SerializedName("odd_max")
    private String oddMax;
    // ボディーカラーのコード値が入る
    @SerializedName("color")
    private String[] bodyColor;
    // ドアの数
    @SerializedName("door")
    private String door;
    // スライドドア値
    @SerializedName("slidedr")
    private String slideDoor;
    // ミッション値
    @SerializedName("mission")
    private String mission;
    // ハンドル
    @SerializedName("handle")
    private String handle;
    // 駆動方式コード値
    @SerializedName("kudo")
    private String driveSystem;
    // 乗車定員コード値を入れる
    @SerializedName("person")
    private String ridePerson;
    // エンジン形式コード値を入れる
    @SerializedName("engine")
    private String engine;
    // 排気量下限
    @SerializedName("hmin")
    private String displacementMin;
    // 排気量上限
    @SerializedName("hmax")
    private String displacementMax;
    // ターボ
    @SerializedName("turbo")
    private String turbo;
    /**
     * Flag field: setRepair stores "1" or null and isRepair reads it back.
     */
    @SerializedName("repair")
    private String repair;
    /**
     * Serialized under the key "new". It is separate from newCar, which goes out as "newcar", and
     * each has its own setter and test.
     */
    @SerializedName("new")
    private String newFlg;
    // 総額表示
    @SerializedName("total_price")
    private String hasTotalPrice;

    //-----------------------------------
    // 状態
    //-----------------------------------
    // 新車
    @SerializedName("newcar")
    private String newCar;
    // ディーラー
    @SerializedName("dealer")
    private String dealer;
    // 支払い相談(プラン)
    @SerializedName("plan")
    private String plan;
    // 国内仕入れ車
    @SerializedName("domestic")
    private String domestic;
    // ハイブリッド
    @SerializedName("hybrid")
    private String hybrid;
    // 外国仕入れ車
    @SerializedName("import")
    private String importCar;
    // 福祉車両
    @SerializedName("welfare")
    private String welfare;
    // 軽自動車
    @SerializedName("kei")
    private String lightCar;
    // 商用車
    @SerializedName("cmmrcial")
    private String commercial;
    // 未使用車
    @SerializedName("unused")
    private String unused;
    // 非喫煙車
    @SerializedName("no_smoking")
    private String noSmoking;
    // 整備記録簿あり
    @SerializedName("record_list")
    private String recordList;
    // ワンオーナー
    @SerializedName("one_owner")
    private String oneOwner;
    // 車検整備付
    @SerializedName("syaken")
    private String syaken;

    //-----------------------------------
    // 車状態・状態、一般装備/快適・便利装備/安全装備/チューニング
    //-----------------------------------
    // パワステ
    @SerializedName("pwst")
    private String powerSteering;
    // SR
    @SerializedName("sunroof")
    private String sunRoof;
    // PW
    @SerializedName("pwwnd")
    private String powerWindow;
    // ETC
    @SerializedName("etc")
    private String etc;
    // エアコン
    @SerializedName("aircn")
    private String aircon;
    // キーレス
    @SerializedName("key_less")
    private String keyLess;
    // Wエアコン
    @SerializedName("waircn")
    private String wAircon;
    // バックモニター
    @SerializedName("bckmntr")
    private String backMonitor;
    // 寒冷地
    @SerializedName("cold")
    private String coldDistrict;
    // HID
    @SerializedName("hid")
    private String dischargedLamp;
    // 革
    @SerializedName("l_seat")
    private String leatherSeat;
    // 盗難防止装置
    @SerializedName("secur")
    private String theftPrevention;
    // 電動シート
    @SerializedName("esheat")
    private String electricSeat;
    // エアバック
    @SerializedName("airbag")
    private String mainAirBag;
    // フルフラット
    @SerializedName("ffsheat")
    private String fullFlatSeat;
    // エアバック助手席
    @SerializedName("airbagp")
    private String subAirBag;
    // ベンチシート
    @SerializedName("bchsheat")
    private String benchSeat;
    // サイドエアバック
    @SerializedName("airbags")
    private String sideAirBag;
    // 3列目シート
    @SerializedName("thrdsheat")
    private String threeLineSeat;
    // ABS
    @SerializedName("abs")
    private String abs;
    // ウォークスルー
    @SerializedName("wlkthrgh")
    private String walkThrough;
    // ESC
    @SerializedName("esc")
    private String esc;
    // エアロ
    @SerializedName("fullaero")
    private String fullAero;
    // アルミホイール
    @SerializedName("a_wheel")
    private String alumWheel;
    // ローダウン
    @SerializedName("lowdown")
    private String lowDown;


    // オーディオ
    @SerializedName("audio")
    private String audio;
    // カーナビ
    @SerializedName("carnavi")
    private String carnavi;
    // アンチ軽
    @SerializedName("antkei")
    private String antiLightCar;
    /**
     * Serialized as "multipht". setMultiPhoto stores "1" or null, and isMultiPhoto tests for "1".
     */
    @SerializedName("multipht")
    private String multiPhoto;
    // アンチ商用
    @SerializedName("antcmmrcial")
    private String antiCommercial;
    // キャンピングカー
    @SerializedName("camp")
    private String campingCar;
    // コンパクトカー
    @SerializedName("compact")
    private String compactCar;
    // スマートキー
    @SerializedName("smart")
    private String smartKey;
    // 後席モニター
    @SerializedName("bkstmonitor")
    private String rearSeatMonitor;
    // LEDヘッドライト
    @SerializedName("ledlight")
    private String ledHeadlight;
    // オットマン
    @SerializedName("ottoman")
    private String ottoman;
    // シートヒーター
    @SerializedName("seatheater")
    private String seatHeater;
    // シートエアコン
    @SerializedName("seataircon")
    private String seatAircon;
    // 衝突被害軽減ブレーキ
    @SerializedName("redbrake")
    private String mitigationBrake;
    // クルコン
    @SerializedName("cruisectl")
    private String cruiseControl;
    // 駐車支援
    @SerializedName("parking")
    private String parkingAssist;
    // 障害物センサー
    @SerializedName("obsensor")
    private String obstacleSensor;
    // カーテンエアバッグ
    @SerializedName("ctairbg")
    private String curtainAirbag;
    // 前方カメラ
    @SerializedName("frcamera")
    private String frontCamera;
    // 側方カメラ
    @SerializedName("sdcamera")
    private String sideCamera;
    // 全方位カメラ
    @SerializedName("allcamera")
    private String allAroundCamera;
    // アイドリングストップ
    @SerializedName("istop")
    private String idlingStop;
    // エコカー減税対象
    @SerializedName("eco")
    private String ecoCarTaxBreak;
    // 電動リアゲート
    @SerializedName("eriagate")
    private String electricRearGate;
    // リフトアップ
    @SerializedName("liftup")
    private String liftUp;

    // ----------------------
    // 安全装備・装備部分
    //
    // ----------------------

    // アクティブヘッドレスト
    @SerializedName("active_headrest")
    private String activeHeadrest;

    // ACC
    @SerializedName("acc")
    private String adaptiveCruiseControl;

    // ヒルディセントコントロール
    @SerializedName("hdc")
    private String hillDescentControl;

    // 車線逸脱
    @SerializedName("las")
    private String laneKeepAssist;

    /**
     * Serialized as "accelerator_pre_step". It follows the same "1"-or-null pattern through
     * setAcceleratorPreStep and isAcceleratorPreStep.
     */
    @SerializedName("accelerator_pre_step")
    private String acceleratorPreStep;

    // 後方車両検知警報システム
    @SerializedName("bsm")
    private String blindSpotMonitor;

    // リヤクロストラフィックアラート
    @SerializedName("rcta")
    private String rearTrafficMonitor;

    // セーフティサポートカー
    @SerializedName("sapocar")
    private String supportCar;

    // 配光可変型ヘッドランプ
    @SerializedName("alh")
    private String adaptiveHeadlight;

    // 自動切替型ヘッドランプ
    @SerializedName("ahb")
    private String automaticHighBeam;

    // ドライブレコーダー
    @SerializedName("drive_rec")
    private String driveRec;

    // ディスプレイオーディオ
    @SerializedName("disp_audio")
    private String dispAudio;

    // 1500W電源
    @SerializedName("p1500w")
    private String power1500w;

    // フロントフォグランプ
    @SerializedName("fr_foglamp")
    private String frFogLamp;

    // エアサスペンション
    @SerializedName("air_suspension")
    private String airSuspension;

    // ルーフレール
    @SerializedName("roof_rail")
    private String roofRail;

    // フルペイント
    @SerializedName("all_paint")
    private String allPaint;

    // リースアップ
    @SerializedName("rent_up")
    private String rentUp;

    // テスト車
    @SerializedName("test_car")
    private String testCar;

    //-----------------------------------
    // キャンピングカー フィルター絞込み
    //-----------------------------------

    // ●太陽光発電  ( 設備_太陽光発電 )
    @SerializedName("cc_solar_panel")
    private String ccSolarPanel;

    // ●走行用発電機(駆動用充電器)  ( 設備_走行用発電機 )
    @SerializedName("cc_drive_charge")
    private String ccDriveCharge;

    // ●インバーター  ( 設備_インバーター )
    @SerializedName("cc_inverter")
    private String ccInverter;

    // ●外部電源装置  ( 設備_外部電源 )
    @SerializedName("cc_ext_power_supply")
    private String ccExtPowerSupply;

    // ●エンジン駆動式発電機  ( 設備_エンジン駆動式発電機 )
    @SerializedName("cc_generator")
    private String ccGenerator;

    // ●二段ベッド  ( 設備_二段ベッド )
    @SerializedName("cc_bunk_bed")
    private String ccBunkBed;

    // ●ニダンベッド  ( 設備_ニダンベッド )
    @SerializedName("cc_nidan_bed")
    private String ccTwoStageBed;

    // ●ダイニングベッド  ( 設備_ダイニングベッド )
    @SerializedName("cc_dining_bed")
    private String ccDiningBed;

    // ●パーマネントベッド  ( 設備_パーマネントベッド )
    @SerializedName("cc_perm_bed")
    private String ccPermBed;

    // ●組立式ベッド（電動式）  ( 設備_組立式ベッド（電動式） )
    @SerializedName("cc_assembly_bed_auto")
    private String ccAssemblyBedAuto;

    // ●組立式ベッド（手動式）  ( 設備_組立式ベッド（手動式） )
    @SerializedName("cc_assembly_bed")
    private String ccAssemblyBed;

    // ●ポップダウンベッド  ( 設備_ポップダウンベッド )
    @SerializedName("cc_pull_down_bed")
    private String ccPullDownBed;

    // ●ポップダウンベッド（電動式）  ( 設備_ポップダウンベッド ( 電動式 ) )
    @SerializedName("cc_pull_down_bed_auto")
    private String ccPullDownBedAuto;

    // ●シンク(洗い場)  ( 設備_シンク )
    @SerializedName("cc_sink")
    private String ccSink;

    // ●コンロ(ガス・電気式)  ( 設備_コンロ )
    @SerializedName("cc_stove")
    private String ccStove;

    // ●電子レンジ  ( 設備_電子レンジ )
    @SerializedName("cc_microwave")
    private String ccMicrowave;

    // ●トイレ  ( 設備_WC )
    @SerializedName("cc_wc")
    private String ccWc;

    // ●給湯器  ( 設備_給湯器 )
    @SerializedName("cc_water_heater")
    private String ccWaterHeater;

    // ●清水タンク(給水タンク)  ( 設備_清水タンク )
    @SerializedName("cc_water_tank")
    private String ccWaterTank;

    // ●３ウェイ冷蔵庫(冷蔵・冷凍庫)  ( 設備_３ウェイ冷蔵庫 )
    @SerializedName("cc_fridge_3way")
    private String ccFridge3way;

    // ●コンプレッサー冷蔵庫(家庭用冷蔵庫)  ( 設備_コンプレッサー冷蔵庫 )
    @SerializedName("cc_fridge_comp")
    private String ccFridgeComp;

    // ●シャワー  ( 設備_シャワー )
    @SerializedName("cc_shower")
    private String ccShower;

    // ●排水タンク(廃水タンク)  ( 設備_排水タンク )
    @SerializedName("cc_drainage_tank")
    private String ccDrainageTank;

    // ●ルーフエアコン  ( 設備_ルーフエアコン )
    @SerializedName("cc_roof_aircon")
    private String ccRoofAircon;

    // ●窓エアコン  ( 設備_窓エアコン )
    @SerializedName("cc_window_aircon")
    private String ccWindowAircon;

    // ●FFヒーター
    @SerializedName("cc_ffheater")
    private String ccFfHeater;

    // ●サイドオーニング  ( 設備_サイドオーニング )
    @SerializedName("cc_side_awning")
    private String ccSideAwning;

    // ●ポップアップルーフ  ( 設備_ポップアップルーフ )
    @SerializedName("cc_popup_roof")
    private String ccPopupRoof;

    // ●スライドアウト  ( 設備_スライドアウト )
    @SerializedName("cc_slide_out")
    private String ccSlideOut;

    // ●ベンチレーター  ( 設備_ベンチレーター )
    @SerializedName("cc_ventilator")
    private String ccVentilator;

    // ●ルーフベント  ( 設備_ルーフベント )
    @SerializedName("cc_roof_vent")
    private String ccRoofVent;

    // ●テント連結  ( 設備_テント連結 )
    @SerializedName("cc_tent_connect")
    private String ccTentConnect;

    // ●網戸・押入れ網戸など  ( 設備_網戸・押入れ網戸など )
    @SerializedName("cc_screen_door")
    private String ccScreenDoor;

    // ●テレビ
    @SerializedName("cc_tv")
    private String ccTv;

    // ●テーブル  ( 設備_テーブル )
    @SerializedName("cc_table")
    private String ccTable;

    // ●ヒッチメンバー  ( 設備_ヒッチメンバー )
    @SerializedName("cc_hitch_mem")
    private String ccHitchMem;

    // ●ヒルスタートアシスト  ( 設備_ヒルスタートアシスト )
    @SerializedName("cc_hsa")
    private String ccHillStartAid;

    // ●クラッチレス  ( 設備_クラッチレス )
    @SerializedName("cc_clutchless")
    private String ccClutchLess;

    // ●ＣＣ－ベース  ( 設備_ベース )
    @SerializedName("cc_base")
    private String ccBase;

    // ●ＣＣ－ボディ  ( 設備_ボディー )
    @SerializedName("cc_body")
    private String ccBody;

    // ●AC100V用コンセント ( 設備_AC100V用コンセント )
    @SerializedName("cc_ac_socket")
    private String ccAcSocket;

    // ●DC12V用ソケット ( 設備_DC12V用ソケット )
    @SerializedName("cc_dc_socket")
    private String ccDcSocket;

    // ●サブバッテリー ( 設備_サブバッテリー )
    @SerializedName("cc_sub_battery")
    private String ccSubBattery;

    // ●就寝定員
    @SerializedName("cc_num_sleep")
    private String ccNumSleep;

    // ●キャンピングカーカテゴリ
    @SerializedName("cc_category")
    private String ccCategory;

    // ----------------------
    // ボディ・車両区分
    //
    // ----------------------

    @SerializedName("vt_freez_05")
    private String vtFreezer05;

    /**
     * Second of the vt_freez flags. setVtFreezer20 stores "1" or null, so only a set flag produces
     * the key in JSON.
     */
    @SerializedName("vt_freez_20")
    private String vtFreezer20;

    @SerializedName("vt_freez_30")
    private String vtFreezer30;

    /**
     * Flag under "vt_cold", written by setVtCold and read by isVtCold.
     */
    @SerializedName("vt_cold")
    private String vtCold;

    /**
     * Flag under "vt_cool", written by setVtCool and read by isVtCool.
     */
    @SerializedName("vt_cool")
    private String vtCool;

    // ●三方開
    @SerializedName("vt_three_open")
    private String vtThreeOpen;

    // ●サイドドア
    @SerializedName("vt_side_door")
    private String vtSideDoor;

    /**
     * Flag under "vt_luggage_hood", written by setVtLuggageHood as "1" or null.
     */
    @SerializedName("vt_luggage_hood")
    private String vtLuggageHood;

    // ●ラッシングレール・リング有
    @SerializedName("vt_lashing_rail")
    private String vtLashingRail;

    // ●三転ダンプ（左右＋後）
    @SerializedName("vt_three_dump")
    private String vtThreeDump;

    // ●リアダブルタイヤ
    @SerializedName("vt_rear_wheel_double")
    private String vtRearWheelDouble;

    // ●ベッド
    @SerializedName("vt_bed")
    private String vtBed;

    // ●ヒルスタートアシスト有
    @SerializedName("vt_hsa")
    private String vtHillStartAid;

    // ●クラッチレス有
    @SerializedName("vt_clutchless")
    private String vtClutchLess;

    // ●VT_ボディ用
    @SerializedName("vt_body")
    private String vtBody;

    // ●積載量
    @SerializedName("vt_sekisai_ryo")
    private String vtLoadingCapacity;

    // ●車両総重量
    @SerializedName("vt_sharyo_total_weight")
    private String vtSharyoTotalWeight;

    // ●フロアクリアランス
    @SerializedName("vt_floor_clear")
    private String vtFloorClear;

    // ●クレーン付
    @SerializedName("vt_crane")
    private String vtCrane;

    // ●パワーゲート付
    @SerializedName("vt_power_gate")
    private String vtPowerGate;

    // ●VT_カテゴリ
    @SerializedName("vt_category")
    private String vtCategory;

    // ----------------------
    // 福祉車両
    //
    // ----------------------

    // 電動シート ( ボディ車両_電動シート )
    @SerializedName("wv_electric_seat")
    private String wvElectricSeat;

    // 回転・横スライドシート（助手席） ( ボディ車両_回転・横スライドシ－ト（助手席） )
    @SerializedName("wv_rotate_passenger")
    private String wvRotatePassenger;

    // リフトアッシスト（助手席） ( ボディ車両_リフトアッシスト（助手席） )
    @SerializedName("wv_liftup_passenger")
    private String wvLiftupPassenger;

    // 回転・横スライドシート（後席） ( ボディ車両_回転・横シ－ト(後席） )
    @SerializedName("wv_rotate_rear")
    private String wvRotateRear;

    // リアリフトアッシスト ( ボディ車両_リフトアッシスト（後席） )
    @SerializedName("wv_liftup_rear")
    private String wvLiftupRear;

    // 分離式リアシート（前後） ( ボディ車両_分離式ﾘｱｼｰﾄ )
    @SerializedName("wv_detachable_rear")
    private String wvDetachableRear;

    // スロープ（車いすごと通行）後部 ( ボディ車両_スロープ )
    @SerializedName("wv_slope")
    private String wvSlope;

    // 電動スロープ（車いすごと通行） ( ボディ車両_電動スロープ )
    @SerializedName("wv_electric_slope")
    private String wvElectricSlope;

    // リアリフト ( ボディ車両_リアリフト )
    @SerializedName("wv_rear_lift")
    private String wvRearLift;

    // リアクレーン
    @SerializedName("wv_rear_crane")
    private String wvRearCrane;

    // ウインチ ( ボディ車両_ウィンチ )
    @SerializedName("wv_winch")
    private String wvWinch;

    // チェアロック ( ボディ車両_チェアロック )
    @SerializedName("wv_chair_lock")
    private String wvChairLock;

    // サイドステップ
    @SerializedName("wv_side_step")
    private String wvSideStep;

    // ハンドレール( ボディ車両_手すり )
    @SerializedName("wv_handrail")
    private String wvHandrail;

    // 左手アクセル
    @SerializedName("wv_left_accelerator")
    private String wvLeftAccelerator;

    // ステアリンググリップ
    @SerializedName("wv_steering_grip")
    private String wvSteeringGrip;

    // オートパーフェクトドライブ
    @SerializedName("wv_apd")
    private String wvAutoPerfectDrive;

    // 入浴
    @SerializedName("wv_bath")
    private String wvBath;

    // ヒルスタートアシスト
    @SerializedName("wv_hsa")
    private String wvHillStartAid;

    // クラッチレス
    @SerializedName("wv_clutchless")
    private String wvClutchLess;

    // 車いす仕様
    @SerializedName("wv_wheelchair")
    private String wvWheelchair;

    // ストレッチャー仕様
    @SerializedName("wv_stretcher")
    private String wvStretcher;

    // ＷＶ＿カテゴリ
    @SerializedName("wv_category")
    private String wvCategory;

    // ----------------------
    // その他
    // ----------------------

    // 登録日時
    @SerializedName("uu_register_date")
    private String registerTime;


	/**
	 * Sent as "csafterhosho". isExistDefaultCondition tests it with TextUtils.isEmpty rather than
	 * isCsAfterWarranty, so any non-empty value, not only "1", counts as a default condition
	 * there.
	 */
	@SerializedName("csafterhosho")
    private String csAfterWarranty;
    // 保証
    @SerializedName("hosho")
    private String warranty;
    // クーポン
    @SerializedName("coupon")
    private String hasCoupon;
    // 店舗ID
    @SerializedName("shop_id")
    private String shopCd;
    /**
     * Shop option codes under the key "option". The getter and setter copy the array, so callers
     * never share it with this object.
     */
    @SerializedName("option")
    private String[] shopOptionCd;
    private String[] shopOptionName;

    /**
     * Lower monthly loan payment code. getLoanMonthlyAmountRange resolves it against
     * R.array.loan_monthly_payment, and setReverseLoanMonthlyAmount swaps it with the upper code
     * when that is numerically smaller.
     */
    @SerializedName("loan_monthly_amount_min")
    private String loanMonthlyAmountMin;
    @SerializedName("loan_monthly_amount_max")
    private String loanMonthlyAmountMax;
    @SerializedName("loan_deposit")
    private String loanDeposit;
    /**
     * Sent as "loan_tsujo_hyoji". It is a "1"-or-null flag, and clearLoanCondition resets it to
     * null.
     */
    @SerializedName("loan_tsujo_hyoji")
    private String loanNormalDisplay;
    /**
     * Sent as "loan_znk_sok_hyoji". It is a "1"-or-null flag cleared together with the other loan
     * fields.
     */
    @SerializedName("loan_znk_sok_hyoji")
    private String loanResidualValueDeferredDisplay;

    //-----------------------------
    // メソッド
    //-----------------------------


    public String getDisplacementRange(Context context) {
        // Builds the displacement label. Each code is turned into text by
        // ArrayResolver.resolveArrayItem against R.array.haiki. Only an upper code X gives
        // "～"+label(X)+" ". Only a lower code N gives label(N)+"～ ". Both give
        // label(N)+"～"+label(X)+" ". Neither gives "". The tilde carries no surrounding spaces
        // here, unlike getYearRange.
        StringBuilder displacementRange = new StringBuilder(20);
        // 上限のみの場合
        if (TextUtils.isEmpty(displacementMin) && !TextUtils.isEmpty(displacementMax)) {
            // No lower bound, so the label opens with the tilde alone, which marks the value that
            // follows as an upper limit.
            displacementRange.append("～");
            // 下限の場合
        } else if (!TextUtils.isEmpty(displacementMin)) {
            // 下限数値部の表示
            displacementRange.append(ArrayResolver.resolveArrayItem(context, displacementMin, R.array.haiki));
            // 「～」
            displacementRange.append("～");
        }
        // 上限が指定しない＆下限が指定
        if (TextUtils.isEmpty(displacementMax) && !TextUtils.isEmpty(displacementMin)) {
            // 空欄
            displacementRange.append(" ");
            // 上限がある場合
        } else if (!TextUtils.isEmpty(displacementMax)) {
            //上限数値部の表示
            displacementRange.append(ArrayResolver.resolveArrayItem(context, displacementMax, R.array.haiki));
            // 空欄
            displacementRange.append(" ");
        }

        // Every non-empty result ends in one half-width space, so callers that join several labels
        // get a separator without adding one.
        return displacementRange.toString();
    }

    /**
     * 全角スペースを半角スペースに置き換えたフリーワードを取得します。
     *
     * @return フリーワード
     */
    public String getFreeword() {

        if (null != freeword) {
            return freeword.replaceAll("[　]+", " ").trim();
        }
        // Reached only when freeword is null, so null is returned as is.
        return freeword;
    }

    /**
     * フリーワードを設定します。
     *
     * @param freeword フリーワード
     */
    public void setFreeword(String freeword) {
        this.freeword = freeword;
    }

    public String getEvaluation() {
        return evaluation;
    }

    /**
     * TextUtils.equals is null-safe, so an unset evaluation reads as false, and so does any value
     * other than "1" restored from JSON or a Parcel.
     */
    public boolean isEvaluation() {
        return TextUtils.equals("1", evaluation);
    }

    public void setEvaluation(boolean evaluation) {
        // false stores null rather than "0", so Gson leaves the "hyouka" key out entirely instead
        // of sending a negative value.
        this.evaluation = evaluation ? "1" : null;
    }

    public String[] getId() {
        // Returns a copy, so a caller editing the array cannot change the stored ids. The String
        // elements themselves are immutable, so sharing them is harmless.
        return null != id ? id.clone() : null;
    }

    public void setId(String[] id) {
        if (null != id) {
            // Copies the incoming array for the same reason, so later edits by the caller do not
            // leak into this condition.
            this.id = Arrays.copyOf(id, id.length);
        } else {
            this.id = null;
        }
    }

    public String getBodyTypeCd() {
        return bodyTypeCd;
    }

    public void setBodyTypeCd(String bodyTypeCd) {
        this.bodyTypeCd = bodyTypeCd;
    }

    public String getBodyTypeName() {
        return bodyTypeName;
    }

    public void setBodyTypeName(String bodyTypeName) {
        this.bodyTypeName = bodyTypeName;
    }

    public String getPriceMin4Api() {
        // When only the upper price is set, this returns "0" so the pair read through the 4Api
        // getters always has a lower bound. Example: priceMin4Api null and priceMax4Api "500000"
        // give "0". The field stays null, so getPriceMin and getPriceRange still see no lower
        // bound.
        if (TextUtils.isEmpty(priceMin4Api) && !TextUtils.isEmpty(priceMax4Api)) {
            return "0";
        }
        return priceMin4Api;
    }

    /**
     * 掲載価格下限を取得します
     *
     * @return 掲載価格下限
     */
    public String getPriceMin() {
        // Raw lower bound without the "0" substitution. checkSameValue and any code that must tell
        // "unset" from "zero" use this one.
        return priceMin4Api;
    }

    public void setPriceMin(String priceMin4Api) {
        // Writes the same field that getPriceMin4Api and getPriceRange read. The matching label
        // has to be set separately through setPriceMinName.
        this.priceMin4Api = priceMin4Api;
    }

    /**
     * 掲載価格下限名を取得します
     *
     * @return 掲載価格下限名
     */
    public String getPriceMinName() {
        return priceMinName;
    }

    public void setPriceMinName(String priceMinName) {
        this.priceMinName = priceMinName;
    }


    /**
     * API用の掲載価格上限値を取得します。 上限値がなく下限がある場合は「999999998」を返す
     *
     * @return 掲載価格上限
     */
    public String getPriceMax4Api() {
        // Mirrors getPriceMin4Api for the open upper end. Only a lower bound set gives the literal
        // "999999998". Both empty returns null, because the lower-bound test fails.
        if (TextUtils.isEmpty(priceMax4Api) && !TextUtils.isEmpty(priceMin4Api)) {
            return "999999998";
        }
        return priceMax4Api;
    }

    /**
     * 掲載価格上限値を取得します。
     *
     * @return 掲載価格上限
     */
    public String getPriceMax() {
        // Raw upper bound; null here still means no upper limit, even though getPriceMax4Api
        // reports a number.
        return priceMax4Api;
    }

    public void setPriceMax(String priceMax4Api) {
        this.priceMax4Api = priceMax4Api;
    }


    public String getPriceRange() {
        // Built from the raw code fields and the stored names, not from resources, so "0" and the
        // 4Api upper value never appear. A missing name prints one space. Example: only
        // priceMin4Api set, with an empty priceMinName, gives " " + "～" + " ", i.e. " ～ ".
        StringBuilder priceRange = new StringBuilder(20);
        // 上限のみの場合
        if (TextUtils.isEmpty(priceMin4Api) && !TextUtils.isEmpty(priceMax4Api)) {
            // Only the upper bound exists, so the label starts with the tilde and the upper name
            // follows in the second block.
            priceRange.append("～");
            // 下限の場合
        } else if (!TextUtils.isEmpty(priceMin4Api)) {
            // 下限数値部の表示
            priceRange.append(TextUtils.isEmpty(priceMinName) ? " " : priceMinName);
            // 「～」
            priceRange.append("～");
        }
        // 上限が指定しない＆下限が指定
        if (TextUtils.isEmpty(priceMax4Api) && !TextUtils.isEmpty(priceMin4Api)) {
            // 空欄
            priceRange.append(" ");
            // 上限がある場合
        } else if (!TextUtils.isEmpty(priceMax4Api)) {
            //上限数値部の表示
            priceRange.append(TextUtils.isEmpty(priceMaxName) ? " " : priceMaxName);
            // 空欄
            priceRange.append(" ");
        }

        // Same shape as the displacement label: "～<max> ", "<min>～ ", "<min>～<max> " or "" when
        // neither bound is set.
        return priceRange.toString();
    }

    public String getPriceMaxName() {
        return priceMaxName;
    }

    public void setPriceMaxName(String priceMaxName) {
        this.priceMaxName = priceMaxName;
    }

    /**
     * 都道府県コードを取得します
     */
    public String[] getAreaCd() {
        // Hands out a copy so callers cannot rewrite the stored prefecture codes in place.
        return null != areaCd ? areaCd.clone() : null;
    }

    /**
     * 都道府県コードを設定します
     *
     * @param areaCd 都道府県コード
     */
    public void setAreaCd(String[] areaCd) {
        if (null != areaCd) {
            // Stores a copy; null clears the codes, and savePrevShopNaviArea then declines to
            // save.
            this.areaCd = Arrays.copyOf(areaCd, areaCd.length);
        } else {
            this.areaCd = null;
        }
    }

    public String[] getAreaName() {
        return null != areaName ? areaName.clone() : null;
    }

    public void setAreaName(String[] areaName) {
        if (null != areaName) {
            String[] tmpName;
            // The copy detaches the work from the caller's array before each element is rewritten
            // into a freshly sized array.
            tmpName = Arrays.copyOf(areaName, areaName.length);
            this.areaName = new String[tmpName.length];

            for (int i = 0; i < tmpName.length; i++) {
                // Each full-width space becomes one half-width space, and then the ends are
                // trimmed. Unlike getFreeword, runs are not collapsed, so two full-width spaces
                // inside a name become two half-width spaces. Every element must be non-null,
                // because replace is called on it.
                this.areaName[i] = tmpName[i].replace("　", " ").trim();
            }
        } else {
            this.areaName = null;
        }
    }

    public String[] getMunicipalityCd() {
        return null != municipalityCd ? municipalityCd.clone() : null;
    }

    public void setMunicipalityCd(String[] municipalityCd) {
        if (null != municipalityCd) {
            this.municipalityCd = Arrays.copyOf(municipalityCd, municipalityCd.length);
        } else {
            this.municipalityCd = null;
        }
    }

    public String[] getMunicipalityName() {
        return null != municipalityName ? municipalityName.clone() : null;
    }

    public void setMunicipalityName(String[] municipalityName) {
        if (null != municipalityName) {
            // Copied verbatim, with no space normalisation, unlike setAreaName.
            this.municipalityName = Arrays.copyOf(municipalityName, municipalityName.length);
        } else {
            this.municipalityName = null;
        }
    }

    public String getYearMin() {
        return yearMin;
    }

    public void setYearMin(String yearMin) {
        this.yearMin = yearMin;
    }

    public String getYearMax() {
        return yearMax;
    }

    public void setYearMax(String yearMax) {
        this.yearMax = yearMax;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getYearRange() {
        // checkMinYearValue runs first and may set yearMin or yearMax to null, so building this
        // label can permanently drop a stored year below AppLimits.MIN_YEAR. Both years must parse
        // as int, or NumberFormatException escapes from here or from the check.
        checkMinYearValue();
        // The layout differs from the other range labels. Lower only gives "<lower> ～  ", with a
        // spaced tilde and then one more space. Upper only gives "～<upper> ". Both give
        // "<lower> ～ <upper> ". Each year passes through Integer.parseInt and then
        // CarTextSpans.formatModelYear. Example: yearMin "2015" and yearMax empty gives
        // formatModelYear(2015) followed by " ～ " and " ".
        StringBuilder yearRange = new StringBuilder(20);

        // 上限のみの場合
        if (TextUtils.isEmpty(yearMin) && !TextUtils.isEmpty(yearMax)) {
            // Upper-only case: the tilde has no leading space here, while the lower-bound branch
            // appends " ～ ".
            yearRange.append("～");
            // 下限の場合
        } else if (!TextUtils.isEmpty(yearMin)) {
            // 下限数値部の表示
            yearRange.append(CarTextSpans.formatModelYear(Integer.parseInt(yearMin)));
            // 「～」
            yearRange.append(" ～ ");
        }
        // 上限が指定しない＆下限が指定
        if (TextUtils.isEmpty(yearMax) && !TextUtils.isEmpty(yearMin)) {
            // 空欄
            yearRange.append(" ");
            // 上限がある場合
        } else if (!TextUtils.isEmpty(yearMax)) {
            // 上限数値部の表示
            yearRange.append(CarTextSpans.formatModelYear(Integer.parseInt(yearMax)));
            // 空欄
            yearRange.append(" ");
        }

        return yearRange.toString();
    }

    public String getOddMin() {
        return oddMin;
    }

    public void setOddMin(String oddMin) {
        this.oddMin = oddMin;
    }

    public String getOddMax() {
        return oddMax;
    }

    public void setOddMax(String oddMax) {
        this.oddMax = oddMax;
    }

    public String getOddRange(Context context) {
        // Same layout rules as getDisplacementRange, but mileage codes are resolved through
        // ArrayResolver.resolveArrayItem against R.array.odd. For example, only oddMax set gives
        // "～"+label(oddMax)+" ".
        StringBuilder oddRange = new StringBuilder(20);
        // 上限のみの場合
        if (TextUtils.isEmpty(oddMin) && !TextUtils.isEmpty(oddMax)) {
            oddRange.append("～");
            // 下限の場合
        } else if (!TextUtils.isEmpty(oddMin)) {
            // 下限数値部の表示
            oddRange.append(ArrayResolver.resolveArrayItem(context, oddMin, R.array.odd));
            // 「～」
            oddRange.append("～");
        }
        // 上限が指定しない＆下限が指定
        if (TextUtils.isEmpty(oddMax) && !TextUtils.isEmpty(oddMin)) {
            // 空欄
            oddRange.append(" ");
            // 上限がある場合
        } else if (!TextUtils.isEmpty(oddMax)) {
            // 上限数値部の表示
            oddRange.append(ArrayResolver.resolveArrayItem(context, oddMax, R.array.odd));
            // 空欄
            oddRange.append(" ");
        }

        return oddRange.toString();
    }

    public String[] getBodyColor() {
        return null != bodyColor ? bodyColor.clone() : null;
    }

    public void setBodyColor(String[] bodyColor) {
        if (null != bodyColor) {
            this.bodyColor = Arrays.copyOf(bodyColor, bodyColor.length);
        } else {
            this.bodyColor = null;
        }
    }

    public String getDoor() {
        return door;
    }

    public void setDoor(String door) {
        this.door = door;
    }

    public String getSlideDoor() {
        return slideDoor;
    }

    public void setSlideDoor(String slideDoor) {
        this.slideDoor = slideDoor;
    }

    public String getMission() {
        return mission;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getRidePerson() {
        return ridePerson;
    }

    public void setRidePerson(String ridePerson) {
        this.ridePerson = ridePerson;
    }

    public String getDriveSystem() {
        return driveSystem;
    }

    public void setDriveSystem(String driveSystem) {
        this.driveSystem = driveSystem;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getDisplacementMin() {
        return displacementMin;
    }

    public void setDisplacementMin(String displacementMin) {
        this.displacementMin = displacementMin;
    }

    public String getDisplacementMax() {
        return displacementMax;
    }

    public void setDisplacementMax(String displacementMax) {
        this.displacementMax = displacementMax;
    }

    public String getRepair() {
        return repair;
    }

    public void setRepair(boolean repair) {
        // Boolean setter for a flag field: true stores "1", false stores null. The matching
        // isRepair reads it back by comparing with "1".
        this.repair = repair ? "1" : null;
    }

    public String getNewFlg() {
        return newFlg;
    }

    public boolean isNewFlg() {
        // "1".equals is null-safe, so null and any value other than "1" both read as false.
        return "1".equals(newFlg);
    }

    public void setNewFlg(boolean newFlg) {
        this.newFlg = newFlg ? "1" : null;
    }

    public String getNewCar() {
        return newCar;
    }

    public boolean isNewCar() {
        return "1".equals(newCar);
    }

    public void setNewCar(boolean newCar) {
        // Turning the flag off removes "newcar" from the Gson output instead of sending "0".
        this.newCar = newCar ? "1" : null;
    }

    public String getDealer() {
        return dealer;
    }

    public boolean isDealer() {
        return "1".equals(dealer);
    }

    public void setDealer(boolean dealer) {
        this.dealer = dealer ? "1" : null;
    }

    public String getPlan() {
        return plan;
    }

    public boolean isPlan() {
        return "1".equals(plan);
    }

    public void setPlan(boolean plan) {
        this.plan = plan ? "1" : null;
    }

    public String getImportCar() {
        return importCar;
    }

    public void setImportCar(boolean importCar) {
        // Stores "1" or null. The matching test, isImportCar, tests the same literal.
        this.importCar = importCar ? "1" : null;
    }

    public String getWelfare() {
        return welfare;
    }

    public boolean isWelfare() {
        return "1".equals(welfare);
    }

    public void setWelfare(boolean welfare) {
        this.welfare = welfare ? "1" : null;
    }

    public String getTurbo() {
        return turbo;
    }

    public boolean isTurbo() {
        return "1".equals(turbo);
    }

    public void setTurbo(boolean turbo) {
        this.turbo = turbo ? "1" : null;
    }

    public String getWAircon() {
        return wAircon;
    }

    public void setWAircon(boolean wAircon) {
        this.wAircon = wAircon ? "1" : null;
    }

    public String getSmartKey() {
        return smartKey;
    }

    public void setSmartKey(boolean smartKey) {
        this.smartKey = smartKey ? "1" : null;
    }

    public String getCarnavi() {
        return carnavi;
    }

    public void setCarnavi(String carnavi) {
        // Unlike the flag setters nearby, this takes the raw string and stores it unchanged, so
        // any code value, not only "1", reaches the "carnavi" key.
        this.carnavi = carnavi;
    }

    public String getPowerWindow() {
        return powerWindow;
    }

    public void setPowerWindow(boolean powerWindow) {
        this.powerWindow = powerWindow ? "1" : null;
    }

    public String getWalkThrough() {
        return walkThrough;
    }

    public void setWalkThrough(boolean walkThrough) {
        this.walkThrough = walkThrough ? "1" : null;
    }

    public String getElectricSeat() {
        return electricSeat;
    }

    public boolean isElectricSeat() {
        return "1".equals(electricSeat);
    }

    public void setElectricSeat(boolean electricSeat) {
        // Same "1"-or-null rule. isElectricSeat reports true only for the literal "1".
        this.electricSeat = electricSeat ? "1" : null;
    }

    public String getAlumWheel() {
        return alumWheel;
    }

    public void setAlumWheel(boolean alumWheel) {
        this.alumWheel = alumWheel ? "1" : null;
    }

    public String getHybrid() {
        return hybrid;
    }

    public boolean isHybrid() {
        return "1".equals(hybrid);
    }

    public void setHybrid(boolean hybrid) {
        this.hybrid = hybrid ? "1" : null;
    }

    public String getDomestic() {
        return domestic;
    }

    public boolean isDomestic() {
        return "1".equals(domestic);
    }

    public void setDomestic(boolean domestic) {
        this.domestic = domestic ? "1" : null;
    }

    public String getBackMonitor() {
        return backMonitor;
    }

    public void setBackMonitor(boolean backMonitor) {
        this.backMonitor = backMonitor ? "1" : null;
    }

    public String getMultiPhoto() {
        return multiPhoto;
    }

    public void setMultiPhoto(boolean mulitiPhoto) {
        // Flag for "multipht". false clears the field to null.
        this.multiPhoto = mulitiPhoto ? "1" : null;
    }

    public String getCampingCar() {
        return campingCar;
    }

    public void setCampingCar(boolean campingCar) {
        this.campingCar = campingCar ? "1" : null;
    }

    public String getAntiLightCar() {
        return antiLightCar;
    }

    public boolean isAntiLightCar() {
        return "1".equals(antiLightCar);
    }

    public void setAntiLightCar(boolean AntiLightCar) {
        // Stores "1" or null for "antkei". isAntiLightCar reads it.
        this.antiLightCar = AntiLightCar ? "1" : null;
    }

    public String getCompactCar() {
        return compactCar;
    }

    public boolean isCompactCar() {
        return "1".equals(compactCar);
    }

    public void setCompactCar(boolean compactCar) {
        this.compactCar = compactCar ? "1" : null;
    }

    public String getAntiCommercial() {
        return antiCommercial;
    }

    public boolean isAntiCommercial() {
        return "1".equals(antiCommercial);
    }

    public void setAntiCommercial(boolean antiCommercial) {
        this.antiCommercial = antiCommercial ? "1" : null;
    }

    public String getLightCar() {
        return lightCar;
    }

    public boolean isLightCar() {
        return "1".equals(lightCar);
    }

    public void setLightCar(boolean lightCar) {
        this.lightCar = lightCar ? "1" : null;
    }

    public String getNoSmoking() {
        return noSmoking;
    }

    public boolean isNoSmoking() {
        return "1".equals(noSmoking);
    }

    public void setNoSmoking(boolean noSmoking) {
        this.noSmoking = noSmoking ? "1" : null;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        // Takes a raw string, so the "hosho" value is whatever code the caller supplies, and there
        // is no boolean test for it.
        this.warranty = warranty;
    }

    public String getSideAirBag() {
        return sideAirBag;
    }

    public void setSideAirBag(boolean sideAirBag) {
        this.sideAirBag = sideAirBag ? "1" : null;
    }

    public String getDischargedLamp() {
        return dischargedLamp;
    }

    public boolean isDischargedLamp() {
        return "1".equals(dischargedLamp);
    }

    public void setDischargedLamp(boolean dischargedLamp) {
        this.dischargedLamp = dischargedLamp ? "1" : null;
    }

    public String getSubAirBag() {
        return subAirBag;
    }

    public boolean isSubAirBag() {
        return "1".equals(subAirBag);
    }

    public void setSubAirBag(boolean subAirBag) {
        this.subAirBag = subAirBag ? "1" : null;
    }

    public String getBenchSeat() {
        return benchSeat;
    }

    public boolean isBenchSeat() {
        return "1".equals(benchSeat);
    }

    public void setBenchSeat(boolean benchSeat) {
        this.benchSeat = benchSeat ? "1" : null;
    }

    public String getFullFlatSeat() {
        return fullFlatSeat;
    }

    public boolean isFullFlatSeat() {
        return "1".equals(fullFlatSeat);
    }

    public void setFullFlatSeat(boolean fullFlatSeat) {
        this.fullFlatSeat = fullFlatSeat ? "1" : null;
    }


    public String getMainAirBag() {
        return mainAirBag;
    }

    public boolean isMainAirBag() {
        return "1".equals(mainAirBag);
    }

    public void setMainAirBag(boolean mainAirBag) {
        this.mainAirBag = mainAirBag ? "1" : null;
    }

    public String getTheftPrevention() {
        return theftPrevention;
    }

    public boolean isTheftPrevention() {
        return "1".equals(theftPrevention);
    }

    public void setTheftPrevention(boolean theftPrevention) {
        this.theftPrevention = theftPrevention ? "1" : null;
    }

    public String getLeatherSeat() {
        return leatherSeat;
    }

    public void setLeatherSeat(boolean leatherSeat) {
        this.leatherSeat = leatherSeat ? "1" : null;
    }

    public String getColdDistrict() {
        return coldDistrict;
    }

    public boolean isColdDistrict() {
        return "1".equals(coldDistrict);
    }

    public void setColdDistrict(boolean coldDistrict) {
        this.coldDistrict = coldDistrict ? "1" : null;
    }

    public String getCurtainAirbag() {
        return curtainAirbag;
    }

    public boolean isCurtainAirbag() {
        return "1".equals(curtainAirbag);
    }

    public void setCurtainAirbag(boolean curtainAirbag) {
        this.curtainAirbag = curtainAirbag ? "1" : null;
    }

    public String getTestCar() {
        return testCar;
    }

    public boolean isTestCar() {
        return "1".equals(testCar);
    }

    public void setTestCar(boolean testCar) {
        this.testCar = testCar ? "1" : null;
    }

    public String getWvRotatePassenger() {
        return wvRotatePassenger;
    }

    public void setWvRotatePassenger(boolean wvRotatePassenger) {
        this.wvRotatePassenger = wvRotatePassenger ? "1" : null;
    }

    public String getWvRotateRear() {
        return wvRotateRear;
    }

    public void setWvRotateRear(boolean wvRotateRear) {
        this.wvRotateRear = wvRotateRear ? "1" : null;
    }

    public String getWvSlope() {
        return wvSlope;
    }

    public void setWvSlope(boolean wvSlope) {
        this.wvSlope = wvSlope ? "1" : null;
    }

    public String getWvRearLift() {
        return wvRearLift;
    }

    public void setWvRearLift(boolean wvRearLift) {
        this.wvRearLift = wvRearLift ? "1" : null;
    }

    public String getWvWinch() {
        return wvWinch;
    }

    public void setWvWinch(boolean wvWinch) {
        this.wvWinch = wvWinch ? "1" : null;
    }

    public String getWvSideStep() {
        return wvSideStep;
    }

    public void setWvSideStep(boolean wvSideStep) {
        this.wvSideStep = wvSideStep ? "1" : null;
    }

    public String getWvSteeringGrip() {
        return wvSteeringGrip;
    }

    public void setWvSteeringGrip(boolean wvSteeringGrip) {
        this.wvSteeringGrip = wvSteeringGrip ? "1" : null;
    }

    public String getWvHillStartAid() {
        return wvHillStartAid;
    }

    public void setWvHillStartAid(boolean wvHillStartAid) {
        this.wvHillStartAid = wvHillStartAid ? "1" : null;
    }

    public String getWvClutchLess() {
        return wvClutchLess;
    }

    public void setWvClutchLess(boolean wvClutchLess) {
        this.wvClutchLess = wvClutchLess ? "1" : null;
    }

    public String getWvWheelchair() {
        return wvWheelchair;
    }

    public void setWvWheelchair(String wvWheelchair) {
        // String setter, unlike the neighbouring wv flags; the wheelchair value is stored as given
        // with no "1"/null conversion.
        this.wvWheelchair = wvWheelchair;
    }

    public String getWvStretcher() {
        return wvStretcher;
    }

    public void setWvStretcher(String wvStretcher) {
        this.wvStretcher = wvStretcher;
    }

    public String getVtCold() {
        return vtCold;
    }

    public void setVtCold(boolean vtCold) {
        // Body-type flag: "1" when on and null when off, read by isVtCold.
        this.vtCold = vtCold ? "1" : null;
    }

    public String getVtCool() {
        return vtCool;
    }

    public void setVtCool(boolean vtCool) {
        this.vtCool = vtCool ? "1" : null;
    }

    public String getVtThreeOpen() {
        return vtThreeOpen;
    }

    public void setVtThreeOpen(boolean vtThreeOpen) {
        this.vtThreeOpen = vtThreeOpen ? "1" : null;
    }

    public String getVtSideDoor() {
        return vtSideDoor;
    }

    public void setVtSideDoor(boolean vtSideDoor) {
        this.vtSideDoor = vtSideDoor ? "1" : null;
    }

    public String getVtBed() {
        return vtBed;
    }

    public void setVtBed(boolean vtBed) {
        this.vtBed = vtBed ? "1" : null;
    }

    public String getVtClutchLess() {
        return vtClutchLess;
    }

    public void setVtClutchLess(boolean vtClutchLess) {
        this.vtClutchLess = vtClutchLess ? "1" : null;
    }

    public String getVtFreezer20() {
        return vtFreezer20;
    }

    public void setVtFreezer20(boolean vtFreezer20) {
        // Flag for "vt_freez_20", stored as "1" or null.
        this.vtFreezer20 = vtFreezer20 ? "1" : null;
    }

    public String getVtFreezer30() {
        return vtFreezer30;
    }

    public void setVtFreezer30(boolean vtFreezer30) {
        this.vtFreezer30 = vtFreezer30 ? "1" : null;
    }

    public String getVtFreezer05() {
        return vtFreezer05;
    }

    public void setVtFreezer05(boolean vtFreezer05) {
        this.vtFreezer05 = vtFreezer05 ? "1" : null;
    }

    public String getVtHillStartAid() {
        return vtHillStartAid;
    }

    public void setVtHillStartAid(boolean vtHillStartAid) {
        this.vtHillStartAid = vtHillStartAid ? "1" : null;
    }

    public String getVtLuggageHood() {
        return vtLuggageHood;
    }

    public void setVtLuggageHood(boolean vtLuggageHood) {
        this.vtLuggageHood = vtLuggageHood ? "1" : null;
    }

    public String getVtRearWheelDouble() {
        return vtRearWheelDouble;
    }

    public void setVtRearWheelDouble(boolean vtRearWheelDouble) {
        this.vtRearWheelDouble = vtRearWheelDouble ? "1" : null;
    }

    public String getVtThreeDump() {
        return vtThreeDump;
    }

    public void setVtThreeDump(boolean vtThreeDump) {
        this.vtThreeDump = vtThreeDump ? "1" : null;
    }

    public String getVtLashingRail() {
        return vtLashingRail;
    }

    public void setVtLashingRail(boolean vtLashingRail) {
        this.vtLashingRail = vtLashingRail ? "1" : null;
    }


    public String getEtc() {
        return etc;
    }

    public void setEtc(boolean etc) {
        this.etc = etc ? "1" : null;
    }

    public String getSeatHeater() {
        return seatHeater;
    }

    public boolean isSeatHeater() {
        return "1".equals(seatHeater);
    }

    public void setSeatHeater(boolean seatHeater) {
        this.seatHeater = seatHeater ? "1" : null;
    }

    public String getLedHeadlight() {
        return ledHeadlight;
    }

    public boolean isLedHeadlight() {
        return "1".equals(ledHeadlight);
    }

    public void setLedHeadlight(boolean ledHeadlight) {
        this.ledHeadlight = ledHeadlight ? "1" : null;
    }

    public String getCcPopupRoof() {
        return ccPopupRoof;
    }

    public void setCcPopupRoof(boolean ccPopupRoof) {
        this.ccPopupRoof = ccPopupRoof ? "1" : null;
    }

    public String getCcCategory() {
        return ccCategory;
    }

    public void setCcCategory(String ccCategory) {
        // Category codes are stored as raw strings; an empty string is still non-null, so Gson
        // writes it, and isExistCondition then reports a condition.
        this.ccCategory = ccCategory;
    }

    public String getCcNumSleep() {
        return ccNumSleep;
    }

    public void setCcNumSleep(String ccNumSleep) {
        // Raw sleeping-capacity code stored unchanged under "cc_num_sleep".
        this.ccNumSleep = ccNumSleep;
    }

    public String getCcSubBattery() {
        return ccSubBattery;
    }

    public void setCcSubBattery(String ccSubBattery) {
        this.ccSubBattery = ccSubBattery;
    }

    public String getCcDcSocket() {
        return ccDcSocket;
    }

    public void setCcDcSocket(String ccDcSocket) {
        this.ccDcSocket = ccDcSocket;
    }

    public String getCcAcSocket() {
        return ccAcSocket;
    }

    public void setCcAcSocket(String ccAcSocket) {
        this.ccAcSocket = ccAcSocket;
    }

    public String getCcBody() {
        return ccBody;
    }

    public void setCcBody(String ccBody) {
        this.ccBody = ccBody;
    }

    public String getCcBase() {
        return ccBase;
    }

    public void setCcBase(String ccBase) {
        this.ccBase = ccBase;
    }

    public String getCcClutchLess() {
        return ccClutchLess;
    }

    public void setCcClutchLess(boolean ccClutchLess) {
        // Flag for "cc_clutchless": true gives "1" and false gives null.
        this.ccClutchLess = ccClutchLess ? "1" : null;
    }

    public String getCcHillStartAid() {
        return ccHillStartAid;
    }

    public void setCcHillStartAid(boolean ccHillStartAid) {
        this.ccHillStartAid = ccHillStartAid ? "1" : null;
    }

    public String getCcHitchMem() {
        return ccHitchMem;
    }

    public void setCcHitchMem(boolean ccHitchMem) {
        this.ccHitchMem = ccHitchMem ? "1" : null;
    }

    public String getCcTable() {
        return ccTable;
    }

    public void setCcTable(boolean ccTable) {
        this.ccTable = ccTable ? "1" : null;
    }

    public String getCcTv() {
        return ccTv;
    }

    public void setCcTv(boolean ccTv) {
        this.ccTv = ccTv ? "1" : null;
    }

    public String getCcScreenDoor() {
        return ccScreenDoor;
    }

    public void setCcScreenDoor(boolean ccScreenDoor) {
        this.ccScreenDoor = ccScreenDoor ? "1" : null;
    }

    public String getCcTentConnect() {
        return ccTentConnect;
    }

    public void setCcTentConnect(boolean ccTentConnect) {
        this.ccTentConnect = ccTentConnect ? "1" : null;
    }

    public String getCcRoofVent() {
        return ccRoofVent;
    }

    public void setCcRoofVent(boolean ccRoofVent) {
        this.ccRoofVent = ccRoofVent ? "1" : null;
    }

    public String getCcVentilator() {
        return ccVentilator;
    }

    public void setCcVentilator(boolean ccVentilator) {
        this.ccVentilator = ccVentilator ? "1" : null;
    }

    public String getCcSlideOut() {
        return ccSlideOut;
    }

    public void setCcSlideOut(boolean ccSlideOut) {
        this.ccSlideOut = ccSlideOut ? "1" : null;
    }

    public String getCcSideAwning() {
        return ccSideAwning;
    }

    public void setCcSideAwning(boolean ccSideAwning) {
        this.ccSideAwning = ccSideAwning ? "1" : null;
    }

    public String getCcFfHeater() {
        return ccFfHeater;
    }

    public void setCcFfHeater(boolean ccFfHeater) {
        this.ccFfHeater = ccFfHeater ? "1" : null;
    }

    public String getCcWindowAircon() {
        return ccWindowAircon;
    }

    public void setCcWindowAircon(boolean ccWindowAircon) {
        this.ccWindowAircon = ccWindowAircon ? "1" : null;
    }

    public String getCcRoofAircon() {
        return ccRoofAircon;
    }

    public void setCcRoofAircon(boolean ccRoofAircon) {
        this.ccRoofAircon = ccRoofAircon ? "1" : null;
    }

    public String getCcDrainageTank() {
        return ccDrainageTank;
    }

    public void setCcDrainageTank(boolean ccDrainageTank) {
        this.ccDrainageTank = ccDrainageTank ? "1" : null;
    }

    public String getCcShower() {
        return ccShower;
    }

    public void setCcShower(boolean ccShower) {
        this.ccShower = ccShower ? "1" : null;
    }

    public String getCcFridgeComp() {
        return ccFridgeComp;
    }

    public void setCcFridgeComp(boolean ccFridgeComp) {
        this.ccFridgeComp = ccFridgeComp ? "1" : null;
    }

    public String getCcFridge3way() {
        return ccFridge3way;
    }

    public void setCcFridge3way(boolean ccFridge3way) {
        this.ccFridge3way = ccFridge3way ? "1" : null;
    }

    public String getCcWaterTank() {
        return ccWaterTank;
    }

    public void setCcWaterTank(boolean ccWaterTank) {
        this.ccWaterTank = ccWaterTank ? "1" : null;
    }

    public String getCcWaterHeater() {
        return ccWaterHeater;
    }

    public void setCcWaterHeater(boolean ccWaterHeater) {
        this.ccWaterHeater = ccWaterHeater ? "1" : null;
    }

    public String getCcWc() {
        return ccWc;
    }

    public void setCcWc(boolean ccWc) {
        this.ccWc = ccWc ? "1" : null;
    }

    public String getCcMicrowave() {
        return ccMicrowave;
    }

    public void setCcMicrowave(boolean ccMicrowave) {
        this.ccMicrowave = ccMicrowave ? "1" : null;
    }

    public String getCcStove() {
        return ccStove;
    }

    public void setCcStove(boolean ccStove) {
        this.ccStove = ccStove ? "1" : null;
    }

    public String getCcSink() {
        return ccSink;
    }

    public void setCcSink(boolean ccSink) {
        this.ccSink = ccSink ? "1" : null;
    }

    public String getCcPullDownBed() {
        return ccPullDownBed;
    }

    public void setCcPullDownBed(boolean ccPullDownBed) {
        this.ccPullDownBed = ccPullDownBed ? "1" : null;
    }

    public String getCcPullDownBedAuto() {
        return ccPullDownBedAuto;
    }

    public void setCcPullDownBedAuto(boolean ccPullDownBedAuto) {
        this.ccPullDownBedAuto = ccPullDownBedAuto ? "1" : null;
    }

    public String getCcAssemblyBed() {
        return ccAssemblyBed;
    }

    public void setCcAssemblyBed(boolean ccAssemblyBed) {
        this.ccAssemblyBed = ccAssemblyBed ? "1" : null;
    }

    public String getCcAssemblyBedAuto() {
        return ccAssemblyBedAuto;
    }

    public void setCcAssemblyBedAuto(boolean ccAssemblyBedAuto) {
        this.ccAssemblyBedAuto = ccAssemblyBedAuto ? "1" : null;
    }

    public String getCcPermBed() {
        return ccPermBed;
    }

    public void setCcPermBed(boolean ccPermBed) {
        this.ccPermBed = ccPermBed ? "1" : null;
    }

    public String getCcDiningBed() {
        return ccDiningBed;
    }

    public void setCcDiningBed(boolean ccDiningBed) {
        this.ccDiningBed = ccDiningBed ? "1" : null;
    }

    public String getCcTwoStageBed() {
        return ccTwoStageBed;
    }

    public void setCcTwoStageBed(boolean ccTwoStageBed) {
        this.ccTwoStageBed = ccTwoStageBed ? "1" : null;
    }

    public String getCcBunkBed() {
        return ccBunkBed;
    }

    public void setCcBunkBed(boolean ccBunkBed) {
        this.ccBunkBed = ccBunkBed ? "1" : null;
    }

    public String getCcGenerator() {
        return ccGenerator;
    }

    public void setCcGenerator(boolean ccGenerator) {
        this.ccGenerator = ccGenerator ? "1" : null;
    }

    public String getCcExtPowerSupply() {
        return ccExtPowerSupply;
    }

    public void setCcExtPowerSupply(boolean ccExtPowerSupply) {
        this.ccExtPowerSupply = ccExtPowerSupply ? "1" : null;
    }

    public String getCcInverter() {
        return ccInverter;
    }

    public void setCcInverter(boolean ccInverter) {
        this.ccInverter = ccInverter ? "1" : null;
    }

    public String getCcDriveCharge() {
        return ccDriveCharge;
    }

    public void setCcDriveCharge(boolean ccDriveCharge) {
        this.ccDriveCharge = ccDriveCharge ? "1" : null;
    }

    public String getCcSolarPanel() {
        return ccSolarPanel;
    }

    public void setCcSolarPanel(boolean ccSolarPanel) {
        // Flag for "cc_solar_panel", read back by isCcSolarPanel.
        this.ccSolarPanel = ccSolarPanel ? "1" : null;
    }

    public String getCsAfterWarranty() {
        return csAfterWarranty;
    }

    public boolean isCsAfterWarranty() {
        // Strict "1" test. isExistDefaultCondition does not use it and instead checks the field
        // for any non-empty value.
        return "1".equals(csAfterWarranty);
    }

    public void setCsAfterWarranty(boolean csAfterWarranty) {
        // false clears the field to null, which also stops it counting in isExistDefaultCondition.
        this.csAfterWarranty = csAfterWarranty ? "1" : null;
    }


    public String getDispAudio() {
        return dispAudio;
    }

    public boolean isDispAudio() {
        return "1".equals(dispAudio);
    }

    public void setDispAudio(boolean dispAudio) {
        // Flag for "disp_audio": "1" or null.
        this.dispAudio = dispAudio ? "1" : null;
    }

    public String getAutomaticHighBeam() {
        return automaticHighBeam;
    }

    public boolean isAutomaticHighBeam() {
        return "1".equals(automaticHighBeam);
    }

    public void setAutomaticHighBeam(boolean automaticHighBeam) {
        this.automaticHighBeam = automaticHighBeam ? "1" : null;
    }

    public String getAdaptiveHeadlight() {
        return adaptiveHeadlight;
    }

    public boolean isAdaptiveHeadlight() {
        return "1".equals(adaptiveHeadlight);
    }

    public void setAdaptiveHeadlight(boolean adaptiveHeadlight) {
        this.adaptiveHeadlight = adaptiveHeadlight ? "1" : null;
    }

    public String getSupportCar() {
        return supportCar;
    }

    public boolean isSupportCar() {
        return "1".equals(supportCar);
    }

    public void setSupportCar(boolean supportCar) {
        this.supportCar = supportCar ? "1" : null;
    }

    public String getRearTrafficMonitor() {
        return rearTrafficMonitor;
    }

    public boolean isRearTrafficMonitor() {
        return "1".equals(rearTrafficMonitor);
    }

    public void setRearTrafficMonitor(boolean rearTrafficMonitor) {
        this.rearTrafficMonitor = rearTrafficMonitor ? "1" : null;
    }

    public String getBlindSpotMonitor() {
        return blindSpotMonitor;
    }

    public boolean isBlindSpotMonitor() {
        return "1".equals(blindSpotMonitor);
    }

    public void setBlindSpotMonitor(boolean blindSpotMonitor) {
        this.blindSpotMonitor = blindSpotMonitor ? "1" : null;
    }

    public String getAcceleratorPreStep() {
        return acceleratorPreStep;
    }

    public boolean isAcceleratorPreStep() {
        return "1".equals(acceleratorPreStep);
    }

    public void setAcceleratorPreStep(boolean acceleratorPreStep) {
        this.acceleratorPreStep = acceleratorPreStep ? "1" : null;
    }

    public String getLaneKeepAssist() {
        return laneKeepAssist;
    }

    public boolean isLaneKeepAssist() {
        return "1".equals(laneKeepAssist);
    }

    public void setLaneKeepAssist(boolean laneKeepAssist) {
        this.laneKeepAssist = laneKeepAssist ? "1" : null;
    }

    public String getHillDescentControl() {
        return hillDescentControl;
    }

    public boolean isHillDescentControl() {
        return "1".equals(hillDescentControl);
    }

    public void setHillDescentControl(boolean hillDescentControl) {
        this.hillDescentControl = hillDescentControl ? "1" : null;
    }

    public String getAdaptiveCruiseControl() {
        return adaptiveCruiseControl;
    }

    public boolean isAdaptiveCruiseControl() {
        return "1".equals(adaptiveCruiseControl);
    }

    public void setAdaptiveCruiseControl(boolean adaptiveCruiseControl) {
        // Flag for "acc": "1" or null, read by isAdaptiveCruiseControl.
        this.adaptiveCruiseControl = adaptiveCruiseControl ? "1" : null;
    }

    public String getActiveHeadrest() {
        return activeHeadrest;
    }

    public boolean isActiveHeadrest() {
        return "1".equals(activeHeadrest);
    }

    public void setActiveHeadrest(boolean activeHeadrest) {
        this.activeHeadrest = activeHeadrest ? "1" : null;
    }

    public String getDriveRec() {
        return driveRec;
    }

    public boolean isDriveRec() {
        return "1".equals(driveRec);
    }

    public void setDriveRec(boolean driveRec) {
        this.driveRec = driveRec ? "1" : null;
    }

    public String getPower1500w() {
        return power1500w;
    }

    public boolean isPower1500w() {
        return "1".equals(power1500w);
    }

    public void setPower1500w(boolean power1500w) {
        this.power1500w = power1500w ? "1" : null;
    }

    public String getFrFogLamp() {
        return frFogLamp;
    }

    public boolean isFrFogLamp() {
        return "1".equals(frFogLamp);
    }

    public void setFrFogLamp(boolean frFogLamp) {
        this.frFogLamp = frFogLamp ? "1" : null;
    }

    public String getAirSuspension() {
        return airSuspension;
    }

    public boolean isAirSuspension() {
        return "1".equals(airSuspension);
    }

    public void setAirSuspension(boolean airSuspension) {
        this.airSuspension = airSuspension ? "1" : null;
    }

    public String getRoofRail() {
        return roofRail;
    }

    public boolean isRoofRail() {
        return "1".equals(roofRail);
    }

    public void setRoofRail(boolean roofRail) {
        this.roofRail = roofRail ? "1" : null;
    }

    public String getAllPaint() {
        return allPaint;
    }

    public boolean isAllPaint() {
        return "1".equals(allPaint);
    }

    public void setAllPaint(boolean allPaint) {
        this.allPaint = allPaint ? "1" : null;
    }

    public String getRentUp() {
        return rentUp;
    }

    public boolean isRentUp() {
        return "1".equals(rentUp);
    }

    public void setRentUp(boolean rentUp) {
        this.rentUp = rentUp ? "1" : null;
    }

    public String getEcoCarTaxBreak() {
        return ecoCarTaxBreak;
    }

    public boolean isEcoCarTaxBreak() {
        return "1".equals(ecoCarTaxBreak);
    }

    public void setEcoCarTaxBreak(boolean ecoCarTaxBreak) {
        // Flag for "eco": "1" or null.
        this.ecoCarTaxBreak = ecoCarTaxBreak ? "1" : null;
    }

    public String getElectricRearGate() {
        return electricRearGate;
    }

    public boolean isElectricRearGate() {
        return "1".equals(electricRearGate);
    }

    public void setElectricRearGate(boolean electricRearGate) {
        this.electricRearGate = electricRearGate ? "1" : null;
    }

    public String getLiftUp() {
        return liftUp;
    }

    public boolean isLiftUp() {
        return "1".equals(liftUp);
    }

    public void setLiftUp(boolean liftUp) {
        this.liftUp = liftUp ? "1" : null;
    }

    public String getVtLoadingCapacity() {
        return vtLoadingCapacity;
    }

    public void setVtLoadingCapacity(String vtLoadingCapacity) {
        // Raw loading-capacity code stored as given under "vt_sekisai_ryo"; no range or format
        // check is applied.
        this.vtLoadingCapacity = vtLoadingCapacity;
    }

    public String getVtSharyoTotalWeight() {
        return vtSharyoTotalWeight;
    }

    public void setVtSharyoTotalWeight(String vtSharyoTotalWeight) {
        this.vtSharyoTotalWeight = vtSharyoTotalWeight;
    }

    public String getVtFloorClear() {
        return vtFloorClear;
    }

    public void setVtFloorClear(String vtFloorClear) {
        this.vtFloorClear = vtFloorClear;
    }

    public String getVtCrane() {
        return vtCrane;
    }

    public void setVtCrane(String vtCrane) {
        this.vtCrane = vtCrane;
    }

    public String getVtPowerGate() {
        return vtPowerGate;
    }

    public void setVtPowerGate(String vtPowerGate) {
        this.vtPowerGate = vtPowerGate;
    }

    public String getVtCategory() {
        return vtCategory;
    }

    public void setVtCategory(String vtCategory) {
        // Raw category code for "vt_category"; null removes the key from JSON.
        this.vtCategory = vtCategory;
    }

    public String getVtBody() {
        return vtBody;
    }

    public void setVtBody(String vtBody) {
        this.vtBody = vtBody;
    }


    public String getWvElectricSeat() {
        return wvElectricSeat;
    }

    public void setWvElectricSeat(boolean wvElectricSeat) {
        // Flag for "wv_electric_seat", independent of the general electricSeat flag.
        this.wvElectricSeat = wvElectricSeat ? "1" : null;
    }

    public String getWvLiftupPassenger() {
        return wvLiftupPassenger;
    }

    public void setWvLiftupPassenger(boolean wvLiftupPassenger) {
        this.wvLiftupPassenger = wvLiftupPassenger ? "1" : null;
    }

    public String getWvLiftupRear() {
        return wvLiftupRear;
    }

    public void setWvLiftupRear(boolean wvLiftupRear) {
        this.wvLiftupRear = wvLiftupRear ? "1" : null;
    }

    public String getWvDetachableRear() {
        return wvDetachableRear;
    }

    public boolean isWvDetachableRear() {
        // Strict "1" test for the detachable rear seat flag.
        return "1".equals(wvDetachableRear);
    }

    public void setWvDetachableRear(boolean wvDetachableRear) {
        this.wvDetachableRear = wvDetachableRear ? "1" : null;
    }

    public String getWvElectricSlope() {
        return wvElectricSlope;
    }

    public void setWvElectricSlope(boolean wvElectricSlope) {
        this.wvElectricSlope = wvElectricSlope ? "1" : null;
    }

    public String getWvRearCrane() {
        return wvRearCrane;
    }

    public void setWvRearCrane(boolean wvRearCrane) {
        this.wvRearCrane = wvRearCrane ? "1" : null;
    }

    public String getWvChairLock() {
        return wvChairLock;
    }

    public void setWvChairLock(boolean wvChairLock) {
        this.wvChairLock = wvChairLock ? "1" : null;
    }

    public String getWvHandrail() {
        return wvHandrail;
    }

    public void setWvHandrail(boolean wvHandrail) {
        this.wvHandrail = wvHandrail ? "1" : null;
    }

    public String getWvLeftAccelerator() {
        return wvLeftAccelerator;
    }

    public void setWvLeftAccelerator(boolean wvLeftAccelerator) {
        this.wvLeftAccelerator = wvLeftAccelerator ? "1" : null;
    }

    public String getWvAutoPerfectDrive() {
        return wvAutoPerfectDrive;
    }

    public void setWvAutoPerfectDrive(boolean wvAutoPerfectDrive) {
        this.wvAutoPerfectDrive = wvAutoPerfectDrive ? "1" : null;
    }

    public String getWvBath() {
        return wvBath;
    }

    public void setWvBath(boolean wvBath) {
        this.wvBath = wvBath ? "1" : null;
    }

    public String getWvCategory() {
        return wvCategory;
    }

    public void setWvCategory(String wvCategory) {
        // Raw category code stored unchanged under "wv_category".
        this.wvCategory = wvCategory;
    }

    public String[] getMaker() {
        // Computed from makerConditionDtoList, not from the maker field. A maker code is returned
        // only when that entry's isShashuSelected() is false. Duplicates merge in a HashSet, so
        // the order is not stable. Example: entries A (no model), B (model chosen) and A again
        // give ["A"].
        if (!makerConditionDtoList.isEmpty()) {
            Set<String> set = new HashSet<>();

            for (MakerConditionDto dto : makerConditionDtoList) {
                if (!dto.isShashuSelected()) {
                    set.add(dto.getCd());
                }
            }

            // An empty set and an empty list both give null rather than an empty array, so callers
            // must check for null.
            return set.isEmpty() ? null : set.toArray(new String[set.size()]);
        }
        return null;
    }

    public String[] getShashu() {

        Set<String> set = new HashSet<>();
        for (MakerConditionDto dto : makerConditionDtoList) {
            // Each entry must have a non-null getShashuConditionDto(), or this call throws. A
            // blank code is skipped by the next check.
            String shashuCd = dto.getShashuConditionDto().getCd();

            // A model code is included only when no sub-model item sits under it, which keeps a
            // model and its own sub-models from both being sent. Example: model M with two fmc
            // items contributes nothing here, and those items come out of getFmc instead.
            if (!TextUtils.isEmpty(shashuCd) && dto.getShashuConditionDto().getFmcItems().isEmpty()) {
                set.add(shashuCd);
            }
        }

        // Like the other derived getters, an empty result becomes null, never a zero-length array.
        return set.isEmpty() ? null : set.toArray(new String[set.size()]);
    }

    public String[] getFmc() {
        Set<String> set = new HashSet<>();

        for (MakerConditionDto dto : makerConditionDtoList) {
            // Sub-model codes from every maker entry are merged into one set. Entries whose
            // getFmcCds() returns null are skipped, and repeated codes collapse into one.
            List<String> fmcCds = dto.getFmcCds();
            if (null != fmcCds) {
                set.addAll(fmcCds);
            }
        }

        return set.isEmpty() ? null : set.toArray(new String[set.size()]);
    }

    public String[] getGrade() {

        Set<String> set = new HashSet<>();

        for (MakerConditionDto dto : makerConditionDtoList) {
            // Grade codes are merged the same way as sub-model codes, so a grade shared by two
            // entries appears once and in no fixed order.
            List<String> gradeCds = dto.getGradeCds();
            if (null != gradeCds) {
                set.addAll(gradeCds);
            }
        }

        return set.isEmpty() ? null : set.toArray(new String[set.size()]);
    }

    // 下位車種とグレードのコード値をまとめて取得する
    public String[] getGradeCd() {
        // Uses a List, not a Set, so order and duplicates survive: for each maker entry its
        // sub-model codes come first, then its grade codes. Example: entry 1 with fmc [f1] and
        // grade [g1], then entry 2 with fmc [f2], gives [f1, g1, f2]. An empty result returns
        // null.
        List<String> list = new ArrayList<>();

        for (MakerConditionDto dto : makerConditionDtoList) {
            List<String> fmcCds = dto.getFmcCds();
            if (null != fmcCds) {
                list.addAll(fmcCds);
            }
            List<String> gradeCds = dto.getGradeCds();
            if (null != gradeCds) {
                list.addAll(gradeCds);
            }
        }

        return list.isEmpty() ? null : list.toArray(new String[list.size()]);
    }

    public boolean isExistDefaultCondition() {
        // True when any one of a fixed subset is present: a maker entry, a non-empty prefecture
        // array, a body type, either raw price bound, any non-empty csAfterWarranty, or a "1" in
        // the light car, hybrid, welfare or commercial flags. A prefecture array of length zero
        // does not count, and neither do any of the other conditions.
        return !makerConditionDtoList.isEmpty() || (null != areaCd && areaCd.length > 0) || !TextUtils.isEmpty(bodyTypeCd) || !TextUtils.isEmpty(priceMin4Api)
                || !TextUtils.isEmpty(priceMax4Api) || (!TextUtils.isEmpty(csAfterWarranty)) || isLightCar() || isHybrid() || isWelfare() || isCommercial();
    }

    // JSON化して空の条件と比較する
    public boolean isExistCondition() {
        // Gson serializes every non-null field by reflection, including name-only fields without
        // @SerializedName and fields such as registerTime. Any one of them set, even an empty
        // array like areaCd = new String[0], makes this true. The test depends on Gson's compact
        // output, so a new field given a non-null default would change the baseline string.
        String json = new GsonBuilder().create().toJson(this, FilterConditionDto.class);

        // The first literal is the output of a fresh instance. "{}" matches an instance whose
        // maker list was set to null, since Gson then omits that key as well.
        return !TextUtils.equals(json, "{\"makerConditionDtoList\":[]}") && !TextUtils.equals(json, "{}");
    }

    public String toWord(Context context) {
        // Text rendering is delegated entirely to FilterConditionUtil.getConditionText, which
        // receives this whole object.
        return FilterConditionUtil.getConditionText(context, this);
    }


    public String toWordAtShopList(Context context) {
        // Same delegation, through FilterConditionUtil.getConditionTextWithShopOption, so the shop
        // option text is produced there too.
        return FilterConditionUtil.getConditionTextWithShopOption(context, this);
    }

    public String getAuthorization() {
        return authorization;
    }

    public boolean isAuthorization() {
        return "1".equals(authorization);
    }

    public void setAuthorization(boolean authorization) {
        // Stores "1" or null for "nintei", read by isAuthorization.
        this.authorization = authorization ? "1" : null;
    }

    public String getSyaken() {
        return syaken;
    }

    public void setSyaken(String syaken) {
        // Takes a raw string, so no isSyaken test exists, and the "syaken" value is whatever code
        // the caller passes.
        this.syaken = syaken;
    }

    public String getRecordList() {
        return recordList;
    }

    public boolean isRecordList() {
        return "1".equals(recordList);
    }

    public void setRecordList(boolean recordList) {
        this.recordList = recordList ? "1" : null;
    }

    public String getOneOwner() {
        return oneOwner;
    }

    public boolean isOneOwner() {
        return "1".equals(oneOwner);
    }

    public void setOneOwner(boolean oneOwner) {
        this.oneOwner = oneOwner ? "1" : null;
    }

    public String getUnused() {
        return unused;
    }

    public boolean isUnused() {
        return "1".equals(unused);
    }

    public void setUnused(boolean unused) {
        this.unused = unused ? "1" : null;
    }

    public String getCommercial() {
        return commercial;
    }

    public boolean isCommercial() {
        // isExistDefaultCondition calls this, so only a "1" here counts as a default condition.
        return "1".equals(commercial);
    }

    public void setCommercial(boolean commercial) {
        this.commercial = commercial ? "1" : null;
    }

    public String getPowerSteering() {
        return powerSteering;
    }

    public boolean isPowerSteering() {
        return "1".equals(powerSteering);
    }

    public void setPowerSteering(boolean powerSteering) {
        this.powerSteering = powerSteering ? "1" : null;
    }

    public String getSunRoof() {
        return sunRoof;
    }

    public boolean isSunRoof() {
        return "1".equals(sunRoof);
    }

    public void setSunRoof(boolean sunRoof) {
        this.sunRoof = sunRoof ? "1" : null;
    }

    public boolean isEtc() {
        // Strict "1" test for the "etc" flag written by setEtc.
        return "1".equals(etc);
    }

    public String getAircon() {
        return aircon;
    }

    public boolean isAircon() {
        return "1".equals(aircon);
    }

    public void setAircon(boolean aircon) {
        this.aircon = aircon ? "1" : null;
    }

    public String getKeyLess() {
        return keyLess;
    }

    public boolean isKeyLess() {
        return "1".equals(keyLess);
    }

    public void setKeyLess(boolean keyLess) {
        this.keyLess = keyLess ? "1" : null;
    }

    public boolean isBackMonitor() {
        // Pairs with setBackMonitor: true only after that setter was called with true, or after a
        // "1" was restored.
        return "1".equals(backMonitor);
    }

    public String getAbs() {
        return abs;
    }

    public boolean isAbs() {
        return "1".equals(abs);
    }

    public void setAbs(boolean abs) {
        this.abs = abs ? "1" : null;
    }

    public String getEsc() {
        return esc;
    }

    public boolean isEsc() {
        return "1".equals(esc);
    }

    public void setEsc(boolean esc) {
        this.esc = esc ? "1" : null;
    }

    public boolean isMultiPhoto() {
        return "1".equals(multiPhoto);
    }

    public boolean isSmartKey() {
        return "1".equals(smartKey);
    }

    public String getRearSeatMonitor() {
        return rearSeatMonitor;
    }

    public boolean isRearSeatMonitor() {
        return "1".equals(rearSeatMonitor);
    }

    public void setRearSeatMonitor(boolean rearSeatMonitor) {
        this.rearSeatMonitor = rearSeatMonitor ? "1" : null;
    }


    public String getOttoman() {
        return ottoman;
    }

    public boolean isOttoman() {
        return "1".equals(ottoman);
    }

    public void setOttoman(boolean ottoman) {
        this.ottoman = ottoman ? "1" : null;
    }


    public String getMitigationBrake() {
        return mitigationBrake;
    }

    public boolean isMitigationBrake() {
        return "1".equals(mitigationBrake);
    }

    public void setMitigationBrake(boolean mitigationBrake) {
        this.mitigationBrake = mitigationBrake ? "1" : null;
    }


    public boolean isWalkThrough() {
        return "1".equals(walkThrough);
    }

    public String getLowDown() {
        return lowDown;
    }

    public boolean isLowDown() {
        return "1".equals(lowDown);
    }

    public void setLowDown(boolean lowDown) {
        this.lowDown = lowDown ? "1" : null;
    }

    public String getAudio() {
        return audio;
    }

    /**
     * Raw string setter; no boolean conversion applies to "audio".
     */
    public void setAudio(String audio) {
        this.audio = audio;
    }

    public boolean isLeatherSeat() {
        return "1".equals(leatherSeat);
    }

    public boolean isRepair() {
        // Reads the flag written by setRepair.
        return "1".equals(repair);
    }

    public boolean isSideAirBag() {
        return "1".equals(sideAirBag);
    }

    public boolean isAlumWheel() {
        return "1".equals(alumWheel);
    }

    public boolean isImportCar() {
        return "1".equals(importCar);
    }

    public boolean isPowerWindow() {
        return "1".equals(powerWindow);
    }

    public boolean isWAircon() {
        return "1".equals(wAircon);
    }

    public String getFullAero() {
        return fullAero;
    }

    public boolean isFullAero() {
        return "1".equals(fullAero);
    }

    public void setFullAero(boolean fullAero) {
        this.fullAero = fullAero ? "1" : null;
    }

    public String getSeatAircon() {
        return seatAircon;
    }

    public boolean isSeatAircon() {
        return "1".equals(seatAircon);
    }

    public void setSeatAircon(boolean seatAircon) {
        this.seatAircon = seatAircon ? "1" : null;
    }

    public String getCruiseControl() {
        return cruiseControl;
    }

    public boolean isCruiseControl() {
        return "1".equals(cruiseControl);
    }

    public void setCruiseControl(boolean cruiseControl) {
        this.cruiseControl = cruiseControl ? "1" : null;
    }

    public String getParkingAssist() {
        return parkingAssist;
    }

    public boolean isParkingAssist() {
        return "1".equals(parkingAssist);
    }

    public void setParkingAssist(boolean parkingAssist) {
        this.parkingAssist = parkingAssist ? "1" : null;
    }

    public String getObstacleSensor() {
        return obstacleSensor;
    }

    public boolean isObstacleSensor() {
        return "1".equals(obstacleSensor);
    }

    public void setObstacleSensor(boolean obstacleSensor) {
        this.obstacleSensor = obstacleSensor ? "1" : null;
    }

    public String getFrontCamera() {
        return frontCamera;
    }

    public boolean isFrontCamera() {
        return "1".equals(frontCamera);
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera ? "1" : null;
    }

    public String getSideCamera() {
        return sideCamera;
    }

    public boolean isSideCamera() {
        return "1".equals(sideCamera);
    }

    public void setSideCamera(boolean sideCamera) {
        this.sideCamera = sideCamera ? "1" : null;
    }

    public String getAllAroundCamera() {
        return allAroundCamera;
    }

    public boolean isAllAroundCamera() {
        return "1".equals(allAroundCamera);
    }

    public void setAllAroundCamera(boolean allAroundCamera) {
        this.allAroundCamera = allAroundCamera ? "1" : null;
    }

    public String getIdlingStop() {
        return idlingStop;
    }

    public boolean isIdlingStop() {
        return "1".equals(idlingStop);
    }

    public void setIdlingStop(boolean idlingStop) {
        this.idlingStop = idlingStop ? "1" : null;
    }

    public String getThreeLineSeat() {
        return threeLineSeat;
    }

    public boolean isThreeLineSeat() {
        return "1".equals(threeLineSeat);
    }

    public void setThreeLineSeat(boolean threeLineSeat) {
        this.threeLineSeat = threeLineSeat ? "1" : null;
    }

    public String getHasTotalPrice() {
        return hasTotalPrice;
    }

    public boolean isHasTotalPrice() {
        // Only "1" counts. setHasTotalPrice(false) stores null, so "total_price" is then left out
        // of JSON.
        return "1".equals(hasTotalPrice);
    }

    public void setHasTotalPrice(boolean hasTotalPrice) {
        this.hasTotalPrice = hasTotalPrice ? "1" : null;
    }

    public String getHasCoupon() {
        return hasCoupon;
    }

    public boolean isHasCoupon() {
        // Strict test of the "coupon" flag set through setHasCoupon.
        return "1".equals(hasCoupon);
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon ? "1" : null;
    }

    public boolean isVtCold() {
        // Reads the flag written by setVtCold.
        return "1".equals(vtCold);
    }

    public boolean isVtCool() {
        return "1".equals(vtCool);
    }

    public boolean isVtThreeOpen() {
        return "1".equals(vtThreeOpen);
    }

    public boolean isVtSideDoor() {
        return "1".equals(vtSideDoor);
    }

    public boolean isVtBed() {
        return "1".equals(vtBed);
    }

    public boolean isVtClutchLess() {
        return "1".equals(vtClutchLess);
    }

    public boolean isVtFreezer20() {
        return "1".equals(vtFreezer20);
    }

    public boolean isVtFreezer30() {
        return "1".equals(vtFreezer30);
    }

    public boolean isVtFreezer05() {
        return "1".equals(vtFreezer05);
    }

    public boolean isVtHillStartAid() {
        return "1".equals(vtHillStartAid);
    }

    public boolean isVtLuggageHood() {
        return "1".equals(vtLuggageHood);
    }

    public boolean isVtRearWheelDouble() {
        return "1".equals(vtRearWheelDouble);
    }

    public boolean isVtThreeDump() {
        return "1".equals(vtThreeDump);
    }

    public boolean isVtLashingRail() {
        return "1".equals(vtLashingRail);
    }

    public boolean isWvElectricSeat() {
        // Welfare-vehicle flag test: only "1" is true.
        return "1".equals(wvElectricSeat);
    }

    public boolean isWvRotatePassenger() {
        return "1".equals(wvRotatePassenger);
    }

    public boolean isWvLiftupPassenger() {
        return "1".equals(wvLiftupPassenger);
    }

    public boolean isWvRotateRear() {
        return "1".equals(wvRotateRear);
    }

    public boolean isWvLiftupRear() {
        return "1".equals(wvLiftupRear);
    }

    public boolean isWvSlope() {
        return "1".equals(wvSlope);
    }

    public boolean isWvElectricSlope() {
        return "1".equals(wvElectricSlope);
    }

    public boolean isWvRearLift() {
        return "1".equals(wvRearLift);
    }

    public boolean isWvRearCrane() {
        return "1".equals(wvRearCrane);
    }

    public boolean isWvWinch() {
        return "1".equals(wvWinch);
    }

    public boolean isWvChairLock() {
        return "1".equals(wvChairLock);
    }

    public boolean isWvSideStep() {
        return "1".equals(wvSideStep);
    }

    public boolean isWvHandrail() {
        return "1".equals(wvHandrail);
    }

    public boolean isWvLeftAccelerator() {
        return "1".equals(wvLeftAccelerator);
    }

    public boolean isWvSteeringGrip() {
        return "1".equals(wvSteeringGrip);
    }

    public boolean isWvAutoPerfectDrive() {
        return "1".equals(wvAutoPerfectDrive);
    }

    public boolean isWvBath() {
        return "1".equals(wvBath);
    }

    public boolean isWvHillStartAid() {
        return "1".equals(wvHillStartAid);
    }

    public boolean isWvClutchLess() {
        return "1".equals(wvClutchLess);
    }

    public boolean isCcSolarPanel() {
        // Camping-car equipment flag test: only "1" is true.
        return "1".equals(ccSolarPanel);
    }

    public boolean isCcDriveCharge() {
        return "1".equals(ccDriveCharge);
    }

    public boolean isCcInverter() {
        return "1".equals(ccInverter);
    }

    public boolean isCcExtPowerSupply() {
        return "1".equals(ccExtPowerSupply);
    }

    public boolean isCcGenerator() {
        return "1".equals(ccGenerator);
    }

    public boolean isCcBunkBed() {
        return "1".equals(ccBunkBed);
    }

    public boolean isCcTwoStageBed() {
        return "1".equals(ccTwoStageBed);
    }

    public boolean isCcDiningBed() {
        return "1".equals(ccDiningBed);
    }

    public boolean isCcPermBed() {
        return "1".equals(ccPermBed);
    }

    public boolean isCcAssemblyBedAuto() {
        return "1".equals(ccAssemblyBedAuto);
    }

    public boolean isCcAssemblyBed() {
        return "1".equals(ccAssemblyBed);
    }

    public boolean isCcPullDownBed() {
        return "1".equals(ccPullDownBed);
    }

    public boolean isCcPullDownBedAuto() {
        return "1".equals(ccPullDownBedAuto);
    }

    public boolean isCcSink() {
        return "1".equals(ccSink);
    }

    public boolean isCcStove() {
        return "1".equals(ccStove);
    }

    public boolean isCcMicrowave() {
        return "1".equals(ccMicrowave);
    }

    public boolean isCcWc() {
        return "1".equals(ccWc);
    }

    public boolean isCcWaterHeater() {
        return "1".equals(ccWaterHeater);
    }

    public boolean isCcWaterTank() {
        return "1".equals(ccWaterTank);
    }

    public boolean isCcFridge3way() {
        return "1".equals(ccFridge3way);
    }

    public boolean isCcFridgeComp() {
        return "1".equals(ccFridgeComp);
    }

    public boolean isCcShower() {
        return "1".equals(ccShower);
    }

    public boolean isCcDrainageTank() {
        return "1".equals(ccDrainageTank);
    }

    public boolean isCcRoofAircon() {
        return "1".equals(ccRoofAircon);
    }

    public boolean isCcWindowAircon() {
        return "1".equals(ccWindowAircon);
    }

    public boolean isCcFfHeater() {
        return "1".equals(ccFfHeater);
    }

    public boolean isCcSideAwning() {
        return "1".equals(ccSideAwning);
    }

    public boolean isCcPopupRoof() {
        return "1".equals(ccPopupRoof);
    }

    public boolean isCcSlideOut() {
        return "1".equals(ccSlideOut);
    }

    public boolean isCcVentilator() {
        return "1".equals(ccVentilator);
    }

    public boolean isCcRoofVent() {
        return "1".equals(ccRoofVent);
    }

    public boolean isCcTentConnect() {
        return "1".equals(ccTentConnect);
    }

    public boolean isCcScreenDoor() {
        return "1".equals(ccScreenDoor);
    }

    public boolean isCcTv() {
        return "1".equals(ccTv);
    }

    public boolean isCcTable() {
        return "1".equals(ccTable);
    }

    public boolean isCcHitchMem() {
        return "1".equals(ccHitchMem);
    }

    public boolean isCcHillStartAid() {
        return "1".equals(ccHillStartAid);
    }

    public boolean isCcClutchLess() {
        return "1".equals(ccClutchLess);
    }

    public boolean isCampingCar() {
        // Reads the "camp" flag set by setCampingCar.
        return "1".equals(campingCar);
    }

    public String getLoanNormalDisplay() {
        return loanNormalDisplay;
    }

    public boolean isLoanNormalDisplay() {
        // Only "1" is true. clearLoanCondition resets this flag through its setter with false.
        return "1".equals(loanNormalDisplay);
    }

    public void setLoanNormalDisplay(boolean loanNormalDisplay) {
        this.loanNormalDisplay = loanNormalDisplay ? "1" : null;
    }

    public String getLoanResidualValueDeferredDisplay() {
        return loanResidualValueDeferredDisplay;
    }

    public boolean isLoanResidualValueDeferredDisplay() {
        return "1".equals(loanResidualValueDeferredDisplay);
    }

    public void setLoanResidualValueDeferredDisplay(boolean loanResidualValueDeferredDisplay) {
        this.loanResidualValueDeferredDisplay = loanResidualValueDeferredDisplay ? "1" : null;
    }

    public String getLoanMonthlyAmountMin() {
        return loanMonthlyAmountMin;
    }

    public void setLoanMonthlyAmountMin(String loanMonthlyAmountMin) {
        // Raw monthly-payment code. The loan range label resolves it and
        // setReverseLoanMonthlyAmount compares it as an int.
        this.loanMonthlyAmountMin = loanMonthlyAmountMin;
    }

    public String getLoanMonthlyAmountMax() {
        return loanMonthlyAmountMax;
    }

    public void setLoanMonthlyAmountMax(String loanMonthlyAmountMax) {
        this.loanMonthlyAmountMax = loanMonthlyAmountMax;
    }

    public String getLoanDeposit() {
        return loanDeposit;
    }

    public void setLoanDeposit(String loanDeposit) {
        this.loanDeposit = loanDeposit;
    }

    // ローン条件をクリアする
    public void clearLoanCondition() {
        // Goes through the setters, so the two display flags become null just as the three amounts
        // do. Afterwards none of the five loan keys appears in Gson output, and both loan labels
        // return "".
        setLoanMonthlyAmountMin(null);
        setLoanMonthlyAmountMax(null);
        setLoanDeposit(null);
        setLoanNormalDisplay(false);
        setLoanResidualValueDeferredDisplay(false);
    }

    public String getLoanDepositDisplayName(Context context) {
        // Only an upper limit is shown: a set deposit gives "～"+label+" ", resolved against
        // R.array.loan_down_payment, and an unset one gives "".
        StringBuilder loanDepositRange = new StringBuilder(20);
        if (!TextUtils.isEmpty(loanDeposit)) {
            loanDepositRange.append("～");
            loanDepositRange.append(ArrayResolver.resolveArrayItem(context, loanDeposit, R.array.loan_down_payment));
            loanDepositRange.append(" ");
        }

        return loanDepositRange.toString();
    }

    public String getLoanMonthlyAmountRange(Context context) {
        // Same layout rules as the other range labels, resolved against
        // R.array.loan_monthly_payment. Example: both codes set give label(min)+"～"+label(max)+"
        // ".
        StringBuilder loanMonthlyAmountRange = new StringBuilder(20);
        // 上限のみの場合
        if (TextUtils.isEmpty(loanMonthlyAmountMin) && !TextUtils.isEmpty(loanMonthlyAmountMax)) {
            loanMonthlyAmountRange.append("～");
            // 下限の場合
        } else if (!TextUtils.isEmpty(loanMonthlyAmountMin)) {
            // 下限数値部の表示
            loanMonthlyAmountRange.append(ArrayResolver.resolveArrayItem(context, loanMonthlyAmountMin, R.array.loan_monthly_payment));
            // 「～」
            loanMonthlyAmountRange.append("～");
        }
        // 上限が指定しない＆下限が指定
        if (TextUtils.isEmpty(loanMonthlyAmountMax) && !TextUtils.isEmpty(loanMonthlyAmountMin)) {
            // 空欄
            loanMonthlyAmountRange.append(" ");
            // 上限がある場合
        } else if (!TextUtils.isEmpty(loanMonthlyAmountMax)) {
            //上限数値部の表示
            loanMonthlyAmountRange.append(ArrayResolver.resolveArrayItem(context, loanMonthlyAmountMax, R.array.loan_monthly_payment));
            // 空欄
            loanMonthlyAmountRange.append(" ");
        }

        return loanMonthlyAmountRange.toString();
    }

    public boolean savePrevShopNaviArea(Context context) {
        // Returns false and saves nothing when the context is null or no prefecture codes are
        // stored. Otherwise the copies returned by getAreaCd and getAreaName go to
        // AreaDto2.putPrevShopNaviArea with the application context. The names may still be null.
        if (null != context && areaCd != null) {
            AreaDto2 areaDto = new AreaDto2();
            areaDto.areaCd = getAreaCd();
            areaDto.areaName = getAreaName();
            AreaDto2.putPrevShopNaviArea(context.getApplicationContext(), areaDto);
            return true;
        }
        return false;
    }

    public boolean savePrevArea(Context context) {
        // Unlike the shop variant, nothing is checked: null codes and names are passed through,
        // context must be non-null because getApplicationContext is called on it, and the result
        // is always true.
        AreaDto2 areaDto = new AreaDto2();
        areaDto.areaCd = getAreaCd();
        areaDto.areaName = getAreaName();
        AreaDto2.putPrevArea(context.getApplicationContext(), areaDto);
        return true;
    }

    // 年式が最小値より下の場合はクリアする
    public void checkMinYearValue() {
        // Mutates state: each year bound strictly below AppLimits.MIN_YEAR becomes null, and a
        // year equal to the limit is kept. getYearRange calls this before building its label.
        int minYear = AppLimits.MIN_YEAR;
        // parseInt runs only on non-empty values, and a non-numeric year throws
        // NumberFormatException to the caller.
        if (!TextUtils.isEmpty(yearMin) && Integer.parseInt(yearMin) < minYear) {
            yearMin = null;
        }
        if (!TextUtils.isEmpty(yearMax) && Integer.parseInt(yearMax) < minYear) {
            yearMax = null;
        }
    }

    public void setReversePrice() {
        // 価格の入れ替え
        if (!TextUtils.isEmpty(priceMin4Api) && !TextUtils.isEmpty(priceMax4Api)) {
            // Compared as ints, not as strings, so "90" is below "100". The display names swap
            // too, so labels stay with their values. Example: min "500000" and max "300000" become
            // min "300000" and max "500000". Non-numeric or out-of-int-range text throws
            // NumberFormatException.
            if (Integer.parseInt(priceMax4Api) < Integer.parseInt(priceMin4Api)) {
                String tmpStr = priceMin4Api;
                priceMin4Api = priceMax4Api;
                priceMax4Api = tmpStr;
                tmpStr = priceMinName;
                priceMinName = priceMaxName;
                priceMaxName = tmpStr;
            }
        }
    }

    public void setReverseOdd() {
        // 走行距離の入れ替え
        if (!TextUtils.isEmpty(oddMin) && !TextUtils.isEmpty(oddMax)) {
            // Only the two codes swap; there are no mileage names to move. Example: oddMin "5" and
            // oddMax "2" become "2" and "5". Equal values are left alone.
            if (Integer.parseInt(oddMax) < Integer.parseInt(oddMin)) {
                String tmpStr = oddMin;
                oddMin = oddMax;
                oddMax = tmpStr;
            }
        }
    }

    public void setReverseYear() {
        // 年式の入れ替え
        if (!TextUtils.isEmpty(yearMin) && !TextUtils.isEmpty(yearMax)) {
            // Swaps year bounds given in the wrong order, e.g. min "2020" and max "2015". Both
            // must be numeric.
            if (Integer.parseInt(yearMax) < Integer.parseInt(yearMin)) {
                String tmpStr = yearMin;
                yearMin = yearMax;
                yearMax = tmpStr;
            }
        }
    }

    public void setReverseLoanMonthlyAmount() {
        // 月々支払額の下限、上限入れ替え
        if (!TextUtils.isEmpty(loanMonthlyAmountMin) && !TextUtils.isEmpty(loanMonthlyAmountMax)) {
            // Same int comparison for monthly payment codes. When one side is empty nothing
            // happens.
            if (Integer.parseInt(loanMonthlyAmountMax) < Integer.parseInt(loanMonthlyAmountMin)) {
                String tmpStr = loanMonthlyAmountMin;
                loanMonthlyAmountMin = loanMonthlyAmountMax;
                loanMonthlyAmountMax = tmpStr;
            }
        }
    }

    public void setReverseDisplacement() {
        // 排気量入れ替え
        if (!TextUtils.isEmpty(displacementMin) && !TextUtils.isEmpty(displacementMax)) {
            // Displacement codes are swapped when the upper one parses smaller; labels are
            // resolved later from the codes, so no names need moving.
            if (Integer.parseInt(displacementMax) < Integer.parseInt(displacementMin)) {
                String tmpStr = displacementMin;
                displacementMin = displacementMax;
                displacementMax = tmpStr;
            }
        }
    }

    /**
     * 下限と上限が同じ数値の場合は片方を外す
     */
    public void checkSameValue(boolean idOn) {
        // 価格
        if ((!TextUtils.isEmpty(getPriceMin()) && !TextUtils.isEmpty(getPriceMax()))) {
            // Reads the raw bounds, not the 4Api getters, so an unset side is never mistaken for
            // "0". Equality is numeric: "1000" matches "01000".
            String min = getPriceMin();
            String max = getPriceMax();
            if ((Integer.parseInt(min) == Integer.parseInt(max))) {
                // The upper side is dropped and its label is set to "上限なし". After this,
                // getPriceMax4Api returns "999999998" because a lower bound remains, and
                // getPriceRange prints "<minName>～ ".
                setPriceMax(null);
                setPriceMaxName("上限なし");
            }
        }

        // Year and mileage are handled only when idOn is true; with false, only the price check
        // above runs.
        if (idOn) {
            // 年式
            if ((!TextUtils.isEmpty(getYearMin()) && !TextUtils.isEmpty(getYearMax()))) {
                String min = getYearMin();
                String max = getYearMax();
                if ((Integer.parseInt(min) == Integer.parseInt(max))) {
                    // For years the lower side is removed, the opposite of price and mileage.
                    // Example: both "2015" leave only yearMax, so getYearRange gives "～" +
                    // formatModelYear(2015) + " ".
                    setYearMin(null);
                }
            }

            if ((!TextUtils.isEmpty(getOddMin()) && !TextUtils.isEmpty(getOddMax()))) {
                String min = getOddMin();
                String max = getOddMax();
                if ((Integer.parseInt(min) == Integer.parseInt(max))) {
                    // Equal mileage bounds keep the lower value and drop the upper one.
                    setOddMax(null);
                }
            }
        }
    }

    public String getShopCd() {
        return shopCd;
    }

    public void setShopCd(String shopCd) {
        this.shopCd = shopCd;
    }

    public String[] getShopOptionCd() {
        // Returns a copy so callers cannot edit the stored option codes.
        return shopOptionCd != null ? shopOptionCd.clone() : null;
    }

    public void setShopOptionCd(String[] shopOptionCd) {
        // Stores a copy; null clears the option codes.
        this.shopOptionCd = shopOptionCd != null ? shopOptionCd.clone() : null;
    }

    public String[] getShopOptionName() {
        return shopOptionName != null ? shopOptionName.clone() : null;
    }

    public void setShopOptionName(String[] shopOptionName) {
        this.shopOptionName = shopOptionName != null ? shopOptionName.clone() : null;
    }

    public String getAllGradeName() {
        // Only maker entries with sub-model items contribute. Each sub-model adds its own name
        // when it has no grades, otherwise it adds every grade name in place of its own. Example:
        // fmc F1 with no grades and fmc F2 with grades G1 and G2 give "F1、G1、G2".
        List<String> list = new ArrayList<>();
        for (MakerConditionDto dto : makerConditionDtoList) {
            if (!dto.getShashuConditionDto().getFmcItems().isEmpty()) {
                for (FmcConditionDto fmcDto : dto.getShashuConditionDto().getFmcItems()) {
                    if (fmcDto.getGradeItems().isEmpty()) {
                        list.add(fmcDto.getName());
                    } else {
                        for (BaseDto gradeDto : fmcDto.getGradeItems()) {
                            list.add(gradeDto.getName());
                        }
                    }
                }
            }
        }
        // No contributing entries gives an empty string, not null; otherwise the names are joined
        // with "、".
        return list.isEmpty() ? "" : TextUtils.join("、", list);
    }

    public boolean isShushuSelected() {
        // True as soon as any maker entry reports isShashuSelected(); an empty list gives false.
        for (MakerConditionDto dto : makerConditionDtoList) {
            if (dto.isShashuSelected()) {
                return true;
            }
        }
        return false;
    }

    public boolean isFmcSelected() {
        // True when any entry's model has at least one sub-model item; this is the case in which
        // getShashu leaves that model out.
        for (MakerConditionDto dto : makerConditionDtoList) {
            if (!dto.getShashuConditionDto().getFmcItems().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public List<MakerConditionDto> getMakerConditionDtoList() {
        // Returns the live list, not a copy, so adding or removing entries through it changes
        // getMaker, getShashu, getFmc and the other derived results at once.
        return makerConditionDtoList;
    }

    public void setMakerConditionDtoList(List<MakerConditionDto> makerConditionDtoList) {
        // Keeps the caller's list reference. null is accepted here, but the derived getters then
        // throw when they iterate.
        this.makerConditionDtoList = makerConditionDtoList;
    }

    public void setMakerConditionDto(MakerConditionDto makerConditionDto) {
        // Appends without any duplicate check; the derived getters merge repeated codes through
        // their sets, while getGradeCd keeps them.
        this.makerConditionDtoList.add(makerConditionDto);
    }

    public Object dtoClone() {
        // A successful deepCopy gives an instance that shares nothing mutable with this one. Any
        // exception yields a new empty FilterConditionDto, so the caller receives no conditions
        // instead of an error. The return type is Object, so callers must cast.
        try {
            FilterConditionDto flc = deepCopy();
            if (flc == null) {
                // Reached only when deepCopy yields null. Object.clone makes a shallow copy, so
                // arrays and the maker list would then be shared with this instance.
                return super.clone();
            }
            return flc;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Only this exception path prints a stack trace; the general catch below returns the
            // same empty object silently.
            return new FilterConditionDto();
        } catch (Exception e) {
            return new FilterConditionDto();
        }
    }

    // Parcel経由でディープコピーする
    private FilterConditionDto deepCopy() {
        // Copies by writing to a pooled Parcel and reading back through CREATOR, so nested maker
        // entries and all arrays come back as new objects.
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            writeToParcel(parcel, 0);
            // Writing leaves the position at the end of the data; without the rewind,
            // createFromParcel would start reading past everything just written.
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } finally {
            if (null != parcel) {
                // Recycled in finally, so the pooled Parcel goes back even if writing or reading
                // throws; the new instance holds its own strings and arrays by then.
                parcel.recycle();
            }
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no CONTENTS_FILE_DESCRIPTOR bit is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field for field. Name-only fields and the raw maker,
        // shashu, fmc and grade fields are written as stored, not as the derived getters compute
        // them. A new field needs a write here and a read at the same position there.
        dest.writeString(freeword);
        dest.writeStringArray(maker);
        dest.writeStringArray(shashu);
        dest.writeStringArray(fmc);
        dest.writeStringArray(grade);
        dest.writeString(bodyTypeCd);
        dest.writeString(bodyTypeName);
        dest.writeString(priceMin4Api);
        dest.writeString(priceMinName);
        dest.writeString(priceMax4Api);
        dest.writeString(priceMaxName);
        dest.writeStringArray(areaCd);
        dest.writeStringArray(areaName);
        dest.writeStringArray(municipalityCd);
        dest.writeStringArray(municipalityName);
        dest.writeString(authorization);
        dest.writeString(evaluation);
        dest.writeStringArray(id);
        dest.writeString(yearMin);
        dest.writeString(yearMax);
        dest.writeString(oddMin);
        dest.writeString(oddMax);
        dest.writeStringArray(bodyColor);
        dest.writeString(door);
        dest.writeString(slideDoor);
        dest.writeString(mission);
        dest.writeString(handle);
        dest.writeString(driveSystem);
        dest.writeString(ridePerson);
        dest.writeString(engine);
        dest.writeString(displacementMin);
        dest.writeString(displacementMax);
        dest.writeString(turbo);
        dest.writeString(repair);
        dest.writeString(newFlg);
        dest.writeString(hasTotalPrice);
        dest.writeString(newCar);
        dest.writeString(dealer);
        dest.writeString(plan);
        dest.writeString(domestic);
        dest.writeString(hybrid);
        dest.writeString(importCar);
        dest.writeString(welfare);
        dest.writeString(lightCar);
        dest.writeString(commercial);
        dest.writeString(unused);
        dest.writeString(noSmoking);
        dest.writeString(recordList);
        dest.writeString(oneOwner);
        dest.writeString(syaken);
        dest.writeString(powerSteering);
        dest.writeString(sunRoof);
        dest.writeString(powerWindow);
        dest.writeString(etc);
        dest.writeString(aircon);
        dest.writeString(keyLess);
        dest.writeString(wAircon);
        dest.writeString(backMonitor);
        dest.writeString(coldDistrict);
        dest.writeString(dischargedLamp);
        dest.writeString(leatherSeat);
        dest.writeString(theftPrevention);
        dest.writeString(electricSeat);
        dest.writeString(mainAirBag);
        dest.writeString(fullFlatSeat);
        dest.writeString(subAirBag);
        dest.writeString(benchSeat);
        dest.writeString(sideAirBag);
        dest.writeString(threeLineSeat);
        dest.writeString(abs);
        dest.writeString(walkThrough);
        dest.writeString(esc);
        dest.writeString(fullAero);
        dest.writeString(alumWheel);
        dest.writeString(lowDown);
        dest.writeString(audio);
        dest.writeString(carnavi);
        dest.writeString(antiLightCar);
        dest.writeString(multiPhoto);
        dest.writeString(antiCommercial);
        dest.writeString(campingCar);
        dest.writeString(compactCar);
        dest.writeString(smartKey);
        dest.writeString(rearSeatMonitor);
        dest.writeString(ledHeadlight);
        dest.writeString(ottoman);
        dest.writeString(seatHeater);
        dest.writeString(seatAircon);
        dest.writeString(mitigationBrake);
        dest.writeString(cruiseControl);
        dest.writeString(parkingAssist);
        dest.writeString(obstacleSensor);
        dest.writeString(curtainAirbag);
        dest.writeString(frontCamera);
        dest.writeString(sideCamera);
        dest.writeString(allAroundCamera);
        dest.writeString(idlingStop);
        dest.writeString(ecoCarTaxBreak);
        dest.writeString(electricRearGate);
        dest.writeString(liftUp);
        dest.writeString(activeHeadrest);
        dest.writeString(adaptiveCruiseControl);
        dest.writeString(hillDescentControl);
        dest.writeString(laneKeepAssist);
        dest.writeString(acceleratorPreStep);
        dest.writeString(blindSpotMonitor);
        dest.writeString(rearTrafficMonitor);
        dest.writeString(supportCar);
        dest.writeString(adaptiveHeadlight);
        dest.writeString(automaticHighBeam);
        dest.writeString(driveRec);
        dest.writeString(dispAudio);
        dest.writeString(power1500w);
        dest.writeString(frFogLamp);
        dest.writeString(airSuspension);
        dest.writeString(roofRail);
        dest.writeString(allPaint);
        dest.writeString(rentUp);
        dest.writeString(testCar);
        dest.writeString(ccSolarPanel);
        dest.writeString(ccDriveCharge);
        dest.writeString(ccInverter);
        dest.writeString(ccExtPowerSupply);
        dest.writeString(ccGenerator);
        dest.writeString(ccBunkBed);
        dest.writeString(ccTwoStageBed);
        dest.writeString(ccDiningBed);
        dest.writeString(ccPermBed);
        dest.writeString(ccAssemblyBedAuto);
        dest.writeString(ccAssemblyBed);
        dest.writeString(ccPullDownBed);
        dest.writeString(ccPullDownBedAuto);
        dest.writeString(ccSink);
        dest.writeString(ccStove);
        dest.writeString(ccMicrowave);
        dest.writeString(ccWc);
        dest.writeString(ccWaterHeater);
        dest.writeString(ccWaterTank);
        dest.writeString(ccFridge3way);
        dest.writeString(ccFridgeComp);
        dest.writeString(ccShower);
        dest.writeString(ccDrainageTank);
        dest.writeString(ccRoofAircon);
        dest.writeString(ccWindowAircon);
        dest.writeString(ccFfHeater);
        dest.writeString(ccSideAwning);
        dest.writeString(ccPopupRoof);
        dest.writeString(ccSlideOut);
        dest.writeString(ccVentilator);
        dest.writeString(ccRoofVent);
        dest.writeString(ccTentConnect);
        dest.writeString(ccScreenDoor);
        dest.writeString(ccTv);
        dest.writeString(ccTable);
        dest.writeString(ccHitchMem);
        dest.writeString(ccHillStartAid);
        dest.writeString(ccClutchLess);
        dest.writeString(ccBase);
        dest.writeString(ccBody);
        dest.writeString(ccAcSocket);
        dest.writeString(ccDcSocket);
        dest.writeString(ccSubBattery);
        dest.writeString(ccNumSleep);
        dest.writeString(ccCategory);
        dest.writeString(vtFreezer05);
        dest.writeString(vtFreezer20);
        dest.writeString(vtFreezer30);
        dest.writeString(vtCold);
        dest.writeString(vtCool);
        dest.writeString(vtThreeOpen);
        dest.writeString(vtSideDoor);
        dest.writeString(vtLuggageHood);
        dest.writeString(vtLashingRail);
        dest.writeString(vtThreeDump);
        dest.writeString(vtRearWheelDouble);
        dest.writeString(vtBed);
        dest.writeString(vtHillStartAid);
        dest.writeString(vtClutchLess);
        dest.writeString(vtBody);
        dest.writeString(vtLoadingCapacity);
        dest.writeString(vtSharyoTotalWeight);
        dest.writeString(vtFloorClear);
        dest.writeString(vtCrane);
        dest.writeString(vtPowerGate);
        dest.writeString(vtCategory);
        dest.writeString(wvElectricSeat);
        dest.writeString(wvRotatePassenger);
        dest.writeString(wvLiftupPassenger);
        dest.writeString(wvRotateRear);
        dest.writeString(wvLiftupRear);
        dest.writeString(wvDetachableRear);
        dest.writeString(wvSlope);
        dest.writeString(wvElectricSlope);
        dest.writeString(wvRearLift);
        dest.writeString(wvRearCrane);
        dest.writeString(wvWinch);
        dest.writeString(wvChairLock);
        dest.writeString(wvSideStep);
        dest.writeString(wvHandrail);
        dest.writeString(wvLeftAccelerator);
        dest.writeString(wvSteeringGrip);
        dest.writeString(wvAutoPerfectDrive);
        dest.writeString(wvBath);
        dest.writeString(wvHillStartAid);
        dest.writeString(wvClutchLess);
        dest.writeString(wvWheelchair);
        dest.writeString(wvStretcher);
        dest.writeString(wvCategory);
        dest.writeString(csAfterWarranty);
        dest.writeString(warranty);
        dest.writeString(hasCoupon);
        dest.writeString(shopCd);
        dest.writeStringArray(shopOptionCd);
        dest.writeStringArray(shopOptionName);
        // writeList stores each element through Parcel.writeValue, so every MakerConditionDto
        // entry must be a type that Parcel can write, and it is read back with that class's
        // loader.
        dest.writeList(makerConditionDtoList);
        dest.writeString(registerTime);
        dest.writeString(loanMonthlyAmountMin);
        dest.writeString(loanMonthlyAmountMax);
        dest.writeString(loanDeposit);
        dest.writeString(loanNormalDisplay);
        // Last value written; the constructor's final read must stay
        // loanResidualValueDeferredDisplay for the order to match.
        dest.writeString(loanResidualValueDeferredDisplay);
    }
}
