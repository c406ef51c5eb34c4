/*
 * Binds a half-modal sheet rooted in a TouchDisabledFrameLayout with five required children: a
 * close button, a header, a root LinearLayout, a scroll view and a title. bind casts the root
 * before searching, checks the children in that order and throws with the first missing id.
 * inflate builds the layout and reuses bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.TouchDisabledFrameLayout;

public final class TopRecommendAreaHalfModalBinding implements ViewBinding {

    private final TouchDisabledFrameLayout rootView;

    /**
     * Exposes the root publicly. getRoot returns the same view through rootView.
     */
    public final TouchDisabledFrameLayout container;

    public final ImageView closeButton;

    public final FrameLayout header;

    public final LinearLayout rootLayout;

    public final ScrollView scrollView;

    public final CommonTextView titleTextView;

    /**
     * Private, so only bind constructs it and every field is non-null.
     */
    private TopRecommendAreaHalfModalBinding(TouchDisabledFrameLayout touchDisabledFrameLayout, TouchDisabledFrameLayout touchDisabledFrameLayout2, ImageView imageView, FrameLayout frameLayout, LinearLayout linearLayout, ScrollView scrollView2, CommonTextView commonTextView) {
        this.rootView = touchDisabledFrameLayout;
        this.container = touchDisabledFrameLayout2;
        this.closeButton = imageView;
        this.header = frameLayout;
        this.rootLayout = linearLayout;
        this.scrollView = scrollView2;
        this.titleTextView = commonTextView;
    }

    public static TopRecommendAreaHalfModalBinding bind(View view) {
        // The cast comes before the lookups, so a root of the wrong type fails with
        // ClassCastException before any missing-child check.
        TouchDisabledFrameLayout touchDisabledFrameLayout = (TouchDisabledFrameLayout) view;
        // These ids are the same ones InquiryCompleteRecommendHalfModalBinding.bind looks up, so
        // both bind methods read the same child ids from different layouts.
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
                            // The same root object is passed twice, so rootView and
                            // container always refer to one view.
                            return new TopRecommendAreaHalfModalBinding(touchDisabledFrameLayout, touchDisabledFrameLayout, imageView, frameLayout, linearLayout, scrollView2, commonTextView);
                        }
                    }
                }
            }
        }
        // i names the first id that came back null. A missing header, for instance, reports
        // half_modal_header and skips the last three lookups.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * attachToRoot is false so the inflated root, not the parent, is bound. The child is added
     * only when attachToParent is true, which then requires a non-null viewGroup.
     */
    public static TopRecommendAreaHalfModalBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.top_recommend_area_half_modal_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView, so a layout missing a child is already attached when the
        // exception is thrown.
        return bind(inflate);
    }

    /**
     * Returns the same TouchDisabledFrameLayout as container, typed so callers need no cast.
     */
    @Override
    public TouchDisabledFrameLayout getRoot() {
        return this.rootView;
    }
}
