/*
 * Binds a layout whose ConstraintLayout root holds a section header plus, for each of two lists, a
 * footer, a Group and a LinearLayout container. inflate builds the tree and delegates to bind.
 * bind resolves seven ids in a fixed order and turns each footer into an
 * InquiryCompleteFooterBinding as soon as it is found. A missing id stops the lookups and raises a
 * NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import net.obleza.cssroid.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InquiryRecommendHalfModalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout sectionHeader;

  /**
   * Holds the binding built from the footer view, not the view itself;
   * InquiryCompleteFooterBinding.bind runs during this class's bind.
   */
  @NonNull
  public final InquiryCompleteFooterBinding sameShashuFooter;

  /**
   * A ConstraintLayout Group helper, whose visibility setting applies to every view it references
   * in the layout.
   */
  @NonNull
  public final Group sameShashuGroup;

  @NonNull
  public final LinearLayout sameShashuListContainer;

  @NonNull
  public final InquiryCompleteFooterBinding similarShashuFooter;

  @NonNull
  public final Group similarShashuGroup;

  @NonNull
  public final LinearLayout similarShashuListContainer;

  private InquiryRecommendHalfModalBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout sectionHeader, @NonNull InquiryCompleteFooterBinding sameShashuFooter,
      @NonNull Group sameShashuGroup, @NonNull LinearLayout sameShashuListContainer,
      @NonNull InquiryCompleteFooterBinding similarShashuFooter, @NonNull Group similarShashuGroup,
      @NonNull LinearLayout similarShashuListContainer) {
    this.rootView = rootView;
    this.sectionHeader = sectionHeader;
    this.sameShashuFooter = sameShashuFooter;
    this.sameShashuGroup = sameShashuGroup;
    this.sameShashuListContainer = sameShashuListContainer;
    this.similarShashuFooter = similarShashuFooter;
    this.similarShashuGroup = similarShashuGroup;
    this.similarShashuListContainer = similarShashuListContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent supplies layout params through the inflater while attachToRoot stays false. The root is
   * added to parent only when attachToParent is true, and bind runs either way.
   */
  @NonNull
  public static InquiryRecommendHalfModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_inquiry_complete_recommend_half_modal_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InquiryRecommendHalfModalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inquiry_complete_recommend_section_header;
      LinearLayout sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.recommend_same_shashu_footer;
      // The footer is fetched as a plain View and bound immediately, so an exception from
      // InquiryCompleteFooterBinding.bind surfaces before the group and list lookups that follow.
      View sameShashuFooter = ViewBindings.findChildViewById(rootView, id);
      if (sameShashuFooter == null) {
        break missingId;
      }
      InquiryCompleteFooterBinding binding_sameShashuFooter = InquiryCompleteFooterBinding.bind(sameShashuFooter);

      id = R.id.recommend_same_shashu_group;
      Group sameShashuGroup = ViewBindings.findChildViewById(rootView, id);
      if (sameShashuGroup == null) {
        break missingId;
      }

      id = R.id.recommend_same_shashu_list_container;
      LinearLayout sameShashuListContainer = ViewBindings.findChildViewById(rootView, id);
      if (sameShashuListContainer == null) {
        break missingId;
      }

      // The second footer goes through the same steps. The two footers are separate views with
      // separate ids, and each gets its own binding.
      id = R.id.recommend_similar_shashu_footer;
      View similarShashuFooter = ViewBindings.findChildViewById(rootView, id);
      if (similarShashuFooter == null) {
        break missingId;
      }
      InquiryCompleteFooterBinding binding_similarShashuFooter = InquiryCompleteFooterBinding.bind(similarShashuFooter);

      id = R.id.recommend_similar_shashu_group;
      Group similarShashuGroup = ViewBindings.findChildViewById(rootView, id);
      if (similarShashuGroup == null) {
        break missingId;
      }

      id = R.id.recommend_similar_shashu_list_container;
      LinearLayout similarShashuListContainer = ViewBindings.findChildViewById(rootView, id);
      if (similarShashuListContainer == null) {
        break missingId;
      }

      // The root cast runs last, after every child lookup; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new InquiryRecommendHalfModalBinding((ConstraintLayout) rootView, sectionHeader,
          binding_sameShashuFooter, sameShashuGroup, sameShashuListContainer,
          binding_similarShashuFooter, similarShashuGroup, similarShashuListContainer);
    }
    // Only reached by a break, with id left at the lookup that returned null; getResourceName
    // gives its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
