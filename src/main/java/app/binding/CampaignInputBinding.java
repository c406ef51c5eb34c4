/*
 * Binds the campaign input layout, a root LinearLayout holding an agree button, a contact text and
 * a scroll view. The root comes from inflate or inflateWithParent, or is passed to bind directly.
 * bind checks the three required children in order and either returns a binding with all of them
 * set or throws naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

public final class CampaignInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button campaignAgreeButton;

  @NonNull
  public final TextView campaignContact;

  @NonNull
  public final ScrollView campaignInputScroll;

  private CampaignInputBinding(@NonNull LinearLayout rootView,
      @NonNull Button campaignAgreeButton, @NonNull TextView campaignContact,
      @NonNull ScrollView campaignInputScroll) {
    this.rootView = rootView;
    this.campaignAgreeButton = campaignAgreeButton;
    this.campaignContact = campaignContact;
    this.campaignInputScroll = campaignInputScroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no parent-derived layout
    // params and the caller must add it to a hierarchy itself.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static CampaignInputBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that the inflater returns the root view, which bind requires.
    // Any attaching is done on the next lines.
    View root = inflater.inflate(R.layout.campaign_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignInputBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. After a break it is the id of the missing view, which is
    // then used for the error message.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.campaign_agree_button;
      Button campaignAgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (campaignAgreeButton == null) {
        break missingId;
      }

      id = R.id.campaign_contact;
      TextView campaignContact = ViewBindings.findChildViewById(rootView, id);
      if (campaignContact == null) {
        break missingId;
      }

      id = R.id.campaign_input_scroll;
      ScrollView campaignInputScroll = ViewBindings.findChildViewById(rootView, id);
      if (campaignInputScroll == null) {
        break missingId;
      }

      // All three lookups succeeded at this point. The root is cast to LinearLayout, so a root of
      // another type throws ClassCastException.
      return new CampaignInputBinding((LinearLayout) rootView, campaignAgreeButton, campaignContact,
          campaignInputScroll);
    }
    // Turns the failing id into its package:id/entry name so the exception states which XML id is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
