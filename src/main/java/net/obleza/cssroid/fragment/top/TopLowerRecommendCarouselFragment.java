/*
 * Shows one recommendation lane on the top screen: a titled carousel of used cars whose index,
 * name and list come from arguments packed by Factory.newInstance. onViewCreated binds the list to
 * a CarouselAdapter and reports item taps and the first scroll to AnalyticsTracker. A lane-shown
 * event is sent at most once per instance, triggered by a global layout of the view or by a
 * callback registered with TopActivity, and only while the view counts as visible. Both triggers
 * are added in onViewCreated and removed in onDestroyView.
 */
package net.obleza.cssroid.fragment.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import decoration.SpacingDecoration;

import adapter.CarouselAdapter;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.top.TopActivity;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.Navigator;
import net.obleza.cssroid.util.ViewVisibility;

import carousel.CarouselListener;

public final class TopLowerRecommendCarouselFragment extends BaseFragment {

    /**
     * Both flags guard one-time analytics events and are never reset, so a view recreated on the
     * same instance does not send them again.
     */
    private boolean laneShownSent;
    private boolean scrolledOnce;
    private Runnable laneReadyCallback;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * A single shared Factory, since its constructor is private; callers create lanes through
     * factory.newInstance.
     */
    public static final Factory factory = new Factory();

    public static final class Factory {
        private Factory() {
        }

        /** factory method */
        public final TopLowerRecommendCarouselFragment newInstance(int index, String name,
                List<? extends Usedcar4ListDto> usedcarList) {
            TopLowerRecommendCarouselFragment topLowerRecommendCarouselFragment =
                    new TopLowerRecommendCarouselFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("lane_index", index);
            bundle.putString("lane_name", name);
            // Copied into an ArrayList because putParcelableArrayList needs that type, while
            // callers may pass any List.
            ArrayList<Usedcar4ListDto> carList = new ArrayList<>(usedcarList);
            bundle.putParcelableArrayList("car_list", carList);
            topLowerRecommendCarouselFragment.setArguments(bundle);
            return topLowerRecommendCarouselFragment;
        }
    }

    /**
     * Both static helpers only forward to sendLaneShown, giving the layout listener and the
     * TopActivity callback one shared path.
     */
    private static final void onLayoutShown(TopLowerRecommendCarouselFragment fragment, int laneIndex) {
        fragment.sendLaneShown(laneIndex);
    }

    private static final void onResumeShown(TopLowerRecommendCarouselFragment fragment, int laneIndex) {
        fragment.sendLaneShown(laneIndex);
    }

    // Sends the lane-shown event once, only while the view is visible
    private final void sendLaneShown(int laneIndex) {
        // Layout and scroll callbacks can fire many times; the flag lets only the first call that
        // finds the view visible send the event, and calls made while it is hidden send nothing.
        if (!this.laneShownSent && ViewVisibility.isVisible(getView())) {
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendTopRecommendLaneShown(laneIndex);
            laneShownSent = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle argsForIndex = getArguments();
        // With no arguments the lane index defaults to 0 and the title to an empty string. A
        // missing list falls back to an empty list.
        int laneIndex = argsForIndex != null ? argsForIndex.getInt("lane_index") : 0;
        String laneName = "";
        Bundle argsForName = getArguments();
        String argLaneName;
        // The assignment inside the condition reads the name once; a null bundle or a null name
        // leaves the empty default.
        if (!(argsForName == null || (argLaneName = argsForName.getString("lane_name")) == null)) {
            laneName = argLaneName;
        }
        Bundle argsForList = getArguments();
        List<? extends Usedcar4ListDto> argCarList =
                argsForList != null ? argsForList.getParcelableArrayList("car_list") : null;
        final List<? extends Usedcar4ListDto> carList =
                argCarList == null ? CollectionsKt.emptyList() : argCarList;

        ((TextView) view.findViewById(R.id.top_tab_recommend_lane_title)).setText(laneName);
        RecyclerView recyclerView = view.findViewById(R.id.top_tab_recommend_recycler_view);
        recyclerView.addItemDecoration(SpacingDecoration.create(requireContext(), R.dimen.margin_l, R.dimen.margin_xxl));
        FragmentActivity hostActivity = requireActivity();
        // laneName is assigned more than once, so the listener and lambdas cannot capture it
        // directly; they close over these final copies instead.
        final int capturedLaneIndex = laneIndex;
        final String capturedLaneName = laneName;
        CarouselListener.Listener listener = new CarouselListener.Listener() {
            @Override
            public void onItemClick(int position, Usedcar4ListDto usedcar4ListDto) {
                // The tap event records lane index, lane name, the car's getBukkenCd value and its
                // position in the carousel before the detail screen opens.
                AnalyticsTracker.getInstance(TopLowerRecommendCarouselFragment.this.requireActivity().getApplication()).sendTopRecommendBukkenTapped(capturedLaneIndex, capturedLaneName, usedcar4ListDto.getBukkenCd(), position);
                Navigator.showUsedcarDetail(TopLowerRecommendCarouselFragment.this.requireActivity(), usedcar4ListDto);
            }

            @Override
            public void onScrollStateChanged(int state) {
                // Only the first report of state 0 sends the scrolled event; later scrolls in this
                // lane are not reported.
                if (state == 0 && !TopLowerRecommendCarouselFragment.this.scrolledOnce) {
                    AnalyticsTracker.getInstance(TopLowerRecommendCarouselFragment.this.requireActivity().getApplication()).sendTopRecommendLaneScrolled(capturedLaneIndex);
                    TopLowerRecommendCarouselFragment.this.scrolledOnce = true;
                }
            }
        };
        recyclerView.setAdapter(new CarouselAdapter(hostActivity, carList, listener));

        final TopLowerRecommendCarouselFragment fragment = this;
        // Global layout fires after each layout pass, so the first pass in which the lane is
        // visible sends the shown event.
        layoutListener = () -> onLayoutShown(fragment, capturedLaneIndex);
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Registered with TopActivity so that calls from the activity's scroll listeners also run
        // the visibility check.
        laneReadyCallback = () -> onResumeShown(fragment, capturedLaneIndex);
        ((TopActivity) requireActivity()).addScrollListener(laneReadyCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.top_lower_recommend_carousel, container, false);
    }

    @Override
    public void onDestroyView() {
        // The view is already out of the window here, so the listener is removed from the window's observer.
        if (this.layoutListener != null) {
            requireActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            layoutListener = null;
        }
        super.onDestroyView();
        // The TopActivity callback is removed after the superclass call; without removal the
        // activity would keep calling into this fragment after its view is gone.
        if (this.laneReadyCallback != null) {
            ((TopActivity) requireActivity()).removeScrollListener(this.laneReadyCallback);
            laneReadyCallback = null;
        }
    }
}
