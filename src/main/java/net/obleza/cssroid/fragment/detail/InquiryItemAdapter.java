/*
 * Shows a list of strings in a RecyclerView, one row per string, and reports row taps as
 * positions. The adapter inflates each row from the address-select list item binding, and the
 * holder writes the string into its text view. Every bind attaches a click listener that passes
 * the bound position to the OnItemClickListener given at construction. The adapter reads the list
 * it was given on each call, so the row count and contents follow that list, and the caller must
 * notify the adapter after changing it.
 */
package net.obleza.cssroid.fragment.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.DetailAddressSelectModalListItemBinding;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class InquiryItemAdapter extends RecyclerView.Adapter<InquiryItemAdapter.ItemViewHolder> {

    private final List<String> items;
    private final OnItemClickListener listener;

    public InquiryItemAdapter(List<String> items, OnItemClickListener listener) {
        super();
        // Both arguments are checked up front, so a null list or listener throws at construction
        // rather than at the first bind.
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.items = items;
        this.listener = listener;
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final DetailAddressSelectModalListItemBinding binding;

        public ItemViewHolder(DetailAddressSelectModalListItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bindItem(final String item) {
            Intrinsics.checkNotNullParameter(item, "item");
            this.binding.itemTextView.setText(item);
        }
    }

    @NotNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToParent false because RecyclerView adds the row view itself;
        // passing parent still lets the row root's layout params resolve against it.
        DetailAddressSelectModalListItemBinding binding = DetailAddressSelectModalListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ItemViewHolder(binding);
    }

    /**
     * Static helper called by the click lambda; the View argument is not used, and only the
     * position reaches the listener.
     */
    private static final void notifyItemClick(InquiryItemAdapter adapter, int position, View view) {
        adapter.listener.onItemClick(position);
    }

    @Override
    public void onBindViewHolder(@NotNull ItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bindItem(this.items.get(position));
        
        // The listener is replaced on every bind because holders are recycled across rows; without
        // this, a reused holder would report the position of the row it was first bound to.
        holder.itemView.setOnClickListener(view -> {
            InquiryItemAdapter.notifyItemClick(this, position, view);
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
