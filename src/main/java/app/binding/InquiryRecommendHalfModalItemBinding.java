/*
 * Gives typed access to the recommendation half modal item: a CardView root with an add-to-inquiry
 * check box, a car image, a ConstraintLayout cell, several text views, a Barrier and a Flow.
 * inflate, with or without a parent, ends in bind. bind looks up ten child views in order, takes
 * the root itself as cardView, and constructs the binding only if every lookup succeeds. Unlike
 * the BC item binding, it has no one-tap inquiry or terms views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;

/**
 * 問い合わせのおすすめハーフモーダルのアイテム
 */
public final class InquiryRecommendHalfModalItemBinding implements ViewBinding {
  /**
   * Same instance as cardView; both are the view given to bind.
   */
  @NonNull
  private final CardView rootView;

  /**
   * 問い合わせに追加するためのチェック
   */
  @NonNull
  public final CheckBox addInquiryCheckButton;

  @NonNull
  public final CommonTextView addressPrefText;

  @NonNull
  public final LoadingImageView carImageView;

  @NonNull
  public final ConstraintLayout cellView;

  /**
   * 画像と住所の下に来るバリア
   */
  @NonNull
  public final Barrier imageAddressBottomBarrier;

  /**
   * Set from a cast of the root, not from an id lookup, so it never triggers the missing-view
   * exception.
   */
  @NonNull
  public final CardView cardView;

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

  /**
   * Only bind calls this, after every lookup has returned a view, so no argument arrives null.
   */
  private InquiryRecommendHalfModalItemBinding(@NonNull CardView rootView,
      @NonNull CheckBox addInquiryCheckButton, @NonNull CommonTextView addressPrefText,
      @NonNull LoadingImageView carImageView, @NonNull ConstraintLayout cellView,
      @NonNull Barrier imageAddressBottomBarrier, @NonNull CardView cardView,
      @NonNull CommonTextView makerNameText, @NonNull CommonTextView mileageText,
      @NonNull Flow priceMileageChain, @NonNull CommonTextView shashuNameText,
      @NonNull CommonTextView totalPriceText) {
    this.rootView = rootView;
    this.addInquiryCheckButton = addInquiryCheckButton;
    this.addressPrefText = addressPrefText;
    this.carImageView = carImageView;
    this.cellView = cellView;
    this.imageAddressBottomBarrier = imageAddressBottomBarrier;
    this.cardView = cardView;
    this.makerNameText = makerNameText;
    this.mileageText = mileageText;
    this.priceMileageChain = priceMileageChain;
    this.shashuNameText = shashuNameText;
    this.totalPriceText = totalPriceText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InquiryRecommendHalfModalItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the layout_* attributes on the card's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InquiryRecommendHalfModalItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind sees the card root, then attaches manually when requested.
    View root = inflater.inflate(R.layout.inquiry_inquiry_recommend_half_modal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InquiryRecommendHalfModalItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_inquiry_check_button;
      // The generic lookup is typed by this local. A view with this id that is of another class
      // fails with ClassCastException at this assignment rather than returning null.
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
      Barrier imageAddressBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (imageAddressBottomBarrier == null) {
        break missingId;
      }

      // id is not updated here, so after a later failure the exception text still names the lookup
      // that failed.
      CardView cardView = (CardView) rootView;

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

      // Same cast as for cardView above, which has already required the root to be a CardView.
      return new InquiryRecommendHalfModalItemBinding((CardView) rootView, addInquiryCheckButton,
          addressPrefText, carImageView, cellView, imageAddressBottomBarrier, cardView, makerNameText,
          mileageText, priceMileageChain, shashuNameText, totalPriceText);
    }
    // Reached only through a break. For example, if shashu_name_text is missing, the eight earlier
    // lookups have succeeded and id names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
