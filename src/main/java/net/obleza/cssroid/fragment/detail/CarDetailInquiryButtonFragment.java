/*
 * Shows four inquiry buttons and turns each tap into an InquirySelectionStateDto that goes to
 * analytics and to the host. In onAttach the host Context becomes the listener when it implements
 * InquiryActionListener. onCreateView inflates the binding, reads the placement type from the
 * arguments and wires the buttons, and all four click handlers pass through notifySelection. The
 * placement type is passed unchanged to both the tracker and the listener.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import component.InquiryActionListener;

import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;

import binding.InquiryButtonBinding;

public final class CarDetailInquiryButtonFragment extends BaseFragment {

    public static final CarDetailButtonFragmentFactory FACTORY =
            new CarDetailButtonFragmentFactory();

    /**
     * Null after onDestroyView, so getBinding may only be used while the view exists.
     */
    private InquiryButtonBinding binding;
    private InquiryActionListener listener;
    private String placementType;

    private InquiryButtonBinding getBinding() {
        return binding;
    }

    private void attachListener(Context context) {
        // A host that does not implement the interface leaves listener null, and taps are then
        // only tracked.
        listener = context instanceof InquiryActionListener ? (InquiryActionListener) context : null;
    }

    private void bindClickListeners() {
        InquiryButtonBinding currentBinding = getBinding();
        currentBinding.visitButton.setOnClickListener(this::onVisitClicked);
        currentBinding.stockButton.setOnClickListener(this::onStockClicked);
        currentBinding.conditionButton.setOnClickListener(this::onConditionClicked);
        currentBinding.otherButton.setOnClickListener(this::onOtherClicked);
    }

    private void onVisitClicked(View view) {
        notifySelection(0);
    }

    private void onStockClicked(View view) {
        notifySelection(1);
    }

    private void onConditionClicked(View view) {
        notifySelection(2);
    }

    private void onOtherClicked(View view) {
        notifySelection(3);
    }

    public static CarDetailInquiryButtonFragment newInstance(String inquiryPlacementType) {
        return FACTORY.newInstance(inquiryPlacementType);
    }

    // 0: visit, 1: stock, 2: condition, 3: other
    private void notifySelection(int action) {
        // A fresh selection is built for each tap, so flags from earlier taps never carry over.
        InquirySelectionStateDto selection = new InquirySelectionStateDto();
        AnalyticsTracker tracker =
                AnalyticsTracker.getInstance(requireActivity().getApplication());

        switch (action) {
            case 0:
                selection.setVisit(true);
                tracker.sendCarDetailInquiryVisitButtonTap(placementType);
                break;
            case 1:
                // The stock button sets two flags, quotation and stock.
                selection.setQuotation(true);
                selection.setStock(true);
                tracker.sendCarDetailInquiryAskStockButtonTap(placementType);
                break;
            case 2:
                selection.setCondition(true);
                tracker.sendCarDetailInquiryCheckStateButtonTap(placementType);
                break;
            case 3:
                selection.setOther(true);
                tracker.sendCarDetailInquiryOtherButtonTap(placementType);
                break;
            // Codes outside 0 to 3 return before any tracking or listener call.
            default:
                return;
        }

        if (listener != null) {
            listener.onInquirySelected(selection, placementType);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        attachListener(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = InquiryButtonBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments placementType stays null and is passed as null to both the tracker
            // and the listener.
            placementType = args.getString("InquiryPlacementType");
        }
        // The listeners are wired only after the binding is assigned, since bindClickListeners
        // reads it.
        bindClickListeners();
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public static final class CarDetailButtonFragmentFactory {

        private CarDetailButtonFragmentFactory() {
        }

        /**
         * The key InquiryPlacementType must match the one read in onCreateView.
         */
        public CarDetailInquiryButtonFragment newInstance(@NonNull String inquiryPlacementType) {
            CarDetailInquiryButtonFragment fragment = new CarDetailInquiryButtonFragment();
            Bundle args = new Bundle();
            args.putString("InquiryPlacementType", inquiryPlacementType);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
