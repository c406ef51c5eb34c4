/*
 * Binds the step 2 layout of the full inquiry modal: a root LinearLayout with pref and city select
 * layouts, a city input layout, their texts, a pref title and two error texts. inflate inflates
 * the layout and passes the root to bind. bind resolves the eight required children in id order
 * and throws on the first one missing. Several ids here, such as error_address_city_text, also
 * appear in the address input binding. This does not clash, because each lookup searches only
 * under the root it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;

public final class InquiryStep2ModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addressCityInputLayout;

  @NonNull
  public final LinearLayout addressCitySelectLayout;

  @NonNull
  public final CommonTextView addressCityText;

  @NonNull
  public final LinearLayout addressPrefSelectLayout;

  @NonNull
  public final CommonTextView addressPrefText;

  @NonNull
  public final CommonTextView addressPrefTitle;

  @NonNull
  public final CommonTextView errorAddressCityText;

  @NonNull
  public final CommonTextView errorAddressPrefText;

  private InquiryStep2ModalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressCityInputLayout, @NonNull LinearLayout addressCitySelectLayout,
      @NonNull CommonTextView addressCityText, @NonNull LinearLayout addressPrefSelectLayout,
      @NonNull CommonTextView addressPrefText, @NonNull CommonTextView addressPrefTitle,
      @NonNull CommonTextView errorAddressCityText, @NonNull CommonTextView errorAddressPrefText) {
    this.rootView = rootView;
    this.addressCityInputLayout = addressCityInputLayout;
    this.addressCitySelectLayout = addressCitySelectLayout;
    this.addressCityText = addressCityText;
    this.addressPrefSelectLayout = addressPrefSelectLayout;
    this.addressPrefText = addressPrefText;
    this.addressPrefTitle = addressPrefTitle;
    this.errorAddressCityText = errorAddressCityText;
    this.errorAddressPrefText = errorAddressPrefText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InquiryStep2ModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the root is returned and bound. The parent only provides layout
    // params for the root.
    View root = inflater.inflate(R.layout.detail_inquiry_full_modal_step2_layout, parent, false);
    // The root is attached by hand, so the result of bind does not depend on attachToParent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InquiryStep2ModalBinding bind(@NonNull View rootView) {
    // This variable holds the last id tried, so after a break it names the view that was not
    // found.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.address_city_input_layout;
      // The generic lookup result is cast on assignment, so a view with this id but of another
      // class throws ClassCastException instead of being reported as missing.
      LinearLayout addressCityInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressCityInputLayout == null) {
        break missingId;
      }

      id = R.id.address_city_select_layout;
      LinearLayout addressCitySelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressCitySelectLayout == null) {
        break missingId;
      }

      id = R.id.address_city_text;
      CommonTextView addressCityText = ViewBindings.findChildViewById(rootView, id);
      if (addressCityText == null) {
        break missingId;
      }

      id = R.id.address_pref_select_layout;
      LinearLayout addressPrefSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressPrefSelectLayout == null) {
        break missingId;
      }

      id = R.id.address_pref_text;
      CommonTextView addressPrefText = ViewBindings.findChildViewById(rootView, id);
      if (addressPrefText == null) {
        break missingId;
      }

      id = R.id.address_pref_title;
      CommonTextView addressPrefTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressPrefTitle == null) {
        break missingId;
      }

      // This id is also looked up by the address input binding. The lookup finds whichever view
      // carries it under this root only.
      id = R.id.error_address_city_text;
      CommonTextView errorAddressCityText = ViewBindings.findChildViewById(rootView, id);
      if (errorAddressCityText == null) {
        break missingId;
      }

      id = R.id.error_address_pref_text;
      CommonTextView errorAddressPrefText = ViewBindings.findChildViewById(rootView, id);
      if (errorAddressPrefText == null) {
        break missingId;
      }

      // All eight lookups succeeded. The root must be a LinearLayout or this cast throws.
      return new InquiryStep2ModalBinding((LinearLayout) rootView, addressCityInputLayout,
          addressCitySelectLayout, addressCityText, addressPrefSelectLayout, addressPrefText,
          addressPrefTitle, errorAddressCityText, errorAddressPrefText);
    }
    // The exception message carries the package:id/entry name of the first missing view, taken
    // from id as left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
