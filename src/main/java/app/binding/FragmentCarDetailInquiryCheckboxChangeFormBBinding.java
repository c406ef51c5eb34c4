/*
 * Binds the B-variant inquiry-type layout: a send button, five inquiry-type buttons typed as
 * CheckableButtonLayoutForChangeFormBC and a selection text view, under a LinearLayout root. It
 * uses the same view ids as the plain inquiry checkbox binding and differs only in the Java type
 * each button is read as. inflate creates the tree detached, optionally attaches it, and delegates
 * to bind, which checks every child in a fixed order and either builds the binding or throws
 * naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.BarrageGuardImageButton;
import net.obleza.cssroid.ui.CheckableButtonLayoutForChangeFormBC;

/**
 * Binds layout fragment_car_detail_inquiry_checkbox_change_form_b: the inquiry type checkboxes of the car detail (variant B: separate quotation and stock buttons)
 * (quotation, stock, visit, condition, other) and the send button.
 */
public final class FragmentCarDetailInquiryCheckboxChangeFormBBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarrageGuardImageButton inquirySendBtn;

  @NonNull
  public final CheckableButtonLayoutForChangeFormBC inquiryTypeCondition;

  @NonNull
  public final CheckableButtonLayoutForChangeFormBC inquiryTypeOther;

  @NonNull
  public final CheckableButtonLayoutForChangeFormBC inquiryTypeQuotation;

  @NonNull
  public final CheckableButtonLayoutForChangeFormBC inquiryTypeStock;

  @NonNull
  public final CheckableButtonLayoutForChangeFormBC inquiryTypeVisit;

  @NonNull
  public final TextView selectionTextView;

  /**
   * Only bind calls this, and only after every lookup returned a view, so the NonNull fields hold.
   */
  private FragmentCarDetailInquiryCheckboxChangeFormBBinding(@NonNull LinearLayout rootView,
      @NonNull BarrageGuardImageButton inquirySendBtn,
      @NonNull CheckableButtonLayoutForChangeFormBC inquiryTypeCondition,
      @NonNull CheckableButtonLayoutForChangeFormBC inquiryTypeOther,
      @NonNull CheckableButtonLayoutForChangeFormBC inquiryTypeQuotation,
      @NonNull CheckableButtonLayoutForChangeFormBC inquiryTypeStock,
      @NonNull CheckableButtonLayoutForChangeFormBC inquiryTypeVisit,
      @NonNull TextView selectionTextView) {
    this.rootView = rootView;
    this.inquirySendBtn = inquirySendBtn;
    this.inquiryTypeCondition = inquiryTypeCondition;
    this.inquiryTypeOther = inquiryTypeOther;
    this.inquiryTypeQuotation = inquiryTypeQuotation;
    this.inquiryTypeStock = inquiryTypeStock;
    this.inquiryTypeVisit = inquiryTypeVisit;
    this.selectionTextView = selectionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarDetailInquiryCheckboxChangeFormBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind casts
    // to LinearLayout. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_car_detail_inquiry_checkbox_change_form_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarDetailInquiryCheckboxChangeFormBBinding bind(@NonNull View rootView) {
    // Set before each lookup so the code after the labelled block knows which id was missing.
    int id;
    missingId: {
      id = R.id.inquiry_send_btn;
      BarrageGuardImageButton inquirySendBtn = ViewBindings.findChildViewById(rootView, id);
      if (inquirySendBtn == null) {
        break missingId;
      }

      id = R.id.inquiry_type_condition;
      // findChildViewById is generic, so the cast to CheckableButtonLayoutForChangeFormBC happens
      // at this assignment; a view with this id of another type throws ClassCastException instead
      // of the missing-view exception.
      CheckableButtonLayoutForChangeFormBC inquiryTypeCondition = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeCondition == null) {
        break missingId;
      }

      id = R.id.inquiry_type_other;
      CheckableButtonLayoutForChangeFormBC inquiryTypeOther = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeOther == null) {
        break missingId;
      }

      id = R.id.inquiry_type_quotation;
      CheckableButtonLayoutForChangeFormBC inquiryTypeQuotation = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeQuotation == null) {
        break missingId;
      }

      id = R.id.inquiry_type_stock;
      CheckableButtonLayoutForChangeFormBC inquiryTypeStock = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeStock == null) {
        break missingId;
      }

      id = R.id.inquiry_type_visit;
      CheckableButtonLayoutForChangeFormBC inquiryTypeVisit = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeVisit == null) {
        break missingId;
      }

      id = R.id.selection_text_view;
      TextView selectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectionTextView == null) {
        break missingId;
      }

      return new FragmentCarDetailInquiryCheckboxChangeFormBBinding((LinearLayout) rootView, inquirySendBtn, inquiryTypeCondition, inquiryTypeOther, inquiryTypeQuotation, inquiryTypeStock, inquiryTypeVisit, selectionTextView);
    }
    // Example: if the layout lacks inquiry_type_other, the first two lookups succeed, id is set to
    // R.id.inquiry_type_other, the break lands here, and the message ends in
    // ":id/inquiry_type_other".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
