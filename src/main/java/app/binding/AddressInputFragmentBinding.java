/*
 * Binds the views of the address input layout: a root LinearLayout holding pref and city spinners,
 * their title rows, their error texts and two input step texts. Each view is held in a final field
 * that callers read directly. A caller either inflates the layout through inflate, which hands the
 * new root to bind, or passes an already inflated root straight to bind. bind looks up every
 * required child in a fixed order and throws on the first one that is absent, so a finished
 * binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;

public final class AddressInputFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cityInputTitle;

  @NonNull
  public final Spinner citySpinner;

  @NonNull
  public final CommonTextView errorAddressCityText;

  @NonNull
  public final CommonTextView errorAddressPrefText;

  @NonNull
  public final CommonTextView inputStep;

  @NonNull
  public final CommonTextView inputStepMax;

  @NonNull
  public final LinearLayout prefInputTitle;

  @NonNull
  public final Spinner prefSpinner;

  private AddressInputFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cityInputTitle, @NonNull Spinner citySpinner,
      @NonNull CommonTextView errorAddressCityText, @NonNull CommonTextView errorAddressPrefText,
      @NonNull CommonTextView inputStep, @NonNull CommonTextView inputStepMax,
      @NonNull LinearLayout prefInputTitle, @NonNull Spinner prefSpinner) {
    this.rootView = rootView;
    this.cityInputTitle = cityInputTitle;
    this.citySpinner = citySpinner;
    this.errorAddressCityText = errorAddressCityText;
    this.errorAddressPrefText = errorAddressPrefText;
    this.inputStep = inputStep;
    this.inputStepMax = inputStepMax;
    this.prefInputTitle = prefInputTitle;
    this.prefSpinner = prefSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressInputFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from the
    // parent's type. Attaching is forced to false here so the call returns the inflated root
    // itself rather than the parent, and bind needs that root.
    View root = inflater.inflate(R.layout.detail_inquiry_half_modal_address_input_fragment, parent, false);
    // The root is added by hand after inflation, so the same root is bound whether or not it was
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressInputFragmentBinding bind(@NonNull View rootView) {
    // Each lookup assigns its id here first, so after a break this variable names the view that
    // was not found. For example, if city_input_title is found but city_spinner is not, id is left
    // at R.id.city_spinner and the exception names that entry.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.city_input_title;
      // The lookup searches the root's descendants but not the root itself. Its generic result is
      // cast to the declared type on assignment, so a view that has this id but a different class
      // throws ClassCastException here instead of being reported as missing.
      LinearLayout cityInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (cityInputTitle == null) {
        break missingId;
      }

      id = R.id.city_spinner;
      Spinner citySpinner = ViewBindings.findChildViewById(rootView, id);
      if (citySpinner == null) {
        break missingId;
      }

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

      id = R.id.input_step;
      CommonTextView inputStep = ViewBindings.findChildViewById(rootView, id);
      if (inputStep == null) {
        break missingId;
      }

      id = R.id.input_step_max;
      CommonTextView inputStepMax = ViewBindings.findChildViewById(rootView, id);
      if (inputStepMax == null) {
        break missingId;
      }

      id = R.id.pref_input_title;
      LinearLayout prefInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (prefInputTitle == null) {
        break missingId;
      }

      id = R.id.pref_spinner;
      Spinner prefSpinner = ViewBindings.findChildViewById(rootView, id);
      if (prefSpinner == null) {
        break missingId;
      }

      // This line runs only when all eight lookups succeeded. The cast requires the bound root to
      // be a LinearLayout and throws ClassCastException otherwise.
      return new AddressInputFragmentBinding((LinearLayout) rootView, cityInputTitle, citySpinner,
          errorAddressCityText, errorAddressPrefText, inputStep, inputStepMax, prefInputTitle,
          prefSpinner);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // missing view by its XML id rather than by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
