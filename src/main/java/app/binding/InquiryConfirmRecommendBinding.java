/*
 * Binds the recommend section of the inquiry confirm layout. The root LinearLayout contains
 * favorite, uncompleted-inquiry and recommend sections, each with its own container, plus a header
 * triangle image. inflate inflates the layout and passes the root to bind. bind resolves the seven
 * required children in id order, so a missing one is reported before any later one is checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

public final class InquiryConfirmRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout favoriteListContainer;

  @NonNull
  public final LinearLayout favoriteListSection;

  @NonNull
  public final LinearLayout inquiryUnCompleteListContainer;

  @NonNull
  public final LinearLayout inquiryUnCompleteListSection;

  @NonNull
  public final ImageView recommendHeaderDownOrangeTriangle;

  @NonNull
  public final LinearLayout recommendListContainer;

  @NonNull
  public final LinearLayout recommendListSection;

  private InquiryConfirmRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout favoriteListContainer, @NonNull LinearLayout favoriteListSection,
      @NonNull LinearLayout inquiryUnCompleteListContainer,
      @NonNull LinearLayout inquiryUnCompleteListSection,
      @NonNull ImageView recommendHeaderDownOrangeTriangle,
      @NonNull LinearLayout recommendListContainer, @NonNull LinearLayout recommendListSection) {
    this.rootView = rootView;
    this.favoriteListContainer = favoriteListContainer;
    this.favoriteListSection = favoriteListSection;
    this.inquiryUnCompleteListContainer = inquiryUnCompleteListContainer;
    this.inquiryUnCompleteListSection = inquiryUnCompleteListSection;
    this.recommendHeaderDownOrangeTriangle = recommendHeaderDownOrangeTriangle;
    this.recommendListContainer = recommendListContainer;
    this.recommendListSection = recommendListSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InquiryConfirmRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout params and is told not to attach, so it
    // returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.inquiry_inquiryconfirm_recommend, parent, false);
    // The root is attached manually here, which leaves bind working on the same root in both
    // cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InquiryConfirmRecommendBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. Because each break leaves it unchanged, the exception
    // below reports the first missing view. For example, with favorite_list_container present and
    // favorite_list_section absent, the exception reports favorite_list_section.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.favorite_list_container;
      // The lookup covers the root's descendants, not the root. The assignment casts the generic
      // result to LinearLayout, so a same-id view of another class fails with ClassCastException.
      LinearLayout favoriteListContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoriteListContainer == null) {
        break missingId;
      }

      id = R.id.favorite_list_section;
      LinearLayout favoriteListSection = ViewBindings.findChildViewById(rootView, id);
      if (favoriteListSection == null) {
        break missingId;
      }

      id = R.id.inquiry_un_complete_list_container;
      LinearLayout inquiryUnCompleteListContainer = ViewBindings.findChildViewById(rootView, id);
      if (inquiryUnCompleteListContainer == null) {
        break missingId;
      }

      id = R.id.inquiry_un_complete_list_section;
      LinearLayout inquiryUnCompleteListSection = ViewBindings.findChildViewById(rootView, id);
      if (inquiryUnCompleteListSection == null) {
        break missingId;
      }

      id = R.id.recommend_header_down_orange_triangle;
      // This is the only lookup here typed as ImageView. A LinearLayout or other non-ImageView
      // with this id would throw on assignment.
      ImageView recommendHeaderDownOrangeTriangle = ViewBindings.findChildViewById(rootView, id);
      if (recommendHeaderDownOrangeTriangle == null) {
        break missingId;
      }

      id = R.id.recommend_list_container;
      LinearLayout recommendListContainer = ViewBindings.findChildViewById(rootView, id);
      if (recommendListContainer == null) {
        break missingId;
      }

      id = R.id.recommend_list_section;
      LinearLayout recommendListSection = ViewBindings.findChildViewById(rootView, id);
      if (recommendListSection == null) {
        break missingId;
      }

      // This line is reached only when all seven views exist. The cast demands a LinearLayout
      // root.
      return new InquiryConfirmRecommendBinding((LinearLayout) rootView, favoriteListContainer,
          favoriteListSection, inquiryUnCompleteListContainer, inquiryUnCompleteListSection,
          recommendHeaderDownOrangeTriangle, recommendListContainer, recommendListSection);
    }
    // The package:id/entry name of the failing id is used so the exception message names the XML
    // id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
