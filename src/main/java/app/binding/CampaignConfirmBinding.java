/*
 * Binds the campaign confirm layout: a root LinearLayout with a mail text, two select texts,
 * modify and submit buttons, and agreement, contact and privacy policy texts. inflate builds a
 * root with no parent. inflateWithParent inflates against an optional parent and may attach the
 * root to it. Both end in bind, which resolves all nine required children in id order and throws
 * on the first one missing. Callers then reach the views through the public final fields and reach
 * the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

public final class CampaignConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView campaignConfirmMailText;

  @NonNull
  public final Button campaignConfirmModifyButton;

  @NonNull
  public final TextView campaignConfirmSelect1Text;

  @NonNull
  public final TextView campaignConfirmSelect2Text;

  @NonNull
  public final Button campaignConfirmSubmitButton;

  @NonNull
  public final TextView confirmCampaignAgreement;

  @NonNull
  public final TextView confirmCampaignContact;

  @NonNull
  public final TextView confirmCarAgreement;

  @NonNull
  public final TextView confirmPrivacyPolicy;

  private CampaignConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView campaignConfirmMailText, @NonNull Button campaignConfirmModifyButton,
      @NonNull TextView campaignConfirmSelect1Text, @NonNull TextView campaignConfirmSelect2Text,
      @NonNull Button campaignConfirmSubmitButton, @NonNull TextView confirmCampaignAgreement,
      @NonNull TextView confirmCampaignContact, @NonNull TextView confirmCarAgreement,
      @NonNull TextView confirmPrivacyPolicy) {
    this.rootView = rootView;
    this.campaignConfirmMailText = campaignConfirmMailText;
    this.campaignConfirmModifyButton = campaignConfirmModifyButton;
    this.campaignConfirmSelect1Text = campaignConfirmSelect1Text;
    this.campaignConfirmSelect2Text = campaignConfirmSelect2Text;
    this.campaignConfirmSubmitButton = campaignConfirmSubmitButton;
    this.confirmCampaignAgreement = confirmCampaignAgreement;
    this.confirmCampaignContact = confirmCampaignContact;
    this.confirmCarAgreement = confirmCarAgreement;
    this.confirmPrivacyPolicy = confirmPrivacyPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, any layout_ attributes on the XML root have nothing to build layout params
   * from. The returned root is not attached anywhere until the caller adds it.
   */
  @NonNull
  public static CampaignConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static CampaignConfirmBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach set to false, so it returns the inflated root
    // rather than the parent. The parent, when given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.campaign_confirm, parent, false);
    // The root is attached separately after inflation, so bind always receives the same root view
    // whatever attachToParent is.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignConfirmBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when the labeled block is left early it still holds the id
    // that failed. The error message after the block depends on this.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.campaign_confirm_mail_text;
      // The result is cast to TextView on assignment, so a view with this id but of an unrelated
      // class throws ClassCastException rather than breaking to the missing-view error.
      TextView campaignConfirmMailText = ViewBindings.findChildViewById(rootView, id);
      if (campaignConfirmMailText == null) {
        break missingId;
      }

      id = R.id.campaign_confirm_modify_button;
      Button campaignConfirmModifyButton = ViewBindings.findChildViewById(rootView, id);
      if (campaignConfirmModifyButton == null) {
        break missingId;
      }

      id = R.id.campaign_confirm_select_1_text;
      TextView campaignConfirmSelect1Text = ViewBindings.findChildViewById(rootView, id);
      if (campaignConfirmSelect1Text == null) {
        break missingId;
      }

      id = R.id.campaign_confirm_select_2_text;
      TextView campaignConfirmSelect2Text = ViewBindings.findChildViewById(rootView, id);
      if (campaignConfirmSelect2Text == null) {
        break missingId;
      }

      id = R.id.campaign_confirm_submit_button;
      Button campaignConfirmSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (campaignConfirmSubmitButton == null) {
        break missingId;
      }

      id = R.id.confirm_campaign_agreement;
      TextView confirmCampaignAgreement = ViewBindings.findChildViewById(rootView, id);
      if (confirmCampaignAgreement == null) {
        break missingId;
      }

      id = R.id.confirm_campaign_contact;
      TextView confirmCampaignContact = ViewBindings.findChildViewById(rootView, id);
      if (confirmCampaignContact == null) {
        break missingId;
      }

      id = R.id.confirm_car_agreement;
      TextView confirmCarAgreement = ViewBindings.findChildViewById(rootView, id);
      if (confirmCarAgreement == null) {
        break missingId;
      }

      id = R.id.confirm_privacy_policy;
      TextView confirmPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (confirmPrivacyPolicy == null) {
        break missingId;
      }

      // This line is reached only after all nine children were found. The root must itself be a
      // LinearLayout or the cast throws.
      return new CampaignConfirmBinding((LinearLayout) rootView, campaignConfirmMailText,
          campaignConfirmModifyButton, campaignConfirmSelect1Text, campaignConfirmSelect2Text,
          campaignConfirmSubmitButton, confirmCampaignAgreement, confirmCampaignContact,
          confirmCarAgreement, confirmPrivacyPolicy);
    }
    // The resource name, in package:id/entry form, turns the integer id into the XML id that was
    // absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
