/*
 * Holds the four views of a similar-model row, looked up once when the holder is created so that
 * binding can reuse them.
 */
package app.carlist5;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ui.LoadingImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ShashuViewHolder extends RecyclerView.ViewHolder {
    private final TextView avgPriceView;
    private final LoadingImageView carImage;
    private final TextView makerNameView;
    private final TextView shashuNameView;

    public final TextView getAvgPriceView() {
        return this.avgPriceView;
    }

    public final LoadingImageView getCarImage() {
        return this.carImage;
    }

    public final TextView getMakerNameView() {
        return this.makerNameView;
    }

    public final TextView getShashuNameView() {
        return this.shashuNameView;
    }

    public ShashuViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // checkNotNullExpressionValue throws if an id is missing from the inflated layout, so a
        // wrong layout fails here rather than during binding. Each cast assumes the view has that
        // type.
        View viewFindViewById = itemView.findViewById(R.id.car_image);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.carImage = (LoadingImageView) viewFindViewById;
        View viewFindViewById2 = itemView.findViewById(R.id.maker_name_text_view);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.makerNameView = (TextView) viewFindViewById2;
        View viewFindViewById3 = itemView.findViewById(R.id.shashu_name_text_view);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.shashuNameView = (TextView) viewFindViewById3;
        View viewFindViewById4 = itemView.findViewById(R.id.avg_price_text_view);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.avgPriceView = (TextView) viewFindViewById4;
    }
}
