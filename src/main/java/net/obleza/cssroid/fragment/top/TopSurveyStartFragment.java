/*
 * Shows the survey start screen and forwards a start-button click to the listener as
 * onSurveyStart.
 */
package net.obleza.cssroid.fragment.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.obleza.cssroid.R;

public class TopSurveyStartFragment extends BaseTopSurveyFragment {

    /**
     * The listener lives only in the field, so it exists only on instances built by this method.
     */
    public static TopSurveyStartFragment newInstance(SurveyActionListener listener) {
        TopSurveyStartFragment fragment = new TopSurveyStartFragment();
        fragment.listener = listener;
        return fragment;
    }

    public TopSurveyStartFragment() {

    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.top_survey_start, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.start_button).setOnClickListener(v -> onStartButtonClick(v));
    }

    private void onStartButtonClick(View view) {
        listener.onSurveyStart();
    }
}
