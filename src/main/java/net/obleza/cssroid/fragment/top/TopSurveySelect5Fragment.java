/*
 * Shows the fifth survey question as a radio group. Once any option is checked, the next button is
 * enabled; clicking it reports question 5 and the chosen answer number to the listener.
 */
package net.obleza.cssroid.fragment.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import net.obleza.cssroid.R;

public class TopSurveySelect5Fragment extends BaseTopSurveyFragment {

	/**
	 * The listener is kept only in a field, not in the arguments, so only instances built here
	 * have one.
	 */
	public static TopSurveySelect5Fragment newInstance(SurveyActionListener listener) {
		TopSurveySelect5Fragment fragment = new TopSurveySelect5Fragment();
		fragment.listener = listener;
		return fragment;
	}

	public TopSurveySelect5Fragment() {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.top_survey_select_5, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RadioGroup radioGroup = view.findViewById(R.id.answer_radio_group);
		Button nextButton = view.findViewById(R.id.next_button);

		// Any check change enables the button, and nothing here disables it again.
		radioGroup.setOnCheckedChangeListener((group, checkedId) -> nextButton.setEnabled(true));
		nextButton.setOnClickListener(v -> onNextButtonClick(radioGroup, v));
	}

	private void onNextButtonClick(RadioGroup answerRadioGroup, View view) {
		// getCheckedAnswerNumber comes from BaseTopSurveyFragment and turns the checked radio
		// button into the answer number.
		listener.onAnswer(5, getCheckedAnswerNumber(answerRadioGroup));
	}

}
