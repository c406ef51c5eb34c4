/*
 * Fills the entry confirmation screen's three TextViews from a CampaignEntryRequestDto, all inside
 * the constructor. The mail address is shown as given. Each numeric answer code becomes a string
 * resource specific to its question, and any code the question does not define gets an empty
 * label.
 */
package campaign.entry;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.api.params.StringUtils;

import kotlin.text.StringsKt;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CampaignEntryRequestDto;

/**
 * キャンペーン入力確認画面の TextView バインダー。
 */
public final class CampaignConfirmBinder {
    private final FragmentActivity activity;

    /**
     * All binding happens here, so the activity's layout must already contain the three confirm
     * views when this is built; the activity field is kept only for resource lookups in the label
     * helpers.
     */
    public CampaignConfirmBinder(FragmentActivity activity, CampaignEntryRequestDto dto) {
        this.activity = activity;

        // メールアドレス
        TextView mailText = (TextView) activity.findViewById(R.id.campaign_confirm_mail_text);
        mailText.setText(StringUtils.defaultIfEmpty(dto.getMailAddress(), ""));

        // 設問1
        TextView select1Text = (TextView) activity.findViewById(R.id.campaign_confirm_select_1_text);
        select1Text.setText(answer1Label(dto.getAnswer1()));

        // 設問2
        TextView select2Text = (TextView) activity.findViewById(R.id.campaign_confirm_select_2_text);
        select2Text.setText(answer2Label(dto.getAnswer2()));
    }

    private String answer1Label(String answer) {
        Integer id = null;
        // toIntOrNull yields null for text that is not an integer, so such answers get the empty
        // label; the "-1" that CampaignEntryForm.buildDto writes for no selection also gives "",
        // while "2" gives label_campaign_select_1_answer_2.
        Integer value = StringsKt.toIntOrNull(answer);
        if (value != null && value == 1) {
            id = R.string.label_campaign_select_1_answer_1;
        } else if (value != null && value == 2) {
            id = R.string.label_campaign_select_1_answer_2;
        }
        return id == null ? "" : activity.getResources().getString(id);
    }

    private String answer2Label(String answer) {
        Integer id = null;
        // Same mapping as answer1Label with a third code; "3" gives
        // label_campaign_select_2_answer_3, and "4" or "-1" gives "".
        Integer value = StringsKt.toIntOrNull(answer);
        if (value != null && value == 1) {
            id = R.string.label_campaign_select_2_answer_1;
        } else if (value != null && value == 2) {
            id = R.string.label_campaign_select_2_answer_2;
        } else if (value != null && value == 3) {
            id = R.string.label_campaign_select_2_answer_3;
        }
        return id == null ? "" : activity.getResources().getString(id);
    }
}
