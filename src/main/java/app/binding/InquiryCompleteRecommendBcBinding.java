package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

/**
 * A view binding class for the layout {@code fragment_inquiry_complete_recommend_bc.xml}.
 */
public final class InquiryCompleteRecommendBcBinding implements ViewBinding {
  /**
   * getRoot returns this ConstraintLayout. bind casts the given view to it, so a root of another
   * type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A view for the inquiry complete recommend header.
   */
  @NonNull
  public final LinearLayout inquiryCompleteRecommendSectionHeader;

  /**
   * A view for the inquiry complete recommend header triangle.
   */
  @NonNull
  public final ImageView inquiryCompleteRecommendSectionHeaderTriangle;

  /**
   * A view for the same shashu list.
   */
  @NonNull
  public final LinearLayout sameShashuListContainer;

  /**
   * A view for the similar shashu list.
   */
  @NonNull
  public final LinearLayout similarShashuListContainer;

  private InquiryCompleteRecommendBcBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout inquiryCompleteRecommendSectionHeader,
      @NonNull ImageView inquiryCompleteRecommendSectionHeaderTriangle,
      @NonNull LinearLayout sameShashuListContainer,
      @NonNull LinearLayout similarShashuListContainer) {
    this.rootView = rootView;
    this.inquiryCompleteRecommendSectionHeader = inquiryCompleteRecommendSectionHeader;
    this.inquiryCompleteRecommendSectionHeaderTriangle = inquiryCompleteRecommendSectionHeaderTriangle;
    this.sameShashuListContainer = sameShashuListContainer;
    this.similarShashuListContainer = similarShashuListContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link InquiryCompleteRecommendBcBinding} by {@link LayoutInflater }
   * @param inflater The {@link LayoutInflater} associated with the parent.
   * @param parent An optional {@link ViewGroup} associated with the parent.
   * @param attachToRoot If true, root will be included in the hierarchy.
   * @return A new instance of {@link InquiryCompleteRecommendBcBinding}
   */
  @NonNull
  public static InquiryCompleteRecommendBcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating with attach true would hand bind the parent instead of this layout's root, so
    // attachment is done by addView. attachToRoot true requires a non-null parent.
    final View root = inflater.inflate(R.layout.fragment_inquiry_complete_recommend_bc, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Creates a view binding class ({@link InquiryCompleteRecommendBcBinding}) for the given view
   * @param rootView The root view of the layout.
   * @return A new instance of {@link InquiryCompleteRecommendBcBinding}
   */
  @NonNull
  public static InquiryCompleteRecommendBcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both header views are required, including the triangle image. The exception names
      // whichever is missing first, checked in this order.
      id = R.id.inquiry_complete_recommend_section_header;
      LinearLayout inquiryCompleteRecommendSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (inquiryCompleteRecommendSectionHeader == null) {
        break missingId;
      }

      id = R.id.inquiry_complete_recommend_section_header_triangle;
      ImageView inquiryCompleteRecommendSectionHeaderTriangle = ViewBindings.findChildViewById(rootView, id);
      if (inquiryCompleteRecommendSectionHeaderTriangle == null) {
        break missingId;
      }

      // The fields drop the recommend_ prefix of their ids. A failure message names the id, such
      // as recommend_same_shashu_list_container, not the field.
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

      // The constructor takes two LinearLayout containers in a row. Swapping the same and similar
      // containers would compile but bind each to the wrong field.
      return new InquiryCompleteRecommendBcBinding((ConstraintLayout) rootView,
          inquiryCompleteRecommendSectionHeader, inquiryCompleteRecommendSectionHeaderTriangle,
          sameShashuListContainer, similarShashuListContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
