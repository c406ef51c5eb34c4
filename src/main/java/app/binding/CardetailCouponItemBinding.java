/*
 * Binds the detail_cardetail_coupon_item layout to one object that holds a typed field for each
 * child view. The inflate overloads inflate the layout and hand its root to bind, which can also
 * be called directly on a root inflated elsewhere. bind looks up five views by id and builds the
 * instance only if every one is found, so each public field is non-null. The first missing id ends
 * in a NullPointerException that names that resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardetailCouponItemBinding implements ViewBinding {
    /**
     * bind casts the passed view to ConstraintLayout only after all five lookups, so a root of
     * another type throws ClassCastException at the very end.
     */
    private final ConstraintLayout rootView;

    public final CommonTextView contractAnnotation;

    public final CardView imageRoundView;

    public final LoadingImageView couponImage;

    public final CommonTextView titleTextView;

    public final CommonTextView typeIconTextView;

    private CardetailCouponItemBinding(ConstraintLayout rootView,
            CommonTextView contractAnnotation, CardView imageRoundView, LoadingImageView couponImage,
            CommonTextView titleTextView, CommonTextView typeIconTextView) {
        this.rootView = rootView;
        this.contractAnnotation = contractAnnotation;
        this.imageRoundView = imageRoundView;
        this.couponImage = couponImage;
        this.titleTextView = titleTextView;
        this.typeIconTextView = typeIconTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CardetailCouponItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CardetailCouponItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root for bind to search. The
        // parent is used only to build LayoutParams, and attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.detail_cardetail_coupon_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardetailCouponItemBinding bind(View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // id is set before each lookup, so a break leaves it on the view that failed. The success
        // path returns inside the block and never reaches the throw. Example: if coupon_image_view
        // is absent, two lookups pass first and the message names that resource.
        missingId: {
            id = R.id.coupon_contract_annotation;
            CommonTextView contractAnnotation = ViewBindings.findChildViewById(rootView, id);
            if (contractAnnotation == null) {
                break missingId;
            }

            id = R.id.coupon_image_round_view;
            CardView imageRoundView = ViewBindings.findChildViewById(rootView, id);
            if (imageRoundView == null) {
                break missingId;
            }

            id = R.id.coupon_image_view;
            LoadingImageView couponImage = ViewBindings.findChildViewById(rootView, id);
            if (couponImage == null) {
                break missingId;
            }

            id = R.id.coupon_title_textview;
            CommonTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.coupon_type_icon_textview;
            CommonTextView typeIconTextView = ViewBindings.findChildViewById(rootView, id);
            if (typeIconTextView == null) {
                break missingId;
            }

            return new CardetailCouponItemBinding((ConstraintLayout) rootView, contractAnnotation,
                    imageRoundView, couponImage, titleTextView, typeIconTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
