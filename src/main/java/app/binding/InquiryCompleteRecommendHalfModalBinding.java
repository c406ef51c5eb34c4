/*
 * Binds a half-modal sheet whose root is a TouchDisabledFrameLayout, with six required children: a
 * close button, a header, a root LinearLayout, a scroll view, a title and a FragmentContainerView.
 * bind casts the root first, then looks up the children in that order and throws with the first
 * missing id. inflate feeds a newly inflated layout into the same bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.TouchDisabledFrameLayout;

public final class InquiryCompleteRecommendHalfModalBinding implements ViewBinding {

    private final TouchDisabledFrameLayout rootView;

    /**
     * The same object as rootView. bind passes the root for both, so this field exposes it under a
     * public name.
     */
    public final TouchDisabledFrameLayout touchDisabledLayout;

    public final ImageView closeButton;

    public final FrameLayout header;

    public final LinearLayout rootLayout;

    public final ScrollView scrollView;

    public final CommonTextView titleTextView;

    /**
     * A FragmentContainerView that this binding only references. Nothing here places a fragment
     * into it.
     */
    public final FragmentContainerView recommendLayout;

    private InquiryCompleteRecommendHalfModalBinding(TouchDisabledFrameLayout touchDisabledFrameLayout, TouchDisabledFrameLayout touchDisabledFrameLayout2, ImageView imageView, FrameLayout frameLayout, LinearLayout linearLayout, ScrollView scrollView2, CommonTextView commonTextView, FragmentContainerView fragmentContainerView) {
        this.rootView = touchDisabledFrameLayout;
        this.touchDisabledLayout = touchDisabledFrameLayout2;
        this.closeButton = imageView;
        this.header = frameLayout;
        this.rootLayout = linearLayout;
        this.scrollView = scrollView2;
        this.titleTextView = commonTextView;
        this.recommendLayout = fragmentContainerView;
    }

    public static InquiryCompleteRecommendHalfModalBinding bind(View view) {
        // The cast happens before any child lookup, so a root of another type fails at once with
        // ClassCastException, unlike the bindings that cast their root last.
        TouchDisabledFrameLayout touchDisabledFrameLayout = (TouchDisabledFrameLayout) view;
        // The ids carry the half_modal_ prefix except the last one,
        // inquiry_complete_recommend_layout. i tracks whichever id is being searched so the throw
        // can name it.
        int i = R.id.half_modal_close_button;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.half_modal_close_button);
        if (imageView != null) {
            i = R.id.half_modal_header;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.half_modal_header);
            if (frameLayout != null) {
                i = R.id.half_modal_root_layout;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.half_modal_root_layout);
                if (linearLayout != null) {
                    i = R.id.half_modal_scroll_view;
                    ScrollView scrollView2 = (ScrollView) ViewBindings.findChildViewById(view, R.id.half_modal_scroll_view);
                    if (scrollView2 != null) {
                        i = R.id.half_modal_title_text_view;
                        CommonTextView commonTextView = (CommonTextView) ViewBindings.findChildViewById(view, R.id.half_modal_title_text_view);
                        if (commonTextView != null) {
                            i = R.id.inquiry_complete_recommend_layout;
                            FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, R.id.inquiry_complete_recommend_layout);
                            if (fragmentContainerView != null) {
                                return new InquiryCompleteRecommendHalfModalBinding(touchDisabledFrameLayout, touchDisabledFrameLayout, imageView, frameLayout, linearLayout, scrollView2, commonTextView, fragmentContainerView);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the six lookups returns null. For example, a missing scroll view
        // leaves i at half_modal_scroll_view, and the title and container are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * attachToRoot false keeps the inflated root as the bound view. With attachToParent true, viewGroup must
     * not be null.
     */
    public static InquiryCompleteRecommendHalfModalBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_inquiry_complete_recommend_half_modal, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView, so a failed bind leaves the view attached to viewGroup.
        return bind(inflate);
    }

    @Override
    public TouchDisabledFrameLayout getRoot() {
        return this.rootView;
    }
}
