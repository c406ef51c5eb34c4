/*
 * Fills one recommendation row from a car DTO: photo, maker, model and grade, labelled total
 * price, mileage, and prefecture with city. Tapping anywhere on the cell flips the row's checkbox.
 * The new state is then sent to the CheckChangeListener together with this holder.
 */
package app.inquiry4;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CheckBox;

import app.binding.RecommendItemBinding;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.StringUtils;

public class InquiryItemHolder {
    private final Usedcar4ListDto dto;
    private final Context context;
    private final CheckBox checkBox;

    public InquiryItemHolder(RecommendItemBinding binding, Usedcar4ListDto dto, CheckChangeListener listener) {
        // Captured so the anonymous click listener can pass this holder to the static handler.
        InquiryItemHolder holderInstance = this;
        this.dto = dto;
        Context context = binding.getRoot().getContext();
        this.context = context;

        CheckBox addInquiryCheckButton = binding.addInquiryCheckButton;
        this.checkBox = addInquiryCheckButton;
        binding.carImageView.loadImage(dto.getPhotoPath());
        binding.makerNameText.setText(dto.getMakerName());
        binding.shashuNameText.setText(formatCarSpec(dto));
        binding.totalPriceText.setText(formatPrice(dto));
        binding.mileageText.setText(CarTextSpans.buildMileageLabelSpan(dto.getMileageDisp(),this.context));
        binding.addressPrefText.setText(formatAddress(dto));
        binding.cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRowClick(holderInstance,listener,v);
            }

        });
    }

    private static final void handleRowClick(InquiryItemHolder holder, CheckChangeListener listener, View v) {
        // Taps on a disabled checkbox are ignored; this is how the adapter's
        // setUncheckedEnabled(false) blocks new selections.
        if (!holder.checkBox.isEnabled()) return;
        // XOR with true flips the value: true becomes false and false becomes true.
        holder.checkBox.setChecked(holder.checkBox.isChecked() ^ true);
        // The listener may be null; the checkbox still flips but nobody is told.
        if (listener != null) {
            listener.onCheckChanged(holder.checkBox.isChecked(), holder);
        }
    }

    /**
     * Prefecture and city are joined with no separator and then placed into the address format
     * string.
     */
    private final String formatAddress(Usedcar4ListDto usedcar) {
        String string = context.getString(R.string.label_inquiry_address_format,
                StringUtils.Companion.join(usedcar.getShop4List().getPrefectureName(), usedcar.getShop4List().getCity(), ""));
        return string;
    }

    private final String formatCarSpec(Usedcar4ListDto usedcar) {
        // Model name and grade are joined with a single space.
        return StringUtils.Companion.join(usedcar.getShashuName(), usedcar.getSiGradeName(), " ");
    }

    /**
     * A short price label in the primary text color and the xxs size comes first, followed by the
     * price text built from the total price and its display condition.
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

    public final CheckBox getCheckBox() { return checkBox; }

    /**
     * Lets subclasses such as ScrollItemHolder read the row's context.
     */
    protected final Context getContext2() { return context; }

    public final Usedcar4ListDto getDto() { return dto; }
}
