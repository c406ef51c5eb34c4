/*
 * Shows a short loan result, or an error, for the numbers held in a LoanCalculationModel. Success
 * fills the loan type line plus monthly payment, installment sales price and interest, each in
 * units of ten thousand yen; failing any of three input checks puts an error message in the loan
 * type line and dashes in the numeric fields. The caller drives showCalculationResult after
 * onViewCreated has built the formatter and bound the views. The results button logs an analytics
 * event and then hands control to the host activity through SimulationResultsListener.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.adobe.marketing.mobile.MobileCore;

import java.text.DecimalFormat;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.LoanCalculationModel;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CommonTextView;

public class LoanAdsorptionCalculatingResultFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = LoanAdsorptionCalculatingResultFragment.class.getSimpleName();
    /**
     * Built in onViewCreated with pattern "0.#", which keeps at most one fraction digit and drops
     * a trailing zero, so 3.0 shows as "3" and 12.5 as "12.5".
     */
    private DecimalFormat decimalFormat;
    /**
     * Assigned in onAttach only when the host Context implements SimulationResultsListener;
     * onClick calls it when the results button is tapped.
     */
    private SimulationResultsListener listener;

    // View
    private CommonTextView loanTypeText;
    private CommonTextView monthlyPaymentText;
    private CommonTextView installmentSalesPriceText;
    private CommonTextView interestText;
    private Button simulationResultsButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SimulationResultsListener) {
            listener = (SimulationResultsListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.loan_adsorption_calculating_result, container, false);
    }

    @Override
    public void onClick(View v) {
        // Only the results button is registered with this listener, in setClickListeners, so any
        // other id falls to the empty default.
        switch (v.getId()) {
            case R.id.view_simulation_results_button:
                // The analytics event is sent before the host is told, so the tap is recorded
                // before the host reacts.
                AnalyticsTracker.getInstance(MobileCore.getApplication()).sendViewSimulationResults();
                listener.onSimulationResultsRequested();
                break;
            default:
                // Do nothing.
        }
    }

    /**
     * Implemented by the host activity to react when the user asks to see the simulation results.
     */
    public interface SimulationResultsListener {
        void onSimulationResultsRequested();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The formatter and the view fields are assigned only here, so showCalculationResult needs
        // the view to have been created first.
        decimalFormat = new DecimalFormat("0.#");

        bindViews(view);
        setClickListeners();
    }

    private void bindViews(View view) {
        loanTypeText = (CommonTextView) view.findViewById(R.id.loan_type_and_property_price_type);
        monthlyPaymentText = (CommonTextView) view.findViewById(R.id.monthly_payment);
        installmentSalesPriceText = (CommonTextView) view.findViewById(R.id.installment_sales_price);
        interestText = (CommonTextView) view.findViewById(R.id.interest);
        simulationResultsButton = (Button) view.findViewById(R.id.view_simulation_results_button);
    }

    private void setClickListeners() {
        simulationResultsButton.setOnClickListener(this);
    }

    public static LoanAdsorptionCalculatingResultFragment newInstance() {
        return new LoanAdsorptionCalculatingResultFragment();
    }

    /**
     * Only the three numeric fields get dashes; the loan type text is left for the caller, which
     * has just put an error message there.
     */
    private void showEmptyValues() {
        monthlyPaymentText.setText("-");
        installmentSalesPriceText.setText("-");
        interestText.setText("-");
    }

    /**
     * The checks run in order, and the first one that fails writes its message, blanks the numbers
     * and returns, so at most one error shows; values are written only when all three pass.
     */
    public void showCalculationResult(LoanCalculationModel loanCalculationModel) {

        // 頭金が物件価格を上回る場合
        if(loanCalculationModel.getPropertyPrice() < loanCalculationModel.getLoanDownPayment()) {
            loanTypeText.setText(getResources().getString(R.string.error_msg_loan_deposit_exceeds_the_property_price));
            showEmptyValues();
            return;
        }

        // ボーナス加算金額が借入希望額の50%を上回る場合
        if(loanCalculationModel.getCalculationBonusPaymentAmount() < loanCalculationModel.getLoanBonusMonthlyAdditionAmount()) {
            loanTypeText.setText(getResources().getString(R.string.error_msg_loan_total_amount_of_bonus_addition_exceeds_fifty_percent_of_the_desired_amount_of_borrowing));
            showEmptyValues();
            return;
        }

        // 計算結果の月々払いが100円未満になる場合
        if(100.0 > loanCalculationModel.getRoundHalfUpValue(loanCalculationModel.getCalculationMonthlyPrice())) {
            loanTypeText.setText(getResources().getString(R.string.error_msg_loan_monthly_payment_will_be_negative));
            showEmptyValues();
            return;
        }

        loanTypeText.setText(loanCalculationModel.getLoanTypeAndPropertyPriceTypeJoinString());
        // Yen are divided by 10000.0 before the model rounds and the formatter prints them, e.g.
        // 35000 yen becomes 3.5 before rounding.
        monthlyPaymentText.setText(decimalFormat.format(((loanCalculationModel.getRoundHalfUpValue((loanCalculationModel.getCalculationMonthlyPrice() / 10000.0)))))); // 万単位へ変換
        installmentSalesPriceText.setText(decimalFormat.format(loanCalculationModel.getRoundHalfUpValue((loanCalculationModel.getCalculationInstallmentSalesPrice() / 10000.0)))); // 万単位へ変換
        interestText.setText(decimalFormat.format(loanCalculationModel.getRoundHalfUpValue((loanCalculationModel.getCalculationInterest() / 10000.0)))); // 万単位へ変換
    }
}
