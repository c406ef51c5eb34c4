/*
 * Inflates and wraps the view bindings for the standard recommendation screens. Callers first
 * inflate a binding with inflateRecommendBinding or inflateHalfModalBinding. They then pass that
 * same binding to createRecommendView or createHalfModalView, which cast it to the concrete
 * binding type. The two wrapper classes only hand out views the binding already holds: the
 * sameShashu section as the top part and the similarShashu section as the bottom part. Each
 * section has a list container, a group and a footer.
 */
package inquiry.complete.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.binding.InquiryCompleteFooterBinding;
import app.binding.InquiryCompleteRecommendBinding;
import app.binding.InquiryConfirmFooterBinding;
import app.binding.InquiryRecommendHalfModalBinding;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultViewFactory implements InquiryCompleteViewFactory {
    @Override
    public net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews createRecommendView(ViewBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // A null binding is rejected by the check above; a binding of any other type fails here
        // with ClassCastException, so only a binding from inflateRecommendBinding belongs here.
        return new DefaultRecommendView((InquiryCompleteRecommendBinding) binding);
    }

    @Override
    public net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections createHalfModalView(ViewBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // Same pairing rule: only a binding from inflateHalfModalBinding passes this cast.
        return new DefaultHalfModalView((InquiryRecommendHalfModalBinding) binding);
    }

    @Override
    public InquiryRecommendHalfModalBinding inflateHalfModalBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching to container, which only supplies layout parameters; the
        // caller adds the root view itself.
        InquiryRecommendHalfModalBinding inflate = InquiryRecommendHalfModalBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public InquiryCompleteRecommendBinding inflateRecommendBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Follows the same rule as the half-modal binding: the result is not attached to
        // container.
        InquiryCompleteRecommendBinding inflate = InquiryCompleteRecommendBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    /**
     * Maps the sameShashu section to the top buttons and list, and the similarShashu section to
     * the bottom buttons and list.
     */
    public static final class DefaultRecommendView implements net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews {
        private final InquiryCompleteRecommendBinding binding;

        public DefaultRecommendView(InquiryCompleteRecommendBinding inquiryCompleteRecommendBinding) {
            Intrinsics.checkNotNullParameter(inquiryCompleteRecommendBinding, "binding");
            this.binding = inquiryCompleteRecommendBinding;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews
        public InquiryConfirmFooterBinding getBottomButtons() {
            // Returned without the null check that the container and group getters apply.
            return this.binding.similarShashuFooter;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews
        public LinearLayout getSameShashuContainer() {
            LinearLayout linearLayout = this.binding.sameShashuListContainer;
            // Fails at once if the binding field is null; the string only names the expression in
            // the error.
            Intrinsics.checkNotNullExpressionValue(linearLayout, "recommendSameShashuListContainer");
            return linearLayout;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews
        public Group getSameShashuGroup() {
            Group group = this.binding.sameShashuGroup;
            Intrinsics.checkNotNullExpressionValue(group, "recommendSameShashuGroup");
            return group;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews
        public LinearLayout getSimilarContainer() {
            LinearLayout linearLayout = this.binding.similarShashuListContainer;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "recommendSimilarShashuListContainer");
            return linearLayout;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews
        public Group getSimilarGroup() {
            Group group = this.binding.similarShashuGroup;
            Intrinsics.checkNotNullExpressionValue(group, "recommendSimilarShashuGroup");
            return group;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews
        public InquiryConfirmFooterBinding getTopButtons() {
            // The top buttons come from the sameShashu footer, the mirror of getBottomButtons.
            return this.binding.sameShashuFooter;
        }
    }

    /**
     * Gives the same split as DefaultRecommendView under section-neutral names, with top mapped to
     * sameShashu and bottom to similarShashu.
     */
    public static final class DefaultHalfModalView implements net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections {
        private final InquiryRecommendHalfModalBinding binding;

        public DefaultHalfModalView(InquiryRecommendHalfModalBinding inquiryRecommendHalfModalBinding) {
            Intrinsics.checkNotNullParameter(inquiryRecommendHalfModalBinding, "binding");
            this.binding = inquiryRecommendHalfModalBinding;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections
        public InquiryCompleteFooterBinding bottomFooter() {
            // Unlike the recommend view, the footers here are InquiryCompleteFooterBinding values
            // and go through the null check.
            InquiryCompleteFooterBinding inquiryCompleteFooterBinding = this.binding.similarShashuFooter;
            Intrinsics.checkNotNullExpressionValue(inquiryCompleteFooterBinding, "recommendSimilarShashuFooter");
            return inquiryCompleteFooterBinding;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections
        public LinearLayout topContainer() {
            LinearLayout linearLayout = this.binding.sameShashuListContainer;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "recommendSameShashuListContainer");
            return linearLayout;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections
        public Group topGroup() {
            Group group = this.binding.sameShashuGroup;
            Intrinsics.checkNotNullExpressionValue(group, "recommendSameShashuGroup");
            return group;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections
        public LinearLayout bottomContainer() {
            LinearLayout linearLayout = this.binding.similarShashuListContainer;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "recommendSimilarShashuListContainer");
            return linearLayout;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections
        public Group bottomGroup() {
            Group group = this.binding.similarShashuGroup;
            Intrinsics.checkNotNullExpressionValue(group, "recommendSimilarShashuGroup");
            return group;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections
        public InquiryCompleteFooterBinding topFooter() {
            InquiryCompleteFooterBinding inquiryCompleteFooterBinding = this.binding.sameShashuFooter;
            Intrinsics.checkNotNullExpressionValue(inquiryCompleteFooterBinding, "recommendSameShashuFooter");
            return inquiryCompleteFooterBinding;
        }
    }
}
