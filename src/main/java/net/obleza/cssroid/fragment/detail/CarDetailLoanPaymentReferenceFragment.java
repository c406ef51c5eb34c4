/*
 * Shows the loan detail pages in a two-page pager with tabs and reports which loan type is showing
 * to the host activity, as "1" for page 0 and "2" for any other page. onViewCreated binds the
 * views and registers the page-change callback. setLoanData must be called after that: it installs
 * the adapter and the tab labels, then queues a one-shot layout listener that picks the first page
 * and decides whether the tabs, or the whole block, are hidden. Both listener fields are filled in
 * onAttach, and only when the host context implements the matching interface.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.LoanDto;
import net.obleza.cssroid.fragment.BaseFragment;

import app.detail.comparison.LoanPagerAdapter;

import app.detail.equip.DetailActionListener;

public class CarDetailLoanPaymentReferenceFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = CarDetailLoanPaymentReferenceFragment.class.getSimpleName();
    /**
     * Set in onAttach only when the context implements PaymentReferenceListener; otherwise it
     * stays null.
     */
    private PaymentReferenceListener paymentListener;
    /**
     * Set in onAttach only when the context implements DetailActionListener; it receives
     * calculate-button clicks.
     */
    private DetailActionListener calculateListener;

    private ViewPager2 pager;
    private TabLayout tabLayout;
    private FrameLayout tabLayoutContainer;
    private LinearLayout rootLayout;
    public Button calculateButton;

    private LoanDto loanDto;
    /**
     * Either the value passed to setLoanData or, when that is null, the type from loanDto;
     * setUpInitialState maps it to the first page shown.
     */
    private LoanDto.LoanDisplayType displayType;

    private void bindViews(View v) {
        rootLayout = v.findViewById(R.id.loan_payment_reference_root_layout);
        tabLayout = v.findViewById(R.id.loan_payment_reference_tab_layout);
        tabLayoutContainer = v.findViewById(R.id.loan_payment_reference_tab_layout_container);
        pager = v.findViewById(R.id.loan_payment_reference_pager);
        calculateButton = v.findViewById(R.id.detail_cardetail_loan_calculate_payment_loan);
    }

    private void setUpPager() {
        calculateButton.setOnClickListener(this);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Runs on user tab changes and also when setCurrentItem(1) in setUpInitialState
                // moves the pager, so the listener hears about that start page too.
                paymentListener.onLoanTypeSelected(getCurrentLoanType());
            }
        });
    }

    // Applies the initial page and tab visibility once the layout has been laid out
    private void setUpInitialState() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // NORMAL_LOAN_DISPLAY selects page 0 and RESIDUAL_VALUE_DEFERRED_LOAN_DISPLAY
                // selects page 1; any other value leaves the pager on its current page.
                if (displayType == LoanDto.LoanDisplayType.NORMAL_LOAN_DISPLAY) {
                    pager.setCurrentItem(0);
                } else if (displayType == LoanDto.LoanDisplayType.RESIDUAL_VALUE_DEFERRED_LOAN_DISPLAY) {
                    pager.setCurrentItem(1);
                }

                // Both flags true keeps the tabs visible; exactly one flag true hides only the tab
                // strip, e.g. normal true and residual false matches isNormalLoanOnly; both false
                // hides the entire root.
                if (isBothLoansShown()) {
                    tabLayoutContainer.setVisibility(View.VISIBLE);
                } else if (isNormalLoanOnly() || isResidualLoanOnly()) {
                    tabLayoutContainer.setVisibility(View.GONE);
                } else {
                    rootLayout.setVisibility(View.GONE);
                }

                // Sent after the page is chosen, so the reported type matches the start page, e.g.
                // "2" after setCurrentItem(1).
                paymentListener.onLoanTypeReady(getCurrentLoanType());
                // Removing itself keeps this to the first layout pass; without it every later
                // layout would reset the page and notify the listener again.
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


    }

    private boolean isNormalLoanOnly() {
        return loanDto.isNormalLoanThereIsInformationFlag() && !loanDto.isResidualValueDeferredLoanDisplayFlag();
    }

    private boolean isBothLoansShown() {
        return loanDto.isNormalLoanThereIsInformationFlag() && loanDto.isResidualValueDeferredLoanDisplayFlag();
    }

    private boolean isResidualLoanOnly() {
        return (!loanDto.isNormalLoanThereIsInformationFlag() && loanDto.isResidualValueDeferredLoanDisplayFlag());
    }

    public static CarDetailLoanPaymentReferenceFragment newInstance() {
        return new CarDetailLoanPaymentReferenceFragment();
    }

    public String getCurrentLoanType() {
        // Page index to loan type code: 0 gives "1", and every other index gives "2".
        return pager.getCurrentItem() == 0 ? "1" : "2";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DetailActionListener) {
            calculateListener = (DetailActionListener) context;
        }
        if (context instanceof PaymentReferenceListener) {
            paymentListener = (PaymentReferenceListener) context;
        }
    }

    /**
     * Uses pager and tabLayout, which are bound in onViewCreated, so this must be called after onViewCreated has run. A
     * null loanDisplayType falls back to the type carried by loanDto.
     */
    public void setLoanData(LoanDto loanDto, LoanDto.LoanDisplayType loanDisplayType) {
        this.loanDto = loanDto;
        this.displayType = loanDisplayType;
        if (loanDisplayType == null) {
            this.displayType = loanDto.getLoanDisplayType();
        }
        LoanPagerAdapter adapter = new LoanPagerAdapter(getActivity(), loanDto);
        // With swiping off, the page changes only through tab taps, which the mediator forwards,
        // or through setCurrentItem.
        pager.setUserInputEnabled(false);
        pager.setAdapter(adapter);
        new TabLayoutMediator(tabLayout, pager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, final int position) {
                // Only positions 0 and 1 get a label; any further position would keep an empty
                // tab.
                switch (position) {
                    case 0:
                        tab.setText("\u901a\u5e38\u30ed\u30fc\u30f3");
                        break;
                    case 1:
                        tab.setText("\u6b8b\u4fa1\u30ed\u30fc\u30f3");
                        break;
                }
            }
        }).attach();
        // Runs after the adapter is set, so the layout listener can move the pager between
        // existing pages.
        setUpInitialState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.car_detail_loan_payment_reference_fragment, container, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_cardetail_loan_calculate_payment_loan:
                // Only the calculate button is registered with this listener, so other ids fall
                // through with no action.
                calculateListener.onFreeDialClicked();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because setUpPager uses calculateButton and pager.
        bindViews(view);
        setUpPager();
    }

    /**
     * Implemented by the host activity to learn the loan type code, as returned by
     * getCurrentLoanType, at first display and on each later page change.
     */
    public interface PaymentReferenceListener {
        void onLoanTypeReady(String loanType);

        void onLoanTypeSelected(String loanType);
    }
}
