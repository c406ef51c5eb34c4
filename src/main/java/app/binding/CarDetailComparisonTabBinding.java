/*
 * Holds the views of fragment_car_detail_comparison_tab, whose root is a VerticalScrollView. bind
 * looks up seven ids in order. For the two ids that mark included layouts, it hands the found view
 * to CarDetailComparisonBinding.bind or CardetailSendButtonsBinding.bind and keeps their bindings
 * rather than the raw views. An instance exists only when every id is present; otherwise bind
 * throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.VerticalScrollView;

/**
 * Binding class for <code>fragment_car_detail_comparison_tab.xml</code> layout.
 */
public final class CarDetailComparisonTabBinding implements ViewBinding {
  /**
   * Same object as scrollView; both fields receive the root cast in bind.
   */
  private final VerticalScrollView rootView;

  public final CarDetailComparisonBinding comparison;

  public final VerticalScrollView scrollView;

  public final ImageView campaignBanner;

  public final FrameLayout comparisonField;

  public final CardetailSendButtonsBinding shareLayout;

  /**
   * Two different Space classes are in use: underSpace and upperSpace are
   * androidx.legacy.widget.Space, while underSpaceForCampaignBanner is android.widget.Space. Each
   * lookup's assignment throws ClassCastException if the layout element uses the other class.
   */
  public final Space underSpace;

  public final android.widget.Space underSpaceForCampaignBanner;

  public final Space upperSpace;

  private CarDetailComparisonTabBinding(VerticalScrollView rootView,
      CarDetailComparisonBinding comparison, VerticalScrollView scrollView,
      ImageView campaignBanner, FrameLayout comparisonField,
      CardetailSendButtonsBinding shareLayout, Space underSpace,
      android.widget.Space underSpaceForCampaignBanner, Space upperSpace) {
    this.rootView = rootView;
    this.comparison = comparison;
    this.scrollView = scrollView;
    this.campaignBanner = campaignBanner;
    this.comparisonField = comparisonField;
    this.shareLayout = shareLayout;
    this.underSpace = underSpace;
    this.underSpaceForCampaignBanner = underSpaceForCampaignBanner;
    this.upperSpace = upperSpace;
  }

  @Override
  public VerticalScrollView getRoot() {
    return rootView;
  }

  public static CarDetailComparisonTabBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so bind receives the layout's own root rather than
    // the parent that inflate with attachToRoot true would return; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_car_detail_comparison_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CarDetailComparisonTabBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.detail_cardetail_comparison;
      View comparison = ViewBindings.findChildViewById(rootView, id);
      if (comparison == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a view missing inside the included
      // layout surfaces as that binding's exception before any later id here is checked.
      CarDetailComparisonBinding binding_comparison = CarDetailComparisonBinding.bind(comparison);

      // No lookup is needed because the root itself is the scroll view, so there is no null check.
      // The cast throws ClassCastException if the root element is of another class.
      VerticalScrollView scrollView = (VerticalScrollView) rootView;

      id = R.id.detail_comparison_bottom_campaign_banner;
      ImageView campaignBanner = ViewBindings.findChildViewById(rootView, id);
      if (campaignBanner == null) {
        break missingId;
      }

      id = R.id.detail_inquiry_comparison_field;
      FrameLayout comparisonField = ViewBindings.findChildViewById(rootView, id);
      if (comparisonField == null) {
        break missingId;
      }

      id = R.id.share_layout;
      View shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }
      // The raw shareLayout view is not kept; callers reach its children only through this nested
      // binding.
      CardetailSendButtonsBinding binding_shareLayout = CardetailSendButtonsBinding.bind(shareLayout);

      id = R.id.under_space;
      Space underSpace = ViewBindings.findChildViewById(rootView, id);
      if (underSpace == null) {
        break missingId;
      }

      id = R.id.under_space_for_campaign_banner;
      android.widget.Space underSpaceForCampaignBanner = ViewBindings.findChildViewById(rootView, id);
      if (underSpaceForCampaignBanner == null) {
        break missingId;
      }

      id = R.id.upper_space;
      Space upperSpace = ViewBindings.findChildViewById(rootView, id);
      if (upperSpace == null) {
        break missingId;
      }

      return new CarDetailComparisonTabBinding((VerticalScrollView) rootView, binding_comparison,
          scrollView, campaignBanner, comparisonField, binding_shareLayout, underSpace,
          underSpaceForCampaignBanner, upperSpace);
    }
    // id still holds the value set just before the failing lookup, so the message names that
    // view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
