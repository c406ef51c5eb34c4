/*
 * Binds the detail_address_select_modal_prefecture layout to typed fields: two buttons, a
 * RecyclerView and a text view under a LinearLayout root. inflate creates the tree and calls bind.
 * bind searches for each child in turn and stops at the first id it cannot find, throwing with
 * that id's resource name. Otherwise it builds the binding through the private constructor.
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
import net.obleza.cssroid.ui.CommonTextView;

public final class DetailAddressSelectModalPrefectureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarrageGuardImageButton backButton;

  @NonNull
  public final BarrageGuardImageButton closeButton;

  @NonNull
  public final RecyclerView prefectureListView;

  @NonNull
  public final CommonTextView regionText;

  private DetailAddressSelectModalPrefectureBinding(@NonNull LinearLayout rootView,
      @NonNull BarrageGuardImageButton backButton, @NonNull BarrageGuardImageButton closeButton,
      @NonNull RecyclerView prefectureListView, @NonNull CommonTextView regionText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.prefectureListView = prefectureListView;
    this.regionText = regionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAddressSelectModalPrefectureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, so the returned view is the layout root,
    // not parent.
    View root = inflater.inflate(R.layout.detail_address_select_modal_prefecture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAddressSelectModalPrefectureBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out to the single throw at the end with id
    // still set.
    missingId: {
      // The lookup order back, close, list, region decides which id is reported when more than one
      // is absent: the earliest one in this order.
      id = R.id.back_button;
      BarrageGuardImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      BarrageGuardImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Only the lookup happens here; the RecyclerView is returned without an adapter or layout
      // manager being set.
      id = R.id.prefectureListView;
      RecyclerView prefectureListView = ViewBindings.findChildViewById(rootView, id);
      if (prefectureListView == null) {
        break missingId;
      }

      id = R.id.region_text;
      CommonTextView regionText = ViewBindings.findChildViewById(rootView, id);
      if (regionText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new DetailAddressSelectModalPrefectureBinding((LinearLayout) rootView, backButton,
          closeButton, prefectureListView, regionText);
    }
    // getResourceName turns the integer id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
