/*
 * Builds the display model for one pricing plan of a used-car detail screen by copying values out
 * of a Usedcar4DetailDto and the EquipDto returned by its getEquip(). Three static factories fill
 * the same public fields. Two of them read the plan A or plan B variant of each getter, while the
 * basic factory reads the unprefixed getters and leaves hasPlan false and name null. Each factory
 * resolves its title from a string resource through the Context and parses the warranty category
 * into an int that falls back to 0. Each call returns a fresh instance with no shared state.
 */
package net.obleza.cssroid.dto;

import android.content.Context;
import android.text.TextUtils;

import net.obleza.cssroid.R;

/**
 * 車両詳細のプラン情報DTO
 *
 */
public class PlanDetailDto {

	/** プランのタイトル */
	public String title;
	/** プランがあるかどうかのフラグ */
	public boolean hasPlan = false;
	/** プラン名 */
	public String name;
	/** 支払総額 */
	public String totalPrice;
	/** 諸費用 */
	public String otherPrice;
	/** 価格表示 */
	public String priceDisp;
	/** スマートキー */
	public boolean smartKey;
	/** リアモニタ */
	public boolean rearMonitor;
	/** 障害物センサー */
	public boolean obstacleSensor;
	/** アイドリングストップ */
	public boolean idleReduction;
	/** 衝突軽減ブレーキ(PCS) */
	public boolean pcsSystem;
	/** フロントカメラ */
	public boolean frontCamera;
	/** サイドカメラ */
	public boolean sideCamera;
	/** 全方位カメラ */
	public boolean multiViewCamera;
	/** キャンピング車 */
	public boolean campingCar;
	/** エコカー減税対象車 */
	public boolean tbForEcoCar;
	/** DVDビデオ再生 */
	public boolean dvd;
	/** ブルーレイ再生 */
	public boolean bluray;
	/** ミュージックサーバ */
	public boolean musicServer;
	/** ミュージックプレイヤー接続可 */
	public boolean mpConnectable;
	/** オットマン */
	public boolean ottoman;
	/** シートヒーター */
	public boolean sheetHeater;
	/** シートエアコン */
	public boolean sheetAircon;
	/** クルーズコントロール */
	public boolean cruiseControl;
	/** パワーバックドア */
	public boolean powerTailGate;
	/** リフトアップ */
	public boolean liftUp;
	/** LED ヘッドライト */
	public boolean ledHeadlight;
	/** カーテンエアバッグ */
	public boolean curtainAirbag;
	/** パーキングアシスト */
	public boolean parkingAssist;
	/** 盗難防止装置 */
	public boolean theftPrevention;
	/** サポカー */
	public boolean supportCarFlg;
	/** アクセルペダル踏み間違い加速抑制 */
	public boolean acceleratorPreStepFlg;
	/** エアサスペンション */
	public boolean airSuspensionFlg;
	/** 1500W電源 */
	public boolean p1500wFlg;
	/** ドライブレコーダー */
	public boolean driveRecFlg;
	/** ディスプレイオーディオ */
	public boolean dispAudioFlg;
	/** アダプティブヘッドライト */
	public boolean adaptiveHeadlightFlg;
	/** フロントフォグランプ */
	public boolean frFogLampFlg;
	/** 全塗装 */
	public boolean allPaintFlg;



	/** 車検区分*/
	public String shakenKbn;
	/** 検査結果*/
	public String inspection;
	/** 検査結果コメント*/
	public String inspectionComment;
	/** メンテナンス区分*/
	public String maintenanceKbn;
	/** メンテナンス代金*/
	public String maintenanceCost;
	/** 保証区分*/
	public int warrantyKbn = 0;
	/** 保証期間区分*/
	public String warrantyTermKbn;
	/** 保証期間（年）*/
	public String warrantyTermYear;
	/** 保証期間（月）*/
	public String warrantyTermMonth;
	/** 保証期間（日）*/
	public String warrantyTermDay;
	/** 保証期間（年）*/
	public String warrantyPeriodYear;
	/** 保証期間（月）*/
	public String warrantyPeriodMonth;
	/** 保証距離区分*/
	public String warrantyDistanceKbn;
	/** 保証距離 */
	public String warrantyDistance;
	/** 保証代金*/
	public String warrantyCost;
	/** 保証内容 */
	public String warrantyContents = "";
	/** 保証情報コメント*/
	public String warrantyComment = "";
	/** パワーステアリング */
	public boolean powerSteering;
	/** CD */
	public boolean audioCd;
	/** MD */
	public boolean audioMd;
	/** カーナビ*/
	public String carNavi;
	/** TV*/
	public String tv;
	/** バックカメラ */
	public boolean backCamera;
	/** キーレス */
	public boolean keyLess;
	/** ＥＴＣ */
	public boolean etc;
	/** レザーシート */
	public boolean leatherSeat;
	/** 電動シート */
	public boolean electricSeat;
	/** フルフラットシート */
	public boolean fullflatSeat;
	/** フルエアロ */
	public boolean fullAero;
	/** アルミホイール */
	public boolean alumWheel;
	/** ローダウン */
	public boolean lowDown;
	/** ＨＩＤヘッドライト */
	public boolean dischargedLamp;
	/** 車両装備情報フラグ1 */
	public boolean equip1;
	/** 車両装備情報フラグ2 */
	public boolean equip2;
	/** 車両装備情報フラグ3 */
	public boolean equip3;
	/** 車両装備情報フラグ4 */
	public boolean equip4;
	/** 車両装備情報フラグ5 */
	public boolean equip5;
	/** 車両装備情報コメント1 */
	public String equipComment1;
	/** 車両装備情報コメント2 */
	public String equipComment2;
	/** 車両装備情報コメント3 */
	public String equipComment3;
	/** 車両装備情報コメント4 */
	public String equipComment4;
	/** 車両装備情報コメント5 */
	public String equipComment5;
	/** 車両装備情報の内容 */
	public String equipContents;

	/**
	 * Plan A情報を含むDTOを生成
	 */
	public static PlanDetailDto createtPlanA(Context context, Usedcar4DetailDto item) {
		// Most plan values come from this equipment object, so it must be non-null; every equip
		// getter below is called on it without a check.
		EquipDto equip = item.getEquip();
		PlanDetailDto planDto = new PlanDetailDto();
		// The title is resolved through the Context, so a usable Context is required even when the
		// item has no plan A.
		planDto.title = context.getString(R.string.label_detail_plan_a);
		// hasPlan is copied as given, and the remaining plan A fields are still filled when it is
		// false, so readers must check this flag before relying on them.
		planDto.hasPlan = item.isHasPlanA();
		planDto.name = item.getPlanAName();
		planDto.totalPrice = item.getPlanATotalPrice();
		planDto.otherPrice = item.getPlanAOtherCost();
		// The price display value, like inspection and inspectionComment below, comes from the
		// shared item getters, so the plan A, plan B and basic instances all carry the same value.
		planDto.priceDisp = item.getPriceDisp();
		planDto.shakenKbn = equip.getPlanAShakenKbn();
		planDto.inspection = item.getInspection();
		planDto.inspectionComment = item.getInspectionComment();
		planDto.maintenanceKbn = equip.getPlanAMaintenanceKbn();
		planDto.maintenanceCost = equip.getPlanAMaintenanceCost();
		try {
			// Converts the warranty category text to an int; for example "2" becomes 2.
			planDto.warrantyKbn = Integer.parseInt(equip.getPlanAWarrantyKbn());
		} catch(NumberFormatException e) {
			// Integer.parseInt throws NumberFormatException for null or any non-integer text, so
			// such a category lands here and becomes 0, the same value as the field default.
			planDto.warrantyKbn = 0;
		}
		planDto.warrantyTermKbn = equip.getPlanAWarrantyTermKbn();
		planDto.warrantyTermYear = equip.getPlanAWarrantyTermYear();
		planDto.warrantyTermMonth = equip.getPlanAWarrantyTermMonth();
		planDto.warrantyTermDay = equip.getPlanAWarrantyTermDay();
		planDto.warrantyPeriodYear = equip.getPlanAWarrantyPeriodYear();
		planDto.warrantyPeriodMonth = equip.getPlanAWarrantyPeriodMonth();
		planDto.warrantyDistanceKbn = equip.getPlanAWarrantyDistanceKbn();
		planDto.warrantyDistance = equip.getPlanAWarrantyDistance();
		planDto.warrantyCost = equip.getPlanAWarrantyCost();
		// When the item has a plan A comment, the plan A prefix resource is placed before it, so a
		// comment X yields the prefix text followed by X; otherwise the builder stays empty.
		StringBuilder sb = new StringBuilder();
		// TextUtils.isEmpty treats null and zero-length text alike, so neither case adds the
		// prefix.
		if(!TextUtils.isEmpty(item.getPlanAMainteWarrantyComment())) {
			sb.append(context.getString(R.string.label_detail_plan_a_pre));
			sb.append(item.getPlanAMainteWarrantyComment());
		}
		// Because the builder starts empty, warrantyComment is never null here; warrantyContents
		// is not set, so plan A keeps that field's empty default.
		planDto.warrantyComment = sb.toString();

		planDto.powerSteering = equip.isPlanAPowerSteering();
		planDto.audioCd = equip.isPlanAAudioCd();
		planDto.audioMd = equip.isPlanAAudioMd();
		planDto.carNavi = equip.getPlanACarNavi();
		planDto.tv = equip.getPlanATv();
		planDto.backCamera = equip.isPlanABackCamera();
		planDto.keyLess = equip.isPlanAKeyLess();
		planDto.etc = equip.isPlanAEtc();
		planDto.leatherSeat = equip.isPlanALeatherSeat();
		// The electric and full-flat seat flags come from the item rather than from the equipment
		// object, unlike the flags around them; the plan B and basic factories use the same split.
		planDto.electricSeat = item.isPlanAElectricSeat();
		planDto.fullflatSeat = item.isPlanAFullflatSeat();
		planDto.fullAero = equip.isPlanAFullAero();
		planDto.alumWheel = equip.isPlanAAlumWheel();
		planDto.lowDown = equip.isPlanALowDown();
		planDto.dischargedLamp = equip.isPlanADischargedLamp();
		planDto.equip1 = equip.isPlanAEquip1();
		planDto.equip2 = equip.isPlanAEquip2();
		planDto.equip3 = equip.isPlanAEquip3();
		planDto.equip4 = equip.isPlanAEquip4();
		planDto.equip5 = equip.isPlanAEquip5();
		planDto.equipComment1 = equip.getPlanAEquipComment1();
		planDto.equipComment2 = equip.getPlanAEquipComment2();
		planDto.equipComment3 = equip.getPlanAEquipComment3();
		planDto.equipComment4 = equip.getPlanAEquipComment4();
		planDto.equipComment5 = equip.getPlanAEquipComment5();
		planDto.equipContents = equip.getPlanAEquipContents();


		// The remaining flags map one to one onto the equipment object's plan A getters, so a new
		// equipment field must be added to all three factories to appear in every plan.
		planDto.smartKey = equip.isPlanASmartKey();
		planDto.rearMonitor = equip.isPlanARearMonitor();
		planDto.obstacleSensor = equip.isPlanAObstacleSensor();
		planDto.idleReduction = equip.isPlanAIdleReduction();
		planDto.pcsSystem = equip.isPlanAPcsSystem();
		planDto.frontCamera = equip.isPlanAFrontCamera();
		planDto.sideCamera = equip.isPlanASideCamera();
		planDto.multiViewCamera = equip.isPlanAMultiViewCamera();
		planDto.campingCar = equip.isPlanACampingCar();

		planDto.tbForEcoCar = equip.isPlanATbForEcoCar();
		planDto.dvd = equip.isPlanADvd();
		planDto.bluray = equip.isPlanABluray();
		planDto.musicServer = equip.isPlanAMusicServer();
		planDto.mpConnectable = equip.isPlanAMpConnectable();

		planDto.ottoman = equip.isPlanAOttoman();
		planDto.sheetHeater = equip.isPlanASheetHeater();
		planDto.sheetAircon = equip.isPlanASheetAircon();
		planDto.cruiseControl = equip.isPlanACruiseControl();
		planDto.powerTailGate = equip.isPlanAPowerTailGate();
		planDto.liftUp = equip.isPlanALiftUp();
		planDto.ledHeadlight = equip.isPlanALedHeadlight();
		planDto.curtainAirbag = equip.isPlanACurtainAirbag();
		planDto.parkingAssist = equip.isPlanAParkingAssist();
		planDto.theftPrevention = equip.isPlanATheftPrevention();
		planDto.supportCarFlg = equip.isPlanASupportCarFlg();
		planDto.acceleratorPreStepFlg = equip.isPlanAAcceleratorPreStepFlg();
		planDto.airSuspensionFlg = equip.isPlanAAirSuspensionFlg();
		planDto.p1500wFlg = equip.isPlanAP1500wFlg();
		planDto.driveRecFlg = equip.isPlanADriveRecFlg();
		planDto.dispAudioFlg = equip.isPlanADispAudioFlg();
		planDto.adaptiveHeadlightFlg = equip.isPlanAAdaptiveHeadlightFlg();
		planDto.frFogLampFlg = equip.isPlanAFrFogLampFlg();
		planDto.allPaintFlg = equip.isPlanAAllPaintFlg();

		// Returns a new instance on each call; nothing is cached between calls.
		return planDto;
	}

	/**
	 * Plan B情報を含むDTOを生成
	 */
	public static PlanDetailDto createtPlanB(Context context, Usedcar4DetailDto item) {
		// Mirrors createtPlanA field for field but reads the plan B getters, so a field added to
		// one factory is absent from the other until it is copied here too.
		EquipDto equip = item.getEquip();
		PlanDetailDto planDto = new PlanDetailDto();
		// Plan B uses its own title resource, and its name and prices come from the plan B getters
		// of the item.
		planDto.title = context.getString(R.string.label_detail_plan_b);
		planDto.hasPlan = item.isHasPlanB();
		planDto.name = item.getPlanBName();
		planDto.totalPrice = item.getPlanBTotalPrice();
		planDto.otherPrice = item.getPlanBOtherCost();
		planDto.priceDisp = item.getPriceDisp();

		planDto.shakenKbn = equip.getPlanBShakenKbn();
		planDto.inspection = item.getInspection();
		planDto.inspectionComment = item.getInspectionComment();
		planDto.maintenanceKbn = equip.getPlanBMaintenanceKbn();
		planDto.maintenanceCost = equip.getPlanBMaintenanceCost();
		try {
			// Uses the same fallback as plan A: a plan B category that is null or not an integer
			// becomes 0.
			planDto.warrantyKbn = Integer.parseInt(equip.getPlanBWarrantyKbn());
		} catch(NumberFormatException e) {
			planDto.warrantyKbn = 0;
		}
		planDto.warrantyTermKbn = equip.getPlanBWarrantyTermKbn();
		planDto.warrantyTermYear = equip.getPlanBWarrantyTermYear();
		planDto.warrantyTermMonth = equip.getPlanBWarrantyTermMonth();
		planDto.warrantyTermDay = equip.getPlanBWarrantyTermDay();
		planDto.warrantyPeriodYear = equip.getPlanBWarrantyPeriodYear();
		planDto.warrantyPeriodMonth = equip.getPlanBWarrantyPeriodMonth();
		planDto.warrantyDistanceKbn = equip.getPlanBWarrantyDistanceKbn();
		planDto.warrantyDistance = equip.getPlanBWarrantyDistance();
		planDto.warrantyCost = equip.getPlanBWarrantyCost();
		StringBuilder sb = new StringBuilder();
		// Uses the plan B prefix resource, so a plan B comment is labelled differently from a plan
		// A comment even when the texts match.
		if(!TextUtils.isEmpty(item.getPlanBMainteWarrantyComment())) {
			sb.append(context.getString(R.string.label_detail_plan_b_pre));
			sb.append(item.getPlanBMainteWarrantyComment());
		}
		planDto.warrantyComment = sb.toString();
		planDto.powerSteering = equip.isPlanBPowerSteering();
		planDto.audioCd = equip.isPlanBAudioCd();
		planDto.audioMd = equip.isPlanBAudioMd();
		planDto.carNavi = equip.getPlanBCarNavi();
		planDto.tv = equip.getPlanBTv();
		planDto.backCamera = equip.isPlanBBackCamera();
		planDto.keyLess = equip.isPlanBKeyLess();
		planDto.etc = equip.isPlanBEtc();
		planDto.leatherSeat = equip.isPlanBLeatherSeat();
		// As in plan A, these two seat flags are read from the item, not from the equipment
		// object.
		planDto.electricSeat = item.isPlanBElectricSeat();
		planDto.fullflatSeat = item.isPlanBFullflatSeat();
		planDto.fullAero = equip.isPlanBFullAero();
		planDto.alumWheel = equip.isPlanBAlumWheel();
		planDto.lowDown = equip.isPlanBLowDown();
		planDto.dischargedLamp = equip.isPlanBDischargedLamp();

		planDto.equip1 = equip.isPlanBEquip1();
		planDto.equip2 = equip.isPlanBEquip2();
		planDto.equip3 = equip.isPlanBEquip3();
		planDto.equip4 = equip.isPlanBEquip4();
		planDto.equip5 = equip.isPlanBEquip5();
		planDto.equipComment1 = equip.getPlanBEquipComment1();
		planDto.equipComment2 = equip.getPlanBEquipComment2();
		planDto.equipComment3 = equip.getPlanBEquipComment3();
		planDto.equipComment4 = equip.getPlanBEquipComment4();
		planDto.equipComment5 = equip.getPlanBEquipComment5();
		planDto.equipContents = equip.getPlanBEquipContents();

		planDto.smartKey = equip.isPlanBSmartKey();
		planDto.rearMonitor = equip.isPlanBRearMonitor();
		planDto.obstacleSensor = equip.isPlanBObstacleSensor();
		planDto.idleReduction = equip.isPlanBIdleReduction();
		planDto.pcsSystem = equip.isPlanBPcsSystem();
		planDto.frontCamera = equip.isPlanBFrontCamera();
		planDto.sideCamera = equip.isPlanBSideCamera();
		planDto.multiViewCamera = equip.isPlanBMultiViewCamera();
		planDto.campingCar = equip.isPlanBCampingCar();
		planDto.tbForEcoCar = equip.isPlanBTbForEcoCar();
		planDto.dvd = equip.isPlanBDvd();
		planDto.bluray = equip.isPlanBBluray();
		planDto.musicServer = equip.isPlanBMusicServer();
		planDto.mpConnectable = equip.isPlanBMpConnectable();
		planDto.ottoman = equip.isPlanBOttoman();
		planDto.sheetHeater = equip.isPlanBSheetHeater();
		planDto.sheetAircon = equip.isPlanBSheetAircon();
		planDto.cruiseControl = equip.isPlanBCruiseControl();
		planDto.powerTailGate = equip.isPlanBPowerTailGate();
		planDto.liftUp = equip.isPlanBLiftUp();
		planDto.ledHeadlight = equip.isPlanBLedHeadlight();
		planDto.curtainAirbag = equip.isPlanBCurtainAirbag();
		planDto.parkingAssist = equip.isPlanBParkingAssist();
		// Theft prevention comes from the equipment object here, whereas the basic factory reads
		// it from the item.
		planDto.theftPrevention = equip.isPlanBTheftPrevention();
		planDto.supportCarFlg = equip.isPlanBSupportCarFlg();
		planDto.acceleratorPreStepFlg = equip.isPlanBAcceleratorPreStepFlg();
		planDto.airSuspensionFlg = equip.isPlanBAirSuspensionFlg();
		planDto.p1500wFlg = equip.isPlanBP1500wFlg();
		planDto.driveRecFlg = equip.isPlanBDriveRecFlg();
		planDto.dispAudioFlg = equip.isPlanBDispAudioFlg();
		planDto.adaptiveHeadlightFlg = equip.isPlanBAdaptiveHeadlightFlg();
		planDto.frFogLampFlg = equip.isPlanBFrFogLampFlg();
		planDto.allPaintFlg = equip.isPlanBAllPaintFlg();

		return planDto;
	}

	/**
	 * Basic情報を含むDTOを生成
	 */
	public static PlanDetailDto createtPlanBasic(Context context, Usedcar4DetailDto item) {
		// Builds the entry without any plan: hasPlan keeps its false default and name stays null.
		EquipDto equip = item.getEquip();
		PlanDetailDto dto = new PlanDetailDto();
		dto.title = context.getString(R.string.label_detail_plan_basic);
		// Prices come from the item's general total and other-cost getters instead of
		// plan-specific ones.
		dto.totalPrice = item.getTotalPrice();
		dto.otherPrice = item.getOtherPrice();
		dto.priceDisp = item.getPriceDisp();
		// The inspection fields match the plan factories, but the shaken, maintenance and warranty
		// values use the unprefixed equipment getters.
		dto.shakenKbn = equip.getShakenKbn();
		dto.inspection = item.getInspection();
		dto.inspectionComment = item.getInspectionComment();
		dto.maintenanceKbn = equip.getMaintenanceKbn();
		dto.maintenanceCost = equip.getMaintenanceCost();
		try {
			// Applies the same integer parse as the plan factories, with a fallback of 0 for null
			// or non-integer text.
			dto.warrantyKbn = Integer.parseInt(equip.getWarrantyKbn());
		} catch(NumberFormatException e) {
			dto.warrantyKbn = 0;
		}
		dto.warrantyTermKbn = equip.getWarrantyTermKbn();
		dto.warrantyTermYear = equip.getWarrantyTermYear();
		dto.warrantyTermMonth = equip.getWarrantyTermMonth();
		dto.warrantyTermDay = equip.getWarrantyTermDay();
		dto.warrantyPeriodYear = equip.getWarrantyPeriodYear();
		dto.warrantyPeriodMonth = equip.getWarrantyPeriodMonth();
		dto.warrantyDistanceKbn = equip.getWarrantyDistanceKbn();
		// Removes every "km" and comma and then trims, so "50,000 km" becomes "50000 " and then
		// "50000". The regex runs on the raw getter result, so getWarrantyDistance must not return
		// null here. Plan A and plan B copy their distance without this cleanup.
		dto.warrantyDistance = equip.getWarrantyDistance().replaceAll("(km|,)", "").trim();
		dto.warrantyCost = equip.getWarrantyCost();
		// The basic entry never carries a prefixed maintenance comment, unlike the two plan
		// factories.
		dto.warrantyComment ="";
		// Only this factory sets warrantyContents; the plan factories leave it at its empty
		// default.
		dto.warrantyContents = item.getWarrantyContents();
		dto.powerSteering = equip.isPowerSteering();
		dto.audioCd = equip.isAudioCd();
		dto.audioMd = equip.isAudioMd();
		dto.carNavi = equip.getCarNavi();
		dto.tv = equip.getTv();
		dto.backCamera = equip.isBackCamera();
		dto.keyLess = equip.isKeyLess();
		dto.etc = equip.isEtc();
		dto.leatherSeat = equip.isLeatherSeat();
		// The seat flags again come from the item rather than the equipment object.
		dto.electricSeat = item.isElectricSeat();
		dto.fullflatSeat = item.isFullflatSeat();
		dto.fullAero = equip.isFullAero();
		dto.alumWheel = equip.isAlumWheel();
		dto.lowDown = equip.isLowDown();
		dto.dischargedLamp = equip.isDischargedLamp();

		dto.smartKey = equip.isSmartKey();
		dto.rearMonitor = equip.isRearMonitor();
		dto.obstacleSensor = equip.isObstacleSensor();
		dto.idleReduction = equip.isIdleReduction();
		dto.pcsSystem = equip.isPcsSystem();
		dto.frontCamera = equip.isFrontCamera();
		dto.sideCamera = equip.isSideCamera();
		dto.multiViewCamera = equip.isMultiViewCamera();
		dto.campingCar = equip.isCampingCar();
		dto.tbForEcoCar = equip.isTbForEcoCar();
		dto.dvd = equip.isDvd();
		dto.bluray = equip.isBluray();
		dto.musicServer = equip.isMusicServer();
		dto.mpConnectable = equip.isMpConnectable();
		dto.ottoman = equip.isOttoman();
		dto.sheetHeater = equip.isSheetHeater();
		dto.sheetAircon = equip.isSheetAircon();
		dto.cruiseControl = equip.isCruiseControl();
		dto.powerTailGate = equip.isPowerTailGate();
		dto.liftUp = equip.isLiftUp();
		dto.ledHeadlight = equip.isLedHeadlight();
		dto.curtainAirbag = equip.isCurtainAirbag();
		dto.parkingAssist = equip.isParkingAssist();
		// Theft prevention is read from the item here, while plan A and plan B read it from the
		// equipment object.
		dto.theftPrevention = item.isTheftPrevention();
		dto.supportCarFlg = equip.isSupportCarFlg();
		dto.acceleratorPreStepFlg = equip.isAcceleratorPreStepFlg();
		dto.airSuspensionFlg = equip.isAirSuspensionFlg();
		dto.p1500wFlg = equip.isP1500wFlg();
		dto.driveRecFlg = equip.isDriveRecFlg();
		dto.dispAudioFlg = equip.isDispAudioFlg();
		dto.adaptiveHeadlightFlg = equip.isAdaptiveHeadlightFlg();
		dto.frFogLampFlg = equip.isFrFogLampFlg();
		dto.allPaintFlg = equip.isAllPaintFlg();
		// Returns a new instance that shares no state with the instances built by the plan
		// factories.
		return dto;
	}
}
