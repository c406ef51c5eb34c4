/*
 * Holds the views of an inquiry confirm footer: a submit button and seven text views, among them
 * privacy, terms and fix links. bind is the only way to obtain an instance. It checks that the
 * given root's tree contains all eight children, casts each to its expected class and passes them
 * to the private constructor. No inflate method is declared, so the caller must already own a
 * ConstraintLayout view tree holding these ids.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.CommonTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InquiryConfirmFooterBinding implements ViewBinding {

    @NonNull
    public final CommonTextView and;

    @NonNull
    public final CommonTextView description;

    /**
     * Found by inquiry_info_fix_link, outside the inquiry_complete_recommend_footer_ prefix most
     * texts share. bind still requires it under the same root, as it does the submit button.
     */
    @NonNull
    public final CommonTextView fixLink;

    @NonNull
    public final CommonTextView message;

    @NonNull
    public final CommonTextView privacyLink;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found by inquiry_confirm_submit_button, the seventh of the eight lookups in bind.
     */
    @NonNull
    public final Button submitButton;

    @NonNull
    public final CommonTextView termsLink;

    @NonNull
    public final CommonTextView to;

    /**
     * Parameters do not follow field declaration order: the third argument becomes privacyLink and
     * the fourth termsLink, matching the lookup order in bind. Reorder both places together, since
     * every text argument shares one type and a swap would still compile.
     */
    private InquiryConfirmFooterBinding(@NonNull ConstraintLayout constraintLayout, @NonNull CommonTextView commonTextView, @NonNull CommonTextView commonTextView2, @NonNull CommonTextView commonTextView3, @NonNull CommonTextView commonTextView4, @NonNull CommonTextView commonTextView5, @NonNull CommonTextView commonTextView6, @NonNull Button button, @NonNull CommonTextView commonTextView7) {
        this.rootView = constraintLayout;
        this.and = commonTextView;
        this.description = commonTextView2;
        this.privacyLink = commonTextView3;
        this.termsLink = commonTextView4;
        this.message = commonTextView5;
        this.to = commonTextView6;
        this.submitButton = button;
        this.fixLink = commonTextView7;
    }

    @NonNull
    public static InquiryConfirmFooterBinding bind(@NonNull View view) {
        // Eight lookups run in turn. If the first six are found and inquiry_confirm_submit_button
        // is missing, id holds that button's id, the fixLink lookup is skipped and the error names
        // the button.
        int id = R.id.inquiry_complete_recommend_footer_and;
        CommonTextView commonTextView = (CommonTextView) ViewBindings.findChildViewById(view, id);
        if (commonTextView != null) {
            id = R.id.inquiry_complete_recommend_footer_description;
            CommonTextView commonTextView2 = (CommonTextView) ViewBindings.findChildViewById(view, id);
            if (commonTextView2 != null) {
                id = R.id.inquiry_complete_recommend_footer_information_privacy;
                CommonTextView commonTextView3 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                if (commonTextView3 != null) {
                    id = R.id.inquiry_complete_recommend_footer_information_terms;
                    CommonTextView commonTextView4 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                    if (commonTextView4 != null) {
                        id = R.id.inquiry_complete_recommend_footer_message;
                        CommonTextView commonTextView5 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                        if (commonTextView5 != null) {
                            id = R.id.inquiry_complete_recommend_footer_to;
                            CommonTextView commonTextView6 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                            if (commonTextView6 != null) {
                                id = R.id.inquiry_confirm_submit_button;
                                Button button = (Button) ViewBindings.findChildViewById(view, id);
                                if (button != null) {
                                    id = R.id.inquiry_info_fix_link;
                                    CommonTextView commonTextView7 = (CommonTextView) ViewBindings.findChildViewById(view, id);
                                    if (commonTextView7 != null) {
                                        // The root cast comes last, so a root that is not a
                                        // ConstraintLayout is reported only after all eight
                                        // children are found.
                                        return new InquiryConfirmFooterBinding((ConstraintLayout) view, commonTextView, commonTextView2, commonTextView3, commonTextView4, commonTextView5, commonTextView6, button, commonTextView7);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the first missing id is named, even when several are absent, because the nesting
        // stops at the first null.
        throw new NullPointerException(String.format("Missing required view with ID: %s", view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout handed to bind.
        return this.rootView;
    }
}
