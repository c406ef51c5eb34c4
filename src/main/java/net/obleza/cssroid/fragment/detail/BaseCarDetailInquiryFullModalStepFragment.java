package net.obleza.cssroid.fragment.detail;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import net.obleza.cssroid.fragment.BaseBindingFragment;

/**
 * Base for the full-modal inquiry steps. The listener is either set directly or taken from the
 * parent fragment on attach.
 */
public abstract class BaseCarDetailInquiryFullModalStepFragment<T extends ViewBinding> extends BaseBindingFragment<T> {
    private InquiryDetailListener host;

    public final InquiryDetailListener getInquiryListener() {
        return host;
    }

    public final void setListener(InquiryDetailListener host) {
        this.host = host;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An explicitly set listener wins over the parent fragment.
        if (host == null) {
            Fragment parentFragment = getParentFragment();
            host = parentFragment instanceof InquiryDetailListener ? (InquiryDetailListener) parentFragment : null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared on detach. A later onAttach looks up the parent again, so a
        // listener that was set directly must be set again.
        host = null;
    }
}
