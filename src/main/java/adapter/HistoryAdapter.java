/*
 * Keeps its own copy of the HistoryItem list. updateItems replaces it wholesale and clearItems
 * empties it, each followed by a full refresh. Each item's stored view type, a ViewType ordinal,
 * chooses both the layout in onCreateViewHolder and the binding branch in onBindViewHolder. One
 * ViewHolder class serves both layouts, so a field whose id is absent from the inflated layout
 * holds null and is only used in the matching branch.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.HistorySearchDto;

/**
 * RecyclerView adapter of the search history: date headers and one row per saved search with up
 * to four condition lines. Row taps go to the ItemClickListener.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    public enum ViewType {
        HEADER,
        ROW
    }

    public interface ItemClickListener {
        void onItemClick(HistoryItem<HistorySearchDto> item);
    }

    private final LayoutInflater inflater;

    /**
     * Filled by copying, so later changes to the caller's list do not reach the adapter until
     * updateItems is called.
     */
    private final List<HistoryItem<HistorySearchDto>> items = new ArrayList<>();

    /**
     * Optional; taps are ignored while it is null.
     */
    private ItemClickListener itemClickListener;

    public HistoryAdapter(Context context, List<HistoryItem<HistorySearchDto>> items) {
        this.inflater = LayoutInflater.from(context);
        this.items.addAll(items);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void updateItems(List<HistoryItem<HistorySearchDto>> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value must equal a ViewType ordinal: 0 for a header and 1 for a row.
        return items.get(position).getViewType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the HEADER ordinal gets the row layout.
        int layout = viewType == ViewType.HEADER.ordinal()
                ? R.layout.history_historysearch_header_item : R.layout.history_historysearch_item;
        return new ViewHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HistoryItem<HistorySearchDto> item = items.get(position);
        // Headers bind only their title and get no click listener.
        if (item.getViewType() == ViewType.HEADER.ordinal()) {
            holder.title.setText(item.getTitle());
            return;
        }
        setLine(holder.condition1, item.getCondition1());
        setLine(holder.condition2, item.getCondition2());
        setLine(holder.condition3, item.getCondition3());
        setLine(holder.condition4, item.getCondition4());
        // A null showDivider counts as hidden.
        holder.divider.setVisibility(Boolean.TRUE.equals(item.getShowDivider()) ? View.VISIBLE : View.GONE);
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives it.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
    }

    /**
     * An empty line is hidden.
     */
    private static void setLine(TextView view, String text) {
        view.setText(text);
        // Both null and "" count as empty, so unset condition lines take no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView condition1;
        final TextView condition2;
        final TextView condition3;
        final TextView condition4;
        final View divider;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.history_historysearch_header_title);
            condition1 = itemView.findViewById(R.id.history_historysearch_item_condition1);
            condition2 = itemView.findViewById(R.id.history_historysearch_item_condition2);
            condition3 = itemView.findViewById(R.id.history_historysearch_item_condition3);
            condition4 = itemView.findViewById(R.id.history_historysearch_item_condition4);
            divider = itemView.findViewById(R.id.history_historysearch_item_divider);
        }
    }
}
