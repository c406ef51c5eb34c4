package net.obleza.cssroid.sc;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import app.api.params.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import net.obleza.cssroid.dto.AuthorizationDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.evaluation.MazdaEvaluationDto;
import net.obleza.cssroid.dto.evaluation.NissanEvaluationDto;
import net.obleza.cssroid.dto.evaluation.TValueEvaluationDto;
import net.obleza.cssroid.dto.evaluation.VconEvaluationDto;
import net.obleza.cssroid.dto.shopnavi.Shop4ListDto;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.ShopCodeMapper;

/**
 * Builds analytics hits for inquiry and call actions. It also keeps launch state (first run date,
 * last run version, New/Repeat markers) in SharedPreferences. Only one instance exists per
 * process.
 */
public class InquiryTracker {

    private static InquiryTracker instance;

    private final Application app;
    private final SharedPreferences pref;
    private final DateFormat dateFormat;

    /**
     * Both dates are final, so they stay fixed for the life of the singleton. Date comparisons use
     * dateFormat's text, so its pattern sets how fine those comparisons are.
     */
    private final Date todayRunDate;
    private final Date firstRunDate;

    /**
     * Lazy synchronized singleton. The Application is used only on the first call, and later
     * arguments are ignored.
     */
    public static synchronized InquiryTracker getInstance(Application app) {
        if (instance == null)
            instance = new InquiryTracker(app);
        return instance;
    }

    /**
     * A free call adds the "無料" prefix to the page name and sends two events; a paid call sends
     * one.
     */
    private void sendCarListCallInfo(boolean isFree) {
        AnalyticsHit hit = createAppMeasurement(
                (isFree ? "無料" : "") + "電話(物件一覧)");
        setScCommonData(hit, "sendCarListCallInfo");
        hit.channel = "問い合わせ";
        hit.events = isFree ? "event16,event22" : "event15";
        track(hit);
    }

    /**
     * The Call/Tel methods below differ only in the label and event strings passed to
     * settingCallInfo or settingTelCallInfo. The first event list is for free numbers and the
     * second for paid ones. Several locations share one event set: every "_吸着" footer tap sends
     * event16,event111 or event106, so only the page label tells those tabs apart.
     */
    private void sendCarDetailShopTabCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "sendCarDetailShopTabCallInfo",
                "(物件詳細_販売店情報)",
                "event16,event107",
                "event102"));
    }

    /**
     * Tel variants also pass the dto, so the hit carries the conversion log parameters.
     */
    private void sendCarDetailShopTabTelCallInfo(
            boolean isFree, Object dto) {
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

    /**
     * This hit is built by hand rather than through settingTelCallInfo, so it carries no location
     * event, only event20 or event14.
     */
    private void sendCarDetailComparisonTabTelCallInfo(
            boolean isFree, Object dto) {
        AnalyticsHit hit = createAppMeasurement(
                (isFree ? "無料" : "") + "電話" + "(物件詳細_比較表)");
        setScCommonData(hit, "sendCarDetailComparisonTabTelCallInfo");
        hit.channel = "問い合わせ";
        hit.events = isFree ? "event20" : "event14";
        setCvActionLogParam(hit, dto);
        track(hit);
    }

    /**
     * Unlike the other call taps, the paid list here carries two events, event15 and event106.
     */
    private void sendCarDetailAdsorptionCallInfo(boolean isFree) {
        track(settingCallInfo(isFree,
                "initCarDetailAdsorptionCallInfo",
                "(物件詳細)_吸着",
                "event16,event111",
                "event15,event106"));
    }

    private void sendCarDetailAdsorptionTelCallInfo(
            boolean isFree, Object dto) {
        track(settingTelCallInfo(isFree, dto,
                "initCarDetailAdsorptionTelCallInfo",
                "(物件詳細)_吸着",
                "event20,event57",
                "event14,event60"));
    }

    /**
     * Sent through trackLink as a link hit, not as a page hit.
     */
    private void sendCarDetailInquiryWithTap(String listType) {
        trackLink(settingEvent(listType, "問い合わせ"));
    }

    /**
     * Coupon taps and dials have their own event ids: 218 and 219 when free, 220 and 221 when
     * paid.
     */
    private void sendCarDetailCouponCallInfo(boolean isFree) {
        AnalyticsHit hit = createAppMeasurement(
                (isFree ? "無料" : "") + "電話ボタンタップ(物件詳細)_クーポン");
        setScCommonData(hit, "initCarDetailCouponCallInfo");
        hit.channel = "問い合わせ";
        hit.events = isFree ? "event16,event218" : "event15,event220";
        track(hit);
    }

    private void sendCarDetailCouponTelCallInfo(
            boolean isFree, Object dto) {
        AnalyticsHit hit = createAppMeasurement(
                (isFree ? "無料" : "") + "電話発信(物件詳細)_クーポン");
        setScCommonData(hit, "initCarDetailCouponTelCallInfo");
        hit.channel = "問い合わせ";
        hit.events = isFree ? "event20,event219" : "event14,event221";
        setCvActionLogParam(hit, dto);
        track(hit);
    }

    /**
     * Only the three DTO types below are accepted. Any other type, including null, throws
     * IllegalStateException before anything is tracked.
     */
    private void sendCSNinteiCallInfo(boolean isFree, Object dto) {
        AnalyticsHit hit = createAppMeasurement(
                (isFree ? "無料" : "") + "電話発信(車両評価書ハーフモーダル)_吸着");
        setScCommonData(hit, "initCSNinteiCallInfo");
        hit.channel = "問い合わせ";
        hit.events = isFree ? "event20" : "event14";

        String shopCode = null;
        String carId = null;
        if (dto instanceof Usedcar4DetailDto) {
            Usedcar4DetailDto dto4Detail = (Usedcar4DetailDto) dto;
            shopCode = dto4Detail.getShopDetail().getShopCd();
            carId = dto4Detail.getBukkenCd();
        } else if (dto instanceof Usedcar4ListDto) {
            Usedcar4ListDto dto4List = (Usedcar4ListDto) dto;
            shopCode = dto4List.getShop4List().getShopCd();
            carId = dto4List.getBukkenCd();
        } else if (dto instanceof Shop4ListDto) {
            shopCode = ((Shop4ListDto)dto).getShopCd();
        } else {
            throw new IllegalStateException();
        }

        // eVar132, eVar135 and eVar147 all derive from the same shop code.
        hit.eVar132 = ShopCodeMapper.getPrimaryCode(shopCode);
        if (carId != null) {
            hit.eVar133 = carId;
        }
        hit.eVar135 = ShopCodeMapper.getSecondaryCode(shopCode);
        hit.eVar147 = shopCode;

        track(hit);
    }

    /**
     * Returns "First Visit" whenever today and the first run date format to the same text,
     * whatever the two arguments are. Otherwise it returns the day count from differenceDays, with
     * 0 reported as "Same Day".
     */
    private String getPassedDateString(final Date syncTopVisitDate,
                                       final Date lastRunDate) {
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

    /**
     * "0" marks a missing value. The first call for a key stores today's date and reports "New";
     * every later call finds a date and reports "Repeat". commit writes synchronously, so an
     * immediate second call already sees the stored date.
     */
    private String getNewOrRepeat(String key) {
        final String date = pref.getString(key, "0");
        if (!"0".equals(date)) {
            return "Repeat";
        } else {
            pref.edit().putString(key, dateFormat.format(todayRunDate)).commit();
            return "New";
        }
    }

    /**
     * "0" marks no stored version. A first launch stores the version and sends event17,event18.
     * The same version sends only event17. A different version stores the new one, sets the update
     * flags and sends event17,event19.
     */
    private String getFirstLaunch(String appVersion) {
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
            // Marks an update as pending: prefKeyIsAppUpdate is set true and
            // prefKeyIsAppUpdateCompleted false.
            PreferenceUtils.putBoolean(app.getApplicationContext(), "prefKeyIsAppUpdate", true);
            PreferenceUtils.putBoolean(app.getApplicationContext(), "prefKeyIsAppUpdateCompleted", false);
            return "event17,event19";
        }
    }

    /**
     * The date is stored only when none exists; later calls parse the saved value. An unparsable
     * value falls back to today without being overwritten, so every later call falls back the same
     * way.
     */
    private Date getFirstRunDate() {
        final String firstRunDate = pref.getString("__APPLICATION_FIRST_RUN_DATE__", null);
        if (firstRunDate == null) {
            pref.edit().putString("__APPLICATION_FIRST_RUN_DATE__", dateFormat.format(todayRunDate)).commit();
            return todayRunDate;
        }
        try {
            return dateFormat.parse(firstRunDate);
        } catch (final ParseException e) {
            return todayRunDate;
        }
    }

    /**
     * Unlike getFirstRunDate, this only reads. A missing or unparsable value returns today.
     */
    private Date getLastRunDate() {
        final String lastRunDate = pref.getString("__APPLICATION_LAST_RUN_DATE__", null);
        if (lastRunDate == null) {
            // 前回実行日がない場合は本日と同じ日付を返す
            return todayRunDate;
        }
        try {
            return dateFormat.parse(lastRunDate);
        } catch (final ParseException e) {
            return todayRunDate;
        }
    }

    /**
     * Format is "userType:loginStatus", each 1 or 2. A logged-in member gives "2:2" and a
     * logged-out non-member gives "1:1".
     */
    private String getProp47Data() {
        final boolean isMember = LoginManager.getInstance().isMember(app.getApplicationContext());
        final boolean isLoggedIn = LoginManager.isLoggedIn(app.getApplicationContext());
        final String userType = isMember ? "2" : "1";
        final String logInStatus = isLoggedIn ? "2" : "1";
        return userType + ":" + logInStatus;
    }

    private String getProp48Data() {
        // srIdを取得する
        return PreferenceUtils.getString2(app.getApplicationContext(), "prefKeySrid");
    }

    /**
     * The first field is 1 or 0 for isEvaluation, followed by the fields from getEvaluationInfo.
     * For example, a type with no evaluation and isEvaluation false gives "0,-,-,-,-,-". A null
     * from getEvaluationInfo is appended by StringBuilder as the text "null".
     */
    private String getProp75(Usedcar4DetailDto dto) {
        StringBuilder sb = new StringBuilder();
        StringBuilder evaluation = sb.append(dto.isEvaluation() ? "1" : "0")
                                     .append(",").append(getEvaluationInfo(dto));
        String px75 = evaluation.toString();
        return px75;
    }

    /**
     * A non-null result always has five comma-separated fields: name, total, exterior, interior,
     * repair. "-" fills fields a type does not supply or leaves empty. Returns null when the
     * detail DTO for the selected type is missing.
     */
    private String getEvaluationInfo(Usedcar4DetailDto dto) {
        StringBuilder sb = new StringBuilder();
        switch (dto.getEvaluationType()) {
            case CS:
                AuthorizationDto authorizationDto = dto.getAuthorization();
                if (authorizationDto == null) {
                    return null;
                }
                // CS rows use the fixed name "AIS" instead of a name from the DTO.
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
                // V_CON exterior and interior are flags. "1" becomes 有; anything else, including
                // null, becomes 無, since TextUtils.equals accepts null.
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
            // Any type not listed gets five "-" fields.
            default:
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

	/**
	 * Five 0/1 flags in fixed order, quotation:stock:visit:condition:other. For example, selecting
	 * quotation and visit gives "1:0:1:0:0".
	 */
	private String getInquiryTypes4EVar153(InquirySelectionStateDto stateDto) {
		return (stateDto.isQuotation() ? "1" : "0") + ":" +
				(stateDto.isStock() ? "1" : "0") + ":" +
				(stateDto.isVisit() ? "1" : "0") + ":" +
				(stateDto.isCondition() ? "1" : "0") + ":" +
				(stateDto.isOther() ? "1" : "0");
	}
}
