package net.obleza.cssroid.analytics;

import net.obleza.cssroid.analytics.AbTestKey;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import net.obleza.cssroid.dto.AuthorizationDto;
import net.obleza.cssroid.dto.CampaignEntryRequestDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;

/**
 * 画面表示・タップの計測送信。
 */
public class AnalyticsTracker {
    /**
     * Formats the local time of the pinch operation into prop49, so its pattern sets the shape of
     * that value.
     */
    private final DateFormat dateFormat;

    /** ページタイプごとの送信先 */
    public enum PageType {
        TOP, // Top
        TOP_ARTICLE_CONTENTS, // Top記事
        MODEL_SELECT, // 車種選択
        CAR_LIST, // 物件一覧
        CAR_DETAIL, // 物件詳細
        SHOP_NAVI,
        PURCHASE;

        /**
         * Only CAR_LIST, CAR_DETAIL and PURCHASE return true. Every other page type, including any
         * new constant added later, falls to the default and returns false.
         */
        public boolean isSendVos() {
            switch (this) {
                case CAR_LIST:
                case CAR_DETAIL:
                case PURCHASE:
                    return true;
                default:
                    return false;
            }
        }

    }

    public void sendCarDetailCalculatePaymentLoanTap() {
        sendCarDetailInquiryWithTap("物件詳細_車両トップ_支払いローンを計算する");
    }

    public void sendCarDetailEquipInquiryOtherPlanTap() {
        sendCarDetailInquiryWithTap("物件詳細_装備_他プランクリック");
    }

    public void sendCarDetailInquiryAfterServiceTap(boolean isVehicleTop) {
        String subtype = (isVehicleTop ? "車両トップ" : "状態");
        sendCarDetailInquiryWithTap("物件詳細_" + subtype + "_アフターサービス問合せる");
    }

    public void sendCarDetailAddFavoriteButtonTap(String convSte) {
        // convSte is appended with no separator, and a null value becomes the text "null" in the
        // page name.
        AnalyticsEvent measurement = createAppMeasurement("物件詳細_追加のお気に入り追加ボタン" + convSte); // PV送信する
        setScCommonData(measurement, "initCarDetailAddFavoriteButtonTap"); // common
        measurement.channel = "問い合わせ";
        measurement.events = "event224";
        track(measurement);
    }

    public void sendCarDetailComparisonTabButtonTap() {
        trackLink(settingEventNotInquirt("物件詳細_比較表_タブタップ"));
    }

    public void sendCarDetailComparisonTabActionAreaShown() {
        trackLink(settingEventNotInquirt("app_bkdtl_compTableTabCompTableYoyakuform_imp"));
    }

    public void sendCarDetailComparisonTabInquiryButtonTap(Usedcar4DetailDto usedcar4DetailDto) {
        AnalyticsEvent measurement = settingEvent("app_bkdtl_compTableTabCompTableYoyakuform_mailCvBtn_click", "問い合わせ");
        measurement.prop29 = usedcar4DetailDto.getBukkenCd();
        // Each eVar here mirrors its prop and is copied after the prop is set, so moving the copy
        // above the prop assignment would send null.
        measurement.eVar29 = measurement.prop29;
        // usedcar4DetailDto and its shop detail must be non-null, or this throws before anything
        // is sent.
        measurement.prop32 = usedcar4DetailDto.getShopDetail().getShopCd();
        measurement.eVar32 = measurement.prop32;
        trackLink(measurement);
    }

    public void sendCarDetailComparisonTabTelTap(boolean isFree, Usedcar4DetailDto usedcar4DetailDto) {
        // For isFree true the name is "無料電話ボタンタップ(物件詳細_比較表)". For false the prefix is dropped.
        String name = (isFree ? "無料" : "") + "電話ボタンタップ" + "(物件詳細_比較表)";
        AnalyticsEvent measurement = settingEvent(name, "問い合わせ");
        // A paid call sets events to null, replacing any value settingEvent put there. Only a free
        // call carries event16.
        measurement.events = isFree ? "event16" : null;
        measurement.prop29 = usedcar4DetailDto.getBukkenCd();
        measurement.eVar29 = measurement.prop29;
        measurement.prop32 = usedcar4DetailDto.getShopDetail().getShopCd();
        measurement.eVar32 = measurement.prop32;
        trackLink(measurement);
    }

    public void sendCarDetailComparisonTabItemTap() {
        // チェックボタンのタップ
        trackLink(settingEventNotInquirt("app_bkdtl_compTableTabCompTable_checkBox_click"));
    }

    public void sendCarDetailComparisonTabInquiryTapInline(int num) {
        AnalyticsEvent measurement = settingEvent("app_bkdtl_compTableTabCompTable_cvAllbtn_click", "問い合わせ");
        // eVar185 is the decimal count as a string, so 3 becomes "3". The inline, sticky,
        // below-spec and below-dealer variants differ only in the event name.
        measurement.eVar185 = String.valueOf(num);
        trackLink(measurement);
    }

    public void sendCarDetailComparisonTabInquiryTapSticky(int num) {
        AnalyticsEvent measurement = settingEvent("app_bkdtl_compTableTabStickyBottom_cvAllbtn_click", "問い合わせ");
        measurement.eVar185 = String.valueOf(num);
        trackLink(measurement);
    }

    public void sendCarDetailComparisonImpBelowSpec() {
        trackLink(settingEventNotInquirt("app_bkdtl_vehicleTopTabBelowSpecCompTable_imp"));
    }

    public void sendCarDetailComparisonItemTapBelowSpec() {
        trackLink(settingEventNotInquirt("app_bkdtl_vehicleTopTabBelowSpecCompTable_checkBox_click"));
    }

    public void sendCarDetailComparisonInquiryTapBelowSpec(int num) {
        AnalyticsEvent measurement = settingEvent("app_bkdtl_vehicleTopTabBelowSpecCompTable_cvAllbtn_click", "問い合わせ");
        measurement.eVar185 = String.valueOf(num);
        trackLink(measurement);
    }

    public void sendCarDetailComparisonImpBelowDealer() {
        trackLink(settingEventNotInquirt("app_bkdtl_vehicleTopTabBelowDealerCompTable_imp"));
    }

    public void sendCarDetailComparisonItemTapBelowDealer() {
        trackLink(settingEventNotInquirt("app_bkdtl_vehicleTopTabBelowDealerCompTable_checkBox_click"));
    }

    public void sendCarDetailComparisonInquiryTapBelowDealer(int num) {
        AnalyticsEvent measurement = settingEvent("app_bkdtl_vehicleTopTabBelowDealerCompTable_cvAllbtn_click", "問い合わせ");
        measurement.eVar185 = String.valueOf(num);
        trackLink(measurement);
    }

    public void sendCarDetailBasicSpecTabButtonTap() {
        trackLink(settingEventNotInquirt("物件詳細_基本スペック_タブタップ"));
    }

    public void sendCarDetailBasicSpecTabActionAreaShown() {
        trackLink(settingEventNotInquirt("物件詳細_基本スペック_インプ_CVエリア"));
    }

    public void sendCarDetailBasicSpecTabInquiryButtonTap() {
        // The in-page button sends event81. The footer variant at the "_吸着" position sends
        // event82, and the equip tab follows the same split.
        AnalyticsEvent measurement = settingInquiryButtonTap("sendCarDetailBasicSpecTabInquiryButtonTap", "(物件詳細_基本スペック)", "event81");
        track(measurement);
    }

    public void sendCarDetailBasicSpecTabFooterInquiryButtonTap() {
        AnalyticsEvent measurement = settingInquiryButtonTap("sendCarDetailBasicSpecTabFooterInquiryButtonTap", "(物件詳細_基本スペック)_吸着", "event82");
        track(measurement);
    }

    public void sendCarDetailEquipTabButtonTap() {
        trackLink(settingEventNotInquirt("物件詳細_装備_タブタップ"));
    }

    public void sendCarDetailEquipTabActionAreaShown() {
        trackLink(settingEventNotInquirt("物件詳細_装備_インプ_CVエリア"));
    }

    public void sendCarDetailEquipTabInquiryButtonTap() {
        AnalyticsEvent measurement = settingInquiryButtonTap("sendCarDetailEquipTabInquiryButtonTap", "(物件詳細_装備)", "event81");
        track(measurement);
    }

    public void sendCarDetailEquipTabFooterInquiryButtonTap() {
        AnalyticsEvent measurement = settingInquiryButtonTap("sendCarDetailEquipTabFooterInquiryButtonTap", "(物件詳細_装備)_吸着", "event82");
        track(measurement);
    }

    public void sendCarDetailFvCvConditionButtonTapped() {
        // Buttons that lead to an inquiry use the "問い合わせ" channel. Impressions and tab taps use
        // settingEventNotInquirt.
        trackLink(settingEvent("物件詳細_車両状態を確認する", "問い合わせ"));
    }

    public void sendCarDetailFvCvSectionView() {
        trackLink(settingEventNotInquirt("物件詳細_インプ_問い合わせ導線"));
    }

    public void sendCarDetailFvCvStockButtonTapped() {
        trackLink(settingEvent("物件詳細_在庫確認_見積もり依頼", "問い合わせ"));
    }

    public void sendCarDetailFvCvVisitButtonTapped() {
        trackLink(settingEvent("物件詳細_お店に行って車を見る", "問い合わせ"));
    }

    public void sendCarDetailInquiryCouponButtonTap() {
        AnalyticsEvent measurement = createAppMeasurement("問い合わせボタンタップ(物件詳細)_クーポン"); // PV送信する
        setScCommonData(measurement, "initCarDetailInquiryCouponButtonTap");
        measurement.channel = "問い合わせ";
        measurement.events = "event217";
        track(measurement);
    }

    public void sendCarDetailInquiryFullModalAddTemplate(String templateName) {
        trackLink(settingEvent("app_inqinput_addTemplate_" + templateName + "_click", "問い合わせ"));
    }

    // クーポンハーフモーダル
    public void sendCarDetailCouponHalfModal(boolean isSearchFlag, boolean isInquiryFlag, String cpnTyCd) {
        AnalyticsEvent measurement = settingPvOnlyNotInquirt("物件詳細クーポンハーフモーダル", "initCarDetailCouponHalfModal");
        // eVar149 is "search:inquiry" as 1/0 flags, so search true and inquiry false give "1:0".
        measurement.eVar149 = (isSearchFlag ? "1" : "0") + ":" + (isInquiryFlag ? "1" : "0");
        measurement.eVar150 = cpnTyCd;
        track(measurement);
    }

    public void sendCSNinteiTelTapped(boolean isFree) {
        AnalyticsEvent measurement;
        // Only the free number adds event16, matching the comparison tab call.
        if (isFree) {
            measurement = settingEvent("app_cs_ninteihyokasho_underCvBtn_freeTelCvBtn_click", "問い合わせ");
            measurement.events = "event16";
        } else {
            measurement = settingEvent("app_cs_ninteihyokasho_underCvBtn_paidTelCvBtn_click", "問い合わせ");
        }
        trackLink(measurement);
    }

    public void sendCSNinteiTelCallInfo(boolean isFree, Object arrBukken) {
        AnalyticsEvent measurement = settingTelCallInfo(isFree, arrBukken, "sendCSNinteiTelCallInfo", "(車両評価書ハーフモーダル)_吸着", "event20", "event14");
        track(measurement);
    }

    // 物件詳細の表示計測
    public void sendBukkenDetailInfo(Usedcar4DetailDto usedcar4DetailDto, String migrationFlag) {
        // This page view is built in a fixed order: common data, then props, then eVar mirrors,
        // then deep link data, then the send.
        AnalyticsEvent measurement = createAppMeasurement("物件詳細"); // PV送信する
        setScCommonData(measurement, "initBukkenDetailInfo");
        measurement.channel = "非問い合わせ";
        measurement.events = "event10,event15";

        // [カンマ区切り]メーカーCD,メーカーCD_車種CD,nil,nil,nil
        String baseSpecInfo = usedcar4DetailDto.getMakerCd() + "," + usedcar4DetailDto.getMakerCd() + "_"
                + usedcar4DetailDto.getShashuCd() + "," + "nil" + "," + "nil" + "," + "nil";
        // [カンマ区切り]物件状態都道府県
        String stateInfo = usedcar4DetailDto.getPrefectureCd() + ",";
        // [カンマ区切り]本体価格,支払総額,年式,走行距離,排気量
        String stateInfo2 = checkBlankStr(usedcar4DetailDto.getPrice()) + "," + checkTotalPriceUnit(usedcar4DetailDto.getTotalPrice()) + "," + checkBlankStr(usedcar4DetailDto.getYear()) + ","
                + checkBlankStr(usedcar4DetailDto.getMileage()) + "," + checkBlankStr(usedcar4DetailDto.getDisplacement());
        // [カンマ区切り]ボディタイプ,ボディーカラー,ミッション,エンジン,ドア,4WD,スライドドア,ハンドル,乗車定員
        String carSpec = checkBlankStr(usedcar4DetailDto.getBodyTypeName()) + "," + checkBlankStr(usedcar4DetailDto.getBodyColorName()) + "," + checkBlankStr(usedcar4DetailDto.getMission())
                + "," + checkBlankStr(usedcar4DetailDto.getEngine()) + "," + checkBlankStr(usedcar4DetailDto.getDoor())
                + "," + checkBlankStr(usedcar4DetailDto.getEquip().getFourWd()) + "," + checkBlankStr(usedcar4DetailDto.getSlideDoor()) + "," + checkBlankStr(usedcar4DetailDto.getEquip()
                .getHandle()) + "," + checkBlankStr(usedcar4DetailDto.getPerson());

        // [カンマ区切り]認定,総合評価,外装評価,内装評価,修復歴,エンジン
        AuthorizationDto authorization = usedcar4DetailDto.getAuthorization();
        // getAuthorization() must be non-null. All six fields go through checkBlankStr, so the
        // value always has six slots separated by five commas.
        String authorizationInfo = checkBlankStr(authorization.getAuthorizationFlg()) + "," + checkBlankStr(authorization.getTotalRating())
                + "," + checkBlankStr(authorization.getExteriorRating()) + "," + checkBlankStr(authorization.getInteriorRating()) + ","
                + checkBlankStr(authorization.getRepair()) + "," + checkBlankStr(authorization.getEngine());

        // With neither plan the value is the literal "nil", not "0", matching the nil placeholders
        // in prop30.
        String planAB = usedcar4DetailDto.isHasPlanA() || usedcar4DetailDto.isHasPlanB() ? "1" : "nil";

        // prop75 is computed here but only assigned further down, and eVar75 is copied from it
        // after that.
        String prop75Data = getProp75(usedcar4DetailDto);

        measurement.prop29 = usedcar4DetailDto.getBukkenCd();
        measurement.prop30 = baseSpecInfo;
        measurement.prop31 = stateInfo;
        measurement.prop32 = usedcar4DetailDto.getShopDetail().getShopCd();
        measurement.prop33 = stateInfo2;
        measurement.prop34 = carSpec;

        measurement.prop35 = authorizationInfo;
        measurement.prop36 = planAB;
        measurement.prop37 = usedcar4DetailDto.getPhotoCount();//写真枚数

        // getArrCsaBukken() must be non-null.
        measurement.prop62 = usedcar4DetailDto.getArrCsaBukken().getCsaParams();

        // These copies must stay after all prop assignments above. prop71, prop72 and prop75 are
        // set later and mirrored separately.
        measurement.eVar29 = measurement.prop29;
        measurement.eVar30 = measurement.prop30;
        measurement.eVar31 = measurement.prop31;
        measurement.eVar32 = measurement.prop32;
        measurement.eVar33 = measurement.prop33;
        measurement.eVar34 = measurement.prop34;
        measurement.eVar35 = measurement.prop35;
        measurement.eVar36 = measurement.prop36;
        measurement.eVar37 = measurement.prop37;
        measurement.eVar62 = measurement.prop62;

        measurement.prop71 = usedcar4DetailDto.getMainPhotoHighQualityCategory();
        // prop72 is "1" when maker-certified car info is present and "0" when it is absent.
        measurement.prop72 = usedcar4DetailDto.getMakerCertifiedCarInfoDto() == null ? "0" : "1";
        measurement.eVar71 = measurement.prop71;
        measurement.eVar72 = measurement.prop72;

        measurement.prop75 = prop75Data;
        measurement.eVar84 = getEVar84(usedcar4DetailDto.isPhoto360TokuhanFlg(), usedcar4DetailDto.isPhoto360ExteriorFlg(), usedcar4DetailDto.isPhoto360InteriorFlg());
        // eVar146 is "normalLoan:residualValueLoan" as 1/0 flags, for example "1:0". getLoan()
        // must be non-null.
        measurement.eVar146 = checkBlankStr(usedcar4DetailDto.getLoan().isNormalLoanThereIsInformationFlag() ? "1" : "0")
                + ":" + checkBlankStr(usedcar4DetailDto.getLoan().isResidualValueDeferredLoanDisplayFlag() ? "1" : "0");

        // With a null migrationFlag, eVar175 and eVar180 are left untouched rather than set to
        // null.
        if (migrationFlag != null) {
            measurement.eVar175 = migrationFlag;
            measurement.eVar180 = migrationFlag;
        }

        // This must follow the prop75 assignment, or eVar75 would copy null.
        measurement.eVar75 = measurement.prop75;

        // The detail page sends its own AB test key list, and the list page passes a different
        // set.
        measurement.eVar90 = getABTestListValue(new String[]{AbTestKey.INQUIRY_LINE_OPTIMIZATION.getKey(),
                AbTestKey.DETAIL_CHANGE_INQUIRY_FORM.getKey(),
                AbTestKey.NOVA_CPN_MULTI_VIEW_DETAIL.getKey(),
                AbTestKey.INQUIRY_INPUT_UI_CHANGE.getKey(),
                AbTestKey.DETAIL_CHANGE_INQUIRY_FORM.getKey(),
                AbTestKey.DETAIL_ADD_COMPARISON.getKey()});

        //DeepLink関連
        setDeepLinkParamData(measurement, PageType.CAR_DETAIL);

        // Sent last so that the deep link parameters set just above are included in this page
        // view.
        track(measurement);
    }

    public void sendBukkenListInfo(FilterConditionDto filterConditionDto, int totalCount, int photoPinchCount, int photoReloadCount) {
        AnalyticsEvent measurement = createAppMeasurement("物件一覧"); // PV送信する
        setScCommonData(measurement, "initBukkenListInfo");
        // The helper receives the filter, the total hit count and the photo pinch and reload
        // counts for this list view.
        createListAndPhotoSendInfo(measurement, filterConditionDto, totalCount, photoPinchCount, photoReloadCount);
        measurement.eVar48 = getEVar48();
        measurement.eVar90 = getABTestListValue(new String[]{AbTestKey.LIST_ADD_PR.getKey(), AbTestKey.LIST_ADD_CSNINTEIBUTTON.getKey(),
                                                             AbTestKey.NOVA_CPN_MULTI_VIEW_LIST.getKey(), AbTestKey.LIST_ADD_CASSETTE_COUPON.getKey(),
                                                             AbTestKey.LIST_ACTIVE_VIEWER_COUNT.getKey()});
        // Assigned after the helper, so this events value overrides any value the helper set.
        measurement.events = "event9,event15";

        track(measurement);
    }

    public void sendBukkenDetailInfoNoData(String prop29) {
        // Only the property code is known on the ended-listing screen, so it is sent directly in
        // prop29 and eVar29.
        AnalyticsEvent measurement = settingPvOnlyNotInquirt("物件詳細(掲載終了画面)", "initBukkenDetailInfoNoData");
        measurement.prop29 = prop29;
        measurement.eVar29 = prop29;
        track(measurement);
    }

    public void sendBukkenDetailPictureInfo(Usedcar4DetailDto usedcar4DetailDto) {
        AnalyticsEvent measurement = createAppMeasurement("物件詳細拡大"); // PV送信する
        setScCommonData(measurement, "initBukkenDetailPictureInfo");
        measurement.channel = "非問い合わせ";
        measurement.events = "event15";
        // The enlarged-photo view sends only the photo count and main photo category, not the full
        // detail data.
        measurement.prop37 = usedcar4DetailDto.getPhotoCount();
        measurement.prop71 = usedcar4DetailDto.getMainPhotoHighQualityCategory();
        measurement.eVar37 = measurement.prop37;
        measurement.eVar71 = measurement.prop71;
        track(measurement);
    }

    public void sendBukkenSortInfo() {
        AnalyticsEvent measurement = createAppMeasurement("並べ替え(物件一覧)"); // PV送信する
        setScCommonData(measurement, "initBukkenSortInfo");
        measurement.channel = "非問い合わせ";
        measurement.events = "event15";
        measurement.eVar48 = getEVar48();
        track(measurement);
    }

    public void sendBukkenSortTap(int selectIndex) {
        AnalyticsEvent measurement = createAppMeasurement("並べ替えボタン(一覧並べ替え)"); // PV送信する
        setScCommonData(measurement, "initBukkenSortTap");
        measurement.channel = "非問い合わせ";
        measurement.events = "event141";
        // eVar94 is the selected sort index as a decimal string, so index 2 becomes "2".
        measurement.eVar94 = String.valueOf(selectIndex);
        track(measurement);
    }

    public void sendBukkenDetailPicturePinchOperation() {
        AnalyticsEvent measurement = createAppMeasurement("物件詳細拡大ピンチ操作"); // PV送信する
        measurement.channel = "非問い合わせ";

        Calendar cal = Calendar.getInstance();
        Date calender = cal.getTime();
        // Calendar.getInstance() uses the device's default time zone, so the time in prop49 is
        // device-local.
        String clickTime = dateFormat.format(calender);
        measurement.prop49 = clickTime;
        // Uses the four-argument track with type "o" and this measurement's own page name.
        track(measurement, null, "o", measurement.pageName);
    }

    public void sendCampaignInputInfo() {
        AnalyticsEvent measurement = settingPvOnlyNotInquirt("応募フォーム入力", "initCampaignInputInfo");
        track(measurement);
    }

    public void sendCampaignConfirmInfo() {
        AnalyticsEvent measurement = settingPvOnlyNotInquirt("応募フォーム確認", "initCampaignConfirmInfo");
        track(measurement);
    }

    public void sendCampaignCompleteInfo(CampaignEntryRequestDto campaignEntryRequestDto) {
        AnalyticsEvent measurement = settingPvOnlyNotInquirt("応募フォーム完了", "initCampaignCompleteInfo");
        // The campaign answers are sent unchanged in eVar127 and eVar128.
        measurement.eVar127 = campaignEntryRequestDto.getAnswer1();
        measurement.eVar128 = campaignEntryRequestDto.getAnswer2();
        track(measurement);
    }

    public void sendCampaignWebViewInfo() {
        AnalyticsEvent measurement = settingPvOnlyNotInquirt("キャンペーンWebView", "initCampaignWebViewInfo");
        track(measurement);
    }

    public void sendCampaignInputConfirmButtonTap() {
        trackLink(settingEventNotInquirt("応募フォーム入力_確認画面へボタン"));
    }

    public void sendCampaignConfirmModifyButtonTap() {
        trackLink(settingEventNotInquirt("応募フォーム確認_修正するボタン"));
    }

    public void sendCampaignConfirmSendButtonTap() {
        trackLink(settingEventNotInquirt("応募フォーム確認_送信ボタン"));
    }

    public void sendCampaignCompleteTopBackTap() {
        trackLink(settingEventNotInquirt("応募フォーム完了_トップ導線"));
    }

    public void sendCampaignCompleteExamineAssessmentPriceTap() {
        trackLink(settingEventNotInquirt("応募フォーム完了_買取導線"));
    }
}
