/*
 * Renders each ShopItemDto held by the ArrayAdapter as one shop row and reuses rows through a
 * ViewHolder stored in the view's tag. The constructor takes no items, so they are added through
 * ArrayAdapter's own add methods. It passes resource 0 because getView inflates
 * shopnavi_shoplist_item itself. The name, rating and review-count texts are built by
 * ReviewTextFormatter, and the address and photo come straight from the item's fields.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.shopnavi.search.ShopItemDto;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.ReviewTextFormatter;

/**
 * 販売店検索結果の1行。店舗名・写真・住所・クチコミ評価・在庫台数を表示する。
 */
public class ShopListAdapter extends ArrayAdapter<ShopItemDto> {

    /**
     * Looks up the six row views once per inflated row, so rebinding a recycled row skips every
     * findViewById call.
     */
    private static final class ViewHolder {
        final TextView nameText;
        final LoadingImageView photoImage;
        final TextView addressText;
        final TextView ratingText;
        final TextView reviewCountText;
        final TextView stockCountText;

        ViewHolder(View view) {
            nameText = view.findViewById(R.id.shopnavi_shoplist_item_name_text);
            photoImage = view.findViewById(R.id.shopnavi_shoplist_item_image);
            addressText = view.findViewById(R.id.shopnavi_shoplist_item_address_text);
            ratingText = view.findViewById(R.id.shopnavi_shoplist_item_rating_text);
            reviewCountText = view.findViewById(R.id.shopnavi_shoplist_item_review_count_text);
            stockCountText = view.findViewById(R.id.shopnavi_shoplist_item_stock_count_text);
        }
    }

    public ShopListAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.shopnavi_shoplist_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row carries the holder that was tagged on it when it was inflated above,
            // so the cast holds as long as only this adapter's rows come back as convertView.
            holder = (ViewHolder) view.getTag();
        }

        ShopItemDto item = getItem(position);
        // For a null item the row is returned without rebinding, so a recycled view keeps whatever
        // it showed before.
        if (item == null) {
            return view;
        }

        Context context = getContext();
        holder.nameText.setText(ReviewTextFormatter.buildShopName(item));
        holder.photoImage.setImageUrl(item.mainGazo);
        holder.addressText.setText(item.address);
        holder.ratingText.setText(ReviewTextFormatter.formatRating(context, item.hyoukaAll));
        holder.reviewCountText.setText(ReviewTextFormatter.formatReviewCount(context, item.reviewCount));
        // An empty or null count is sent to the format string as "0" rather than as an empty
        // value.
        holder.stockCountText.setText(context.getString(R.string.label_shopnavi_shoplist_stock_count,
                TextUtils.isEmpty(item.totalBukkenCount) ? "0" : item.totalBukkenCount));
        return view;
    }
}
