/*
 * Shows the search step of the tutorial; its start button forwards to the attaching context's
 * onStartSearch, and a tutorial-search event is sent on each resume.
 */
package net.obleza.cssroid.fragment.top;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.obleza.cssroid.R;
import net.obleza.cssroid.analytics.AnalyticsTracker;

/**
 * チュートリアル画面_検索の実行案内のFragment
 */
public class TutorialSearchFragment extends BaseTutorialFragment implements View.OnClickListener {
    /**
     * Set in onAttach only when the context implements SearchTutorialListener; otherwise it stays
     * null.
     */
    private SearchTutorialListener listener = null;

    public interface SearchTutorialListener {
        void onStartSearch();
    }

    public TutorialSearchFragment() {
        // Required empty public constructor
    }

    public static TutorialSearchFragment newInstance() {
        return new TutorialSearchFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchTutorialListener) {
            listener = (SearchTutorialListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tutorial_search_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This is the only view given this click listener, so onClick needs no id check.
        view.findViewById(R.id.tutorial_start_button).setOnClickListener(this);

        // 背景画像の設定
        setBackgroundImage(view, 0.52034885f);
    }
    @Override
    public void onResume() {
        // The search tutorial event is sent each time onResume() runs, after the base onResume(), and only while
        // an Activity and its Application are available.
        super.onResume();
        if(getActivity() != null && getActivity().getApplication() != null) {
            AnalyticsTracker.getInstance(getActivity().getApplication()).sendTutorialSearch();
        }
    }

    @Override
    public void onClick(View v) {
        listener.onStartSearch();
    }
}
