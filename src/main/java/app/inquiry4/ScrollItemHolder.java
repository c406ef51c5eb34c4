/*
 * Row holder that also stores a scroll listener and replaces the checkbox label with the
 * inquiry-complete wording.
 */
package app.inquiry4;

import android.view.ViewTreeObserver;

import app.binding.RecommendItemBinding;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4ListDto;

public final class ScrollItemHolder extends InquiryItemHolder {
    /**
     * Kept only for getScrollListener; this class does not register it.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener;

    public ScrollItemHolder(
            RecommendItemBinding binding,
            Usedcar4ListDto dto,
            ViewTreeObserver.OnScrollChangedListener scrollListener,
            CheckChangeListener listener
    ) {
        super(binding, dto, listener);

        this.scrollListener = scrollListener;

        // Runs after the base constructor, and the base constructor never sets the checkbox text,
        // so this label is the one the row shows.
        binding.addInquiryCheckButton.setText(
                this.getContext2().getString(R.string.label_inquiry_complete_inquiry_check_button)
        );
    }

    public final ViewTreeObserver.OnScrollChangedListener getScrollListener() {
        return scrollListener;
    }
}
