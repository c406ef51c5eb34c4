/*
 * Shows a section of three buttons (condition, visit, stock) and forwards each tap to an
 * InquiryListener set by the host. BaseBindingFragment supplies the binding through createBinding,
 * and the clicks are wired in onViewCreated.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.DetailFvAddCvSectionBinding;

import net.obleza.cssroid.fragment.BaseBindingFragment;

/**
 * Detail page: FV/CV inquiry section fragment.
 *
 * <p>Shows three action buttons, each calling back via InquiryListener.
 */
public final class CarDetailFvCvInquiryFragment extends BaseBindingFragment<DetailFvAddCvSectionBinding> {

    public static final Factory Companion = new Factory();

    /**
     * Kept only in memory, so a recreated fragment has no listener until the host sets one again.
     */
    private InquiryListener listener;

    /**
     * Callback for when buttons in this section are clicked.
     */
    public interface InquiryListener {

        void onPrimaryAction();

        void onSecondaryAction();

        void onTertiaryAction();
    }

    public static CarDetailFvCvInquiryFragment newInstance() {
        return Companion.create();
    }

    /**
     * Sets the callback for the buttons.
     */
    public void setListener(InquiryListener listener) {
        this.listener = listener;
    }

    @Override
    protected DetailFvAddCvSectionBinding createBinding(LayoutInflater inflater, ViewGroup viewGroup) {
        return DetailFvAddCvSectionBinding.inflate(inflater, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Condition maps to primary, visit to secondary and stock to tertiary; a tap with no
        // listener set does nothing.
        getBinding().detailConditionButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPrimaryAction();
            }
        });
        getBinding().detailVisitButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSecondaryAction();
            }
        });
        getBinding().detailStockButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTertiaryAction();
            }
        });
    }

    public static final class Factory {

        private Factory() {
        }

        public final CarDetailFvCvInquiryFragment create() {
            return new CarDetailFvCvInquiryFragment();
        }
    }
}
