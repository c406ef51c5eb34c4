/*
 * Turns user actions in a used-car search app into analytics hits. Each public send method builds
 * an AnalyticsEvent, fills in its page name, channel, event list and numbered prop/eVar fields,
 * and hands it to track, which sends a page view, or to trackLink, which sends a link hit. One
 * shared instance comes from getInstance; it holds the Application, a private preference file, and
 * the first, last and current run dates, all read once in the constructor. setScCommonData adds
 * the shared device, member, visit and version fields, and it records in the preferences whether
 * the action name it is given has been seen before; isCallTelHaveEverCompleted and
 * isInquiryHaveEverCompleted later read those same keys. sendCallInfo and sendTelCallInfo route a
 * PROCESS_TYPE code to the matching call-button or call-placed sender. Search-list page views pack
 * every filter condition into positional, comma-joined fields through createListAndPhotoSendInfo.
 */
package net.obleza.cssroid.analytics;

import feature.FeatureFlag;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import app.abtest.AbTestManager;
import app.api.params.DeviceId;
import app.api.params.StringUtils;
import app.storage.FavoriteDao;
import app.carlist.CarListDisplayHelper;
import app.carlist.CarListDisplayInfo;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import net.obleza.cssroid.R;
import net.obleza.cssroid.ds.entity.BaseCarEntity;
import net.obleza.cssroid.dto.AuthorizationDto;
import net.obleza.cssroid.dto.CampaignEntryRequestDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.SearchStateDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.evaluation.MazdaEvaluationDto;
import net.obleza.cssroid.dto.evaluation.NissanEvaluationDto;
import net.obleza.cssroid.dto.evaluation.TValueEvaluationDto;
import net.obleza.cssroid.dto.evaluation.VconEvaluationDto;
import net.obleza.cssroid.dto.shopnavi.Shop4ListDto;
import net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment;
import net.obleza.cssroid.managers.DeepLinkManager;
import net.obleza.cssroid.managers.InquiryUnCompleteManager;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.util.ArrayResolver;
import net.obleza.cssroid.util.LoadStateStore;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.RemoteConfigManager;
import net.obleza.cssroid.util.ShopCodeMapper;

// Builds and sends analytics hits for call, inquiry, shop and recommendation events.
public class AnalyticsTracker {

    /**
     * CHANNEL_INQUIRY and CHANNEL_NO_INQUIRY are the only two values the shown sends write to
     * hit.channel, apart from a few written as Unicode escapes. Many methods repeat this same text
     * as a literal instead of the constant, so editing the text here does not change those hits.
     */
    private static final String CHANNEL_INQUIRY = "問い合わせ";
    private static final String CHANNEL_NO_INQUIRY = "非問い合わせ";
    /**
     * Judging by their callers, the img_tel constants are the call-placed events (event14 paid,
     * event20 free) and the tel constants are the call-button events (event15 paid, event16 free).
     * Each free variant usually gets a screen-specific second event appended, e.g.
     * "event20,event27" for a call placed from the car list.
     */
    private static final String EVENT_img_tel = "event14";
    private static final String EVENT_img_tel_free = "event20";
    private static final String EVENT_tel = "event15";
    private static final String EVENT_tel_free = "event16";
    /**
     * event13 marks a favorite registration. sendAddFavoriteInfo uses this constant, while the
     * other favorite-registration sends write "event13" directly or through EVENT_FORMAT.
     */
    private static final String EVENT_FAVORITE = "event13";

    /**
     * Every field is assigned once in the constructor. The three dates stay fixed for the life of
     * the instance, so prop60 and prop61 keep describing the launch that created it until
     * clearInstance drops it.
     */
    private final Application app;
    private final SharedPreferences pref;
    /**
     * Uses the pattern "yyyy/MM/dd HH:mm:ss" with the Japan locale. It formats every prop49 send
     * time and also stores and parses the run dates kept in the preferences, so changing the
     * pattern would make earlier stored dates fail to parse, and the getters would then fall back
     * to today.
     */
    private final DateFormat dateFormat;
    private final Date firstRunDate;
    private final Date todayRunDate;
    private final Date lastRunDate;
    private final String appName;

    /**
     * Call-placed hit for the car list. The page name gets the free marker when isFree is true.
     * Common data is stored under "sendCarListTelCallInfo", which isCallTelHaveEverCompleted
     * checks, and the shop and car codes are taken from usedCar. Example: isFree true sends
     * "event20,event27"; false sends "event14" only.
     */
    private void sendCarListTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = (isFree ? "無料" : "") + "電話発信(物件一覧)";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "sendCarListTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_img_tel_free + ",event27"
                : EVENT_img_tel;
        // setCvActionLogParam throws IllegalStateException unless usedCar is a Usedcar4DetailDto,
        // Usedcar4ListDto or Shop4ListDto, so the throw happens before track and no hit leaves.
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    /**
     * Call-button hit for the gallery, sent before any call is placed. It is a page view with
     * common data and carries no car or shop codes. Free sends "event16,event33"; paid sends
     * "event15".
     */
    private void sendGalleryCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(複数画像)";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "sendGalleryCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free + ",event33"
                : EVENT_tel;

        track(hit);
    }

    /**
     * Call-placed counterpart of sendGalleryCallInfo. The key "sendGalleryTelCallInfo" is in the
     * list isCallTelHaveEverCompleted checks, and the shop and car codes come from usedCar. Free
     * sends "event20,event31".
     */
    private void sendGalleryTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = (isFree ? "無料" : "") + "電話発信(複数画像)";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "sendGalleryTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_img_tel_free + ",event31"
                : EVENT_img_tel;
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    /**
     * Call button on the inquiry input screen. The preference key "initInquiryCallInfo" does not
     * match the method name, so search by the key text when tracing it. Free sends
     * "event16,event23".
     */
    private void sendInquiryCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(問い合わせ入力)";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initInquiryCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free + ",event23"
                : EVENT_tel;

        track(hit);
    }

    /**
     * Shared by sendInquiryConfirmUpperSendButtonTapped and
     * sendInquiryConfirmLowerSendButtonTapped, which pass the upper or lower position text as
     * optionName. It uses the lightweight settingEvent builder, so the hit has no common data and
     * goes out as a link, not a page view.
     */
    private void sendInquiryConfirmSendButtonTapped(String optionName, List<String> inquiryItemNameList) {
        String pageName = "問い合わせ確認_送信ボタンタップ_" + optionName;
        AnalyticsEvent hit = settingEvent(pageName, CHANNEL_INQUIRY);

        // A null list leaves eVar158 unset. A list such as ["a","b"] is joined with colons into
        // "a:b".
        if (inquiryItemNameList != null) {
            hit.eVar158 = StringUtils.joinCollection(inquiryItemNameList, ":");
        }

        trackLink(hit);
    }

    /**
     * The call-placed action key "initInquiryTelCallInfo" is one of the keys
     * isCallTelHaveEverCompleted checks, so sending this hit once makes that method return true
     * from then on.
     */
    private void sendInquiryTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = (isFree ? "無料" : "") + "電話発信(問い合わせ入力)";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initInquiryTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_img_tel_free + ",event28"
                : EVENT_img_tel;
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    /**
     * Call button inside the loan simulator. It sends "event16,event176" when free and "event15"
     * when paid, with no car codes attached.
     */
    private void sendLoanCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話（ローンシミュレーター）";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initLoanCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free + ",event176"
                : EVENT_tel;

        track(hit);
    }

    /**
     * Call placed from the loan simulator. It carries the shop and car codes from usedCar, and its
     * key "initLoanTelCallInfo" counts for isCallTelHaveEverCompleted. Free sends
     * "event20,event177".
     */
    private void sendLoanTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = (isFree ? "無料" : "") + "電話発信（ローンシミュレーター）";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initLoanTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_img_tel_free + ",event177"
                : EVENT_img_tel;
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    /**
     * Call button on the new-arrival notice screen. Free sends "event16,event25".
     */
    private void sendNewArrivalCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(新着お知らせ)";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initNewArrivalCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free + ",event25"
                : EVENT_tel;

        track(hit);
    }

    /**
     * Call placed from new-arrival notices. The key "initNewArrivalTelCallInfo" is one of the keys
     * isCallTelHaveEverCompleted checks. Free sends "event20,event30".
     */
    private void sendNewArrivalTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = (isFree ? "無料" : "") + "電話発信(新着お知らせ)";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initNewArrivalTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_img_tel_free + ",event30"
                : EVENT_img_tel;
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    /**
     * Call button on a shop's stock list. Free sends "event16,event74"; paid sends "event15".
     */
    private void sendShopCarListCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(在庫一覧)";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initShopCarListCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free + ",event74"
                : EVENT_tel;

        track(hit);
    }

    /**
     * Call placed from a shop's stock list. The key "initShopCarListTelCallInfo" counts for
     * isCallTelHaveEverCompleted. Free sends "event20,event75".
     */
    private void sendShopCarListTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = (isFree ? "無料" : "") + "電話発信(在庫一覧)";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initShopCarListTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_img_tel_free + ",event75"
                : EVENT_img_tel;
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    /**
     * Reached from sendCallInfo for PROCESS_TYPE_SHOPNAVI_TOP. Unlike most free call buttons, it
     * sends event16 alone with no screen-specific second event.
     */
    private void sendShopDetailCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(販売店ナビTOP)";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initShopDetailTelInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free
                : EVENT_tel;

        track(hit);
    }

    /**
     * Reached from sendCallInfo for PROCESS_TYPE_SHOPNAVI. Free sends "event16,event24".
     */
    private void sendShopnaviCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(販売店ナビ)";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initShopnaviTelInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free + ",event24"
                : EVENT_tel;

        track(hit);
    }

    /**
     * Reached from sendCallInfo for PROCESS_TYPE_SHOPNAVI_FOOTER. Like the shop-detail variant, a
     * free tap sends event16 alone.
     */
    private void sendShopnaviFooterCallInfo(boolean isFree) {
        String pageName = (isFree ? "無料" : "") + "電話(販売店ナビ_下部吸着)";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initShopnaviFooterTelInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_tel_free
                : EVENT_tel;

        track(hit);
    }

    /**
     * sendTelCallInfo routes PROCESS_TYPE_SHOPNAVI, SHOPNAVI_FOOTER and SHOPNAVI_TOP all here, so
     * a call placed from any of the three places gets the same page name, key and events
     * ("event20,event29" when free).
     */
    private void sendShopnaviTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = (isFree ? "無料" : "") + "電話発信(販売店ナビ)";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        setScCommonData(hit, "initShopnaviTelCallInfo");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree
                ? EVENT_img_tel_free + ",event29"
                : EVENT_img_tel;
        setCvActionLogParam(hit, usedCar);

        track(hit);
    }

    /**
     * Built through settingTelCallInfo, so the page name is the optional free marker, then the
     * call-placed text, then this suffix. Its key "sendTopRecommendCarListTelCallInfo" is not
     * among the keys isCallTelHaveEverCompleted checks.
     */
    private void sendTopRecommendCarListTelCallInfo(boolean isFree, Object usedCar) {
        String pageName = "(レコメンドTOP)";
        String eventFree = EVENT_img_tel_free + ",event253";
        String eventNoFree = EVENT_img_tel;

        AnalyticsEvent hit = settingTelCallInfo(isFree, usedCar, "sendTopRecommendCarListTelCallInfo", pageName, eventFree, eventNoFree);

        track(hit);
    }

    /**
     * Fills the four conversion fields that tie a call to a shop and a car. The shop code is read
     * from the nested shop object of each DTO type; the car code comes only from the detail and
     * list DTOs.
     */
    private void setCvActionLogParam(AnalyticsEvent hit, Object usedCarDto) {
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
            // Every other type ends here, null included, since instanceof is false for null.
            // Because the exception escapes before track runs, no hit is sent.
            throw new IllegalStateException();
        }

        // eVar132 and eVar135 are two different mappings of the same shop code, both done by
        // ShopCodeMapper. eVar147 carries the raw code unchanged.
        hit.eVar132 = ShopCodeMapper.toEVar132ShopCode(shopCd);
        if (bukkenCd != null) {
            hit.eVar133 = bukkenCd;
        }
        hit.eVar135 = ShopCodeMapper.toEVar135ShopCode(shopCd);
        hit.eVar147 = shopCd;
    }

    /**
     * Adds the fields that every full page-view hit carries. hit.pageName must already be set,
     * since prop53 is built from it; createAppMeasurement does this. If the page name changes
     * after this call, prop53, hier1 and eVar53 keep the old name.
     */
    private void setScCommonData(AnalyticsEvent hit, String actionName) {
        hit.prop47 = getProp47Data();
        hit.prop48 = getProp48Data();
        // Send time at one-second resolution in dateFormat. The lightweight builders settingEvent
        // and settingEventNotInquirt set only this one field of the common set.
        hit.prop49 = dateFormat.format(Calendar.getInstance().getTime());
        // On the first call for a given action name, getNewOrRepeat stores the current run date
        // under that name and returns "New". Every later call returns "Repeat", across launches,
        // until the preference file is cleared.
        hit.prop50 = getNewOrRepeat(actionName);

        // Reads the network operator name through the platform telephony service on every hit and
        // uses it for prop52 and eVar52.
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        hit.prop52 = telephonyManager.getNetworkOperatorName();
        // Example: app name "App" and page name "TOP" give "App:android:TOP". hier1 and eVar53
        // copy this value.
        hit.prop53 = appName + ":android:" + hit.pageName;
        hit.prop54 = "native";
        hit.prop56 = appName;
        hit.prop57 = "AndroidMarket";
        hit.prop58 = "Android " + Build.VERSION.RELEASE;
        hit.prop59 = Build.DEVICE;
        // prop60 counts days since the first run and prop61 days since the last run, both through
        // getPassedDateString. During the launch that first stored the first-run date, both are
        // "First Visit".
        hit.prop60 = getPassedDateString(firstRunDate, todayRunDate);
        hit.prop61 = getPassedDateString(lastRunDate, todayRunDate);
        hit.hier1 = hit.prop53;

        // The eVar copies mirror the props assigned above, so these lines must stay after them or
        // they would copy nulls.
        hit.eVar2 = hit.prop47;
        hit.eVar3 = hit.prop48;
        hit.eVar50 = hit.prop50;
        // eVar51 is the stored first-run date, written in dateFormat.
        hit.eVar51 = dateFormat.format(firstRunDate);
        hit.eVar52 = hit.prop52;
        hit.eVar53 = hit.prop53;
        hit.eVar54 = hit.prop54;
        // Joins the app name and the version name with no separator: "App" plus "3.2.0" gives
        // "App3.2.0". The version part is "" when the package lookup fails. sendLaunchInfo passes
        // this value to getFirstLaunch as the version it stores.
        hit.eVar56 = appName + getApplicationVersion();
        hit.eVar57 = hit.prop57;
        hit.eVar58 = hit.prop58;
        hit.eVar59 = hit.prop59;
        hit.eVar60 = hit.prop60;
        hit.eVar61 = hit.prop61;

        // eVar104 holds the device identifier that DeviceId returns for the application context.
        hit.eVar104 = DeviceId.getDeviceId(app.getApplicationContext());
    }

    /**
     * Builds a call-button page view for the car-detail tabs. The page name is the optional free
     * marker, then the call-button-tap text, then pageNameWithoutFree. The caller picks the events
     * for the free and paid cases and sends the result.
     */
    private AnalyticsEvent settingCallInfo(boolean isFree, String actionName, String pageNameWithoutFree, String eventFree, String eventNoFree) {
        String pageName = (isFree ? "無料" : "") + "電話ボタンタップ" + pageNameWithoutFree;
        AnalyticsEvent hit = createAppMeasurement(pageName);

        setScCommonData(hit, actionName);
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree ? eventFree : eventNoFree;
        return hit;
    }

    /**
     * Lightweight builder: sets only the page name, the channel and the prop49 send time. There is
     * no common data and no events, so most callers send the result with trackLink.
     */
    private AnalyticsEvent settingEvent(String pageName, String channel) {
        AnalyticsEvent hit = createAppMeasurement(pageName);

        hit.channel = channel;
        hit.prop49 = dateFormat.format(Calendar.getInstance().getTime());
        return hit;
    }

    /**
     * Same as settingEvent with CHANNEL_NO_INQUIRY fixed. Callers that assign the same channel
     * again afterwards change nothing.
     */
    private AnalyticsEvent settingEventNotInquirt(String pageName) {
        AnalyticsEvent hit = createAppMeasurement(pageName);

        hit.channel = CHANNEL_NO_INQUIRY;
        hit.prop49 = dateFormat.format(Calendar.getInstance().getTime());
        return hit;
    }

    /**
     * Inquiry-button page view with common data. The car-detail tab sends pass event81 for the
     * in-page button and event82 for the sticky variant whose suffix ends in the footer marker.
     */
    private AnalyticsEvent settingInquiryButtonTap(String actionName, String pageNameWithoutInquiry, String events) {
        String pageName = "問い合わせボタンタップ" + pageNameWithoutInquiry;
        AnalyticsEvent hit = createAppMeasurement(pageName);

        setScCommonData(hit, actionName);
        hit.channel = CHANNEL_INQUIRY;
        hit.events = events;
        return hit;
    }

    /**
     * Like settingCallInfo but for a call actually placed. It adds setCvActionLogParam, so the
     * same type rule applies to usedCar, and an unsupported type throws before a hit is returned.
     */
    private AnalyticsEvent settingTelCallInfo(boolean isFree, Object usedCar, String actionName, String pageNameWithoutFree, String eventFree, String eventNoFree) {
        String pageName = (isFree ? "無料" : "") + "電話発信" + pageNameWithoutFree;
        AnalyticsEvent hit = createAppMeasurement(pageName);


        setScCommonData(hit, actionName);
        hit.channel = CHANNEL_INQUIRY;
        hit.events = isFree ? eventFree : eventNoFree;
        setCvActionLogParam(hit, usedCar);
        return hit;
    }

    /**
     * Sends a link hit of type "o" named after the page, so it does not count as a page view.
     * Calling track(hit, null, "o", hit.pageName) elsewhere has the same effect.
     */
    private void trackLink(AnalyticsEvent hit) {
        hit.trackLink(null, "o", hit.pageName);
    }

    /**
     * Returns the same Date object that setScCommonData uses for eVar51 and prop60.
     */
    public Date getFirstRunDateForExternal() {
        return firstRunDate;
    }

    /**
     * 電話発信ボタンタップしたことがあるかどうか
     */
    public boolean isCallTelHaveEverCompleted() {
        // Each key is an action name that some call-placed send passes to setScCommonData, and
        // getNewOrRepeat writes it the first time that send runs. The result is true once any of
        // these hits has gone out since the preference file was created. Call-placed sends that
        // use other action names, such as the car-detail tab or coupon ones, do not count.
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
        // "initInquiryCompleteInfo" is the action name of both sendInquiryCompleteInfo and
        // sendInquiryCompleteBulkInfo, so either send sets it for good.
        return pref.contains("initInquiryCompleteInfo");
    }

    /**
     * Sent through track with link arguments, so this is a link hit. The only fields are the send
     * time, the non-inquiry channel and event13; no common data is attached.
     */
    public void sendAddFavoriteInfo() {
        String pageName = "お気に入り登録_物件詳細";
        AnalyticsEvent hit = createAppMeasurement(pageName);

        hit.channel = CHANNEL_NO_INQUIRY;
        Date date = Calendar.getInstance().getTime();
        hit.prop49 = dateFormat.format(date);
        hit.events = EVENT_FAVORITE;
        track(hit, null, "o", hit.pageName);
    }

    /**
     * cd is added after a colon in the page name. eVar29 gets the car code, and eVar32 is passed
     * through exactly as the caller supplies it.
     */
    public void sendAfterViewingRecommendAreaClick(int cd, String bukkenCD, String eVar32) {
        String pageName = "物件一覧_類似条件物件タップ:" + cd;
        AnalyticsEvent hit = createAppMeasurement(pageName);
        hit.channel = CHANNEL_NO_INQUIRY;

        hit.eVar29 = bukkenCD;
        hit.eVar32 = eVar32;
        trackLink(hit);
    }

    /**
     * eVar176 is the recommended cars' codes joined by commas, e.g. three cars A, B and C give
     * "A,B,C"; an empty list gives "".
     */
    public void sendAfterViewingRecommendAreaShown(List<Usedcar4ListDto> usedcars) {
        String pageName = "物件一覧_類似条件レコメンドエリア表示";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        hit.channel = CHANNEL_NO_INQUIRY;

        String eVar = getAfterViewingRecommendEVar176(usedcars);
        hit.eVar176 = eVar;
        trackLink(hit);
    }

    public void sendAfterViewingRecommendCloseClick() {
        String pageName = "物件一覧_類似条件物件_クローズ";
        AnalyticsEvent hit = createAppMeasurement(pageName);
        hit.channel = CHANNEL_NO_INQUIRY;
        trackLink(hit);
    }

    /**
     * Impression of one recommended car: cd goes into the page name and the car code into eVar29,
     * with no send time since createAppMeasurement is used directly.
     */
    public void sendAfterViewingRecommendShown(int cd, String bukkenCD) {
        String pageName = "物件一覧_類似条件レコメンド物件:" + cd;
        AnalyticsEvent hit = createAppMeasurement(pageName);
        hit.channel = CHANNEL_NO_INQUIRY;

        hit.eVar29 = bukkenCD;
        trackLink(hit);
    }

    /**
     * App information page view. Its events are set to "event15" as a literal rather than through
     * EVENT15.
     */
    public void sendAppInfoAcInfo() {
        String pageName = "アプリ情報";
        AnalyticsEvent hit = createAppMeasurement(pageName);

        setScCommonData(hit, "initAppInfoActivityInfo");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = "event15";

        track(hit);
    }

    /**
     * settingPvOnlyNotInquirt appends fromPageDto.name to the page name. The FW_SEARCH_ABC test
     * value goes into eVar48 except when the page was reached from shop search (pageIdentity
     * "FromShopSearch"). A non-empty entryRoute is copied into eVar173.
     */
    public void sendAreaSelectInfo(FromPageDto fromPageDto) {
        String pageName = "地域選択";

        AnalyticsEvent hit = settingPvOnlyNotInquirt(pageName, "initAreaSelectInfo", fromPageDto);
        if (fromPageDto == null || !TextUtils.equals(fromPageDto.pageIdentity, "FromShopSearch")) {
            hit.eVar48 = getEVar48();
        }
        if (fromPageDto != null && !TextUtils.isEmpty(fromPageDto.entryRoute)) {
            hit.eVar173 = fromPageDto.entryRoute;
        }

        track(hit);
    }

    /**
     * Same pattern as area selection but without eVar48: only a non-empty entry route is added.
     */
    public void sendBodyTypeSelectInfo(FromPageDto fromPageDto) {
        String pageName = "ボディタイプ選択";

        AnalyticsEvent hit = settingPvOnlyNotInquirt(pageName, "initBodyTypeSelectInfo", fromPageDto);
        if (fromPageDto != null && !TextUtils.isEmpty(fromPageDto.entryRoute)) {
            hit.eVar173 = fromPageDto.entryRoute;
        }

        track(hit);
    }

    /**
     * Loan simulator page view with common data and event161.
     */
    public void sendBorrowingAmountRadioButton() {
        String pageName = "ローンシミュレーター_借入額_ラジオボタン";

        AnalyticsEvent hit = createAppMeasurement(pageName);

        setScCommonData(hit, "initBorrowingAmountRadioButton");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = "event161";

        track(hit);
    }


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
         * Only CAR_LIST, CAR_DETAIL and PURCHASE return true. The single-type setDeepLinkParamData
         * overload copies the pending deep-link target into eVar65 only for those; eVar76 does not
         * depend on the type.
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

    /**
     * Routes through sendCarDetailInquiryWithTap, which sends a link hit on the inquiry channel
     * with the fixed page name. The other one-line car-detail inquiry taps below work the same
     * way.
     */
    public void sendCarDetailCalculatePaymentLoanTap() {
        sendCarDetailInquiryWithTap("物件詳細_車両トップ_支払いローンを計算する");
    }

    public void sendCarDetailEquipInquiryOtherPlanTap() {
        sendCarDetailInquiryWithTap("物件詳細_装備_他プランクリック");
    }

    /**
     * Example: isVehicleTop true uses the vehicle-top segment, false the condition segment, and
     * either is placed between the detail prefix and the after-service suffix.
     */
    public void sendCarDetailInquiryAfterServiceTap(boolean isVehicleTop) {
        String subtype = (isVehicleTop ? "車両トップ" : "状態");
        sendCarDetailInquiryWithTap("物件詳細_" + subtype + "_アフターサービス問合せる");
    }

    /**
     * convSte is appended directly to the page name with no separator. The hit is a page view with
     * common data and event224 on the inquiry channel.
     */
    public void sendCarDetailAddFavoriteButtonTap(String convSte) {
        AnalyticsEvent measurement = createAppMeasurement("物件詳細_追加のお気に入り追加ボタン" + convSte); // PV送信する
        setScCommonData(measurement, "initCarDetailAddFavoriteButtonTap"); // common
        measurement.channel = "問い合わせ";
        measurement.events = "event224";
        track(measurement);
    }

    /**
     * Link hit for opening the comparison tab, with only the send time and the non-inquiry
     * channel.
     */
    public void sendCarDetailComparisonTabButtonTap() {
        trackLink(settingEventNotInquirt("物件詳細_比較表_タブタップ"));
    }

    public void sendCarDetailComparisonTabActionAreaShown() {
        trackLink(settingEventNotInquirt("app_bkdtl_compTableTabCompTableYoyakuform_imp"));
    }

    /**
     * The inquiry channel is written as a literal. eVar29/prop29 get the car code and
     * eVar32/prop32 the shop code from the detail DTO.
     */
    public void sendCarDetailComparisonTabInquiryButtonTap(Usedcar4DetailDto usedcar4DetailDto) {
        AnalyticsEvent measurement = settingEvent("app_bkdtl_compTableTabCompTableYoyakuform_mailCvBtn_click", "問い合わせ");
        measurement.prop29 = usedcar4DetailDto.getBukkenCd();
        measurement.eVar29 = measurement.prop29;
        measurement.prop32 = usedcar4DetailDto.getShopDetail().getShopCd();
        measurement.eVar32 = measurement.prop32;
        trackLink(measurement);
    }

    /**
     * A paid tap leaves events null, so only the page name and codes go out; a free tap adds
     * event16. sendCallInfo calls this for the comparison tab only when its extra argument is a
     * Usedcar4DetailDto.
     */
    public void sendCarDetailComparisonTabTelTap(boolean isFree, Usedcar4DetailDto usedcar4DetailDto) {
        String name = (isFree ? "無料" : "") + "電話ボタンタップ" + "(物件詳細_比較表)";
        AnalyticsEvent measurement = settingEvent(name, "問い合わせ");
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

    /**
     * eVar185 is the count as a decimal string, e.g. 3 gives "3". The inline, sticky, below-spec
     * and below-dealer variants differ only in their page names.
     */
    public void sendCarDetailComparisonTabInquiryTapInline(int num) {
        AnalyticsEvent measurement = settingEvent("app_bkdtl_compTableTabCompTable_cvAllbtn_click", "問い合わせ");
        measurement.eVar185 = String.valueOf(num);
        trackLink(measurement);
    }

    public void sendCarDetailComparisonTabInquiryTapSticky(int num) {
        AnalyticsEvent measurement = settingEvent("app_bkdtl_compTableTabStickyBottom_cvAllbtn_click", "問い合わせ");
        measurement.eVar185 = String.valueOf(num);
        trackLink(measurement);
    }

    /**
     * Impression of the comparison table shown below the spec section, sent as a link hit with no
     * codes.
     */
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

    /**
     * In-page inquiry button on the basic-spec tab: a page view with common data and event81.
     */
    public void sendCarDetailBasicSpecTabInquiryButtonTap() {
        AnalyticsEvent measurement = settingInquiryButtonTap("sendCarDetailBasicSpecTabInquiryButtonTap", "(物件詳細_基本スペック)", "event81");
        track(measurement);
    }

    /**
     * Sticky footer variant of the basic-spec inquiry button, with event82 and the footer marker
     * in its page name.
     */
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

    /**
     * These first-view call-to-action taps are link hits on the inquiry channel; the section
     * impression below them uses the non-inquiry channel.
     */
    public void sendCarDetailFvCvConditionButtonTapped() {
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

    /**
     * Inquiry button in the coupon area: a page view with common data and event217.
     */
    public void sendCarDetailInquiryCouponButtonTap() {
        AnalyticsEvent measurement = createAppMeasurement("問い合わせボタンタップ(物件詳細)_クーポン"); // PV送信する
        setScCommonData(measurement, "initCarDetailInquiryCouponButtonTap");
        measurement.channel = "問い合わせ";
        measurement.events = "event217";
        track(measurement);
    }

    /**
     * The template name is embedded in the page name between the fixed prefix and "_click".
     */
    public void sendCarDetailInquiryFullModalAddTemplate(String templateName) {
        trackLink(settingEvent("app_inqinput_addTemplate_" + templateName + "_click", "問い合わせ"));
    }

    // クーポンハーフモーダル
    public void sendCarDetailCouponHalfModal(boolean isSearchFlag, boolean isInquiryFlag, String cpnTyCd) {
        // eVar149 is two flags joined by a colon, search first: isSearchFlag true and
        // isInquiryFlag false give "1:0". eVar150 carries the coupon type code unchanged.
        AnalyticsEvent measurement = settingPvOnlyNotInquirt("物件詳細クーポンハーフモーダル", "initCarDetailCouponHalfModal");
        measurement.eVar149 = (isSearchFlag ? "1" : "0") + ":" + (isInquiryFlag ? "1" : "0");
        measurement.eVar150 = cpnTyCd;
        track(measurement);
    }

    /**
     * Only the free tap carries event16; the paid tap sends the page name alone. The two taps use
     * different page names.
     */
    public void sendCSNinteiTelTapped(boolean isFree) {
        AnalyticsEvent measurement;
        if (isFree) {
            measurement = settingEvent("app_cs_ninteihyokasho_underCvBtn_freeTelCvBtn_click", "問い合わせ");
            measurement.events = "event16";
        } else {
            measurement = settingEvent("app_cs_ninteihyokasho_underCvBtn_paidTelCvBtn_click", "問い合わせ");
        }
        trackLink(measurement);
    }

    /**
     * Call placed from the evaluation half modal. It sends "event20" when free and "event14" when
     * paid, with no second event, and arrBukken must be one of the three types setCvActionLogParam
     * accepts.
     */
    public void sendCSNinteiTelCallInfo(boolean isFree, Object arrBukken) {
        AnalyticsEvent measurement = settingTelCallInfo(isFree, arrBukken, "sendCSNinteiTelCallInfo", "(車両評価書ハーフモーダル)_吸着", "event20", "event14");
        track(measurement);
    }

    // 物件詳細の表示計測
    public void sendBukkenDetailInfo(Usedcar4DetailDto usedcar4DetailDto, String migrationFlag) {
        // Car-detail page view with events "event10,event15". It fills props 29–37, 62 and 71–75
        // from the DTO and copies most of them into the eVars of the same number.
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
        // Each authorization field passes through checkBlankStr, so a blank rating is sent as
        // "nil" rather than an empty slot.
        String authorizationInfo = checkBlankStr(authorization.getAuthorizationFlg()) + "," + checkBlankStr(authorization.getTotalRating())
                + "," + checkBlankStr(authorization.getExteriorRating()) + "," + checkBlankStr(authorization.getInteriorRating()) + ","
                + checkBlankStr(authorization.getRepair()) + "," + checkBlankStr(authorization.getEngine());

        // "1" when either plan exists, otherwise the literal "nil" (not "0").
        String planAB = usedcar4DetailDto.isHasPlanA() || usedcar4DetailDto.isHasPlanB() ? "1" : "nil";

        // prop75 is built here from the evaluation fields and copied to eVar75 further down.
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

        measurement.prop62 = usedcar4DetailDto.getArrCsaBukken().getCsaParams();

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
        // "1" when maker-certified car information is present, otherwise "0".
        measurement.prop72 = usedcar4DetailDto.getMakerCertifiedCarInfoDto() == null ? "0" : "1";
        measurement.eVar71 = measurement.prop71;
        measurement.eVar72 = measurement.prop72;

        measurement.prop75 = prop75Data;
        // getEVar84 returns "0 " (with a trailing space) whenever the first flag is true, whatever
        // the other two flags say.
        measurement.eVar84 = getEVar84(usedcar4DetailDto.isPhoto360TokuhanFlg(), usedcar4DetailDto.isPhoto360ExteriorFlg(), usedcar4DetailDto.isPhoto360InteriorFlg());
        // Two loan flags joined by a colon, normal loan first, e.g. "1:0". checkBlankStr never
        // changes "1" or "0".
        measurement.eVar146 = checkBlankStr(usedcar4DetailDto.getLoan().isNormalLoanThereIsInformationFlag() ? "1" : "0")
                + ":" + checkBlankStr(usedcar4DetailDto.getLoan().isResidualValueDeferredLoanDisplayFlag() ? "1" : "0");

        // A null migrationFlag leaves eVar175 and eVar180 unset.
        if (migrationFlag != null) {
            measurement.eVar175 = migrationFlag;
            measurement.eVar180 = migrationFlag;
        }

        measurement.eVar75 = measurement.prop75;

        // getABTestListValue emits one "key:value" pair per key, in the given order, joined by
        // commas.
        measurement.eVar90 = getABTestListValue(new String[]{FeatureFlag.INQUIRY_LINE_OPTIMIZATION.getKey(),
                FeatureFlag.DETAIL_CHANGE_INQUIRY_FORM.getKey(),
                FeatureFlag.NOVA_CPN_MULTI_VIEW_DETAIL.getKey(),
                FeatureFlag.INQUIRY_INPUT_UI_CHANGE.getKey(),
                FeatureFlag.DETAIL_CHANGE_INQUIRY_FORM.getKey(),
                FeatureFlag.DETAIL_ADD_COMPARISON.getKey()});

        //DeepLink関連
        setDeepLinkParamData(measurement, PageType.CAR_DETAIL);

        // Sent last, so every field set above, including the deep-link ones, is in the page view.
        track(measurement);
    }

    /**
     * createListAndPhotoSendInfo writes the filter conditions and sets the non-inquiry channel
     * itself. Of the three ints, the first goes to prop25 ("nil" when 0), the second to prop27 and
     * the third to prop28.
     */
    public void sendBukkenListInfo(FilterConditionDto filterConditionDto, int totalCount, int photoPinchCount, int photoReloadCount) {
        AnalyticsEvent measurement = createAppMeasurement("物件一覧"); // PV送信する
        setScCommonData(measurement, "initBukkenListInfo");
        createListAndPhotoSendInfo(measurement, filterConditionDto, totalCount, photoPinchCount, photoReloadCount);
        measurement.eVar48 = getEVar48();
        measurement.eVar90 = getABTestListValue(new String[]{FeatureFlag.LIST_ADD_PR.getKey(), FeatureFlag.LIST_ADD_CSNINTEIBUTTON.getKey(),
                                                             FeatureFlag.NOVA_CPN_MULTI_VIEW_LIST.getKey(), FeatureFlag.LIST_ADD_CASSETTE_COUPON.getKey(),
                                                             FeatureFlag.LIST_ACTIVE_VIEWER_COUNT.getKey()});
        // Events are assigned after createListAndPhotoSendInfo, which sets none.
        measurement.events = "event9,event15";

        track(measurement);
    }

    /**
     * Page view for a listing that has ended. Only the car code is attached, copied to prop29 and
     * eVar29.
     */
    public void sendBukkenDetailInfoNoData(String prop29) {
        AnalyticsEvent measurement = settingPvOnlyNotInquirt("物件詳細(掲載終了画面)", "initBukkenDetailInfoNoData");
        measurement.prop29 = prop29;
        measurement.eVar29 = prop29;
        track(measurement);
    }

    /**
     * Enlarged-photo page view. It carries the photo count and main-photo quality category, copied
     * into eVar37 and eVar71.
     */
    public void sendBukkenDetailPictureInfo(Usedcar4DetailDto usedcar4DetailDto) {
        AnalyticsEvent measurement = createAppMeasurement("物件詳細拡大"); // PV送信する
        setScCommonData(measurement, "initBukkenDetailPictureInfo");
        measurement.channel = "非問い合わせ";
        measurement.events = "event15";
        measurement.prop37 = usedcar4DetailDto.getPhotoCount();
        measurement.prop71 = usedcar4DetailDto.getMainPhotoHighQualityCategory();
        measurement.eVar37 = measurement.prop37;
        measurement.eVar71 = measurement.prop71;
        track(measurement);
    }

    /**
     * Sort page view with the FW_SEARCH_ABC test value in eVar48.
     */
    public void sendBukkenSortInfo() {
        AnalyticsEvent measurement = createAppMeasurement("並べ替え(物件一覧)"); // PV送信する
        setScCommonData(measurement, "initBukkenSortInfo");
        measurement.channel = "非問い合わせ";
        measurement.events = "event15";
        measurement.eVar48 = getEVar48();
        track(measurement);
    }

    /**
     * The chosen sort index goes into eVar94 as a decimal string, e.g. 2 gives "2".
     */
    public void sendBukkenSortTap(int selectIndex) {
        AnalyticsEvent measurement = createAppMeasurement("並べ替えボタン(一覧並べ替え)"); // PV送信する
        setScCommonData(measurement, "initBukkenSortTap");
        measurement.channel = "非問い合わせ";
        measurement.events = "event141";
        measurement.eVar94 = String.valueOf(selectIndex);
        track(measurement);
    }

    /**
     * Link hit for a pinch on the enlarged photo. No common data and no events are attached.
     */
    public void sendBukkenDetailPicturePinchOperation() {
        AnalyticsEvent measurement = createAppMeasurement("物件詳細拡大ピンチ操作"); // PV送信する
        measurement.channel = "非問い合わせ";

        Calendar cal = Calendar.getInstance();
        Date calender = cal.getTime();
        String clickTime = dateFormat.format(calender);
        measurement.prop49 = clickTime;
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

    /**
     * The two campaign answers go into eVar127 and eVar128 exactly as the DTO returns them.
     */
    public void sendCampaignCompleteInfo(CampaignEntryRequestDto campaignEntryRequestDto) {
        AnalyticsEvent measurement = settingPvOnlyNotInquirt("応募フォーム完了", "initCampaignCompleteInfo");
        measurement.eVar127 = campaignEntryRequestDto.getAnswer1();
        measurement.eVar128 = campaignEntryRequestDto.getAnswer2();
        track(measurement);
    }

    public void sendCampaignWebViewInfo() {
        AnalyticsEvent measurement = settingPvOnlyNotInquirt("キャンペーンWebView", "initCampaignWebViewInfo");
        track(measurement);
    }

    /**
     * The campaign form button taps below are all plain link hits on the non-inquiry channel.
     */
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

    /**
     * Prefecture picked in the address modal: a link hit on the inquiry channel with event92.
     */
    public void sendCarDetailInquiryFullModalPrefecture() {
        AnalyticsEvent event = settingEvent("app_inqinput_addressModal_prefSelect_click", "問い合わせ");
        event.events = "event92";
        trackLink(event);
    }

    public void sendCarDetailInquiryFullModalCity(boolean isCompanyCount) {
        AnalyticsEvent event = settingEvent("app_inqinput_addressModal_citySelect_click", "問い合わせ");

        // Example: isCompanyCount true gives events "event93,event124" and eVar88 "2"; false gives
        // "event93" and leaves eVar88 null.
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

        // Example: isCompanyCount true gives "event89,event124" and eVar88 "1"; false gives
        // "event89" alone.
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
        AnalyticsEvent event = settingEvent("app_inqinput_inputStep" + nextStep + "_nextBtn_click", "問い合わせ");

        // Only steps 1 and 2 carry events; other steps send the step number alone
        if (nextStep == 1) {
            event.events = "event89,event124";
        }
        else if (nextStep == 2) {
            event.events = "event124";
        }

        // eVar88 always gets the step number, including steps that carry no events, e.g. step 3
        // sends "3" with events left null.
        event.eVar88 = String.valueOf(nextStep);

        trackLink(event);
    }

    /**
     * Always sends eVar88 "3" and event124. eVar153 encodes the five selected inquiry types as
     * colon-joined flags.
     */
    public void sendCarDetailInquiryFullModalConfirm(InquirySelectionStateDto inquirySelectionStateDto, boolean isToroku) {
        AnalyticsEvent event = settingEvent("app_inqinput_goToConfirmBtn_click", "問い合わせ");

        event.events = "event124";

        event.eVar88 = "3";

        event.eVar153 = getInquiryTypes4EVar153(inquirySelectionStateDto);

        trackLink(event);
    }

    public void sendCarDetailInquiryFullModalDelTemplate(String delTemplateBtnNumber) {

        trackLink(settingEvent("app_inqinput_deleteTemplate_" + delTemplateBtnNumber + "_click", "問い合わせ"));
    }


    /**
     * eVar183 is the favorites count when a DTO is given and "noValue" when it is null. eVar90
     * reports the single cart test key.
     */
    public void sendCarDetailInquiryHalfModal(FavoriteListDto favoriteListDto) {
        AnalyticsEvent event = createAppMeasurement("問い合わせハーフモーダル");

        setScCommonData(event, "initCarDetailInquiryHalfModal");

        event.channel = "問い合わせ";
        event.events = "event15,event229";
        event.eVar90 = getABTestListValue(new String[]{FeatureFlag.DETAIL_ADD_CART.getKey()});

        if (favoriteListDto != null) {
            event.eVar183 = String.valueOf(favoriteListDto.getFavoriteList().size());
        } else {
            event.eVar183 = "noValue";
        }

        track(event);
    }

    /**
     * targetName is appended to the page name. The hit is a page view with common data and
     * event222.
     */
    public void sendCarDetailInquiryImageViewTap(String targetName) {
        AnalyticsEvent event = createAppMeasurement("物件詳細_追加の在庫確認・見積依頼ボタン" + targetName);

        setScCommonData(event, "initCarDetailInquiryImageViewTap");

        event.channel = "問い合わせ";
        event.events = "event222";

        track(event);
    }

    /**
     * Same shape as the inquiry image tap, with event226 and its own action key.
     */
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

    /**
     * The chosen photo category goes into eVar96 unchanged, with event80.
     */
    public void sendCarDetailPhotoCategory(String eVar96) {
        AnalyticsEvent event = createAppMeasurement("画像カテゴリ選択(物件詳細)");

        setScCommonData(event, "initCarDetailPhotoCategory");

        event.channel = "非問い合わせ";
        event.events = "event80";
        event.eVar96 = eVar96;

        track(event);
    }

    /**
     * Revisit modal page view with event76.
     */
    public void sendCarDetailReVisitModal() {
        AnalyticsEvent event = createAppMeasurement("物件詳細再来訪モーダル");

        setScCommonData(event, "initCarDetailReVisitModal");

        event.channel = "非問い合わせ";
        event.events = "event76";

        track(event);
    }

    /**
     * eVar92 carries the caller's value, e.g. "1" or "0" for the do-not-show-again check as the
     * later button sends describe.
     */
    public void sendCarDetailReVisitModalClose(String eVar92) {
        AnalyticsEvent event = createAppMeasurement("物件詳細再来訪モーダル(閉じるボタン)");

        setScCommonData(event, "initCarDetailReVisitModalClose");

        event.channel = "非問い合わせ";
        event.eVar92 = eVar92;
        event.events = "event78";

        track(event);
    }

    /**
     * Page view for the modal's never-show choice, with event37.
     */
    public void sendCarDetailReVisitModalNeverShow() {
        AnalyticsEvent event = createAppMeasurement("物件詳細再来訪モーダル(次回から表示しない)");

        setScCommonData(event, "initCarDetailReVisitModalNeverShowInfo");

        event.channel = "非問い合わせ";
        event.events = "event37";

        track(event);
    }

    /**
     * Unlike the close button, the next button uses the inquiry channel and event77.
     */
    public void sendCarDetailReVisitModalNext(String eVar92) {
        AnalyticsEvent event = createAppMeasurement("物件詳細再来訪モーダル(次へボタン)");

        setScCommonData(event, "initCarDetailReVisitModalNext");

        event.channel = "問い合わせ";
        event.eVar92 = eVar92;
        event.events = "event77";

        track(event);
    }

    /**
     * Shop tab tap: a link hit with only the send time and the non-inquiry channel.
     */
    public void sendCarDetailShopTabButtonTap() {
        AnalyticsEvent event = settingEventNotInquirt("物件詳細_販売店情報_タブタップ");

        trackLink(event);
    }

    /**
     * Footer variant of the shop-tab inquiry button, with event82.
     */
    public void sendCarDetailShopTabFooterInquiryButtonTap() {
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

    /**
     * Tab page views go through settingPvOnlyNotInquirt, so each carries full common data and
     * event15 under its own action key.
     */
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
        // The comparison tab's page name differs slightly in wording from the other tab page
        // names.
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

    /**
     * The middle button sends event96 and the bottom button event97; the top button shares event81
     * with the in-tab buttons.
     */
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

    /**
     * Built by hand with the same fields settingEventNotInquirt sets.
     */
    public void sendCarDetailTopTabSummaryAreaComment() {

        AnalyticsEvent event = createAppMeasurement("物件詳細_車両トップ_インプ_販売コメントエリア");

        event.channel = "非問い合わせ";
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

    /**
     * The CV-area and picture-page impressions below are full page views with common data and
     * events 232, 231 and 255.
     */
    public void sendCarDetailShowCVAreaLast() {
        AnalyticsEvent event = createAppMeasurement("物件詳細_CV訴求表示_最後");
        setScCommonData(event, "initCarDetailShowCVAreaLast");

        event.channel = "非問い合わせ";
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
        event.events = "event255";

        track(event);
    }

    /** 「詳細を見るリンク」タップ */
    public void sendCarDetailShowLoanDetailButtonTap() {
        // Link hit through the four-argument track, with only the send time and the non-inquiry
        // channel.
        AnalyticsEvent event = createAppMeasurement("物件詳細_詳細を見るリンク");
        event.channel = "非問い合わせ";
        event.prop49 = dateFormat.format(Calendar.getInstance().getTime());

        track(event, null, "o", event.pageName);
    }

    /** 一覧画面：お気に入り登録 */
    public void sendCarListAddFavoriteInfo() {
        // Favorite registered from the list: a link hit with event13.
        AnalyticsEvent event = settingEventNotInquirt("お気に入り登録_物件一覧");
        event.events = "event13";

        trackLink(event);
    }

    /** 物件カセット表示 */
    public void sendCarListCassetteImp(int position) {
        // position is zero-based and the page name is one-based: position 0 gives
        // "app_bklist_cassette_imp_1".
        trackLink(settingEventNotInquirt("app_bklist_cassette_imp_" + (position + 1)));
    }

    // 物件一覧:問い合わせボタンタップ
    public void sendCarListCallInquiryButtonTap(Usedcar4ListDto usedcar4ListDto) {
        // Page view on the inquiry channel with event120. The chained assignments put the car code
        // in prop29/eVar29 and the shop code in prop32/eVar32.
        AnalyticsEvent event = createAppMeasurement("問い合わせボタンタップ(物件一覧)");
        setScCommonData(event,"initCarListCallInquiryButtonTap");
        event.channel = "問い合わせ";
        event.events = "event120";
        event.eVar29 = event.prop29 = usedcar4ListDto.getBukkenCd();
        event.eVar32 = event.prop32 = usedcar4ListDto.getShop4List().getShopCd();
        track(event);
    }

    /**
     * Example: String.format(EVENT_FORMAT, "62") gives "event62".
     */
    private final static String EVENT_FORMAT = "event%s";

    private final static String UNDERSCORE = "_";


    public void sendCarListDisplay(CarListDisplayInfo info) {
        // A null tracking name means nothing is sent for this display state.
        String trackingName = CarListDisplayHelper.getTrackingName(info);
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
        AnalyticsEvent hit = settingEventNotInquirt("問い合わせ未完了帯_削除(物件一覧)");
        // Deleting the incomplete-inquiry band sends event62; tapping it (below) sends event61.
        hit.events = String.format(EVENT_FORMAT, "62");
        trackLink(hit);
    }

    public void sendCarListInquiryUnCompleteInquiryButtonTapped() {
        // Inquiry button in the incomplete-inquiry frame: a link hit on the inquiry channel with
        // no events.
        trackLink(settingEvent("問い合わせボタンタップ_物件一覧問い合わせ未完了枠", CHANNEL_INQUIRY));
    }

    public void sendCarListInquiryUnCompleteTap() {
        AnalyticsEvent hit = settingEventNotInquirt("問い合わせ未完了帯タップ(物件一覧)");
        hit.events = String.format(EVENT_FORMAT, "61");
        trackLink(hit);
    }

    public void sendCarListLoanBukkenInquiryButtonTap() {
        trackLink(settingEvent("物件一覧_ローン付帯物件_メールボタン押下", CHANNEL_INQUIRY));
    }

    public void sendCarListLoanBukkenTap() {
        // Page view with common data and event180, for a tap on a car that has a loan attached.
        AnalyticsEvent hit = createAppMeasurement("物件一覧・写真一覧_ローンあり物件セルタップ");
        setScCommonData(hit, "initCarListLoanBukkenTap");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "180");
        track(hit);
    }

    public void sendCarListLoanBukkenTapExcludePhotoList() {
        trackLink(settingEventNotInquirt("物件一覧_ローン付帯物件カセット押下"));
    }

    public void sendCarListLoanTelButtonTap() {
        trackLink(settingEvent("物件一覧_ローン付帯物件_電話ボタン押下", CHANNEL_INQUIRY));
    }

    public void sendCarListShowLoanDetailButtonTap() {
        AnalyticsEvent hit = createAppMeasurement("物件一覧_詳細を見るボタン");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.prop49 = dateFormat.format(Calendar.getInstance().getTime());
        track(hit, null, "o", hit.pageName);
    }

    public void sendCarListSimilarShashuCarouselTapped(final int index) {
        // The index is used exactly as passed, with no offset.
        trackLink(settingEventNotInquirt("一覧_車種レコメンドタップ_" + index));
    }

    /**
     * Stock list modal page view with event15. Closing it sends event72 and the see-stock button
     * sends event73.
     */
    public void sendCarListStockModal() {
        AnalyticsEvent hit = createAppMeasurement("在庫一覧情報モーダル");
        setScCommonData(hit, "initCarListStockModal");
        hit.channel = CHANNEL_NO_INQUIRY;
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
        AnalyticsEvent hit = createAppMeasurement("在庫一覧情報モーダル(閉じる)");
        setScCommonData(hit, "initCarListStockModalClose");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "72");
        track(hit);
    }

    public void sendCarListStockModalSeeCarListStock() {
        AnalyticsEvent hit = createAppMeasurement("在庫一覧情報モーダル(在庫一覧を見るボタン)");
        setScCommonData(hit, "initCarListStockModalSeeCarListStock");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "73");
        track(hit);
    }

    /**
     * Layout switch on the car list sends event112; the photo-list counterpart sends event113.
     */
    public void sendCarListSwitchButtonTap() {
        AnalyticsEvent hit = createAppMeasurement("表示切替タップ(物件一覧)");
        setScCommonData(hit, "initCarListSwitchButtonTap");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "112");
        track(hit);
    }

    public void sendCarNameSelectInfo(final FromPageDto fromPage) {
        AnalyticsEvent hit = settingPvOnlyNotInquirt("車名選択", "initCarNameSelectInfo", fromPage);
        if (fromPage != null && !TextUtils.isEmpty(fromPage.entryRoute)) {
            hit.eVar173 = fromPage.entryRoute;
        }
        track(hit);
    }

    /**
     * The four photo-search sends carry events 135, 134, 133 and 129, and each adds the search-top
     * tuning value in eVar46, which may be null.
     */
    public void sendCarSearchFromPhotoCancel() {
        AnalyticsEvent hit = createAppMeasurement("写真から車種検索ダイアログ(キャンセル)");
        setScCommonData(hit, "initCarSearchFromPhotoCancel");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "135");
        hit.eVar46 = this.getEVar46();
        track(hit);
    }

    public void sendCarSearchFromPhotoLibrary() {
        AnalyticsEvent hit = createAppMeasurement("写真から車種検索ダイアログ(ライブラリ画像を使う)");
        setScCommonData(hit, "initCarSearchFromPhotoLibrary");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "134");
        hit.eVar46 = this.getEVar46();
        track(hit);
    }

    public void sendCarSearchFromPhotoPhotograph() {
        AnalyticsEvent hit = createAppMeasurement("写真から車種検索ダイアログ(写真を撮影する)");
        setScCommonData(hit, "initCaCarSearchFromPhotoPhotograph");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "133");
        hit.eVar46 = this.getEVar46();
        track(hit);
    }

    public void sendCarSearchFromPhotoTap() {
        AnalyticsEvent hit = createAppMeasurement("写真から車種検索タップ(TOP)");
        setScCommonData(hit, "initCarSearchFromPhotoTap");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "129");
        hit.eVar46 = this.getEVar46();
        track(hit);
    }

    /**
     * Like the other selection page views, it copies a non-empty entry route into eVar173.
     */
    public void sendCarTypeSelectInfo(final FromPageDto fromPage) {
        AnalyticsEvent hit = settingPvOnlyNotInquirt("車のタイプ選択", "initCarTypeSelectInfo", fromPage);
        if (fromPage != null && !TextUtils.isEmpty(fromPage.entryRoute)) {
            hit.eVar173 = fromPage.entryRoute;
        }
        track(hit);
    }

    public void sendCartCassetteChecked() {
        // These checkbox events pass CHANNEL_NO_INQUIRY explicitly even though they fire on the
        // inquiry input screen.
        trackLink(settingEvent("app_inqinput_favoriteItem_check", CHANNEL_NO_INQUIRY));
    }

    public void sendCartCassetteUnChecked() {
        trackLink(settingEvent("app_inqinput_favoriteItem_uncheck", CHANNEL_NO_INQUIRY));
    }

    public void sendCompleteBannerAreaClick() {
        trackLink(settingEventNotInquirt("app_inqfinish_bottomCpnArea_banner_click"));
    }

    public void sendCompleteBannerShown() {
        trackLink(settingEventNotInquirt("app_inqfinish_bottomCpnArea_banner_imp"));
    }

    public void sendConditionCommitButtonTap(final FromPageDto fromPage) {
        String title = "条件決定クリック";
        if (fromPage != null && !TextUtils.isEmpty(fromPage.eventPrefix)) {
            // Example: eventPrefix "X" gives "X_条件決定クリック"; a null or empty prefix leaves the title
            // unchanged.
            title = fromPage.eventPrefix + UNDERSCORE + title;
        }
        AnalyticsEvent hit = settingEventNotInquirt(title);
        if (fromPage != null && !TextUtils.isEmpty(fromPage.entryRoute)) {
            // eVar173 is set only when an entry route is present.
            hit.eVar173 = fromPage.entryRoute;
        }
        trackLink(hit);
    }

    public void sendDetailBannerClick(final boolean isBottom) {
        // The middle-banner page name is the default, and isBottom switches to the bottom-banner
        // name.
        String title = "app_bkdtl_middleCpnArea_banner_click";
        if (isBottom) {
            title = "app_bkdtl_bottomCpnArea_banner_click";
        }
        trackLink(settingEventNotInquirt(title));
    }

    public void sendDetailBottomBannerShown() {
        trackLink(settingEventNotInquirt("app_bkdtl_bottomCpnArea_banner_imp"));
    }

    public void sendDetailGalleryInquiry() {
        trackLink(settingEvent("ギャラリー_在庫確認・見積依頼ボタン", CHANNEL_INQUIRY));
    }

    public void sendDetailGalleryInquiryOther() {
        trackLink(settingEvent("ギャラリー_状態確認ボタン", CHANNEL_INQUIRY));
    }

    /**
     * Photo category picked in the gallery: a page view with event80 and the category in eVar96.
     */
    public void sendDetailGalleryPhotoCategory(final String categoryName) {
        AnalyticsEvent hit = createAppMeasurement("画像カテゴリ選択(ギャラリー)");
        setScCommonData(hit, "initDetailGalleryPhotoCategory");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = "event80";
        hit.eVar96 = categoryName;
        track(hit);
    }

    /**
     * The template id is placed at the end of the page name.
     */
    public void sendDetailInquiryAddTemplate(final String templateId) {
        trackLink(settingEvent("入力_テンプレ追加_" + templateId, CHANNEL_INQUIRY));
    }

    public void sendDetailInquiryDelTemplate(final String templateId) {
        trackLink(settingEvent("削除_テンプレ追加_" + templateId, CHANNEL_INQUIRY));
    }

    public void sendDetailInquiryInputCityEdit() {
        // The inquiry-input field edits below are page views on the inquiry channel with common
        // data, carrying events 88–94 by field.
        AnalyticsEvent hit = createAppMeasurement("問い合わせ入力_市区町村_詳細");
        setScCommonData(hit, "initDetailInquiryInputCityEdit");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "93");
        track(hit);
    }

    public void sendDetailInquiryInputInquiryDetailEdit(final InquirySelectionStateDto inquiryDetail) {
        AnalyticsEvent hit = createAppMeasurement("問い合わせ入力_お問い合わせ詳細_詳細");
        setScCommonData(hit, "initDetailInquiryInputInquiryDetailEdit");
        hit.channel = CHANNEL_INQUIRY;
        // eVar153 holds the colon-joined type flags, e.g. quotation and stock chosen give
        // "1:1:0:0:0".
        hit.eVar153 = this.getInquiryTypes4EVar153(inquiryDetail);
        hit.events = String.format(EVENT_FORMAT, "89");
        track(hit);
    }

    public void sendDetailInquiryInputInquiryTypeEdit() {
        AnalyticsEvent hit = createAppMeasurement("問い合わせ入力_お問い合わせ内容_詳細");
        setScCommonData(hit, "initDetailInquiryInputInquiryTypeEdit");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "88");
        track(hit);
    }

    public void sendDetailInquiryInputMailAddressEdit() {
        AnalyticsEvent hit = createAppMeasurement("問い合わせ入力_メールアドレス_詳細");
        setScCommonData(hit, "sendDetailInquiryInputMailAddressEdit");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "94");
        track(hit);
    }

    public void sendDetailInquiryInputNameEdit() {
        AnalyticsEvent hit = createAppMeasurement("問い合わせ入力_氏名_詳細");
        setScCommonData(hit, "initDetailInquiryInputNameEdit");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "90");
        track(hit);
    }

    public void sendDetailInquiryInputPhoneticEdit() {
        AnalyticsEvent hit = createAppMeasurement("問い合わせ入力_フリガナ_詳細");
        setScCommonData(hit, "initDetailInquiryInputPhoneticEdit");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "91");
        track(hit);
    }

    public void sendDetailInquiryInputPrefectureEdit() {
        AnalyticsEvent hit = createAppMeasurement("問い合わせ入力_都道府県_詳細");
        setScCommonData(hit, "initDetailInquiryInputPrefectureEdit");
        hit.channel = CHANNEL_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "92");
        track(hit);
    }

    public void sendDetailInquiryInputStep(final String categoryName) {
        AnalyticsEvent hit = createAppMeasurement("物件詳細問い合わせステップ通過");
        setScCommonData(hit, "sendDetailInquiryInputStep");
        hit.channel = CHANNEL_INQUIRY;
        // The step category goes into eVar88 unchanged, with event124.
        hit.eVar88 = categoryName;
        hit.events = String.format(EVENT_FORMAT, "124");
        track(hit);
    }

    public void sendDetailInquiryNextButtonTapped(final int buttonIndex) {
        // buttonIndex goes into the page name as passed. This is a link hit with no common data.
        AnalyticsEvent hit = createAppMeasurement("問い合わせ入力_次へ押下_" + buttonIndex);
        hit.channel = CHANNEL_INQUIRY;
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
        // Favorite registered from the detail header: a link hit with event13. Removing the
        // favorite sends no event.
        AnalyticsEvent hit = settingEventNotInquirt("お気に入り登録_物件詳細（ヘッダー）");
        hit.events = String.format(EVENT_FORMAT, "13");
        trackLink(hit);
    }

    public void sendDoorSelectInfo(final FromPageDto fromPage) {
        // Door-count selection page view, with FromPageDto handled by settingPvOnlyNotInquirt.
        track(settingPvOnlyNotInquirt("ドア数選択", "initDoorSelectInfo", fromPage));
    }

    public void sendEngineTypeSelectInfo(final FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("エンジン種別選択", "initEngineTypeSelectInfo", fromPage));
    }

    public void sendEvaluationWebView(final String url) {
        // url is appended directly to the page name, so each distinct URL becomes a distinct page
        // name.
        AnalyticsEvent hit = createAppMeasurement("車両品質評価書" + url);
        setScCommonData(hit, "initEvaluationWebView");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "15");
        track(hit);
    }

    public void sendEvaluationWebViewCSNintei(final String url) {
        AnalyticsEvent hit = createAppMeasurement("車両品質評価書" + url);
        setScCommonData(hit, "initEvaluationWebView");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = String.format(EVENT_FORMAT, "15");
        // The evaluation variant also sets eVar175 and eVar180 to the same fixed route label.
        hit.eVar175 = "app_bklist_viewEvaluationBtn_PD";
        hit.eVar180 = "app_bklist_viewEvaluationBtn_PD";
        track(hit);
    }

    public void sendFavoriteBottomBannerComparisonTap() {
        AnalyticsEvent hit = settingEventNotInquirt("お気に入り_比較するボタンタップ");
        // The channel is set explicitly after settingEventNotInquirt, so this hit always leaves
        // with CHANNEL_NO_INQUIRY whatever the helper assigned.
        hit.channel = CHANNEL_NO_INQUIRY;
        trackLink(hit);
    }

    public void sendFavoriteComparison() {
        AnalyticsEvent hit = createAppMeasurement("お気に入り(比較)");
        setScCommonData(hit, "initFavoriteComparison");
        hit.channel = CHANNEL_NO_INQUIRY;
        hit.events = "event15";
        // eVar90 reports the favorites bulk-inquiry test key with its current value.
        hit.eVar90 = this.getABTestListValue(new String[]{FeatureFlag.FAVORITES_COMPARISON_BULK_INQUIRY.getKey()});
        track(hit);
    }

    public void sendFavoriteComparisonBackButtonTap() {
        AnalyticsEvent hit = settingEventNotInquirt("お気に入り(比較)_戻るボタンタップ");
        hit.channel = CHANNEL_NO_INQUIRY;
        trackLink(hit);
    }

    public void sendFavoriteComparisonCheckBoxOff() {
        AnalyticsEvent hit = settingEventNotInquirt("お気に入り(比較)_チェックボックスタップ");
        hit.channel = CHANNEL_NO_INQUIRY;
        trackLink(hit);
    }

    public void sendFavoriteComparisonCoachMarcCansellTap() {
        AnalyticsEvent hit = settingEventNotInquirt("お気に入り(比較)_コーチマークXボタンタップ");
        hit.channel = CHANNEL_NO_INQUIRY;
        trackLink(hit);
    }

    /**
     * Link type "o" is what every link hit in the class uses.
     */
    private static final String LINKTYPE = "o";
    private static final String COMMA = ",";
    private static final String COLON = ":";

    /**
     * Page name of the bulk completion view. sendInquiryCompleteInfo writes the same text as a
     * literal, so both views share the name.
     */
    private static final String PAGE_NAME_INQUIRY_COMPLETE = "問い合わせ完了";

    /**
     * These event names are used by the favorite, gallery and completion sends below.
     */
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


    public void sendFavoriteComparisonInquiryButtonTap() {
        // Page view on the inquiry channel with event146 and common data.
        final AnalyticsEvent event = createAppMeasurement("お気に入り問い合わせ(比較)");
        setScCommonData(event,"initFavoriteComparisonInquiryButtonTap");
        event.channel = CHANNEL_INQUIRY;
        event.events = EVENT146;
        track(event);
    }

    public void sendFavoriteComparisonInquiryButtonTapped(int selectedFavoriteCount) {
        final AnalyticsEvent event = settingEvent("お気に入り(比較)_まとめて問い合わせボタンタップ", CHANNEL_INQUIRY);
        // eVar164 is the number of selected favorites as a decimal string.
        event.eVar164 = String.valueOf(selectedFavoriteCount);
        trackLink(event);
    }

    public void sendFavoriteComparisonRemoveButtonTap() {
        final AnalyticsEvent event = settingEventNotInquirt("お気に入り(比較)_解除ダイアログ解除ボタンタップ");
        event.channel = CHANNEL_NO_INQUIRY;
        trackLink(event);
    }

    public void sendFavoriteComparisonScroll() {
        final AnalyticsEvent event = createAppMeasurement("お気に入り比較スクロール");
        setScCommonData(event,"initFavoriteComparisonScroll");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = EVENT147;
        track(event);
    }

    public void sendFavoriteComparisonSwitchButtonTap() {
        final AnalyticsEvent event = createAppMeasurement("お気に入り表示切り替え(一覧)");
        setScCommonData(event,"initFavoriteComparisonSwitchButtonTap");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = EVENT143;
        track(event);
    }

    /**
     * favoriteComparePeopleCount goes into eVar175 and eVar180 only when it is non-null; events
     * are "event12,event15".
     */
    public void sendFavoriteInfo(String favoriteComparePeopleCount) {
        final AnalyticsEvent event = createAppMeasurement("お気に入り");
        setScCommonData(event,"initFavoriteInfo");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = EVENT12 + COMMA + EVENT15;

        if (favoriteComparePeopleCount != null) {
            event.eVar175 = favoriteComparePeopleCount;
            event.eVar180 = favoriteComparePeopleCount;
        }

        event.eVar90 = getABTestListValue(new String[]{FeatureFlag.FAVORITES_COMPARISON_BULK_INQUIRY.getKey()});

        track(event);
    }

    public void sendFavoriteInquiryButtonTapped(int selectedFavoriteCount) {
        final AnalyticsEvent event = settingEvent("お気に入り_まとめて問い合わせボタンタップ", CHANNEL_INQUIRY);
        event.events = EVENT246;
        event.eVar164 = String.valueOf(selectedFavoriteCount);
        trackLink(event);
    }

    public void sendFavoriteInquiryTapped(String shBkCd) {
        final AnalyticsEvent event = settingEvent("お気に入り物件問い合わせタップ", CHANNEL_INQUIRY);
        // eVar148 carries the caller's code unchanged.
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
        event.channel = CHANNEL_INQUIRY;
        event.events = EVENT145;
        track(event);
    }

    public void sendFavoriteListSwitchButtonTap() {
        final AnalyticsEvent event = createAppMeasurement("お気に入り表示切り替え(比較)");
        setScCommonData(event,"initFavoriteListSwitchButtonTap");
        event.channel = CHANNEL_NO_INQUIRY;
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
        track(settingPvOnlyNotInquirt("並べ替え(お気に入り)", "initFavoriteSortInfo"));
    }

    public void sendFavoriteSortTap(int selectIndex) {
        final AnalyticsEvent event = createAppMeasurement("並べ替えボタン(お気に入り並べ替え)");
        setScCommonData(event,"initFavoriteSortTap");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = EVENT181;
        // The chosen sort index goes into eVar103 as a decimal string, with event181.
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
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = EVENT86;
        // eVar175 carries the current notification message count as the caller formats it.
        event.eVar175 = currentNotifyMsgCount;
        track(event);
    }

    //メイントップ操作解析
    public void sendFavoriteTap(int index) {
        // index is zero-based, so index 0 gives the page name ending "_1". The hit is a link hit
        // with the send time only.
        final AnalyticsEvent event = createAppMeasurement("TOP_お気に入り_" + (index + 1));
        event.channel = CHANNEL_NO_INQUIRY;
        Date now = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(now);
        track(event, null, LINKTYPE, event.pageName);
    }

    public void sendFeedbackFalse() {
        final AnalyticsEvent event = createAppMeasurement("画像から検索(FB×ボタン)");
        setScCommonData(event,"initFeedbackNegativeInfo");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = EVENT39;
        track(event);
    }

    public void sendFeedbackTrue() {
        final AnalyticsEvent event = createAppMeasurement("画像から検索(FB○ボタン)");
        setScCommonData(event,"initFeedbackPositiveInfo");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = EVENT38;
        track(event);
    }

    public void sendFilterConditionCommitButtonTap(String countStr) {
        final AnalyticsEvent event = createAppMeasurement("条件決定ボタン(一覧絞り込み)");
        setScCommonData(event,"initFilterConditionCommitButtonTap");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = EVENT139;
        // eVar93 carries the result count text as given, with event139.
        event.eVar93 = countStr;
        track(event);
    }

    public void sendFilterConditionInfo() {
        final AnalyticsEvent event = createAppMeasurement("条件変更・絞り込み");
        setScCommonData(event,"initFilterConditionInfo");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = EVENT15;
        event.eVar48 = getEVar48();
        track(event);
    }

    /**
     * The three filter-UI sends are page views with common data but no events.
     */
    public void sendFilterPriceChange() {
        final AnalyticsEvent event = createAppMeasurement("絞り込み価格UI操作");
        setScCommonData(event,"sendFilterPriceChange");
        event.channel = CHANNEL_NO_INQUIRY;
        track(event);
    }

    public void sendFilterRunDistanceChange() {
        final AnalyticsEvent event = createAppMeasurement("絞り込み走行距離UI操作");
        setScCommonData(event,"sendFilterRunDistanceChange");
        event.channel = CHANNEL_NO_INQUIRY;
        track(event);
    }

    public void sendFilterYearTypeChange() {
        final AnalyticsEvent event = createAppMeasurement("絞り込み年式UI操作");
        setScCommonData(event,"sendFilterYearTypeChange");
        event.channel = CHANNEL_NO_INQUIRY;
        track(event);
    }

    /**
     * add is appended to the page name. The hit is on the inquiry channel with event225.
     */
    public void sendGalleryAddFavoriteButtonTap(String add) {
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_追加のお気に入り追加ボタン" + add);
        setScCommonData(event,"initGalleryAddFavoriteButtonTap");
        event.channel = CHANNEL_INQUIRY;
        event.events = EVENT225;
        track(event);
    }

    public void sendGalleryInquiryImageViewTap(String add) {
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_追加の在庫確認・見積依頼ボタン" + add);
        setScCommonData(event,"initGalleryInquiryImageViewTap");
        event.channel = CHANNEL_INQUIRY;
        event.events = EVENT223;
        track(event);
    }

    public void sendGalleryMoveFavoriteButtonTap(String add) {
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_追加のお気に入りを見るボタン" + add);
        setScCommonData(event,"initGalleryMoveFavoriteButtonTap");
        event.channel = CHANNEL_INQUIRY;
        event.events = EVENT227;
        track(event);
    }

    public void sendGalleryScreenImageDisplay(int index) {
        // index is used as passed, while the thumbnail tap below adds one.
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_画像表示_" + index);
        event.channel = CHANNEL_NO_INQUIRY;
        Date now = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(now);
        track(event, null, LINKTYPE, event.pageName);
    }

    /**
     * Gallery impressions are page views with events 233, 234 and 256.
     */
    public void sendGalleryShowCVArea13() {
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_CV訴求表示_13ページ目");
        setScCommonData(event,"initGalleryShowCVArea13");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = EVENT233;
        track(event);
    }

    public void sendGalleryShowCVAreaLast() {
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_CV訴求表示_最後");
        setScCommonData(event,"initGalleryShowCVAreaLast");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = EVENT234;
        track(event);
    }

    public void sendGalleryShowPicturesArea6() {
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_画像6ページ目");
        setScCommonData(event,"initGalleryShowPicturesArea6");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = EVENT256;
        track(event);
    }

    public void sendGalleyThumbnailTap(int index) {
        final AnalyticsEvent event = createAppMeasurement("ギャラリー_サムネイルタップ_" + (index + 1));
        event.channel = CHANNEL_NO_INQUIRY;
        Date now = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(now);
        track(event, null, LINKTYPE, event.pageName);
    }

    public void sendGradeSelectInfo(FromPageDto fromPageDto) {
        final AnalyticsEvent event = settingPvOnlyNotInquirt("モデル・グレード選択", "initGradeSelectInfo", fromPageDto);
        if (fromPageDto == null || !TextUtils.equals(fromPageDto.pageIdentity, "FromShopSearch")) {
            // eVar48 is skipped for pages reached from shop search, as in the other selection
            // views.
            event.eVar48 = getEVar48();
        }
        track(event);
    }

    public void sendHaikiSelectInfo(FromPageDto fromPageDto,boolean isOffsetSearch) {
        // isOffsetSearch picks the upper-limit or lower-limit suffix through the four-argument
        // settingPvOnlyNotInquirt.
        track(settingPvOnlyNotInquirt("排気量選択", "initHaikiSelectInfo",fromPageDto,isOffsetSearch));
    }

    //ヘルプ
    public void sendHelpInfo() {
        track(settingPvOnlyNotInquirt("ヘルプ", "initHelpInfo"));
    }

    //閲覧履歴
    public void sendHistorySearchHistoryTap(String data) {
        // data is appended after the last underscore of the page name.
        trackLink(settingEventNotInquirt("履歴_検索履歴タップ_" + data));
    }

    public void sendHistoryTabTap(String currentNotifyMsgCount) {
        final AnalyticsEvent event = createAppMeasurement("タブバー(履歴)");
        setScCommonData(event,"initHistoryTabTap");
        event.channel = CHANNEL_NO_INQUIRY;
        // History tab tap sends event85; the favorite tab tap sends event86.
        event.events = EVENT85;
        event.eVar175 = currentNotifyMsgCount;
        track(event);
    }

    public void sendIDDialogInfo() {
        final AnalyticsEvent event = createAppMeasurement("IDダイアログ");
        setScCommonData(event,"initIdDialogInfo");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = EVENT15;
        track(event);
    }

    public void sendInquiryCompleteBulkInfo(InquiryRequestDto inquiryRequestDto,
                                            int inquireFailCount,
                                            List<Usedcar4ListDto> historyDataList,
                                            List<String> inquriySuccized,
                                            String recommendChennelId,
                                            String recommendCategory) {
        // Completion page view for a bulk inquiry. It stores "initInquiryCompleteInfo", so
        // isInquiryHaveEverCompleted returns true after it.
        final AnalyticsEvent event = createAppMeasurement(PAGE_NAME_INQUIRY_COMPLETE);
        setScCommonData(event,"initInquiryCompleteInfo");

        // 問い合わせ内容
        List<String> inquryContents = new ArrayList<>();
        // Inquiry types are added in a fixed order (estimate, stock, condition, other) and joined
        // with colons into prop44, e.g. estimate and other give "見積依頼:その他".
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

        // A blank sex or age becomes "nil", so prop45 looks like "nil,30".
        String sex = checkBlankStr(inquiryRequestDto.getSex());
        String age = checkBlankStr(inquiryRequestDto.getAge());

        event.channel = CHANNEL_INQUIRY;
        event.prop40 = String.valueOf(inquireFailCount);
        event.prop44 = StringUtils.joinCollection(inquryContents,COLON);
        event.prop45 = sex + COMMA + age;
        event.eVar40 = event.prop40;
        event.eVar44 = event.prop44;
        event.eVar45 = event.prop45;
        // eVar119 is "1" only when the mail-magazine value is exactly "0"; any other value, null
        // included, gives "0".
        event.eVar119 = TextUtils.equals(inquiryRequestDto.getMailMagazine(), "0") ? "1" : "0";


        event.events = EVENT1 + COMMA + EVENT15;
        event.eVar90 = getABTestListValue(new String[]{FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.getKey()});
        // The four lists are built from historyDataList in the same order, so position i in
        // eVar132, eVar133, eVar135 and eVar147 all describe the same car.
        event.eVar132 = StringUtils.joinCollection(historyDataList.stream().map(dto -> ShopCodeMapper.toEVar132ShopCode(dto.getShop4List().getShopCd())).collect(Collectors.toList()), COMMA);
        event.eVar133 = StringUtils.joinCollection(historyDataList.stream().map(BaseCarEntity::getBukkenCd).collect(Collectors.toList()), COMMA);
        event.eVar134 = StringUtils.joinCollection(inquriySuccized, COMMA);
        event.eVar135 = StringUtils.joinCollection(historyDataList.stream().map(dto -> ShopCodeMapper.toEVar135ShopCode(dto.getShop4List().getShopCd())).collect(Collectors.toList()), COMMA);
        event.eVar147 = StringUtils.joinCollection(historyDataList.stream().map(dto -> dto.getShop4List().getShopCd()).collect(Collectors.toList()), COMMA);

        // String concatenation and String.valueOf turn a null argument into the text "null", e.g.
        // eVar162 "null:x".
        event.eVar162 = recommendChennelId + COLON +recommendCategory;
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
        event.channel = CHANNEL_NO_INQUIRY;
        Date now = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(now);
        track(event, null, LINKTYPE, event.pageName);
    }

    public void sendInquiryCompleteFixExpiredPropertySelect() {
        trackLink(settingEvent("app_inqfinish_recommend_inquiryResultExpiredPropertySelect", CHANNEL_NO_INQUIRY));
    }

    public void sendInquiryCompleteFixNetworkError() {
        trackLink(settingEvent("app_inqfinish_recommend_inquiryResultNetworkError", CHANNEL_NO_INQUIRY));
    }


    public void sendInquiryCompleteFixSystemError() {
        final AnalyticsEvent event = settingEvent("app_inqfinish_recommend_inquiryResultSystemError", "非問い合わせ");
        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalButtonTapped(InquiryRequestDto request, List<String> cartIds, List<Usedcar4ListDto> casetteCars, List<Usedcar4ListDto> favoriteCars, InquiryCompleteHalfModalRecommendHalfModalFragment.Companion.ButtonPosition btnPosition) {
        String pageName = "完了_ハーフモーダル問い合わせボタンクリック_";
        // Only TOP and BOTTOM add a position marker; any other position leaves the page name
        // ending in "_".
        switch (btnPosition) {
            case TOP:
                pageName += "上";
                break;
            case BOTTOM:
                pageName += "下";
                break;
            default:
                break;
        }
        final AnalyticsEvent event = settingEvent(pageName, "問い合わせ");
        // Cassette cars come first and favorites second, and every list below keeps that order.
        final List<Usedcar4ListDto> allRecommends = new ArrayList<>();
        allRecommends.addAll(casetteCars);
        allRecommends.addAll(favoriteCars);

        String sex = checkBlankStr(request.getSex());
        String age = checkBlankStr(request.getAge());

        // prop40/eVar40 is the total number of recommended cars sent, cassette plus favorite.
        event.eVar40 = event.prop40 = String.valueOf(allRecommends.size());
        event.eVar44 = event.prop44 = request.getInquiryTypeJoin(app, ":");
        event.eVar45 = event.prop45 = sex + "," + age;
        event.eVar132 = StringUtils.joinCollection(allRecommends.stream().map(car -> ShopCodeMapper.toEVar132ShopCode(car.getShop4List().getShopCd())).collect(Collectors.toList()), ",");
        event.eVar133 = StringUtils.joinCollection(allRecommends.stream().map(Usedcar4ListDto::getBukkenCd).collect(Collectors.toList()), ",");
        event.eVar134 = StringUtils.joinCollection(cartIds, ",");
        event.eVar147 = StringUtils.joinCollection(allRecommends.stream().map(usedcar4 -> usedcar4.getShop4List().getShopCd()).collect(Collectors.toList()), ",");
        event.eVar162 = casetteCars.size() + ":" + favoriteCars.size();
        // Example: 2 cassette cars and 1 favorite give eVar181
        // "inqfinishHM,inqfinishHM,inqfinishHM", eVar182 "sameRec,sameRec,similarRec" and eVar162
        // "2:1"; event258 is then "1" and event259 "2".
        event.eVar181 = StringUtils.joinCollection(Collections.nCopies(casetteCars.size() + favoriteCars.size(), "inqfinishHM"), ",");

        List<String> casetteCarsSameRec = Collections.nCopies(casetteCars.size(), "sameRec");
        List<String> favoriteCarsSimilarRec = Collections.nCopies(favoriteCars.size(), "similarRec");
        List<String> allRecommendsEvar182 = new ArrayList<>();
        allRecommendsEvar182.addAll(casetteCarsSameRec);
        allRecommendsEvar182.addAll(favoriteCarsSimilarRec);
        event.eVar182 = StringUtils.joinCollection(allRecommendsEvar182, ",");

        event.eVar183 = "noValue";
        event.events = "event1";
        event.event258 = String.valueOf(favoriteCars.size());
        event.event259 = String.valueOf(casetteCars.size());

        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalButtonView(InquiryCompleteHalfModalRecommendHalfModalFragment.Companion.ButtonPosition btnPosition) {
        String pageName = "完了_ハーフモーダル問い合わせボタン表示_";
        switch (btnPosition) {
            case TOP:
                pageName += "上";
                break;
            case BOTTOM:
                pageName += "下";
                break;
            default:
                break;
        }
        final AnalyticsEvent event = settingEventNotInquirt(pageName);
        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalChecked(Usedcar4ListDto usedCar) {
        final AnalyticsEvent event = settingEvent("完了_ハーフモーダルエリア物件チェック", "問い合わせ");
        event.eVar156 = usedCar.getBukkenCd();
        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalFixNetworkError() {
        final AnalyticsEvent event = settingEvent("app_inqfinish_halfModal_recommend_inquiryResultNetworkError", "非問い合わせ");
        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalFixTapped() {
        final AnalyticsEvent event = settingEvent("完了_ハーフモーダルエリア修正", "問い合わせ");
        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalInquiryUndoBtnClick() {
        final AnalyticsEvent event = settingEvent("app_inqfinish_halfModal_inquiryUndoBtn_click", "非問い合わせ");
        trackLink(event);
    }

    /**
     * isCasette is a Boolean unboxed by the if, so it must not be null. The single car is wrapped
     * in a list so that the same join code as the multi-car sends can be used.
     */
    public void sendInquiryCompleteHalfModalOneTapButtonTapped(InquiryRequestDto request, List<String> cartIds, Usedcar4ListDto usedCar, Boolean isCasette) {
        String pageName;
        if (isCasette) {
            pageName = "app_inqfinish_halfModal_sameRecomBkn_inquiryResultSuccess";
        } else {
            pageName = "app_inqfinish_halfModal_similarRecomBkn_inquiryResultSuccess";
        }
        final AnalyticsEvent event = settingEvent(pageName, "問い合わせ");
        final List<Usedcar4ListDto> recommendCars = new ArrayList<>();
        recommendCars.add(usedCar);

        String sex = checkBlankStr(request.getSex());
        String age = checkBlankStr(request.getAge());

        event.eVar40 = event.prop40 = String.valueOf(recommendCars.size());
        event.eVar44 = event.prop44 = request.getInquiryTypeJoin(app, ":");
        event.eVar45 = event.prop45 = sex + "," + age;
        event.eVar132 = StringUtils.joinCollection(recommendCars.stream().map(car -> ShopCodeMapper.toEVar132ShopCode(car.getShop4List().getShopCd())).collect(Collectors.toList()), ",");
        event.eVar133 = StringUtils.joinCollection(recommendCars.stream().map(Usedcar4ListDto::getBukkenCd).collect(Collectors.toList()), ",");
        event.eVar134 = StringUtils.joinCollection(cartIds, ",");
        event.eVar135 = StringUtils.joinCollection(recommendCars.stream().map(car -> ShopCodeMapper.toEVar135ShopCode(car.getShop4List().getShopCd())).collect(Collectors.toList()), ",");
        event.eVar147 = StringUtils.joinCollection(recommendCars.stream().map(car -> car.getShop4List().getShopCd()).collect(Collectors.toList()), ",");
        // A cassette car gives "1:0" and event259 "1"; a favorite-area car gives "0:1" and
        // event258 "1".
        event.eVar162 = isCasette ? "1:0" : "0:1";
        event.events = "event1";
        if (isCasette) {
            event.event259 = "1";
        } else {
            event.event258 = "1";
        }

        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalSameSectionView() {
        final AnalyticsEvent event = settingEventNotInquirt("完了_ハーフモーダルエリア表示：同一車種");
        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalSameShashuAreaView(int index, Usedcar4ListDto usedCar) {
        // index is zero-based, so index 0 gives "_imp_1". The car code goes into prop29/eVar29.
        final AnalyticsEvent event = settingEvent("app_inqfinish_halfModal_sameRecomBkn_casset_imp_" + (index + 1), "非問い合わせ");
        event.eVar29 = event.prop29 = usedCar.getBukkenCd();
        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalSimilarSectionView() {
        final AnalyticsEvent event = settingEventNotInquirt("完了_ハーフモーダルエリア表示：類似車種");
        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalSimilarShashuAreaView(int index, Usedcar4ListDto usedCar) {
        final AnalyticsEvent event = settingEvent("app_inqfinish_halfModal_similarRecomBkn_casset_imp_" + (index + 1), "非問い合わせ");
        event.eVar29 = event.prop29 = usedCar.getBukkenCd();
        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalView(List<Usedcar4ListDto> casetteCars, List<Usedcar4ListDto> favoriteCars) {
        final AnalyticsEvent event = settingEventNotInquirt("完了_ハーフモーダルエリア表示");
        // eVar161 is the two counts joined by a colon, cassette first, e.g. "4:2".
        event.eVar161 = casetteCars.size() + ":" + favoriteCars.size();
        trackLink(event);
    }

    public void sendInquiryCompleteInfo(
            InquiryRequestDto request,
            int inquiryCount,
            List<Usedcar4ListDto> cars,
            List<String> requestBukkenIds,
            List<String> hiddenCartIds,
            List<List<String>> bukkenIdList,
            String[][] rsaBukkenResult
    ) {
        // Completion page view for a normal inquiry. It shares its action key with the bulk view,
        // so either one sets the flag isInquiryHaveEverCompleted reads.
        final AnalyticsEvent event = createAppMeasurement("問い合わせ完了");
        setScCommonData(event, "initInquiryCompleteInfo");

        final List<String> inquiryTypes = new ArrayList<>();
        if (request.isEstimate()) {
            inquiryTypes.add("見積依頼");
        }
        if (request.isStock()) {
            inquiryTypes.add("在庫確認");
        }
        if (request.isCondition()) {
            inquiryTypes.add("車両状態確認");
        }
        if (request.isOther()) {
            inquiryTypes.add("その他");
        }

        String sex = checkBlankStr(request.getSex());
        String age = checkBlankStr(request.getAge());

        event.channel = "問い合わせ";
        event.prop40 = String.valueOf(inquiryCount);
        event.prop44 = StringUtils.joinCollection(inquiryTypes, ":");
        event.prop45 = sex + "," + age;
        event.eVar40 = event.prop40;
        event.eVar44 = event.prop44;
        event.eVar45 = event.prop45;
        event.eVar119 = TextUtils.equals(request.getMailMagazine(), "0") ? "1" : "0";
        event.events = "event1,event15";
        event.eVar90 = getABTestListValue(new String[]{
                FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.getKey(),
                FeatureFlag.NOVA_CPN_MULTI_VIEW_COMPLETE.getKey()
        });
        event.eVar132 = StringUtils.joinCollection(cars.stream().map(car -> ShopCodeMapper.toEVar132ShopCode(car.getShop4List().getShopCd())).collect(Collectors.toList()), ",");
        event.eVar133 = StringUtils.joinCollection(cars.stream().map(Usedcar4ListDto::getBukkenCd).collect(Collectors.toList()), ",");
        event.eVar134 = StringUtils.joinCollection(requestBukkenIds, ",");
        event.eVar135 = StringUtils.joinCollection(cars.stream().map(car -> ShopCodeMapper.toEVar135ShopCode(car.getShop4List().getShopCd())).collect(Collectors.toList()), ",");
        event.eVar147 = StringUtils.joinCollection(cars.stream().map(car -> car.getShop4List().getShopCd()).collect(Collectors.toList()), ",");
        ArrayList<String> eventBukkenList = new ArrayList<>();
        int reqBukkenCnt = 0;
        // hiddenCartIds counts only when it is non-empty and its first element is not the
        // "cartExcludeBukken" marker; otherwise the count stays 0.
        if (hiddenCartIds != null && !hiddenCartIds.isEmpty() && !"cartExcludeBukken".equals(hiddenCartIds.get(0))) {
            reqBukkenCnt = hiddenCartIds.size();
        }
        int originalBukkenCnt = 0;
        if (bukkenIdList != null && bukkenIdList.size() > 0 && bukkenIdList.get(0) != null) {
            // Example: 5 ids in the first list and 2 hidden cart ids give 3 original cars.
            // Collections.nCopies rejects a negative count, so the first list must hold at least
            // as many ids as hiddenCartIds.
            originalBukkenCnt = bukkenIdList.get(0).size() - reqBukkenCnt;
        }
        int verifyBukkenCnt = 0;
        if (bukkenIdList != null && bukkenIdList.size() > 1 && bukkenIdList.get(1) != null) {
            verifyBukkenCnt = bukkenIdList.get(1).size();
        }
        // Example: 3 original, 2 input and 1 verify give eVar181
        // "original,original,original,inqinput,inqinput,inqverify".
        eventBukkenList.addAll(Collections.nCopies(originalBukkenCnt, "original"));
        eventBukkenList.addAll(Collections.nCopies(reqBukkenCnt, "inqinput"));
        eventBukkenList.addAll(Collections.nCopies(verifyBukkenCnt, "inqverify"));
        event.eVar181 = StringUtils.joinCollection(eventBukkenList, ",");

        List<String> filterBukkenIds =
                new ArrayList<>();
        int favoriteCnt = 0;
        int incompleteNoFavoriteCnt = 0;
        int sameRecCnt = 0;
        // Rows 0, 1 and 2 of rsaBukkenResult are counted separately; a missing or null row counts
        // as 0.
        if (rsaBukkenResult != null
                && rsaBukkenResult.length > 0
                && rsaBukkenResult[0] != null) {
            favoriteCnt = rsaBukkenResult[0].length;
        }
        if (rsaBukkenResult != null
                && rsaBukkenResult.length > 1
                && rsaBukkenResult[1] != null) {
            incompleteNoFavoriteCnt = rsaBukkenResult[1].length;
        }
        if (rsaBukkenResult != null
                && rsaBukkenResult.length > 2
                && rsaBukkenResult[2] != null) {
            sameRecCnt = rsaBukkenResult[2].length;
        }
        // The labels are appended in a fixed order, so eVar182 lists original first, then the
        // hidden cart labels, then each rsaBukkenResult row in turn.
        filterBukkenIds.addAll(Collections.nCopies(originalBukkenCnt, "original"));
        filterBukkenIds.addAll(Collections.nCopies(reqBukkenCnt, "favorite"));
        filterBukkenIds.addAll(Collections.nCopies(favoriteCnt, "incomplete"));
        filterBukkenIds.addAll(Collections.nCopies(incompleteNoFavoriteCnt, "favorite"));
        filterBukkenIds.addAll(Collections.nCopies(sameRecCnt, "sameRec"));
        event.eVar182 = StringUtils.joinCollection(filterBukkenIds, ",");

        if (hiddenCartIds == null
                || hiddenCartIds.isEmpty()
                || "cartExcludeBukken".equals(hiddenCartIds.get(0))) {
            // eVar183 uses the same "cartExcludeBukken" test as reqBukkenCnt: "noValue" when that
            // rule rejects the list, otherwise its size.
            event.eVar183 = "noValue";
        } else {
            event.eVar183 = String.valueOf(hiddenCartIds.size());
        }
        track(event);
    }

    public void sendInquiryCompleteInquiryUndoBtnClick() {
        final AnalyticsEvent event = settingEvent("app_inqfinish_inquiryUndoBtn_click", "非問い合わせ");
        trackLink(event);
    }

    /**
     * Same fields as the half-modal one-tap send, with page names for the completion pane itself.
     */
    public void sendInquiryCompleteOneTapButtonTapped(InquiryRequestDto request, List<String> cartIds, Usedcar4ListDto usedCar, Boolean isCasette) {
        String pageName;
        if (isCasette) {
            pageName = "app_inqfinish_sameRecomBkn_inquiryResultSuccess";
        } else {
            pageName = "app_inqfinish_similarRecomBkn_inquiryResultSuccess";
        }
        final AnalyticsEvent event = settingEvent(pageName, "問い合わせ");
        final List<Usedcar4ListDto> recommendCars = new ArrayList<>();
        recommendCars.add(usedCar);

        String sex = checkBlankStr(request.getSex());
        String age = checkBlankStr(request.getAge());

        event.eVar40 = event.prop40 = String.valueOf(recommendCars.size());
        event.eVar44 = event.prop44 = request.getInquiryTypeJoin(app, ":");
        event.eVar45 = event.prop45 = sex + "," + age;
        event.eVar132 = StringUtils.joinCollection(recommendCars.stream().map(car -> ShopCodeMapper.toEVar132ShopCode(car.getShop4List().getShopCd())).collect(Collectors.toList()), ",");
        event.eVar133 = StringUtils.joinCollection(recommendCars.stream().map(Usedcar4ListDto::getBukkenCd).collect(Collectors.toList()), ",");
        event.eVar134 = StringUtils.joinCollection(cartIds, ",");
        event.eVar135 = StringUtils.joinCollection(recommendCars.stream().map(car -> ShopCodeMapper.toEVar135ShopCode(car.getShop4List().getShopCd())).collect(Collectors.toList()), ",");
        event.eVar147 = StringUtils.joinCollection(recommendCars.stream().map(car -> car.getShop4List().getShopCd()).collect(Collectors.toList()), ",");
        event.eVar162 = isCasette ? "1:0" : "0:1";
        event.events = "event1";
        if (isCasette) {
            event.event259 = "1";
        } else {
            event.event258 = "1";
        }

        trackLink(event);
    }

    public void sendInquiryCompletePurchaseModal() {
        // Purchase modal page view with event15, on the literal non-inquiry channel.
        final AnalyticsEvent event = createAppMeasurement("買取モーダル");
        setScCommonData(event, "initPurchaseModalInfo");
        event.channel = "非問い合わせ";
        event.events = "event15";
        track(event);
    }

    public void sendInquiryCompleteRecommendApiSuccess(List<String> casetteUsercarBukkenIds, List<String> favoriteAreaUsercarBukkenIds) {
        final AnalyticsEvent event = settingEventNotInquirt("問い合わせ完了_レコメンド取得");
        // eVar161 is the two list sizes joined by a colon.
        event.eVar161 = casetteUsercarBukkenIds.size() + ":" + favoriteAreaUsercarBukkenIds.size();
        trackLink(event);
    }

    public void sendInquiryCompleteRecommendBottomButtonTapped(List<Usedcar4ListDto> casetteUsercarBukkenIds, List<Usedcar4ListDto> favoriteAreaUsercarBukkenIds) {
        final AnalyticsEvent event = createAppMeasurement("問い合わせボタンタップ(問い合わせ完了)_下段");
        setScCommonData(event, "initInquiryCompleteRecommendBottomButtonTapped");
        event.channel = "問い合わせ";
        event.events = "event236";
        // The bottom and top recommend buttons both send event236, the cassette:favorite counts in
        // eVar162, and "noValue" in eVar183.
        event.eVar162 = casetteUsercarBukkenIds.size() + ":" + favoriteAreaUsercarBukkenIds.size();
        event.eVar183 = "noValue";
        track(event);
    }

    public void sendInquiryCompleteRecommendBottomFixButtonTapped() {
        final AnalyticsEvent event = settingEvent("問い合わせ完了_修正導線タップ_下段", "問い合わせ");
        trackLink(event);
    }

    public void sendInquiryCompleteRecommendBottomFixView() {
        final AnalyticsEvent event = settingEventNotInquirt("問い合わせ完了_修正導線表示_下段");
        trackLink(event);
    }

    public void sendInquiryCompleteRecommendTopButtonTapped(List<Usedcar4ListDto> casetteUsercarBukkenIds, List<Usedcar4ListDto> favoriteAreaUsercarBukkenIds) {
        final AnalyticsEvent event = createAppMeasurement("問い合わせボタンタップ(問い合わせ完了)_上段");
        setScCommonData(event, "initInquiryCompleteRecommendTopButtonTapped");
        event.channel = "問い合わせ";
        event.events = "event236";
        event.eVar162 = casetteUsercarBukkenIds.size() + ":" + favoriteAreaUsercarBukkenIds.size();
        event.eVar183 = "noValue";
        track(event);
    }

    public void sendInquiryCompleteRecommendTopFixButtonTapped() {
        final AnalyticsEvent event = settingEvent("問い合わせ完了_修正導線タップ_上段", "問い合わせ");
        trackLink(event);
    }

    public void sendInquiryCompleteRecommendTopFixView() {
        final AnalyticsEvent event = settingEventNotInquirt("問い合わせ完了_修正導線表示_上段");
        trackLink(event);
    }

    public void sendInquiryCompleteTopBackTap() {
        // Link hit through the four-argument track, with the send time only.
        final AnalyticsEvent event = createAppMeasurement("問い合わせ完了_トップ導線");
        event.channel = "非問い合わせ";
        final Date date = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(date);
        track(event, null, "o", event.pageName);
    }

    public void sendInquiryConfirmButtonTapped(
            String recommendType,
            boolean hasCheckedCars,
            InquirySelectionStateDto state
    ) {
        // recommendType is the page-name prefix. eVar139 is "1" when any car is checked, and
        // eVar153 is set only when state is non-null.
        final AnalyticsEvent event = settingEventNotInquirt(recommendType + "_確認画面へボタンタップ");
        event.eVar139 = hasCheckedCars ? "1" : "0";

        if (state != null) {
            event.eVar153 = getInquiryTypes4EVar153(state);
        }
        trackLink(event);
    }

    public void sendInquiryConfirmFavoriteAreaShown(boolean isShown) {
        AnalyticsEvent event = settingEvent("問い合わせ確認_お気に入りエリア表示", "問い合わせ");
        // eVar159 is "1" when the area was shown and "0" otherwise.
        event.eVar159 = isShown ? "1" : "0";
        trackLink(event);
    }

    public void sendInquiryConfirmFavoriteSelected(String eVar156){
        AnalyticsEvent event = settingEvent("問い合わせ確認_お気に入りカセット選択", "問い合わせ");
        event.eVar156 = eVar156;
        trackLink(event);
    }


    public void sendNewArrivalTabTap(String tabName) {
        AnalyticsEvent event = createAppMeasurement("タブバー(新着お知らせ)");
        setScCommonData(event, "initNewArrivalTabTap");
        event.channel = "非問い合わせ";
        event.events = "event87";
        // The tab name goes into eVar175 unchanged, with event87.
        event.eVar175 = tabName;
        track(event);
    }

    public void sendNewArrivalTabShown(Integer areaCd, Integer makerCd) {
        AnalyticsEvent event = createAppMeasurement("新着お知らせ(条件タブ)");
        setScCommonData(event, "sendNewArrivalTabShown");
        event.channel = "非問い合わせ";
        event.events = "event15";
        // Integer.toString is called on both codes, so neither may be null.
        event.eVar124 = areaCd.toString();
        event.eVar125 = makerCd.toString();
        track(event);
    }

    public void sendNewArrivalPushAllowModalPushOnButtonClicked() {
        trackLink(settingEventNotInquirt("push通知登録モーダル(通知をオンにするボタン)"));
    }

    public void sendNextAnalysisResultsInfo() {
        // The screens below are page views with common data, each with its own event number.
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
        // The push variant appends a suffix to the page name and uses the separate action key
        // "initNewarrivalListFromPushInfo", so New/Repeat is tracked apart from the normal list.
        if (isPush) {
            pageName.append("_通知");
        }
        AnalyticsEvent event = createAppMeasurement(pageName.toString());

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
        // The registration dialog page view sets no events.
        AnalyticsEvent event = createAppMeasurement("新着お知らせ登録ダイアログ");
        setScCommonData(event, "initNewarrivalRegisterInfo");
        event.channel = "非問い合わせ";

        track(event);
    }

    public void sendModelSelectInfo(FromPageDto fromPageDto) {
        StringBuilder pageName = new StringBuilder("車種選択");
        StringBuilder paramValue = new StringBuilder("initModelSelectInfo");
        if (fromPageDto != null) {
            if (!TextUtils.isEmpty(fromPageDto.name)) pageName.append(fromPageDto.name);
            if (!TextUtils.isEmpty(fromPageDto.name)) paramValue.append(fromPageDto.pageIdentity);
        }
        AnalyticsEvent event = createAppMeasurement(pageName.toString());
        setScCommonData(event, paramValue.toString());
        // MODEL_SELECT is not one of the types that isSendVos accepts, so only eVar76 can be set
        // here.
        setDeepLinkParamData(event, PageType.MODEL_SELECT);
        event.channel = "非問い合わせ";
        event.events = "event15";

        // Same shop-search exception for eVar48 as the other selection views.
        if (fromPageDto == null || !TextUtils.equals(fromPageDto.pageIdentity, "FromShopSearch")) {
            event.eVar48 = getEVar48();
        }

        if (fromPageDto != null && !TextUtils.isEmpty(fromPageDto.entryRoute)) {
            event.eVar173 = fromPageDto.entryRoute;
        }

        track(event);
    }

    public void sendMultiConditionInfo(FromPageDto fromPageDto) {
        AnalyticsEvent event = settingPvOnlyNotInquirt("複数条件検索", "initMultiConditionInfo", fromPageDto);
        if (fromPageDto != null && !TextUtils.isEmpty(fromPageDto.entryRoute)) {
            event.eVar173 = fromPageDto.entryRoute;
        }
        track(event);
    }

    public void sendMakerSelectInfo(FromPageDto fromPageDto) {
        AnalyticsEvent event = settingPvOnlyNotInquirt("メーカー選択", "initMakerSelectInfo", fromPageDto);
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
        // isUsedCar true picks the upper-limit suffix and the "max" key; false picks the
        // lower-limit suffix and "min".
        AnalyticsEvent event = settingPvOnlyNotInquirt("価格選択", "initPriceSelectInfo", fromPageDto, isUsedCar);
        if (fromPageDto != null && !TextUtils.isEmpty(fromPageDto.entryRoute)) {
            event.eVar173 = fromPageDto.entryRoute;
        }
        track(event);
    }

    public void sendMunicipalitySelectInfo(FromPageDto fromPageDto) {
        AnalyticsEvent event = settingPvOnlyNotInquirt("市区町村選択", "initMunicipalitySelectInfo", fromPageDto);
        if(fromPageDto == null || !TextUtils.equals(fromPageDto.pageIdentity, "FromShopSearch")) {
            event.eVar48 = getEVar48();
        }
        track(event);
    }

    public void sendPhotoSearchInfo() {
        // The photo search, login and member pages below are plain settingPvOnlyNotInquirt page
        // views with event15.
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
        event.eVar124 = areaCd.toString();
        event.eVar125 = makerCd.toString();
        // eVar144 is "1" when a tag was selected. The area and maker codes must be non-null
        // Integers.
        event.eVar144 = isTagSelect ? "1" : "0";
        trackLink(event);
    }

    public void sendNewArrivalCarListTelButtonClicked(boolean isFree) {
        AnalyticsEvent event = settingEvent("新着お知らせ電話ボタンクリック", "問い合わせ");
        // In this call-button send, eVar144 holds the free flag rather than a tag flag.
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
        // Call placed from a PR cassette: the first argument picks "event20" over "event14", and
        // shopCd must be one of the types setCvActionLogParam accepts.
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
        AnalyticsEvent event = settingEvent("app_bklist_prCassette_TelCvBtn_click", "問い合わせ");
        event.events = isNotInquirt ? "event16" : "event15";
        event.eVar29 = event.prop29 = item.getBukkenCd();
        event.eVar32 = event.prop32 = item.getShop4List().getShopCd();
        // eVar179 labels the call as free or paid, following the same flag that picks the event.
        event.eVar179 = (isNotInquirt) ? "無料" : "有料";

        trackLink(event);
    }

    /**
     * PR枠お気に入りボタンタップ時の計測
     * @param item 中古車アイテムDto
     */
    public void sendRecommendPrCassetteFavTapped(Usedcar4ListDto item) {
        AnalyticsEvent event = settingEventNotInquirt("app_bklist_prCassette_bknFav_btn_click");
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
        // index is zero-based here, so 0 gives "_imp_1". The photo-grid send below uses the index
        // as passed.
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
        AnalyticsEvent event = settingEventNotInquirt("app_bklistGrid_cassette_imp_" + (index));

        trackLink(event);
    }

    /**
     * 買取タブバータップ時
     */
    public void sendPurchaseTabTap(String tabName) {
        AnalyticsEvent event = settingEventNotInquirt("タブバー(買取)");
        // The tab name goes into eVar175 as a link hit, not a page view.
        event.eVar175 = tabName;

        trackLink(event);
    }

    /**
     * 買取タブWebView
     */
    public void sendPurchaseWebViewInfo() {
        AnalyticsEvent event = settingPvOnlyNotInquirt("買取WebView", "initPurchaseWebViewInfo");
        // PURCHASE is one of the types that isSendVos accepts, so a pending deep-link target goes
        // into eVar65.
        setDeepLinkParamData(event, PageType.PURCHASE);

        track(event);
    }




    public void sendRegistInquiryUnComplete() {
        // Page view with common data stored under "initRegistInquiryUnComplete" and event183.
        AnalyticsEvent event = createAppMeasurement("\u554f\u3044\u5408\u308f\u305b\u672a\u5b8c\u4e86\u767b\u9332");
        setScCommonData(event, "initRegistInquiryUnComplete");
        event.channel = "\u554f\u3044\u5408\u308f\u305b";
        event.events = "event183";
        track(event);
    }

    public void sendRegistInquiryUnCompleteShown() {
        AnalyticsEvent event = settingEventNotInquirt("\u554f\u3044\u5408\u308f\u305b\u672a\u5b8c\u4e86\u5e2f_\u8868\u793a");
        trackLink(event);
    }

    public void sendReviewInfo(final SearchStateDto searchStateDto) {

        AnalyticsEvent event = createAppMeasurement("\u30ec\u30d3\u30e5\u30fc\u4fc3\u9032\u30c0\u30a4\u30a2\u30ed\u30b0");

        setScCommonData(event, "initReviewInfo");

        // The channel literal is chosen by searchStateDto.isInquirt.
        event.channel = searchStateDto.isInquirt ? "\u554f\u3044\u5408\u308f\u305b" : "\u975e\u554f\u3044\u5408\u308f\u305b";

        StringBuilder sb = new StringBuilder();

        sb.append(String.valueOf(searchStateDto.type));
        sb.append(":");
        sb.append(String.valueOf(searchStateDto.nowCount));
        sb.append(":");
        sb.append(searchStateDto.buttonId);

        // Example: type 2, nowCount 5 and buttonId "b" give "2:5:b". prop66 copies the value.
        event.eVar66 = sb.toString();
        event.prop66 = event.eVar66;

        track(event);

    }

    public void sendRidePersonSelectInfo(FromPageDto arrivedFromDto) {

        AnalyticsEvent event = settingPvOnlyNotInquirt("\u4e57\u8eca\u5b9a\u54e1\u9078\u629e", "initRidePersonSelectInfo", arrivedFromDto);

        track(event);
    }

    public void sendRunDistanceSelectInfo(FromPageDto arrivedFromDto, boolean isFromMaker) {

        // isFromMaker picks the upper-limit or lower-limit suffix and the "max" or "min" key.
        AnalyticsEvent event = settingPvOnlyNotInquirt("\u8d70\u884c\u8ddd\u96e2\u9078\u629e", "initRunDistanceSelectInfo", arrivedFromDto, isFromMaker);

        track(event);
    }

    public void sendSearchAreaCommitButtonTap(FromPageDto arrivedFromDto) {

        String event_value = "\u5730\u57df\u9078\u629e_\u6761\u4ef6\u6c7a\u5b9a\u30af\u30ea\u30c3\u30af";

        // A non-empty eventPrefix is placed before the title with an underscore, as in
        // sendConditionCommitButtonTap.
        if (arrivedFromDto != null && !TextUtils.isEmpty(arrivedFromDto.eventPrefix)) {
            event_value = arrivedFromDto.eventPrefix + "_" + event_value;
        }

        AnalyticsEvent event = settingEventNotInquirt(event_value);

        trackLink(event);

    }

    public void sendSearchFilterInfo(FromPageDto arrivedFromDto) {

        AnalyticsEvent event = settingPvOnlyNotInquirt("\u3088\u308a\u8a73\u3057\u3044\u6761\u4ef6\u3067\u63a2\u3059", "initSearchFilterInfo", arrivedFromDto);
        // eVar173 is set only for a non-empty entry route.
        if (arrivedFromDto != null && !TextUtils.isEmpty(arrivedFromDto.entryRoute)) {
            event.eVar173 = arrivedFromDto.entryRoute;
        }
        track(event);

    }

    public void sendSearchHistoryTap(int viewNumber) {

        // viewNumber is zero-based, so 0 gives a page name ending in "_1".
        AnalyticsEvent event = createAppMeasurement(
                "TOP_\u691c\u7d22\u5c65\u6b74" + "_" + String.valueOf(viewNumber + 1)
        );

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        Date nowDate = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(nowDate);

        track(event, null, "o", event.pageName);
    }

    public void sendSearchInfo() {

        AnalyticsEvent event = createAppMeasurement("\u691c\u7d22TOP");

        setScCommonData(event, "initSearchInfo");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event15";
        // eVar46 is null when no search-top tuning value is stored.
        event.eVar46 = getEVar46();

        track(event);
    }

    public void sendSearchTabTap(String viewId) {

        AnalyticsEvent event = createAppMeasurement("\u30bf\u30d6\u30d0\u30fc(\u691c\u7d22)");

        setScCommonData(event, "initSearchTabTap");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event84";
        event.eVar46 = getEVar46();

        // viewId goes into eVar175 unchanged, alongside event84.
        event.eVar175 = viewId;

        track(event);

    }

    public void sendSearchTopAreaTap() {

        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u8907\u6570\u6761\u4ef6\u304b\u3089_\u5730\u57df\u9078\u629e\u30af\u30ea\u30c3\u30af");

        trackLink(event);
    }


    public void sendSearchTopCarTypeTap() {

        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u8907\u6570\u6761\u4ef6\u304b\u3089_\u8eca\u306e\u30bf\u30a4\u30d7\u30af\u30ea\u30c3\u30af");

        trackLink(event);
    }

    public void sendSearchTopFreeWordAreaSelect() {

        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u30d5\u30ea\u30fc\u30ef\u30fc\u30c9\u691c\u7d22_\u5730\u57df\u9078\u629e\u30af\u30ea\u30c3\u30af");

        trackLink(event);
    }

    public void sendSearchTopFreeWordPriceSelect() {

        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u30d5\u30ea\u30fc\u30ef\u30fc\u30c9\u691c\u7d22_\u4fa1\u683c\u6c7a\u5b9a\u30af\u30ea\u30c3\u30af");

        trackLink(event);
    }

    public void sendSearchTopFreeWordSuggestTap(final FilterConditionDto filterConditionDto) {

        AnalyticsEvent event = settingEventNotInquirt("FW\u691c\u7d22\u30b5\u30b8\u30a7\u30b9\u30c8\u30bf\u30c3\u30d7" + "(\u8eca\u3092\u63a2\u3059)");
        // The chained assignment puts the free word, or "nil" when blank, into both prop63 and
        // eVar63.
        event.eVar63 = event.prop63 = checkBlankStr(filterConditionDto.getFreeword());
        trackLink(event);
    }

    public void sendSearchTopFreeWordTap() {

        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u30d5\u30ea\u30fc\u30ef\u30fc\u30c9\u691c\u7d22_\u30a8\u30ea\u30a2\u30af\u30ea\u30c3\u30af");

        trackLink(event);
    }

    public void sendSearchTopFreeWordSearch(final FilterConditionDto filterConditionDto) {

        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u30d5\u30ea\u30fc\u30ef\u30fc\u30c9\u691c\u7d22_\u691c\u7d22\u6c7a\u5b9a\u30af\u30ea\u30c3\u30af");

        String[] areaCds = filterConditionDto.getAreaCd();
        String firstAreaCd = "nil";
        // A non-null area array must have at least one element, because element 0 is read
        // directly. Example: ["13","14"] gives "13,nil", and a null array gives "nil,nil".
        if (areaCds != null) {
            firstAreaCd = areaCds[0];
        }
        event.eVar7 = event.prop7 = firstAreaCd + ",nil";

        // Blank bounds become "nil", e.g. only a maximum of 300 gives "nil:300".
        event.eVar8 = event.prop8 = checkBlankStr(filterConditionDto
                .getPriceMin())
                + ":" + checkBlankStr(filterConditionDto.getPriceMax());

        event.eVar63 = event.prop63 = checkBlankStr(filterConditionDto
                .getFreeword());


        trackLink(event);
    }

    public void sendSearchTopHistoryTap() {

        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u6700\u8fd1\u306e\u691c\u7d22\u6761\u4ef6\u304b\u3089\u63a2\u3059_\u691c\u7d22\u5c65\u6b74\u30af\u30ea\u30c3\u30af");

        trackLink(event);
    }

    public void sendSearchTopInfo() {

        AnalyticsEvent event = settingPvOnlyNotInquirt("\u8eca\u3092\u63a2\u3059", "initSearchTopInfo");

        track(event);

    }

    public void sendSearchTopMakerTap() {

        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u8907\u6570\u6761\u4ef6\u304b\u3089_\u30e1\u30fc\u30ab\u30fc\u9078\u629e\u30af\u30ea\u30c3\u30af");

        trackLink(event);
    }

    public void sendSearchTopPriceTap(boolean isMax) {

        // isMax picks the upper-limit or lower-limit suffix at the end of the page name.
        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u8907\u6570\u6761\u4ef6\u304b\u3089_\u4fa1\u683c\u30af\u30ea\u30c3\u30af" +
                ((isMax) ? "(\u4e0a\u9650)" : "(\u4e0b\u9650)"));

        trackLink(event);
    }

    public void sendSearchTopSearchTabCarType() {

        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u8eca\u30bf\u30a4\u30d7\u304b\u3089\u30af\u30ea\u30c3\u30af");

        trackLink(event);
    }

    public void sendSearchTopSearchTabMaker() {

        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u30e1\u30fc\u30ab\u30fc\u304b\u3089\u30af\u30ea\u30c3\u30af");

        trackLink(event);
    }

    public void sendSearchTopSearchTabMultiCondition() {

        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u8907\u6570\u6761\u4ef6\u304b\u3089\u30af\u30ea\u30c3\u30af");

        trackLink(event);

    }

    public void sendSelectCarNameForFB() {

        AnalyticsEvent event = settingPvOnlyNotInquirt("\u8eca\u540d\u9078\u629e(FB)", "initSelectCarNameForFBInfo");
        track(event);
    }

    public void sendShareFacebook() {

        AnalyticsEvent event = createAppMeasurement("\u753b\u50cf\u304b\u3089\u691c\u7d22(Facebook)");

        setScCommonData(event, "initShareFacebookInfo");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event41";

        track(event);

    }

    public void sendShareInfo(String inPageName) {
        // Sends only part of the common set: prop47, prop48 and the send time, with eVar2 and
        // eVar3. There are no events and no New/Repeat key.
        AnalyticsEvent event = createAppMeasurement(inPageName);

        event.prop47 = getProp47Data();

        event.prop48 = getProp48Data();

        event.prop49 = dateFormat.format(Calendar.getInstance().getTime());

        event.eVar2 = event.prop47;
        event.eVar3 = event.prop48;

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        track(event);
    }


    public void sendShareTwitter() {

        AnalyticsEvent event = createAppMeasurement("\u753b\u50cf\u304b\u3089\u691c\u7d22(twitter)");

        setScCommonData(event, "initShareTwitterInfo");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event40";

        track(event);

    }

    public void sendShopCarListStickyBottomBannerClick() {
        AnalyticsEvent event = settingEventNotInquirt("app_snavistocklist_stickyBottomCpnArea_banner_click");
        trackLink(event);
    }

    public void sendShopListInfo(FilterConditionDto fdto, String ver, int count, int page) {
        // Shop search list page view stored under "initShopNaviSearchListInfo".
        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97\u691c\u7d22\u4e00\u89a7");

        setScCommonData(event, "initShopNaviSearchListInfo");

        String freeword = checkBlankStr(fdto.getFreeword());
        // eVar67 and prop67 are set only when a free word exists, e.g. count 12 and word "x" give
        // "12,x".
        if (!"nil".equals(freeword)) {
            event.eVar67 = event.prop67 = count + "," + freeword;
        }

        String[] codes = fdto.getAreaCd();
        // Several area codes are joined with colons; a null or empty array gives "nil".
        // Municipalities follow the same rule.
        String area = (codes != null && codes.length > 0) ? StringUtils
                .joinArray(codes, ":") : "nil";
        codes = fdto.getMunicipalityCd();
        String municipality = (codes != null && codes.length > 0) ? StringUtils
                .joinArray(codes, ":") : "nil";

        List<String> tagsList = new ArrayList<String>();
        if (fdto.getShopOptionCd() != null
                && fdto.getShopOptionCd().length > 0) {
            // Arrays.asList gives a fixed-size view, which is enough here because the list is only
            // searched.
            tagsList = Arrays.asList(fdto.getShopOptionCd());
        }

        // count, area, municipality, one flag per shop option and the version, joined by ","
        String[] tags = new String[15];

        // Slot 0 is the count. Slots 1–2 hold area and municipality, 3–13 one flag per shop
        // option, and 14 the version.
        tags[0] = String.valueOf(count);

        Context context = app.getApplicationContext();
        // Each flag is "1" when the selected option codes contain that option's resource string
        // and "nil" otherwise, so the resources must hold the same codes the filter stores.
        String reviewText = checkFoundByNil(tagsList, context.getString(R.string.tags_condition_review));
        String staffText = checkFoundByNil(tagsList, context.getString(R.string.tags_condition_staff));
        String warrantyText = checkFoundByNil(tagsList, context.getString(R.string.tags_condition_warranty));
        String maintenanceText = checkFoundByNil(tagsList, context.getString(R.string.tags_condition_maintenance));
        String afterserviceText = checkFoundByNil(tagsList, context.getString(R.string.tags_condition_afterservice));
        String couponText = checkFoundByNil(tagsList, context.getString(R.string.tags_condition_coupon));
        String fairText = checkFoundByNil(tagsList, context.getString(R.string.tags_condition_fair));
        String purchasingText = checkFoundByNil(tagsList, context.getString(R.string.tags_condition_purchasing));
        String certificationText = checkFoundByNil(tagsList, context.getString(R.string.tags_condition_certification));
        String afterwarrantyText = checkFoundByNil(tagsList, context.getString(R.string.tags_condition_afterwarranty));
        String planText = checkFoundByNil(tagsList, context.getString(R.string.tags_condition_plan));

        tags[1] = area;
        tags[2] = municipality;
        tags[3] = reviewText;
        tags[4] = staffText;
        tags[5] = warrantyText;
        tags[6] = maintenanceText;
        tags[7] = afterserviceText;
        tags[8] = couponText;
        tags[9] = fairText;
        tags[10] = purchasingText;
        tags[11] = certificationText;
        tags[12] = afterwarrantyText;
        tags[13] = planText;
        tags[14] = ver;

        // Example: count 12, area "13", no municipality, only the review option and version "v"
        // give "12,13,nil,1,nil,nil,nil,nil,nil,nil,nil,nil,nil,nil,v".
        event.eVar68 = event.prop68 = StringUtils.joinArray(tags, ",");

        List<String> items = new ArrayList<String>();
        if (fdto.getMaker() != null && fdto.getMaker().length > 0) {
            items.addAll(Arrays.asList(fdto.getMaker()));
        }
        if (fdto.getShashu() != null && fdto.getShashu().length > 0) {
            items.addAll(Arrays.asList(fdto.getShashu()));
        }
        if (fdto.getFmc() != null && fdto.getFmc().length > 0) {
            items.addAll(Arrays.asList(fdto.getFmc()));
        }
        if (fdto.getGrade() != null && fdto.getGrade().length > 0) {
            items.addAll(Arrays.asList(fdto.getGrade()));
        }

        // eVar69 is set only when at least one maker, model, FMC or grade code exists; they are
        // joined with colons in that order.
        if (!items.isEmpty()) {
            event.eVar69 = event.prop69 = StringUtils.joinCollection(items, ":");
        }

        track(event);
    }

    public void sendShopMapInfo(FromPageDto arrivedFromDto) {

        StringBuilder sb = new StringBuilder();
        sb.append("initShopMapInfo");

        String pageName;
        // With no DTO, the enlarged-map page name and the bare "initShopMapInfo" key are used.
        // Otherwise the DTO's name extends the page name and its pageIdentity extends the key.
        if (arrivedFromDto == null) {
            pageName = "\u5730\u56f3\u62e1\u5927";
        } else {
            sb.append(arrivedFromDto.pageIdentity);
            pageName = "\u5e97\u8217MAP" + arrivedFromDto.name;
        }

        AnalyticsEvent event = settingPvOnlyNotInquirt(pageName, sb.toString());

        track(event);
    }

    public void sendShopSearchTap() {
        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97\u691c\u7d22\u30bf\u30c3\u30d7(TOP)");

        setScCommonData(event, "initShopSearchTap");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event128";
        event.eVar46 = getEVar46();

        track(event);

    }

    public void sendShopTopCarListClicked(int index, String carId) {

        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97TOP\u5728\u5eab\u30ab\u30eb\u30fc\u30bb\u30eb\u30af\u30ea\u30c3\u30af");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";



        Date nowDate = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(nowDate);

        StringBuilder sb = new StringBuilder();
        sb.append("click_d_");
        sb.append(index);
        sb.append("_");
        sb.append(carId);

        // The index is used as passed: index 2 and car "C9" give "click_d_2_C9".
        event.eVar106 = sb.toString();

        track(event, null, "o", event.pageName);
    }

    public void sendShopTopCarListScrolled() {
        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97TOP\u5728\u5eab\u30ab\u30eb\u30fc\u30bb\u30eb\u30b9\u30af\u30ed\u30fc\u30eb");

        setScCommonData(event, "initShopTopCarListScrolled");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event182";

        track(event);
    }

    public void sendShopTopCarListShown(List<String> carIds, boolean isRecommed) {

        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97TOP\u5728\u5eab\u30ab\u30eb\u30fc\u30bb\u30eb\u8868\u793a");


        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        Date nowDate = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(nowDate);

        StringBuilder sb = new StringBuilder();
        sb.append("imp_");
        sb.append(isRecommed ? "r_" : "d_");
        sb.append(StringUtils.joinCollection(carIds, "_"));

        // Example: ids ["A1","B2"] with isRecommed true give "imp_r_A1_B2"; false gives
        // "imp_d_A1_B2".
        event.eVar105 = sb.toString();

        track(event, null, "o", event.pageName);
    }

    public void sendShopaviReviewDetailInfo() {
        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97\u30ca\u30d3(\u30af\u30c1\u30b3\u30df\u8a73\u7d30)");

        setScCommonData(event, "initShopnaviReviewDetailInfo");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event15";

        track(event);
    }

    public void sendShopnaviAffiliationListInfo() {
        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97\u30ca\u30d3(\u7cfb\u5217\u5e97\u4e00\u89a7)");

        setScCommonData(event, "initShopnaviAffiliationListInfo");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event15";

        track(event);
    }

    public void sendShopnaviBukkenFilterConditionCommitButtonTap(String bukenCount) {
        AnalyticsEvent event = createAppMeasurement("\u6761\u4ef6\u6c7a\u5b9a\u30dc\u30bf\u30f3(\u5728\u5eab\u4e00\u89a7\u7d5e\u308a\u8fbc\u307f)");

        setScCommonData(event, "initShopnaviBukkenFilterConditionCommitButtonTap");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event140";

        // The count text goes into eVar93 unchanged, with event140.
        event.eVar93 = bukenCount;

        track(event);
    }

    public void sendShopnaviBukkenFilterInfo() {
        AnalyticsEvent event = createAppMeasurement("\u7d5e\u308a\u8fbc\u307f(\u5728\u5eab\u4e00\u89a7)");

        setScCommonData(event, "initShopnaviBukkenFilterInfo");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event15";

        event.eVar48 = getEVar48();

        track(event);
    }

    public void sendShopnaviBukkenListInfo() {
        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97\u30ca\u30d3(\u5728\u5eab\u4e00\u89a7)");

        setScCommonData(event, "initShopnaviBukkenListInfo");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event15";

        event.eVar48 = getEVar48();

        event.eVar90 = getABTestListValue(new String[]{
                FeatureFlag.NOVA_CPN_MULTI_VIEW_SHOPLIST.getKey()
        });

        track(event);
    }

    public void sendShopnaviBukkenSortInfo() {
        AnalyticsEvent event = createAppMeasurement("\u4e26\u3079\u66ff\u3048(\u5728\u5eab\u4e00\u89a7)");

        setScCommonData(event, "initShopnaviBukkenSortInfo");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event15";

        event.eVar48 = getEVar48();

        track(event);
    }

    public void sendShopnaviBukkenSortTap(int position) {
        AnalyticsEvent event = createAppMeasurement("\u4e26\u3079\u66ff\u3048\u30dc\u30bf\u30f3(\u5728\u5eab\u4e00\u89a7\u4e26\u3079\u66ff\u3048)");

        setScCommonData(event, "initShopnaviBukkenSortTap");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event142";

        // The sort position goes into eVar94 as a decimal string, with event142.
        event.eVar94 = String.valueOf(position);

        track(event);
    }

    public void sendShopnaviDetailImageChange() {
        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97TOP\u753b\u50cf\u5207\u308a\u66ff\u3048");

        setScCommonData(event, "initShopnaviShopImageChange");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event189";

        track(event);
    }

    public void sendShopnaviDetailInfo() {
        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97\u30ca\u30d3TOP");

        setScCommonData(event, "initShopnaviDetailInfo");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event15";

        // SHOP_NAVI is not one of the types that isSendVos accepts, so only eVar76 can be set.
        setDeepLinkParamData(event, PageType.SHOP_NAVI);

        track(event);
    }

    public void sendShopnaviFairEventInfo() {
        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97\u30ca\u30d3(\u30d5\u30a7\u30a2\u30fb\u30a4\u30d9\u30f3\u30c8)");

        setScCommonData(event, "initShopnaviFairEventInfo");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event15";

        track(event);
    }

    public void sendShopnaviMapInfo() {
        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97\u30ca\u30d3(\u5730\u56f3)");

        setScCommonData(event, "initShopnaviMapInfo");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event15";

        track(event);
    }




    public void sendShopnaviMottoInfo() {
        AnalyticsEvent event = createAppMeasurement("お店のモットー");
        setScCommonData(event, "initShopnaviMottoInfo");
        event.channel = "非問い合わせ";
        event.events = "event15";
        track(event);
    }

    public void sendShopnaviOptionInfo(String optionType) {
        // The option key selects the page-name text from SHOP_NAVI_PAGE_NAME_MAP; a key not in the
        // map prints as "null". The key also becomes part of the action key, e.g. "staff" gives
        // "initShopnvaistaffInfo".
        AnalyticsEvent event = createAppMeasurement(String.format("販売店ナビ(%s)", SHOP_NAVI_PAGE_NAME_MAP.get(optionType)));
        setScCommonData(event, String.format("initShopnvai%sInfo", optionType));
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
        // The shop search top passes fromPage through, so its name and pageIdentity can extend the
        // page name and key.
        track(settingPvOnlyNotInquirt("販売店検索TOP", "initShopNaviSearchTopInfo", fromPage));
    }

    public void sendShowInquiryIncompleteExitModal() {
        // Showing the exit modal is a link hit on the inquiry channel.
        trackLink(settingEvent("入力_離脱モーダル表示", "問い合わせ"));
    }

    public void sendSlideDoorSelectInfo(FromPageDto fromPage) {
        track(settingPvOnlyNotInquirt("スライドドア選択", "initSlideDoorSelectInfo", fromPage));
    }

    public void sendSoubiCampAcSocketSelectInfo(FromPageDto fromPage) {
        // Each camper, van/truck and welfare equipment selection screen is a page view under its
        // own action key.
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

    public void sendTelCallInfo(int inquiryId, boolean isInquiry, Object usedCar, int position) {
        // Routes a call placed from any screen to its sender. position is used only for the
        // incomplete-inquiry frame. An unknown inquiryId returns without sending, and most targets
        // run setCvActionLogParam, so usedCar must be one of its three accepted types.
        switch (inquiryId) {
            case PROCESS_TYPE_SHOPNAVI:
                sendShopnaviTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_INQUIRY:
                sendInquiryTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_NEWARRIVAL:
                sendNewArrivalTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CARLIST:
                sendCarListTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_GALLERY:
                sendGalleryTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_ADSORPTION:
                sendCarDetailAdsorptionTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_SHOP_CAR_LIST:
                sendShopCarListTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_LOAN_SIMULATOR:
                sendLoanTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_SHOPNAVI_FOOTER:
            // The footer and top shop-navi codes fall through to the same sender as
            // PROCESS_TYPE_SHOPNAVI.
            case PROCESS_TYPE_SHOPNAVI_TOP:
                sendShopnaviTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_COUPON:
                sendCarDetailCouponTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_TOP_TAB_TOP:
                sendCarDetailTopTabTopTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_TOP_TAB_MIDDLE:
                sendCarDetailTopTabMiddleTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_TOP_TAB_BOTTOM:
                sendCarDetailTopTabBottomTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_STATE_TAB:
                sendCarDetailStateTabTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_BASIC_SPEC_TAB:
                sendCarDetailBasicSpecTabTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_EQUIP_TAB:
                sendCarDetailEquipTabTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_SHOP_TAB:
                sendCarDetailShopTabTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_TOP_TAB_SHOP:
                sendCarDetailTopTabShopTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_SHOP_TAB_SHOP:
                sendCarDetailShopTabShopTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_TOP_TAB_FOOTER:
                sendCarDetailTopTabFooterTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_STATE_TAB_FOOTER:
                sendCarDetailStateTabFooterTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_BASIC_SPEC_TAB_FOOTER:
                sendCarDetailBasicSpecTabFooterTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_EQUIP_TAB_FOOTER:
                sendCarDetailEquipTabFooterTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_SHOP_TAB_FOOTER:
                sendCarDetailShopTabFooterTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_TOP_INQUIRY_UN_COMPLETE:
                sendTopInquiryUnCompleteTelCallInfo(position, isInquiry, usedCar);
                return;
            case PROCESS_TYPE_TOP_RECOMMEND_CAR_LIST:
                sendTopRecommendCarListTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_LIST_RECOMMEND_PR:
                sendRecommendPrCassetteTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CSNINTEI_TAB_FOOTER:
                sendCSNinteiTelCallInfo(isInquiry, usedCar);
                return;
            case PROCESS_TYPE_CAR_DETAIL_COMPARISON_TAB:
                sendCarDetailComparisonTabTelCallInfo(isInquiry, usedCar);
                return;
            default:
                return;
        }
    }

    public void sendTopArticleContentsItemTapped(String contentTitle, int index) {
        // index is zero-based and shown one-based at the end of the page name.
        trackLink(settingEventNotInquirt("TOP_記事コンテンツ" + contentTitle + "押下_" + (index + 1)));
    }

    public void sendTopArticleContentsListCompletelyAppeared(String contentTitle) {
        trackLink(settingEventNotInquirt("TOP_記事コンテンツ" + contentTitle + "全表示"));
    }

    public void sendTopArticleContentsListLinkTapped(int index) {
        // An index of exactly 1 picks the upper-link name; any other value picks the lower-link
        // name.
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
        // isSticky picks the sticky-bottom banner name over the middle-banner name.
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
        // Carousel scroll on the top screen: a page view with event187.
        AnalyticsEvent event = createAppMeasurement("TOP_お気に入りカルーセルスクロール");
        setScCommonData(event, "initTopFavoriteScrolled");
        event.channel = "非問い合わせ";
        event.events = "event187";
        track(event);
    }

    public void sendTopFreeWordSearch(FilterConditionDto conditionDto, FromPageDto fromPageDto) {
        // With a null fromPageDto, the page name is the bare free-word label; otherwise the DTO's
        // name is appended.
        AnalyticsEvent event = createAppMeasurement(new StringBuilder().append("FW検索").append(fromPageDto != null ? fromPageDto.name : "").toString());
        setScCommonData(event, "initTopFreeWordSearch");
        event.channel = "非問い合わせ";
        event.events = "event114";
        String[] areaCd = conditionDto.getAreaCd();
        // A null area array is replaced by a single "nil", so prop7 becomes "nil,nil". A non-null
        // array must not be empty.
        if (areaCd == null) {
            areaCd = new String[]{"nil"};
        }
        event.prop7 = new StringBuilder().append(areaCd[0]).append(",nil").toString();
        event.prop8 = new StringBuilder().append(checkBlankStr(conditionDto.getPriceMin())).append(":").append(checkBlankStr(conditionDto.getPriceMax())).toString();
        String freewordString = checkBlankStr(conditionDto.getFreeword());
        event.eVar7 = event.prop7;
        event.eVar8 = event.prop8;
        event.prop63 = freewordString;
        event.eVar63 = freewordString;
        event.eVar46 = getEVar46();
        track(event);
    }

    public void sendTopFreeWordSearchInfo(FilterConditionDto conditionDto, SearchTapType searchTapType) {
        // Only TYPE_SEARCH_BUTTON sends anything, always with a null FromPageDto.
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
        // A non-empty utmCampaign is copied into both eVar65 and the hit's campaign field.
        if (!TextUtils.isEmpty(utmCampaign)) {
            event.eVar65 = utmCampaign;
            event.campaign = utmCampaign;
        }
        setDeepLinkParamData(event, new ArrayList(Arrays.asList(new PageType[]{PageType.TOP, PageType.TOP_ARTICLE_CONTENTS})));
        // eVar86 is the number of incomplete-inquiry codes InquiryUnCompleteManager holds for the
        // given context.
        event.eVar86 = String.valueOf(InquiryUnCompleteManager.getInstance().getUnCompleteCodes(context).size());
        event.eVar46 = getEVar46();
        // "TOP_PURCHASE" is passed as a literal key, so getABTestListValue looks it up like any
        // flag key.
        event.eVar90 = getABTestListValue(new String[]{"TOP_PURCHASE", FeatureFlag.NOVA_CPN_MULTI_VIEW_TOP.getKey()});
        event.eVar172 = "TOP";
        track(event);
    }

    public void sendTopInquiryUnCompleteButtonTap(int buttonIndex) {
        // buttonIndex is zero-based, so 0 gives "_1".
        trackLink(settingEvent("TOP_未完了_メールボタン_" + (buttonIndex + 1), "問い合わせ"));
    }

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
    /**
     * Some INIT_ constants are action keys given to setScCommonData, and others are page names
     * given to settingEventNotInquirt. Changing a key splits its New/Repeat history; changing a
     * page name changes the report name.
     */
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

    /**
     * eVar121 gets "1" when the purchase lead banner is shown and "0" otherwise.
     */
    private static final String INIT_EVT_TOP_PURCHASE_LEAD_BANNER_DISPLAY = "TOP買取バナーログ";              // TOP買取バナーログ
    private static final String INIT_TOP_PURCHASE_LEAD_BANNER_DISPLAY_VALUE_CONTINUOUS_CAR_LOG = "1";
    private static final String INIT_TOP_PURCHASE_LEAD_BANNER_DISPLAY_VALUE_NORMAL_CAR_LOG = "0";

    /** 未完了を表示しているログのイベント名 */
    private static final String EVENT_NAME_TOP_ELEMENT_TAP_NOT_COMPLETE = "TOP_問い合わせ未完了_";
    private static final String EVENT_NAME_TOP_ELEMENT_TAP_DELETE = "問い合わせ未完了帯_削除(TOP)";

    private static final String EVT_TOP_ELEMENT_TAP_MAIL = "メール問い合わせ(レコメンドTOP)";

    /**
     * These pieces are joined in the incomplete-frame call sends: free, taploc 0 gives
     * "TOP_未完了_無料電話ボタンタップ_1".
     */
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

    private static final String EVENT_NAME_TOP_RECOMMEND_CASSETTE_IMP = "app_recomTop_recommend_casset_imp_";
    private static final String EVENT_NAME_TOP_RECOMMEND_CASSETTE_CLICK = "app_recomTop_recommend_casset_";

    private static final String EVENT_NAME_TOP_RECOMMEND_NW_ERROR_EVENT = "TOPおすすめ通信エラー";

    private static final String SEND_LINK_TOP_ELEMENT_TAP_HAMBURGER_MENU = "app_top_hamburgerMenu_click";    // ハンバーガーメニュータップ

    private static final String EVENT_NAME_TOP_TUTORIAL_WELCOME                   = "チュートリアル(ようこそ)";

    private static final String INFO_TOP_TAB_TAP    = "タブバー(トップ)";


    public void sendTopTabTap(String section) {
        // Top tab tap: a page view with event83, the tuning value in eVar46 and the section in
        // eVar175.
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
        // As on the plain top screen, a non-empty code fills both eVar65 and campaign.
        if (!TextUtils.isEmpty(campaignCode)) {
            event.eVar65 = campaignCode;
            event.campaign = campaignCode;
        }

        final List<PageType> rulesTypeList = new ArrayList<>(Arrays.asList(PageType.TOP, PageType.TOP_ARTICLE_CONTENTS));
        setDeepLinkParamData(event, rulesTypeList);

        event.eVar86 = String.valueOf(((InquiryUnCompleteManager.getInstance())
                .getUnCompleteCodes(context)).size());
        event.eVar46 = getEVar46();

        String[] audienceKeys = {
                "TOP_PURCHASE",
                FeatureFlag.NOVA_CPN_MULTI_VIEW_TOP_RECOMMEND.getKey(),
                FeatureFlag.RECOMMEND_ADD_BRAND_SEARCH.getKey(),
                FeatureFlag.TOP_RECOMMEND_CASSETTE_ADD_CV_BUTTON.getKey(),
        };
        // Four keys are reported in the given order as "key:value" pairs.
        event.eVar90 = getABTestListValue(audienceKeys);

        // eVar172 tells this top variant apart from the plain top page, which sends "TOP".
        event.eVar172 = "recomTOP";

        track(event);
    }

    /** TOPおすすめレーンスクロール */
    public void sendTopRecommendLaneScrolled(int laneNo) {
        // laneNo is zero-based, so lane 0 gives a page name ending in "1". This is a link hit.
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
        String eventName = EVENT_NAME_TOP_RECOMMEND_BUKKEN_TAPPED + String.valueOf(index + 1);
        AnalyticsEvent event = settingEventNotInquirt(eventName);
        // Example: price "150", condition "a" and unreturnedCount 0 give "150_a_1".
        String funnel = price + "_" + condition + "_" + (unreturnedCount + 1);
        event.eVar129 = funnel;
        track(event, null, CV_TAP, event.pageName);
    }

    /** 電話ボタンタップ（ケース）*/
    public void sendTopRecommendCarListCallInfo(boolean isFree, String area, int index) {
        // Free sends "event16,event252" and paid sends "event15". area and index go into eVar174
        // as passed.
        final String EVENTS = isFree ? "event16,event252" : "event15";
        AnalyticsEvent event = createAppMeasurement((isFree ? "無料" : "") + EVENT_NAME_TOP_RECOMMEND_TEL_WITHOUT_FREE);
        setScCommonData(event, "initTopRecommendCarListTelInfo");
        event.channel = "問い合わせ";
        event.events = EVENTS;
        event.eVar174 = "app_recomTop_recommend_cvbtn_tel_" + area + "_" + index;
        track(event);
    }

    /** お気に入り追加ボタン（ケース）*/
    public void sendTopRecommendCarListFavoriteAddButtonTap(final int index, final Usedcar4ListDto dto) {
        AnalyticsEvent event = settingEventNotInquirt("レコメンドTOP_物件お気に入り");
        event.eVar29 = event.prop29 = dto.getBukkenCd();
        event.eVar32 = event.prop32 = dto.getShop4List().getShopCd();
        // The cassette index goes into eVar174 as passed, alongside the car and shop codes.
        event.eVar174 = "app_recomTop_recommend_favorite_" + index;
        trackLink(event);
    }

    /** メール問い合わせ（ケース）*/
    public void sendTopRecommendCarListInquiryButtonTap(final int index, final Usedcar4ListDto dto) {
        final String EVENTS = "event254";
        // Mail inquiry from a recommended cassette: a page view with event254, the codes and the
        // index in eVar174.
        AnalyticsEvent event = createAppMeasurement(EVT_TOP_ELEMENT_TAP_MAIL);
        setScCommonData(event, "sendTopRecommendCarListInquiryButtonTap");
        event.channel = "問い合わせ";
        event.events = EVENTS;
        event.eVar29 = event.prop29 = dto.getBukkenCd();
        event.eVar32 = event.prop32 = dto.getShop4List().getShopCd();
        event.eVar174 = "app_recomTop_recommend_cvbtn_mail_" + index;
        track(event);
    }

    /** 下段バナータップ */
    public void sendTopRecommendBottomBannerClick(final boolean isPurchasePropaganda) {
        AnalyticsEvent event;
        // isPurchasePropaganda picks the sticky-bottom banner name over the middle-banner name.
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
        // The consolidated deep-link campaign code goes into eVar82 unchanged.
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
        // Link hit through the four-argument track.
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
        // Example: survey 2, answer 3 gives a page name ending in "_2_3".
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
        // The error text, or "nil" when blank, goes into both eVar7 and prop7; the other three
        // cassette error sends do the same.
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
        // The flags are written in decimal, e.g. 5 gives "5".
        event.eVar137 = "" + errorEventFlags;
        track(event, null, "o", event.pageName);
    }


    /** レコメンド物件掲載 */
    public void sendTopRecommendCassettePublish(String recommendResult, long requestTimeMillis) {
        AnalyticsEvent event = settingEventNotInquirt(INIT_TOP_RECOMMEND_CASSETTE_PUBLISHED);
        event.eVar7 = event.prop7 = checkBlankStr(recommendResult);
        // eVar170 is the request time in milliseconds as a decimal string.
        event.eVar170 = String.valueOf(requestTimeMillis);
        trackLink(event);
    }

    /** レコメンド物件表示 */
    public void sendTopRecommendCassetteShown(int cassetNum, List<String> recomendKeywordList) {
        // cassetNum is appended as passed. eVar171 is the keywords joined by commas.
        AnalyticsEvent event = settingEventNotInquirt(EVENT_NAME_TOP_RECOMMEND_CASSETTE_IMP + cassetNum);
        event.eVar171 = String.join(",", recomendKeywordList);
        trackLink(event);
    }

    /** レコメンド物件クリック */
    public void sendTopRecommendCassetteTap(int cassetNo, Usedcar4ListDto usedcar4ListDto) {
        AnalyticsEvent event = settingEventNotInquirt("レコメンドTOP_レコメンド物件クリック");
        event.eVar29 = event.prop29 = usedcar4ListDto.getBukkenCd();
        event.eVar32 = event.prop32 = usedcar4ListDto.getShop4List().getShopCd();
        // eVar174 is the fixed prefix plus the cassette number as passed.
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
        // The recommend tab tap sends event197 and the search tab tap event196.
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
        // Login button on the top screen: a non-inquiry page view stored under
        // INIT_TOP_LOGIN_BTN_INFO.
        AnalyticsEvent event = settingPvOnlyNotInquirt(EVENT_NAME_TOP_ONLY_PV_NOT_INQUIRY_LOGIN,
                INIT_TOP_LOGIN_BTN_INFO);
        track(event);
    }

    // 非問い合わせ
    // 【リンクとして送信】TOP画面 TOP買取バナーログ
    public void sendTopPurchaseLeadBannerDisplay(boolean isDispPurchaseLeadBanner) {
        AnalyticsEvent event = settingEventNotInquirt(INIT_EVT_TOP_PURCHASE_LEAD_BANNER_DISPLAY);
        // The flag picks between the two fixed values defined above.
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
        // The three search tab sends are link hits with the send time and eVar46 but no common
        // data.
        final String PAGE_NAME = SEND_LINK_TOP_TAB_CAR_TYPE;
        final String CHANNEL = "非問い合わせ";
        AnalyticsEvent event = createAppMeasurement(PAGE_NAME);
        event.channel = CHANNEL;
        Date nowDate = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(nowDate);
        event.eVar46 = getEVar46();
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
        // taploc is zero-based, so 0 gives a page name ending in "1".
        AnalyticsEvent event = createAppMeasurement(
                EVENT_NAME_TOP_ELEMENT_TAP_NOT_COMPLETE + (taploc + 1));
        event.channel = "問い合わせ";
        Date nowDate = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(nowDate);
        // Example: unsuccessful, single inquiry named "N" gives "1:1:N".
        String eVar168 = (isUnsuccesInquiry ? "1" : "0") + ":"
                + (isSingleInquiry ? "1" : "0") + ":" + inuireCompleteName;
        event.eVar168 = eVar168;
        track(event, null, "o", event.pageName);
    }

    /**
     * 【リンクとして送信】問い合わせ未完了枠表示
     */
    public void sendTopInquiryUnCompleteShown() {
        // Impression of the incomplete-inquiry frame, sent as a link hit on the inquiry channel.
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
        // Example: taploc 0, free gives the page name "TOP_未完了_無料電話ボタンタップ_1" and events "event16".
        final String EVENTS = (isFree ? "event16" : "event15");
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
        // Call placed from the incomplete frame. It sends "event20" when free and "event14" when
        // paid, and cvActionLogParam must be a type setCvActionLogParam accepts.
        final String EVENTS = (isFree ? "event20" : "event14");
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
        // Deleting the band from the top screen sends event62, like the car-list delete.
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
        // duplication picks the upper-limit or lower-limit suffix and the "max" or "min" key.
        AnalyticsEvent event = settingPvOnlyNotInquirt("年式選択", "initYearTypeSelectInfo", fromPageDto, duplication);
        track(event);
    }

    /**
     * シミュレーション結果を見るボタンタップ
     */
    public void sendViewSimulationResults() {
        // Simulation results button: a page view with event179.
        final String EVENTS = "event179";
        AnalyticsEvent event = createAppMeasurement("シミュレーション結果を見るボタンタップ");
        setScCommonData(event, "initViewSimulationResults");
        event.channel = "非問い合わせ";
        event.events = EVENTS;

        track(event);
    }

  private static final String SITECATALYST = "sitecatalyst";
  /**
   * The same text the constructor passes to getSharedPreferences, so other code can open the same
   * file.
   */
  public static final String PREF_NAME = "checkSitecatalyst";
  private static final String PREF_KEY_VERSION = "version";
  private static final String PREF_KEY_LAST_RUN = "__APPLICATION_LAST_RUN_DATE__";
  private static final String PREF_KEY_FIRST_RUN = "__APPLICATION_FIRST_RUN_DATE__";
  private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
  private static final String SELECT_MIN = "(下限)";
  private static final String SELECT_MAX = "(上限)";
  private static final String CART_EXCLUDE = "noValue";

  /**
   * 1000 × 60 × 60 × 24 = 86,400,000 ms. differenceDays computes the same value locally.
   */
  private static final long ONE_DATE_TIME = 1000 * 60 * 60 * 24;

  // ログイン状態
  private static final String NOT_LOGIN = "1";
  private static final String LOGIN = "2";

  // 会員情報
  private static final String NOT_MEMBER = "1";
  private static final String MEMBER = "2";

  // フラグ
  private static final String ON = "1";
  private static final String OFF = "0";

  private static final String IDENTITY_MIN = "min";
  private static final String IDENTITY_MAX = "max";

  private static final String ERROR = "error";

  private static final String EVENT_TEL_CALL_DETAIL_TOP = "event14,event58";
  private static final String EVENT_TEL_CALL_DETAIL_FOOTER = "event14,event60";
  private static final String EVENT_PPC_TEL_CALL_DETAIL_TOP = "event20,event55";
  private static final String EVENT_PPC_TEL_CALL_DETAIL_FOOTER = "event20,event57";
  private static final String EVENT_CALL_DETAIL_TOP = "event102";
  private static final String EVENT_CALL_DETAIL_FOOTER = "event106";
  private static final String EVENT_PPC_CALL_DETAIL_TOP = "event16,event107";
  private static final String EVENT_PPC_CALL_DETAIL_FOOTER = "event16,event111";
  private static final String EVENT_INQUIRY_DETAIL_TOP = "event81";
  private static final String EVENT_INQUIRY_DETAIL_FOOTER = "event82";





  private String getABTestListValue(String[] ids) {
    // Builds the eVar90 text from a list of test or flag keys, keeping their order.
    List<String> hitValueList = new ArrayList<>();
    // LoadStateStoreに登録されたIDはそこから、それ以外はリモート設定から値を取得する
    for (String testId : ids) {
      String value = "";
      // Keys listed in LoadStateStore.testIds are read from that store; every other key is read
      // from RemoteConfigManager.
      if (Arrays.asList(LoadStateStore.testIds).contains(testId)) {
        value = LoadStateStore.getStoredValue(app.getApplicationContext(), testId);
      } else {
        value = RemoteConfigManager.getConfigValue(app.getApplicationContext(), testId);
      }
      // Example: keys A and B, where A has value "x" and B none, give "A:x,B:". A key with no
      // value is still listed.
      if (!TextUtils.isEmpty(value)) {
        hitValueList.add(testId + ":" + value);
      } else {
        hitValueList.add(testId + ":");
      }
    }

    // An empty key array gives "".
    return  String.join(",", hitValueList);
  }

  private void setDeepLinkParamData(AnalyticsEvent appMeasurement, List<PageType> types) {
    DeepLinkManager deepLinkManager = DeepLinkManager.getInstance(app);

    boolean isSend = false;
    for (PageType type : types) {
      isSend = type.isSendVos();
    }

    if (isSend) {
      if (StringUtils.isNotBlank(deepLinkManager.getPendingTarget())) {
        appMeasurement.eVar65 = deepLinkManager.getPendingTarget();
      }
    }

    // eVar76 does not depend on the page types: it is set only when an app link is held, no
    // session is active and the pending link is not blank.
    if (deepLinkManager.hasAppLink() && !deepLinkManager.isSessionActive() && StringUtils.isNotBlank(deepLinkManager.getPendingLink())) {
      appMeasurement.eVar76 = deepLinkManager.getPendingLink();
    }
  }

  private static final String SC_SHOP_NAVI_SEARCH = "SC:shop-navi search";

  /**
   * Created and cleared only inside the synchronized static getInstance and clearInstance.
   */
  private static AnalyticsTracker instance;

  /**
   * Maps shop-navi option keys to the text used in the page name. It is filled once in the static
   * block below and is only read afterwards.
   */
  private static final Map<String, String> SHOP_NAVI_PAGE_NAME_MAP;

  static {
    SHOP_NAVI_PAGE_NAME_MAP = new HashMap<>();

    SHOP_NAVI_PAGE_NAME_MAP.put("staff", "スタッフ紹介");
    SHOP_NAVI_PAGE_NAME_MAP.put("service", "各種サービス");
    SHOP_NAVI_PAGE_NAME_MAP.put("guarantee", "保証");
    SHOP_NAVI_PAGE_NAME_MAP.put("results", "お店の実績");
    SHOP_NAVI_PAGE_NAME_MAP.put("maintenance", "整備");
    SHOP_NAVI_PAGE_NAME_MAP.put("afterservice", "アフターサービス");
    SHOP_NAVI_PAGE_NAME_MAP.put("buying", "買取");
  }

  private static final String EVENT11_EVENT15 =  "event11,event15";
  private static final String EVENT14 =  "event14";
  private static final String EVENT13 =  "event13";
  private static final String EVENT16 =  "event16";

  /**
   * Example: ("価格選択", "initPriceSelectInfo", dto, true) gives the page name "価格選択(上限)" and the key
   * "initPriceSelectInfomax"; the DTO's name is appended after that.
   */
  private AnalyticsEvent settingPvOnlyNotInquirt(String pageName, String channel, FromPageDto fromPageDto, boolean isMax) {
    return settingPvOnlyNotInquirt(pageName + (isMax ? SELECT_MAX : SELECT_MIN)
        , channel + (isMax ? IDENTITY_MAX : IDENTITY_MIN)
        , fromPageDto);
  }

  private AnalyticsEvent settingPvOnlyNotInquirt(String pageName, String channel) {
    return settingPvOnlyNotInquirt(pageName, channel, null);
  }

  private void track(AnalyticsEvent appMeasurement) {
    // With all three link arguments null, the four-argument track sends a page view.
    track(appMeasurement, null, null, null);
  }

  // リンク情報が一つもなければページビュー、それ以外はリンクとして送信する
  private void track(AnalyticsEvent appMeasurement, String linkUrl, String linkType, String linkName) {
    // Any non-null link argument turns the hit into a link hit, even if only the link type is
    // given.
    if (linkUrl == null && linkType == null && linkName == null) {
      appMeasurement.track();
      return;
    }
    appMeasurement.trackLink(linkUrl, linkType, linkName);
  }


  // ------------------------------ 問い合わせ ------------------------------

  private static final String INQUIRY_CATEGORY_SAME_RECOMMEND = "sameRec";
  /**
   * These labels match the literals the completion sends write into eVar181 and eVar182.
   */
  private static final String INQUIRY_CATEGORY_SIMILAR_RECOMMEND = "similarRec";
  private static final String INQUIRY_CATEGORY_FAVORITE = "favorite";
  private static final String INQUIRY_CATEGORY_INCOMPLETE = "incomplete";
  private static final String INQUIRY_CATEGORY_ORIGINAL = "original";
  private static final String INQUIRY_FROM_ORIGINAL = "original";
  private static final String BUKKEN_CLICK_PREFIX = "click";
  private static final String INQUIRY_FROM_INPUT = "inqinput";
  private static final String INQUIRY_FROM_CONFIRM = "inqverify";
  private static final String INQUIRY_FROM_COMPLETE = "inqfinish";
  private static final String INQUIRY_FROM_COMPLETE_MODAL = "inqfinishHM";
  private static final String PAGENAME_SUFFIX_DETAIL_EQUIP_TAB = "(物件詳細_装備)";
  private static final String PAGENAME_SUFFIX_DETAIL_EQUIP_TAB_FOOTER = "(物件詳細_装備)_吸着";
  private static final String PAGENAME_SUFFIX_DETAIL_STATE_TAB = "(物件詳細_状態)";
  private static final String PAGENAME_SUFFIX_DETAIL_STATE_TAB_FOOTER = "(物件詳細_状態)_吸着";
  private static final String PAGENAME_SUFFIX_DETAIL_SHOP_TAB = "(物件詳細_販売店情報)";
  private static final String PAGENAME_SUFFIX_DETAIL_SHOP_TAB_FOOTER = "(物件詳細_販売店情報)_吸着";
  private static final String PAGENAME_SUFFIX_DETAIL_TOP_TAB_BOTTOM = "(物件詳細_車両トップ)_下段";
  private static final String PAGENAME_SUFFIX_DETAIL_TOP_TAB_FOOTER = "(物件詳細_車両トップ)_吸着";
  private static final String PAGENAME_SUFFIX_DETAIL_TOP_TAB_MIDDLE = "(物件詳細_車両トップ)_中段";
  private static final String PAGENAME_SUFFIX_DETAIL_TOP_TAB_TOP = "(物件詳細_車両トップ)_上段";
  private static final String PAGENAME_SUFFIX_DETAIL_BASIC_SPEC_TAB = "(物件詳細_基本スペック)";
  private static final String PAGENAME_SUFFIX_DETAIL_BASIC_SPEC_TAB_FOOTER = "(物件詳細_基本スペック)_吸着";
  private static final String PAGENAME_SUFFIX_DETAIL_COMPARISON_TAB = "(物件詳細_比較表)";
  private static final String PAGENAME_REVIEW = "レビュー促進ダイアログ";

  private static final String EQUIP_RANGE_LESS_THAN_MAX = "1";
  private static final String EQUIP_RANGE_MAX = "2";
  private static final String HANDLE_R = "1";
  private static final String HANDLE_L = "2";
  private static final String DS_4WD = "1";
  private static final String DS_2WD = "0";

  /**
   * The codes that sendCallInfo and sendTelCallInfo switch on. The values are not contiguous, and
   * each must stay distinct because duplicate case labels do not compile.
   */
  public final static int PROCESS_TYPE_SHOPNAVI = 1;
  public final static int PROCESS_TYPE_INQUIRY = 2;
  public final static int PROCESS_TYPE_NEWARRIVAL = 3;
  public final static int PROCESS_TYPE_CARLIST = 4;
  public final static int PROCESS_TYPE_GALLERY = 5;
  public final static int PROCESS_TYPE_CAR_DETAIL_ADSORPTION = 8;
  public final static int PROCESS_TYPE_SHOP_CAR_LIST = 9;
  public final static int PROCESS_TYPE_LOAN_SIMULATOR = 12;

  public final static int PROCESS_TYPE_SHOPNAVI_FOOTER = 21;
  public final static int PROCESS_TYPE_SHOPNAVI_TOP = 22;
  public final static int PROCESS_TYPE_CAR_DETAIL_COUPON = 23;

  // 車両トップ
  public final static int PROCESS_TYPE_CAR_DETAIL_TOP_TAB_TOP = 26;
  public final static int PROCESS_TYPE_CAR_DETAIL_TOP_TAB_MIDDLE = 27;
  public final static int PROCESS_TYPE_CAR_DETAIL_TOP_TAB_BOTTOM = 28;
  public final static int PROCESS_TYPE_CAR_DETAIL_STATE_TAB = 29;
  public final static int PROCESS_TYPE_CAR_DETAIL_BASIC_SPEC_TAB = 30;
  public final static int PROCESS_TYPE_CAR_DETAIL_EQUIP_TAB = 31;
  public final static int PROCESS_TYPE_CAR_DETAIL_SHOP_TAB = 32;
  public final static int PROCESS_TYPE_CAR_DETAIL_TOP_TAB_SHOP = 33;
  public final static int PROCESS_TYPE_CAR_DETAIL_SHOP_TAB_SHOP = 34;

  public final static int PROCESS_TYPE_CAR_DETAIL_TOP_TAB_FOOTER = 35;
  public final static int PROCESS_TYPE_CAR_DETAIL_STATE_TAB_FOOTER = 36;
  public final static int PROCESS_TYPE_CAR_DETAIL_BASIC_SPEC_TAB_FOOTER = 37;
  public final static int PROCESS_TYPE_CAR_DETAIL_EQUIP_TAB_FOOTER = 38;
  public final static int PROCESS_TYPE_CAR_DETAIL_SHOP_TAB_FOOTER = 39;

  public final static int PROCESS_TYPE_TOP_INQUIRY_UN_COMPLETE = 40;

  public final static int PROCESS_TYPE_TOP_RECOMMEND_CAR_LIST = 42;
  public final static int PROCESS_TYPE_CAR_LIST_RECOMMEND_PR = 45;
  public final static int PROCESS_TYPE_CSNINTEI_TAB_FOOTER = 46;
  public final static int PROCESS_TYPE_CAR_DETAIL_COMPARISON_TAB = 47;

  public void sendInquiryInputInfo() {

    // Inquiry input page view with "event11,event15" on the inquiry channel.
    AnalyticsEvent appMeasurement = createAppMeasurement("問い合わせ入力");
    setScCommonData(appMeasurement, "initInquiryInputInfo");

    appMeasurement.channel = "問い合わせ";
    appMeasurement.events = EVENT11_EVENT15;
    track(appMeasurement);
  }

  /**
   * 車両詳細 問い合わせフルモーダル表示を送信
   */
  public void sendCarDetailInquiryFullModal() {

    // Full-modal page view with "event15,event88". The two-argument overload adds a page number
    // and sends event88 only on the first send.
    AnalyticsEvent appMeasurement = createAppMeasurement("(未ログイン時)問い合わせ入力");
    setScCommonData(appMeasurement, "initCarDetailInquiryFullModal");

    appMeasurement.channel = "問い合わせ";
    appMeasurement.events = "event15,event88";
    track(appMeasurement);
  }

  public void sendInquiryCompleteSameShashuAreaView(int cnt, Usedcar4ListDto usedcar4ListDto) {
    // cnt is zero-based, so 0 gives "_imp_1". The car code goes into prop29/eVar29.
    AnalyticsEvent appMeasurement = settingEvent("app_inqfinish_sameRecomBkn_casset_imp_" + (cnt + 1), CHANNEL_NO_INQUIRY);
    appMeasurement.eVar29 = appMeasurement.prop29 = usedcar4ListDto.getBukkenCd();
    trackLink(appMeasurement);
  }
  
  public void sendInquiryCompleteSimilarShashuAreaView(int cnt, Usedcar4ListDto usedcar4ListDto) {
    AnalyticsEvent appMeasurement = settingEvent("app_inqfinish_similarRecomBkn_casset_imp_" + (cnt + 1), CHANNEL_NO_INQUIRY);
    appMeasurement.eVar29 = appMeasurement.prop29 = usedcar4ListDto.getBukkenCd();
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteSameShashuAreaView() {
    AnalyticsEvent appMeasurement = settingEventNotInquirt("問い合わせ完了_同一車種エリア表示");
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteSameShashuCassetteSelected(int cnt, Usedcar4ListDto usedcar4ListDto) {
    // Like the impression sends, but on the inquiry channel and with the shop code as well.
    AnalyticsEvent appMeasurement = settingEvent("app_inqfinish_sameRecomBkn_casset_click_" + (cnt + 1), CHANNEL_INQUIRY);
    appMeasurement.eVar29 = appMeasurement.prop29 = usedcar4ListDto.getBukkenCd();
    appMeasurement.eVar32 = appMeasurement.prop32 = usedcar4ListDto.getShop4List().getShopCd();
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteHalfModalSameShashuCassetteSelected(int cnt, Usedcar4ListDto usedcar4ListDto) {
    AnalyticsEvent appMeasurement = settingEvent("app_inqfinish_halfModal_sameRecomBkn_casset_click_" + (cnt + 1), CHANNEL_INQUIRY);
    appMeasurement.eVar29 = appMeasurement.prop29 = usedcar4ListDto.getBukkenCd();
    appMeasurement.eVar32 = appMeasurement.prop32 = usedcar4ListDto.getShop4List().getShopCd();
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteHalfModalSimilarShashuCassetteSelected(int cnt, Usedcar4ListDto usedcar4ListDto) {
    AnalyticsEvent appMeasurement = settingEvent("app_inqfinish_halfModal_similarRecomBkn_casset_click_" + (cnt + 1), CHANNEL_INQUIRY);
    appMeasurement.eVar29 = appMeasurement.prop29 = usedcar4ListDto.getBukkenCd();
    appMeasurement.eVar32 = appMeasurement.prop32 = usedcar4ListDto.getShop4List().getShopCd();
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteHalfModalSameShashuCassetteSelected(String cassetType) {
    // This overload takes a cassette type instead of a car and puts it into eVar156.
    AnalyticsEvent appMeasurement = settingEvent("app_inqfinish_halfModal_sameRecomBkn_checkBox_click", CHANNEL_INQUIRY);
    appMeasurement.eVar156 = cassetType;
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteSimilarShashuAreaView() {
    AnalyticsEvent appMeasurement = settingEventNotInquirt("問い合わせ完了_類似車種エリア表示");
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteSimilarShashuCassetteSelected(String cassetType) {
    AnalyticsEvent appMeasurement = settingEvent("類似車種レコメンドカセット選択", CHANNEL_INQUIRY);
    appMeasurement.eVar156 = cassetType;
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteSameShashuCassetteSelected(String cassetType) {
    AnalyticsEvent appMeasurement = settingEvent("同一車種レコメンドカセット選択", CHANNEL_INQUIRY);
    appMeasurement.eVar156 = cassetType;
    trackLink(appMeasurement);
  }

    public void sendCallInfo(int callInfoType, boolean inquiryFlag, Object extra) {
        // Routes a call-button tap to its sender. Most car-detail codes send two page views: the
        // generic car-detail call hit from sendCallInfo(boolean), then the placement-specific hit.
        // Codes with no case, such as the incomplete-frame and recommend-top codes, send nothing.
        switch(callInfoType) {
            case PROCESS_TYPE_SHOPNAVI:
                this.sendShopnaviCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_INQUIRY:
                this.sendInquiryCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_NEWARRIVAL:
                this.sendNewArrivalCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CARLIST:
                this.sendCarListCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_GALLERY:
                this.sendGalleryCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_LIST_RECOMMEND_PR:
                // The PR cassette tap is sent only when extra is a Usedcar4ListDto; anything else
                // sends nothing.
                if (extra instanceof Usedcar4ListDto) {
                    this.sendRecommendPrCassetteTelTapped(inquiryFlag, (Usedcar4ListDto)extra);
                }
                break;
            case PROCESS_TYPE_CAR_DETAIL_ADSORPTION:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailAdsorptionCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_SHOP_CAR_LIST:
                this.sendShopCarListCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_LOAN_SIMULATOR:
                this.sendLoanCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CSNINTEI_TAB_FOOTER:
                this.sendCSNinteiTelTapped(inquiryFlag);
                break;
            case PROCESS_TYPE_SHOPNAVI_FOOTER:
                this.sendShopnaviFooterCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_SHOPNAVI_TOP:
                this.sendShopDetailCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_COUPON:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailCouponCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_TOP_TAB_TOP:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailTopTabTopCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_TOP_TAB_MIDDLE:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailTopTabMiddleCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_TOP_TAB_BOTTOM:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailTopTabBottomCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_STATE_TAB:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailStateTabCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_BASIC_SPEC_TAB:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailBasicSpecTabCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_EQUIP_TAB:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailEquipTabCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_SHOP_TAB:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailShopTabCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_TOP_TAB_SHOP:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailTopTabShopCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_SHOP_TAB_SHOP:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailShopTabShopCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_TOP_TAB_FOOTER:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailTopTabFooterCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_STATE_TAB_FOOTER:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailStateTabFooterCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_BASIC_SPEC_TAB_FOOTER:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailBasicSpecTabFooterCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_EQUIP_TAB_FOOTER:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailEquipTabFooterCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_SHOP_TAB_FOOTER:
                this.sendCallInfo(inquiryFlag);
                this.sendCarDetailShopTabFooterCallInfo(inquiryFlag);
                break;
            case PROCESS_TYPE_CAR_DETAIL_COMPARISON_TAB:
                this.sendCallInfo(inquiryFlag);
                // The generic call hit always goes out for the comparison tab, but the comparison
                // tap link goes out only when extra is a Usedcar4DetailDto.
                if (extra instanceof Usedcar4DetailDto) {
                    this.sendCarDetailComparisonTabTelTap(inquiryFlag, (Usedcar4DetailDto)extra);
                }
        }

    }

    /**
     * Prefix prepended to the completion and evaluation link names built below.
     */
    private static final String APP_PAGE_TEXT = "app_";



    /**
     * STR_NIL is the placeholder checkBlankStr, flagToString and checkFoundByNil use for empty or
     * false values.
     */
    private static final String STR_NIL = "nil";
    private static final String STR_0 = "0";
    private static final String STR_1 = "1";
    /**
     * Unit suffixes that checkTotalPriceUnit strips or expands.
     */
    private static final String STR_MAN_YEN = "万円";
    private static final String STR_YEN = "円";


//--------------------------------------------------------------------------------------------------
// イベント：問い合わせ

    public void sendInquiryCompleteSimilarShashuCassetteSelected(int index, Usedcar4ListDto usedCar) {
        // index is zero-based, so 0 gives "..._click_1".
        AnalyticsEvent event = settingEvent(APP_PAGE_TEXT + "inqfinish_similarRecomBkn_casset_click_" + (index + 1), CHANNEL_INQUIRY);
        // 物件コード
        event.eVar29 = event.prop29 = usedCar.getBukkenCd();
        // 店舗コード
        event.eVar32 = event.prop32 = usedCar.getShop4List().getShopCd();
        // 送信
        trackLink(event);
    }

    //--------------------------------------------------------------------------------------------------
    // 非問い合わせ PV のデータ設定
    private AnalyticsEvent settingPvOnlyNotInquirt(String pageName, String pageId, FromPageDto fromPageDto) {
        if(fromPageDto != null) {
            if (!TextUtils.isEmpty(fromPageDto.name)) {
                pageName += fromPageDto.name;
            }
            if (!TextUtils.isEmpty(fromPageDto.name)) {
                pageId += fromPageDto.pageIdentity;
            }
        }
        // Full page-view builder: common data under pageId, the non-inquiry channel and event15.
        // The caller adds fields and sends.
        AnalyticsEvent event = createAppMeasurement(pageName);
        // 共通データ設定
        setScCommonData(event, pageId);
        // チャンネル名の設定
        event.channel = CHANNEL_NO_INQUIRY;
        // イベント設定
        // - pv
        event.events = EVENT15;
        return event;
    }

    //--------------------------------------------------------------------------------------------------
    // 詳細 到達(問い合わせ)
    public void sendCarDetailInquiryFullModal(String pageName, boolean firstSend) {
        // Example: pageName "2" gives a page name ending in "_2ページ目". firstSend adds event88 to
        // event15.
        AnalyticsEvent event = createAppMeasurement("(未ログイン時)問い合わせ入力_" + pageName +"ページ目");
        setScCommonData(event, "initCarDetailInquiryFullModal");
        event.channel = CHANNEL_INQUIRY;

        // イベント設定
        // - pv
        event.events = EVENT15 + (firstSend ? ",event88" : "");
        track(event);
    }

    //--------------------------------------------------------------------------------------------------
    // イベント：問い合わせ

    public void sendInquiryInputInfo(Usedcar4ListDto usedCar) {
        // Evaluation-screen stock inquiry: a link hit with event260 and the car and shop codes.
        AnalyticsEvent event = settingEvent(APP_PAGE_TEXT + "cs_ninteihyokasho_zaikoUnderCvBtn_click", CHANNEL_INQUIRY);
        event.events = "event260";
        // 物件コード
        event.eVar29 = event.prop29 = usedCar.getBukkenCd();
        // 店舗コード
        event.eVar32 = event.prop32 = usedCar.getShop4List().getShopCd();
        trackLink(event);
    }

    private void setDeepLinkParamData(AnalyticsEvent vo, PageType pageType) {
        DeepLinkManager deepLinkManager = DeepLinkManager.getInstance(app);
        // Only types accepted by isSendVos get the pending target in eVar65, and only when it is
        // not blank.
        if (pageType.isSendVos() && StringUtils.isNotBlank(deepLinkManager.getPendingTarget())) {
            vo.eVar65 = deepLinkManager.getPendingTarget();
        }
        if (deepLinkManager.hasAppLink() && ! deepLinkManager.isSessionActive() && StringUtils.isNotBlank(deepLinkManager.getPendingLink())) {
            vo.eVar76 = deepLinkManager.getPendingLink();
        }
    }


    public void sendInquiryCompleteHalfModalSimilarShashuCassetteSelected(String eVar156) {
        AnalyticsEvent event = settingEvent(APP_PAGE_TEXT + "inqfinish_halfModal_similarRecomBkn_checkBox_click", CHANNEL_INQUIRY);
        event.eVar156 = eVar156;
        // 送信
        trackLink(event);
    }

    private String getABTestListValue(String key) {
        // Convenience for a single key, giving one "key:value" pair.
        return getABTestListValue(new String[]{key});
    }

    //--------------------------------------------------------------------------------------------------
    // 電話(物件詳細)
    private void sendCallInfo(boolean isSearched) {
        // Generic car-detail call button sent before the placement-specific hit. isSearched true
        // picks the free marker and "event16,event21"; false sends "event15". Its key is
        // "initBukkenTelInfo".
        AnalyticsEvent event = createAppMeasurement((isSearched ? "無料" : "")
                + "電話(物件詳細)");
        setScCommonData(event, "initBukkenTelInfo");
        event.channel = CHANNEL_INQUIRY;
        // イベント設定
        event.events = isSearched ? "event16,event21" : EVENT15;
        track(event);
    }

//--------------------------------------------------------------------------------------------------
// privateメソッド : 共通処理


    public static synchronized void clearInstance() {
        // The next getInstance builds a new instance, which re-reads the run dates and overwrites
        // the stored last-run date again.
        instance = null;
    }


    private AnalyticsTracker(Application app) {

        // Constructor order matters: todayRunDate must be set before getFirstRunDate and
        // getLastRunDate, which fall back to it, and the last-run date is read before it is
        // overwritten below.
        this.app = app;
        // The file name must match PREF_NAME. The New/Repeat keys, the run dates and the stored
        // version all live in this one file, so an action name equal to one of those keys would
        // collide with it.
        pref = app.getSharedPreferences("checkSitecatalyst", Context.MODE_PRIVATE);
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        todayRunDate = Calendar.getInstance().getTime();
        // On the first construction ever, this stores today as the first-run date and returns it.
        firstRunDate = getFirstRunDate();
        // Read before the write below, so prop61 reflects the previous launch; with no stored
        // value it equals today.
        lastRunDate = getLastRunDate();

        // 最終起動日時 を保存
        pref.edit()
                .putString("__APPLICATION_LAST_RUN_DATE__", dateFormat.format(todayRunDate))
                .commit();

        // The app name is read from resources once and used in prop53, prop56 and eVar56.
        appName = app.getString(R.string.app_name);
    }

    private AnalyticsEvent createAppMeasurement(String pageName) {
        // Only the page name is set. The channel, events and every prop/eVar stay null until the
        // caller fills them.
        AnalyticsEvent vo = new AnalyticsEvent();
        vo.pageName = pageName;
        return vo;
    }

    private String checkBlankStr(String value) {
        // Values that StringUtils.isNotBlank rejects become "nil"; anything else is returned
        // unchanged.
        if (StringUtils.isNotBlank(value)) {
            return value;
        }
        return STR_NIL;
    }

    private String checkBlankEquipCategory(String value) {
        // Same test as checkBlankStr, but the fallback is "0", as the equipment lists require.
        if (StringUtils.isNotBlank(value)) {
            return value;
        }
        return STR_0;
    }

    private String checkEquipCategory(boolean value) {
        // Equipment booleans become "1" or "0", while flagToString uses "1" or "nil".
        if (value) {
            return STR_1;
        }
        return STR_0;

    }

    private String checkFoundByNil(List<String> list, String item) {
        // "1" when item is in the list, "nil" otherwise; matching uses equals.
        if(list.contains(item)) {
            return STR_1;
        } else {
            return STR_NIL;
        }
    }

    private String checkTotalPriceUnit(String totalPriceAll) {
        // 支払総額
        String sendStr = null;

        // Empty or null gives "nil". Examples: "150万円" becomes "150000", then "1500000" because a
        // trailing zero is added when there is no decimal point; "123.4万円" becomes "123.4000",
        // then "1234000" once the dot is removed; "98000円" becomes "98000".
        if( TextUtils.isEmpty(totalPriceAll) ){
            // 未入力の場合
            sendStr = STR_NIL;
        } else if (totalPriceAll.contains(STR_MAN_YEN) == true) {
            totalPriceAll = totalPriceAll.replace(STR_MAN_YEN, "000");
            if (totalPriceAll.contains(".") == true) {
                // . を削除
                totalPriceAll = totalPriceAll.replace(".", "");
            } else {
                totalPriceAll += STR_0;
            }
            sendStr = totalPriceAll;
        } else if (totalPriceAll.contains(STR_YEN) == true) {
            totalPriceAll = totalPriceAll.replace(STR_YEN, "");
            sendStr = totalPriceAll;
        } else {
            sendStr = totalPriceAll;
        }
        return sendStr;
    }

    private String convertEquipRangeStr(String value, int maxNum) {
        // An empty value gives "0". Integer.parseInt throws NumberFormatException for non-numeric
        // text.
        if (TextUtils.isEmpty(value)) {
            return STR_0;
        }

        int numValue = Integer.parseInt(value);

        // Example with maxNum 11: "3" gives "1", "11" gives "2", and "0" or "12" give "0".
        if (numValue > 0 && numValue < maxNum) {
            return STR_1;
        } else {
            if (numValue == maxNum) {
                return "2";
            } else {
                return STR_0;
            }
        }
    }



    /**
     * 車一覧の計測データをセットする
     *
     * @param data 計測設定情報
     * @param searchType 検索条件
     * @param resultsPerPage prop25/eVar25に設定する値（0のときnil）
     * @param newNowPage prop27/eVar27に設定する値
     * @param vendorName prop28/eVar28に設定する値
     */
    private void createListAndPhotoSendInfo(
            AnalyticsEvent data,
            FilterConditionDto searchType,
            int resultsPerPage,
            int newNowPage,
            int vendorName) {

        // メーカー , 車種 , FMC , グレード
        String[] carInfoParamArray = {"nil", "nil", "nil", "nil"};

        // メーカー
        {
            // Several makers are joined with colons, e.g. ["1","2"] gives "1:2", and a null or
            // empty array leaves "nil". prop6 then looks like "1:2,nil,nil,nil".
            String[] makers = searchType.getMaker();
            if (makers != null && makers.length > 0) {
                carInfoParamArray[0] = StringUtils.joinArray(makers, ":");
            }
        }
        // 車種
        {
            String[] shashus = searchType.getShashu();
            if (shashus != null && shashus.length > 0) {
                carInfoParamArray[1] = StringUtils.joinArray(shashus, ":");
            }
        }
        // fmc
        {
            String[] fmcs = searchType.getFmc();
            if (fmcs != null && fmcs.length > 0) {
                carInfoParamArray[2] = StringUtils.joinArray(fmcs, ":");
            }
        }
        // グレード
        {
            String[] grades = searchType.getGrade();
            if (grades != null && grades.length > 0) {
                carInfoParamArray[3] = StringUtils.joinArray(grades, ":");
            }
        }

        // 地域
        String region31 = "nil";
        String region32 = "nil";
        {

            String[] areaArray = searchType.getAreaCd();
            // Exactly one area gives that code plus the municipality codes (or "nil"). Several
            // areas give them joined with colons and municipality "nil". A null array leaves both
            // "nil".
            if (areaArray != null) {
                if (areaArray.length == 1) {
                    String area = areaArray[0];
                    region31 = area;

                    // 市区町村
                    String[] municipalityCds = searchType.getMunicipalityCd();
                    String municipalityCd = "nil";
                    if (municipalityCds != null && municipalityCds.length > 0) {
                        municipalityCd = StringUtils.joinArray(municipalityCds, ":");
                    }
                    region32 = municipalityCd;
                } else {
                    region31 = StringUtils.joinArray(areaArray, ":");
                }

            }

        }

        // 価格
        String stringTotalPrice = checkBlankStr(searchType.getPriceMin()) + ":" + checkBlankStr(searchType.getPriceMax());

        // 年式
        String yearMin = checkBlankStr(searchType.getYearMin());
        String yearMax = checkBlankStr(searchType.getYearMax());

        String stringYear = yearMin + ":" + yearMax;
        // 走行距離
        String stringDuration = checkBlankStr(searchType.getOddMin()) + ":" + checkBlankStr(searchType.getOddMax());

        // 排気量
        String disMin = checkBlankStr(searchType.getDisplacementMin());
        String disMax = checkBlankStr(searchType.getDisplacementMax());
        // The turbo value is sent only when isTurbo is true; otherwise it is "nil".
        String isTurbo = searchType.isTurbo() ? searchType.getTurbo() : "nil";
        String stringHaikiryo = disMin + ":" + disMax + "," + isTurbo;


        // ボディタイプ
        String stringBody = checkBlankStr(searchType.getBodyTypeCd());

        // ボディカラー
        String[] bodyColor = searchType.getBodyColor();
        String stringColor = (bodyColor != null && bodyColor.length != 0) ? StringUtils.joinArray(bodyColor, ":") : "nil";

        // special
        String hybrid = searchType.isHybrid() ? "H" : "nil";
        String welfare = searchType.isWelfare() ? "F" : "nil";
        String domestic = searchType.isDomestic() ? "D" : "nil";
        String bunbou = searchType.isImportCar() ? "Y" : "nil";
        String keiSyasyu = searchType.isLightCar() ? "K" : "nil";
        String commercial = searchType.isCommercial() ? "S" : "nil";
        String camper = searchType.isCampingCar() ? "C" : "nil";
        String compactcar = searchType.isCompactCar() ? "P" : "nil";

        String[] specialInfoArray = {hybrid, welfare, domestic, bunbou, keiSyasyu, commercial, camper, compactcar};

        // 変速機種
        String stringMission = checkBlankStr(ArrayResolver.getArrayValue(app.getApplicationContext(), searchType.getMission(), R.array.mission));

        // フラグ集
        String[] flagArrays = {
                flagToString(searchType.isNewCar()),
                flagToString(searchType.isDealer()),
                flagToString(searchType.isHasCoupon()),
                flagToString(searchType.isRepair()),
                flagToString(searchType.isCsAfterWarranty()),
                (searchType.getWarranty() != null) ? searchType.getWarranty() : "nil"
        };
        // Five flags as "1" or "nil", followed by the warranty value or "nil".
        String stringFlags = StringUtils.joinArray(flagArrays, ",");

        // 支払い総額表示フラグ
        String stringShowTotalPrice = "nil";
        if (searchType.isHasTotalPrice()) {
            stringShowTotalPrice = searchType.getHasTotalPrice();
        }

        String isAuthorization = flagToString(searchType.isAuthorization());
        String isPlan = flagToString(searchType.isPlan());


        // DriveSystem
        String driveSystem = searchType.getDriveSystem();
        String stringDriveSystem = "nil";
        // "1" maps to 4WD and "0" to 2WD; anything else, null included, is "nil". The handle
        // mapping below works the same way with "1" to R and "2" to L.
        if ("1".equals(driveSystem)) {
            stringDriveSystem = "4WD";
        } else if ("0".equals(driveSystem)) {
            stringDriveSystem = "2WD";
        }

        // ハンドル
        String handle = searchType.getHandle();
        String stringHandle = "nil";
        if ("1".equals(handle)) {
            stringHandle = "R";
        } else if ("2".equals(handle)) {
            stringHandle = "L";
        }

        String[] driveSystemInfoArray = {
                checkBlankStr(searchType.getEngine()),
                checkBlankStr(searchType.getDoor()),
                stringDriveSystem,
                checkBlankStr(searchType.getSlideDoor()),
                stringHandle,
                checkBlankStr(searchType.getRidePerson()),
        };

        String stringDriveSystemInfo = StringUtils.joinArray(driveSystemInfoArray, ",");

        // The seventh slot is always the literal "nil", so positions after it keep their places.
        String[] shakenInfoArray = {
                checkBlankStr(searchType.getSyaken()),
                flagToString(searchType.isUnused()),
                flagToString(searchType.isOneOwner()),
                flagToString(searchType.isRecordList()),
                flagToString(searchType.isNoSmoking()),
                flagToString(searchType.isMultiPhoto()),
                "nil",
                flagToString(searchType.isAntiLightCar()),
                flagToString(searchType.isAntiCommercial())
        };

        String stringShakenInfo = StringUtils.joinArray(shakenInfoArray, ",");

        // equipment 装備・機能情報
        String[] equipArray = {checkEquipCategory(searchType.isPowerSteering()),
                checkEquipCategory(searchType.isPowerWindow()),
                checkEquipCategory(searchType.isAircon()),
                checkEquipCategory(searchType.isWAircon()),
                checkEquipCategory(searchType.isColdDistrict()),
                checkEquipCategory(searchType.isLeatherSeat()),
                checkEquipCategory(searchType.isElectricSeat()),
                checkEquipCategory(searchType.isFullFlatSeat()),
                checkEquipCategory(searchType.isBenchSeat()),
                checkEquipCategory(searchType.isThreeLineSeat()),
                checkEquipCategory(searchType.isWalkThrough()),
                checkEquipCategory(searchType.isFullAero()),
                checkEquipCategory(searchType.isAlumWheel()),
                checkEquipCategory(searchType.isLowDown()),
                checkEquipCategory(searchType.isSunRoof()),
                checkEquipCategory(searchType.isEtc()),
                checkEquipCategory(searchType.isKeyLess()),
                checkEquipCategory(searchType.isBackMonitor()),
                checkEquipCategory(searchType.isDischargedLamp()),
                checkEquipCategory(searchType.isTheftPrevention()),
                checkEquipCategory(searchType.isMainAirBag()),
                checkEquipCategory(searchType.isSubAirBag()),
                checkEquipCategory(searchType.isSideAirBag()),
                checkEquipCategory(searchType.isAbs()),
                checkEquipCategory(searchType.isEsc()),
                checkBlankEquipCategory(searchType.getAudio()),
                checkBlankEquipCategory(searchType.getCarnavi()),
                checkEquipCategory(searchType.isSmartKey()),
                checkEquipCategory(searchType.isRearSeatMonitor()),
                checkEquipCategory(searchType.isLedHeadlight()),
                checkEquipCategory(searchType.isOttoman()),
                checkEquipCategory(searchType.isSeatHeater()),
                checkEquipCategory(searchType.isSeatAircon()),
                checkEquipCategory(searchType.isMitigationBrake()),
                checkEquipCategory(searchType.isCruiseControl()),
                checkEquipCategory(searchType.isParkingAssist()),
                checkEquipCategory(searchType.isObstacleSensor()),
                checkEquipCategory(searchType.isCurtainAirbag()),
                checkEquipCategory(searchType.isFrontCamera()),
                checkEquipCategory(searchType.isSideCamera()),
                checkEquipCategory(searchType.isAllAroundCamera()),
                checkEquipCategory(searchType.isIdlingStop()),
                checkEquipCategory(searchType.isEcoCarTaxBreak()),
                checkEquipCategory(searchType.isElectricRearGate()),
                checkEquipCategory(searchType.isLiftUp()),
        };

        // The equipment values are positional. Adding, removing or reordering an entry shifts
        // every later position in prop24/eVar24.
        String stringEquip = StringUtils.joinArray(equipArray, ",");

        // 装備・機能情報（二種目）
        String[] equipmentFlagsMyCarVickyArray = {checkEquipCategory(searchType.isActiveHeadrest()),
                checkEquipCategory(searchType.isLaneKeepAssist()),
                checkEquipCategory(searchType.isHillDescentControl()),
                checkEquipCategory(searchType.isAutomaticHighBeam()),
                checkEquipCategory(searchType.isAirSuspension()),
                checkEquipCategory(searchType.isRentUp()),
                checkEquipCategory(searchType.isTestCar()),
                checkEquipCategory(searchType.isPower1500w()),
                checkEquipCategory(searchType.isDriveRec()),
                checkEquipCategory(searchType.isDispAudio()),
                checkEquipCategory(searchType.isAcceleratorPreStep()),
                checkEquipCategory(searchType.isSupportCar()),
                checkEquipCategory(searchType.isAdaptiveCruiseControl()),
                checkEquipCategory(searchType.isAdaptiveHeadlight()),
                checkEquipCategory(searchType.isFrFogLamp()),
                checkEquipCategory(searchType.isBlindSpotMonitor()),
                checkEquipCategory(searchType.isRearTrafficMonitor()),
                checkEquipCategory(searchType.isRoofRail()),
                checkEquipCategory(searchType.isAllPaint()),
                checkBlankEquipCategory(searchType.getCcBase()),
                checkBlankEquipCategory(searchType.getCcBody()),
                checkBlankEquipCategory(searchType.getCcCategory()),
                checkBlankEquipCategory(searchType.getCcNumSleep()),
                checkEquipCategory(searchType.isCcBunkBed()),
                checkEquipCategory(searchType.isCcTwoStageBed()),
                checkEquipCategory(searchType.isCcDiningBed()),
                checkEquipCategory(searchType.isCcPullDownBed()),
                checkEquipCategory(searchType.isCcPullDownBedAuto()),
                checkEquipCategory(searchType.isCcPermBed()),
                checkEquipCategory(searchType.isCcAssemblyBed()),
                checkEquipCategory(searchType.isCcAssemblyBedAuto()),
                checkEquipCategory(searchType.isCcSolarPanel()),
                checkEquipCategory(searchType.isCcDriveCharge()),
                checkEquipCategory(searchType.isCcInverter()),
                checkEquipCategory(searchType.isCcExtPowerSupply()),
                checkEquipCategory(searchType.isCcGenerator()),
                convertEquipRangeStr(searchType.getCcAcSocket(), 11),
                convertEquipRangeStr(searchType.getCcDcSocket(), 11),
                convertEquipRangeStr(searchType.getCcSubBattery(), 5),
                checkEquipCategory(searchType.isCcSink()),
                checkEquipCategory(searchType.isCcStove()),
                checkEquipCategory(searchType.isCcMicrowave()),
                checkEquipCategory(searchType.isCcFridge3way()),
                checkEquipCategory(searchType.isCcFridgeComp()),
                checkEquipCategory(searchType.isCcShower()),
                checkEquipCategory(searchType.isCcWc()),
                checkEquipCategory(searchType.isCcWaterHeater()),
                checkEquipCategory(searchType.isCcWaterTank()),
                checkEquipCategory(searchType.isCcDrainageTank()),
                checkEquipCategory(searchType.isCcRoofAircon()),
                checkEquipCategory(searchType.isCcWindowAircon()),
                checkEquipCategory(searchType.isCcFfHeater()),
                checkEquipCategory(searchType.isCcVentilator()),
                checkEquipCategory(searchType.isCcRoofVent()),
                checkEquipCategory(searchType.isCcTentConnect()),
                checkEquipCategory(searchType.isCcSideAwning()),
                checkEquipCategory(searchType.isCcPopupRoof()),
                checkEquipCategory(searchType.isCcSlideOut()),
                checkEquipCategory(searchType.isCcScreenDoor()),
                checkEquipCategory(searchType.isCcTv()),
                checkEquipCategory(searchType.isCcTable()),
                checkEquipCategory(searchType.isCcHitchMem()),
                checkEquipCategory(searchType.isCcHillStartAid()),
                checkEquipCategory(searchType.isCcClutchLess()),
                checkBlankEquipCategory(searchType.getVtBody()),
                checkBlankEquipCategory(searchType.getVtLoadingCapacity()),
                checkBlankEquipCategory(searchType.getVtSharyoTotalWeight()),
                checkBlankEquipCategory(searchType.getVtFloorClear()),
                checkBlankEquipCategory(searchType.getVtCategory()),
                checkBlankEquipCategory(searchType.getVtCrane()),
                checkBlankEquipCategory(searchType.getVtPowerGate()),
                checkEquipCategory(searchType.isVtFreezer05()),
                checkEquipCategory(searchType.isVtFreezer20()),
                checkEquipCategory(searchType.isVtFreezer30()),
                checkEquipCategory(searchType.isVtCold()),
                checkEquipCategory(searchType.isVtCool()),
                checkEquipCategory(searchType.isVtSideDoor()),
                checkEquipCategory(searchType.isVtThreeOpen()),
                checkEquipCategory(searchType.isVtThreeDump()),
                checkEquipCategory(searchType.isVtLuggageHood()),
                checkEquipCategory(searchType.isVtLashingRail()),
                checkEquipCategory(searchType.isVtRearWheelDouble()),
                checkEquipCategory(searchType.isVtBed()),
                checkEquipCategory(searchType.isVtHillStartAid()),
                checkEquipCategory(searchType.isVtClutchLess()),
                checkBlankEquipCategory(searchType.getWvCategory()),
                checkBlankEquipCategory(searchType.getWvWheelchair()),
                checkBlankEquipCategory(searchType.getWvStretcher()),
                checkEquipCategory(searchType.isWvElectricSeat()),
                checkEquipCategory(searchType.isWvRotatePassenger()),
                checkEquipCategory(searchType.isWvRotateRear()),
                checkEquipCategory(searchType.isWvLiftupRear()),
                checkEquipCategory(searchType.isWvLiftupPassenger()),
                checkEquipCategory(searchType.isWvDetachableRear()),
                checkEquipCategory(searchType.isWvSlope()),
                checkEquipCategory(searchType.isWvElectricSlope()),
                checkEquipCategory(searchType.isWvRearLift()),
                checkEquipCategory(searchType.isWvRearCrane()),
                checkEquipCategory(searchType.isWvWinch()),
                checkEquipCategory(searchType.isWvChairLock()),
                checkEquipCategory(searchType.isWvSideStep()),
                checkEquipCategory(searchType.isWvHandrail()),
                checkEquipCategory(searchType.isWvLeftAccelerator()),
                checkEquipCategory(searchType.isWvSteeringGrip()),
                checkEquipCategory(searchType.isWvAutoPerfectDrive()),
                checkEquipCategory(searchType.isWvBath()),
                checkEquipCategory(searchType.isWvHillStartAid()),
                checkEquipCategory(searchType.isWvClutchLess()),
        };
        // eVar140 has no prop counterpart. The camper socket and battery ranges use
        // convertEquipRangeStr with maxima 11, 11 and 5.
        String stringMyCarVicky = StringUtils.joinArray(equipmentFlagsMyCarVickyArray, ",");


        String freeword = checkBlankStr(searchType.getFreeword());

        String segmentInfo = "nil";

        // A zero third argument sends "nil" rather than "0".
        if (resultsPerPage != 0) {
            segmentInfo = String.valueOf(resultsPerPage);
        }

        // The channel is set here, so callers of this method need not set it.
        data.channel = "非問い合わせ";
        data.prop6 = StringUtils.joinArray(carInfoParamArray, ",");
        data.prop7 = StringUtils.joinArray(new String[]{region31, region32}, ",");
        data.prop8 = stringTotalPrice;
        data.prop10 = stringYear;
        data.prop11 = stringDuration;
        data.prop12 = stringHaikiryo;
        data.prop13 = stringBody;
        data.prop14 = stringColor;
        data.prop15 = StringUtils.joinArray(specialInfoArray, ",");
        data.prop16 = stringMission;
        data.prop17 = flagToString(searchType.isNewFlg());
        data.prop18 = stringFlags;
        data.prop19 = stringShowTotalPrice;
        data.prop20 = isAuthorization;
        data.prop21 = isPlan;
        data.prop22 = stringDriveSystemInfo;
        data.prop23 = stringShakenInfo;
        data.prop24 = stringEquip;
        data.prop25 = segmentInfo;
        data.prop27 = String.valueOf(newNowPage);
        data.prop28 = String.valueOf(vendorName);

        // 63 フリーワード
        data.prop63 = freeword;

        data.eVar6 = data.prop6;
        data.eVar7 = data.prop7;
        data.eVar8 = data.prop8;
        data.eVar10 = data.prop10;
        data.eVar11 = data.prop11;
        data.eVar12 = data.prop12;
        data.eVar13 = data.prop13;
        data.eVar14 = data.prop14;
        data.eVar15 = data.prop15;
        data.eVar16 = data.prop16;
        data.eVar17 = data.prop17;
        data.eVar18 = data.prop18;
        data.eVar19 = data.prop19;
        data.eVar20 = data.prop20;
        data.eVar21 = data.prop21;
        data.eVar22 = data.prop22;
        data.eVar23 = data.prop23;
        data.eVar24 = data.prop24;
        data.eVar25 = data.prop25;
        data.eVar27 = data.prop27;
        data.eVar28 = data.prop28;
        data.eVar63 = data.prop63;
        data.eVar140 = stringMyCarVicky;

        // CAR_LIST is one of the types that isSendVos accepts, so a pending deep-link target
        // reaches eVar65.
        setDeepLinkParamData(data, PageType.CAR_LIST);
    }

    /**
     * 日数を算出する。
     * @param a 差分を知りたい日1
     * @param b 差分を知りたい日2
     * @return 日数
     */
    private static int differenceDays(Date a, Date b) {
        // Whole days, truncated toward zero and made positive: a 36-hour or 47-hour gap gives 1,
        // and 49 hours gives 2.
        long diff = a.getTime() - b.getTime();
        long day = 1000 * 60 * 60 * 24;
        return Math.abs((int)(diff / day));
    }

    /**
     * true...1, false...nilへ変換する。
     *
     * @param flagValue フラグ情報
     * @return 文字列
     */
    private String flagToString(boolean flagValue) {
        // true becomes "1" and false becomes "nil".
        if (flagValue) {
            return "1";
        }
        return "nil";
    }

    /**
     * おすすめ物件の物件コードをカンマ区切りで連結する（Evar176用）
     */
    private String getAfterViewingRecommendEVar176(List<Usedcar4ListDto> recommendList) {
        StringBuilder sb = new StringBuilder();
        // A comma is placed between codes but not after the last one, so one car gives its bare
        // code.
        for (int i = 0; i < recommendList.size(); i++) {
            Usedcar4ListDto bukken = recommendList.get(i);

            sb.append(bukken.getBukkenCd());
            if (i != recommendList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * アプリケーションバージョンを取得する。
     * @return バージョン
     */
    @SuppressWarnings("deprecation")
    private String getApplicationVersion() {

        PackageManager pm = app.getPackageManager();
        PackageInfo packageInfo;

        String versionName = "";

        try {

            // From API 33 (TIRAMISU) the PackageInfoFlags overload is used; older versions use the
            // int-flag overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = pm.getPackageInfo(app.getPackageName(), PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA));
            } else {
                packageInfo = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            }

            // On NameNotFoundException this line is skipped and "" is returned.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 取得できない場合は空文字を返す
        }

        return versionName;
    }

    /**
     * アプリトップのヘッダーエリアのチャンク
     * 取得した値から、Evar46の値を組み立てる
     */
    private String getEVar46() {

        String chunk = LoadStateStore.getStoredValue(app.getApplicationContext(), "ADD_SEARCHTOP_TUNING");
        // With no stored value the result is null, so eVar46 is sent empty. Stored "B" gives
        // "ADD_SEARCHTOP_TUNING:B".
        if (TextUtils.isEmpty(chunk)) {
            return null;
        }

        return "ADD_SEARCHTOP_TUNING:" + chunk;
    }

    /**
     * EVar48を取得する。<br/>
     * testcase名が取得できない場合はANDROID_Aを返す
     *
     * @return 取得したEvar48
     */
    private String getEVar48() {

        String testcaseName = AbTestManager.getTestcaseName(app.getApplicationContext(), "FW_SEARCH_ABC");
        // Example: a stored name "ANDROID_B" gives "FW_SEARCH_ABC:ANDROID_B"; no name gives
        // "FW_SEARCH_ABC:ANDROID_A".
        return "FW_SEARCH_ABC" + ":" + (TextUtils.isEmpty(testcaseName) ? "ANDROID_A" : testcaseName);
    }

    /**
     * EVar84を取得する。
     */
    private String getEVar84(boolean isDefaultSearch, boolean isExteriarChecked, boolean isInteriorChecked) {
        String val = "0 ";
        // A true first flag returns "0 " with a trailing space. Otherwise both flags give
        // "exterior,interior", one flag gives its own word, and neither gives "0 ".
        if(isDefaultSearch) {
            val = "0 ";
        } else {
            if(isExteriarChecked && isInteriorChecked) {
                val = "exterior,interior";
            } else if(isExteriarChecked) {
                val = "exterior";
            } else if(isInteriorChecked) {
                val = "interior";
            } else {
                // デフォルトの設定
                val = "0 ";
            }
        }
        return val;
    }





    public static synchronized AnalyticsTracker getInstance(Application app) {
        // Lazy, synchronized singleton: the Application passed on the first call is the one kept,
        // and later arguments are ignored until clearInstance.
        if (instance == null)
            instance = new AnalyticsTracker(app);
        return instance;
    }

    private void sendCarListCallInfo(boolean isFree) {
        // Car-list call button with key "sendCarListCallInfo". Free sends "event16,event22"; paid
        // sends "event15".
        AnalyticsEvent hit = createAppMeasurement(
                (isFree ? "無料" : "") + "電話(物件一覧)");
        setScCommonData(hit, "sendCarListCallInfo");
        hit.channel = "問い合わせ";
        hit.events = isFree ? "event16,event22" : "event15";
        track(hit);
    }

    private void sendCarDetailShopTabCallInfo(boolean isFree) {
        // Car-detail call-button events follow one table: top and in-tab ("event16,event107" free,
        // "event102" paid), middle (108/103), bottom (109/104), shop table (110/105) and sticky
        // footer (111/106).
        track(settingCallInfo(isFree,
                "sendCarDetailShopTabCallInfo",
                "(物件詳細_販売店情報)",
                "event16,event107",
                "event102"));
    }

    private void sendCarDetailShopTabTelCallInfo(
            boolean isFree, Object dto) {
        // Call-placed events follow a matching table: top and in-tab ("event20,event55" free,
        // "event14,event58" paid), middle (98/100), bottom (99/101), shop table (56/59) and footer
        // (57/60).
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailShopTabTelCallInfo",
                "(物件詳細_販売店情報)",
                "event20,event55",
                "event14,event58"));
    }

    private void sendCarDetailShopTabShopCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailShopTabShopCallInfo",
                "(物件詳細_販売店情報)_販売店情報表",
                "event16,event110",
                "event105"));
    }

    private void sendCarDetailShopTabShopTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailShopTabShopTelCallInfo",
                "(物件詳細_販売店情報)_販売店情報表",
                "event20,event56",
                "event14,event59"));
    }

    private void sendCarDetailShopTabFooterCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailShopTabFooterCallInfo",
                "(物件詳細_販売店情報)_吸着",
                "event16,event111",
                "event106"));
    }

    private void sendCarDetailShopTabFooterTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailShopTabFooterTelCallInfo",
                "(物件詳細_販売店情報)_吸着",
                "event20,event57",
                "event14,event60"));
    }

    private void sendCarDetailTopTabTopCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailTopTabTopCallInfo",
                "(物件詳細_車両トップ)_上段",
                "event16,event107",
                "event102"));
    }

    private void sendCarDetailTopTabTopTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailTopTabTopTelCallInfo",
                "(物件詳細_車両トップ)_上段",
                "event20,event55",
                "event14,event58"));
    }

    private void sendCarDetailTopTabFooterCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailTopTabFooterCallInfo",
                "(物件詳細_車両トップ)_吸着",
                "event16,event111",
                "event106"));
    }

    private void sendCarDetailTopTabFooterTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailTopTabFooterTelCallInfo",
                "(物件詳細_車両トップ)_吸着",
                "event20,event57",
                "event14,event60"));
    }

    private void sendCarDetailTopTabMiddleCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailTopTabMiddleCallInfo",
                "(物件詳細_車両トップ)_中段",
                "event16,event108",
                "event103"));
    }

    private void sendCarDetailTopTabMiddleTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailTopTabMiddleTelCallInfo",
                "(物件詳細_車両トップ)_中段",
                "event20,event98",
                "event14,event100"));
    }

    private void sendCarDetailTopTabBottomCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailTopTabBottomCallInfo",
                "(物件詳細_車両トップ)_下段",
                "event16,event109",
                "event104"));
    }

    private void sendCarDetailTopTabBottomTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailTopTabBottomTelCallInfo",
                "(物件詳細_車両トップ)_下段",
                "event20,event99",
                "event14,event101"));
    }

    private void sendCarDetailTopTabShopCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailTopTabShopCallInfo",
                "(物件詳細_車両トップ)_販売店情報表",
                "event16,event110",
                "event105"));
    }

    private void sendCarDetailTopTabShopTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailTopTabShopTelCallInfo",
                "(物件詳細_車両トップ)_販売店情報表",
                "event20,event56",
                "event14,event59"));
    }

    private void sendCarDetailStateTabCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailStateTabCallInfo",
                "(物件詳細_状態)",
                "event16,event107",
                "event102"));
    }

    private void sendCarDetailStateTabTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailStateTabTelCallInfo",
                "(物件詳細_状態)",
                "event20,event55",
                "event14,event58"));
    }

    private void sendCarDetailStateTabFooterCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailStateTabFooterCallInfo",
                "(物件詳細_状態)_吸着",
                "event16,event111",
                "event106"));
    }

    private void sendCarDetailStateTabFooterTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailStateTabFooterTelCallInfo",
                "(物件詳細_状態)_吸着",
                "event20,event57",
                "event14,event60"));
    }

    private void sendCarDetailEquipTabCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailEquipTabCallInfo",
                "(物件詳細_装備)",
                "event16,event107",
                "event102"));
    }

    private void sendCarDetailEquipTabTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailEquipTabTelCallInfo",
                "(物件詳細_装備)",
                "event20,event55",
                "event14,event58"));
    }

    private void sendCarDetailEquipTabFooterCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailEquipTabFooterCallInfo",
                "(物件詳細_装備)_吸着",
                "event16,event111",
                "event106"));
    }

    private void sendCarDetailEquipTabFooterTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailEquipTabFooterTelCallInfo",
                "(物件詳細_装備)_吸着",
                "event20,event57",
                "event14,event60"));
    }

    private void sendCarDetailBasicSpecTabCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailBasicSpecTabCallInfo",
                "(物件詳細_基本スペック)",
                "event16,event107",
                "event102"));
    }

    private void sendCarDetailBasicSpecTabTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailBasicSpecTabTelCallInfo",
                "(物件詳細_基本スペック)",
                "event20,event55",
                "event14,event58"));
    }

    private void sendCarDetailBasicSpecTabFooterCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailBasicSpecTabFooterCallInfo",
                "(物件詳細_基本スペック)_吸着",
                "event16,event111",
                "event106"));
    }

    private void sendCarDetailBasicSpecTabFooterTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "sendCarDetailBasicSpecTabFooterTelCallInfo",
                "(物件詳細_基本スペック)_吸着",
                "event20,event57",
                "event14,event60"));
    }

    private void sendCarDetailComparisonTabTelCallInfo(
            boolean isFree, Object dto) {
        // Built by hand with the plain call text rather than the call-placed text, and with single
        // events: "event20" when free, "event14" when paid.
        AnalyticsEvent hit = createAppMeasurement(
                (isFree ? "無料" : "") + "電話" + "(物件詳細_比較表)");
        setScCommonData(hit, "sendCarDetailComparisonTabTelCallInfo");
        hit.channel = "問い合わせ";
        hit.events = isFree ? "event20" : "event14";
        setCvActionLogParam(hit, dto);
        track(hit);
    }

    private void sendCarDetailAdsorptionCallInfo(boolean isFree) {
        // Unlike the tab footers, the paid events for the sticky footer include event15
        // ("event15,event106").
        track(settingCallInfo(isFree,
                "initCarDetailAdsorptionCallInfo",
                "(物件詳細)_吸着",
                "event16,event111",
                "event15,event106"));
    }

    private void sendCarDetailAdsorptionTelCallInfo(
            boolean isFree, Object dto) {
        // The key "initCarDetailAdsorptionTelCallInfo" is one of the keys
        // isCallTelHaveEverCompleted checks, so a call placed from the detail footer counts.
        track(settingTelCallInfo(isFree, dto,
                "initCarDetailAdsorptionTelCallInfo",
                "(物件詳細)_吸着",
                "event20,event57",
                "event14,event60"));
    }

    private void sendCarDetailInquiryWithTap(String listType) {
        // All car-detail inquiry taps share this: a link hit on the inquiry channel with only the
        // send time.
        trackLink(settingEvent(listType, "問い合わせ"));
    }

    private void sendCarDetailCouponCallInfo(boolean isFree) {
        AnalyticsEvent hit = createAppMeasurement(
                (isFree ? "無料" : "") + "電話ボタンタップ(物件詳細)_クーポン");
        setScCommonData(hit, "initCarDetailCouponCallInfo");
        hit.channel = "問い合わせ";
        // Coupon call button: free sends "event16,event218" and paid "event15,event220". The
        // call-placed version below uses 219 and 221.
        hit.events = isFree ? "event16,event218" : "event15,event220";
        track(hit);
    }

    private void sendCarDetailCouponTelCallInfo(
            boolean isFree, Object dto) {
        AnalyticsEvent hit = createAppMeasurement(
                (isFree ? "無料" : "") + "電話発信(物件詳細)_クーポン");
        setScCommonData(hit, "initCarDetailCouponTelCallInfo");
        hit.channel = "問い合わせ";
        hit.events = isFree ? "event20,event219" : "event14,event221";
        setCvActionLogParam(hit, dto);
        track(hit);
    }


    private String getPassedDateString(final Date syncTopVisitDate,
                                       final Date lastRunDate) {
        // Compares the formatted first-run and current run times, which are equal only in the
        // launch that stored the first-run date. Otherwise it returns the whole-day gap between
        // its two arguments, "Same Day" for 0, e.g. a 3-day gap gives "3".
        if (dateFormat.format(todayRunDate).equals(dateFormat.format(firstRunDate))) {
            return "First Visit";
        } else {
            final int days = differenceDays(syncTopVisitDate, lastRunDate);
            if (days == 0) {
                return "Same Day";
            } else {
                return String.valueOf(days);
            }
        }
    }

    private String getNewOrRepeat(String key) {
        // "0" is the default for an absent key, so any stored date means the action was seen
        // before.
        final String date = pref.getString(key, "0");
        if (!"0".equals(date)) {
            return "Repeat";
        } else {
            // commit writes synchronously, so the key exists before the hit is sent.
            pref.edit().putString(key, dateFormat.format(todayRunDate)).commit();
            return "New";
        }
    }

    private String getFirstLaunch(String appVersion) {
        // A stored "0" means no launch has been recorded: first launch gives "event17,event18",
        // the same version gives "event17", and a new version gives "event17,event19" and sets the
        // two update flags.
        final String version = pref.getString("version", "0");
        if (version.equals("0")) {
            // 初回起動
            pref.edit().putString("version", appVersion).commit();
            return "event17,event18";
        } else if (version.equals(appVersion)) {
            // 2回目以降の起動 && 同一バージョン
            return "event17";
        } else {
            // 2回目以降の起動 && 前回起動バージョンと異なるバージョン
            pref.edit().putString("version", appVersion).commit();
            PreferenceUtils.putBoolean(app.getApplicationContext(), "prefKeyIsAppUpdate", true);
            PreferenceUtils.putBoolean(app.getApplicationContext(), "prefKeyIsAppUpdateCompleted", false);
            return "event17,event19";
        }
    }

    private Date getFirstRunDate() {
        final String firstRunDate = pref.getString("__APPLICATION_FIRST_RUN_DATE__", null);
        if (firstRunDate == null) {
            // Only the first construction writes this. A parse failure below returns today without
            // rewriting the stored value.
            pref.edit().putString("__APPLICATION_FIRST_RUN_DATE__", dateFormat.format(todayRunDate)).commit();
            return todayRunDate;
        }
        try {
            return dateFormat.parse(firstRunDate);
        } catch (final ParseException e) {
            return todayRunDate;
        }
    }

    private Date getLastRunDate() {
        final String lastRunDate = pref.getString("__APPLICATION_LAST_RUN_DATE__", null);
        if (lastRunDate == null) {
            // 前回実行日がない場合は本日と同じ日付を返す
            return todayRunDate;
        }
        try {
            // An unparsable stored value falls back to today, which makes prop61 report "Same
            // Day".
            return dateFormat.parse(lastRunDate);
        } catch (final ParseException e) {
            return todayRunDate;
        }
    }

    private String getProp47Data() {
        final boolean isMember = LoginManager.getInstance().isMember(app.getApplicationContext());
        final boolean isLoggedIn = LoginManager.isLoggedIn(app.getApplicationContext());
        // Member first, then login state, each "2" for yes and "1" for no, e.g. a member who is
        // not logged in gives "2:1".
        final String userType = isMember ? "2" : "1";
        final String logInStatus = isLoggedIn ? "2" : "1";
        return userType + ":" + logInStatus;
    }

    private String getProp48Data() {
        // srIdを取得する
        return PreferenceUtils.getString(app.getApplicationContext(), "prefKeySrid");
    }

    private String getProp75(Usedcar4DetailDto dto) {
        StringBuilder sb = new StringBuilder();
        // Example: an evaluated car with no extra data gives "1,-,-,-,-,-". A null from
        // getEvaluationInfo is appended by StringBuilder as the text "null".
        StringBuilder evaluation = sb.append(dto.isEvaluation() ? "1" : "0")
                                     .append(",").append(getEvaluationInfo(dto));
        return evaluation.toString();
    }

    private String getEvaluationInfo(Usedcar4DetailDto dto) {
        StringBuilder sb = new StringBuilder();
        // Each branch yields five comma-separated fields: a label or name, then four values, with
        // "-" for any that are empty or absent.
        switch (dto.getEvaluationType()) {
            case CS:
                AuthorizationDto authorizationDto = dto.getAuthorization();
                if (authorizationDto == null) {
                    return null;
                }
                // Example: ratings "4", "B" and "C" with an empty repair value give "AIS,4,B,C,-".
                StringBuilder cs = sb.append("AIS")
                                     .append(",")
                                     .append(StringUtils.defaultIfEmpty(authorizationDto.getTotalRating(), "-"))
                                     .append(",")
                                     .append(StringUtils.defaultIfEmpty(authorizationDto.getExteriorRating(), "-"))
                                     .append(",")
                                     .append(StringUtils.defaultIfEmpty(authorizationDto.getInteriorRating(), "-"))
                                     .append(",")
                                     .append(StringUtils.defaultIfEmpty(authorizationDto.getRepair(), "-"));
                return cs.toString();
            case T_VALUE:
                TValueEvaluationDto tValueEvaluationDto = dto.gettValueEvaluationDto();
                if (tValueEvaluationDto == null) {
                    return null;
                }
                StringBuilder tvalue = sb.append(tValueEvaluationDto.getName())
                                         .append(",")
                                         .append(StringUtils.defaultIfEmpty(tValueEvaluationDto.getTotalEvaluation(), "-"))
                                         .append(",")
                                         .append(StringUtils.defaultIfEmpty(tValueEvaluationDto.getExteriorEvaluation(), "-"))
                                         .append(",")
                                         .append(StringUtils.defaultIfEmpty(tValueEvaluationDto.getInteriorEvaluation(), "-"))
                                         .append(",")
                                         .append("-");
                return tvalue.toString();
            case V_CON:
                VconEvaluationDto vconEvaluationDto = dto.getVconEvaluationDto();
                if (vconEvaluationDto == null) {
                    return null;
                }
                // The exterior and interior slots show a presence mark ("有" when the value is "1",
                // "無" otherwise) rather than a rating.
                StringBuilder vcon = sb.append(vconEvaluationDto.getName())
                                       .append(",")
                                       .append(StringUtils.defaultIfEmpty(vconEvaluationDto.getTotalEvaluation(), "-"))
                                       .append(",")
                                       .append(TextUtils.equals("1", vconEvaluationDto.getExteriorEvaluation()) ? "有" : "無")
                                       .append(",")
                                       .append(TextUtils.equals("1", vconEvaluationDto.getInteriorEvaluation()) ? "有" : "無")
                                       .append(",")
                                       .append(StringUtils.defaultIfEmpty(vconEvaluationDto.getRepairHistoryFlag(), "-"));
                return vcon.toString();
            case NISSAN:
                NissanEvaluationDto nissanEvaluationDto = dto.getNissanEvaluationDto();
                if (nissanEvaluationDto == null) {
                    return null;
                }
                StringBuilder nissan = sb.append(nissanEvaluationDto.getName())
                                         .append(",")
                                         .append(StringUtils.defaultIfEmpty(nissanEvaluationDto.getTotalEvaluation(), "-"))
                                         .append(",")
                                         .append("-")
                                         .append(",")
                                         .append("-")
                                         .append(",")
                                         .append("-");
                return nissan.toString();
            case MAZDA:
                MazdaEvaluationDto mazdaEvaluationDto = dto.getMazdaEvaluationDto();
                if (mazdaEvaluationDto == null) {
                    return null;
                }
                StringBuilder mazda = sb.append(mazdaEvaluationDto.getName())
                                        .append(",")
                                        .append("-")
                                        .append(",")
                                        .append("-")
                                        .append(",")
                                        .append("-")
                                        .append(",")
                                        .append("-");
                return mazda.toString();
            default:
                // Unlisted evaluation types give "-,-,-,-,-".
                StringBuilder none = sb.append("-")
                                       .append(",")
                                       .append("-")
                                       .append(",")
                                       .append("-")
                                       .append(",")
                                       .append("-")
                                       .append(",")
                                       .append("-");
                return none.toString();
        }
    }

	private String getInquiryTypes4EVar153(InquirySelectionStateDto stateDto) {
		// Five flags in a fixed order (quotation, stock, visit, condition, other), e.g. quotation
		// and visit give "1:0:1:0:0".
		return (stateDto.isQuotation() ? "1" : "0") + ":" +
				(stateDto.isStock() ? "1" : "0") + ":" +
				(stateDto.isVisit() ? "1" : "0") + ":" +
				(stateDto.isCondition() ? "1" : "0") + ":" +
				(stateDto.isOther() ? "1" : "0");
	}

    /**
     * Event names for the inquiry, confirm and loan sends below; "noValue" is the placeholder for
     * eVar183.
     */
    private static final String STR_NO_VALUE = "noValue";
    private static final String SC_PARAM_VALUE_EVENT_11 = "event11";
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


    /**
     * 問い合わせ確認情報
     *
     * @param isInquiryFinishFirstOrCitchCopy 自動付与情報
     */
    public void sendInquiryConfirmInfo(boolean isInquiryFinishFirstOrCitchCopy) {
        AnalyticsEvent event = createAppMeasurement("問い合わせ確認");
        setScCommonData(event, "initInquiryConfirmInfo");
        event.channel = CHANNEL_INQUIRY;
        // event257 is appended after event15 only when the flag is true, e.g. "event15,event257".
        event.events = EVENT15
                + (isInquiryFinishFirstOrCitchCopy ? "," + SC_PARAM_VALUE_EVENT_257 : "");
        track(event);
    }

    /**
     * 問い合わせ確認_問い合わせ未完了エリア表示
     */
    public void sendInquiryConfirmInquiryUnCompleteAreaShown(boolean isShecked) {
        AnalyticsEvent event = settingEvent("問い合わせ確認_問い合わせ未完了エリア表示", CHANNEL_INQUIRY);
        // eVar159 is "1" when the flag is true and "0" otherwise.
        event.eVar159 = isShecked ? "1" : "0";
        trackLink(event);
    }

    /**
     * 問い合わせ確認_問い合わせ未完了カセット選択
     * @param itemId 物件ID
     */
    public void sendInquiryConfirmInquiryUnCompleteSelected(String itemId) {
        AnalyticsEvent event = settingEvent("問い合わせ確認_問い合わせ未完了カセット選択", CHANNEL_INQUIRY);
        // The car id goes into eVar156 unchanged.
        event.eVar156 = itemId;
        trackLink(event);
    }

    /**
     * 問い合わせ確認_送信ボタン表示(下段)
     */
    public void sendInquiryConfirmLowerSendButtonShown() {
        AnalyticsEvent event = settingEvent("問い合わせ確認_送信ボタン表示_下段", CHANNEL_INQUIRY);
        trackLink(event);
    }

    /**
     * 問い合わせ確認_送信ボタンタップ(下段)
     * @param inquiryIdList 問い合わせID
     */
    public void sendInquiryConfirmLowerSendButtonTapped(List<String> inquiryIdList) {
        // Delegates with the lower position text, so the page name ends with that position.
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
        AnalyticsEvent event = settingEvent("問い合わせ確認_レコメンド取得", CHANNEL_INQUIRY);
        // eVar155 is the codes joined by colons. eVar183 is the returned list's size, or "noValue"
        // when it is null.
        event.eVar155 = StringUtils.joinCollection(bukenCodeList, ":");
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
        AnalyticsEvent event = settingEvent("問い合わせ確認_レコメンドエリア表示", CHANNEL_INQUIRY);
        event.eVar159 = isShecked ? "1" : "0";
        trackLink(event);

    }

    /**
     * 問い合わせ確認_レコメンドカセット選択
     * @param itemId 物件ID
     */
    public void sendInquiryConfirmRecommendSelected(String itemId) {
        AnalyticsEvent event = settingEvent("問い合わせ確認_レコメンドカセット選択", CHANNEL_INQUIRY);
        event.eVar156 = itemId;
        trackLink(event);

    }

    /**
     * 問い合わせ確認_送信ボタン表示(上段)
     */
    public void sendInquiryConfirmUpperSendButtonShown() {
        AnalyticsEvent event = settingEvent("問い合わせ確認_送信ボタン表示_上段", CHANNEL_INQUIRY);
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
        // eVar161 is headCount and recGrSeNum joined by a colon, e.g. 2 and 5 give "2:5".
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
        event.eVar161 = headCount + ":" + recGrSeNum;
        trackLink(event);
    }

    /**
     * 入力_離脱モーダル_お気に入りボタン押下
     */
    public void sendInquiryIncompleteExitModalAddFavoriteButtonTap() {
        // The channel is a literal that matches CHANNEL_INQUIRY, so it must be kept
        // in step with the constant.
        AnalyticsEvent event = settingEvent("入力_離脱モーダル_お気に入りボタン押下", "問い合わせ");
        trackLink(event);
    }

    /**
     * 入力_離脱モーダル_入力を続けるボタン押下
     */
    public void sendInquiryIncompleteExitModalCloseButtonTap() {
        // The exit-modal buttons are link hits on the inquiry channel, differing only by page
        // name.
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
        // The input-field edits below are page views on the inquiry channel with events 63–70, one
        // per field.
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_市区町村");
        setScCommonData(event, "initInquiryInputCityEdit");
        event.channel = CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_68;
        track(event);
    }

    /**
     * 問い合わせ入力_削除導線イン
     */
    public void sendInquiryInputDeleteLinkImp() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_削除導線");
        setScCommonData(event, "initInquiryInputDeleteLinkImp");
        // Unlike the other input sends, the delete link impression uses the non-inquiry channel
        // and event205.
        event.channel = CHANNEL_NO_INQUIRY;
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
        // The push variant stores its own action key "initInquiryInputFromPushInfo" and sends
        // "event11,event15".
        setScCommonData(event, "initInquiryInputFromPushInfo");
        event.channel = CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_11 + "," + EVENT15;
        track(event);
    }

    /**
     * 問い合わせ入力_お問い合わせ詳細編集
     */
    public void sendInquiryInputInquiryDetailEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_お問い合わせ詳細");
        setScCommonData(event, "initInquiryInputInquiryDetailEdit");
        event.channel = CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_64;
        track(event);
    }

    /**
     * 問い合わせ入力_お問い合わせ内容編集
     */
    public void sendInquiryInputInquiryTypeEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_お問い合わせ内容");
        setScCommonData(event, "initInquiryInputInquiryTypeEdit");
        event.channel = CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_63;
        track(event);
    }

    /**
     * 問い合わせ入力_メールアドレス編集
     */
    public void sendInquiryInputMailAddressEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_メールアドレス");
        setScCommonData(event, "initInquiryInputMailAddressEdit");
        event.channel = CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_69;
        track(event);
    }

    /**
     * 問い合わせ入力_氏名編集
     */
    public void sendInquiryInputNameEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_氏名");
        setScCommonData(event, "initInquiryInputNameEdit");
        event.channel = CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_65;
        track(event);
    }

    /**
     * 問い合わせ入力_フリガナ編集
     */
    public void sendInquiryInputPhoneticEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_フリガナ");
        setScCommonData(event, "initInquiryInputPhoneticEdit");
        event.channel = CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_66;
        track(event);
    }

    /**
     * 問い合わせ入力_都道府県編集
     */
    public void sendInquiryInputPrefectureEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_都道府県");
        setScCommonData(event, "initInquiryInputPrefectureEdit");
        event.channel = CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_67;
        track(event);
    }

    /**
     * 問い合わせ入力_郵便番号編集
     */
    public void sendInquiryInputZipAddressEdit() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ入力_郵便番号");
        setScCommonData(event, "initInquiryInputZipAddressEdit");
        event.channel = CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_70;
        track(event);
    }

    /**
     * ログインボタン(在庫確認・見積もり依頼_入力)
     */
    public void sendInquiryLoginButtonInfo() {
        AnalyticsEvent event = settingPvOnlyNotInquirt(
                "ログインボタン(在庫確認・見積もり依頼_入力)", "initInquiryLoginButtonInfo");
        track(event);
    }

    /**
     * 問い合わせ再入力
     */
    public void sendInquiryReInputInfo() {
        AnalyticsEvent event = createAppMeasurement("問い合わせ再入力");
        // Re-input page view with the same events as the first input.
        setScCommonData(event, "initInquiryReInputInfo");
        event.channel = CHANNEL_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_11 + "," + EVENT15;
        track(event);
    }

    /**
     * 起動
     */
    public void sendLaunchInfo() {
        AnalyticsEvent event = createAppMeasurement("起動");
        // setScCommonData must run first: it sets eVar56, which getFirstLaunch then stores and
        // compares as the app version.
        setScCommonData(event, "initLaunchInfo");
        // eVar39 and prop39 carry the number of stored favorites as a decimal string.
        final String eVar39 = String.valueOf(new FavoriteDao(app.getContentResolver()).count());

        event.channel = CHANNEL_NO_INQUIRY;
        event.prop39 = eVar39;
        event.eVar39 = eVar39;
        // The launch events come from getFirstLaunch, which may also write the new version and the
        // update flags to the preferences.
        event.events = getFirstLaunch(event.eVar56);
        track(event);
    }

    /**
     * 地図表示後外部アプリ起動
     */
    public void sendLaunchMapApp() {
        AnalyticsEvent event = createAppMeasurement("地図表示後外部アプリ起動");
        setScCommonData(event, "initLaunchMapApp");
        event.channel = CHANNEL_NO_INQUIRY;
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
        // CHANNEL_NO_INQUIRY.
        event.events = "event204";
        event.channel = "非問い合わせ";
        // The link URL goes into eVar138 unchanged.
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
        // isDefferdDeeplk is a Boolean unboxed twice, so it must not be null. It picks the page
        // name and whether eVar77–79 are filled.
        AnalyticsEvent event = settingEventNotInquirt(
                isDefferdDeeplk ? "receive_defferedDeepLink" : "receive_deepLink");

        if (isDefferdDeeplk) {
            event.eVar77 = subid;
            event.eVar78 = claimLinkId;
            event.eVar79 = url;
        }

        // fpCode goes into eVar83 only when it is non-null, for either link kind.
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
        // After the impression is sent, a preference flag records that the coupon area was
        // displayed.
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
        // The three ints are written to prop25 ("nil" when 0), prop27 and prop28, as for the text
        // list.
        createListAndPhotoSendInfo(event, conditionDto, total, isFavoritePrHidden, sortOrder);

        event.events = EVENT15;

        event.eVar48 = getEVar48();

        // The photo list reports only the PR test key in eVar90.
        event.eVar90 = getABTestListValue(new String[]{
                FeatureFlag.LIST_ADD_PR.getKey()});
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
        // Loan simulator input and slider sends are page views with common data and events
        // 162–175, each with its own action key.
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_支払回数・金利・ボーナス払い_ボーナス月加算額_入力");
        setScCommonData(event, "initLoanBonusMonthlyAdditionAmountInput");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_172;
        track(event);
    }

    /**
     * ローンシミュレーター_支払回数・金利・ボーナス払い_ボーナス月加算額_スライダー
     */
    public void sendLoanBonusMonthlyAdditionAmountSlider() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_支払回数・金利・ボーナス払い_ボーナス月加算額_スライダー");
        setScCommonData(event, "initLoanBonusMonthlyAdditionAmountSlider");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_173;
        track(event);
    }

    /**
     * ローン頭金（上限）選択
     *
     * @param fromPageDto 遷移元情報
     */
    public void sendLoanDepositCondition(FromPageDto fromPageDto) {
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
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_164;
        track(event);
    }

    /**
     * ローンシミュレーター_借入額_頭金_スライダー
     */
    public void sendLoanDownPaymentSlider() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_借入額_頭金_スライダー");
        setScCommonData(event, "initLoanDownPaymentSlider");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_165;
        track(event);
    }

    /**
     * 問い合わせボタンタップ(ローンシミュレーター)
     */
    public void sendLoanInquiryButtonTap() {
        AnalyticsEvent event = createAppMeasurement("問い合わせボタンタップ(ローンシミュレーター)");
        setScCommonData(event, "initLoanInquiryButtonTap");
        event.channel = CHANNEL_INQUIRY;
        // Loan inquiry button uses the inquiry channel and event175.
        event.events = SC_PARAM_VALUE_EVENT_175;
        track(event);
    }

    /**
     * ローンシミュレーター_支払回数・金利・ボーナス払い_金利_入力
     */
    public void sendLoanInterestRateInput() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_支払回数・金利・ボーナス払い_金利_入力");
        setScCommonData(event, "initLoanInterestRateInput");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_170;
        track(event);
    }

    /**
     * ローンシミュレーター_支払回数・金利・ボーナス払い_金利_スライダー
     */
    public void sendLoanInterestRateSlider() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_支払回数・金利・ボーナス払い_金利_スライダー");
        setScCommonData(event, "initLoanInterestRateSlider");
        event.channel = CHANNEL_NO_INQUIRY;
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
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_174;
        track(event);
    }

    /**
     * ローンシミュレーター_支払回数・金利・ボーナス払い_支払回数_入力
     */
    public void sendLoanNumberOfPaymentsInput() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_支払回数・金利・ボーナス払い_支払回数_入力");
        setScCommonData(event, "initLoanNumberOfPaymentsInput");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_168;
        track(event);
    }

    /**
     * ローンシミュレーター_支払回数・金利・ボーナス払い_支払回数_スライダー
     */
    public void sendLoanNumberOfPaymentsSlider() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_支払回数・金利・ボーナス払い_支払回数_スライダー");
        setScCommonData(event, "initLoanNumberOfPaymentsSlider");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_169;
        track(event);
    }

    /**
     * ローンシミュレーター_借入額_物件価格_入力
     */
    public void sendLoanPropertyPriceInput() {
        AnalyticsEvent event = createAppMeasurement("ローンシミュレーター_借入額_物件価格_入力");
        setScCommonData(event, "initLoanPropertyPriceInput");
        event.channel = CHANNEL_NO_INQUIRY;
        event.events = SC_PARAM_VALUE_EVENT_162;
        track(event);
    }

    // ------------------------------ 呼び出し元から補った送信 ------------------------------
    // Written from their callers: a page view goes through track, a tap or impression through
    // trackLink, and a car code goes into eVar29/prop29 as in the sends above.

    /** 物件詳細_クチコミ取得 (reviewCount: 取得したクチコミ件数) */
    public void sendCarDetailGetCarReview(int reviewCount) {
        // The review count is appended to the page name, e.g. 7 gives a name ending in "_7".
        trackLink(settingEventNotInquirt("物件詳細_クチコミ取得_" + reviewCount));
    }

    public void sendCarDetailCarReviewHeaderShown() {
        trackLink(settingEventNotInquirt("物件詳細_インプ_クチコミ"));
    }

    public void sendCarDetailCarReviewChartShown() {
        trackLink(settingEventNotInquirt("物件詳細_インプ_クチコミ評価"));
    }

    public void sendCarDetailCarReviewListShown() {
        trackLink(settingEventNotInquirt("物件詳細_インプ_クチコミ一覧"));
    }

    /** 問い合わせボタン(来店・在庫確認・状態確認・その他)タップ。placementType はボタンの置き場所 */
    public void sendCarDetailInquiryVisitButtonTap(String placementType) {
        // placementType is appended after an underscore, so each button position becomes its own
        // link name.
        trackLink(settingEvent("物件詳細_お店に行って車を見る_" + placementType, CHANNEL_INQUIRY));
    }

    public void sendCarDetailInquiryAskStockButtonTap(String placementType) {
        trackLink(settingEvent("物件詳細_在庫確認_見積もり依頼_" + placementType, CHANNEL_INQUIRY));
    }

    public void sendCarDetailInquiryCheckStateButtonTap(String placementType) {
        trackLink(settingEvent("物件詳細_車両状態を確認する_" + placementType, CHANNEL_INQUIRY));
    }

    public void sendCarDetailInquiryOtherButtonTap(String placementType) {
        trackLink(settingEvent("物件詳細_その他の問い合わせ_" + placementType, CHANNEL_INQUIRY));
    }

    /** 再来訪モーダル(選択式)のボタンタップ。eVar92 は「次回から表示しない」のチェック("1"/"0") */
    public void sendCarDetailReVisitModalVisitShopButtonClicked(String eVar92) {
        // The four revisit modal buttons share sendCarDetailReVisitModalButtonClicked and differ
        // only by the button text in the page name.
        sendCarDetailReVisitModalButtonClicked("お店に行って車を見る", eVar92);
    }

    public void sendCarDetailReVisitModalAskStockButtonClicked(String eVar92) {
        sendCarDetailReVisitModalButtonClicked("在庫確認・見積もり依頼", eVar92);
    }

    public void sendCarDetailReVisitModalCheckStateButtonClicked(String eVar92) {
        sendCarDetailReVisitModalButtonClicked("車両状態を確認する", eVar92);
    }

    public void sendCarDetailReVisitModalEtcButtonClicked(String eVar92) {
        sendCarDetailReVisitModalButtonClicked("その他", eVar92);
    }

    private void sendCarDetailReVisitModalButtonClicked(String buttonName, String eVar92) {
        // Example: "その他" gives "物件詳細再来訪モーダル(その他ボタン)". The hit is on the inquiry channel with
        // eVar92 passed through.
        AnalyticsEvent event = settingEvent("物件詳細再来訪モーダル(" + buttonName + "ボタン)", CHANNEL_INQUIRY);
        event.eVar92 = eVar92;
        trackLink(event);
    }

    public void sendCarRequestListBannerTap() {
        trackLink(settingEventNotInquirt("車リクエストバナータップ"));
    }

    public void sendCarRequestListBannerCloseTap() {
        trackLink(settingEventNotInquirt("車リクエストバナー閉じる"));
    }

    /** 車リクエストおすすめ一覧 */
    public void sendCarRequestRecommendListInfo() {
        // Recommend list page view with common data under "initCarRequestRecommendListInfo".
        track(settingPvOnlyNotInquirt("車リクエストおすすめ一覧", "initCarRequestRecommendListInfo"));
    }

    /** tabNo はおすすめのタブ番号(1始まり) */
    public void sendCarRequestRecommendListRecommendId(String tabNo, String recommendId) {
        // Example: tabNo "1" and recommendId "R5" give a page name ending in "_1:R5".
        trackLink(settingEventNotInquirt("車リクエストおすすめ一覧_レコメンドID_" + tabNo + COLON + recommendId));
    }

    public void sendCarRequestRecommendListBukkenCd(String tabNo, String unfoundBkn) {
        // The car code, or whatever text the caller passes, goes into prop29/eVar29 through
        // sendCarRequestEvent.
        sendCarRequestEvent(settingEventNotInquirt("車リクエストおすすめ一覧_物件_" + tabNo), unfoundBkn);
    }

    /** API エラーはステータスコードを、愛車価格は "下限:上限" を、一覧の他のエラーと同じ eVar7/eVar8 に入れる */
    public void sendCarRequestRecommendListApiError(String status) {
        AnalyticsEvent event = settingEventNotInquirt("車リクエストおすすめ一覧_APIエラー");
        // The status text, or "nil" when blank, goes into eVar7/prop7.
        event.eVar7 = event.prop7 = checkBlankStr(status);
        trackLink(event);
    }

    public void sendCarRequestRecommendListMyCarPriceApiError(String status) {
        AnalyticsEvent event = settingEventNotInquirt("車リクエストおすすめ一覧_愛車価格APIエラー");
        event.eVar7 = event.prop7 = checkBlankStr(status);
        trackLink(event);
    }

    public void sendCarRequestRecommendListMyCarPrice(String minPrice, String maxPrice) {
        AnalyticsEvent event = settingEventNotInquirt("車リクエストおすすめ一覧_愛車価格");
        // Example: minimum "50" and a blank maximum give "50:nil" in eVar8/prop8.
        event.eVar8 = event.prop8 = checkBlankStr(minPrice) + COLON + checkBlankStr(maxPrice);
        trackLink(event);
    }

    public void sendCarRequestRecommendListAddFavoriteTap(String bukkenCd) {
        sendCarRequestEvent(settingEventNotInquirt("車リクエストおすすめ一覧_お気に入り登録"), bukkenCd);
    }

    public void sendCarRequestRecommendListFavoriteDeleteDialog(String bukkenCd) {
        sendCarRequestEvent(settingEventNotInquirt("車リクエストおすすめ一覧_お気に入り解除ダイアログ"), bukkenCd);
    }

    public void sendCarRequestRecommendListDetailTap(String bukkenCd) {
        sendCarRequestEvent(settingEventNotInquirt("車リクエストおすすめ一覧_物件タップ"), bukkenCd);
    }

    public void sendCarRequestRecommendListInquiryTap(String bukkenCd) {
        // The inquiry and call taps use the inquiry channel; the other car-request taps use the
        // non-inquiry channel.
        sendCarRequestEvent(settingEvent("車リクエストおすすめ一覧_問い合わせボタンタップ", CHANNEL_INQUIRY), bukkenCd);
    }

    public void sendCarRequestRecommendListTelTap(String bukkenCd) {
        sendCarRequestEvent(settingEvent("車リクエストおすすめ一覧_電話ボタンタップ", CHANNEL_INQUIRY), bukkenCd);
    }

    public void sendCarRequestRecommendListRestartTap() {
        trackLink(settingEventNotInquirt("車リクエストおすすめ一覧_もう一度回答する"));
    }

    public void sendCarRequestTopRecommendTap(String bukkenCd) {
        sendCarRequestEvent(settingEventNotInquirt("TOP_車リクエストおすすめ物件タップ"), bukkenCd);
    }

    public void sendCarRequestTopRecommendMoreVisibleTap() {
        trackLink(settingEventNotInquirt("TOP_車リクエストおすすめをもっと見る"));
    }

    public void sendShowCarRequestTopRecommendId(String recommendId) {
        trackLink(settingEventNotInquirt("TOP_車リクエストおすすめ表示_レコメンドID" + COLON + recommendId));
    }

    public void sendShowCarRequestTopRecommendBukkenCd(String unfoundBkn) {
        sendCarRequestEvent(settingEventNotInquirt("TOP_車リクエストおすすめ表示_物件"), unfoundBkn);
    }

    private void sendCarRequestEvent(AnalyticsEvent event, String bukkenCd) {
        // Fills both the prop and the eVar with the same code, then sends a link hit.
        event.eVar29 = event.prop29 = bukkenCd;
        trackLink(event);
    }

    public void sendDetailInquiryMeritShow() {
        trackLink(settingEventNotInquirt("物件詳細_問い合わせメリット表示"));
    }

    public void sendDetailInquiryMeritClose() {
        trackLink(settingEventNotInquirt("物件詳細_問い合わせメリット閉じる"));
    }

    /** ホンネ予算相談の入力画面 */
    public void sendNegotiateInputInfo() {
        // Budget consultation input page view on the inquiry channel with event15; the re-input
        // view differs only by name and key.
        AnalyticsEvent event = createAppMeasurement("ホンネ予算_入力");
        setScCommonData(event, "initNegotiateInputInfo");
        event.channel = CHANNEL_INQUIRY;
        event.events = EVENT15;
        track(event);
    }

    public void sendNegotiateReInputInfo() {
        AnalyticsEvent event = createAppMeasurement("ホンネ予算_再入力");
        setScCommonData(event, "initNegotiateReInputInfo");
        event.channel = CHANNEL_INQUIRY;
        event.events = EVENT15;
        track(event);
    }

    /** 閲覧人数表示。viewerCount は表示した人数 */
    public void sendShowViewerCountDisplay(int viewerCount) {
        // The viewer count is appended to the page name, so each count value becomes its own link
        // name.
        trackLink(settingEventNotInquirt("物件詳細_閲覧人数表示_" + viewerCount));
    }

    public void sendViewerCountDisplayInquiryTapped() {
        trackLink(settingEvent("物件詳細_閲覧人数_問い合わせボタンタップ", CHANNEL_INQUIRY));
    }

    /** TOP特集のタブ・カルーセル。tabIndex と position は0始まり、送信名は1始まり */
    public void sendTopFeatureCarTabTapped(int tabIndex) {
        trackLink(settingEventNotInquirt("TOP_特集タブタップ_" + (tabIndex + 1)));
    }

    public void sendTopFeatureCarListCarouselScrolled(int tabIndex) {
        trackLink(settingEventNotInquirt("TOP_特集カルーセルスクロール_" + (tabIndex + 1)));
    }

    public void sendTopFeatureCarListCarouselFullScrolled(int tabIndex) {
        trackLink(settingEventNotInquirt("TOP_特集カルーセル全表示_" + (tabIndex + 1)));
    }

    public void sendTopFeatureCarListCarouselTapped(int tabIndex, int position) {
        // Example: tabIndex 0 and position 2 give a page name ending in "_1_3".
        trackLink(settingEventNotInquirt("TOP_特集カルーセルタップ_" + (tabIndex + 1) + "_" + (position + 1)));
    }

    /** チュートリアル(検索) */
    public void sendTutorialSearch() {
        // Search tutorial page view stored under "initTutorialSearch".
        track(settingPvOnlyNotInquirt("チュートリアル(検索)", "initTutorialSearch"));
    }
}
