/*
 * Binds the views of the fragment_car_detail_inquiry_checkbox_change_form_c layout to typed, final
 * fields. inflate builds the view tree and hands its root to bind. bind looks up each required
 * child by id in a fixed order, then either returns a binding holding all of them or throws an
 * exception naming the first id it could not find. The private constructor only stores what bind
 * has already checked.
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

public final class CarDetailInquiryCheckboxChangeFormBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarrageGuardImageButton inquirySendBtn;

  @NonNull
  public final CheckableButtonLayoutForChangeFormBC inquiryTypeCondition;

  @NonNull
  public final CheckableButtonLayoutForChangeFormBC inquiryTypeOther;

  @NonNull
  public final CheckableButtonLayoutForChangeFormBC inquiryTypeQuotationAndStock;

  /**
   * This is not looked up by id: bind fills it with the root view itself, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final CheckableButtonLayoutForChangeFormBC inquiryTypeVisit;

  @NonNull
  public final TextView selectionTextView;

  /**
   * Does no checks of its own; bind reaches this constructor only after every lookup has returned
   * non-null.
   */
  private CarDetailInquiryCheckboxChangeFormBinding(@NonNull LinearLayout rootView,
      @NonNull BarrageGuardImageButton inquirySendBtn,
      @NonNull CheckableButtonLayoutForChangeFormBC inquiryTypeCondition,
      @NonNull CheckableButtonLayoutForChangeFormBC inquiryTypeOther,
      @NonNull CheckableButtonLayoutForChangeFormBC inquiryTypeQuotationAndStock,
      @NonNull LinearLayout rootContainer,
      @NonNull CheckableButtonLayoutForChangeFormBC inquiryTypeVisit,
      @NonNull TextView selectionTextView) {
    this.rootView = rootView;
    this.inquirySendBtn = inquirySendBtn;
    this.inquiryTypeCondition = inquiryTypeCondition;
    this.inquiryTypeOther = inquiryTypeOther;
    this.inquiryTypeQuotationAndStock = inquiryTypeQuotationAndStock;
    this.rootContainer = rootContainer;
    this.inquiryTypeVisit = inquiryTypeVisit;
    this.selectionTextView = selectionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarDetailInquiryCheckboxChangeFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, so bind
    // receives the view whose children it must search.
    View root = inflater.inflate(R.layout.fragment_car_detail_inquiry_checkbox_change_form_c, parent, false);
    // When requested, the root is appended as the last child of parent only after inflation,
    // keeping the returned root unchanged.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarDetailInquiryCheckboxChangeFormBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the throw below, with id still holding the lookup that
    // failed.
    missingId: {
      // id is assigned before every lookup so that, on failure, it identifies exactly the view
      // that was not found.
      id = R.id.inquiry_send_btn;
      // The lookup is generic, so a view found under this id with an incompatible type fails here
      // with ClassCastException rather than with the exception below.
      BarrageGuardImageButton inquirySendBtn = ViewBindings.findChildViewById(rootView, id);
      if (inquirySendBtn == null) {
        break missingId;
      }

      id = R.id.inquiry_type_condition;
      CheckableButtonLayoutForChangeFormBC inquiryTypeCondition = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeCondition == null) {
        break missingId;
      }

      id = R.id.inquiry_type_other;
      CheckableButtonLayoutForChangeFormBC inquiryTypeOther = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeOther == null) {
        break missingId;
      }

      id = R.id.inquiry_type_quotation_and_stock;
      CheckableButtonLayoutForChangeFormBC inquiryTypeQuotationAndStock = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeQuotationAndStock == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, before any
      // later lookup runs.
      LinearLayout rootContainer = (LinearLayout) rootView;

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

      // Both the root and rootContainer arguments are the same rootView object.
      return new CarDetailInquiryCheckboxChangeFormBinding((LinearLayout) rootView, inquirySendBtn,
          inquiryTypeCondition, inquiryTypeOther, inquiryTypeQuotationAndStock, rootContainer,
          inquiryTypeVisit, selectionTextView);
    }
    // If, for example, inquiry_type_other is absent, the lookups stop there, later views are never
    // searched, and the message carries that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
