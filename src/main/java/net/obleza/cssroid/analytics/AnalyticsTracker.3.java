package net.obleza.cssroid.analytics;

import java.text.DateFormat;
import java.util.Calendar;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;

// This file shows part of the class AnalyticsTracker. This part holds the methods that build and send
// analytics events for the car detail and car list screens. It uses these members declared elsewhere in the class:
//   private String getABTestListValue(String[] ss)
//   private AnalyticsEvent settingPvOnlyNotInquirt(String s, String s1)
//   private void track(AnalyticsEvent event)
//   private void track(AnalyticsEvent event, String s, String s1, String s2)
//   private AnalyticsEvent settingEvent(String s, String channel)
//   private AnalyticsEvent settingEventNotInquirt(String s)
//   private AnalyticsEvent settingInquiryButtonTap(String s, String s1, String events)
//   private void trackLink(AnalyticsEvent event)
//   private AnalyticsEvent createAppMeasurement(String pageName)
//   private String getInquiryTypes4EVar153(InquirySelectionStateDto dto)
//   private void sendCarDetailInquiryWithTap(String s)
//   private void setScCommonData(AnalyticsEvent event, String s)
public class AnalyticsTracker {
    /**
     * One formatter is shared by every prop49 timestamp. java.text.DateFormat is not synchronized,
     * so methods that format with it must not run concurrently.
     */
    private final DateFormat dateFormat;

    public void sendCarDetailInquiryFullModalPrefecture() {
        AnalyticsEvent event = settingEvent("app_inqinput_addressModal_prefSelect_click", "問い合わせ");
        event.events = "event92";
        trackLink(event);
    }

    public void sendCarDetailInquiryFullModalCity(boolean isCompanyCount) {
        AnalyticsEvent event = settingEvent("app_inqinput_addressModal_citySelect_click", "問い合わせ");

        // When isCompanyCount is true, event124 is appended and eVar88 is "2". When it is false,
        // eVar88 is set to null, so any earlier step value is not sent with this click.
        event.events = "event93" + (isCompanyCount ? ",event124" : "");
        event.eVar88 = isCompanyCount ? "2" : null;

        trackLink(event);
    }

    public void sendCarDetailInquiryFullModalNameActive() {
        AnalyticsEvent event = settingEvent("app_inqinput_inputName_active", "問い合わせ");

        event.events = "event90";

        trackLink(event);
    }

    public void sendCarDetailInquiryFullModalPhoneticActive() {
        AnalyticsEvent event = settingEvent("app_inqinput_inputFurigana_active", "問い合わせ");

        event.events = "event91";

        trackLink(event);
    }

    public void sendCarDetailInquiryFullModalDetailActive(boolean isCompanyCount) {
        AnalyticsEvent event = settingEvent("app_inqinput_detailsField_active", "問い合わせ");

        // Same pattern as the city select, but this field reports step "1". The detail field, city
        // select and confirm button report eVar88 as "1", "2" and "3".
        event.events = "event89" + (isCompanyCount ? ",event124" : "");
        event.eVar88 = isCompanyCount ? "1" : null;

        trackLink(event);
    }

    public void sendCarDetailInquiryFullModalEmailActive() {
        AnalyticsEvent event = settingEvent("app_inqinput_inputEmail_active", "問い合わせ");

        event.events = "event94";

        trackLink(event);
    }

    public void sendCarDetailInquiryFullModalNext(int nextStep) {
        // The step number is put into the page name. For example, nextStep 2 gives
        // "app_inqinput_inputStep2_nextBtn_click".
        AnalyticsEvent event = settingEvent("app_inqinput_inputStep" + nextStep + "_nextBtn_click", "問い合わせ");

        // Only steps 1 and 2 carry events; other steps send the step number alone
        if (nextStep == 1) {
            // Step 1 also sends event89, the same event as activating the detail field.
            event.events = "event89,event124";
        }
        else if (nextStep == 2) {
            event.events = "event124";
        }

        // eVar88 is set for every step, including ones with no events. For example, nextStep 4
        // sends "4" with events left unset here.
        event.eVar88 = String.valueOf(nextStep);

        trackLink(event);
    }

    public void sendCarDetailInquiryFullModalConfirm(InquirySelectionStateDto inquirySelectionStateDto, boolean isToroku) {
        AnalyticsEvent event = settingEvent("app_inqinput_goToConfirmBtn_click", "問い合わせ");

        event.events = "event124";

        // The confirm button always reports step "3", following the "1" and "2" used by the
        // earlier inquiry steps.
        event.eVar88 = "3";

        // eVar153 is derived from the current selection state, so the DTO must reflect the user's
        // final choices before this is called.
        event.eVar153 = getInquiryTypes4EVar153(inquirySelectionStateDto);

        trackLink(event);
    }

    public void sendCarDetailInquiryFullModalDelTemplate(String delTemplateBtnNumber) {

        // The button number is concatenated as-is. For example, "2" gives
        // "app_inqinput_deleteTemplate_2_click", and a null argument becomes the text "null".
        trackLink(settingEvent("app_inqinput_deleteTemplate_" + delTemplateBtnNumber + "_click", "問い合わせ"));
    }


    public void sendCarDetailInquiryHalfModal(FavoriteListDto favoriteListDto) {
        AnalyticsEvent event = createAppMeasurement("問い合わせハーフモーダル");

        setScCommonData(event, "initCarDetailInquiryHalfModal");

        event.channel = "問い合わせ";
        event.events = "event15,event229";
        // eVar90 carries the A/B test value for the DETAIL_ADD_CART key only.
        event.eVar90 = getABTestListValue(new String[]{AbTestKeys.AbTestKey.DETAIL_ADD_CART.getKey()});

        // eVar183 is the number of favorites. For example, a list of 3 sends "3". A null DTO sends
        // the placeholder "noValue" instead of an empty value.
        if (favoriteListDto != null) {
            event.eVar183 = String.valueOf(favoriteListDto.getFavoriteList().size());
        } else {
            event.eVar183 = "noValue";
        }

        track(event);
    }

    public void sendCarDetailInquiryImageViewTap(String targetName) {
        // targetName is appended directly to the page name, so each target produces its own page
        // name.
        AnalyticsEvent event = createAppMeasurement("物件詳細_追加の在庫確認・見積依頼ボタン" + targetName);

        setScCommonData(event, "initCarDetailInquiryImageViewTap");

        event.channel = "問い合わせ";
        event.events = "event222";

        track(event);
    }

    public void sendCarDetailMoveFavoriteButtonTap(String targetName) {
        AnalyticsEvent event = createAppMeasurement("物件詳細_追加のお気に入りを見るボタン" + targetName);

        setScCommonData(event, "initCarDetailMoveFavoriteButtonTap");

        event.channel = "問い合わせ";
        event.events = "event226";

        track(event);
    }

    public void sendCarDetailInquiryLoanTap() {
        sendCarDetailInquiryWithTap("物件詳細_車両トップ_ローンについて相談する");
    }

    public void sendCarDetailPhotoCategory(String eVar96) {
        AnalyticsEvent event = createAppMeasurement("画像カテゴリ選択(物件詳細)");

        setScCommonData(event, "initCarDetailPhotoCategory");

        event.channel = "非問い合わせ";
        event.events = "event80";
        event.eVar96 = eVar96;

        track(event);
    }

    public void sendCarDetailReVisitModal() {
        AnalyticsEvent event = createAppMeasurement("物件詳細再来訪モーダル");

        setScCommonData(event, "initCarDetailReVisitModal");

        event.channel = "非問い合わせ";
        event.events = "event76";

        track(event);
    }

    public void sendCarDetailReVisitModalClose(String eVar92) {
        AnalyticsEvent event = createAppMeasurement("物件詳細再来訪モーダル(閉じるボタン)");

        setScCommonData(event, "initCarDetailReVisitModalClose");

        event.channel = "非問い合わせ";
        event.eVar92 = eVar92;
        event.events = "event78";

        track(event);
    }

    public void sendCarDetailReVisitModalNeverShow() {
        AnalyticsEvent event = createAppMeasurement("物件詳細再来訪モーダル(次回から表示しない)");

        setScCommonData(event, "initCarDetailReVisitModalNeverShowInfo");

        event.channel = "非問い合わせ";
        event.events = "event37";

        track(event);
    }

    public void sendCarDetailReVisitModalNext(String eVar92) {
        AnalyticsEvent event = createAppMeasurement("物件詳細再来訪モーダル(次へボタン)");

        setScCommonData(event, "initCarDetailReVisitModalNext");

        event.channel = "問い合わせ";
        event.eVar92 = eVar92;
        event.events = "event77";

        track(event);
    }

    public void sendCarDetailShopTabButtonTap() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_販売店情報_タブタップ");

        trackLink(event);
    }

    public void sendCarDetailShopTabFooterInquiryButtonTap() {
        // Footer ("_吸着") inquiry buttons on every tab send event82. The in-tab buttons send
        // event81, except on the top tab, where the middle and bottom buttons use event96 and
        // event97.
        AnalyticsEvent event = settingInquiryButtonTap(
                "sendCarDetailShopTabFooterInquiryButtonTap",
                "(物件詳細_販売店情報)_吸着",
                "event82");

        track(event);
    }

    public void sendCarDetailShopTabInquiryButtonTap() {
        AnalyticsEvent event = settingInquiryButtonTap(
                "sendCarDetailShopTabInquiryButtonTap",
                "(物件詳細_販売店情報)",
                "event81");

        track(event);
    }

    public void sendCarDetailStateTabButtonTap() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_状態_タブタップ");

        trackLink(event);
    }

    public void sendCarDetailStateTabFooterInquiryButtonTap() {
        AnalyticsEvent event = settingInquiryButtonTap(
                "sendCarDetailStateTabFooterInquiryButtonTap",
                "(物件詳細_状態)_吸着",
                "event82");

        track(event);
    }

    public void sendCarDetailStateTabInquiryButtonTap() {
        AnalyticsEvent event = settingInquiryButtonTap(
                "sendCarDetailStateTabInquiryButtonTap",
                "(物件詳細_状態)",
                "event81");

        track(event);
    }

    public void sendCarDetailStateInquiryWarrantyHelpTap() {
        sendCarDetailInquiryWithTap("物件詳細_状態_保証クリック");
    }

    public void sendCarDetailStateInquiryScratchTap() {
        sendCarDetailInquiryWithTap("物件詳細_状態_キズ・ヘコミクリック");
    }

    public void sendCarDetailShopInquiryDistantPurchaseTap() {
        sendCarDetailInquiryWithTap("物件詳細_販売店情報_遠方購入クリック");
    }

    public void sendCarDetailTabTop() {
        track(settingPvOnlyNotInquirt("物件詳細_車両トップ", "initCarDetailTabTop"));
    }

    public void sendCarDetailTabState() {
        track(settingPvOnlyNotInquirt("物件詳細_状態", "initCarDetailTabState"));
    }

    public void sendCarDetailTabShop() {
        track(settingPvOnlyNotInquirt("物件詳細_販売店情報", "initCarDetailTabShop"));
    }

    public void sendCarDetailTabEquip() {
        track(settingPvOnlyNotInquirt("物件詳細_装備", "initCarDetailTabEquip"));
    }

    public void sendCarDetailTabBasicSpec() {
        track(settingPvOnlyNotInquirt("物件詳細_基本スペック", "initCarDetailTabBasicSpec"));
    }

    public void sendCarDetailTabComparison() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("物件詳細画面_比較表", "initCarDetailTabComparison");
        track(event);
    }

    public void sendCarDetailTopTabStateSectionShown() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_車両トップ_インプ_状態");
        trackLink(event);
    }

    public void sendCarDetailTopTabFooterInquiryButtonTap() {
        AnalyticsEvent event = settingInquiryButtonTap(
                "sendCarDetailTopTabFooterInquiryButtonTap",
                "(物件詳細_車両トップ)_吸着",
                "event82");

        track(event);
    }

    public void sendCarDetailTopInquiryWarrantyHelpTap() {
        sendCarDetailInquiryWithTap("物件詳細_車両トップ_保証クリック");
    }

    public void sendCarDetailTopInquiryScratchTap() {
        sendCarDetailInquiryWithTap("物件詳細_車両トップ_キズ・ヘコミクリック");
    }

    public void sendCarDetailTopInquiryOtherPlanTap() {
        sendCarDetailInquiryWithTap("物件詳細_車両トップ_他プランクリック");
    }

    public void sendCarDetailTopInquiryDistantPurchaseTap() {
        sendCarDetailInquiryWithTap("物件詳細_車両トップ_遠方購入クリック");
    }

    public void sendCarDetailTopTabButtonTap() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_車両トップ_タブタップ");

        trackLink(event);
    }

    public void sendCarDetailTopTabMiddleInquiryButtonTap() {
        AnalyticsEvent event = settingInquiryButtonTap(
                "sendCarDetailTopTabMiddleInquiryButtonTap",
                "(物件詳細_車両トップ)_中段",
                "event96");

        track(event);
    }

    public void sendCarDetailTopTabTopInquiryButtonTap() {
        AnalyticsEvent event = settingInquiryButtonTap(
                "sendCarDetailTopTabTopInquiryButtonTap",
                "(物件詳細_車両トップ)_上段",
                "event81");

        track(event);
    }

    public void sendCarDetailTopTabBottomInquiryButtonTap() {
        AnalyticsEvent event = settingInquiryButtonTap(
                "sendCarDetailTopTabBottomInquiryButtonTap",
                "(物件詳細_車両トップ)_下段",
                "event97");

        track(event);
    }

    public void sendCarDetailTopTabSummaryAreaComment() {

        // Unlike the neighbouring page events, this one does not call setScCommonData. Only the
        // channel and prop49 are added to what createAppMeasurement sets.
        AnalyticsEvent event = createAppMeasurement("物件詳細_車両トップ_インプ_販売コメントエリア");

        event.channel = "非問い合わせ";
        // prop49 records the send time, formatted with the shared dateFormat.
        event.prop49 = dateFormat.format(Calendar.getInstance().getTime());

        trackLink(event);
    }

    public void sendCarDetailTopTabEquipSectionShown() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_車両トップ_インプ_装備");
        trackLink(event);
    }

    public void sendCarDetailTopTabBasicSpecSectionShown() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_車両トップ_インプ_基本スペック");
        trackLink(event);
    }

    public void sendCarDetailTopTabShopNameTapped() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_車両トップ_販売店名タップ");
        trackLink(event);
    }

    public void sendCarDetailTopTabShopSectionShown() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_車両トップ_インプ_販売店情報");
        trackLink(event);
    }

    public void sendCarDetailTopTabShopMapTapped() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_車両トップ_販売店マップタップ");
        trackLink(event);
    }

    public void sendCarDetailShopTabShopNameTapped() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_販売店情報_販売店名タップ");
        trackLink(event);
    }

    public void sendCarDetailShopTabShopMapTapped() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_販売店情報_販売店マップタップ");
        trackLink(event);
    }

    public void sendCarDetailTopTabTopActionAreaShown() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_車両トップ_インプ_CVエリア上段");
        trackLink(event);
    }

    public void sendCarDetailTopTabBottomActionAreaShown() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_車両トップ_インプ_CVエリア下段");
        trackLink(event);
    }

    public void sendCarDetailTopTabMiddleActionAreaShown() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_車両トップ_インプ_CVエリア中段");
        trackLink(event);
    }

    public void sendCarDetailStateTabActionAreaShown() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_状態_インプ_CVエリア");
        trackLink(event);
    }

    public void sendCarDetailShopTabActionAreaShown() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_販売店情報_インプ_CVエリア");
        trackLink(event);
    }

    public void sendCarDetailShowCVAreaLast() {
        AnalyticsEvent event = createAppMeasurement("物件詳細_CV訴求表示_最後");
        setScCommonData(event, "initCarDetailShowCVAreaLast");

        event.channel = "非問い合わせ";
        // event232 marks the last call-to-action display. The 13th-page display sends event231.
        event.events = "event232";

        track(event);
    }

    public void sendCarDetailShowCVArea13() {
        AnalyticsEvent event = createAppMeasurement("物件詳細_CV訴求表示_13ページ目");
        setScCommonData(event, "initCarDetailShowCVArea13");

        event.channel = "非問い合わせ";
        event.events = "event231";

        track(event);
    }

    public void sendCarDetailShowPicturesArea6() {
        AnalyticsEvent event = createAppMeasurement("物件詳細_画像6ページ目");
        setScCommonData(event, "initCarDetailShowPicturesArea6");

        event.channel = "非問い合わせ";
        // "6" is fixed in the page name. Other image pages are not reported by this method.
        event.events = "event255";

        track(event);
    }

    /** 「詳細を見るリンク」タップ */
    public void sendCarDetailShowLoanDetailButtonTap() {
        AnalyticsEvent event = createAppMeasurement("物件詳細_詳細を見るリンク");
        event.channel = "非問い合わせ";
        event.prop49 = dateFormat.format(Calendar.getInstance().getTime());

        // This uses the four-argument track overload with "o" and the event's own page name, not
        // trackLink. The page name is read after createAppMeasurement has set it.
        track(event, null, "o", event.pageName);
    }

    /** 一覧画面：お気に入り登録 */
    public void sendCarListAddFavoriteInfo() {
        AnalyticsEvent event = settingEventNotInquirt("お気に入り登録_物件一覧");
        event.events = "event13";

        trackLink(event);
    }

    /** 物件カセット表示 */
    public void sendCarListCassetteImp(int position) {
        // position is zero-based, but the event name is one-based. For example, position 0 gives
        // "app_bklist_cassette_imp_1".
        trackLink(settingEventNotInquirt("app_bklist_cassette_imp_" + (position + 1)));
    }

    // 物件一覧:問い合わせボタンタップ
    public void sendCarListCallInquiryButtonTap(Usedcar4ListDto usedcar4ListDto) {
        AnalyticsEvent event = createAppMeasurement("問い合わせボタンタップ(物件一覧)");
        setScCommonData(event,"initCarListCallInquiryButtonTap");
        event.channel = "問い合わせ";
        event.events = "event120";
        // The chained assignment gives the eVar and the prop the same value, so the two always
        // match.
        event.eVar29 = event.prop29 = usedcar4ListDto.getBukkenCd();
        event.eVar32 = event.prop32 = usedcar4ListDto.getShop4List().getShopCd();
        track(event);
    }
}
