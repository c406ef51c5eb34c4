/*
 * A list-item view for one inquiry entry that shows an image, a title, up to three price plans
 * (basic, A, B) with radio buttons, and an optional delete button. inflateItem must run before
 * anything else, because it inflates the layout and caches the radios, cell, plan text and toggle
 * icon that the other methods use. A plan row and the cell become clickable only once the price
 * setter for that plan has run. A plan click goes through onClick, which records the plan code
 * "0", "1" or "2", checks one radio, and copies that plan's price into the total and its label
 * into the plan text. Tapping the cell opens or closes the plan section, and forCart decides
 * whether the toggle icon is an arrow or a plus/minus.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.params.StringUtils;

import net.obleza.cssroid.R;
import net.obleza.cssroid.util.CarTextSpans;

/**
 * The view registers itself as the click listener of its own children, so every click is
 * dispatched by view id in onClick.
 */
public class InquiryDetailView extends LinearLayout
        implements View.OnClickListener {

    /**
     * Receives this row's bukkenCode, which is null if setBukkenCode was never called.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(String str);
    }

    private OnDeleteClickListener deleteListener;
    private View detailCell;
    private String bukkenCode;
    private LinearLayout deleteArea;
    private TextView deleteButton;
    private View planLayout;
    private RadioButton planBasicRadio;
    private RadioButton planARadio;
    private RadioButton planBRadio;
    private TextView planText;
    private ImageView planToggleIcon;
    /**
     * Plan code: "0" is basic, "1" is plan A and "2" is plan B. inflateItem sets it to "0"; before
     * that call it is null.
     */
    private String selectedPlan;
    /**
     * Chooses arrow icons (true) or plus/minus icons (false) when the plan section is toggled.
     * Only setPlanButtonIconForCart changes it.
     */
    private boolean forCart = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // This case is reached only when inflateItem was called with isWithDelete true,
            // because only then does the button get this listener. With no listener set, the click
            // is ignored.
            case R.id.inquiry_input_delete_button:
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(getBukkenCode());
                }
                break;

            // The row layout and its radio share one branch, so tapping anywhere on the row acts
            // like tapping the radio. selectPlanRadio unchecks the other two radios itself.
            case R.id.inquiry_detail_plan_basic_layout:
            case R.id.inquiry_detail_plan_basic_radio:
                selectedPlan = "0";
                selectPlanRadio(planBasicRadio);
                // The total is rebuilt from the plain text of the plan's money view (written by
                // setPriceTotal), because toString drops the bold spans.
                TextView money = (TextView) findViewById(R.id.inquiry_detail_plan_basic_money_text);
                setSelectPrice(getContext(), money.getText().toString());
                planText.setText(planBasicRadio.getText().toString());
                break;

            // Same steps as the basic plan, with code "1" and the plan A views. The row is
            // clickable only after setPricePlanA.
            case R.id.inquiry_detail_plan_a_layout:
            case R.id.inquiry_detail_plan_a_radio:
                selectedPlan = "1";
                selectPlanRadio(planARadio);
                money = (TextView) findViewById(R.id.inquiry_detail_plan_a_money_text);
                setSelectPrice(getContext(), money.getText().toString());
                planText.setText(planARadio.getText().toString());
                break;

            // Same steps with code "2" and the plan B views. The row is clickable only after
            // setPricePlanB.
            case R.id.inquiry_detail_plan_b_layout:
            case R.id.inquiry_detail_plan_b_radio:
                selectedPlan = "2";
                selectPlanRadio(planBRadio);
                money = (TextView) findViewById(R.id.inquiry_detail_plan_b_money_text);
                setSelectPrice(getContext(), money.getText().toString());
                planText.setText(planBRadio.getText().toString());
                break;

            // The cell gets this listener only from setPricePlanA or setPricePlanB. Both INVISIBLE
            // and GONE count as closed. The cell's selected state mirrors the open state, and
            // setPlanButtonIconForCart later reads it.
            case R.id.inquiry_detail_cell:
                // プランが閉じている場合、開く。
                if( planLayout.getVisibility() != View.VISIBLE) {
                    detailCell.setSelected(true);
                    planLayout.setVisibility(View.VISIBLE);

                    if( forCart == true ) {
                        planToggleIcon.setImageResource( R.drawable.ic_up_arrow_glay );
                    } else {
                        planToggleIcon.setImageResource(R.drawable.ic_minus_gray);
                    }
                }
                // プランが開いている場合、閉じる。
                else {
                    planLayout.setVisibility(View.GONE);
                    detailCell.setSelected(false);

                    if( forCart == true ) {
                        planToggleIcon.setImageResource( R.drawable.ic_down_arrow_glay);
                    } else {
                        planToggleIcon.setImageResource(R.drawable.ic_plus_gray);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Clears all three radios, then checks only the given one. The argument must be a RadioButton
     * or the cast throws. For example, passing planARadio leaves basic and B unchecked.
     */
    public void selectPlanRadio( View clickRaido ) {
        planBasicRadio.setChecked(false);
        planARadio.setChecked(false);
        planBRadio.setChecked(false);
        ((RadioButton)clickRaido).setChecked(true);
    }

    /**
     * The context must implement OnDeleteClickListener, otherwise the cast throws
     * ClassCastException. No layout is inflated here; inflateItem does that.
     */
    public InquiryDetailView(@NonNull Context context) {
        super(context);

        setOnDeleteClickListener((InquiryDetailView.OnDeleteClickListener) context);
    }

    /**
     * Inflates the item layout into this view and sets the defaults: plan "0", basic radio checked
     * and basic label in planText. When isWithDelete is false, the delete area is hidden and its
     * button gets no listener.
     */
    public void inflateItem(@NonNull Context context, boolean isWithDelete) {
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.new_inquiry_inquiryinput_detail_item, this);

        selectedPlan = "0";
        planBasicRadio = (RadioButton) v.findViewById(R.id.inquiry_detail_plan_basic_radio);
        planARadio = (RadioButton) v.findViewById(R.id.inquiry_detail_plan_a_radio);
        planBRadio = (RadioButton) v.findViewById(R.id.inquiry_detail_plan_b_radio);
        detailCell = v.findViewById(R.id.inquiry_detail_cell);
        planText = (TextView) v.findViewById(R.id.inquiry_input_detail_plan_text);
        planText.setText(planBasicRadio.getText().toString());

        deleteArea = (LinearLayout) v.findViewById(R.id.inquiry_input_delete_area);
        deleteButton = (TextView) v.findViewById(R.id.inquiry_input_delete_button);
        if (isWithDelete) {
            deleteArea.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
        } else {
            deleteArea.setVisibility(View.GONE);
        }
        planBasicRadio.setOnClickListener(this);
        planARadio.setOnClickListener(this);
        planBRadio.setOnClickListener(this);
        // The basic radio is checked even if setPriceTotal never supplies a basic price.
        selectPlanRadio(planBasicRadio);
        planLayout = v.findViewById(R.id.inquiry_detail_plan_layout);
        planToggleIcon = (ImageView) v.findViewById(R.id.inquiry_detail_plan_toggle_icon);
    }



    /**
     * v must be a TextView. The price is rendered through CarTextSpans.buildBoldPrice.
     */
    private void setPriceText(@NonNull View v, @NonNull String price) {
        ((TextView) v).setText(CarTextSpans.buildBoldPrice(price));
    }

    public void setBukkenCode(@Nullable String bukkenCode) {
        this.bukkenCode = bukkenCode;
    }

    public String getBukkenCode() {
        return bukkenCode;
    }

    public String getSelectedPlan() {
        return selectedPlan;
    }

    /**
     * An empty or null url makes LoadingImageView show its placeholder image.
     */
    public void setImage(@Nullable String url) {
        LoadingImageView image = (LoadingImageView) findViewById(R.id.inquiry_detail_image);
        image.setImageUrl(url);
    }

    public void setTitle(@Nullable String year, @Nullable String model, @Nullable String grade) {
        // Year, model and grade are joined by CarTextSpans.joinNonEmpty, with an empty string as
        // the fallback.
        String text = StringUtils.defaultIfEmpty(CarTextSpans.joinNonEmpty(year, model, grade), "");
        TextView title = (TextView) findViewById(R.id.inquiry_detail_title_text);
        title.setText(text);
    }

    /**
     * Shows the plan A row, the toggle icon and makes the cell clickable. It relies on the views
     * cached by inflateItem. The detail text is set and shown only when it is non-empty; otherwise
     * it keeps its layout state.
     */
    public void setPricePlanA(@Nullable String detail, @NonNull String price) {
        View planALayout = findViewById(R.id.inquiry_detail_plan_a_layout);
        planALayout.setVisibility(View.VISIBLE);

        planToggleIcon.setVisibility(View.VISIBLE);    //VISIBLE
        detailCell.setOnClickListener(this);             //Click
        planALayout.setOnClickListener(this);

        View money = findViewById(R.id.inquiry_detail_plan_a_money_text);
        setPriceText(money, price);
        if (!TextUtils.isEmpty(detail)) {
            TextView aDetail = (TextView) findViewById(R.id.inquiry_detail_plan_a_detail_text);
            aDetail.setText(detail);
            aDetail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of setPricePlanA for the plan B row and its views.
     */
    public void setPricePlanB(@Nullable String detail, @NonNull String price) {
        View planBLayout = findViewById(R.id.inquiry_detail_plan_b_layout);
        planBLayout.setVisibility(View.VISIBLE);
        planToggleIcon.setVisibility(View.VISIBLE);    //VISIBLE
        detailCell.setOnClickListener(this);             //Click
        planBLayout.setOnClickListener(this);

        final View money = findViewById(R.id.inquiry_detail_plan_b_money_text);
        setPriceText(money, price);
        if (!TextUtils.isEmpty(detail)) {
            TextView bDetail = (TextView) findViewById(R.id.inquiry_detail_plan_b_detail_text);
            bDetail.setText(detail);
            bDetail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty price leaves the basic row unclickable and its money text untouched. The basic
     * radio still responds, since inflateItem gave it a listener.
     */
    public void setPriceTotal(@NonNull String price) {
        if (!TextUtils.isEmpty(price)) {
            findViewById(R.id.inquiry_detail_plan_basic_layout).setOnClickListener(this);
            final View money = findViewById(R.id.inquiry_detail_plan_basic_money_text);
            setPriceText(money, price);
        }
    }

    /**
     * Writes the total text with the base-price builder. setSelectPrice writes the same view with
     * the total-price builder, and plan clicks use that one.
     */
    public void setPrice(Context context, @NonNull String price) {
        TextView selectPlanMoney = (TextView) findViewById(R.id.inquiry_detail_total_price_text);
        selectPlanMoney.setText(CarTextSpans.buildBasePriceText(context, price, R.color.text_emphasized));
    }

    public void setSelectPrice(Context context, @NonNull String price) {
        TextView selectPlanMoney = (TextView) findViewById(R.id.inquiry_detail_total_price_text);
        selectPlanMoney.setText(CarTextSpans.buildTotalPriceText(context, price, R.color.text_emphasized));
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Selects through onClick so the field, radios, total and plan text change together. Unknown
     * or null codes change nothing.
     */
    public void setSelectedPlan(String planCode) {
        if ("0".equals(planCode)) {
            onClick(planBasicRadio);
        }
        if ("1".equals(planCode)) {
            onClick(planARadio);
        }
        if ("2".equals(planCode)) {
            onClick(planBRadio);
        }
    }

    /**
     * Changes only the radio check states; selectedPlan, planText and the total stay as they are.
     * An unknown code unchecks all three radios.
     */
    public void setRadioPlanChecked(String planCode) {
        planBasicRadio.setChecked(TextUtils.equals(planCode, "0"));
        planARadio.setChecked(TextUtils.equals(planCode, "1"));
        planBRadio.setChecked(TextUtils.equals(planCode, "2"));
    }

    /**
     * A code other than "0", "1" or "2" clears planText to an empty string.
     */
    public void setPlanText(String planCode) {
        String planTextStr = "";
        if (TextUtils.equals(planCode, "0")) {
            planTextStr = planBasicRadio.getText().toString();
        }  else if (TextUtils.equals(planCode, "1")) {
            planTextStr = planARadio.getText().toString();
        } else  if (TextUtils.equals(planCode, "2")) {
            planTextStr = planBRadio.getText().toString();
        }
        planText.setText(planTextStr);
    }

    /**
     * Passing false only records the mode and leaves the current icon as it is. Passing true shows
     * an up arrow if the cell is already open (selected), otherwise a down arrow.
     */
    public void setPlanButtonIconForCart(boolean visible) {
        forCart = visible;
        if( visible == false) {
            return;
        }
        if( detailCell.isSelected() == true ) {
            planToggleIcon.setImageResource( R.drawable.ic_up_arrow_glay );
        } else {
            planToggleIcon.setImageResource( R.drawable.ic_down_arrow_glay );
        }
    }
}
