/*
 * Displays the residual-value deferred loan figures, including the residual value itself, and a
 * comment from a LoanDto. The DTO goes into the arguments in newInstance and is read back in
 * onCreateView. After that, onViewCreated binds the views and calls populateViews, so the data is
 * in place before any text is set. Zero numeric values show "-", and an empty comment hides its
 * block.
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

public class CarDetailResidualValueLoanFragment extends BaseFragment {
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
    private CommonTextView residualValueText;

    public static CarDetailResidualValueLoanFragment newInstance(LoanDto loanDto) {
        CarDetailResidualValueLoanFragment carDetailResidualValueLoanFragment = new CarDetailResidualValueLoanFragment();
        Bundle b = new Bundle();
        // Uses the CarDetailNormalLoanFragment key, the same one read back in onCreateView. The put and get
        // keys must stay equal.
        b.putParcelable(CarDetailNormalLoanFragment.class.getName(), loanDto);
        carDetailResidualValueLoanFragment.setArguments(b);
        return carDetailResidualValueLoanFragment;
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
        final View view = inflater.inflate(R.layout.car_detail_residual_value_loan_fragment, container, false);
        final Bundle b = getArguments();
        if (b != null) {
            // loanDto stays null when no arguments were set, and populateViews would then fail on
            // its first getter.
            loanDto = b.getParcelable(CarDetailNormalLoanFragment.class.getName());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for a new measure and layout pass of the root every time the fragment resumes.
        rootLayout.requestLayout();
    }

    private void bindViews(View v) {
        rootLayout = v.findViewById(R.id.detail_cardetail_residual_value_loan_root_layout);
        monthlyAmountText = v.findViewById(R.id.detail_cardetail_loan_monthly_amount);
        annualRateText = v.findViewById(R.id.detail_cardetail_loan_real_annual_rate);
        initialPaymentText = v.findViewById(R.id.detail_cardetail_loan_initial_payment_amount);
        // Unlike the normal-loan page, this layout has a residual value row, bound here and filled
        // in populateViews.
        residualValueText = v.findViewById(R.id.detail_cardetail_loan_residual_value);
        downPaymentText = v.findViewById(R.id.detail_cardetail_loan_down_payment);
        totalPaymentsText = v.findViewById(R.id.detail_cardetail_loan_total_number_of_payments);
        bonusMonthlyAmountText = v.findViewById(R.id.detail_cardetail_loan_amount_of_bonus_monthly_addition);
        bonusPaymentCountText = v.findViewById(R.id.detail_cardetail_loan_number_of_times);
        installmentSalesPriceText = v.findViewById(R.id.detail_cardetail_loan_installment_sales_price);
        commentContainer = v.findViewById(R.id.detail_cardetail_loan_comment_root_layout);
        commentText = v.findViewById(R.id.detail_cardetail_loan_comment);
    }

    /**
     * A zero rate shows "-"; any other value uses String.valueOf, e.g. 1.9 gives "1.9".
     */
    private String formatRate(double rate) {
        if (rate == 0d) {
            return "-";
        } else {
            return String.valueOf(rate);
        }
    }

    /**
     * Locale.JAPAN grouping inserts commas every three digits, e.g. 2500000 gives "2,500,000" and
     * -800 gives "-800"; zero gives "-".
     */
    private String formatAmount(int amount) {
        if (amount == 0) {
            return "-";
        } else {
            return String.format(Locale.JAPAN, "%,d", amount);
        }
    }

    /**
     * Zero gives "-"; other counts are printed as plain digits, e.g. 60 gives "60".
     */
    private String formatCount(int count) {
        if (count == 0) {
            return "-";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * Must run after bindViews, with loanDto non-null; each row reads the residual-value deferred
     * getter that matches its view.
     */
    public void populateViews() {
        monthlyAmountText.setText(formatAmount(loanDto.getResidualValueDeferredLoanMonthlyAmount()));
        annualRateText.setText(formatRate(loanDto.getResidualValueDeferredLoanAnnualRate()));
        initialPaymentText.setText(formatAmount(loanDto.getResidualValueDeferredLoanInitialMonthlyAmount()));
        // The residual value uses the same amount formatting as the other money rows, so a zero
        // residual shows "-".
        residualValueText.setText(formatAmount(loanDto.getResidualValueDeferredLoanResidualValue()));
        downPaymentText.setText(formatAmount(loanDto.getResidualValueDeferredLoanDownPayment()));
        totalPaymentsText.setText(formatCount(loanDto.getResidualValueDeferredLoanTotalNumberOfPayments()));
        bonusMonthlyAmountText.setText(formatAmount(loanDto.getResidualValueDeferredLoanBonusMonthlyAdditionAmount()));
        bonusPaymentCountText.setText(formatCount(loanDto.getResidualValueDeferredLoanBonusPaymentFrequency()));
        installmentSalesPriceText.setText(formatAmount(loanDto.getResidualValueDeferredLoanInstallmentSalesPrice()));

        // A null or empty comment hides the comment container; otherwise the HTML is rendered in
        // compact mode, so tags become formatting instead of literal text.
        if (TextUtils.isEmpty(loanDto.getResidualValueDeferredLoanComment())) {
            commentContainer.setVisibility(View.GONE);
        } else {
            commentText.setText(HtmlCompat.fromHtml(loanDto.getResidualValueDeferredLoanComment(), HtmlCompat.FROM_HTML_MODE_COMPACT));
        }
    }
}
