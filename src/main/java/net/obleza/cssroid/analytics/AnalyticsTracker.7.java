package net.obleza.cssroid.analytics;
import android.text.TextUtils;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;

/**
 * Each send method builds one AnalyticsEvent, fills in its fields and sends it exactly once.
 * Screen views go through track, while taps and impressions built by settingEvent or
 * settingEventNotInquirt go through trackLink.
 */
public class AnalyticsTracker {

    /** ページの種類 */
    public enum PageType {
        TOP,
        TOP_ARTICLE_CONTENTS,
        MODEL_SELECT,
        CAR_LIST,
        CAR_DETAIL,
        SHOP_NAVI,
        PURCHASE;

        /**
         * CstoreのVOSを送信すべきか否かを返す
         * @return true=送信する
         */
        public boolean isSendVos() {
            // Only CAR_LIST, CAR_DETAIL and PURCHASE return true. Any constant added later falls
            // into default and returns false unless it is listed here.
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

    public void sendNewArrivalTabTap(String tabName) {
        AnalyticsEvent event = createAppMeasurement("タブバー(新着お知らせ)");
        setScCommonData(event, "initNewArrivalTabTap");
        event.channel = "非問い合わせ";
        event.events = "event87";
        // tabName goes into eVar175 as given; a null or empty name is passed on unchanged.
        event.eVar175 = tabName;
        track(event);
    }

    public void sendNewArrivalTabShown(Integer areaCd, Integer makerCd) {
        AnalyticsEvent event = createAppMeasurement("新着お知らせ(条件タブ)");
        setScCommonData(event, "sendNewArrivalTabShown");
        event.channel = "非問い合わせ";
        event.events = "event15";
        // areaCd and makerCd are boxed Integers. A null in either throws NullPointerException
        // here, before track is reached.
        event.eVar124 = areaCd.toString();
        event.eVar125 = makerCd.toString();
        track(event);
    }

    public void sendNewArrivalPushAllowModalPushOnButtonClicked() {
        trackLink(settingEventNotInquirt("push通知登録モーダル(通知をオンにするボタン)"));
    }

    public void sendNextAnalysisResultsInfo() {
        AnalyticsEvent event = createAppMeasurement("画像から検索(別の候補)");
        setScCommonData(event, "initNextAnalysisResultsInfo");
        event.channel = "非問い合わせ";
        event.events = "event34";

        track(event);
    }

    public void sendLoanSimulatorDisplay() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター");
        setScCommonData(event, "initLoanSimulatorDisplay");
        event.channel = "非問い合わせ";
        event.events = "event15";

        track(event);
    }

    public void sendLoanReSimulate() {
        AnalyticsEvent event = createAppMeasurement("再シミュレーションするボタンタップ");
        setScCommonData(event, "initLoanReSimulate");
        event.channel = "非問い合わせ";
        event.events = "event178";

        track(event);
    }

    public void sendLoanTypeRadioButton() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_ローン種類_ラジオボタン");
        setScCommonData(event, "initLoanTypeRadioButton");
        event.channel = "非問い合わせ";
        event.events = "event160";

        track(event);
    }

    public void sendLoanPropertyPriceSlider() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_借入額_物件価格_スライダー");
        setScCommonData(event, "initLoanPropertyPriceSlider");
        event.channel = "非問い合わせ";
        event.events = "event163";

        track(event);
    }

    public void sendLoanResidualValueDeferredAmountInput() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_借入額_残価・据置額_入力");
        setScCommonData(event, "initLoanResidualValueDeferredAmountInput");
        event.channel = "非問い合わせ";
        event.events = "event166";

        track(event);
    }

    public void sendLoanResidualValueDeferredAmountSlider() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_借入額_残価・据置額_スライダー");
        setScCommonData(event, "initLoanResidualValueDeferredAmountSlider");
        event.channel = "非問い合わせ";
        event.events = "event167";

        track(event);
    }

    public void sendRecentCriterion() {
        AnalyticsEvent event = createAppMeasurement("最近の検索条件");
        setScCommonData(event, "initRecentCriterion");
        event.channel = "非問い合わせ";
        event.events = "event15";

        track(event);
    }

    public void sendRecentLookUp() {
        AnalyticsEvent event = createAppMeasurement("最近見た中古車");
        setScCommonData(event, "initRecentLookUp");
        event.channel = "非問い合わせ";
        event.events = "event15";

        track(event);
    }

    public void sendOpenInExternalBrowserShow() {
        AnalyticsEvent event = createAppMeasurement("外部ブラウザ遷移確認ダイアログ");
        setScCommonData(event, "initOpenInExternalBrowserShow");
        event.channel = "非問い合わせ";
        event.events = "event15";

        track(event);
    }

    public void sendOpenInExternalBrowserOpen() {
        AnalyticsEvent event = createAppMeasurement("外部ブラウザ遷移確認ダイアログ(開く)");
        setScCommonData(event, "initOpenInExternalBrowserOpen");
        event.channel = "非問い合わせ";
        event.events = "event119";

        track(event);
    }

    public void sendOpenInExternalBrowserCancel() {
        AnalyticsEvent event = createAppMeasurement("外部ブラウザ遷移確認ダイアログ(キャンセル)");
        setScCommonData(event, "initOpenInExternalBrowserCancel");
        event.channel = "非問い合わせ";
        event.events = "event118";

        track(event);
    }


    public void sendLocationPermitted() {
        AnalyticsEvent event = createAppMeasurement("位置情報許諾ダイアログ「許可」");
        setScCommonData(event, "initLocationPermitted");
        event.channel = "非問い合わせ";
        event.events = "event46";

        track(event);
    }

    public void sendLocationUnPermitted() {
        AnalyticsEvent event = createAppMeasurement("位置情報許諾ダイアログ「不許可」");
        setScCommonData(event, "initLocationUnPermitted");
        event.channel = "非問い合わせ";
        event.events = "event47";

        track(event);
    }

    public void sendMoveCurrentLocation() {
        AnalyticsEvent event = createAppMeasurement("地図表示後現在地へ地図移動");
        setScCommonData(event, "initMoveCurrentLocation");
        event.channel = "非問い合わせ";
        event.events = "event48";

        track(event);
    }

    public void sendMoveShopLocation() {
        AnalyticsEvent event = createAppMeasurement("地図表示後目的地へ地図移動");
        setScCommonData(event, "initMoveShopLocation");
        event.channel = "非問い合わせ";
        event.events = "event49";

        track(event);
    }

    public void sendNewArrivalListInfo(boolean isPush) {
        StringBuilder pageName = new StringBuilder("新着お知らせ");
        // A push origin yields the page name "新着お知らせ_通知"; otherwise it is plain "新着お知らせ".
        if (isPush) {
            pageName.append("_通知");
        }
        AnalyticsEvent event = createAppMeasurement(pageName.toString());

        // The parameter name follows the same flag, so the page name and the init parameter always
        // change together.
        if (isPush) {
            setScCommonData(event, "initNewarrivalListFromPushInfo");
        } else {
            setScCommonData(event, "initNewarrivalListInfo");
        }
        event.channel = "非問い合わせ";
        event.events = "event15";

        track(event);
    }

    public void sendNewArrivalRegisterInfo() {
        AnalyticsEvent event = createAppMeasurement("新着お知らせ登録ダイアログ");
        setScCommonData(event, "initNewarrivalRegisterInfo");
        event.channel = "非問い合わせ";

        track(event);
    }

    public void sendModelSelectInfo(FromPageDto fromPageDto) {
        StringBuilder pageName = new StringBuilder("車種選択");
        StringBuilder paramValue = new StringBuilder("initModelSelectInfo");
        // A null fromPageDto leaves the base page name "車種選択" and the parameter
        // "initModelSelectInfo" unchanged.
        if (fromPageDto != null) {
            if (!TextUtils.isEmpty(fromPageDto.name)) pageName.append(fromPageDto.name);
            if (!TextUtils.isEmpty(fromPageDto.name)) paramValue.append(fromPageDto.pageIdentity);
        }
        AnalyticsEvent event = createAppMeasurement(pageName.toString());
        setScCommonData(event, paramValue.toString());
        // MODEL_SELECT is passed so deep-link parameters are attached for this page type.
        // isSendVos is false for it.
        setDeepLinkParamData(event, PageType.MODEL_SELECT);
        event.channel = "非問い合わせ";
        event.events = "event15";

        // eVar48 is filled for every entry point except shop search, including when there is no
        // fromPageDto at all.
        if (fromPageDto == null || !TextUtils.equals(fromPageDto.pageIdentity, "FromShopSearch")) {
            event.eVar48 = getEVar48();
        }

        // eVar173 is set only for a non-empty entryRoute; with a null DTO or an empty route it is
        // left as created.
        if (fromPageDto != null && !TextUtils.isEmpty(fromPageDto.entryRoute)) {
            event.eVar173 = fromPageDto.entryRoute;
        }

        track(event);
    }

    public void sendMultiConditionInfo(FromPageDto fromPageDto) {
        // This screen records a page view only; any entryRoute is added on top of what
        // settingPvOnlyNotInquirt prepares.
        AnalyticsEvent event = settingPvOnlyNotInquirt("複数条件検索", "initMultiConditionInfo", fromPageDto);
        if (fromPageDto != null && !TextUtils.isEmpty(fromPageDto.entryRoute)) {
            event.eVar173 = fromPageDto.entryRoute;
        }
        track(event);
    }

    public void sendMakerSelectInfo(FromPageDto fromPageDto) {
        AnalyticsEvent event = settingPvOnlyNotInquirt("メーカー選択", "initMakerSelectInfo", fromPageDto);
        // The same shop-search exclusion as in sendModelSelectInfo applies here. A null
        // fromPageDto still gets eVar48.
        if(fromPageDto == null || !TextUtils.equals(fromPageDto.pageIdentity, "FromShopSearch")) {
            event.eVar48 = getEVar48();
        }
        if (fromPageDto != null && !TextUtils.isEmpty(fromPageDto.entryRoute)) {
            event.eVar173 = fromPageDto.entryRoute;
        }
        track(event);
    }

    public void sendMakerIconSelectInfo(FromPageDto fromPageDto) {
        AnalyticsEvent event = settingPvOnlyNotInquirt("メーカー選択", "initMakerIconSelectInfo", fromPageDto);
        if (fromPageDto != null && !TextUtils.isEmpty(fromPageDto.entryRoute)) {
            event.eVar173 = fromPageDto.entryRoute;
        }
        track(event);
    }

    public void sendPriceSelectInfo(FromPageDto fromPageDto, boolean isUsedCar) {
        // isUsedCar is passed through to the overload that takes it. The other select screens use
        // the three-argument form.
        AnalyticsEvent event = settingPvOnlyNotInquirt("価格選択", "initPriceSelectInfo", fromPageDto, isUsedCar);
        if (fromPageDto != null && !TextUtils.isEmpty(fromPageDto.entryRoute)) {
            event.eVar173 = fromPageDto.entryRoute;
        }
        track(event);
    }

    public void sendMunicipalitySelectInfo(FromPageDto fromPageDto) {
        AnalyticsEvent event = settingPvOnlyNotInquirt("市区町村選択", "initMunicipalitySelectInfo", fromPageDto);
        // This follows the same rule: only a "FromShopSearch" origin leaves eVar48 unset.
        if(fromPageDto == null || !TextUtils.equals(fromPageDto.pageIdentity, "FromShopSearch")) {
            event.eVar48 = getEVar48();
        }
        track(event);
    }

    public void sendPhotoSearchInfo() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("画像から検索", "initPhotoSearchInfo");
        track(event);
    }

    public void sendLoginFinish() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("ログイン完了", "initLoginFinish");
        track(event);
    }

    public void sendLoginInfo() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("ログイン", "initLoginInfo");
        track(event);
    }

    public void sendPushStatusAllowed() {
        AnalyticsEvent event = createAppMeasurement("push通知許可");
        setScCommonData(event, "initPushStatusAllowed");
        event.channel = "非問い合わせ";
        event.events = "event137";

        track(event);
    }

    public void sendPushStatusDenied() {
        AnalyticsEvent event = createAppMeasurement("push通知拒否");
        setScCommonData(event, "initPushStatusDenied");
        event.channel = "非問い合わせ";
        event.events = "event138";

        track(event);
    }

    public void sendNegotiateInputLoginButtonInfo() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("ログインボタン(ホンネ予算_入力)", "initNegotiateInputLoginButtonInfo");
        track(event);
    }

    public void sendPurchaseLeadBannerClicked() {
        trackLink(settingEventNotInquirt("買取導線バナークリック"));
    }

    public void sendPurchaseLeadBannerRemoved() {
        trackLink(settingEventNotInquirt("買取導線バナー削除"));
    }

    public void sendPhotoListSwitchButtonTap() {
        AnalyticsEvent event = createAppMeasurement("表示切替タップ(写真一覧)");
        setScCommonData(event, "initPhotoListSwitchButtonTap");
        event.channel = "非問い合わせ";
        event.events = "event113";

        track(event);
    }

    public void sendMembersCombinedMemberInfoAdd() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("会員統合導線_会員情報の追加", "initMembersCombinedMemberInfoAdd");
        track(event);
    }

    public void sendMembersCombinedMemberInfoAddConfirmation() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("会員統合導線_会員情報の追加確認", "initMembersCombinedMemberInfoAddConfirmation");
        track(event);
    }

    public void sendMembersCombinedMemberInfoAddComplete() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("会員統合導線_会員情報の追加完了", "initMembersCombinedMemberInfoAddComplete");
        track(event);
    }

    public void sendNewArrivalCarListClicked(Integer areaCd, Integer makerCd, boolean isTagSelect) {
        AnalyticsEvent event = settingEventNotInquirt("新着お知らせ物件セルクリック");
        // The same non-null rule applies: both codes must be set, or the click is lost with an
        // exception.
        event.eVar124 = areaCd.toString();
        event.eVar125 = makerCd.toString();
        // The flag is sent as the string "1" or "0", not as a boolean.
        event.eVar144 = isTagSelect ? "1" : "0";
        trackLink(event);
    }

    public void sendNewArrivalCarListTelButtonClicked(boolean isFree) {
        // This is the only new-arrival click marked "問い合わせ" rather than the non-inquiry channel.
        AnalyticsEvent event = settingEvent("新着お知らせ電話ボタンクリック", "問い合わせ");
        // eVar144 uses the same "1"/"0" encoding as the car list click, here meaning free or not.
        event.eVar144 = isFree ? "1" : "0";
        trackLink(event);
    }

    public void sendMemberRegistrationIndex() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("PIN_メール送信", "initMemberRegistrationIndex");
        track(event);
    }

    public void sendMemberRegistrationMemInput() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("PIN_会員情報入力", "initMemberRegistrationMemInput");
        track(event);
    }

    public void sendMemberRegistrationConfirm() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("PIN_会員情報登録確認", "initMemberRegistrationConfirm");
        track(event);
    }

    public void sendMemberRegistrationAuthInput() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("PIN_コード入力", "initMemberRegistrationAuthInput");
        track(event);
    }

    public void sendMemberAppAccountRegistFinish() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("PIN_会員情報登録完了", "initMemberAppAccountRegistFinish");
        track(event);
    }

    public void sendRecommendPrCassetteTelCallInfo(boolean isNotInquirt, Object shopCd) {
        AnalyticsEvent event = settingTelCallInfo(isNotInquirt, shopCd,
                "sendRecommendPrCassetteTelCallInfo", "(物件一覧_PR枠物件)",
               "event20", "event14");
        track(event);
    }

    /**
     * PR枠電話タップ計測
     * @param isNotInquirt 計測種類（true:event16 false:event15）
     * @param item 中古車アイテムDto
     */
    public void sendRecommendPrCassetteTelTapped(boolean isNotInquirt, Usedcar4ListDto item) {
        // The same isNotInquirt flag drives both events and eVar179 below, so event16 always pairs
        // with "無料" and event15 with "有料".
        AnalyticsEvent event = settingEvent("app_bklist_prCassette_TelCvBtn_click", "問い合わせ");
        event.events = isNotInquirt ? "event16" : "event15";
        // The chained assignment puts the same bukkenCd into both eVar29 and prop29. item must not
        // be null, or this line throws before anything is sent.
        event.eVar29 = event.prop29 = item.getBukkenCd();
        // shopCd goes into both eVar32 and prop32 for the same reason. Nothing is tracked if this
        // chain throws.
        event.eVar32 = event.prop32 = item.getShop4List().getShopCd();
        event.eVar179 = (isNotInquirt) ? "無料" : "有料";

        trackLink(event);
    }

    /**
     * PR枠お気に入りボタンタップ時の計測
     * @param item 中古車アイテムDto
     */
    public void sendRecommendPrCassetteFavTapped(Usedcar4ListDto item) {
        AnalyticsEvent event = settingEventNotInquirt("app_bklist_prCassette_bknFav_btn_click");
        // events is overwritten after the helper runs, so event13 is what this tap reports.
        event.events = "event13";
        event.eVar29 = event.prop29 = item.getBukkenCd();
        event.eVar32 = event.prop32 = item.getShop4List().getShopCd();

        trackLink(event);
    }

    /**
     * PR枠問い合わせボタンタップ時の計測
     * @param item 中古車アイテムDto
     */
    public void sendRecommendPrCassetteInquiryTapped(Usedcar4ListDto item) {
        // This is sent with the "問い合わせ" channel, while the favourite tap uses the non-inquiry
        // helper.
        AnalyticsEvent event = settingEvent("app_bklist_prCassette_mailCvBtn_click", "問い合わせ");
        event.eVar29 = event.prop29 = item.getBukkenCd();
        event.eVar32 = event.prop32 = item.getShop4List().getShopCd();

        trackLink(event);
    }

    /**
     * PR枠カセットインプレッション計測
     * @param index カセットポジション
     * @param item 中古車アイテムDto
     */
    public void sendRecommendPrListCassetteImp(int index, Usedcar4ListDto item) {
        // The suffix is one-based: index 0 gives "app_bklist_prCassette_imp_1", and index 4 gives
        // "_imp_5". Changing this renumbers every recorded position.
        AnalyticsEvent event = settingEventNotInquirt("app_bklist_prCassette_imp_" + (index + 1));
        event.eVar29 = event.prop29 = item.getBukkenCd();
        event.eVar32 = event.prop32 = item.getShop4List().getShopCd();

        trackLink(event);
    }

    /**
     * PR枠カセットインプレッション計測(PR枠写真一覧)
     * @param index    カセットポジション
     * @param item  中古車アイテムDto
     */
    public void sendRecommendPrPhotoCassetteImp(int index, Usedcar4ListDto item) {
        // Unlike the list cassette, the index is appended unchanged, so index 0 gives
        // "app_bklistGrid_prCassette_imp_0". Keep the caller's numbering in step with this suffix.
        AnalyticsEvent event = settingEventNotInquirt("app_bklistGrid_prCassette_imp_" + (index));
        event.eVar29 = event.prop29 = item.getBukkenCd();
        event.eVar32 = event.prop32 = item.getShop4List().getShopCd();

        trackLink(event);
    }

    /**
     * 一覧写真カセットインプレッション計測(写真一覧)
     * @param index  カセットポジション
     */
    public void sendPhotoListCassetteImp(int index) {
        // The index is appended unchanged, so index 3 gives "app_bklistGrid_cassette_imp_3".
        AnalyticsEvent event = settingEventNotInquirt("app_bklistGrid_cassette_imp_" + (index));

        trackLink(event);
    }

    /**
     * 買取タブバータップ時
     */
    public void sendPurchaseTabTap(String tabName) {
        AnalyticsEvent event = settingEventNotInquirt("タブバー(買取)");
        // This matches the new-arrival tab, which also reports its tab name in eVar175.
        event.eVar175 = tabName;

        trackLink(event);
    }

    /**
     * 買取タブWebView
     */
    public void sendPurchaseWebViewInfo() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("買取WebView", "initPurchaseWebViewInfo");
        // PURCHASE is one of the page types for which isSendVos returns true.
        setDeepLinkParamData(event, PageType.PURCHASE);

        track(event);
    }
}
