/*
 * Fills a used car card from a Usedcar4ListDto: photo, name, a styled price and mileage line,
 * location, and one of two action buttons chosen by isPhoneTime. Views that are absent or fields
 * that are empty are skipped, so values already in a reused view stay in place.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Objects;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.ui.LoadingImageView;

public final class UsedcarCardBinder {

    /**
     * Single instance that lets the static bind call the instance method buildPriceMileageText.
     */
    public static final UsedcarCardBinder INSTANCE = new UsedcarCardBinder();

    private UsedcarCardBinder() {

    }

    /**
     * Prefers the total price with its own label and falls back to the display price with another
     * label. Mileage is appended after a full-width space only when it is present. Example: price
     * label, styled price, a full-width space, mileage label, styled mileage.
     */
    private final SpannableStringBuilder buildPriceMileageText(Context context, Usedcar4ListDto usedcar) {
        SpannableStringBuilder priceMileageText = new SpannableStringBuilder();

        String price;
        String priceLabel;
        if (TextUtils.isEmpty(usedcar.getTotalPrice())) {
            price = usedcar.getPriceDisp();
            priceLabel = context.getString(R.string.label_new_top_favorite_price_desp);
        } else {
            price = usedcar.getTotalPrice();
            priceLabel = context.getString(R.string.label_new_top_favorite_total_price);
        }

        // The lambda styles the span built from the price string before it is appended after its
        // label.
        Spannable priceSpan = CarTextSpans.applyToPricePart(price, spannable -> applyPriceStyle(usedcar, context, spannable));
        priceMileageText.append(priceLabel);
        priceMileageText.append(priceSpan);

        if (!TextUtils.isEmpty(usedcar.getMileageDisp())) {
            priceMileageText.append("\u3000");
            String mileageLabel = context.getString(R.string.label_top_mileage);
            Spannable mileageSpan = CarTextSpans.applyToMileagePart(context, usedcar.getMileageDisp(), spannable -> applyMileageStyle(spannable));
            priceMileageText.append(mileageLabel);
            priceMileageText.append(mileageSpan);
        }
        return priceMileageText;
    }

    private static final Spannable applyPriceStyle(Usedcar4ListDto usedcar, Context context, SpannableString spannable) {
        int priceStart = 0;
        int priceEnd = spannable.length();
        // Only a total price gets the emphasized colour; both price kinds get bold and the
        // MONEY_EXPAND_SIZE scale.
        if (!TextUtils.isEmpty(usedcar.getTotalPrice())) {
            CarTextSpans.setForegroundColor(spannable, priceStart, priceEnd, androidx.core.content.ContextCompat.getColor(context, R.color.text_emphasized));
        }
        CarTextSpans.setBold(spannable, priceStart, priceEnd);
        Number MONEY_EXPAND_SIZE = CarTextSpans.MONEY_EXPAND_SIZE;
        CarTextSpans.setRelativeSize(spannable, priceStart, priceEnd, MONEY_EXPAND_SIZE.floatValue());
        return spannable;
    }

    /**
     * Mileage is styled like the price but never coloured.
     */
    private static final Spannable applyMileageStyle(SpannableString spannable) {
        int start = 0;
        int end = spannable.length();
        CarTextSpans.setBold(spannable, start, end);
        Number MONEY_EXPAND_SIZE = CarTextSpans.MONEY_EXPAND_SIZE;
        CarTextSpans.setRelativeSize(spannable, start, end, MONEY_EXPAND_SIZE.floatValue());
        return spannable;
    }

    public static final void bind(Context context, Usedcar4ListDto dto, View view, boolean isPhoneTime) {
        // The dto is stored as the view's tag so click handlers can read the bound car back from
        // the view.
        view.setTag(dto);
        LoadingImageView photoImageView = view.findViewById(R.id.photo_image_view);
        photoImageView.setImageUrl(dto.getPhotoPath());

        // The name is set only when a model name exists; otherwise the view keeps its previous
        // text.
        if (!TextUtils.isEmpty(dto.getShashuName())) {
            TextView car_name_text_view = view.findViewById(R.id.car_name);
            car_name_text_view.setText(new StringBuilder(dto.getShashuName()).append(" ").append(dto.getSiGradeName()));
        }

        TextView car_price_mileage_view = view.findViewById(R.id.car_price_mileage);
        car_price_mileage_view.setText(INSTANCE.buildPriceMileageText(context, dto));

        if (dto.getShop4List() != null) {
            // Objects.toString turns null parts into "", so a missing prefecture or city simply
            // drops out. When both are missing no text is set.
            String prefecture = Objects.toString(dto.getShop4List().getPrefectureName(), "") + Objects.toString(dto.getShop4List().getCity(), "");
            if (!TextUtils.isEmpty(prefecture)) {
                TextView prefectureTextView = view.findViewById(R.id.car_prefecture);
                String format = context.getString(R.string.label_top_prefecture_with_format);
                // The format receives exactly one argument, the joined location string.
                String prefectureText = String.format(format, Arrays.copyOf(new Object[]{prefecture}, 1));
                prefectureTextView.setText(prefectureText);
            }
        }

        // Both buttons are optional in the layout. When both exist, exactly one is visible: the
        // phone button during phone time and the inquiry button otherwise.
        Button inquiryUnCompleteTelButton = view.findViewById(R.id.top_inquiry_un_complete_tel_button);
        if (inquiryUnCompleteTelButton != null) {
            inquiryUnCompleteTelButton.setVisibility(isPhoneTime ? View.VISIBLE : View.GONE);
            // 電話呼び出しボタンの背景変更(PPC有無に合わせる)
            if (dto.getShop4List() != null && dto.getShop4List().isPpcComsqFlg()) {
                inquiryUnCompleteTelButton.setBackgroundResource(R.drawable.selector_detail_free_tel_footer_btn);
            } else {
                inquiryUnCompleteTelButton.setBackgroundResource(R.drawable.selector_toll_tel_btn);
            }
        }
        Button inquiryUnCompleteInquiryButton = view.findViewById(R.id.top_inquiry_un_complete_inquiry_button);
        if (inquiryUnCompleteInquiryButton != null) {
            inquiryUnCompleteInquiryButton.setVisibility(isPhoneTime ? View.GONE : View.VISIBLE);
        }
    }
}
