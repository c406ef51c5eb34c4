/*
 * Drives an inquiry-type checkbox section whose layout comes from an InquiryViewFactory chosen per
 * context, so one fragment serves layouts with a plain quotation option or with alternative
 * quotation and stock options. onAttach captures the host as the selection listener, and
 * onCreateView inflates through the factory, wraps the controls in CheckboxViews, reads the
 * placement type and car and wires listeners. onViewCreated then applies the default checks. On
 * submit, an empty selection only shows a prompt; otherwise the checks are collected into an
 * InquirySelectionStateDto, handed to the host with the placement type, and the tap is tracked.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.inquiry3.InquirySelectionListener;

import app.inquiry.ChangeFormInquiryViewFactory;
import app.inquiry.InquiryViewFactory;
import app.inquiry.InquiryViewFactoryProvider;

import java.util.Objects;

import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.ui.BarrageGuardImageButton;
import net.obleza.cssroid.ui.BaseCheckableButtonLayout;
import net.obleza.cssroid.ui.CheckableButtonLayout;
import net.obleza.cssroid.util.ScreenSize;

/**
 * Detail inquiry page: inquiry checkbox section fragment.
 *
 * <p>Checkable options (quotation/stock/visit/condition/other) whose views come from InquiryViewFactory.
 */
public final class CarDetailInquiryCheckboxFragment extends BaseFragment {

    public static final Factory Companion = new Factory();

    /**
     * Typed as the base ViewBinding because the concrete layout depends on the factory; cleared in
     * onDestroyView.
     */
    private ViewBinding binding;
    /**
     * Quotation, alternative quotation and alternative stock may be null for layouts that lack
     * them; visit, condition, other and submit are used without null checks.
     */
    private CheckboxViews views;
    /**
     * Only set by createWithListener or the setter; when null, no checkbox gets a change listener,
     * though submit is still wired.
     */
    private CheckableButtonLayout.OnCheckChangeListener checkableButtonListener;
    private String inquiryPlacementType;
    /**
     * Null when the host is not an InquirySelectionListener; submit then skips the callback but
     * still tracks the tap.
     */
    private InquirySelectionListener inquiryListener;
    /**
     * Rebuilt on every successful submit, so it reflects the checks at that moment.
     */
    private InquirySelectionStateDto inquiryState;
    /**
     * Filled only by create; createWithListener leaves it null, and that null is passed to tap
     * tracking.
     */
    private Usedcar4DetailDto usedCarDetail;
    /**
     * Common view of whichever layout the factory inflated; getters for options a layout lacks
     * return null.
     */
    public interface CheckboxViews {

        BaseCheckableButtonLayout getConditionLayout();

        BaseCheckableButtonLayout getAltStockLayout();

        BaseCheckableButtonLayout getQuotationLayout();

        BarrageGuardImageButton getSubmitButton();

        TextView getSubmitContainer();

        BaseCheckableButtonLayout getAltQuotationLayout();

        BaseCheckableButtonLayout getOtherLayout();

        BaseCheckableButtonLayout getVisitLayout();
    }

    private ViewBinding getBinding() {
        ViewBinding viewBinding = binding;
        Objects.requireNonNull(viewBinding);
        return viewBinding;
    }

    /**
     * @param context the host the callback will be called on
     */
    private void attachInquiryListener(Context context) {
        inquiryListener = context instanceof InquirySelectionListener ? (InquirySelectionListener) context : null;
    }

    /**
     * Applies the initial check states of the options.
     */
    private void applyDefaultChecks() {
        CheckboxViews views = this.views;
        if (views != null) {
            BaseCheckableButtonLayout quotationLayout = views.getQuotationLayout();
            if (quotationLayout != null) {
                // Quotation options start checked, so submitting untouched defaults is accepted;
                // stock, visit, condition and other start unchecked.
                quotationLayout.setChecked(true);
            }
            BaseCheckableButtonLayout altQuotationLayout = views.getAltQuotationLayout();
            if (altQuotationLayout != null) {
                altQuotationLayout.setChecked(true);
            }
            BaseCheckableButtonLayout altStockLayout = views.getAltStockLayout();
            if (altStockLayout != null) {
                altStockLayout.setChecked(false);
            }
            views.getVisitLayout().setChecked(false);
            views.getConditionLayout().setChecked(false);
            views.getOtherLayout().setChecked(false);
        }
    }

    /**
     * Binds the submit button and the checkable button listeners.
     */
    private void bindCheckableListeners() {
        CheckboxViews views = this.views;
        if (views != null) {
            // The submit button is wired even when no checkbox listener exists.
            views.getSubmitButton().setOnClickListener(view -> submitInquiry());
            CheckableButtonLayout.OnCheckChangeListener listener = this.checkableButtonListener;
            if (listener != null) {
                BaseCheckableButtonLayout quotationLayout = views.getQuotationLayout();
                if (quotationLayout != null) {
                    quotationLayout.setCheckableButtonChangedListener(listener);
                }
                BaseCheckableButtonLayout altQuotationLayout = views.getAltQuotationLayout();
                if (altQuotationLayout != null) {
                    altQuotationLayout.setCheckableButtonChangedListener(listener);
                }
                BaseCheckableButtonLayout altStockLayout = views.getAltStockLayout();
                if (altStockLayout != null) {
                    altStockLayout.setCheckableButtonChangedListener(listener);
                }
                views.getVisitLayout().setCheckableButtonChangedListener(listener);
                views.getConditionLayout().setCheckableButtonChangedListener(listener);
                views.getOtherLayout().setCheckableButtonChangedListener(listener);
                // On small screens with the change-form layout, the alternative options get
                // shorter label resources.
                if (ScreenSize.isSmallScreen(requireContext()) && (this.views instanceof ChangeFormInquiryViewFactory.ChangeFormInquiryCheckboxes)) {
                    BaseCheckableButtonLayout altQuotationLayout2 = views.getAltQuotationLayout();
                    if (altQuotationLayout2 != null) {
                        altQuotationLayout2.setText(net.obleza.cssroid.R.string.label_inquiry_type_new_form_quotation_under_320);
                    }
                    BaseCheckableButtonLayout altStockLayout2 = views.getAltStockLayout();
                    if (altStockLayout2 != null) {
                        altStockLayout2.setText(net.obleza.cssroid.R.string.label_inquiry_type_new_form_stock_under_320);
                    }
                }
            }
        }
    }

    /**
     * Submit inquiry.
     *
     * <ul> Nothing checked: show the prompt and stop.
     * <ul> Otherwise: collect inquiryState and pass it to inquiryListener, then notify the inquiry helper.
     */
    private void submitInquiry() {
        // An empty selection shows the prompt and returns before any callback or tracking.
        if (isNothingChecked()) {
            setSubmitVisible(true);
            return;
        } else if (inquiryListener != null) {
            setSubmitVisible(false);
            collectInquiryState();
            InquirySelectionListener inquirySelectionListener = this.inquiryListener;
            Objects.requireNonNull(inquirySelectionListener);
            inquirySelectionListener.onSelectionChanged(inquiryState, inquiryPlacementType);
        }
        // Reached for every non-empty submit, with or without a listener.
        InquiryPlacementKt.trackInquiryTap(getActivity(), inquiryPlacementType, usedCarDetail);
    }

    /**
     * @return true if every option is unchecked, so the user must check at least one before submitting.
     */
    private boolean isNothingChecked() {
        boolean quotationUnchecked;
        CheckboxViews views = this.views;
        if (views != null) {
            BaseCheckableButtonLayout quotationLayout = views.getQuotationLayout();
            quotationUnchecked = quotationLayout != null ? !quotationLayout.isChecked() : true;
        } else {
            // With no views at all this path makes isNothingChecked return false, so submit
            // proceeds.
            quotationUnchecked = false;
        }
        if (quotationUnchecked) {
            boolean altQuotationUnchecked = false;
            if (views != null) {
                BaseCheckableButtonLayout altQuotationLayout = views.getAltQuotationLayout();
                // A missing layout counts as unchecked; e.g. quotation absent and alternative
                // quotation checked returns false.
                altQuotationUnchecked = altQuotationLayout != null ? !altQuotationLayout.isChecked() : true;
            }
            if (altQuotationUnchecked) {
                boolean altStockUnchecked = false;
                if (views != null) {
                    BaseCheckableButtonLayout altStockLayout = views.getAltStockLayout();
                    altStockUnchecked = altStockLayout != null ? !altStockLayout.isChecked() : true;
                }
                // True only when every present option is unchecked.
                if (altStockUnchecked && !views.getVisitLayout().isChecked() && !views.getConditionLayout().isChecked() && !views.getOtherLayout().isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates an instance for the given placement type and car.
     */
    public static CarDetailInquiryCheckboxFragment newInstance(String inquiryPlacementType, Usedcar4DetailDto car) {
        return Companion.create(inquiryPlacementType, car);
    }

    /**
     * Creates an instance that reports checkbox changes to the given listener.
     */
    public static CarDetailInquiryCheckboxFragment newInstanceWithListener(String inquiryPlacementType, CheckableButtonLayout.OnCheckChangeListener changedListener) {
        return Companion.createWithListener(inquiryPlacementType, changedListener);
    }

    /**
     * Builds inquiryState from the current check states.
     */
    private void collectInquiryState() {
        boolean altQuotationChecked;
        boolean altStockChecked;
        InquirySelectionStateDto dto = new InquirySelectionStateDto();
        this.inquiryState = dto;
        CheckboxViews views = this.views;
        // A layout without the plain quotation option fills the quotation and stock flags from the
        // alternative options.
        if ((views != null ? views.getQuotationLayout() : null) == null) {
            if (views != null) {
                BaseCheckableButtonLayout altQuotationLayout = views.getAltQuotationLayout();
                altQuotationChecked = altQuotationLayout != null ? altQuotationLayout.isChecked() : false;
            } else {
                altQuotationChecked = false;
            }
            dto.setQuotation(altQuotationChecked);
            if (views != null) {
                BaseCheckableButtonLayout altStockLayout = views.getAltStockLayout();
                altStockChecked = altStockLayout != null ? altStockLayout.isChecked() : false;
            } else {
                altStockChecked = false;
            }
            dto.setStock(altStockChecked);
        } else {
            // Here both the quotation and stock flags are read from the plain quotation option.
            boolean quotationChecked = false;
            if (views != null) {
                BaseCheckableButtonLayout quotationLayout = views.getQuotationLayout();
                quotationChecked = quotationLayout != null ? quotationLayout.isChecked() : false;
            }
            dto.setQuotation(quotationChecked);
            boolean stockChecked = false;
            if (views != null) {
                BaseCheckableButtonLayout quotationLayout = views.getQuotationLayout();
                stockChecked = quotationLayout != null ? quotationLayout.isChecked() : false;
            }
            dto.setStock(stockChecked);
        }
        // Visit, condition and other are copied the same way in both layouts.
        BaseCheckableButtonLayout visitLayout = views != null ? views.getVisitLayout() : null;
        dto.setVisit(visitLayout != null ? visitLayout.isChecked() : false);
        BaseCheckableButtonLayout conditionLayout = views != null ? views.getConditionLayout() : null;
        dto.setCondition(conditionLayout != null ? conditionLayout.isChecked() : false);
        BaseCheckableButtonLayout otherLayout = views != null ? views.getOtherLayout() : null;
        dto.setOther(otherLayout != null ? otherLayout.isChecked() : false);
    }

    /**
     * If no items are selected when the submit button is clicked, the prompt area is shown.
     *
     * @param visible show the prompt area
     */
    private void setSubmitVisible(boolean visible) {
        // true shows the prompt below the options and false hides it; a layout without a prompt
        // container is left alone.
        if (visible) {
            CheckboxViews views = this.views;
            if (views != null) {
                View submitContainer = views.getSubmitContainer();
                if (submitContainer != null) {
                    submitContainer.setVisibility(View.VISIBLE);
                }
            }
        } else {
            CheckboxViews views = this.views;
            if (views != null) {
                View submitContainer = views.getSubmitContainer();
                if (submitContainer != null) {
                    submitContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Must be set before onCreateView, because bindCheckableListeners reads it only there.
     */
    public void setCheckableButtonListener(CheckableButtonLayout.OnCheckChangeListener listener) {
        checkableButtonListener = listener;
    }

    public static final class Factory {

        private Factory() {
        }

        public final CarDetailInquiryCheckboxFragment create(String inquiryPlacementType, Usedcar4DetailDto usedcar4DetailDto) {
            CarDetailInquiryCheckboxFragment carDetailInquiryCheckboxFragment = new CarDetailInquiryCheckboxFragment();
            Bundle bundle = new Bundle();
            // The key must match the string onCreateView reads.
            bundle.putString("InquiryPlacementType", inquiryPlacementType);
            bundle.putParcelable(Usedcar4DetailDto.class.getName(), usedcar4DetailDto);
            carDetailInquiryCheckboxFragment.setArguments(bundle);
            return carDetailInquiryCheckboxFragment;
        }

        public final CarDetailInquiryCheckboxFragment createWithListener(String inquiryPlacementType, CheckableButtonLayout.OnCheckChangeListener listener) {
            CarDetailInquiryCheckboxFragment carDetailInquiryCheckboxFragment = new CarDetailInquiryCheckboxFragment();
            Bundle bundle = new Bundle();
            bundle.putString("InquiryPlacementType", inquiryPlacementType);
            carDetailInquiryCheckboxFragment.setArguments(bundle);
            // The listener is held only in memory and not in the Bundle, so a recreated fragment
            // loses it.
            carDetailInquiryCheckboxFragment.setCheckableButtonListener(listener);
            return carDetailInquiryCheckboxFragment;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Bound here so the host is known before any submit tap.
        attachInquiryListener(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        InquiryViewFactoryProvider.ProviderFactory providerFactory = InquiryViewFactoryProvider.INSTANCE;
        Context context = requireContext();
        // The factory picks the layout variant for this context, which decides which optional
        // controls exist.
        InquiryViewFactory viewFactory = providerFactory.createViewFactory(context);
        this.binding = viewFactory.inflate(inflater, viewGroup);
        this.views = viewFactory.createCheckboxes(getBinding());
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.inquiryPlacementType = arguments.getString("InquiryPlacementType");
            this.usedCarDetail = arguments.getParcelable(Usedcar4DetailDto.class.getName());
        }
        // Runs after the arguments are read, so the placement type is set before any submit.
        bindCheckableListeners();
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs each time the view is created, so earlier checks are replaced by the defaults.
        applyDefaultChecks();
    }
}
