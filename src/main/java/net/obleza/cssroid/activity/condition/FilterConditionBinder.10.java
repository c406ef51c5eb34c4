package net.obleza.cssroid.activity.condition;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.SpinnerItem;
import net.obleza.cssroid.ui.CheckableImageView;
import net.obleza.cssroid.ui.CheckableTableLayout;

/** Filter 条件画面のUI構築を担当するヘルパー */
class FilterConditionBinder {
    private boolean keyboardShown = false;
    private AutoCompleteTextView freewordEditText;

    // --- input state ---
    private final List<String> priceKeys = new ArrayList<String>();
    private final List<String> runDistanceValues = new ArrayList<String>();

    private final ViewGroup root;
    private final Context context;

    private boolean sectionsPending = true;

    private net.obleza.cssroid.ui.ExpandableSection loanSection;
    private net.obleza.cssroid.ui.ExpandableSection basicSection;
    private net.obleza.cssroid.ui.ExpandableSection dressupSection;
    private net.obleza.cssroid.ui.ExpandableSection seatSection;
    private net.obleza.cssroid.ui.ExpandableSection safetySection;
    private net.obleza.cssroid.ui.ExpandableSection ecoSection;
    private net.obleza.cssroid.ui.ExpandableSection campingSection;
    private net.obleza.cssroid.ui.ExpandableSection vanTruckSection;
    private net.obleza.cssroid.ui.ExpandableSection welfareSection;
    private ImageView basicIndicator;
    private RelativeLayout bodyRow;
    private ImageView loanIndicator;
    private LinearLayout bottomPanel;
    private RelativeLayout areaRow;
    private RelativeLayout equipmentRow;
    private RelativeLayout makerRow8;
    private RelativeLayout colorRow;
    private CheckableTableLayout equipmentTable;
    private CheckableTableLayout airconTable;
    private CheckableTableLayout carnaviTable;
    private CheckableTableLayout ccBaseTable;
    private CheckableTableLayout ccCategoryTable;
    private CheckableTableLayout ccDoorTable;
    private CheckableTableLayout ccAcSocketTable;
    private CheckableTableLayout ccDcSocketTable;
    private CheckableTableLayout ccSinkTable;
    private CheckableTableLayout ccStoveTable;
    private CheckableTableLayout ccSolarPanelTable;
    private CheckableTableLayout ccInverterTable;
    private CheckableTableLayout ccAssemblyBedTable;
    private CheckableTableLayout ccGeneratorTable;
    private CheckableTableLayout ccAssemblyBedAutoTable;
    private CheckableTableLayout alumWheelTable;
    private CheckableTableLayout ccExtPowerSupplyTable;
    private CheckableTableLayout ccDriveChargeTable;
    private CheckableTableLayout blindSpotMonitorTable;
    private CheckableTableLayout ccBodyTable;
    private CheckBox loanNormalBox;
    private CheckBox optionCheckBox;
    private CheckableTableLayout bodyColorTable;
    private CheckableTableLayout conditionTable81;
    private CheckableTableLayout conditionTable84;
    private CheckableTableLayout conditionTable87;
    private CheckableTableLayout conditionTable90;
    private CheckableTableLayout conditionTable96;
    private CheckableTableLayout conditionTable105;
    private CheckableTableLayout optionTable;

    /**
     * A row of buttons that acts as one single choice. The choice is held through
     * View.setSelected, and each button's tag carries its value.
     */
    private class ButtonGroup {
        private final String[] values;
        final List<Button> buttons = new ArrayList<Button>();

        ButtonGroup(Context cx, int[] ids, int nameRes) {
            values = cx.getResources().getStringArray(nameRes);
            for (int id : ids) {
                Button b = (Button) getRootLayout(FilterConditionBinder.this).findViewById(id);
                // The first button gets a null tag and means no choice. Button n gets values[n -
                // 1], so ids may hold at most one more entry than the array. With values {"A",
                // "B"}, three ids get the tags null, "A" and "B".
                b.setTag(buttons.isEmpty() ? null : values[buttons.size() - 1]);
                buttons.add(b);
            }
        }

        /** 選択ボタンのタグ値を返す（未選択なら null）。 */
        public String getSelectedTag() {
            // Returns the tag of the first selected button. The result is null when nothing is
            // selected or when the no-choice button is selected.
            for (Button b : buttons) {
                if (b.isSelected()) return (String) b.getTag();
            }
            return null;
        }

        /** 指定 vid のボタンを選択状態にし、他は選択解除する。 */
        public void selectById(int vid) {
            // An id that matches no button leaves every button deselected.
            for (Button b : buttons) {
                if (b.getId() == vid)
                    b.setSelected(true);
                else
                    b.setSelected(false);
            }
        }

        /** 指定値（タグ）のボタンを選択状態にする。見つからなければ最初を選択。 */
        public void selectByValue(String value) {
            int pos = 0;
            for (int i = 0; i < values.length; i++) {
                // Value index i maps to button i + 1 because of the leading null-tag button. With
                // no match, pos stays 0 and the first button is chosen. If a value occurs twice,
                // the later index wins.
                if (TextUtils.equals(value, values[i])) pos = i + 1;
            }
            // Every button is cleared first, so exactly one button ends up selected.
            for (Button b : buttons) {
                b.setSelected(false);
            }
            buttons.get(pos).setSelected(true);
        }
    }

    void applyAllFilters() {
        clearClickListeners();
        clearTableListeners2();
        clearPriceListeners();
        clearRangeListeners();
        clearSingleTableListener();
        clearButtonListeners();
        clearSearchListeners();
        clearTableListeners();
        clearSpinnerListeners();
        // The sections are reset only when isLoaded() holds. The listener clearing above always
        // runs.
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
     * An empty or null code is stored as null, never as "". The other SpinnerItem appliers below
     * follow the same rule.
     */
    void applyDoor(FilterConditionDto cond, SpinnerItem obj) {
        if (TextUtils.isEmpty(obj.code)) {
            cond.setDoor(null);
        } else {
            cond.setDoor(obj.code);
        }
    }

    void applyDisplacementMax(FilterConditionDto cond, SpinnerItem obj) {
        if (TextUtils.isEmpty(obj.code)) {
            cond.setDisplacementMax(null);
        } else {
            cond.setDisplacementMax(obj.code);
        }
    }

    void applyCcAcSocket(FilterConditionDto cond, SpinnerItem obj) {
        if (TextUtils.isEmpty(obj.code)) {
            cond.setCcAcSocket(null);
        } else {
            cond.setCcAcSocket(obj.code);
        }
    }

    void applyEngine(FilterConditionDto cond, SpinnerItem obj) {
        if (TextUtils.isEmpty(obj.code)) {
            cond.setEngine(null);
        } else {
            cond.setEngine(obj.code);
        }
    }

    void applyCcSubBattery(FilterConditionDto cond, SpinnerItem obj) {
        if (TextUtils.isEmpty(obj.code)) {
            cond.setCcSubBattery(null);
        } else {
            cond.setCcSubBattery(obj.code);
        }
    }

    void applyCarnavi(FilterConditionDto cond, SpinnerItem obj) {
        if (TextUtils.isEmpty(obj.code)) {
            cond.setCarnavi(null);
        } else {
            cond.setCarnavi(obj.code);
        }
    }

    void applyLoanDeposit(FilterConditionDto cond, SpinnerItem obj) {
        if (TextUtils.isEmpty(obj.code)) {
            cond.setLoanDeposit(null);
        } else {
            cond.setLoanDeposit(obj.code);
        }
    }

    void applyDisplacementMin(FilterConditionDto cond, SpinnerItem obj) {
        if (TextUtils.isEmpty(obj.code)) {
            cond.setDisplacementMin(null);
        } else {
            cond.setDisplacementMin(obj.code);
        }
    }

    void applyCcBase(FilterConditionDto cond, SpinnerItem obj) {
        if (TextUtils.isEmpty(obj.code)) {
            cond.setCcBase(null);
        } else {
            cond.setCcBase(obj.code);
        }
    }

    void applyCcBody(FilterConditionDto cond, SpinnerItem obj) {
        if (TextUtils.isEmpty(obj.code)) {
            cond.setCcBody(null);
        } else {
            cond.setCcBody(obj.code);
        }
    }

    void applyCcCategory(FilterConditionDto cond, SpinnerItem obj) {
        if (TextUtils.isEmpty(obj.code)) {
            cond.setCcCategory(null);
        } else {
            cond.setCcCategory(obj.code);
        }
    }

    void applyCcDcSocket(FilterConditionDto cond, SpinnerItem obj) {
        if (TextUtils.isEmpty(obj.code)) {
            cond.setCcDcSocket(null);
        } else {
            cond.setCcDcSocket(obj.code);
        }
    }

    void applyCcNumSleep(FilterConditionDto cond, SpinnerItem obj) {
        if (TextUtils.isEmpty(obj.code)) {
            cond.setCcNumSleep(null);
        } else {
            cond.setCcNumSleep(obj.code);
        }
    }

    void initSectionViews() {
        // The flag is cleared before the sections are built, so they are created once per binder.
        // Later calls do nothing.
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
        // The slider position is rounded to the nearest list index, so 2.6 reads index 3. A value
        // that rounds outside 0..size-1 throws IndexOutOfBoundsException. The three label methods
        // below follow the same rule.
        return priceKeys.get(Math.round(value.floatValue()));
    }

    String sliderLabelFirstAlt(Number value) {
        return priceKeys.get(Math.round(value.floatValue()));
    }

    String sliderLabelSecond(Number value) {
        return runDistanceValues.get(Math.round(value.floatValue()));
    }

    String sliderLabelSecondAlt(Number value) {
        return runDistanceValues.get(Math.round(value.floatValue()));
    }

    // --- IME / keyboard ---

    void hideKeyboard() {
        // This does nothing unless keyboardShown is set. The window token comes from the freeword
        // field, so that field must be bound whenever the flag is true.
        if (!keyboardShown) return;
        InputMethodManager imm = (InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(freewordEditText.getWindowToken(), 0);
        clearFocusInputs();
    }

    boolean applyFreeword(FilterConditionDto cond) {
        if (freewordEditText == null) return false;
        final String tx = freewordEditText.getText().toString().replaceAll("[\u3000]+", " ").trim();
        freewordEditText.setText(tx);
        if (!TextUtils.equals(tx, cond.getFreeword())) {
            // An empty result is stored as null, not "". The method returns true only when the
            // stored freeword is replaced.
            cond.setFreeword(TextUtils.isEmpty(tx) ? null : tx);
            return true;
        }
        return false;
    }

    void toggleBodyColor(FilterConditionDto cond, View v) {
        final String[] bc = cond.getBodyColor();
        List<String> bl = new ArrayList<String>();
        final CheckableImageView cv = (CheckableImageView) root.findViewWithTag(v.getTag());
        // The toggle runs first, so isChecked() below reads the new state.
        cv.toggle();
        // A null or empty stored array leaves the list empty before the change is applied.
        if (bc != null && bc.length != 0) {
            bl.addAll(Arrays.asList(bc));
        }
        if (cv.isChecked()) {
            bl.add(cv.getTag().toString());
        } else {
            bl.remove(cv.getTag().toString());
        }
        // When no color remains, null is stored rather than an empty array.
        if (bl.isEmpty()) {
            cond.setBodyColor(null);
        } else {
            cond.setBodyColor(filterColorNames(bl).toArray(new String[] {}));
        }
    }

}
