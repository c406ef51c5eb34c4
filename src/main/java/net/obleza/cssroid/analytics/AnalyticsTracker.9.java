package net.obleza.cssroid.analytics;
import net.obleza.cssroid.analytics.AbTestKey;
import android.content.Context;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.managers.InquiryUnCompleteManager;

/**
 * Builds analytics events for app screens and taps and hands them to track (page views) or
 * trackLink (link events). Each screen and tap is identified by a fixed page-name string.
 */
public class AnalyticsTracker {
    /**
     * Maps a shop-navi optionType to the label shown inside 販売店ナビ(...). An optionType with no
     * entry formats as 販売店ナビ(null).
     */
    private static final Map<String, String> SHOP_NAVI_PAGE_NAME_MAP = new HashMap();

    public enum PageType {
        TOP,
        TOP_ARTICLE_CONTENTS,
        MODEL_SELECT,
        CAR_LIST,
        CAR_DETAIL,
        SHOP_NAVI,
        PURCHASE;

        /**
         * True only for CAR_LIST, CAR_DETAIL and PURCHASE. Every other page type, including new
         * ones, returns false.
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

    public enum SearchTapType {
        TYPE_SEARCH_BUTTON
    }

    public void sendShopnaviMottoInfo() {
        // channel and events are set after setScCommonData, so these values are the ones sent.
        AnalyticsEvent event = createAppMeasurement("お店のモットー");
        setScCommonData(event, "initShopnaviMottoInfo");
        event.channel = "非問い合わせ";
        event.events = "event15";
        track(event);
    }

    public void sendShopnaviOptionInfo(String optionType) {
        // optionType is used twice: as the map key for the page name, and verbatim inside the init
        // method name.
        AnalyticsEvent event = createAppMeasurement(String.format("販売店ナビ(%s)", new Object[]{SHOP_NAVI_PAGE_NAME_MAP.get(optionType)}));
        setScCommonData(event, String.format("initShopnvai%sInfo", new Object[]{optionType}));
        event.channel = "非問い合わせ";
        event.events = "event15";
        track(event);
    }

    public void sendShopnaviReviewListInfo() {
        AnalyticsEvent event = createAppMeasurement("販売店ナビ(クチコミ)");
        setScCommonData(event, "initShopnaviReviewListInfo");
        event.channel = "非問い合わせ";
        event.events = "event15";
        track(event);
    }

    public void sendShopnaviReviewSortInfo() {
        AnalyticsEvent event = createAppMeasurement("販売店ナビ(クチコミ)並べ替え");
        setScCommonData(event, "initShopnaviReviewSortInfo");
        event.channel = "非問い合わせ";
        event.events = "event15";
        track(event);
    }

    public void sendShopnaviSearchFilterInfo() {
        track(settingPvOnlyNotInquirt("絞り込み(販売店検索)", "initShopnaviSearchFilterInfo"));
    }

    public void sendShopnaviSearchSortInfo() {
        track(settingPvOnlyNotInquirt("並べ替え(販売店検索)", "initShopnaviSearchSortInfo"));
    }

    public void sendShopnaviSearchTopInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("販売店検索TOP", "initShopNaviSearchTopInfo", fromPage));
    }

    public void sendShowInquiryIncompleteExitModal() {
        trackLink(settingEvent("入力_離脱モーダル表示", "問い合わせ"));
    }

    public void sendSlideDoorSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("スライドドア選択", "initSlideDoorSelectInfo", fromPage));
    }

    public void sendSoubiCampAcSocketSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("キャンピングカー_ACコンセント選択", "initSoubiCampAcSocketSelectInfo", fromPage));
    }

    public void sendSoubiCampBaseSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("キャンピングカー_ベース車両選択", "initSoubiCampBaseSelectInfo", fromPage));
    }

    public void sendSoubiCampBodySelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("キャンピングカー_ボディタイプ選択", "initSoubiCampBodySelectInfo", fromPage));
    }

    public void sendSoubiCampCategorySelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("キャンピングカー_分類番号選択", "initSoubiCampCategorySelectInfo", fromPage));
    }

    public void sendSoubiCampDcSocketSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("キャンピングカー_DCソケット選択", "initSoubiCampDcSocketSelectInfo", fromPage));
    }

    public void sendSoubiCampNumSleepSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("キャンピングカー_就寝人数選択", "initSoubiCampNumSleepSelectInfo", fromPage));
    }

    public void sendSoubiCampSubBatterySelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("キャンピングカー_サブバッテリー選択", "initSoubiCampSubBatterySelectInfo", fromPage));
    }

    public void sendSoubiCarnaviSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("カーナビ/TV/DVD選択", "initSoubiCarnaviSelectInfo", fromPage));
    }

    public void sendSoubiCdmdSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("オーディオ関連装備選択", "initSoubiCdmdSelectInfo", fromPage));
    }

    public void sendSoubiVanTruckBodySelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("バン・トラック_ボディタイプ選択", "initSoubiVanTruckBodySelectInfo", fromPage));
    }

    public void sendSoubiVanTruckCategorySelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("バン・トラック_分類番号選択", "initSoubiVanTruckCategorySelectInfo", fromPage));
    }

    public void sendSoubiVanTruckCraneSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("バン・トラック_クレーン選択", "initSoubiVanTruckCraneSelectInfo", fromPage));
    }

    public void sendSoubiVanTruckFloorClearSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("バン・トラック_床面地上高選択", "initSoubiVanTruckFloorClearSelectInfo", fromPage));
    }

    public void sendSoubiVanTruckLoadingCapacitySelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("バン・トラック_積載可能量選択", "initSoubiVanTruckLoadingCapacitySelectInfo", fromPage));
    }

    public void sendSoubiVanTruckPowerGateSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("バン・トラック_パワーゲート選択", "initSoubiVanTruckPowerGateSelectInfo", fromPage));
    }

    public void sendSoubiVanTruckSharyoTotalWeightSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("バン・トラック_車両総重量選択", "initSoubiVanTruckSharyoTotalWeightSelectInfo", fromPage));
    }

    public void sendSoubiWelfareCategorySelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("福祉車両_分類番号選択", "initSoubiWelfareCategorySelectInfo", fromPage));
    }

    public void sendSoubiWelfareStretcherSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("福祉車両_ストレッチャー積載台数選択", "initSoubiWelfareStretcherSelectInfo", fromPage));
    }

    public void sendSoubiWelfareWheelchairSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("福祉車両_車椅子積載台数選択", "initSoubiWelfareWheelchairSelectInfo", fromPage));
    }

    public void sendStartCameraInfo() {
        track(settingPvOnlyNotInquirt("カメラ", "initStartCameraInfo"));
    }

    public void sendStartPhotoLibraryInfo() {
        track(settingPvOnlyNotInquirt("フォトライブラリ", "initStartPhotoLibraryInfo"));
    }

    public void sendStatusShakenSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("車検残選択", "initStatusShakenSelectInfo", fromPage));
    }

    /**
     * Routes a phone-call tap to the sender for the screen given by inquiryId. Ids 1, 21 and 22
     * all report as shop navi. Any id without a case (for example 6, 7, 10 or 11) sends nothing.
     * position is passed on only for id 40.
     */
    public void sendTelCallInfo(int inquiryId, boolean isInquiry, Object obj, int position) {
        switch (inquiryId) {
            case 1:
                sendShopnaviTelCallInfo(isInquiry, obj);
                return;
            case 2:
                sendInquiryTelCallInfo(isInquiry, obj);
                return;
            case 3:
                sendNewArrivalTelCallInfo(isInquiry, obj);
                return;
            case 4:
                sendCarListTelCallInfo(isInquiry, obj);
                return;
            case 5:
                sendGalleryTelCallInfo(isInquiry, obj);
                return;
            case 8:
                sendCarDetailAdsorptionTelCallInfo(isInquiry, obj);
                return;
            case 9:
                sendShopCarListTelCallInfo(isInquiry, obj);
                return;
            case 12:
                sendLoanTelCallInfo(isInquiry, obj);
                return;
            case 21:
            case 22:
                sendShopnaviTelCallInfo(isInquiry, obj);
                return;
            case 23:
                sendCarDetailCouponTelCallInfo(isInquiry, obj);
                return;
            case 26:
                sendCarDetailTopTabTopTelCallInfo(isInquiry, obj);
                return;
            case 27:
                sendCarDetailTopTabMiddleTelCallInfo(isInquiry, obj);
                return;
            case 28:
                sendCarDetailTopTabBottomTelCallInfo(isInquiry, obj);
                return;
            case 29:
                sendCarDetailStateTabTelCallInfo(isInquiry, obj);
                return;
            case 30:
                sendCarDetailBasicSpecTabTelCallInfo(isInquiry, obj);
                return;
            case 31:
                sendCarDetailEquipTabTelCallInfo(isInquiry, obj);
                return;
            case 32:
                sendCarDetailShopTabTelCallInfo(isInquiry, obj);
                return;
            case 33:
                sendCarDetailTopTabShopTelCallInfo(isInquiry, obj);
                return;
            case 34:
                sendCarDetailShopTabShopTelCallInfo(isInquiry, obj);
                return;
            case 35:
                sendCarDetailTopTabFooterTelCallInfo(isInquiry, obj);
                return;
            case 36:
                sendCarDetailStateTabFooterTelCallInfo(isInquiry, obj);
                return;
            case 37:
                sendCarDetailBasicSpecTabFooterTelCallInfo(isInquiry, obj);
                return;
            case 38:
                sendCarDetailEquipTabFooterTelCallInfo(isInquiry, obj);
                return;
            case 39:
                sendCarDetailShopTabFooterTelCallInfo(isInquiry, obj);
                return;
            case 40:
                sendTopInquiryUnCompleteTelCallInfo(position, isInquiry, obj);
                return;
            case 42:
                sendTopRecommendCarListTelCallInfo(isInquiry, obj);
                return;
            case 45:
                sendRecommendPrCassetteTelCallInfo(isInquiry, obj);
                return;
            case 46:
                sendCSNinteiTelCallInfo(isInquiry, obj);
                return;
            case 47:
                sendCarDetailComparisonTabTelCallInfo(isInquiry, obj);
                return;
            default:
                return;
        }
    }

    public void sendTopArticleContentsItemTapped(String contentTitle, int index) {
        // index is zero-based but the label is one-based, so index 0 sends "...押下_1".
        trackLink(settingEventNotInquirt("TOP_記事コンテンツ" + contentTitle + "押下_" + (index + 1)));
    }

    public void sendTopArticleContentsListCompletelyAppeared(String contentTitle) {
        trackLink(settingEventNotInquirt("TOP_記事コンテンツ" + contentTitle + "全表示"));
    }

    public void sendTopArticleContentsListLinkTapped(int index) {
        // Only index 1 counts as the upper link. Any other value, including 0, is reported as the
        // lower link.
        trackLink(settingEventNotInquirt(index == 1 ? "TOP_記事一覧リンク上部押下" : "TOP_記事一覧リンク下部押下"));
    }

    public void sendTopArticleContentsSectionPv() {
        trackLink(settingEventNotInquirt("TOP_記事コンテンツエリア表示"));
    }

    public void sendTopBannerDelete() {
        trackLink(settingEventNotInquirt("アンケートバナー削除"));
    }

    public void sendTopBannerTap() {
        trackLink(settingEventNotInquirt("アンケートバナークリック"));
    }

    public void sendTopBottomBannerClick(boolean isSticky) {
        // Sticky and middle placements send different event names, so callers must pass the
        // placement the user actually tapped.
        if (isSticky) {
            trackLink(settingEventNotInquirt("app_top_stickyBottomCpnArea_banner_click"));
        } else {
            trackLink(settingEventNotInquirt("app_top_middleCpnArea_banner_click"));
        }
    }

    public void sendTopCampaignBannerShown() {
        trackLink(settingEventNotInquirt("TOPキャンペーンバナー_アプリ問い合わせ抽選バナー表示"));
    }

    public void sendTopCampaignBannerTap() {
        trackLink(settingEventNotInquirt("TOPキャンペーンバナー_アプリ問い合わせ抽選バナータップ"));
    }

    public void sendTopCampaignEntryShown() {
        trackLink(settingEventNotInquirt("TOP_応募フォーム導線表示"));
    }

    public void sendTopCampaignEntryTap() {
        trackLink(settingEventNotInquirt("TOP_応募フォーム導線タップ"));
    }

    public void sendTopCarouselShown() {
        trackLink(settingEventNotInquirt("app_top_middleCpnArea_banner_imp"));
    }

    public void sendTopCsPlusAnnouncementBannerClick() {
        trackLink(settingEventNotInquirt("TOP_アプリリニューアル事前告知バナークリック"));
    }

    public void sendTopCsPlusAnnouncementBannerShow() {
        trackLink(settingEventNotInquirt("TOP_アプリリニューアル事前告知バナー表示"));
    }

    public void sendTopFavoriteScrolled() {
        AnalyticsEvent event = createAppMeasurement("TOP_お気に入りカルーセルスクロール");
        setScCommonData(event, "initTopFavoriteScrolled");
        event.channel = "非問い合わせ";
        event.events = "event187";
        track(event);
    }

    public void sendTopFreeWordSearch(FilterConditionDto conditionDto, FromPageDto fromPageDto) {
        // A null fromPageDto leaves the page name as just "FW検索". sendTopFreeWordSearchInfo always
        // passes null. conditionDto must be non-null because it is read without a check.
        AnalyticsEvent event = createAppMeasurement(new StringBuilder().append("FW検索").append(fromPageDto != null ? fromPageDto.name : "").toString());
        setScCommonData(event, "initTopFreeWordSearch");
        event.channel = "非問い合わせ";
        event.events = "event114";
        // A null area array is reported as "nil". Otherwise only the first area code is sent, so
        // {"13","14"} gives prop7 "13,nil".
        String[] areaCd = conditionDto.getAreaCd();
        if (areaCd == null) {
            areaCd = new String[]{"nil"};
        }
        event.prop7 = new StringBuilder().append(areaCd[0]).append(",nil").toString();
        // Min and max price are joined with a colon in that order, each passed through
        // checkBlankStr.
        event.prop8 = new StringBuilder().append(checkBlankStr(conditionDto.getPriceMin())).append(":").append(checkBlankStr(conditionDto.getPriceMax())).toString();
        String freewordString = checkBlankStr(conditionDto.getFreeword());
        // eVar7 and eVar8 copy prop7 and prop8, so they must stay after those two assignments.
        event.eVar7 = event.prop7;
        event.eVar8 = event.prop8;
        event.prop63 = freewordString;
        event.eVar63 = freewordString;
        event.eVar46 = getEVar46();
        track(event);
    }

    public void sendTopFreeWordSearchInfo(FilterConditionDto conditionDto, SearchTapType searchTapType) {
        // TYPE_SEARCH_BUTTON is the only value. Any value added later falls to default and sends
        // nothing.
        switch (searchTapType) {
            case TYPE_SEARCH_BUTTON:
                sendTopFreeWordSearch(conditionDto, null);
                return;
            default:
                return;
        }
    }

    public void sendTopFreeWordSuggestTap(FilterConditionDto conditionDto) {
        AnalyticsEvent event = createAppMeasurement("FW検索サジェストタップ(TOP)");
        setScCommonData(event, "initTopFreeWordSuggestTap");
        event.channel = "非問い合わせ";
        event.events = "event116";
        String freewordString = checkBlankStr(conditionDto.getFreeword());
        event.prop63 = freewordString;
        event.eVar63 = freewordString;
        event.eVar46 = getEVar46();
        track(event);
    }

    public void sendTopInfo(Context context, String utmCampaign) {
        AnalyticsEvent event = createAppMeasurement("TOP");
        setScCommonData(event, "initTopInfo");
        event.channel = "非問い合わせ";
        event.events = "event8,event15";
        // The campaign fields are set only for a non-empty utmCampaign. A null or "" value leaves
        // eVar65 and campaign unset.
        if (!TextUtils.isEmpty(utmCampaign)) {
            event.eVar65 = utmCampaign;
            event.campaign = utmCampaign;
        }
        // Deep-link parameters are applied for both TOP and TOP_ARTICLE_CONTENTS, since the
        // article area is part of the top screen.
        setDeepLinkParamData(event, new ArrayList(Arrays.asList(new PageType[]{PageType.TOP, PageType.TOP_ARTICLE_CONTENTS})));
        // Reports how many incomplete inquiries are stored for this context, as a decimal string;
        // none gives "0".
        event.eVar86 = String.valueOf(InquiryUnCompleteManager.getInstance().getUnCompleteCodes(context).size());
        event.eVar46 = getEVar46();
        // Both A/B test keys are reported together in eVar90. Add a key here to include its
        // variant in the top page view.
        event.eVar90 = getABTestListValue(new String[]{"TOP_PURCHASE", AbTestKey.NOVA_CPN_MULTI_VIEW_TOP.getKey()});
        event.eVar172 = "TOP";
        track(event);
    }

    public void sendTopInquiryUnCompleteButtonTap(int buttonIndex) {
        // buttonIndex is zero-based and the label is one-based, so 0 sends "TOP_未完了_メールボタン_1".
        trackLink(settingEvent("TOP_未完了_メールボタン_" + (buttonIndex + 1), "問い合わせ"));
    }
}
