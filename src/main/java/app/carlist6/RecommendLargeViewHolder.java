/*
 * Holder for large recommendation rows; view access is inherited from CarViewHolder.
 */
package app.carlist6;

import android.view.View;

import carlist.CarViewHolder;

public final class RecommendLargeViewHolder extends CarViewHolder {

    public RecommendLargeViewHolder(View itemView) {
        super(itemView);
    }
}
