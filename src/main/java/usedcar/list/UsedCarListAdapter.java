/*
 * Shows a list of used cars below one header row. Position 0 is always the header, with view type
 * 0. Every later position is a car row, with view type 1, bound to the item at that position minus
 * one. showHeader does not remove the header row; it only toggles the opt-in group inside it. Car
 * rows build their texts from the DTO through CarTextSpans, StringUtils.join and string resources.
 */
package usedcar.list;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.InquiryCompleteHalfModalHeaderBinding;
import app.binding.InquiryCompleteItemBinding;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.ViewUtils;
import net.obleza.cssroid.util.StringUtils;

/**
 * 中古車一覧のアダプター。
 * ヘッダービューアイテムと中古車アイテムの2種類の ViewType を管理する。
 */
public final class UsedCarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final Companion Companion = new Companion(null);

    private final List<Usedcar4ListDto> items;
    private final boolean showHeader;

    @SuppressWarnings("unchecked")
    public UsedCarListAdapter(List<? extends Usedcar4ListDto> completeList, boolean showHeader) {
        super();
        // The list is kept by reference, not copied; the unchecked cast only narrows the wildcard
        // element type for reading.
        this.items = (List<Usedcar4ListDto>) completeList;
        this.showHeader = showHeader;
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header, so an empty list still has a count of 1 and
        // shows only the header.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. The 0 and 1 values must stay in step with the branches of
        // onCreateViewHolder.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders need no binding. For car rows the header offset is removed, so position 1
        // shows items.get(0).
        if (holder instanceof CarItemViewHolder) {
            Usedcar4ListDto item = items.get(position - 1);
            ((CarItemViewHolder) holder).bind(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            InquiryCompleteHalfModalHeaderBinding binding = InquiryCompleteHalfModalHeaderBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            // showHeader is applied once, when the header holder is created, not on each bind.
            return new HeaderViewHolder(binding, showHeader);
        } else {
            InquiryCompleteItemBinding binding = InquiryCompleteItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new CarItemViewHolder(binding);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final InquiryCompleteHalfModalHeaderBinding binding;

        public HeaderViewHolder(InquiryCompleteHalfModalHeaderBinding binding, boolean showHeader) {
            super(binding.getRoot());
            this.binding = binding;
            // Hides the opt-in group when showHeader is false, leaving the rest of the header in
            // place.
            ViewUtils.setVisibleOrGone(binding.optInGroup, showHeader);
        }
    }

    public static final class CarItemViewHolder extends RecyclerView.ViewHolder {
        private final InquiryCompleteItemBinding binding;
        private final Context context;

        public CarItemViewHolder(InquiryCompleteItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.context = binding.getRoot().getContext();
        }

        /**
         * Usedcar4ListDto から住所文字列を組み立てる。
         */
        private String formatAddress(Usedcar4ListDto dto) {
            // Prefecture name and city are joined with an empty separator, and the result is
            // placed into the address format string.
            String prefCity = StringUtils.Companion.join(dto.getShop4List().getPrefectureName(), dto.getShop4List().getCity(), "");
            return context.getString(R.string.label_inquiry_address_format, prefCity);
        }

        /**
         * Usedcar4ListDto から車名＋グレード名を組み立てる。
         */
        private String formatModelName(Usedcar4ListDto dto) {
            // Car name and grade name are joined with a single space.
            return StringUtils.Companion.join(dto.getShashuName(), dto.getSiGradeName(), " ");
        }

        /**
         * Usedcar4ListDto から支払総額のスパンテキストを組み立てる。
         */
        private SpannableStringBuilder formatPriceText(Usedcar4ListDto dto) {
            // The result is the short total-price label, coloured text_primary and sized from
            // text_size_xxs, followed by the price span that CarTextSpans builds from the total
            // price and the price display value.
            SpannableStringBuilder sb = new SpannableStringBuilder();

            // 「支払総額」ラベル
            SpannableString prefixText = new SpannableString(
                    context.getString(R.string.label_inquiry_total_price_short));
            CarTextSpans.setForegroundColor(prefixText, 0, prefixText.length(),
                    context.getColor(R.color.text_primary));
            CarTextSpans.setAbsoluteSizeFromRes(context, prefixText, R.dimen.text_size_xxs);
            sb.append(prefixText);

            // 価格
            sb.append(CarTextSpans.buildPriceWithCondition(
                    dto.getTotalPrice(), dto.getPriceDisp(), context));
            return sb;
        }

        /**
         * Every bound view is set on each call, so a recycled holder keeps nothing from the car it
         * showed before.
         */
        public void bind(Usedcar4ListDto dto) {
            // 車両写真
            binding.imageView.setImageUrl(dto.getPhotoPathL());

            // メーカー名
            binding.makerName.setText(dto.getMakerName());

            // 車名＋グレード名
            binding.shashuName.setText(formatModelName(dto));

            // 支払総額
            binding.totalPrice.setText(formatPriceText(dto));

            // 走行距離
            binding.mileage.setText(
                    CarTextSpans.buildMileageLabelSpan(dto.getMileageDisp(), context));

            // 住所
            binding.address.setText(formatAddress(dto));
        }
    }
}
