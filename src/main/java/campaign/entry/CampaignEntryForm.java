/*
 * Validates the campaign entry form and turns it into a request DTO. The constructor caches the
 * mail field, the two answer RadioGroups and four error TextViews from the activity. hasInputError
 * checks each input and shows or hides the matching error texts. buildDto reads the same views
 * into a CampaignEntryRequestDto, but does no checking of its own, so an empty address or a -1
 * answer passes through unchanged.
 */
package campaign.entry;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CampaignEntryRequestDto;
import net.obleza.cssroid.ui.DomainAutoCompleteTextView;

/**
 * キャンペーン応募入力画面のフォームロジック。
 * メールアドレスの入力検証と、各設問の選択状態の集約を行う。
 */
public final class CampaignEntryForm {
    public static final Companion Companion = new Companion(null);

    private final DomainAutoCompleteTextView mailAddressEdit;
    private final RadioGroup select1Group;
    private final RadioGroup select2Group;
    private final TextView mailErrorText;
    private final TextView mailFormatErrorText;
    private final TextView select1ErrorText;
    private final TextView select2ErrorText;

    private static final Regex EMAIL_REGEX =
            new Regex("([a-zA-Z0-9][a-zA-Z0-9_.+\\-]*)@(([a-zA-Z0-9][a-zA-Z0-9_\\-]*\\.)+[a-zA-Z]{2,6})");

    public CampaignEntryForm(FragmentActivity activity) {
        this.mailAddressEdit = (DomainAutoCompleteTextView) activity.findViewById(R.id.campaign_mail_address_edit);
        this.mailErrorText = (TextView) activity.findViewById(R.id.campaign_error_mail_text);
        this.mailFormatErrorText = (TextView) activity.findViewById(R.id.campaign_error_mail_format_text);
        this.select1Group = (RadioGroup) activity.findViewById(R.id.select_1_answer_radio_group);
        this.select1ErrorText = (TextView) activity.findViewById(R.id.campaign_error_select_1_text);
        this.select2Group = (RadioGroup) activity.findViewById(R.id.select_2_answer_radio_group);
        this.select2ErrorText = (TextView) activity.findViewById(R.id.campaign_error_select_2_text);
    }

    /**
     * 全項目のバリデーションを実行し、結果を返す。
     * 設問1・設問2 のいずれかが未入力またはメールアドレスが未入力/不正である場合に true を返す。
     */
    public boolean hasInputError() {
        // Each validator runs even after an earlier one fails, so every error text is updated on
        // the same call.
        boolean hasError = false;

        // メールアドレス
        if (!validateMailAddress()) {
            hasError = true;
        }

        // 設問1
        if (!validateSelect1()) {
            hasError = true;
        }

        // 設問2
        if (!validateSelect2()) {
            hasError = true;
        }

        return hasError;
    }

    private boolean validateMailAddress() {
        boolean valid;
        // Blank covers both empty and whitespace-only text. The format check runs only for
        // non-blank input, so at most one of the two mail error texts is visible: "  " shows only
        // mailErrorText, and "abc" shows only mailFormatErrorText.
        boolean mailEmpty = StringsKt.isBlank(mailAddressEdit.getText());
        boolean mailFormatError = !mailEmpty && !EMAIL_REGEX.matches(mailAddressEdit.getText());
        mailErrorText.setVisibility(mailEmpty ? View.VISIBLE : View.GONE);
        mailFormatErrorText.setVisibility(mailFormatError ? View.VISIBLE : View.GONE);
        valid = !mailEmpty && !mailFormatError;
        return valid;
    }

    private boolean validateSelect1() {
        // A group with no checked button reports View.NO_ID, which counts as unanswered and makes
        // the error text visible.
        boolean valid = select1Group.getCheckedRadioButtonId() != View.NO_ID;
        select1ErrorText.setVisibility(valid ? View.GONE : View.VISIBLE);
        return valid;
    }

    private boolean validateSelect2() {
        boolean valid = select2Group.getCheckedRadioButtonId() != View.NO_ID;
        select2ErrorText.setVisibility(valid ? View.GONE : View.VISIBLE);
        return valid;
    }

    /**
     * フォームの入力内容を CampaignEntryRequestDto に変換して返す。
     */
    public CampaignEntryRequestDto buildDto() {
        CampaignEntryRequestDto dto = new CampaignEntryRequestDto();
        dto.setMailAddress(mailAddressEdit.getText().toString());
        // An unselected or unknown button maps to -1, so the DTO receives the string "-1" rather
        // than null.
        dto.setAnswer1(String.valueOf(getSelect1Answer()));
        dto.setAnswer2(String.valueOf(getSelect2Answer()));
        return dto;
    }

    public DomainAutoCompleteTextView getMailAddressEdit() {
        return mailAddressEdit;
    }

    /**
     * Maps the checked radio button id to answer code 1 or 2; any other id, including View.NO_ID,
     * gives -1.
     */
    private int getSelect1Answer() {
        switch (select1Group.getCheckedRadioButtonId()) {
            case R.id.select_1_answer_1_radio_button:
                return 1;
            case R.id.select_1_answer_2_radio_button:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Maps the checked id to answer code 1, 2 or 3; anything else, including View.NO_ID, gives -1.
     */
    private int getSelect2Answer() {
        switch (select2Group.getCheckedRadioButtonId()) {
            case R.id.select_2_answer_1_radio_button:
                return 1;
            case R.id.select_2_answer_2_radio_button:
                return 2;
            case R.id.select_2_answer_3_radio_button:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Holds no members; the public constructor ignores its marker argument and delegates to the
     * private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
