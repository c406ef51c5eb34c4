/*
 * Shows used cars side by side for comparison, one row per Usedcar4ListWithComparisonDto. setItems
 * and setExpanded store state that applies to the whole adapter: the item list, two price-change
 * flags and the expanded flag. Each of them then triggers a full rebind. onBindViewHolder passes
 * that state, together with the listener, into ComparisonViewHolder.bind. bind fills the specs and
 * prices, sizes the price areas, and then applies the check, view-count and inquiry state. Taps on
 * the check area and on the basic-info area go back to the ComparisonListener, and the adapter
 * never modifies an item itself.
 */
package app.detail.comparison;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.DetailComparisonItemBinding;

import kotlin.collections.CollectionsKt;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.Usedcar4ListWithComparisonDto;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ComparisonAdapter extends RecyclerView.Adapter<ComparisonAdapter.ComparisonViewHolder> {
    /**
     * Receives check and detail taps; it may be null, in which case both click handlers ignore
     * taps.
     */
    private final ComparisonListener listener;
    /**
     * These flags apply to every row: expanded shows the expanded section, and the two
     * price-change flags choose the minimum heights of the price areas in all rows.
     */
    private boolean expanded;
    private boolean hasTotalPriceChange;
    private boolean hasPriceChange;
    /**
     * Starts as an empty list and is replaced by the reference that setItems receives.
     */
    private List<Usedcar4ListWithComparisonDto> items;

    public interface ComparisonListener {
        /**
         * checked is the requested new state, which is the opposite of the item's current
         * isChecked().
         */
        void onCheckedChanged(Usedcar4ListWithComparisonDto comparisonDto, boolean checked);
        void onDetailClick(Usedcar4ListWithComparisonDto comparisonDto);
    }

    public static final class ComparisonViewHolder extends RecyclerView.ViewHolder {
        private final DetailComparisonItemBinding binding;

        public ComparisonViewHolder(DetailComparisonItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        /**
         * A recycled holder may still show a previous item, so every visibility is set in both
         * directions and both click listeners are replaced on each bind.
         */
        public final void bind(
                Usedcar4ListWithComparisonDto comparisonDto,
                boolean hasTotalPriceChange,
                boolean hasPriceChange,
                boolean expanded,
                ComparisonListener listener) {
            Intrinsics.checkNotNullParameter(comparisonDto, "comparisonDto");
            bindSpecs(comparisonDto.getUsedcar4ListDto());
            applyPriceHeights(hasTotalPriceChange, hasPriceChange);
            bindCheckState(comparisonDto);
            bindViewStatus(comparisonDto);
            View expandedLayout = binding.expandedLayout;
            Intrinsics.checkNotNullExpressionValue(expandedLayout, "detailComparisonItemExpandedLayout");
            expandedLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            binding.checkableLayout.setOnClickListener(view -> handleCheckClick(listener, comparisonDto, view));
            binding.basicInfo.setOnClickListener(view -> handleDetailClick(listener, comparisonDto, view));
            // After the listeners, since setting one makes the view clickable again.
            bindInquiryState(comparisonDto);
        }

        /**
         * bindPrice must run before bindPriceChange, because bindPriceChange overwrites the price
         * texts that bindPrice set when a price has changed.
         */
        private void bindSpecs(Usedcar4ListDto usedcar4List) {
            Shop4ListDto shopDto = usedcar4List.getShop4List();
            binding.carImage.loadImage(usedcar4List.getPhotoPath());
            TextView shashuNameTextView = binding.shashuName;
            StringUtils.Companion companion = StringUtils.Companion;
            shashuNameTextView.setText(companion.join(usedcar4List.getShashuName(), usedcar4List.getSiGradeName(), " "));
            TextView modelYearTextView = binding.modelYear;
            modelYearTextView.setText(usedcar4List.getYearShortDisp());
            bindPrice(usedcar4List);
            bindPriceChange(usedcar4List);
            TextView mileageTextView = binding.mileage;
            mileageTextView.setText(CarTextSpans.normalizeExchangeCar(usedcar4List.getMileageDisp()));
            TextView displacementTextView = binding.displacement;
            displacementTextView.setText(usedcar4List.getDisplacementWithCC());
            TextView vehicleInspectionView = binding.vehicleInspection;
            vehicleInspectionView.setText(usedcar4List.getSyakenShortDisp());
            TextView repairHistoryView = binding.repairHistory;
            repairHistoryView.setText(usedcar4List.getRepairShortDisp());
            TextView addressTextView = binding.address;
            addressTextView.setText(companion.join(shopDto.getPrefectureName(), shopDto.getCity(), ""));
        }

        private void bindPrice(Usedcar4ListDto usedcar4List) {
            Context context = binding.getRoot().getContext();
            // For a negotiable price, the total shows a fixed label in the small size and the
            // price line gets an empty span, so neither keeps text from a recycled row.
            if (CarTextSpans.isNegotiable(usedcar4List.getPriceDisp())) {
                SpannableString totalPriceSpan = CarTextSpans.buildPriceDisplay(context, "応談", R.dimen.text_size_s, false);
                binding.totalPrice.setText(totalPriceSpan);
                SpannableString priceSpan = CarTextSpans.buildPriceDisplay(context, "", R.dimen.text_size_s, false);
                binding.price.setText(priceSpan);
                return;
            }
            // The total uses the normal text size and the base price the small one; false is
            // passed for current prices, while true is passed only for previous prices in
            // bindPriceChange.
            SpannableString totalPriceSpan = CarTextSpans.buildPriceDisplay(context, usedcar4List.getTotalPrice(), R.dimen.text_size_n, false);
            binding.totalPrice.setText(totalPriceSpan);
            SpannableString priceSpan = CarTextSpans.buildPriceDisplay(context, usedcar4List.getPriceDisp(), R.dimen.text_size_s, false);
            binding.price.setText(priceSpan);
        }

        private void bindPriceChange(Usedcar4ListDto usedcar4List) {
            Context context = binding.getRoot().getContext();
            // On a total-price change, the total field shows the previous total (flag true) and
            // the change text shows the current total. Example: a last total of 1500000 and a
            // total of 1200000 put 1500000 in totalPrice and 1200000 in totalPriceChangeText.
            if (usedcar4List.isTotalPriceChange()) {
                SpannableString totalPriceSpan = CarTextSpans.buildPriceDisplay(context, usedcar4List.getLastTotalPrice(), R.dimen.text_size_n, true);
                binding.totalPrice.setText(totalPriceSpan);
                SpannableString changeSpan = CarTextSpans.buildPriceDisplay(context, usedcar4List.getTotalPrice(), R.dimen.text_size_n, false);
                binding.totalPriceChangeText.setText(changeSpan);
            }
            // The icon and text visibility are set on every bind, not only on a change, so a
            // recycled row drops an earlier change marker.
            View totalChangeIcon = binding.totalPriceChangeIcon;
            Intrinsics.checkNotNullExpressionValue(totalChangeIcon, "detailComparisonItemTotalPriceChangeIcon");
            totalChangeIcon.setVisibility(usedcar4List.isTotalPriceChange() ? View.VISIBLE : View.GONE);
            View totalChangeText = binding.totalPriceChangeText;
            Intrinsics.checkNotNullExpressionValue(totalChangeText, "detailComparisonItemTotalPriceChangeText");
            totalChangeText.setVisibility(usedcar4List.isTotalPriceChange() ? View.VISIBLE : View.GONE);
            // The base price follows the same pattern, and this can overwrite the empty span that
            // bindPrice set for a negotiable price.
            if (usedcar4List.isPriceChange()) {
                SpannableString priceSpan = CarTextSpans.buildPriceDisplay(context, usedcar4List.getLastPrice(), R.dimen.text_size_s, true);
                binding.price.setText(priceSpan);
                SpannableString changeSpan = CarTextSpans.buildPriceDisplay(context, usedcar4List.getPriceDisp(), R.dimen.text_size_s, false);
                binding.priceChangeText.setText(changeSpan);
            }
            View priceChangeIcon = binding.priceChangeIcon;
            Intrinsics.checkNotNullExpressionValue(priceChangeIcon, "detailComparisonItemPriceChangeIcon");
            priceChangeIcon.setVisibility(usedcar4List.isPriceChange() ? View.VISIBLE : View.GONE);
            View priceChangeText = binding.priceChangeText;
            Intrinsics.checkNotNullExpressionValue(priceChangeText, "detailComparisonItemPriceChangeText");
            priceChangeText.setVisibility(usedcar4List.isPriceChange() ? View.VISIBLE : View.GONE);
        }

        /**
         * Both flags apply to the whole adapter, so every row gets the same minimum heights even
         * when only some items have a price change.
         */
        private void applyPriceHeights(boolean hasTotalPriceChange, boolean hasPriceChange) {
            Resources resources = binding.getRoot().getResources();
            binding.totalPriceLayout.setMinimumHeight(hasTotalPriceChange
                    ? resources.getDimensionPixelSize(R.dimen.detail_comparison_total_price_height_with_change)
                    : resources.getDimensionPixelSize(R.dimen.detail_comparison_total_price_height));
            binding.priceLayout.setMinimumHeight(hasPriceChange
                    ? resources.getDimensionPixelSize(R.dimen.detail_comparison_price_height_with_change)
                    : resources.getDimensionPixelSize(R.dimen.detail_comparison_price_height));
        }

        /**
         * The container and the checkbox both mirror isChecked(), and the status badge background
         * is white when checked and the sub background otherwise.
         */
        private void bindCheckState(Usedcar4ListWithComparisonDto comparisonDto) {
            binding.checkableLayout.setChecked(comparisonDto.isChecked());
            binding.checkbox.setChecked(comparisonDto.isChecked());
            if (comparisonDto.isChecked()) {
                binding.status.setBackgroundResource(R.drawable.shape_round_2_bg_white);
                return;
            }
            binding.status.setBackgroundResource(R.drawable.shape_round_2_bg_sub);
        }

        /**
         * A row can be selected while it is being viewed or while its inquiry is not completed.
         * Example: isViewing false and isInquiryCompleted true hide the checkbox, show the
         * inquiry-end label and make the check area not clickable.
         */
        private void bindInquiryState(Usedcar4ListWithComparisonDto comparisonDto) {
            boolean isSelectable;
            isSelectable = comparisonDto.isViewing();
            if (!isSelectable) {
                isSelectable = !comparisonDto.isInquiryCompleted();
            }
            View checkbox = binding.checkbox;
            Intrinsics.checkNotNullExpressionValue(checkbox, "detailComparisonItemCheckbox");
            checkbox.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
            View inquiryEndText = binding.inquiryEnd;
            Intrinsics.checkNotNullExpressionValue(inquiryEndText, "detailComparisonItemInquiryEnd");
            inquiryEndText.setVisibility(isSelectable ? View.GONE : View.VISIBLE);
            // With clickable false, the check listener set in bind no longer receives taps.
            binding.checkableLayout.setClickable(isSelectable);
        }

        /**
         * Viewing takes priority over the count; otherwise a count below 1 picks viewed, 1 to 4
         * picks the count label and 5 or more the over label. Example: not viewing with a count of
         * 3 gives view_count, and a count of 7 gives view_count_over.
         */
        private void bindViewStatus(Usedcar4ListWithComparisonDto comparisonDto) {
            Context context = binding.getRoot().getContext();
            int value = comparisonDto.getViewCount();
            int statusTextId = comparisonDto.isViewing()
                    ? R.string.label_detail_comparison_status_viewing
                    : (value < 1
                        ? R.string.label_detail_comparison_status_viewed
                        : (value < 5
                            ? R.string.label_detail_comparison_status_view_count
                            : R.string.label_detail_comparison_status_view_count_over));
            SpannableString spannable = CarTextSpans.buildNumberHighlight(context, statusTextId,
                    comparisonDto.getViewCount(), R.dimen.text_size_s);
            binding.status.setText(spannable);
        }

        /**
         * The dto is not modified here, so the row's bound state stays as it is until the holder
         * is bound again.
         */
        private static void handleCheckClick(ComparisonListener listener, Usedcar4ListWithComparisonDto comparisonDto, View view) {
            if (listener != null) {
                listener.onCheckedChanged(comparisonDto, !comparisonDto.isChecked());
            }
        }

        private static void handleDetailClick(ComparisonListener listener, Usedcar4ListWithComparisonDto comparisonDto, View view) {
            if (listener != null) {
                listener.onDetailClick(comparisonDto);
            }
        }
    }

    public ComparisonAdapter(ComparisonListener listener) {
        this.listener = listener;
        // Empty until setItems is called, so getItemCount returns 0 at first.
        this.items = CollectionsKt.emptyList();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ComparisonViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getOrNull leaves the holder unbound for a position outside the list instead of throwing.
        Usedcar4ListWithComparisonDto comparisonDto = CollectionsKt.getOrNull(this.items, position);
        if (comparisonDto != null) {
            holder.bind(comparisonDto, this.hasTotalPriceChange, this.hasPriceChange, this.expanded, this.listener);
        }
    }

    @Override
    public ComparisonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView attaches the row view itself.
        DetailComparisonItemBinding binding = DetailComparisonItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ComparisonViewHolder(binding);
    }

    public final void setExpanded(boolean expanded) {
        // An unchanged flag causes no refresh; otherwise every row is rebound, because each row
        // holds its own expanded section.
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public final void setItems(List<Usedcar4ListWithComparisonDto> items, boolean hasTotalPriceChange, boolean hasPriceChange) {
        Intrinsics.checkNotNullParameter(items, "items");
        // The list and both height flags are replaced together and all rows are rebound without
        // any diffing.
        this.items = items;
        this.hasTotalPriceChange = hasTotalPriceChange;
        this.hasPriceChange = hasPriceChange;
        notifyDataSetChanged();
    }
}
