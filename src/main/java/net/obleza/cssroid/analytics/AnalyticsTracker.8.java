package net.obleza.cssroid.analytics;

import net.obleza.cssroid.analytics.AbTestKey;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import app.api.params.StringUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.SearchStateDto;

/**
 * Sends analytics page views and link events. Each method builds an AnalyticsEvent, fills its
 * props, eVars, channel and events, and then hands it to track for page views or to trackLink for
 * link events.
 */
public class AnalyticsTracker {

    /**
     * Page kinds that callers pass to this tracker. Only isSendVos tells them apart here.
     */
    public enum PageType {

        TOP,

        TOP_ARTICLE_CONTENTS,


        MODEL_SELECT,

        CAR_LIST,

        CAR_DETAIL,

        SHOP_NAVI,

        PURCHASE;


        /**
         * Returns true only for CAR_LIST, CAR_DETAIL and PURCHASE. Every other constant, including
         * any added later, falls through to false.
         */
        public boolean isSendVos() {
            switch (this) {
                case CAR_LIST:
                case CAR_DETAIL:
                case PURCHASE:
                    return true;
            }
            return false;
        }

    }

    private final Application app;

    private final DateFormat dateFormat;

    public void sendRegistInquiryUnComplete() {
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

        // The channel is one of the two channel labels used in this class, chosen by isInquirt.
        // searchStateDto must be non-null.
        event.channel = searchStateDto.isInquirt ? "\u554f\u3044\u5408\u308f\u305b" : "\u975e\u554f\u3044\u5408\u308f\u305b";

        // Builds "type:nowCount:buttonId". For example, type 2, nowCount 3 and buttonId "b1" give
        // "2:3:b1". A null buttonId is appended as the text "null".
        StringBuilder sb = new StringBuilder();

        sb.append(String.valueOf(searchStateDto.type));
        sb.append(":");
        sb.append(String.valueOf(searchStateDto.nowCount));
        sb.append(":");
        sb.append(searchStateDto.buttonId);

        event.eVar66 = sb.toString();
        // prop66 always carries the same string as eVar66.
        event.prop66 = event.eVar66;

        track(event);

    }

    public void sendRidePersonSelectInfo(FromPageDto arrivedFromDto) {

        AnalyticsEvent event = settingPvOnlyNotInquirt("\u4e57\u8eca\u5b9a\u54e1\u9078\u629e", "initRidePersonSelectInfo", arrivedFromDto);

        track(event);
    }

    public void sendRunDistanceSelectInfo(FromPageDto arrivedFromDto, boolean isFromMaker) {

        AnalyticsEvent event = settingPvOnlyNotInquirt("\u8d70\u884c\u8ddd\u96e2\u9078\u629e", "initRunDistanceSelectInfo", arrivedFromDto, isFromMaker);

        track(event);
    }

    public void sendSearchAreaCommitButtonTap(FromPageDto arrivedFromDto) {

        String event_value = "\u5730\u57df\u9078\u629e_\u6761\u4ef6\u6c7a\u5b9a\u30af\u30ea\u30c3\u30af";

        // The prefix is applied only when the dto is non-null and eventPrefix is non-empty. For
        // example, prefix "P" gives "P_" followed by the base label. Otherwise the base label is
        // sent as is.
        if (arrivedFromDto != null && !TextUtils.isEmpty(arrivedFromDto.eventPrefix)) {
            event_value = arrivedFromDto.eventPrefix + "_" + event_value;
        }

        AnalyticsEvent event = settingEventNotInquirt(event_value);

        trackLink(event);

    }

    public void sendSearchFilterInfo(FromPageDto arrivedFromDto) {

        AnalyticsEvent event = settingPvOnlyNotInquirt("\u3088\u308a\u8a73\u3057\u3044\u6761\u4ef6\u3067\u63a2\u3059", "initSearchFilterInfo", arrivedFromDto);
        // eVar173 is set only when entryRoute is non-empty. Otherwise it keeps whatever
        // settingPvOnlyNotInquirt left in it.
        if (arrivedFromDto != null && !TextUtils.isEmpty(arrivedFromDto.entryRoute)) {
            event.eVar173 = arrivedFromDto.entryRoute;
        }
        track(event);

    }

    public void sendSearchHistoryTap(int viewNumber) {

        // viewNumber is zero-based, but the label is one-based, so viewNumber 0 gives the suffix
        // "_1".
        AnalyticsEvent event = createAppMeasurement(
                "TOP_\u691c\u7d22\u5c65\u6b74" + "_" + String.valueOf(viewNumber + 1)
        );

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        // Stamps prop49 with the current time through the shared dateFormat. This event skips
        // setScCommonData.
        Date nowDate = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(nowDate);

        // Sent through the four-argument track, with the event's own pageName as the last
        // argument.
        track(event, null, "o", event.pageName);
    }

    public void sendSearchInfo() {

        AnalyticsEvent event = createAppMeasurement("\u691c\u7d22TOP");

        setScCommonData(event, "initSearchInfo");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event15";
        event.eVar46 = getEVar46();

        track(event);
    }

    public void sendSearchTabTap(String viewId) {

        AnalyticsEvent event = createAppMeasurement("\u30bf\u30d6\u30d0\u30fc(\u691c\u7d22)");

        setScCommonData(event, "initSearchTabTap");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";

        event.events = "event84";
        event.eVar46 = getEVar46();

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
        // filterConditionDto must be non-null. eVar63 and prop63 get the same value.
        event.eVar63 = event.prop63 = checkBlankStr(filterConditionDto.getFreeword());
        trackLink(event);
    }

    public void sendSearchTopFreeWordTap() {

        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u30d5\u30ea\u30fc\u30ef\u30fc\u30c9\u691c\u7d22_\u30a8\u30ea\u30a2\u30af\u30ea\u30c3\u30af");

        trackLink(event);
    }

    public void sendSearchTopFreeWordSearch(final FilterConditionDto filterConditionDto) {

        AnalyticsEvent event = settingEventNotInquirt("\u8eca\u3092\u63a2\u3059_\u30d5\u30ea\u30fc\u30ef\u30fc\u30c9\u691c\u7d22_\u691c\u7d22\u6c7a\u5b9a\u30af\u30ea\u30c3\u30af");

        // Only the first area code is reported, followed by a fixed ",nil". {"13","14"} gives
        // "13,nil", and a null array gives "nil,nil".
        String[] areaCds = filterConditionDto.getAreaCd();
        String firstAreaCd = "nil";
        if (areaCds != null) {
            firstAreaCd = areaCds[0];
        }
        event.eVar7 = event.prop7 = firstAreaCd + ",nil";

        // Reported as "min:max", with each side passed through checkBlankStr.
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

        // The same base label is used for both price ends. Only the bracketed suffix, picked by
        // isMax, differs.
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
        AnalyticsEvent event = createAppMeasurement(inPageName);

        // prop47 and prop48 must be assigned before eVar2 and eVar3, because those copy them.
        event.prop47 = getProp47Data();

        event.prop48 = getProp48Data();

        // This event skips setScCommonData and sets its timestamp here instead.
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

    /**
     * fdto must be non-null. count and ver go into eVar68 unchanged.
     */
    public void sendShopListInfo(FilterConditionDto fdto, String ver, int count, int page) {
        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97\u691c\u7d22\u4e00\u89a7");

        setScCommonData(event, "initShopNaviSearchListInfo");

        // eVar67 is set only when checkBlankStr does not return "nil". For example, count 42 with
        // freeword "abc" gives "42,abc".
        String freeword = checkBlankStr(fdto.getFreeword());
        if (!"nil".equals(freeword)) {
            event.eVar67 = event.prop67 = count + "," + freeword;
        }

        String[] codes = fdto.getAreaCd();
        // A null or empty code array becomes "nil". Several codes are joined with ":", so
        // {"a","b"} gives "a:b". Municipality codes follow the same rule.
        String area = (codes != null && codes.length > 0) ? StringUtils
                .joinArray(codes, ":") : "nil";
        codes = fdto.getMunicipalityCd();
        String municipality = (codes != null && codes.length > 0) ? StringUtils
                .joinArray(codes, ":") : "nil";

        List<String> tagsList = new ArrayList<String>();
        // tagsList stays an empty list when there are no shop options. Arrays.asList gives a
        // fixed-size view, which is only read below.
        if (fdto.getShopOptionCd() != null
                && fdto.getShopOptionCd().length > 0) {
            tagsList = Arrays.asList(fdto.getShopOptionCd());
        }

        // count, area, municipality, one flag per shop option and the version, joined by ","
        String[] tags = new String[15];

        tags[0] = String.valueOf(count);

        // Each option is matched against the text of its string resource. The result goes into a
        // fixed slot.
        Context context = app.getApplicationContext();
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
        // The 15 slots are count, area, municipality, eleven options in this order, then ver.
        // Adding an option means growing the array and keeping ver last.
        tags[14] = ver;

        // eVar68 and prop68 get the 15 slots joined with ",", so slot order is what the report
        // reads.
        event.eVar68 = event.prop68 = StringUtils.joinArray(tags, ",");

        // Car codes are concatenated as maker, shashu, fmc, grade, in that order, and null or
        // empty arrays are skipped.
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

        // When every car code array is null or empty, eVar69 and prop69 are left unset.
        if (!items.isEmpty()) {
            event.eVar69 = event.prop69 = StringUtils.joinCollection(items, ":");
        }

        track(event);
    }

    public void sendShopMapInfo(FromPageDto arrivedFromDto) {

        StringBuilder sb = new StringBuilder();
        sb.append("initShopMapInfo");

        String pageName;
        // With no dto, a fixed page name and the bare "initShopMapInfo" id are used. Otherwise
        // pageIdentity is appended to the id, and name is appended to the page name.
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

    /**
     * Sent as a four-argument track with no setScCommonData and no events value.
     */
    public void sendShopTopCarListClicked(int index, String carId) {

        AnalyticsEvent event = createAppMeasurement("\u8ca9\u58f2\u5e97TOP\u5728\u5eab\u30ab\u30eb\u30fc\u30bb\u30eb\u30af\u30ea\u30c3\u30af");

        event.channel = "\u975e\u554f\u3044\u5408\u308f\u305b";



        Date nowDate = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(nowDate);

        StringBuilder sb = new StringBuilder();
        // Builds "click_d_<index>_<carId>". For example, index 3 and carId "A1" give
        // "click_d_3_A1".
        sb.append("click_d_");
        sb.append(index);
        sb.append("_");
        sb.append(carId);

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

        // Builds "imp_" plus "r_" or "d_" plus the ids joined with "_". Recommended ids ["A","B"]
        // give "imp_r_A_B".
        StringBuilder sb = new StringBuilder();
        sb.append("imp_");
        sb.append(isRecommed ? "r_" : "d_");
        sb.append(StringUtils.joinCollection(carIds, "_"));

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

        // eVar90 is derived from a single A/B test key.
        event.eVar90 = getABTestListValue(new String[]{
                AbTestKey.NOVA_CPN_MULTI_VIEW_SHOPLIST.getKey()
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

        // The sort position is sent as its decimal text. For example, 2 becomes "2".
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

        // This is the only method here that passes a PageType to setDeepLinkParamData, and it
        // passes SHOP_NAVI.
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

}
