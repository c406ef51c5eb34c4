/*
 * Fills the plan section of a used car detail screen with one inflated plan block for the basic
 * plan, plus one more block for each of plan A and plan B the car has. bindPlans is the entry
 * point. It builds a PlanDetailDto per plan, inflates a block with addPlanView and fills it
 * through bindPlan and the shaken, maintenance and warranty text builders. It then rebinds each
 * block in turn to hide comparison rows. All row and text fields are shared state that bindViews
 * repoints at one block, so every setText or visibility call must come after the bindViews for the
 * intended block. The other-plan button is looked up last and shown only for inquiry-type cars.
 */
package app.detail.equip;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.api.params.StringUtils;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.PlanDetailDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.util.ArrayResolver;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.ViewUtils;

/**
 * 詳細画面 プランセクション ViewHolder
 * */
public class PlanViewHolder extends DetailSectionBinder {

    /**
     * Container that receives each inflated plan block. Its visibility follows car.isHasPlan() in
     * bindPlans, and showOtherPlanButton widens its bottom margin.
     */
    private final ViewGroup planLayout;
    /**
     * From here down, each row and text field refers into one plan block at a time. bindViews
     * overwrites them together, so they belong to whichever block was bound last, and bindPlan,
     * the text setters and setVisibleIf write only into that block.
     */
    private TableRow fullAeroRow;
    private TextView fullAeroText;
    private TextView electricSeatText;
    private TextView leatherSeatText;
    private TextView fullflatSeatText;
    private TableRow aWheelRow;
    private TextView aWheelText;
    private TableRow lowDownRow;
    private TextView lowDownText;
    private TableRow otherServiceRow;
    private TextView otherServiceText;
    private TableRow otherAddRow;
    private TextView otherAddText;
    private TableRow leatherSeatRow;
    private TableRow electricSeatRow;
    private TableRow fullflatSeatRow;
    private TableRow cameraRow;
    private TextView cameraText;
    private TableRow videoRow;
    private TextView videoText;
    private TableRow headlightRow;
    private TextView headlightText;
    private TableRow theftPreventionRow;
    private TextView theftPreventionText;
    private TableRow smartKeyRow;
    private TextView smartKeyText;
    private TableRow rearMonitorRow;
    private TextView rearMonitorText;
    private TableRow mpConnectableRow;
    private TableRow supportCarRow;
    private TableRow acceleratorPreStepRow;
    private TableRow airSuspensionRow;
    private TableRow p1500wRow;
    private TableRow driveRecRow;
    private TextView supportCarText;
    private TextView p1500wText;
    private TextView acceleratorPreStepText;
    private TextView driveRecText;
    private TableRow dispAudioRow;
    private TableRow frFogLampRow;
    private TextView dispAudioText;
    private TextView frFogLampText;
    private TableRow allPaintRow;
    private TextView allPaintText;
    /**
     * Stays null until bindOtherPlanButton finds the button in the plan A or plan B block, so
     * getOtherPlanButton returns null for a car with neither plan.
     */
    private Button otherPlanButton = null;
    private TableRow cdMdRow;
    private TableRow carNaviRow;
    private TableRow keyLessRow;
    /**
     * Header of the currently bound block; bindPlan attaches the listener that expands or
     * collapses that block's detail table.
     */
    private View summaryLayout;
    private TextView summaryTitle;
    private TextView summaryTotalPrice;
    private TextView summaryPlanName;
    private TextView otherPrice;
    private TextView hontaiPrice;
    private TableRow shakenSeibiRow;
    private TextView shakenSeibiText;
    private TableRow lawSeibiRow;
    private TextView lawSeibiText;
    private TableRow warrantyRow;
    private TextView warrantyText;
    private TableRow pSteerRow;
    private TextView pSteerText;
    private TextView cdMdText;
    private TextView carNaviText;
    private TextView keyLessText;
    private TableRow etcRow;
    private TextView etcText;
    private TextView mpConnectableText;
    private TextView airSuspensionText;

    /**
     * Only locates the plan container. No plan block exists until bindPlans inflates one, so the
     * row and text fields stay null before that.
     */
    public PlanViewHolder(final View rootView) {
        super(rootView);
        this.planLayout = (ViewGroup) rootView.findViewById(R.id.detail_carditail_plan_layout);
    }

    /**
     * Inflates a fresh plan block, appends it to planLayout and repoints every row and text field
     * at it, so the next bindPlan call fills this block. Because it is inflated with a null parent
     * and added without params, it gets planLayout's default layout parameters rather than any
     * declared on the layout's root.
     */
    private View addPlanView() {
        View planView = LayoutInflater.from(planLayout.getContext()).inflate(R.layout.new_detail_cardetail_plan, null);
        planLayout.addView(planView);
        bindViews(planView);

        return planView;
    }

    /**
     * Takes the button from the plan B block when present, otherwise from the plan A block, so
     * when both exist the button in the last-added block is kept. With neither block it returns
     * early and leaves otherPlanButton as it was.
     */
    private void bindOtherPlanButton(View planAView, View planBView) {
        if (planAView == null && planBView == null) {
            return;
        }

        if (planBView != null) {
            otherPlanButton = (Button) planBView.findViewById(R.id.detail_inquiry_other_plan);
        } else {
            otherPlanButton = (Button) planAView.findViewById(R.id.detail_inquiry_other_plan);
        }
    }

    /**
     * Acts only for inquiry-type cars that have plan A or plan B. In both cases a block for that
     * plan was inflated, so bindOtherPlanButton has already assigned a button. The cast requires
     * planLayout's layout params to be LinearLayout.LayoutParams; the 27 dp value is converted to
     * pixels before being set as the bottom margin.
     */
    private void showOtherPlanButton(Usedcar4DetailDto car) {
        if (!car.isInquiryType()) {
            return;
        }

        if (car.isHasPlanA() || car.isHasPlanB()) {
            otherPlanButton.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) planLayout.getLayoutParams();
            layoutParams.bottomMargin = ViewUtils.dpToPx(appContext(), 27);
            planLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills the last-bound block from one plan: the summary header, single-flag features through
     * circleFlag, and the combined media, navigation, camera, video and lamp texts. It also sets
     * the equipment texts and the three prices. Shaken, maintenance and warranty texts are not set
     * here because they depend on a comparison with the basic plan, so bindPlans sets them right
     * after this call.
     */
    private void bindPlan(PlanDetailDto planDetail) {
        summaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The table and icon are found from the clicked header's parent instead of through
                // the fields, so each block keeps toggling its own table after the fields are
                // repointed to another block.
                View parent = (View) view.getParent();
                TableLayout detailTable = (TableLayout) parent.findViewById(R.id.detail_plan_detail_table);
                ImageView tapBtn = (ImageView) parent.findViewById(R.id.expandable_btn);
                // A visible table is hidden and the icon switches to plus; otherwise the table is
                // shown and the icon switches to minus.
                if (detailTable.getVisibility() == View.VISIBLE) {
                    detailTable.setVisibility(View.GONE);
                    tapBtn.setImageResource(R.drawable.ic_plus_gray);
                } else {
                    detailTable.setVisibility(View.VISIBLE);
                    tapBtn.setImageResource(R.drawable.ic_minus_gray);
                }
            }
        });
        summaryTitle.setText(planDetail.title);
        summaryPlanName.setText(planDetail.name);
        // An empty plan name hides the name line instead of leaving a blank line.
        summaryPlanName.setVisibility(TextUtils.isEmpty(planDetail.name) ? View.GONE : View.VISIBLE);

        pSteerText.setText(circleFlag(planDetail.powerSteering));
        keyLessText.setText(circleFlag(planDetail.keyLess));
        etcText.setText(circleFlag(planDetail.etc));
        leatherSeatText.setText(circleFlag(planDetail.leatherSeat));
        electricSeatText.setText(circleFlag(planDetail.electricSeat));
        fullflatSeatText.setText(circleFlag(planDetail.fullflatSeat));
        fullAeroText.setText(circleFlag(planDetail.fullAero));
        aWheelText.setText(circleFlag(planDetail.alumWheel));
        lowDownText.setText(circleFlag(planDetail.lowDown));
        theftPreventionText.setText(circleFlag(planDetail.theftPrevention));
        smartKeyText.setText(circleFlag(planDetail.smartKey));
        rearMonitorText.setText(circleFlag(planDetail.rearMonitor));
        // Phone connection shows a connectable label instead of a circle mark when true, and
        // placeholderText when false.
        mpConnectableText.setText(planDetail.mpConnectable ? resources().getString(R.string.label_detail_connectable) : placeholderText);
        supportCarText.setText(circleFlag(planDetail.supportCarFlg));
        acceleratorPreStepText.setText(circleFlag(planDetail.acceleratorPreStepFlg));
        airSuspensionText.setText(circleFlag(planDetail.airSuspensionFlg));
        p1500wText.setText(circleFlag(planDetail.p1500wFlg));
        driveRecText.setText(circleFlag(planDetail.driveRecFlg));
        dispAudioText.setText(circleFlag(planDetail.dispAudioFlg));
        frFogLampText.setText(circleFlag(planDetail.frFogLampFlg));
        allPaintText.setText(circleFlag(planDetail.allPaintFlg));

        cdMdText.setText(mediaFeatures(planDetail.audioCd, planDetail.audioMd, planDetail.musicServer));
        carNaviText.setText(naviTvText(planDetail.carNavi, planDetail.tv));

        // The equipment comments selected by the five equip flags are shown, or the placeholder
        // when none are set. For the added contents, the placeholder is applied first and then br
        // markers are converted to newlines.
        otherServiceText.setText(orPlaceholder(buildEquipmentText(planDetail)));
        otherAddText.setText(convertBrToNewline(orPlaceholder(planDetail.equipContents)));
        cameraText.setText(cameraFeatures(planDetail.frontCamera, planDetail.sideCamera, planDetail.backCamera));
        videoText.setText(discFeatures(planDetail.dvd, planDetail.bluray));
        headlightText.setText(lampFeatures(planDetail.dischargedLamp, planDetail.ledHeadlight, planDetail.adaptiveHeadlightFlg));

        // Total, body and other prices are each rendered as a span scaled with
        // CarTextSpans.scaleSmall.
        summaryTotalPrice.setText(CarTextSpans.buildScaledPriceSpan(planDetail.totalPrice, CarTextSpans.scaleSmall));
        hontaiPrice.setText(CarTextSpans.buildScaledPriceSpan(planDetail.priceDisp, CarTextSpans.scaleSmall));
        otherPrice.setText(CarTextSpans.buildScaledPriceSpan(planDetail.otherPrice, CarTextSpans.scaleSmall));
    }

    /**
     * Decides which comparison rows stay visible in the block currently bound. bindPlans passes
     * the same three plans for every block, so all blocks end up with the same set of visible
     * rows. A plan the car lacks arrives as another createtPlanBasic result for the same car, so
     * it is compared like the basic plan rather than as an absent plan.
     */
    private void applyRowVisibility(PlanDetailDto planDetailBasic, PlanDetailDto planDetailA, PlanDetailDto planDetailB) {
        // 車検整備
        boolean shakenSiebiVisible = "0".equals(planDetailBasic.shakenKbn) && "5".equals(planDetailA.shakenKbn)
                || "5".equals(planDetailBasic.shakenKbn) && "0".equals(planDetailA.shakenKbn)
                || "0".equals(planDetailBasic.shakenKbn) && "5".equals(planDetailB.shakenKbn)
                || "5".equals(planDetailBasic.shakenKbn) && "0".equals(planDetailB.shakenKbn);
        // The shaken row is shown only when the basic plan and A or B hold the codes 0 and 5, in
        // either order. For example, basic 0 with A 5 shows it, while basic 0 with A 1 keeps it
        // hidden even though the codes differ.
        setVisibleIf(shakenSeibiRow, shakenSiebiVisible);

        // 法定整備
        boolean lawSeibiVisible = "0".equals(planDetailBasic.maintenanceKbn) && "2".equals(planDetailA.maintenanceKbn)
                || "2".equals(planDetailBasic.maintenanceKbn) && "0".equals(planDetailA.maintenanceKbn)
                || "0".equals(planDetailBasic.maintenanceKbn) && "2".equals(planDetailB.maintenanceKbn)
                || "2".equals(planDetailBasic.maintenanceKbn) && "0".equals(planDetailB.maintenanceKbn);
        // Same pairing rule with the maintenance codes 0 and 2. For example, basic 2 with B 0
        // shows the row, while basic 1 with A 2 keeps it hidden.
        setVisibleIf(lawSeibiRow, lawSeibiVisible);

        // パワーステアリング
        setVisibleIf(pSteerRow, !areAllFlagsEqual(planDetailBasic.powerSteering, planDetailA.powerSteering,
                planDetailB.powerSteering));
        // メディア
        setVisibleIf(cdMdRow, !areAllFlagsEqual(planDetailBasic.audioCd, planDetailA.audioCd, planDetailB.audioCd) ||
                !areAllFlagsEqual(planDetailBasic.audioMd, planDetailA.audioMd, planDetailB.audioMd) ||
                !areAllFlagsEqual(planDetailBasic.musicServer, planDetailA.musicServer, planDetailB.musicServer));
        // カーナビ
        setVisibleIf(carNaviRow, !areAllStringsEqual(planDetailBasic.carNavi, planDetailA.carNavi, planDetailB.carNavi)
                || !areAllStringsEqual(planDetailBasic.tv, planDetailA.tv, planDetailB.tv));
        // キーレスエントリーシステム
        setVisibleIf(keyLessRow, !areAllFlagsEqual(planDetailBasic.keyLess, planDetailA.keyLess, planDetailB.keyLess));
        // ETC
        setVisibleIf(etcRow, !areAllFlagsEqual(planDetailBasic.etc, planDetailA.etc, planDetailB.etc));
        // 本革シート
        setVisibleIf(leatherSeatRow, !areAllFlagsEqual(planDetailBasic.leatherSeat, planDetailA.leatherSeat,
                planDetailB.leatherSeat));
        // 電動シート
        setVisibleIf(electricSeatRow, !areAllFlagsEqual(planDetailBasic.electricSeat, planDetailA.electricSeat,
                planDetailB.electricSeat));
        // フルフラットシート
        setVisibleIf(fullflatSeatRow, !areAllFlagsEqual(planDetailBasic.fullflatSeat, planDetailA.fullflatSeat,
                planDetailB.fullflatSeat));
        // エアロ
        setVisibleIf(fullAeroRow, !areAllFlagsEqual(planDetailBasic.fullAero, planDetailA.fullAero,
                planDetailB.fullAero));
        // アルミ・ホイール
        setVisibleIf(aWheelRow, !areAllFlagsEqual(planDetailBasic.alumWheel, planDetailA.alumWheel,
                planDetailB.alumWheel));
        // ローダウン
        setVisibleIf(lowDownRow, !areAllFlagsEqual(planDetailBasic.lowDown, planDetailA.lowDown,
                planDetailB.lowDown));
        // スマートキーシステム
        setVisibleIf(smartKeyRow, !areAllFlagsEqual(planDetailBasic.smartKey, planDetailA.smartKey, planDetailB.smartKey));
        // リヤモニター
        setVisibleIf(rearMonitorRow, !areAllFlagsEqual(planDetailBasic.rearMonitor, planDetailA.rearMonitor,
                planDetailB.rearMonitor));
        // 携帯電話接続
        setVisibleIf(mpConnectableRow, !areAllFlagsEqual(planDetailBasic.mpConnectable, planDetailA.mpConnectable,
                planDetailB.mpConnectable));
        // カメラ
        setVisibleIf(cameraRow, !areAllFlagsEqual(planDetailBasic.backCamera, planDetailA.backCamera,
                planDetailB.backCamera)
                || !areAllFlagsEqual(planDetailBasic.frontCamera, planDetailA.frontCamera, planDetailB.frontCamera)
                || !areAllFlagsEqual(planDetailBasic.sideCamera, planDetailA.sideCamera, planDetailB.sideCamera));
        // 映像
        setVisibleIf(videoRow, !areAllFlagsEqual(planDetailBasic.dvd, planDetailA.dvd, planDetailB.dvd) ||
                !areAllFlagsEqual(planDetailBasic.bluray, planDetailA.bluray, planDetailB.bluray));
        // 外装ランプ
        setVisibleIf(headlightRow, !areAllFlagsEqual(planDetailBasic.dischargedLamp,
                planDetailA.dischargedLamp, planDetailB.dischargedLamp)
                || !areAllFlagsEqual(planDetailBasic.ledHeadlight, planDetailA.ledHeadlight, planDetailB.ledHeadlight)
                || !areAllFlagsEqual(planDetailBasic.adaptiveHeadlightFlg, planDetailA.adaptiveHeadlightFlg,
                planDetailB.adaptiveHeadlightFlg));
        // 盗難防止装置
        setVisibleIf(theftPreventionRow, !areAllFlagsEqual(planDetailBasic.theftPrevention,
                planDetailA.theftPrevention, planDetailB.theftPrevention));
        // サポカー
        setVisibleIf(supportCarRow, !areAllFlagsEqual(planDetailBasic.supportCarFlg,
                planDetailA.supportCarFlg, planDetailB.supportCarFlg));
        // Like the flag rows above, shown when basic, A and B disagree. For example, basic false,
        // A true and B false make areAllFlagsEqual return false, so the row shows; all three true
        // hide it. Combined rows such as camera or lamps show when any one of their flags differs.
        setVisibleIf(acceleratorPreStepRow, !areAllFlagsEqual(planDetailBasic.acceleratorPreStepFlg,
                planDetailA.acceleratorPreStepFlg, planDetailB.acceleratorPreStepFlg));
        // エアサスペンション
        setVisibleIf(airSuspensionRow, !areAllFlagsEqual(planDetailBasic.airSuspensionFlg,
                planDetailA.airSuspensionFlg, planDetailB.airSuspensionFlg));
        // 1,500W
        setVisibleIf(p1500wRow, !areAllFlagsEqual(planDetailBasic.p1500wFlg,
                planDetailA.p1500wFlg, planDetailB.p1500wFlg));
        // ドライブレコーダー
        setVisibleIf(driveRecRow, !areAllFlagsEqual(planDetailBasic.driveRecFlg,
                planDetailA.driveRecFlg, planDetailB.driveRecFlg));
        // ディスプレイオーディオ
        setVisibleIf(dispAudioRow, !areAllFlagsEqual(planDetailBasic.dispAudioFlg,
                planDetailA.dispAudioFlg, planDetailB.dispAudioFlg));
        // フォグランプ
        setVisibleIf(frFogLampRow, !areAllFlagsEqual(planDetailBasic.frFogLampFlg,
                planDetailA.frFogLampFlg, planDetailB.frFogLampFlg));
        // 全塗装
        setVisibleIf(allPaintRow, !areAllFlagsEqual(planDetailBasic.allPaintFlg,
                planDetailA.allPaintFlg, planDetailB.allPaintFlg));

        // The equipment-comment row looks only at A and B, never the basic plan. It shows when
        // either of them builds a non-empty equipment text, even if the basic plan has the same
        // comments.
        setVisibleIf(otherServiceRow, !TextUtils.isEmpty(buildEquipmentText(planDetailA)) || !TextUtils.isEmpty(buildEquipmentText(planDetailB)));
        // The added-contents row likewise shows when A or B has non-empty equipContents,
        // regardless of the basic plan.
        setVisibleIf(otherAddRow, !TextUtils.isEmpty(planDetailA.equipContents) || !TextUtils.isEmpty(planDetailB.equipContents));
    }

    /**
     * True only when basic matches both A and B, after each value is passed through defaultIfEmpty
     * with an empty default. Used for the navigation and TV strings, where the carNavi or tv row
     * shows on any mismatch.
     */
    private boolean areAllStringsEqual(String strBasic, String strA, String strB) {
        return StringUtils.defaultIfEmpty(strBasic, "").equals(StringUtils.defaultIfEmpty(strA, ""))
                && StringUtils.defaultIfEmpty(strBasic, "").equals(StringUtils.defaultIfEmpty(strB, ""));
    }

    /**
     * True only when A and B both equal basic. For example, (true, true, false) gives false, and
     * callers negate that result to show the row.
     */
    private boolean areAllFlagsEqual(boolean boolBasic, boolean boolA, boolean boolB) {
        return boolBasic == boolA && boolBasic == boolB;
    }

    /**
     * バインド処理
     * @param headerView プランのView
     */
    private void bindViews(View headerView) {
        // Every lookup is scoped to the given block, so calling this again with another block
        // repoints the whole field set. Nothing here sets text or visibility; the shaken,
        // maintenance and warranty rows found here are filled by bindPlans.
        summaryLayout = headerView.findViewById(R.id.detail_plan_summary_layout);
        summaryTitle = (TextView) headerView.findViewById(R.id.detail_plan_summary_title);
        summaryTotalPrice = (TextView) headerView.findViewById(R.id.detail_plan_summary_total_price);
        summaryPlanName = (TextView) headerView.findViewById(R.id.detail_plan_summary_plan_name);
        otherPrice = (TextView) headerView.findViewById(R.id.detail_carditail_plan_other_price_textview);
        hontaiPrice = (TextView) headerView.findViewById(R.id.detail_carditail_plan_hontai_price_textview);
        shakenSeibiRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_shaken_seibi_row);
        shakenSeibiText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_shaken_seibi_textview);
        lawSeibiRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_law_seibi_row);
        lawSeibiText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_law_seibi_textview);
        warrantyRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_warranty_row);
        warrantyText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_warranty_textview);
        pSteerRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_p_steer_row);
        pSteerText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_p_steer_textview);
        cdMdRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_cd_md_row);
        cdMdText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_cd_md_textview);
        carNaviRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_car_navi_row);
        carNaviText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_car_navi_textview);
        keyLessRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_key_less_row);
        keyLessText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_key_less_textview);
        etcRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_etc_row);
        etcText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_etc_textview);
        leatherSeatRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_leather_seat_row);
        leatherSeatText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_leather_seat_textview);
        electricSeatRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_electric_seat_row);
        electricSeatText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_electric_seat_textview);
        fullflatSeatRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_fullflat_seat_row);
        fullflatSeatText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_fullflat_seat_textview);
        fullAeroRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_full_aero_row);
        fullAeroText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_full_aero_textview);
        aWheelRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_a_wheel_row);
        aWheelText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_a_wheel_textview);
        lowDownRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_low_down_row);
        lowDownText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_low_down_textview);
        otherServiceRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_other_service_row);
        otherServiceText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_other_service_textview);
        otherAddRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_other_add_row);
        otherAddText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_other_add_textview);
        cameraRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_camera_row);
        cameraText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_camera_textview);
        videoRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_video_row);
        videoText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_video_textview);
        headlightRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_headlight_row);
        headlightText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_headlight_textview);
        theftPreventionRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_theft_prevention_row);
        theftPreventionText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_theft_prevention_textview);
        smartKeyRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_smart_key_row);
        smartKeyText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_smart_key_textview);
        rearMonitorRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_rear_monitor_row);
        rearMonitorText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_rear_monitor_textview);
        mpConnectableRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_mp_connectable_row);
        mpConnectableText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_mp_connectable_textview);
        supportCarRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_support_car_row);
        supportCarText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_support_car_textview);
        acceleratorPreStepRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_accelerator_pre_step_row);
        acceleratorPreStepText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_accelerator_pre_step_textview);
        airSuspensionRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_air_suspension_row);
        airSuspensionText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_air_suspension_textview);
        p1500wRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_p1500w_row);
        p1500wText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_p1500w_textview);
        driveRecRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_drive_rec_row);
        driveRecText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_drive_rec_textview);
        dispAudioRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_disp_audio_row);
        dispAudioText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_disp_audio_textview);
        frFogLampRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_fr_fog_lamp_row);
        frFogLampText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_fr_fog_lamp_textview);
        allPaintRow = (TableRow) headerView.findViewById(R.id.detail_carditail_plan_all_paint_row);
        allPaintText = (TextView) headerView.findViewById(R.id.detail_carditail_plan_all_paint_textview);
    }

    /**
     * Resolves the plan's shakenKbn to an entry of R.array.shaken_seibi_msg through ArrayResolver,
     * falling back to an empty default.
     */
    private String shakenSeibiMessage(PlanDetailDto planDetail) {
        return StringUtils.defaultIfEmpty(ArrayResolver.getArrayString(appContext(), planDetail.shakenKbn, R.array.shaken_seibi_msg), "");
    }

    /**
     * Basic-plan maintenance text: a label line for code 0 or 2 (no label for any other code),
     * followed by the message from buildMaintenanceMessage. Each piece is added as a line through
     * DetailFormatUtil.appendLine.
     */
    private String buildMaintenanceText(PlanDetailDto planDetail) {
        StringBuilder text = new StringBuilder();

        if ("0".equals(planDetail.maintenanceKbn)) {
            DetailFormatUtil.appendLine(text, resources().getString(R.string.label_detail_maintenance_0));
        }

        if ("2".equals(planDetail.maintenanceKbn)) {
            DetailFormatUtil.appendLine(text, resources().getString(R.string.label_detail_maintenance_2));
        }

        DetailFormatUtil.appendLine(text, buildMaintenanceMessage(planDetail));

        return StringUtils.defaultIfEmpty(text.toString(), "");
    }

    /**
     * Maintenance text for plan A or B compared with the basic plan. An unchanged maintenanceKbn
     * gives only the eq label; TextUtils.equals also counts two nulls as unchanged. Otherwise a
     * label for the plan's code (rm for 0, the code 1 label, add for 2) comes before the message,
     * and br markers are converted to newlines.
     */
    private String buildMaintenanceChangeText(PlanDetailDto planDetailBasic, PlanDetailDto planDetail) {
        StringBuilder text = new StringBuilder();

        if (TextUtils.equals(planDetailBasic.maintenanceKbn, planDetail.maintenanceKbn)) {
            DetailFormatUtil.appendLine(text, resources().getString(R.string.label_detail_plan_eq));
        } else {
            if ("0".equals(planDetail.maintenanceKbn)) {
                DetailFormatUtil.appendLine(text, resources().getString(R.string.label_detail_plan_rm));
            }

            if ("1".equals(planDetail.maintenanceKbn)) {
                DetailFormatUtil.appendLine(text, resources().getString(R.string.label_detail_maintenance_1));
            }

            if ("2".equals(planDetail.maintenanceKbn)) {
                DetailFormatUtil.appendLine(text, resources().getString(R.string.label_detail_plan_add));
            }

            DetailFormatUtil.appendLine(text, buildMaintenanceMessage(planDetail));
        }

        return convertBrToNewline(StringUtils.defaultIfEmpty(text.toString(), ""));
    }

    /**
     * Message chosen by maintenanceKbn. Code 0 gives one string. Code 1 gives one string,
     * switching to a separate one when shakenKbn is also 1. Code 2 gives the formatted
     * maintenanceCost line followed by a note. Any other code, or null, falls through to the empty
     * default.
     */
    private String buildMaintenanceMessage(PlanDetailDto planDetail) {
        StringBuilder text = new StringBuilder();

        if ("0".equals(planDetail.maintenanceKbn)) {
            text.append(resources().getString(R.string.msg_maintenance_0));
        } else if ("1".equals(planDetail.maintenanceKbn)) {
            if ("1".equals(planDetail.shakenKbn)) {
                text.append(resources().getString(R.string.msg_maintenance_1_1));
            } else {
                text.append(resources().getString(R.string.msg_maintenance_1));
            }
        } else if ("2".equals(planDetail.maintenanceKbn)) {
            DetailFormatUtil.appendLine(text, DetailFormatUtil.formatCost(appContext(), planDetail.maintenanceCost));
            DetailFormatUtil.appendLine(text, resources().getString(R.string.msg_maintenance_2));
        }

        return StringUtils.defaultIfEmpty(text.toString(), "");
    }

    /**
     * Collects comments 1 to 5, in that order, for each equip flag that is set, one line each,
     * then converts br markers. With no flag set the result is empty: applyRowVisibility counts
     * that as nothing to show, and bindPlan shows the placeholder instead.
     */
    private String buildEquipmentText(PlanDetailDto planDetail) {
        StringBuilder text = new StringBuilder();

        if (planDetail.equip1) {
            DetailFormatUtil.appendLine(text, planDetail.equipComment1);
        }

        if (planDetail.equip2) {
            DetailFormatUtil.appendLine(text, planDetail.equipComment2);
        }

        if (planDetail.equip3) {
            DetailFormatUtil.appendLine(text, planDetail.equipComment3);
        }

        if (planDetail.equip4) {
            DetailFormatUtil.appendLine(text, planDetail.equipComment4);
        }

        if (planDetail.equip5) {
            DetailFormatUtil.appendLine(text, planDetail.equipComment5);
        }

        return convertBrToNewline(text.toString());
    }

    /**
     * Basic-plan shaken text: the shakenKbn label from R.array.shaken_seibi on one line, followed
     * by the message from shakenSeibiMessage.
     */
    private String buildShakenText(PlanDetailDto planDetail) {
        StringBuilder text = new StringBuilder();

        DetailFormatUtil.appendLine(text, StringUtils.defaultIfEmpty(ArrayResolver.getArrayString(appContext(), planDetail.shakenKbn, R.array.shaken_seibi), ""));
        DetailFormatUtil.appendLine(text, shakenSeibiMessage(planDetail));

        return StringUtils.defaultIfEmpty(text.toString(), "");
    }

    /**
     * Shaken text for plan A or B. An unchanged shakenKbn gives only the eq label. A changed one
     * takes its label from the plan-specific array R.array.shaken_seibi_plan and adds the same
     * message the basic text uses.
     */
    private String buildShakenChangeText(PlanDetailDto planDetailBasic, PlanDetailDto planDetail) {
        StringBuilder text = new StringBuilder();

        if (TextUtils.equals(planDetailBasic.shakenKbn, planDetail.shakenKbn)) {
            DetailFormatUtil.appendLine(text, resources().getString(R.string.label_detail_plan_eq));
        } else {
            DetailFormatUtil.appendLine(text, StringUtils.defaultIfEmpty(ArrayResolver.getArrayString(appContext(), planDetail.shakenKbn, R.array.shaken_seibi_plan), ""));
            DetailFormatUtil.appendLine(text, shakenSeibiMessage(planDetail));
        }

        return StringUtils.defaultIfEmpty(text.toString(), "");
    }

    /**
     * A null car returns before any view is touched. Each call appends new blocks to planLayout;
     * earlier blocks are not removed.
     */
    public void bindPlans(Usedcar4DetailDto car) {
        if (car == null) {
            return;
        }

        // The basic plan is built before the visibility check. When setVisibleIf reports
        // planLayout hidden because the car has no plan, nothing is inflated and otherPlanButton
        // stays unset.
        PlanDetailDto planDetailBasic = PlanDetailDto.createtPlanBasic(appContext(), car);
        if (!setVisibleIf(planLayout, car.isHasPlan())) {
            return;
        }

        PlanDetailDto planDetailA;
        PlanDetailDto planDetailB;

        // A missing plan A or B is replaced by another basic-plan copy, so applyRowVisibility can
        // compare three plan objects without null checks.
        if (car.isHasPlanA()) {
            planDetailA = PlanDetailDto.createtPlanA(appContext(), car);
        } else {
            planDetailA = PlanDetailDto.createtPlanBasic(appContext(), car);
        }

        if (car.isHasPlanB()) {
            planDetailB = PlanDetailDto.createtPlanB(appContext(), car);
        } else {
            planDetailB = PlanDetailDto.createtPlanBasic(appContext(), car);
        }

        // Each block is inflated and filled while the fields point at it. Its shaken, maintenance
        // and warranty texts must be set after bindPlan and before the next addPlanView repoints
        // the fields.
        View planViewBasic = addPlanView();
        bindPlan(planDetailBasic);

        shakenSeibiText.setText(buildShakenText(planDetailBasic));
        lawSeibiText.setText(buildMaintenanceText(planDetailBasic));
        // Warranty text is built from the car's hosho plan data, with separate DetailFormatUtil
        // methods for the basic plan, plan A and plan B.
        warrantyText.setText(convertBrToNewline(DetailFormatUtil.warrantyKihonText(appContext(), car.getArrHoshoPlan())));

        View planViewA = null;
        if (car.isHasPlanA()) {
            planViewA = addPlanView();
            bindPlan(planDetailA);
            shakenSeibiText.setText(buildShakenChangeText(planDetailBasic, planDetailA));
            lawSeibiText.setText(buildMaintenanceChangeText(planDetailBasic, planDetailA));
            warrantyText.setText(convertBrToNewline(DetailFormatUtil.warrantyPlanAText(appContext(), car.getArrHoshoPlan())));
        }

        View planViewB = null;
        if (car.isHasPlanB()) {
            planViewB = addPlanView();
            bindPlan(planDetailB);
            shakenSeibiText.setText(buildShakenChangeText(planDetailBasic, planDetailB));
            lawSeibiText.setText(buildMaintenanceChangeText(planDetailBasic, planDetailB));
            warrantyText.setText(convertBrToNewline(DetailFormatUtil.warrantyPlanBText(appContext(), car.getArrHoshoPlan())));
        }

        // Second pass: the fields now point at the last-added block, so each block is rebound
        // before its rows are hidden. Skipping a bindViews call would apply the visibility to the
        // wrong block.
        bindViews(planViewBasic);
        // Row visibility is applied only now, once all three plan objects exist. The warranty row
        // depends only on isPlanHanteiFlg, so every block gets the same result.
        applyRowVisibility(planDetailBasic, planDetailA, planDetailB);
        setVisibleIf(warrantyRow, car.getArrHoshoPlan().isPlanHanteiFlg());

        if (planViewA != null) {
            bindViews(planViewA);
            applyRowVisibility(planDetailBasic, planDetailA, planDetailB);
            setVisibleIf(warrantyRow, car.getArrHoshoPlan().isPlanHanteiFlg());
        }

        if (planViewB != null) {
            bindViews(planViewB);
            applyRowVisibility(planDetailBasic, planDetailA, planDetailB);
            setVisibleIf(warrantyRow, car.getArrHoshoPlan().isPlanHanteiFlg());
        }

        // Runs after every block exists. bindOtherPlanButton receives null for each plan the car
        // lacks, which decides which block's button is used.
        bindOtherPlanButton(planViewA, planViewB);
        showOtherPlanButton(car);
    }

    /**
     * Null when the car has neither plan A nor plan B, when it has no plan at all, or before
     * bindPlans has run.
     */
    public Button getOtherPlanButton() {
        return otherPlanButton;
    }
}
