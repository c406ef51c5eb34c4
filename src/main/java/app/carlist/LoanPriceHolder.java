/*
 * Fills a car row's loan section with one monthly payment. bind hides the section first and shows
 * it again only when the LoanDto says to show a normal or residual-value loan price, normal first.
 * The amount is grouped with commas, given a yen suffix, and styled by
 * CarTextSpans.buildColoredPrice. Callers wire clicks through getDetailsButton.
 */
package app.carlist;

import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.LoanDto;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.util.CarTextSpans;

public final class LoanPriceHolder implements LoanHolder {
    private View detailsButton;
    private CommonTextView monthlyAmountTextView;
    private CommonTextView monthlyTitleTextView;
    private LinearLayout rootLayout;

    /**
     * All four views are looked up once here; Kotlin's null checks throw at once if the layout
     * lacks any of them.
     */
    public LoanPriceHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "itemView");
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
     * The normal price takes priority; when neither flag is set the section stays hidden.
     */
    private final void bindPrice(LoanDto loanDto) {
        if (loanDto.isShowNormalLoanPrice()) {
            showPrice(R.string.label_list_item_loan_normal_loan_price, loanDto.getNormalMonthlyAmount());
        } else if (loanDto.isShowResidualValueLoanPrice()) {
            showPrice(R.string.label_list_item_loan_residual_value_loan_price, loanDto.getResidualValueDeferredLoanMonthlyAmount());
        }
    }

    private final void showPrice(int titleResId, int monthlyAmount) {
        this.rootLayout.setVisibility(View.VISIBLE);
        this.monthlyTitleTextView.setText(titleResId);
        CommonTextView commonTextView = this.monthlyAmountTextView;
        // Locale.JAPAN groups thousands with commas, e.g. 12345 becomes "12,345" and then
        // "12,345円".
        String format = String.format(Locale.JAPAN, "%,d", monthlyAmount);
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        String price = format + "円";
        Number moneyUnitSize = CarTextSpans.MONEY_UNIT_SIZE_CAR_LIST_LOAN;
        Intrinsics.checkNotNullExpressionValue(moneyUnitSize, "MONEY_UNIT_SIZE_CAR_LIST_LOAN");
        commonTextView.setText(CarTextSpans.buildColoredPrice(price, moneyUnitSize.floatValue(), this.monthlyAmountTextView.getContext()));
    }

    @Override
    public void bind(LoanDto loanDto) {
        // Hiding first keeps a recycled row from showing the previous car's price when the new
        // LoanDto is null or has no price to show.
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
