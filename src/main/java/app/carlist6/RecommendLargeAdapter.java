/*
 * Binds used cars into the large recommendation row layout on top of UsedCarListAdapter. The base
 * class supplies the inflater, activity, cars list, attached flag, click wiring and recycling.
 * Each bind first attaches the base click listener, then fills maker, photo, model with grade,
 * prices, year, mileage and the new label. Price display switches on whether the display price is
 * negotiable.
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

public final class RecommendLargeAdapter extends UsedCarListAdapter<RecommendLargeViewHolder> {


    public RecommendLargeAdapter(@NonNull Activity activity, @NonNull List<? extends Usedcar4ListDto> usedCar4List, @NonNull UsedCarListAdapter.UsedCarListener listener) {
        // The raw cast drops the wildcard so a list of any Usedcar4ListDto subtype can be handed
        // to the base constructor.
        super(activity, (List) usedCar4List, listener);
    }


    @Override
    public @NonNull
    RecommendLargeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rowView = inflater.inflate(R.layout.list_recommend_item_large, viewGroup, false);
        return new RecommendLargeViewHolder(rowView);
    }

    @Override
    public void onViewRecycled(@NonNull RecommendLargeViewHolder holder) {
        // Base recycling cleanup runs only while the attached flag is set; otherwise the holder is
        // left as is.
        if (!attached) {
            return;
        }
        super.recycleItem(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendLargeViewHolder viewHolder, int i) {
        // The click listener is set even when bindItem returns early for a missing item.
        super.bindClickListener(viewHolder, i);
        bindItem(viewHolder, i);
    }

    protected void bindItem(RecommendLargeViewHolder holder, int index) {
        // An out-of-range index or a null entry leaves the row's views unchanged.
        if (index >= cars.size() || cars.get(index) == null) {
            return;
        }

        holder.getMakerName().setText(cars.get(index).getMakerName());
        holder.getCarImage().loadImage(cars.get(index).getPhotoFileName());
        // Produces model and grade separated by one space. StringBuilder writes a null part as the
        // text "null".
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

    private void bindPrice(RecommendLargeViewHolder holder, Usedcar4ListDto car) {
        // The dimension in pixels is rounded up, so 23.4 becomes 24.
        int smallSizePx = (int) Math.ceil(activity.getResources().getDimension(R.dimen.text_size_s));

        // When negotiable, the body price is blanked and the total shows 応談 in bold. Otherwise
        // both prices come from the DTO, and the typeface is reset to regular because holders are
        // reused.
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
