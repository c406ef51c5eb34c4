/*
 * Binds the FeatureCarDto list into carousel cards that show an image, a name and one price line.
 * The showAveragePrice flag is fixed at construction and picks both the DTO price (average or
 * minimum) and the matching label string. Card taps and card recycling are both forwarded to the
 * CarouselListener, and the list is held by reference as passed in.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FeatureCarDto;
import net.obleza.cssroid.dto.FeatureCarPriceDto;
import net.obleza.cssroid.ui.LoadingImageView;

/**
 * 特色タブの車種カルーセル。平均価格か (50万円以下タブでは) 最低価格を表示する。
 */
public final class FeatureCarAdapter extends RecyclerView.Adapter<FeatureCarAdapter.ViewHolder> {

    /** 車種のタップとカルーセルのスクロール (表示から外れた位置) を通知する */
    public interface CarouselListener {
        void onItemClick(FeatureCarDto featureCarItem, int position);

        void onScrolled(int position);
    }

    private final Context context;
    private final List<FeatureCarDto> cars;
    private final CarouselListener listener;
    private final boolean showAveragePrice;

    public FeatureCarAdapter(Context context, List<FeatureCarDto> cars, CarouselListener listener, boolean showAveragePrice) {
        this.context = context;
        this.cars = cars;
        this.listener = listener;
        this.showAveragePrice = showAveragePrice;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.top_feature_car_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeatureCarDto car = cars.get(position);
        holder.image.loadImage(car.getImageUrl());
        holder.name.setText(car.getShashuName());
        // Example: with showAveragePrice false, getPriceMin is used, and a price of "49.8" with
        // unit "万円" is joined into "49.8万円" before it is formatted into the minimum-price label.
        FeatureCarPriceDto price = showAveragePrice ? car.getPriceAvg() : car.getPriceMin();
        holder.price.setText(context.getString(showAveragePrice ? R.string.label_top_feature_price_avg : R.string.label_top_feature_price_min,
                price.getPrice() + price.getUnit()));
        // The position is read when the tap happens, not when the card is bound, so the index
        // stays correct if items shift after binding.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(car, holder.getBindingAdapterPosition()));
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Reports the layout position of the recycled card as the scroll event, so it fires when a
        // card has left the screen and is reused, not on every scroll step.
        listener.onScrolled(holder.getLayoutPosition());
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final LoadingImageView image;
        final TextView name;
        final TextView price;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.top_feature_car_image);
            name = view.findViewById(R.id.top_feature_car_name);
            price = view.findViewById(R.id.top_feature_car_price);
        }
    }
}
