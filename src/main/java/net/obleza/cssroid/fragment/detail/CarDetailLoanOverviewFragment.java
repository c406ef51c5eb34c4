/*
 * Shows the estimated monthly loan payment on the car detail screen, with a link to loan details
 * and an optional inquiry button. The host calls showLoan, which lets LoanDisplayResolver pick the
 * display type; the normal or residual-value deferred monthly amount is then shown with its
 * matching title. Views are looked up in onViewCreated and listeners are taken from the hosting
 * context and parent fragment in onAttach, so showLoan and updateInquiryButton need the view to
 * exist first.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import java.util.Locale;

import loan.LoanDisplayResolver;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.LoanDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.ViewUtils;

import app.detail.equip.DetailActionListener;
import app.detail.equip.Refreshable;

/**
 * 車体詳細 ローン概算画面を表示するクラスです。
 */
public class CarDetailLoanOverviewFragment extends BaseFragment
        implements View.OnClickListener {
    public static final String TAG = CarDetailLoanOverviewFragment.class.getSimpleName();

    private LinearLayout rootLayout;
    private CommonTextView monthlyTitleView;
    private CommonTextView monthlyAmountView;
    private CommonTextView detailsLinkView;

    private Button inquiryButton;

    /**
     * Kept from onAttach for building the price spans in showMonthlyAmount.
     */
    private Context hostContext;

    /**
     * These stay null if the host does not implement the interfaces. onInquiryClicked and onClick
     * dereference them without checks, so the hosting context must implement DetailActionListener
     * and the object from getParentFragment() must implement Refreshable.
     */
    private DetailActionListener inquiryListener;
    private Refreshable loanDetailsListener;

    private void bindViews(View view) {
        // Every view is looked up by id on each view creation. inquiryButton may be absent from
        // the layout, which is why later code checks it for null.
        rootLayout = view.findViewById(R.id.car_detail_loan_root_layout);
        monthlyTitleView = view.findViewById(R.id.car_detail_loan_monthly_title_text_view);
        monthlyAmountView = view.findViewById(R.id.car_detail_loan_monthly_amount_text_view);
        detailsLinkView = view.findViewById(R.id.car_detail_loan_view_the_details_link_text);
        inquiryButton = view.findViewById(R.id.car_detail_loan_inquiry_button);
    }

    private void setupListeners() {
        detailsLinkView.setOnClickListener(this);
        if (inquiryButton != null) {
            // The button click is routed to onInquiryClicked, not to onClick, which handles only
            // the details link.
            inquiryButton.setOnClickListener(this::onInquiryClicked);
        }
    }

    private void onInquiryClicked(final View view) {
        // Forwards the inquiry button tap to the host through onWarrantyClicked.
        inquiryListener.onWarrantyClicked();
    }

    public static CarDetailLoanOverviewFragment newInstance() {
        return new CarDetailLoanOverviewFragment();
    }

    /**
     * Only the two known display types change the view. Any other resolved type returns without
     * touching rootLayout, so its visibility stays as the layout set it.
     */
    private void showLoanByType(LoanDto loanData, LoanDto.LoanDisplayType loanDisplayType) {
        if (loanDisplayType == LoanDto.LoanDisplayType.NORMAL_LOAN_DISPLAY) {
            showMonthlyAmount(R.string.label_detail_loan_normal_loan_price, loanData.getNormalMonthlyAmount());
            return;
        }

        if (loanDisplayType == LoanDto.LoanDisplayType.RESIDUAL_VALUE_DEFERRED_LOAN_DISPLAY) {
            showMonthlyAmount(R.string.label_detail_loan_residual_value_loan_price, loanData.getResidualValueDeferredLoanMonthlyAmount());
        }
    }

    private void showMonthlyAmount(@StringRes int titleId, int amount) {
        // The root is made visible only once an amount is actually shown.
        rootLayout.setVisibility(View.VISIBLE);

        monthlyTitleView.setText(titleId);

        // Formats with grouping separators and a yen suffix, for example 1234567 becomes
        // "1,234,567円". The text is then passed through CarTextSpans.buildColoredPrice with the
        // smaller scale.
        final String amountText = String.format(Locale.JAPAN, "%,d", amount) + "円";
        final CharSequence decorated = CarTextSpans.buildColoredPrice(amountText, CarTextSpans.scaleSmaller, hostContext);

        monthlyAmountView.setText(decorated);
    }

    public void updateInquiryButton(Usedcar4DetailDto detail) {
        if (inquiryButton != null) {
            // The button is shown when the detail reports an inquiry type and removed from layout
            // (GONE) otherwise.
            ViewUtils.setVisibleOrGone(inquiryButton, detail.isInquiryType());
        }
    }

    public void showLoan(LoanDto loanData, LoanDto.LoanDisplayType loanDisplayType) {
        // The requested type is resolved against the loan data first, so the type actually shown
        // may differ from the one passed in.
        final LoanDto.LoanDisplayType resolved = LoanDisplayResolver.resolve(loanData, loanDisplayType);
        showLoanByType(loanData, resolved);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        hostContext = context;

        // The hosting context must implement DetailActionListener and the parent fragment must
        // implement Refreshable, or the matching listener stays null.
        if (context instanceof DetailActionListener) {
            inquiryListener = (DetailActionListener) context;
        }

        if (getParentFragment() instanceof Refreshable) {
            loanDetailsListener = (Refreshable) getParentFragment();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.car_detail_loan_overview_fragment,
                container, false);
    }

    @Override
    public void onClick(View view) {
        // Only the details link is handled here; it asks the parent fragment to show the loan
        // details.
        if (view.getId() == R.id.car_detail_loan_view_the_details_link_text) {
            loanDetailsListener.onShowLoanDetail();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before listeners are attached, because setupListeners uses the bound
        // references.
        bindViews(view);
        setupListeners();
    }
}
