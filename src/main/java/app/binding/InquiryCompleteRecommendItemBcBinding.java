/*
 * Creates or binds one recommended-item row whose root is a FrameLayout. It collects sixteen child
 * views found by id, plus the root itself, into public final fields. inflate expands
 * R.layout.inquiry_complete_recommend_item_bc and passes the result to bind, and bind can also be
 * called on a view inflated elsewhere. bind searches beneath the root for each id in a fixed
 * order. The first id not found stops the search and becomes a NullPointerException naming it, so
 * a returned binding never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
 * 問い合わせ完了画面のおすすめ車両アイテムのバインディング
 */
public final class InquiryCompleteRecommendItemBcBinding implements ViewBinding {

    /**
     * Root inflated or passed to bind and returned by getRoot; the public rootLayout field holds
     * this same object.
     */
    private final FrameLayout rootView;

    /**
     * アドレス
     */
    public final CommonTextView addressPrefText;

    /**
     * 接続詞
     */
    public final CommonTextView andText;

    /**
     * 車の写真
     */
    public final LoadingImageView carImageView;

    /**
     * セルView
     */
    public final ConstraintLayout cellView;

    /**
     * 画像・アドレスのバリア
     */
    public final Barrier imageAddressBottomBarrier;

    /**
     * information_privacy/プライバシーポリシー
     */
    public final CommonTextView informationPrivacy;

    /**
     * information_terms/約款
     */
    public final CommonTextView informationTerms;

    /**
     * 約款・プライバシーポリシーなど
     */
    public final LinearLayout informationTermsAndPrivacy;

    /**
     * ルートレイアウト
     */
    public final FrameLayout rootLayout;

    /**
     * メーカー名
     */
    public final CommonTextView makerNameText;

    /**
     * 走行距離
     */
    public final CommonTextView mileageText;

    /**
     * ワンタップ問い合わせ不可ボタン
     */
    public final LinearLayout oneTapDisableInquiryButton;

    /**
     * ワンタップ問い合わせボタン
     */
    public final BarrageGuardButton oneTapInquiryButton;

    /**
     * ワンタップ問い合わせ中
     */
    public final FrameLayout oneTapInquiryProgress;

    /**
     * 価格と走行距離
     */
    public final Flow priceMileageChain;

    /**
     * 車種名
     */
    public final CommonTextView shashuNameText;

    /**
     * 支払総額
     */
    public final CommonTextView totalPriceText;

    /**
     * Narrows the return type to FrameLayout so callers get the root without casting.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Private, so an instance comes only from bind, after every lookup has succeeded.
     */
    private InquiryCompleteRecommendItemBcBinding(FrameLayout rootView,
            CommonTextView addressPrefText, CommonTextView andText,
            LoadingImageView carImageView, ConstraintLayout cellView,
            Barrier imageAddressBottomBarrier, CommonTextView informationPrivacy,
            CommonTextView informationTerms,
            LinearLayout informationTermsAndPrivacy, FrameLayout rootLayout,
            CommonTextView makerNameText, CommonTextView mileageText,
            LinearLayout oneTapDisableInquiryButton,
            BarrageGuardButton oneTapInquiryButton,
            FrameLayout oneTapInquiryProgress, Flow priceMileageChain,
            CommonTextView shashuNameText, CommonTextView totalPriceText) {
        this.rootView = rootView;
        this.addressPrefText = addressPrefText;
        this.andText = andText;
        this.carImageView = carImageView;
        this.cellView = cellView;
        this.imageAddressBottomBarrier = imageAddressBottomBarrier;
        this.informationPrivacy = informationPrivacy;
        this.informationTerms = informationTerms;
        this.informationTermsAndPrivacy = informationTermsAndPrivacy;
        // Same reference as rootView; changing one changes the view seen through the other.
        this.rootLayout = rootLayout;
        this.makerNameText = makerNameText;
        this.mileageText = mileageText;
        this.oneTapDisableInquiryButton = oneTapDisableInquiryButton;
        this.oneTapInquiryButton = oneTapInquiryButton;
        this.oneTapInquiryProgress = oneTapInquiryProgress;
        this.priceMileageChain = priceMileageChain;
        this.shashuNameText = shashuNameText;
        this.totalPriceText = totalPriceText;
    }

    /**
     * Shorthand for inflating with no parent. The root then gets no LayoutParams from a container
     * until something adds it to one.
     */
    public static InquiryCompleteRecommendItemBcBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static InquiryCompleteRecommendItemBcBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent is used only to build LayoutParams.
        // Attaching is done by addView below, which keeps the returned root the inflated view
        // itself in both cases.
        View root = inflater.inflate(R.layout.inquiry_complete_recommend_item_bc, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so a missing id still throws even though the row is
        // already in parent.
        return bind(root);
    }

    /**
     * The root must be a FrameLayout with all sixteen ids beneath it. A found view of the wrong
     * class throws ClassCastException at its assignment rather than being reported as missing.
     */
    public static InquiryCompleteRecommendItemBcBinding bind(View rootView) {
        // Looks up every required child view; the id of the first missing one is reported.
        int id;
        // Each break exits this labeled block past the return, leaving id set to the lookup that
        // failed. For example, if mileage_text is absent, id is R.id.mileage_text, the six later
        // lookups are skipped, and the message names mileage_text.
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

            // No lookup is done here, so this field can never be the missing one. The cast throws
            // ClassCastException if the root is not a FrameLayout, but only after the first eight
            // lookups have succeeded.
            FrameLayout rootLayout = (FrameLayout) rootView;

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

            // Reached only when all sixteen lookups succeed. The root is cast again for the
            // constructor's rootView parameter.
            return new InquiryCompleteRecommendItemBcBinding((FrameLayout) rootView, addressPrefText, andText,
                    carImageView, cellView, imageAddressBottomBarrier, informationPrivacy,
                    informationTerms, informationTermsAndPrivacy, rootLayout, makerNameText,
                    mileageText, oneTapDisableInquiryButton, oneTapInquiryButton,
                    oneTapInquiryProgress, priceMileageChain, shashuNameText, totalPriceText);
        }
        // Converts the failing int id to its resource name so the exception text identifies the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
