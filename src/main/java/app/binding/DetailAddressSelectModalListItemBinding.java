/*
 * Binds the detail_address_select_modal_list_item layout, whose LinearLayout root holds one
 * required text view, to typed fields. inflate inflates the layout and passes its root to bind,
 * which either returns the binding or throws.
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

public final class DetailAddressSelectModalListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTextView itemTextView;

  private DetailAddressSelectModalListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTextView itemTextView) {
    this.rootView = rootView;
    this.itemTextView = itemTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAddressSelectModalListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself, which is what bind expects to receive.
    View root = inflater.inflate(R.layout.detail_address_select_modal_list_item, parent, false);
    // The root is added to parent only when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAddressSelectModalListItemBinding bind(@NonNull View rootView) {
    int id;
    // Reaching the throw below means the text view's id was not found under rootView.
    missingId: {
      id = R.id.itemTextView;
      CommonTextView itemTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new DetailAddressSelectModalListItemBinding((LinearLayout) rootView, itemTextView);
    }
    // The resource name of the unfound id makes the failure readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
