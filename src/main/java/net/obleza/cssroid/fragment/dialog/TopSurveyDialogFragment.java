/*
 * A full-screen dialog walks the user through a survey of a start page, five question pages and an
 * end page, all swapped into one container as child fragments. The start and question pages get
 * this dialog as their listener and call onSurveyStart or onAnswer, which advance currentPage one
 * step along the enum via showNextPage. A preference flag marking the survey as shown is written
 * when the survey starts, when the close button is pressed, and when the dialog is cancelled.
 * Start and answer events go to analytics only when an Activity with an application is present.
 */
package net.obleza.cssroid.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.obleza.cssroid.R;
import net.obleza.cssroid.fragment.BaseDialogFragment;
import net.obleza.cssroid.fragment.top.BaseTopSurveyFragment;
import net.obleza.cssroid.fragment.top.TopSurveyEndFragment;
import net.obleza.cssroid.fragment.top.TopSurveySelect1Fragment;
import net.obleza.cssroid.fragment.top.TopSurveySelect2Fragment;
import net.obleza.cssroid.fragment.top.TopSurveySelect3Fragment;
import net.obleza.cssroid.fragment.top.TopSurveySelect4Fragment;
import net.obleza.cssroid.fragment.top.TopSurveySelect5Fragment;
import net.obleza.cssroid.fragment.top.TopSurveyStartFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.PreferenceUtils;

/**
 * アンケートのダイアログ
 */

public class TopSurveyDialogFragment extends BaseDialogFragment implements BaseTopSurveyFragment.SurveyActionListener {

    // 表示中のアンケートのページ
    private enum SurveyPage {
        START,
        SELECT_1,
        SELECT_2,
        SELECT_3,
        SELECT_4,
        SELECT_5,
        END
    }

    /**
     * Sole navigation state read by showNextPage; showStartPage sets it back to START whenever the
     * view is created.
     */
    SurveyPage currentPage = SurveyPage.START;

    private void onCloseButtonClicked(View view) {
        // 閉じると共に、次回以降アンケートを出さない
        markDisplayedAndDismiss();
    }

    /**
     * The preference key must match the one written in onSurveyStart, or the two paths would
     * record different flags.
     */
    private void markDisplayedAndDismiss() {
        // dismissして、さらにこのアンケートが表示済みであることをprefに記録する
        dismiss();
        PreferenceUtils.putBoolean(getContext(), "prefKeyTopSurVeyDisplayed", true);
    }

    /**
     * Each branch moves exactly one step and returns; without the returns, a call at START would
     * fall through every later check and jump straight to END. At END no branch matches, so a
     * further call leaves the end page showing.
     */
    private void showNextPage() {
        if (currentPage == SurveyPage.START) {
            TopSurveySelect1Fragment fragment = TopSurveySelect1Fragment.newInstance(this);
            getChildFragmentManager().beginTransaction().replace(R.id.survey_page_layout, fragment).commit();
            currentPage = SurveyPage.SELECT_1;
            return;
        }
        if (currentPage == SurveyPage.SELECT_1) {
            TopSurveySelect2Fragment fragment = TopSurveySelect2Fragment.newInstance(this);
            getChildFragmentManager().beginTransaction().replace(R.id.survey_page_layout, fragment).commit();
            currentPage = SurveyPage.SELECT_2;
            return;
        }
        if (currentPage == SurveyPage.SELECT_2) {
            TopSurveySelect3Fragment fragment = TopSurveySelect3Fragment.newInstance(this);
            getChildFragmentManager().beginTransaction().replace(R.id.survey_page_layout, fragment).commit();
            currentPage = SurveyPage.SELECT_3;
            return;
        }
        if (currentPage == SurveyPage.SELECT_3) {
            TopSurveySelect4Fragment fragment = TopSurveySelect4Fragment.newInstance(this);
            getChildFragmentManager().beginTransaction().replace(R.id.survey_page_layout, fragment).commit();
            currentPage = SurveyPage.SELECT_4;
            return;
        }
        if (currentPage == SurveyPage.SELECT_4) {
            TopSurveySelect5Fragment fragment = TopSurveySelect5Fragment.newInstance(this);
            getChildFragmentManager().beginTransaction().replace(R.id.survey_page_layout, fragment).commit();
            currentPage = SurveyPage.SELECT_5;
            return;
        }
        if (currentPage == SurveyPage.SELECT_5) {
            // Unlike the other pages, the end page is not handed this dialog as a listener, so it
            // cannot drive further page changes through this class.
            TopSurveyEndFragment fragment = new TopSurveyEndFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.survey_page_layout, fragment).commit();
            currentPage = SurveyPage.END;
        }
    }

    /**
     * Always replaces whatever page is in the container, so recreating the view restarts the
     * survey from the beginning.
     */
    private void showStartPage() {
        TopSurveyStartFragment fragment = TopSurveyStartFragment.newInstance(this);
        getChildFragmentManager().beginTransaction().replace(R.id.survey_page_layout, fragment).commit();
        currentPage = SurveyPage.START;
    }

    /**
     * The displayed flag is saved as soon as the survey starts, so leaving partway through still
     * keeps it from appearing again. Tracking is skipped when getActivity() or its application is null.
     */
    @Override
    public void onSurveyStart() {
        // アンケートが始まるので、次のページを表示
        showNextPage();
        // prefに「表示した」を記録
        PreferenceUtils.putBoolean(getContext(), "prefKeyTopSurVeyDisplayed", true);
        // アナリティクスに記録
        if (getActivity() != null && getActivity().getApplication() != null) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance(getActivity().getApplication());
            tracker.sendTopSurveyStart();
        }
    }

    /**
     * The page always advances, but only a positive answer is sent to analytics; for example
     * onAnswer(3, 0) moves to the next page and records nothing.
     */
    @Override
    public void onAnswer(int question, int answer) {
        // アンケートの回答があったので、次のページを表示
        showNextPage();

        // アナリティクスに記録
        if (getActivity() != null && getActivity().getApplication() != null && answer > 0) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance(getActivity().getApplication());
            tracker.sendTopSurveyAnswer(question, answer);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.top_survey_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //最初のページを表示
        showStartPage();

        // 閉じるボタンのリスナ
        View closeButton = view.findViewById(R.id.dialog_close_button);
        // The method reference ignores the clicked view and simply marks the survey as shown and
        // dismisses it.
        closeButton.setOnClickListener(this::onCloseButtonClicked);
    }

    @Override
    public void onStart() {// アンケートは画面いっぱいまで大きくする
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Layout is set in onStart rather than when the view is created because the dialog
            // window is available here.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A colour value of 0 is fully transparent, so only the inflated layout is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Taps outside the dialog are ignored, while the back key can still cancel it and so
            // reach onCancel.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
        }
    }


    /**
     * Cancelling counts as closing, so the survey is also marked as shown in this case.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // BACKキーなどでキャンセルされた場合にも表示済みを記録する
        markDisplayedAndDismiss();
    }
}
