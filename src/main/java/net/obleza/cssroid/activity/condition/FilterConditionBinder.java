package net.obleza.cssroid.activity.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import constants.AppLimits;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.ui.CheckableImageView;
import net.obleza.cssroid.ui.CheckableTableLayout;
import net.obleza.cssroid.ui.ExpandableSection;
import net.obleza.cssroid.ui.PriceBarChartView;
import net.obleza.cssroid.ui.RangeSeekbar;
import net.obleza.cssroid.ui.VerticalScrollView;
import net.obleza.cssroid.util.CarTextSpans;

/**
 * 詳細条件画面のビューとフィルター条件 DTO の間で値を受け渡す。
 */
class FilterConditionBinder {

    /**
     * Button IDs in display order. The first entry is the "no" choice of each group; the other two
     * are the specific choices.
     */
    private static final int[] missionButtonIds = {
            R.id.condition_filter_mission_no_button,
            R.id.condition_filter_mission_at_button,
            R.id.condition_filter_mission_mt_button};

    private static final int[] handleButtonIds = {
            R.id.condition_filter_handle_no_button,
            R.id.condition_filter_handle_left_button,
            R.id.condition_filter_handle_right_button};

    private static final int[] driveSystemButtonIds = {
            R.id.condition_filter_kudou_no_button,
            R.id.condition_filter_kudou_2wd_button,
            R.id.condition_filter_kudou_4wd_button};

    /**
     * Years as plain numbers, used as condition values; formattedYearLabels holds the display text
     * for the same years at the same indexes.
     */
    private static final List<String> yearLabels;

    private static final List<String> formattedYearLabels;

    private ImageView iconImage01;
    private ImageView iconImage02;
    private ImageView iconImage03;
    private ImageView iconImage04;
    private ImageView iconImage05;
    private ImageView iconImage06;
    private ImageView iconImage07;
    private ImageView iconImage08;
    private ImageView iconImage09;
    private ImageView iconImage10;

    private RelativeLayout rowLayout01;
    private RelativeLayout rowLayout02;
    private RelativeLayout rowLayout03;
    private RelativeLayout rowLayout04;
    private RelativeLayout rowLayout05;
    private RelativeLayout rowLayout06;
    private RelativeLayout rowLayout07;
    private RelativeLayout rowLayout08;
    private RelativeLayout rowLayout09;
    private RelativeLayout rowLayout10;

    private TextView labelText01;
    private TextView labelText02;
    private TextView labelText03;
    private TextView labelText04;
    private TextView labelText05;
    private TextView labelText06;
    private TextView labelText07;
    private TextView labelText08;
    private TextView labelText09;
    private TextView labelText10;

    private View sectionView01;
    private View sectionView02;
    private View sectionView03;
    private View sectionView04;
    private View sectionView05;

    private RangeSeekbar rangeSeekbar01;
    private RangeSeekbar rangeSeekbar02;
    private RangeSeekbar rangeSeekbar03;

    private PriceBarChartView barChartView01;
    private PriceBarChartView barChartView02;
    private PriceBarChartView barChartView03;

    private CheckBox optionCheckBox01;
    private CheckBox optionCheckBox02;
    private CheckBox optionCheckBox03;
    private CheckBox optionCheckBox04;
    private CheckBox optionCheckBox05;

    private LinearLayout areaLayout;
    private LinearLayout sectionLayout01;
    private LinearLayout sectionLayout02;
    private LinearLayout sectionLayout03;
    private LinearLayout sectionLayout04;
    private LinearLayout sectionLayout05;

    private CheckableTableLayout conditionTable001;
    private CheckableTableLayout conditionTable002;
    private CheckableTableLayout conditionTable003;
    private CheckableTableLayout conditionTable004;
    private CheckableTableLayout conditionTable005;
    private CheckableTableLayout conditionTable006;
    private CheckableTableLayout conditionTable007;
    private CheckableTableLayout conditionTable008;
    private CheckableTableLayout conditionTable009;
    private CheckableTableLayout conditionTable010;
    private CheckableTableLayout conditionTable011;
    private CheckableTableLayout conditionTable012;
    private CheckableTableLayout conditionTable013;
    private CheckableTableLayout conditionTable014;
    private CheckableTableLayout conditionTable015;
    private CheckableTableLayout conditionTable016;
    private CheckableTableLayout conditionTable017;
    private CheckableTableLayout conditionTable018;
    private CheckableTableLayout conditionTable019;
    private CheckableTableLayout conditionTable020;
    private CheckableTableLayout conditionTable021;
    private CheckableTableLayout conditionTable022;
    private CheckableTableLayout conditionTable023;
    private CheckableTableLayout conditionTable024;
    private CheckableTableLayout conditionTable025;
    private CheckableTableLayout conditionTable026;
    private CheckableTableLayout conditionTable027;
    private CheckableTableLayout conditionTable028;
    private CheckableTableLayout conditionTable029;
    private CheckableTableLayout conditionTable030;
    private CheckableTableLayout conditionTable031;
    private CheckableTableLayout conditionTable032;
    private CheckableTableLayout conditionTable033;
    private CheckableTableLayout conditionTable034;
    private CheckableTableLayout conditionTable035;
    private CheckableTableLayout conditionTable036;
    private CheckableTableLayout conditionTable037;
    private CheckableTableLayout conditionTable038;
    private CheckableTableLayout conditionTable039;
    private CheckableTableLayout conditionTable040;
    private CheckableTableLayout conditionTable041;
    private CheckableTableLayout conditionTable042;
    private CheckableTableLayout conditionTable043;
    private CheckableTableLayout conditionTable044;
    private CheckableTableLayout conditionTable045;
    private CheckableTableLayout conditionTable046;
    private CheckableTableLayout conditionTable047;
    private CheckableTableLayout conditionTable048;
    private CheckableTableLayout conditionTable049;
    private CheckableTableLayout conditionTable050;
    private CheckableTableLayout conditionTable051;
    private CheckableTableLayout conditionTable052;
    private CheckableTableLayout conditionTable053;
    private CheckableTableLayout conditionTable054;
    private CheckableTableLayout conditionTable055;
    private CheckableTableLayout conditionTable056;
    private CheckableTableLayout conditionTable057;
    private CheckableTableLayout conditionTable058;
    private CheckableTableLayout conditionTable059;
    private CheckableTableLayout conditionTable060;
    private CheckableTableLayout conditionTable061;
    private CheckableTableLayout conditionTable062;
    private CheckableTableLayout conditionTable063;
    private CheckableTableLayout conditionTable064;
    private CheckableTableLayout conditionTable065;
    private CheckableTableLayout conditionTable066;
    private CheckableTableLayout conditionTable067;
    private CheckableTableLayout conditionTable068;
    private CheckableTableLayout conditionTable069;
    private CheckableTableLayout conditionTable070;
    private CheckableTableLayout conditionTable071;
    private CheckableTableLayout conditionTable072;
    private CheckableTableLayout conditionTable073;
    private CheckableTableLayout conditionTable074;
    private CheckableTableLayout conditionTable075;
    private CheckableTableLayout conditionTable076;
    private CheckableTableLayout conditionTable077;
    private CheckableTableLayout conditionTable078;
    private CheckableTableLayout conditionTable079;
    private CheckableTableLayout conditionTable080;
    private CheckableTableLayout conditionTable081;
    private CheckableTableLayout conditionTable082;
    private CheckableTableLayout conditionTable083;
    private CheckableTableLayout conditionTable084;
    private CheckableTableLayout conditionTable085;
    private CheckableTableLayout conditionTable086;
    private CheckableTableLayout conditionTable087;
    private CheckableTableLayout conditionTable088;
    private CheckableTableLayout conditionTable089;
    private CheckableTableLayout conditionTable090;
    private CheckableTableLayout conditionTable091;
    private CheckableTableLayout conditionTable092;
    private CheckableTableLayout conditionTable093;
    private CheckableTableLayout conditionTable094;
    private CheckableTableLayout conditionTable095;
    private CheckableTableLayout conditionTable096;
    private CheckableTableLayout conditionTable097;
    private CheckableTableLayout conditionTable098;
    private CheckableTableLayout conditionTable099;
    private CheckableTableLayout conditionTable100;
    private CheckableTableLayout conditionTable101;
    private CheckableTableLayout conditionTable102;
    private CheckableTableLayout conditionTable103;
    private CheckableTableLayout conditionTable104;
    private CheckableTableLayout conditionTable105;
    private CheckableTableLayout conditionTable106;
    private CheckableTableLayout conditionTable107;
    private CheckableTableLayout conditionTable108;
    private CheckableTableLayout conditionTable109;
    private CheckableTableLayout conditionTable110;
    private CheckableTableLayout conditionTable111;
    private CheckableTableLayout conditionTable112;
    private CheckableTableLayout conditionTable113;
    private CheckableTableLayout conditionTable114;
    private CheckableTableLayout conditionTable115;
    private CheckableTableLayout conditionTable116;
    private CheckableTableLayout conditionTable117;
    private CheckableTableLayout conditionTable118;
    private CheckableTableLayout conditionTable119;
    private CheckableTableLayout conditionTable120;
    private CheckableTableLayout conditionTable121;
    private CheckableTableLayout conditionTable122;
    private CheckableTableLayout conditionTable123;
    private CheckableTableLayout conditionTable124;
    private CheckableTableLayout conditionTable125;
    private CheckableTableLayout conditionTable126;
    private CheckableTableLayout conditionTable127;
    private CheckableTableLayout conditionTable128;
    private CheckableTableLayout conditionTable129;
    private CheckableTableLayout conditionTable130;
    private CheckableTableLayout conditionTable131;
    private CheckableTableLayout conditionTable132;
    private CheckableTableLayout conditionTable133;
    private CheckableTableLayout conditionTable134;
    private CheckableTableLayout conditionTable135;
    private CheckableTableLayout conditionTable136;
    private CheckableTableLayout conditionTable137;
    private CheckableTableLayout conditionTable138;
    private CheckableTableLayout conditionTable139;
    private CheckableTableLayout conditionTable140;
    private CheckableTableLayout conditionTable141;
    private CheckableTableLayout conditionTable142;
    private CheckableTableLayout conditionTable143;
    private CheckableTableLayout conditionTable144;

    private CheckableTableLayout domesticTable;
    private CheckableTableLayout importCarTable;
    private CheckableTableLayout hybridTable;
    private CheckableTableLayout welfareTable;
    private CheckableTableLayout lightCarTable;
    private CheckableTableLayout antiLightCarTable;
    private CheckableTableLayout commercialTable;
    private CheckableTableLayout antiCommercialTable;
    private CheckableTableLayout coldDistrictTable;
    private CheckableTableLayout turboTable;
    private CheckableTableLayout campingCarTable;

    private CheckableImageView checkableImage01;
    private CheckableImageView checkableImage02;
    private CheckableImageView checkableImage03;
    private CheckableImageView checkableImage04;
    private CheckableImageView checkableImage05;
    private CheckableImageView checkableImage06;
    private CheckableImageView checkableImage07;
    private CheckableImageView checkableImage08;
    private CheckableImageView checkableImage09;
    private CheckableImageView checkableImage10;
    private CheckableImageView checkableImage11;
    private CheckableImageView checkableImage12;
    private CheckableImageView checkableImage13;
    private CheckableImageView checkableImage14;
    private CheckableImageView checkableImage15;

    private ButtonGroup missionGroup;
    private ButtonGroup handleGroup;
    private ButtonGroup driveSystemSelector;

    private ExpandableSection expandableSection01;
    private ExpandableSection expandableSection02;
    private ExpandableSection expandableSection03;
    private ExpandableSection expandableSection04;
    private ExpandableSection expandableSection05;
    private ExpandableSection expandableSection06;
    private ExpandableSection expandableSection07;
    private ExpandableSection expandableSection08;
    private ExpandableSection expandableSection09;

    private Button button01;
    private Button button02;
    private AutoCompleteTextView freewordEditText;
    private VerticalScrollView scrollView;
    private VerticalScrollView.KeyboardListener keyboardListener;

    private final List<String> rangeValues01 = new ArrayList<>();
    private final List<String> rangeValues02 = new ArrayList<>();
    private final List<String> rangeValues03 = new ArrayList<>();
    private final List<String> rangeValues04 = new ArrayList<>();
    private final List<String> rangeValues05 = new ArrayList<>();
    /**
     * Labels indexed by rounded seek bar position through formatLabel and formatValueLabel.
     */
    private final List<String> rangeLabels = new ArrayList<>();
    /**
     * Starts as true; sections are treated as pending until something clears the flag.
     */
    private boolean sectionsPending = true;
    private boolean keyboardShown = false;
    private int pendingSectionCount = 0;
    private final ViewGroup root;
    private final Context context;

    static {
        // 最小年式から翌年までの年のラベル
        List<String> nameList = new ArrayList<>();
        // The upper bound is the current year plus one, inclusive, so for current year Y the list
        // holds Y + 2 - minYear entries. It is built once when the class loads, so a process that
        // stays alive past the new year keeps the old range.
        for (int year = AppLimits.minYear; year <= Calendar.getInstance().get(Calendar.YEAR) + 1; year++) {
            nameList.add(Integer.toString(year));
        }
        yearLabels = nameList;

        List<String> formatted = new ArrayList<>();
        // Same bounds as the loop above, so an index into formattedYearLabels refers to the same
        // year as that index in yearLabels. Changing one loop without the other breaks that
        // pairing.
        for (int year = AppLimits.minYear; year <= Calendar.getInstance().get(Calendar.YEAR) + 1; year++) {
            formatted.add(CarTextSpans.formatModelYear(year));
        }
        formattedYearLabels = formatted;
    }

    /**
     * Every view lookup goes through root, so root must be the inflated condition layout that
     * holds these IDs.
     */
    FilterConditionBinder(ViewGroup root, Context context) {
        this.root = root;
        this.context = context;
    }

    private String formatLabel(Number number) {
        // Rounds the float position to the nearest label index (2.4 gives 2, 2.5 gives 3). A value
        // below -0.5 or at or above size - 0.5 gives an index outside rangeLabels and throws
        // IndexOutOfBoundsException, as does any call while rangeLabels is empty.
        return rangeLabels.get(Math.round(number.floatValue()));
    }

    /**
     * Copies the check state of the eleven category tables and the three button-group selections
     * into the DTO. Range bounds already in the DTO are not read from the views here; they are
     * only cleaned up and put in order.
     */
    private void fillDto(FilterConditionDto dto) {
        dto.setDomestic(domesticTable.isChecked());
        dto.setImportCar(importCarTable.isChecked());
        dto.setHybrid(hybridTable.isChecked());
        dto.setWelfare(welfareTable.isChecked());
        dto.setLightCar(lightCarTable.isChecked());
        dto.setAntiLightCar(antiLightCarTable.isChecked());
        dto.setCommercial(commercialTable.isChecked());
        dto.setAntiCommercial(antiCommercialTable.isChecked());
        dto.setColdDistrict(coldDistrictTable.isChecked());
        dto.setTurbo(turboTable.isChecked());
        dto.setCampingCar(campingCarTable.isChecked());
        // Each group returns the tag of its selected button. The DTO receives that value as it is,
        // including whatever the group returns when nothing is selected.
        dto.setMission(missionGroup.getSelectedTag());
        dto.setHandle(handleGroup.getSelectedTag());
        dto.setDriveSystem(driveSystemSelector.getSelectedTag());
        // Display names are cleared only when both price bounds are empty, so no name is left
        // without a value. If just one bound is empty, both names are kept as they are. This runs
        // before normalizePriceRange, which never swaps unless both bounds are set.
        if (TextUtils.isEmpty(dto.getPriceMin()) && TextUtils.isEmpty(dto.getPriceMax())) {
            dto.setPriceMinName(null);
            dto.setPriceMaxName(null);
        }
        // Each normalize step swaps only when both bounds are non-empty. The bounds are compared
        // as integers, not as text: min "90" and max "100" stay as they are, though "90" sorts
        // after "100" as a string. Integer.parseInt throws NumberFormatException on a non-numeric
        // or out-of-int-range bound, and that aborts the rest of fillDto.
        normalizePriceRange(dto);
        normalizeYearRange(dto);
        normalizeOddRange(dto);
        normalizeDisplacementRange(dto);
        normalizeLoanMonthlyAmountRange(dto);
    }

    // 最小値と最大値が逆に指定されていれば入れ替える
    private void normalizeDisplacementRange(FilterConditionDto dto) {
        if (!TextUtils.isEmpty(dto.getDisplacementMin()) && !TextUtils.isEmpty(dto.getDisplacementMax())) {
            String displacementMin = dto.getDisplacementMin();
            String displacementMax = dto.getDisplacementMax();
            // An equal min and max are left unchanged, and only a strictly greater min is swapped.
            if (Integer.parseInt(displacementMin) > Integer.parseInt(displacementMax)) {
                dto.setDisplacementMin(displacementMax);
                dto.setDisplacementMax(displacementMin);
            }
        }
    }

    /**
     * Same lookup as formatLabel: the value is rounded to the nearest index into rangeLabels, so
     * both methods fail the same way on an out-of-range value or an empty list.
     */
    private String formatValueLabel(Number number) {
        return rangeLabels.get(Math.round(number.floatValue()));
    }

    /**
     * Routes every category table to one change listener and every clickable image, mode button
     * and sectionLayout04 to one click listener. All the table and image fields must be set first,
     * because a null field throws NullPointerException here.
     */
    private void setListeners(CheckableTableLayout.CheckableTableChangedListener tableListener,
            View.OnClickListener listener) {
        domesticTable.setCheckableTableChangedListener(tableListener);
        importCarTable.setCheckableTableChangedListener(tableListener);
        hybridTable.setCheckableTableChangedListener(tableListener);
        welfareTable.setCheckableTableChangedListener(tableListener);
        lightCarTable.setCheckableTableChangedListener(tableListener);
        antiLightCarTable.setCheckableTableChangedListener(tableListener);
        commercialTable.setCheckableTableChangedListener(tableListener);
        antiCommercialTable.setCheckableTableChangedListener(tableListener);
        coldDistrictTable.setCheckableTableChangedListener(tableListener);
        turboTable.setCheckableTableChangedListener(tableListener);
        campingCarTable.setCheckableTableChangedListener(tableListener);
        // sectionLayout04 is the only section layout that gets the click listener.
        sectionLayout04.setOnClickListener(listener);
        checkableImage01.setOnClickListener(listener);
        checkableImage02.setOnClickListener(listener);
        checkableImage03.setOnClickListener(listener);
        checkableImage04.setOnClickListener(listener);
        checkableImage05.setOnClickListener(listener);
        checkableImage06.setOnClickListener(listener);
        checkableImage07.setOnClickListener(listener);
        checkableImage08.setOnClickListener(listener);
        checkableImage09.setOnClickListener(listener);
        checkableImage10.setOnClickListener(listener);
        checkableImage11.setOnClickListener(listener);
        checkableImage12.setOnClickListener(listener);
        checkableImage13.setOnClickListener(listener);
        checkableImage14.setOnClickListener(listener);
        checkableImage15.setOnClickListener(listener);
        // These nine IDs are the same ones listed in missionButtonIds, handleButtonIds and
        // driveSystemButtonIds. A button added to one of those arrays gets no click listener
        // unless it is also added here.
        root.findViewById(R.id.condition_filter_mission_no_button).setOnClickListener(listener);
        root.findViewById(R.id.condition_filter_mission_at_button).setOnClickListener(listener);
        root.findViewById(R.id.condition_filter_mission_mt_button).setOnClickListener(listener);
        root.findViewById(R.id.condition_filter_handle_no_button).setOnClickListener(listener);
        root.findViewById(R.id.condition_filter_handle_left_button).setOnClickListener(listener);
        root.findViewById(R.id.condition_filter_handle_right_button).setOnClickListener(listener);
        root.findViewById(R.id.condition_filter_kudou_no_button).setOnClickListener(listener);
        root.findViewById(R.id.condition_filter_kudou_2wd_button).setOnClickListener(listener);
        root.findViewById(R.id.condition_filter_kudou_4wd_button).setOnClickListener(listener);
    }

    private void normalizeLoanMonthlyAmountRange(FilterConditionDto dto) {
        // Swaps only when both amounts are set. A single bound is left alone, whatever its value.
        if (!TextUtils.isEmpty(dto.getLoanMonthlyAmountMin()) && !TextUtils.isEmpty(dto.getLoanMonthlyAmountMax())) {
            String loanMonthlyAmountMin = dto.getLoanMonthlyAmountMin();
            String loanMonthlyAmountMax = dto.getLoanMonthlyAmountMax();
            if (Integer.parseInt(loanMonthlyAmountMin) > Integer.parseInt(loanMonthlyAmountMax)) {
                dto.setLoanMonthlyAmountMin(loanMonthlyAmountMax);
                dto.setLoanMonthlyAmountMax(loanMonthlyAmountMin);
            }
        }
    }

    private void hideAreaSection() {
        areaLayout.setVisibility(View.GONE);
        // The separator above the area section is hidden together with it, so no divider is left
        // over an empty gap.
        root.findViewById(R.id.condition_filter_area_top_separater).setVisibility(View.GONE);
    }

    private void normalizeOddRange(FilterConditionDto dto) {
        // Same swap rule as the other ranges: both bounds must be non-empty numeric strings, and
        // the smaller one becomes the minimum.
        if (!TextUtils.isEmpty(dto.getOddMin()) && !TextUtils.isEmpty(dto.getOddMax())) {
            String oddMin = dto.getOddMin();
            String oddMax = dto.getOddMax();
            if (Integer.parseInt(oddMin) > Integer.parseInt(oddMax)) {
                dto.setOddMin(oddMax);
                dto.setOddMax(oddMin);
            }
        }
    }

    private void hideFooterMainCheckbox() {
        // Hiding the main footer checkbox also removes the blank spacer and gives the footer
        // button a frame background of its own. The three changes belong together.
        root.findViewById(R.id.footer_blank_view).setVisibility(View.GONE);
        root.findViewById(R.id.condition_footer_button)
                .setBackgroundResource(R.drawable.shape_detail_footer_frame);
        root.findViewById(R.id.condition_footer_main_checkbox).setVisibility(View.GONE);
    }

    // 価格は表示名も合わせて入れ替える
    private void normalizePriceRange(FilterConditionDto dto) {
        if (!TextUtils.isEmpty(dto.getPriceMin()) && !TextUtils.isEmpty(dto.getPriceMax())) {
            String priceMin = dto.getPriceMin();
            String priceMax = dto.getPriceMax();
            // The names move with their values so each bound keeps its own label. Example: min
            // "300" and max "100" become min "100" and max "300", and the name that came with
            // "100" now sits on the minimum.
            if (Integer.parseInt(priceMin) > Integer.parseInt(priceMax)) {
                String priceMinName = dto.getPriceMinName();
                String priceMaxName = dto.getPriceMaxName();
                dto.setPriceMin(priceMax);
                dto.setPriceMinName(priceMaxName);
                dto.setPriceMax(priceMin);
                dto.setPriceMaxName(priceMinName);
            }
        }
    }

    private void hideLoanSection() {
        // Uses GONE rather than INVISIBLE so the loan section stops taking up space in the layout.
        root.findViewById(R.id.loan_section).setVisibility(View.GONE);
    }

    private void normalizeYearRange(FilterConditionDto dto) {
        // Years are compared as integers, so a reversed pair is put back in order before the DTO
        // is used.
        if (!TextUtils.isEmpty(dto.getYearMin()) && !TextUtils.isEmpty(dto.getYearMax())) {
            String yearMin = dto.getYearMin();
            String yearMax = dto.getYearMax();
            if (Integer.parseInt(yearMin) > Integer.parseInt(yearMax)) {
                dto.setYearMin(yearMax);
                dto.setYearMax(yearMin);
            }
        }
    }
}
