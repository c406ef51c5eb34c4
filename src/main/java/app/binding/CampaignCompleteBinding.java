/*
 * Gives typed access to the campaign complete screen: a LinearLayout root with a scroll view, a
 * fragment container, a back button and an included layout wrapped in its own
 * InquiryAssessmentPriceBinding. The one-argument inflate delegates with no parent. The
 * three-argument inflate builds the layout and calls bind, which resolves every child or throws
 * for the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

public final class CampaignCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included layout rather than a plain view; the included layout's own
   * fields are reached through this object.
   */
  @NonNull
  public final InquiryAssessmentPriceBinding campaignCarReplacementLayout;

  @NonNull
  public final ScrollView campaignCompleteLayout;

  @NonNull
  public final FragmentContainerView fragmentTab;

  @NonNull
  public final Button topBackButton;

  private CampaignCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull InquiryAssessmentPriceBinding campaignCarReplacementLayout,
      @NonNull ScrollView campaignCompleteLayout, @NonNull FragmentContainerView fragmentTab,
      @NonNull Button topBackButton) {
    this.rootView = rootView;
    this.campaignCarReplacementLayout = campaignCarReplacementLayout;
    this.campaignCompleteLayout = campaignCompleteLayout;
    this.fragmentTab = fragmentTab;
    this.topBackButton = topBackButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, no parent layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampaignCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.campaign_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignCompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.campaign_car_replacement_layout;
      View campaignCarReplacementLayout = ViewBindings.findChildViewById(rootView, id);
      if (campaignCarReplacementLayout == null) {
        break missingId;
      }
      // The included view is found first and only then handed to the nested bind. A missing
      // include is therefore reported with this layout's id before any nested lookups run.
      InquiryAssessmentPriceBinding binding_campaignCarReplacementLayout = InquiryAssessmentPriceBinding.bind(campaignCarReplacementLayout);

      id = R.id.campaign_complete_layout;
      ScrollView campaignCompleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (campaignCompleteLayout == null) {
        break missingId;
      }

      id = R.id.fragment_tab;
      FragmentContainerView fragmentTab = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTab == null) {
        break missingId;
      }

      id = R.id.top_back_button;
      Button topBackButton = ViewBindings.findChildViewById(rootView, id);
      if (topBackButton == null) {
        break missingId;
      }

      return new CampaignCompleteBinding((LinearLayout) rootView,
          binding_campaignCarReplacementLayout, campaignCompleteLayout, fragmentTab, topBackButton);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
