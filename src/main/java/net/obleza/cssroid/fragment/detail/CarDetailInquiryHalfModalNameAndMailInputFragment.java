/*
 * Collects the customer's name, kana name and mail address, plus a mail-magazine choice, for one
 * step of the car-detail inquiry half modal. The incoming DTOs, step counters and flags are read
 * from the fragment arguments in onCreateView, and onViewCreated fills the fields from the shared
 * inquiryRequest. On tall screens it may also focus the first empty field. Focus and keyboard
 * callbacks scroll the matching title into view and fire the base class's once-only edit trackers.
 * validateInputs and getInquiryRequest read the live views, so both must run between onCreateView
 * and onDestroyView, while binding is non-null.
 */
package net.obleza.cssroid.fragment.detail;

import android.app.Activity;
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
import android.widget.LinearLayout;

import adapter.MailDomainAdapter;

import app.api.params.StringUtils;
import app.binding.InquiryNameMailInputBinding;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.task.listeners.ScreenOnOffBroadcastReceiver;
import net.obleza.cssroid.util.InputMethodUtils;
import net.obleza.cssroid.util.KeyboardVisibilityHelper;
import net.obleza.cssroid.util.ScreenSize;

/**
 * 車詳細_問い合わせハーフモーダル_氏名とメールアドレス入力画面のフラグメントクラスです。
 */
public class CarDetailInquiryHalfModalNameAndMailInputFragment extends BaseCarDetailHalfModalInquiryInputFragment
        implements View.OnClickListener,
        View.OnFocusChangeListener, KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener, ScreenOnOffBroadcastReceiver.ScreenOnOffListener,
        BaseCarDetailHalfModalInquiryInputFragment.InquiryDataProvider {
    public static final String TAG =
            CarDetailInquiryHalfModalNameAndMailInputFragment.class.getSimpleName();

    /**
     * Declaration order matters: showEditSteps compares these constants by ordinal, so a later
     * field also triggers the trackers of every earlier field.
     */
    private enum EditField {
        NAME_EDIT, KANA_EDIT, MAIL_ADDRESS_EDIT
    }

    /**
     * Assigned in onCreateView and set to null in onDestroyView. Any method that touches the views after onDestroyView
     * runs would dereference null.
     */
    private InquiryNameMailInputBinding binding;

    //　スクロール制御が必要かどうか
    private boolean autoScrollDisabled;

    /**
     * Registered for both SCREEN_ON and SCREEN_OFF in onViewCreated and unregistered once in onDestroyView.
     * Clearing the field makes a repeated onDestroyView call skip the unregister.
     */
    private ScreenOnOffBroadcastReceiver screenReceiver;

    /**
     * Both step counters come from the "stepCurrent" and "stepMax" arguments and are only shown as
     * text in onViewCreated. A missing key reads as 0.
     */
    private int stepMax;
    private int stepCurrent;

    //　キーボード表示中かどうか
    private boolean imeVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = InquiryNameMailInputBinding.inflate(inflater, container, false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            this.resultIssue =
                    arguments.getParcelable(InquiryResultIssueDto.class.getName());
            this.inquiryRequest =
                    arguments.getParcelable(InquiryRequestDto.class.getName());
            this.selectionState =
                    arguments.getParcelable(InquirySelectionStateDto.class.getName());
            this.usedCar4List =
                    arguments.getParcelable(Usedcar4ListDto.class.getName());
            this.operationFlags =
                    arguments.getParcelable(InquiryInputFormOperationFlagDto.class.getName());
            this.cityMstList =
                    arguments.getParcelable(CityMstListDto.class.getName());
            // These three flags are read from argument keys named after other fields. A missing
            // key defaults to false.
            this.inputFocused = arguments.getBoolean("showQuestionEdit", false);
            this.keyboardVisible = arguments.getBoolean("showZipCodeEdit", false);
            this.submitEnabled = arguments.getBoolean("showTypeSelectStep", false);

            // Arguments may be null, for example when the fragment is created without newInstance.
            // In that case every field keeps its default and inquiryRequest is not set here.
            this.stepCurrent = arguments.getInt("stepCurrent");
            this.stepMax = arguments.getInt("stepMax");
            //　スクロール制御が必要かどうか取得
            this.autoScrollDisabled = arguments.getBoolean("isAutoScrollDisabled", false);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check makes a repeated onDestroyView call skip the unregister, so it never
        // unregisters a receiver that is no longer registered.
        if (screenReceiver != null) {
            requireContext().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        // Cleared after super.onDestroyView, so any later call to validateInputs,
        // getInquiryRequest, onClick or the focus and keyboard callbacks would dereference null.
        binding = null;
    }

    private void hideErrorMessages() {
        binding.nameErrorText.setVisibility(View.GONE);
        binding.kanaErrorText.setVisibility(View.GONE);
        binding.mailErrorText.setVisibility(View.GONE);
        binding.mailFormatErrorText.setVisibility(View.GONE);
    }

    /**
     * Only non-empty values are written, so an empty or null DTO field leaves whatever text the
     * view already has. setInputData, by contrast, always overwrites.
     */
    private void fillFromRequest() {
        if (!TextUtils.isEmpty(inquiryRequest.getName())) {
            binding.nameEdit.setText(inquiryRequest.getName());
        }
        if (!TextUtils.isEmpty(inquiryRequest.getKanaName())) {
            binding.kanaEdit.setText(inquiryRequest.getKanaName());
        }
        if (!TextUtils.isEmpty(inquiryRequest.getMailAddress())) {
            binding.mailAddressEdit.setText(inquiryRequest.getMailAddress());
        }

        //　メールマガジンのチェックを更新
        if (inquiryRequest.getMailMagazine() == null) {
            inquiryRequest.setMailMagazine("0");
        }
        if (inquiryRequest.getMailMagazine() != null) {
            binding.mailMagazineCheckbox.setChecked(TextUtils.equals(inquiryRequest.getMailMagazine(), "0"));
        }
    }

    /**
     * Goes through getInquiryRequest, so the shared DTO is first refreshed from the views. Only
     * the four name and mail fields are copied into out.
     */
    public void copyInputsTo(InquiryRequestDto out) {
        InquiryRequestDto inquiryRequest = getInquiryRequest();

        out.setName(inquiryRequest.getName());
        out.setKanaName(inquiryRequest.getKanaName());
        out.setMailAddress(inquiryRequest.getMailAddress());
        out.setMailMagazine(inquiryRequest.getMailMagazine());
    }

    /**
     * Returns true only when all three fields pass. Every failing field shows its own error, but
     * only the first failure in screen order (name, kana, mail) is scrolled to. Example: name
     * filled, kana blank and mail "abc" shows the kana error and the format error, then scrolls to
     * kanaTitle.
     */
    public boolean validateInputs() {
        hideErrorMessages();

        boolean isEmptyName = StringUtils.isBlank(binding.nameEdit.getText());
        boolean isEmptyKana = StringUtils.isBlank(binding.kanaEdit.getText());

        String mailAddressEditText = binding.mailAddressEdit.getText().toString();
        boolean isEmptyMail = StringUtils.isBlank(mailAddressEditText);
        boolean isValidMailFormat = mailAddressEditText.matches("([a-zA-Z0-9][a-zA-Z0-9_.+\\-]*)@(([a-zA-Z0-9][a-zA-Z0-9_\\-]*\\.)+[a-zA-Z]{2,6})");

        LinearLayout forwardView = null;
        if (isEmptyName) {
            binding.nameErrorText.setVisibility(View.VISIBLE);
            forwardView = binding.nameTitle;
        }
        if (isEmptyKana) {
            binding.kanaErrorText.setVisibility(View.VISIBLE);
            if (forwardView == null) {
                forwardView = binding.kanaTitle;
            }
        }
        if (isEmptyMail) {
            binding.mailErrorText.setVisibility(View.VISIBLE);
            if (forwardView == null) {
                forwardView = binding.mailAddressEditTitle;
            }
        } else if (!isValidMailFormat) {
            binding.mailFormatErrorText.setVisibility(View.VISIBLE);
            if (forwardView == null) {
                forwardView = binding.mailAddressEditTitle;
            }
        }

        if (forwardView != null) {
            hideKeyboard();
            forwardView(forwardView);
            return false;
        }

        return true;
    }

    /**
     * Replaces the shared DTOs and redraws the fields. Null or empty values clear the text, and a
     * null mail-magazine value leaves the checkbox as it was, with no default applied. Requires
     * binding, so the view must already exist.
     */
    public void setInputData(InquiryRequestDto inquiryRequest,
                             InquirySelectionStateDto selectionState,
                             InquiryInputFormOperationFlagDto operationFlags,
                             boolean questionEditFocused, boolean zipEditFocused) {
        //　データ設定
        this.inquiryRequest = inquiryRequest;
        this.selectionState = selectionState;
        this.operationFlags = operationFlags;

        inputFocused = questionEditFocused;
        keyboardVisible = zipEditFocused;

        //　エラーメッセージ非表示
        binding.nameErrorText.setVisibility(View.GONE);
        binding.kanaErrorText.setVisibility(View.GONE);
        binding.mailErrorText.setVisibility(View.GONE);
        binding.mailFormatErrorText.setVisibility(View.GONE);

        //　UI設定
        binding.nameEdit.setText(inquiryRequest.getName());
        binding.kanaEdit.setText(inquiryRequest.getKanaName());
        binding.mailAddressEdit.setText(inquiryRequest.getMailAddress());
        //　メールマガジンのチェックを更新
        if (inquiryRequest.getMailMagazine() != null) {
            binding.mailMagazineCheckbox.setChecked(TextUtils.equals(inquiryRequest.getMailMagazine(), "0"));
        }
    }

    /**
     * Writes the current view contents back into the shared inquiryRequest before returning it, so
     * callers get the live input rather than the state captured at creation. A checked box is
     * stored as "0" and an unchecked one as "".
     */
    @Override
    public InquiryRequestDto getInquiryRequest() {
        inquiryRequest.setName(binding.nameEdit.getText().toString());
        inquiryRequest.setKanaName(binding.kanaEdit.getText().toString());
        inquiryRequest.setMailAddress(binding.mailAddressEdit.getText().toString());
        if (binding.mailMagazineCheckbox.isChecked()) {
            inquiryRequest.setMailMagazine("0");
        } else {
            inquiryRequest.setMailMagazine("");
        }
        return inquiryRequest;
    }

    /**
     * 画面インスタンスを取得する
     *
     * @param bundle               パラメータ
     * @param autoScrollDisabled　スクロール制御の有無
     * @return 画面インスタンス
     */
    public static CarDetailInquiryHalfModalNameAndMailInputFragment newInstance(Bundle bundle, boolean autoScrollDisabled) {
        // The caller's bundle is copied into a fresh one, so the extra scroll flag is not added to
        // the caller's Bundle.
        CarDetailInquiryHalfModalNameAndMailInputFragment fragment =
                new CarDetailInquiryHalfModalNameAndMailInputFragment();
        Bundle args = new Bundle();
        args.putAll(bundle);
        args.putBoolean("isAutoScrollDisabled", autoScrollDisabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cumulative tracking: NAME_EDIT fires five trackers, KANA_EDIT adds the phonetic tracker, and
     * MAIL_ADDRESS_EDIT adds both phonetic and mail-address trackers.
     */
    private void showEditSteps(EditField editField) {
        trackInquiryTypeEditOnce();
        trackInquiryDetailEditOnce();
        trackPrefectureEditOnce();
        trackCityEditOnce();
        trackNameEditOnce();

        if (editField.compareTo(EditField.KANA_EDIT) >= 0) {
            trackPhoneticEditOnce();
        }

        if (editField.compareTo(EditField.MAIL_ADDRESS_EDIT) >= 0) {
            trackMailAddressEditOnce();
        }
    }

    /**
     * メアドドメインの補完
     */
    private void setupMailDomainAutocomplete() {
        // The suggestion list comes from the R.array.new_mail_domain_value resource.
        final MailDomainAdapter adapter = new MailDomainAdapter(getActivity(), R.layout.top_autocomplete_item, getResources().getStringArray(R.array.new_mail_domain_value));
        binding.mailAddressEdit.setAdapter(adapter);
        binding.mailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-runs the adapter filter on every edit, so the suggestions follow the full
                // text typed so far.
                adapter.getFilter().filter(s.toString());
            }
        });
    }

    private void requestFieldFocus(EditText editText) {
        // Focusability is set before requestFocus, because requestFocus does nothing on a view
        // that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Every call site in this class uses this method, including validateInputs after a failed
     * check and onViewCreated when no field needs focus.
     */
    private void hideKeyboard() {
        InputMethodUtils.showKeyboard(requireContext(), binding.getRoot());
    }

    // region KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener 実装

    @Override
    public void onVisibilityChanged(boolean visible) {
        // When isVisible() is false, imeVisible is left unchanged.
        if (!isVisible()) {
            return;
        }

        // Remembered for onFocusChange, which scrolls at once when the keyboard is already open
        // and otherwise asks the input method to show it.
        imeVisible = visible;

        if (visible) {
            // The name field scrolls the root view rather than nameTitle. Kana and mail scroll to
            // their titles.
            if (binding.nameEdit.hasFocus()) {
                forwardView(binding.getRoot());
            } else if (binding.kanaEdit.hasFocus()) {
                forwardView(binding.kanaTitle);
            } else if(binding.mailAddressEdit.hasFocus()) {
                forwardView(binding.mailAddressEditTitle);
            }

        } else {
            // Moving focus to the root takes it away from the edit fields once the keyboard
            // closes.
            binding.getRoot().requestFocus();
            applyRoundedBackground();
        }
    }

    public void onKeyboardHideRequested() {
        hideKeyboard();
    }

    // endregion

    // region ScreenOnOffBroadcastReceiver.ScreenOnOffListener 実装

    @Override
    public void onScreenStateIdle() { }

    // endregion

    // region View.OnClickListener 実装

    @Override
    public void onClick(View v) {
        // The whole row toggles the checkbox, so a tap anywhere on the layout flips the
        // mail-magazine choice.
        if (v.getId() == binding.mailMagazineCheckboxLayout.getId()) {
            binding.mailMagazineCheckbox.setChecked(!binding.mailMagazineCheckbox.isChecked());
        }
    }

    // endregion

    // region View.OnFocusChangeListener 実装

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int viewId = v.getId();
        // The three branches run the same steps on different fields: refresh visibility, then
        // either scroll to the title (keyboard open) or request the soft keyboard for that field,
        // then fire the matching trackers. Losing focus does nothing.
        if (viewId == binding.nameEdit.getId() && hasFocus) {
            updateVisibility();
            if (imeVisible) {
                forwardView(binding.nameTitle);
            } else {
                // The keyboard is requested only when it is not already open. If it then opens,
                // onVisibilityChanged does the scrolling for the focused field.
                InputMethodManager inputMethodManager =
                        (InputMethodManager) binding.getRoot().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(binding.nameEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }

            showEditSteps(EditField.NAME_EDIT);

        } else if (viewId == binding.kanaEdit.getId() && hasFocus) {
            updateVisibility();
            if (imeVisible) {
                forwardView(binding.kanaTitle);
            } else {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) binding.getRoot().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(binding.kanaEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }

            showEditSteps(EditField.KANA_EDIT);

        } else if (viewId == binding.mailAddressEdit.getId() && hasFocus) {
            updateVisibility();
            if (imeVisible) {
                forwardView(binding.mailAddressEditTitle);
            } else {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) binding.getRoot().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(binding.mailAddressEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }

            showEditSteps(EditField.MAIL_ADDRESS_EDIT);
        }
    }

    // endregion

    //メール送信希望保存用チェックボックス更新
    @Override
    public void onResume() {
        super.onResume();

        //　メール回答希望チェックを更新
        final boolean mailMagazineFlag = ((ObleZaApplication) requireActivity().getApplication()).mailMagazineFlag;
        binding.savePermissionArea.inquiryInfoSaveCheckbox.setChecked(mailMagazineFlag);

        // ログイン状態を取得
        boolean isLoggedIn = LoginManager.isLoggedIn(requireContext());
        // 未ログインの場合のみ表示
        binding.savePermissionArea.savePermissionWarning.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same receiver is registered with two filters. onDestroyView unregisters it once, which removes
        // both.
        screenReceiver = new ScreenOnOffBroadcastReceiver(this);
        requireContext().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON), Context.RECEIVER_NOT_EXPORTED);
        requireContext().registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF), Context.RECEIVER_NOT_EXPORTED);

        // The helper is kept only as a local variable. Callbacks reach this fragment through
        // setListener.
        KeyboardVisibilityHelper keyboardVisibilityHelper = new KeyboardVisibilityHelper(getActivity());
        keyboardVisibilityHelper.setListener(this);


        //メアドドメインの補完
        setupMailDomainAutocomplete();

        //　UIを設定
        binding.inputStep.setText(String.valueOf(stepCurrent));
        binding.inputStepMax.setText(String.valueOf(stepMax));

        //　フォーカスのリスナー登録
        binding.nameEdit.setOnFocusChangeListener(this);
        binding.kanaEdit.setOnFocusChangeListener(this);
        binding.mailAddressEdit.setOnFocusChangeListener(this);
        binding.mailMagazineCheckboxLayout.setOnClickListener(this);

        // The checkbox listener is registered before onResume sets the initial state.
        binding.savePermissionArea.inquiryInfoSaveCheckbox.setOnCheckedChangeListener((v, isChecked) -> saveMailMagazineFlag(v, isChecked));

        //　入力値を設定
        fillFromRequest();

        //　スクロール制御付加
        if (ScreenSize.isTallScreen(requireActivity()) && !this.autoScrollDisabled) {
            if (TextUtils.isEmpty(inquiryRequest.getName())) {
                requestFieldFocus(binding.nameEdit);
                showKeyboard(binding.nameEdit);
                updateVisibility();
                forwardView(binding.nameTitle);

                showEditSteps(EditField.NAME_EDIT);

            } else if (TextUtils.isEmpty(inquiryRequest.getKanaName())) {
                requestFieldFocus(binding.kanaEdit);
                showKeyboard(binding.kanaEdit);
                updateVisibility();
                forwardView(binding.kanaTitle);

                showEditSteps(EditField.KANA_EDIT);

            } else if (TextUtils.isEmpty(inquiryRequest.getMailAddress())) {
                requestFieldFocus(binding.mailAddressEdit);
                showKeyboard(binding.mailAddressEdit);
                updateVisibility();
                forwardView(binding.mailAddressEditTitle);

                showEditSteps(EditField.MAIL_ADDRESS_EDIT);

            } else {
                hideKeyboard();
            }

        } else {
            hideKeyboard();
            //　制御除外判定を外す
            this.autoScrollDisabled = false;

        }

    }

    //メール送信希望保存用チェックボックスタッチ時処理
    private void saveMailMagazineFlag(CompoundButton v, boolean isChecked){
        // Written to the application object so that onResume in later instances reads it back.
        final Activity activity = requireActivity();
        final ObleZaApplication application = (ObleZaApplication) activity.getApplication();
        // Stored on the application object so it outlives this fragment; onResume in any later
        // instance reads it back.
        application.mailMagazineFlag = isChecked;
    }
}
