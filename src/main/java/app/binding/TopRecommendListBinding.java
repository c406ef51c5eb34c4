/*
 * Binds a recommendation list screen: a brand icon, a subtitle, a RecyclerView of cars, a second
 * TextView and two included layouts for the empty and loading views. bind looks up the six ids in
 * order, binds each included layout through its own binding class and throws with the first
 * missing id. inflate builds the layout and ends in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

public final class TopRecommendListBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView brandCircle;

    public final TextView upperSubTitle;

    public final RecyclerView topRecommendCarlistRecyclerview;

    /**
     * Wraps the view at top_recommend_empty_view in a RecommendErrorBinding, so the field name,
     * the id and the binding type all differ.
     */
    public final RecommendErrorBinding emptyView;

    public final TextView topRecommendListAreaButton;

    /**
     * Bound from top_recommend_loading_view. Its own children are checked by
     * RecommendLoadingBinding.bind.
     */
    public final RecommendLoadingBinding loadingView;

    private TopRecommendListBinding(LinearLayout linearLayout, ImageView imageView, TextView textView, RecyclerView recyclerView, RecommendErrorBinding errorBinding, TextView textView2, RecommendLoadingBinding loadingBinding) {
        this.rootView = linearLayout;
        this.brandCircle = imageView;
        this.upperSubTitle = textView;
        this.topRecommendCarlistRecyclerview = recyclerView;
        this.emptyView = errorBinding;
        this.topRecommendListAreaButton = textView2;
        this.loadingView = loadingBinding;
    }

    public static TopRecommendListBinding bind(View view) {
        int i = R.id.recommend_list_ic_brand_circle;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.recommend_list_ic_brand_circle);
        if (imageView != null) {
            i = R.id.recommend_list_upper_sub_title;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.recommend_list_upper_sub_title);
            if (textView != null) {
                i = R.id.top_recommend_carlist_recyclerview;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.top_recommend_carlist_recyclerview);
                if (recyclerView != null) {
                    i = R.id.top_recommend_empty_view;
                    View findChildViewById = ViewBindings.findChildViewById(view, R.id.top_recommend_empty_view);
                    if (findChildViewById != null) {
                        // The error binding is built before the button and loading lookups, so a
                        // failure inside it leaves this method before those ids are checked.
                        RecommendErrorBinding bind = RecommendErrorBinding.bind(findChildViewById);
                        i = R.id.top_recommend_list_area_button;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.top_recommend_list_area_button);
                        if (textView2 != null) {
                            i = R.id.top_recommend_loading_view;
                            View findChildViewById2 = ViewBindings.findChildViewById(view, R.id.top_recommend_loading_view);
                            if (findChildViewById2 != null) {
                                // Java evaluates arguments left to right, so the root is cast to
                                // LinearLayout before RecommendLoadingBinding.bind runs. A wrong
                                // root type throws ClassCastException, and the loading layout is
                                // then never bound.
                                return new TopRecommendListBinding((LinearLayout) view, imageView, textView, recyclerView, bind, textView2, RecommendLoadingBinding.bind(findChildViewById2));
                            }
                        }
                    }
                }
            }
        }
        // i holds the id that came back null, for example top_recommend_carlist_recyclerview when
        // the list is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates detached and adds the view only when attachToParent is true. A non-null viewGroup is required in
     * that case.
     */
    public static TopRecommendListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.top_recommend_list_fragment, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView, so a failed bind leaves the view attached to viewGroup.
        return bind(inflate);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
