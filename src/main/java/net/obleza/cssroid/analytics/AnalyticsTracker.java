package net.obleza.cssroid.analytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.api.params.DeviceId;
import app.api.params.StringUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.shopnavi.Shop4ListDto;
import net.obleza.cssroid.util.ShopCodeMapper;

// Builds and sends analytics hits for call, inquiry, shop and recommendation events.
public class AnalyticsTracker {

    private static final String CHANNEL_INQUIRY = "問い合わせ";
    private static final String CHANNEL_NO_INQUIRY = "非問い合わせ";
    /**
     * Tel-call events: the img_tel pair is used by the 電話発信 senders, the plain tel pair by the 電話
     * senders; a free call appends a location-specific event after the shared one.
     */
    private static final String EVENT_img_tel = "event14";
    private static final String EVENT_img_tel_free = "event20";
    private static final String EVENT_tel = "event15";
    private static final String EVENT_tel_free = "event16";
    private static final String EVENT_FAVORITE = "event13";

    private final Application app;
    private final SharedPreferences pref;
    private final DateFormat dateFormat;
    private final Date firstRunDate;
    private final Date todayRunDate;
    private final Date lastRunDate;
    private final String appName;

    private void sendCarListTelCallInfo(boolean isFree, Object usedCar) {
        // isFree adds a 無料 prefix, giving 無料電話発信(物件一覧) for a free call and 電話発信(物件一覧) otherwise.
        String pageName = (isFree ? "無料" : "") + "電話発信(物件一覧)";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "sendCarListTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        // A free call reports two events, event20 and event27; a non-free call reports only
        // event14.
        hit.events = isFree
                ? EVENT_img_tel_free + ",event27"
                : EVENT_img_tel;
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    private void sendGalleryCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(複数画像)";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "sendGalleryCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free + ",event33"
                : EVENT_tel;

        track(hit);
    }

    private void sendGalleryTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = (isFree ? "無料" : "") + "電話発信(複数画像)";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "sendGalleryTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_img_tel_free + ",event31"
                : EVENT_img_tel;
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    private void sendInquiryCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(問い合わせ入力)";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initInquiryCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free + ",event23"
                : EVENT_tel;

        track(hit);
    }

    private void sendInquiryConfirmSendButtonTapped(String optionName, List<String> inquiryItemNameList) {
        String pageName = "問い合わせ確認_送信ボタンタップ_" + optionName;
        AnalyticsHit hit = settingEvent(pageName, CHANNEL_INQUIRY);

        // A null list leaves eVar158 unset; a list such as ["A", "B"] is sent as "A:B".
        if (inquiryItemNameList != null) {
            hit.eVar158 = StringUtils.joinCollection(inquiryItemNameList, ":");
        }

        trackLink(hit);
    }

    private void sendInquiryTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = (isFree ? "無料" : "") + "電話発信(問い合わせ入力)";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initInquiryTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_img_tel_free + ",event28"
                : EVENT_img_tel;
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    private void sendLoanCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話（ローンシミュレーター）";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initLoanCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free + ",event176"
                : EVENT_tel;

        track(hit);
    }

    private void sendLoanTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = (isFree ? "無料" : "") + "電話発信（ローンシミュレーター）";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initLoanTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_img_tel_free + ",event177"
                : EVENT_img_tel;
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    private void sendNewArrivalCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(新着お知らせ)";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initNewArrivalCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free + ",event25"
                : EVENT_tel;

        track(hit);
    }

    private void sendNewArrivalTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = (isFree ? "無料" : "") + "電話発信(新着お知らせ)";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initNewArrivalTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_img_tel_free + ",event30"
                : EVENT_img_tel;
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    private void sendShopCarListCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(在庫一覧)";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initShopCarListCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free + ",event74"
                : EVENT_tel;

        track(hit);
    }

    private void sendShopCarListTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = (isFree ? "無料" : "") + "電話発信(在庫一覧)";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initShopCarListTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_img_tel_free + ",event75"
                : EVENT_img_tel;
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    private void sendShopDetailCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(販売店ナビTOP)";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initShopDetailTelInfo");
        hit.channel = CHANNEL_INQUIRY;
        // Unlike the other tel senders, a free call here adds no location-specific event.
        hit.events = isFree
                ? EVENT_tel_free
                : EVENT_tel;

        track(hit);
    }

    private void sendShopnaviCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(販売店ナビ)";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initShopnaviTelInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free + ",event24"
                : EVENT_tel;

        track(hit);
    }

    private void sendShopnaviFooterCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(販売店ナビ_下部吸着)";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initShopnaviFooterTelInfo");
        hit.channel = CHANNEL_INQUIRY;
        // As on the shop detail top, the free variant reports only the shared free event.
        hit.events = isFree
                ? EVENT_tel_free
                : EVENT_tel;

        track(hit);
    }

    private void sendShopnaviTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = (isFree ? "無料" : "") + "電話発信(販売店ナビ)";
        AnalyticsHit hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initShopnaviTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_img_tel_free + ",event29"
                : EVENT_img_tel;
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    private void sendTopRecommendCarListTelCallInfo(boolean isFree, Object usedCar) {
        // settingTelCallInfo adds the 無料 and 電話発信 prefixes, so this value holds only the location
        // suffix.
        String pageName = "(レコメンドTOP)";
        String eventFree = EVENT_img_tel_free + ",event253";
        String eventNoFree = EVENT_img_tel;

        AnalyticsHit hit = settingTelCallInfo(isFree, usedCar, "sendTopRecommendCarListTelCallInfo", pageName, eventFree, eventNoFree);

        track(hit);
    }

    /**
     * Reads the shop code, and for vehicle DTOs the bukkenCd, from one of three DTO types; any
     * other type, including null, throws IllegalStateException, so every tel-call sender needs a
     * non-null vehicle or shop DTO.
     */
    private void setCvActionLogParam(AnalyticsHit hit, Object usedCarDto) {
        String shopCd;
        String bukkenCd = null;
        if (usedCarDto instanceof Usedcar4DetailDto) {
            Usedcar4DetailDto dto = (Usedcar4DetailDto) usedCarDto;
            shopCd = dto.getShopDetail().getShopCd();
            bukkenCd = dto.getBukkenCd();
        } else if (usedCarDto instanceof Usedcar4ListDto) {
            Usedcar4ListDto dto = (Usedcar4ListDto) usedCarDto;
            shopCd = dto.getShop4List().getShopCd();
            bukkenCd = dto.getBukkenCd();
        } else if (usedCarDto instanceof Shop4ListDto) {
            shopCd = ((Shop4ListDto) usedCarDto).getShopCd();
        } else {
            throw new IllegalStateException();
        }

        // eVar132 and eVar135 are both derived from the same shopCd, so they always describe the
        // same shop as eVar147.
        hit.eVar132 = ShopCodeMapper.getShopGroupCode(shopCd);
        // Shop4ListDto carries no bukkenCd, so eVar133 stays unset for shop-level calls.
        if (bukkenCd != null) {
            hit.eVar133 = bukkenCd;
        }
        hit.eVar135 = ShopCodeMapper.getShopAreaCode(shopCd);
        hit.eVar147 = shopCd;
    }

    /**
     * Reads hit.pageName for prop53, so it must run after createAppMeasurement and before any
     * later change to pageName.
     */
    private void setScCommonData(AnalyticsHit hit, String actionName) {
        hit.prop47 = getProp47Data();
        hit.prop48 = getProp48Data();
        hit.prop49 = dateFormat.format(Calendar.getInstance().getTime());
        // actionName values are the same preference keys that isCallTelHaveEverCompleted and
        // isInquiryHaveEverCompleted look up, so renaming one here means renaming it there too.
        hit.prop50 = getNewOrRepeat(actionName);

        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        hit.prop52 = telephonyManager.getNetworkOperatorName();
        hit.prop53 = appName + ":android:" + hit.pageName;
        hit.prop54 = "native";
        hit.prop56 = appName;
        hit.prop57 = "AndroidMarket";
        hit.prop58 = "Android " + Build.VERSION.RELEASE;
        hit.prop59 = Build.DEVICE;
        // Elapsed-time values are measured against todayRunDate, not the current clock, so every
        // hit in one run reports the same figures.
        hit.prop60 = getPassedDateString(firstRunDate, todayRunDate);
        hit.prop61 = getPassedDateString(lastRunDate, todayRunDate);
        hit.hier1 = hit.prop53;

        // The eVars copy the props set above, so each prop must be assigned before its mirror is
        // read.
        hit.eVar2 = hit.prop47;
        hit.eVar3 = hit.prop48;
        hit.eVar50 = hit.prop50;
        hit.eVar51 = dateFormat.format(firstRunDate);
        hit.eVar52 = hit.prop52;
        hit.eVar53 = hit.prop53;
        hit.eVar54 = hit.prop54;
        // eVar56 is appName plus the version, while prop56 is appName alone.
        hit.eVar56 = appName + getApplicationVersion();
        hit.eVar57 = hit.prop57;
        hit.eVar58 = hit.prop58;
        hit.eVar59 = hit.prop59;
        hit.eVar60 = hit.prop60;
        hit.eVar61 = hit.prop61;

        hit.eVar104 = DeviceId.getDeviceId(app.getApplicationContext());
    }

    /**
     * Builds a call-button hit with the full common data and inquiry channel; the caller chooses
     * which event string applies through isFree.
     */
    private AnalyticsHit settingCallInfo(boolean isFree, String actionName, String pageNameWithoutFree, String eventFree, String eventNoFree) {
        String pageName = (isFree ? "無料" : "") + "電話ボタンタップ" + pageNameWithoutFree;
        AnalyticsHit hit = createAppMeasurement(pageName);

        setScCommonData(hit, actionName);
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree ? eventFree : eventNoFree;
        return hit;
    }

    /**
     * Sets only channel and the timestamp prop49; none of the device or run-date fields from
     * setScCommonData are included.
     */
    private AnalyticsHit settingEvent(String pageName, String channel) {
        AnalyticsHit hit = createAppMeasurement(pageName);

        hit.channel = channel;
        hit.prop49 = dateFormat.format(Calendar.getInstance().getTime());
        return hit;
    }

    private AnalyticsHit settingEventNotInquirt(String pageName) {
        AnalyticsHit hit = createAppMeasurement(pageName);

        hit.channel = CHANNEL_NO_INQUIRY;
        hit.prop49 = dateFormat.format(Calendar.getInstance().getTime());
        return hit;
    }

    /**
     * Always uses the inquiry channel; events is taken as given, so callers pass any comma-joined
     * list themselves.
     */
    private AnalyticsHit settingInquiryButtonTap(String actionName, String pageNameWithoutInquiry, String events) {
        String pageName = "問い合わせボタンタップ" + pageNameWithoutInquiry;
        AnalyticsHit hit = createAppMeasurement(pageName);

        setScCommonData(hit, actionName);
        hit.channel = CHANNEL_INQUIRY;
        hit.events = events;
        return hit;
    }

    /**
     * The full page name is 無料 (when free), then 電話発信, then the suffix; e.g. a free (レコメンドTOP)
     * call becomes 無料電話発信(レコメンドTOP).
     */
    private AnalyticsHit settingTelCallInfo(boolean isFree, Object usedCar, String actionName, String pageNameWithoutFree, String eventFree, String eventNoFree) {
        String pageName = (isFree ? "無料" : "") + "電話発信" + pageNameWithoutFree;
        AnalyticsHit hit = createAppMeasurement(pageName);


        setScCommonData(hit, actionName);
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree ? eventFree : eventNoFree;
        // Runs last and throws for an unsupported usedCar type, so the hit is never returned
        // half-built to the caller.
        setCvActionLogParam(hit, usedCar);
        return hit;
    }

    private void trackLink(AnalyticsHit hit) {
        // Sent as a link hit of type "o" named by pageName rather than as a page view through
        // track(hit).
        hit.trackLink(null, "o", hit.pageName);
    }

    /**
     * Returns the field instance itself, so a caller that mutates it also changes eVar51 and
     * prop60 on later hits.
     */
    public Date getFirstRunDateForExternal() {
        return firstRunDate;
    }

    /**
     * 電話発信ボタンタップしたことがあるかどうか
     */
    public boolean isCallTelHaveEverCompleted() {
        // Each key must match an actionName passed to setScCommonData by a tel-call sender; a key
        // missing here leaves that call out of this check.
        return pref.contains("initCarDetailUpperTelCallInfo")
                || pref.contains("initCarDetailMiddleTelCallInfo")
                || pref.contains("initCarDetailBottomTelCallInfo")
                || pref.contains("initCarDetailShopTelCallInfo")
                || pref.contains("initCarDetailAdsorptionTelCallInfo")
                || pref.contains("initInquiryTelCallInfo")
                || pref.contains("sendCarListTelCallInfo")
                || pref.contains("sendGalleryTelCallInfo")
                || pref.contains("initNewArrivalTelCallInfo")
                || pref.contains("initShopnaviTelCallInfo")
                || pref.contains("initShopCarListTelCallInfo")
                || pref.contains("initLoanTelCallInfo")
                ;
    }

    /**
     * 問い合わせをしたことがあるかどうか
     */
    public boolean isInquiryHaveEverCompleted() {
        return pref.contains("initInquiryCompleteInfo");
    }

    public void sendAddFavoriteInfo() {
        String pageName = "お気に入り登録_物件詳細";
        AnalyticsHit hit = createAppMeasurement(pageName);

        hit.channel = CHANNEL_NO_INQUIRY;
        Date date = Calendar.getInstance().getTime();
        hit.prop49 = dateFormat.format(date);
        hit.events = EVENT_FAVORITE;
        // Same link call as trackLink, written out so the favorite event travels with it.
        track(hit, null, "o", hit.pageName);
    }

    public void sendAfterViewingRecommendAreaClick(int cd, String bukkenCD, String eVar32) {
        // cd is appended to the page name, so cd 3 gives 物件一覧_類似条件物件タップ:3.
        String pageName = "物件一覧_類似条件物件タップ:" + cd;
        AnalyticsHit hit = createAppMeasurement(pageName);
        hit.channel = CHANNEL_NO_INQUIRY;

        hit.eVar29 = bukkenCD;
        hit.eVar32 = eVar32;
        trackLink(hit);
    }

    public void sendAfterViewingRecommendAreaShown(List<Usedcar4ListDto> usedcars) {
        String pageName = "物件一覧_類似条件レコメンドエリア表示";
        AnalyticsHit hit = createAppMeasurement(pageName);
        hit.channel = CHANNEL_NO_INQUIRY;

        String eVar = getAfterViewingRecommendEVar176(usedcars);
        hit.eVar176 = eVar;
        trackLink(hit);
    }

    public void sendAfterViewingRecommendCloseClick() {
        String pageName = "物件一覧_類似条件物件_クローズ";
        AnalyticsHit hit = createAppMeasurement(pageName);
        hit.channel = CHANNEL_NO_INQUIRY;
        trackLink(hit);
    }

    public void sendAfterViewingRecommendShown(int cd, String bukkenCD) {
        String pageName = "物件一覧_類似条件レコメンド物件:" + cd;
        AnalyticsHit hit = createAppMeasurement(pageName);
        hit.channel = CHANNEL_NO_INQUIRY;

        hit.eVar29 = bukkenCD;
        trackLink(hit);
    }

    public void sendAppInfoAcInfo() {
        String pageName = "アプリ情報";
        AnalyticsHit hit = createAppMeasurement(pageName);

        setScCommonData(hit, "initAppInfoActivityInfo");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = "event15";

        track(hit);
    }

    public void sendAreaSelectInfo(FromPageDto fromPageDto) {
        String pageName = "地域選択";

        AnalyticsHit hit = settingPvOnlyNotInquirt(pageName, "initAreaSelectInfo", fromPageDto);
        // eVar48 is skipped only when the caller came from the shop search; a null fromPageDto
        // counts as any other origin.
        if (fromPageDto == null || !TextUtils.equals(fromPageDto.pageIdentity, "FromShopSearch")) {
            hit.eVar48 = getEVar48();
        }
        // entryRoute is sent only when present and non-empty, so eVar173 stays unset otherwise.
        if (fromPageDto != null && !TextUtils.isEmpty(fromPageDto.entryRoute)) {
            hit.eVar173 = fromPageDto.entryRoute;
        }

        track(hit);
    }

    public void sendBodyTypeSelectInfo(FromPageDto fromPageDto) {
        String pageName = "ボディタイプ選択";

        AnalyticsHit hit = settingPvOnlyNotInquirt(pageName, "initBodyTypeSelectInfo", fromPageDto);
        if (fromPageDto != null && !TextUtils.isEmpty(fromPageDto.entryRoute)) {
            hit.eVar173 = fromPageDto.entryRoute;
        }

        track(hit);
    }

    public void sendBorrowingAmountRadioButton() {
        String pageName = "ローンシミュレーター_借入額_ラジオボタン";

        AnalyticsHit hit = createAppMeasurement(pageName);

        setScCommonData(hit, "initBorrowingAmountRadioButton");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = "event161";

        track(hit);
    }

}
