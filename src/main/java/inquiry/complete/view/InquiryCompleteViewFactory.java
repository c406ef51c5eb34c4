/*
 * Contract for two inflate steps and two matching wrap steps; each create method expects the
 * binding that the same implementation's inflate method returned for that screen.
 */
package inquiry.complete.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public interface InquiryCompleteViewFactory {
    ViewBinding inflateHalfModalBinding(LayoutInflater inflater, ViewGroup container);

    ViewBinding inflateRecommendBinding(LayoutInflater inflater, ViewGroup container);

    net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews createRecommendView(ViewBinding binding);

    net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections createHalfModalView(ViewBinding binding);
}
