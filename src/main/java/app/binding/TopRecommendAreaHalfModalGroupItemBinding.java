package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

/**
 * A view binding class for the layout {@code top_recommend_area_half_modal_group_item.xml}.
 */
public final class TopRecommendAreaHalfModalGroupItemBinding implements ViewBinding {
  /**
   * This is the root LinearLayout of the group item. bind casts the given view to it, so a root of
   * another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view for the top recommend area item text.
   */
  @NonNull
  public final TextView itemText;

  private TopRecommendAreaHalfModalGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemText) {
    this.rootView = rootView;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link TopRecommendAreaHalfModalGroupItemBinding} by {@link LayoutInflater }
   * @param inflater The {@link LayoutInflater} associated with the parent.
   * @param parent An optional {@link ViewGroup} associated with the parent.
   * @param attachToRoot If true, root will be included in the hierarchy.
   * @return A new instance of {@link TopRecommendAreaHalfModalGroupItemBinding}
   */
  @NonNull
  public static TopRecommendAreaHalfModalGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating detached and then adding keeps the view passed to bind the layout root, not
    // parent. With attachToRoot true, parent must not be null.
    final View root = inflater.inflate(R.layout.top_recommend_area_half_modal_group_item, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Creates a view binding class ({@link TopRecommendAreaHalfModalGroupItemBinding}) for the given view
   * @param rootView The root view of the layout.
   * @return A new instance of {@link TopRecommendAreaHalfModalGroupItemBinding}
   */
  @NonNull
  public static TopRecommendAreaHalfModalGroupItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field name itemText differs from the id top_recommend_area_item_text. The error
      // message uses the id's resource name, not the field name.
      id = R.id.top_recommend_area_item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      return new TopRecommendAreaHalfModalGroupItemBinding((LinearLayout) rootView, itemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
