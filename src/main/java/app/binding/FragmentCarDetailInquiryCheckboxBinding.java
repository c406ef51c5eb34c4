/*
 * Wraps an inflated inquiry-type layout so callers get typed references to its send button, five
 * checkable inquiry-type buttons and a selection text view under a LinearLayout root. inflate
 * builds the view tree without attaching it, adds it to the parent only on request, then passes it
 * to bind. bind resolves each child by id below the root and either returns a binding with every
 * field set or throws. The binding holds only references into that tree and keeps no other state.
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
import net.obleza.cssroid.ui.CheckableButtonLayout;

/**
 * Binds layout fragment_car_detail_inquiry_checkbox: the inquiry type checkboxes of the car detail
 * (quotation, stock, visit, condition, other) and the send button.
 */
public final class FragmentCarDetailInquiryCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarrageGuardImageButton inquirySendBtn;

  @NonNull
  public final CheckableButtonLayout inquiryTypeCondition;

  @NonNull
  public final CheckableButtonLayout inquiryTypeOther;

  @NonNull
  public final CheckableButtonLayout inquiryTypeQuotation;

  @NonNull
  public final CheckableButtonLayout inquiryTypeStock;

  @NonNull
  public final CheckableButtonLayout inquiryTypeVisit;

  @NonNull
  public final TextView selectionTextView;

  /**
   * Private, so instances come only from bind, which passes it seven children it has already
   * checked for null.
   */
  private FragmentCarDetailInquiryCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull BarrageGuardImageButton inquirySendBtn,
      @NonNull CheckableButtonLayout inquiryTypeCondition,
      @NonNull CheckableButtonLayout inquiryTypeOther,
      @NonNull CheckableButtonLayout inquiryTypeQuotation,
      @NonNull CheckableButtonLayout inquiryTypeStock,
      @NonNull CheckableButtonLayout inquiryTypeVisit,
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
  public static FragmentCarDetailInquiryCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind needs;
    // parent still supplies layout params for that root. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_car_detail_inquiry_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarDetailInquiryCheckboxBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so after a break it names the view that failed.
    // Lookups run in the order below, so only the first missing view is reported.
    int id;
    missingId: {
      id = R.id.inquiry_send_btn;
      BarrageGuardImageButton inquirySendBtn = ViewBindings.findChildViewById(rootView, id);
      if (inquirySendBtn == null) {
        break missingId;
      }

      id = R.id.inquiry_type_condition;
      CheckableButtonLayout inquiryTypeCondition = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeCondition == null) {
        break missingId;
      }

      id = R.id.inquiry_type_other;
      CheckableButtonLayout inquiryTypeOther = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeOther == null) {
        break missingId;
      }

      id = R.id.inquiry_type_quotation;
      CheckableButtonLayout inquiryTypeQuotation = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeQuotation == null) {
        break missingId;
      }

      id = R.id.inquiry_type_stock;
      CheckableButtonLayout inquiryTypeStock = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeStock == null) {
        break missingId;
      }

      id = R.id.inquiry_type_visit;
      CheckableButtonLayout inquiryTypeVisit = ViewBindings.findChildViewById(rootView, id);
      if (inquiryTypeVisit == null) {
        break missingId;
      }

      id = R.id.selection_text_view;
      TextView selectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectionTextView == null) {
        break missingId;
      }

      // The cast runs after all seven children were found, so a root that is not a LinearLayout
      // fails here with ClassCastException, not the missing-view exception.
      return new FragmentCarDetailInquiryCheckboxBinding((LinearLayout) rootView, inquirySendBtn, inquiryTypeCondition, inquiryTypeOther, inquiryTypeQuotation, inquiryTypeStock, inquiryTypeVisit, selectionTextView);
    }
    // Reached only through a break; getResourceName turns the int id into a "package:id/name"
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
