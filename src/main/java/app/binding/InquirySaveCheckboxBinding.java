/*
 * Binds the save-checkbox layout: a root LinearLayout holding a checkbox and a warning text. Only
 * bind is offered, so the caller must supply an already inflated root. bind looks up the two
 * children, reuses the root as the container, and throws naming the first child that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

public final class InquirySaveCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox inquiryInfoSaveCheckbox;

  /**
   * Set to the same object as rootView rather than to a looked-up child, so it is the public way
   * to reach the root besides getRoot.
   */
  @NonNull
  public final LinearLayout containerLayout;

  /** Shown to guests: saving needs a login. */
  @NonNull
  public final TextView savePermissionWarning;

  private InquirySaveCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox inquiryInfoSaveCheckbox, @NonNull LinearLayout containerLayout,
      @NonNull TextView savePermissionWarning) {
    this.rootView = rootView;
    this.inquiryInfoSaveCheckbox = inquiryInfoSaveCheckbox;
    this.containerLayout = containerLayout;
    this.savePermissionWarning = savePermissionWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate method here, so this is the only way to build the binding. The passed view
   * must be the LinearLayout root of the layout.
   */
  @NonNull
  public static InquirySaveCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the required view when it is missing.
    missingId: {
      // id is assigned before each lookup so that it holds the failing id when the block is left
      // early.
      id = R.id.inquiry_info_save_checkbox;
      CheckBox inquiryInfoSaveCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (inquiryInfoSaveCheckbox == null) {
        break missingId;
      }

      // The field savePermissionWarning is filled from the view whose id is
      // inquiry_info_save_warning. The field and id names differ, so renaming either one must keep
      // this pairing.
      id = R.id.inquiry_info_save_warning;
      TextView savePermissionWarning = ViewBindings.findChildViewById(rootView, id);
      if (savePermissionWarning == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as containerLayout. Both casts require
      // a LinearLayout root.
      return new InquirySaveCheckboxBinding((LinearLayout) rootView, inquiryInfoSaveCheckbox,
          (LinearLayout) rootView, savePermissionWarning);
    }
    // The failing id is resolved to its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
