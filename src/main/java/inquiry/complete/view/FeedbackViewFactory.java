/*
 * Inflates the Bc variants of the recommendation bindings and wraps them with reduced section
 * accessors. Each create method casts its binding to the Bc type, so a binding must come from this
 * factory's own inflate methods and not from the default factory. The wrappers return only the two
 * list containers from the binding. Every group and footer accessor returns null, so callers must
 * treat missing groups and buttons as absent rather than hide or wire them.
 */
package inquiry.complete.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.binding.InquiryCompleteFooterBinding;
import app.binding.InquiryCompleteRecommendBcBinding;
import app.binding.InquiryConfirmFooterBinding;
import app.binding.InquiryRecommendBcBinding;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackViewFactory implements InquiryCompleteViewFactory {
    @Override
    public net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews createRecommendView(ViewBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // Expects the Bc binding from inflateRecommendBinding; a binding from the default factory
        // fails this cast.
        return new FeedbackRecommendView((InquiryCompleteRecommendBcBinding) binding);
    }

    @Override
    public net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections createHalfModalView(ViewBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // Only a binding from this factory's inflateHalfModalBinding passes this cast.
        return new FeedbackHalfModalView((InquiryRecommendBcBinding) binding);
    }

    @Override
    public InquiryRecommendBcBinding inflateHalfModalBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Created unattached to container; the caller adds the root view.
        InquiryRecommendBcBinding inflate = InquiryRecommendBcBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public InquiryCompleteRecommendBcBinding inflateRecommendBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        InquiryCompleteRecommendBcBinding inflate = InquiryCompleteRecommendBcBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    /**
     * Has no footer buttons or visibility groups; only the sameShashu and similarShashu list
     * containers come from the binding.
     */
    public static final class FeedbackRecommendView implements net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews {
        private final InquiryCompleteRecommendBcBinding binding;

        public FeedbackRecommendView(InquiryCompleteRecommendBcBinding inquiryCompleteRecommendBcBinding) {
            Intrinsics.checkNotNullParameter(inquiryCompleteRecommendBcBinding, "binding");
            this.binding = inquiryCompleteRecommendBcBinding;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews
        public InquiryConfirmFooterBinding getBottomButtons() {
            // Null here, where the default view returns the similarShashu footer, so callers must
            // null-check before wiring bottom buttons.
            return null;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews
        public LinearLayout getSameShashuContainer() {
            LinearLayout linearLayout = this.binding.sameShashuListContainer;
            // Fails at once if the binding field is null, as in the default view.
            Intrinsics.checkNotNullExpressionValue(linearLayout, "recommendSameShashuListContainer");
            return linearLayout;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews
        public Group getSameShashuGroup() {
            // No group wraps this section, so callers must skip visibility changes when they get
            // null.
            return null;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews
        public LinearLayout getSimilarContainer() {
            LinearLayout linearLayout = this.binding.similarShashuListContainer;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "recommendSimilarShashuListContainer");
            return linearLayout;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews
        public Group getSimilarGroup() {
            // Also null, so the similarShashu section cannot be hidden through a group either.
            return null;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteRecommendFragment.RecommendViews
        public InquiryConfirmFooterBinding getTopButtons() {
            // Null, like the bottom buttons, so no buttons are offered at either position.
            return null;
        }
    }

    /**
     * Half-modal counterpart with the same limits: the top and bottom containers are real, and the
     * groups and footers are null.
     */
    public static final class FeedbackHalfModalView implements net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections {
        private final InquiryRecommendBcBinding binding;

        public FeedbackHalfModalView(InquiryRecommendBcBinding inquiryRecommendBcBinding) {
            Intrinsics.checkNotNullParameter(inquiryRecommendBcBinding, "binding");
            this.binding = inquiryRecommendBcBinding;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections
        public InquiryCompleteFooterBinding bottomFooter() {
            // Null in place of the similarShashu footer that the default half-modal view returns.
            return null;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections
        public LinearLayout topContainer() {
            LinearLayout linearLayout = this.binding.sameShashuListContainer;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "recommendSameShashuListContainer");
            return linearLayout;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections
        public Group topGroup() {
            // Null, so the top section has no group to toggle.
            return null;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections
        public LinearLayout bottomContainer() {
            LinearLayout linearLayout = this.binding.similarShashuListContainer;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "recommendSimilarShashuListContainer");
            return linearLayout;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections
        public Group bottomGroup() {
            return null;
        }

        @Override // net.obleza.cssroid.fragment.inquiry.InquiryCompleteHalfModalRecommendHalfModalFragment.RecommendSections
        public InquiryCompleteFooterBinding topFooter() {
            // Null in place of the sameShashu footer.
            return null;
        }
    }
}
