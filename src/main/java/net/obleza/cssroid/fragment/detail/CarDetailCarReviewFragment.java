/*
 * Shows the car-review section of a used-car detail screen: it loads reviews for one car model,
 * binds them into the inflated layout and reports to analytics when parts of the section become
 * visible. The factory stores maker, shashu, fmc and body type codes in the arguments, and
 * onCreateView reads them back. onViewCreated looks up the views and issues one review request,
 * and its callback hands the result to bindReviewData. reviewRequest is shared by the request, its
 * callback and onDestroyView, which cancels and clears it so that late results are ignored.
 * onFooterShown is driven by the host and sends each visibility event at most once per fragment
 * instance.
 */
package net.obleza.cssroid.fragment.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import component.ReviewChartBinder;
import component.ReviewListBinder;
import component.ReviewSummaryBinder;

import loader.ArticleContentLoader;

import request.ArticleContentCall;
import request.ContentRequestOptions;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.detail.CarReviewWebViewActivity;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.carreview.CarReviewListDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.ViewUtil;

import connection.ConnectionHelper;

/**
 * 中古車詳細＞車のクチコミ
 */
public final class CarDetailCarReviewFragment extends BaseFragment {

    public static final String TAG = CarDetailCarReviewFragment.class.getSimpleName();

    /**
     * Single shared factory; the static newInstance delegates to it.
     */
    public static final CarReviewFragmentFactory FACTORY = new CarReviewFragmentFactory();

    /**
     * Set when a request is issued and cleared in onDestroyView; both success callbacks check it
     * for null, so results that arrive after the view is gone are dropped.
     */
    @Nullable
    private ArticleContentCall<CarReviewListDto> reviewRequest;

    @Nullable
    private String makerCode;
    @Nullable
    private String shashuCode;
    @Nullable
    private String fmcCode;
    @Nullable
    private String bodyTypeCode;

    /**
     * One-shot flags for the three visibility events; they are set once an event is sent and never
     * reset here, so recreating the view does not resend them.
     */
    private boolean chartShown;
    private boolean headerShown;
    private boolean listShown;

    private View rootLayout;
    private View carReviewSectionHeader;
    private View chartSectionLayout;
    private View reviewListLinkTextView;

    /**
     * Must run before a request is issued, because bindReviewData and the tracking methods read
     * these fields.
     */
    private void bindViews(View v) {
        rootLayout = v.findViewById(R.id.car_review_root_layout);
        carReviewSectionHeader = v.findViewById(R.id.car_review_section_header);
        chartSectionLayout = v.findViewById(R.id.car_review_chart_section_layout);
        reviewListLinkTextView = v.findViewById(R.id.car_review_list_link);
    }

    private void loadGoodAndBadReviews() {
        // Both the fmc and body type codes are required; without either one no request is made,
        // and this class never makes the root layout visible.
        if (TextUtils.isEmpty(fmcCode) || TextUtils.isEmpty(bodyTypeCode)) {
            return;
        }
        // The model key joins three codes with underscores, e.g. maker M1, shashu S2 and fmc F3
        // give M1_S2_F3; the body type is passed as a separate argument.
        reviewRequest = ArticleContentLoader.requestCarReviews(
                getActivity(),
                new ArticleContentCall.ContentCallback<CarReviewListDto>() {
                    @Override
                    public void onSuccess(@Nullable CarReviewListDto result) {
                        if (reviewRequest == null || result == null) {
                            return;
                        }

                        Integer resultsReturned = result.getResultsReturned();
                        // A null count still goes on to bind; only an explicit zero stops here.
                        if (resultsReturned != null && resultsReturned == 0) {
                            return;
                        }
                        bindReviewData(result);

                        Activity activity = getActivity();
                        if (activity != null) {
                            // The event carries the combined count, e.g. 2 good and 1 bad review
                            // send 3.
                            AnalyticsTracker.getInstance(activity.getApplication())
                                    .sendCarDetailGetCarReview(result.getGoodList().size() + result.getBadList().size());
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                    }

                    @Override
                    public void onCancelled() {
                    }
                },
                makerCode + "_" + shashuCode + "_" + fmcCode,
                bodyTypeCode,
                2,
                new ContentRequestOptions(getActivity(), false));
    }

    /**
     * Mirrors loadGoodAndBadReviews but calls the newest-reviews request and passes a different
     * number.
     */
    private void loadNewestReviews() {
        if (TextUtils.isEmpty(fmcCode) || TextUtils.isEmpty(bodyTypeCode)) {
            return;
        }
        reviewRequest = ArticleContentLoader.requestNewestCarReviews(
                getActivity(),
                new ArticleContentCall.ContentCallback<CarReviewListDto>() {
                    @Override
                    public void onSuccess(@Nullable CarReviewListDto result) {
                        if (reviewRequest == null || result == null) {
                            return;
                        }

                        Integer resultsReturned = result.getResultsReturned();
                        if (resultsReturned != null && resultsReturned == 0) {
                            return;
                        }

                        bindReviewData(result);

                        Activity activity = getActivity();
                        if (activity != null) {
                            // Only the newest list is counted here, e.g. 4 entries send 4.
                            AnalyticsTracker.getInstance(activity.getApplication())
                                    .sendCarDetailGetCarReview(result.getNewestList().size());
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                    }

                    @Override
                    public void onCancelled() {
                    }
                },
                makerCode + "_" + shashuCode + "_" + fmcCode,
                bodyTypeCode,
                4,
                new ContentRequestOptions(getActivity(), false));
    }

    /**
     * Visibility is switched on first; the summary and list binders always run, and the chart
     * binder runs only when the fmc average evaluation allows graph display.
     */
    private void bindReviewData(CarReviewListDto result) {
        ViewUtil.setVisible(rootLayout, true);

        new ReviewSummaryBinder(rootLayout, result);

        if (result.getAveEvaluationFmc().isGraphDisplay()) {
            new ReviewChartBinder(rootLayout, result);
        }

        new ReviewListBinder(rootLayout, result, this);
    }

    /**
     * Called by the host with the footer view; the activity check protects the requireActivity
     * calls in the three trackers, which would throw while the fragment is detached.
     */
    public void onFooterShown(@NonNull View footerView) {
        if (getActivity() == null) {
            return;
        }

        trackHeaderShown(footerView);
        trackChartShown(footerView);
        trackListShown(footerView);
    }

    private void trackHeaderShown(@NonNull View footerView) {
        // The header event is sent the first time the header passes the isShownIn check against
        // the footer view; the flag then silences later calls.
        if (!headerShown && ViewUtil.isShownIn(carReviewSectionHeader, footerView)) {
            AnalyticsTracker.getInstance(requireActivity().getApplication())
                    .sendCarDetailCarReviewHeaderShown();
            headerShown = true;
        }
    }

    private void trackChartShown(@NonNull View footerView) {
        if (!chartShown && ViewUtil.isShownIn(chartSectionLayout, footerView)) {
            AnalyticsTracker.getInstance(requireActivity().getApplication())
                    .sendCarDetailCarReviewChartShown();
            chartShown = true;
        }
    }

    private void trackListShown(@NonNull View footerView) {
        if (!listShown && ViewUtil.isShownIn(reviewListLinkTextView, footerView)) {
            AnalyticsTracker.getInstance(requireActivity().getApplication())
                    .sendCarDetailCarReviewListShown();
            listShown = true;
        }
    }

    /**
     * The URL travels under the web_load_url extra, so the started activity must read the same
     * key.
     */
    public void openReviewWebPage(@NonNull String url) {
        Intent intent = new Intent(getContext(), CarReviewWebViewActivity.class);
        intent.putExtra("web_load_url", url);
        startActivity(intent);
    }

    public static CarDetailCarReviewFragment newInstance(@NonNull Usedcar4DetailDto detailDto) {
        return FACTORY.newInstance(detailDto);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.detail_cardetail_car_review, container, false);

        // Arguments are read here, before onViewCreated issues the request that needs them;
        // without arguments all four codes stay null and no request is made.
        Bundle args = getArguments();
        if (args != null) {
            makerCode = args.getString("maker_code");
            shashuCode = args.getString("shashu_code");
            fmcCode = args.getString("fmc_code");
            bodyTypeCode = args.getString("body_type_code");
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // Only one of the two requests runs: the connectivity check picks the newest reviews when
        // online and the good and bad reviews otherwise.
        if (ConnectionHelper.Companion.isOnline(requireContext())) {
            loadNewestReviews();
        } else {
            loadGoodAndBadReviews();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling and then clearing the field means a callback that still runs finds
        // reviewRequest null and returns early.
        if (reviewRequest != null) {
            reviewRequest.cancel();
        }
        reviewRequest = null;
    }

    /**
     * The private constructor leaves FACTORY as the only instance; the Bundle keys written here
     * must match those read in onCreateView.
     */
    public static final class CarReviewFragmentFactory {

        private CarReviewFragmentFactory() {
        }

        public CarDetailCarReviewFragment newInstance(@NonNull Usedcar4DetailDto detailDto) {
            CarDetailCarReviewFragment fragment = new CarDetailCarReviewFragment();
            Bundle args = new Bundle();
            args.putString("maker_code", detailDto.getMakerCd());
            args.putString("shashu_code", detailDto.getShashuCd());
            args.putString("fmc_code", detailDto.getFmcCd());
            args.putString("body_type_code", detailDto.getBodyTypeCd());
            fragment.setArguments(args);
            return fragment;
        }
    }
}
