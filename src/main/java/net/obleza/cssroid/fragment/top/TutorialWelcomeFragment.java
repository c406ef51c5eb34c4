/*
 * Shows the welcome step of the tutorial. The next button calls the listener's onNext and the skip
 * text calls onSkip, where the listener is the attaching context. A welcome event is sent on each
 * resume.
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
 * チュートリアル画面_Welcomeを表示するFragmentのクラスです
 */
public class TutorialWelcomeFragment extends BaseTutorialFragment implements View.OnClickListener {

    // インターフェース定義
    public interface WelcomeTutorialListener {
        /**
         * Called when the skip text is tapped; onNext is called from the next button.
         */
        void onSkip();
        void onNext();
    }

    // リスナー
    private WelcomeTutorialListener listener = null;

    public TutorialWelcomeFragment() {
        // Required empty public constructor
    }

    public static TutorialWelcomeFragment newInstance() {
        return new TutorialWelcomeFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WelcomeTutorialListener) {
            // A context that does not implement the interface leaves the field unchanged, so any
            // listener from an earlier attach is kept.
            listener = (WelcomeTutorialListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutorial_welcome_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both controls share onClick, which picks the listener method by view id.
        view.findViewById(R.id.tutorial_next_button).setOnClickListener(this);
        view.findViewById(R.id.tutorial_skip_textView).setOnClickListener(this);

        // 背景画像の設定
        setBackgroundImage(view, 0.99418604f);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The welcome event is sent each time onResume() runs, after the base onResume(), and only while an
        // Activity and its Application are available.
        if(getActivity() != null && getActivity().getApplication() != null) {
            AnalyticsTracker.getInstance(getActivity().getApplication()).sendTutorialWelcome();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two wired controls are ignored.
        switch (v.getId()) {
            case R.id.tutorial_next_button:
                listener.onNext();
                break;
            case R.id.tutorial_skip_textView:
                listener.onSkip();
                break;
        }
    }

}
