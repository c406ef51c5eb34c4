/*
 * Gives typed access to the BC variant of the recommendation half modal item. It has a CardView
 * root, a ConstraintLayout cell, a car image, several text views, a terms and privacy row, a
 * one-tap inquiry button with a progress frame, and the constraint helpers Barrier and Flow. Both
 * inflate overloads end in bind, which looks up sixteen child views in order and takes the root
 * itself as cardView. The binding is built only when every lookup succeeds; a failed lookup breaks
 * out of the labeled block, and the method throws with that view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.BarrageGuardButton;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;

/**
 * 問い合わせのおすすめハーフモーダルのアイテム(BC)
 */
public final class InquiryRecommendHalfModalItemBcBinding implements ViewBinding {
  /**
   * Same object as cardView; both come from the view passed to bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CommonTextView addressPrefText;

  /**
   * Bound from R.id.and; the id is shorter than the field name.
   */
  @NonNull
  public final CommonTextView andText;

  @NonNull
  public final LoadingImageView carImageView;

  /**
   * ConstraintLayout found by R.id.cell_view, a separate view from the CardView root.
   */
  @NonNull
  public final ConstraintLayout cellView;

  /**
   * 画像と住所の下に来るバリア
   */
  @NonNull
  public final Barrier imageAddressBottomBarrier;

  /**
   * 個人情報の取り扱い
   */
  @NonNull
  public final CommonTextView informationPrivacy;

  @NonNull
  public final CommonTextView informationTerms;

  @NonNull
  public final LinearLayout informationTermsAndPrivacy;

  /**
   * Not looked up by id. bind casts the root to CardView and stores it here, so it is always the
   * same instance that getRoot returns.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final CommonTextView makerNameText;

  @NonNull
  public final CommonTextView mileageText;

  /**
   * LinearLayout bound from one_tap_disable_inquiry_button. Although the id says button, it is
   * typed as a LinearLayout here, so Button methods are not available on it.
   */
  @NonNull
  public final LinearLayout oneTapDisableInquiryButton;

  /**
   * ワンタップ問い合わせボタン
   */
  @NonNull
  public final BarrageGuardButton oneTapInquiryButton;

  /**
   * ぐるぐるプログレス
   */
  @NonNull
  public final FrameLayout oneTapInquiryProgress;

  /**
   * Flow helper from R.id.price_mileage_chain. It is bound like the text views, though it arranges
   * other views rather than showing content.
   */
  @NonNull
  public final Flow priceMileageChain;

  @NonNull
  public final CommonTextView shashuNameText;

  @NonNull
  public final CommonTextView totalPriceText;

  /**
   * Receives the root twice, as rootView and as cardView, because bind passes the same cast view
   * for both.
   */
  private InquiryRecommendHalfModalItemBcBinding(@NonNull CardView rootView,
      @NonNull CommonTextView addressPrefText, @NonNull CommonTextView andText,
      @NonNull LoadingImageView carImageView, @NonNull ConstraintLayout cellView,
      @NonNull Barrier imageAddressBottomBarrier, @NonNull CommonTextView informationPrivacy,
      @NonNull CommonTextView informationTerms,
      @NonNull LinearLayout informationTermsAndPrivacy, @NonNull CardView cardView,
      @NonNull CommonTextView makerNameText, @NonNull CommonTextView mileageText,
      @NonNull LinearLayout oneTapDisableInquiryButton,
      @NonNull BarrageGuardButton oneTapInquiryButton,
      @NonNull FrameLayout oneTapInquiryProgress, @NonNull Flow priceMileageChain,
      @NonNull CommonTextView shashuNameText, @NonNull CommonTextView totalPriceText) {
    this.rootView = rootView;
    this.addressPrefText = addressPrefText;
    this.andText = andText;
    this.carImageView = carImageView;
    this.cellView = cellView;
    this.imageAddressBottomBarrier = imageAddressBottomBarrier;
    this.informationPrivacy = informationPrivacy;
    this.informationTerms = informationTerms;
    this.informationTermsAndPrivacy = informationTermsAndPrivacy;
    this.cardView = cardView;
    this.makerNameText = makerNameText;
    this.mileageText = mileageText;
    this.oneTapDisableInquiryButton = oneTapDisableInquiryButton;
    this.oneTapInquiryButton = oneTapInquiryButton;
    this.oneTapInquiryProgress = oneTapInquiryProgress;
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
  public static InquiryRecommendHalfModalItemBcBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the card gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InquiryRecommendHalfModalItemBcBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the card itself; adding to parent happens only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.inquiry_inquiry_recommend_half_modal_item_bc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InquiryRecommendHalfModalItemBcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.address_pref_text;
      CommonTextView addressPrefText = ViewBindings.findChildViewById(rootView, id);
      if (addressPrefText == null) {
        break missingId;
      }

      id = R.id.and;
      CommonTextView andText = ViewBindings.findChildViewById(rootView, id);
      if (andText == null) {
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

      id = R.id.information_privacy;
      CommonTextView informationPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (informationPrivacy == null) {
        break missingId;
      }

      id = R.id.information_terms;
      CommonTextView informationTerms = ViewBindings.findChildViewById(rootView, id);
      if (informationTerms == null) {
        break missingId;
      }

      id = R.id.information_terms_and_privacy;
      LinearLayout informationTermsAndPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (informationTermsAndPrivacy == null) {
        break missingId;
      }

      // No lookup and no change to id here, because the root itself is the card. A later failure
      // still reports the id of the view that is actually missing.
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

      id = R.id.one_tap_disable_inquiry_button;
      LinearLayout oneTapDisableInquiryButton = ViewBindings.findChildViewById(rootView, id);
      if (oneTapDisableInquiryButton == null) {
        break missingId;
      }

      // The lookup is generic and typed by this local, so a view with this id that is not a
      // BarrageGuardButton fails with ClassCastException at this assignment rather than returning
      // null.
      id = R.id.one_tap_inquiry_button;
      BarrageGuardButton oneTapInquiryButton = ViewBindings.findChildViewById(rootView, id);
      if (oneTapInquiryButton == null) {
        break missingId;
      }

      id = R.id.one_tap_inquiry_progress;
      FrameLayout oneTapInquiryProgress = ViewBindings.findChildViewById(rootView, id);
      if (oneTapInquiryProgress == null) {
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

      // Casts rootView a second time; the result is the same object as cardView.
      return new InquiryRecommendHalfModalItemBcBinding((CardView) rootView, addressPrefText,
          andText, carImageView, cellView, imageAddressBottomBarrier, informationPrivacy,
          informationTerms, informationTermsAndPrivacy, cardView, makerNameText, mileageText,
          oneTapDisableInquiryButton, oneTapInquiryButton, oneTapInquiryProgress, priceMileageChain,
          shashuNameText, totalPriceText);
    }
    // Reached only through a break. If the progress frame is absent, the message names
    // R.id.one_tap_inquiry_progress, because id was set just before that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
