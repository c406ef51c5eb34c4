/*
 * Shows the inquiry-type step of the half-modal inquiry form, with five checkable buttons that can
 * be selected in any combination. onCreateView reads the shared inquiry DTOs and stepMax from the
 * arguments. onViewCreated binds the buttons, registers this fragment on each one, takes the
 * parent fragment as the listener when it implements OnInquiryTypeSelectedListener, and restores
 * the checks from the selection read in onCreateView. Each check change rebuilds the selection
 * from the buttons and reports it to the parent. The parent can call noneSelected and showError to
 * block moving on while nothing is checked.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.ui.CheckableButtonLayout;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.util.InputMethodUtils;

/**
 * 詳細問い合わせの問い合わせ種別入力画面.
 */

public class CarDetailInquiryHalfModalInquiryTypeSelectFragment
        extends BaseCarDetailHalfModalInquiryInputFragment
        implements CheckableButtonLayout.OnCheckChangeListener {

    public static final String TAG = CarDetailInquiryHalfModalInquiryTypeSelectFragment.class.getSimpleName();

    private View rootView;
    private CheckableButtonLayout quotationButton;
    private CheckableButtonLayout stockButton;
    private CheckableButtonLayout visitButton;
    private CheckableButtonLayout conditionButton;
    private CheckableButtonLayout otherButton;
    private TextView errorText;
    /**
     * Set only from the parent fragment in attachListeners, and cleared in onDestroyView.
     */
    private OnInquiryTypeSelectedListener listener;

    private int stepMax;

    /**
     * Each call receives a newly built selection DTO, not one that is shared or reused.
     */
    interface OnInquiryTypeSelectedListener {
        void onInquiryTypeSelected(InquirySelectionStateDto selectionState);
    }

    private void bindViews() {
        quotationButton = rootView.findViewById(R.id.inquiry_type_quotation);
        stockButton = rootView.findViewById(R.id.inquiry_type_stock);
        visitButton = rootView.findViewById(R.id.inquiry_type_visit);
        conditionButton = rootView.findViewById(R.id.inquiry_type_condition);
        otherButton = rootView.findViewById(R.id.inquiry_type_other);
        errorText = rootView.findViewById(R.id.inquiry_type_select_error_text);
        TextView stepMaxText = (CommonTextView) rootView.findViewById(R.id.inquiry_detail_input_step_max);
        stepMaxText.setText(String.valueOf(stepMax));
    }

    private void attachListeners() {
        quotationButton.setCheckableButtonChangedListener(this);
        stockButton.setCheckableButtonChangedListener(this);
        visitButton.setCheckableButtonChangedListener(this);
        conditionButton.setCheckableButtonChangedListener(this);
        otherButton.setCheckableButtonChangedListener(this);

        // The listener is taken only when getParentFragment() implements the interface. Otherwise check changes
        // are tracked but not reported.
        if (getParentFragment() != null && getParentFragment() instanceof OnInquiryTypeSelectedListener) {
            listener = (OnInquiryTypeSelectedListener) getParentFragment();
        }
    }

    public static CarDetailInquiryHalfModalInquiryTypeSelectFragment newInstance(Bundle bundle) {
        final CarDetailInquiryHalfModalInquiryTypeSelectFragment fragment = new CarDetailInquiryHalfModalInquiryTypeSelectFragment();

        Bundle argBundle = new Bundle();
        argBundle.putAll(bundle);
        fragment.setArguments(argBundle);

        return fragment;
    }

    /**
     * Expects the selection state read in onCreateView and sets each of the five buttons from its
     * matching flag.
     */
    private void restoreCheckStates(InquirySelectionStateDto stateDto) {
        quotationButton.setChecked(stateDto.isQuotation());
        stockButton.setChecked(stateDto.isStock());
        visitButton.setChecked(stateDto.isVisit());
        conditionButton.setChecked(stateDto.isCondition());
        otherButton.setChecked(stateDto.isOther());
    }


    @Override
    public InquirySelectionStateDto getSelectionState() {
        // Each call replaces the base selectionState field with a new DTO built from the current
        // button states, so reading the selection also updates that field.
        selectionState = new InquirySelectionStateDto();
        selectionState.setQuotation(quotationButton.isChecked());
        selectionState.setStock(stockButton.isChecked());
        selectionState.setVisit(visitButton.isChecked());
        selectionState.setCondition(conditionButton.isChecked());
        selectionState.setOther(otherButton.isChecked());
        return selectionState;
    }


    /**
     * True only when all five buttons are unchecked.
     */
    boolean noneSelected() {
        return !quotationButton.isChecked() && !stockButton.isChecked() && !visitButton.isChecked()
                && !conditionButton.isChecked() && !otherButton.isChecked();
    }

    void showError() {
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.detail_inquiry_half_modal_inquiry_type_select_fragment, container, false);

        Bundle args = getArguments();
        // Without arguments, no DTO field or stepMax is set; stepMax keeps its default of 0.
        if (args == null) {
            return rootView;
        }

        resultIssue = args.getParcelable(InquiryResultIssueDto.class.getName());
        inquiryRequest = args.getParcelable(InquiryRequestDto.class.getName());
        selectionState = args.getParcelable(InquirySelectionStateDto.class.getName());
        usedCar4List = args.getParcelable(Usedcar4ListDto.class.getName());
        operationFlags = args.getParcelable(InquiryInputFormOperationFlagDto.class.getName());
        cityMstList = args.getParcelable(CityMstListDto.class.getName());
        inputFocused = args.getBoolean("showQuestionEdit", false);
        keyboardVisible = args.getBoolean("showZipCodeEdit", false);
        submitEnabled = args.getBoolean("showTypeSelectStep", false);
        stepMax = args.getInt("stepMax");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is torn down, so the parent no longer receives check events from
        // this fragment.
        listener = null;
    }

    @Override
    public void onCheckChanged(boolean checked) {
        // Runs on every check change, checked or unchecked, before the new selection is built and
        // sent to the parent.
        trackInquiryTypeEditOnce();

        if (listener != null) {
            listener.onInquiryTypeSelected(getSelectionState());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run first, because both attachListeners and restoreCheckStates use the
        // button fields it sets.
        bindViews();
        attachListeners();
        restoreCheckStates(selectionState);

        // The keyboard is hidden when this step appears, and the rounded background is applied.
        InputMethodUtils.hideKeyboard(requireContext(), rootView);
        applyRoundedBackground();
    }

}
