/*
 * Binds a tab layout whose ConstraintLayout root holds an error layout, five
 * FragmentContainerViews, a loading view and an included not-found section. inflate builds the
 * tree and passes it to bind, which resolves eight ids in a fixed order and wraps the not-found
 * view in a TopTabNotFoundBinding. The first lookup that returns null stops binding and raises a
 * NullPointerException naming that id, so no partial binding is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import net.obleza.cssroid.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TopTabRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout networkErrorLayout;

  /**
   * Carousels 0 to 4 are five separate fields, each bound from its own id. Each is a
   * FragmentContainerView, so it can host a fragment.
   */
  @NonNull
  public final FragmentContainerView recommendCarousel0;

  @NonNull
  public final FragmentContainerView recommendCarousel1;

  @NonNull
  public final FragmentContainerView recommendCarousel2;

  @NonNull
  public final FragmentContainerView recommendCarousel3;

  @NonNull
  public final FragmentContainerView recommendCarousel4;

  @NonNull
  public final LinearLayout loadingView;

  /**
   * A nested binding, not the raw view; through it callers reach the included button as
   * notFoundBinding.searchForUsedCarButton.
   */
  @NonNull
  public final TopTabNotFoundBinding notFoundBinding;

  private TopTabRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout networkErrorLayout, @NonNull FragmentContainerView recommendCarousel0,
      @NonNull FragmentContainerView recommendCarousel1,
      @NonNull FragmentContainerView recommendCarousel2,
      @NonNull FragmentContainerView recommendCarousel3,
      @NonNull FragmentContainerView recommendCarousel4, @NonNull LinearLayout loadingView,
      @NonNull TopTabNotFoundBinding notFoundBinding) {
    this.rootView = rootView;
    this.networkErrorLayout = networkErrorLayout;
    this.recommendCarousel0 = recommendCarousel0;
    this.recommendCarousel1 = recommendCarousel1;
    this.recommendCarousel2 = recommendCarousel2;
    this.recommendCarousel3 = recommendCarousel3;
    this.recommendCarousel4 = recommendCarousel4;
    this.loadingView = loadingView;
    this.notFoundBinding = notFoundBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is handed to the inflater only for layout params. The root is added to parent by hand
   * when attachToParent is true, and bind runs in both cases.
   */
  @NonNull
  public static TopTabRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_tab_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopTabRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the first lookup; when it fails, id still holds top_tab_network_error and none of
      // the carousel lookups run.
      id = R.id.top_tab_network_error;
      LinearLayout networkErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorLayout == null) {
        break missingId;
      }

      id = R.id.top_tab_recommend_carousel_0;
      FragmentContainerView recommendCarousel0 = ViewBindings.findChildViewById(rootView, id);
      if (recommendCarousel0 == null) {
        break missingId;
      }

      id = R.id.top_tab_recommend_carousel_1;
      FragmentContainerView recommendCarousel1 = ViewBindings.findChildViewById(rootView, id);
      if (recommendCarousel1 == null) {
        break missingId;
      }

      id = R.id.top_tab_recommend_carousel_2;
      FragmentContainerView recommendCarousel2 = ViewBindings.findChildViewById(rootView, id);
      if (recommendCarousel2 == null) {
        break missingId;
      }

      id = R.id.top_tab_recommend_carousel_3;
      FragmentContainerView recommendCarousel3 = ViewBindings.findChildViewById(rootView, id);
      if (recommendCarousel3 == null) {
        break missingId;
      }

      id = R.id.top_tab_recommend_carousel_4;
      FragmentContainerView recommendCarousel4 = ViewBindings.findChildViewById(rootView, id);
      if (recommendCarousel4 == null) {
        break missingId;
      }

      id = R.id.top_tab_recommend_loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.top_tab_recommend_not_found;
      // TopTabNotFoundBinding.bind below throws if the included view lacks the search button, and
      // it also requires the included root to be a LinearLayout.
      View notFoundView = ViewBindings.findChildViewById(rootView, id);
      if (notFoundView == null) {
        break missingId;
      }
      // If this nested bind fails, its message names the inner id search_for_used_car, not
      // top_tab_recommend_not_found.
      TopTabNotFoundBinding notFoundBinding = TopTabNotFoundBinding.bind(notFoundView);

      // The root cast runs only after all eight lookups and the nested bind succeed; a root that
      // is not a ConstraintLayout throws ClassCastException.
      return new TopTabRecommendBinding((ConstraintLayout) rootView, networkErrorLayout,
          recommendCarousel0, recommendCarousel1, recommendCarousel2, recommendCarousel3,
          recommendCarousel4, loadingView, notFoundBinding);
    }
    // Reached only by a break; getResourceName turns id into its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
