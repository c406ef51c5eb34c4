/*
 * Generic RecyclerView adapter over a list of DTOs: subclasses fill rows in bindItem, while the
 * base class counts items, sets one click listener per row and forwards clicks and recycled
 * positions to an ItemListener. The attached flag follows onAttached and onDetached, so recycle
 * reports go out only while the adapter sits on a RecyclerView.
 */
package carlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 一覧表示用の汎用アダプタ。クリックと通知をリスナーへ委譲する。
 */
public abstract class ItemListAdapter<Dto, ViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<ViewHolder> {

    public interface ItemListener<Dto> {
        void onItemRecycled(int position);
        void onItemClick(int position, Dto item);
    }

    private final Context context;
    private final LayoutInflater inflater;
    private final List<Dto> items;
    /**
     * Used without a null check on click and on recycle, so it must not be null.
     */
    private final ItemListener<Dto> listener;
    private boolean attached;

    public ItemListAdapter(Context context, List<? extends Dto> list, ItemListener<Dto> listener) {
        this.context = context;
        // The caller's list is kept by reference through an unchecked cast, so later changes to it
        // show up in counts and binding.
        this.items = (List<Dto>) list;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    protected final LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * View の Bind 、主にテキストや画像をセットする処理
     * View のクリックイベントは ビュータイプに寄らず共通とするため、 { @link onBindViewHolder } に委譲するため、
     * 処理を記述しない。
     */
    protected abstract void bindItem(ViewHolder holder, int position, Dto item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attached = true;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A position past the end returns without binding, leaving the row's old content.
        if (position >= items.size())
            return;

        Dto vm = items.get(position);

        if (vm != null) {
            bindItem(holder, position, items.get(position));
            // The lambda keeps this bind's position; dispatchItemClick reads the list at that
            // index when the row is clicked.
            holder.itemView.setOnClickListener(
                            view -> dispatchItemClick(position, view));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attached = false;
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);

        if (attached) {
            listener.onItemRecycled(holder.getAdapterPosition());
        }
    }

    private void dispatchItemClick(int position, View v) {
        Dto dto = items.get(position);
        listener.onItemClick(position, dto);
    }

}
