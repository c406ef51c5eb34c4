/*
 * Wraps the tree of the inquiry_complete_half_modal_complete_fragment layout: a ConstraintLayout
 * root with a RecyclerView, a Button and a LinearLayout. inflate builds the tree from that
 * resource and hands the new root to bind. bind finds each child by id in turn and fails with a
 * NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;

public final class InquiryCompleteHalfModalBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView requestedItemList;

  public final Button topButton;

  public final LinearLayout topButtonContainer;

  private InquiryCompleteHalfModalBinding(ConstraintLayout rootView,
      RecyclerView requestedItemList, Button topButton, LinearLayout topButtonContainer) {
    this.rootView = rootView;
    this.requestedItemList = requestedItemList;
    this.topButton = topButton;
    this.topButtonContainer = topButtonContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds the
   * root itself when asked. A null parent with attachToParent true fails at addView.
   */
  public static InquiryCompleteHalfModalBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.inquiry_complete_half_modal_complete_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InquiryCompleteHalfModalBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.inquiry_complete_half_modal_requested_item_list;
      RecyclerView requestedItemList = ViewBindings.findChildViewById(rootView, id);
      if (requestedItemList == null) {
        break missingId;
      }
      id = R.id.inquiry_complete_half_modal_top_btn;
      Button topButton = ViewBindings.findChildViewById(rootView, id);
      if (topButton == null) {
        break missingId;
      }
      // Unlike the two ids above, this one has no half modal prefix. The lookup still searches
      // only under rootView.
      id = R.id.top_btn_container;
      LinearLayout topButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (topButtonContainer == null) {
        break missingId;
      }
      // The ConstraintLayout cast comes after all three lookups, so a missing child is reported
      // before a wrong root type is.
      return new InquiryCompleteHalfModalBinding((ConstraintLayout) rootView, requestedItemList,
          topButton, topButtonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
