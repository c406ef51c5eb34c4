/*
 * Binds a layout whose ConstraintLayout root holds a section header and two LinearLayout list
 * containers. Callers either call inflate, which builds the view tree and then delegates to bind,
 * or call bind on an existing view. bind resolves the three ids in order and throws a
 * NullPointerException naming the first one missing, so a returned binding always carries all
 * three views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.obleza.cssroid.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InquiryRecommendBcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout sectionHeader;

  @NonNull
  public final LinearLayout sameShashuListContainer;

  @NonNull
  public final LinearLayout similarShashuListContainer;

  private InquiryRecommendBcBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout sectionHeader, @NonNull LinearLayout sameShashuListContainer,
      @NonNull LinearLayout similarShashuListContainer) {
    this.rootView = rootView;
    this.sectionHeader = sectionHeader;
    this.sameShashuListContainer = sameShashuListContainer;
    this.similarShashuListContainer = similarShashuListContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes parent to the inflater with attachToRoot false, so layout params come from parent
   * without attaching the view. The view is added manually only when attachToParent is true, and
   * then it is bound.
   */
  @NonNull
  public static InquiryRecommendBcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_inquiry_complete_recommend_half_modal_recommend_bc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InquiryRecommendBcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inquiry_complete_recommend_section_header;
      LinearLayout sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.recommend_same_shashu_list_container;
      LinearLayout sameShashuListContainer = ViewBindings.findChildViewById(rootView, id);
      if (sameShashuListContainer == null) {
        break missingId;
      }

      id = R.id.recommend_similar_shashu_list_container;
      LinearLayout similarShashuListContainer = ViewBindings.findChildViewById(rootView, id);
      if (similarShashuListContainer == null) {
        break missingId;
      }

      // The cast happens after all three lookups; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new InquiryRecommendBcBinding((ConstraintLayout) rootView, sectionHeader,
          sameShashuListContainer, similarShashuListContainer);
    }
    // id still holds the failed lookup's id when the block is left by a break, so the message
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
