/*
 * Gives typed access to an inflated coupon half-modal view tree. inflate creates the tree from
 * detail_coupon_half_modal_layout and hands its root to bind. bind looks up each required child by
 * id in a fixed order and reaches the private constructor only when all six are found. The two
 * included sections are turned into nested bindings as soon as each is found, before the later
 * lookups run. If any lookup fails, construction stops with a NullPointerException, so a returned
 * binding never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the detail_coupon_half_modal_layout layout: a header with a title and close button, a
 * scroll view, and two included sections wrapped in their own binding classes. getRoot() returns the
 * LinearLayout root.
 */
public final class CouponHalfModalBinding implements ViewBinding {

    /**
     * Nested binding whose root is the child with id coupon_content_layout, handed as-is to
     * DetailCouponBinding.bind.
     */
    @NonNull
    public final DetailCouponBinding contentLayout;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final FrameLayout headerLayout;

    /**
     * Nested binding built the same way from the child with id coupon_footer_layout.
     */
    @NonNull
    public final DetailCouponButtonsBinding footerLayout;

    /**
     * Private so that callers reach it only through getRoot, which narrows ViewBinding's return
     * type to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final CommonTextView titleText;

    /**
     * Only bind calls this, and only after every argument has been found and cast. Arguments are
     * assigned by position, so the bind call must pass them in exactly this order.
     */
    private CouponHalfModalBinding(@NonNull LinearLayout linearLayout, @NonNull DetailCouponBinding detailCouponBinding, @NonNull DetailCouponButtonsBinding detailCouponButtonsBinding, @NonNull ImageView imageView, @NonNull FrameLayout frameLayout, @NonNull ScrollView scrollView, @NonNull CommonTextView commonTextView) {
        this.rootView = linearLayout;
        this.contentLayout = detailCouponBinding;
        this.footerLayout = detailCouponButtonsBinding;
        this.closeButton = imageView;
        this.headerLayout = frameLayout;
        this.scrollView = scrollView;
        this.titleText = commonTextView;
    }

    @NonNull
    public static CouponHalfModalBinding bind(@NonNull View view) {
        // id is overwritten before each lookup so that the throw at the end names the lookup that
        // failed. For example, if the content and footer are found but half_modal_close_button is
        // not, id still holds the close button's id when the exception is built.
        int id = R.id.coupon_content_layout;
        View childViewById = ViewBindings.findChildViewById(view, id);
        if (childViewById != null) {
            DetailCouponBinding bind = DetailCouponBinding.bind(childViewById);
            id = R.id.coupon_footer_layout;
            View childViewById2 = ViewBindings.findChildViewById(view, id);
            if (childViewById2 != null) {
                DetailCouponButtonsBinding bind2 = DetailCouponButtonsBinding.bind(childViewById2);
                id = R.id.half_modal_close_button;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView != null) {
                    id = R.id.half_modal_header;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if (frameLayout != null) {
                        id = R.id.half_modal_scroll_view;
                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
                        if (scrollView != null) {
                            id = R.id.half_modal_title_text_view;
                            CommonTextView commonTextView = (CommonTextView) ViewBindings.findChildViewById(view, id);
                            if (commonTextView != null) {
                                // Casting the root throws ClassCastException if the bound view is
                                // not a LinearLayout, even when every child was found.
                                return new CouponHalfModalBinding((LinearLayout) view, bind, bind2, imageView, frameLayout, scrollView, commonTextView);
                            }
                        }
                    }
                }
            }
        }
        // Reached from any level of the nesting above. getResourceName turns the integer id into
        // its resource name for the message.
        throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));
    }

    @NonNull
    public static CouponHalfModalBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup with attachToRoot false lets the inflater derive the root's layout
        // params from the parent without adding it. Attaching happens below only when asked, and
        // then viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.detail_coupon_half_modal_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
