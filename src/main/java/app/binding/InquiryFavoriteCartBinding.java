/*
 * Binds an inquiry favorite-cart screen whose LinearLayout root holds two nested LinearLayouts,
 * six text views and a photo image view. inflate creates the tree from
 * detail_inquiry_favorite_cart_fragment and calls bind. bind casts the root first, then looks up
 * each child in order and builds the binding once all are found. The root is stored twice, as
 * rootView and as baseLayout, so both name the same object. Any missing child ends construction
 * with a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InquiryFavoriteCartBinding implements ViewBinding {

    /**
     * Same object as rootView, because bind passes the root for both. A change made through either
     * reference affects the one view.
     */
    @NonNull
    public final LinearLayout baseLayout;

    @NonNull
    public final CommonTextView brand;

    /**
     * Found by favorite_cart_layout, the first lookup; if it is absent, no other child is
     * searched.
     */
    @NonNull
    public final LinearLayout favoriteCartLayout;

    @NonNull
    public final CommonTextView carName;

    /**
     * Found by favorite_list_container, the second lookup in bind.
     */
    @NonNull
    public final LinearLayout favoriteListContainer;

    @NonNull
    public final CommonTextView mileage;

    @NonNull
    public final CommonTextView modelYear;

    /**
     * Found by loan_car_info_photo_image_view, whose prefix differs from the inquiry_ ids. bind
     * still requires it under this root and checks it last.
     */
    @NonNull
    public final LoadingImageView photoImage;

    @NonNull
    public final CommonTextView price;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonTextView totalPrice;

    /**
     * Takes eleven arguments, of which the first two are both the root. The other two
     * LinearLayouts and the six text views are positional, so the order brand, car name, mileage,
     * model year, price, total price must match the call in bind.
     */
    private InquiryFavoriteCartBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4, @NonNull CommonTextView commonTextView, @NonNull CommonTextView commonTextView2, @NonNull CommonTextView commonTextView3, @NonNull CommonTextView commonTextView4, @NonNull CommonTextView commonTextView5, @NonNull CommonTextView commonTextView6, @NonNull LoadingImageView loadingImageView) {
        this.rootView = linearLayout;
        this.baseLayout = linearLayout2;
        this.favoriteCartLayout = linearLayout3;
        this.favoriteListContainer = linearLayout4;
        this.brand = commonTextView;
        this.carName = commonTextView2;
        this.mileage = commonTextView3;
        this.modelYear = commonTextView4;
        this.price = commonTextView5;
        this.totalPrice = commonTextView6;
        this.photoImage = loadingImageView;
    }

    @NonNull
    public static InquiryFavoriteCartBinding bind(@NonNull View view) {
        // The root view also serves as the base layout.
        LinearLayout linearLayout = (LinearLayout) view;
        // Because the root cast runs before any lookup, a root that is not a LinearLayout fails
        // with ClassCastException before any missing-id check.
        int id = R.id.favorite_cart_layout;
        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout2 != null) {
            id = R.id.favorite_list_container;
            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout3 != null) {
                id = R.id.inquiry_car_brand;
                CommonTextView commonTextView = (CommonTextView) ViewBindings.findChildViewById(view, id);
                if (commonTextView != null) {
                    id = R.id.inquiry_car_name;
                    CommonTextView commonTextView2 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                    if (commonTextView2 != null) {
                        id = R.id.inquiry_mileage;
                        CommonTextView commonTextView3 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                        if (commonTextView3 != null) {
                            id = R.id.inquiry_model_year;
                            CommonTextView commonTextView4 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                            if (commonTextView4 != null) {
                                id = R.id.inquiry_price;
                                CommonTextView commonTextView5 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                                if (commonTextView5 != null) {
                                    // If every earlier child is found but inquiry_total_price is
                                    // not, id holds that id, the photo lookup never runs and the
                                    // message names inquiry_total_price.
                                    id = R.id.inquiry_total_price;
                                    CommonTextView commonTextView6 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                                    if (commonTextView6 != null) {
                                        id = R.id.loan_car_info_photo_image_view;
                                        LoadingImageView loadingImageView = (LoadingImageView) ViewBindings.findChildViewById(view, id);
                                        if (loadingImageView != null) {
                                            // linearLayout appears twice here on purpose, filling
                                            // both rootView and baseLayout.
                                            return new InquiryFavoriteCartBinding(linearLayout, linearLayout, linearLayout2, linearLayout3, commonTextView, commonTextView2, commonTextView3, commonTextView4, commonTextView5, commonTextView6, loadingImageView);
                                        }
                                    }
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
    public static InquiryFavoriteCartBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false so that the inflated root, not the parent, reaches bind. If
        // attachToParent is true, viewGroup must be non-null for the addView call.
        View inflate = layoutInflater.inflate(R.layout.detail_inquiry_favorite_cart_fragment, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same object as baseLayout.
        return this.rootView;
    }
}
