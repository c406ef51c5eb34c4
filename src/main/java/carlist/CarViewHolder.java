/*
 * Holds the views of one car row in a RecyclerView list: the constructor finds each child view by
 * id once, and the getters hand those cached views to an adapter's binding code, so refilling a
 * recycled row needs no new lookups.
 */
package carlist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.LoadingImageView;

public class CarViewHolder extends RecyclerView.ViewHolder {

    /**
     * All view fields are final and set only in the constructor, so each getter returns the same
     * view object for the holder's whole life.
     */
    private final TextView makerNameView;
    private final LoadingImageView carImageView;
    private final TextView newLabelView;
    private final TextView shashuNameView;
    private final TextView bodyPriceView;
    private final LinearLayout totalPriceLayout;
    private final TextView totalPriceView;
    private final TextView yearView;
    private final TextView mileageView;

    /**
     * itemView must be inflated from a layout that contains these ids, because the lookups run
     * only here and a holder stays tied to the views it found at creation.
     */
    public CarViewHolder(View itemView) {
        super(itemView);

        makerNameView = itemView.findViewById(R.id.maker_name_text_view);
        carImageView = itemView.findViewById(R.id.car_image);
        newLabelView = itemView.findViewById(R.id.list_carlist_item_new_textview);
        shashuNameView = itemView.findViewById(R.id.shashu_name_text_view);
        bodyPriceView = itemView.findViewById(R.id.body_price_text_view);
        totalPriceLayout = itemView.findViewById(R.id.total_price_layout);
        totalPriceView = itemView.findViewById(R.id.total_price_text_view);
        yearView = itemView.findViewById(R.id.year_text_view);
        mileageView = itemView.findViewById(R.id.mileage_text_view);
    }

    public TextView getBodyPrice() {
        return bodyPriceView;
    }

    public LoadingImageView getCarImage() {
        return carImageView;
    }

    public TextView getMakerName() {
        return makerNameView;
    }

    public TextView getMileage() {
        return mileageView;
    }

    public TextView getNewLabel() {
        return newLabelView;
    }

    public TextView getShashuName() {
        return shashuNameView;
    }

    public TextView getTotalPrice() {
        return totalPriceView;
    }

    public TextView getYear() {
        return yearView;
    }
}
