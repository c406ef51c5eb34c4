/*
 * Shows similar car models in a RecyclerView. Rows are inflated into ShashuViewHolder and filled
 * from each SimilarShashuDto with the photo, maker, model name and average price. Item storage and
 * the listener are passed to ItemListAdapter.
 */
package app.carlist5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.SimilarShashuDto;
import net.obleza.cssroid.util.CarTextSpans;

import kotlin.jvm.internal.Intrinsics;

import carlist.ItemListAdapter;

public final class SimilarShashuAdapter extends ItemListAdapter<SimilarShashuDto, ShashuViewHolder> {
    /**
     * This is static because it runs inside the super(...) call. It rejects null arguments before
     * the superclass gets them and returns the list unchanged.
     */
    private static final List<? extends SimilarShashuDto> requireArgs(Context context, List<? extends SimilarShashuDto> shashuList, ItemListAdapter.ItemListener<SimilarShashuDto> listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(shashuList, "shashuList");
        Intrinsics.checkNotNullParameter(listener, "listener");
        return shashuList;
    }

    public SimilarShashuAdapter(Context context, List<? extends SimilarShashuDto> shashuList, ItemListAdapter.ItemListener<SimilarShashuDto> listener) {
        super(context, requireArgs(context, shashuList, listener), listener);
    }

    @Override
    protected void bindItem(ShashuViewHolder holder, int position, SimilarShashuDto dto) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(dto, "dto");
        holder.getCarImage().setImageUrl(dto.getPhotoUrl());
        holder.getMakerNameView().setText(dto.getMakerName());
        holder.getShashuNameView().setText(dto.getShashuName());
        // The average price goes through CarTextSpans.boldPricePart rather than being set as plain
        // text.
        holder.getAvgPriceView().setText(CarTextSpans.boldPricePart(dto.getAvgPrice()));
    }

    @Override
    public ShashuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View inflate = getInflater().inflate(R.layout.list_carlist_similar_shashu_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new ShashuViewHolder(inflate);
    }
}
