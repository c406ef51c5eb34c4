/*
 * Binds a list of Usedcar4ListDto to horizontal stock cards. onCreateViewHolder inflates
 * shopnavi_carlist_stock_item into a CarStockViewHolder, and onBindViewHolder fills it from the
 * car at that position and sets its tap handler. The attach and detach hooks add and remove one
 * shared scroll listener, so scroll-state changes of the host RecyclerView reach the Listener. The
 * constructor keeps the given list itself rather than a copy, so a caller that changes the list
 * must also notify the adapter.
 */
package adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import ui.shopnavi.CarStockViewHolder;

/**
 * 販売店の在庫車を横並びで表示するカセット。タップとスクロールはリスナーへ渡す。
 */
public class CarListStockAdapter extends RecyclerView.Adapter<CarStockViewHolder> {

    public interface Listener {
        void onCarItemClicked(Activity activity, int position, Usedcar4ListDto usedcar4ListDto);

        void onScrollStateChanged(int newState);
    }

    private final Activity activity;
    private final List<Usedcar4ListDto> cars;
    private final Listener listener;
    /**
     * One instance is kept for the adapter's lifetime so that onDetachedFromRecyclerView removes
     * exactly the object that onAttachedToRecyclerView added. A new object at detach time would
     * not match and could not be removed.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            listener.onScrollStateChanged(newState);
        }
    };

    public CarListStockAdapter(Activity activity, List<Usedcar4ListDto> cars, Listener listener) {
        this.activity = activity;
        this.cars = cars;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CarStockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopnavi_carlist_stock_item, parent, false);
        return new CarStockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarStockViewHolder holder, int position) {
        Usedcar4ListDto car = cars.get(position);
        holder.getMakerNameText().setText(car.getMakerName());
        holder.getCarImage().setImageUrl(car.getPhotoPath());
        holder.getNewBadgeText().setVisibility(car.isNewFlg() ? View.VISIBLE : View.GONE);
        holder.getShashuNameText().setText(car.getShashuName());
        holder.getBodyPriceText().setText(car.getPriceDisp());
        // The total price row is shown only when the list gave a total.
        if (TextUtils.isEmpty(car.getTotalPrice())) {
            holder.getTotalPriceLayout().setVisibility(View.GONE);
        } else {
            holder.getTotalPriceLayout().setVisibility(View.VISIBLE);
            holder.getTotalPriceText().setText(car.getTotalPrice());
        }
        holder.getYearText().setText(car.getYearShortDisp());
        holder.getMileageText().setText(car.getMileageDisp());
        // The position is read at tap time, so it follows moves made after binding, and it can be
        // RecyclerView.NO_POSITION (-1) while the item is being removed. car is the object
        // captured when this row was bound.
        holder.itemView.setOnClickListener(v -> listener.onCarItemClicked(activity, holder.getBindingAdapterPosition(), car));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and with a count of 0 onBindViewHolder is never reached, so
        // cars.get is not called on null.
        return cars == null ? 0 : cars.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Each attach adds the same listener to that RecyclerView and each detach removes it from
        // that one view, so an adapter moved between views reports only the scrolls of views it is
        // attached to.
        recyclerView.removeOnScrollListener(scrollListener);
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
