/*
 * Wraps an inflated detail_inquiry_full_modal LinearLayout. The constructor looks up each of its
 * views once and keeps them in final fields. inflate always inflates without attaching, adds the
 * root to the parent itself when asked, and then calls bind. bind casts the root to LinearLayout.
 * The constructor stops at the first missing view with that view's resource name. The included
 * car-info layout is bound through InquiryFullModalCarInfoBinding, starting from its root view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.BarrageGuardButton;
import net.obleza.cssroid.ui.CommonTextView;

/**
 * Binds detail_inquiry_full_modal, the full-modal inquiry of the car detail
 * (CarDetailInquiryFullModalFragment): the car, the steps (in three containers, or on a pager),
 * and the bottom bar with back, next and agree.
 */
public final class CarDetailInquiryFullModalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CommonTextView fullModalRemainingText;
    @NonNull
    public final ImageButton fullModalCloseButton;
    @NonNull
    public final ScrollView fullModalScrollView;
    @NonNull
    public final InquiryFullModalCarInfoBinding carInfo;
    @NonNull
    public final ViewPager2 fullModalViewPager;
    @NonNull
    public final FragmentContainerView fullModalFragmentContainer1;
    @NonNull
    public final FragmentContainerView fullModalFragmentContainer2;
    @NonNull
    public final FragmentContainerView fullModalFragmentContainer3;
    @NonNull
    public final View fullModalContent;
    @NonNull
    public final LinearLayout fullModalBottomLayout;
    @NonNull
    public final View fullModalBottomBorder;
    @NonNull
    public final LinearLayout fullModalBottomButtonLayout;
    @NonNull
    public final BarrageGuardButton fullModalBackButton;
    @NonNull
    public final BarrageGuardButton fullModalNextButton;
    @NonNull
    public final BarrageGuardButton fullModalAgreeBtn;

    /**
     * Every field is assigned before the binding is returned, so no field is ever null. The order
     * of the lookups decides which missing id is reported first.
     */
    private CarDetailInquiryFullModalBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.fullModalRemainingText = find(rootView, R.id.full_modal_remaining_text);
        this.fullModalCloseButton = find(rootView, R.id.full_modal_close_button);
        this.fullModalScrollView = find(rootView, R.id.full_modal_scroll_view);
        // The car info is an included layout. Its root is found here, and its own children are
        // bound by InquiryFullModalCarInfoBinding.bind.
        this.carInfo = InquiryFullModalCarInfoBinding.bind(find(rootView, R.id.full_modal_car_info));
        this.fullModalViewPager = find(rootView, R.id.full_modal_view_pager);
        this.fullModalFragmentContainer1 = find(rootView, R.id.full_modal_fragment_container1);
        this.fullModalFragmentContainer2 = find(rootView, R.id.full_modal_fragment_container2);
        this.fullModalFragmentContainer3 = find(rootView, R.id.full_modal_fragment_container3);
        this.fullModalContent = find(rootView, R.id.full_modal_content);
        this.fullModalBottomLayout = find(rootView, R.id.full_modal_bottom_layout);
        this.fullModalBottomBorder = find(rootView, R.id.full_modal_bottom_border);
        this.fullModalBottomButtonLayout = find(rootView, R.id.full_modal_bottom_button_layout);
        this.fullModalBackButton = find(rootView, R.id.full_modal_back_button);
        this.fullModalNextButton = find(rootView, R.id.full_modal_next_button);
        this.fullModalAgreeBtn = find(rootView, R.id.full_modal_agree_btn);
    }

    /**
     * Each field's type fixes T. A view of the wrong class under an id therefore fails with
     * ClassCastException at the assignment, while a missing id fails here with a message that ends
     * in the resource name, such as "id/full_modal_next_button".
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CarDetailInquiryFullModalBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still lets parent supply the layout params. Attaching with
        // addView keeps the returned root as this layout rather than the parent. parent must not
        // be null when attachToParent is true.
        View root = inflater.inflate(R.layout.detail_inquiry_full_modal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarDetailInquiryFullModalBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException here, before any view is
        // looked up.
        return new CarDetailInquiryFullModalBinding((LinearLayout) rootView);
    }
}
