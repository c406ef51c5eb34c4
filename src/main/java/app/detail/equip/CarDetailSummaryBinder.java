/*
 * Fills the car-detail header and summary table from a Usedcar4DetailDto. bindDetail is the only
 * public entry point. It returns at once when the detail or its equip is null. Otherwise it sets
 * the title and subtitle, the warranty-type banner, the inquiry controls, the prices and then the
 * six summary cells, in that order. The constructor looks up every view once and records the year
 * and mileage cells' starting text size and typeface. formatYear and formatMileage restore those
 * values on every bind, because some of their branches switch to text_size_xs and
 * Typeface.DEFAULT, and a rebound view would otherwise keep that small style.
 */
package app.detail.equip;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.params.StringUtils;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.ArrCsaBukkenDto;
import net.obleza.cssroid.dto.ArrKihonInfoDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.util.CarTextSpans;

/**
 * One instance serves one rootView; every view reference is resolved in the constructor and reused
 * across repeated bindDetail calls.
 */
public class CarDetailSummaryBinder extends DetailSectionBinder {

    private final View inquiryButton;
    private final LinearLayout inquiryCheckboxRoot;
    private final TextView titleText;
    private final TextView subtitleText;
    private final TextView priceText;
    private final TextView totalPriceText;
    private final TextView priceCommentText;
    private final TextView expensesText;
    private final View warrantyLayout;
    private final TextView warrantyTitleText;
    private final TextView warrantyAnnotationText;

    private final View inquiryArea;
    private final TextView yearText;
    private final TextView mileageText;
    private final TextView warrantyText;
    private final TextView syakenText;
    private final TextView repairText;
    private final TextView inspectionText;

    /**
     * getTextSize reports pixels, which is why every restore of these sizes passes
     * TypedValue.COMPLEX_UNIT_PX.
     */
    private final float defaultYearTextSize;
    private final Typeface defaultYearTypeface;
    private final float defaultMileageTextSize;
    private final Typeface defaultMileageTypeface;

    public CarDetailSummaryBinder(View rootView) {
        super(rootView);
        this.inquiryButton = rootView.findViewById(R.id.inquiry_btn);
        this.inquiryCheckboxRoot = (LinearLayout) rootView.findViewById(R.id.detail_inquiry_checkbox_root);
        this.titleText = (TextView) rootView.findViewById(R.id.detail_cardetail_top_title_textview);
        this.subtitleText = (TextView) rootView.findViewById(R.id.detail_cardetail_top_subtitle_textview);
        this.priceText = (TextView) rootView.findViewById(R.id.detail_cardetail_top_price_textview);
        this.totalPriceText = (TextView) rootView.findViewById(R.id.detail_cardetail_top_total_price_textview);
        this.priceCommentText = (TextView) rootView.findViewById(R.id.detail_cardetail_top_price_cmnt_textview);
        this.expensesText = (TextView) rootView.findViewById(R.id.detail_cardetail_top_expenses_textview);
        this.warrantyLayout = rootView.findViewById(R.id.hosho_shubetsu_layout);
        this.warrantyTitleText = (TextView) rootView.findViewById(R.id.hosho_shubetsu_title);
        this.warrantyAnnotationText = (TextView) rootView.findViewById(R.id.hosho_shubetsu_annotation);
        this.inquiryArea = rootView.findViewById(R.id.inquiry_area);
        this.yearText = (TextView) rootView.findViewById(R.id.summary_text_year);
        this.mileageText = (TextView) rootView.findViewById(R.id.summary_text_mileage);
        this.warrantyText = (TextView) rootView.findViewById(R.id.summary_text_warranty);
        this.syakenText = (TextView) rootView.findViewById(R.id.summary_text_syaken);
        this.repairText = (TextView) rootView.findViewById(R.id.summary_text_repair);
        this.inspectionText = (TextView) rootView.findViewById(R.id.summary_text_inspection);
        this.defaultYearTextSize = yearText.getTextSize();
        this.defaultYearTypeface = yearText.getTypeface();
        this.defaultMileageTextSize = mileageText.getTextSize();
        this.defaultMileageTypeface = mileageText.getTypeface();
    }

    // region Prices

    private void bindPrices(Usedcar4DetailDto detail) {
        if (CarTextSpans.isNegotiable(detail.getPriceDisp())) {
            // "応談": empty body price, "応談" as total price, no expenses row
            priceText.setText(CarTextSpans.buildScaledPriceSpan("", CarTextSpans.scaleTiny));
            totalPriceText.setText(CarTextSpans.buildScaledPriceSpan("応談", CarTextSpans.scaleTiny));
            expensesText.setVisibility(View.GONE);
        } else {
            priceText.setText(CarTextSpans.buildScaledPriceSpan(detail.getPriceDisp(), CarTextSpans.scaleTiny));
            totalPriceText.setText(CarTextSpans.buildScaledPriceSpan(detail.getTotalPrice(), CarTextSpans.scaleTiny));

            // The expenses row is hidden both when the other price is empty and when
            // CarTextSpans.isZeroManYen reports a zero amount; only a non-zero value is shown,
            // through the label_detail_expenses format string.
            if (TextUtils.isEmpty(detail.getOtherPrice()) || CarTextSpans.isZeroManYen(detail.getOtherPrice())) {
                expensesText.setVisibility(View.GONE);
            } else {
                expensesText.setVisibility(View.VISIBLE);
                expensesText.setText(resources().getString(R.string.label_detail_expenses, String.valueOf(detail.getOtherPrice())));
            }
        }
        // This runs in both branches, so the tax label is always refreshed; getEquip is non-null
        // here because bindDetail returns early otherwise.
        priceCommentText.setText(taxLabel(detail.getEquip().getWelfareKbn()));
    }

    // endregion

    // region Inspection / Mileage text formatting

    private SpannableString formatInspectionText(String inspection) {
        StringBuilder sb = new StringBuilder();
        // An exact "法定整備" is kept whole; any other value loses only its first occurrence of it,
        // e.g. "法定整備付" becomes "付".
        if (inspection.equals("法定整備")) {
            sb.append(inspection);
        } else {
            sb.append(inspection.replaceFirst("法定整備", ""));
        }
        return new SpannableString(sb);
    }

    private SpannableString formatMileage(String mileageDisp) {
        mileageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultMileageTextSize);
        mileageText.setTypeface(defaultMileageTypeface);
        // Empty or null mileage skips the unit handling and goes straight through orPlaceholder,
        // with the default style already restored above.
        if (TextUtils.isEmpty(mileageDisp)) {
            return new SpannableString(orPlaceholder(mileageDisp));
        }

        String kmUnit = resources().getString(R.string.mileage_km);
        String manKmUnit = resources().getString(R.string.mileage_man_km);

        // The man-km unit is tested before the plain km unit; the unit's start index is passed
        // twice along with the full length, e.g. a four-character number followed by the unit
        // gives index 4.
        if (mileageDisp.endsWith(manKmUnit)) {
            return CarTextSpans.insertLineBreakSmallSpan(
                    orPlaceholder(mileageDisp),
                    mileageDisp.indexOf(manKmUnit),
                    mileageDisp.indexOf(manKmUnit),
                    mileageDisp.length()
            );
        } else if (mileageDisp.endsWith(kmUnit)) {
            return CarTextSpans.insertLineBreakSmallSpan(
                    orPlaceholder(mileageDisp),
                    mileageDisp.indexOf(kmUnit),
                    mileageDisp.indexOf(kmUnit),
                    mileageDisp.length()
            );
        } else {
            // A value ending in neither unit is shown unchanged, in the small size and default
            // typeface.
            mileageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appContext().getResources().getDimension(R.dimen.text_size_xs));
            mileageText.setTypeface(Typeface.DEFAULT);
            return new SpannableString(mileageDisp);
        }
    }

    // endregion

    // region Header info

    private String buildGradeName(Usedcar4DetailDto detail) {
        StringBuilder sb = new StringBuilder();
        // The subtitle carries only the grade name; null or empty becomes "" before orPlaceholder
        // sees it.
        sb.append(StringUtils.defaultIfEmpty(detail.getSiGradeName(), ""));
        return orPlaceholder(sb.toString());
    }

    private String buildMakerShashuName(Usedcar4DetailDto detail) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.defaultIfEmpty(detail.getMakerName(), ""));
        // The separating space is always appended, so with both names missing orPlaceholder
        // receives a single space rather than an empty string.
        sb.append(" ");
        sb.append(StringUtils.defaultIfEmpty(detail.getShashuName(), ""));
        return orPlaceholder(sb.toString());
    }

    // endregion

    // region Warranty

    private SpannableString buildWarrantyText(ArrKihonInfoDto kihonInfo) {
        StringBuilder sb = new StringBuilder();
        // The annotation, then the period, then the distance are joined in this order through
        // DetailFormatUtil.appendIfPresent.
        DetailFormatUtil.appendIfPresent(sb, formatWarrantyAnnotation(kihonInfo.getInfoWarrantyAnnotation1()));
        DetailFormatUtil.appendIfPresent(sb, formatWarrantyPeriod(kihonInfo.getInfoWarrantyKikan()));
        DetailFormatUtil.appendIfPresent(sb, formatWarrantyDistance(kihonInfo.getInfoWarrantyDistance()));
        return new SpannableString(sb);
    }

    private String formatWarrantyDistance(String text) {
        // replaceFirst removes only the first "保証" in the text.
        return text.replaceFirst("保証", "");
    }

    private String formatWarrantyAnnotation(String text) {
        text = text.replaceFirst("保証", "");
        // The full-width colon ends the kept part, e.g. "A保証：B" becomes "A：B" after the removal
        // above and then "A".
        int index = text.indexOf("：");
        if (index != -1) {
            text = text.substring(0, index);
        }
        return text;
    }

    private String formatWarrantyPeriod(String text) {
        return text.replaceFirst("保証", "");
    }

    // endregion

    private SpannableString formatYear(String yearDisp) {
        // The default size and typeface are restored first, so each bind starts from the layout's
        // style whatever an earlier bind set.
        yearText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultYearTextSize);
        yearText.setTypeface(defaultYearTypeface);
        // The year-unknown label is matched exactly and shown unchanged in the small size and
        // default typeface.
        if (TextUtils.equals(yearDisp, resources().getString(R.string.label_detail_year_unknown))) {
            yearText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appContext().getResources().getDimension(R.dimen.text_size_xs));
            yearText.setTypeface(Typeface.DEFAULT);
            return new SpannableString(yearDisp);
        } else {
            // This null check must come before the span call, which reads yearDisp.length().
            if (yearDisp == null) {
                return new SpannableString(orPlaceholder(yearDisp));
            }
            // The split point is fixed at index 4, right after the first four characters such as a
            // four-digit year.
            return CarTextSpans.insertLineBreakSmallSpan(
                    orPlaceholder(yearDisp),
                    4,
                    4,
                    yearDisp.length()
            );
        }
    }

    private void bindInquiry(Usedcar4DetailDto detail) {
        // In each branch the other control is set to GONE, so at most one of the inquiry button
        // and the checkbox root is visible, and only for inquiry-type listings.
        if (net.obleza.cssroid.managers.LoginManager.isLoggedIn(rootView.getContext())) {
            inquiryCheckboxRoot.setVisibility(View.GONE);
            setVisibleIf(inquiryButton, detail.isInquiryType());
        } else {
            setVisibleIf(inquiryCheckboxRoot, detail.isInquiryType());
            inquiryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Bind header + summary table.
     */
    public void bindDetail(Usedcar4DetailDto detail) {
        // bindPrices reads detail.getEquip(), so this guard protects every step below.
        if (detail == null || detail.getEquip() == null) return;

        // Header
        titleText.setText(buildMakerShashuName(detail));
        subtitleText.setText(buildGradeName(detail));

        // Warranty type banner
        ArrCsaBukkenDto csaBukken = detail.getArrCsaBukken();
        // The banner is shown only when the CSA flag is set; its three annotation lines are joined
        // through DetailFormatUtil.appendLine.
        if (csaBukken.isCsaBukkenFlg()) {
            warrantyLayout.setVisibility(View.VISIBLE);
            warrantyTitleText.setText(csaBukken.getHoshoShubetsuTitle());
            StringBuilder sb = new StringBuilder();
            DetailFormatUtil.appendLine(sb, csaBukken.getHoshoShubetsuAnnotation1());
            DetailFormatUtil.appendLine(sb, csaBukken.getHoshoShubetsuAnnotation2());
            DetailFormatUtil.appendLine(sb, csaBukken.getHoshoShubetsuAnnotation3());
            warrantyAnnotationText.setText(sb.toString());
        } else {
            warrantyLayout.setVisibility(View.GONE);
        }

        // The inquiry area follows isInquiryType alone, whatever the login state used in
        // bindInquiry.
        setVisibleIf(inquiryArea, detail.isInquiryType());

        // Inquiry
        bindInquiry(detail);

        // Prices
        bindPrices(detail);

        // Summary table
        yearText.setText(formatYear(detail.getYearDisp()));
        // formatMileage changes mileageText's size and typeface as a side effect before returning
        // the text set here; formatYear does the same for yearText.
        mileageText.setText(formatMileage(detail.getMileageDisp()));
        // The inspection-date and repair values get no formatting beyond orPlaceholder.
        syakenText.setText(orPlaceholder(detail.getSyakenDisp()));
        repairText.setText(orPlaceholder(detail.getRepair()));
        warrantyText.setText(buildWarrantyText(detail.getArrKihonInfo()));
        inspectionText.setText(formatInspectionText(detail.getInspection()));
    }
}
