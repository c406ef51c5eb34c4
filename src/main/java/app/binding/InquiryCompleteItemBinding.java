/*
 * Wraps one inflated inquiry-complete item in fields that callers can read without their own
 * lookups; the item is a ConstraintLayout holding an image, a Flow helper and five text views.
 * inflate builds the view from inquiry_complete_half_modal_complete_item and delegates to bind.
 * bind finds the seven children in a fixed order and calls the private constructor only when all
 * are present. A missing child raises a NullPointerException naming its resource, and a child of
 * the wrong class raises ClassCastException at its cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InquiryCompleteItemBinding implements ViewBinding {

    @NonNull
    public final CommonTextView address;

    @NonNull
    public final LoadingImageView imageView;

    @NonNull
    public final CommonTextView makerName;

    @NonNull
    public final CommonTextView mileage;

    /**
     * Flow helper from the ConstraintLayout library. It is a view in the tree, so bind finds it
     * and requires it like the text views, even though it shows no content of its own.
     */
    @NonNull
    public final Flow priceMileageChain;

    @NonNull
    public final CommonTextView shashuName;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CommonTextView totalPrice;

    /**
     * Five of the seven children are CommonTextView, so the compiler cannot catch a swapped
     * argument. bind must pass address, maker name, mileage, shashuName and total price in that
     * order, matching the assignments below.
     */
    private InquiryCompleteItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull CommonTextView commonTextView, @NonNull LoadingImageView loadingImageView, @NonNull CommonTextView commonTextView2, @NonNull CommonTextView commonTextView3, @NonNull Flow flow, @NonNull CommonTextView commonTextView4, @NonNull CommonTextView commonTextView5) {
        this.rootView = constraintLayout;
        this.address = commonTextView;
        this.imageView = loadingImageView;
        this.makerName = commonTextView2;
        this.mileage = commonTextView3;
        this.priceMileageChain = flow;
        this.shashuName = commonTextView4;
        this.totalPrice = commonTextView5;
    }

    @NonNull
    public static InquiryCompleteItemBinding bind(@NonNull View view) {
        // Lookups follow the order of the constructor's arguments. If, say, the first four views
        // are found but the Flow helper is not, id holds
        // inquiry_complete_half_modal_item_price_mileage_chain and the last two lookups never run.
        int id = R.id.inquiry_complete_half_modal_item_address;
        CommonTextView commonTextView = (CommonTextView) ViewBindings.findChildViewById(view, id);
        if (commonTextView != null) {
            id = R.id.inquiry_complete_half_modal_item_image_view;
            LoadingImageView loadingImageView = (LoadingImageView) ViewBindings.findChildViewById(view, id);
            if (loadingImageView != null) {
                id = R.id.inquiry_complete_half_modal_item_maker_name;
                CommonTextView commonTextView2 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                if (commonTextView2 != null) {
                    id = R.id.inquiry_complete_half_modal_item_mileage;
                    CommonTextView commonTextView3 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                    if (commonTextView3 != null) {
                        id = R.id.inquiry_complete_half_modal_item_price_mileage_chain;
                        Flow flow = (Flow) ViewBindings.findChildViewById(view, id);
                        if (flow != null) {
                            id = R.id.inquiry_complete_half_modal_item_shashu_name;
                            CommonTextView commonTextView4 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                            if (commonTextView4 != null) {
                                id = R.id.inquiry_complete_half_modal_item_total_price;
                                CommonTextView commonTextView5 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                                if (commonTextView5 != null) {
                                    // The root is cast only after all seven children are found, so
                                    // a root of the wrong type fails with ClassCastException at
                                    // this point.
                                    return new InquiryCompleteItemBinding((ConstraintLayout) view, commonTextView, loadingImageView, commonTextView2, commonTextView3, flow, commonTextView4, commonTextView5);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));
    }

    @NonNull
    public static InquiryCompleteItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates without attaching, so the returned view is the new root itself and bind runs on
        // it. When attachToParent is true, viewGroup must be non-null because addView is called on
        // it directly.
        View inflate = layoutInflater.inflate(R.layout.inquiry_complete_half_modal_complete_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind received, typed more narrowly than ViewBinding's
        // View.
        return this.rootView;
    }
}
