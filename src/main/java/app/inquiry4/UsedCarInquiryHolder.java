/*
 * Binds one used-car DTO into a selectable half-modal cell with the same image, maker, title,
 * price, mileage and address formatting as the one-tap item. Tapping anywhere on the cell toggles
 * the inquiry check box and reports the new state, with this holder, to an optional callback.
 */
package app.inquiry4;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;

import app.binding.InquiryRecommendHalfModalItemBinding;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.StringUtils;

/**
 * 問い合わせ候補の中古車セル用のホルダー。
 *
 * @param dto 中古車1車ぶんのバインド対象 DTO
 * @param scrollListener スクロール変更のリスナー
 * @param callback チェック状態通知先（null の場合は通知しない）
 */
public final class UsedCarInquiryHolder {

    private final ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * context is assigned before makePriceText and formatAddress because both read the field.
     */
    public UsedCarInquiryHolder(InquiryRecommendHalfModalItemBinding binding, Usedcar4ListDto dto, ViewTreeObserver.OnScrollChangedListener scrollListener, ItemCheckCallback callback) {
        this.scrollListener = scrollListener;
        context = binding.getRoot().getContext();
        inquiryCheckBox = binding.addInquiryCheckButton;
        // Binding
        binding.carImageView.loadImage(dto.getPhotoPath());
        binding.makerNameText.setText(dto.getMakerName());
        binding.shashuNameText.setText(makeTitle(dto));
        binding.totalPriceText.setText(makePriceText(dto));
        binding.mileageText.setText(CarTextSpans.buildMileageLabelSpan(dto.getMileageDisp(), context));
        binding.addressPrefText.setText(formatAddress(dto));
        // The check box label is set here, not taken from the layout.
        binding.addInquiryCheckButton.setText(context.getString(R.string.label_inquiry_complete_inquiry_check_button));
        // Binding actions
        binding.cellView.setOnClickListener(v -> {
            if (inquiryCheckBox.isEnabled()) {
                inquiryCheckBox.setChecked(!inquiryCheckBox.isChecked());
                if (callback != null) {
                    callback.onItemCheckChanged(inquiryCheckBox.isChecked(), this);
                }
            }
        });
    }

    public ViewTreeObserver.OnScrollChangedListener getScrollListener() {
        return scrollListener;
    }

    private final Context context;
    private final CheckBox inquiryCheckBox;

    // ==========================================================
    // Privates
    // ==========================================================

    private String formatAddress(Usedcar4ListDto dto) {
        // Prefecture and city are joined with no separator, then placed into
        // label_inquiry_address_format.
        return context.getString(R.string.label_inquiry_address_format, StringUtils.Companion.join(dto.getShop4List().getPrefectureName(), dto.getShop4List().getCity(), ""));
    }

    private String makeTitle(Usedcar4ListDto dto) {
        // The title is the car name and grade joined by one space.
        return StringUtils.Companion.join(dto.getShashuName(), dto.getSiGradeName(), " ");
    }

    /**
     * Puts the short total-price label, in text_primary color at text_size_xxs, before the price
     * text built from the total price and price display value.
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
