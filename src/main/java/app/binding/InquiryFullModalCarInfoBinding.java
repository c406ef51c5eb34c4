/*
 * Exposes the car-info section of an inquiry full modal: a CardView, a car image, a Flow helper
 * and seven text views under a ConstraintLayout root. Only bind creates instances. It searches the
 * given root's tree for ten ids in a fixed order, casts each result and builds the binding through
 * the private constructor once all are present. No inflate method is declared here, so callers
 * pass a view tree that already holds these children.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InquiryFullModalCarInfoBinding implements ViewBinding {

    /**
     * The image card. carImage is looked up separately, and the lookup searches every level
     * beneath the root, so the image is found whether or not it sits inside this card.
     */
    @NonNull
    public final CardView imageCardView;

    @NonNull
    public final LoadingImageView carImage;

    @NonNull
    public final CommonTextView makerName;

    @NonNull
    public final CommonTextView mileage;

    @NonNull
    public final CommonTextView price;

    /**
     * Flow helper from ConstraintLayout, found by inquiry_full_modal_car_info_price_chain. It must
     * exist for bind to succeed even though it holds no text.
     */
    @NonNull
    public final Flow priceChain;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CommonTextView shashuName;

    @NonNull
    public final CommonTextView title;

    @NonNull
    public final CommonTextView totalPrice;

    @NonNull
    public final CommonTextView year;

    /**
     * The seven CommonTextView parameters are told apart only by position. The order is maker
     * name, mileage and price, then, after the Flow, shashuName, title, total price and year,
     * matching the lookup order in bind.
     */
    private InquiryFullModalCarInfoBinding(@NonNull ConstraintLayout constraintLayout, @NonNull CardView cardView, @NonNull LoadingImageView loadingImageView, @NonNull CommonTextView commonTextView, @NonNull CommonTextView commonTextView2, @NonNull CommonTextView commonTextView3, @NonNull Flow flow, @NonNull CommonTextView commonTextView4, @NonNull CommonTextView commonTextView5, @NonNull CommonTextView commonTextView6, @NonNull CommonTextView commonTextView7) {
        this.rootView = constraintLayout;
        this.imageCardView = cardView;
        this.carImage = loadingImageView;
        this.makerName = commonTextView;
        this.mileage = commonTextView2;
        this.price = commonTextView3;
        this.priceChain = flow;
        this.shashuName = commonTextView4;
        this.title = commonTextView5;
        this.totalPrice = commonTextView6;
        this.year = commonTextView7;
    }

    @NonNull
    public static InquiryFullModalCarInfoBinding bind(@NonNull View view) {
        // id tracks the current lookup. With the first five found and the price chain Flow
        // missing, id is inquiry_full_modal_car_info_price_chain and the remaining four lookups
        // are skipped.
        int id = R.id.inquiry_full_modal_car_info_image_cardview;
        CardView cardView = (CardView) ViewBindings.findChildViewById(view, id);
        if (cardView != null) {
            id = R.id.inquiry_full_modal_car_info_image_view;
            LoadingImageView loadingImageView = (LoadingImageView) ViewBindings.findChildViewById(view, id);
            if (loadingImageView != null) {
                id = R.id.inquiry_full_modal_car_info_maker_name;
                CommonTextView commonTextView = (CommonTextView) ViewBindings.findChildViewById(view, id);
                if (commonTextView != null) {
                    id = R.id.inquiry_full_modal_car_info_mileage;
                    CommonTextView commonTextView2 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                    if (commonTextView2 != null) {
                        id = R.id.inquiry_full_modal_car_info_price;
                        CommonTextView commonTextView3 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                        if (commonTextView3 != null) {
                            id = R.id.inquiry_full_modal_car_info_price_chain;
                            Flow flow = (Flow) ViewBindings.findChildViewById(view, id);
                            if (flow != null) {
                                id = R.id.inquiry_full_modal_car_info_shashu_name;
                                CommonTextView commonTextView4 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                                if (commonTextView4 != null) {
                                    id = R.id.inquiry_full_modal_car_info_title;
                                    CommonTextView commonTextView5 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                                    if (commonTextView5 != null) {
                                        id = R.id.inquiry_full_modal_car_info_total_price;
                                        CommonTextView commonTextView6 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                                        if (commonTextView6 != null) {
                                            id = R.id.inquiry_full_modal_car_info_year;
                                            CommonTextView commonTextView7 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                                            if (commonTextView7 != null) {
                                                // The root must be a ConstraintLayout, and that cast
                                                // is checked only after all ten children are found.
                                                return new InquiryFullModalCarInfoBinding((ConstraintLayout) view, cardView, loadingImageView, commonTextView, commonTextView2, commonTextView3, flow, commonTextView4, commonTextView5, commonTextView6, commonTextView7);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A binding is never returned with a null field: any failed lookup ends here, naming only
        // the first missing id even if several are absent.
        throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout bind received, without a cast at the call site.
        return this.rootView;
    }
}
