/*
 * Row holder for the large recommendation layout; view lookups come from CarViewHolder.
 */
package app.carlist6;

import android.view.View;

import carlist.CarViewHolder;

public final class RecommendLargeItemViewHolder extends CarViewHolder {

    public RecommendLargeItemViewHolder(View itemView) {
        super(itemView);
    }
}
