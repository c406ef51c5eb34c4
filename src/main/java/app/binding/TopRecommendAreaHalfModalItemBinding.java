package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CheckableLinearLayout;

/**
 * A view binding class for the layout {@code top_recommend_area_half_modal_item.xml}.
 */
public final class TopRecommendAreaHalfModalItemBinding implements ViewBinding {
  /**
   * The root is a CheckableLinearLayout, and checkableItem holds this same instance.
   */
  @NonNull
  private final CheckableLinearLayout rootView;

  /**
   * The root view as a checkable item.
   */
  @NonNull
  public final CheckableLinearLayout checkableItem;

  /**
   * A view for the expand icon.
   */
  @NonNull
  public final ImageView conditionAreaItemExpand;

  /**
   * A view for the child item text.
   */
  @NonNull
  public final TextView topRecommendAreaItemChildText;

  /**
   * A view for the item text.
   */
  @NonNull
  public final TextView topRecommendAreaItemText;

  private TopRecommendAreaHalfModalItemBinding(@NonNull CheckableLinearLayout rootView,
      @NonNull CheckableLinearLayout checkableItem, @NonNull ImageView conditionAreaItemExpand,
      @NonNull TextView topRecommendAreaItemChildText,
      @NonNull TextView topRecommendAreaItemText) {
    this.rootView = rootView;
    this.checkableItem = checkableItem;
    this.conditionAreaItemExpand = conditionAreaItemExpand;
    this.topRecommendAreaItemChildText = topRecommendAreaItemChildText;
    this.topRecommendAreaItemText = topRecommendAreaItemText;
  }

  @Override
  @NonNull
  public CheckableLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link TopRecommendAreaHalfModalItemBinding} by {@link LayoutInflater }
   * @param inflater The {@link LayoutInflater} associated with the parent.
   * @param parent An optional {@link ViewGroup} associated with the parent.
   * @param attachToRoot If true, root will be included in the hierarchy.
   * @return A new instance of {@link TopRecommendAreaHalfModalItemBinding}
   */
  @NonNull
  public static TopRecommendAreaHalfModalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating with attach true would return parent, not the item root that bind casts. Attaching
    // by addView avoids that, and requires a non-null parent when attachToRoot is true.
    final View root = inflater.inflate(R.layout.top_recommend_area_half_modal_item, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Creates a view binding class ({@link TopRecommendAreaHalfModalItemBinding}) for the given view
   * @param rootView The root view of the layout.
   * @return A new instance of {@link TopRecommendAreaHalfModalItemBinding}
   */
  @NonNull
  public static TopRecommendAreaHalfModalItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken by cast before any lookup and before id is assigned. It cannot be
      // missing, so no break is needed here. A root of another type throws ClassCastException, not
      // the missing-view exception.
      CheckableLinearLayout checkableItem = (CheckableLinearLayout) rootView;

      // From here on, id is set before each lookup so a break names the missing view.
      id = R.id.condition_area_item_expand;
      ImageView conditionAreaItemExpand = ViewBindings.findChildViewById(rootView, id);
      if (conditionAreaItemExpand == null) {
        break missingId;
      }

      id = R.id.top_recommend_area_item_child_text;
      TextView topRecommendAreaItemChildText = ViewBindings.findChildViewById(rootView, id);
      if (topRecommendAreaItemChildText == null) {
        break missingId;
      }

      id = R.id.top_recommend_area_item_text;
      TextView topRecommendAreaItemText = ViewBindings.findChildViewById(rootView, id);
      if (topRecommendAreaItemText == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so both root fields reference the same
      // object.
      return new TopRecommendAreaHalfModalItemBinding((CheckableLinearLayout) rootView,
          checkableItem, conditionAreaItemExpand, topRecommendAreaItemChildText,
          topRecommendAreaItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
