/*
 * Shows the email step of the inquiry form: an autocompleting address field, a mail-magazine
 * checkbox and, for users who are not logged in, an option checkbox mirrored into an
 * application-wide flag. onCreateView loads the inquiry DTOs and step numbers from the arguments,
 * onViewCreated fills the fields from inquiryRequest, and getInquiryRequest writes them back,
 * storing a checked magazine box as "0" and an unchecked one as an empty string. A screen on/off
 * receiver is registered in onViewCreated and unregistered in onDestroyView, and screen-off hides
 * the keyboard. Keyboard visibility, kept in focusRequested, decides on focus whether to call
 * forwardView or request the soft input.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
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

import databinding.MailInputBinding;
import adapter.MailDomainAdapter;
import net.obleza.cssroid.managers.LoginManager;

/**
 * 問合せ情報入力 - メールアドレス
 */
public class CarDetailInquiryHalfModalMailInputFragment extends BaseCarDetailHalfModalInquiryInputFragment implements View.OnClickListener, View.OnFocusChangeListener, KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener, ScreenOnOffBroadcastReceiver.ScreenStateListener, BaseCarDetailHalfModalInquiryInputFragment.InquiryDataProvider {

    public static final String TAG = CarDetailInquiryHalfModalMailInputFragment.class.getSimpleName();

    // CHECKSTYLE:OFF
    private MailInputBinding binding;

    /**
     * Step number shown in stepCurrentText, from the "stepCurrent" argument, or 0 if absent.
     */
    private int stepCurrent;

    private int stepMax;

    /**
     * Last keyboard visibility reported to onVisibilityChanged while visible; onFocusChange uses
     * it to choose between forwardView and showing the soft input.
     */
    private boolean focusRequested;
    /**
     * Non-null from onViewCreated until onDestroyView, which must unregister it.
     */
    private ScreenOnOffBroadcastReceiver screenReceiver;

    // CHECKSTYLE:ON

    /**
     * メールアドレスのエラー表示を隠します。
     */
    private void hideMailErrors() {
        binding.mailBlankError.setVisibility(View.GONE);
        binding.mailIllegalError.setVisibility(View.GONE);
    }

    /**
     * A missing magazine value is set to "0" in inquiryRequest itself, so the box starts checked;
     * after that the value is never null, and the emptiness check only leaves the box at its
     * default for an empty string.
     */
    private void populateMailFields() {
        if (!TextUtils.isEmpty(inquiryRequest.getMailAddress())) {
            binding.mailAddressEdit.setText(inquiryRequest.getMailAddress());
        }
        if (inquiryRequest.getMailMagazine() == null) {
            inquiryRequest.setMailMagazine("0");
        }
        if (!TextUtils.isEmpty(inquiryRequest.getMailMagazine())) {
            binding.mailMagazineCheck.setChecked(TextUtils.equals(inquiryRequest.getMailMagazine(), "0"));
        }
    }

    /**
     * buttonView is unused; the flag lives on the application object beyond this fragment, and
     * onResume reads it back into optionCheck.
     */
    private void setMagazineFlag(CompoundButton buttonView, boolean isChecked) {
        ((ObleZaApplication) requireActivity().getApplication()).mailMagazineFlag = isChecked;
    }

    /**
     * このフラグメントのインスタンスを作成します。
     *
     * @return CarDetailInquiryHalfModalMailInputFragment
     */
    public static CarDetailInquiryHalfModalMailInputFragment newInstance(Bundle arguments) {
        CarDetailInquiryHalfModalMailInputFragment fragment = new CarDetailInquiryHalfModalMailInputFragment();
        Bundle args = new Bundle();
        args.putAll(arguments);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = MailInputBinding.inflate(inflater, container, false);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (screenReceiver != null) {
            requireContext().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        binding = null;
    }

    /**
     * Calls the tracking hooks of this step and of each earlier step, in order.
     */
    private void onMailInputReady() {
        trackInquiryDetailEditOnce();
        trackPrefectureEditOnce();
        trackInquiryTypeEditOnce();
        trackCityEditOnce();
        trackNameEditOnce();
        trackMailAddressEditOnce();
    }

    /**
     * ドメインリストによる入力補完の設定
     */
    private void setupEmailAutocomplete() {
        // Suggestions come from the new_mail_domain_value string array; the watcher refilters with
        // the full current text after every edit, and how domains match is left to
        // MailDomainAdapter.
        MailDomainAdapter adapter = new MailDomainAdapter(getActivity(),
                R.layout.top_autocomplete_item, getResources().getStringArray(R.array.new_mail_domain_value));
        binding.mailAddressEdit.setAdapter(adapter);
        binding.mailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });
    }

    /**
     * Makes the field focusable in both touch and non-touch modes before requesting focus, since a
     * non-focusable view does not take focus.
     */
    private void requestFocusOn(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Only hides the keyboard; shared by screen-off, failed validation and the startup paths in
     * onViewCreated.
     */
    private void updateView() {
        InputMethodUtils.hideKeyboard(requireContext(), binding.getRoot());
    }

    @Override
    public void onScreenOff() {
        updateView();
    }

    /**
     * Blank input shows mailBlankError, and a non-matching address shows mailIllegalError; in both
     * cases the keyboard is hidden, mailAddressLayout goes to forwardView and false is returned.
     */
    public boolean validate() {
        hideMailErrors();
        String emailValue = binding.mailAddressEdit.getText().toString();
        boolean hasError = TextUtils.isEmpty(emailValue);
        // matches needs the whole text to fit: a local part starting with a letter or digit, then
        // @, then one or more labels each followed by a dot, then a 2 to 6 letter top label. A
        // domain made of labels such as mail. and example. ending in jp passes, while a domain
        // with no dot, a local part starting with a dot, or surrounding spaces fails.
        boolean isMailValid = emailValue.matches("([a-zA-Z0-9][a-zA-Z0-9_.+\\-]*)@(([a-zA-Z0-9][a-zA-Z0-9_\\-]*\\.)+[a-zA-Z]{2,6})");
        if (hasError) {
            binding.mailBlankError.setVisibility(View.VISIBLE);
        } else if (isMailValid) {
            return true;
        } else {
            binding.mailIllegalError.setVisibility(View.VISIBLE);
        }
        updateView();
        forwardView(binding.mailAddressLayout);
        return false;
    }

    /**
     * Rebinds to a request supplied from outside and clears both errors; unlike populateMailFields
     * it sets the address even when empty, and a null magazine value leaves both the checkbox and
     * the request unchanged. It needs a live binding.
     */
    public void bindInquiry(InquiryRequestDto inquiryRequest, InquirySelectionStateDto selectionState, InquiryInputFormOperationFlagDto operationFlag, boolean editableQuestion, boolean allowZipCodeInput) {
        this.inquiryRequest = inquiryRequest;
        this.selectionState = selectionState;
        this.operationFlags = operationFlag;
        this.inputFocused = editableQuestion;
        this.keyboardVisible = allowZipCodeInput;
        binding.mailBlankError.setVisibility(View.GONE);
        binding.mailIllegalError.setVisibility(View.GONE);
        binding.mailAddressEdit.setText(inquiryRequest.getMailAddress());
        if (inquiryRequest.getMailMagazine() != null) {
            binding.mailMagazineCheck.setChecked(TextUtils.equals(inquiryRequest.getMailMagazine(), "0"));
        }
    }

    public void fillInquiry(InquiryRequestDto inquiryRequestDto) {
        // Reads through getInquiryRequest so the field and checkbox are written into
        // inquiryRequest first, then copies both values.
        InquiryRequestDto currentInquiry = getInquiryRequest();
        inquiryRequestDto.setMailAddress(currentInquiry.getMailAddress());
        inquiryRequestDto.setMailMagazine(currentInquiry.getMailMagazine());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the application-wide flag on every resume, so the option box matches a value
        // changed while this fragment was paused.
        binding.optionLayout.optionCheck.setChecked(((ObleZaApplication) requireActivity().getApplication()).mailMagazineFlag);
    }

    @Override
    public void onVisibilityChanged(boolean isShown) {
        // Ignored while hidden. On show, a focused field's layout goes to forwardView; on hide,
        // focus moves to the root so the field loses it, and then applyRoundedBackground runs.
        if (isVisible()) {
            focusRequested = isShown;
            if (isShown) {
                if (binding.mailAddressEdit.hasFocus()) {
                    forwardView(binding.mailAddressLayout);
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
        screenReceiver = new ScreenOnOffBroadcastReceiver(this);
        // The same receiver is registered for both actions, so the single unregisterReceiver call
        // in onDestroyView removes both.
        requireContext().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON), Context.RECEIVER_NOT_EXPORTED);
        requireContext().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF), Context.RECEIVER_NOT_EXPORTED);
        new KeyboardVisibilityHelper(getActivity()).setListener(this);

        setupEmailAutocomplete();

        binding.stepCurrentText.setText(String.valueOf(stepCurrent));
        binding.stepMaxText.setText(String.valueOf(stepMax));
        // The option row starts hidden and is shown only to users who are not logged in.
        if (!LoginManager.isLoggedIn(requireContext())) {
            binding.optionLayout.optionRow.setVisibility(View.VISIBLE);
        }

        binding.mailAddressEdit.setOnFocusChangeListener(this);
        binding.mailMagazineRow.setOnClickListener(this);
        binding.optionLayout.optionCheck.setOnCheckedChangeListener((buttonView, isChecked) -> setMagazineFlag(buttonView, isChecked));
        populateMailFields();

        // When ScreenSize.isLargeScreen is true and no address is stored, focus and keyboard go
        // straight to the field and tracking fires at once; otherwise the keyboard is hidden until
        // the user taps the field.
        if (ScreenSize.isLargeScreen(requireActivity())) {
            if (TextUtils.isEmpty(inquiryRequest.getMailAddress())) {
                requestFocusOn(binding.mailAddressEdit);
                showKeyboard(binding.mailAddressEdit);
                updateVisibility();
                forwardView(binding.mailAddressLayout);
                onMailInputReady();
            } else {
                updateView();
            }
        } else {
            updateView();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.mailMagazineRow.getId()) {
            // Tapping anywhere on the row toggles the magazine box.
            binding.mailMagazineCheck.setChecked(!binding.mailMagazineCheck.isChecked());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Acts only when the field gains focus. Flag 1 passed to showSoftInput is
        // InputMethodManager.SHOW_IMPLICIT, and tracking runs on every focus gain.
        if (view.getId() == binding.mailAddressEdit.getId() && hasFocus) {
            updateVisibility();
            if (focusRequested) {
                forwardView(binding.mailAddressLayout);
            } else {
                InputMethodManager inputMethodManager = (InputMethodManager) binding.getRoot().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(binding.mailAddressEdit, 1);
                }
            }
            onMailInputReady();
        }
    }

    @Override
    public void onScreenOn() {
    }

    @Override
    public InquiryRequestDto getInquiryRequest() {
        // Copies the screen into the shared request on each call; the "0" or empty-string encoding
        // is the one that populateMailFields and bindInquiry read back.
        inquiryRequest.setMailAddress(binding.mailAddressEdit.getText().toString());
        if (binding.mailMagazineCheck.isChecked()) {
            inquiryRequest.setMailMagazine("0");
        } else {
            inquiryRequest.setMailMagazine("");
        }
        return inquiryRequest;
    }

}
