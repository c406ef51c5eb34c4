/*
 * Builds the contents of one car list row from a Usedcar4ListDto. bindCarItem finds the photo,
 * name, price, mileage and location views inside the given row view, fills them, and wires the
 * inquiry button. The price and mileage texts come from two private builders reached through the
 * shared INSTANCE. Each builder puts a localized label in front of a number that is styled through
 * a CarTextSpans callback. A name or location view whose source data is empty is not touched, so
 * it keeps whatever text it already had.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.ListSourceType;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.BarrageGuardImageButton;
import net.obleza.cssroid.ui.LoadingImageView;

import java.util.Objects;

/**
 * 車両アイテムの表示設定
 */
public final class CarListItemBinder {

    /**
     * The static bindCarItem uses this single instance to reach the non-static private text
     * builders. The private constructor keeps it the only instance.
     */
    public static final CarListItemBinder INSTANCE = new CarListItemBinder();

    private CarListItemBinder() {
    }

    /**
     * Returns an empty builder when the mileage text is empty, which clears the mileage view.
     * Otherwise it returns the label followed by the styled number.
     */
    @NonNull
    private SpannableStringBuilder buildMileageText(@NonNull Context context,
                                                    @NonNull Usedcar4ListDto dto) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(dto.getMileageDisp())) {
            String label = context.getString(R.string.label_list_inquiry_un_complete_mileage);
            // The callback makes the whole text it receives bold and enlarges it by
            // MONEY_EXPAND_SIZE. applyToMileagePart decides which part of the mileage string that
            // text is.
            CharSequence number = CarTextSpans.applyToMileagePart(context, dto.getMileageDisp(), s -> {
                final int len = s.length();
                CarTextSpans.setBold(s, 0, len);
                CarTextSpans.setRelativeSize(s, 0, len, CarTextSpans.MONEY_EXPAND_SIZE.floatValue());
                return s;
            });
            result.append(label).append(number);
        }
        return result;
    }

    @NonNull
    private SpannableStringBuilder buildPriceText(@NonNull Context context, Usedcar4ListDto dto) {
        // Uses the total price when one is present, otherwise the display price, and pairs each
        // with its own label. For example, an empty total price with a display price gives the
        // plain price label.
        Pair<String, String> priceText;
        if (TextUtils.isEmpty(dto.getTotalPrice())) {
            priceText = Pair.create(dto.getPriceDisp(), context.getString(R.string.label_list_inquiry_un_complete_price));
        } else {
            priceText = Pair.create(dto.getTotalPrice(), context.getString(R.string.label_list_inquiry_un_complete_total_price));
        }
        CharSequence priceNumberSpannable = CarTextSpans.applyToPricePart(priceText.first, s -> {
            final int len = s.length();
            // Only a total price gets the emphasized color. A display price is made bold and
            // enlarged but keeps the default color.
            if (!TextUtils.isEmpty(dto.getTotalPrice())) {
                CarTextSpans.setForegroundColor(s, 0, len, ContextCompat.getColor(context, R.color.text_emphasized));
            }
            CarTextSpans.setBold(s, 0, len);
            CarTextSpans.setRelativeSize(s, 0, len, CarTextSpans.MONEY_EXPAND_SIZE.floatValue());
            return s;
        });

        return new SpannableStringBuilder()
                .append(priceText.second)
                .append(priceNumberSpannable);
    }

    public static void bindCarItem(@NonNull FragmentActivity activity,
                                   @NonNull Usedcar4ListDto dto,
                                   @NonNull View view) {
        LoadingImageView photoImageView = view.findViewById(R.id.photo_image_view);
        photoImageView.setImageUrl(dto.getPhotoPath());

        // 車種
        if (!TextUtils.isEmpty(dto.getShashuName())) {
            TextView carName = view.findViewById(R.id.car_name);
            // The grade is joined after one space, and only when a car name is present.
            carName.setText(new StringBuilder(dto.getShashuName()).append(" ").append(dto.getSiGradeName()));
        }

        TextView carPrice = view.findViewById(R.id.car_price);
        carPrice.setText(INSTANCE.buildPriceText(activity, dto));

        TextView carMileage = view.findViewById(R.id.car_mileage);
        carMileage.setText(INSTANCE.buildMileageText(activity, dto));

        // 都道府県
        if (dto.getShop4List() != null) {
            // Objects.toString with "" keeps a missing part from being written. For example, a
            // prefecture with a null city gives just the prefecture.
            final String city = Objects.toString(dto.getShop4List().getPrefectureName(), "") + Objects.toString(dto.getShop4List().getCity(), "");

            if (!TextUtils.isEmpty(city)) {
                TextView textView = view.findViewById(R.id.car_prefecture);
                String format = activity.getString(R.string.label_list_inquiry_un_complete_prefecture);
                // The resource format string receives the joined place as its only argument.
                String formattedString = String.format(format, city);
                textView.setText(formattedString);
            }
        }

        // 問い合わせボタン
        BarrageGuardImageButton inquiryButton = view.findViewById(R.id.car_list_inquiry_un_complete_inquiry_button);
        // The listener captures the activity and dto of this bind, so binding a recycled row again
        // replaces it with the new car.
        inquiryButton.setOnClickListener(v -> onInquiryButtonClick(activity, dto, v));
        ViewUtils.setupButton(inquiryButton, true);
    }

    /**
     * Opens the inquiry detail screen for the car with CAR_LIST_RECOMMEND_ICON as the list source,
     * then reports the tap to analytics. The tapped view is not used.
     */
    private static void onInquiryButtonClick(@NonNull FragmentActivity activity,
                                             @NonNull Usedcar4ListDto dto,
                                             @NonNull View view) {
        NavigationIntents.openInquiryDetail(activity, dto, ListSourceType.CAR_LIST_RECOMMEND_ICON);
        AnalyticsTracker.getInstance(activity.getApplication()).sendCarListInquiryUnCompleteInquiryButtonTapped();
    }
}
