/*
 * Binds the inquiryButton and telButton of a button row under a LinearLayout root from an existing
 * view, throwing if either id is absent.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.BarrageGuardButton;

public final class DetailCouponButtonsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final BarrageGuardButton inquiryButton;

  public final Button telButton;

  private DetailCouponButtonsBinding(LinearLayout rootView, BarrageGuardButton inquiryButton,
      Button telButton) {
    this.rootView = rootView;
    this.inquiryButton = inquiryButton;
    this.telButton = telButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the inquiry button first, so a view lacking both buttons reports
   * detail_coupon_inquiry_button.
   */
  public static DetailCouponButtonsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.detail_coupon_inquiry_button;
      BarrageGuardButton inquiryButton = ViewBindings.findChildViewById(rootView, id);
      if (inquiryButton == null) {
        break missingId;
      }
      id = R.id.detail_coupon_tel_button;
      Button telButton = ViewBindings.findChildViewById(rootView, id);
      if (telButton == null) {
        break missingId;
      }
      return new DetailCouponButtonsBinding((LinearLayout) rootView, inquiryButton, telButton);
    }
    // getResourceName turns the id left in id into a readable name; it throws
    // Resources.NotFoundException instead if the view's resources do not know that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
