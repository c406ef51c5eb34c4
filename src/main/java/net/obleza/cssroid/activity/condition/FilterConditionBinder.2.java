package net.obleza.cssroid.activity.condition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.ui.CheckableImageView;
import net.obleza.cssroid.ui.CheckableTableLayout;
import net.obleza.cssroid.ui.PriceBarChartView;
import net.obleza.cssroid.ui.RangeSeekbar;

/**
 * Holds the filter condition screen's views, looked up once from root, and fills them from a
 * FilterConditionDto.
 */
class FilterConditionBinder {

    /** ミッション選択ボタンIDの配列 */
    private static final int[] missionButtonIds = new int[]{
            R.id.condition_filter_mission_no_button,
            R.id.condition_filter_mission_at_button, R.id.condition_filter_mission_mt_button};
    /** ハンドル選択ボタンIDの配列 */
    private static final int[] handleButtonIds = new int[]{
            R.id.condition_filter_handle_no_button,
            R.id.condition_filter_handle_left_button, R.id.condition_filter_handle_right_button};
    /** 駆動方式選択ボタンIDの配列 */
    private static final int[] driveSystemButtonIds = new int[]{
            R.id.condition_filter_kudou_no_button,
            R.id.condition_filter_kudou_2wd_button, R.id.condition_filter_kudou_4wd_button};

    private final Context context;
    private final ViewGroup root;

    /** 価格：条件範囲準備 */
    private final List<String> priceKeys = new ArrayList<>();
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
    private CheckableTableLayout equipmentTable;
    private RelativeLayout colorRow;
    private RelativeLayout engineRow;
    private RelativeLayout areaRow;
    private LinearLayout areaLayout;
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
    private ButtonGroup missionGroup;
    private ButtonGroup handleGroup;
    private ButtonGroup driveSystemSelector;

    private CheckableTableLayout conditionTable22;

    /**
     * Looks up the area, municipality, price, loan, maker and grade views, sets the row labels and
     * prepares the price range lists before applying the DTO's price range. Must run after root is
     * inflated.
     */
    private void findTopViews(FilterConditionDto conditionDto) {
        areaLayout = root.findViewById(R.id.condition_filter_area);
        // The label and value ids are shared by several included rows (area, municipality, body
        // type). Each lookup is therefore scoped to its own row layout rather than to root.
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
        // Keys are framed with "0" in front and "999999998" at the end, and oddLabels below is
        // framed with the no_min and no_max labels in the same way. The two lists therefore stay
        // the same length and index-aligned. Any key added here needs a label at the same
        // position. Neither list is cleared first, so this method must run only once per binder,
        // or every entry is appended again.
        priceKeys.add("0");
        priceKeys.addAll(Arrays.asList(context.getResources().getStringArray(R.array.price_key)));
        priceKeys.add("999999998");

        // Built in the same order as priceKeys. For a price_key array of n entries, both lists
        // hold n + 2 items, and index 0 pairs "0" with no_min.
        oddLabels.add(context.getString(R.string.no_min));
        oddLabels.addAll(Arrays.asList(context.getResources().getStringArray(R.array.price_value)));
        oddLabels.add(context.getString(R.string.no_max));
        minText = root.findViewById(R.id.min_text);
        maxText = root.findViewById(R.id.max_text);
        // Called only after both price lists are filled and minText and maxText are found. Moving
        // it above those steps would run it against empty lists or unset text views.
        applyPriceRange(conditionDto);
        extraCheckBox = root.findViewById(R.id.condition_filter_total_price_checkbox);
        loanNormalBox = root.findViewById(R.id.condition_filter_loan_normal);
        loanDeferredBox = root.findViewById(R.id.condition_filter_loan_residual_value_deferred);
        bodyRow = root.findViewById(R.id.condition_filter_maker);
        makerRow = root.findViewById(R.id.condition_filter_maker_name_row0);


        areaRow = root.findViewById(R.id.condition_filter_maker_name_row1);
        colorRow = root.findViewById(R.id.condition_filter_maker_name_row2);
        engineRow = root.findViewById(R.id.condition_filter_maker_name_row3);
        makerRow4 = root.findViewById(R.id.condition_filter_maker_name_row4);
        equipmentRow = root.findViewById(R.id.condition_filter_maker_name_row5);
        bottomPanel = root.findViewById(R.id.condition_filter_maker_name_row6);
        makerRow7 = root.findViewById(R.id.condition_filter_maker_name_row7);
        makerRow8 = root.findViewById(R.id.condition_filter_maker_name_row8);
        cameraRow = root.findViewById(R.id.condition_filter_maker_name_row9);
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
        // Looked up inside the grade row, not root, so it binds that row's own text view.
        gradeText = equipRow.findViewById(R.id.condition_filter_grade_txtview);
        dividerView = root.findViewById(R.id.condition_filter_maker_bottom_separator);
        footerView = root.findViewById(R.id.condition_filter_grade_top_separator);
        equipmentTable = root.findViewById(R.id.condition_filter_new_bukken);
    }

    /**
     * Looks up the car type tables, body type row and color views, then creates the three
     * single-choice button groups. Must run after root is inflated.
     */
    private void findCarTypeAndColorViews() {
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
        // Same shared label and value ids as the area row, so the lookup is scoped to
        // bodyTypeLayout.
        TextView bodyTypeLabel = bodyTypeLayout.findViewById(R.id.top_top_item_label_textview);
        bodyTypeLabel.setText(context.getString(R.string.label_filter_body_type));
        bodyTypeText = bodyTypeLayout.findViewById(R.id.top_top_item_value_textview);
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
        // Each group gets its button ids together with the matching key array resource.
        missionGroup = new ButtonGroup(context, missionButtonIds, R.array.mission_key);
        handleGroup = new ButtonGroup(context, handleButtonIds, R.array.handle_key);
        driveSystemSelector = new ButtonGroup(context, driveSystemButtonIds, R.array.kudo_key);
    }

    /**
     * ボディカラーフィルタを設定する
     */
    private void checkBodyColors(FilterConditionDto filterConditionDto) {
        String[] colorArray = filterConditionDto.getBodyColor();

        // A null or empty color list clears every color check. A non-empty list only adds checks,
        // so colors not listed keep whatever state they already had.
        if (colorArray == null || colorArray.length == 0) {
            clearImageChecks();
        } else {
            for (String key : filterConditionDto.getBodyColor()) {
                // Each color key is used directly as a view tag. findViewWithTag returns null when
                // no view carries that tag, so every key must match a tag in the layout.
                CheckableImageView v = root.findViewWithTag(key);
                v.setChecked(true);
            }
        }
    }

}
