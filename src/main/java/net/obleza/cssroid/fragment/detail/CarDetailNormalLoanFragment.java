/*
 * Displays the normal-loan figures and comment from a LoanDto. newInstance stores the DTO in the
 * arguments bundle, and onCreateView reads it back before onViewCreated binds the text views and
 * fills them. As a result, loanDto is set before populateViews runs whenever the fragment was
 * built through newInstance. Every numeric field shows "-" when its value is zero.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.text.HtmlCompat;

import java.util.Locale;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.LoanDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.ui.CommonTextView;

public class CarDetailNormalLoanFragment extends BaseFragment {
    private LoanDto loanDto;
    private LinearLayout rootLayout;
    private CommonTextView monthlyAmountText;
    private CommonTextView annualRateText;
    private CommonTextView initialPaymentText;
    private CommonTextView downPaymentText;
    private CommonTextView totalPaymentsText;
    private CommonTextView bonusMonthlyAmountText;
    private CommonTextView bonusPaymentCountText;
    private CommonTextView installmentSalesPriceText;
    private LinearLayout commentContainer;
    private CommonTextView commentText;

    public static CarDetailNormalLoanFragment newInstance(LoanDto loanDto) {
        CarDetailNormalLoanFragment carDetailNormalLoanFragment = new CarDetailNormalLoanFragment();
        Bundle b = new Bundle();
        // Read back in onCreateView under the same key. The put and get keys must stay equal.
        b.putParcelable(CarDetailNormalLoanFragment.class.getName(), loanDto);
        carDetailNormalLoanFragment.setArguments(b);
        return carDetailNormalLoanFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        populateViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.car_detail_normal_loan_fragment, container, false);
        final Bundle b = getArguments();
        if (b != null) {
            // With no arguments bundle, loanDto stays null and populateViews would then fail on
            // its first getter.
            loanDto = b.getParcelable(CarDetailNormalLoanFragment.class.getName());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a fresh measure and layout of the root each time the fragment returns to the
        // foreground.
        rootLayout.requestLayout();

    }

    private void bindViews(View v) {
        rootLayout = v.findViewById(R.id.detail_cardetail_normal_loan_root_layout);
        monthlyAmountText = v.findViewById(R.id.detail_cardetail_loan_monthly_amount);
        annualRateText = v.findViewById(R.id.detail_cardetail_loan_real_annual_rate);
        initialPaymentText = v.findViewById(R.id.detail_cardetail_loan_initial_payment_amount);
        downPaymentText = v.findViewById(R.id.detail_cardetail_loan_down_payment);
        totalPaymentsText = v.findViewById(R.id.detail_cardetail_loan_total_number_of_payments);
        bonusMonthlyAmountText = v.findViewById(R.id.detail_cardetail_loan_amount_of_bonus_monthly_addition);
        bonusPaymentCountText = v.findViewById(R.id.detail_cardetail_loan_number_of_times);
        installmentSalesPriceText = v.findViewById(R.id.detail_cardetail_loan_installment_sales_price);
        commentContainer = v.findViewById(R.id.detail_cardetail_loan_comment_root_layout);
        commentText = v.findViewById(R.id.detail_cardetail_loan_comment);
    }

    /**
     * 0.0 shows "-"; any other value prints as Java's default double text, e.g. 2.9 becomes "2.9"
     * and 3.0 becomes "3.0".
     */
    private String formatRate(double rate) {
        if (rate == 0d) {
            return "-";
        } else {
            return String.valueOf(rate);
        }
    }

    /**
     * Thousands are grouped with commas in the Japanese locale, e.g. 1234567 becomes "1,234,567"
     * and -1500 becomes "-1,500"; zero becomes "-".
     */
    private String formatAmount(int amount) {
        if (amount == 0) {
            return "-";
        } else {
            return String.format(Locale.JAPAN, "%,d", amount);
        }
    }

    /**
     * Zero becomes "-"; any other count prints as plain digits without grouping, e.g. 84 becomes
     * "84".
     */
    private String formatCount(int count) {
        if (count == 0) {
            return "-";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Requires bindViews to have run and loanDto to be non-null; each field reads its own
     * normal-loan getter from the DTO.
     */
    public void populateViews() {
        monthlyAmountText.setText(formatAmount(loanDto.getNormalMonthlyAmount()));
        annualRateText.setText(formatRate(loanDto.getNormalLoanAnnualRate()));
        initialPaymentText.setText(formatAmount(loanDto.getNormalLoanFirstMonthlyAmount()));
        downPaymentText.setText(formatAmount(loanDto.getNormalLoanDownPayment()));
        totalPaymentsText.setText(formatCount(loanDto.getNormalLoanTotalNumberOfPayments()));
        bonusMonthlyAmountText.setText(formatAmount(loanDto.getNormalLoanBonusMonthlyAdditionAmount()));
        bonusPaymentCountText.setText(formatCount(loanDto.getNormalLoanNumberOfBonusPayments()));
        installmentSalesPriceText.setText(formatAmount(loanDto.getNormalLoanInstallmentSalesPrice()));

        // A null or empty comment hides the whole comment block; otherwise the text is parsed as
        // HTML in compact mode, so markup in the comment renders as styled text rather than raw
        // tags.
        if (TextUtils.isEmpty(loanDto.getNormalLoanComment())) {
            commentContainer.setVisibility(View.GONE);
        } else {
            commentText.setText(HtmlCompat.fromHtml(loanDto.getNormalLoanComment(), HtmlCompat.FROM_HTML_MODE_COMPACT));
        }
    }
}
