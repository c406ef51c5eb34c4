/*
 * Binds the top_top_recommend_brand_car_type layout: fifteen CarTypeImageViews under a
 * LinearLayout root, one per body type id. The inflate overloads inflate the layout and pass the
 * root to bind. bind looks up the ids in alphabetical order of their names and builds the binding
 * only if all fifteen are found. Every public field is then non-null, and the first missing id
 * aborts with a NullPointerException that names that resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CarTypeImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecommendBrandCarTypeBinding implements ViewBinding {
    /**
     * Only bind sets this field, casting the passed view to LinearLayout after the last lookup. A
     * different root type throws ClassCastException at that point.
     */
    private final LinearLayout rootView;

    public final CarTypeImageView bodyTypeBusiness;

    public final CarTypeImageView bodyTypeCamp;

    public final CarTypeImageView bodyTypeCompact;

    public final CarTypeImageView bodyTypeCoupe;

    public final CarTypeImageView bodyTypeHatchback;

    public final CarTypeImageView bodyTypeHybrid;

    public final CarTypeImageView bodyTypeKei;

    public final CarTypeImageView bodyTypeMinivan;

    public final CarTypeImageView bodyTypeOpenCar;

    public final CarTypeImageView bodyTypePickUpTrack;

    public final CarTypeImageView bodyTypeSedan;

    public final CarTypeImageView bodyTypeStationWagon;

    public final CarTypeImageView bodyTypeSuv;

    public final CarTypeImageView bodyTypeTrack;

    public final CarTypeImageView bodyTypeWelfare;

    /**
     * Private; bind is its only caller and passes the views in field order, all non-null. The
     * fifteen arguments share one type, so a swapped pair would compile and mix up the fields.
     */
    private RecommendBrandCarTypeBinding(LinearLayout rootView, CarTypeImageView bodyTypeBusiness,
            CarTypeImageView bodyTypeCamp, CarTypeImageView bodyTypeCompact,
            CarTypeImageView bodyTypeCoupe, CarTypeImageView bodyTypeHatchback,
            CarTypeImageView bodyTypeHybrid, CarTypeImageView bodyTypeKei,
            CarTypeImageView bodyTypeMinivan, CarTypeImageView bodyTypeOpenCar,
            CarTypeImageView bodyTypePickUpTrack, CarTypeImageView bodyTypeSedan,
            CarTypeImageView bodyTypeStationWagon, CarTypeImageView bodyTypeSuv,
            CarTypeImageView bodyTypeTrack, CarTypeImageView bodyTypeWelfare) {
        this.rootView = rootView;
        this.bodyTypeBusiness = bodyTypeBusiness;
        this.bodyTypeCamp = bodyTypeCamp;
        this.bodyTypeCompact = bodyTypeCompact;
        this.bodyTypeCoupe = bodyTypeCoupe;
        this.bodyTypeHatchback = bodyTypeHatchback;
        this.bodyTypeHybrid = bodyTypeHybrid;
        this.bodyTypeKei = bodyTypeKei;
        this.bodyTypeMinivan = bodyTypeMinivan;
        this.bodyTypeOpenCar = bodyTypeOpenCar;
        this.bodyTypePickUpTrack = bodyTypePickUpTrack;
        this.bodyTypeSedan = bodyTypeSedan;
        this.bodyTypeStationWagon = bodyTypeStationWagon;
        this.bodyTypeSuv = bodyTypeSuv;
        this.bodyTypeTrack = bodyTypeTrack;
        this.bodyTypeWelfare = bodyTypeWelfare;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root is neither attached nor given LayoutParams from a parent.
     */
    public static RecommendBrandCarTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecommendBrandCarTypeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only to build LayoutParams. Attaching is done by hand so that bind
        // always receives the layout's own root, and attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.top_top_recommend_brand_car_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Because bind runs after addView, a lookup failure throws while the root is already in
        // parent.
        return bind(root);
    }

    /**
     * Public for roots inflated by other means. The view passed must be the layout's root, since
     * all lookups search below it.
     */
    public static RecommendBrandCarTypeBinding bind(View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // id is assigned before each lookup and never after, so a break leaves it on the missing
        // view. The success path returns inside the block and skips the throw.
        missingId: {
            id = R.id.top_top_body_type_business;
            CarTypeImageView bodyTypeBusiness = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeBusiness == null) {
                break missingId;
            }

            id = R.id.top_top_body_type_camp;
            CarTypeImageView bodyTypeCamp = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeCamp == null) {
                break missingId;
            }

            id = R.id.top_top_body_type_compact;
            CarTypeImageView bodyTypeCompact = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeCompact == null) {
                break missingId;
            }

            id = R.id.top_top_body_type_coupe;
            CarTypeImageView bodyTypeCoupe = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeCoupe == null) {
                break missingId;
            }

            id = R.id.top_top_body_type_hatchback;
            CarTypeImageView bodyTypeHatchback = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeHatchback == null) {
                break missingId;
            }

            id = R.id.top_top_body_type_hybrid;
            CarTypeImageView bodyTypeHybrid = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeHybrid == null) {
                break missingId;
            }

            // Seventh lookup: a miss here means business through hybrid were all found.
            id = R.id.top_top_body_type_kei;
            CarTypeImageView bodyTypeKei = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeKei == null) {
                break missingId;
            }

            id = R.id.top_top_body_type_minivan;
            CarTypeImageView bodyTypeMinivan = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeMinivan == null) {
                break missingId;
            }

            id = R.id.top_top_body_type_open_car;
            CarTypeImageView bodyTypeOpenCar = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeOpenCar == null) {
                break missingId;
            }

            id = R.id.top_top_body_type_pick_up_track;
            CarTypeImageView bodyTypePickUpTrack = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypePickUpTrack == null) {
                break missingId;
            }

            // Example: if only the sedan view is absent, ten lookups succeed, id is left at
            // top_top_body_type_sedan, and the message names that entry.
            id = R.id.top_top_body_type_sedan;
            CarTypeImageView bodyTypeSedan = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeSedan == null) {
                break missingId;
            }

            id = R.id.top_top_body_type_station_wagon;
            CarTypeImageView bodyTypeStationWagon = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeStationWagon == null) {
                break missingId;
            }

            id = R.id.top_top_body_type_suv;
            CarTypeImageView bodyTypeSuv = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeSuv == null) {
                break missingId;
            }

            id = R.id.top_top_body_type_track;
            CarTypeImageView bodyTypeTrack = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeTrack == null) {
                break missingId;
            }

            // Last lookup; once it passes, every field value has been checked for null.
            id = R.id.top_top_body_type_welfare;
            CarTypeImageView bodyTypeWelfare = ViewBindings.findChildViewById(rootView, id);
            if (bodyTypeWelfare == null) {
                break missingId;
            }

            // The typed lookups have already fixed each child's class, so only the root cast can
            // still fail here.
            return new RecommendBrandCarTypeBinding((LinearLayout) rootView, bodyTypeBusiness,
                    bodyTypeCamp, bodyTypeCompact, bodyTypeCoupe, bodyTypeHatchback, bodyTypeHybrid,
                    bodyTypeKei, bodyTypeMinivan, bodyTypeOpenCar, bodyTypePickUpTrack,
                    bodyTypeSedan, bodyTypeStationWagon, bodyTypeSuv, bodyTypeTrack,
                    bodyTypeWelfare);
        }
        // getResourceName gives the id's full package:type/entry name, so the message shows a
        // readable name rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown type is NullPointerException, so callers that handle a missing view must
        // catch that.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
