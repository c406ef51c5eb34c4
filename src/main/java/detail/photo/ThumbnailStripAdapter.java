/*
 * Shows photo thumbnails in a HeaderFooterAdapter list and highlights the one at selectedIndex
 * with a selected state and a visible shade image. Tapping a thumbnail reports its position to the
 * listener and then selects it. Each selection change refreshes the whole list so the old
 * highlight clears. clearSelection uses -1, which matches no position.
 */
package detail.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.PhotoDto;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.HeaderFooterAdapter;

public class ThumbnailStripAdapter extends HeaderFooterAdapter<PhotoDto, ThumbnailStripAdapter.ThumbnailViewHolder> {
    private LayoutInflater inflater;
    private ThumbnailClickListener listener;
    /**
     * Starts at 0 so the first thumbnail is highlighted; -1 means none.
     */
    private int selectedIndex = 0;

    public ThumbnailStripAdapter(Context context, List<PhotoDto> photos,
                                 ThumbnailClickListener listener) {
        this.items.addAll(photos);
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public void clearSelection() {
        setSelectedIndex(-1);
        notifyDataSetChanged();
    }

    @Override
    protected void bindItemViewHolder(ThumbnailViewHolder holder, final int position) {
        // Holders are recycled, so the highlight is reset before it is reapplied, or a reused view
        // would keep an old selection.
        holder.getThumbnailLayout().setSelected(false);
        holder.getShadeImage().setVisibility(View.GONE);
        if (position == selectedIndex) {
            holder.getThumbnailLayout().setSelected(true);
            holder.getShadeImage().setVisibility(View.VISIBLE);
        }
        holder.getThumbnailPhoto().setImageUrl(items.get(position).getUrl());
        holder.getThumbnailLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, then moves the highlight to it.
                listener.onThumbnailSelected(position);
                setSelectedIndex(position);
            }
        });

    }

    @Override
    public ThumbnailViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot leaves adding the view to RecyclerView.
        return new ThumbnailViewHolder(inflater.inflate(R.layout.new_detail_cardetail_thumbnail_tab,
                parent,
                false));
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // A full refresh rebinds every row, clearing the previous highlight.
        this.notifyDataSetChanged();
    }

    static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView thumbnailPhoto;
        private View thumbnailLayout;
        private ImageView shadeImage;

        /**
         * Creates a new instance of this class.
         *
         * @param itemView ViewHolderに割り当てるView
         */
        ThumbnailViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            thumbnailLayout = itemView.findViewById(R.id.thumbnail_layout);
            thumbnailPhoto = (LoadingImageView) itemView.findViewById(R.id.thumbnail_photo);
            shadeImage = (ImageView) itemView.findViewById(R.id.shade_image);
        }

        View getThumbnailLayout() {
            return thumbnailLayout;
        }

        ImageView getShadeImage() {
            return shadeImage;
        }

        LoadingImageView getThumbnailPhoto() {
            return thumbnailPhoto;
        }
    }

    public interface ThumbnailClickListener {
        void onThumbnailSelected(int position);
    }

}
