/*
 * Shows the full loan calculation result from a LoanCalculationModel: the ten-thousand-yen totals,
 * the payment count, the first payment, the later monthly payment and its count, the bonus-month
 * amount and count, and a final payment row. The final payment row is shown only for loan type
 * "2". The same three input checks as the short result view run first; on failure the loan type
 * line shows the error and the value fields show dashes. Two formatters split the work:
 * manYenFormat for figures already divided by ten thousand, amountFormat for plain yen amounts and
 * counts.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.text.DecimalFormat;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.LoanCalculationModel;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.ui.CommonTextView;

public class LoanCalculatingResultFragment extends BaseFragment {
    public static final String TAG = LoanCalculatingResultFragment.class.getSimpleName();
    /**
     * Pattern "0.#" for values already divided by 10000, printing at most one fraction digit, e.g.
     * 3.0 as "3".
     */
    private DecimalFormat manYenFormat;
    /**
     * Pattern "###,###.#" groups thousands with commas and keeps at most one fraction digit, e.g.
     * 1234567 prints as "1,234,567".
     */
    private DecimalFormat amountFormat;

    // View
    private CommonTextView loanTypeText;
    private CommonTextView monthlyPaymentText;
    private CommonTextView installmentSalesPriceText;
    private CommonTextView interestText;
    private CommonTextView numberOfPaymentsText;
    private CommonTextView firstTimeText;
    private CommonTextView secondTimeOnwardsText;
    private CommonTextView secondTimeOnwardsTimesText;
    private CommonTextView bonusMonthText;
    private CommonTextView bonusMonthTimesText;
    /**
     * Wraps the final payment row; showCalculationResult sets its visibility from the loan type.
     */
    private LinearLayout lastTimeRootLayout;
    private CommonTextView lastTimeText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.loan_calculating_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        amountFormat = new DecimalFormat("###,###.#");
        manYenFormat = new DecimalFormat("0.#");
        bindViews(view);
    }

    private void bindViews(View view) {
        loanTypeText = (CommonTextView) view.findViewById(R.id.loan_type_and_property_price_type);
        monthlyPaymentText = (CommonTextView) view.findViewById(R.id.monthly_payment);
        installmentSalesPriceText = (CommonTextView) view.findViewById(R.id.installment_sales_price);
        interestText = (CommonTextView) view.findViewById(R.id.interest);
        numberOfPaymentsText = (CommonTextView) view.findViewById(R.id.number_of_payments);
        firstTimeText = (CommonTextView) view.findViewById(R.id.first_time);
        secondTimeOnwardsText = (CommonTextView) view.findViewById(R.id.second_time_onwards);
        secondTimeOnwardsTimesText = (CommonTextView) view.findViewById(R.id.second_time_onwards_times);
        bonusMonthText = (CommonTextView) view.findViewById(R.id.bonus_month);
        bonusMonthTimesText = (CommonTextView) view.findViewById(R.id.bonus_month_times);
        lastTimeRootLayout = (LinearLayout) view.findViewById(R.id.last_time_root_layout);
        lastTimeText = (CommonTextView) view.findViewById(R.id.last_time);
    }

    public static LoanCalculatingResultFragment newInstance() {
        return new LoanCalculatingResultFragment();
    }

    /**
     * Rows that carry a yen or times unit keep the suffix after the dash, while the three
     * ten-thousand-yen figures and the payment count get a bare dash.
     */
    private void showEmptyValues() {
        monthlyPaymentText.setText("-");
        installmentSalesPriceText.setText("-");
        interestText.setText("-");
        numberOfPaymentsText.setText("-");
        firstTimeText.setText("-" + "円");
        secondTimeOnwardsText.setText("-" + "円");
        secondTimeOnwardsTimesText.setText("-" + "回");
        bonusMonthText.setText("-" + "円");
        bonusMonthTimesText.setText("-" + "回");
        lastTimeText.setText("-" + "円");
    }

    public void showCalculationResult(LoanCalculationModel loanCalculationModel) {

        //借入方法
        if (TextUtils.equals(loanCalculationModel.getLoanType(), "1")) {
            lastTimeRootLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(loanCalculationModel.getLoanType(), "2")) {
            lastTimeRootLayout.setVisibility(View.VISIBLE);
        }

        // 頭金が物件価格を上回る場合
        if (loanCalculationModel.getPropertyPrice() < loanCalculationModel.getLoanDownPayment()) {
            loanTypeText.setText(getResources().getString(R.string.error_msg_loan_deposit_exceeds_the_property_price));
            showEmptyValues();
            return;
        }

        // ボーナス加算金額が借入希望額の50%を上回る場合
        if (loanCalculationModel.getCalculationBonusPaymentAmount() < loanCalculationModel.getLoanBonusMonthlyAdditionAmount()) {
            loanTypeText.setText(getResources().getString(R.string.error_msg_loan_total_amount_of_bonus_addition_exceeds_fifty_percent_of_the_desired_amount_of_borrowing));
            showEmptyValues();
            return;
        }

        // 計算結果の月々払いが100円未満になる場合
        if (100.0 > loanCalculationModel.getRoundHalfUpValue(loanCalculationModel.getCalculationMonthlyPrice())) {
            loanTypeText.setText(getResources().getString(R.string.error_msg_loan_monthly_payment_will_be_negative));
            showEmptyValues();
            return;
        }

        loanTypeText.setText(loanCalculationModel.getLoanTypeAndPropertyPriceTypeJoinString());
        monthlyPaymentText.setText(manYenFormat.format(((loanCalculationModel.getRoundHalfUpValue((loanCalculationModel.getCalculationMonthlyPrice() / 10000.0)))))); // 万単位へ変換
        installmentSalesPriceText.setText(manYenFormat.format((loanCalculationModel.getRoundHalfUpValue(loanCalculationModel.getCalculationInstallmentSalesPrice() / 10000.0)))); // 万単位へ変換
        // Interest goes through the same divide-by-10000, round and format path as the two lines
        // above.
        interestText.setText(manYenFormat.format((loanCalculationModel.getRoundHalfUpValue((loanCalculationModel.getCalculationInterest() / 10000.0)))));

        // 回数のみ切り捨て
        numberOfPaymentsText.setText(String.valueOf(loanCalculationModel.getLoanTotalNumberOfPayments()));
        firstTimeText.setText(amountFormat.format(loanCalculationModel.getCalculationFirstTime()) + "円");
        secondTimeOnwardsText.setText(amountFormat.format(loanCalculationModel.getCalculationFromTheSecondTimeOnwards()) + "円");
        // The cast applies to the count before the subtraction, so 60 monthly payments show as
        // "59回", the first payment having its own row.
        secondTimeOnwardsTimesText.setText(String.valueOf((int) loanCalculationModel.getCalculationMonthlyPaymentsTimes() - 1) + "回");
        bonusMonthText.setText(amountFormat.format(loanCalculationModel.getLoanBonusMonthlyAdditionAmount()) + "円");
        // The bonus count goes through amountFormat, so unlike the cast count above it keeps up to
        // one decimal and gets commas.
        bonusMonthTimesText.setText(amountFormat.format(loanCalculationModel.getCalculationBonusTimes()) + "回");
        // Written even for loan type "1", when its row is hidden.
        lastTimeText.setText(amountFormat.format(loanCalculationModel.getLastTime()) + "円");
    }

}
