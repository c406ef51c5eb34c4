/*
 * Gives typed access to a row of body-type picker views under one LinearLayout root. Both inflate
 * overloads end in the three-argument one, which creates the tree from top_top_recommend_car_type
 * and hands its root to bind. bind looks for fifteen ids in a fixed order, one per field, and
 * reaches the private constructor only if every lookup returns a view. A missing id therefore
 * surfaces as a NullPointerException naming it. Callers then read the public fields directly and
 * use getRoot to place the row in a view hierarchy.
 */
package app.binding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CarTypeImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the fifteen body-type image views of the top_top_recommend_car_type layout and its
 * LinearLayout root, which getRoot() returns. Every field is final and is set once in the constructor.
 */
public final class RecommendCarTypeBinding implements ViewBinding {

    /**
     * Found by top_top_body_type_business, the first id bind checks. If this view is absent, the
     * error names it and none of the other fourteen lookups run.
     */
    @NonNull
    public final CarTypeImageView business;

    @NonNull
    public final CarTypeImageView camp;

    @NonNull
    public final CarTypeImageView compact;

    @NonNull
    public final CarTypeImageView coupe;

    @NonNull
    public final CarTypeImageView hatchback;

    @NonNull
    public final CarTypeImageView hybrid;

    @NonNull
    public final CarTypeImageView kei;

    @NonNull
    public final CarTypeImageView minivan;

    @NonNull
    public final CarTypeImageView openCar;

    /**
     * Found by top_top_body_type_pick_up_track, the tenth lookup in bind.
     */
    @NonNull
    public final CarTypeImageView pickUpTrack;

    /**
     * Only returned through getRoot. It is the view bind received, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CarTypeImageView sedan;

    @NonNull
    public final CarTypeImageView stationWagon;

    @NonNull
    public final CarTypeImageView suv;

    @NonNull
    public final CarTypeImageView track;

    /**
     * Found by top_top_body_type_welfare, the fifteenth and last lookup. Only when it succeeds
     * does bind build the binding.
     */
    @NonNull
    public final CarTypeImageView welfare;

    /**
     * All fifteen child parameters share one type, so the compiler cannot catch a swap. The nth
     * argument after the root becomes the nth field in the alphabetical order of their ids, and
     * bind passes them in that same order.
     */
    private RecommendCarTypeBinding(@NonNull LinearLayout linearLayout, @NonNull CarTypeImageView carTypeImageView, @NonNull CarTypeImageView carTypeImageView2, @NonNull CarTypeImageView carTypeImageView3, @NonNull CarTypeImageView carTypeImageView4, @NonNull CarTypeImageView carTypeImageView5, @NonNull CarTypeImageView carTypeImageView6, @NonNull CarTypeImageView carTypeImageView7, @NonNull CarTypeImageView carTypeImageView8, @NonNull CarTypeImageView carTypeImageView9, @NonNull CarTypeImageView carTypeImageView10, @NonNull CarTypeImageView carTypeImageView11, @NonNull CarTypeImageView carTypeImageView12, @NonNull CarTypeImageView carTypeImageView13, @NonNull CarTypeImageView carTypeImageView14, @NonNull CarTypeImageView carTypeImageView15) {
        this.rootView = linearLayout;
        this.business = carTypeImageView;
        this.camp = carTypeImageView2;
        this.compact = carTypeImageView3;
        this.coupe = carTypeImageView4;
        this.hatchback = carTypeImageView5;
        this.hybrid = carTypeImageView6;
        this.kei = carTypeImageView7;
        this.minivan = carTypeImageView8;
        this.openCar = carTypeImageView9;
        this.pickUpTrack = carTypeImageView10;
        this.sedan = carTypeImageView11;
        this.stationWagon = carTypeImageView12;
        this.suv = carTypeImageView13;
        this.track = carTypeImageView14;
        this.welfare = carTypeImageView15;
    }

    @NonNull
    public static RecommendCarTypeBinding bind(@NonNull View view) {
        // Each step sets id before its lookup, so at the throw id names the step that failed. For
        // example, with the ninth id, top_top_body_type_open_car, missing, eight lookups succeed,
        // the remaining six are never attempted and the message names open_car.
        int id = R.id.top_top_body_type_business;
        CarTypeImageView carTypeImageView = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
        if (carTypeImageView != null) {
            id = R.id.top_top_body_type_camp;
            CarTypeImageView carTypeImageView2 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
            if (carTypeImageView2 != null) {
                id = R.id.top_top_body_type_compact;
                CarTypeImageView carTypeImageView3 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
                if (carTypeImageView3 != null) {
                    id = R.id.top_top_body_type_coupe;
                    CarTypeImageView carTypeImageView4 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
                    if (carTypeImageView4 != null) {
                        id = R.id.top_top_body_type_hatchback;
                        CarTypeImageView carTypeImageView5 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
                        if (carTypeImageView5 != null) {
                            id = R.id.top_top_body_type_hybrid;
                            CarTypeImageView carTypeImageView6 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
                            if (carTypeImageView6 != null) {
                                id = R.id.top_top_body_type_kei;
                                CarTypeImageView carTypeImageView7 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
                                if (carTypeImageView7 != null) {
                                    id = R.id.top_top_body_type_minivan;
                                    CarTypeImageView carTypeImageView8 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
                                    if (carTypeImageView8 != null) {
                                        id = R.id.top_top_body_type_open_car;
                                        CarTypeImageView carTypeImageView9 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
                                        if (carTypeImageView9 != null) {
                                            id = R.id.top_top_body_type_pick_up_track;
                                            CarTypeImageView carTypeImageView10 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
                                            if (carTypeImageView10 != null) {
                                                id = R.id.top_top_body_type_sedan;
                                                CarTypeImageView carTypeImageView11 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
                                                if (carTypeImageView11 != null) {
                                                    id = R.id.top_top_body_type_station_wagon;
                                                    CarTypeImageView carTypeImageView12 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
                                                    if (carTypeImageView12 != null) {
                                                        id = R.id.top_top_body_type_suv;
                                                        CarTypeImageView carTypeImageView13 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
                                                        if (carTypeImageView13 != null) {
                                                            id = R.id.top_top_body_type_track;
                                                            CarTypeImageView carTypeImageView14 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
                                                            if (carTypeImageView14 != null) {
                                                                id = R.id.top_top_body_type_welfare;
                                                                CarTypeImageView carTypeImageView15 = (CarTypeImageView) ViewBindings.findChildViewById(view, id);
                                                                if (carTypeImageView15 != null) {
                                                                    // The root cast runs after all fifteen lookups. A
                                                                    // root that is not a LinearLayout therefore throws
                                                                    // ClassCastException only once every child has been
                                                                    // found.
                                                                    return new RecommendCarTypeBinding((LinearLayout) view, carTypeImageView, carTypeImageView2, carTypeImageView3, carTypeImageView4, carTypeImageView5, carTypeImageView6, carTypeImageView7, carTypeImageView8, carTypeImageView9, carTypeImageView10, carTypeImageView11, carTypeImageView12, carTypeImageView13, carTypeImageView14, carTypeImageView15);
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
        // Reached from any depth of the nesting above. getResourceName gives the id's resource
        // name rather than its integer value.
        throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RecommendCarTypeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and no attachment. Without a parent the inflater has nothing to
        // build layout params from, so the caller supplies them when adding the root.
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrows ViewBinding's View return type to LinearLayout, so callers can use the root as a
        // LinearLayout without a cast.
        return this.rootView;
    }

    /**
     * The InflateParams lint check warns when the parent is null, and viewGroup may be null here,
     * as the one-argument overload passes it; the annotation silences that warning.
     */
    @NonNull
    @SuppressLint({"InflateParams"})
    public static RecommendCarTypeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the new root rather than the parent.
        // Attaching is done by addView below, which needs a non-null viewGroup when attachToParent
        // is true.
        View inflate = layoutInflater.inflate(R.layout.top_top_recommend_car_type, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
