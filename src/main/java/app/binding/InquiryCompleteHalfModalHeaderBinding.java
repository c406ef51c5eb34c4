/*
 * Exposes the eight views of the inquiry_complete_half_modal_complete_header layout, which has a
 * ConstraintLayout root. Seven are CommonTextView fields and one is a ConstraintLayout Group.
 * inflate creates the tree from that resource, and bind resolves the ids in alphabetical order of
 * their names. It returns only when all eight exist and otherwise throws with the first absent
 * id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;

public final class InquiryCompleteHalfModalHeaderBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CommonTextView annotation;

  public final CommonTextView message;

  public final CommonTextView optInAnnotation;

  /**
   * A Group is a ConstraintLayout helper, not a container: it refers to other views by id, and a
   * visibility change on it is applied to those views.
   */
  public final Group optInGroup;

  public final CommonTextView optInMessage;

  public final CommonTextView optInTitle;

  public final CommonTextView sectionTitle;

  public final CommonTextView title;

  private InquiryCompleteHalfModalHeaderBinding(ConstraintLayout rootView, CommonTextView annotation,
      CommonTextView message, CommonTextView optInAnnotation, Group optInGroup,
      CommonTextView optInMessage, CommonTextView optInTitle, CommonTextView sectionTitle,
      CommonTextView title) {
    this.rootView = rootView;
    this.annotation = annotation;
    this.message = message;
    this.optInAnnotation = optInAnnotation;
    this.optInGroup = optInGroup;
    this.optInMessage = optInMessage;
    this.optInTitle = optInTitle;
    this.sectionTitle = sectionTitle;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so parent layout parameters still apply, then adds the root to
   * parent only when attachToParent is true. In that case parent must be non-null.
   */
  public static InquiryCompleteHalfModalHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inquiry_complete_half_modal_complete_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids here are short generic names such as title and message. findChildViewById returns the
   * first match found among rootView's children and their descendants, so an inner view reusing
   * one of these ids could be returned in place of the intended one.
   */
  public static InquiryCompleteHalfModalHeaderBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run alphabetically by id name; a header lacking both message and title reports
      // message, since it comes first.
      id = R.id.annotation;
      CommonTextView annotation = ViewBindings.findChildViewById(rootView, id);
      if (annotation == null) {
        break missingId;
      }
      id = R.id.message;
      CommonTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      id = R.id.opt_in_annotation;
      CommonTextView optInAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (optInAnnotation == null) {
        break missingId;
      }
      // Found and cast like the text views, even though the Group holds no children of its own.
      id = R.id.opt_in_group;
      Group optInGroup = ViewBindings.findChildViewById(rootView, id);
      if (optInGroup == null) {
        break missingId;
      }
      id = R.id.opt_in_message;
      CommonTextView optInMessage = ViewBindings.findChildViewById(rootView, id);
      if (optInMessage == null) {
        break missingId;
      }
      id = R.id.opt_in_title;
      CommonTextView optInTitle = ViewBindings.findChildViewById(rootView, id);
      if (optInTitle == null) {
        break missingId;
      }
      id = R.id.section_title;
      CommonTextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }
      id = R.id.title;
      CommonTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Arguments follow the constructor's parameter order, which matches the lookup order; all
      // eight values are non-null here.
      return new InquiryCompleteHalfModalHeaderBinding((ConstraintLayout) rootView, annotation,
          message, optInAnnotation, optInGroup, optInMessage, optInTitle, sectionTitle, title);
    }
    // The name in the message comes from the view's own resources, so it reflects whichever
    // package defines the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
