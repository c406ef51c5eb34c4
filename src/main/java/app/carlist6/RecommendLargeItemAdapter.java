/*
 * Fills the large recommendation row layout with used-car data, building on UsedCarListAdapter for
 * the inflater, activity, cars list, attached flag, click wiring and recycling. onBindViewHolder
 * wires the base click listener and then bindItem writes maker, photo, model with grade, prices,
 * year, mileage and the new label. bindPrice picks between a negotiable display and the listed
 * prices.
 */
package app.carlist6;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import carlist.UsedCarListAdapter;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.util.CarTextSpans;

public final class RecommendLargeItemAdapter extends UsedCarListAdapter<RecommendLargeItemViewHolder> {

    public RecommendLargeItemAdapter(@NonNull Activity activity, @NonNull List<? extends Usedcar4ListDto> usedCar4List, @NonNull UsedCarListAdapter.UsedCarListener listener) {
        // The raw cast removes the wildcard so a list of any Usedcar4ListDto subtype can be handed
        // to the base constructor.
        super(activity, (List) usedCar4List, listener);
    }

    @Override
    public @NonNull
    RecommendLargeItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rowView = inflater.inflate(R.layout.list_recommend_item_large, viewGroup, false);
        return new RecommendLargeItemViewHolder(rowView);
    }

    @Override
    public void onViewRecycled(@NonNull RecommendLargeItemViewHolder holder) {
        // Cleanup in the base class happens only while attached is true, so a detached adapter
        // leaves recycled holders untouched.
        if (!attached) {
            return;
        }
        super.recycleItem(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendLargeItemViewHolder viewHolder, int i) {
        // The click listener is bound first and stays set even if bindItem finds no item.
        super.bindClickListener(viewHolder, i);
        bindItem(viewHolder, i);
    }

    protected void bindItem(RecommendLargeItemViewHolder holder, int index) {
        // Skips binding when the index is past the end of cars or the entry is null, leaving the
        // previous contents.
        if (index >= cars.size() || cars.get(index) == null) {
            return;
        }

        holder.getMakerName().setText(cars.get(index).getMakerName());
        holder.getCarImage().loadImage(cars.get(index).getPhotoFileName());
        // Joins model and grade with a single space. A null part appears as the text "null"
        // because of StringBuilder.
        holder.getShashuName().setText(new StringBuilder().append(cars.get(index).getShashuName()).append(" ").append(cars.get(index).getGradeName()));

        Usedcar4ListDto car = cars.get(index);
        bindPrice(holder, car);
        holder.getYear().setText(car.getYearShortDisp());
        holder.getMileage().setText(car.getMileageDisp());

        if (cars.get(index).isNewFlg()) {
            holder.getNewLabel().setVisibility(View.VISIBLE);
        } else {
            holder.getNewLabel().setVisibility(View.GONE);
        }
    }

    private void bindPrice(RecommendLargeItemViewHolder holder, Usedcar4ListDto car) {
        // The small text size is converted to whole pixels by rounding up, so 23.4 px becomes 24.
        int smallSizePx = (int) Math.ceil(activity.getResources().getDimension(R.dimen.text_size_s));

        // Negotiable prices blank the body price and show 応談 in bold as the total. Other prices
        // show both DTO values and restore the regular typeface that a reused holder may still
        // have in bold.
        if (CarTextSpans.isNegotiable(car.getPriceDisp())) {
            SpannableString bodyPrice = CarTextSpans.buildPriceWithSize("", smallSizePx);
            holder.getBodyPrice().setText(bodyPrice);

            SpannableString totalPrice = CarTextSpans.buildPriceWithSize("応談", smallSizePx);
            holder.getTotalPrice().setText(totalPrice);
            holder.getTotalPrice().setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            SpannableString bodyPrice = CarTextSpans.buildPriceWithSize(car.getPriceDisp(), smallSizePx);
            holder.getBodyPrice().setText(bodyPrice);

            SpannableString totalPrice = CarTextSpans.buildPriceWithSize(car.getTotalPrice(), smallSizePx);
            holder.getTotalPrice().setText(totalPrice);
            holder.getTotalPrice().setTypeface(Typeface.DEFAULT);
        }

    }
}
