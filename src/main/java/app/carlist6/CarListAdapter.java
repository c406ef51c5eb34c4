/*
 * Renders used-car rows inside a header/footer-aware list. createItemViewHolder takes the row
 * layout from CarListConfig, and each CarListViewHolder.bind goes through bindCarItemViews. That
 * method fills the shared CarListItemHolder, chooses tel or inquiry buttons from CarListConfig's
 * tel mode, and sets the favorite toggle. Favorite state comes from FavoriteDao once first sync is
 * no longer pending, and from the list given to setFavorites until then. Taps go to the one
 * listener passed to the constructor, while the separate telMode field controls the tel image
 * button and the inquiry layout.
 */
package app.carlist6;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.carlist4.CarListItemHolder;
import app.config.CarListConfig;
import app.storage.FavoriteDao;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.top.RecommendListManager;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.HeaderFooterAdapter;
import net.obleza.cssroid.util.ListUtils;

/** 車両一覧を表示するアダプター */
public class CarListAdapter extends HeaderFooterAdapter<Usedcar4ListDto, CarListAdapter.CarListViewHolder> {

    /**
     * Used for config lookups, the inflater, the package manager and the content resolver.
     */
    private final Context context;
    protected final LayoutInflater inflater;
    protected final RecommendListManager.OnItemClickListener listener;
    /**
     * listener and recommendListListener are the same object, both taken from the one constructor argument.
     */
    protected final RecommendListManager.RecommendListListener recommendListListener;
    /**
     * Set only through setTelMode, which does not notify, so already bound rows change only when
     * they are next bound.
     */
    protected boolean telMode = false;
    /**
     * Empty until setFavorites is called, and read only while first sync is pending.
     */
    private List<FavoriteDto> favorites = Collections.emptyList();

    public CarListAdapter(Context context, RecommendListManager.RecommendListListener listener) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        this.recommendListListener = listener;
    }

    private void bindCarItemViews(final int position, CarListItemHolder holder) {

        final Usedcar4ListDto item = getItem(position);
        // A null item leaves the row exactly as it was last bound.
        if(item == null) {
            return;
        }

        holder.bind(item, false);

        final CarListConfig carListConfig = CarListConfig.get(context);
        if(carListConfig.isTelMode()) {
            bindTelButton(holder, item, position);
        } else {
            bindInquiryButton(holder, item, position);
        }

        // The favorite button can be absent from the row layout, in which case no favorite state
        // or handler is set.
        if(holder.favoriteButton != null) {
            // After first sync, each bind queries the content provider with a new DAO. Until then,
            // the item's bukkenCd is matched against any entry in the setFavorites list.
            if(!ApiErrorHelper.isFirstSyncPending(context)){
                FavoriteDao favoriteDao = new FavoriteDao(context.getContentResolver());
                boolean isFavorite = favoriteDao.exists(item.getBukkenCd());
                holder.favoriteButton.setSelected(isFavorite);
            } else {
                boolean selected = ListUtils.contains(favorites, dto -> dto.getBukkenCd().equals(item.getBukkenCd()));
                holder.favoriteButton.setSelected(selected);
            }
            holder.favoriteButton.setOnClickListener(view -> onFavoriteClick(position, item, holder, view));
        }
    }

    private void onFavoriteClick(int position, Usedcar4ListDto item, CarListItemHolder holder, View view) {
        listener.onItemClick(position, item, holder.favoriteButton);
    }

    /**
     * Tap on the action button in the tel layout is reported as onFavoriteAdd with the row's
     * position and item.
     */
    private void onTelClick(int position, Usedcar4ListDto item, View v) {
        recommendListListener.onFavoriteAdd(position, item);
    }

    /**
     * Tap on the tel image button is reported as onFavoriteRemove.
     */
    private void onTelButtonClick(int position, Usedcar4ListDto item, View v) {
        recommendListListener.onFavoriteRemove(position, item);
    }

    private void onInquiryClick(int position, Usedcar4ListDto item, View v) {
        recommendListListener.onFavoriteAdd(position, item);
    }

    private void onInquiryButtonClick(int position, Usedcar4ListDto item, View v) {
        recommendListListener.onFavoriteRemove(position, item);
    }

    @Override
    protected void bindItemViewHolder(CarListViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    protected CarListAdapter.CarListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The layout is read from config each time a holder is created.
        int layoutRes = CarListConfig.get(context).getLayoutRes();
        View view = inflater.inflate(layoutRes, parent, false);
        return new CarListViewHolder(view);
    }

    public void setTelMode(boolean telMode) {
        this.telMode = telMode;
    }

    /**
     * disabled checks the Android PPC number when the shop's PPC flag is set, and the shop tel
     * number otherwise. Example: flag set with an empty PPC number gives a disabled button with
     * the add-tel icon. A non-empty number on a device without telephony gives a disabled button
     * with the icon unchanged.
     */
    protected void bindTelButton(CarListItemHolder holder, Usedcar4ListDto item, int position) {

        Shop4ListDto shop4ListDto = item.getShop4List();
        boolean disabled;
        if (shop4ListDto.isPpcComsqFlg()) {
            disabled = TextUtils.isEmpty(shop4ListDto.getComsqPpcTelNoAndroid());
        } else {
            disabled = TextUtils.isEmpty(shop4ListDto.getTelNo());
        }

        PackageManager packageManager = context.getPackageManager();
        boolean hasTel = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        boolean telEnabled = (!disabled) && hasTel;

        holder.actionButton.setVisibility(View.VISIBLE);
        holder.actionButton.setOnClickListener(view -> onTelClick(position, item, view));

        // Uses the adapter's telMode field, not CarListConfig, to decide whether the image button
        // shows at all.
        if (telMode) {
            holder.telImageButton.setVisibility(View.VISIBLE);
            if (telEnabled) {
                holder.telImageButton.setEnabled(true);
                holder.telImageButton.setOnClickListener(view -> onTelButtonClick(position, item, view));
            } else if (disabled) {
                holder.telImageButton.setEnabled(false);
                Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.selector_car_list_tell_btn_add_tel_icon);
                holder.telImageButton.setImageDrawable(drawable);
            } else {
                holder.telImageButton.setEnabled(false);
            }
        } else {
            holder.telImageButton.setVisibility(View.GONE);
        }
    }

    public void setFavorites(List<FavoriteDto> favorites) {
        // Stored by reference without notifying, so it takes effect at the next bind.
        this.favorites = favorites;
    }

    protected void bindInquiryButton(CarListItemHolder holder, Usedcar4ListDto item, int position) {
        // Example: with telMode false and an inquiry-type item, only the action button shows. Any
        // other combination shows the tel button and hides the action button.
        if (!telMode && item.isInquiryType()) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setOnClickListener(view -> onInquiryClick(position, item, view));
            holder.telButton.setVisibility(View.GONE);
        } else {
            holder.telButton.setVisibility(View.VISIBLE);
            if (!item.getShop4List().hasTelNo()) {
                holder.telButton.setBackgroundResource(R.drawable.selector_toll_tel_btn);
            }
            holder.telButton.setOnClickListener(view -> onInquiryButtonClick(position, item, view));
            holder.actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Inner class because bind and the tap handlers use the adapter's context, listeners and
     * getItem.
     */
    public class CarListViewHolder extends RecyclerView.ViewHolder {

        final CarListItemHolder itemBinding;

        public CarListViewHolder(View view) {
            super(view);
            // Tel mode is read once, when the holder is created.
            itemBinding = new CarListItemHolder(
                    view,
                    R.layout.list_carlist_item,
                    CarListConfig.get(context).isTelMode());
        }

        public void bind(int position) {
            bindCarItemViews(position, itemBinding);
            itemView.setOnClickListener(v -> onItemClick(position, v));
        }

        private void onItemClick(int position, View v) {
            // The item is looked up again at tap time using the position captured at bind.
            recommendListListener.onItemAction(itemView, position, getItem(position));
        }

    }

}
