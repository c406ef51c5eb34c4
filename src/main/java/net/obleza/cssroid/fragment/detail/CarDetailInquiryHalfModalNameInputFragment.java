/*
 * Shows the customer-name step of the inquiry form, with one text field whose content is written
 * into the shared inquiry request. onCreateView takes the inquiry DTOs, flags and step numbers
 * from the arguments. onViewCreated registers a screen on/off receiver and a keyboard listener,
 * fills the field from inquiryRequest, and on large screens with an empty name focuses the field
 * and opens the keyboard. Keyboard visibility, kept in focusRequested, decides on focus whether to
 * pass the layout to forwardView or request the soft input, and getInquiryRequest reads the field
 * back.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.task.listeners.ScreenOnOffBroadcastReceiver;
import net.obleza.cssroid.util.ScreenSize;
import net.obleza.cssroid.util.KeyboardVisibilityHelper;
import net.obleza.cssroid.util.InputMethodUtils;

import databinding.NameInputBinding;

/**
 * 記名問合せ情報入力 - お客様名
 */
public class CarDetailInquiryHalfModalNameInputFragment extends BaseCarDetailHalfModalInquiryInputFragment implements View.OnFocusChangeListener, KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener, ScreenOnOffBroadcastReceiver.ScreenStateListener, BaseCarDetailHalfModalInquiryInputFragment.InquiryDataProvider {

    public static final String TAG = CarDetailInquiryHalfModalNameInputFragment.class.getSimpleName();

    // CHECKSTYLE:OFF
    private NameInputBinding binding;

    /**
     * Step number shown in stepCurrentText, from the "stepCurrent" argument, or 0 if absent.
     */
    private int stepCurrent;

    private int stepMax;

    /**
     * Last keyboard visibility seen by onVisibilityChanged while visible; read by onFocusChange.
     */
    private boolean focusRequested;
    /**
     * Non-null from onViewCreated until onDestroyView unregisters it.
     */
    private ScreenOnOffBroadcastReceiver screenReceiver;

    // CHECKSTYLE:ON

    /**
     * 名前のエラー表示を隠します。
     */
    private void hideNameError() {
        binding.nameBlankError.setVisibility(View.GONE);
    }

    /**
     * Leaves the field untouched when the stored name is null or empty.
     */
    private void populateNameField() {
        if (!TextUtils.isEmpty(inquiryRequest.getName())) {
            binding.nameEdit.setText(inquiryRequest.getName());
        }
    }

    /**
     * このフラグメントのインスタンスを作成します。
     *
     * @return CarDetailInquiryHalfModalNameInputFragment
     */
    public static CarDetailInquiryHalfModalNameInputFragment newInstance(Bundle arguments) {
        CarDetailInquiryHalfModalNameInputFragment fragment = new CarDetailInquiryHalfModalNameInputFragment();
        Bundle args = new Bundle();
        args.putAll(arguments);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = NameInputBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        if (args != null) {
            resultIssue = args.getParcelable(InquiryResultIssueDto.class.getName());
            inquiryRequest = args.getParcelable(InquiryRequestDto.class.getName());
            selectionState = args.getParcelable(InquirySelectionStateDto.class.getName());
            usedCar4List = args.getParcelable(Usedcar4ListDto.class.getName());
            operationFlags = args.getParcelable(InquiryInputFormOperationFlagDto.class.getName());
            cityMstList = args.getParcelable(CityMstListDto.class.getName());
            inputFocused = args.getBoolean("showQuestionEdit", false);
            keyboardVisible = args.getBoolean("showZipCodeEdit", false);
            submitEnabled = args.getBoolean("showTypeSelectStep", false);
            stepCurrent = args.getInt("stepCurrent");
            stepMax = args.getInt("stepMax");
        }
        return binding.getRoot();
    }

    /**
     * Calls the tracking hooks of this step and of each earlier step, in order.
     */
    private void onNameInputReady() {
        trackInquiryDetailEditOnce();
        trackPrefectureEditOnce();
        trackInquiryTypeEditOnce();
        trackCityEditOnce();
        trackNameEditOnce();
    }

    private void requestFocusOn(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void updateView() {
        InputMethodUtils.hideKeyboard(requireContext(), binding.getRoot());
    }

    @Override
    public void onScreenOff() {
        updateView();
    }

    public boolean validate() {
        hideNameError();
        // Checks only for emptiness; the text is not trimmed, so a name made only of spaces
        // passes.
        if (TextUtils.isEmpty(binding.nameEdit.getText())) {
            binding.nameBlankError.setVisibility(View.VISIBLE);
            updateView();
            forwardView(binding.nameInputLayout);
            return false;
        }
        return true;
    }

    /**
     * Unlike populateNameField, sets the text even for a null or empty name, which clears the
     * field; needs a live binding.
     */
    public void bindInquiry(InquiryRequestDto inquiryRequest, InquirySelectionStateDto selectionState, InquiryInputFormOperationFlagDto operationFlag, boolean editableQuestion, boolean allowZipCodeInput) {
        this.inquiryRequest = inquiryRequest;
        this.selectionState = selectionState;
        this.operationFlags = operationFlag;
        this.inputFocused = editableQuestion;
        this.keyboardVisible = allowZipCodeInput;
        binding.nameBlankError.setVisibility(View.GONE);
        binding.nameEdit.setText(inquiryRequest.getName());
    }

    public void fillInquiry(InquiryRequestDto inquiryRequestDto) {
        // Goes through getInquiryRequest so the field text is stored in inquiryRequest before
        // being copied.
        inquiryRequestDto.setName(getInquiryRequest().getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A single unregister removes the receiver for both actions registered in onViewCreated.
        if (screenReceiver != null) {
            requireContext().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        binding = null;
    }

    @Override
    public void onVisibilityChanged(boolean isShown) {
        // Ignored while hidden; on hide, focus moves to the root so the name field loses it before
        // applyRoundedBackground runs.
        if (isVisible()) {
            focusRequested = isShown;
            if (isShown) {
                if (binding.nameEdit.hasFocus()) {
                    forwardView(binding.nameInputLayout);
                }
            } else {
                binding.getRoot().requestFocus();
                applyRoundedBackground();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same receiver is registered for screen-on and screen-off; only screen-off does
        // anything, by hiding the keyboard.
        screenReceiver = new ScreenOnOffBroadcastReceiver(this);
        requireContext().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON), Context.RECEIVER_NOT_EXPORTED);
        requireContext().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF), Context.RECEIVER_NOT_EXPORTED);
        new KeyboardVisibilityHelper(getActivity()).setListener(this);
        binding.stepCurrentText.setText(String.valueOf(stepCurrent));
        binding.stepMaxText.setText(String.valueOf(stepMax));
        binding.nameEdit.setOnFocusChangeListener(this);
        populateNameField();

        // Focus, keyboard and tracking start at once only when ScreenSize.isLargeScreen is true
        // and no name is stored; every other case just hides the keyboard.
        if (ScreenSize.isLargeScreen(requireActivity())) {
            if (TextUtils.isEmpty(inquiryRequest.getName())) {
                requestFocusOn(binding.nameEdit);
                showKeyboard(binding.nameEdit);
                updateVisibility();
                forwardView(binding.nameInputLayout);
                onNameInputReady();
            } else {
                updateView();
            }
        } else {
            updateView();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Acts only when the field gains focus; flag 1 is InputMethodManager.SHOW_IMPLICIT, and
        // tracking runs on every focus gain.
        if (view.getId() == binding.nameEdit.getId() && hasFocus) {
            updateVisibility();
            if (focusRequested) {
                forwardView(binding.nameInputLayout);
            } else {
                InputMethodManager inputMethodManager = (InputMethodManager) binding.getRoot().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(binding.nameEdit, 1);
                }
            }
            onNameInputReady();
        }
    }

    @Override
    public void onScreenOn() {
    }

    @Override
    public InquiryRequestDto getInquiryRequest() {
        // Overwrites the shared request's name with the current text on each call, so an empty
        // field stores an empty string.
        inquiryRequest.setName(binding.nameEdit.getText().toString());
        return inquiryRequest;
    }

}
