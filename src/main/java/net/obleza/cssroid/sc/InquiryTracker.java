package net.obleza.cssroid.sc;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import app.api.params.StringUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.managers.DeepLinkManager;
import net.obleza.cssroid.util.LoadStateStore;
import net.obleza.cssroid.util.RemoteConfigManager;

public class InquiryTracker {
  private static final String SITECATALYST = "sitecatalyst";
  public static final String PREF_NAME = "checkSitecatalyst";
  private static final String PREF_KEY_VERSION = "version";
  private static final String PREF_KEY_LAST_RUN = "__APPLICATION_LAST_RUN_DATE__";
  private static final String PREF_KEY_FIRST_RUN = "__APPLICATION_FIRST_RUN_DATE__";
  private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
  private static final String SELECT_MIN = "(下限)";
  private static final String SELECT_MAX = "(上限)";
  private static final String CART_EXCLUDE = "noValue";

  /**
   * The value is 86,400,000 ms, worked out in int arithmetic. This fits below Integer.MAX_VALUE
   * (about 2.1e9), but multiplying by about 25 or more days before widening to long would
   * overflow.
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

  // 問い合わせ
  private static final String NOT_INQUIRT = "非問い合わせ";
  private static final String INQUIRT = "問い合わせ";

  private static final String IDENTITY_MIN = "min";
  private static final String IDENTITY_MAX = "max";

  private static final String ERROR = "error";
  private static final String NIL = "nil";
  private static final String ZERO = "0";

  // イベント
  private static final String EVENT15 = "event15";
  /**
   * Event values are comma-separated lists. Each string is sent as one events field, so the order
   * and the commas must stay as written.
   */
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

  // 画面種別
  public enum PageType {
    TOP,
    TOP_ARTICLE_CONTENTS,
    MODEL_SELECT,
    CAR_LIST,
    CAR_DETAIL,
    SHOP_NAVI,
    PURCHASE,
    ;

    /**
     * Only CAR_LIST, CAR_DETAIL and PURCHASE report true. Any constant added later falls into
     * default and reports false unless it is listed here.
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

  private final Application app;
  private final SharedPreferences pref;

  private final DateFormat dateFormat;
  private final Date todayRunDate;
  private final Date firstRunDate;
  private final Date lastRunDate;

  private final String appName;

  /**
   * Builds one "id:value" entry per test ID, in the order given, joined by commas. For example,
   * IDs {"A", "B"}, where A resolves to "1" and B to nothing, give "A:1,B:". An empty array gives
   * "".
   */
  private String getABTestListValue(String[] ids) {
    List<String> hitValueList = new ArrayList<>();
    // LoadStateStoreに登録されたIDはそこから、それ以外はリモート設定から値を取得する
    for (String testId : ids) {
      String value = "";
      // Each ID is looked up in LoadStateStore.testIds again on every pass. An ID listed there is
      // read only from LoadStateStore, even when that returns empty; remote config is not tried as
      // a fallback.
      if (Arrays.asList(LoadStateStore.testIds).contains(testId)) {
        value = LoadStateStore.getStoredValue(app.getApplicationContext(), testId);
      } else {
        value = RemoteConfigManager.getConfigValue(app.getApplicationContext(), testId);
      }
      // TextUtils.isEmpty treats null and "" alike. A missing value still writes the ID with a
      // bare colon, so every requested ID always appears in the output.
      if (!TextUtils.isEmpty(value)) {
        hitValueList.add(testId + ":" + value);
      } else {
        hitValueList.add(testId + ":");
      }
    }

    return  String.join(",", hitValueList);
  }

  private void setDeepLinkParamData(AnalyticsHit appMeasurement, List<PageType> types) {
    DeepLinkManager deepLinkManager = DeepLinkManager.getInstance(app);

    boolean isSend = false;
    for (PageType type : types) {
      isSend = type.isSendVos();
    }

    if (isSend) {
      // The pending target is read twice. The blank check and the assigned value both come from
      // getPendingTarget, so it must return the same value on both calls.
      if (StringUtils.isNotBlank(deepLinkManager.getPendingTarget())) {
        appMeasurement.eVar65 = deepLinkManager.getPendingTarget();
      }
    }

    // The link is sent as eVar76 only while an app link is pending and no session is active, and
    // only when the link is not blank. This is checked separately from the page types passed in.
    if (deepLinkManager.hasAppLink() && !deepLinkManager.isSessionActive() && StringUtils.isNotBlank(deepLinkManager.getPendingLink())) {
      appMeasurement.eVar76 = deepLinkManager.getPendingLink();
    }
  }

  private static final String SC_SHOP_NAVI_SEARCH = "SC:shop-navi search";

  private static InquiryTracker instance;

  private static final Map<String, String> SHOP_NAVI_PAGE_NAME_MAP;

  static {
    // Maps shop-navi keys to Japanese page names. It is filled once during class initialisation,
    // and each key may appear only once, because a repeated put would silently replace the earlier
    // name.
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
   * Adds the range side to both names. For example, pageName "X" and channel "Y" with isMax true
   * give "X(上限)" and "Ymax". The channel gets no separator, so the caller must supply any
   * delimiter.
   */
  private AnalyticsHit settingPvOnlyNotInquirt(String pageName, String channel, FromPageDto fromPageDto, boolean isMax) {
    return settingPvOnlyNotInquirt(pageName + (isMax ? SELECT_MAX : SELECT_MIN)
        , channel + (isMax ? IDENTITY_MAX : IDENTITY_MIN)
        , fromPageDto);
  }

  /**
   * Passes a null FromPageDto, so the three-argument overload must accept null.
   */
  private AnalyticsHit settingPvOnlyNotInquirt(String pageName, String channel) {
    return settingPvOnlyNotInquirt(pageName, channel, null);
  }

  private void track(AnalyticsHit appMeasurement) {
    track(appMeasurement, null, null, null);
  }

  // リンク情報が一つもなければページビュー、それ以外はリンクとして送信する
  private void track(AnalyticsHit appMeasurement, String linkUrl, String linkType, String linkName) {
    if (linkUrl == null && linkType == null && linkName == null) {
      appMeasurement.track();
      return;
    }
    appMeasurement.trackLink(linkUrl, linkType, linkName);
  }


  // ------------------------------ 問い合わせ ------------------------------

  private static final String INQUIRY_CATEGORY_SAME_RECOMMEND = "sameRec";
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
   * The numbers have gaps (for example, 6, 7 and 10 are unused). Callers pass these constants to
   * sendCallInfo, so each value must match a case there to produce a hit.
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

    AnalyticsHit appMeasurement = createAppMeasurement("問い合わせ入力");
    setScCommonData(appMeasurement, "initInquiryInputInfo");

    appMeasurement.channel = "問い合わせ";
    appMeasurement.events = EVENT11_EVENT15;
    track(appMeasurement);
  }

  /**
   * 車両詳細 問い合わせフルモーダル表示を送信
   */
  public void sendCarDetailInquiryFullModal() {

    AnalyticsHit appMeasurement = createAppMeasurement("(未ログイン時)問い合わせ入力");
    setScCommonData(appMeasurement, "initCarDetailInquiryFullModal");

    appMeasurement.channel = "問い合わせ";
    appMeasurement.events = "event15,event88";
    track(appMeasurement);
  }

  public void sendInquiryCompleteSameShashuAreaView(int cnt, Usedcar4ListDto usedcar4ListDto) {
    // cnt is zero-based, and the event name is one-based. For example, cnt 0 gives
    // "..._casset_imp_1".
    AnalyticsHit appMeasurement = settingEvent("app_inqfinish_sameRecomBkn_casset_imp_" + (cnt + 1), NOT_INQUIRT);
    // The chained assignment writes the same bukken code to eVar29 and prop29. usedcar4ListDto
    // must not be null.
    appMeasurement.eVar29 = appMeasurement.prop29 = usedcar4ListDto.getBukkenCd();
    trackLink(appMeasurement);
  }
  
  public void sendInquiryCompleteSimilarShashuAreaView(int cnt, Usedcar4ListDto usedcar4ListDto) {
    AnalyticsHit appMeasurement = settingEvent("app_inqfinish_similarRecomBkn_casset_imp_" + (cnt + 1), NOT_INQUIRT);
    appMeasurement.eVar29 = appMeasurement.prop29 = usedcar4ListDto.getBukkenCd();
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteSameShashuAreaView() {
    AnalyticsHit appMeasurement = settingEventNotInquirt("問い合わせ完了_同一車種エリア表示");
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteSameShashuCassetteSelected(int cnt, Usedcar4ListDto usedcar4ListDto) {
    AnalyticsHit appMeasurement = settingEvent("app_inqfinish_sameRecomBkn_casset_click_" + (cnt + 1), INQUIRT);
    appMeasurement.eVar29 = appMeasurement.prop29 = usedcar4ListDto.getBukkenCd();
    // getShop4List() must return non-null here. Otherwise the hit is never tracked, because the
    // exception is thrown before trackLink.
    appMeasurement.eVar32 = appMeasurement.prop32 = usedcar4ListDto.getShop4List().getShopCd();
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteHalfModalSameShashuCassetteSelected(int cnt, Usedcar4ListDto usedcar4ListDto) {
    AnalyticsHit appMeasurement = settingEvent("app_inqfinish_halfModal_sameRecomBkn_casset_click_" + (cnt + 1), INQUIRT);
    appMeasurement.eVar29 = appMeasurement.prop29 = usedcar4ListDto.getBukkenCd();
    appMeasurement.eVar32 = appMeasurement.prop32 = usedcar4ListDto.getShop4List().getShopCd();
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteHalfModalSimilarShashuCassetteSelected(int cnt, Usedcar4ListDto usedcar4ListDto) {
    AnalyticsHit appMeasurement = settingEvent("app_inqfinish_halfModal_similarRecomBkn_casset_click_" + (cnt + 1), INQUIRT);
    appMeasurement.eVar29 = appMeasurement.prop29 = usedcar4ListDto.getBukkenCd();
    appMeasurement.eVar32 = appMeasurement.prop32 = usedcar4ListDto.getShop4List().getShopCd();
    trackLink(appMeasurement);
  }

  /**
   * This overload differs from the (int, Usedcar4ListDto) one only in its parameter types. It
   * sends a fixed checkbox event tagged with the cassette type in eVar156, not a position-numbered
   * event.
   */
  public void sendInquiryCompleteHalfModalSameShashuCassetteSelected(String cassetType) {
    AnalyticsHit appMeasurement = settingEvent("app_inqfinish_halfModal_sameRecomBkn_checkBox_click", INQUIRT);
    appMeasurement.eVar156 = cassetType;
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteSimilarShashuAreaView() {
    AnalyticsHit appMeasurement = settingEventNotInquirt("問い合わせ完了_類似車種エリア表示");
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteSimilarShashuCassetteSelected(String cassetType) {
    AnalyticsHit appMeasurement = settingEvent("類似車種レコメンドカセット選択", INQUIRT);
    appMeasurement.eVar156 = cassetType;
    trackLink(appMeasurement);
  }

  public void sendInquiryCompleteSameShashuCassetteSelected(String cassetType) {
    AnalyticsHit appMeasurement = settingEvent("同一車種レコメンドカセット選択", INQUIRT);
    appMeasurement.eVar156 = cassetType;
    trackLink(appMeasurement);
  }

    /**
     * Routes a call or tel tap to the hit for the screen position that started it. A type with no
     * case here sends nothing. Because these are int switch labels, every PROCESS_TYPE_* value
     * must stay distinct or the class will not compile.
     */
    public void sendCallInfo(int callInfoType, boolean inquiryFlag, Object extra) {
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
                // The recommend PR hit needs the listed car. When extra is null or another type,
                // nothing is sent for this tap.
                if (extra instanceof Usedcar4ListDto) {
                    this.sendRecommendPrCassetteTelTapped(inquiryFlag, (Usedcar4ListDto)extra);
                }
                break;
            // Car-detail positions send two hits, in order: the one-argument sendCallInfo first,
            // then the position-specific one. New car-detail cases should keep this pairing and
            // order.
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
            // The one-argument sendCallInfo is sent even when extra is not a Usedcar4DetailDto;
            // only the comparison-tab hit depends on it. As the last case it needs no break, but a
            // break is required if another case is added below it.
            case PROCESS_TYPE_CAR_DETAIL_COMPARISON_TAB:
                this.sendCallInfo(inquiryFlag);
                if (extra instanceof Usedcar4DetailDto) {
                    this.sendCarDetailComparisonTabTelTap(inquiryFlag, (Usedcar4DetailDto)extra);
                }
        }

    }
}
