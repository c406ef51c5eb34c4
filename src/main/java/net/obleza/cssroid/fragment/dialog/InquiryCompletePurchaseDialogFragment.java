/*
 * A modal with bulk and auction buttons and a close button, shown as a dialog. onCreateView sends
 * an analytics event and inflates the layout. onViewCreated fills two text views with highlighted
 * descriptions, makes the window transparent and full width, and wires the buttons. The bulk and
 * auction buttons forward the click to the hosting activity when it implements
 * View.OnClickListener and then dismiss; the close button sends its own analytics event and
 * dismisses.
 */
package net.obleza.cssroid.fragment.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.adobe.marketing.mobile.MobileCore;

import net.obleza.cssroid.R;
import net.obleza.cssroid.fragment.BaseDialogFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;

public final class InquiryCompletePurchaseDialogFragment extends BaseDialogFragment {

    public static final class InquiryCompletePurchaseCompanion {
        private InquiryCompletePurchaseCompanion() {}
    }

    /**
     * Holds no members.
     */
    public static final InquiryCompletePurchaseCompanion companion = new InquiryCompletePurchaseCompanion();

    /**
     * Highlights the first "1" and the first "5000" in the auction text with the emphasized orange
     * color, a 16dp size and bold, each span exclusive at both ends (flag 33). Both substrings
     * must be present, because indexOf otherwise returns -1 and setSpan rejects that range. For
     * example, a "1" found at index 4 gives the span [4, 5).
     */
    private final SpannableStringBuilder buildAuctionDescription() {
        String fullDescription = getResources().getString(
                R.string.label_purchase_modal_auction_description
        );

        SpannableStringBuilder builder = new SpannableStringBuilder(fullDescription);
        int index1 = fullDescription.indexOf("1");
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.emphasized_orange, requireContext().getTheme())),
                index1,
                index1 + 1,
                33
        );
        builder.setSpan(new AbsoluteSizeSpan(16, true), index1, index1 + 1, 33);
        builder.setSpan(new StyleSpan(1), index1, index1 + 1, 33);

        int index5000 = fullDescription.indexOf("5000");
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.emphasized_orange, requireContext().getTheme())),
                index5000,
                index5000 + 4,
                33
        );
        builder.setSpan(new AbsoluteSizeSpan(16, true), index5000, index5000 + 4, 33);
        builder.setSpan(new StyleSpan(1), index5000, index5000 + 4, 33);

        return builder;
    }

    /**
     * Applies the same highlighting to the first "30" and "比較", except that "比較" gets color and
     * bold without the size change. A missing substring likewise makes setSpan fail.
     */
    private final SpannableStringBuilder buildBulkDescription() {
        String fullDescription = getResources().getString(
                R.string.label_purchase_modal_bulk_assessment_description
        );

        SpannableStringBuilder builder = new SpannableStringBuilder(fullDescription);
        int index30 = fullDescription.indexOf("30");
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.emphasized_orange, requireContext().getTheme())),
                index30,
                index30 + 2,
                33
        );
        builder.setSpan(new AbsoluteSizeSpan(16, true), index30, index30 + 2, 33);
        builder.setSpan(new StyleSpan(1), index30, index30 + 2, 33);

        int indexCompare = fullDescription.indexOf("比較");
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.emphasized_orange, requireContext().getTheme())),
                indexCompare,
                indexCompare + 2,
                33
        );
        builder.setSpan(new StyleSpan(1), indexCompare, indexCompare + 2, 33);

        return builder;
    }

    @Override
    public Dialog onCreateDialog(Bundle dialogState) {
        // When getActivity() returns null, the base implementation's dialog is used instead.
        if (getActivity() == null) {
            return super.onCreateDialog(dialogState);
        }
        Dialog dialog = new Dialog(requireActivity());
        // Back cancels the dialog, but touches outside it do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Sent on every view creation, so recreating the view sends it again.
        AnalyticsTracker.getInstance(MobileCore.getApplication()).sendInquiryCompletePurchaseModal();
        View view = inflater.inflate(
                R.layout.fragment_purchase_lead_modal,
                container,
                false
        );
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both description views are used without null checks, so the layout must contain them.
        TextView bulkDescription = (TextView) view.findViewById(
                R.id.inquiry_complete_purchase_lead_modal_bulk_description
        );
        // The texts are set before the dialog checks, so they appear even when there is no dialog.
        bulkDescription.setText(buildBulkDescription());

        TextView auctionDescription = (TextView) view.findViewById(
                R.id.inquiry_complete_purchase_lead_modal_auction_description
        );
        auctionDescription.setText(buildAuctionDescription());

        Dialog dialog = getDialog();
        // Returning here also leaves all three buttons without click listeners.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // Color 0 is fully transparent; -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(-1, -2);

        Button inquiryCompleteBulkButton = (Button) view.findViewById(
                R.id.inquiry_complete_purchase_lead_modal_bulk_button
        );
        // findViewById returns null when the layout lacks the button, and the listener is then
        // skipped.
        if (inquiryCompleteBulkButton != null) {
            inquiryCompleteBulkButton.setOnClickListener(v -> {
                // The clicked button is forwarded only when getActivity() implements View.OnClickListener.
                // The dialog closes afterwards either way.
                View.OnClickListener fragmentListener = getActivity() instanceof View.OnClickListener
                        ? (View.OnClickListener) getActivity()
                        : null;
                if (fragmentListener != null) {
                    fragmentListener.onClick(inquiryCompleteBulkButton);
                }
                dismiss();
            });
        }

        Button inquiryCompleteAuctionButton = (Button) view.findViewById(
                R.id.inquiry_complete_purchase_lead_modal_auction_button
        );
        if (inquiryCompleteAuctionButton != null) {
            inquiryCompleteAuctionButton.setOnClickListener(v -> {
                // Same forwarding as the bulk button, passing the auction button as the clicked
                // view.
                View.OnClickListener fragmentListener = getActivity() instanceof View.OnClickListener
                        ? (View.OnClickListener) getActivity()
                        : null;
                if (fragmentListener != null) {
                    fragmentListener.onClick(inquiryCompleteAuctionButton);
                }
                dismiss();
            });
        }

        View inquiryCompleteCloseButton = view.findViewById(R.id.purchase_modal_close_button);
        if (inquiryCompleteCloseButton != null) {
            // Unlike the other two buttons, this one does not notify the activity.
            inquiryCompleteCloseButton.setOnClickListener(v -> {
                AnalyticsTracker.getInstance(MobileCore.getApplication()).sendInquiryCompleteCloseButton();
                dismiss();
            });
        }
    }
}
