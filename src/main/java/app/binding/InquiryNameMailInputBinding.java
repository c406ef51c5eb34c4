/*
 * Binds the views of detail_inquiry_half_modal_name_and_mail_input_fragment under a LinearLayout
 * root. The layout holds edits, title rows and error texts for name, kana and mail address, step
 * counters, a mail magazine checkbox row and an included save-permission area. inflate creates the
 * tree detached, attaches it to the parent only when asked, then calls bind. bind finds sixteen
 * ids in a fixed order and builds the instance only after all are present. The included area is
 * wrapped by InquirySaveCheckboxBinding.bind, so callers reach its children through
 * savePermissionArea.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.DomainAutoCompleteTextView;

/**
 * Binding class for <code>detail_inquiry_half_modal_name_and_mail_input_fragment.xml</code> layout.
 */
public final class InquiryNameMailInputBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Field names reorder the id words: kanaErrorText comes from R.id.error_kana_text,
   * mailFormatErrorText from R.id.error_mail_format_text, and savePermissionArea from
   * R.id.inquiry_info_save_permission_area. Search by the id when matching a field to the layout.
   */
  public final CommonTextView kanaErrorText;

  /**
   * Declared as plain TextView, unlike the CommonTextView error texts, so only TextView members
   * are reachable through this field and mailErrorText without a cast.
   */
  public final TextView mailFormatErrorText;

  public final TextView mailErrorText;

  public final CommonTextView nameErrorText;

  public final CommonTextView inputStep;

  public final CommonTextView inputStepMax;

  /**
   * Holds the binding built from the included view, not that view itself.
   */
  public final InquirySaveCheckboxBinding savePermissionArea;

  public final EditText kanaEdit;

  public final LinearLayout kanaTitle;

  /**
   * Typed as DomainAutoCompleteTextView, so the view at R.id.mail_address_edit must be that class
   * or the assignment in bind throws ClassCastException.
   */
  public final DomainAutoCompleteTextView mailAddressEdit;

  public final LinearLayout mailAddressEditTitle;

  public final CheckBox mailMagazineCheckbox;

  public final RelativeLayout mailMagazineCheckboxLayout;

  public final CommonTextView mailMagazineText;

  public final EditText nameEdit;

  public final LinearLayout nameTitle;

  private InquiryNameMailInputBinding(LinearLayout rootView, CommonTextView kanaErrorText,
      TextView mailFormatErrorText, TextView mailErrorText, CommonTextView nameErrorText,
      CommonTextView inputStep, CommonTextView inputStepMax,
      InquirySaveCheckboxBinding savePermissionArea, EditText kanaEdit,
      LinearLayout kanaTitle, DomainAutoCompleteTextView mailAddressEdit,
      LinearLayout mailAddressEditTitle, CheckBox mailMagazineCheckbox,
      RelativeLayout mailMagazineCheckboxLayout, CommonTextView mailMagazineText,
      EditText nameEdit, LinearLayout nameTitle) {
    this.rootView = rootView;
    this.kanaErrorText = kanaErrorText;
    this.mailFormatErrorText = mailFormatErrorText;
    this.mailErrorText = mailErrorText;
    this.nameErrorText = nameErrorText;
    this.inputStep = inputStep;
    this.inputStepMax = inputStepMax;
    this.savePermissionArea = savePermissionArea;
    this.kanaEdit = kanaEdit;
    this.kanaTitle = kanaTitle;
    this.mailAddressEdit = mailAddressEdit;
    this.mailAddressEditTitle = mailAddressEditTitle;
    this.mailMagazineCheckbox = mailMagazineCheckbox;
    this.mailMagazineCheckboxLayout = mailMagazineCheckboxLayout;
    this.mailMagazineText = mailMagazineText;
    this.nameEdit = nameEdit;
    this.nameTitle = nameTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static InquiryNameMailInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own LinearLayout root reaches bind;
    // attaching is done by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_inquiry_half_modal_name_and_mail_input_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InquiryNameMailInputBinding bind(View rootView) {
    int id;
    // Lookups run in the order the fields are declared, and the first null ends the block without
    // searching later ids. If R.id.input_step is absent, four lookups succeed, id is set to
    // input_step, and the exception names it even when input_step_max is missing too.
    missingId: {
      id = R.id.error_kana_text;
      // findChildViewById does not match the root itself, and its generic result is assigned to
      // CommonTextView, so a view of another class here throws ClassCastException.
      CommonTextView kanaErrorText = ViewBindings.findChildViewById(rootView, id);
      if (kanaErrorText == null) {
        break missingId;
      }

      id = R.id.error_mail_format_text;
      TextView mailFormatErrorText = ViewBindings.findChildViewById(rootView, id);
      if (mailFormatErrorText == null) {
        break missingId;
      }

      id = R.id.error_mail_text;
      TextView mailErrorText = ViewBindings.findChildViewById(rootView, id);
      if (mailErrorText == null) {
        break missingId;
      }

      id = R.id.error_name_text;
      CommonTextView nameErrorText = ViewBindings.findChildViewById(rootView, id);
      if (nameErrorText == null) {
        break missingId;
      }

      id = R.id.input_step;
      CommonTextView inputStep = ViewBindings.findChildViewById(rootView, id);
      if (inputStep == null) {
        break missingId;
      }

      id = R.id.input_step_max;
      CommonTextView inputStepMax = ViewBindings.findChildViewById(rootView, id);
      if (inputStepMax == null) {
        break missingId;
      }

      id = R.id.inquiry_info_save_permission_area;
      View savePermissionArea = ViewBindings.findChildViewById(rootView, id);
      if (savePermissionArea == null) {
        break missingId;
      }
      // Runs only after the included root was found. Any view that InquirySaveCheckboxBinding.bind
      // requires inside it is checked there, before kana_edit and the later ids here.
      InquirySaveCheckboxBinding binding_savePermissionArea = InquirySaveCheckboxBinding.bind(savePermissionArea);

      id = R.id.kana_edit;
      EditText kanaEdit = ViewBindings.findChildViewById(rootView, id);
      if (kanaEdit == null) {
        break missingId;
      }

      id = R.id.kana_title;
      LinearLayout kanaTitle = ViewBindings.findChildViewById(rootView, id);
      if (kanaTitle == null) {
        break missingId;
      }

      id = R.id.mail_address_edit;
      DomainAutoCompleteTextView mailAddressEdit = ViewBindings.findChildViewById(rootView, id);
      if (mailAddressEdit == null) {
        break missingId;
      }

      id = R.id.mail_address_edit_title;
      LinearLayout mailAddressEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (mailAddressEditTitle == null) {
        break missingId;
      }

      id = R.id.mail_magazine_checkbox;
      CheckBox mailMagazineCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (mailMagazineCheckbox == null) {
        break missingId;
      }

      id = R.id.mail_magazine_checkbox_layout;
      RelativeLayout mailMagazineCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (mailMagazineCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.mail_magazine_text;
      CommonTextView mailMagazineText = ViewBindings.findChildViewById(rootView, id);
      if (mailMagazineText == null) {
        break missingId;
      }

      id = R.id.name_edit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.name_title;
      LinearLayout nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw savePermissionArea view, matching the constructor's
      // InquirySaveCheckboxBinding parameter. The cast requires a LinearLayout root.
      return new InquiryNameMailInputBinding((LinearLayout) rootView, kanaErrorText,
          mailFormatErrorText, mailErrorText, nameErrorText, inputStep, inputStepMax,
          binding_savePermissionArea, kanaEdit, kanaTitle, mailAddressEdit, mailAddressEditTitle,
          mailMagazineCheckbox, mailMagazineCheckboxLayout, mailMagazineText, nameEdit, nameTitle);
    }
    // id holds the id of the view whose lookup broke out of the block, and getResourceName gives
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
