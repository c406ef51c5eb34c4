/*
 * Binds one used-car DTO into a half-modal item layout: image, maker, title, price, mileage and
 * address. It also wires the item's taps to an optional listener. The holder keeps the DTO, a
 * scroll listener and three views (inquiry button, disabled button, progress view), so a caller
 * reached through the listener can read the car and switch which view shows.
 */
package app.inquiry4;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.binding.InquiryRecommendHalfModalItemBcBinding;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.ui.BarrageGuardButton;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.StringUtils;

public final class OneTapInquiryHolder {
    private final Usedcar4ListDto dto;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * context must be assigned before makePriceText and formatAddress run, because both read the
     * context field. Reading it earlier would find it still null.
     */
    public OneTapInquiryHolder(InquiryRecommendHalfModalItemBcBinding binding, Usedcar4ListDto dto, ViewTreeObserver.OnScrollChangedListener scrollListener, UsedcarActionListener listener) {
        this.dto = dto;
        this.scrollListener = scrollListener;
        context = binding.getRoot().getContext();

        inquiryButton = binding.oneTapInquiryButton;
        progressView = binding.oneTapInquiryProgress;

        disableButton = binding.oneTapDisableInquiryButton;

        // Binding
        binding.carImageView.loadImage(dto.getPhotoPath());
        binding.makerNameText.setText(dto.getMakerName());
        binding.shashuNameText.setText(makeTitle(dto));
        binding.totalPriceText.setText(makePriceText(dto));
        binding.mileageText.setText(CarTextSpans.buildMileageLabelSpan(dto.getMileageDisp(), context));
        binding.addressPrefText.setText(formatAddress(dto));

        // Binding actions
        binding.informationTerms.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRemoveInquiry();
            }
        });
        binding.informationPrivacy.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddInquiry();
            }
        });
        // Passes the holder itself, so the listener can reach the DTO and the button, disabled and
        // progress views through the getters.
        binding.oneTapInquiryButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOpenItem(this);
            }
        });
        // The progress view takes its taps and reports none, so a tap while the inquiry is being
        // sent does not send it again.
        binding.oneTapInquiryProgress.setOnClickListener(v -> {
        });
    }

    public Usedcar4ListDto getDto() {
        return dto;
    }

    public ViewTreeObserver.OnScrollChangedListener getScrollListener() {
        return scrollListener;
    }

    private final Context context;

    /**
     * Exposed so callers can swap between the active button, the disabled layout and the progress
     * view during an inquiry.
     */
    private final BarrageGuardButton inquiryButton;
    public BarrageGuardButton getInquiryButton() {
        return inquiryButton;
    }

    private final LinearLayout disableButton;
    public LinearLayout getDisableButton() {
        return disableButton;
    }

    private final FrameLayout progressView;
    public FrameLayout getProgressView() {
        return progressView;
    }

    private String formatAddress(Usedcar4ListDto dto) {
        // Prefecture and city are joined with an empty separator, so prefecture "A" and city "B"
        // become "AB" before label_inquiry_address_format wraps them.
        return context.getString(R.string.label_inquiry_address_format, StringUtils.Companion.join(dto.getShop4List().getPrefectureName(), dto.getShop4List().getCity(), ""));
    }

    private String makeTitle(Usedcar4ListDto dto) {
        // Car name and grade are joined with a single space between them.
        return StringUtils.Companion.join(dto.getShashuName(), dto.getSiGradeName(), " ");
    }

    /**
     * Builds one spanned string: a short total-price label in text_primary color at text_size_xxs,
     * followed by the price text from buildPriceWithCondition for the total price and price
     * display flag.
     */
    private SpannableStringBuilder makePriceText(Usedcar4ListDto dto) {
        SpannableStringBuilder totalPrice = new SpannableStringBuilder();

        SpannableString totalPriceText = new SpannableString(context.getString(R.string.label_inquiry_total_price_short));
        CarTextSpans.setForegroundColor(totalPriceText, 0, totalPriceText.length(), context.getColor(R.color.text_primary));
        CarTextSpans.setAbsoluteSizeFromRes(context, totalPriceText, R.dimen.text_size_xxs);
        totalPrice.append(totalPriceText);

        totalPrice.append(CarTextSpans.buildPriceWithCondition(dto.getTotalPrice(), dto.getPriceDisp(), context));
        return totalPrice;
    }
}
