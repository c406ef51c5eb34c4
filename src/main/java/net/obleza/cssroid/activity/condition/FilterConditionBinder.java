/*
 * Moves search conditions both ways between a FilterConditionDto and the views of the detailed
 * condition screen, all found under root. setupFilters must run first: it looks up the views,
 * builds the parallel key and label lists behind the price, year and run-distance sliders, and
 * ends with applyAllFilters, which copies the DTO onto checks, selectors, texts and sliders. The
 * way back is applyInputs plus the per-control apply methods, which the caller invokes from its
 * listeners and which store an empty choice as null. detectChanges compares two DTOs field by
 * field into a FilterChangeFlags. bindFilterRow attaches the caller's listeners,
 * clearConditionViews detaches them, and the insets handler tracks the soft keyboard for
 * hideKeyboard and the scroll listener.
 */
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
import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.view.inputmethod.InputMethodManager;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.ui.CheckableImageView;
import net.obleza.cssroid.ui.CheckableTableLayout;
import net.obleza.cssroid.ui.ExpandableSection;
import net.obleza.cssroid.ui.PriceBarChartView;
import net.obleza.cssroid.ui.RangeSeekbar;
import net.obleza.cssroid.ui.VerticalScrollView;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.dto.MakerConditionDto;
import net.obleza.cssroid.dto.PriceBarChartDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.dto.FilterChangeFlags;
import net.obleza.cssroid.dto.SpinnerItem;
import net.obleza.cssroid.util.SpinnerUtils;

import config.AppLimits;

/**
 * 詳細条件画面のビューとフィルター条件 DTO の間で値を受け渡す。
 */
class FilterConditionBinder {

    /**
     * Button order matters: ButtonGroup gives the first id no tag, so that button stands for no
     * choice, and the later ids take the mission_key entries in order. handleButtonIds and
     * driveSystemButtonIds follow the same rule with their own key arrays.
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
     * Plain year strings from AppLimits.MIN_YEAR through the year after the current one, built
     * once when the class loads. bindFilterViews wraps them between "0" and "9999" to form
     * yearKeys, so yearLabels entry k sits at yearKeys position k + 1.
     */
    private static final List<String> yearLabels;

    /**
     * The same years as yearLabels, passed through CarTextSpans.formatModelYear and kept at the
     * same positions. bindFilterViews wraps them with the no_min and no_max strings to form
     * regionLabels, so regionLabels and yearKeys line up index for index.
     */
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
    private CheckableTableLayout conditionTable102;
    private CheckableTableLayout conditionTable103;
    private CheckableTableLayout conditionTable106;
    private CheckableTableLayout conditionTable108;
    private CheckableTableLayout conditionTable109;
    private CheckableTableLayout conditionTable112;
    private CheckableTableLayout conditionTable114;
    private CheckableTableLayout conditionTable115;
    private CheckableTableLayout conditionTable118;
    private CheckableTableLayout conditionTable121;
    private CheckableTableLayout conditionTable123;
    private CheckableTableLayout conditionTable124;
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

    private final List<String> rangeValues01 = new ArrayList<>();
    private final List<String> rangeValues02 = new ArrayList<>();
    private final List<String> rangeValues03 = new ArrayList<>();
    private final List<String> rangeValues04 = new ArrayList<>();
    private final List<String> rangeValues05 = new ArrayList<>();
    /**
     * True from construction until initSectionViews first runs. initSectionViews clears it so the
     * nine sections are built once, and isLoaded returns this value unchanged.
     */
    private boolean sectionsPending = true;
    /**
     * Keyboard visibility seen by the last applyBottomInset pass. hideKeyboard returns at once
     * while it is false, which is also the case before the first insets pass.
     */
    private boolean keyboardShown = false;
    private int pendingSectionCount = 0;
    private final ViewGroup root;
    private final Context context;

    static {
        // 最小年式から翌年までの年のラベル
        List<String> nameList = new ArrayList<>();
        // The year range is taken when the class loads and stays fixed for the life of the
        // process. With minimum M and current year C the loop yields C - M + 2 entries, M through
        // C + 1.
        for (int year = AppLimits.MIN_YEAR; year <= Calendar.getInstance().get(Calendar.YEAR) + 1; year++) {
            nameList.add(Integer.toString(year));
        }
        yearLabels = nameList;

        // Built in a separate loop over the same range, so each formatted label sits at the same
        // index as its plain year in yearLabels.
        List<String> formatted = new ArrayList<>();
        for (int year = AppLimits.MIN_YEAR; year <= Calendar.getInstance().get(Calendar.YEAR) + 1; year++) {
            formatted.add(CarTextSpans.formatModelYear(year));
        }
        formattedYearLabels = formatted;
    }

    /**
     * Only stores root and context. No view is looked up until setupFilters runs, so the methods
     * that touch view fields need setupFilters to have run first.
     */
    FilterConditionBinder(ViewGroup root, Context context) {
        this.root = root;
        this.context = context;
    }

    private String formatLabel(Number number) {
        // Rounds the float position to the nearest label index (2.4 gives 2, 2.5 gives 3). A value
        // below -0.5 or at or above size - 0.5 gives an index outside regionLabels and throws
        // IndexOutOfBoundsException, as does any call while regionLabels is empty.
        return regionLabels.get(Math.round(number.floatValue()));
    }

    /**
     * Copies the eleven car-type tables and the three button rows into the DTO, then fixes up the
     * ranges. The range values themselves are not read from views here; the slider and spinner
     * handlers put them in the DTO beforehand, and this method only clears or swaps them.
     * applyInputs calls it second, after collectToggles.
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
        dto.setMission(missionGroup.getSelectedTag());
        dto.setHandle(handleGroup.getSelectedTag());
        dto.setDriveSystem(driveSystemSelector.getSelectedTag());
        // With both price bounds empty the display names are dropped as well, so a name cannot
        // outlive the value it labelled.
        if (TextUtils.isEmpty(dto.getPriceMin()) && TextUtils.isEmpty(dto.getPriceMax())) {
            dto.setPriceMinName(null);
            dto.setPriceMaxName(null);
        }
        // Each normalize step swaps its pair only when both bounds are non-empty and the min
        // parses larger than the max. Values go through Integer.parseInt, so a non-numeric bound
        // throws NumberFormatException at this point and stops applyInputs.
        normalizePriceRange(dto);
        normalizeYearRange(dto);
        normalizeOddRange(dto);
        normalizeDisplacementRange(dto);
        normalizeLoanMonthlyAmountRange(dto);
    }

    // 最小値と最大値が逆に指定されていれば入れ替える
    private void normalizeDisplacementRange(FilterConditionDto dto) {
        // Example: min "2000" and max "1000" become min "1000" and max "2000". Equal values, or
        // one empty bound, leave the DTO as it was.
        if (!TextUtils.isEmpty(dto.getDisplacementMin()) && !TextUtils.isEmpty(dto.getDisplacementMax())) {
            String displacementMin = dto.getDisplacementMin();
            String displacementMax = dto.getDisplacementMax();
            if (Integer.parseInt(displacementMin) > Integer.parseInt(displacementMax)) {
                dto.setDisplacementMin(displacementMax);
                dto.setDisplacementMax(displacementMin);
            }
        }
    }

    /**
     * Same lookup as formatLabel: the value is rounded to the nearest index into regionLabels, so
     * both methods fail the same way on an out-of-range value or an empty list.
     */
    private String formatValueLabel(Number number) {
        return regionLabels.get(Math.round(number.floatValue()));
    }

    /**
     * Routes every category table to one change listener and every clickable image, mode button
     * and the body type row to one click listener. All the table and image fields must be set first,
     * because a null field throws NullPointerException here.
     */
    private void setListeners(CheckableTableLayout.CheckableTableChangedListener tableListener,
            View.OnClickListener listener) {
        // Each table here reports to the same tableListener, so the listener has to tell them
        // apart itself. clearTableListeners removes the same table listeners, the body type click
        // and the color clicks.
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
        // The body type row is the only section layout that gets the click listener.
        bodyTypeLayout.setOnClickListener(listener);
        whiteColorView.setOnClickListener(listener);
        blackColorView.setOnClickListener(listener);
        glassColorView.setOnClickListener(listener);
        platinumColorView.setOnClickListener(listener);
        goldColorView.setOnClickListener(listener);
        silverColorView.setOnClickListener(listener);
        redColorView.setOnClickListener(listener);
        blueColorView.setOnClickListener(listener);
        grayColorView.setOnClickListener(listener);
        brownColorView.setOnClickListener(listener);
        yellowColorView.setOnClickListener(listener);
        orangeColorView.setOnClickListener(listener);
        pinkColorView.setOnClickListener(listener);
        purpleColorView.setOnClickListener(listener);
        otherColorView.setOnClickListener(listener);
        // The nine mode buttons are looked up by id here rather than through the ButtonGroup
        // lists; the click listener then selects one through selectMissionButton,
        // selectHandleButton or selectDriveButton, which match on view id.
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

    /**
     * Same swap rule as the other ranges, for the loan monthly amount codes that
     * applyLoanMinAmount and applyLoanMaxAmount store from the spinners. The codes must parse as
     * integers. Example: min "5" with max "3" ends as min "3" and max "5".
     */
    private void normalizeLoanMonthlyAmountRange(FilterConditionDto dto) {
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
        // Hides the area row and the separator above it. setupFilters calls this only when the DTO
        // carries a shop code; the municipality row is shown or hidden separately by
        // updateAreaAndMunicipality.
        areaLayout.setVisibility(View.GONE);
        root.findViewById(R.id.condition_filter_area_top_separater).setVisibility(View.GONE);
    }

    private void normalizeOddRange(FilterConditionDto dto) {
        // Swaps reversed run-distance bounds. Both come from runDistanceValues through applyOddMin
        // and applyOddMax, or from the run-distance spinners, and must parse as integers. Example:
        // min "50000" with max "10000" becomes min "10000" and max "50000".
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
        // Shop-code mode: removes the blank spacer and the main footer checkbox and gives the
        // footer button the detail frame background. isCampingCarChecked still reads that checkbox
        // afterwards, now hidden.
        root.findViewById(R.id.footer_blank_view).setVisibility(View.GONE);
        root.findViewById(R.id.condition_footer_button)
                .setBackgroundResource(R.drawable.shape_detail_footer_frame);
        root.findViewById(R.id.condition_footer_main_checkbox).setVisibility(View.GONE);
    }

    // 価格は表示名も合わせて入れ替える
    private void normalizePriceRange(FilterConditionDto dto) {
        // Unlike the other ranges the display names travel with the values, so each name stays
        // attached to its bound. Example: min "300" named A with max "100" named B ends as min
        // "100" named B and max "300" named A.
        if (!TextUtils.isEmpty(dto.getPriceMin()) && !TextUtils.isEmpty(dto.getPriceMax())) {
            String priceMin = dto.getPriceMin();
            String priceMax = dto.getPriceMax();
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
        // Hides the whole loan section in shop-code mode. The loan checkboxes and spinners inside
        // are not touched, so their listeners and checked states stay as they were.
        root.findViewById(R.id.loan_section).setVisibility(View.GONE);
    }

    private void normalizeYearRange(FilterConditionDto dto) {
        // Swaps reversed year bounds. The stored values are yearKeys entries from the slider or
        // codes from the year spinners, and both must parse as integers. Example: min "30" with
        // max "20" becomes min "20" and max "30".
        if (!TextUtils.isEmpty(dto.getYearMin()) && !TextUtils.isEmpty(dto.getYearMax())) {
            String yearMin = dto.getYearMin();
            String yearMax = dto.getYearMax();
            if (Integer.parseInt(yearMin) > Integer.parseInt(yearMax)) {
                dto.setYearMin(yearMax);
                dto.setYearMax(yearMin);
            }
        }
    }

    /** 価格：条件範囲準備 */
    private final List<String> priceKeys = new ArrayList<>();
    /**
     * Display labels for the price slider: no_min, then the price_value entries, then no_max.
     * findTopViews fills it beside priceKeys so that oddLabels.get(i) labels priceKeys.get(i);
     * that only holds while price_key and price_value have the same length.
     */
    private final List<String> oddLabels = new ArrayList<>();

    private ImageView loanIndicator;
    private RelativeLayout bottomPanel;
    private ImageView infoIcon;
    private ImageView basicIndicator;
    private RelativeLayout equipmentRow;
    private RelativeLayout makerRow4;
    private RelativeLayout makerRow7;
    private RelativeLayout makerRow8;
    private RelativeLayout cameraRow;
    private LinearLayout equipRow;
    private TextView gradeText;
    private View dividerView;
    private View footerView;
    private RelativeLayout colorRow;
    private RelativeLayout engineRow;
    private RelativeLayout areaRow;
    private TextView areaValueText;
    private LinearLayout municipalityLayout;
    private TextView municipalityText;
    private View priceSection;
    private RangeSeekbar priceRangeSeekbar;
    private PriceBarChartView priceBarChart;
    private TextView minText;
    private TextView captionText;
    private TextView maxText;
    private CheckBox extraCheckBox;
    private CheckBox loanNormalBox;
    private CheckBox loanDeferredBox;
    private LinearLayout bodyRow;
    private RelativeLayout makerRow;
    private ImageView makerClose3;
    private ImageView makerClose4;
    private ImageView makerClose5;
    private ImageView makerClose6;
    private ImageView makerClose7;
    private ImageView makerClose8;
    private ImageView makerClose9;
    private LinearLayout bodyTypeLayout;
    private TextView bodyTypeText;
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

    /**
     * Looks up the area and municipality rows, the price slider and its chart, the loan and
     * total-price checkboxes, the maker rows and the grade row. It also builds priceKeys and
     * oddLabels and seeds the price slider from the DTO through applyPriceRange. setupFilters
     * calls it first, since several later steps use what it finds.
     */
    private void findTopViews(FilterConditionDto conditionDto) {
        areaLayout = root.findViewById(R.id.condition_filter_area);
        TextView areaLabel = areaLayout.findViewById(R.id.top_top_item_label_textview);
        areaLabel.setText(context.getString(R.string.label_filter_area));
        areaValueText = areaLayout.findViewById(R.id.top_top_item_value_textview);

        municipalityLayout = root.findViewById(R.id.condition_filter_municipality);
        TextView municipalityLabel = municipalityLayout.findViewById(R.id.top_top_item_label_textview);
        municipalityLabel.setText(context.getString(R.string.label_filter_municipality));
        municipalityText = municipalityLayout.findViewById(R.id.top_top_item_value_textview);

        priceSection = root.findViewById(R.id.condition_filter_price_section);
        priceRangeSeekbar = root.findViewById(R.id.range_seekbar);
        priceBarChart = root.findViewById(R.id.price_bar_chart);
        // Price slider keys: "0" first, the price_key resource in between, "999999998" last. A
        // slider position i selects priceKeys.get(i), so the resource keys sit at positions 1
        // through n and the two added entries at the ends.
        priceKeys.add("0");
        priceKeys.addAll(Arrays.asList(context.getResources().getStringArray(R.array.price_key)));
        priceKeys.add("999999998");

        // Built to the same shape as priceKeys, one extra entry at each end, so both lists are
        // indexed by the same slider position.
        oddLabels.add(context.getString(R.string.no_min));
        oddLabels.addAll(Arrays.asList(context.getResources().getStringArray(R.array.price_value)));
        oddLabels.add(context.getString(R.string.no_max));
        minText = root.findViewById(R.id.min_text);
        maxText = root.findViewById(R.id.max_text);
        // Must follow the priceKeys build and the minText and maxText lookups, because
        // applyPriceRange indexes priceKeys and writes both texts.
        applyPriceRange(conditionDto);
        extraCheckBox = root.findViewById(R.id.condition_filter_total_price_checkbox);
        loanNormalBox = root.findViewById(R.id.condition_filter_loan_normal);
        loanDeferredBox = root.findViewById(R.id.condition_filter_loan_residual_value_deferred);
        bodyRow = root.findViewById(R.id.condition_filter_maker);
        makerRow = root.findViewById(R.id.condition_filter_maker_name_row0);


        // Maker rows 1 through 9 land in fields whose names do not follow the row number; go by
        // the id suffix, not the field name. bindListeners and clearClickListeners handle all ten
        // rows the same way.
        areaRow = root.findViewById(R.id.condition_filter_maker_name_row1);
        colorRow = root.findViewById(R.id.condition_filter_maker_name_row2);
        engineRow = root.findViewById(R.id.condition_filter_maker_name_row3);
        makerRow4 = root.findViewById(R.id.condition_filter_maker_name_row4);
        equipmentRow = root.findViewById(R.id.condition_filter_maker_name_row5);
        bottomPanel = root.findViewById(R.id.condition_filter_maker_name_row6);
        makerRow7 = root.findViewById(R.id.condition_filter_maker_name_row7);
        makerRow8 = root.findViewById(R.id.condition_filter_maker_name_row8);
        cameraRow = root.findViewById(R.id.condition_filter_maker_name_row9);
        // Close icons 0 through 9 sit beside the maker rows. setSeekbarsEnabled switches all ten,
        // and bindListeners routes their clicks to the caller's click listener.
        loanIndicator = root.findViewById(R.id.condition_filter_maker_close0);
        infoIcon = root.findViewById(R.id.condition_filter_maker_close1);
        basicIndicator = root.findViewById(R.id.condition_filter_maker_close2);
        makerClose3 = root.findViewById(R.id.condition_filter_maker_close3);
        makerClose4 = root.findViewById(R.id.condition_filter_maker_close4);
        makerClose5 = root.findViewById(R.id.condition_filter_maker_close5);
        makerClose6 = root.findViewById(R.id.condition_filter_maker_close6);
        makerClose7 = root.findViewById(R.id.condition_filter_maker_close7);
        makerClose8 = root.findViewById(R.id.condition_filter_maker_close8);
        makerClose9 = root.findViewById(R.id.condition_filter_maker_close9);
        equipRow = root.findViewById(R.id.condition_filter_grade);
        gradeText = equipRow.findViewById(R.id.condition_filter_grade_txtview);
        dividerView = root.findViewById(R.id.condition_filter_maker_bottom_separator);
        footerView = root.findViewById(R.id.condition_filter_grade_top_separator);
        // newFlgTable is found here, not in bindFilterViews. bindToggles, collectToggles,
        // bindListeners and clearClickListeners all use it, so findTopViews must run before them.
        newFlgTable = root.findViewById(R.id.condition_filter_new_bukken);
    }

    private void findCarTypeAndColorViews() {
        // Looks up the eleven car-type tables, the body type row and the fifteen color images,
        // then builds the three ButtonGroups. The groups search root by id in their constructor,
        // so the layout must already be inflated under root.
        domesticTable = root.findViewById(R.id.condition_filter_cartype_japan);
        importCarTable = root.findViewById(R.id.condition_filter_cartype_imp);
        hybridTable = root.findViewById(R.id.condition_filter_cartype_hybrid);
        welfareTable = root.findViewById(R.id.condition_filter_cartype_fukushi);
        lightCarTable = root.findViewById(R.id.condition_filter_cartype_kei);
        antiLightCarTable = root.findViewById(R.id.condition_filter_other_no_kei);
        commercialTable = root.findViewById(R.id.condition_filter_cartype_business);
        antiCommercialTable = root.findViewById(R.id.condition_filter_other_no_bussiness);
        coldDistrictTable = root.findViewById(R.id.condition_filter_soubi_cold_use);
        turboTable = root.findViewById(R.id.condition_filter_kakyuki_model);
        campingCarTable = root.findViewById(R.id.condition_filter_cartype_camping);
        bodyTypeLayout = root.findViewById(R.id.condition_filter_body_type);
        TextView bodyTypeLabel = bodyTypeLayout.findViewById(R.id.top_top_item_label_textview);
        bodyTypeLabel.setText(context.getString(R.string.label_filter_body_type));
        bodyTypeText = bodyTypeLayout.findViewById(R.id.top_top_item_value_textview);
        // The color images are matched later by tag, not by field: checkBodyColors and
        // toggleBodyColor call findViewWithTag, so each image's tag must equal its color code in
        // the DTO.
        whiteColorView = root.findViewById(R.id.color_wh);
        blackColorView = root.findViewById(R.id.color_bk);
        glassColorView = root.findViewById(R.id.color_gl);
        platinumColorView = root.findViewById(R.id.color_pl);
        goldColorView = root.findViewById(R.id.color_gd);
        silverColorView = root.findViewById(R.id.color_si);
        redColorView = root.findViewById(R.id.color_rd);
        blueColorView = root.findViewById(R.id.color_bl);
        grayColorView = root.findViewById(R.id.color_gr);
        brownColorView = root.findViewById(R.id.color_br);
        yellowColorView = root.findViewById(R.id.color_yl);
        orangeColorView = root.findViewById(R.id.color_or);
        pinkColorView = root.findViewById(R.id.color_pk);
        purpleColorView = root.findViewById(R.id.color_pu);
        otherColorView = root.findViewById(R.id.color_zz);
        // Each group pairs its button ids with a key array; ButtonGroup makes the first button the
        // no-choice entry, and fillDto and bindSelectors go through these groups.
        missionGroup = new ButtonGroup(context, missionButtonIds, R.array.mission_key);
        handleGroup = new ButtonGroup(context, handleButtonIds, R.array.handle_key);
        driveSystemSelector = new ButtonGroup(context, driveSystemButtonIds, R.array.kudo_key);
    }

    /**
     * ボディカラーフィルタを設定する
     */
    private void checkBodyColors(FilterConditionDto filterConditionDto) {
        // Marks the stored colors without clearing first: a color missing from a non-empty array
        // keeps whatever checked state its view already had. Only an empty or null array clears
        // all fifteen images.
        String[] colorArray = filterConditionDto.getBodyColor();

        if (colorArray == null || colorArray.length == 0) {
            clearImageChecks();
        } else {
            for (String key : filterConditionDto.getBodyColor()) {
                // findViewWithTag returns null when no view under root carries the code, and
                // setChecked on that null throws NullPointerException, so every stored code must
                // match a color image tag.
                CheckableImageView v = root.findViewWithTag(key);
                v.setChecked(true);
            }
        }
    }
    private TextView textView;

    private CheckableTableLayout keylessTable;
    private CheckableTableLayout smartKeyTable;
    private CheckableTableLayout powerWindowTable;
    private CheckableTableLayout powerSteeringTable;
    private CheckableTableLayout doubleAirconTable;
    private CheckableTableLayout etcTable;
    private CheckableTableLayout antiTheftTable;
    private CheckableTableLayout roofTable;
    private CheckableTableLayout rearSeatMonitorTable;
    private CheckableTableLayout dischargeHeadlampTable;
    private CheckableTableLayout ledHeadlightTable;
    private CheckableTableLayout fullAeroTable;
    private CheckableTableLayout lowDownTable;
    private CheckableTableLayout aluminumWheelTable;
    private CheckableTableLayout fullFlatSeatTable;
    private CheckableTableLayout thirdRowSeatTable;
    private CheckableTableLayout electricSeatTable;
    private CheckableTableLayout walkThroughTable;
    private CheckableTableLayout ottomanTable;
    private CheckableTableLayout seatHeaterTable;
    private CheckableTableLayout seatAirconTable;
    private CheckableTableLayout leatherSeatTable;
    private CheckableTableLayout mitigationBrakeTable;
    private CheckableTableLayout cruiseControlTable;
    private CheckableTableLayout parkingAssistTable;
    private CheckableTableLayout escTable;
    private CheckableTableLayout obstacleSensorTable;
    private CheckableTableLayout driverAirbagTable;
    private CheckableTableLayout assistantAirbagTable;
    private CheckableTableLayout sideAirbagTable;
    private CheckableTableLayout curtainAirbagTable;
    private CheckableTableLayout frontCameraTable;
    private CheckableTableLayout sideCameraTable;
    private CheckableTableLayout idlingStopTable;
    private CheckableTableLayout ecoCarTaxBreakTable;
    private CheckableTableLayout welfareElectricRearGateTable;
    private CheckableTableLayout welfareLiftUpTable;
    private CheckableTableLayout fogLampTable;
    private CheckableTableLayout roofRailTable;
    private CheckableTableLayout power1500wTable;
    private CheckableTableLayout driveRecorderTable;
    private CheckableTableLayout displayAudioTable;
    private CheckableTableLayout supportCarTable;
    private CheckableTableLayout laneKeepAssistTable;
    private CheckableTableLayout rearTrafficMonitorTable;
    private CheckableTableLayout hillDescentControlTable;
    private CheckableTableLayout campBunkBedTable;
    private CheckableTableLayout campTwoStageBedTable;
    private CheckableTableLayout campDiningBedTable;
    private CheckableTableLayout campPullDownBedTable;
    private CheckableTableLayout campPullDownBedAutoTable;
    private CheckableTableLayout campPermBedTable;
    private CheckableTableLayout campAssemblyBedTable;
    private CheckableTableLayout campAssemblyBedAutoTable;
    private CheckableTableLayout campSolarPanelTable;
    private CheckableTableLayout campDriveChargeTable;
    private CheckableTableLayout campInverterTable;
    private CheckableTableLayout campExtPowerSupplyTable;
    private CheckableTableLayout campGeneratorTable;
    private CheckableTableLayout campSinkTable;
    private CheckableTableLayout campStoveTable;
    private CheckableTableLayout campMicrowaveTable;
    private CheckableTableLayout campFridge3wayTable;
    private CheckableTableLayout campFridgeCompTable;
    private CheckableTableLayout campShowerTable;
    private CheckableTableLayout campWcTable;
    private CheckableTableLayout campWaterHeaterTable;
    private CheckableTableLayout campWaterTankTable;
    private CheckableTableLayout campDrainageTankTable;
    private CheckableTableLayout campRoofAirconTable;
    private CheckableTableLayout campWindowAirconTable;
    private CheckableTableLayout campFfHeaterTable;
    private CheckableTableLayout campVentilatorTable;
    private CheckableTableLayout campRoofVentTable;
    private CheckableTableLayout campTentConnectTable;
    private CheckableTableLayout campSideAwningTable;
    private CheckableTableLayout campPopupRoofTable;
    private CheckableTableLayout campSlideOutTable;
    private CheckableTableLayout campScreenDoorTable;
    private CheckableTableLayout campTvTable;
    private CheckableTableLayout campTableTable;
    private CheckableTableLayout campHitchMemTable;
    private CheckableTableLayout campHillStartAidTable;
    private CheckableTableLayout campClutchLessTable;
    private CheckableTableLayout vanTruckFreezer05Table;
    private CheckableTableLayout vanTruckFreezer20Table;
    private CheckableTableLayout vanTruckFreezer30Table;
    private CheckableTableLayout vanTruckColdTable;
    private CheckableTableLayout vanTruckCoolTable;
    private CheckableTableLayout vanTruckSideDoorTable;
    private CheckableTableLayout vanTruckThreeOpenTable;
    private CheckableTableLayout vanTruckThreeDumpTable;
    private CheckableTableLayout vanTruckLuggageHoodTable;
    private CheckableTableLayout vanTruckLashingRailTable;
    private CheckableTableLayout vanTruckRearWheelDoubleTable;
    private CheckableTableLayout vanTruckBedTable;
    private CheckableTableLayout vanTruckHillStartAidTable;
    private CheckableTableLayout vanTruckClutchLessTable;
    private CheckableTableLayout welfareElectricSeatTable;
    private CheckableTableLayout welfareRotatePassengerTable;
    private CheckableTableLayout welfareRotateRearTable;
    private CheckableTableLayout welfareLiftUpRearTable;
    private CheckableTableLayout welfareLiftUpPassengerTable;
    private CheckableTableLayout welfareDetachableRearTable;
    private CheckableTableLayout welfareSlopeTable;
    private CheckableTableLayout welfareElectricSlopeTable;
    private CheckableTableLayout welfareRearLiftTable;
    private CheckableTableLayout welfareRearCraneTable;
    private CheckableTableLayout welfareWinchTable;
    private CheckableTableLayout welfareChairLockTable;
    private CheckableTableLayout welfareSideStepTable;
    private CheckableTableLayout welfareHandrailTable;
    private CheckableTableLayout welfareLeftAcceleratorTable;
    private CheckableTableLayout welfareSteeringGripTable;
    private CheckableTableLayout welfareAutoPerfectDriveTable;
    private CheckableTableLayout welfareBathTable;
    private CheckableTableLayout welfareHillStartAidTable;
    private CheckableTableLayout welfareClutchLessTable;

    /**
     * Looks up every equipment, camping-car, van/truck and welfare table. applyConditionToChecks,
     * collectChecksToCondition, setTableChangedListeners and the clear methods use these fields
     * with no null check, so this must run first; setupFilters calls it right after findTopViews.
     */
    private void bindViews() {
        // 装備・仕様
        this.keylessTable = root.findViewById(R.id.condition_filter_soubi_keyress);
        this.smartKeyTable = root.findViewById(R.id.condition_filter_smartkey);
        this.powerWindowTable = root.findViewById(R.id.condition_filter_soubi_power_window);
        this.powerSteeringTable = root.findViewById(R.id.condition_filter_soubi_power_steer);
        this.airconTable = root.findViewById(R.id.condition_filter_soubi_aircon);
        this.doubleAirconTable = root.findViewById(R.id.condition_filter_soubi_w_aircon);
        this.etcTable = root.findViewById(R.id.condition_filter_soubi_etc);
        this.antiTheftTable = root.findViewById(R.id.condition_filter_soubi_steal_stop);
        this.roofTable = root.findViewById(R.id.condition_filter_soubi_roof);
        this.rearSeatMonitorTable = root.findViewById(R.id.condition_filter_rear_seat_monitor);
        this.dischargeHeadlampTable = root.findViewById(R.id.condition_filter_soubi_d_head_lamp);
        this.ledHeadlightTable = root.findViewById(R.id.condition_filter_led_headlight);
        this.fullAeroTable = root.findViewById(R.id.condition_filter_soubi_fullearo);
        this.lowDownTable = root.findViewById(R.id.condition_filter_soubi_low_down);
        this.aluminumWheelTable = root.findViewById(R.id.condition_filter_soubi_arumi_wheel);
        this.fullFlatSeatTable = root.findViewById(R.id.condition_filter_soubi_fullflat_sheat);
        this.benchSeatTable = root.findViewById(R.id.condition_filter_soubi_bench_sheat);
        this.thirdRowSeatTable = root.findViewById(R.id.condition_filter_soubi_3row_sheat);
        this.electricSeatTable = root.findViewById(R.id.condition_filter_soubi_elec_sheat);
        this.walkThroughTable = root.findViewById(R.id.condition_filter_soubi_walk_through);
        this.ottomanTable = root.findViewById(R.id.condition_filter_ottoman);
        this.seatHeaterTable = root.findViewById(R.id.condition_filter_seat_heater);
        this.seatAirconTable = root.findViewById(R.id.condition_filter_seat_aircon);
        this.leatherSeatTable = root.findViewById(R.id.condition_filter_soubi_skin_sheat);
        this.absTable = root.findViewById(R.id.condition_filter_soubi_abs);
        this.mitigationBrakeTable = root.findViewById(R.id.condition_filter_mitigation_brake);
        this.cruiseControlTable = root.findViewById(R.id.condition_filter_cruise_control);
        this.parkingAssistTable = root.findViewById(R.id.condition_filter_parking_assist);
        this.escTable = root.findViewById(R.id.condition_filter_soubi_esc);
        this.obstacleSensorTable = root.findViewById(R.id.condition_filter_obstacle_sensor);
        this.driverAirbagTable = root.findViewById(R.id.condition_filter_soubi_driver_airbag);
        this.assistantAirbagTable = root.findViewById(R.id.condition_filter_soubi_assistant_airbag);
        this.sideAirbagTable = root.findViewById(R.id.condition_filter_soubi_side_airbag);
        this.curtainAirbagTable = root.findViewById(R.id.condition_filter_curtain_airbag);
        this.frontCameraTable = root.findViewById(R.id.condition_filter_front_camera);
        this.sideCameraTable = root.findViewById(R.id.condition_filter_side_camera);
        this.backMonitorTable = root.findViewById(R.id.condition_filter_soubi_back_monitor);
        this.allAroundCameraTable = root.findViewById(R.id.condition_filter_all_around_camera);
        this.idlingStopTable = root.findViewById(R.id.condition_filter_eco_idling_stop);
        this.ecoCarTaxBreakTable = root.findViewById(R.id.condition_filter_eco_car_tax_break);
        this.welfareElectricRearGateTable = root.findViewById(R.id.condition_filter_welfare_electric_reargate);
        this.welfareLiftUpTable = root.findViewById(R.id.condition_filter_welfare_liftup);
        this.fogLampTable = root.findViewById(R.id.condition_filter_fr_fog_lamp);
        this.automaticHighBeamTable = root.findViewById(R.id.condition_filter_automatic_high_beam);
        this.adaptiveHeadlightTable = root.findViewById(R.id.condition_filter_adaptive_headlight);
        this.roofRailTable = root.findViewById(R.id.condition_filter_roof_rail);
        this.airSuspensionTable = root.findViewById(R.id.condition_filter_air_suspension);
        this.power1500wTable = root.findViewById(R.id.condition_filter_power_1500w);
        this.driveRecorderTable = root.findViewById(R.id.condition_filter_drive_rec);
        this.displayAudioTable = root.findViewById(R.id.condition_filter_disp_audio);
        this.allPaintTable = root.findViewById(R.id.condition_filter_all_paint);
        this.supportCarTable = root.findViewById(R.id.condition_filter_support_car);
        this.adaptiveCruiseControlTable = root.findViewById(R.id.condition_filter_adaptive_cruise_control);
        this.laneKeepAssistTable = root.findViewById(R.id.condition_filter_lane_keep_assist);
        this.acceleratorPreStepTable = root.findViewById(R.id.condition_filter_accelerator_pre_step);
        this.activeHeadrestTable = root.findViewById(R.id.condition_filter_active_headrest);
        this.blindSpotMonitorTable = root.findViewById(R.id.condition_filter_blind_spot_monitor);
        this.rearTrafficMonitorTable = root.findViewById(R.id.condition_filter_rear_traffic_monitor);
        this.hillDescentControlTable = root.findViewById(R.id.condition_filter_hill_descent_control);
        this.campBunkBedTable = root.findViewById(R.id.condition_filter_camp_bunk_bed);
        this.campTwoStageBedTable = root.findViewById(R.id.condition_filter_camp_two_stage_bed);
        this.campDiningBedTable = root.findViewById(R.id.condition_filter_camp_dining_bed);
        this.campPullDownBedTable = root.findViewById(R.id.condition_filter_camp_pull_down_bed);
        this.campPullDownBedAutoTable = root.findViewById(R.id.condition_filter_camp_pull_down_bed_auto);
        this.campPermBedTable = root.findViewById(R.id.condition_filter_camp_perm_bed);
        this.campAssemblyBedTable = root.findViewById(R.id.condition_filter_camp_assembly_bed);
        this.campAssemblyBedAutoTable = root.findViewById(R.id.condition_filter_camp_assembly_bed_auto);
        this.campSolarPanelTable = root.findViewById(R.id.condition_filter_camp_solar_panel);
        this.campDriveChargeTable = root.findViewById(R.id.condition_filter_camp_drive_charge);
        this.campInverterTable = root.findViewById(R.id.condition_filter_camp_inverter);
        this.campExtPowerSupplyTable = root.findViewById(R.id.condition_filter_camp_ext_power_supply);
        this.campGeneratorTable = root.findViewById(R.id.condition_filter_camp_generator);
        this.campSinkTable = root.findViewById(R.id.condition_filter_camp_sink);
        this.campStoveTable = root.findViewById(R.id.condition_filter_camp_stove);
        this.campMicrowaveTable = root.findViewById(R.id.condition_filter_camp_microwave);
        this.campFridge3wayTable = root.findViewById(R.id.condition_filter_camp_fridge3way);
        this.campFridgeCompTable = root.findViewById(R.id.condition_filter_camp_fridge_comp);
        this.campShowerTable = root.findViewById(R.id.condition_filter_camp_shower);
        this.campWcTable = root.findViewById(R.id.condition_filter_camp_wc);
        this.campWaterHeaterTable = root.findViewById(R.id.condition_filter_camp_water_heater);
        this.campWaterTankTable = root.findViewById(R.id.condition_filter_camp_water_tank);
        this.campDrainageTankTable = root.findViewById(R.id.condition_filter_camp_drainage_tank);
        this.campRoofAirconTable = root.findViewById(R.id.condition_filter_camp_roof_aircon);
        this.campWindowAirconTable = root.findViewById(R.id.condition_filter_camp_window_aircon);
        this.campFfHeaterTable = root.findViewById(R.id.condition_filter_camp_ff_heater);
        this.campVentilatorTable = root.findViewById(R.id.condition_filter_camp_ventilator);
        this.campRoofVentTable = root.findViewById(R.id.condition_filter_camp_roof_vent);
        this.campTentConnectTable = root.findViewById(R.id.condition_filter_camp_tent_connect);
        this.campSideAwningTable = root.findViewById(R.id.condition_filter_camp_side_awning);
        this.campPopupRoofTable = root.findViewById(R.id.condition_filter_camp_popup_roof);
        this.campSlideOutTable = root.findViewById(R.id.condition_filter_camp_slide_out);
        this.campScreenDoorTable = root.findViewById(R.id.condition_filter_camp_screen_door);
        this.campTvTable = root.findViewById(R.id.condition_filter_camp_tv);
        this.campTableTable = root.findViewById(R.id.condition_filter_camp_table);
        this.campHitchMemTable = root.findViewById(R.id.condition_filter_camp_hitch_mem);
        this.campHillStartAidTable = root.findViewById(R.id.condition_filter_camp_hill_start_aid);
        this.campClutchLessTable = root.findViewById(R.id.condition_filter_camp_clutch_less);
        this.vanTruckFreezer05Table = root.findViewById(R.id.condition_filter_van_truck_freezer05);
        this.vanTruckFreezer20Table = root.findViewById(R.id.condition_filter_van_truck_freezer20);
        this.vanTruckFreezer30Table = root.findViewById(R.id.condition_filter_van_truck_freezer30);
        this.vanTruckColdTable = root.findViewById(R.id.condition_filter_van_truck_cold);
        this.vanTruckCoolTable = root.findViewById(R.id.condition_filter_van_truck_cool);
        this.vanTruckSideDoorTable = root.findViewById(R.id.condition_filter_van_truck_side_door);
        this.vanTruckThreeOpenTable = root.findViewById(R.id.condition_filter_van_truck_three_open);
        this.vanTruckThreeDumpTable = root.findViewById(R.id.condition_filter_van_truck_three_dump);
        this.vanTruckLuggageHoodTable = root.findViewById(R.id.condition_filter_van_truck_luggage_hood);
        this.vanTruckLashingRailTable = root.findViewById(R.id.condition_filter_van_truck_lashing_rail);
        this.vanTruckRearWheelDoubleTable = root.findViewById(R.id.condition_filter_van_truck_rear_wheel_double);
        this.vanTruckBedTable = root.findViewById(R.id.condition_filter_van_truck_bed);
        this.vanTruckHillStartAidTable = root.findViewById(R.id.condition_filter_van_truck_hill_start_aid);
        this.vanTruckClutchLessTable = root.findViewById(R.id.condition_filter_van_truck_clutch_less);
        this.welfareElectricSeatTable = root.findViewById(R.id.condition_filter_welfare_electric_seat);
        this.welfareRotatePassengerTable = root.findViewById(R.id.condition_filter_welfare_rotate_passenger);
        this.welfareRotateRearTable = root.findViewById(R.id.condition_filter_welfare_rotate_rear);
        this.welfareLiftUpRearTable = root.findViewById(R.id.condition_filter_welfare_liftup_rear);
        this.welfareLiftUpPassengerTable = root.findViewById(R.id.condition_filter_welfare_liftup_passenger);
        this.welfareDetachableRearTable = root.findViewById(R.id.condition_filter_welfare_detachable_rear);
        this.welfareSlopeTable = root.findViewById(R.id.condition_filter_welfare_slope);
        this.welfareElectricSlopeTable = root.findViewById(R.id.condition_filter_welfare_electric_slope);
        this.welfareRearLiftTable = root.findViewById(R.id.condition_filter_welfare_rear_lift);
        this.welfareRearCraneTable = root.findViewById(R.id.condition_filter_welfare_rear_crane);
        this.welfareWinchTable = root.findViewById(R.id.condition_filter_welfare_winch);
        this.welfareChairLockTable = root.findViewById(R.id.condition_filter_welfare_chair_lock);
        this.welfareSideStepTable = root.findViewById(R.id.condition_filter_welfare_side_step);
        this.welfareHandrailTable = root.findViewById(R.id.condition_filter_welfare_handrail);
        this.welfareLeftAcceleratorTable = root.findViewById(R.id.condition_filter_welfare_left_accelerator);
        this.welfareSteeringGripTable = root.findViewById(R.id.condition_filter_welfare_steering_grip);
        this.welfareAutoPerfectDriveTable = root.findViewById(R.id.condition_filter_welfare_auto_perfect_drive);
        this.welfareBathTable = root.findViewById(R.id.condition_filter_welfare_bath);
        this.welfareHillStartAidTable = root.findViewById(R.id.condition_filter_welfare_hill_start_aid);
        this.welfareClutchLessTable = root.findViewById(R.id.condition_filter_welfare_clutch_less);
    }
    // Moves filter condition values between the screen's checkable tables and the DTO.
    private TextView priceRangeText;
    /**
     * Footer controls set by bindFooterViews. updateCommitButtonText and showResultCount return
     * early while commitButton is still null.
     */
    private Button commitButton;
    private Button clearButton;
    private CheckBox mainCheckBox;

    private LinearLayout freewordLayout;

    private CheckBox afterWarrantyCheckBox;

    private CheckableTableLayout buyPlanTable;

    private CheckableTableLayout carEvaluationTable;

    private CheckableTableLayout couponTable;

    private CheckableTableLayout makerShopTable;

    /**
     * Finds the dealer table that loadDealer, saveDealer, setDealerListener and
     * clearSingleTableListener work on.
     */
    private void bindMakerShopView() {
        makerShopTable = (CheckableTableLayout) root.findViewById(R.id.condition_filter_maker_shop);
    }

    private void bindFooterViews() {
        // The commit label starts with the form_to_sign placeholder filled into
        // label_filter_commit_with_count; showResultCount later puts the formatted result count in
        // its place.
        commitButton = (Button) root.findViewById(R.id.condition_commit_button);
        commitButton.setText(context.getString(R.string.label_filter_commit_with_count, context.getString(R.string.form_to_sign)));
        clearButton = (Button) root.findViewById(R.id.condition_clear_button);
        mainCheckBox = (CheckBox) root.findViewById(R.id.condition_footer_main_checkbox);
    }

    private void bindFreewordViews() {
        // scrollView set here is what scrollToView uses. postScrollToView and clearFocusInputs
        // return early until this has run.
        freewordLayout = (LinearLayout) root.findViewById(R.id.condition_filter_freeword_layout);
        freewordEditText = (AutoCompleteTextView) root.findViewById(R.id.condition_filter_freeword_edittext);
        scrollView = (VerticalScrollView) root.findViewById(R.id.condition_filter_scrollview);
    }

    private void bindOptionViews() {
        // The plan, evaluation and coupon tables plus the after-warranty checkbox;
        // loadPlanAndCoupon and savePlanAndCoupon read and write them as one set, and
        // setPlanListeners attaches their listeners.
        buyPlanTable = (CheckableTableLayout) root.findViewById(R.id.condition_filter_buy_plan);
        carEvaluationTable = (CheckableTableLayout) root.findViewById(R.id.condition_filter_car_evaluation);
        couponTable = (CheckableTableLayout) root.findViewById(R.id.condition_filter_coupon);
        afterWarrantyCheckBox = (CheckBox) root.findViewById(R.id.condition_filter_after_warranty_checkbox);
    }

    private void applyPriceRange(FilterConditionDto dto) {

        // Each thumb is placed only when its plain value is non-empty, at the index of the API
        // form of the value in priceKeys. The shown text comes from the stored display name, not
        // from oddLabels.
        if (!TextUtils.isEmpty(dto.getPriceMin())) {
            // indexOf returns -1 for a key that is not in priceKeys, and that value is what the
            // seekbar receives.
            float index = priceKeys.indexOf((dto.getPriceMin4Api()));
            priceRangeSeekbar.setStartMinValue(index);
            minText.setText(dto.getPriceMinName());
        }

        if (!TextUtils.isEmpty(dto.getPriceMax())) {
            float index = priceKeys.indexOf((dto.getPriceMax4Api()));
            priceRangeSeekbar.setStartMaxValue(index);
            maxText.setText(dto.getPriceMaxName());
        }
    }

    /**
     * Pushes every equipment, camping, van/truck and welfare flag from the DTO into its table.
     * collectChecksToCondition is the mirror; a flag added here needs its read-back line there, or
     * the next applyInputs overwrites the DTO from a table it never filled.
     */
    private void applyConditionToChecks(FilterConditionDto dto) {
        keylessTable.setChecked(dto.isKeyLess());
        smartKeyTable.setChecked(dto.isSmartKey());

        powerWindowTable.setChecked(dto.isPowerWindow());
        powerSteeringTable.setChecked(dto.isPowerSteering());
        airconTable.setChecked(dto.isAircon());
        doubleAirconTable.setChecked(dto.isWAircon());
        etcTable.setChecked(dto.isEtc());
        antiTheftTable.setChecked(dto.isTheftPrevention());
        roofTable.setChecked(dto.isSunRoof());
        rearSeatMonitorTable.setChecked(dto.isRearSeatMonitor());
        dischargeHeadlampTable.setChecked(dto.isDischargedLamp());
        ledHeadlightTable.setChecked(dto.isLedHeadlight());
        fullAeroTable.setChecked(dto.isFullAero());
        lowDownTable.setChecked(dto.isLowDown());
        aluminumWheelTable.setChecked(dto.isAlumWheel());
        fullFlatSeatTable.setChecked(dto.isFullFlatSeat());
        benchSeatTable.setChecked(dto.isBenchSeat());
        thirdRowSeatTable.setChecked(dto.isThreeLineSeat());
        electricSeatTable.setChecked(dto.isElectricSeat());
        walkThroughTable.setChecked(dto.isWalkThrough());
        ottomanTable.setChecked(dto.isOttoman());

        // seatHeaterTable is named unlike the tables around it, but it is driven through the same
        // setChecked call. collectChecksToCondition reads it back with isChecked, so the two lines
        // must stay paired.
        seatHeaterTable.setChecked(dto.isSeatHeater());
        seatAirconTable.setChecked(dto.isSeatAircon());
        leatherSeatTable.setChecked(dto.isLeatherSeat());

        absTable.setChecked(dto.isAbs());
        mitigationBrakeTable.setChecked(dto.isMitigationBrake());
        cruiseControlTable.setChecked(dto.isCruiseControl());
        parkingAssistTable.setChecked(dto.isParkingAssist());
        escTable.setChecked(dto.isEsc());
        obstacleSensorTable.setChecked(dto.isObstacleSensor());

        driverAirbagTable.setChecked(dto.isMainAirBag());
        assistantAirbagTable.setChecked(dto.isSubAirBag());
        sideAirbagTable.setChecked(dto.isSideAirBag());
        curtainAirbagTable.setChecked(dto.isCurtainAirbag());

        frontCameraTable.setChecked(dto.isFrontCamera());
        sideCameraTable.setChecked(dto.isSideCamera());
        backMonitorTable.setChecked(dto.isBackMonitor());
        allAroundCameraTable.setChecked(dto.isAllAroundCamera());

        idlingStopTable.setChecked(dto.isIdlingStop());
        // エコカー減税対象車
        ecoCarTaxBreakTable.setChecked(dto.isEcoCarTaxBreak());
        // リアゲート開閉用スイッチ
        welfareElectricRearGateTable.setChecked(dto.isElectricRearGate());
        welfareLiftUpTable.setChecked(dto.isLiftUp());
        fogLampTable.setChecked(dto.isFrFogLamp());


        automaticHighBeamTable.setChecked(dto.isAutomaticHighBeam());
        adaptiveHeadlightTable.setChecked(dto.isAdaptiveHeadlight());

        roofRailTable.setChecked(dto.isRoofRail());
        airSuspensionTable.setChecked(dto.isAirSuspension());
        power1500wTable.setChecked(dto.isPower1500w());
        driveRecorderTable.setChecked(dto.isDriveRec());
        displayAudioTable.setChecked(dto.isDispAudio());

        allPaintTable.setChecked(dto.isAllPaint());
        supportCarTable.setChecked(dto.isSupportCar());
        adaptiveCruiseControlTable.setChecked(dto.isAdaptiveCruiseControl());
        laneKeepAssistTable.setChecked(dto.isLaneKeepAssist());
        acceleratorPreStepTable.setChecked(dto.isAcceleratorPreStep());
        activeHeadrestTable.setChecked(dto.isActiveHeadrest());
        blindSpotMonitorTable.setChecked(dto.isBlindSpotMonitor());
        rearTrafficMonitorTable.setChecked(dto.isRearTrafficMonitor());
        hillDescentControlTable.setChecked(dto.isHillDescentControl());

        campBunkBedTable.setChecked(dto.isCcBunkBed());
        campTwoStageBedTable.setChecked(dto.isCcTwoStageBed());

        campDiningBedTable.setChecked(dto.isCcDiningBed());
        campPullDownBedTable.setChecked(dto.isCcPullDownBed());

        campPullDownBedAutoTable.setChecked(dto.isCcPullDownBedAuto());
        campPermBedTable.setChecked(dto.isCcPermBed());
        campAssemblyBedTable.setChecked(dto.isCcAssemblyBed());
        campAssemblyBedAutoTable.setChecked(dto.isCcAssemblyBedAuto());

        campSolarPanelTable.setChecked(dto.isCcSolarPanel());
        campDriveChargeTable.setChecked(dto.isCcDriveCharge());
        campInverterTable.setChecked(dto.isCcInverter());
        campExtPowerSupplyTable.setChecked(dto.isCcExtPowerSupply());
        campGeneratorTable.setChecked(dto.isCcGenerator());
        campSinkTable.setChecked(dto.isCcSink());
        campStoveTable.setChecked(dto.isCcStove());
        campMicrowaveTable.setChecked(dto.isCcMicrowave());
        campFridge3wayTable.setChecked(dto.isCcFridge3way());
        campFridgeCompTable.setChecked(dto.isCcFridgeComp());
        campShowerTable.setChecked(dto.isCcShower());
        campWcTable.setChecked(dto.isCcWc());
        campWaterHeaterTable.setChecked(dto.isCcWaterHeater());
        campWaterTankTable.setChecked(dto.isCcWaterTank());
        campDrainageTankTable.setChecked(dto.isCcDrainageTank());
        campRoofAirconTable.setChecked(dto.isCcRoofAircon());
        campWindowAirconTable.setChecked(dto.isCcWindowAircon());
        campFfHeaterTable.setChecked(dto.isCcFfHeater());
        campVentilatorTable.setChecked(dto.isCcVentilator());
        campRoofVentTable.setChecked(dto.isCcRoofVent());
        campTentConnectTable.setChecked(dto.isCcTentConnect());
        campSideAwningTable.setChecked(dto.isCcSideAwning());
        campPopupRoofTable.setChecked(dto.isCcPopupRoof());
        campSlideOutTable.setChecked(dto.isCcSlideOut());
        campScreenDoorTable.setChecked(dto.isCcScreenDoor());
        campTvTable.setChecked(dto.isCcTv());
        campTableTable.setChecked(dto.isCcTable());
        campHitchMemTable.setChecked(dto.isCcHitchMem());
        campHillStartAidTable.setChecked(dto.isCcHillStartAid());
        campClutchLessTable.setChecked(dto.isCcClutchLess());

        vanTruckFreezer05Table.setChecked(dto.isVtFreezer05());
        vanTruckFreezer20Table.setChecked(dto.isVtFreezer20());
        vanTruckFreezer30Table.setChecked(dto.isVtFreezer30());
        vanTruckColdTable.setChecked(dto.isVtCold());
        vanTruckCoolTable.setChecked(dto.isVtCool());
        vanTruckSideDoorTable.setChecked(dto.isVtSideDoor());
        vanTruckThreeOpenTable.setChecked(dto.isVtThreeOpen());
        vanTruckThreeDumpTable.setChecked(dto.isVtThreeDump());
        vanTruckLuggageHoodTable.setChecked(dto.isVtLuggageHood());
        vanTruckLashingRailTable.setChecked(dto.isVtLashingRail());
        vanTruckRearWheelDoubleTable.setChecked(dto.isVtRearWheelDouble());
        vanTruckBedTable.setChecked(dto.isVtBed());
        vanTruckHillStartAidTable.setChecked(dto.isVtHillStartAid());
        vanTruckClutchLessTable.setChecked(dto.isVtClutchLess());

        welfareElectricSeatTable.setChecked(dto.isWvElectricSeat());
        welfareRotatePassengerTable.setChecked((dto.isWvRotatePassenger()));
        welfareRotateRearTable.setChecked(dto.isWvRotateRear());
        welfareLiftUpRearTable.setChecked(dto.isWvLiftupRear());
        welfareLiftUpPassengerTable.setChecked(dto.isWvLiftupPassenger());
        welfareDetachableRearTable.setChecked(dto.isWvDetachableRear());
        welfareSlopeTable.setChecked(dto.isWvSlope());
        welfareElectricSlopeTable.setChecked(dto.isWvElectricSlope());
        welfareRearLiftTable.setChecked(dto.isWvRearLift());
        welfareRearCraneTable.setChecked(dto.isWvRearCrane());
        welfareWinchTable.setChecked(dto.isWvWinch());
        welfareChairLockTable.setChecked(dto.isWvChairLock());
        welfareSideStepTable.setChecked(dto.isWvSideStep());

        // welfareHandrailTable and welfareLeftAcceleratorTable break the wv naming but feed the
        // wv flags of the DTO. Their counterparts in collectChecksToCondition use the same fields.
        welfareHandrailTable.setChecked(dto.isWvHandrail());
        welfareLeftAcceleratorTable.setChecked(dto.isWvLeftAccelerator());
        welfareSteeringGripTable.setChecked(dto.isWvSteeringGrip());
        welfareAutoPerfectDriveTable.setChecked(dto.isWvAutoPerfectDrive());
        welfareBathTable.setChecked(dto.isWvBath());
        welfareHillStartAidTable.setChecked(dto.isWvHillStartAid());
        welfareClutchLessTable.setChecked(dto.isWvClutchLess());
    }

    /**
     * Reads every equipment, camping, van/truck and welfare table back into the DTO, overwriting
     * each flag whether or not the user touched it. applyInputs calls it after readChecksToDto and
     * before saveDealer.
     */
    private void collectChecksToCondition(FilterConditionDto dto) {

        dto.setKeyLess(keylessTable.isChecked());
        dto.setSmartKey(smartKeyTable.isChecked());

        // 快適装備
        dto.setPowerWindow(powerWindowTable.isChecked());
        dto.setPowerSteering(powerSteeringTable.isChecked());
        dto.setAircon(airconTable.isChecked());
        dto.setWAircon(doubleAirconTable.isChecked());
        dto.setEtc(etcTable.isChecked());
        dto.setTheftPrevention(antiTheftTable.isChecked());
        dto.setSunRoof(roofTable.isChecked());
        dto.setRearSeatMonitor(rearSeatMonitorTable.isChecked());
        dto.setDischargedLamp(dischargeHeadlampTable.isChecked());
        dto.setLedHeadlight(ledHeadlightTable.isChecked());
        dto.setFullAero(fullAeroTable.isChecked());
        dto.setLowDown(lowDownTable.isChecked());
        dto.setAlumWheel(aluminumWheelTable.isChecked());
        dto.setBenchSeat(benchSeatTable.isChecked());
        dto.setThreeLineSeat(thirdRowSeatTable.isChecked());
        dto.setElectricSeat(electricSeatTable.isChecked());
        dto.setWalkThrough(walkThroughTable.isChecked());
        dto.setOttoman(ottomanTable.isChecked());

        // シートタイプ
        dto.setSeatHeater(seatHeaterTable.isChecked());
        dto.setSeatAircon(seatAirconTable.isChecked());
        dto.setLeatherSeat(leatherSeatTable.isChecked());
        dto.setFullFlatSeat(fullFlatSeatTable.isChecked());

        // 安全装備（詳細版）
        dto.setAbs(absTable.isChecked());
        dto.setMitigationBrake(mitigationBrakeTable.isChecked());
        dto.setCruiseControl(cruiseControlTable.isChecked());
        dto.setParkingAssist(parkingAssistTable.isChecked());
        dto.setEsc(escTable.isChecked());
        dto.setObstacleSensor(obstacleSensorTable.isChecked());

        // エアバッグ
        dto.setMainAirBag(driverAirbagTable.isChecked());
        dto.setSubAirBag(assistantAirbagTable.isChecked());
        dto.setSideAirBag(sideAirbagTable.isChecked());
        dto.setCurtainAirbag(curtainAirbagTable.isChecked());

        // カメラ
        dto.setFrontCamera(frontCameraTable.isChecked());
        dto.setSideCamera(sideCameraTable.isChecked());
        dto.setBackMonitor(backMonitorTable.isChecked());
        dto.setAllAroundCamera(allAroundCameraTable.isChecked());

        // その他装備
        dto.setIdlingStop(idlingStopTable.isChecked());
        // エコカー減税対象車
        dto.setEcoCarTaxBreak(ecoCarTaxBreakTable.isChecked());
        // リアゲート開閉用スイッチ
        dto.setElectricRearGate(welfareElectricRearGateTable.isChecked());
        dto.setLiftUp(welfareLiftUpTable.isChecked());
        dto.setFrFogLamp(fogLampTable.isChecked());
        dto.setAutomaticHighBeam(automaticHighBeamTable.isChecked());
        dto.setAdaptiveHeadlight(adaptiveHeadlightTable.isChecked());
        dto.setRoofRail(roofRailTable.isChecked());
        dto.setAirSuspension(airSuspensionTable.isChecked());
        dto.setPower1500w(power1500wTable.isChecked());
        dto.setDriveRec(driveRecorderTable.isChecked());
        dto.setDispAudio(displayAudioTable.isChecked());

        dto.setAllPaint(allPaintTable.isChecked());
        dto.setSupportCar(supportCarTable.isChecked());
        dto.setAdaptiveCruiseControl(adaptiveCruiseControlTable.isChecked());
        dto.setLaneKeepAssist(laneKeepAssistTable.isChecked());
        dto.setAcceleratorPreStep(acceleratorPreStepTable.isChecked());
        dto.setActiveHeadrest(activeHeadrestTable.isChecked());
        dto.setBlindSpotMonitor(blindSpotMonitorTable.isChecked());
        dto.setRearTrafficMonitor(rearTrafficMonitorTable.isChecked());
        dto.setHillDescentControl(hillDescentControlTable.isChecked());

        dto.setCcBunkBed(campBunkBedTable.isChecked());
        dto.setCcTwoStageBed(campTwoStageBedTable.isChecked());
        dto.setCcDiningBed(campDiningBedTable.isChecked());
        dto.setCcPullDownBed(campPullDownBedTable.isChecked());
        dto.setCcPullDownBedAuto(campPullDownBedAutoTable.isChecked());
        dto.setCcPermBed(campPermBedTable.isChecked());
        dto.setCcAssemblyBed(campAssemblyBedTable.isChecked());
        dto.setCcAssemblyBedAuto(campAssemblyBedAutoTable.isChecked());

        dto.setCcSolarPanel(campSolarPanelTable.isChecked());
        dto.setCcDriveCharge(campDriveChargeTable.isChecked());
        dto.setCcInverter(campInverterTable.isChecked());
        dto.setCcExtPowerSupply(campExtPowerSupplyTable.isChecked());
        dto.setCcGenerator(campGeneratorTable.isChecked());
        dto.setCcSink(campSinkTable.isChecked());
        dto.setCcStove(campStoveTable.isChecked());
        dto.setCcMicrowave(campMicrowaveTable.isChecked());
        dto.setCcFridge3way(campFridge3wayTable.isChecked());
        dto.setCcFridgeComp(campFridgeCompTable.isChecked());
        dto.setCcShower(campShowerTable.isChecked());
        dto.setCcWc(campWcTable.isChecked());
        dto.setCcWaterHeater(campWaterHeaterTable.isChecked());
        dto.setCcWaterTank(campWaterTankTable.isChecked());
        dto.setCcDrainageTank(campDrainageTankTable.isChecked());
        dto.setCcRoofAircon(campRoofAirconTable.isChecked());
        dto.setCcWindowAircon(campWindowAirconTable.isChecked());
        dto.setCcFfHeater(campFfHeaterTable.isChecked());
        dto.setCcVentilator(campVentilatorTable.isChecked());
        dto.setCcRoofVent(campRoofVentTable.isChecked());
        dto.setCcTentConnect(campTentConnectTable.isChecked());
        dto.setCcSideAwning(campSideAwningTable.isChecked());
        dto.setCcPopupRoof(campPopupRoofTable.isChecked());
        dto.setCcSlideOut(campSlideOutTable.isChecked());
        dto.setCcScreenDoor(campScreenDoorTable.isChecked());
        dto.setCcTv(campTvTable.isChecked());
        dto.setCcTable(campTableTable.isChecked());
        dto.setCcHitchMem(campHitchMemTable.isChecked());
        dto.setCcHillStartAid(campHillStartAidTable.isChecked());
        dto.setCcClutchLess(campClutchLessTable.isChecked());


        dto.setVtFreezer05(vanTruckFreezer05Table.isChecked());
        dto.setVtFreezer20(vanTruckFreezer20Table.isChecked());
        dto.setVtFreezer30(vanTruckFreezer30Table.isChecked());
        dto.setVtCold(vanTruckColdTable.isChecked());
        dto.setVtCool(vanTruckCoolTable.isChecked());
        dto.setVtSideDoor(vanTruckSideDoorTable.isChecked());
        dto.setVtThreeOpen(vanTruckThreeOpenTable.isChecked());
        dto.setVtThreeDump(vanTruckThreeDumpTable.isChecked());
        dto.setVtLuggageHood(vanTruckLuggageHoodTable.isChecked());
        dto.setVtLashingRail(vanTruckLashingRailTable.isChecked());
        dto.setVtRearWheelDouble(vanTruckRearWheelDoubleTable.isChecked());
        dto.setVtBed(vanTruckBedTable.isChecked());
        dto.setVtHillStartAid(vanTruckHillStartAidTable.isChecked());
        dto.setVtClutchLess(vanTruckClutchLessTable.isChecked());


        dto.setWvElectricSeat(welfareElectricSeatTable.isChecked());
        dto.setWvRotatePassenger(welfareRotatePassengerTable.isChecked());
        dto.setWvRotateRear(welfareRotateRearTable.isChecked());
        dto.setWvLiftupRear(welfareLiftUpRearTable.isChecked());
        dto.setWvLiftupPassenger(welfareLiftUpPassengerTable.isChecked());
        dto.setWvDetachableRear(welfareDetachableRearTable.isChecked());
        dto.setWvSlope(welfareSlopeTable.isChecked());
        dto.setWvElectricSlope(welfareElectricSlopeTable.isChecked());
        dto.setWvRearLift(welfareRearLiftTable.isChecked());
        dto.setWvRearCrane(welfareRearCraneTable.isChecked());
        dto.setWvWinch(welfareWinchTable.isChecked());
        dto.setWvChairLock(welfareChairLockTable.isChecked());
        dto.setWvSideStep(welfareSideStepTable.isChecked());

        dto.setWvHandrail(welfareHandrailTable.isChecked());
        dto.setWvLeftAccelerator(welfareLeftAcceleratorTable.isChecked());
        dto.setWvSteeringGrip(welfareSteeringGripTable.isChecked());
        dto.setWvAutoPerfectDrive(welfareAutoPerfectDriveTable.isChecked());
        dto.setWvBath(welfareBathTable.isChecked());
        dto.setWvHillStartAid(welfareHillStartAidTable.isChecked());
        dto.setWvClutchLess(welfareClutchLessTable.isChecked());
    }
    /**
     * 絞込み条件のビューと {@link FilterConditionDto} を相互に反映する。
     */

    private RangeSeekbar runDistanceSeekbar;
    private TextView rangeLabelText;

    private final List<String> runDistanceValues = new ArrayList<String>();

    private LinearLayout linearLayout;

    /**
     * 走行距離SeekBarの min/max をDTOの値で設定する。
     */
    private void applyRunDistanceFilter(FilterConditionDto searchCondition) {
        // Seeds the run-distance slider and its two texts. The thumb index is the position of the
        // stored value in runDistanceValues, which bindFilterViews fills just before calling this;
        // a value not in that list gives -1.
        if (!TextUtils.isEmpty(searchCondition.getOddMin())) {
            float minValue = this.runDistanceValues.indexOf(searchCondition.getOddMin());
            this.runDistanceSeekbar.setStartMinValue(minValue);
            String minText = searchCondition.getOddMin();
            String minTextBeforeMan = "";
            // The text drops the last four digits and adds 万km when more than four digits remain;
            // otherwise it appends km to the full value. Example: "125000" gives "12万km" and
            // "5000" gives "5000km".
            int manLength = 4;
            if (minText.length() - manLength > 0) {
                minTextBeforeMan = minText.substring(0, minText.length() - manLength);
                minTextBeforeMan += "万km";
            } else {
                minTextBeforeMan = minText + "km";
            }
            this.rangeLabelText.setText(minTextBeforeMan);
        }
        if (!TextUtils.isEmpty(searchCondition.getOddMax())) {
            float maxValue = this.runDistanceValues.indexOf(searchCondition.getOddMax());
            this.runDistanceSeekbar.setStartMaxValue(maxValue);
            String maxText = searchCondition.getOddMax();
            String maxTextBeforeMan = "";
            int manLength = 4;
            if (maxText.length() - manLength > 0) {
                maxTextBeforeMan = maxText.substring(0, maxText.length() - manLength);
                maxTextBeforeMan += "万km";
            } else {
                maxTextBeforeMan = maxText + "km";
            }
            // priceRangeText holds the run_distance_max_text view and rangeLabelText the
            // run_distance_min_text view, both assigned in bindFilterViews.
            this.priceRangeText.setText(maxTextBeforeMan);
        }
    }

    /**
     * Routes every equipment, camping, van/truck and welfare table to one listener.
     * clearEquipmentTableListeners removes it from the same set of tables.
     */
    private void setTableChangedListeners(CheckableTableLayout.CheckableTableChangedListener listener) {
        this.keylessTable.setCheckableTableChangedListener(listener);
        this.smartKeyTable.setCheckableTableChangedListener(listener);
        this.powerWindowTable.setCheckableTableChangedListener(listener);
        this.powerSteeringTable.setCheckableTableChangedListener(listener);
        this.airconTable.setCheckableTableChangedListener(listener);
        this.doubleAirconTable.setCheckableTableChangedListener(listener);
        this.etcTable.setCheckableTableChangedListener(listener);
        this.antiTheftTable.setCheckableTableChangedListener(listener);
        this.roofTable.setCheckableTableChangedListener(listener);
        this.rearSeatMonitorTable.setCheckableTableChangedListener(listener);
        this.dischargeHeadlampTable.setCheckableTableChangedListener(listener);
        this.ledHeadlightTable.setCheckableTableChangedListener(listener);
        this.fullAeroTable.setCheckableTableChangedListener(listener);
        this.lowDownTable.setCheckableTableChangedListener(listener);
        this.aluminumWheelTable.setCheckableTableChangedListener(listener);
        this.fullFlatSeatTable.setCheckableTableChangedListener(listener);
        this.benchSeatTable.setCheckableTableChangedListener(listener);
        this.thirdRowSeatTable.setCheckableTableChangedListener(listener);
        this.electricSeatTable.setCheckableTableChangedListener(listener);
        this.walkThroughTable.setCheckableTableChangedListener(listener);
        this.ottomanTable.setCheckableTableChangedListener(listener);
        this.seatHeaterTable.setCheckableTableChangedListener(listener);
        this.seatAirconTable.setCheckableTableChangedListener(listener);
        this.leatherSeatTable.setCheckableTableChangedListener(listener);
        this.absTable.setCheckableTableChangedListener(listener);
        this.mitigationBrakeTable.setCheckableTableChangedListener(listener);
        this.cruiseControlTable.setCheckableTableChangedListener(listener);
        this.parkingAssistTable.setCheckableTableChangedListener(listener);
        this.escTable.setCheckableTableChangedListener(listener);
        this.obstacleSensorTable.setCheckableTableChangedListener(listener);
        this.driverAirbagTable.setCheckableTableChangedListener(listener);
        this.assistantAirbagTable.setCheckableTableChangedListener(listener);
        this.sideAirbagTable.setCheckableTableChangedListener(listener);
        this.curtainAirbagTable.setCheckableTableChangedListener(listener);
        this.frontCameraTable.setCheckableTableChangedListener(listener);
        this.sideCameraTable.setCheckableTableChangedListener(listener);
        this.backMonitorTable.setCheckableTableChangedListener(listener);
        this.allAroundCameraTable.setCheckableTableChangedListener(listener);
        this.idlingStopTable.setCheckableTableChangedListener(listener);
        this.ecoCarTaxBreakTable.setCheckableTableChangedListener(listener);
        this.welfareElectricRearGateTable.setCheckableTableChangedListener(listener);
        this.welfareLiftUpTable.setCheckableTableChangedListener(listener);
        this.fogLampTable.setCheckableTableChangedListener(listener);
        this.automaticHighBeamTable.setCheckableTableChangedListener(listener);
        this.adaptiveHeadlightTable.setCheckableTableChangedListener(listener);
        this.roofRailTable.setCheckableTableChangedListener(listener);
        this.airSuspensionTable.setCheckableTableChangedListener(listener);
        this.power1500wTable.setCheckableTableChangedListener(listener);
        this.driveRecorderTable.setCheckableTableChangedListener(listener);
        this.displayAudioTable.setCheckableTableChangedListener(listener);
        this.allPaintTable.setCheckableTableChangedListener(listener);
        this.supportCarTable.setCheckableTableChangedListener(listener);
        this.adaptiveCruiseControlTable.setCheckableTableChangedListener(listener);
        this.laneKeepAssistTable.setCheckableTableChangedListener(listener);
        this.acceleratorPreStepTable.setCheckableTableChangedListener(listener);
        this.activeHeadrestTable.setCheckableTableChangedListener(listener);
        this.blindSpotMonitorTable.setCheckableTableChangedListener(listener);
        this.rearTrafficMonitorTable.setCheckableTableChangedListener(listener);
        this.hillDescentControlTable.setCheckableTableChangedListener(listener);
        this.campBunkBedTable.setCheckableTableChangedListener(listener);
        this.campTwoStageBedTable.setCheckableTableChangedListener(listener);
        this.campDiningBedTable.setCheckableTableChangedListener(listener);
        this.campPullDownBedTable.setCheckableTableChangedListener(listener);
        this.campPullDownBedAutoTable.setCheckableTableChangedListener(listener);
        this.campPermBedTable.setCheckableTableChangedListener(listener);
        this.campAssemblyBedTable.setCheckableTableChangedListener(listener);
        this.campAssemblyBedAutoTable.setCheckableTableChangedListener(listener);
        this.campSolarPanelTable.setCheckableTableChangedListener(listener);
        this.campDriveChargeTable.setCheckableTableChangedListener(listener);
        this.campInverterTable.setCheckableTableChangedListener(listener);
        this.campExtPowerSupplyTable.setCheckableTableChangedListener(listener);
        this.campGeneratorTable.setCheckableTableChangedListener(listener);
        this.campSinkTable.setCheckableTableChangedListener(listener);
        this.campStoveTable.setCheckableTableChangedListener(listener);
        this.campMicrowaveTable.setCheckableTableChangedListener(listener);
        this.campFridge3wayTable.setCheckableTableChangedListener(listener);
        this.campFridgeCompTable.setCheckableTableChangedListener(listener);
        this.campShowerTable.setCheckableTableChangedListener(listener);
        this.campWcTable.setCheckableTableChangedListener(listener);
        this.campWaterHeaterTable.setCheckableTableChangedListener(listener);
        this.campWaterTankTable.setCheckableTableChangedListener(listener);
        this.campDrainageTankTable.setCheckableTableChangedListener(listener);
        this.campRoofAirconTable.setCheckableTableChangedListener(listener);
        this.campWindowAirconTable.setCheckableTableChangedListener(listener);
        this.campFfHeaterTable.setCheckableTableChangedListener(listener);
        this.campVentilatorTable.setCheckableTableChangedListener(listener);
        this.campRoofVentTable.setCheckableTableChangedListener(listener);
        this.campTentConnectTable.setCheckableTableChangedListener(listener);
        this.campSideAwningTable.setCheckableTableChangedListener(listener);
        this.campPopupRoofTable.setCheckableTableChangedListener(listener);
        this.campSlideOutTable.setCheckableTableChangedListener(listener);
        this.campScreenDoorTable.setCheckableTableChangedListener(listener);
        this.campTvTable.setCheckableTableChangedListener(listener);
        this.campTableTable.setCheckableTableChangedListener(listener);
        this.campHitchMemTable.setCheckableTableChangedListener(listener);
        this.campHillStartAidTable.setCheckableTableChangedListener(listener);
        this.campClutchLessTable.setCheckableTableChangedListener(listener);
        this.vanTruckFreezer05Table.setCheckableTableChangedListener(listener);
        this.vanTruckFreezer20Table.setCheckableTableChangedListener(listener);
        this.vanTruckFreezer30Table.setCheckableTableChangedListener(listener);
        this.vanTruckColdTable.setCheckableTableChangedListener(listener);
        this.vanTruckCoolTable.setCheckableTableChangedListener(listener);
        this.vanTruckSideDoorTable.setCheckableTableChangedListener(listener);
        this.vanTruckThreeOpenTable.setCheckableTableChangedListener(listener);
        this.vanTruckThreeDumpTable.setCheckableTableChangedListener(listener);
        this.vanTruckLuggageHoodTable.setCheckableTableChangedListener(listener);
        this.vanTruckLashingRailTable.setCheckableTableChangedListener(listener);
        this.vanTruckRearWheelDoubleTable.setCheckableTableChangedListener(listener);
        this.vanTruckBedTable.setCheckableTableChangedListener(listener);
        this.vanTruckHillStartAidTable.setCheckableTableChangedListener(listener);
        this.vanTruckClutchLessTable.setCheckableTableChangedListener(listener);
        this.welfareElectricSeatTable.setCheckableTableChangedListener(listener);
        this.welfareRotatePassengerTable.setCheckableTableChangedListener(listener);
        this.welfareRotateRearTable.setCheckableTableChangedListener(listener);
        this.welfareLiftUpRearTable.setCheckableTableChangedListener(listener);
        this.welfareLiftUpPassengerTable.setCheckableTableChangedListener(listener);
        this.welfareDetachableRearTable.setCheckableTableChangedListener(listener);
        this.welfareSlopeTable.setCheckableTableChangedListener(listener);
        this.welfareElectricSlopeTable.setCheckableTableChangedListener(listener);
        this.welfareRearLiftTable.setCheckableTableChangedListener(listener);
        this.welfareRearCraneTable.setCheckableTableChangedListener(listener);
        this.welfareWinchTable.setCheckableTableChangedListener(listener);
        this.welfareChairLockTable.setCheckableTableChangedListener(listener);
        this.welfareSideStepTable.setCheckableTableChangedListener(listener);
        this.welfareHandrailTable.setCheckableTableChangedListener(listener);
        this.welfareLeftAcceleratorTable.setCheckableTableChangedListener(listener);
        this.welfareSteeringGripTable.setCheckableTableChangedListener(listener);
        this.welfareAutoPerfectDriveTable.setCheckableTableChangedListener(listener);
        this.welfareBathTable.setCheckableTableChangedListener(listener);
        this.welfareHillStartAidTable.setCheckableTableChangedListener(listener);
        this.welfareClutchLessTable.setCheckableTableChangedListener(listener);
    }

    private void setButtonListeners(View.OnClickListener listener) {
        // Both footer buttons share the caller's click listener, which must tell them apart by
        // view id; clearButtonListeners detaches them.
        this.commitButton.setOnClickListener(listener);
        this.clearButton.setOnClickListener(listener);
    }

    private void setFreewordText(FilterConditionDto searchCondition) {
        // Shows the stored freeword in the text box; applyFreeword cleans the edited text and
        // writes it back to the DTO.
        this.freewordEditText.setText(searchCondition.getFreeword());
    }

    private void setFreewordListeners(View.OnFocusChangeListener onFocusChangeListener, TextView.OnEditorActionListener editorActionListener) {
        // clearSearchListeners removes these two listeners and a long-click listener as well.
        this.freewordEditText.setOnFocusChangeListener(onFocusChangeListener);
        this.freewordEditText.setOnEditorActionListener(editorActionListener);
    }

    /**
     * 年式SeekBarの min/max をDTOの値で設定する。
     */
    private void applyYearFilter(FilterConditionDto searchCondition) {
        // Runs only in the no-shop branch of bindFilterViews. Each bound is parsed and formatted
        // for display; when the formatted text equals the no_min string, the stored bound is set
        // to null before its index is looked up in yearKeys.
        if (!TextUtils.isEmpty(searchCondition.getYearMin())) {
            // A stored year that is not numeric throws NumberFormatException here and stops
            // bindFilterViews.
            String minYearText = CarTextSpans.formatModelYear(Integer.parseInt(searchCondition.getYearMin()));
            if (minYearText.equals(this.context.getString(R.string.no_min))) {
                searchCondition.setYearMin(null);
            }
            // The position is an index into yearKeys, which bindFilterViews fills before
            // calling this.
            float minValue = this.yearKeys.indexOf(searchCondition.getYearMin());
            this.yearSeekbar.setStartMinValue(minValue);
            this.yearMinText.setText(minYearText);
        }
        if (!TextUtils.isEmpty(searchCondition.getYearMax())) {
            String maxYearText = CarTextSpans.formatModelYear(Integer.parseInt(searchCondition.getYearMax()));
            // The max branch also compares with no_min, and when it matches it both clears the
            // stored max and shows the no_max text instead.
            if (maxYearText.equals(this.context.getString(R.string.no_min))) {
                searchCondition.setYearMax(null);
                maxYearText = this.context.getString(R.string.no_max);
            }
            float maxValue = this.yearKeys.indexOf(searchCondition.getYearMax());
            this.yearSeekbar.setStartMaxValue(maxValue);
            this.yearMaxText.setText(maxYearText);
        }
    }

    /**
     * 選択状態に応じてグレード名の行を表示/非表示にする。
     */
    private void updateShushuVisibility(FilterConditionDto searchCondition) {
        // Hides the grade row and its separator unless shushu is selected. When shown, the text is
        // the all-grade name if fmc is also selected, and the nothing string otherwise.
        if (!searchCondition.isShushuSelected()) {
            this.equipRow.setVisibility(View.GONE);
            this.footerView.setVisibility(View.GONE);
            return;
        }
        if (searchCondition.isFmcSelected()) {
            setTextIfChanged(this.gradeText, searchCondition.getAllGradeName());
        } else {
            setTextIfChanged(this.gradeText, null);
        }
        this.equipRow.setVisibility(View.VISIBLE);
        this.footerView.setVisibility(View.VISIBLE);
    }

    private void setTextIfChanged(TextView textView, String text) {
        // Null or empty input shows R.string.nothing. setText is skipped when the text would not
        // change, so repeated calls with the same value leave the view alone.
        String nothing = context.getString(R.string.nothing);
        String newText = TextUtils.isEmpty(text) ? nothing : text;
        if (!TextUtils.equals(newText, textView.getText().toString())) {
            textView.setText(newText);
        }
    }

    private void bindFilterViews(FilterConditionDto searchCondition) {
        // Finds the eight status tables and the year and run-distance layouts, then picks one of
        // two modes from the shop code. Without a shop code the range seekbars and bar charts are
        // set up and the spinner tables hidden; with one, the spinner tables show and yearSeekbar,
        // runDistanceSeekbar and both charts stay null.
        this.noRepairTable = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_no_repair);
        this.noSmokingTable = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_status_no_smoking);
        this.oneOwnerTable = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_status_one_owner);
        this.newCarTable = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_new_car_bukken);
        this.unusedTable = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_status_no_use);
        this.recordListTable = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_status_rec);
        this.testCarTable = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_status_test_car);
        this.rentUpTable = (CheckableTableLayout) this.root.findViewById(R.id.condition_filter_status_rent_up);

        LinearLayout yearTypeTableLayout = (LinearLayout) this.root.findViewById(R.id.condition_filter_year_type_spinner_layout);
        LinearLayout runDistanceTableLayout = (LinearLayout) this.root.findViewById(R.id.condition_filter_run_distance_spinner_layout);
        LinearLayout yearTypeRangeSeekbarLayout = (LinearLayout) this.root.findViewById(R.id.condition_filter_year_type_range_seekbar_layout);
        LinearLayout runDistanceRangeSeekbarLayout = (LinearLayout) this.root.findViewById(R.id.condition_filter_run_distance_range_seekbar_layout);
        RelativeLayout yearTypeEaseLayout = (RelativeLayout) this.root.findViewById(R.id.condition_filter_year_type_ease_layout);
        TextView yearTypeTitleTextView = (TextView) this.root.findViewById(R.id.filter_year_type_title);
        RelativeLayout runDistanceEaseLayout = (RelativeLayout) this.root.findViewById(R.id.condition_filter_run_distance_ease_layout);
        TextView runDistanceTitleTextView = (TextView) this.root.findViewById(R.id.filter_run_distance_title);

        this.yearTypeRow = this.root.findViewById(R.id.condition_filter_year_type_tablerow);
        this.runDistanceRow = this.root.findViewById(R.id.condition_filter_run_distance_tablerow);

        // 店舗指定がない場合は年式・走行距離をSeekBarで指定する
        if (TextUtils.isEmpty(searchCondition.getShopCd())) {

            // 年式設定
            yearBarChart = (PriceBarChartView) this.root.findViewById(R.id.year_type_bar_chart);
            // The seekbars and their key lists are set up only when no shop code is given. In the
            // other branch yearSeekbar and runDistanceSeekbar are not assigned here, so the
            // two apply methods are called only from this branch.
            this.yearSeekbar = (RangeSeekbar) this.root.findViewById(R.id.year_type_range_seekbar);
            // yearKeys holds "0", every yearLabels entry, then "9999". Position 0 is the slider's
            // lower end, position k from 1 is yearLabels entry k - 1, and the last position is
            // "9999". getYearMinLabel and getYearMaxLabel read positions back from it.
            this.yearKeys.add("0");
            this.yearKeys.addAll(yearLabels);
            this.yearKeys.add("9999");

            // regionLabels gets the same shape with display texts, so formatLabel and
            // formatValueLabel label the same positions that yearKeys stores.
            this.regionLabels.add(this.context.getString(R.string.no_min));
            this.regionLabels.addAll(formattedYearLabels);
            this.regionLabels.add(this.context.getString(R.string.no_max));
            this.yearMinText = (TextView) this.root.findViewById(R.id.year_type_min_text);
            this.yearMaxText = (TextView) this.root.findViewById(R.id.year_type_max_text);
            // This must run after the lists are filled and the min/max text views are found,
            // because it reads yearKeys and writes yearMinText and yearMaxText.
            applyYearFilter(searchCondition);

            // Seekbar mode: the year spinner layout and the section title hide, while the seekbar
            // layout and yearTypeEaseLayout show.
            yearTypeTableLayout.setVisibility(View.GONE);
            yearTypeRangeSeekbarLayout.setVisibility(View.VISIBLE);
            yearTypeEaseLayout.setVisibility(View.VISIBLE);
            yearTypeTitleTextView.setVisibility(View.GONE);

            // 走行距離設定
            priceChartB = (PriceBarChartView) this.root.findViewById(R.id.run_distance_bar_chart);
            this.runDistanceSeekbar = (RangeSeekbar) this.root.findViewById(R.id.run_distance_range_seekbar);
            // runDistanceValues holds "0", the odd_key resource, then "1999998". sliderLabelSecond
            // and sliderLabelSecondAlt read keys from it by position, and buildSoukouBarHeights
            // walks it to make one bar per key.
            this.runDistanceValues.add("0");
            this.runDistanceValues.addAll(Arrays.asList(this.context.getResources().getStringArray(R.array.odd_key)));
            this.runDistanceValues.add("1999998");

            // priceLabels holds no_min, the odd_value texts, then no_max; getMinPriceLabel and
            // getMaxPriceLabel read it for updateRunDistanceRange. odd_key and odd_value must have
            // the same length for this list and runDistanceValues to line up.
            this.priceLabels.add(this.context.getString(R.string.no_min));
            this.priceLabels.addAll(Arrays.asList(this.context.getResources().getStringArray(R.array.odd_value)));
            this.priceLabels.add(this.context.getString(R.string.no_max));
            // rangeLabelText is the min text and priceRangeText the max text;
            // applyRunDistanceFilter and updateRunDistanceRange both write them in that pairing.
            this.rangeLabelText = (TextView) this.root.findViewById(R.id.run_distance_min_text);
            this.priceRangeText = (TextView) this.root.findViewById(R.id.run_distance_max_text);
            applyRunDistanceFilter(searchCondition);
            runDistanceTableLayout.setVisibility(View.GONE);
            runDistanceRangeSeekbarLayout.setVisibility(View.VISIBLE);
            runDistanceEaseLayout.setVisibility(View.VISIBLE);
            runDistanceTitleTextView.setVisibility(View.GONE);
        } else {
            // Spinner mode for shop conditions: the year and run-distance spinner tables and their
            // titles show, and the seekbar layouts and their companion layouts hide.
            yearTypeTableLayout.setVisibility(View.VISIBLE);
            yearTypeRangeSeekbarLayout.setVisibility(View.GONE);
            yearTypeEaseLayout.setVisibility(View.GONE);
            yearTypeTitleTextView.setVisibility(View.VISIBLE);
            runDistanceTableLayout.setVisibility(View.VISIBLE);
            runDistanceRangeSeekbarLayout.setVisibility(View.GONE);
            runDistanceEaseLayout.setVisibility(View.GONE);
            runDistanceTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    private void applyChecksFromDto(FilterConditionDto searchCondition) {
        // Pushes the eight status flags into their tables; readChecksToDto reads the same eight
        // back.
        this.noRepairTable.setChecked(searchCondition.isRepair());
        this.noSmokingTable.setChecked(searchCondition.isNoSmoking());
        this.oneOwnerTable.setChecked(searchCondition.isOneOwner());
        this.newCarTable.setChecked(searchCondition.isNewCar());
        this.unusedTable.setChecked(searchCondition.isUnused());
        this.recordListTable.setChecked(searchCondition.isRecordList());
        this.testCarTable.setChecked(searchCondition.isTestCar());
        this.rentUpTable.setChecked(searchCondition.isRentUp());
    }

    private boolean isLoaded() {
        // Returns sectionsPending as is: true from construction until initSectionViews first runs,
        // false afterwards. updateVisibility and clearConditionViews branch on it.
        return this.sectionsPending;
    }

    private void readChecksToDto(FilterConditionDto searchCondition) {
        // Mirror of applyChecksFromDto; applyInputs calls it after fillDto.
        searchCondition.setRepair(this.noRepairTable.isChecked());
        searchCondition.setNoSmoking(this.noSmokingTable.isChecked());
        searchCondition.setOneOwner(this.oneOwnerTable.isChecked());
        searchCondition.setNewCar(this.newCarTable.isChecked());
        searchCondition.setUnused(this.unusedTable.isChecked());
        searchCondition.setRecordList(this.recordListTable.isChecked());
        searchCondition.setTestCar(this.testCarTable.isChecked());
        searchCondition.setRentUp(this.rentUpTable.isChecked());
    }

    /**
     * 各ImageViewの有効状態をまとめて切り替える。
     */
    private void setSeekbarsEnabled(boolean enabled) {
        // Switches the enabled state of the ten maker close icons found from maker_close0 through
        // maker_close9. removeMakerCondition turns them off while it rebuilds the rows and back on
        // afterwards.
        this.loanIndicator.setEnabled(enabled);
        this.infoIcon.setEnabled(enabled);
        this.basicIndicator.setEnabled(enabled);
        this.makerClose3.setEnabled(enabled);
        this.makerClose4.setEnabled(enabled);
        this.makerClose5.setEnabled(enabled);
        this.makerClose6.setEnabled(enabled);
        this.makerClose7.setEnabled(enabled);
        this.makerClose8.setEnabled(enabled);
        this.makerClose9.setEnabled(enabled);
    }

    private CheckableTableLayout absTable;
    /**
     * Declared here but looked up in bindViews, and pushed, read, listened to and cleared like the
     * equipment tables declared earlier.
     */
    private CheckableTableLayout backMonitorTable, allAroundCameraTable, automaticHighBeamTable, adaptiveHeadlightTable,
            airSuspensionTable, allPaintTable, adaptiveCruiseControlTable, acceleratorPreStepTable, activeHeadrestTable, airconTable, blindSpotMonitorTable, benchSeatTable;    //クーポンテーブル
    private View sectionAnchor;
    /**
     * These hold the visibility and bars.bottom from the previous applyBottomInset call. They start as
     * hidden and 0, so the first visible call reports onKeyboardShown, not a resize.
     */
    private boolean imeVisible = false;
    private int lastBottomInset = 0;
    private View yearTypeRow;
    private View runDistanceRow;
    private CheckableTableLayout noRepairTable;
    private CheckableTableLayout noSmokingTable;
    private CheckableTableLayout oneOwnerTable;
    private CheckableTableLayout newCarTable;
    private CheckableTableLayout unusedTable;
    private CheckableTableLayout recordListTable;
    private CheckableTableLayout testCarTable;
    private CheckableTableLayout rentUpTable;
    private CheckableTableLayout conditionTable17;
    private CheckableTableLayout conditionTable19;
    private CheckableTableLayout conditionTable21;
    private CheckableTableLayout conditionTable23;    //rootView

    //キャンピングカーテーブル
    private ExpandableSection campingSection;
    /**
     * Run-distance display labels built in bindFilterViews, positioned like runDistanceValues;
     * empty in shop-code mode.
     */
    private final List<String> priceLabels = new ArrayList<>();
    /**
     * Year display labels built in bindFilterViews, positioned like yearKeys. It stays empty in
     * shop-code mode, and formatLabel and formatValueLabel throw on an empty list.
     */
    private final List<String> regionLabels = new ArrayList<>();

    // バン・トラック
    private ExpandableSection vanTruckSection;

    // 福祉車両
    private ExpandableSection welfareSection;

    private void bindTableListeners(CheckableTableLayout.CheckableTableChangedListener listener, RangeSeekbar.OnRangeSeekbarChangeListener rangeListener) {
        // The status tables get the table listener. The two range seekbars get the range listener
        // only when bindFilterViews created them, which happens only without a shop code.
        noRepairTable.setCheckableTableChangedListener(listener);
        noSmokingTable.setCheckableTableChangedListener(listener);
        oneOwnerTable.setCheckableTableChangedListener(listener);
        newCarTable.setCheckableTableChangedListener(listener);
        unusedTable.setCheckableTableChangedListener(listener);
        recordListTable.setCheckableTableChangedListener(listener);
        testCarTable.setCheckableTableChangedListener(listener);
        rentUpTable.setCheckableTableChangedListener(listener);
        if (runDistanceSeekbar != null) {
            runDistanceSeekbar.setOnRangeSeekbarChangeListener(rangeListener);
        }
        if (yearSeekbar != null) {
            yearSeekbar.setOnRangeSeekbarChangeListener(rangeListener);
        }
    }

    private boolean isMakerListChanged(List<MakerConditionDto> oldList, List<MakerConditionDto> newList) {
        // Decides by size first and then by element pairs in order. Example: [A, B] against [B, A]
        // counts as changed, two empty lists do not, and a null list throws NullPointerException.
        if (oldList.isEmpty() && newList.isEmpty()) {
            return false;
        }
        if (oldList.size() > newList.size()) {
            return true;
        }
        if (oldList.size() < newList.size()) {
            return true;
        }
        // Elements are compared by their Gson JSON text, so two distinct DTO objects with equal
        // serialized fields count as equal. Fields that Gson leaves out, such as transient ones,
        // play no part in the result.
        Gson serializer = new GsonBuilder().create();
        for (int i = 0; i < newList.size(); i++) {
            MakerConditionDto oldDto = oldList.get(i);
            MakerConditionDto newDto = newList.get(i);
            String oldToJson = serializer.toJson(oldDto);
            String newToJson = serializer.toJson(newDto);
            if (!TextUtils.equals(oldToJson, newToJson)) {
                return true;
            }
        }
        return false;
    }

    private void loadDealer(FilterConditionDto filterConditionDto) {
        // Dealer flag into the dealer table; saveDealer reads it back.
        makerShopTable.setChecked(filterConditionDto.isDealer());
    }

    private boolean isPriceValueChanged(String oldPriceValue, String newPriceValue) {
        // Empty and "999999998", the last key findTopViews puts into priceKeys, count as the same
        // max price. Examples: old "999999998" with new null gives false, old null with new
        // "999999998" gives false, old "500" with new null gives true, and old "500" with new
        // "600" gives true.
        if ((TextUtils.isEmpty(oldPriceValue) || oldPriceValue.equals("999999998")) && TextUtils.isEmpty(newPriceValue)) { //いずれも空
            return false;
        } else if (TextUtils.isEmpty(oldPriceValue) && newPriceValue.equals("999999998")) {
            return false;
        }
        return !TextUtils.equals(oldPriceValue, newPriceValue);
    }

    private void saveDealer(FilterConditionDto filterDto) {
        // Writes the dealer table state into the DTO; applyInputs calls it after the equipment
        // flags.
        filterDto.setDealer(makerShopTable.isChecked());
    }

    private boolean isZeroBasedValueChanged(String oldRundistance, String newRunDistance) {
        // Same pattern with "0", the first priceKeys entry, treated like empty; detectChanges uses
        // it for the min price. Examples: old "0" and new null give false, old null and new "0"
        // give false, old "0" and new "0" give false, old null and new "100" give true.
        if ((TextUtils.isEmpty(oldRundistance) || oldRundistance.equals("0")) && TextUtils.isEmpty(newRunDistance)) { //いずれも空
            return false;
        } else if (TextUtils.isEmpty(oldRundistance) && newRunDistance.equals("0")) {
            return false;
        }
        return !TextUtils.equals(oldRundistance, newRunDistance);
    }

    private void setDealerListener(CheckableTableLayout.CheckableTableChangedListener listener) {
        // clearSingleTableListener removes this listener again.
        makerShopTable.setCheckableTableChangedListener(listener);
    }

    private WindowInsetsCompat applyBottomInset(
            final int bottomPadding,
            final View view,
            final WindowInsetsCompat insets
    ) {
        // bars holds the IME insets and ime holds the navigation bar insets; the padding and the
        // listener checks below use them in those roles.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.ime());
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

        // Bottom padding is the larger of bottomPadding and bars.bottom minus ime.bottom, so it never drops
        // below bottomPadding. Example: bottomPadding 16, bars.bottom 48 and ime.bottom 0 give 48; with
        // ime.bottom 300 the difference is negative and 16 is used.
        int bottomInset = Math.max(bottomPadding, bars.bottom - ime.bottom);
        view.setPadding(
                view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getPaddingRight(),
                bottomInset
        );
        // Stored in the field so hideKeyboard can tell whether a keyboard is up to hide.
        keyboardShown = insets.isVisible(WindowInsetsCompat.Type.ime());
        // 表示状態の変化をリスナーへ通知
        VerticalScrollView.KeyboardListener l = scrollListener;
        if (l != null) {
            // Each case compares against the state saved by the previous call. Resized fires only
            // when visible both before and now and bars.bottom has changed. Shown fires on hidden to
            // visible, and hidden fires on visible to hidden. A repeated call with no change
            // notifies nothing.
            if (imeVisible && keyboardShown && lastBottomInset != bars.bottom) {
                l.onKeyboardStateUnchanged();
            } else if (!imeVisible && keyboardShown) {
                l.onKeyboardShown();
            } else if (imeVisible && !keyboardShown) {
                l.onKeyboardHidden();
            }
        }
        // Saved only after notifying, so the next pass compares against this one; saving earlier
        // would make each pass look unchanged.
        imeVisible = keyboardShown;
        lastBottomInset = bars.bottom;
        return insets;
    }

    private void showMakerRows(FilterConditionDto filterDto) {
        //hide all maker rows
        for (int i = 0; i < 10; i++) {
            // Hides rows and separators 0 through 9 first, so rows left from a longer earlier list
            // do not stay visible. Each id is resolved by name with getIdentifier; a name missing
            // from the layout gives 0, findViewById then returns null and setVisibility throws.
            int resId = context.getResources().
                    getIdentifier("condition_filter_maker_name_row" + i, "id", context.getPackageName());
            root.findViewById(resId).setVisibility(View.GONE);
            resId = context.getResources().getIdentifier
                    ("condition_filter_maker_separater" + i, "id", context.getPackageName());
            root.findViewById(resId).setVisibility(View.GONE);
        }
        // i is declared outside the loop so that, after it, i - 1 is the index of the last row
        // shown.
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
            // The separator after the last shown row is hidden again. Example: three makers show
            // rows 0 to 2 and separators 0 and 1, while separator 2 stays hidden.
            int resId = context.getResources().getIdentifier
                    ("condition_filter_maker_separater" + (i - 1), "id", context.getPackageName());
            root.findViewById(resId).setVisibility(View.GONE);
            // dividerView, the maker bottom separator, shows only when at least one maker row
            // does.
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    private void setCampingCarVisible(boolean isVisible) {
        // Shows or hides the camping-car block. Hiding also collapses campingSection, which exists
        // only after initSectionViews has run.
        if (isVisible) {
            root.findViewById(R.id.condition_filter_camping_car_root_layout).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.condition_filter_camping_car_root_layout).setVisibility(View.GONE);
            // キャンピングカーテーブルを折りたたんだ状態にしておく
            campingSection.collapse();
        }
    }

    static ViewGroup getRootLayout(FilterConditionBinder filterConditionBinder) {
        // Static accessor the inner ButtonGroup uses to reach root while it looks up its buttons.
        return filterConditionBinder.root;
    }

    void scrollToView(View targetView) {
        // Scroll down
        scrollView.fullScroll(View.FOCUS_DOWN);
        // fullScroll runs before the focus request; a null target only scrolls to the bottom.
        if (targetView != null) {
            targetView.requestFocus();
        }
    }

    private void loadPlanAndCoupon(FilterConditionDto filterConditionDto) {
        // Pushes the plan, evaluation, coupon and after-warranty flags into their views;
        // savePlanAndCoupon reads them back.
        buyPlanTable.setChecked(filterConditionDto.isPlan());
        carEvaluationTable.setChecked(filterConditionDto.isEvaluation());
        couponTable.setChecked(filterConditionDto.isHasCoupon());
        afterWarrantyCheckBox.setChecked(filterConditionDto.isCsAfterWarranty());
    }

    private void setVanTruckVisible(boolean isVisible) {
        // Same as setCampingCarVisible for the van/truck block, collapsing vanTruckSection when
        // hidden.
        if (isVisible) {
            root.findViewById(R.id.condition_filter_van_truck_root_layout).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.condition_filter_van_truck_root_layout).setVisibility(View.GONE);
            // テーブルを折りたたんだ状態にしておく
            vanTruckSection.collapse();
        }
    }

    private void clearImageChecks() {
        // Unchecks all fifteen color images; checkBodyColors calls it for an empty or null color
        // array.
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
        // Reads the four plan-related views back into the DTO; applyInputs calls it last.
        filterDto.setPlan(buyPlanTable.isChecked());
        filterDto.setEvaluation(carEvaluationTable.isChecked());
        filterDto.setHasCoupon(couponTable.isChecked());
        filterDto.setCsAfterWarranty(afterWarrantyCheckBox.isChecked());

        // A checked evaluation forces authorization off. With evaluation unchecked, authorization
        // keeps whatever value it already had.
        if (filterDto.isEvaluation()) {
            filterDto.setAuthorization(false);
        }
    }

    private void setWelfareVehicleVisible(boolean isVisible) {
        // Same as setCampingCarVisible for the welfare block, collapsing welfareSection when
        // hidden.
        if (isVisible) {
            root.findViewById(R.id.condition_filter_welfare_vehicle_root_layout).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.condition_filter_welfare_vehicle_root_layout).setVisibility(View.GONE);
            // テーブルを折りたたんだ状態にしておく
            welfareSection.collapse();
        }
    }

    private void clearCampingCar(FilterConditionDto filterDto, Activity activity) {
        // Nulls every camping-car spinner value in the DTO before the spinners are rebuilt, so the
        // rebuilt camping spinners are given null values.
        filterDto.setCcBase(null);
        filterDto.setCcBody(null);
        filterDto.setCcCategory(null);
        filterDto.setCcNumSleep(null);
        filterDto.setCcAcSocket(null);
        filterDto.setCcDcSocket(null);
        filterDto.setCcSubBattery(null);
        // setupSpinners rebuilds every spinner on the screen from the DTO, not only the camping
        // ones, so the others show whatever the DTO holds at this moment.
        setupSpinners(activity, filterDto);

        // The tables are unchecked in the view only; their DTO flags change on the next
        // applyInputs, through collectChecksToCondition.
        campBunkBedTable.setChecked(false);
        campTwoStageBedTable.setChecked(false);
        campDiningBedTable.setChecked(false);
        campPullDownBedTable.setChecked(false);
        campPullDownBedAutoTable.setChecked(false);
        campPermBedTable.setChecked(false);
        campAssemblyBedTable.setChecked(false);
        campAssemblyBedAutoTable.setChecked(false);
        campSolarPanelTable.setChecked(false);
        campDriveChargeTable.setChecked(false);
        campInverterTable.setChecked(false);
        campExtPowerSupplyTable.setChecked(false);
        campGeneratorTable.setChecked(false);
        campSinkTable.setChecked(false);
        campStoveTable.setChecked(false);
        campMicrowaveTable.setChecked(false);
        campFridge3wayTable.setChecked(false);
        campFridgeCompTable.setChecked(false);
        campShowerTable.setChecked(false);
        campWcTable.setChecked(false);
        campWaterHeaterTable.setChecked(false);
        campWaterTankTable.setChecked(false);
        campDrainageTankTable.setChecked(false);
        campRoofAirconTable.setChecked(false);
        campWindowAirconTable.setChecked(false);
        campFfHeaterTable.setChecked(false);
        campVentilatorTable.setChecked(false);
        campRoofVentTable.setChecked(false);
        campTentConnectTable.setChecked(false);
        campSideAwningTable.setChecked(false);
        campPopupRoofTable.setChecked(false);
        campSlideOutTable.setChecked(false);
        campScreenDoorTable.setChecked(false);
        campTvTable.setChecked(false);
        campTableTable.setChecked(false);
        campHitchMemTable.setChecked(false);
        campHillStartAidTable.setChecked(false);
        campClutchLessTable.setChecked(false);
    }

    private void setPlanListeners(CheckableTableLayout.CheckableTableChangedListener listener, CompoundButton.OnCheckedChangeListener checkedListener) {
        // The three tables share the table listener and the checkbox gets the checked-change
        // listener; clearPriceListeners removes all four.
        buyPlanTable.setCheckableTableChangedListener(listener);
        carEvaluationTable.setCheckableTableChangedListener(listener);
        couponTable.setCheckableTableChangedListener(listener);
        afterWarrantyCheckBox.setOnCheckedChangeListener(checkedListener);
    }

    private List<String> filterColorNames(List<String> checkedColors) {
        // Returns the checked colors in the order of the master color array and drops any code not
        // in it, so the same set of colors always yields the same array. Example: master order [A,
        // B, C] and input [C, A] give [A, C], and a code given twice appears once.
        Resources resources = context.getApplicationContext().getResources();
        TypedArray typedArray = resources.obtainTypedArray(R.array.color);
        // 全色の配列を取得
        String[] colors = resources.getStringArray(typedArray.getResourceId(0, 0));
        // R.array.color is read as a typed array whose first item is the id of the string array
        // holding every color; the typed array is recycled as soon as that id is read.
        typedArray.recycle();
        List<String> result = new ArrayList<>();
        // The loop walks the master array, so the output order follows the resource, never the
        // order of checkedColors.
        for (String color : colors) {
            if (checkedColors.contains(color)) {
                result.add(color);
            }
        }
        return result;
    }

    private void clearVanTruck(FilterConditionDto filterDto, Activity activity) {
        // Van/truck counterpart of clearCampingCar: nulls the seven spinner values, rebuilds all
        // spinners from the DTO and unchecks the fourteen van/truck tables.
        filterDto.setVtBody(null);
        filterDto.setVtLoadingCapacity(null);
        filterDto.setVtSharyoTotalWeight(null);
        filterDto.setVtFloorClear(null);
        filterDto.setVtCategory(null);
        filterDto.setVtCrane(null);
        filterDto.setVtPowerGate(null);
        setupSpinners(activity, filterDto);

        vanTruckFreezer05Table.setChecked(false);
        vanTruckFreezer20Table.setChecked(false);
        vanTruckFreezer30Table.setChecked(false);
        vanTruckColdTable.setChecked(false);
        vanTruckCoolTable.setChecked(false);
        vanTruckSideDoorTable.setChecked(false);
        vanTruckThreeOpenTable.setChecked(false);
        vanTruckThreeDumpTable.setChecked(false);
        vanTruckLuggageHoodTable.setChecked(false);
        vanTruckLashingRailTable.setChecked(false);
        vanTruckRearWheelDoubleTable.setChecked(false);
        vanTruckBedTable.setChecked(false);
        vanTruckHillStartAidTable.setChecked(false);
        vanTruckClutchLessTable.setChecked(false);
    }

    private void clearWelfareVehicle(FilterConditionDto filterDto, Activity activity) {
        // Welfare counterpart of clearCampingCar: nulls the three spinner values, rebuilds all
        // spinners from the DTO and unchecks the twenty welfare tables.
        filterDto.setWvCategory(null);
        filterDto.setWvWheelchair(null);
        filterDto.setWvStretcher(null);
        setupSpinners(activity, filterDto);

        welfareElectricSeatTable.setChecked(false);
        welfareRotatePassengerTable.setChecked(false);
        welfareRotateRearTable.setChecked(false);
        welfareLiftUpRearTable.setChecked(false);
        welfareLiftUpPassengerTable.setChecked(false);
        welfareDetachableRearTable.setChecked(false);
        welfareSlopeTable.setChecked(false);
        welfareElectricSlopeTable.setChecked(false);
        welfareRearLiftTable.setChecked(false);
        welfareRearCraneTable.setChecked(false);
        welfareWinchTable.setChecked(false);
        welfareChairLockTable.setChecked(false);
        welfareSideStepTable.setChecked(false);
        welfareHandrailTable.setChecked(false);
        welfareLeftAcceleratorTable.setChecked(false);
        welfareSteeringGripTable.setChecked(false);
        welfareAutoPerfectDriveTable.setChecked(false);
        welfareBathTable.setChecked(false);
        welfareHillStartAidTable.setChecked(false);
        welfareClutchLessTable.setChecked(false);
    }

    private void clearClickListeners() {
        // Detaches what bindListeners set on the new flag table, the total-price and loan
        // checkboxes, the maker rows and close icons, the grade row and the price seekbar.
        newFlgTable.setCheckableTableChangedListener(null);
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
     * Builds one bar height per priceKeys entry except "999999998", in priceKeys order. The price
     * graph must be non-null, counts go through Integer.parseInt, and a graph value of "999999999"
     * is skipped before the maximum is taken.
     */
    private List<Integer> buildPriceBarHeights(UsedcarListDto usedcarListDto) {
        Map<String, Integer> countMap = new HashMap<>();
        int maxValue = 0;
        // データを Map に格納しつつ、最大 Y 軸を算出
        for (PriceBarChartDto priceDto : usedcarListDto.getPriceGraphBarChart().getBarChartDtoList()) {
            if (TextUtils.equals(priceDto.getValue(), "999999999")) {
                continue;
            }
            int count = Integer.parseInt(priceDto.getCount());
            maxValue = Math.max(maxValue, count);
            countMap.put(priceDto.getValue(), count);
        }
        // すべてのレンジについて値を算出して List に格納
        List<Integer> result = new ArrayList<>();
        // Keys with no graph entry get 0, so the list length depends only on priceKeys, not on how
        // many bars the response holds.
        for (String value : priceKeys) {
            if (TextUtils.equals(value, "999999998")) {
                continue;
            }
            Integer count = countMap.get(value);
            if (count != null) {
                // 最大値が「最大バーの上限」に収まるように切り上げてから List に追加
                double ratio = (double) maxValue / priceBarChart.getMaxVerticalValue();
                // Scaled so the largest count reaches the chart maximum. Example: largest count
                // 200 and getMaxVerticalValue 100 give ratio 2, so 150 becomes 75 and 3 becomes
                // ceil(1.5) = 2. If every count is 0, ratio is 0, 0 / 0.0 is NaN, and the int cast
                // turns NaN into 0.
                count = (int) Math.ceil(count / ratio);
                result.add(count);
            } else {
                // 該当なしの場合は 0 を追加
                result.add(0);
            }
        }
        return result;
    }

    private void clearTableListeners() {
        // Detaches the car-type table listeners, the body type click and the fifteen color clicks
        // that setListeners attached.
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
        // Same scaling as buildPriceBarHeights over runDistanceValues, except that a null
        // run-distance graph returns an empty list instead of one zero per key. A graph value of
        // "999999" is skipped before the maximum is taken.
        if (usedcarListDto.getSoukouGraphBarChart() == null) {
            // null の場合は処理を行わず、空の配列を返す
            return result;
        }

        int maxValue = 0;
        // データを Map に格納しつつ、最大 Y 軸を算出
        for (PriceBarChartDto priceDto : usedcarListDto.getSoukouGraphBarChart().getBarChartDtoList()) {
            if (TextUtils.equals(priceDto.getValue(), "999999")) {
                continue;
            }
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
                // Example: largest count 40 and a chart maximum of 80 give ratio 0.5, so a count
                // of 10 becomes 20 and the largest bar becomes 80.
                double ratio = (double) maxValue / priceChartB.getMaxVerticalValue();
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

    /**
     * Created only in the no-shop branch of bindFilterViews; updatePriceCharts and resetSeekbars
     * skip it while it is null.
     */
    private PriceBarChartView yearBarChart;

    /**
     * テーブルのリスナ解除.
     */
    private void clearEquipmentTableListeners() {

        // Removes the listener from the same set of tables that setTableChangedListeners covers;
        // clearConditionViews calls it.
        keylessTable.setCheckableTableChangedListener(null);
        smartKeyTable.setCheckableTableChangedListener(null);
        powerWindowTable.setCheckableTableChangedListener(null);
        powerSteeringTable.setCheckableTableChangedListener(null);
        airconTable.setCheckableTableChangedListener(null);
        doubleAirconTable.setCheckableTableChangedListener(null);
        etcTable.setCheckableTableChangedListener(null);
        antiTheftTable.setCheckableTableChangedListener(null);
        roofTable.setCheckableTableChangedListener(null);
        rearSeatMonitorTable.setCheckableTableChangedListener(null);
        dischargeHeadlampTable.setCheckableTableChangedListener(null);
        ledHeadlightTable.setCheckableTableChangedListener(null);
        fullAeroTable.setCheckableTableChangedListener(null);
        lowDownTable.setCheckableTableChangedListener(null);
        aluminumWheelTable.setCheckableTableChangedListener(null);
        fullFlatSeatTable.setCheckableTableChangedListener(null);
        benchSeatTable.setCheckableTableChangedListener(null);
        thirdRowSeatTable.setCheckableTableChangedListener(null);
        electricSeatTable.setCheckableTableChangedListener(null);
        walkThroughTable.setCheckableTableChangedListener(null);
        ottomanTable.setCheckableTableChangedListener(null);
        seatHeaterTable.setCheckableTableChangedListener(null);

        seatAirconTable.setCheckableTableChangedListener(null);
        leatherSeatTable.setCheckableTableChangedListener(null);
        absTable.setCheckableTableChangedListener(null);
        mitigationBrakeTable.setCheckableTableChangedListener(null);
        cruiseControlTable.setCheckableTableChangedListener(null);
        parkingAssistTable.setCheckableTableChangedListener(null);
        escTable.setCheckableTableChangedListener(null);
        obstacleSensorTable.setCheckableTableChangedListener(null);
        driverAirbagTable.setCheckableTableChangedListener(null);
        assistantAirbagTable.setCheckableTableChangedListener(null);
        sideAirbagTable.setCheckableTableChangedListener(null);
        curtainAirbagTable.setCheckableTableChangedListener(null);
        frontCameraTable.setCheckableTableChangedListener(null);
        sideCameraTable.setCheckableTableChangedListener(null);
        backMonitorTable.setCheckableTableChangedListener(null);
        allAroundCameraTable.setCheckableTableChangedListener(null);
        idlingStopTable.setCheckableTableChangedListener(null);
        ecoCarTaxBreakTable.setCheckableTableChangedListener(null);
        welfareElectricRearGateTable.setCheckableTableChangedListener(null);
        welfareLiftUpTable.setCheckableTableChangedListener(null);
        fogLampTable.setCheckableTableChangedListener(null);
        automaticHighBeamTable.setCheckableTableChangedListener(null);
        adaptiveHeadlightTable.setCheckableTableChangedListener(null);
        roofRailTable.setCheckableTableChangedListener(null);
        airSuspensionTable.setCheckableTableChangedListener(null);
        power1500wTable.setCheckableTableChangedListener(null);
        driveRecorderTable.setCheckableTableChangedListener(null);
        displayAudioTable.setCheckableTableChangedListener(null);
        allPaintTable.setCheckableTableChangedListener(null);
        supportCarTable.setCheckableTableChangedListener(null);
        adaptiveCruiseControlTable.setCheckableTableChangedListener(null);
        acceleratorPreStepTable.setCheckableTableChangedListener(null);
        activeHeadrestTable.setCheckableTableChangedListener(null);
        blindSpotMonitorTable.setCheckableTableChangedListener(null);
        rearTrafficMonitorTable.setCheckableTableChangedListener(null);
        hillDescentControlTable.setCheckableTableChangedListener(null);
        campBunkBedTable.setCheckableTableChangedListener(null);
        campTwoStageBedTable.setCheckableTableChangedListener(null);
        campDiningBedTable.setCheckableTableChangedListener(null);
        campPullDownBedTable.setCheckableTableChangedListener(null);
        campPullDownBedAutoTable.setCheckableTableChangedListener(null);
        campPermBedTable.setCheckableTableChangedListener(null);
        campAssemblyBedTable.setCheckableTableChangedListener(null);
        campAssemblyBedAutoTable.setCheckableTableChangedListener(null);
        campSolarPanelTable.setCheckableTableChangedListener(null);
        campDriveChargeTable.setCheckableTableChangedListener(null);
        campInverterTable.setCheckableTableChangedListener(null);
        campExtPowerSupplyTable.setCheckableTableChangedListener(null);
        campGeneratorTable.setCheckableTableChangedListener(null);
        campSinkTable.setCheckableTableChangedListener(null);
        campStoveTable.setCheckableTableChangedListener(null);

        campMicrowaveTable.setCheckableTableChangedListener(null);
        campFridge3wayTable.setCheckableTableChangedListener(null);
        campFridgeCompTable.setCheckableTableChangedListener(null);
        campShowerTable.setCheckableTableChangedListener(null);
        campWcTable.setCheckableTableChangedListener(null);
        campWaterHeaterTable.setCheckableTableChangedListener(null);
        campWaterTankTable.setCheckableTableChangedListener(null);
        campDrainageTankTable.setCheckableTableChangedListener(null);
        campRoofAirconTable.setCheckableTableChangedListener(null);
        campWindowAirconTable.setCheckableTableChangedListener(null);
        campFfHeaterTable.setCheckableTableChangedListener(null);
        campVentilatorTable.setCheckableTableChangedListener(null);
        campRoofVentTable.setCheckableTableChangedListener(null);
        campTentConnectTable.setCheckableTableChangedListener(null);
        campSideAwningTable.setCheckableTableChangedListener(null);
        campPopupRoofTable.setCheckableTableChangedListener(null);
        campSlideOutTable.setCheckableTableChangedListener(null);
        campScreenDoorTable.setCheckableTableChangedListener(null);
        campTvTable.setCheckableTableChangedListener(null);
        campTableTable.setCheckableTableChangedListener(null);
        campHitchMemTable.setCheckableTableChangedListener(null);
        campHillStartAidTable.setCheckableTableChangedListener(null);
        campClutchLessTable.setCheckableTableChangedListener(null);

        vanTruckFreezer05Table.setCheckableTableChangedListener(null);
        vanTruckFreezer20Table.setCheckableTableChangedListener(null);
        vanTruckFreezer30Table.setCheckableTableChangedListener(null);
        vanTruckColdTable.setCheckableTableChangedListener(null);
        vanTruckCoolTable.setCheckableTableChangedListener(null);
        vanTruckSideDoorTable.setCheckableTableChangedListener(null);
        vanTruckThreeOpenTable.setCheckableTableChangedListener(null);
        vanTruckThreeDumpTable.setCheckableTableChangedListener(null);
        vanTruckLuggageHoodTable.setCheckableTableChangedListener(null);
        vanTruckLashingRailTable.setCheckableTableChangedListener(null);
        vanTruckRearWheelDoubleTable.setCheckableTableChangedListener(null);
        vanTruckBedTable.setCheckableTableChangedListener(null);
        vanTruckHillStartAidTable.setCheckableTableChangedListener(null);
        vanTruckClutchLessTable.setCheckableTableChangedListener(null);
        welfareElectricSeatTable.setCheckableTableChangedListener(null);
        welfareRotatePassengerTable.setCheckableTableChangedListener(null);
        welfareRotateRearTable.setCheckableTableChangedListener(null);
        welfareLiftUpRearTable.setCheckableTableChangedListener(null);
        welfareLiftUpPassengerTable.setCheckableTableChangedListener(null);
        welfareDetachableRearTable.setCheckableTableChangedListener(null);
        welfareSlopeTable.setCheckableTableChangedListener(null);
        welfareElectricSlopeTable.setCheckableTableChangedListener(null);
        welfareRearLiftTable.setCheckableTableChangedListener(null);
        welfareRearCraneTable.setCheckableTableChangedListener(null);
        welfareWinchTable.setCheckableTableChangedListener(null);
        welfareChairLockTable.setCheckableTableChangedListener(null);
        welfareSideStepTable.setCheckableTableChangedListener(null);

        welfareHandrailTable.setCheckableTableChangedListener(null);
        welfareLeftAcceleratorTable.setCheckableTableChangedListener(null);

        laneKeepAssistTable.setCheckableTableChangedListener(null);
        welfareSteeringGripTable.setCheckableTableChangedListener(null);
        welfareAutoPerfectDriveTable.setCheckableTableChangedListener(null);
        welfareBathTable.setCheckableTableChangedListener(null);
        welfareHillStartAidTable.setCheckableTableChangedListener(null);
        welfareClutchLessTable.setCheckableTableChangedListener(null);
    }

    /**
     * Returns one height per entry of yearKeys, in that order, scaled so the year with the
     * largest count reaches yearBarChart's maximum vertical value. When the data has no year
     * chart the list is empty, not a list of zeros.
     */
    private List<Integer> buildBarHeights(final UsedcarListDto usedcarListDto) {

        // Unlike the price and run-distance builders, no graph value is skipped here, and the
        // outer yearKeys entries "0" and "9999" get bars like any other key when the graph holds
        // them.
        Map<String, Integer> yearCountMap = new HashMap<>();
        List<Integer> heightPixels = new ArrayList<>();
        int barMax = 0;

        // Mapで年式と件数を保持
        if (usedcarListDto.getNenshikiGraphBarChart() != null) {
            for (PriceBarChartDto bar : usedcarListDto.getNenshikiGraphBarChart().getBarChartDtoList()) {
                int count = Integer.parseInt(bar.getCount());
                // The maximum is taken over every bar, including years missing from yearKeys,
                // so such a bar still sets the scale.
                barMax = Math.max(barMax, count);
                yearCountMap.put(bar.getValue(), count);
            }

            // 年式からMapの件数を取り出して縦棒の高さを計算
            for (String year : yearKeys) {
                Integer count = yearCountMap.get(year);
                if (count != null) {
                    // Example: largest count 30 and a chart maximum of 60 give 0.5 per unit, so a
                    // count of 7 becomes 14 and the largest bar becomes 60.
                    double unitVolume = (double) barMax / yearBarChart.getMaxVerticalValue();

                    // 切り上げ
                    heightPixels.add((int) Math.ceil(count / unitVolume));
                } else {
                    heightPixels.add(0);
                }
            }
        }

        return heightPixels;
    }

    /**
     * ボタンのリスナ解除.
     */
    private void clearButtonListeners() {
        // Detaches what setButtonListeners attached to the two footer buttons.
        commitButton.setOnClickListener(null);
        clearButton.setOnClickListener(null);
    }

    private void bindSelectors(final FilterConditionDto condition) {
        // Each group selects the button whose tag matches the stored value; a null or unknown
        // value selects the first, no-choice button.
        missionGroup.selectByValue(condition.getMission());
        handleGroup.selectByValue(condition.getHandle());
        driveSystemSelector.selectByValue(condition.getDriveSystem());
    }

    private void resetSelector(final ExpandableSection section) {
        // Tolerates null, since the sections exist only after initSectionViews has created them.
        if (section != null) {
            section.release();
        }
    }

    /**
     * 検索ボタンに関わる部品のリスナ解除.
     */
    private void clearSearchListeners() {
        // Also clears a long-click listener, which setFreewordListeners does not set.
        freewordEditText.setOnLongClickListener(null);
        freewordEditText.setOnFocusChangeListener(null);
        freewordEditText.setOnEditorActionListener(null);
    }

    /**
     * テーブル.
     */
    private void clearSingleTableListener() {
        // Only the maker/shop table is handled here. It is not among the tables cleared in
        // clearEquipmentTableListeners.
        makerShopTable.setCheckableTableChangedListener(null);
    }

    /**
     * スピナー.
     */
    private void clearSpinnerListeners() {
        // Detaches the item-selected listeners from the same spinners setupSpinners builds. Each
        // spinner is looked up again by id, so the layout must still hold all of them when this
        // runs.
        Spinner loanMonthlyPaymentMinSpinner = (Spinner) root.findViewById(R.id.condition_filter_loan_monthly_payment_min_spinner);
        loanMonthlyPaymentMinSpinner.setOnItemSelectedListener(null);
        Spinner loanMonthlyPaymentMaxSpinner = (Spinner) root.findViewById(R.id.condition_filter_loan_monthly_payment_max_spinner);
        loanMonthlyPaymentMaxSpinner.setOnItemSelectedListener(null);
        Spinner loanDownPaymentSpinner = (Spinner) root.findViewById(R.id.condition_filter_loan_down_payment_spinner);
        loanDownPaymentSpinner.setOnItemSelectedListener(null);
        Spinner yearTypeMinSpinner = (Spinner) root.findViewById(R.id.condition_filter_year_type_min_spinner);
        yearTypeMinSpinner.setOnItemSelectedListener(null);
        Spinner yearTypeMaxSpinner = (Spinner) root.findViewById(R.id.condition_filter_year_type_max_spinner);
        yearTypeMaxSpinner.setOnItemSelectedListener(null);
        Spinner runDistanceMinSpinner = (Spinner) root.findViewById(R.id.condition_filter_run_distance_min_spinner);
        runDistanceMinSpinner.setOnItemSelectedListener(null);
        Spinner runDistanceMaxSpinner = (Spinner) root.findViewById(R.id.condition_filter_run_distance_max_spinner);
        runDistanceMaxSpinner.setOnItemSelectedListener(null);
        Spinner doorSpinner = (Spinner) root.findViewById(R.id.condition_filter_door_spinner);
        doorSpinner.setOnItemSelectedListener(null);
        Spinner slideDoorSpinner = (Spinner) root.findViewById(R.id.condition_filter_slide_door_spinner);
        slideDoorSpinner.setOnItemSelectedListener(null);
        Spinner ridePersonSpinner = (Spinner) root.findViewById(R.id.condition_filter_ride_person_spinner);
        ridePersonSpinner.setOnItemSelectedListener(null);
        Spinner engineTypeSpinner = (Spinner) root.findViewById(R.id.condition_filter_engine_type_spinner);
        engineTypeSpinner.setOnItemSelectedListener(null);
        Spinner haikiMinSpinner = (Spinner) root.findViewById(R.id.condition_filter_haiki_min_spinner);
        haikiMinSpinner.setOnItemSelectedListener(null);
        Spinner haikiMaxSpinner = (Spinner) root.findViewById(R.id.condition_filter_haiki_max_spinner);
        haikiMaxSpinner.setOnItemSelectedListener(null);
        Spinner statusShakenSpinner = (Spinner) root.findViewById(R.id.condition_filter_status_shaken_spinner);
        statusShakenSpinner.setOnItemSelectedListener(null);
        Spinner soubiCdmdSpinner = (Spinner) root.findViewById(R.id.condition_filter_soubi_cdmd_spinner);
        soubiCdmdSpinner.setOnItemSelectedListener(null);
        Spinner soubiCarnaviSpinner = (Spinner) root.findViewById(R.id.condition_filter_soubi_carnavi_spinner);
        soubiCarnaviSpinner.setOnItemSelectedListener(null);
        Spinner warrantyTypeSpinner = (Spinner) root.findViewById(R.id.condition_filter_warranty_type_spinner);
        warrantyTypeSpinner.setOnItemSelectedListener(null);

        Spinner campBaseSpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_base_spinner);
        campBaseSpinner.setOnItemSelectedListener(null);
        Spinner campBodySpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_body_spinner);
        campBodySpinner.setOnItemSelectedListener(null);
        Spinner campCategorySpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_category_spinner);
        campCategorySpinner.setOnItemSelectedListener(null);
        Spinner campNumSleepSpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_num_sleep_spinner);
        campNumSleepSpinner.setOnItemSelectedListener(null);
        Spinner campAcSocketSpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_ac_socket_spinner);
        campAcSocketSpinner.setOnItemSelectedListener(null);
        Spinner campDcSocketSpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_dc_socket_spinner);
        campDcSocketSpinner.setOnItemSelectedListener(null);
        Spinner campSubBatterySpinner = (Spinner) root.findViewById(R.id.condition_filter_camp_sub_battery_spinner);
        campSubBatterySpinner.setOnItemSelectedListener(null);

        Spinner vanTruckBodySpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_body_spinner);
        vanTruckBodySpinner.setOnItemSelectedListener(null);
        Spinner vanTruckLoadingCapacitySpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_loading_capacity_spinner);
        vanTruckLoadingCapacitySpinner.setOnItemSelectedListener(null);
        Spinner vanTruckSharyoTotalWeightSpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_sharyo_total_weight_spinner);
        vanTruckSharyoTotalWeightSpinner.setOnItemSelectedListener(null);
        Spinner vanTruckFloorClearSpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_floor_clear_spinner);
        vanTruckFloorClearSpinner.setOnItemSelectedListener(null);
        Spinner vanTruckCategorySpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_category_spinner);
        vanTruckCategorySpinner.setOnItemSelectedListener(null);
        Spinner vanTruckCraneSpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_crane_spinner);
        vanTruckCraneSpinner.setOnItemSelectedListener(null);
        Spinner vanTruckPowerGateSpinner = (Spinner) root.findViewById(R.id.condition_filter_van_truck_power_gate_spinner);
        vanTruckPowerGateSpinner.setOnItemSelectedListener(null);

        Spinner welfareCategorySpinner = (Spinner) root.findViewById(R.id.condition_filter_welfare_category_spinner);
        welfareCategorySpinner.setOnItemSelectedListener(null);
        Spinner welfareWheelchairSpinner = (Spinner) root.findViewById(R.id.condition_filter_welfare_wheelchair_spinner);
        welfareWheelchairSpinner.setOnItemSelectedListener(null);
        Spinner welfareStretcherSpinner = (Spinner) root.findViewById(R.id.condition_filter_welfare_stretcher_spinner);
        welfareStretcherSpinner.setOnItemSelectedListener(null);
    }

    private int getRangeMaxValue() {
        // Upper end of the price seekbar as an int; applyPriceMax treats a thumb there as no upper
        // bound.
        return priceRangeSeekbar.getMaxValue().intValue();
    }

    /**
     * チェック項目のリスナ解除.
     */
    private void clearPriceListeners() {
        // Undoes setPlanListeners for the three tables and the checkbox.
        buyPlanTable.setCheckableTableChangedListener(null);
        carEvaluationTable.setCheckableTableChangedListener(null);
        couponTable.setCheckableTableChangedListener(null);
        afterWarrantyCheckBox.setOnCheckedChangeListener(null);
    }

    private int getRangeMinValue() {
        // Lower end of the price seekbar as an int; applyPriceMin treats a thumb there as no lower
        // bound.
        return priceRangeSeekbar.getMinValue().intValue();
    }

    /**
     * レンジ系のリスナ解除.
     */
    private void clearRangeListeners() {
        // Undoes bindTableListeners, with the same null checks for the two range seekbars that
        // exist only without a shop code.
        noRepairTable.setCheckableTableChangedListener(null);
        noSmokingTable.setCheckableTableChangedListener(null);
        oneOwnerTable.setCheckableTableChangedListener(null);
        newCarTable.setCheckableTableChangedListener(null);
        unusedTable.setCheckableTableChangedListener(null);
        recordListTable.setCheckableTableChangedListener(null);
        testCarTable.setCheckableTableChangedListener(null);
        rentUpTable.setCheckableTableChangedListener(null);

        if (runDistanceSeekbar != null) {
            runDistanceSeekbar.setOnRangeSeekbarChangeListener(null);
        }
        if (yearSeekbar != null) {
            yearSeekbar.setOnRangeSeekbarChangeListener(null);
        }
    }

    private String formatRangeLabel(final Number normalized) {
        // Price label by rounded slider position in oddLabels, used for the max text and
        // PriceMaxName. Example: 4.5 rounds to 5 and returns oddLabels.get(5).
        int index = Math.round(normalized.floatValue());
        return oddLabels.get(index);
    }

    /**
     * エリアの選択内容を表示に反映.
     */
    private void updateAreaAndMunicipality(final FilterConditionDto condition) {
        // Shows the joined area names and decides whether municipality selection applies, clearing
        // the municipality codes and names in the DTO whenever it does not.
        String[] areaCd = condition.getAreaCd();
        if (areaCd != null && areaCd.length != 0) {
            // Names are joined with "、", so names A and B show as "A、B".
            areaValueText.setText(TextUtils.join("、", condition.getAreaName()));

            // 単一都道府県の選択時だけ市区町村選択を出す
            if (areaCd.length == 1 && 1 < areaCd[0].length()) {

                // An empty municipality array is stored as null, like the other cleared paths, and
                // the row shows the nothing text.
                if (condition.getMunicipalityCd() == null || condition.getMunicipalityCd().length <= 0) {
                    condition.setMunicipalityCd(null);
                    condition.setMunicipalityName(null);
                    municipalityText.setText(R.string.nothing);
                } else {
                    municipalityText.setText(TextUtils.join("、", condition.getMunicipalityName()));
                }

                (municipalityLayout).setVisibility(View.VISIBLE);
                root.findViewById(R.id.condition_filter_municipality_top_separater).setVisibility(View.VISIBLE);

            } else {
                // Several areas, or a single code of one character, hide the municipality row and
                // drop any stored municipality. Example: one code of two characters keeps the row,
                // a one-character code hides it.
                condition.setMunicipalityCd(null);
                condition.setMunicipalityName(null);
                (municipalityLayout).setVisibility(View.GONE);
                root.findViewById(R.id.condition_filter_municipality_top_separater).setVisibility(View.GONE);
            }
        } else {
            // No area at all: the area row shows the nothing text, and municipality is cleared and
            // hidden as well.
            areaValueText.setText(R.string.nothing);
            condition.setMunicipalityCd(null);
            condition.setMunicipalityName(null);
            (municipalityLayout).setVisibility(View.GONE);
            root.findViewById(R.id.condition_filter_municipality_top_separater).setVisibility(View.GONE);
        }
    }

    private String formatRangeText(final Number normalized) {
        // Same lookup in oddLabels as formatRangeLabel; this one feeds the min text and
        // PriceMinName.
        return oddLabels.get(Math.round(normalized.floatValue()));
    }
    /**
     * フィルター条件画面の View と FilterConditionDto の相互束縛を担うクラス。
     */
    private CheckableTableLayout newFlgTable;
    /**
     * Run-distance bar chart, created only in the no-shop branch of bindFilterViews;
     * buildSoukouBarHeights scales its bars to this chart's maximum.
     */
    private PriceBarChartView priceChartB;

    // ========================================================================
    // Label lists
    // ========================================================================

    private final List<String> yearKeys = new ArrayList<>();

    // ========================================================================
    // UI 束縛系 (View を操作してフィルター状態を設定/変更)
    // ========================================================================

    /**
     * ボディータイプ表示。コンパクトカー指定時と通常時で処理を分岐。
     */
    private void bindBodyType(FilterConditionDto dto) {
        // A compact-car choice wins over any stored body type: the code and name are cleared in
        // the DTO and the compact label is shown.
        if (dto.isCompactCar()) {
            dto.setBodyTypeCd(null);
            dto.setBodyTypeName(null);
            bodyTypeText.setText(R.string.label_filter_cartype_compact);
            return;
        }
        String bodyTypeCd = dto.getBodyTypeCd();
        String bodyTypeName = dto.getBodyTypeName();
        // Otherwise compact is written back as false. The code decides emptiness and the name
        // supplies the text, so a stored code with a null name shows empty text.
        dto.setCompactCar(false);
        if (TextUtils.isEmpty(bodyTypeCd)) {
            bodyTypeText.setText(R.string.nothing);
        } else {
            bodyTypeText.setText(bodyTypeName);
        }
    }

    /**
     * 11 個の条件チェックを一括セット。
     */
    private void bindEquipmentFlags(FilterConditionDto dto) {
        // Pushes the eleven car-type flags into their tables; fillDto reads them back.
        this.domesticTable.setChecked(dto.isDomestic());
        this.importCarTable.setChecked(dto.isImportCar());
        this.hybridTable.setChecked(dto.isHybrid());
        this.welfareTable.setChecked(dto.isWelfare());
        this.lightCarTable.setChecked(dto.isLightCar());
        this.antiLightCarTable.setChecked(dto.isAntiLightCar());
        this.commercialTable.setChecked(dto.isCommercial());
        this.antiCommercialTable.setChecked(dto.isAntiCommercial());
        this.coldDistrictTable.setChecked(dto.isColdDistrict());
        this.turboTable.setChecked(dto.isTurbo());
        this.campingCarTable.setChecked(dto.isCampingCar());
    }

    /**
     * 各 View にリスナーを一括 set。
     */
    private void bindListeners(CheckableTableLayout.CheckableTableChangedListener tableListener,
                                CompoundButton.OnCheckedChangeListener checkListener,
                                View.OnClickListener clickListener,
                                RangeSeekbar.OnRangeSeekbarChangeListener seekbarListener) {
        // Attaches the caller's listeners to the new flag table, the area and municipality rows,
        // the maker rows and close icons, the loan and total-price checkboxes, the grade row and
        // the price seekbar. One click listener serves all these views, so it must tell them apart
        // by id.
        newFlgTable.setCheckableTableChangedListener(tableListener);
        this.extraCheckBox.setOnCheckedChangeListener(checkListener);
        this.areaLayout.setOnClickListener(clickListener);
        this.municipalityLayout.setOnClickListener(clickListener);
        this.loanNormalBox.setOnCheckedChangeListener(checkListener);
        this.loanDeferredBox.setOnCheckedChangeListener(checkListener);
        this.bodyRow.setOnClickListener(clickListener);
        this.makerRow.setOnClickListener(clickListener);
        this.areaRow.setOnClickListener(clickListener);
        this.colorRow.setOnClickListener(clickListener);
        this.engineRow.setOnClickListener(clickListener);
        this.makerRow4.setOnClickListener(clickListener);
        this.equipmentRow.setOnClickListener(clickListener);
        this.bottomPanel.setOnClickListener(clickListener);
        this.makerRow7.setOnClickListener(clickListener);
        this.makerRow8.setOnClickListener(clickListener);
        this.cameraRow.setOnClickListener(clickListener);
        this.loanIndicator.setOnClickListener(clickListener);
        this.infoIcon.setOnClickListener(clickListener);
        this.basicIndicator.setOnClickListener(clickListener);
        this.makerClose3.setOnClickListener(clickListener);
        this.makerClose4.setOnClickListener(clickListener);
        this.makerClose5.setOnClickListener(clickListener);
        this.makerClose6.setOnClickListener(clickListener);
        this.makerClose7.setOnClickListener(clickListener);
        this.makerClose8.setOnClickListener(clickListener);
        this.makerClose9.setOnClickListener(clickListener);
        this.equipRow.setOnClickListener(clickListener);
        this.priceRangeSeekbar.setOnRangeSeekbarChangeListener(seekbarListener);
    }

    /**
     * 車検の選択値CDを保存します。
     */
    void applySyaken(FilterConditionDto dto, SpinnerItem item) {
        // Handler for the inspection spinner that setupSpinners builds from getSyaken. An empty
        // code stores null rather than "", so TextUtils.equals in detectChanges treats it like a
        // condition that was never set.
        if (TextUtils.isEmpty(item.code)) {
            dto.setSyaken(null);
            return;
        }
        dto.setSyaken(item.code);
    }

    // ========================================================================
    // 純粋 Adapter↔View 系 (View を一切探索しないフラグ比較)
    // ========================================================================

    /**
     * 2 つの条件 DTO を項目ごとに比較し、変更の有無をフラグに設定します。
     */
    void detectChanges(FilterConditionDto oldDto, FilterConditionDto newDto, FilterChangeFlags flags) {
        // Fills one flag per compared field and touches no view. Strings are compared with
        // TextUtils.equals, so null and "" differ; the spinner handlers store null for an empty
        // choice, which keeps a cleared value equal to an unset one.
        flags.setMakerConditionDtoListChanged(isMakerListChanged(oldDto.getMakerConditionDtoList(), newDto.getMakerConditionDtoList()));
        // Arrays.equals is order sensitive and treats null and an empty array as different;
        // updateAreaAndMunicipality and toggleBodyColor store null rather than an empty array,
        // which keeps a cleared array equal to an unset one.
        flags.setAreaCdChanged(!Arrays.equals(oldDto.getAreaCd(), newDto.getAreaCd()));
        flags.setMunicipalityCdChanged(!Arrays.equals(oldDto.getMunicipalityCd(), newDto.getMunicipalityCd()));

        // Price bounds use the API form and the tolerant comparisons: "0" equals empty for the min
        // and "999999998" equals empty for the max, matching the two end keys of priceKeys.
        flags.setPriceMinChanged(isZeroBasedValueChanged(oldDto.getPriceMin4Api(), newDto.getPriceMin4Api()));
        flags.setPriceMaxChanged(isPriceValueChanged(oldDto.getPriceMax4Api(), newDto.getPriceMax4Api()));

        // Year and run-distance bounds are compared as plain strings with no end-key equivalence;
        // the slider handlers store null, not an end key, when a thumb sits at its end.
        flags.setYearMinChanged(!TextUtils.equals(oldDto.getYearMin(), newDto.getYearMin()));
        flags.setYearMaxChanged(!TextUtils.equals(oldDto.getYearMax(), newDto.getYearMax()));
        flags.setOddMinChanged(!TextUtils.equals(oldDto.getOddMin(), newDto.getOddMin()));
        flags.setOddMaxChanged(!TextUtils.equals(oldDto.getOddMax(), newDto.getOddMax()));
        flags.setDisplacementMinChanged(!TextUtils.equals(oldDto.getDisplacementMin(), newDto.getDisplacementMin()));
        flags.setDisplacementMaxChanged(!TextUtils.equals(oldDto.getDisplacementMax(), newDto.getDisplacementMax()));
        flags.setTurboChanged(!TextUtils.equals(oldDto.getTurbo(), newDto.getTurbo()));
        flags.setBodyTypeCdChanged(!TextUtils.equals(oldDto.getBodyTypeCd(), newDto.getBodyTypeCd()));
        flags.setCompactCarChanged(!TextUtils.equals(oldDto.getCompactCar(), newDto.getCompactCar()));
        // Body colors are compared in order; toggleBodyColor orders them by the master color
        // array, so the same selection yields equal arrays.
        flags.setBodyColorChanged(!Arrays.equals(oldDto.getBodyColor(), newDto.getBodyColor()));
        flags.setHybridChanged(!TextUtils.equals(oldDto.getHybrid(), newDto.getHybrid()));
        flags.setWelfareChanged(!TextUtils.equals(oldDto.getWelfare(), newDto.getWelfare()));
        flags.setDomesticChanged(!TextUtils.equals(oldDto.getDomestic(), newDto.getDomestic()));
        flags.setImportCarChanged(!TextUtils.equals(oldDto.getImportCar(), newDto.getImportCar()));
        flags.setLightCarChanged(!TextUtils.equals(oldDto.getLightCar(), newDto.getLightCar()));
        flags.setCommercialChanged(!TextUtils.equals(oldDto.getCommercial(), newDto.getCommercial()));
        flags.setCampingCarChanged(!TextUtils.equals(oldDto.getCampingCar(), newDto.getCampingCar()));
        flags.setMissionChanged(!TextUtils.equals(oldDto.getMission(), newDto.getMission()));
        // newFlg is compared as a boolean; the other fields go through getters compared with
        // TextUtils.equals.
        flags.setNewFlgChanged(oldDto.isNewFlg() != newDto.isNewFlg());
        flags.setNewCarChanged(!TextUtils.equals(oldDto.getNewCar(), newDto.getNewCar()));
        flags.setDealerChanged(!TextUtils.equals(oldDto.getDealer(), newDto.getDealer()));
        flags.setHasCouponChanged(!TextUtils.equals(oldDto.getHasCoupon(), newDto.getHasCoupon()));
        flags.setRepairChanged(!TextUtils.equals(oldDto.getRepair(), newDto.getRepair()));
        flags.setCsAfterWarrantyChanged(!TextUtils.equals(oldDto.getCsAfterWarranty(), newDto.getCsAfterWarranty()));
        flags.setWarrantyChanged(!TextUtils.equals(oldDto.getWarranty(), newDto.getWarranty()));
        flags.setTotalPriceChanged(!TextUtils.equals(oldDto.getHasTotalPrice(), newDto.getHasTotalPrice()));
        flags.setPlanChanged(!TextUtils.equals(oldDto.getPlan(), newDto.getPlan()));
        flags.setEngineChanged(!TextUtils.equals(oldDto.getEngine(), newDto.getEngine()));
        flags.setDoorChanged(!TextUtils.equals(oldDto.getDoor(), newDto.getDoor()));
        flags.setDriveSystemChanged(!TextUtils.equals(oldDto.getDriveSystem(), newDto.getDriveSystem()));
        flags.setSlideDoorChanged(!TextUtils.equals(oldDto.getSlideDoor(), newDto.getSlideDoor()));
        flags.setHandleChanged(!TextUtils.equals(oldDto.getHandle(), newDto.getHandle()));
        flags.setRidePersonChanged(!TextUtils.equals(oldDto.getRidePerson(), newDto.getRidePerson()));
        flags.setSyakenChanged(!TextUtils.equals(oldDto.getSyaken(), newDto.getSyaken()));
        flags.setUnusedChanged(!TextUtils.equals(oldDto.getUnused(), newDto.getUnused()));
        flags.setOneOwnerChanged(!TextUtils.equals(oldDto.getOneOwner(), newDto.getOneOwner()));
        flags.setRecordListChanged(!TextUtils.equals(oldDto.getRecordList(), newDto.getRecordList()));
        flags.setNoSmokingChanged(!TextUtils.equals(oldDto.getNoSmoking(), newDto.getNoSmoking()));
        flags.setAntiLightCarChanged(!TextUtils.equals(oldDto.getAntiLightCar(), newDto.getAntiLightCar()));
        flags.setAntiCommercialCarChanged(!TextUtils.equals(oldDto.getAntiCommercial(), newDto.getAntiCommercial()));
        flags.setPowerSteeringCarChanged(!TextUtils.equals(oldDto.getPowerSteering(), newDto.getPowerSteering()));
        flags.setPowerWindowCarChanged(!TextUtils.equals(oldDto.getPowerWindow(), newDto.getPowerWindow()));
        flags.setAirconChanged(!TextUtils.equals(oldDto.getAircon(), newDto.getAircon()));
        flags.setWAirconChanged(!TextUtils.equals(oldDto.getWAircon(), newDto.getWAircon()));
        flags.setColdDistrictChanged(!TextUtils.equals(oldDto.getColdDistrict(), newDto.getColdDistrict()));
        flags.setLeatherSeatChanged(!TextUtils.equals(oldDto.getLeatherSeat(), newDto.getLeatherSeat()));
        flags.setElectricSeatChanged(!TextUtils.equals(oldDto.getElectricSeat(), newDto.getElectricSeat()));
        flags.setFullFlatSeatChanged(!TextUtils.equals(oldDto.getFullFlatSeat(), newDto.getFullFlatSeat()));
        flags.setBenchSeatChanged(!TextUtils.equals(oldDto.getBenchSeat(), newDto.getBenchSeat()));
        flags.setThreeLineSeatChanged(!TextUtils.equals(oldDto.getThreeLineSeat(), newDto.getThreeLineSeat()));
        flags.setWalkThroughChanged(!TextUtils.equals(oldDto.getWalkThrough(), newDto.getWalkThrough()));
        flags.setFullAeroChanged(!TextUtils.equals(oldDto.getFullAero(), newDto.getFullAero()));
        flags.setAlumWheelChanged(!TextUtils.equals(oldDto.getAlumWheel(), newDto.getAlumWheel()));
        flags.setLowDownChanged(!TextUtils.equals(oldDto.getLowDown(), newDto.getLowDown()));
        flags.setSunRoofChanged(!TextUtils.equals(oldDto.getSunRoof(), newDto.getSunRoof()));
        flags.setEtcChanged(!TextUtils.equals(oldDto.getEtc(), newDto.getEtc()));
        flags.setKeyLessChanged(!TextUtils.equals(oldDto.getKeyLess(), newDto.getKeyLess()));
        flags.setBackMonitorChanged(!TextUtils.equals(oldDto.getBackMonitor(), newDto.getBackMonitor()));
        flags.setDischargedLampChanged(!TextUtils.equals(oldDto.getDischargedLamp(), newDto.getDischargedLamp()));
        flags.setTheftPreventionChanged(!TextUtils.equals(oldDto.getTheftPrevention(), newDto.getTheftPrevention()));
        flags.setMainAirBagChanged(!TextUtils.equals(oldDto.getMainAirBag(), newDto.getMainAirBag()));
        flags.setSubAirBagChanged(!TextUtils.equals(oldDto.getSubAirBag(), newDto.getSubAirBag()));
        flags.setSideAirBagChanged(!TextUtils.equals(oldDto.getSideAirBag(), newDto.getSideAirBag()));
        flags.setAbsChanged(!TextUtils.equals(oldDto.getAbs(), newDto.getAbs()));
        flags.setEscChanged(!TextUtils.equals(oldDto.getEsc(), newDto.getEsc()));
        flags.setAudioChanged(!TextUtils.equals(oldDto.getAudio(), newDto.getAudio()));
        flags.setCarnaviChanged(!TextUtils.equals(oldDto.getCarnavi(), newDto.getCarnavi()));
        flags.setSmartKeyChanged(!TextUtils.equals(oldDto.getSmartKey(), newDto.getSmartKey()));
        flags.setRearSeatMonitorChanged(!TextUtils.equals(oldDto.getRearSeatMonitor(), newDto.getRearSeatMonitor()));
        flags.setLedHeadlightChanged(!TextUtils.equals(oldDto.getLedHeadlight(), newDto.getLedHeadlight()));
        flags.setOttomanChanged(!TextUtils.equals(oldDto.getOttoman(), newDto.getOttoman()));
        flags.setSeatHeaterChanged(!TextUtils.equals(oldDto.getSeatHeater(), newDto.getSeatHeater()));
        flags.setSeatAirconChanged(!TextUtils.equals(oldDto.getSeatAircon(), newDto.getSeatAircon()));
        flags.setMitigationBrakeChanged(!TextUtils.equals(oldDto.getMitigationBrake(), newDto.getMitigationBrake()));
        flags.setCruiseControlChanged(!TextUtils.equals(oldDto.getCruiseControl(), newDto.getCruiseControl()));
        flags.setParkingAssistChanged(!TextUtils.equals(oldDto.getParkingAssist(), newDto.getParkingAssist()));
        flags.setObstacleSensorChanged(!TextUtils.equals(oldDto.getObstacleSensor(), newDto.getObstacleSensor()));
        flags.setCurtainAirbagChanged(!TextUtils.equals(oldDto.getCurtainAirbag(), newDto.getCurtainAirbag()));
        flags.setFrontCameraChanged(!TextUtils.equals(oldDto.getFrontCamera(), newDto.getFrontCamera()));
        flags.setSideCameraChanged(!TextUtils.equals(oldDto.getSideCamera(), newDto.getSideCamera()));
        flags.setAllAroundCameraChanged(!TextUtils.equals(oldDto.getAllAroundCamera(), newDto.getAllAroundCamera()));
        flags.setIdlingStopChanged(!TextUtils.equals(oldDto.getIdlingStop(), newDto.getIdlingStop()));
        flags.setEcoCarTaxBreakChanged(!TextUtils.equals(oldDto.getEcoCarTaxBreak(), newDto.getEcoCarTaxBreak()));
        flags.setElectricRearGateChanged(!TextUtils.equals(oldDto.getElectricRearGate(), newDto.getElectricRearGate()));
        flags.setLiftUpChanged(!TextUtils.equals(oldDto.getLiftUp(), newDto.getLiftUp()));
        flags.setFreewordChanged(!TextUtils.equals(oldDto.getFreeword(), newDto.getFreeword()));
        flags.setEvaluationChanged(!TextUtils.equals(oldDto.getEvaluation(), newDto.getEvaluation()));
    }

    // ========================================================================
    // 保存・束縛 (FilterConditionDto がソース)
    // ========================================================================

    /**
     * FilterConditionDto の各フラグをトグル View に反映する
     */
    private void bindToggles(FilterConditionDto dto) {
        // Pushes the new flag, the total-price flag and the two loan display flags into their
        // views; collectToggles reads them back.
        newFlgTable.setChecked(dto.isNewFlg());
        extraCheckBox.setChecked(dto.isHasTotalPrice());
        loanNormalBox.setChecked(dto.isLoanNormalDisplay());
        loanDeferredBox.setChecked(dto.isLoanResidualValueDeferredDisplay());
    }

    /**
     * FilterConditionDtoの各フラグをViewから設定する
     */
    private void collectToggles(FilterConditionDto dto) {
        // applyInputs calls this first, before fillDto.
        dto.setNewFlg(newFlgTable.isChecked());
        dto.setHasTotalPrice(extraCheckBox.isChecked());
        dto.setLoanNormalDisplay(loanNormalBox.isChecked());
        dto.setLoanResidualValueDeferredDisplay(loanDeferredBox.isChecked());
    }

    /**
     * ローン月額の上限値CDが選択された時に、上限値CDを保存します。
     */
    void applyLoanMaxAmount(FilterConditionDto dto, SpinnerItem item) {
        // Stores the loan monthly max code; fillDto later swaps it with the min when the two are
        // reversed, so the code must parse as an integer.
        if (TextUtils.isEmpty(item.code)) {
            dto.setLoanMonthlyAmountMax(null);
            return;
        }
        dto.setLoanMonthlyAmountMax(item.code);
    }

    // ========================================================================
    // ヘルパー
    // ========================================================================

    /**
     * 価格の最大値ラベルを取得します。
     */
    private String getMaxPriceLabel(Number num) {
        // Run-distance max label by rounded position in priceLabels, shown in priceRangeText by
        // updateRunDistanceRange.
        int index = Math.round(num.floatValue());
        return priceLabels.get(index);
    }

    /**
     * 価格の最小値ラベルを取得します。
     */
    private String getMinPriceLabel(Number num) {
        // Same lookup for the run-distance min label, shown in rangeLabelText.
        int index = Math.round(num.floatValue());
        return priceLabels.get(index);
    }

    /**
     * Year thumbs index yearKeys with the same rounding, so 0.6 gives index 1.
     */
    String getYearMinLabel(Number number) {
        int index = Math.round(number.floatValue());
        return yearKeys.get(index);
    }

    String getYearMaxLabel(Number number) {
        // Same rounding as getYearMinLabel; applyYearMaxValue stores the result as the year max.
        int index = Math.round(number.floatValue());
        return yearKeys.get(index);
    }

    /**
     * Van/truck floor clearance handler; clearVanTruck sets the same field to null and
     * setupSpinners rebuilds the spinner from it.
     */
    void applyVtFloorClear(FilterConditionDto dto, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            dto.setVtFloorClear(null);
            return;
        }
        dto.setVtFloorClear(item.code);
    }

    /**
     * Van/truck category handler; its spinner uses the vehicle_category array that the camping and
     * welfare category spinners share.
     */
    void applyVtCategory(FilterConditionDto dto, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            dto.setVtCategory(null);
            return;
        }
        dto.setVtCategory(item.code);
    }

    /**
     * Van/truck body handler; clearVanTruck resets this field and setupSpinners rebuilds the
     * spinner from getVtBody.
     */
    void applyVtBody(FilterConditionDto dto, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            dto.setVtBody(null);
            return;
        }
        dto.setVtBody(item.code);
    }

    /**
     * Slide door handler; detectChanges compares the stored code through setSlideDoorChanged.
     */
    void applySlideDoor(FilterConditionDto dto, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            dto.setSlideDoor(null);
            return;
        }
        dto.setSlideDoor(item.code);
    }

    /**
     * Van/truck crane handler; cleared by clearVanTruck.
     */
    void applyVtCrane(FilterConditionDto dto, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            dto.setVtCrane(null);
            return;
        }
        dto.setVtCrane(item.code);
    }

    /**
     * 乗車定員選択時
     */
    void applyRidePerson(FilterConditionDto dto, SpinnerItem item) {
        // The stored code is what setupSpinners passes back when it rebuilds the ride person
        // spinner, and what detectChanges compares.
        if (TextUtils.isEmpty(item.code)) {
            dto.setRidePerson(null);
            return;
        }
        dto.setRidePerson(item.code);
    }

    /**
     * 走行距離の上限値CDが選択された時に、上限値CDを保存します。
     */
    void applyRunDistanceMax(FilterConditionDto dto, SpinnerItem item) {
        // Spinner path for the run-distance max; the spinner row is the one bindFilterViews shows
        // when a shop code is set. fillDto swaps reversed bounds, so the code must parse as an
        // integer.
        if (TextUtils.isEmpty(item.code)) {
            dto.setOddMax(null);
            return;
        }
        dto.setOddMax(item.code);
    }

    /**
     * 走行距離の下限値CDが選択された時に、下限値CDを保存します。
     */
    void applyRunDistanceMin(FilterConditionDto dto, SpinnerItem item) {
        // Spinner path for the run-distance min; the slider path stores the same field through
        // applyOddMin.
        if (TextUtils.isEmpty(item.code)) {
            dto.setOddMin(null);
            return;
        }
        dto.setOddMin(item.code);
    }

    /**
     * ローン月額の下限値CDが選択された時に、下限値CDを保存します。
     */
    void applyLoanMinAmount(FilterConditionDto dto, SpinnerItem item) {
        // Loan monthly min handler; normalizeLoanMonthlyAmountRange swaps the pair in fillDto when
        // reversed.
        if (TextUtils.isEmpty(item.code)) {
            dto.setLoanMonthlyAmountMin(null);
            return;
        }
        dto.setLoanMonthlyAmountMin(item.code);
    }

    void updatePriceCharts(UsedcarListDto response) {
        // Redraws each chart that exists. In shop-code mode only the price chart is present, so
        // only buildPriceBarHeights runs.
        if (priceBarChart != null) {
            priceBarChart.setChartDateList(buildPriceBarHeights(response));
        }
        if (priceChartB != null) {
            priceChartB.setChartDateList(buildSoukouBarHeights(response));
        }
        if (yearBarChart != null) {
            yearBarChart.setChartDateList(buildBarHeights(response));
        }
    }

    /**
     * 画面上の全条件を DTO に書き戻す。
     */
    void applyInputs(FilterConditionDto dto) {
        // Writes the screen back to the DTO in a fixed order: toggles, then fillDto with car
        // types, button rows and range fix-ups, then status flags, equipment, dealer, and plan
        // flags with their authorization rule. Freeword and body colors are not read here;
        // applyFreeword and toggleBodyColor store them.
        collectToggles(dto);
        fillDto(dto);
        readChecksToDto(dto);
        collectChecksToCondition(dto);
        saveDealer(dto);
        savePlanAndCoupon(dto);
    }

    /**
     * 状態を切り替え、無効にした場合は条件をリセットする。
     */
    void onCampingCarToggled(boolean enabled, FilterConditionDto dto, Activity activity) {
        // Hiding clears the camping data as well, so turning the type off and on again does not
        // bring back earlier choices.
        setCampingCarVisible(enabled);
        if (!enabled) {
            clearCampingCar(dto, activity);
        }
    }
    private TextView yearMinText;
    private TextView yearMaxText;
    /**
     * Optional; applyBottomInset notifies it of keyboard changes only while it is set.
     */
    private VerticalScrollView.KeyboardListener scrollListener;
    /**
     * Assigned only when no shop code is given; applyYearMinValue and applyYearMaxValue read it
     * without a null check, so they apply only in that mode.
     */
    private RangeSeekbar yearSeekbar;
    private net.obleza.cssroid.ui.ExpandableSection loanSection;
    private View dealerSection;
    private RelativeLayout cameraRow2;
    private RelativeLayout makerRow5;
    private RelativeLayout makerRow6;
    private final List<String> yearValues = new ArrayList<>();

    void applyVtLoadingCapacity(FilterConditionDto condition, SpinnerItem item) {
        // Loading capacity handler; clearVanTruck resets the same field.
        if (TextUtils.isEmpty(item.code)) {
            condition.setVtLoadingCapacity(null);
        } else {
            condition.setVtLoadingCapacity(item.code);
        }
    }

    void bindFilterRow(
            CheckableTableLayout.CheckableTableChangedListener listener,
            CompoundButton.OnCheckedChangeListener checkedWatcher,
            View.OnClickListener checkListener,
            RangeSeekbar.OnRangeSeekbarChangeListener seekbarListener,
            View.OnFocusChangeListener focusChangeListener,
            TextView.OnEditorActionListener editorActionListener) {
        // Attaches every caller listener in one pass. setupFilters must have run, since each of
        // these methods dereferences looked-up fields; one click listener serves the rows, icons,
        // mode buttons, colors and both footer buttons.
        bindListeners(listener, checkedWatcher, checkListener, seekbarListener);
        bindTableListeners(listener, seekbarListener);
        setListeners(listener, checkListener);
        setTableChangedListeners(listener);
        setPlanListeners(listener, checkedWatcher);
        setDealerListener(listener);
        setFreewordListeners(focusChangeListener, editorActionListener);
        setButtonListeners(checkListener);
        View scrollRoot = root.findViewById(R.id.condition_filter_root);
        // The padding is read once here, before any insets pass, and captured by the lambda, so
        // each pass starts from the layout value rather than from padding an earlier pass set.
        int bottomPadding = scrollRoot.getPaddingBottom();
        // Re-applies the layout's original bottom padding whenever window insets change
        ViewCompat.setOnApplyWindowInsetsListener(scrollRoot, (v, insets) -> applyBottomInset(bottomPadding, v, insets));
    }

    void onBusinessCarToggled(boolean visible, FilterConditionDto condition, Activity activity) {
        // Van/truck counterpart of onCampingCarToggled.
        setVanTruckVisible(visible);
        if (!visible) {
            clearVanTruck(condition, activity);
        }
    }

    void applyVtPowerGate(FilterConditionDto condition, SpinnerItem item) {
        // Power gate handler; cleared by clearVanTruck.
        if (TextUtils.isEmpty(item.code)) {
            condition.setVtPowerGate(null);
        } else {
            condition.setVtPowerGate(item.code);
        }
    }

    void onWelfareToggled(boolean visible, FilterConditionDto condition, Activity activity) {
        // Welfare counterpart of onCampingCarToggled.
        setWelfareVehicleVisible(visible);
        if (!visible) {
            clearWelfareVehicle(condition, activity);
        }
    }

    void applyVtSharyoTotalWeight(FilterConditionDto condition, SpinnerItem item) {
        // Total vehicle weight handler; cleared by clearVanTruck.
        if (TextUtils.isEmpty(item.code)) {
            condition.setVtSharyoTotalWeight(null);
        } else {
            condition.setVtSharyoTotalWeight(item.code);
        }
    }

    void applyWarranty(FilterConditionDto condition, SpinnerItem item) {
        // Warranty type handler; detectChanges compares it through setWarrantyChanged.
        if (TextUtils.isEmpty(item.code)) {
            condition.setWarranty(null);
        } else {
            condition.setWarranty(item.code);
        }
    }

    void applyWvCategory(FilterConditionDto condition, SpinnerItem item) {
        // Welfare category handler; clearWelfareVehicle resets it.
        if (TextUtils.isEmpty(item.code)) {
            condition.setWvCategory(null);
        } else {
            condition.setWvCategory(item.code);
        }
    }

    void applyWvStretcher(FilterConditionDto condition, SpinnerItem item) {
        // Stretcher handler; clearWelfareVehicle resets it.
        if (TextUtils.isEmpty(item.code)) {
            condition.setWvStretcher(null);
        } else {
            condition.setWvStretcher(item.code);
        }
    }

    void setupFilters(FilterConditionDto condition) {
        // Lookups run before the DTO is applied: findTopViews seeds the price slider,
        // bindFilterViews seeds the year and run-distance sliders, and applyAllFilters at the end
        // fills everything else, so it has to stay after every lookup.
        findTopViews(condition);
        bindViews();
        bindOptionViews();
        bindFilterViews(condition);
        findCarTypeAndColorViews();
        bindMakerShopView();
        bindFooterViews();
        bindFreewordViews();
        // A shop code switches to the reduced screen: no main footer checkbox, no area row and no
        // loan section.
        if (!TextUtils.isEmpty(condition.getShopCd())) {
            hideFooterMainCheckbox();
            hideAreaSection();
            hideLoanSection();
        }
        applyAllFilters(condition);
        // multiPhoto is set to false after the views are filled, whatever the DTO held before.
        condition.setMultiPhoto(false);
    }

    void applyWvWheelchair(FilterConditionDto condition, SpinnerItem item) {
        // Wheelchair handler; clearWelfareVehicle resets it.
        if (TextUtils.isEmpty(item.code)) {
            condition.setWvWheelchair(null);
        } else {
            condition.setWvWheelchair(item.code);
        }
    }

    void updateVisibility(FilterConditionDto condition) {
        // Runs only once isLoaded() is false, that is after initSectionViews; the hide path
        // collapses sections that exist only from then on.
        if (!isLoaded()) {
            setCampingCarVisible(condition.isCampingCar());
            setVanTruckVisible(condition.isCommercial());
            setWelfareVehicleVisible(condition.isWelfare());
        }
    }

    void applyYearMax(FilterConditionDto condition, SpinnerItem item) {
        // Spinner path for the year max; fillDto swaps reversed year bounds, so the code must
        // parse as an integer.
        if (TextUtils.isEmpty(item.code)) {
            condition.setYearMax(null);
        } else {
            condition.setYearMax(item.code);
        }
    }

    void setupSpinners(Activity activity, FilterConditionDto condition) {
        // Builds every spinner on the screen from the DTO's current values, each with a header
        // string, an option source and the stored code. The year spinners take their options from
        // SpinnerUtils.getYearOptions instead of a resource array. The clear methods call this to
        // show the values they just nulled.
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_loan_monthly_payment_min_spinner, R.string.no_min, R.array.loan_monthly_payment, condition.getLoanMonthlyAmountMin(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_loan_monthly_payment_max_spinner, R.string.no_max, R.array.loan_monthly_payment, condition.getLoanMonthlyAmountMax(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_loan_down_payment_spinner, R.string.no_max, R.array.loan_down_payment, condition.getLoanDeposit(), false, "");
        SpinnerUtils.createSpinnerWithHeader(activity, R.id.condition_filter_year_type_min_spinner, R.string.no_min, SpinnerUtils.getYearOptions(), condition.getYearMin(), false);
        SpinnerUtils.createSpinnerWithHeader(activity, R.id.condition_filter_year_type_max_spinner, R.string.no_max, SpinnerUtils.getYearOptions(), condition.getYearMax(), false);
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_run_distance_min_spinner, R.string.no_min, R.array.odd, condition.getOddMin(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_run_distance_max_spinner, R.string.no_max, R.array.odd, condition.getOddMax(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_status_shaken_spinner, R.string.nothing, R.array.shaken, condition.getSyaken(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_haiki_min_spinner, R.string.no_min, R.array.haiki, condition.getDisplacementMin(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_haiki_max_spinner, R.string.no_max, R.array.haiki, condition.getDisplacementMax(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_engine_type_spinner, R.string.nothing, R.array.engine, condition.getEngine(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_ride_person_spinner, R.string.nothing, R.array.person, condition.getRidePerson(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_door_spinner, R.string.nothing, R.array.door, condition.getDoor(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_slide_door_spinner, R.string.nothing, R.array.slide_door, condition.getSlideDoor(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_base_spinner, R.string.nothing, R.array.cc_base, condition.getCcBase(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_body_spinner, R.string.nothing, R.array.cc_body, condition.getCcBody(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_category_spinner, R.string.nothing, R.array.vehicle_category, condition.getCcCategory(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_num_sleep_spinner, R.string.nothing, R.array.cc_num_sleep, condition.getCcNumSleep(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_ac_socket_spinner, R.string.nothing, R.array.cc_ac_socket, condition.getCcAcSocket(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_dc_socket_spinner, R.string.nothing, R.array.cc_dc_socket, condition.getCcDcSocket(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_camp_sub_battery_spinner, R.string.nothing, R.array.cc_sub_battery, condition.getCcSubBattery(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_body_spinner, R.string.nothing, R.array.vt_body, condition.getVtBody(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_loading_capacity_spinner, R.string.nothing, R.array.vt_loading_capacity, condition.getVtLoadingCapacity(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_sharyo_total_weight_spinner, R.string.nothing, R.array.vt_sharyo_total_weight, condition.getVtSharyoTotalWeight(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_floor_clear_spinner, R.string.nothing, R.array.vt_floor_clear, condition.getVtFloorClear(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_category_spinner, R.string.nothing, R.array.vehicle_category, condition.getVtCategory(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_crane_spinner, R.string.nothing, R.array.vt_crane, condition.getVtCrane(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_van_truck_power_gate_spinner, R.string.nothing, R.array.vt_power_gate, condition.getVtPowerGate(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_welfare_category_spinner, R.string.nothing, R.array.vehicle_category, condition.getWvCategory(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_welfare_wheelchair_spinner, R.string.nothing, R.array.wv_wheelchair, condition.getWvWheelchair(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_welfare_stretcher_spinner, R.string.nothing, R.array.wv_stretcher, condition.getWvStretcher(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_soubi_cdmd_spinner, R.string.nothing, R.array.audio, condition.getAudio(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_soubi_carnavi_spinner, R.string.nothing, R.array.carnavi, condition.getCarnavi(), false, "");
        SpinnerUtils.createSpinner(activity, R.id.condition_filter_warranty_type_spinner, R.string.nothing, R.array.warranty_type, condition.getWarranty(), false, "");
    }

    void applyYearMin(FilterConditionDto condition, SpinnerItem item) {
        // Year min handler; pairs with applyYearMax.
        if (TextUtils.isEmpty(item.code)) {
            condition.setYearMin(null);
        } else {
            condition.setYearMin(item.code);
        }
    }

    void updateCommitButtonText() {
        // Returns early until bindFooterViews has set commitButton, then puts back the placeholder
        // count.
        if (commitButton == null) return;
        commitButton.setText(context.getString(
            R.string.label_filter_commit_with_count,
                context.getString(R.string.form_to_sign)
        ));
    }

    void setScrollListener(VerticalScrollView.KeyboardListener listener) {
        // Stored for applyBottomInset; passing null stops the notifications.
        this.scrollListener = listener;
    }

    boolean isCampingCarChecked() {
        // Returns the state of the footer main checkbox that bindFooterViews found as
        // condition_footer_main_checkbox.
        return mainCheckBox.isChecked();
    }

    void applyYearMaxValue(FilterConditionDto condition, Number maxYear) {
        // A thumb at the seekbar's max stores null; otherwise the yearKeys entry at the rounded
        // position is stored. Example: with a max of 20, 20 stores null and 12.4 stores
        // yearKeys.get(12).
        if (maxYear.intValue() == yearSeekbar.getMaxValue().intValue()) {
            condition.setYearMax(null);
        } else {
            condition.setYearMax(getYearMaxLabel(maxYear));
        }
    }

    void applyYearMinValue(FilterConditionDto condition, Number minYear) {
        // Mirror for the min: a thumb at the seekbar's min stores null, and position k stores
        // yearKeys.get(k), which is yearLabels entry k - 1.
        if (minYear.intValue() == yearSeekbar.getMinValue().intValue()) {
            condition.setYearMin(null);
        } else {
            condition.setYearMin(getYearMinLabel(minYear));
        }
    }

    void updateYearRange(Number minYear, Number maxYear) {
        // Both labels come from regionLabels, which shares positions with yearKeys.
        String minLabel = formatLabel(minYear);
        String maxLabel = formatValueLabel(maxYear);
        yearMinText.setText(minLabel);
        yearMaxText.setText(maxLabel);
    }

    void selectHandleButton(int index) {
        // The argument is matched against button view ids, not positions, so callers pass a handle
        // button's R.id.
        handleGroup.selectById(index);
    }

    void selectDriveButton(int index) {
        // Same id matching for the drive-system row.
        driveSystemSelector.selectById(index);
    }

    void selectMissionButton(int index) {
        // Same id matching for the mission row.
        missionGroup.selectById(index);
    }

    void applyPriceMax(FilterConditionDto condition, Number maxPrice) {
        // At the seekbar's upper end both the key and the name are cleared; otherwise the key
        // comes from priceKeys and the name from oddLabels at the same rounded position.
        if (maxPrice.intValue() == getRangeMaxValue()) {
            condition.setPriceMax(null);
            condition.setPriceMaxName(null);
        } else {
            condition.setPriceMax(sliderLabelFirst(maxPrice));
            condition.setPriceMaxName(formatRangeLabel(maxPrice));
        }
    }

    void showResultCount(UsedcarListDto usedcarListDto) {
        // Needs both the button and a result count. Counts use Japanese digit grouping, so 12345
        // shows as "12,345".
        if (commitButton == null || usedcarListDto.getResultsAvailable() == null) return;
        commitButton.setText(context.getString(
                R.string.label_filter_commit_with_count,
                String.format(Locale.JAPAN, "%,d", usedcarListDto.getResultsAvailable())
        ));
    }

    void postScrollToView(View view) {
        // Posts the scroll so it runs after the code now on the UI thread returns; before
        // bindFreewordViews has run it does nothing.
        if (scrollView == null) return;
        scrollView.post(() -> scrollToView(view));
    }

    void applyPriceMin(FilterConditionDto condition, Number minPrice) {
        // Lower-end counterpart of applyPriceMax, using sliderLabelFirstAlt and formatRangeText.
        if (minPrice.intValue() == getRangeMinValue()) {
            condition.setPriceMin(null);
            condition.setPriceMinName(null);
        } else {
            condition.setPriceMin(sliderLabelFirstAlt(minPrice));
            condition.setPriceMinName(formatRangeText(minPrice));
        }
    }

    void clearFocusInputs() {
        // Focus goes to the freeword layout before clearFocus on the text box, so the box is no
        // longer the focused view when its focus is cleared.
        if (freewordLayout == null) return;
        freewordLayout.requestFocus();
        freewordEditText.clearFocus();
    }

    void resetSeekbars() {
        // The price seekbar and chart are reset without a check and must exist; the run-distance
        // and year pairs reset only when both halves were created in the no-shop branch.
        priceRangeSeekbar.reset();
        priceBarChart.refresh();

        if (runDistanceSeekbar != null && priceChartB != null) {
            runDistanceSeekbar.reset();
            priceChartB.refresh();
        }
        if (yearSeekbar != null && yearBarChart != null) {
            yearSeekbar.reset();
            yearBarChart.refresh();
        }
    }

    void updatePriceRange(Number minPrice, Number maxPrice) {
        // Both labels come from oddLabels by rounded position.
        String minLabel = formatRangeText(minPrice);
        String maxLabel = formatRangeLabel(maxPrice);
        minText.setText(minLabel);
        maxText.setText(maxLabel);
    }

    void removeMakerCondition(FilterConditionDto condition, int index) {
        List<MakerConditionDto> list = condition.getMakerConditionDtoList();
        // An index past the end returns with no change; a negative index reaches list.remove and
        // throws IndexOutOfBoundsException.
        if (index > list.size() - 1) return;

        // The close icons are disabled while the list shrinks and the rows are rebuilt, then
        // enabled again.
        setSeekbarsEnabled(false);
        list.remove(index);
        showMakerRows(condition);
        updateShushuVisibility(condition);
        setSeekbarsEnabled(true);
    }

    void applyOddMax(FilterConditionDto condition, Number maxOdd) {
        // runDistanceSeekbar exists only without a shop code. At its max the bound is cleared;
        // otherwise the runDistanceValues key at the rounded position is stored.
        if (maxOdd.intValue() == runDistanceSeekbar.getMaxValue().intValue()) {
            condition.setOddMax(null);
        } else {
            condition.setOddMax(sliderLabelSecond(maxOdd));
        }
    }

    void applyOddMin(FilterConditionDto condition, Number minOdd) {
        // Min counterpart of applyOddMax, using sliderLabelSecondAlt.
        if (minOdd.intValue() == runDistanceSeekbar.getMinValue().intValue()) {
            condition.setOddMin(null);
        } else {
            condition.setOddMin(sliderLabelSecondAlt(minOdd));
        }
    }

    void updateRunDistanceRange(Number minOdd, Number maxOdd) {
        // Labels from priceLabels by rounded position, the min into rangeLabelText and the max
        // into priceRangeText.
        String minLabel = getMinPriceLabel(minOdd);
        String maxLabel = getMaxPriceLabel(maxOdd);
        rangeLabelText.setText(minLabel);
        priceRangeText.setText(maxLabel);
    }

    void applyAudio(FilterConditionDto condition, SpinnerItem item) {
        // Audio handler; setupSpinners rebuilds the audio spinner from getAudio.
        if (TextUtils.isEmpty(item.code)) {
            condition.setAudio(null);
        } else {
            condition.setAudio(item.code);
        }
    }

    void applyAllFilters(FilterConditionDto condition) {
        // DTO to views in one pass. updateAreaAndMunicipality and bindBodyType also edit the DTO,
        // clearing municipality or body type fields they do not show, so the DTO may differ after
        // this call.
        updateAreaAndMunicipality(condition);
        showMakerRows(condition);
        updateShushuVisibility(condition);
        bindToggles(condition);
        applyChecksFromDto(condition);
        checkBodyColors(condition);
        bindBodyType(condition);
        bindEquipmentFlags(condition);
        bindSelectors(condition);
        applyConditionToChecks(condition);
        loadPlanAndCoupon(condition);
        loadDealer(condition);
        setFreewordText(condition);
    }
    /** Filter 条件画面のUI構築を担当するヘルパー */
    private net.obleza.cssroid.ui.ExpandableSection basicSection;
    private net.obleza.cssroid.ui.ExpandableSection dressupSection;
    private net.obleza.cssroid.ui.ExpandableSection seatSection;
    private net.obleza.cssroid.ui.ExpandableSection safetySection;
    private net.obleza.cssroid.ui.ExpandableSection ecoSection;
    private CheckBox optionCheckBox;
    private CheckableTableLayout optionTable;

    /**
     * A row of single-choice buttons backed by a key array. Button 0 has a null tag and stands for
     * no choice; button k from 1 has key array entry k - 1 as its tag. The selection lives in the
     * buttons' selected state, not in a separate field.
     */
    private class ButtonGroup {
        private final String[] values;
        final List<Button> buttons = new ArrayList<Button>();

        ButtonGroup(Context cx, int[] ids, int nameRes) {
            // The key array must have at least ids.length - 1 entries, or values[buttons.size() -
            // 1] throws ArrayIndexOutOfBoundsException.
            values = cx.getResources().getStringArray(nameRes);
            for (int id : ids) {
                Button b = (Button) getRootLayout(FilterConditionBinder.this).findViewById(id);
                // buttons.size() is the index of the button being added, so buttons.size() - 1 is
                // its key index. Example for three ids: tags null, values[0], values[1].
                b.setTag(buttons.isEmpty() ? null : values[buttons.size() - 1]);
                buttons.add(b);
            }
        }

        /** 選択ボタンのタグ値を返す（未選択なら null）。 */
        public String getSelectedTag() {
            // Returns the tag of the first selected button; the no-choice button and a row with
            // nothing selected both give null.
            for (Button b : buttons) {
                if (b.isSelected()) return (String) b.getTag();
            }
            return null;
        }

        /** 指定 vid のボタンを選択状態にし、他は選択解除する。 */
        public void selectById(int vid) {
            // Deselects each other button, so at most one stays selected when vid matches; a vid
            // matching no button leaves the row unselected.
            for (Button b : buttons) {
                if (b.getId() == vid)
                    b.setSelected(true);
                else
                    b.setSelected(false);
            }
        }

        /** 指定値（タグ）のボタンを選択状態にする。見つからなければ最初を選択。 */
        public void selectByValue(String value) {
            // pos keeps the last matching index plus one, or 0 when nothing matches. Example: a
            // value equal to values[1] selects button 2, and null selects button 0.
            int pos = 0;
            for (int i = 0; i < values.length; i++) {
                if (TextUtils.equals(value, values[i])) pos = i + 1;
            }
            for (Button b : buttons) {
                b.setSelected(false);
            }
            // Every button is cleared first, so exactly one ends up selected.
            buttons.get(pos).setSelected(true);
        }
    }

    void clearConditionViews() {
        // Detaches every listener the bind methods set and releases the expandable sections; no
        // DTO field is written.
        clearClickListeners();
        clearEquipmentTableListeners();
        clearPriceListeners();
        clearRangeListeners();
        clearSingleTableListener();
        clearButtonListeners();
        clearSearchListeners();
        clearTableListeners();
        clearSpinnerListeners();
        if (isLoaded()) {
            resetSelector(loanSection);
            resetSelector(basicSection);
            resetSelector(dressupSection);
            resetSelector(seatSection);
            resetSelector(safetySection);
            resetSelector(ecoSection);
            resetSelector(campingSection);
            resetSelector(vanTruckSection);
            resetSelector(welfareSection);
        }
    }

    /**
     * Door count handler; setupSpinners rebuilds the door spinner from getDoor.
     */
    void applyDoor(FilterConditionDto cond, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            cond.setDoor(null);
        } else {
            cond.setDoor(item.code);
        }
    }

    /**
     * Displacement max handler; normalizeDisplacementRange later swaps it with the min when
     * reversed, so the code must parse as an integer.
     */
    void applyDisplacementMax(FilterConditionDto cond, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            cond.setDisplacementMax(null);
        } else {
            cond.setDisplacementMax(item.code);
        }
    }

    /**
     * Camping AC socket handler; clearCampingCar resets it.
     */
    void applyCcAcSocket(FilterConditionDto cond, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            cond.setCcAcSocket(null);
        } else {
            cond.setCcAcSocket(item.code);
        }
    }

    /**
     * Engine type handler; detectChanges compares it through setEngineChanged.
     */
    void applyEngine(FilterConditionDto cond, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            cond.setEngine(null);
        } else {
            cond.setEngine(item.code);
        }
    }

    /**
     * Camping sub battery handler; cleared by clearCampingCar.
     */
    void applyCcSubBattery(FilterConditionDto cond, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            cond.setCcSubBattery(null);
        } else {
            cond.setCcSubBattery(item.code);
        }
    }

    /**
     * Car navigation handler; setupSpinners rebuilds the spinner from getCarnavi.
     */
    void applyCarnavi(FilterConditionDto cond, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            cond.setCarnavi(null);
        } else {
            cond.setCarnavi(item.code);
        }
    }

    /**
     * Down payment handler; setupSpinners gives this spinner the no_max header string.
     */
    void applyLoanDeposit(FilterConditionDto cond, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            cond.setLoanDeposit(null);
        } else {
            cond.setLoanDeposit(item.code);
        }
    }

    /**
     * Displacement min handler; pairs with applyDisplacementMax in normalizeDisplacementRange.
     */
    void applyDisplacementMin(FilterConditionDto cond, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            cond.setDisplacementMin(null);
        } else {
            cond.setDisplacementMin(item.code);
        }
    }

    /**
     * Camping base vehicle handler; cleared by clearCampingCar.
     */
    void applyCcBase(FilterConditionDto cond, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            cond.setCcBase(null);
        } else {
            cond.setCcBase(item.code);
        }
    }

    /**
     * Camping body handler; cleared by clearCampingCar.
     */
    void applyCcBody(FilterConditionDto cond, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            cond.setCcBody(null);
        } else {
            cond.setCcBody(item.code);
        }
    }

    /**
     * Camping category handler; its spinner uses the shared vehicle_category array.
     */
    void applyCcCategory(FilterConditionDto cond, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            cond.setCcCategory(null);
        } else {
            cond.setCcCategory(item.code);
        }
    }

    /**
     * Camping DC socket handler; cleared by clearCampingCar.
     */
    void applyCcDcSocket(FilterConditionDto cond, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            cond.setCcDcSocket(null);
        } else {
            cond.setCcDcSocket(item.code);
        }
    }

    /**
     * Camping sleeping capacity handler; cleared by clearCampingCar.
     */
    void applyCcNumSleep(FilterConditionDto cond, SpinnerItem item) {
        if (TextUtils.isEmpty(item.code)) {
            cond.setCcNumSleep(null);
        } else {
            cond.setCcNumSleep(item.code);
        }
    }

    void initSectionViews() {
        // Builds the nine expandable sections once, each from a frame, a body layout and an
        // indicator image; later calls do nothing. The camping, van/truck and welfare visibility
        // methods need their sections from here.
        if (sectionsPending) {
            sectionsPending = false;
            loanSection = new net.obleza.cssroid.ui.ExpandableSection(
                    (LinearLayout) root.findViewById(R.id.condition_filter_loan_frame),
                    (LinearLayout) root.findViewById(R.id.condition_filter_loan_layout),
                    (ImageView) root.findViewById(R.id.condition_filter_loan_indicate));
            basicSection = new net.obleza.cssroid.ui.ExpandableSection(
                    (LinearLayout) root.findViewById(R.id.condition_filter_basic_frame),
                    (LinearLayout) root.findViewById(R.id.condition_filter_basic_layout),
                    (ImageView) root.findViewById(R.id.condition_filter_basic_indicate));
            dressupSection = new net.obleza.cssroid.ui.ExpandableSection(
                    (LinearLayout) root.findViewById(R.id.condition_filter_dressup_frame),
                    (LinearLayout) root.findViewById(R.id.condition_filter_dressup_layout),
                    (ImageView) root.findViewById(R.id.condition_filter_dressup_indicate));
            seatSection = new net.obleza.cssroid.ui.ExpandableSection(
                    (LinearLayout) root.findViewById(R.id.condition_filter_seat_frame),
                    (LinearLayout) root.findViewById(R.id.condition_filter_seat_layout),
                    (ImageView) root.findViewById(R.id.condition_filter_seat_indicate));
            safetySection = new net.obleza.cssroid.ui.ExpandableSection(
                    (LinearLayout) root.findViewById(R.id.condition_filter_safety_frame),
                    (LinearLayout) root.findViewById(R.id.condition_filter_safety_layout),
                    (ImageView) root.findViewById(R.id.condition_filter_safety_indicate));
            ecoSection = new net.obleza.cssroid.ui.ExpandableSection(
                    (LinearLayout) root.findViewById(R.id.condition_filter_eco_frame),
                    (LinearLayout) root.findViewById(R.id.condition_filter_eco_layout),
                    (ImageView) root.findViewById(R.id.condition_filter_eco_indicate));
            campingSection = new net.obleza.cssroid.ui.ExpandableSection(
                    (LinearLayout) root.findViewById(R.id.condition_filter_camping_car_frame),
                    (LinearLayout) root.findViewById(R.id.condition_filter_camping_car_layout),
                    (ImageView) root.findViewById(R.id.condition_filter_camping_car_indicate));
            vanTruckSection = new net.obleza.cssroid.ui.ExpandableSection(
                    (LinearLayout) root.findViewById(R.id.condition_filter_van_truck_frame),
                    (LinearLayout) root.findViewById(R.id.condition_filter_van_truck_layout),
                    (ImageView) root.findViewById(R.id.condition_filter_van_truck_indicate));
            welfareSection = new net.obleza.cssroid.ui.ExpandableSection(
                    (LinearLayout) root.findViewById(R.id.condition_filter_welfare_vehicle_frame),
                    (LinearLayout) root.findViewById(R.id.condition_filter_welfare_vehicle_layout),
                    (ImageView) root.findViewById(R.id.condition_filter_welfare_vehicle_indicate));
        }
    }

    String sliderLabelFirst(Number value) {
        // Price key at the rounded position, used by applyPriceMax; 2.5 rounds to index 3.
        return priceKeys.get(Math.round(value.floatValue()));
    }

    String sliderLabelFirstAlt(Number value) {
        // The same lookup, used by applyPriceMin.
        return priceKeys.get(Math.round(value.floatValue()));
    }

    String sliderLabelSecond(Number value) {
        // Run-distance key at the rounded position, used by applyOddMax; 2.5 rounds to index 3.
        return runDistanceValues.get(Math.round(value.floatValue()));
    }

    String sliderLabelSecondAlt(Number value) {
        // The same lookup, used by applyOddMin.
        return runDistanceValues.get(Math.round(value.floatValue()));
    }

    // --- IME / keyboard ---

    void hideKeyboard() {
        // Depends on keyboardShown from the last insets pass; with no pass yet it returns without
        // hiding anything.
        if (!keyboardShown) return;
        InputMethodManager imm = (InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(freewordEditText.getWindowToken(), 0);
        clearFocusInputs();
    }

    boolean applyFreeword(FilterConditionDto cond) {
        if (freewordEditText == null) return false;
        final String tx = freewordEditText.getText().toString().replaceAll("[\u3000]+", " ").trim();
        // The cleaned text is written back into the box even when the DTO does not change.
        freewordEditText.setText(tx);
        // Returns true only when the cleaned text differs from the stored freeword; an empty
        // result is stored as null.
        if (!TextUtils.equals(tx, cond.getFreeword())) {
            cond.setFreeword(TextUtils.isEmpty(tx) ? null : tx);
            return true;
        }
        return false;
    }

    void toggleBodyColor(FilterConditionDto cond, View v) {
        // Toggles the clicked color and rebuilds the DTO array from the old array plus or minus
        // this color.
        final String[] bc = cond.getBodyColor();
        List<String> bl = new ArrayList<String>();
        // The image is found again by the clicked view's tag, so the clicked view and its color
        // image must share that tag.
        final CheckableImageView cv = (CheckableImageView) root.findViewWithTag(v.getTag());
        cv.toggle();
        if (bc != null && bc.length != 0) {
            bl.addAll(Arrays.asList(bc));
        }
        // A code already in the array is added again on check, but filterColorNames collapses the
        // duplicate.
        if (cv.isChecked()) {
            bl.add(cv.getTag().toString());
        } else {
            // remove drops only the first matching entry.
            bl.remove(cv.getTag().toString());
        }
        if (bl.isEmpty()) {
            // An emptied selection is stored as null, not an empty array, matching checkBodyColors
            // and detectChanges.
            cond.setBodyColor(null);
        } else {
            // Codes missing from the master color array are dropped in filterColorNames.
            cond.setBodyColor(filterColorNames(bl).toArray(new String[] {}));
        }
    }
}
