package net.obleza.cssroid.analytics;

import abtest.ABTestPattern;
import android.app.Application;
import android.text.TextUtils;
import app.api.params.StringUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment;
import net.obleza.cssroid.util.ShopCodeMapper;

/**
 * Builds one AnalyticsEvent per screen action and sends it. Most methods mirror each value into a
 * matching eVarN/propN pair. Events made by settingEvent or settingEventNotInquirt go out through
 * trackLink; those from createAppMeasurement go out through track.
 */
public class AnalyticsTracker {
    private final Application app;
    private final DateFormat dateFormat;

    public void sendInquiryCompleteFixSystemError() {
        final AnalyticsEvent event = settingEvent("app_inqfinish_recommend_inquiryResultSystemError", "非問い合わせ");
        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalButtonTapped(InquiryRequestDto request, List<String> cartIds, List<Usedcar4ListDto> casetteCars, List<Usedcar4ListDto> favoriteCars, InquiryCompleteHalfModalRecommendHalfModalFragment.Companion.ButtonPosition btnPosition) {
        String pageName = "完了_ハーフモーダル問い合わせボタンクリック_";
        // A null btnPosition throws NullPointerException here. Any other position leaves the name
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
        final List<Usedcar4ListDto> allRecommends = new ArrayList<>();
        // Cassette cars come before favorite cars. The per-car lists eVar132, eVar133, eVar147,
        // eVar181 and eVar182 rely on this order to line up position by position.
        allRecommends.addAll(casetteCars);
        allRecommends.addAll(favoriteCars);

        String sex = checkBlankStr(request.getSex());
        String age = checkBlankStr(request.getAge());

        event.eVar40 = event.prop40 = String.valueOf(allRecommends.size());
        event.eVar44 = event.prop44 = request.getInquiryTypeJoin(app, ":");
        event.eVar45 = event.prop45 = sex + "," + age;
        event.eVar132 = StringUtils.joinCollection(allRecommends.stream().map(ShopCodeMapper::toEVar132ShopCodeOf).collect(Collectors.toList()), ",");
        event.eVar133 = StringUtils.joinCollection(allRecommends.stream().map(Usedcar4ListDto::getBukkenCd).collect(Collectors.toList()), ",");
        event.eVar134 = StringUtils.joinCollection(cartIds, ",");
        // Every recommended car must carry shop data, since getShop4List() is dereferenced for
        // each one.
        event.eVar147 = StringUtils.joinCollection(allRecommends.stream().map(usedcar4 -> usedcar4.getShop4List().getShopCd()).collect(Collectors.toList()), ",");
        // Written as "cassette:favorite". For example, 3 cassette and 2 favorite cars give "3:2".
        event.eVar162 = casetteCars.size() + ":" + favoriteCars.size();
        // One "inqfinishHM" label per recommended car, so the length matches eVar133.
        event.eVar181 = StringUtils.joinCollection(Collections.nCopies(casetteCars.size() + favoriteCars.size(), "inqfinishHM"), ",");

        // Cassette cars are labelled "sameRec" and favorite cars "similarRec", in the same order
        // as allRecommends. For example, 2 and 1 give "sameRec,sameRec,similarRec".
        List<String> casetteCarsSameRec = Collections.nCopies(casetteCars.size(), "sameRec");
        List<String> favoriteCarsSimilarRec = Collections.nCopies(favoriteCars.size(), "similarRec");
        List<String> allRecommendsEvar182 = new ArrayList<>();
        allRecommendsEvar182.addAll(casetteCarsSameRec);
        allRecommendsEvar182.addAll(favoriteCarsSimilarRec);
        event.eVar182 = StringUtils.joinCollection(allRecommendsEvar182, ",");

        event.eVar183 = "noValue";
        event.events = "event1";
        // event258 carries the favorite count and event259 the cassette count, which is the
        // reverse of the order used in eVar162.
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

    public void sendInquiryCompleteHalfModalOneTapButtonTapped(InquiryRequestDto request, List<String> cartIds, Usedcar4ListDto usedCar, Boolean isCasette) {
        String pageName;
        // isCasette is a boxed Boolean, so a null value throws NullPointerException when it is
        // unboxed.
        if (isCasette) {
            pageName = "app_inqfinish_halfModal_sameRecomBkn_inquiryResultSuccess";
        } else {
            pageName = "app_inqfinish_halfModal_similarRecomBkn_inquiryResultSuccess";
        }
        final AnalyticsEvent event = settingEvent(pageName, "問い合わせ");
        // A single-car list lets the same per-car joins as the multi-car event be reused. eVar40
        // is therefore always "1".
        final List<Usedcar4ListDto> recommendCars = new ArrayList<>();
        recommendCars.add(usedCar);

        String sex = checkBlankStr(request.getSex());
        String age = checkBlankStr(request.getAge());

        event.eVar40 = event.prop40 = String.valueOf(recommendCars.size());
        event.eVar44 = event.prop44 = request.getInquiryTypeJoin(app, ":");
        event.eVar45 = event.prop45 = sex + "," + age;
        event.eVar132 = StringUtils.joinCollection(recommendCars.stream().map(ShopCodeMapper::toEVar132ShopCodeOf).collect(Collectors.toList()), ",");
        event.eVar133 = StringUtils.joinCollection(recommendCars.stream().map(Usedcar4ListDto::getBukkenCd).collect(Collectors.toList()), ",");
        event.eVar134 = StringUtils.joinCollection(cartIds, ",");
        event.eVar135 = StringUtils.joinCollection(recommendCars.stream().map(car -> ShopCodeMapper.toEVar135ShopCode(car.getShop4List().getShopCd())).collect(Collectors.toList()), ",");
        event.eVar147 = StringUtils.joinCollection(recommendCars.stream().map(car -> car.getShop4List().getShopCd()).collect(Collectors.toList()), ",");
        // This uses the same "cassette:favorite" layout as the multi-car event, with one car on
        // one side.
        event.eVar162 = isCasette ? "1:0" : "0:1";
        event.events = "event1";
        // Exactly one of event258 or event259 is set, matching the side counted in eVar162.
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
        // index is zero-based while the page-name suffix is one-based. For example, index 0 sends
        // "..._imp_1".
        final AnalyticsEvent event = settingEvent("app_inqfinish_halfModal_sameRecomBkn_casset_imp_" + (index + 1), "非問い合わせ");
        event.eVar29 = event.prop29 = usedCar.getBukkenCd();
        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalSimilarSectionView() {
        final AnalyticsEvent event = settingEventNotInquirt("完了_ハーフモーダルエリア表示：類似車種");
        trackLink(event);
    }

    /**
     * This uses the same one-based numbering as the same-model cassette impression.
     */
    public void sendInquiryCompleteHalfModalSimilarShashuAreaView(int index, Usedcar4ListDto usedCar) {
        final AnalyticsEvent event = settingEvent("app_inqfinish_halfModal_similarRecomBkn_casset_imp_" + (index + 1), "非問い合わせ");
        event.eVar29 = event.prop29 = usedCar.getBukkenCd();
        trackLink(event);
    }

    public void sendInquiryCompleteHalfModalView(List<Usedcar4ListDto> casetteCars, List<Usedcar4ListDto> favoriteCars) {
        final AnalyticsEvent event = settingEventNotInquirt("完了_ハーフモーダルエリア表示");
        // Only the list sizes are sent, as "cassette:favorite".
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
        final AnalyticsEvent event = createAppMeasurement("問い合わせ完了");
        setScCommonData(event, "initInquiryCompleteInfo");

        // The types are collected in a fixed order and joined with ":". For example, estimate plus
        // stock gives "見積依頼:在庫確認".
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
        // The value is "1" only when the mail magazine value is exactly "0". A null or any other
        // value gives "0". TextUtils.equals accepts null.
        event.eVar119 = TextUtils.equals(request.getMailMagazine(), "0") ? "1" : "0";
        event.events = "event1,event15";
        event.eVar90 = getABTestListValue(new String[]{
                ABTestPattern.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.getKey(),
                ABTestPattern.NOVA_CPN_MULTI_VIEW_COMPLETE.getKey()
        });
        event.eVar132 = StringUtils.joinCollection(cars.stream().map(car -> ShopCodeMapper.toEVar132ShopCode(car.getShop4List().getShopCd())).collect(Collectors.toList()), ",");
        event.eVar133 = StringUtils.joinCollection(cars.stream().map(Usedcar4ListDto::getBukkenCd).collect(Collectors.toList()), ",");
        event.eVar134 = StringUtils.joinCollection(requestBukkenIds, ",");
        event.eVar135 = StringUtils.joinCollection(cars.stream().map(car -> ShopCodeMapper.toEVar135ShopCode(car.getShop4List().getShopCd())).collect(Collectors.toList()), ",");
        event.eVar147 = StringUtils.joinCollection(cars.stream().map(car -> car.getShop4List().getShopCd()).collect(Collectors.toList()), ",");
        ArrayList<String> eventBukkenList = new ArrayList<>();
        int reqBukkenCnt = 0;
        // A null or empty hiddenCartIds, or one whose first entry is the "cartExcludeBukken"
        // marker, counts as zero cart ids. Only the first entry is checked for the marker.
        if (hiddenCartIds != null && !hiddenCartIds.isEmpty() && !"cartExcludeBukken".equals(hiddenCartIds.get(0))) {
            reqBukkenCnt = hiddenCartIds.size();
        }
        int originalBukkenCnt = 0;
        // The first inner list holds the original ids plus the cart ids. For example, 5 ids with 3
        // cart ids gives 3 original. The first list must not be shorter than reqBukkenCnt, because
        // Collections.nCopies throws on a negative count.
        if (bukkenIdList != null && bukkenIdList.size() > 0 && bukkenIdList.get(0) != null) {
            originalBukkenCnt = bukkenIdList.get(0).size() - reqBukkenCnt;
        }
        int verifyBukkenCnt = 0;
        // The second inner list, if present, counts the cars added on the verify step. A missing
        // or null entry counts as zero.
        if (bukkenIdList != null && bukkenIdList.size() > 1 && bukkenIdList.get(1) != null) {
            verifyBukkenCnt = bukkenIdList.get(1).size();
        }
        // The order original, then inqinput, then inqverify lays out one label per car in eVar181.
        // For example, counts 3/2/1 give "original,original,original,inqinput,inqinput,inqverify".
        eventBukkenList.addAll(Collections.nCopies(originalBukkenCnt, "original"));
        eventBukkenList.addAll(Collections.nCopies(reqBukkenCnt, "inqinput"));
        eventBukkenList.addAll(Collections.nCopies(verifyBukkenCnt, "inqverify"));
        event.eVar181 = StringUtils.joinCollection(eventBukkenList, ",");

        List<String> filterBukkenIds =
                new ArrayList<>();
        int favoriteCnt = 0;
        int incompleteNoFavoriteCnt = 0;
        int sameRecCnt = 0;
        // Each row of rsaBukkenResult is counted only if it exists and is non-null. A missing row
        // adds no labels.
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
        // These labels are position-aligned like eVar181. The cart ids are tagged "favorite", row
        // 0 is tagged "incomplete", row 1 is tagged "favorite" and row 2 is tagged "sameRec", in
        // that order.
        filterBukkenIds.addAll(Collections.nCopies(originalBukkenCnt, "original"));
        filterBukkenIds.addAll(Collections.nCopies(reqBukkenCnt, "favorite"));
        filterBukkenIds.addAll(Collections.nCopies(favoriteCnt, "incomplete"));
        filterBukkenIds.addAll(Collections.nCopies(incompleteNoFavoriteCnt, "favorite"));
        filterBukkenIds.addAll(Collections.nCopies(sameRecCnt, "sameRec"));
        event.eVar182 = StringUtils.joinCollection(filterBukkenIds, ",");

        // This uses the same marker test as reqBukkenCnt, so eVar183 is "noValue" exactly when no
        // cart ids were counted. Otherwise it holds their count.
        if (hiddenCartIds == null
                || hiddenCartIds.isEmpty()
                || "cartExcludeBukken".equals(hiddenCartIds.get(0))) {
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
     * This sends the same fields as the half-modal one-tap event, differing only in the page
     * names.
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
        event.eVar132 = StringUtils.joinCollection(recommendCars.stream().map(ShopCodeMapper::toEVar132ShopCodeOf).collect(Collectors.toList()), ",");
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
        final AnalyticsEvent event = createAppMeasurement("買取モーダル");
        setScCommonData(event, "initPurchaseModalInfo");
        event.channel = "非問い合わせ";
        event.events = "event15";
        track(event);
    }

    public void sendInquiryCompleteRecommendApiSuccess(List<String> casetteUsercarBukkenIds, List<String> favoriteAreaUsercarBukkenIds) {
        final AnalyticsEvent event = settingEventNotInquirt("問い合わせ完了_レコメンド取得");
        // Only the sizes of the two id lists are sent, so their contents are never read.
        event.eVar161 = casetteUsercarBukkenIds.size() + ":" + favoriteAreaUsercarBukkenIds.size();
        trackLink(event);
    }

    public void sendInquiryCompleteRecommendBottomButtonTapped(List<Usedcar4ListDto> casetteUsercarBukkenIds, List<Usedcar4ListDto> favoriteAreaUsercarBukkenIds) {
        final AnalyticsEvent event = createAppMeasurement("問い合わせボタンタップ(問い合わせ完了)_下段");
        setScCommonData(event, "initInquiryCompleteRecommendBottomButtonTapped");
        event.channel = "問い合わせ";
        event.events = "event236";
        // Only the list sizes are used. eVar183 is fixed at "noValue" because no cart count
        // applies here.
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
        final AnalyticsEvent event = createAppMeasurement("問い合わせ完了_トップ導線");
        event.channel = "非問い合わせ";
        // prop49 carries the tap time, formatted by this tracker's dateFormat.
        final Date date = Calendar.getInstance().getTime();
        event.prop49 = dateFormat.format(date);
        track(event, null, "o", event.pageName);
    }

    public void sendInquiryConfirmButtonTapped(
            String recommendType,
            boolean hasCheckedCars,
            InquirySelectionStateDto state
    ) {
        final AnalyticsEvent event = settingEventNotInquirt(recommendType + "_確認画面へボタンタップ");
        event.eVar139 = hasCheckedCars ? "1" : "0";

        // When state is null, eVar153 is left unset and the event is still sent.
        if (state != null) {
            event.eVar153 = getInquiryTypes4EVar153(state);
        }
        trackLink(event);
    }

    public void sendInquiryConfirmFavoriteAreaShown(boolean isShown) {
        AnalyticsEvent event = settingEvent("問い合わせ確認_お気に入りエリア表示", "問い合わせ");
        // "1" when the favorite area was shown, otherwise "0".
        event.eVar159 = isShown ? "1" : "0";
        trackLink(event);
    }

    public void sendInquiryConfirmFavoriteSelected(String eVar156){
        AnalyticsEvent event = settingEvent("問い合わせ確認_お気に入りカセット選択", "問い合わせ");
        // The caller supplies the eVar156 value as is.
        event.eVar156 = eVar156;
        trackLink(event);
    }
}
