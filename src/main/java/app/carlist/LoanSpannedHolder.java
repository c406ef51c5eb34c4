/*
 * Fills a car row's loan section with one monthly payment, building its styled text by hand. bind
 * hides the section and shows it again only when the LoanDto flags a normal or residual-value
 * price, normal first. The amount is grouped with commas and made bold, then followed by a yen
 * sign sized from the text_size_xxs dimension. getDetailsButton exposes the button so the caller
 * can handle clicks.
 */
package app.carlist;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.LoanDto;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.util.CarTextSpans;

public final class LoanSpannedHolder implements LoanHolder {
    private Context context;
    private View detailsButton;
    private CommonTextView monthlyAmountTextView;
    private CommonTextView monthlyTitleTextView;
    private LinearLayout rootLayout;

    public LoanSpannedHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        // The item view's context is kept so showPrice can resolve the yen sign's size resource.
        this.context = view.getContext();
        View findViewById = view.findViewById(R.id.loan_root_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.rootLayout = (LinearLayout) findViewById;
        View findViewById2 = view.findViewById(R.id.loan_monthly_title_text_view);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.monthlyTitleTextView = (CommonTextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.loan_monthly_amount_text_view);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.monthlyAmountTextView = (CommonTextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.loan_view_the_details_button);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.detailsButton = findViewById4;
    }

    /**
     * Normal loan wins over residual value; with neither flag set the section stays hidden.
     */
    private final void bindPrice(LoanDto loanDto) {
        if (loanDto.isShowNormalLoanPrice()) {
            showPrice(R.string.label_loan_normal_loan, loanDto.getNormalMonthlyAmount());
        } else if (loanDto.isShowResidualValueLoanPrice()) {
            showPrice(R.string.label_loan_residual_value_loan, loanDto.getResidualValueDeferredLoanMonthlyAmount());
        }
    }

    private final void showPrice(int titleResId, int monthlyAmount) {
        this.rootLayout.setVisibility(View.VISIBLE);
        this.monthlyTitleTextView.setText(titleResId);
        // Locale.JAPAN grouping gives e.g. 98000 -> "98,000".
        String format = String.format(Locale.JAPAN, "%,d", monthlyAmount);
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        // The digits and the yen sign are separate spans so that only the digits are bold and only
        // the sign is resized.
        SpannableString digits = new SpannableString(format);
        CarTextSpans.boldWhole(digits);
        SpannableString yenSign = new SpannableString("円");
        CarTextSpans.setAbsoluteSizeFromRes(this.context, yenSign, R.dimen.text_size_xxs);
        this.monthlyAmountTextView.setText(new SpannableStringBuilder().append(digits).append(yenSign));
    }

    @Override
    public void bind(LoanDto loanDto) {
        // Hiding first keeps a recycled row from keeping the previous car's price when the new
        // LoanDto is null or shows no price.
        this.rootLayout.setVisibility(View.GONE);
        if (loanDto != null) {
            bindPrice(loanDto);
        }
    }

    @Override
    public View getDetailsButton() {
        return this.detailsButton;
    }
}
