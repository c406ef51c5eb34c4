package net.obleza.cssroid.sc;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import util.StringChecks;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.managers.DeepLinkManager;

public class InquiryTracker {

    private static final String APP_PAGE_TEXT = "app_";

    private static final String CH_INQUIRY = "問い合わせ";
    private static final String CH_NO_INQUIRY = "非問い合わせ";

    private static final String EVENT_PV = "event15";

    private static final String STR_NIL = "nil";
    private static final String STR_0 = "0";
    private static final String STR_1 = "1";
    private static final String STR_MAN_YEN = "万円";
    private static final String STR_YEN = "円";

    public enum PageType {
        TOP,                    // Top画面
        TOP_ARTICLE_CONTENTS,   // Topの記事詳細画面
        MODEL_SELECT,           // 型式選択画面
        CAR_LIST,               // 車リスト画面
        CAR_DETAIL,             // 詳細画面
        SHOP_NAVI,
        PURCHASE,               // ご購入
        ;
        /**
         * True only for CAR_LIST, CAR_DETAIL and PURCHASE. SHOP_NAVI falls to the default and
         * returns false.
         */
        public boolean isSendVos(){
            switch (this) {
                case CAR_LIST:
                case CAR_DETAIL:
                case PURCHASE:
                    return true;
                case TOP:
                case MODEL_SELECT:
                case TOP_ARTICLE_CONTENTS:
                default:
                    return false;
            }
        }
    }

//--------------------------------------------------------------------------------------------------
// イベント：問い合わせ

    public void sendInquiryCompleteSimilarShashuCassetteSelected(int index, Usedcar4ListDto usedCar) {
        // index is zero-based, while the page name is one-based. Index 0 gives "..._click_1".
        AnalyticsEvent event = settingEvent(APP_PAGE_TEXT + "inqfinish_similarRecomBkn_casset_click_" + (index + 1), CH_INQUIRY);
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
        // With a null fromPageDto, pageName and pageId are used unchanged.
        if(fromPageDto != null) {
            if (!TextUtils.isEmpty(fromPageDto.name)) {
                pageName += fromPageDto.name;
            }
            if (!TextUtils.isEmpty(fromPageDto.name)) {
                pageId += fromPageDto.pageIdentity;
            }
        }
        AnalyticsEvent event = createAppMeasurement(pageName);
        // 共通データ設定
        setScCommonData(event, pageId);
        // チャンネル名の設定
        event.channel = CH_NO_INQUIRY;
        // イベント設定
        // - pv
        event.events = EVENT_PV;
        return event;
    }

    //--------------------------------------------------------------------------------------------------
    // 詳細 到達(問い合わせ)
    public void sendCarDetailInquiryFullModal(String pageName, boolean firstSend) {
        AnalyticsEvent event = createAppMeasurement("(未ログイン時)問い合わせ入力_" + pageName +"ページ目");
        setScCommonData(event, "initCarDetailInquiryFullModal");
        event.channel = CH_INQUIRY;

        // イベント設定
        // - pv
        event.events = EVENT_PV + (firstSend ? ",event88" : "");
        track(event);
    }

    //--------------------------------------------------------------------------------------------------
    // イベント：問い合わせ

    public void sendInquiryInputInfo(Usedcar4ListDto usedCar) {
        AnalyticsEvent event = settingEvent(APP_PAGE_TEXT + "cs_ninteihyokasho_zaikoUnderCvBtn_click", CH_INQUIRY);
        event.events = "event260";
        // 物件コード
        event.eVar29 = event.prop29 = usedCar.getBukkenCd();
        // 店舗コード
        event.eVar32 = event.prop32 = usedCar.getShop4List().getShopCd();
        trackLink(event);
    }

    private void setDeepLinkParamData(AnalyticsEvent vo, PageType pageType) {
        DeepLinkManager deepLinkManager = DeepLinkManager.getInstance(app);
        // eVar65 is set only for page types where isSendVos is true.
        if (pageType.isSendVos() && StringChecks.isNotBlank(deepLinkManager.getPendingTarget())) {
            vo.eVar65 = deepLinkManager.getPendingTarget();
        }
        // eVar76 is set only for an app link arriving while no session is active.
        if (deepLinkManager.hasAppLink() && ! deepLinkManager.isSessionActive() && StringChecks.isNotBlank(deepLinkManager.getPendingLink())) {
            vo.eVar76 = deepLinkManager.getPendingLink();
        }
    }


    public void sendInquiryCompleteHalfModalSimilarShashuCassetteSelected(String eVar156) {
        AnalyticsEvent event = settingEvent(APP_PAGE_TEXT + "inqfinish_halfModal_similarRecomBkn_checkBox_click", CH_INQUIRY);
        event.eVar156 = eVar156;
        // 送信
        trackLink(event);
    }

    private String getABTestListValue(String key) {
        // Wraps a single key in an array for the array overload.
        return getABTestListValue(new String[]{key});
    }

    //--------------------------------------------------------------------------------------------------
    // 電話(物件詳細)
    private void sendCallInfo(boolean isSearched) {
        // A searched call gets the page name "無料電話(物件詳細)".
        AnalyticsEvent event = createAppMeasurement((isSearched ? "無料" : "")
                + "電話(物件詳細)");
        setScCommonData(event, "initBukkenTelInfo");
        event.channel = CH_INQUIRY;
        // イベント設定
        event.events = isSearched ? "event16,event21" : EVENT_PV;
        track(event);
    }

//--------------------------------------------------------------------------------------------------
// privateメソッド : 共通処理

    private static InquiryTracker instance = null;

    /**
     * Drops the cached instance.
     */
    public static synchronized void clearInstance() {
        instance = null;
    }

    private final Application app;
    private final SharedPreferences pref;
    private final DateFormat dateFormat;
    private final Date todayRunDate;
    /*** アプリ初回起動時の時間 */
    private final Date firstRunDate;
    /*** アプリ前回起動時の時間 */
    private final Date lastRunDate;
    /*** アプリ名 */
    private final String appName;

    private InquiryTracker(Application app) {

        this.app = app;
        pref = app.getSharedPreferences("checkSitecatalyst", Context.MODE_PRIVATE);
        // The stored run dates are written with this pattern.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        todayRunDate = Calendar.getInstance().getTime();
        // The first and last run dates must be read before the commit below overwrites the last
        // run date with today's. Otherwise lastRunDate would be this launch instead of the
        // previous one.
        firstRunDate = getFirstRunDate();
        lastRunDate = getLastRunDate();

        // 最終起動日時 を保存
        pref.edit()
                .putString("__APPLICATION_LAST_RUN_DATE__", dateFormat.format(todayRunDate))
                .commit();

        appName = app.getString(R.string.app_name);
    }

    private AnalyticsEvent createAppMeasurement(String pageName) {
        AnalyticsEvent vo = new AnalyticsEvent();
        vo.pageName = pageName;
        return vo;
    }

    /**
     * A blank value is sent as "nil".
     */
    private String checkBlankStr(String value) {
        if (StringChecks.isNotBlank(value)) {
            return value;
        }
        return STR_NIL;
    }

    /**
     * A blank equipment category is sent as "0".
     */
    private String checkBlankEquipCategory(String value) {
        if (StringChecks.isNotBlank(value)) {
            return value;
        }
        return STR_0;
    }

    private String checkEquipCategory(boolean value) {
        if (value) {
            return STR_1;
        }
        return STR_0;

    }

    /**
     * Returns "1" when the item is found and "nil" otherwise, never "0".
     */
    private String checkFoundByNil(List<String> list, String item) {
        if(list.contains(item)) {
            return STR_1;
        } else {
            return STR_NIL;
        }
    }

    /**
     * Normalizes a total price to plain yen digits. Null or empty gives "nil". "123.4万円" becomes
     * "123.4000" and then "1234000". "123万円" becomes "123000" plus a "0", giving "1230000".
     * "980000円" becomes "980000". Any other text passes through unchanged.
     */
    private String checkTotalPriceUnit(String totalPriceAll) {
        // 支払総額
        String sendStr = null;

        if( TextUtils.isEmpty(totalPriceAll) ){
            // 未入力の場合
            sendStr = STR_NIL;
        } else if (totalPriceAll.contains(STR_MAN_YEN) == true) {
            totalPriceAll = totalPriceAll.replace(STR_MAN_YEN, "000");
            if (totalPriceAll.contains(".") == true) {
                // . を削除
                totalPriceAll = totalPriceAll.replace(".", "");
            } else {
                // With no decimal point, one extra zero makes 万 worth four zeros in total.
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

    /**
     * Maps a count to "0", "1" or "2". With maxNum 3, "2" gives "1", "3" gives "2", and "0", "5"
     * or a negative give "0". Empty gives "0". Non-numeric text makes parseInt throw
     * NumberFormatException.
     */
    private String convertEquipRangeStr(String value, int maxNum) {
        if (TextUtils.isEmpty(value)) {
            return STR_0;
        }

        int numValue = Integer.parseInt(value);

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
}
