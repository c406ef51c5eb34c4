/*
 * Holds the views of one car-stock row for a RecyclerView. The constructor resolves nine child
 * views by id once, and the getters hand those same references back, so the adapter can bind each
 * row without repeated findViewById calls.
 */
package ui.shopnavi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.LoadingImageView;

public class CarStockViewHolder extends RecyclerView.ViewHolder {

    private final TextView makerNameText;
    private final LoadingImageView carImage;
    private final TextView newBadgeText;
    private final TextView shashuNameText;
    private final TextView bodyPriceText;
    private final LinearLayout totalPriceLayout;
    private final TextView totalPriceText;
    private final TextView yearText;
    private final TextView mileageText;

    /**
     * Each cast assumes the inflated layout declares that id with a matching view type; a mismatch
     * fails with ClassCastException, and a missing id leaves the field null.
     */
    public CarStockViewHolder(View view) {
        super(view);

        this.makerNameText = (TextView) view.findViewById(R.id.shopnavi_carlist_stock_maker_name_text_view);
        this.carImage = (LoadingImageView) view.findViewById(R.id.shopnavi_carlist_stock_car_image);
        this.newBadgeText = (TextView) view.findViewById(R.id.list_carlist_item_new_textview);
        this.shashuNameText = (TextView) view.findViewById(R.id.shopnavi_carlist_stock_shashu_name_text_view);
        this.bodyPriceText = (TextView) view.findViewById(R.id.shopnavi_carlist_stock_body_price_text_view);
        // The total-price container is exposed alongside its text view, so the row's user can
        // change the container independently of the text it holds.
        this.totalPriceLayout = (LinearLayout) view.findViewById(R.id.shopnavi_carlist_stock_total_price_layout);
        this.totalPriceText = (TextView) view.findViewById(R.id.shopnavi_carlist_stock_total_price_text_view);
        this.yearText = (TextView) view.findViewById(R.id.shopnavi_carlist_stock_year_text_view);
        this.mileageText = (TextView) view.findViewById(R.id.shopnavi_carlist_stock_mileage_text_view);
    }

    public TextView getMakerNameText() {
        return this.makerNameText;
    }

    public TextView getNewBadgeText() {
        return this.newBadgeText;
    }

    public TextView getBodyPriceText() {
        return this.bodyPriceText;
    }

    public LoadingImageView getCarImage() {
        return this.carImage;
    }

    public TextView getMileageText() {
        return this.mileageText;
    }

    public TextView getShashuNameText() {
        return this.shashuNameText;
    }

    public LinearLayout getTotalPriceLayout() {
        return this.totalPriceLayout;
    }

    public TextView getTotalPriceText() {
        return this.totalPriceText;
    }

    public TextView getYearText() {
        return this.yearText;
    }
}
