package net.obleza.cssroid.analytics;

import abtest.ABTestType;
import android.text.TextUtils;

import carlist.CarListDisplayHelper;
import carlist.CarListDisplayInfo;
import java.text.DateFormat;
import java.util.Calendar;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;

/*
 * Sends analytics events for car list, detail, favorite, comparison and inquiry screens.
 */
public class AnalyticsTracker {
    /**
     * Channel value for hits tied to the inquiry flow. NON_INQUIRY_CHANNEL below marks everything
     * else.
     */
    private final static String INQUIRY_CHANNEL = "問い合わせ";
    private final static String NON_INQUIRY_CHANNEL = "非問い合わせ";

    /**
     * Pattern for the events field. Formatting "15" gives "event15", the same shape as the literal
     * "event80" and "event15" strings written out below.
     */
    private final static String EVENT_FORMAT = "event%s";

    private final static String UNDERSCORE = "_";

    private final DateFormat dateFormat;

    public void sendCarListDisplay(CarListDisplayInfo info) {
        String trackingName = CarListDisplayHelper.getTrackingName(info);
        // When getTrackingName returns null for this info, no hit is sent at all.
        if (trackingName != null) {
            trackLink(settingEventNotInquirt(trackingName));
        }
    }

    public void sendCarListFavoriteButtonTap() {
        trackLink(settingEventNotInquirt("物件一覧お気に入り登録タップ"));
    }

    public void sendCarListFavoriteRegisteredButtonTap() {
        trackLink(settingEventNotInquirt("物件一覧お気に入り登録済みタップ"));
    }

    public void sendCarListInquiryUnCompleteDelete() {
        AnalyticsHit hit = settingEventNotInquirt("問い合わせ未完了帯_削除(物件一覧)");
        // events is assigned after settingEventNotInquirt returns, so it replaces any value that
        // helper set. String.format(EVENT_FORMAT, "62") gives "event62".
        hit.events = String.format(EVENT_FORMAT, "62");
        trackLink(hit);
    }

    public void sendCarListInquiryUnCompleteInquiryButtonTapped() {
        trackLink(settingEvent("問い合わせボタンタップ_物件一覧問い合わせ未完了枠", INQUIRY_CHANNEL));
    }

    public void sendCarListInquiryUnCompleteTap() {
        AnalyticsHit hit = settingEventNotInquirt("問い合わせ未完了帯タップ(物件一覧)");
        hit.events = String.format(EVENT_FORMAT, "61");
        trackLink(hit);
    }

    public void sendCarListLoanBukkenInquiryButtonTap() {
        trackLink(settingEvent("物件一覧_ローン付帯物件_メールボタン押下", INQUIRY_CHANNEL));
    }

    public void sendCarListLoanBukkenTap() {
        // This hit is built with setScCommonData and sent through track with event180. The other
        // loan cassette tap just below is sent through trackLink instead.
        AnalyticsHit hit = createAppMeasurement("物件一覧・写真一覧_ローンあり物件セルタップ");
        setScCommonData(hit, "initCarListLoanBukkenTap");
        hit.channel = NON_INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "180");
        track(hit);
    }

    public void sendCarListLoanBukkenTapExcludePhotoList() {
        trackLink(settingEventNotInquirt("物件一覧_ローン付帯物件カセット押下"));
    }

    public void sendCarListLoanTelButtonTap() {
        trackLink(settingEvent("物件一覧_ローン付帯物件_電話ボタン押下", INQUIRY_CHANNEL));
    }

    public void sendCarListShowLoanDetailButtonTap() {
        AnalyticsHit hit = createAppMeasurement("物件一覧_詳細を見るボタン");
        hit.channel = NON_INQUIRY_CHANNEL;
        // prop49 is stamped with the current time, formatted through the shared dateFormat. The
        // JDK's DateFormat keeps internal state and is not synchronized, so calls that reach this
        // field should stay on one thread.
        hit.prop49 = dateFormat.format(Calendar.getInstance().getTime());
        // This is the only hit here sent through the four-argument track overload. It reuses its
        // own pageName as the last argument and skips setScCommonData.
        track(hit, null, "o", hit.pageName);
    }

    public void sendCarListSimilarShashuCarouselTapped(final int index) {
        // index is appended in decimal, so 0 and 3 produce distinct event names ending in "_0" and
        // "_3".
        trackLink(settingEventNotInquirt("一覧_車種レコメンドタップ_" + index));
    }

    public void sendCarListStockModal() {
        AnalyticsHit hit = createAppMeasurement("在庫一覧情報モーダル");
        setScCommonData(hit, "initCarListStockModal");
        hit.channel = NON_INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "15");
        track(hit);
    }

    public void sendCarListStockModalCassetteScrolled() {
        trackLink(settingEventNotInquirt("在庫一覧情報モーダル(スクロール)"));
    }

    public void sendCarListStockModalCassetteTapped() {
        trackLink(settingEventNotInquirt("在庫一覧情報モーダル(カセットタップ)"));
    }

    public void sendCarListStockModalClose() {
        AnalyticsHit hit = createAppMeasurement("在庫一覧情報モーダル(閉じる)");
        setScCommonData(hit, "initCarListStockModalClose");
        hit.channel = NON_INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "72");
        track(hit);
    }

    public void sendCarListStockModalSeeCarListStock() {
        AnalyticsHit hit = createAppMeasurement("在庫一覧情報モーダル(在庫一覧を見るボタン)");
        setScCommonData(hit, "initCarListStockModalSeeCarListStock");
        hit.channel = NON_INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "73");
        track(hit);
    }

    public void sendCarListSwitchButtonTap() {
        AnalyticsHit hit = createAppMeasurement("表示切替タップ(物件一覧)");
        setScCommonData(hit, "initCarListSwitchButtonTap");
        hit.channel = NON_INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "112");
        track(hit);
    }

    public void sendCarNameSelectInfo(final FromPageDto fromPage) {
        AnalyticsHit hit = settingPvOnlyNotInquirt("車名選択", "initCarNameSelectInfo", fromPage);
        // fromPage may be null here. It is still passed to settingPvOnlyNotInquirt, and only a
        // non-empty entryRoute overrides eVar173.
        if (fromPage != null && !TextUtils.isEmpty(fromPage.entryRoute)) {
            hit.eVar173 = fromPage.entryRoute;
        }
        track(hit);
    }

    public void sendCarSearchFromPhotoCancel() {
        AnalyticsHit hit = createAppMeasurement("写真から車種検索ダイアログ(キャンセル)");
        setScCommonData(hit, "initCarSearchFromPhotoCancel");
        hit.channel = NON_INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "135");
        // All four photo search hits fill eVar46 from getEVar46 after the common data is set, so a
        // value set there is not overwritten.
        hit.eVar46 = this.getEVar46();
        track(hit);
    }

    public void sendCarSearchFromPhotoLibrary() {
        AnalyticsHit hit = createAppMeasurement("写真から車種検索ダイアログ(ライブラリ画像を使う)");
        setScCommonData(hit, "initCarSearchFromPhotoLibrary");
        hit.channel = NON_INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "134");
        hit.eVar46 = this.getEVar46();
        track(hit);
    }

    public void sendCarSearchFromPhotoPhotograph() {
        AnalyticsHit hit = createAppMeasurement("写真から車種検索ダイアログ(写真を撮影する)");
        setScCommonData(hit, "initCaCarSearchFromPhotoPhotograph");
        hit.channel = NON_INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "133");
        hit.eVar46 = this.getEVar46();
        track(hit);
    }

    public void sendCarSearchFromPhotoTap() {
        AnalyticsHit hit = createAppMeasurement("写真から車種検索タップ(TOP)");
        setScCommonData(hit, "initCarSearchFromPhotoTap");
        hit.channel = NON_INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "129");
        hit.eVar46 = this.getEVar46();
        track(hit);
    }

    public void sendCarTypeSelectInfo(final FromPageDto fromPage) {
        AnalyticsHit hit = settingPvOnlyNotInquirt("車のタイプ選択", "initCarTypeSelectInfo", fromPage);
        if (fromPage != null && !TextUtils.isEmpty(fromPage.entryRoute)) {
            hit.eVar173 = fromPage.entryRoute;
        }
        track(hit);
    }

    public void sendCartCassetteChecked() {
        // These checkbox events pass NON_INQUIRY_CHANNEL explicitly even though they fire on the
        // inquiry input screen.
        trackLink(settingEvent("app_inqinput_favoriteItem_check", NON_INQUIRY_CHANNEL));
    }

    public void sendCartCassetteUnChecked() {
        trackLink(settingEvent("app_inqinput_favoriteItem_uncheck", NON_INQUIRY_CHANNEL));
    }

    public void sendCompleteBannerAreaClick() {
        trackLink(settingEventNotInquirt("app_inqfinish_bottomCpnArea_banner_click"));
    }

    public void sendCompleteBannerShown() {
        trackLink(settingEventNotInquirt("app_inqfinish_bottomCpnArea_banner_imp"));
    }

    public void sendConditionCommitButtonTap(final FromPageDto fromPage) {
        String title = "条件決定クリック";
        // The prefix is added only when fromPage is non-null and eventPrefix is non-empty. For
        // example, a prefix "top" gives "top_" followed by the base title.
        if (fromPage != null && !TextUtils.isEmpty(fromPage.eventPrefix)) {
            title = fromPage.eventPrefix + UNDERSCORE + title;
        }
        AnalyticsHit hit = settingEventNotInquirt(title);
        // eVar173 is written only when fromPage carries a non-empty entryRoute. Otherwise the
        // value settingEventNotInquirt produced is kept.
        if (fromPage != null && !TextUtils.isEmpty(fromPage.entryRoute)) {
            hit.eVar173 = fromPage.entryRoute;
        }
        trackLink(hit);
    }

    public void sendDetailBannerClick(final boolean isBottom) {
        String title = "app_bkdtl_middleCpnArea_banner_click";
        // The middle banner name is the default. It is switched to the bottom banner name only
        // when isBottom is true.
        if (isBottom) {
            title = "app_bkdtl_bottomCpnArea_banner_click";
        }
        trackLink(settingEventNotInquirt(title));
    }

    public void sendDetailBottomBannerShown() {
        trackLink(settingEventNotInquirt("app_bkdtl_bottomCpnArea_banner_imp"));
    }

    public void sendDetailGalleryInquiry() {
        trackLink(settingEvent("ギャラリー_在庫確認・見積依頼ボタン", INQUIRY_CHANNEL));
    }

    public void sendDetailGalleryInquiryOther() {
        trackLink(settingEvent("ギャラリー_状態確認ボタン", INQUIRY_CHANNEL));
    }

    public void sendDetailGalleryPhotoCategory(final String categoryName) {
        AnalyticsHit hit = createAppMeasurement("画像カテゴリ選択(ギャラリー)");
        setScCommonData(hit, "initDetailGalleryPhotoCategory");
        hit.channel = NON_INQUIRY_CHANNEL;
        // The event is written as a literal here, which is equivalent to formatting "80" with
        // EVENT_FORMAT.
        hit.events = "event80";
        hit.eVar96 = categoryName;
        track(hit);
    }

    public void sendDetailInquiryAddTemplate(final String templateId) {
        // templateId is concatenated as-is, so a null id becomes the text "null" in the event
        // name.
        trackLink(settingEvent("入力_テンプレ追加_" + templateId, INQUIRY_CHANNEL));
    }

    public void sendDetailInquiryDelTemplate(final String templateId) {
        trackLink(settingEvent("削除_テンプレ追加_" + templateId, INQUIRY_CHANNEL));
    }

    public void sendDetailInquiryInputCityEdit() {
        AnalyticsHit hit = createAppMeasurement("問い合わせ入力_市区町村_詳細");
        setScCommonData(hit, "initDetailInquiryInputCityEdit");
        hit.channel = INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "93");
        track(hit);
    }

    public void sendDetailInquiryInputInquiryDetailEdit(final InquirySelectionStateDto inquiryDetail) {
        AnalyticsHit hit = createAppMeasurement("問い合わせ入力_お問い合わせ詳細_詳細");
        setScCommonData(hit, "initDetailInquiryInputInquiryDetailEdit");
        hit.channel = INQUIRY_CHANNEL;
        // eVar153 is derived from the selection state passed in. The other input-edit hits leave
        // it unset.
        hit.eVar153 = this.getInquiryTypes4EVar153(inquiryDetail);
        hit.events = String.format(EVENT_FORMAT, "89");
        track(hit);
    }

    public void sendDetailInquiryInputInquiryTypeEdit() {
        AnalyticsHit hit = createAppMeasurement("問い合わせ入力_お問い合わせ内容_詳細");
        setScCommonData(hit, "initDetailInquiryInputInquiryTypeEdit");
        hit.channel = INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "88");
        track(hit);
    }

    public void sendDetailInquiryInputMailAddressEdit() {
        AnalyticsHit hit = createAppMeasurement("問い合わせ入力_メールアドレス_詳細");
        setScCommonData(hit, "sendDetailInquiryInputMailAddressEdit");
        hit.channel = INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "94");
        track(hit);
    }

    public void sendDetailInquiryInputNameEdit() {
        AnalyticsHit hit = createAppMeasurement("問い合わせ入力_氏名_詳細");
        setScCommonData(hit, "initDetailInquiryInputNameEdit");
        hit.channel = INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "90");
        track(hit);
    }

    public void sendDetailInquiryInputPhoneticEdit() {
        AnalyticsHit hit = createAppMeasurement("問い合わせ入力_フリガナ_詳細");
        setScCommonData(hit, "initDetailInquiryInputPhoneticEdit");
        hit.channel = INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "91");
        track(hit);
    }

    public void sendDetailInquiryInputPrefectureEdit() {
        AnalyticsHit hit = createAppMeasurement("問い合わせ入力_都道府県_詳細");
        setScCommonData(hit, "initDetailInquiryInputPrefectureEdit");
        hit.channel = INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "92");
        track(hit);
    }

    public void sendDetailInquiryInputStep(final String categoryName) {
        AnalyticsHit hit = createAppMeasurement("物件詳細問い合わせステップ通過");
        setScCommonData(hit, "sendDetailInquiryInputStep");
        hit.channel = INQUIRY_CHANNEL;
        hit.eVar88 = categoryName;
        hit.events = String.format(EVENT_FORMAT, "124");
        track(hit);
    }

    public void sendDetailInquiryNextButtonTapped(final int buttonIndex) {
        // buttonIndex is appended as a decimal, so 2 gives a page name ending in "_2". This hit is
        // built like a page hit but sent through trackLink, with prop49 set to the current time.
        AnalyticsHit hit = createAppMeasurement("問い合わせ入力_次へ押下_" + buttonIndex);
        hit.channel = INQUIRY_CHANNEL;
        hit.prop49 = dateFormat.format(Calendar.getInstance().getTime());
        trackLink(hit);
    }

    public void sendDetailStickyBottomBannerClick() {
        trackLink(settingEventNotInquirt("app_bkdtl_stickyBottomCpnArea_banner_click"));
    }

    public void sendDetailStickyBottomBannerShown() {
        trackLink(settingEventNotInquirt("app_bkdtl_stickyBottomCpnArea_banner_imp"));
    }

    public void sendDetailToolbarFavoriteDeleted() {
        trackLink(settingEventNotInquirt("お気に入り解除_物件詳細（ヘッダー）"));
    }

    public void sendDetailToolbarFavoriteRegistered() {
        AnalyticsHit hit = settingEventNotInquirt("お気に入り登録_物件詳細（ヘッダー）");
        hit.events = String.format(EVENT_FORMAT, "13");
        trackLink(hit);
    }

    public void sendDoorSelectInfo(final FromPageDto fromPage) {
        // Unlike the car name and car type screens, the door and engine screens never copy
        // entryRoute into eVar173.
        track(settingPvOnlyNotInquirt("ドア数選択", "initDoorSelectInfo", fromPage));
    }

    public void sendEngineTypeSelectInfo(final FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("エンジン種別選択", "initEngineTypeSelectInfo", fromPage));
    }

    public void sendEvaluationWebView(final String url) {
        // url is appended directly after the prefix with no separator, so each distinct url
        // produces its own page name.
        AnalyticsHit hit = createAppMeasurement("車両品質評価書" + url);
        setScCommonData(hit, "initEvaluationWebView");
        hit.channel = NON_INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "15");
        track(hit);
    }

    public void sendEvaluationWebViewCSNintei(final String url) {
        AnalyticsHit hit = createAppMeasurement("車両品質評価書" + url);
        setScCommonData(hit, "initEvaluationWebView");
        hit.channel = NON_INQUIRY_CHANNEL;
        hit.events = String.format(EVENT_FORMAT, "15");
        // Apart from these two eVars, which get the same value, this hit matches
        // sendEvaluationWebView, including its init name and event15.
        hit.eVar175 = "app_bklist_viewEvaluationBtn_PD";
        hit.eVar180 = "app_bklist_viewEvaluationBtn_PD";
        track(hit);
    }

    public void sendFavoriteBottomBannerComparisonTap() {
        AnalyticsHit hit = settingEventNotInquirt("お気に入り_比較するボタンタップ");
        // The channel is set explicitly after settingEventNotInquirt, so this hit always leaves
        // with NON_INQUIRY_CHANNEL whatever the helper assigned.
        hit.channel = NON_INQUIRY_CHANNEL;
        trackLink(hit);
    }

    public void sendFavoriteComparison() {
        AnalyticsHit hit = createAppMeasurement("お気に入り(比較)");
        setScCommonData(hit, "initFavoriteComparison");
        hit.channel = NON_INQUIRY_CHANNEL;
        hit.events = "event15";
        // eVar90 is derived from a list holding exactly one AB test type, the favorites comparison
        // bulk inquiry test.
        hit.eVar90 = this.getABTestListValue(new String[]{ABTestType.FAVORITES_COMPARISON_BULK_INQUIRY.getValue()});
        track(hit);
    }

    public void sendFavoriteComparisonBackButtonTap() {
        AnalyticsHit hit = settingEventNotInquirt("お気に入り(比較)_戻るボタンタップ");
        hit.channel = NON_INQUIRY_CHANNEL;
        trackLink(hit);
    }

    public void sendFavoriteComparisonCheckBoxOff() {
        AnalyticsHit hit = settingEventNotInquirt("お気に入り(比較)_チェックボックスタップ");
        hit.channel = NON_INQUIRY_CHANNEL;
        trackLink(hit);
    }

    public void sendFavoriteComparisonCoachMarcCansellTap() {
        AnalyticsHit hit = settingEventNotInquirt("お気に入り(比較)_コーチマークXボタンタップ");
        hit.channel = NON_INQUIRY_CHANNEL;
        trackLink(hit);
    }

}
