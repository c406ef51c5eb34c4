/*
 * Fills three text fields and a checkbox from an InquiryRequestDto taken from the arguments,
 * checks them against fixed rules and writes them back into a request on demand. Through
 * getInquiryListener the host hears each focus gain (as a log plus the focused view) and, after
 * every edit, whether step 3 is still invalid. Error labels appear only when updateContactErrors
 * (or canProceed) runs, and refreshData and reset hide them again.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.os.BundleCompat;

import app.binding.InquiryStep3ModalBinding;
import app.inquiry.log.InquiryLogSender;
import net.obleza.cssroid.dto.InquiryRequestDto;

/**
 * Step 3 of the full-modal inquiry, the contact fields (name, kana, mail,
 * mail magazine). The full modal shows it below step 2 (or on the pager's page 2 through
 * {@link CarDetailInquiryFullModalPage2Fragment}); its agree button asks the host to finish the
 * inquiry ({@link InquiryDetailListener#onCloseRequested()}).
 */
public final class CarDetailInquiryFullModalStep3Fragment
        extends BaseCarDetailInquiryFullModalStepFragment<InquiryStep3ModalBinding> {

    public static final String TAG = CarDetailInquiryFullModalStep3Fragment.class.getSimpleName();

    /** This step's number in {@link InquiryDetailListener#setTemplateState}. */
    private static final int STEP = 3;

    /** Katakana or hiragana, long vowel marks and spaces. */
    private static final String KANA_PATTERN = "[\\p{InKatakana}\\p{InHiragana}ー\\s　]+";

    private static final String MAIL_PATTERN =
            "([a-zA-Z0-9][a-zA-Z0-9_.+\\-]*)@(([a-zA-Z0-9][a-zA-Z0-9_\\-]*\\.)+[a-zA-Z]{2,6})";

    /**
     * Read once from the arguments in onBindingCreated; refreshData does nothing while it is null.
     */
    private InquiryRequestDto inquiryRequest;

    public static CarDetailInquiryFullModalStep3Fragment newInstance(InquiryRequestDto inquiryRequest) {
        CarDetailInquiryFullModalStep3Fragment fragment = new CarDetailInquiryFullModalStep3Fragment();
        Bundle args = new Bundle();
        args.putParcelable(InquiryRequestDto.class.getName(), inquiryRequest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected InquiryStep3ModalBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return InquiryStep3ModalBinding.inflate(inflater, container, false);
    }

    @Override
    public void onBindingCreated(InquiryStep3ModalBinding binding) {
        super.onBindingCreated(binding);
        Bundle args = getArguments();
        if (args != null) {
            inquiryRequest = BundleCompat.getParcelable(args, InquiryRequestDto.class.getName(), InquiryRequestDto.class);
        }
        // Fields are filled before the watchers are added, so these setText calls send no step
        // state to the host.
        refreshData();
        watch(binding.nameEdit, InquiryLogSender.LogType.FORM_NAME);
        watch(binding.kanaEdit, InquiryLogSender.LogType.FORM_PHONETIC);
        watch(binding.mailAddressEdit, InquiryLogSender.LogType.FORM_EMAIL);
        // The agree button only asks the host to close; it runs no validation itself.
        binding.agreeButton.setOnClickListener(view -> {
            InquiryDetailListener host = getInquiryListener();
            if (host != null) {
                host.onCloseRequested();
            }
        });
    }

    private void watch(final EditText edit, final InquiryLogSender.LogType logType) {
        // Each focus gain binds the field to the host and sends its log type once; losing focus
        // does nothing.
        edit.setOnFocusChangeListener((view, hasFocus) -> {
            InquiryDetailListener host = getInquiryListener();
            if (hasFocus && host != null) {
                host.bindView(view);
                host.sendLog(logType, null);
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                InquiryDetailListener host = getInquiryListener();
                if (host != null) {
                    // Sends true while any contact field is invalid, recomputed from all fields
                    // after each edit of any watched field.
                    host.setTemplateState(STEP, isContactInvalid());
                }
            }
        });
    }

    /** Puts the request's contact values into the fields. */
    public void refreshData() {
        if (inquiryRequest == null) {
            return;
        }
        InquiryStep3ModalBinding binding = getBinding();
        binding.nameEdit.setText(inquiryRequest.getName());
        binding.kanaEdit.setText(inquiryRequest.getKanaName());
        binding.mailAddressEdit.setText(inquiryRequest.getMailAddress());
        // The box is ticked only when the request holds exactly "0", the value fillRequestDto
        // writes for a ticked box.
        binding.mailMagazineCheckbox.setChecked("0".equals(inquiryRequest.getMailMagazine()));
        reset();
    }

    /** Writes the fields into the request. */
    public void fillRequestDto(InquiryRequestDto requestDto) {
        InquiryStep3ModalBinding binding = getBinding();
        requestDto.setName(text(binding.nameEdit));
        requestDto.setKanaName(text(binding.kanaEdit));
        requestDto.setMailAddress(text(binding.mailAddressEdit));
        // Values are stored trimmed, as text() returns them; an unticked box writes an empty
        // string rather than null.
        requestDto.setMailMagazine(binding.mailMagazineCheckbox.isChecked() ? "0" : "");
    }

    public void updateRequest(InquiryRequestDto requestDto) {
        fillRequestDto(requestDto);
    }

    public boolean isContactInvalid() {
        InquiryStep3ModalBinding binding = getBinding();
        // Stops at the first invalid field; an empty mail already counts as missing, so the format
        // check only decides for non-empty text.
        return isNameInvalid(binding) || isKanaInvalid(binding) || isMailMissing(binding) || isMailMalformed(binding);
    }

    /**
     * Read by {@link CarDetailInquiryFullModalPage2Fragment#isStep3Valid()} beside step 2's
     * isAddressInvalid, and in the same sense: true while a contact field is invalid.
     */
    public boolean isValid() {
        return isContactInvalid();
    }

    /** Shows an error under each invalid field; true when all are valid. */
    public boolean updateContactErrors() {
        InquiryStep3ModalBinding binding = getBinding();
        boolean nameError = isNameInvalid(binding);
        boolean kanaError = isKanaInvalid(binding);
        boolean mailMissing = isMailMissing(binding);
        // The format error is checked only for a non-empty mail, so an empty field shows just the
        // missing-mail label, never both.
        boolean mailMalformed = !mailMissing && isMailMalformed(binding);
        binding.errorNameText.setVisibility(nameError ? View.VISIBLE : View.GONE);
        binding.errorKanaText.setVisibility(kanaError ? View.VISIBLE : View.GONE);
        binding.errorMailText.setVisibility(mailMissing ? View.VISIBLE : View.GONE);
        binding.errorMailFormatText.setVisibility(mailMalformed ? View.VISIBLE : View.GONE);
        return !nameError && !kanaError && !mailMissing && !mailMalformed;
    }

    public boolean canProceed() {
        return updateContactErrors();
    }

    /** Hides the errors. */
    public void reset() {
        InquiryStep3ModalBinding binding = getBinding();
        binding.errorNameText.setVisibility(View.GONE);
        binding.errorKanaText.setVisibility(View.GONE);
        binding.errorMailText.setVisibility(View.GONE);
        binding.errorMailFormatText.setVisibility(View.GONE);
    }

    /** Focuses the first empty field (the name when all are filled). */
    public void focusInput() {
        InquiryStep3ModalBinding binding = getBinding();
        EditText target = binding.nameEdit;
        // E.g. name filled and kana empty: kana gets focus; all three filled: the name field does.
        if (!TextUtils.isEmpty(text(binding.nameEdit))) {
            if (TextUtils.isEmpty(text(binding.kanaEdit))) {
                target = binding.kanaEdit;
            } else if (TextUtils.isEmpty(text(binding.mailAddressEdit))) {
                target = binding.mailAddressEdit;
            }
        }
        target.requestFocus();
        InquiryDetailListener host = getInquiryListener();
        if (host != null) {
            // The focused field is also bound to the host, as on a focus gain in watch.
            host.bindView(target);
        }
    }

    public void setAgreeEnabled(boolean enabled) {
        getBinding().agreeButton.setEnabled(enabled);
    }

    private static String text(EditText edit) {
        // trim removes characters up to U+0020, so a field of ASCII spaces counts as empty but one
        // of full-width spaces does not; a null Editable reads as empty.
        return edit.getText() != null ? edit.getText().toString().trim() : "";
    }

    private static boolean isNameInvalid(InquiryStep3ModalBinding binding) {
        return TextUtils.isEmpty(text(binding.nameEdit));
    }

    private static boolean isKanaInvalid(InquiryStep3ModalBinding binding) {
        String kana = text(binding.kanaEdit);
        // matches needs every character in the kana class, so "ヤマダ タロウ" passes while any kanji or
        // Latin letter fails.
        return TextUtils.isEmpty(kana) || !kana.matches(KANA_PATTERN);
    }

    private static boolean isMailMissing(InquiryStep3ModalBinding binding) {
        return TextUtils.isEmpty(text(binding.mailAddressEdit));
    }

    private static boolean isMailMalformed(InquiryStep3ModalBinding binding) {
        return !text(binding.mailAddressEdit).matches(MAIL_PATTERN);
    }
}
