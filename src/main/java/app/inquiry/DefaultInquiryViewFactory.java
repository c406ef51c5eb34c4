/*
 * Supplies the inquiry checkbox views for the default layout, used when neither change-form
 * variant is active. inflate builds the binding without attaching it, and createCheckboxes casts
 * that same binding back and wraps it. The fragment then finds the send button, the selection text
 * and each option through CheckboxViews. Options here are plain CheckableButtonLayout views.
 * Quotation and stock are separate options reached through the Alt getters, and getQuotationLayout
 * is null.
 */
package app.inquiry;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.binding.FragmentCarDetailInquiryCheckboxBinding;

import net.obleza.cssroid.fragment.detail.CarDetailInquiryCheckboxFragment;
import net.obleza.cssroid.ui.BarrageGuardImageButton;
import net.obleza.cssroid.ui.BaseCheckableButtonLayout;
import net.obleza.cssroid.ui.CheckableButtonLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBinding;

public final class DefaultInquiryViewFactory implements InquiryViewFactory {
    @Override
    public FragmentCarDetailInquiryCheckboxBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // With false, the new view is not added to parent; the caller attaches the returned root.
        final FragmentCarDetailInquiryCheckboxBinding binding =
                FragmentCarDetailInquiryCheckboxBinding.inflate(inflater, parent, false);
        // A null from inflate raises a NullPointerException here instead of reaching the fragment.
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return binding;
    }

    @Override
    public CarDetailInquiryCheckboxFragment.CheckboxViews createCheckboxes(ViewBinding inflatedViews) {
        // The argument must come from this factory's inflate; other binding types fail the cast.
        Intrinsics.checkNotNullParameter(inflatedViews, "binding");
        return new DefaultInquiryCheckboxes((FragmentCarDetailInquiryCheckboxBinding) inflatedViews);
    }

    /**
     * Holds one binding per instance, and every getter reads from it, so all the views belong to
     * that single inflation.
     */
    public static final class DefaultInquiryCheckboxes implements CarDetailInquiryCheckboxFragment.CheckboxViews {
        @NotNull
        private final FragmentCarDetailInquiryCheckboxBinding binding;

        public DefaultInquiryCheckboxes(@NotNull FragmentCarDetailInquiryCheckboxBinding binding) {
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        @Override
        @NotNull
        public BarrageGuardImageButton getSubmitButton() {
            // Getters null-check the field and name it in the exception, so a null view fails at
            // lookup.
            final BarrageGuardImageButton barrageGuardImageButton = this.binding.inquirySendBtn;
            Intrinsics.checkNotNullExpressionValue(barrageGuardImageButton, "inquirySendBtn");
            return barrageGuardImageButton;
        }

        @Override
        @NotNull
        public TextView getSubmitContainer() {
            // A text view fills the submit container role.
            final TextView textView = this.binding.selectionTextView;
            Intrinsics.checkNotNullExpressionValue(textView, "selectionTextView");
            return textView;
        }

        @Override
        @NotNull
        public CheckableButtonLayout getConditionLayout() {
            final CheckableButtonLayout checkableButtonLayout = this.binding.inquiryTypeCondition;
            Intrinsics.checkNotNullExpressionValue(checkableButtonLayout, "inquiryTypeCondition");
            return checkableButtonLayout;
        }

        @Override
        @NotNull
        public CheckableButtonLayout getOtherLayout() {
            final CheckableButtonLayout checkableButtonLayout = this.binding.inquiryTypeOther;
            Intrinsics.checkNotNullExpressionValue(checkableButtonLayout, "inquiryTypeOther");
            return checkableButtonLayout;
        }

        @Override
        @NotNull
        public CheckableButtonLayout getAltQuotationLayout() {
            // Quotation is its own option, returned under the Alt role.
            final CheckableButtonLayout checkableButtonLayout = this.binding.inquiryTypeQuotation;
            Intrinsics.checkNotNullExpressionValue(checkableButtonLayout, "inquiryTypeQuotation");
            return checkableButtonLayout;
        }

        @Override
        @Nullable
        public BaseCheckableButtonLayout getQuotationLayout() {
            // Null, since quotation and stock are not combined in this layout.
            return null;
        }

        @Override
        @NotNull
        public CheckableButtonLayout getAltStockLayout() {
            // Stock likewise has its own view, under the Alt stock role.
            final CheckableButtonLayout checkableButtonLayout = this.binding.inquiryTypeStock;
            Intrinsics.checkNotNullExpressionValue(checkableButtonLayout, "inquiryTypeStock");
            return checkableButtonLayout;
        }

        @Override
        @NotNull
        public CheckableButtonLayout getVisitLayout() {
            final CheckableButtonLayout checkableButtonLayout = this.binding.inquiryTypeVisit;
            Intrinsics.checkNotNullExpressionValue(checkableButtonLayout, "inquiryTypeVisit");
            return checkableButtonLayout;
        }
    }
}
