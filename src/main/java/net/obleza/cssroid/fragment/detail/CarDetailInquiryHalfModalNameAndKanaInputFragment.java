/*
 * Runs one step of a half-modal inquiry form, collecting a name and a kana name into a shared
 * inquiry request. onCreateView reads the request objects, flags and step numbers from the
 * fragment arguments, and onViewCreated then binds the views, fills them from the request and
 * registers a screen on/off receiver. When the network is available, onViewCreated focuses the
 * first empty field, opens the keyboard and sends first-edit events; otherwise the keyboard is
 * hidden. Later focus and keyboard callbacks keep the focused field's title scrolled into view.
 * Same-package callers read, validate and save the text and show errors through the
 * package-private methods.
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.api.params.StringUtils;

import device.DeviceUtil;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.task.listeners.ScreenOnOffBroadcastReceiver;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.util.KeyboardVisibilityHelper;
import net.obleza.cssroid.util.NetworkUtils;
import net.obleza.cssroid.util.AlertDialogHelper;

/**
 * The fragment is its own focus, keyboard-visibility and screen on/off listener, so all three
 * callback paths share keyboardShown, rootView and the bound views.
 */
public class CarDetailInquiryHalfModalNameAndKanaInputFragment extends BaseCarDetailHalfModalInquiryInputFragment implements View.OnFocusChangeListener, KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener, ScreenOnOffBroadcastReceiver.ScreenOnOffListener {
    public static final String TAG = CarDetailInquiryHalfModalNameAndKanaInputFragment.class.getSimpleName();

    /**
     * The two error texts are hidden by hideErrors and updateRequest and shown by the show*Error
     * methods.
     */
    private CommonTextView kanaErrorText;

    private CommonTextView nameErrorText;

    /**
     * Keys are each DTO's class name or a literal string, and onCreateView reads them back with
     * the same keys, so a renamed key must change in both places. For example, stepCurrent 2 and
     * stepMax 4 make a tablet show step 2 of 4.
     */
    public static CarDetailInquiryHalfModalNameAndKanaInputFragment newInstance(InquiryRequestDto requestDto,
                                                          InquiryResultIssueDto resultIssueDto,
                                                          Usedcar4ListDto usedcar4ListDto,
                                                          InquirySelectionStateDto inquirySelectionStateDto,
                                                          InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto,
                                                          CityMstListDto cityMstListDto,
                                                          boolean showQuestionEdit,
                                                          boolean showZipCodeEdit,
                                                          boolean showTypeSelectStep,
                                                          int stepCurrent,
                                                          int stepMax) {
        CarDetailInquiryHalfModalNameAndKanaInputFragment fragment = new CarDetailInquiryHalfModalNameAndKanaInputFragment();

        Bundle args = new Bundle();
        args.putParcelable(InquiryRequestDto.class.getName(), requestDto);
        args.putParcelable(InquiryResultIssueDto.class.getName(), resultIssueDto);
        args.putParcelable(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        args.putParcelable(InquirySelectionStateDto.class.getName(), inquirySelectionStateDto);
        args.putParcelable(InquiryInputFormOperationFlagDto.class.getName(), inquiryInputFormOperationFlagDto);
        args.putParcelable(CityMstListDto.class.getName(), cityMstListDto);
        args.putBoolean("showQuestionEdit", showQuestionEdit);
        args.putBoolean("showZipCodeEdit", showZipCodeEdit);
        args.putBoolean("showTypeSelectStep", showTypeSelectStep);
        args.putInt("stepCurrent", stepCurrent);
        args.putInt("stepMax", stepMax);
        fragment.setArguments(args);
        return fragment;
    }

    private EditText kanaEdit;
    private LinearLayout kanaTitleLayout;

    private EditText nameEdit;

    private LinearLayout nameTitleLayout;
    private int stepCurrent;
    private int stepMax;
    /**
     * Last value reported to onVisibilityChanged; it stays false until the first callback, so
     * until then onFocusChange asks for the keyboard instead of scrolling.
     */
    private boolean keyboardShown;
    /**
     * The inflated layout, whose context supplies the InputMethodManager, so keyboard calls work
     * only after onCreateView.
     */
    private View rootView;
    /**
     * Null until onViewCreated registers it and reset to null after unregistering, which stops
     * onDestroyView from unregistering twice.
     */
    private ScreenOnOffBroadcastReceiver screenOnOffBroadcastReceiver;

    /**
     * Receives focus whenever the keyboard is hidden or closes, taking focus off both edit fields.
     */
    private LinearLayout inputRootLayout;

    /**
     * Must run after onCreateView, because stepCurrent, stepMax and submitEnabled are read from
     * the arguments there.
     */
    private void bindViews(@NonNull View view) {
        inputRootLayout = (LinearLayout) view.findViewById(R.id.inquiry_name_and_kana_input_root_layout);
        nameTitleLayout = (LinearLayout) view.findViewById(R.id.inquiry_input_name_title);
        nameEdit = (EditText) view.findViewById(R.id.inquiry_input_name_edit);
        nameErrorText = (CommonTextView) view.findViewById(R.id.inquiry_error_name_text);
        kanaTitleLayout = (LinearLayout) view.findViewById(R.id.inquiry_input_kana_title);
        kanaEdit = (EditText) view.findViewById(R.id.inquiry_input_kana_edit);
        kanaErrorText = (CommonTextView) view.findViewById(R.id.inquiry_error_kana_text);

        CommonTextView txtStep = (CommonTextView) view.findViewById(R.id.inquiry_name_and_kana_input_step);
        CommonTextView txtStepMax = (CommonTextView) view.findViewById(R.id.inquiry_name_and_kana_input_step_max);
        // Step numbers come from the arguments here; otherwise they are fixed by the type-select step
        if (DeviceUtil.isTablet(requireContext())) {
            txtStep.setText(String.valueOf(stepCurrent));
            txtStepMax.setText(String.valueOf(stepMax));
        } else {
            // For example, with submitEnabled true a phone shows step 3 of 4, and with false step
            // 2 of 3.
            txtStep.setText(submitEnabled ? "3" : "2");
            txtStepMax.setText(submitEnabled ? "4" : "3");
        }
    }

    /**
     * Both fields report to onFocusChange, which tells them apart by view id.
     */
    private void setFocusListeners() {
        nameEdit.setOnFocusChangeListener(this);
        kanaEdit.setOnFocusChangeListener(this);
    }

    /**
     * inquiryRequest must already be set, which onCreateView does. Only non-empty values are
     * copied into the fields, and a null mail-magazine value becomes "0", so the request leaves
     * this step with a non-null value there.
     */
    private void populateFields() {
        if (!TextUtils.isEmpty(inquiryRequest.getName())) {
            nameEdit.setText(inquiryRequest.getName());
        }
        if (!TextUtils.isEmpty(inquiryRequest.getKanaName())) {
            kanaEdit.setText(inquiryRequest.getKanaName());
        }
        if (inquiryRequest.getMailMagazine() == null) {
            inquiryRequest.setMailMagazine("0");
        }
    }

    /**
     * The field is made focusable in both touch and non-touch modes first, since Android ignores
     * requestFocus on a view that cannot take focus.
     */
    private void focusEditText(EditText edit) {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
    }

    /**
     * Sends the first-edit events of the steps up to this field. The flag adds the kana event; the
     * prefecture and city events are sent only on tablets and only while the view exists.
     */
    private void applyInputState(boolean visible) {
        trackInquiryTypeEditOnce();
        trackInquiryDetailEditOnce();
        if (getView() != null && DeviceUtil.isTablet(requireContext())) {
            trackPrefectureEditOnce();
            trackCityEditOnce();
        }
        trackNameEditOnce();
        if (visible) {
            trackPhoneticEditOnce();
        }
    }

    /**
     * With no InputMethodManager it returns without moving focus. Otherwise it hides the keyboard
     * unless it was force-shown (HIDE_NOT_ALWAYS), then moves focus to the root so neither field
     * still holds it.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(inputRootLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        inputRootLayout.requestFocus();
    }

    @Override
    public void onViewCreated(@NonNull View view, final Bundle savedInstanceState) {
        // Views must be bound before populateFields writes into them, and both must come before
        // the focus logic below reads the fields.
        super.onViewCreated(view, savedInstanceState);
        new KeyboardVisibilityHelper(getActivity()).setListener(this);

        bindViews(view);
        setFocusListeners();
        populateFields();

        // Without an activity there is no receiver to register and no initial focus; the receiver
        // field stays null, so onDestroyView skips unregistering.
        if (getActivity() == null) {
            return;
        }
        screenOnOffBroadcastReceiver = new ScreenOnOffBroadcastReceiver(this);
        // The same receiver is registered once per action; the single unregisterReceiver call in
        // onDestroyView removes it for both filters.
        getActivity().registerReceiver(
                screenOnOffBroadcastReceiver,
                new IntentFilter(Intent.ACTION_SCREEN_ON)
        );
        getActivity().registerReceiver(
                screenOnOffBroadcastReceiver,
                new IntentFilter(Intent.ACTION_SCREEN_OFF)
        );
        // The first empty field wins: an empty name focuses the name field; a filled name with an
        // empty kana focuses the kana field; with both filled, or offline, the keyboard is hidden.
        // For example, name "A" with an empty kana name opens the kana field.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (TextUtils.isEmpty(inquiryRequest.getName())) {
                focusEditText(nameEdit);
                showKeyboard(nameEdit);
                updateVisibility();
                forwardView(nameTitleLayout);
                applyInputState(false);
            } else if (TextUtils.isEmpty(inquiryRequest.getKanaName())) {
                focusEditText(kanaEdit);
                showKeyboard(kanaEdit);
                updateVisibility();
                forwardView(kanaTitleLayout);
                // Passing true here adds the kana event, which is the same flag onFocusChange
                // uses for the kana field.
                applyInputState(true);
            } else {
                hideKeyboard();
            }
        } else {
            hideKeyboard();
        }
    }

    @Override
    public void onVisibilityChanged(boolean keyboardVisible) {
        // Callbacks that arrive after the fragment is detached are ignored, since the views may be
        // gone.
        if (!isAdded()) {
            return;
        }
        this.keyboardShown = keyboardVisible;
        if (keyboardVisible) {
            // With the keyboard open and neither field focused, nothing scrolls.
            if (nameEdit.hasFocus()) {

                forwardView(nameTitleLayout);
            } else if (kanaEdit.hasFocus()) {

                forwardView(kanaTitleLayout);
            }
        } else {
            // When the keyboard closes, focus moves to the root and the top corners are rounded
            // again.
            inputRootLayout.requestFocus();
            applyRoundedBackground();
        }
    }

    /**
     * Writes the current text, which may be empty, into the shared request and returns that same
     * object.
     */
    public InquiryRequestDto saveInputToRequest() {
        inquiryRequest.setName(nameEdit.getText().toString());
        inquiryRequest.setKanaName(kanaEdit.getText().toString());
        return inquiryRequest;
    }

    /**
     * Returns the live text as typed, without trimming.
     */
    String getKanaText() {
        return kanaEdit.getText().toString();
    }

    String getNameText() {
        return nameEdit.getText().toString();
    }

    void hideErrors() {
        nameErrorText.setVisibility(View.GONE);
        kanaErrorText.setVisibility(View.GONE);
    }

    /**
     * Validity rests entirely on StringUtils.isNotBlank applied to the live text.
     */
    boolean isKanaValid() {
        return StringUtils.isNotBlank(kanaEdit.getText());
    }

    boolean isNameValid() {
        return StringUtils.isNotBlank(nameEdit.getText());
    }

    /**
     * Because of &&, the kana check is skipped once the name fails; callers pick showNameError,
     * showKanaError or showNameAndKanaError themselves.
     */
    boolean isInputValid() {
        return isNameValid() && isKanaValid();
    }

    /**
     * Nothing happens on screen on; only screen off hides the keyboard.
     */
    @Override
    public void onScreenOn() {
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super.onDestroyView and clears the field, so a later call finds
        // nothing to remove.
        if (screenOnOffBroadcastReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(screenOnOffBroadcastReceiver);
            screenOnOffBroadcastReceiver = null;
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // The layout is inflated without attaching it; the container adds the returned view.
        rootView = layoutInflater.inflate(R.layout.detail_inquiry_half_modal_name_and_kana_input_fragment, viewGroup, false);

        Bundle args = getArguments();
        // With no arguments, the DTO fields and flags keep whatever values they already held.
        if (args != null) {
            resultIssue = args.getParcelable(InquiryResultIssueDto.class.getName());
            inquiryRequest = args.getParcelable(InquiryRequestDto.class.getName());
            selectionState = args.getParcelable(InquirySelectionStateDto.class.getName());
            usedCar4List = args.getParcelable(Usedcar4ListDto.class.getName());
            operationFlags = args.getParcelable(InquiryInputFormOperationFlagDto.class.getName());
            cityMstList = args.getParcelable(CityMstListDto.class.getName());
            // showQuestionEdit is stored in inputFocused, showZipCodeEdit in keyboardVisible and
            // showTypeSelectStep in submitEnabled, the mapping updateRequest repeats for the first
            // two.
            inputFocused = args.getBoolean("showQuestionEdit", false);
            keyboardVisible = args.getBoolean("showZipCodeEdit", false);
            submitEnabled = args.getBoolean("showTypeSelectStep", false);
            // getInt returns 0 for a missing key, so a tablet would then show step 0 of 0.
            stepCurrent = args.getInt("stepCurrent");
            stepMax = args.getInt("stepMax");
        }

        return rootView;
    }

    /**
     * Requires bound views, so it can only run after onViewCreated. It replaces the shared objects
     * and two flags but leaves the step numbers and submitEnabled unchanged.
     */
    public void updateRequest(InquiryRequestDto inquiryRequestDto, InquirySelectionStateDto inquirySelectionStateDto, InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto, boolean showQuestionEdit, boolean showZipCodeEdit) {
        this.inquiryRequest = inquiryRequestDto;
        this.selectionState = inquirySelectionStateDto;
        this.operationFlags = inquiryInputFormOperationFlagDto;
        this.inputFocused = showQuestionEdit;
        this.keyboardVisible = showZipCodeEdit;
        nameErrorText.setVisibility(View.GONE);
        kanaErrorText.setVisibility(View.GONE);

        // Unlike populateFields, empty or null values are written as well, so a request without a
        // name clears the field.
        nameEdit.setText(inquiryRequestDto.getName());
        kanaEdit.setText(inquiryRequestDto.getKanaName());
    }

    /**
     * The keyboard is hidden first so the error text and the scrolled-to kana title stay visible
     * behind the OK dialog.
     */
    void showKanaError() {
        hideKeyboard();
        kanaErrorText.setVisibility(View.VISIBLE);
        forwardView(kanaTitleLayout);

        DialogFragment alertDialogFragment = AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_inquiry_input_message, null);
        alertDialogFragment.show(getFragmentManager(), "AlertDialog");
    }

    /**
     * Both errors are shown, but the view scrolls to the name title, not the kana title.
     */
    void showNameAndKanaError() {
        hideKeyboard();
        nameErrorText.setVisibility(View.VISIBLE);
        kanaErrorText.setVisibility(View.VISIBLE);
        forwardView(nameTitleLayout);

        DialogFragment alertDialogFragment = AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_inquiry_input_message, null);
        alertDialogFragment.show(getFragmentManager(), "AlertDialog");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The kana branch repeats the name branch on its own field and title, and passes true so
        // applyInputState also sends the kana event; other view ids do nothing.
        switch (v.getId()) {
            case R.id.inquiry_input_name_edit:
                // Losing focus does nothing. With the keyboard already up, only the view scrolls;
                // otherwise the keyboard is requested, and scrolling happens in
                // onVisibilityChanged once the keyboard appears.
                if (hasFocus) {
                    updateVisibility();
                    if (keyboardShown) {
                        forwardView(nameTitleLayout);
                    } else {
                        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(nameEdit, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                    applyInputState(false);
                }
                break;
            case R.id.inquiry_input_kana_edit:
                if (hasFocus) {
                    updateVisibility();
                    if (keyboardShown) {
                        forwardView(kanaTitleLayout);
                    } else {
                        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(kanaEdit, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }

                    applyInputState(true);
                }
                break;
            default:
        }
    }

    /**
     * Hiding the keyboard also moves focus to the root, so neither field holds focus when the
     * screen comes back on.
     */
    @Override
    public void onScreenOff() {
        hideKeyboard();
    }

    /**
     * Same sequence as showKanaError, applied to the name field and its title.
     */
    void showNameError() {
        hideKeyboard();
        nameErrorText.setVisibility(View.VISIBLE);
        forwardView(nameTitleLayout);

        DialogFragment alertDialogFragment = AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_inquiry_input_message, null);
        alertDialogFragment.show(getFragmentManager(), "AlertDialog");
    }
}
