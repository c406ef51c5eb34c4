/*
 * Holds typed references to the views of one comparison row, so callers reach each child through a
 * field instead of repeated id lookups. bind walks the row's children in a fixed order and stops
 * at the first required id it cannot find, throwing with that id's resource name. When every
 * lookup succeeds, it passes the row root and all 22 children to the private constructor. inflate
 * builds the row from its layout, optionally adds it to a parent and then hands it to bind, so
 * both entry points end in the same checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CheckableLinearLayout;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;

/**
 * Instances come only from bind or inflate because the constructor is private. getRoot is the one
 * ViewBinding method this class implements.
 */
public final class DetailComparisonItemBinding implements ViewBinding {

    /**
     * The row root, kept private and exposed through getRoot. bind fills it by casting the bound
     * view itself, not by looking up a child id.
     */
    private final LinearLayout rootView;

    /**
     * Each public field is assigned once in the constructor and refers to a view inside rootView's
     * hierarchy. None can be null, because bind throws before construction if any lookup fails.
     */
    public final CommonTextView address;

    public final LinearLayout basicInfo;

    public final LoadingImageView carImage;

    public final CheckableLinearLayout checkableLayout;

    /**
     * The checkbox is looked up by its own id, separately from checkableLayout, and bind links
     * neither view to the other.
     */
    public final CheckBox checkbox;

    public final CommonTextView displacement;

    public final LinearLayout expandedLayout;

    public final CommonTextView inquiryEnd;

    public final CommonTextView mileage;

    public final CommonTextView modelYear;

    public final CommonTextView price;

    public final ImageView priceChangeIcon;

    public final CommonTextView priceChangeText;

    public final LinearLayout priceLayout;

    public final CommonTextView repairHistory;

    /**
     * Filled from the id detail_comparison_item_shashu_name_text_view. It is the only field here
     * whose name leaves out part of its id.
     */
    public final CommonTextView shashuName;

    public final CommonTextView status;

    public final CommonTextView totalPrice;

    public final ImageView totalPriceChangeIcon;

    public final CommonTextView totalPriceChangeText;

    public final LinearLayout totalPriceLayout;

    public final CommonTextView vehicleInspection;

    /**
     * Arguments are positional and thirteen of them share the type CommonTextView, so a swapped
     * pair still compiles and silently binds the wrong view. The parameter order must match the
     * order bind passes them in, which follows the field order.
     */
    private DetailComparisonItemBinding(LinearLayout linearLayout, CommonTextView commonTextView, LinearLayout linearLayout2, LoadingImageView loadingImageView, CheckableLinearLayout checkableLinearLayout, CheckBox checkBox, CommonTextView commonTextView2, LinearLayout linearLayout3, CommonTextView commonTextView3, CommonTextView commonTextView4, CommonTextView commonTextView5, CommonTextView commonTextView6, ImageView imageView, CommonTextView commonTextView7, LinearLayout linearLayout4, CommonTextView commonTextView8, CommonTextView commonTextView9, CommonTextView commonTextView10, CommonTextView commonTextView11, ImageView imageView2, CommonTextView commonTextView12, LinearLayout linearLayout5, CommonTextView commonTextView13) {
        this.rootView = linearLayout;
        this.address = commonTextView;
        this.basicInfo = linearLayout2;
        this.carImage = loadingImageView;
        this.checkableLayout = checkableLinearLayout;
        this.checkbox = checkBox;
        this.displacement = commonTextView2;
        this.expandedLayout = linearLayout3;
        this.inquiryEnd = commonTextView3;
        this.mileage = commonTextView4;
        this.modelYear = commonTextView5;
        this.price = commonTextView6;
        this.priceChangeIcon = imageView;
        this.priceChangeText = commonTextView7;
        this.priceLayout = linearLayout4;
        this.repairHistory = commonTextView8;
        this.shashuName = commonTextView9;
        this.status = commonTextView10;
        this.totalPrice = commonTextView11;
        this.totalPriceChangeIcon = imageView2;
        this.totalPriceChangeText = commonTextView12;
        this.totalPriceLayout = linearLayout5;
        this.vehicleInspection = commonTextView13;
    }

    /**
     * view must be the row root itself. It is cast to LinearLayout only at the very end, so a root
     * of another type passes every child lookup and then fails with ClassCastException rather than
     * the missing-view message.
     */
    public static DetailComparisonItemBinding bind(View view) {
        // i always holds the id of the lookup in progress. Each step reassigns it before
        // searching, so when a lookup returns null and control drops out of the nest, i names
        // exactly that id.
        int i = R.id.detail_comparison_item_address;
        // ViewBindings.findChildViewById searches below view, so the root's own id is not matched
        // here. A found view of the wrong class fails the cast with ClassCastException instead of
        // producing the missing-view error.
        CommonTextView commonTextView = (CommonTextView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_address);
        if (commonTextView != null) {
            i = R.id.detail_comparison_item_basic_info;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_basic_info);
            if (linearLayout != null) {
                i = R.id.detail_comparison_item_car_image;
                LoadingImageView loadingImageView = (LoadingImageView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_car_image);
                if (loadingImageView != null) {
                    i = R.id.detail_comparison_item_checkable_layout;
                    CheckableLinearLayout checkableLinearLayout = (CheckableLinearLayout) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_checkable_layout);
                    if (checkableLinearLayout != null) {
                        i = R.id.detail_comparison_item_checkbox;
                        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_checkbox);
                        if (checkBox != null) {
                            i = R.id.detail_comparison_item_displacement;
                            CommonTextView commonTextView2 = (CommonTextView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_displacement);
                            if (commonTextView2 != null) {
                                i = R.id.detail_comparison_item_expanded_layout;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_expanded_layout);
                                if (linearLayout2 != null) {
                                    i = R.id.detail_comparison_item_inquiry_end;
                                    CommonTextView commonTextView3 = (CommonTextView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_inquiry_end);
                                    if (commonTextView3 != null) {
                                        i = R.id.detail_comparison_item_mileage;
                                        CommonTextView commonTextView4 = (CommonTextView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_mileage);
                                        if (commonTextView4 != null) {
                                            i = R.id.detail_comparison_item_model_year;
                                            CommonTextView commonTextView5 = (CommonTextView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_model_year);
                                            if (commonTextView5 != null) {
                                                i = R.id.detail_comparison_item_price;
                                                CommonTextView commonTextView6 = (CommonTextView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_price);
                                                if (commonTextView6 != null) {
                                                    i = R.id.detail_comparison_item_price_change_icon;
                                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_price_change_icon);
                                                    if (imageView != null) {
                                                        i = R.id.detail_comparison_item_price_change_text;
                                                        CommonTextView commonTextView7 = (CommonTextView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_price_change_text);
                                                        if (commonTextView7 != null) {
                                                            i = R.id.detail_comparison_item_price_layout;
                                                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_price_layout);
                                                            if (linearLayout3 != null) {
                                                                i = R.id.detail_comparison_item_repair_history;
                                                                CommonTextView commonTextView8 = (CommonTextView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_repair_history);
                                                                if (commonTextView8 != null) {
                                                                    i = R.id.detail_comparison_item_shashu_name_text_view;
                                                                    CommonTextView commonTextView9 = (CommonTextView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_shashu_name_text_view);
                                                                    if (commonTextView9 != null) {
                                                                        i = R.id.detail_comparison_item_status;
                                                                        CommonTextView commonTextView10 = (CommonTextView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_status);
                                                                        if (commonTextView10 != null) {
                                                                            i = R.id.detail_comparison_item_total_price;
                                                                            CommonTextView commonTextView11 = (CommonTextView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_total_price);
                                                                            if (commonTextView11 != null) {
                                                                                i = R.id.detail_comparison_item_total_price_change_icon;
                                                                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_total_price_change_icon);
                                                                                if (imageView2 != null) {
                                                                                    i = R.id.detail_comparison_item_total_price_change_text;
                                                                                    CommonTextView commonTextView12 = (CommonTextView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_total_price_change_text);
                                                                                    if (commonTextView12 != null) {
                                                                                        i = R.id.detail_comparison_item_total_price_layout;
                                                                                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_total_price_layout);
                                                                                        if (linearLayout4 != null) {
                                                                                            i = R.id.detail_comparison_item_vehicle_inspection;
                                                                                            CommonTextView commonTextView13 = (CommonTextView) ViewBindings.findChildViewById(view, R.id.detail_comparison_item_vehicle_inspection);
                                                                                            if (commonTextView13 != null) {
                                                                                                // Reached only when all 22 lookups returned
                                                                                                // non-null. The order of checks decides which id is
                                                                                                // reported: with both the mileage and status views
                                                                                                // absent, mileage is checked first, so the message
                                                                                                // names mileage and status is never searched.
                                                                                                return new DetailComparisonItemBinding((LinearLayout) view, commonTextView, linearLayout, loadingImageView, checkableLinearLayout, checkBox, commonTextView2, linearLayout2, commonTextView3, commonTextView4, commonTextView5, commonTextView6, imageView, commonTextView7, linearLayout3, commonTextView8, commonTextView9, commonTextView10, commonTextView11, imageView2, commonTextView12, linearLayout4, commonTextView13);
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
            }
        }
        // Every failed check falls through to here. getResourceName turns the numeric id into a
        // package:type/entry string, so a missing mileage view gives a message ending in
        // id/detail_comparison_item_mileage. NullPointerException is unchecked, so callers are not
        // forced to handle it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates detached so bind receives the row root itself. A row created for a RecyclerView or
     * list adapter would normally pass attachToParent as false and let the container attach it.
     */
    public static DetailComparisonItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing viewGroup as the root, even with attachToRoot false, lets the inflater build
        // layout params for the row from that parent. With a null viewGroup, the layout_
        // attributes on the row's root are ignored.
        View inflate = layoutInflater.inflate(R.layout.detail_cardetail_comparison_item, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView, so a layout missing a required child is already attached to
        // viewGroup when the exception is thrown.
        return bind(inflate);
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout so callers need no cast. It returns the
     * same view that bind received.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
