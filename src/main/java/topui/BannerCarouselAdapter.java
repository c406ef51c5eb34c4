/*
 * Feeds a looping banner carousel: the shown list is the source list with its last item copied in
 * front and its first item copied at the end, so scrolling past either end lands on a duplicate. A
 * click on any shown position is mapped back to a source index, and the listener receives that
 * index with its drawable resource id.
 */
package topui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;

public class BannerCarouselAdapter extends RecyclerView.Adapter<BannerCarouselAdapter.BannerViewHolder> {

    public interface OnItemClickListener {
        void onItemClick2(int position, int drawableResId);
    }

    private final List<Integer> displayItems = new ArrayList<>();
    /**
     * The adapter keeps its own copy here; setItems copies the caller's items in rather than
     * keeping the caller's list.
     */
    private List<Integer> sourceItems = new ArrayList<>();
    private OnItemClickListener listener;

    public BannerCarouselAdapter(List<Integer> items) {
        setItems(items);
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.top_banner_carousel_item, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        int drawableResId = displayItems.get(position);
        holder.imageView.setImageResource(drawableResId);
        // The handler captures the position this holder was bound at, which is a shown position,
        // not a source index.
        holder.itemView.setOnClickListener(v -> handleItemClick(position, v));
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    public void setItems(List<Integer> items) {
        sourceItems.clear();
        sourceItems.addAll(items);
        displayItems.clear();
        // For A,B,C the shown list becomes C,A,B,C,A; a list of zero or one item is shown as is,
        // with no wrap copies.
        if (items.size() > 1) {
            displayItems.add(items.get(items.size() - 1));
            displayItems.addAll(items);
            displayItems.add(items.get(0));
        } else {
            displayItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public int getSourceCount() {
        return sourceItems.size();
    }

    /**
     * Converts a shown position to a source index: shown 0, the copy of the last item, gives
     * size-1; shown size+1, the copy of the first, gives 0; anything between gives position-1.
     * With A,B,C, shown 4 gives 0 and shown 2 gives 1. A list of one or no items gives 0.
     */
    public int getPreviousPosition(int currentPosition) {
        if (sourceItems.size() <= 1) {
            return 0;
        }
        int index = currentPosition - 1;
        if (index < 0) {
            return sourceItems.size() - 1;
        }
        if (index >= sourceItems.size()) {
            return 0;
        }
        return index;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void handleItemClick(int adapterPosition, View view) {
        if (listener != null) {
            int previousPosition = getPreviousPosition(adapterPosition);
            int drawableResId = sourceItems.get(previousPosition);
            listener.onItemClick2(previousPosition, drawableResId);
        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.top_app_campaign_banner_image);
        }
    }
}
