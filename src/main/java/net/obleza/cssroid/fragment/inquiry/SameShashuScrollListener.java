/*
 * Logs the same-shashu area impression the first time a scroll brings its container into view,
 * then unregisters itself so it fires only once. The fragment's first-layout check installs it
 * only when the area was not already visible on that layout.
 */
package net.obleza.cssroid.fragment.inquiry;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.ViewUtils;

public final class SameShashuScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * Read through the fragment's static accessors, since the fragment's scroll view and views
     * fields are private.
     */
    final InquiryCompleteRecommendFragment fragment;

    SameShashuScrollListener(InquiryCompleteRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {
        ScrollView activityScrollView = InquiryCompleteRecommendFragment.getScrollView(fragment);
        InquiryCompleteRecommendFragment.RecommendViews views = InquiryCompleteRecommendFragment.getViews(fragment);
        if (ViewUtils.isLocalVisibleInScroll(activityScrollView, views != null ? views.getSameShashuContainer() : null)) {
            AnalyticsTracker.getInstance(fragment.requireActivity().getApplication()).sendInquiryCompleteSameShashuAreaView();
            InquiryCompleteRecommendFragment.getScrollView(fragment).getViewTreeObserver().removeOnScrollChangedListener(this);
        }
    }
}
