/*
 * Inflates or binds one feature tab layout and checks that both its carousel and its note view
 * exist before building the binding. bind looks them up in order and throws on the first one
 * missing, so a built binding holds non-null views and a LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

/**
 * Binding for top_feature_car_list_tab.xml: one feature tab's car carousel and its note.
 */
public final class TopFeatureCarListTabBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final RecyclerView featureCarRecyclerView;

    public final TextView annotationText;

    private TopFeatureCarListTabBinding(LinearLayout rootView, RecyclerView featureCarRecyclerView, TextView annotationText) {
        this.rootView = rootView;
        this.featureCarRecyclerView = featureCarRecyclerView;
        this.annotationText = annotationText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TopFeatureCarListTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // inflate delegates to bind, so an inflated view gets the same check.
        View root = inflater.inflate(R.layout.top_feature_car_list_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TopFeatureCarListTabBinding bind(View rootView) {
        // id is updated before each lookup, so when a lookup fails it still holds that view's id
        // and the exception gives its resource name.
        int id = R.id.top_feature_car_recycler_view;
        RecyclerView featureCarRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (featureCarRecyclerView != null) {
            id = R.id.top_feature_annotation_text;
            TextView annotationText = ViewBindings.findChildViewById(rootView, id);
            if (annotationText != null) {
                // The root is cast to LinearLayout, so binding a view of another type throws
                // ClassCastException.
                return new TopFeatureCarListTabBinding((LinearLayout) rootView, featureCarRecyclerView, annotationText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
