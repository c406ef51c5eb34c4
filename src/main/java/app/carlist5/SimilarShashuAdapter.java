package app.carlist5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.SimilarShashuDto;
import net.obleza.cssroid.util.CarTextSpans;

import o8.n_2;

import carlist.ItemListAdapter;

/**
 * Binds each SimilarShashuDto to a card showing image, maker name, shashu name and average price.
 */
public final class SimilarShashuAdapter extends ItemListAdapter<SimilarShashuDto, ShashuViewHolder> {
    /**
     * Static so the checks run inside the super(...) call, before the superclass receives the
     * list.
     */
    private static final List<? extends SimilarShashuDto> requireArgs(Context context, List<? extends SimilarShashuDto> shashuList, ItemListAdapter.ItemListener<SimilarShashuDto> listener) {
        n_2.f(context, "context");
        n_2.f(shashuList, "shashuList");
        n_2.f(listener, "listener");
        return shashuList;
    }

    public SimilarShashuAdapter(Context context, List<? extends SimilarShashuDto> shashuList, ItemListAdapter.ItemListener<SimilarShashuDto> listener) {
        super(context, requireArgs(context, shashuList, listener), listener);
    }

    @Override
    protected void onBindItem(ShashuViewHolder holder, int position, SimilarShashuDto dto) {
        n_2.f(holder, "holder");
        n_2.f(dto, "dto");
        holder.getCarImage().setImageUrl(dto.getPhotoUrl());
        holder.getMakerNameView().setText(dto.getMakerName());
        holder.getShashuNameView().setText(dto.getShashuName());
        // Only the price part of the average is bolded, via CarTextSpans.
        holder.getAvgPriceView().setText(CarTextSpans.boldPricePart(dto.getAvgPrice()));
    }

    @Override
    public ShashuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        n_2.f(viewGroup, "viewGroup");
        // attachToRoot is false: the parent supplies layout params, but RecyclerView adds the view
        // itself.
        View inflate = getInflater().inflate(R.layout.list_carlist_similar_shashu_item, viewGroup, false);
        n_2.e(inflate, "inflate(...)");
        return new ShashuViewHolder(inflate);
    }
}
