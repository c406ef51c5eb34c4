/*
 * Shows the first survey question as a radio group with a next button. Checking any answer enables
 * the button. Pressing it reports question number 1 with the checked answer's number to the
 * listener given at creation.
 */
package net.obleza.cssroid.fragment.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import net.obleza.cssroid.R;

/**
 * アンケートの選択画面
 */
public class TopSurveySelect1Fragment extends BaseTopSurveyFragment {

    /**
     * Stores the listener in the field inherited from BaseTopSurveyFragment; onNextClick calls it,
     * so it must not be null.
     */
    public static TopSurveySelect1Fragment newInstance(SurveyActionListener listener) {
        TopSurveySelect1Fragment fragment = new TopSurveySelect1Fragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.top_survey_select_1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.answer_radio_group);
        Button button = (Button) view.findViewById(R.id.next_button);

        // Any check enables the button, and nothing here disables it again.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> button.setEnabled(true));

        button.setOnClickListener(v -> onNextClick(radioGroup, v));
    }

    private void onNextClick(RadioGroup radioGroup, View view) {
        listener.onAnswer(1, getCheckedAnswerNumber(radioGroup));
    }
}
