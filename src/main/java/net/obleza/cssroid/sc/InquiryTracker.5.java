package net.obleza.cssroid.sc;

import net.obleza.cssroid.analytics.AbTestKey;
import android.app.Application;
import android.content.Context;
import app.api.params.StringUtils;
import java.util.List;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.util.PreferenceUtils;
import app.storage.FavoriteDao;

/**
 * Builds and sends analytics events. Each method sets a page name, the common data, a channel
 * (inquiry or non-inquiry) and an events string, then sends it. Page-style events are sent with
 * track() and interaction events with trackLink(). The string constants are the values the
 * analytics side receives, so renaming one changes what gets reported.
 */
public class InquiryTracker {

    /**
     * Every event here uses one of these two channel values. Some methods pass the same text as a
     * literal instead, so a change here must be copied there too.
     */
    private static final String SC_PARAM_VALUE_CHANNEL_INQUIRY = "問い合わせ";
    private static final String SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY = "非問い合わせ";

    /**
     * Sentinel for eVar183 when the API returned no list at all. It keeps that case apart from an
     * empty list, which reports "0".
     */
    private static final String STR_NO_VALUE = "noValue";
    private static final String SC_PARAM_VALUE_EVENT_11 = "event11";
    private static final String SC_PARAM_VALUE_EVENT_15 = "event15";
    private static final String SC_PARAM_VALUE_EVENT_50 = "event50";

    private static final String SC_PARAM_VALUE_EVENT_257 = "event257";

    private static final String SC_PARAM_VALUE_EVENT_63 = "event63";
    private static final String SC_PARAM_VALUE_EVENT_64 = "event64";
    private static final String SC_PARAM_VALUE_EVENT_65 = "event65";
    private static final String SC_PARAM_VALUE_EVENT_66 = "event66";
    private static final String SC_PARAM_VALUE_EVENT_67 = "event67";
    private static final String SC_PARAM_VALUE_EVENT_68 = "event68";
    private static final String SC_PARAM_VALUE_EVENT_69 = "event69";
    private static final String SC_PARAM_VALUE_EVENT_70 = "event70";

    private static final String SC_PARAM_VALUE_EVENT_205 = "event205";

    private static final String SC_PARAM_VALUE_EVENT_162 = "event162";
    private static final String SC_PARAM_VALUE_EVENT_164 = "event164";
    private static final String SC_PARAM_VALUE_EVENT_165 = "event165";
    private static final String SC_PARAM_VALUE_EVENT_168 = "event168";
    private static final String SC_PARAM_VALUE_EVENT_169 = "event169";
    private static final String SC_PARAM_VALUE_EVENT_170 = "event170";
    private static final String SC_PARAM_VALUE_EVENT_171 = "event171";
    private static final String SC_PARAM_VALUE_EVENT_172 = "event172";
    private static final String SC_PARAM_VALUE_EVENT_173 = "event173";
    private static final String SC_PARAM_VALUE_EVENT_174 = "event174";
    private static final String SC_PARAM_VALUE_EVENT_175 = "event175";

    private final Application app;

    /**
     * 問い合わせ確認情報
     *
     * @param isInquiryFinishFirstOrCitchCopy 自動付与情報
     */
    public void sendInquiryConfirmInfo(boolean isInquiryFinishFirstOrCitchCopy) {
        AnalyticsEvent event = createAppMeasurement("問い合わせ確認");
        setScCommonData(event, "initInquiryConfirmInfo");
        event.channel = SC_PARAM_VALUE_CHANNEL_INQUIRY;
        // Events is a comma-separated list. The extra event is appended only when the flag is set:
        // true gives "event15,event257", false gives just "event15".
        event.events = SC_PARAM_VALUE_EVENT_15
                + (isInquiryFinishFirstOrCitchCopy ? "," + SC_PARAM_VALUE_EVENT_257 : "");
        track(event);
    }

    /**
     * 問い合わせ確認_問い合わせ未完了エリア表示
     */
    public void sendInquiryConfirmInquiryUnCompleteAreaShown(boolean isShecked) {
        AnalyticsEvent event = settingEvent("問い合わせ確認_問い合わせ未完了エリア表示", SC_PARAM_VALUE_CHANNEL_INQUIRY);
        // Reported as "1" or "0", never as a boolean.
        event.eVar159 = isShecked ? "1" : "0";
        trackLink(event);
    }

    /**
     * 問い合わせ確認_問い合わせ未完了カセット選択
     * @param itemId 物件ID
     */
    public void sendInquiryConfirmInquiryUnCompleteSelected(String itemId) {
        AnalyticsEvent event = settingEvent("問い合わせ確認_問い合わせ未完了カセット選択", SC_PARAM_VALUE_CHANNEL_INQUIRY);
        event.eVar156 = itemId;
        trackLink(event);
    }

    /**
     * 問い合わせ確認_送信ボタン表示(下段)
     */
    public void sendInquiryConfirmLowerSendButtonShown() {
        AnalyticsEvent event = settingEvent("問い合わせ確認_送信ボタン表示_下段", SC_PARAM_VALUE_CHANNEL_INQUIRY);
        trackLink(event);
    }

    /**
     * 問い合わせ確認_送信ボタンタップ(下段)
     * @param inquiryIdList 問い合わせID
     */
    public void sendInquiryConfirmLowerSendButtonTapped(List<String> inquiryIdList) {
        // The upper and lower send buttons share one helper and differ only in this position
        // label.
        sendInquiryConfirmSendButtonTapped("下段", inquiryIdList);
    }

    /**
     * 問い合わせ確認_修正ボタンタップ
     */
    public void sendInquiryConfirmModifyButtonTapped() {
        AnalyticsEvent event = settingEventNotInquirt("問い合わせ確認_修正");
        trackLink(event);
    }

    /**
     * 問い合わせ確認_レコメンド取得(成功)
     * @param bukenCodeList 物件コードリスト
     * @param rectBukenCodeList APIから返った物件コードリスト
     */
    public void sendInquiryConfirmRecommendApiSuccess(List<String> bukenCodeList, List<String> rectBukenCodeList) {
        AnalyticsEvent event = settingEvent("問い合わせ確認_レコメンド取得", SC_PARAM_VALUE_CHANNEL_INQUIRY);
        // Codes are joined with ":", so ["A1", "B2"] becomes "A1:B2".
        event.eVar155 = StringUtils.joinCollection(bukenCodeList, ":");
        // A null list reports "noValue", while an empty list reports "0". Reports rely on that
        // difference.
        if (rectBukenCodeList != null) {
            event.eVar183 = String.valueOf(rectBukenCodeList.size());
        } else {
            event.eVar183 = STR_NO_VALUE;
        }
        trackLink(event);
    }

    /**
     * 問い合わせ確認_レコメンドエリア表示
     */
    public void sendInquiryConfirmRecommendAreaShown(boolean isShecked) {
        AnalyticsEvent event = settingEvent("問い合わせ確認_レコメンドエリア表示", SC_PARAM_VALUE_CHANNEL_INQUIRY);
        // Reported as "1" or "0", the same as the unfinished-inquiry area.
        event.eVar159 = isShecked ? "1" : "0";
        trackLink(event);

    }

    /**
     * 問い合わせ確認_レコメンドカセット選択
     * @param itemId 物件ID
     */
    public void sendInquiryConfirmRecommendSelected(String itemId) {
        AnalyticsEvent event = settingEvent("問い合わせ確認_レコメンドカセット選択", SC_PARAM_VALUE_CHANNEL_INQUIRY);
        event.eVar156 = itemId;
        trackLink(event);

    }

    /**
     * 問い合わせ確認_送信ボタン表示(上段)
     */
    public void sendInquiryConfirmUpperSendButtonShown() {
        AnalyticsEvent event = settingEvent("問い合わせ確認_送信ボタン表示_上段", SC_PARAM_VALUE_CHANNEL_INQUIRY);
        trackLink(event);
    }

    /**
     * 問い合わせ確認_送信ボタンタップ(上段)
     * @param inquiryIdList 問い合わせID
     */
    public void sendInquiryConfirmUpperSendButtonTapped(List<String> inquiryIdList) {
        sendInquiryConfirmSendButtonTapped("上段", inquiryIdList);
    }

    /**
     * 問い合わせ完了_おすすめ中物件ハーフモーダル表示
     *
     * @param headCount  問い合わせ対象物件件数
     * @param recGrSeNum おすすめ表示物件件数
     */
    public void sendInquiryFinishHalfModalRecommendDisplayed(int headCount, int recGrSeNum) {
        AnalyticsEvent event = settingEventNotInquirt("app_inqfinish_halfModal_recommend_displayed");
        // Both counts go into one value as "target:shown". For example, 3 and 5 give "3:5".
        event.eVar161 = headCount + ":" + recGrSeNum;
        trackLink(event);
    }

    /**
     * 問い合わせ完了ペイン_おすすめ表示
     *
     * @param headCount  問い合わせ対象物件件数
     * @param recGrSeNum おすすめ表示物件件数
     */
    public void sendInquiryFinishRecommendDisplayed(int headCount, int recGrSeNum) {
        AnalyticsEvent event = settingEventNotInquirt("app_inqfinish_recommend_displayed");
        // Same "target:shown" format as the half-modal event. Only the event name tells the two
        // apart.
        event.eVar161 = headCount + ":" + recGrSeNum;
        trackLink(event);
    }

    /**
     * 入力_離脱モーダル_お気に入りボタン押下
     */
    public void sendInquiryIncompleteExitModalAddFavoriteButtonTap() {
        // The channel is a literal that matches SC_PARAM_VALUE_CHANNEL_INQUIRY, so it must be kept
        // in step with the constant.
        AnalyticsEvent event = settingEvent("入力_離脱モーダル_お気に入りボタン押下", "問い合わせ");
        trackLink(event);
    }

    /**
     * 入力_離脱モーダル_入力を続けるボタン押下
     */
    public void sendInquiryIncompleteExitModalCloseButtonTap() {
        AnalyticsEvent event = settingEvent("入力_離脱モーダル_入力を続けるボタン押下", "問い合わせ");
        trackLink(event);
    }

    /**
     * 入力_離脱モーダル_入力フォームから離れるリンク押下
     */
    public void sendInquiryIncompleteExitModalInquiryExitButtonTap() {
        AnalyticsEvent event = settingEvent("入力_離脱モーダル_入力フォームから離れるリンク押下", "問い合わせ");
        trackLink(event);
    }

    /**
     * 入力_離脱モーダル_お気に入り遷移リンク押下
     */
    public void sendInquiryIncompleteExitModalMoveFavoriteButtonTap() {
        AnalyticsEvent event = settingEvent("入力_離脱モーダル_お気に入り遷移リンク押下", "問い合わせ");
        trackLink(event);
    }

    /**
     * 問い合わせ入力_市区町村編集
     */
    public void sendInquiryInputCityEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_市区町村");
        setScCommonData(event, "initInquiryInputCityEdit");
        event.channel = SC_PARAM_VALUE_CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_68;
        track(event);
    }

    /**
     * 問い合わせ入力_削除導線イン
     */
    public void sendInquiryInputDeleteLinkImp() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_削除導線");
        setScCommonData(event, "initInquiryInputDeleteLinkImp");
        event.channel = SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_205;
        track(event);
    }

    /**
     * 問い合わせ入力_削除導線タップ
     */
    public void sendInquiryInputDeleteLinkTapped() {
        AnalyticsEvent event = settingEventNotInquirt("問い合わせ入力_削除導線タップ");
        trackLink(event);
    }

    /**
     * 問い合わせ入力_通知
     */
    public void sendInquiryInputInfoFromPush() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_通知");
        setScCommonData(event, "initInquiryInputFromPushInfo");
        event.channel = SC_PARAM_VALUE_CHANNEL_INQUIRY;
        // Two events are sent in one hit as a comma-separated list, "event11,event15".
        event.events = SC_PARAM_VALUE_EVENT_11 + "," + SC_PARAM_VALUE_EVENT_15;
        track(event);
    }

    /**
     * 問い合わせ入力_お問い合わせ詳細編集
     */
    public void sendInquiryInputInquiryDetailEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_お問い合わせ詳細");
        setScCommonData(event, "initInquiryInputInquiryDetailEdit");
        event.channel = SC_PARAM_VALUE_CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_64;
        track(event);
    }

    /**
     * 問い合わせ入力_お問い合わせ内容編集
     */
    public void sendInquiryInputInquiryTypeEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_お問い合わせ内容");
        setScCommonData(event, "initInquiryInputInquiryTypeEdit");
        event.channel = SC_PARAM_VALUE_CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_63;
        track(event);
    }

    /**
     * 問い合わせ入力_メールアドレス編集
     */
    public void sendInquiryInputMailAddressEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_メールアドレス");
        setScCommonData(event, "initInquiryInputMailAddressEdit");
        event.channel = SC_PARAM_VALUE_CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_69;
        track(event);
    }

    /**
     * 問い合わせ入力_氏名編集
     */
    public void sendInquiryInputNameEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_氏名");
        setScCommonData(event, "initInquiryInputNameEdit");
        event.channel = SC_PARAM_VALUE_CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_65;
        track(event);
    }

    /**
     * 問い合わせ入力_フリガナ編集
     */
    public void sendInquiryInputPhoneticEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_フリガナ");
        setScCommonData(event, "initInquiryInputPhoneticEdit");
        event.channel = SC_PARAM_VALUE_CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_66;
        track(event);
    }

    /**
     * 問い合わせ入力_都道府県編集
     */
    public void sendInquiryInputPrefectureEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_都道府県");
        setScCommonData(event, "initInquiryInputPrefectureEdit");
        event.channel = SC_PARAM_VALUE_CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_67;
        track(event);
    }

    /**
     * 問い合わせ入力_郵便番号編集
     */
    public void sendInquiryInputZipAddressEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_郵便番号");
        setScCommonData(event, "initInquiryInputZipAddressEdit");
        event.channel = SC_PARAM_VALUE_CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_70;
        track(event);
    }

    /**
     * ログインボタン(在庫確認・見積もり依頼_入力)
     */
    public void sendInquiryLoginButtonInfo() {
        // Page-view-only helper on the non-inquiry channel. The second argument is the per-screen
        // identifier that the other methods pass to setScCommonData.
        AnalyticsEvent event = settingPvOnlyNotInquirt(
                "ログインボタン(在庫確認・見積もり依頼_入力)", "initInquiryLoginButtonInfo");
        track(event);
    }

    /**
     * 問い合わせ再入力
     */
    public void sendInquiryReInputInfo() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ再入力");
        setScCommonData(event, "initInquiryReInputInfo");
        event.channel = SC_PARAM_VALUE_CHANNEL_INQUIRY;
        // Same events pair as the push-notification entry, "event11,event15". Only the page name
        // tells the two apart.
        event.events = SC_PARAM_VALUE_EVENT_11 + "," + SC_PARAM_VALUE_EVENT_15;
        track(event);
    }

    /**
     * 起動
     */
    public void sendLaunchInfo() {
        AnalyticsEvent event = createAppMeasurement("起動");
        setScCommonData(event, "initLaunchInfo");
        // The favorite count is read from the content resolver at every launch. The one string is
        // reused for both prop39 and eVar39, so the two always match.
        final String eVar39 = String.valueOf(new FavoriteDao(app.getContentResolver()).count());

        event.channel = SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY;
        event.prop39 = eVar39;
        event.eVar39 = eVar39;
        // This reads eVar56 from the event after setScCommonData has run, so it must stay below
        // that call.
        event.events = getFirstLaunch(event.eVar56);
        track(event);
    }

    /**
     * 地図表示後外部アプリ起動
     */
    public void sendLaunchMapApp() {
        AnalyticsEvent event = createAppMeasurement("地図表示後外部アプリ起動");
        setScCommonData(event, "initLaunchMapApp");
        event.channel = SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_50;
        track(event);
    }

    /**
     * AppLink経由でアプリを起動
     *
     * @param appLinkUrl URL
     */
    public void sendLaunchedWithAppLink(String appLinkUrl) {
        AnalyticsEvent event = createAppMeasurement("UniversalLinks&AppLinks");
        setScCommonData(event, "sendLaunchedWithAppLink");
        // The event and channel are literals, not constants. The channel text must keep matching
        // SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY.
        event.events = "event204";
        event.channel = "非問い合わせ";
        event.eVar138 = appLinkUrl;
        track(event);
    }

    /**
     * Webサイト経由でアプリを起動
     *  @param subid           サブID
     * @param claimLinkId     警告リンクID
     * @param url             URL
     * @param fpCode          フィンガープリントコード
     * @param isDefferdDeeplk 遅延ディープリンク
     */
    public void sendLaunchedWithWebToApp(String subid, String claimLinkId, String url, String fpCode, Boolean isDefferdDeeplk) {
        // The Boolean is unboxed here and again below, so a null argument throws
        // NullPointerException. Callers must pass true or false.
        AnalyticsEvent event = settingEventNotInquirt(
                isDefferdDeeplk ? "receive_defferedDeepLink" : "receive_deepLink");

        // The sub ID, claim link ID and URL are recorded only for deferred deep links. For a plain
        // deep link those arguments are ignored.
        if (isDefferdDeeplk) {
            event.eVar77 = subid;
            event.eVar78 = claimLinkId;
            event.eVar79 = url;
        }

        // eVar83 is set only when a fingerprint code is present. With null it is left as the
        // helper created it.
        if (fpCode != null) {
            event.eVar83 = fpCode;
        }

        trackLink(event);
    }

    /**
     * ライセンス
     */
    public void sendLicenseInfo() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("ライセンス", "initLicenseInfo");
        track(event);
    }

    /**
     * 物件一覧キャンペーンカセット_リンクタップ
     */
    public void sendListCassetteCouponClick() {
        AnalyticsEvent event = settingEventNotInquirt("app_bklist_couponArea_click");
        trackLink(event);
    }

    /**
     * 物件一覧キャンペーンカセット_カセット表示
     *
     * @param context Context
     */
    public void sendListCassetteCouponImp(Context context) {
        AnalyticsEvent event = settingEventNotInquirt("app_bklist_couponArea_imp");
        trackLink(event);
        // The flag is written after the impression is sent and is set to true on every impression.
        // Nothing here ever sets it back to false.
        PreferenceUtils.putBoolean(context, "prefKeyIsListCouponDisplayed", true);
    }

    /**
     * 物件一覧(写真)
     *
     * @param conditionDto       検索条件
     */
    public void sendListPhotoInfo(FilterConditionDto conditionDto, int total, int isFavoritePrHidden, int sortOrder) {
        AnalyticsEvent event = createAppMeasurement("物件一覧(写真)");
        setScCommonData(event, "initPhotoListInfo");
        // Fills in the list and search-condition fields shared with the text list.
        createListAndPhotoSendInfo(event, conditionDto, total, isFavoritePrHidden, sortOrder);

        // Assigned after createListAndPhotoSendInfo, so this value replaces any events that call
        // may have set.
        event.events = SC_PARAM_VALUE_EVENT_15;

        event.eVar48 = getEVar48();

        // Only one A/B test key is reported. Add keys to this array to report more tests in
        // eVar90.
        event.eVar90 = getABTestListValue(new String[]{
                AbTestKey.LIST_ADD_PR.getKey()});
        track(event);
    }

    /**
     * 物件一覧固定フッターキャンペーンカセット_リンクタップ
     */
    public void sendListStickyBottomBannerClick() {
        AnalyticsEvent event = settingEventNotInquirt("app_bklist_stickyBottomCpnArea_banner_click");
        trackLink(event);
    }

    /**
     * ローンシミュレーター_支払回数・金利・ボーナス払い_ボーナス月加算額_入力イベント
     */
    public void sendLoanBonusMonthlyAdditionAmountInput() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_支払回数・金利・ボーナス払い_ボーナス月加算額_入力");
        setScCommonData(event, "initLoanBonusMonthlyAdditionAmountInput");
        event.channel = SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_172;
        track(event);
    }

    /**
     * ローンシミュレーター_支払回数・金利・ボーナス払い_ボーナス月加算額_スライダー
     */
    public void sendLoanBonusMonthlyAdditionAmountSlider() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_支払回数・金利・ボーナス払い_ボーナス月加算額_スライダー");
        setScCommonData(event, "initLoanBonusMonthlyAdditionAmountSlider");
        event.channel = SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_173;
        track(event);
    }

    /**
     * ローン頭金（上限）選択
     *
     * @param fromPageDto 遷移元情報
     */
    public void sendLoanDepositCondition(FromPageDto fromPageDto) {
        // Overload that also records where the user came from.
        AnalyticsEvent event = settingPvOnlyNotInquirt(
                "ローン頭金（上限）選択", "initLoanDepositCondition", fromPageDto);
        track(event);
    }

    /**
     * ローンシミュレーター_借入額_頭金_入力
     */
    public void sendLoanDownPaymentInput() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_借入額_頭金_入力");
        setScCommonData(event, "initLoanDownPaymentInput");
        event.channel = SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_164;
        track(event);
    }

    /**
     * ローンシミュレーター_借入額_頭金_スライダー
     */
    public void sendLoanDownPaymentSlider() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_借入額_頭金_スライダー");
        setScCommonData(event, "initLoanDownPaymentSlider");
        event.channel = SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_165;
        track(event);
    }

    /**
     * 問い合わせボタンタップ(ローンシミュレーター)
     */
    public void sendLoanInquiryButtonTap() {
        AnalyticsEvent event = createAppMeasurement("問い合わせボタンタップ(ローンシミュレーター)");
        setScCommonData(event, "initLoanInquiryButtonTap");
        event.channel = SC_PARAM_VALUE_CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_175;
        track(event);
    }

    /**
     * ローンシミュレーター_支払回数・金利・ボーナス払い_金利_入力
     */
    public void sendLoanInterestRateInput() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_支払回数・金利・ボーナス払い_金利_入力");
        setScCommonData(event, "initLoanInterestRateInput");
        event.channel = SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_170;
        track(event);
    }

    /**
     * ローンシミュレーター_支払回数・金利・ボーナス払い_金利_スライダー
     */
    public void sendLoanInterestRateSlider() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_支払回数・金利・ボーナス払い_金利_スライダー");
        setScCommonData(event, "initLoanInterestRateSlider");
        event.channel = SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_171;
        track(event);
    }

    /**
     * ローン月々支払い選択
     *
     * @param fromPageDto 遷移元情報
     * @param isTapped    タップ済
     */
    public void sendLoanMonthlyAmountMinCondition(FromPageDto fromPageDto, boolean isTapped) {
        // Overload that also records whether the option was tapped.
        AnalyticsEvent event = settingPvOnlyNotInquirt(
                "ローン月々支払い選択", "initLoanMonthlyAmountMinCondition", fromPageDto, isTapped);
        track(event);
    }

    /**
     * ローンシミュレーター_支払回数・金利・ボーナス払い_ボーナス支払回数
     */
    public void sendLoanNumberOfBonusPayments() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_支払回数・金利・ボーナス払い_ボーナス支払回数");
        setScCommonData(event, "initLoanNumberOfBonusPayments");
        event.channel = SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_174;
        track(event);
    }

    /**
     * ローンシミュレーター_支払回数・金利・ボーナス払い_支払回数_入力
     */
    public void sendLoanNumberOfPaymentsInput() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_支払回数・金利・ボーナス払い_支払回数_入力");
        setScCommonData(event, "initLoanNumberOfPaymentsInput");
        event.channel = SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_168;
        track(event);
    }

    /**
     * ローンシミュレーター_支払回数・金利・ボーナス払い_支払回数_スライダー
     */
    public void sendLoanNumberOfPaymentsSlider() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_支払回数・金利・ボーナス払い_支払回数_スライダー");
        setScCommonData(event, "initLoanNumberOfPaymentsSlider");
        event.channel = SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_169;
        track(event);
    }

    /**
     * ローンシミュレーター_借入額_物件価格_入力
     */
    public void sendLoanPropertyPriceInput() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_借入額_物件価格_入力");
        setScCommonData(event, "initLoanPropertyPriceInput");
        event.channel = SC_PARAM_VALUE_CHANNEL_NOT_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_162;
        track(event);
    }

}
