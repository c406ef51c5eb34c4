/*
 * Supplies the inquiry checkbox views for the B layout variant. inflate builds the layout's
 * binding without attaching it to the parent, and createCheckboxes must then get that same binding
 * back. It casts and wraps it so the fragment reaches the send button, the selection text and each
 * inquiry-type option through one CheckboxViews interface. Quotation and stock come as two
 * separate options here, through the Alt getters, while getQuotationLayout gives null.
 */
package app.inquiry;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.binding.FragmentCarDetailInquiryCheckboxChangeFormBBinding;

import net.obleza.cssroid.fragment.detail.CarDetailInquiryCheckboxFragment;
import net.obleza.cssroid.ui.BarrageGuardImageButton;
import net.obleza.cssroid.ui.BaseCheckableButtonLayout;
import net.obleza.cssroid.ui.CheckableButtonLayoutForChangeFormBC;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBinding;

public final class ChangeFormInquiryViewFactory implements InquiryViewFactory {
    @Override
    public FragmentCarDetailInquiryCheckboxChangeFormBBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        final FragmentCarDetailInquiryCheckboxChangeFormBBinding binding =
                FragmentCarDetailInquiryCheckboxChangeFormBBinding.inflate(inflater, parent, false);
        // A null binding makes this throw a NullPointerException naming the inflate call, rather
        // than returning null.
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return binding;
    }

    @Override
    public CarDetailInquiryCheckboxFragment.CheckboxViews createCheckboxes(ViewBinding inflatedViews) {
        Intrinsics.checkNotNullParameter(inflatedViews, "binding");
        return new ChangeFormInquiryCheckboxes((FragmentCarDetailInquiryCheckboxChangeFormBBinding) inflatedViews);
    }

    /**
     * Holds one inflated binding and maps each CheckboxViews role to one of its views; it keeps no
     * other state.
     */
    public static final class ChangeFormInquiryCheckboxes implements CarDetailInquiryCheckboxFragment.CheckboxViews {
        @NotNull
        private final FragmentCarDetailInquiryCheckboxChangeFormBBinding binding;

        public ChangeFormInquiryCheckboxes(@NotNull FragmentCarDetailInquiryCheckboxChangeFormBBinding binding) {
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        @Override
        @NotNull
        public BarrageGuardImageButton getSubmitButton() {
            // Each getter null-checks the bound view and throws naming that field, so a missing
            // view fails here rather than where it is used.
            final BarrageGuardImageButton barrageGuardImageButton = this.binding.inquirySendBtn;
            Intrinsics.checkNotNullExpressionValue(barrageGuardImageButton, "inquirySendBtn");
            return barrageGuardImageButton;
        }

        @Override
        @NotNull
        public TextView getSubmitContainer() {
            // The submit container role is filled by the selection text view, not by a layout.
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
        @NotNull
        public CheckableButtonLayoutForChangeFormBC getAltQuotationLayout() {
            // In this variant the quotation option is served through the Alt getter.
            final CheckableButtonLayoutForChangeFormBC checkableButtonLayoutForChangeFormBC = this.binding.inquiryTypeQuotation;
            Intrinsics.checkNotNullExpressionValue(checkableButtonLayoutForChangeFormBC, "inquiryTypeQuotation");
            return checkableButtonLayoutForChangeFormBC;
        }

        @Override
        @Nullable
        public BaseCheckableButtonLayout getQuotationLayout() {
            // Callers must handle null here, because this variant has no combined quotation
            // option.
            return null;
        }

        @Override
        @NotNull
        public CheckableButtonLayoutForChangeFormBC getAltStockLayout() {
            // Stock is its own option, separate from quotation.
            final CheckableButtonLayoutForChangeFormBC checkableButtonLayoutForChangeFormBC = this.binding.inquiryTypeStock;
            Intrinsics.checkNotNullExpressionValue(checkableButtonLayoutForChangeFormBC, "inquiryTypeStock");
            return checkableButtonLayoutForChangeFormBC;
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
