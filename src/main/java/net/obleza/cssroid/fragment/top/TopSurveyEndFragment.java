/*
 * Shows the survey's closing screen by inflating its layout; everything else comes from
 * BaseTopSurveyFragment.
 */
package net.obleza.cssroid.fragment.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.obleza.cssroid.R;

/**
 * アンケートの終了画面
 */
public class TopSurveyEndFragment extends BaseTopSurveyFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.top_survey_end, container, false);
    }


}
