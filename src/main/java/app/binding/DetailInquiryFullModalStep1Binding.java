/*
 * Gives typed access to step 1 of the inquiry full modal: a LinearLayout root with five inquiry
 * type check boxes, a question text field, title and required marker views, two error text views
 * and an included template buttons layout bound through TemplateButtonsBinding. inflate builds the
 * layout and passes it to bind. bind looks up the eleven child views in a fixed order and builds
 * the binding only when every one exists. The first lookup that fails ends the labeled block, and
 * the method throws with that view's resource name.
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
import net.obleza.cssroid.ui.CommonTextView;

/**
 * 問い合わせフルモーダルのステップ1
 */
public final class DetailInquiryFullModalStep1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * テンプレート入力エリアbinding
   */
  @NonNull
  public final TemplateButtonsBinding detailInputTemplateLayout;

  /**
   * Error text bound from input_error_text. It is separate from inquiryTypeSelectErrorText, which
   * has its own id.
   */
  @NonNull
  public final CommonTextView inputErrorText;

  /**
   * 問い合わせ内容入力用EditText
   */
  @NonNull
  public final EditText inquiryQuestionEdit;

  @NonNull
  public final CommonTextView inquiryDetailInputRequired;

  @NonNull
  public final LinearLayout inquiryDetailInputTitle;

  /**
   * One of five inquiry type check boxes, each bound from its own inquiry_type_* id. Nothing in
   * this class links them, so any grouping between them is handled elsewhere.
   */
  @NonNull
  public final CheckBox inquiryTypeCondition;

  @NonNull
  public final CheckBox inquiryTypeOther;

  @NonNull
  public final CheckBox inquiryTypeQuotation;

  @NonNull
  public final CommonTextView inquiryTypeSelectErrorText;

  @NonNull
  public final CheckBox inquiryTypeStock;

  @NonNull
  public final CheckBox inquiryTypeVisit;

  /**
   * Called only from bind after every view has been found, so no argument is null. Arguments are
   * stored in the order they are listed.
   */
  private DetailInquiryFullModalStep1Binding(@NonNull LinearLayout rootView,
      @NonNull TemplateButtonsBinding detailInputTemplateLayout,
      @NonNull CommonTextView inputErrorText, @NonNull EditText inquiryQuestionEdit,
      @NonNull CommonTextView inquiryDetailInputRequired,
      @NonNull LinearLayout inquiryDetailInputTitle, @NonNull CheckBox inquiryTypeCondition,
      @NonNull CheckBox inquiryTypeOther, @NonNull CheckBox inquiryTypeQuotation,
      @NonNull CommonTextView inquiryTypeSelectErrorText, @NonNull CheckBox inquiryTypeStock,
      @NonNull CheckBox inquiryTypeVisit) {
    this.rootView = rootView;
    this.detailInputTemplateLayout = detailInputTemplateLayout;
    this.inputErrorText = inputErrorText;
    this.inquiryQuestionEdit = inquiryQuestionEdit;
    this.inquiryDetailInputRequired = inquiryDetailInputRequired;
    this.inquiryDetailInputTitle = inquiryDetailInputTitle;
    this.inquiryTypeCondition = inquiryTypeCondition;
    this.inquiryTypeOther = inquiryTypeOther;
    this.inquiryTypeQuotation = inquiryTypeQuotation;
    this.inquiryTypeSelectErrorText = inquiryTypeSelectErrorText;
    this.inquiryTypeStock = inquiryTypeStock;
    this.inquiryTypeVisit = inquiryTypeVisit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailInquiryFullModalStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. Attaching is done below, so the
    // returned view is always this layout's own root.
    View root = inflater.inflate(R.layout.detail_inquiry_full_modal_step1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailInquiryFullModalStep1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.detail_input_template_layout;
      View detailInputTemplateLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailInputTemplateLayout == null) {
        break missingId;
      }
      // The include's root view goes to the nested binding right after it is found, before the
      // remaining ten lookups.
      TemplateButtonsBinding binding_detailInputTemplateLayout = TemplateButtonsBinding.bind(detailInputTemplateLayout);

      id = R.id.input_error_text;
      CommonTextView inputErrorText = ViewBindings.findChildViewById(rootView, id);
      if (inputErrorText == null) {
        break missingId;
      }

      // This id carries a longer prefix than the field name. The lookup goes by the id, so
      // renaming the field alone does not change which view is bound.
      id = R.id.inquiry_detail_input_fragment_inquiry_question_edit;
      EditText inquiryQuestionEdit = ViewBindings.findChildViewById(rootView, id);
      if (inquiryQuestionEdit == null) {
        break missingId;
      }

      id = R.id.inquiry_detail_input_required;
      CommonTextView inquiryDetailInputRequired = ViewBindings.findChildViewById(rootView, id);
      if (inquiryDetailInputRequired == null) {
        break missingId;
      }

      id = R.id.inquiry_detail_input_title;
      LinearLayout inquiryDetailInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (inquiryDetailInputTitle == null) {
        break missingId;
      }

      id = R.id.inquiry_type_condition;
      CheckBox inquiryTypeCondition = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeCondition == null) {
        break missingId;
      }

      id = R.id.inquiry_type_other;
      CheckBox inquiryTypeOther = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeOther == null) {
        break missingId;
      }

      id = R.id.inquiry_type_quotation;
      CheckBox inquiryTypeQuotation = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeQuotation == null) {
        break missingId;
      }

      id = R.id.inquiry_type_select_error_text;
      CommonTextView inquiryTypeSelectErrorText = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeSelectErrorText == null) {
        break missingId;
      }

      id = R.id.inquiry_type_stock;
      CheckBox inquiryTypeStock = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeStock == null) {
        break missingId;
      }

      id = R.id.inquiry_type_visit;
      CheckBox inquiryTypeVisit = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeVisit == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout. Any other type raises
      // ClassCastException here, after all lookups have succeeded.
      return new DetailInquiryFullModalStep1Binding((LinearLayout) rootView,
          binding_detailInputTemplateLayout, inputErrorText, inquiryQuestionEdit,
          inquiryDetailInputRequired, inquiryDetailInputTitle, inquiryTypeCondition, inquiryTypeOther,
          inquiryTypeQuotation, inquiryTypeSelectErrorText, inquiryTypeStock, inquiryTypeVisit);
    }
    // Reached only through a break; id still holds the failed lookup. For example, it is
    // R.id.inquiry_type_stock if that check box is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
