package net.obleza.cssroid.analytics;

import android.content.Context;
import android.text.TextUtils;

import net.obleza.cssroid.analytics.AbTestKey;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.managers.InquiryUnCompleteManager;

/**
 * Each send method fills one AnalyticsEvent with a page or link name, a channel and event fields.
 * It then hands the event to track or trackLink, and never to both.
 */
public class AnalyticsTracker {

    /**
     * Top画面のSearch tabタップタイプ
     */
    public enum SearchTapType {
        TYPE_SEARCH_BUTTON, // 検索ボタン
    }

    // Top画面
    private static final String SEND_LINK_TOP_TAB_CAR_TYPE  = "TOP_TAB_CarType";     // タブ/車種(トップ)
    private static final String SEND_LINK_TOP_TAB_MAKER     = "TOP_TAB_Maker";       // タブ/メーカー(トップ)
    private static final String SEND_LINK_TOP_TAB_MULTI_COND= "TOP_TAB_MultiCond";   // タブ/複合条件(トップ)
    private static final String SEND_LINK_TOP_INQUIRY_UC_SHOWN = "TOP_問い合わせ未完了枠表示";

    // Top画面
    private static final String INIT_TOP_LOGIN_BTN_INFO                 = "initTopLoginButtonInfo";
    private static final String INIT_EVENT_TOP_TAB_TAP                  = "initTopTabTap";
    private static final String INIT_TOP_RECOMMEND_INFO                 = "initTopRecommendInfo";
    private static final String INIT_TOP_RECOMMEND_CARD_TAP                 =  "sendTopRecommendTabRecommendTabTapped";
    private static final String INIT_TOP_TOP_SEARCH_TAP                 =  "sendTopRecommendTabSearchTabTapped";
    private static final String INIT_TOP_RECOMMEND_CASSETTE_SHOWN       = "sendTopRecommendShown";
    private static final String INIT_TOP_RECOMMEND_NOT_EXIST            = "sendTopRecommendNotExist";
    private static final String INIT_TOP_RECOMMEND_LAST_SEARCH_HISTORY_TAP = "レコメンドTOP_前回の検索条件クリック";
    private static final String INIT_TOP_RECOMMEND_AREA_SELECTED = "レコメンドTOP_レコメンド地域選択クリック";
    private static final String INIT_TOP_RECOMMEND_AREA_SELECT_TAP = "レコメンドTOP_レコメンドの地域を指定するクリック";
    private static final String INIT_TOP_RECOMMEND_CARTYPE_TAP_PUBLISHED = "app_recomTop_aboveSearchArea_carTypeTab_click";
    private static final String INIT_TOP_RECOMMEND_MAKER_TAB_JAPANES_CAR_PUBLISHED = "app_recomTop_aboveSearchArea_makerTabDomestic_click";
    private static final String INIT_TOP_RECOMMEND_MAKER_TAB_IMPORT_CAR_PUBLISHED = "app_recomTop_aboveSearchArea_makerTabImport_click";
    private static final String INIT_TOP_RECOMMEND_MULTI_TAB_PUBLISHED = "app_recomTop_aboveSearchArea_multiTab_click";
    private static final String INIT_TOP_RECOMMEND_MAKER_TAB_PUBLISHED = "app_recomTop_aboveSearchArea_makerTab_click";
    private static final String INIT_TOP_RECOMMEND_CASSETTE_MORE_VISIBLE_TAP = "レコメンドTOP_レコメンドをもっと見るクリック";
    private static final String INIT_TOP_RECOMMEND_SEARCH_HISTORY_LIST_CLICK = "レコメンドTOP_検索履歴一覧クリック";
    private static final String INIT_TOP_RECOMMEND_CASSETTE_DSU_API_ERROR = "app_recomTop_recommend_casset_apiError";
    private static final String INIT_TOP_RECOMMEND_CASSETTE_NO_BUKKEN_ERROR = "app_recomTop_recommend_casset_noBukkenError";
    private static final String INIT_TOP_RECOMMEND_CASSETTE_NO_HISTORY_ERROR = "app_recomTop_recommend_casset_noHistoryError";
    private static final String INIT_TOP_RECOMMEND_CASSETTE_NETWORK_ERROR = "app_recomTop_recommend_casset_timeoutError";
    private static final String INIT_TOP_RECOMMEND_CASSETTE_PUBLISHED = "レコメンド物件掲載";
    private static final String INIT_TOP_RECOMMEND_CASSETTE_API_CALL_APP_LAUNCH = "API呼び出しパターン_アプリ起動";
    private static final String INIT_TOP_RECOMMEND_CASSETTE_API_CALL_AREA_CHANGE = "API呼び出しパターン_地域指定";
    private static final String INIT_TOP_RECOMMEND_CASSETTE_API_CALL_OTHER = "API呼び出しパターン_その他";
    private static final String INIT_TOP_RECOMMEND_FREE_WORD_SEARCH_SEARCH_AREA_SELECTED = "レコメンドTOP_フリーワード検索_地域選択クリック";
    private static final String INIT_TOP_RECOMMEND_FREE_WORD_SEARCH_OPEN = "レコメンドTOP_フリーワード検索_エリアクリック";
    private static final String INIT_TOP_RECOMMEND_FREE_WORD_SEARCH_PRICE_SELECTED = "レコメンドTOP_フリーワード検索_価格決定クリック";
    private static final String INIT_TOP_RECOMMEND_TOOLTIP_SHOW = "TOPおすすめツールチップ表示";
    private static final String INIT_TOP_RECOMMEND_SHOW_BANNER = "アンケートバナー表示";
    private static final String INIT_TOP_RECOMMEND_SURVEY_START = "アンケート開始";

    private static final String INIT_EVT_TOP_PURCHASE_LEAD_BANNER_DISPLAY = "TOP買取バナーログ";              // TOP買取バナーログ
    /**
     * Written to eVar121 when the purchase lead banner is shown.
     */
    private static final String INIT_TOP_PURCHASE_LEAD_BANNER_DISPLAY_VALUE_CONTINUOUS_CAR_LOG = "1";
    /**
     * Written to eVar121 when the purchase lead banner is not shown.
     */
    private static final String INIT_TOP_PURCHASE_LEAD_BANNER_DISPLAY_VALUE_NORMAL_CAR_LOG = "0";

    /** 未完了を表示しているログのイベント名 */
    private static final String EVENT_NAME_TOP_ELEMENT_TAP_NOT_COMPLETE = "TOP_問い合わせ未完了_";
    private static final String EVENT_NAME_TOP_ELEMENT_TAP_DELETE = "問い合わせ未完了帯_削除(TOP)";

    private static final String EVT_TOP_ELEMENT_TAP_MAIL = "メール問い合わせ(レコメンドTOP)";

    private static final String EVT_TOP_ELEMENT_BUTTON_TAP_TEL = "TOP_未完了_";               // TOP_未完了_電話ボタンタップ_n
    private static final String EVT_TOP_ELEMENT_BUTTON_TAP_FREE_TEL = "無料";    // TOP_未完了_無料電話ボタンタップ_n


    private static final String EVENT_NAME_TOP_ONLY_PV_NOT_INQUIRY_LOGIN = "ログインボタン(Top)";

    private static final String EVENT_NAME_TOP_RECOMMEND_TEL_WITHOUT_FREE = "電話(レコメンドTOP)";
    private static final String EVENT_NAME_TOP_RECOMMEND_SHOWN = "TOPおすすめ表示";
    private static final String EVENT_NAME_TOP_RECOMMEND_LANE_SHOWN = "TOPおすすめレーン表示_";
    private static final String EVENT_NAME_TOP_RECOMMEND_LANE_SCROLLED = "TOPおすすめレーンスクロール_";
    private static final String EVENT_NAME_TOP_RECOMMEND_BUKKEN_TAPPED = "TOPおすすめ物件タップ_";
    private static final String EVENT_NAME_TOP_RECOMMEND_NOT_EXIST_SHOWN = "TOPおすすめ0件表示";
    private static final String EVENT_NAME_TOP_RECOMMEND_NOT_EXIST_SEARCH_TAPPED = "TOPおすすめ0件検索タップ";

    /**
     * Used with the cassette number appended, for example "app_recomTop_recommend_casset_imp_3".
     */
    private static final String EVENT_NAME_TOP_RECOMMEND_CASSETTE_IMP = "app_recomTop_recommend_casset_imp_";
    /**
     * Used with the cassette number appended, to form eVar174 on a cassette tap.
     */
    private static final String EVENT_NAME_TOP_RECOMMEND_CASSETTE_CLICK = "app_recomTop_recommend_casset_";

    private static final String EVENT_NAME_TOP_RECOMMEND_NW_ERROR_EVENT = "TOPおすすめ通信エラー";

    private static final String SEND_LINK_TOP_ELEMENT_TAP_HAMBURGER_MENU = "app_top_hamburgerMenu_click";    // ハンバーガーメニュータップ

    private static final String EVENT_NAME_TOP_TUTORIAL_WELCOME                   = "チュートリアル(ようこそ)";

    private static final String INFO_TOP_TAB_TAP    = "タブバー(トップ)";

    /**
     * Shared by every method that stamps prop49. It is final, so it is set once per tracker.
     */
    private final DateFormat dateFormat;

    public void sendTopTabTap(String section) {
        AnalyticsEvent event = createAppMeasurement(INFO_TOP_TAB_TAP);
        setScCommonData(event, INIT_EVENT_TOP_TAB_TAP);
        event.channel = "非問い合わせ";
        event.events = "event83";
        event.eVar46 = getEVar46();
        event.eVar175 = section;
        track(event);
    }

    public void sendTopRecommendInfo(Context context, final String campaignCode) {
        final String PAGE_NAME = "レコメンドTOP";
        final String EVENTS = "event8,event15";
        AnalyticsEvent event = createAppMeasurement(PAGE_NAME);
        setScCommonData(event, INIT_TOP_RECOMMEND_INFO);
        event.channel = "非問い合わせ";
        event.events = EVENTS;
        // TextUtils.isEmpty is true for both null and "", so in either case eVar65 and campaign
        // stay unset rather than being sent blank.
        if (!TextUtils.isEmpty(campaignCode)) {
            event.eVar65 = campaignCode;
            event.campaign = campaignCode;
        }

        // Wrapped in an ArrayList, so this list can be resized, unlike the fixed-size view that
        // Arrays.asList returns. Only TOP and TOP_ARTICLE_CONTENTS are offered to
        // setDeepLinkParamData.
        final List<PageType> rulesTypeList = new ArrayList<>(Arrays.asList(PageType.TOP, PageType.TOP_ARTICLE_CONTENTS));
        setDeepLinkParamData(event, rulesTypeList);

        // eVar86 carries the count of unfinished inquiry codes held for this context, sent as a
        // decimal string; with no codes it is "0". The result of getUnCompleteCodes is
        // dereferenced, so it must not be null.
        event.eVar86 = String.valueOf(((InquiryUnCompleteManager.getInstance())
                .getUnCompleteCodes(context)).size());
        event.eVar46 = getEVar46();

        // These four keys are handed to getABTestListValue in this order to build eVar90.
        String[] audienceKeys = {
                "TOP_PURCHASE",
                AbTestKey.NOVA_CPN_MULTI_VIEW_TOP_RECOMMEND.getKey(),
                AbTestKey.RECOMMEND_ADD_BRAND_SEARCH.getKey(),
                AbTestKey.TOP_RECOMMEND_CASSETTE_ADD_CV_BUTTON.getKey(),
        };
        event.eVar90 = getABTestListValue(audienceKeys);

        event.eVar172 = "recomTOP";

        track(event);
    }

    /** TOPおすすめレーンスクロール */
    public void sendTopRecommendLaneScrolled(int laneNo) {
        AnalyticsEvent event =
                settingEventNotInquirt(EVENT_NAME_TOP_RECOMMEND_LANE_SCROLLED + String.valueOf(laneNo + 1));
        track(event, null, "o", event.pageName);
    }

    /** TOPおすすめレーン表示 */
    public void sendTopRecommendLaneShown(int laneNo) {
        AnalyticsEvent event =
                settingEventNotInquirt(EVENT_NAME_TOP_RECOMMEND_LANE_SHOWN + String.valueOf(laneNo + 1));
        track(event, null, "o", event.pageName);
    }

    /** レコメンドTOP_レコメンド地域選択クリック */
    public void sendTopRecommendAreaSelected() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_AREA_SELECTED);
        trackLink(event);
    }

    /** レコメンドTOP_レコメンドの地域を指定するクリック */
    public void sendTopRecommendAreaSelectTap() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_AREA_SELECT_TAP);
        trackLink(event);
    }

    /** TOPおすすめ物件タップ */
    public void sendTopRecommendBukkenTapped(int index, String price, String condition, int unreturnedCount) {
        final String CV_TAP = "o";
        // index is 0-based, so the first card becomes "TOPおすすめ物件タップ_1".
        String eventName = EVENT_NAME_TOP_RECOMMEND_BUKKEN_TAPPED + String.valueOf(index + 1);
        AnalyticsEvent event = settingEventNotInquirt(eventName);
        // The funnel is price, condition and a 1-based count joined by underscores. For example
        // price "150", condition "A" and unreturnedCount 2 give "150_A_3". A null price or
        // condition is written as the text "null".
        String funnel = price + "_" + condition + "_" + (unreturnedCount + 1);
        event.eVar129 = funnel;
        track(event, null, CV_TAP, event.pageName);
    }

    /** 電話ボタンタップ（ケース）*/
    public void sendTopRecommendCarListCallInfo(boolean isFree, String area, int index) {
        // A free call adds event252 on top of event16 and also puts 無料 in front of the page name.
        // A paid call sends only event15.
        final String EVENTS = isFree ? "event16,event252" : "event15";
        AnalyticsEvent event = createAppMeasurement((isFree ? "無料" : "") + EVENT_NAME_TOP_RECOMMEND_TEL_WITHOUT_FREE);
        setScCommonData(event, "initTopRecommendCarListTelInfo");
        event.channel = "問い合わせ";
        event.events = EVENTS;
        // Unlike the 1-based suffixes elsewhere in this class, index is appended exactly as
        // passed. For example area "A" and index 0 give "app_recomTop_recommend_cvbtn_tel_A_0".
        event.eVar174 = "app_recomTop_recommend_cvbtn_tel_" + area + "_" + index;
        track(event);
    }

    /** お気に入り追加ボタン（ケース）*/
    public void sendTopRecommendCarListFavoriteAddButtonTap(final int index, final Usedcar4ListDto dto) {
        AnalyticsEvent event = settingEventNotInquirt("レコメンドTOP_物件お気に入り");
        // The same code goes into both eVar29 and prop29 through the chained assignment. dto and
        // its getShop4List() result are dereferenced, so a null in either throws
        // NullPointerException.
        event.eVar29 = event.prop29 = dto.getBukkenCd();
        event.eVar32 = event.prop32 = dto.getShop4List().getShopCd();
        event.eVar174 = "app_recomTop_recommend_favorite_" + index;
        trackLink(event);
    }

    /** メール問い合わせ（ケース）*/
    public void sendTopRecommendCarListInquiryButtonTap(final int index, final Usedcar4ListDto dto) {
        final String EVENTS = "event254";
        AnalyticsEvent event = createAppMeasurement(EVT_TOP_ELEMENT_TAP_MAIL);
        setScCommonData(event, "sendTopRecommendCarListInquiryButtonTap");
        event.channel = "問い合わせ";
        event.events = EVENTS;
        // dto and its shop object must be non-null, or these lines throw NullPointerException
        // before anything is tracked.
        event.eVar29 = event.prop29 = dto.getBukkenCd();
        event.eVar32 = event.prop32 = dto.getShop4List().getShopCd();
        // index is appended as passed, with no shift to 1-based.
        event.eVar174 = "app_recomTop_recommend_cvbtn_mail_" + index;
        track(event);
    }

    /** 下段バナータップ */
    public void sendTopRecommendBottomBannerClick(final boolean isPurchasePropaganda) {
        AnalyticsEvent event;
        // true selects the sticky bottom banner name. false is logged under the middle area name,
        // which is the same area whose impressions sendTopRecommendCarouselShown reports.
        if (isPurchasePropaganda) {
            event = settingEventNotInquirt("app_recomTop_stickyBottomCpnArea_banner_click");
        } else {
            event = settingEventNotInquirt("app_recomTop_middleCpnArea_banner_click");
        }
        trackLink(event);
    }

    /** 中段バナー表示 */
    public void sendTopRecommendCarouselShown() {
        AnalyticsEvent event = settingEventNotInquirt("app_recomTop_middleCpnArea_banner_imp");
        trackLink(event);
    }

    /** 表示（ケース）*/
    public void sendTopRecommendShown(String consolidatedDeepLinkCampaignCode) {
        final String EVENTS = "event15";
        AnalyticsEvent event = createAppMeasurement(EVENT_NAME_TOP_RECOMMEND_SHOWN);
        setScCommonData(event, INIT_TOP_RECOMMEND_CASSETTE_SHOWN);
        event.channel = "非問い合わせ";
        event.events = EVENTS;
        // Unlike the campaign code in sendTopRecommendInfo, this value is assigned with no check,
        // so a null or empty code is passed through as it is.
        event.eVar82 = consolidatedDeepLinkCampaignCode;
        track(event);
    }

    /** 0件表示 */
    public void sendTopRecommendNotExist() {
        final String EVENTS = "event15";
        AnalyticsEvent event = createAppMeasurement(EVENT_NAME_TOP_RECOMMEND_NOT_EXIST_SHOWN);
        setScCommonData(event, INIT_TOP_RECOMMEND_NOT_EXIST);
        event.channel = "非問い合わせ";
        event.events = EVENTS;
        track(event);
    }

    /** TOPおすすめ0件検索タップ */
    public void sendTopRecommendNotExistSearchTapped() {
        AnalyticsEvent event = settingEventNotInquirt(EVENT_NAME_TOP_RECOMMEND_NOT_EXIST_SEARCH_TAPPED);
        track(event, null, "o", event.pageName);
    }

    public void sendTopRecommendToolTipShow() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_TOOLTIP_SHOW);
        trackLink(event);
    }

    /** アンケートバナー表示 */
    public void sendTopShowBanner() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_SHOW_BANNER);
        trackLink(event);
    }

    /** アンケート開始 */
    public void sendTopSurveyStart() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_SURVEY_START);
        trackLink(event);
    }

    /** アンケート回答 */
    public void sendTopSurveyAnswer(int surveyNo, int answerNo) {
        // The numbers are used as passed, so survey 2 with answer 3 gives "アンケート回答_2_3".
        AnalyticsEvent event = settingEventNotInquirt("アンケート回答_" + surveyNo + "_" + answerNo);
        trackLink(event);
    }

    /** 複合条件タブクリック */
    public void sendTopRecommendMultiTabPublish() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_MULTI_TAB_PUBLISHED);
        trackLink(event);
    }

    /** メーカーから探すクリック */
    public void sendTopRecommendMakerTabPublish() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_MAKER_TAB_PUBLISHED);
        trackLink(event);
    }

    /** メーカーから探すクリック(国産車) */
    public void sendTopRecommendMakerTabJapaneseCarPublish() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_MAKER_TAB_JAPANES_CAR_PUBLISHED);
        trackLink(event);
    }

    /** メーカーから探すクリック(輸入車)*/
    public void sendTopRecommendMakerTabImportCarPublish() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_MAKER_TAB_IMPORT_CAR_PUBLISHED);
        trackLink(event);
    }

    /** 車種から探すクリック */
    public void sendTopRecommendCartypeTabPublish() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_CARTYPE_TAP_PUBLISHED);
        trackLink(event);
    }

    /** レコメンドをもっと見るクリック */
    public void sendTopRecommendCassetteMoreVisibleTap() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_CASSETTE_MORE_VISIBLE_TAP);
        trackLink(event);
    }

    /** 検索履歴一覧クリック */
    public void sendTopRecommendSearchHistoryListTap() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_SEARCH_HISTORY_LIST_CLICK);
        trackLink(event);
    }

    /** 前回の検索条件クリック */
    public void sendTopRecommendLastSearchHistoryTap() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_LAST_SEARCH_HISTORY_TAP);
        trackLink(event);
    }

    /** 物件掲載時エラー */
    public void sendTopRecommendCassetteDsuApiError(String recommendError) {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_CASSETTE_DSU_API_ERROR);
        event.eVar7 = event.prop7 = checkBlankStr(recommendError);
        trackLink(event);
    }

    /** 物件掲載時エラー */
    public void sendTopRecommendCassetteNoBukkenError(String recommendError) {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_CASSETTE_NO_BUKKEN_ERROR);
        event.eVar7 = event.prop7 = checkBlankStr(recommendError);
        trackLink(event);
    }

    /** 物件掲載時エラー */
    public void sendTopRecommendCassetteNoHistoryError(String recommendError) {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_CASSETTE_NO_HISTORY_ERROR);
        event.eVar7 = event.prop7 = checkBlankStr(recommendError);
        trackLink(event);
    }

    /** 物件掲載時エラー */
    public void sendTopRecommendCassetteNetworkError(String recommendError) {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_CASSETTE_NETWORK_ERROR);
        event.eVar7 = event.prop7 = checkBlankStr(recommendError);
        trackLink(event);
    }

    /** TOPおすすめの通信エラー */
    public void sendTopRecommendNetworkError(int errorEventFlags) {
        AnalyticsEvent event = settingEventNotInquirt(EVENT_NAME_TOP_RECOMMEND_NW_ERROR_EVENT);
        // The flag value is sent as its decimal text, so 5 becomes "5".
        event.eVar137 = "" + errorEventFlags;
        track(event, null, "o", event.pageName);
    }


    /** レコメンド物件掲載 */
    public void sendTopRecommendCassettePublish(String recommendResult, long requestTimeMillis) {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_CASSETTE_PUBLISHED);
        event.eVar7 = event.prop7 = checkBlankStr(recommendResult);
        // The elapsed time is sent as its decimal text in milliseconds, for example 1200 becomes
        // "1200".
        event.eVar170 = String.valueOf(requestTimeMillis);
        trackLink(event);
    }

    /** レコメンド物件表示 */
    public void sendTopRecommendCassetteShown(int cassetNum, List<String> recomendKeywordList) {
        // cassetNum is appended as given, with no +1.
        AnalyticsEvent event = settingEventNotInquirt(EVENT_NAME_TOP_RECOMMEND_CASSETTE_IMP + cassetNum);
        // String.join throws NullPointerException on a null list. An empty list gives "", and a
        // null element is written as "null".
        event.eVar171 = String.join(",", recomendKeywordList);
        trackLink(event);
    }

    /** レコメンド物件クリック */
    public void sendTopRecommendCassetteTap(int cassetNo, Usedcar4ListDto usedcar4ListDto) {
        AnalyticsEvent event = settingEventNotInquirt("レコメンドTOP_レコメンド物件クリック");
        // usedcar4ListDto and its shop object must be non-null. cassetNo is appended to eVar174 as
        // given, so 0 gives "app_recomTop_recommend_casset_0".
        event.eVar29 = event.prop29 = usedcar4ListDto.getBukkenCd();
        event.eVar32 = event.prop32 = usedcar4ListDto.getShop4List().getShopCd();
        event.eVar174 = EVENT_NAME_TOP_RECOMMEND_CASSETTE_CLICK + cassetNo;
        trackLink(event);
    }

    /** API呼び出しパターン_アプリ起動 */
    public void sendTopRecommendCassetteApiCallAppLaunch() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_CASSETTE_API_CALL_APP_LAUNCH);
        trackLink(event);
    }

    /** API呼び出しパターン_地域指定 */
    public void sendTopRecommendCassetteApiCallChangeArea() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_CASSETTE_API_CALL_AREA_CHANGE);
        trackLink(event);
    }

    /** API呼び出しパターン_その他 */
    public void sendTopRecommendCassetteApiCallOther() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_CASSETTE_API_CALL_OTHER);
        trackLink(event);
    }

    /** レコメンドTOP_フリーワード検索_エリアクリック */
    public void sendTopRecommendFreeWordSearchOpen() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_FREE_WORD_SEARCH_OPEN);
        trackLink(event);
    }

    /** レコメンドTOP_フリーワード検索_地域選択クリック */
    public void sendTopRecommendFreeWordSearchAreaSelected() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_FREE_WORD_SEARCH_SEARCH_AREA_SELECTED);
        trackLink(event);
    }

    /** レコメンドTOP_フリーワード検索_価格決定クリック */
    public void sendTopRecommendFreeWordSearchPriceSelected() {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_FREE_WORD_SEARCH_PRICE_SELECTED);
        trackLink(event);
    }


    /** TOPおすすめタブタップ */
    public void sendTopRecommendTabRecommendTabTapped() {
        final String EVENTS = "event197";
        AnalyticsEvent event = createAppMeasurement("TOPおすすめタブタップ");
        setScCommonData(event, INIT_TOP_RECOMMEND_CARD_TAP);
        event.channel = "非問い合わせ";
        event.events = EVENTS;
        track(event);
    }

    /** TOP条件検索タブタップ */
    public void sendTopRecommendTabSearchTabTapped() {
        final String EVENTS = "event196";
        AnalyticsEvent event = createAppMeasurement("TOP条件検索タブタップ");
        setScCommonData(event, INIT_TOP_TOP_SEARCH_TAP);
        event.channel = "非問い合わせ";
        event.events = EVENTS;
        track(event);
    }

    /** ログインボタン */
    public void sendTopLoginButtonInfo() {
        AnalyticsEvent event = settingPvOnlyNotInquirt(EVENT_NAME_TOP_ONLY_PV_NOT_INQUIRY_LOGIN,
                INIT_TOP_LOGIN_BTN_INFO);
        track(event);
    }

    // 非問い合わせ
    // 【リンクとして送信】TOP画面 TOP買取バナーログ
    public void sendTopPurchaseLeadBannerDisplay(boolean isDispPurchaseLeadBanner) {
        AnalyticsEvent event = settingEventNotInquirt(INIT_EVT_TOP_PURCHASE_LEAD_BANNER_DISPLAY);
        // eVar121 is "1" when the purchase lead banner is shown and "0" otherwise.
        event.eVar121 = isDispPurchaseLeadBanner ? INIT_TOP_PURCHASE_LEAD_BANNER_DISPLAY_VALUE_CONTINUOUS_CAR_LOG :
                INIT_TOP_PURCHASE_LEAD_BANNER_DISPLAY_VALUE_NORMAL_CAR_LOG;
        trackLink(event);
    }

    /**
     * ハンバーガーメニュータップ
     */
    public void sendTopMenuButtonInfo() {
        AnalyticsEvent event = settingEventNotInquirt(SEND_LINK_TOP_ELEMENT_TAP_HAMBURGER_MENU);
        trackLink(event);
    }

    // 車種から探す
    public void sendTopSearchTabCarType() {
        final String PAGE_NAME = SEND_LINK_TOP_TAB_CAR_TYPE;
        final String CHANNEL = "非問い合わせ";
        AnalyticsEvent event = createAppMeasurement(PAGE_NAME);
        event.channel = CHANNEL;
        Date nowDate = Calendar.getInstance().getTime();
        // The tap time is formatted with the single dateFormat field at the moment of the call.
        // DateFormat instances are not synchronized, so calls from several threads at once need
        // outside coordination.
        event.prop49 = dateFormat.format(nowDate);
        event.eVar46 = getEVar46();
        // Sent through the four-argument track with "o" and the event's own page name, the same
        // way as the lane, 0-hit search and tap events.
        track(event, null, "o", event.pageName);
    }

    // メーカーから探す
    public void sendTopSearchTabMaker() {
        final String PAGE_NAME = SEND_LINK_TOP_TAB_MAKER;
        final String CHANNEL = "非問い合わせ";
        AnalyticsEvent event = createAppMeasurement(PAGE_NAME);
        event.channel = CHANNEL;
        Date nowDate = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(nowDate);
        event.eVar46 = getEVar46();
        track(event, null, "o", event.pageName);
    }

    // 複合条件から探す
    public void sendTopSearchTabMultiCondition() {
        final String PAGE_NAME = SEND_LINK_TOP_TAB_MULTI_COND;
        final String CHANNEL = "非問い合わせ";
        AnalyticsEvent event = createAppMeasurement(PAGE_NAME);
        event.channel = CHANNEL;
        Date nowDate = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(nowDate);
        event.eVar46 = getEVar46();
        track(event, null, "o", event.pageName);
    }

    /**
     * 問い合わせ未完了枠をタップ
     * @param taploc 表示位置(0始まり)
     */
    public void sendTopInquiryUnCompleteTap(final int taploc, final boolean isUnsuccesInquiry,
                                            final boolean isSingleInquiry, final String inuireCompleteName) {
        AnalyticsEvent event = createAppMeasurement(
                EVENT_NAME_TOP_ELEMENT_TAP_NOT_COMPLETE + (taploc + 1));
        event.channel = "問い合わせ";
        Date nowDate = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(nowDate);
        // eVar168 packs two flags and a name as "flag:flag:name", with each flag "1" for true and
        // "0" for false. For example true, false and "X" give "1:0:X". A null name is written as
        // the text "null".
        String eVar168 = (isUnsuccesInquiry ? "1" : "0") + ":"
                + (isSingleInquiry ? "1" : "0") + ":" + inuireCompleteName;
        event.eVar168 = eVar168;
        track(event, null, "o", event.pageName);
    }

    /**
     * 【リンクとして送信】問い合わせ未完了枠表示
     */
    public void sendTopInquiryUnCompleteShown() {
        AnalyticsEvent event = createAppMeasurement(SEND_LINK_TOP_INQUIRY_UC_SHOWN);
        event.channel = "問い合わせ";
        Date nowDate = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(nowDate);
        trackLink(event);
    }

    /**
     * 問い合わせ未完了枠の電話ボタンタップ
     * @param taploc 表示位置(0始まり)
     * @param isFree 無料の場合true。それ以外の場合false
     */
    public void sendTopInquiryUnCompleteTelButtonTap(final int taploc, final boolean isFree) {
        // event16 marks a free-number tap and event15 a normal one.
        final String EVENTS = (isFree ? "event16" : "event15");
        // The page name is built from the prefix, an optional 無料, a fixed middle part and a
        // 1-based position. For example taploc 0 with isFree true gives "TOP_未完了_無料電話ボタンタップ_1",
        // and taploc 2 with isFree false gives "TOP_未完了_電話ボタンタップ_3".
        AnalyticsEvent event =
                createAppMeasurement(EVT_TOP_ELEMENT_BUTTON_TAP_TEL + (isFree ? EVT_TOP_ELEMENT_BUTTON_TAP_FREE_TEL : "") + "電話ボタンタップ_" + (taploc + 1));
        setScCommonData(event, "initTopInquiryUnCompleteTelButtonTap");
        event.channel = "問い合わせ";
        event.events = EVENTS;

        track(event);
    }

    /**
     * 問い合わせ未完了枠からの電話発信
     * @param taploc 表示位置(0始まり)
     * @param isFree 無料の場合true。それ以外の場合false
     * @param cvActionLogParam cvActionログ用パラメータ
     */
    public void sendTopInquiryUnCompleteTelCallInfo(final int taploc, final boolean isFree,
                                                    final Object cvActionLogParam) {
        final String EVENTS = (isFree ? "event20" : "event14");
        // Built like the button-tap name but with 電話発信_. For example taploc 1 with isFree true
        // gives "TOP_未完了_無料電話発信_2". A free call sends event20 and a paid one sends event14.
        AnalyticsEvent event = createAppMeasurement(EVT_TOP_ELEMENT_BUTTON_TAP_TEL + (isFree ? EVT_TOP_ELEMENT_BUTTON_TAP_FREE_TEL : "") + "電話発信_" + (taploc + 1));
        setScCommonData(event, "initTopInquiryUnCompleteTelCallInfo");
        event.channel = "問い合わせ";
        event.events = EVENTS;
        setCvActionLogParam(event, cvActionLogParam);

        track(event);
    }

    /**
     * 問い合わせ未完了帯の削除
     */
    public void sendTopInquiryUnCompleteDelete() {
        AnalyticsEvent event = createAppMeasurement(EVENT_NAME_TOP_ELEMENT_TAP_DELETE);
        setScCommonData(event, "initTopInquiryUnCompleteDelete");
        event.channel = "非問い合わせ";
        event.events = "event62";
        track(event);
    }

    /**
     * チュートリアル(ようこそ)
     */
    public void sendTutorialWelcome() {
        AnalyticsEvent event = settingPvOnlyNotInquirt(EVENT_NAME_TOP_TUTORIAL_WELCOME, "initTutorialWelcome");
        track(event);
    }

    /** トリミング */
    public void sendTrimmingInfo() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("トリミング", "initTrimmingInfo");
        track(event);
    }

    public void sendWarrantyTypeSelectInfo(final FromPageDto fromPageDto) {
        AnalyticsEvent event = settingPvOnlyNotInquirt("各種保証選択", "initWarrantyTypeSelectInfo", fromPageDto);
        track(event);
    }

    public void sendYearTypeSelectInfo(final FromPageDto fromPageDto, boolean duplication) {
        AnalyticsEvent event = settingPvOnlyNotInquirt("年式選択", "initYearTypeSelectInfo", fromPageDto, duplication);
        track(event);
    }

    /**
     * シミュレーション結果を見るボタンタップ
     */
    public void sendViewSimulationResults() {
        final String EVENTS = "event179";
        AnalyticsEvent event = createAppMeasurement("シミュレーション結果を見るボタンタップ");
        setScCommonData(event, "initViewSimulationResults");
        event.channel = "非問い合わせ";
        event.events = EVENTS;

        track(event);
    }

    public enum PageType {
        TOP,
        TOP_ARTICLE_CONTENTS,
        MODEL_SELECT,
        CAR_LIST,
        CAR_DETAIL,
        SHOP_NAVI,
        PURCHASE;

        /**
         * Only CAR_LIST, CAR_DETAIL and PURCHASE return true. The switch has no default, so every
         * other constant returns false, including any constant added later that is not listed
         * here.
         */
        public boolean isSendVos() {
            switch (this) {
                case CAR_LIST:
                case CAR_DETAIL:
                case PURCHASE:
                    return true;
            }
            return false;
        }
    }
}
