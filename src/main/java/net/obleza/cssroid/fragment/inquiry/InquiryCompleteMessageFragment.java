/*
 * Shows the message for a finished inquiry, optionally with a view about temporary registration of
 * a new mail address. The companion factory stores the flag in the fragment's arguments, onCreate
 * reads it back into a field, and onViewCreated uses that field to show or hide the view, so the
 * flag must be set through newInstance before the fragment is created.
 */
package net.obleza.cssroid.fragment.inquiry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import databinding.InquiryCompleteMessageBinding;

import net.obleza.cssroid.fragment.BaseBindingFragment;

public final class InquiryCompleteMessageFragment extends BaseBindingFragment<InquiryCompleteMessageBinding> {
    public static final Companion companion = new Companion();
    public static final String TAG = InquiryCompleteMessageFragment.class.getSimpleName();
    /**
     * Stays false when the fragment has no arguments, which hides the view.
     */
    private boolean isNewMailTmpRegister;

    public static final class Companion {
        private Companion() {
        }

        public final InquiryCompleteMessageFragment newInstance(boolean isNewMailTmpRegister) {
            Bundle bundle = new Bundle();
            // This key must match the one read in onCreate.
            bundle.putBoolean("isNewMailTmpRegister", isNewMailTmpRegister);
            InquiryCompleteMessageFragment inquiryCompleteMessageFragment = new InquiryCompleteMessageFragment();
            inquiryCompleteMessageFragment.setArguments(bundle);
            return inquiryCompleteMessageFragment;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key also yields false.
            this.isNewMailTmpRegister = arguments.getBoolean("isNewMailTmpRegister", false);
        }
    }

    @Override
    protected InquiryCompleteMessageBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passing false leaves attaching the view to the container to the fragment framework.
        return InquiryCompleteMessageBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // 0 = VISIBLE, 8 = GONE
        ((InquiryCompleteMessageBinding) getBinding()).newMailTmpRegisterView.setVisibility(this.isNewMailTmpRegister ? 0 : 8);
    }
}
