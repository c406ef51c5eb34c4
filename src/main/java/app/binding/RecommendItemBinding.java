/*
 * Binds a recommend list item layout whose root is a FrameLayout. Inside the root are a
 * ConstraintLayout cell with a checkbox, an image, maker, shashu, price, mileage and pref texts,
 * plus a Barrier and a Flow helper. inflate creates an unattached root with no parent.
 * inflateWithParent inflates against an optional parent and may attach the root. Both pass the
 * root to bind, which resolves ten required children in id order and casts the root once for
 * frameRootView, throwing on the first lookup that fails.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;

public final class RecommendItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox addInquiryCheckButton;

  @NonNull
  public final CommonTextView addressPrefText;

  @NonNull
  public final LoadingImageView carImageView;

  @NonNull
  public final ConstraintLayout cellView;

  @NonNull
  public final Barrier imageAddressBottomBarrier;

  /**
   * Holds the same object as rootView, cast in bind rather than looked up. The child lookup does
   * not match the root itself.
   */
  @NonNull
  public final FrameLayout frameRootView;

  @NonNull
  public final CommonTextView makerNameText;

  @NonNull
  public final CommonTextView mileageText;

  @NonNull
  public final Flow priceMileageChain;

  @NonNull
  public final CommonTextView shashuNameText;

  @NonNull
  public final CommonTextView totalPriceText;

  private RecommendItemBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox addInquiryCheckButton, @NonNull CommonTextView addressPrefText,
      @NonNull LoadingImageView carImageView, @NonNull ConstraintLayout cellView,
      @NonNull Barrier imageAddressBottomBarrier, @NonNull FrameLayout frameRootView,
      @NonNull CommonTextView makerNameText, @NonNull CommonTextView mileageText,
      @NonNull Flow priceMileageChain, @NonNull CommonTextView shashuNameText,
      @NonNull CommonTextView totalPriceText) {
    this.rootView = rootView;
    this.addInquiryCheckButton = addInquiryCheckButton;
    this.addressPrefText = addressPrefText;
    this.carImageView = carImageView;
    this.cellView = cellView;
    this.imageAddressBottomBarrier = imageAddressBottomBarrier;
    this.frameRootView = frameRootView;
    this.makerNameText = makerNameText;
    this.mileageText = mileageText;
    this.priceMileageChain = priceMileageChain;
    this.shashuNameText = shashuNameText;
    this.totalPriceText = totalPriceText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into layout params, and the
    // item stays unattached until the caller adds it.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static RecommendItemBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the item root, not the parent. The parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.inquiry_inquiry_recommend_item, parent, false);
    // Attaching happens after inflation, so bind always gets the item root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendItemBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that a break leaves the failing id here for the
    // message below.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = R.id.add_inquiry_check_button;
      CheckBox addInquiryCheckButton = ViewBindings.findChildViewById(rootView, id);
      if (addInquiryCheckButton == null) {
        break missingId;
      }

      id = R.id.address_pref_text;
      CommonTextView addressPrefText = ViewBindings.findChildViewById(rootView, id);
      if (addressPrefText == null) {
        break missingId;
      }

      id = R.id.car_image_view;
      LoadingImageView carImageView = ViewBindings.findChildViewById(rootView, id);
      if (carImageView == null) {
        break missingId;
      }

      id = R.id.cell_view;
      ConstraintLayout cellView = ViewBindings.findChildViewById(rootView, id);
      if (cellView == null) {
        break missingId;
      }

      id = R.id.image_address_bottom_barrier;
      // Barrier is a View subclass in ConstraintLayout, so it is found by id like any other child
      // and must be present in the layout.
      Barrier imageAddressBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (imageAddressBottomBarrier == null) {
        break missingId;
      }

      // The root is cast partway through the lookups. A root that is not a FrameLayout therefore
      // throws ClassCastException after the first five lookups succeed, before the later ids are
      // checked.
      FrameLayout frameRootView = (FrameLayout) rootView;

      id = R.id.maker_name_text;
      CommonTextView makerNameText = ViewBindings.findChildViewById(rootView, id);
      if (makerNameText == null) {
        break missingId;
      }

      id = R.id.mileage_text;
      CommonTextView mileageText = ViewBindings.findChildViewById(rootView, id);
      if (mileageText == null) {
        break missingId;
      }

      id = R.id.price_mileage_chain;
      // The Flow helper is looked up like any child view. If a view with this id is of another
      // class, the assignment throws ClassCastException.
      Flow priceMileageChain = ViewBindings.findChildViewById(rootView, id);
      if (priceMileageChain == null) {
        break missingId;
      }

      id = R.id.shashu_name_text;
      CommonTextView shashuNameText = ViewBindings.findChildViewById(rootView, id);
      if (shashuNameText == null) {
        break missingId;
      }

      id = R.id.total_price_text;
      CommonTextView totalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceText == null) {
        break missingId;
      }

      // This line is reached only when all ten children were found. The root is cast to
      // FrameLayout again and is stored both as rootView and as frameRootView.
      return new RecommendItemBinding((FrameLayout) rootView, addInquiryCheckButton, addressPrefText,
          carImageView, cellView, imageAddressBottomBarrier, frameRootView, makerNameText,
          mileageText, priceMileageChain, shashuNameText, totalPriceText);
    }
    // The exception names the first missing view by its package:id/entry resource name, taken from
    // id as left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
