/*
 * Base adapter for used-car rows held in CarViewHolder subtypes; subclasses create and bind rows,
 * call bindClickListener to forward taps, and call recycleItem to report recycled positions to the
 * UsedCarListener.
 */
package carlist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.obleza.cssroid.dto.Usedcar4ListDto;

public abstract class UsedCarListAdapter<ViewHolder extends CarViewHolder> extends RecyclerView.Adapter<ViewHolder> {

    public interface UsedCarListener {
        void onItemRecycled(int position);
        void onItemClick(int position, Usedcar4ListDto car);
    }

    protected final Activity activity;
    protected final LayoutInflater inflater;
    protected final List<Usedcar4ListDto> cars;
    protected final UsedCarListener listener;
    /**
     * recycleItem reports without checking this flag, so a subclass that wants reports only while
     * attached must test it before calling.
     */
    protected boolean attached = false;

    public UsedCarListAdapter(Activity activity, List<Usedcar4ListDto> cars, UsedCarListener listener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // The list is stored by reference, so a click reads the list's current content at the
        // clicked index.
        this.cars = cars;
        this.listener = listener;
    }

    private void dispatchItemClick(int position, View v) {
        Usedcar4ListDto car = cars.get(position);
        listener.onItemClick(position, car);
    }

    public void bindClickListener(ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
    }

    public void recycleItem(ViewHolder holder) {
        // Calls RecyclerView.Adapter's own onViewRecycled, not any subclass override, then passes
        // the holder's adapter position, which can be NO_POSITION, to the listener.
        super.onViewRecycled(holder);
        listener.onItemRecycled(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attached = true;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attached = false;
    }
}
