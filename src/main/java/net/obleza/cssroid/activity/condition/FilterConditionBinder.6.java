package net.obleza.cssroid.activity.condition;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.MakerConditionDto;
import net.obleza.cssroid.dto.PriceBarChartDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.ui.CheckableImageView;
import net.obleza.cssroid.ui.CheckableTableLayout;
import net.obleza.cssroid.ui.ExpandableSection;
import net.obleza.cssroid.ui.PriceBarChartView;
import net.obleza.cssroid.ui.RangeSeekbar;
import net.obleza.cssroid.ui.VerticalScrollView;

import xb.f_2;
import xb.g_2;

/**
 * Holds the views of the filter condition screen and copies their state to and from
 * FilterConditionDto. It also sets bottom padding and keyboard callbacks from window insets.
 */
class FilterConditionBinder {
    private CheckBox loanNormalBox;
    private CheckBox loanDeferredBox;
    private CheckBox extraCheckBox;
    private ImageView makerClose3;
    private ImageView makerClose4;
    private ImageView makerClose5;
    private ImageView makerClose6;
    private ImageView makerClose7;
    private ImageView makerClose8;
    private RangeSeekbar runDistanceSeekbar;
    private RangeSeekbar extraRangeSeekbar;
    private PriceBarChartView runDistanceBarChart;
    private LinearLayout municipalityLayout;
    private LinearLayout areaLayout;
    private LinearLayout equipRow;
    private RelativeLayout equipmentRow;
    private CheckableImageView whiteColorView;
    private CheckableImageView blackColorView;
    private CheckableImageView glassColorView;
    private CheckableImageView platinumColorView;
    private CheckableImageView goldColorView;
    private CheckableImageView silverColorView;
    private CheckableImageView redColorView;
    private CheckableImageView blueColorView;
    private CheckableImageView grayColorView;
    private CheckableImageView brownColorView;
    private CheckableImageView yellowColorView;
    private CheckableImageView orangeColorView;
    private CheckableImageView pinkColorView;
    private CheckableImageView purpleColorView;
    private CheckableImageView otherColorView;
    private CheckableTableLayout makerShopTable;
    private CheckBox afterWarrantyCheckBox; //アフタ保証チェック
    private VerticalScrollView scrollView;
    private CheckableTableLayout buyPlanTable;    //ご購入予定テーブル
    private CheckableTableLayout carEvaluationTable;    //車両査定テーブル
    private CheckableTableLayout couponTable;    //クーポンテーブル
    private View sectionAnchor;
    private View priceSection;
    private View dividerView;
    /**
     * These hold the visibility and bars.d from the previous applyBottomInset call. They start as
     * hidden and 0, so the first visible call reports onKeyboardShown, not a resize.
     */
    private boolean imeVisible = false;
    private int lastBottomInset = 0;
    private CheckableTableLayout rangeGroupTable1;
    private CheckableTableLayout rangeGroupTable2;
    private CheckableTableLayout rangeGroupTable3;
    private CheckableTableLayout rangeGroupTable4;
    private CheckableTableLayout rangeGroupTable5;
    private CheckableTableLayout rangeGroupTable6;
    private CheckableTableLayout rangeGroupTable7;
    private CheckableTableLayout rangeGroupTable8;
    /**
     * This may be null. applyBottomInset notifies it only when set, reading it once into a local
     * first.
     */
    private VerticalScrollView.KeyboardListener keyboardListener;

    private CheckableTableLayout conditionTable16;
    private CheckableTableLayout conditionTable17;
    private CheckableTableLayout conditionTable18;
    private CheckableTableLayout conditionTable19;
    private CheckableTableLayout conditionTable20;
    private CheckableTableLayout conditionTable21;
    private CheckableTableLayout conditionTable22;
    private CheckableTableLayout conditionTable23;

    private final Context context;        //context
    private final ViewGroup root;    //rootView

    //キャンピングカーテーブル
    private ExpandableSection campingSection;

    private CheckableTableLayout ccBunkBedTable;
    private CheckableTableLayout ccTwoStageBedTable;
    private CheckableTableLayout ccBaseTable;
    private CheckableTableLayout ccAcSocketTable;
    private CheckableTableLayout ccCategoryTable;
    private CheckableTableLayout ccDoorTable;
    private CheckableTableLayout ccAssemblyBedTable;
    private CheckableTableLayout ccAssemblyBedAutoTable;
    private CheckableTableLayout ccSolarPanelTable;
    private CheckableTableLayout ccDriveChargeTable;
    private CheckableTableLayout ccInverterTable;
    private CheckableTableLayout ccExtPowerSupplyTable;
    private CheckableTableLayout ccGeneratorTable;
    private CheckableTableLayout ccSinkTable;
    private CheckableTableLayout ccStoveTable;
    private CheckableTableLayout areaTable;
    private CheckableTableLayout ccFridge3wayTable;
    private CheckableTableLayout ccFridgeCompTable;
    private CheckableTableLayout ccShowerTable;
    private CheckableTableLayout ccWcTable;
    private CheckableTableLayout ccWaterHeaterTable;
    private CheckableTableLayout ccWaterTankTable;
    private CheckableTableLayout cameraTable;
    private CheckableTableLayout audioTable;
    private CheckableTableLayout ccWindowAirconTable;
    private CheckableTableLayout ccFfHeaterTable;
    private CheckableTableLayout ccVentilatorTable;
    private CheckableTableLayout ccRoofVentTable;
    private CheckableTableLayout ccTentConnectTable;
    private CheckableTableLayout ccSideAwningTable;
    private CheckableTableLayout ccPopupRoofTable;
    private CheckableTableLayout ccSlideOutTable;
    private CheckableTableLayout ccScreenDoorTable;
    private CheckableTableLayout ccTvTable;
    private CheckableTableLayout ccTableTable;
    private CheckableTableLayout ccHitchMemTable;
    private CheckableTableLayout ccHillStartAidTable;
    private CheckableTableLayout ccClutchLessTable;
    private final List<String> oddLabels = new ArrayList<>();
    private final List<String> priceLabels = new ArrayList<>();
    private final List<String> regionLabels = new ArrayList<>();

    // バン・トラック
    private ExpandableSection vanTruckSection;
    private CheckableTableLayout conditionTable53;
    private CheckableTableLayout conditionTable55;
    private CheckableTableLayout conditionTable57;
    private CheckableTableLayout conditionTable59;
    private CheckableTableLayout conditionTable61;
    private CheckableTableLayout conditionTable63;
    private CheckableTableLayout conditionTable65;
    private CheckableTableLayout colorTable;
    private CheckableTableLayout conditionTable71;
    private CheckableTableLayout conditionTable74;
    private CheckableTableLayout conditionTable77;
    private CheckableTableLayout conditionTable80;
    private CheckableTableLayout conditionTable83;
    private CheckableTableLayout conditionTable86;

    // 福祉車両
    private ExpandableSection welfareSection;
    private CheckableTableLayout conditionTable89;
    private CheckableTableLayout conditionTable92;
    private CheckableTableLayout conditionTable95;
    private CheckableTableLayout conditionTable98;
    private CheckableTableLayout conditionTable101;
    private CheckableTableLayout conditionTable104;
    private CheckableTableLayout conditionTable107;
    private CheckableTableLayout conditionTable110;
    private CheckableTableLayout conditionTable113;
    private CheckableTableLayout conditionTable116;
    private CheckableTableLayout conditionTable119;
    private CheckableTableLayout conditionTable122;
    private CheckableTableLayout conditionTable125;
    private CheckableTableLayout filterWelfareHandrail;
    private CheckableTableLayout filterWelfareLeftAccelerator;
    private CheckableTableLayout conditionTable03;
    private CheckableTableLayout conditionTable06;
    private CheckableTableLayout conditionTable09;
    private CheckableTableLayout conditionTable12;
    private CheckableTableLayout conditionTable15;

    /**
     * The same listener goes to all eight range group tables, which must be set. Either seekbar
     * may be null and is then skipped.
     */
    private void bindTableListeners(CheckableTableLayout.CheckableTableChangedListener listener, RangeSeekbar.OnRangeSeekbarChangeListener rangeListener) {
        rangeGroupTable1.setCheckableTableChangedListener(listener);
        rangeGroupTable2.setCheckableTableChangedListener(listener);
        rangeGroupTable3.setCheckableTableChangedListener(listener);
        rangeGroupTable4.setCheckableTableChangedListener(listener);
        rangeGroupTable5.setCheckableTableChangedListener(listener);
        rangeGroupTable6.setCheckableTableChangedListener(listener);
        rangeGroupTable7.setCheckableTableChangedListener(listener);
        rangeGroupTable8.setCheckableTableChangedListener(listener);
        if (runDistanceSeekbar != null) {
            runDistanceSeekbar.setOnRangeSeekbarChangeListener(rangeListener);
        }
        if (extraRangeSeekbar != null) {
            extraRangeSeekbar.setOnRangeSeekbarChangeListener(rangeListener);
        }
    }

    /**
     * Both lists must be non-null. Entries are compared position by position, so the same makers
     * in a different order count as changed.
     */
    private boolean isMakerListChanged(List<MakerConditionDto> oldList, List<MakerConditionDto> newList) {
        if (oldList.isEmpty() && newList.isEmpty()) {
            return false;
        }
        if (oldList.size() > newList.size()) {
            return true;
        }
        if (oldList.size() < newList.size()) {
            return true;
        }
        // Each pair is compared by the strings o() returns, and equal strings mean the entries
        // count as equal. The loop runs only when the sizes match, so get(i) stays within both
        // lists.
        f_2 serializer = new g_2().b();
        for (int i = 0; i < newList.size(); i++) {
            MakerConditionDto oldDto = oldList.get(i);
            MakerConditionDto newDto = newList.get(i);
            String oldToJson = serializer.o(oldDto);
            String newToJson = serializer.o(newDto);
            if (!TextUtils.equals(oldToJson, newToJson)) {
                return true;
            }
        }
        return false;
    }

    private void loadDealer(FilterConditionDto filterConditionDto) {
        makerShopTable.setChecked(filterConditionDto.isDealer());
    }

    /**
     * An empty value and "999999998" are treated as equal in either direction, so switching
     * between them is not a change. Any other difference counts as changed, including null versus
     * a non-empty value.
     */
    private boolean isPriceValueChanged(String oldPriceValue, String newPriceValue) {
        if ((TextUtils.isEmpty(oldPriceValue) || oldPriceValue.equals("999999998")) && TextUtils.isEmpty(newPriceValue)) { //いずれも空
            return false;
        } else if (TextUtils.isEmpty(oldPriceValue) && newPriceValue.equals("999999998")) {
            return false;
        }
        return !TextUtils.equals(oldPriceValue, newPriceValue);
    }

    /**
     * Inverse of loadDealer.
     */
    private void saveDealer(FilterConditionDto filterDto) {
        filterDto.setDealer(makerShopTable.isChecked());
    }

    /**
     * Same rule as isPriceValueChanged, with "0" as the value equal to empty. Example: "" to "0"
     * and "0" to "" are unchanged; "0" to "10" is changed.
     */
    private boolean isZeroBasedValueChanged(String oldRundistance, String newRunDistance) {
        if ((TextUtils.isEmpty(oldRundistance) || oldRundistance.equals("0")) && TextUtils.isEmpty(newRunDistance)) { //いずれも空
            return false;
        } else if (TextUtils.isEmpty(oldRundistance) && newRunDistance.equals("0")) {
            return false;
        }
        return !TextUtils.equals(oldRundistance, newRunDistance);
    }

    private void setDealerListener(CheckableTableLayout.CheckableTableChangedListener listener) {
        makerShopTable.setCheckableTableChangedListener(listener);
    }

    private WindowInsetsCompat applyBottomInset(
            final int bottomPadding,
            final View view,
            final WindowInsetsCompat insets
    ) {
        Insets bars = insets.f(WindowInsetsCompat.Type.a());
        Insets ime = insets.f(WindowInsetsCompat.Type.c());

        // Bottom padding is the larger of bottomPadding and bars.d minus ime.d, so it never drops
        // below bottomPadding. Example: bottomPadding 16, bars.d 48 and ime.d 0 give 48; with
        // ime.d 300 the difference is negative and 16 is used.
        int bottomInset = Math.max(bottomPadding, bars.d - ime.d);
        view.setPadding(
                view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getPaddingRight(),
                bottomInset
        );
        boolean keyboardShown = insets.isVisible(WindowInsetsCompat.Type.a());
        // 表示状態の変化をリスナーへ通知
        VerticalScrollView.KeyboardListener l = keyboardListener;
        if (l != null) {
            // Each case compares against the state saved by the previous call. Resized fires only
            // when visible both before and now and bars.d has changed. Shown fires on hidden to
            // visible, and hidden fires on visible to hidden. A repeated call with no change
            // notifies nothing.
            if (imeVisible && keyboardShown && lastBottomInset != bars.d) {
                l.onKeyboardResized();
            } else if (!imeVisible && keyboardShown) {
                l.onKeyboardShown();
            } else if (imeVisible && !keyboardShown) {
                l.onKeyboardHidden();
            }
        }
        // The state is stored even when no listener is set, so a listener set later compares
        // against current values rather than stale ones.
        imeVisible = keyboardShown;
        lastBottomInset = bars.d;
        // The insets are returned as received.
        return insets;
    }

    /**
     * Row, text and separator views are looked up by name with the index appended, so the layout
     * must define ids 0 through 9 for each. At most ten makers can be shown.
     */
    private void showMakerRows(FilterConditionDto filterDto) {
        //hide all maker rows
        for (int i = 0; i < 10; i++) {
            // Every slot is hidden first, so rows left over from a longer previous list do not
            // stay visible.
            int resId = context.getResources().
                    getIdentifier("condition_filter_maker_name_row" + i, "id", context.getPackageName());
            root.findViewById(resId).setVisibility(View.GONE);
            resId = context.getResources().getIdentifier
                    ("condition_filter_maker_separater" + i, "id", context.getPackageName());
            root.findViewById(resId).setVisibility(View.GONE);
        }
        int i = 0;
        if (!filterDto.getMakerConditionDtoList().isEmpty()) {
            for (i = 0; filterDto.getMakerConditionDtoList().size() > i; i++) {
                MakerConditionDto makerDto = filterDto.getMakerConditionDtoList().get(i);
                int resId = context.getResources().getIdentifier
                        ("condition_filter_maker_name_txtview" + i, "id", context.getPackageName());
                TextView textView = root.findViewById(resId);
                textView.setText(makerDto.getDispName());
                resId = context.getResources().getIdentifier
                        ("condition_filter_maker_name_row" + i, "id", context.getPackageName());
                root.findViewById(resId).setVisibility(View.VISIBLE);
                resId = context.getResources().getIdentifier
                        ("condition_filter_maker_separater" + i, "id", context.getPackageName());
                root.findViewById(resId).setVisibility(View.VISIBLE);
            }
            // After the loop, i equals the list size, so this hides the separator under the last
            // visible row. Example: three makers leave separators 0 and 1 visible and hide 2.
            int resId = context.getResources().getIdentifier
                    ("condition_filter_maker_separater" + (i - 1), "id", context.getPackageName());
            root.findViewById(resId).setVisibility(View.GONE);
            // The divider is shown only when at least one maker row is visible.
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding also collapses the section, so showing it again starts collapsed. Showing does not
     * expand it.
     */
    private void setCampingCarVisible(boolean isVisible) {
        if (isVisible) {
            root.findViewById(R.id.condition_filter_camping_car_root_layout).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.condition_filter_camping_car_root_layout).setVisibility(View.GONE);
            // キャンピングカーテーブルを折りたたんだ状態にしておく
            campingSection.collapse();
        }
    }

    /**
     * Static accessor for the root view group.
     */
    static ViewGroup getRootLayout(FilterConditionBinder filterConditionBinder) {
        return filterConditionBinder.root;
    }

    /**
     * Scrolls to the bottom before requesting focus; a null target only scrolls.
     */
    private void scrollToView(View targetView) {
        // Scroll down
        scrollView.fullScroll(View.FOCUS_DOWN);
        if (targetView != null) {
            targetView.requestFocus();
        }
    }

    /**
     * Mirrors savePlanAndCoupon field for field.
     */
    private void loadPlanAndCoupon(FilterConditionDto filterConditionDto) {
        buyPlanTable.setChecked(filterConditionDto.isPlan());
        carEvaluationTable.setChecked(filterConditionDto.isEvaluation());
        couponTable.setChecked(filterConditionDto.isHasCoupon());
        afterWarrantyCheckBox.setChecked(filterConditionDto.isCsAfterWarranty());
    }

    /**
     * Hiding also collapses the section; showing leaves it as it is.
     */
    private void setVanTruckVisible(boolean isVisible) {
        if (isVisible) {
            root.findViewById(R.id.condition_filter_van_truck_root_layout).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.condition_filter_van_truck_root_layout).setVisibility(View.GONE);
            // テーブルを折りたたんだ状態にしておく
            vanTruckSection.collapse();
        }
    }

    /**
     * Unchecks all fifteen color views and leaves their click listeners as they are.
     */
    private void clearImageChecks() {
        whiteColorView.setChecked(false);
        blackColorView.setChecked(false);
        glassColorView.setChecked(false);
        platinumColorView.setChecked(false);
        goldColorView.setChecked(false);
        silverColorView.setChecked(false);
        redColorView.setChecked(false);
        blueColorView.setChecked(false);
        grayColorView.setChecked(false);
        brownColorView.setChecked(false);
        yellowColorView.setChecked(false);
        orangeColorView.setChecked(false);
        pinkColorView.setChecked(false);
        purpleColorView.setChecked(false);
        otherColorView.setChecked(false);
    }

    private void savePlanAndCoupon(FilterConditionDto filterDto) {
        filterDto.setPlan(buyPlanTable.isChecked());
        filterDto.setEvaluation(carEvaluationTable.isChecked());
        filterDto.setHasCoupon(couponTable.isChecked());
        filterDto.setCsAfterWarranty(afterWarrantyCheckBox.isChecked());

        // Checking evaluation always clears authorization; an unchecked evaluation leaves
        // authorization as it was. This reads the value set just above, so it reflects the table
        // state being saved.
        if (filterDto.isEvaluation()) {
            filterDto.setAuthorization(false);
        }
    }

    /**
     * Hiding also collapses the section; showing leaves it as it is.
     */
    private void setWelfareVehicleVisible(boolean isVisible) {
        if (isVisible) {
            root.findViewById(R.id.condition_filter_welfare_vehicle_root_layout).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.condition_filter_welfare_vehicle_root_layout).setVisibility(View.GONE);
            // テーブルを折りたたんだ状態にしておく
            welfareSection.collapse();
        }
    }

    /**
     * Clears camping car conditions: the spinner-backed fields through the dto, and the check
     * tables by unchecking them in place.
     */
    private void clearCampingCar(FilterConditionDto filterDto, Activity activity) {
        filterDto.setCcBase(null);
        filterDto.setCcBody(null);
        filterDto.setCcCategory(null);
        filterDto.setCcNumSleep(null);
        filterDto.setCcAcSocket(null);
        filterDto.setCcDcSocket(null);
        filterDto.setCcSubBattery(null);
        // The dto fields are nulled before setupSpinners, which receives the same dto.
        setupSpinners(activity, filterDto);

        ccBunkBedTable.setChecked(false);
        ccTwoStageBedTable.setChecked(false);
        ccBaseTable.setChecked(false);
        ccAcSocketTable.setChecked(false);
        ccCategoryTable.setChecked(false);
        ccDoorTable.setChecked(false);
        ccAssemblyBedTable.setChecked(false);
        ccAssemblyBedAutoTable.setChecked(false);
        ccSolarPanelTable.setChecked(false);
        ccDriveChargeTable.setChecked(false);
        ccInverterTable.setChecked(false);
        ccExtPowerSupplyTable.setChecked(false);
        ccGeneratorTable.setChecked(false);
        ccSinkTable.setChecked(false);
        ccStoveTable.setChecked(false);
        areaTable.setChecked(false);
        ccFridge3wayTable.setChecked(false);
        ccFridgeCompTable.setChecked(false);
        ccShowerTable.setChecked(false);
        ccWcTable.setChecked(false);
        ccWaterHeaterTable.setChecked(false);
        ccWaterTankTable.setChecked(false);
        cameraTable.setChecked(false);
        audioTable.setChecked(false);
        ccWindowAirconTable.setChecked(false);
        ccFfHeaterTable.setChecked(false);
        ccVentilatorTable.setChecked(false);
        ccRoofVentTable.setChecked(false);
        ccTentConnectTable.setChecked(false);
        ccSideAwningTable.setChecked(false);
        ccPopupRoofTable.setChecked(false);
        ccSlideOutTable.setChecked(false);
        ccScreenDoorTable.setChecked(false);
        ccTvTable.setChecked(false);
        ccTableTable.setChecked(false);
        ccHitchMemTable.setChecked(false);
        ccHillStartAidTable.setChecked(false);
        ccClutchLessTable.setChecked(false);
    }

    private void setPlanListeners(CheckableTableLayout.CheckableTableChangedListener listener, CompoundButton.OnCheckedChangeListener checkedListener) {
        buyPlanTable.setCheckableTableChangedListener(listener);
        carEvaluationTable.setCheckableTableChangedListener(listener);
        couponTable.setCheckableTableChangedListener(listener);
        afterWarrantyCheckBox.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * The result follows the order of the full color array, not the order of checkedColors. Names
     * missing from that array are dropped, and duplicates collapse to one.
     */
    private List<String> filterColorNames(List<String> checkedColors) {
        Resources resources = context.getApplicationContext().getResources();
        // The first item of this typed array is the id of the string array holding all color
        // names. The typed array is recycled once that id has been read.
        TypedArray typedArray = resources.obtainTypedArray(R.array.color);
        // 全色の配列を取得
        String[] colors = resources.getStringArray(typedArray.getResourceId(0, 0));
        typedArray.recycle();
        List<String> result = new ArrayList<>();
        for (String color : colors) {
            if (checkedColors.contains(color)) {
                result.add(color);
            }
        }
        return result;
    }

    private void clearVanTruck(FilterConditionDto filterDto, Activity activity) {
        filterDto.setVtBody(null);
        filterDto.setVtLoadingCapacity(null);
        filterDto.setVtSharyoTotalWeight(null);
        filterDto.setVtFloorClear(null);
        filterDto.setVtCategory(null);
        filterDto.setVtCrane(null);
        filterDto.setVtPowerGate(null);
        // As in clearCampingCar, the dto fields are nulled before setupSpinners receives the dto.
        setupSpinners(activity, filterDto);

        conditionTable53.setChecked(false);
        conditionTable55.setChecked(false);
        conditionTable57.setChecked(false);
        conditionTable59.setChecked(false);
        conditionTable61.setChecked(false);
        conditionTable63.setChecked(false);
        conditionTable65.setChecked(false);
        colorTable.setChecked(false);
        conditionTable71.setChecked(false);
        conditionTable74.setChecked(false);
        conditionTable77.setChecked(false);
        conditionTable80.setChecked(false);
        conditionTable83.setChecked(false);
        conditionTable86.setChecked(false);
    }

    private void clearWelfareVehicle(FilterConditionDto filterDto, Activity activity) {
        filterDto.setWvCategory(null);
        filterDto.setWvWheelchair(null);
        filterDto.setWvStretcher(null);
        // As in clearCampingCar, the dto fields are nulled before setupSpinners receives the dto.
        setupSpinners(activity, filterDto);

        conditionTable89.setChecked(false);
        conditionTable92.setChecked(false);
        conditionTable95.setChecked(false);
        conditionTable98.setChecked(false);
        conditionTable101.setChecked(false);
        conditionTable104.setChecked(false);
        conditionTable107.setChecked(false);
        conditionTable110.setChecked(false);
        conditionTable113.setChecked(false);
        conditionTable116.setChecked(false);
        conditionTable119.setChecked(false);
        conditionTable122.setChecked(false);
        conditionTable125.setChecked(false);
        filterWelfareHandrail.setChecked(false);
        filterWelfareLeftAccelerator.setChecked(false);
        conditionTable03.setChecked(false);
        conditionTable06.setChecked(false);
        conditionTable09.setChecked(false);
        conditionTable12.setChecked(false);
        conditionTable15.setChecked(false);
    }

    /**
     * Detaches listeners only; checked states and visibility are left unchanged.
     */
    private void clearClickListeners() {
        equipmentTable.setCheckableTableChangedListener(null);
        extraCheckBox.setOnCheckedChangeListener(null);
        loanNormalBox.setOnCheckedChangeListener(null);
        loanDeferredBox.setOnCheckedChangeListener(null);
        bodyRow.setOnClickListener(null);
        makerRow.setOnClickListener(null);
        areaRow.setOnClickListener(null);
        colorRow.setOnClickListener(null);
        engineRow.setOnClickListener(null);
        makerRow4.setOnClickListener(null);
        equipmentRow.setOnClickListener(null);
        bottomPanel.setOnClickListener(null);
        makerRow7.setOnClickListener(null);
        makerRow8.setOnClickListener(null);
        cameraRow.setOnClickListener(null);
        loanIndicator.setOnClickListener(null);
        infoIcon.setOnClickListener(null);
        basicIndicator.setOnClickListener(null);
        makerClose3.setOnClickListener(null);
        makerClose4.setOnClickListener(null);
        makerClose5.setOnClickListener(null);
        makerClose6.setOnClickListener(null);
        makerClose7.setOnClickListener(null);
        makerClose8.setOnClickListener(null);
        makerClose9.setOnClickListener(null);
        equipRow.setOnClickListener(null);
        priceRangeSeekbar.setOnRangeSeekbarChangeListener(null);
    }

    /**
     * Returns one height per entry of priceKeys except "999999998", in priceKeys order, and keys
     * with no data get 0. getPriceGraphBarChart() must be non-null.
     */
    private List<Integer> buildPriceBarHeights(UsedcarListDto usedcarListDto) {
        Map<String, Integer> countMap = new HashMap<>();
        int maxValue = 0;
        // データを Map に格納しつつ、最大 Y 軸を算出
        for (PriceBarChartDto priceDto : usedcarListDto.getPriceGraphBarChart().getBarChartDtoList()) {
            // Data entries with this value count neither toward the maximum nor in the lookup.
            if (TextUtils.equals(priceDto.getValue(), "999999999")) {
                continue;
            }
            // parseInt throws if a count is null or not an int string.
            int count = Integer.parseInt(priceDto.getCount());
            maxValue = Math.max(maxValue, count);
            countMap.put(priceDto.getValue(), count);
        }
        // すべてのレンジについて値を算出して List に格納
        List<Integer> result = new ArrayList<>();
        for (String value : priceKeys) {
            if (TextUtils.equals(value, "999999998")) {
                continue;
            }
            Integer count = countMap.get(value);
            if (count != null) {
                // 最大値が「最大バーの上限」に収まるように切り上げてから List に追加
                double ratio = (double) maxValue / priceBarChart.getMaxVerticalValue();
                count = (int) Math.ceil(count / ratio);
                result.add(count);
            } else {
                // 該当なしの場合は 0 を追加
                result.add(0);
            }
        }
        return result;
    }

    /**
     * Detaches listeners only; checked states are left unchanged.
     */
    private void clearTableListeners() {
        domesticTable.setCheckableTableChangedListener(null);
        importCarTable.setCheckableTableChangedListener(null);
        hybridTable.setCheckableTableChangedListener(null);
        welfareTable.setCheckableTableChangedListener(null);
        lightCarTable.setCheckableTableChangedListener(null);
        antiLightCarTable.setCheckableTableChangedListener(null);
        commercialTable.setCheckableTableChangedListener(null);
        antiCommercialTable.setCheckableTableChangedListener(null);
        coldDistrictTable.setCheckableTableChangedListener(null);
        turboTable.setCheckableTableChangedListener(null);
        campingCarTable.setCheckableTableChangedListener(null);
        bodyTypeLayout.setOnClickListener(null);
        whiteColorView.setOnClickListener(null);
        blackColorView.setOnClickListener(null);
        glassColorView.setOnClickListener(null);
        platinumColorView.setOnClickListener(null);
        goldColorView.setOnClickListener(null);
        silverColorView.setOnClickListener(null);
        redColorView.setOnClickListener(null);
        blueColorView.setOnClickListener(null);
        grayColorView.setOnClickListener(null);
        brownColorView.setOnClickListener(null);
        yellowColorView.setOnClickListener(null);
        orangeColorView.setOnClickListener(null);
        pinkColorView.setOnClickListener(null);
        purpleColorView.setOnClickListener(null);
        otherColorView.setOnClickListener(null);
    }

    /**
     * 走行距離グラフの各バーの高さを算出
     */
    private List<Integer> buildSoukouBarHeights(UsedcarListDto usedcarListDto) {
        // 各レンジの値とカウント数を対応付ける Map
        Map<String, Integer> countMap = new HashMap<>();
        // 各バーの高さ
        List<Integer> result = new ArrayList<>();
        // A null chart gives an empty list rather than one 0 per range, so callers must cope with
        // zero bars.
        if (usedcarListDto.getSoukouGraphBarChart() == null) {
            // null の場合は処理を行わず、空の配列を返す
            return result;
        }

        int maxValue = 0;
        // データを Map に格納しつつ、最大 Y 軸を算出
        for (PriceBarChartDto priceDto : usedcarListDto.getSoukouGraphBarChart().getBarChartDtoList()) {
            // Data entries with this value count neither toward the maximum nor in the lookup.
            if (TextUtils.equals(priceDto.getValue(), "999999")) {
                continue;
            }
            // parseInt throws if a count is null or not an int string.
            int count = Integer.parseInt(priceDto.getCount());
            maxValue = Math.max(maxValue, count);
            countMap.put(priceDto.getValue(), count);
        }
        // すべてのレンジをループ
        for (String value : runDistanceValues) {
            // "1999998" は除外
            if (TextUtils.equals(value, "1999998")) {
                continue;
            }
            Integer count = countMap.get(value);
            // 該当データあり
            if (count != null) {
                // Same scaling as in buildPriceBarHeights. Example: max 50 and vertical 100 give
                // ratio 0.5, so 50 becomes 100 and 7 becomes 14.
                double ratio = (double) maxValue / runDistanceBarChart.getMaxVerticalValue();
                // 最大バーの上限に収まるように切り上げてから List に追加
                count = (int) Math.ceil(count / ratio);
                result.add(count);
            } else {
                // 該当なしの場合は 0 を追加
                result.add(0);
            }
        }
        return result;
    }
}
