/*
 * Supplies the inquiry checkbox views for the C layout variant, where quotation and stock are one
 * combined option. inflate creates the binding unattached, and createCheckboxes takes that binding
 * back, casts it and wraps it. The fragment then reads the send button, the selection text and the
 * option layouts through CheckboxViews. The combined option comes from getQuotationLayout, and
 * both Alt getters give null.
 */
package app.inquiry;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.binding.CarDetailInquiryCheckboxChangeFormBinding;

import net.obleza.cssroid.fragment.detail.CarDetailInquiryCheckboxFragment;
import net.obleza.cssroid.ui.BarrageGuardImageButton;
import net.obleza.cssroid.ui.BaseCheckableButtonLayout;
import net.obleza.cssroid.ui.CheckableButtonLayoutForChangeFormBC;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBinding;

public final class ChangeFormQuotationStockViewFactory implements InquiryViewFactory {
    @Override
    public CarDetailInquiryCheckboxChangeFormBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        final CarDetailInquiryCheckboxChangeFormBinding binding =
                CarDetailInquiryCheckboxChangeFormBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return binding;
    }

    @Override
    public CarDetailInquiryCheckboxFragment.CheckboxViews createCheckboxes(ViewBinding inflatedViews) {
        Intrinsics.checkNotNullParameter(inflatedViews, "binding");
        return new QuotationStockInquiryCheckboxes((CarDetailInquiryCheckboxChangeFormBinding) inflatedViews);
    }

    /**
     * Wraps one binding and answers each CheckboxViews role with one of its views or with null.
     */
    public static final class QuotationStockInquiryCheckboxes implements CarDetailInquiryCheckboxFragment.CheckboxViews {
        @NotNull
        private final CarDetailInquiryCheckboxChangeFormBinding binding;

        public QuotationStockInquiryCheckboxes(@NotNull CarDetailInquiryCheckboxChangeFormBinding binding) {
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        @Override
        @NotNull
        public BarrageGuardImageButton getSubmitButton() {
            final BarrageGuardImageButton barrageGuardImageButton = this.binding.inquirySendBtn;
            // Throws a NullPointerException naming the field if the binding holds null, instead of
            // returning it.
            Intrinsics.checkNotNullExpressionValue(barrageGuardImageButton, "inquirySendBtn");
            return barrageGuardImageButton;
        }

        @Override
        @NotNull
        public TextView getSubmitContainer() {
            // The text view stands in for the submit container role.
            final TextView textView = this.binding.selectionTextView;
            Intrinsics.checkNotNullExpressionValue(textView, "selectionTextView");
            return textView;
        }

        @Override
        @NotNull
        public CheckableButtonLayoutForChangeFormBC getConditionLayout() {
            final CheckableButtonLayoutForChangeFormBC checkableButtonLayoutForChangeFormBC = this.binding.inquiryTypeCondition;
            Intrinsics.checkNotNullExpressionValue(checkableButtonLayoutForChangeFormBC, "inquiryTypeCondition");
            return checkableButtonLayoutForChangeFormBC;
        }

        @Override
        @NotNull
        public CheckableButtonLayoutForChangeFormBC getOtherLayout() {
            final CheckableButtonLayoutForChangeFormBC checkableButtonLayoutForChangeFormBC = this.binding.inquiryTypeOther;
            Intrinsics.checkNotNullExpressionValue(checkableButtonLayoutForChangeFormBC, "inquiryTypeOther");
            return checkableButtonLayoutForChangeFormBC;
        }

        @Override
        @Nullable
        public BaseCheckableButtonLayout getAltQuotationLayout() {
            // Null, because quotation is not a separate option in this layout.
            return null;
        }

        @Override
        @NotNull
        public CheckableButtonLayoutForChangeFormBC getQuotationLayout() {
            // The single inquiryTypeQuotationAndStock view is returned for the quotation role.
            final CheckableButtonLayoutForChangeFormBC checkableButtonLayoutForChangeFormBC = this.binding.inquiryTypeQuotationAndStock;
            Intrinsics.checkNotNullExpressionValue(checkableButtonLayoutForChangeFormBC, "inquiryTypeQuotationAndStock");
            return checkableButtonLayoutForChangeFormBC;
        }

        @Override
        @Nullable
        public BaseCheckableButtonLayout getAltStockLayout() {
            // Stock has no view of its own here, so callers must cope with null.
            return null;
        }

        @Override
        @NotNull
        public CheckableButtonLayoutForChangeFormBC getVisitLayout() {
            final CheckableButtonLayoutForChangeFormBC checkableButtonLayoutForChangeFormBC = this.binding.inquiryTypeVisit;
            Intrinsics.checkNotNullExpressionValue(checkableButtonLayoutForChangeFormBC, "inquiryTypeVisit");
            return checkableButtonLayoutForChangeFormBC;
        }
    }
}
