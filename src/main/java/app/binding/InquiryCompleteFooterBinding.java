/*
 * Binds a ConstraintLayout footer that was inflated elsewhere. bind looks up eight child views by
 * id, one after another, and passes them with the root to the private constructor, so every public
 * field of a returned binding is non-null. Nothing is inflated here, so the caller must pass a
 * view built from the layout that holds these ids. The first lookup that finds nothing ends the
 * scan and becomes a NullPointerException naming that id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;

/**
 * フッター部分のビューの定義
 */
public final class InquiryCompleteFooterBinding implements ViewBinding {

    /**
     * Root given to bind and returned by getRoot; every other field is a view found beneath it.
     */
    private final ConstraintLayout rootView;

    /**
     * No description is given; it is filled from R.id.inquiry_complete_recommend_footer_and.
     */
    public final CommonTextView footerAnd;

    /**
     * 説明文
     */
    public final CommonTextView footerDescription;

    /**
     * プライバシーポリシー
     */
    public final CommonTextView footerPrivacyLink;

    /**
     * 約款
     */
    public final CommonTextView footerTermsLink;

    /**
     * メッセージ
     */
    public final CommonTextView footerMessage;

    /**
     * No description is given; it is filled from R.id.inquiry_complete_recommend_footer_to.
     */
    public final CommonTextView footerTo;

    /**
     * 問い合わせ確認ボタン
     */
    public final Button confirmSubmitButton;

    /**
     * 情報の修正リンク
     */
    public final CommonTextView infoFixLink;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Private, so bind is the only route to an instance, which is why the fields can be taken as
     * non-null.
     */
    private InquiryCompleteFooterBinding(ConstraintLayout rootView,
            CommonTextView footerAnd, CommonTextView footerDescription,
            CommonTextView footerPrivacyLink, CommonTextView footerTermsLink,
            CommonTextView footerMessage, CommonTextView footerTo,
            Button confirmSubmitButton, CommonTextView infoFixLink) {
        this.rootView = rootView;
        this.footerAnd = footerAnd;
        this.footerDescription = footerDescription;
        this.footerPrivacyLink = footerPrivacyLink;
        this.footerTermsLink = footerTermsLink;
        this.footerMessage = footerMessage;
        this.footerTo = footerTo;
        this.confirmSubmitButton = confirmSubmitButton;
        this.infoFixLink = infoFixLink;
    }

    /**
     * Each findChildViewById result is cast to the type of the variable it is assigned to. A view
     * that exists under an id but has another class therefore throws ClassCastException instead of
     * being reported as missing.
     */
    public static InquiryCompleteFooterBinding bind(View rootView) {
        // Looks up every required child view; the id of the first missing one is reported.
        int id;
        // Each break leaves this labeled block and skips the return, while id still holds the
        // lookup that failed. For example, if footerMessage is absent, id is
        // inquiry_complete_recommend_footer_message and the last three lookups never run.
        missingId: {
            id = R.id.inquiry_complete_recommend_footer_and;
            CommonTextView footerAnd = ViewBindings.findChildViewById(rootView, id);
            if (footerAnd == null) {
                break missingId;
            }

            id = R.id.inquiry_complete_recommend_footer_description;
            CommonTextView footerDescription = ViewBindings.findChildViewById(rootView, id);
            if (footerDescription == null) {
                break missingId;
            }

            id = R.id.inquiry_complete_recommend_footer_information_privacy;
            CommonTextView footerPrivacyLink = ViewBindings.findChildViewById(rootView, id);
            if (footerPrivacyLink == null) {
                break missingId;
            }

            id = R.id.inquiry_complete_recommend_footer_information_terms;
            CommonTextView footerTermsLink = ViewBindings.findChildViewById(rootView, id);
            if (footerTermsLink == null) {
                break missingId;
            }

            id = R.id.inquiry_complete_recommend_footer_message;
            CommonTextView footerMessage = ViewBindings.findChildViewById(rootView, id);
            if (footerMessage == null) {
                break missingId;
            }

            id = R.id.inquiry_complete_recommend_footer_to;
            CommonTextView footerTo = ViewBindings.findChildViewById(rootView, id);
            if (footerTo == null) {
                break missingId;
            }

            id = R.id.inquiry_confirm_submit_button;
            Button confirmSubmitButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmSubmitButton == null) {
                break missingId;
            }

            id = R.id.inquiry_info_fix_link;
            CommonTextView infoFixLink = ViewBindings.findChildViewById(rootView, id);
            if (infoFixLink == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed. The cast still throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new InquiryCompleteFooterBinding((ConstraintLayout) rootView, footerAnd,
                    footerDescription, footerPrivacyLink, footerTermsLink, footerMessage, footerTo,
                    confirmSubmitButton, infoFixLink);
        }
        // getResourceName turns the int id into its package:type/entry form, so the message names
        // the view instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
