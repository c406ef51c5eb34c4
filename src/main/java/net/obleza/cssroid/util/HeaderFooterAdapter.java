/*
 * RecyclerView adapter that lays out an optional single header view, then the items list, then an
 * optional single footer view. Positions map to view types through getItemViewType; header and
 * footer get plain holders that are never bound, while data positions go to the subclass's
 * createItemViewHolder and bindItemViewHolder with the header offset removed. Neither header nor
 * footer setter calls a notify method; the list mutators do.
 */
package net.obleza.cssroid.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/*
    viewType=0: データリスト
    viewType=1: ヘッダ
    viewType=2: フッタ
 */
public abstract class HeaderFooterAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    /**
     * Subclasses can change this list directly, but that bypasses the notify calls made by addAll
     * and removeItem.
     */
    protected ArrayList<T> items = new ArrayList<>();

    private View headerView;
    private View footerView;

    private int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }

    private int getFooterCount() {
        return footerView != null ? 1 : 0;
    }

    // フッタを除いたアイテムの数
    private int getDataCount() {
        // This equals header count plus data size, which is the adapter position just after the
        // last item.
        return getItemCount() - getFooterCount();
    }

    // 引数のposition
    private int toAdapterPosition(int position) {
        // Converts an index into items to an adapter position; with a header, item 0 is adapter
        // position 1.
        return position + getHeaderCount();
    }

    protected abstract V createItemViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindItemViewHolder(V holder, int position);

    public void setHeaderView(View view) {
        headerView = view;
    }

    public void setFooterView(View view) {
        footerView = view;
    }

    /**
     * clearItems does not notify, and the range insert from addAll is followed by a full
     * notifyDataSetChanged.
     */
    public void setItems(Collection<T> collection) {
        clearItems();
        addAll(collection);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> collection) {
        // Read before appending: with a header and 2 items, posStart is 3, so the new items are
        // announced at adapter positions 3 onward, ahead of the footer.
        int posStart = getDataCount();
        items.addAll(collection);
        int itemCount = collection.size();
        notifyItemRangeInserted(posStart, itemCount);
    }

    @Override
    public final int getItemCount() {
        return getHeaderCount() + getFooterCount() + getDataSize();
    }

    public void clearItems() {
        items.clear();
    }

    public int getDataSize() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public boolean containsItem(T item) {
        return items.contains(item);
    }

    public void removeItem(int position, T item) {
        final boolean containsItem = containsItem(item);
        // Removes only when the element at position equals item. The element is removed by its
        // index.
        if (containsItem && item.equals(items.get(position))) {
            // position must be a valid index into items, or items.get above throws.
            int adapterPos = toAdapterPosition(position);
            items.remove(position);
            notifyItemRemoved(adapterPos);
            notifyItemRangeChanged(adapterPos, getDataSize());
        }
    }

    @Override
    public final int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        // With a header and 3 items, position 0 is type 1, positions 1 to 3 are type 0, and
        // position 4 is type 2.
        if(position < headerCount) {
            return 1;
        }
        int offset = position - headerCount;
        if(offset < getDataSize()) {
            return 0;
        } else {
            return 2;
        }
    }

    public boolean isFooterPosition(int position) {
        return getItemViewType(position) == 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(viewType) {
            case 0:
                return createItemViewHolder(parent, viewType);
            case 1:
                return new HeaderFooterViewHolder(headerView);
            case 2:
                return new HeaderFooterViewHolder(footerView);
            // getItemViewType is final and returns only 0, 1 or 2, so this branch is reached only
            // by direct calls.
            default:
                return createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch(viewType) {
            case 0:
                // The header offset is removed so the subclass gets an index into items: with a
                // header, adapter position 1 binds item 0.
                bindItemViewHolder((V) holder, position - getHeaderCount());
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }

    class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
