/*
 * Detail block for one vehicle on the confirmation screen of a combined quote request.
 * inflateDetailItem builds the children, and then the setters fill in the image, price, title and
 * plan. The plan is stored as a code string and turned into a label only when updatePlanName runs,
 * so setSelectedPlan must be followed by updatePlanName to show it.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.params.StringUtils;

import net.obleza.cssroid.R;
import net.obleza.cssroid.util.CarTextSpans;

/**
 * 同時見積依頼確認画面上での車両詳細クラス
 */
public class InquiryConfirmDetailView extends LinearLayout {

    /**
     * Plan code; it is empty by default, which shows the basic plan label.
     */
    private String selectedPlan = "";
    private TextView planText;

    public InquiryConfirmDetailView(Context context) {
        super(context);
    }

    public InquiryConfirmDetailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private int getSelectedPlanNameResId() {
        // Maps "1" to plan A and "2" to plan B; any other code, including empty or null, maps to
        // basic.
        if("1".equals(selectedPlan)) {
            return R.string.label_inquiry_plan_a;
        } else if("2".equals(selectedPlan)) {
            return R.string.label_inquiry_plan_b;
        } else {
            return R.string.label_inquiry_plan_basic;
        }
    }

    public void updatePlanName() {
        // planText is set only by inflateDetailItem, which must run first.
        planText.setText(getSelectedPlanNameResId());
    }

    /**
     * このレイアウトを構成するViewを追加する
     *
     * @param context
     * レイアウトを追加する対象のActivity
     */
    public void inflateDetailItem(Context context) {
        LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the children and returns this view, so the lookup
        // searches the whole view.
        View view = lf.inflate(R.layout.new_inquiry_inquiryconfirm_detail_item, this);
        planText = view.findViewById(R.id.confirm_detail_plan_text);
    }

    public void showPlanText() {
        planText.setVisibility(VISIBLE);
    }

    public void setImage(String path) {
        LoadingImageView imageView = findViewById(R.id.confirm_detail_image);
        imageView.setImageUrl(path);
    }

    public void setPrice(Context context, String price) {
        TextView priceView = findViewById(R.id.confirm_detail_total_price_text);
        priceView.setText(CarTextSpans.buildBasePriceText(context, price, R.color.text_emphasized ));
    }

    public void setSelectPrice(Context context, String price) {
        // Writes the same text view as setPrice, but with the total-price builder instead of the
        // base one; whichever setter runs last wins.
        TextView priceView = findViewById(R.id.confirm_detail_total_price_text);
        priceView.setText(CarTextSpans.buildTotalPriceText(context, price, R.color.text_emphasized ));
    }
    public void setSelectedPlan(String selectedPlan) {
        this.selectedPlan = selectedPlan;
    }

    public void setTitle(String year, String price, String manufacturerName) {
        // Parts are joined by CarTextSpans.joinNonEmpty; an empty or null result is shown as an
        // empty title.
        final String ymStr = StringUtils.defaultIfEmpty(CarTextSpans.joinNonEmpty(year, price, manufacturerName), "");
        TextView yearPriceText = findViewById(R.id.confirm_detail_title_text);
        yearPriceText.setText(ymStr);
    }
}
