/*
 * Fills one recommendation card on the inquiry-complete screen from a car DTO, formatting it the
 * same way InquiryItemHolder does, and forwards its taps to a OneTapActionListener. The terms
 * view, the privacy view and the one-tap button each call one listener method. The holder keeps
 * the one-tap button, the progress overlay, the disabled-state container and a scroll listener,
 * and exposes them through getters; it never shows, hides or registers any of them itself. All
 * three handlers are static and do nothing when the listener is null.
 */
package app.inquiry4;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.binding.InquiryCompleteRecommendItemBcBinding;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.ui.BarrageGuardButton;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.StringUtils;

public final class OneTapItemHolder {
    private final Usedcar4ListDto dto;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener;
    private final Context context;
    private final BarrageGuardButton oneTapButton;
    private final FrameLayout progressView;
    private final LinearLayout disableContainer;

    public OneTapItemHolder(InquiryCompleteRecommendItemBcBinding binding,
                            Usedcar4ListDto dto,
                            ViewTreeObserver.OnScrollChangedListener scrollListener,
                            OneTapActionListener listener) {
        // Captured so the anonymous click listener for the one-tap button can hand this holder to
        // onOneTapClick.
        OneTapItemHolder holderInstance = this;
        this.dto = dto;
        // Only stored for getScrollListener; this class never attaches it to a ViewTreeObserver.
        this.scrollListener = scrollListener;
        Context context = binding.getRoot().getContext();
        this.context = context;
        BarrageGuardButton oneTapInquiryButton = binding.oneTapInquiryButton;
        this.oneTapButton = oneTapInquiryButton;
        FrameLayout oneTapInquiryProgress = binding.oneTapInquiryProgress;
        this.progressView = oneTapInquiryProgress;
        LinearLayout oneTapDisableInquiryButton = binding.oneTapDisableInquiryButton;
        this.disableContainer = oneTapDisableInquiryButton;
        // These fields are filled exactly as in InquiryItemHolder, through this class's own copies
        // of the format methods.
        binding.carImageView.loadImage(dto.getPhotoPath());
        binding.makerNameText.setText(dto.getMakerName());
        binding.shashuNameText.setText(formatCarSpec(dto));
        binding.totalPriceText.setText(formatPrice(dto));
        binding.mileageText.setText(CarTextSpans.buildMileageLabelSpan(dto.getMileageDisp(),this.context));
        binding.addressPrefText.setText(formatAddress(dto));
        binding.informationTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClick(listener,v);
            }
        });

        binding.informationPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemoveClick(listener,v);
            }
        });
        binding.oneTapInquiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOneTapClick(listener,holderInstance,v);
            }
        });
        // The progress view takes its taps and reports none, so a tap while the inquiry is being
        // sent does not send it again.
        binding.oneTapInquiryProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Runs when the terms view is tapped and calls onRemoveInquiry.
     */
    private static final void onAddClick(OneTapActionListener listener, View v) {
        if (listener != null) {
            listener.onRemoveInquiry();
        }
    }
    /**
     * Runs when the privacy view is tapped and calls onAddInquiry.
     */
    private static final void onRemoveClick(OneTapActionListener listener, View v) {
        if (listener != null) {
            listener.onAddInquiry();
        }
    }

    /**
     * Passes the holder so the listener can reach its DTO and its button, progress and disabled
     * views.
     */
    private static final void onOneTapClick(OneTapActionListener listener, OneTapItemHolder holder, View v) {
        if (listener != null) {
            listener.onOpenItem(holder);
        }
    }

    /**
     * Prefecture and city are joined with no separator before they go into the address format
     * string.
     */
    private final String formatAddress(Usedcar4ListDto usedcar) {
        String string = context.getString(R.string.label_inquiry_address_format,
                StringUtils.Companion.join(usedcar.getShop4List().getPrefectureName(), usedcar.getShop4List().getCity(), ""));
        return string;
    }

    /**
     * Model name and grade are joined with one space between them.
     */
    private final String formatCarSpec(Usedcar4ListDto usedcar) {
        return StringUtils.Companion.join(usedcar.getShashuName(), usedcar.getSiGradeName(), " ");
    }

    /**
     * Returns the short price label, styled with the primary color and the xxs size, followed by
     * the price text built from the total price and its display condition.
     */
    private final SpannableStringBuilder formatPrice(Usedcar4ListDto usedcar) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString inquiryPrice = new SpannableString(context.getString(R.string.label_inquiry_total_price_short));
        CarTextSpans.setForegroundColor(inquiryPrice, 0, inquiryPrice.length(), context.getColor(R.color.text_primary));
        CarTextSpans.setAbsoluteSizeFromRes(context, inquiryPrice, R.dimen.text_size_xxs);
        builder.append(inquiryPrice);
        builder.append(CarTextSpans.buildPriceWithCondition(usedcar.getTotalPrice(), usedcar.getPriceDisp(), context));
        return builder;
    }

    public final Usedcar4ListDto getDto() { return dto; }
    /**
     * The disabled container, button and progress view are exposed so the owner can switch the
     * card between its states.
     */
    public final LinearLayout getDisableContainer() { return disableContainer; }
    public final BarrageGuardButton getOneTapButton() { return oneTapButton; }
    public final FrameLayout getProgressView() { return progressView; }
    public final ViewTreeObserver.OnScrollChangedListener getScrollListener() { return scrollListener; }
}
