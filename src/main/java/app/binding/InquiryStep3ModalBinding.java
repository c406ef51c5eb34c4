/*
 * Binds the step 3 layout of the full inquiry modal. The root LinearLayout holds name, kana and
 * mail address inputs with their title rows and error texts, a mail magazine checkbox, an
 * info-save checkbox with two annotation texts, and an agree button. Callers obtain it through
 * inflate or by calling bind on an inflated root. bind looks up all fifteen required children in
 * the order of their id names and throws on the first absent one, so every field of a finished
 * binding is non-null. The views are typed as the app's own widget classes where the layout
 * declares them, and a type mismatch fails at lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.BarrageGuardButton;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.DomainAutoCompleteTextView;

public final class InquiryStep3ModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view whose id is agree_btn, which differs from the field name.
   */
  @NonNull
  public final BarrageGuardButton agreeButton;

  @NonNull
  public final CommonTextView errorKanaText;

  @NonNull
  public final CommonTextView errorMailFormatText;

  @NonNull
  public final CommonTextView errorMailText;

  @NonNull
  public final CommonTextView errorNameText;

  @NonNull
  public final CommonTextView inquiryInfoSaveAnnotation1;

  @NonNull
  public final CommonTextView inquiryInfoSaveAnnotation2;

  @NonNull
  public final CheckBox inquiryInfoSaveCheckbox;

  @NonNull
  public final EditText kanaEdit;

  @NonNull
  public final LinearLayout kanaTitle;

  @NonNull
  public final DomainAutoCompleteTextView mailAddressEdit;

  @NonNull
  public final LinearLayout mailAddressEditTitle;

  @NonNull
  public final CheckBox mailMagazineCheckbox;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final LinearLayout nameTitle;

  private InquiryStep3ModalBinding(@NonNull LinearLayout rootView,
      @NonNull BarrageGuardButton agreeButton, @NonNull CommonTextView errorKanaText,
      @NonNull CommonTextView errorMailFormatText, @NonNull CommonTextView errorMailText,
      @NonNull CommonTextView errorNameText, @NonNull CommonTextView inquiryInfoSaveAnnotation1,
      @NonNull CommonTextView inquiryInfoSaveAnnotation2,
      @NonNull CheckBox inquiryInfoSaveCheckbox, @NonNull EditText kanaEdit,
      @NonNull LinearLayout kanaTitle, @NonNull DomainAutoCompleteTextView mailAddressEdit,
      @NonNull LinearLayout mailAddressEditTitle, @NonNull CheckBox mailMagazineCheckbox,
      @NonNull EditText nameEdit, @NonNull LinearLayout nameTitle) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.errorKanaText = errorKanaText;
    this.errorMailFormatText = errorMailFormatText;
    this.errorMailText = errorMailText;
    this.errorNameText = errorNameText;
    this.inquiryInfoSaveAnnotation1 = inquiryInfoSaveAnnotation1;
    this.inquiryInfoSaveAnnotation2 = inquiryInfoSaveAnnotation2;
    this.inquiryInfoSaveCheckbox = inquiryInfoSaveCheckbox;
    this.kanaEdit = kanaEdit;
    this.kanaTitle = kanaTitle;
    this.mailAddressEdit = mailAddressEdit;
    this.mailAddressEditTitle = mailAddressEditTitle;
    this.mailMagazineCheckbox = mailMagazineCheckbox;
    this.nameEdit = nameEdit;
    this.nameTitle = nameTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InquiryStep3ModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the root for bind. The parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.detail_inquiry_full_modal_step3_layout, parent, false);
    // The root is attached by hand after inflation, keeping the root passed to bind the same in
    // both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InquiryStep3ModalBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still names the view that failed. For example,
    // if error_mail_text is missing, id stays at R.id.error_mail_text and no later id is tried.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      // The lookup result is cast to BarrageGuardButton on assignment, so a plain button or
      // another view with this id throws ClassCastException here.
      id = R.id.agree_btn;
      BarrageGuardButton agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.error_kana_text;
      CommonTextView errorKanaText = ViewBindings.findChildViewById(rootView, id);
      if (errorKanaText == null) {
        break missingId;
      }

      id = R.id.error_mail_format_text;
      CommonTextView errorMailFormatText = ViewBindings.findChildViewById(rootView, id);
      if (errorMailFormatText == null) {
        break missingId;
      }

      id = R.id.error_mail_text;
      CommonTextView errorMailText = ViewBindings.findChildViewById(rootView, id);
      if (errorMailText == null) {
        break missingId;
      }

      id = R.id.error_name_text;
      CommonTextView errorNameText = ViewBindings.findChildViewById(rootView, id);
      if (errorNameText == null) {
        break missingId;
      }

      id = R.id.inquiry_info_save_annotation_1;
      CommonTextView inquiryInfoSaveAnnotation1 = ViewBindings.findChildViewById(rootView, id);
      if (inquiryInfoSaveAnnotation1 == null) {
        break missingId;
      }

      id = R.id.inquiry_info_save_annotation_2;
      CommonTextView inquiryInfoSaveAnnotation2 = ViewBindings.findChildViewById(rootView, id);
      if (inquiryInfoSaveAnnotation2 == null) {
        break missingId;
      }

      // The same id is bound by the save-checkbox binding. Each binding finds it only under its
      // own root, so this one takes the checkbox inside this layout.
      id = R.id.inquiry_info_save_checkbox;
      CheckBox inquiryInfoSaveCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (inquiryInfoSaveCheckbox == null) {
        break missingId;
      }

      id = R.id.kana_edit;
      // Typed as EditText, so this id must belong to an EditText or one of its subclasses in the
      // layout.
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
      // The assignment casts to DomainAutoCompleteTextView, so the view with this id must be of
      // that class or a subclass.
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

      // This line runs only after all fifteen lookups succeed. The root is cast to LinearLayout,
      // which throws for any other root type.
      return new InquiryStep3ModalBinding((LinearLayout) rootView, agreeButton, errorKanaText,
          errorMailFormatText, errorMailText, errorNameText, inquiryInfoSaveAnnotation1,
          inquiryInfoSaveAnnotation2, inquiryInfoSaveCheckbox, kanaEdit, kanaTitle, mailAddressEdit,
          mailAddressEditTitle, mailMagazineCheckbox, nameEdit, nameTitle);
    }
    // The failing id is resolved to its package:id/entry name so the message shows the XML id that
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
