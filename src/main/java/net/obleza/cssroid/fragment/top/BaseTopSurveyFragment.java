/*
 * Base for survey page fragments: it holds the listener that receives survey start and each
 * answer, and turns the checked button of a RadioGroup into an answer number from 1 to 7.
 */
package net.obleza.cssroid.fragment.top;

import android.widget.RadioGroup;

import net.obleza.cssroid.R;
import net.obleza.cssroid.fragment.BaseFragment;

public class BaseTopSurveyFragment extends BaseFragment {

    /** アンケートの進行を受け取るリスナ (TopSurveyDialogFragment) */
    public interface SurveyActionListener {
        void onSurveyStart();

        void onAnswer(int question, int answer);
    }

    /** Handed in by newInstance; the dialog that shows the page. */
    protected SurveyActionListener listener;

    /**
     * 選択された回答番号を取得
     */
    protected int getCheckedAnswerNumber(final RadioGroup radioGroup) {
        final int id = radioGroup.getCheckedRadioButtonId();
        if (id == R.id.answer_1_radio_button) {
            return 1;
        } else if (id == R.id.answer_2_radio_button) {
            return 2;
        } else if (id == R.id.answer_3_radio_button) {
            return 3;
        } else if (id == R.id.answer_4_radio_button) {
            return 4;
        } else if (id == R.id.answer_5_radio_button) {
            return 5;
        } else if (id == R.id.answer_6_radio_button) {
            return 6;
        } else if (id == R.id.answer_7_radio_button) {
            return 7;
        }
        // Reached when nothing is checked (getCheckedRadioButtonId then gives -1) or when a button
        // other than the seven answer ids is checked; callers cannot tell these two cases apart.
        return -1;
    }
}
