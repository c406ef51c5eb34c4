/*
 * Binds the fragment_inquiry_complete_accordion_message layout to typed fields: text views, a
 * nested ConstraintLayout, two LinearLayouts used as buttons and a ConstraintLayout Group. inflate
 * produces the view tree and gives its root to bind. bind looks up all ten children in a fixed
 * order and constructs the binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first id it did not find. The fields are final, so a binding
 * refers to one inflated tree for its whole life.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;

/**
 * A view binding class for the layout {@code fragment_inquiry_complete_accordion_message.xml}.
 */
public final class InquiryCompleteAccordionMessageBinding implements ViewBinding {
  /**
   * Holds the ConstraintLayout root that bind received, and is returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A view for the accordion annotation.
   */
  @NonNull
  public final CommonTextView inquiryCompleteAccordionAnnotation;

  /**
   * A view for the annotation container.
   */
  @NonNull
  public final ConstraintLayout inquiryCompleteAccordionAnnotationContainer;

  /**
   * A view for the accordion close button.
   */
  @NonNull
  public final LinearLayout inquiryCompleteAccordionCloseButton;

  /**
   * A view for the inquiry complete mail magazine annotation.
   */
  @NonNull
  public final CommonTextView inquiryCompleteAccordionMailMagazineAnnotation;

  /**
   * A view for the inquiry complete mail magazine annotation message.
   */
  @NonNull
  public final CommonTextView inquiryCompleteAccordionMailMagazineAnnotationMessage;

  /**
   * A view for the inquiry complete mail magazine annotation title.
   */
  @NonNull
  public final CommonTextView inquiryCompleteAccordionMailMagazineAnnotationTitle;

  /**
   * A view for the mail magazine group.
   */
  @NonNull
  public final Group inquiryCompleteAccordionMailMagazineGroup;

  /**
   * A view for the complete message.
   */
  @NonNull
  public final CommonTextView inquiryCompleteAccordionMessage;

  /**
   * A view for the accordion open button.
   */
  @NonNull
  public final LinearLayout inquiryCompleteAccordionOpenButton;

  /**
   * A view for the complete message title.
   */
  @NonNull
  public final CommonTextView inquiryCompleteAccordionTitle;

  /**
   * Stores references only; it performs no null checks, relying on bind to have verified every
   * argument first.
   */
  private InquiryCompleteAccordionMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTextView inquiryCompleteAccordionAnnotation,
      @NonNull ConstraintLayout inquiryCompleteAccordionAnnotationContainer,
      @NonNull LinearLayout inquiryCompleteAccordionCloseButton,
      @NonNull CommonTextView inquiryCompleteAccordionMailMagazineAnnotation,
      @NonNull CommonTextView inquiryCompleteAccordionMailMagazineAnnotationMessage,
      @NonNull CommonTextView inquiryCompleteAccordionMailMagazineAnnotationTitle,
      @NonNull Group inquiryCompleteAccordionMailMagazineGroup,
      @NonNull CommonTextView inquiryCompleteAccordionMessage,
      @NonNull LinearLayout inquiryCompleteAccordionOpenButton,
      @NonNull CommonTextView inquiryCompleteAccordionTitle) {
    // Assignments mirror the parameter list one for one, so the argument order in bind must match
    // this order exactly.
    this.rootView = rootView;
    this.inquiryCompleteAccordionAnnotation = inquiryCompleteAccordionAnnotation;
    this.inquiryCompleteAccordionAnnotationContainer = inquiryCompleteAccordionAnnotationContainer;
    this.inquiryCompleteAccordionCloseButton = inquiryCompleteAccordionCloseButton;
    this.inquiryCompleteAccordionMailMagazineAnnotation = inquiryCompleteAccordionMailMagazineAnnotation;
    this.inquiryCompleteAccordionMailMagazineAnnotationMessage = inquiryCompleteAccordionMailMagazineAnnotationMessage;
    this.inquiryCompleteAccordionMailMagazineAnnotationTitle = inquiryCompleteAccordionMailMagazineAnnotationTitle;
    this.inquiryCompleteAccordionMailMagazineGroup = inquiryCompleteAccordionMailMagazineGroup;
    this.inquiryCompleteAccordionMessage = inquiryCompleteAccordionMessage;
    this.inquiryCompleteAccordionOpenButton = inquiryCompleteAccordionOpenButton;
    this.inquiryCompleteAccordionTitle = inquiryCompleteAccordionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows ViewBinding's View return type to ConstraintLayout so callers need no cast.
    return rootView;
  }

  /**
   * Inflates {@link InquiryCompleteAccordionMessageBinding} by {@link LayoutInflater }
   * @param inflater The {@link LayoutInflater} associated with the parent.
   * @param parent An optional {@link ViewGroup} associated with the parent.
   * @param attachToRoot If true, root will be included in the hierarchy.
   * @return A new instance of {@link InquiryCompleteAccordionMessageBinding}
   */
  @NonNull
  public static InquiryCompleteAccordionMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // false is passed so that the returned view is the layout's own root rather than parent, which
    // is the view bind must search.
    final View root = inflater.inflate(R.layout.fragment_inquiry_complete_accordion_message, parent, false);
    // With attachToRoot true, the root is added as parent's last child after inflation; the
    // binding returned is the same either way.
    if (attachToRoot) {
      parent.addView(root);
    }
    // Both inflation paths end in bind, so the lookups and their failure handling are the same.
    return bind(root);
  }

  /**
   * Creates a view binding class ({@link InquiryCompleteAccordionMessageBinding}) for the given view
   * @param rootView The root view of the layout.
   * @return A new instance of {@link InquiryCompleteAccordionMessageBinding}
   */
  @NonNull
  public static InquiryCompleteAccordionMessageBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, if one fails, it still holds the id that was
    // searched for.
    int id;
    missingId: {
      // Lookups run in this order, and the first one returning null ends the search; views after
      // it are never looked up.
      id = R.id.inquiry_complete_accordion_annotation;
      CommonTextView inquiryCompleteAccordionAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (inquiryCompleteAccordionAnnotation == null) {
        break missingId;
      }

      // The container is a nested ConstraintLayout found by id, distinct from the root, and it
      // must be present even though the annotation above was found separately.
      id = R.id.inquiry_complete_accordion_annotation_container;
      ConstraintLayout inquiryCompleteAccordionAnnotationContainer = ViewBindings.findChildViewById(rootView, id);
      if (inquiryCompleteAccordionAnnotationContainer == null) {
        break missingId;
      }

      // The close and open buttons are declared as LinearLayout, so the layout must use that type
      // (or a subclass) under these ids.
      id = R.id.inquiry_complete_accordion_close_button;
      LinearLayout inquiryCompleteAccordionCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (inquiryCompleteAccordionCloseButton == null) {
        break missingId;
      }

      // The lookup is generic; a view of the wrong type under this id throws ClassCastException
      // here instead of reaching the missing-view throw.
      id = R.id.inquiry_complete_accordion_mail_magazine_annotation;
      CommonTextView inquiryCompleteAccordionMailMagazineAnnotation = ViewBindings.findChildViewById(rootView, id);
      if (inquiryCompleteAccordionMailMagazineAnnotation == null) {
        break missingId;
      }

      id = R.id.inquiry_complete_accordion_mail_magazine_annotation_message;
      CommonTextView inquiryCompleteAccordionMailMagazineAnnotationMessage = ViewBindings.findChildViewById(rootView, id);
      if (inquiryCompleteAccordionMailMagazineAnnotationMessage == null) {
        break missingId;
      }

      // Together with the annotation and message lookups above, this makes all three mail magazine
      // text views mandatory.
      id = R.id.inquiry_complete_accordion_mail_magazine_annotation_title;
      CommonTextView inquiryCompleteAccordionMailMagazineAnnotationTitle = ViewBindings.findChildViewById(rootView, id);
      if (inquiryCompleteAccordionMailMagazineAnnotationTitle == null) {
        break missingId;
      }

      // A ConstraintLayout Group is a view-like helper, so it is found by id like the other
      // children and must exist in the layout.
      id = R.id.inquiry_complete_accordion_mail_magazine_group;
      Group inquiryCompleteAccordionMailMagazineGroup = ViewBindings.findChildViewById(rootView, id);
      if (inquiryCompleteAccordionMailMagazineGroup == null) {
        break missingId;
      }

      // Only non-null is checked here; whether the view currently shows anything is not
      // considered.
      id = R.id.inquiry_complete_accordion_message;
      CommonTextView inquiryCompleteAccordionMessage = ViewBindings.findChildViewById(rootView, id);
      if (inquiryCompleteAccordionMessage == null) {
        break missingId;
      }

      // If only this view were absent, every earlier lookup would succeed and the message would
      // name inquiry_complete_accordion_open_button.
      id = R.id.inquiry_complete_accordion_open_button;
      LinearLayout inquiryCompleteAccordionOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (inquiryCompleteAccordionOpenButton == null) {
        break missingId;
      }

      // The final lookup; once it succeeds, every required view has been found.
      id = R.id.inquiry_complete_accordion_title;
      CommonTextView inquiryCompleteAccordionTitle = ViewBindings.findChildViewById(rootView, id);
      if (inquiryCompleteAccordionTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new InquiryCompleteAccordionMessageBinding((ConstraintLayout) rootView,
          inquiryCompleteAccordionAnnotation, inquiryCompleteAccordionAnnotationContainer,
          inquiryCompleteAccordionCloseButton, inquiryCompleteAccordionMailMagazineAnnotation,
          inquiryCompleteAccordionMailMagazineAnnotationMessage,
          inquiryCompleteAccordionMailMagazineAnnotationTitle,
          inquiryCompleteAccordionMailMagazineGroup, inquiryCompleteAccordionMessage,
          inquiryCompleteAccordionOpenButton, inquiryCompleteAccordionTitle);
    }
    // Reached only through a break, so id always refers to a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, pointing to the exact view the
    // layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
