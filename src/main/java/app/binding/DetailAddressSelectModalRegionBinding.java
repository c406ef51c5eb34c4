/*
 * Binds the detail_address_select_modal_region layout, a LinearLayout root with a close button and
 * a RecyclerView, to typed fields. inflate inflates the layout and delegates to bind. bind
 * requires both children and throws, naming the first id not found, if either is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.BarrageGuardImageButton;

public final class DetailAddressSelectModalRegionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarrageGuardImageButton closeButton;

  @NonNull
  public final RecyclerView regionListView;

  private DetailAddressSelectModalRegionBinding(@NonNull LinearLayout rootView,
      @NonNull BarrageGuardImageButton closeButton, @NonNull RecyclerView regionListView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.regionListView = regionListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAddressSelectModalRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed here, the value returned is the layout's root view even when a
    // parent is given.
    View root = inflater.inflate(R.layout.detail_address_select_modal_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAddressSelectModalRegionBinding bind(@NonNull View rootView) {
    int id;
    // Each break below leaves id set to the lookup that returned null, which the throw after the
    // block reports.
    missingId: {
      id = R.id.close_button;
      BarrageGuardImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Reached only if the close button was found, so a layout without either view reports
      // close_button.
      id = R.id.regionListView;
      RecyclerView regionListView = ViewBindings.findChildViewById(rootView, id);
      if (regionListView == null) {
        break missingId;
      }

      // The root is cast, not looked up; a non-LinearLayout root fails here with
      // ClassCastException.
      return new DetailAddressSelectModalRegionBinding((LinearLayout) rootView, closeButton,
          regionListView);
    }
    // The reported name comes from the view's resources, so it names the id the layout did not
    // contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
