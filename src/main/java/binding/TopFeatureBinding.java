/*
 * Binds the feature area's root LinearLayout to its three tab labels and their ViewPager2. inflate
 * always goes through bind, which checks every required view before building the binding, so a
 * binding that is made never holds a null field.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import net.obleza.cssroid.R;

/**
 * Binding for top_feature.xml: the three feature tabs and their pager.
 */
public final class TopFeatureBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final TextView firstTab;

    public final TextView secondTab;

    public final TextView thirdTab;

    public final ViewPager2 viewPager;

    private TopFeatureBinding(LinearLayout rootView, TextView firstTab, TextView secondTab, TextView thirdTab, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.viewPager = viewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TopFeatureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.top_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional attach, so if bind throws, the view has already been
        // added to the parent.
        return bind(root);
    }

    public static TopFeatureBinding bind(View rootView) {
        // id always holds the id last looked up, so when a lookup fails the exception names that
        // view; for example a missing second tab gives a message with the resource name of
        // top_feature_second_tab.
        int id = R.id.top_feature_first_tab;
        TextView firstTab = ViewBindings.findChildViewById(rootView, id);
        if (firstTab != null) {
            id = R.id.top_feature_second_tab;
            TextView secondTab = ViewBindings.findChildViewById(rootView, id);
            if (secondTab != null) {
                id = R.id.top_feature_third_tab;
                TextView thirdTab = ViewBindings.findChildViewById(rootView, id);
                if (thirdTab != null) {
                    id = R.id.top_feature_view_pager;
                    ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                    if (viewPager != null) {
                        // The cast assumes the layout's root is a LinearLayout; getRoot then
                        // returns it with that type.
                        return new TopFeatureBinding((LinearLayout) rootView, firstTab, secondTab, thirdTab, viewPager);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
