package net.obleza.cssroid.analytics;

import net.obleza.cssroid.analytics.AbTestKey;
import android.text.TextUtils;
import app.api.params.StringUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.ds.entity.BaseCarEntity;
import net.obleza.cssroid.util.ShopCodeMapper;

/**
 * Builds one AnalyticsEvent per screen or user action. Each event gets a page name and a channel
 * (inquiry or non-inquiry), and some also get event codes and eVar/prop values. Page-style events
 * go out through track, and tap-style events go out through trackLink.
 */
public class AnalyticsTracker {
    private static final String LINKTYPE = "o";
    private static final String COMMA = ",";
    private static final String COLON = ":";
    private static final String CHANNEL_INQUIRE = "問い合わせ";
    private static final String CHANNEL_NOT_INQUIRE = "非問い合わせ";

    private static final String PAGE_NAME_INQUIRY_COMPLETE = "問い合わせ完了";

    private static final String EVENT1 = "event1";
    private static final String EVENT12 = "event12";
    private static final String EVENT15 = "event15";
    private static final String EVENT38 = "event38";
    private static final String EVENT39 = "event39";
    private static final String EVENT86 = "event86";
    private static final String EVENT85 = "event85";
    private static final String EVENT139 = "event139";
    private static final String EVENT143 = "event143";
    private static final String EVENT144 = "event144";
    private static final String EVENT145 = "event145";
    private static final String EVENT146 = "event146";
    private static final String EVENT147 = "event147";
    private static final String EVENT181 = "event181";
    private static final String EVENT223 = "event223";
    private static final String EVENT225 = "event225";
    private static final String EVENT227 = "event227";
    private static final String EVENT233 = "event233";
    private static final String EVENT234 = "event234";
    private static final String EVENT246 = "event246";
    private static final String EVENT256 = "event256";

    /**
     * One DateFormat instance is shared by every method that stamps prop49. java.text.DateFormat
     * is not synchronized, so these calls should come from one thread at a time.
     */
    private final DateFormat dateFormat;

    /**
     * Page-view variant of the comparison bulk-inquiry tap, counted under event146.
     */
    public void sendFavoriteComparisonInquiryButtonTap() {
        final AnalyticsEvent event = createAppMeasurement("お気に入り問い合わせ(比較)");
        setScCommonData(event,"initFavoriteComparisonInquiryButtonTap");
        event.channel = CHANNEL_INQUIRE;
        event.events = EVENT146;
        track(event);
    }

    /**
     * Link variant of the comparison bulk-inquiry tap, carrying the number of selected favorites
     * in eVar164.
     */
    public void sendFavoriteComparisonInquiryButtonTapped(int selectedFavoriteCount) {
        final AnalyticsEvent event = settingEvent("お気に入り(比較)_まとめて問い合わせボタンタップ", CHANNEL_INQUIRE);
        event.eVar164 = String.valueOf(selectedFavoriteCount);
        trackLink(event);
    }

    public void sendFavoriteComparisonRemoveButtonTap() {
        final AnalyticsEvent event = settingEventNotInquirt("お気に入り(比較)_解除ダイアログ解除ボタンタップ");
        event.channel = CHANNEL_NOT_INQUIRE;
        trackLink(event);
    }

    public void sendFavoriteComparisonScroll() {
        final AnalyticsEvent event = createAppMeasurement("お気に入り比較スクロール");
        setScCommonData(event,"initFavoriteComparisonScroll");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT147;
        track(event);
    }

    public void sendFavoriteComparisonSwitchButtonTap() {
        final AnalyticsEvent event = createAppMeasurement("お気に入り表示切り替え(一覧)");
        setScCommonData(event,"initFavoriteComparisonSwitchButtonTap");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT143;
        track(event);
    }

    public void sendFavoriteInfo(String favoriteComparePeopleCount) {
        final AnalyticsEvent event = createAppMeasurement("お気に入り");
        setScCommonData(event,"initFavoriteInfo");
        event.channel = CHANNEL_NOT_INQUIRE;
        // events is a comma-separated list, here "event12,event15".
        event.events = EVENT12 + COMMA + EVENT15;

        // A null count leaves eVar175 and eVar180 unset rather than sending "null". Both variables
        // get the same value.
        if (favoriteComparePeopleCount != null) {
            event.eVar175 = favoriteComparePeopleCount;
            event.eVar180 = favoriteComparePeopleCount;
        }

        // eVar90 reports the A/B test state for the single key given.
        event.eVar90 = getABTestListValue(new String[]{AbTestKey.FAVORITES_COMPARISON_BULK_INQUIRY.getKey()});

        track(event);
    }

    public void sendFavoriteInquiryButtonTapped(int selectedFavoriteCount) {
        // settingEvent sets the channel. events is then set to event246 here.
        final AnalyticsEvent event = settingEvent("お気に入り_まとめて問い合わせボタンタップ", CHANNEL_INQUIRE);
        event.events = EVENT246;
        event.eVar164 = String.valueOf(selectedFavoriteCount);
        trackLink(event);
    }

    public void sendFavoriteInquiryTapped(String shBkCd) {
        final AnalyticsEvent event = settingEvent("お気に入り物件問い合わせタップ", CHANNEL_INQUIRE);
        event.eVar148 = shBkCd;
        trackLink(event);
    }

    public void sendFavoriteItemTapped(String shBkCd) {
        final AnalyticsEvent event = settingEventNotInquirt("お気に入り物件カセットタップ");
        event.eVar148 = shBkCd;
        trackLink(event);
    }

    public void sendFavoriteListInquiryButtonTap() {
        final AnalyticsEvent event = createAppMeasurement("お気に入り問い合わせ(一覧)");
        setScCommonData(event,"initFavoriteListInquiryButtonTap");
        event.channel = CHANNEL_INQUIRE;
        event.events = EVENT145;
        track(event);
    }

    public void sendFavoriteListSwitchButtonTap() {
        final AnalyticsEvent event = createAppMeasurement("お気に入り表示切り替え(比較)");
        setScCommonData(event,"initFavoriteListSwitchButtonTap");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT144;
        track(event);
    }
    public void sendFavoriteShopMessageOpenTapped() {
        final AnalyticsEvent event = settingEventNotInquirt("お気に入り販売店メッセージもっと読む");
        trackLink(event);
    }
    public void sendFavoriteShopMessagePushTapped(){
        final AnalyticsEvent event = settingEventNotInquirt("お気に入り販売店メッセージプッシュタップ");
        trackLink(event);
    }
    public void sendFavoriteSortInfo() {
        // Page view with no extra variables.
        track(settingPvOnlyNotInquirt("並べ替え(お気に入り)", "initFavoriteSortInfo"));
    }
    public void sendFavoriteSortTap(int selectIndex) {
        final AnalyticsEvent event = createAppMeasurement("並べ替えボタン(お気に入り並べ替え)");
        setScCommonData(event,"initFavoriteSortTap");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT181;
        // selectIndex is sent as passed, with no +1 shift.
        event.eVar103 = String.valueOf(selectIndex);
        track(event);
    }
    public void sendFavoriteSyncAlertCancelBtnInfo() {
        track(settingPvOnlyNotInquirt("お気に入り整理「いいえ」", "initFavoriteSyncAlertCancelBtnInfo"));
    }
    public void sendFavoriteSyncAlertInfo() {
        track(settingPvOnlyNotInquirt("お気に入り整理アラート", "initFavoriteSyncAlertInfo"));
    }
    public void sendFavoriteSyncAlertOkBtnInfo() {
        track(settingPvOnlyNotInquirt("お気に入り整理「はい」", "initFavoriteSyncAlertOkBtnInfo"));
    }
    public void sendFavoriteSyncOrganizeEntryInfo() {
        track(settingPvOnlyNotInquirt("お気に入り整理完了", "initFavoriteSyncOrganizeEntryInfo"));
    }
    public void sendFavoriteTabTap(String currentNotifyMsgCount) {
        final AnalyticsEvent event = createAppMeasurement("タブバー(お気に入り)");
        setScCommonData(event,"initFavoriteTabTap");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT86;
        event.eVar175 = currentNotifyMsgCount;
        track(event);
    }

    //メイントップ操作解析
    public void sendFavoriteTap(int index) {
        // index is zero-based, so index 0 gives page name "TOP_お気に入り_1".
        final AnalyticsEvent event = createAppMeasurement("TOP_お気に入り_" + (index + 1));
        event.channel = CHANNEL_NOT_INQUIRE;
        Date now = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(now);
        // These timestamped events skip setScCommonData and events. They pass LINKTYPE, and the
        // page name as the link name, to the four-argument track.
        track(event, null, LINKTYPE, event.pageName);
    }
    public void sendFeedbackFalse() {
        final AnalyticsEvent event = createAppMeasurement("画像から検索(FB×ボタン)");
        setScCommonData(event,"initFeedbackNegativeInfo");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT39;
        track(event);
    }
    public void sendFeedbackTrue() {
        final AnalyticsEvent event = createAppMeasurement("画像から検索(FB○ボタン)");
        setScCommonData(event,"initFeedbackPositiveInfo");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT38;
        track(event);
    }
    public void sendFilterConditionCommitButtonTap(String countStr) {
        // countStr is sent in eVar93 as given.
        final AnalyticsEvent event = createAppMeasurement("条件決定ボタン(一覧絞り込み)");
        setScCommonData(event,"initFilterConditionCommitButtonTap");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT139;
        event.eVar93 = countStr;
        track(event);
    }

    public void sendFilterConditionInfo() {
        final AnalyticsEvent event = createAppMeasurement("条件変更・絞り込み");
        setScCommonData(event,"initFilterConditionInfo");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT15;
        // eVar48 is filled from getEVar48.
        event.eVar48 = getEVar48();
        track(event);
    }
    public void sendFilterPriceChange() {
        final AnalyticsEvent event = createAppMeasurement("絞り込み価格UI操作");
        setScCommonData(event,"sendFilterPriceChange");
        event.channel = CHANNEL_NOT_INQUIRE;
        track(event);
    }
    public void sendFilterRunDistanceChange() {
        final AnalyticsEvent event = createAppMeasurement("絞り込み走行距離UI操作");
        setScCommonData(event,"sendFilterRunDistanceChange");
        event.channel = CHANNEL_NOT_INQUIRE;
        track(event);
    }
    public void sendFilterYearTypeChange() {
        final AnalyticsEvent event = createAppMeasurement("絞り込み年式UI操作");
        setScCommonData(event,"sendFilterYearTypeChange");
        event.channel = CHANNEL_NOT_INQUIRE;
        track(event);
    }
    public void sendGalleryAddFavoriteButtonTap(String add) {
        // add is appended directly to the page name, with no separator.
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_追加のお気に入り追加ボタン" + add);
        setScCommonData(event,"initGalleryAddFavoriteButtonTap");
        event.channel = CHANNEL_INQUIRE;
        event.events = EVENT225;
        track(event);
    }
    public void sendGalleryInquiryImageViewTap(String add) {
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_追加の在庫確認・見積依頼ボタン" + add);
        setScCommonData(event,"initGalleryInquiryImageViewTap");
        event.channel = CHANNEL_INQUIRE;
        event.events = EVENT223;
        track(event);
    }
    public void sendGalleryMoveFavoriteButtonTap(String add) {
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_追加のお気に入りを見るボタン" + add);
        setScCommonData(event,"initGalleryMoveFavoriteButtonTap");
        event.channel = CHANNEL_INQUIRE;
        event.events = EVENT227;
        track(event);
    }

    public void sendGalleryScreenImageDisplay(int index) {
        // Unlike the thumbnail tap, index is used as passed, with no +1.
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_画像表示_" + index);
        event.channel = CHANNEL_NOT_INQUIRE;
        Date now = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(now);
        track(event, null, LINKTYPE, event.pageName);
    }
    public void sendGalleryShowCVArea13() {
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_CV訴求表示_13ページ目");
        setScCommonData(event,"initGalleryShowCVArea13");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT233;
        track(event);
    }
    public void sendGalleryShowCVAreaLast() {
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_CV訴求表示_最後");
        setScCommonData(event,"initGalleryShowCVAreaLast");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT234;
        track(event);
    }

    public void sendGalleryShowPicturesArea6() {
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_画像6ページ目");
        setScCommonData(event,"initGalleryShowPicturesArea6");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT256;
        track(event);
    }
    public void sendGalleyThumbnailTap(int index) {
        // index is zero-based, so index 2 gives "ギャラリー_サムネイルタップ_3".
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_サムネイルタップ_" + (index + 1));
        event.channel = CHANNEL_NOT_INQUIRE;
        Date now = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(now);
        track(event, null, LINKTYPE, event.pageName);
    }
    public void sendGradeSelectInfo(FromPageDto fromPageDto) {
        final AnalyticsEvent event = settingPvOnlyNotInquirt("モデル・グレード選択", "initGradeSelectInfo", fromPageDto);
        // A null fromPageDto is treated like any page other than shop search, so eVar48 is still
        // added.
        if (fromPageDto == null || !TextUtils.equals(fromPageDto.pageIdentity, "FromShopSearch")) {
            event.eVar48 = getEVar48();
        }
        track(event);
    }

    public void sendHaikiSelectInfo(FromPageDto fromPageDto,boolean isOffsetSearch) {
        track(settingPvOnlyNotInquirt("排気量選択", "initHaikiSelectInfo",fromPageDto,isOffsetSearch));
    }

    //ヘルプ
    public void sendHelpInfo() {
        track(settingPvOnlyNotInquirt("ヘルプ", "initHelpInfo"));
    }

    //閲覧履歴
    public void sendHistorySearchHistoryTap(String data) {
        // data is appended to the link name after "_".
        trackLink(settingEventNotInquirt("履歴_検索履歴タップ_" + data));
    }
    public void sendHistoryTabTap(String currentNotifyMsgCount) {
        final AnalyticsEvent event = createAppMeasurement("タブバー(履歴)");
        setScCommonData(event,"initHistoryTabTap");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT85;
        event.eVar175 = currentNotifyMsgCount;
        track(event);
    }
    public void sendIDDialogInfo() {
        final AnalyticsEvent event = createAppMeasurement("IDダイアログ");
        setScCommonData(event,"initIdDialogInfo");
        event.channel = CHANNEL_NOT_INQUIRE;
        event.events = EVENT15;
        track(event);
    }

    /**
     * inquiryRequestDto and historyDataList are dereferenced without null checks, so callers must
     * pass non-null values.
     */
    public void sendInquiryCompleteBulkInfo(InquiryRequestDto inquiryRequestDto,
                                            int inquireFailCount,
                                            List<Usedcar4ListDto> historyDataList,
                                            List<String> inquriySuccized,
                                            String recommendChennelId,
                                            String recommendCategory) {
        final AnalyticsEvent event = createAppMeasurement(PAGE_NAME_INQUIRY_COMPLETE);
        setScCommonData(event,"initInquiryCompleteInfo");

        // 問い合わせ内容
        List<String> inquryContents = new ArrayList<>();
        if (inquiryRequestDto.isEstimate()) {
            inquryContents.add("見積依頼");
        }
        if (inquiryRequestDto.isStock()) {
            inquryContents.add("在庫確認");
        }
        if (inquiryRequestDto.isCondition()) {
            inquryContents.add("車両状態確認");
        }
        if (inquiryRequestDto.isOther()) {
            inquryContents.add("その他");
        }

        String sex = checkBlankStr(inquiryRequestDto.getSex());
        String age = checkBlankStr(inquiryRequestDto.getAge());

        event.channel = CHANNEL_INQUIRE;
        event.prop40 = String.valueOf(inquireFailCount);
        event.prop44 = StringUtils.joinCollection(inquryContents,COLON);
        // prop45 is "sex,age", with each part passed through checkBlankStr first.
        event.prop45 = sex + COMMA + age;
        // The eVars copy the props, so the props must be assigned first.
        event.eVar40 = event.prop40;
        event.eVar44 = event.prop44;
        event.eVar45 = event.prop45;
        // Only a mail magazine value of exactly "0" gives eVar119 "1". Any other value, including
        // null, gives "0", because TextUtils.equals accepts null.
        event.eVar119 = TextUtils.equals(inquiryRequestDto.getMailMagazine(), "0") ? "1" : "0";


        event.events = EVENT1 + COMMA + EVENT15;
        // eVar90 reports the A/B test state for the one-tap feedback key.
        event.eVar90 = getABTestListValue(new String[]{AbTestKey.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.getKey()});
        // eVar132, eVar133, eVar135 and eVar147 are all built from historyDataList in the same
        // order, so the Nth entry of each comma-joined list describes the same car. For two cars,
        // eVar133 reads "bukken1,bukken2". Every entry must have a non-null getShop4List(), or the
        // stream throws.
        event.eVar132 = StringUtils.joinCollection(historyDataList.stream().map(dto -> ShopCodeMapper.toCodeA(dto.getShop4List().getShopCd())).collect(Collectors.toList()), COMMA);
        event.eVar133 = StringUtils.joinCollection(historyDataList.stream().map(BaseCarEntity::getBukkenCd).collect(Collectors.toList()), COMMA);
        // eVar134 comes from a separate list, so its positions need not match the history-based
        // lists.
        event.eVar134 = StringUtils.joinCollection(inquriySuccized, COMMA);
        event.eVar135 = StringUtils.joinCollection(historyDataList.stream().map(dto -> ShopCodeMapper.toCodeB(dto.getShop4List().getShopCd())).collect(Collectors.toList()), COMMA);
        event.eVar147 = StringUtils.joinCollection(historyDataList.stream().map(dto -> dto.getShop4List().getShopCd()).collect(Collectors.toList()), COMMA);

        // A null id or category is concatenated as the text "null", for example "null:category".
        event.eVar162 = recommendChennelId + COLON +recommendCategory;
        // event258 takes the category and event259 the channel id, the reverse of their order in
        // eVar162. String.valueOf on a null String yields "null" here too.
        event.event258 = String.valueOf(recommendCategory);
        event.event259 = String.valueOf(recommendChennelId);

        track(event);
    }

    public void sendInquiryCompleteAuctionButton() {
        trackLink(settingEventNotInquirt("問い合わせ完了_買取モーダル_オークションボタンクリック"));
    }

    public void sendInquiryCompleteBulkAssessmentButton() {
        trackLink(settingEventNotInquirt("問い合わせ完了_買取モーダル_一括査定ボタンクリック"));
    }

    public void sendInquiryCompleteCampaignEntryTap() {
        trackLink(settingEventNotInquirt("問い合わせ完了_応募フォーム導線"));
    }

    public void sendInquiryCompleteCloseButton() {
        trackLink(settingEventNotInquirt("買取モーダル_閉じる"));
    }

    public void sendInquiryCompleteExamineAssessmentPriceTap() {
        final AnalyticsEvent event = createAppMeasurement("問い合わせ完了_買取導線");
        event.channel = CHANNEL_NOT_INQUIRE;
        Date now = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(now);
        track(event, null, LINKTYPE, event.pageName);
    }

    public void sendInquiryCompleteFixExpiredPropertySelect() {
        // These inquiry-complete links are sent on the non-inquiry channel, unlike the
        // inquiry-complete page view.
        trackLink(settingEvent("app_inqfinish_recommend_inquiryResultExpiredPropertySelect", CHANNEL_NOT_INQUIRE));
    }
    public void sendInquiryCompleteFixNetworkError() {
        trackLink(settingEvent("app_inqfinish_recommend_inquiryResultNetworkError", CHANNEL_NOT_INQUIRE));
    }

}
