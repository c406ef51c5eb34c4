/*
 * Adds horizontal offsets to RecyclerView items from two pixel margins that the factory methods
 * resolve from dimension resources. getItemOffsets is called for each laid-out child. It looks up
 * the child's adapter position and the state's item count, then chooses the left and right offsets
 * for the first, the last and the middle items. Vertical offsets are left as the superclass sets
 * them.
 */
package ui.shopnavi;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.obleza.cssroid.R;

/**
 * Adds left/right margins to RecyclerView items;
 * the last item gets the left margin on its right side.
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both margins are in pixels, as returned by getDimensionPixelSize.
     */
    private int marginLeft;
    private int marginRight;

    /**
     * The constructor is private, so instances come only from the factory methods below.
     */
    private MarginItemDecoration(int marginLeft, int marginRight) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    // region Factory methods

    public static MarginItemDecoration forStockList(Context ctx) {
        int left = ctx.getResources().getDimensionPixelSize(R.dimen.shopnavi_top_carlist_stock_margin_left);
        int right = ctx.getResources().getDimensionPixelSize(R.dimen.shopnavi_top_carlist_stock_margin_right);
        return new MarginItemDecoration(left, right);
    }

    public static MarginItemDecoration forStockModalList(Context ctx) {
        int left = ctx.getResources().getDimensionPixelSize(R.dimen.shopnavi_top_carlist_stock_modal_margin_left);
        int right = ctx.getResources().getDimensionPixelSize(R.dimen.shopnavi_top_carlist_stock_modal_margin_right);
        return new MarginItemDecoration(left, right);
    }

    /**
     * This general factory takes any pair of dimension resource ids, for lists without a named
     * factory.
     */
    public static MarginItemDecoration fromResources(Context ctx, int leftResId, int rightResId) {
        int left = ctx.getResources().getDimensionPixelSize(leftResId);
        int right = ctx.getResources().getDimensionPixelSize(rightResId);
        return new MarginItemDecoration(left, right);
    }

    public static MarginItemDecoration forTopCarousel(Context ctx) {
        int left = ctx.getResources().getDimensionPixelSize(R.dimen.top_carousel_margin_left);
        int right = ctx.getResources().getDimensionPixelSize(R.dimen.top_carousel_margin_right);
        return new MarginItemDecoration(left, right);
    }

    // endregion

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // NO_POSITION occurs, for example, while a view is being removed; the rect then keeps the
        // all-zero offsets the superclass set.
        int adapterPos = parent.getChildAdapterPosition(view);
        if (adapterPos == RecyclerView.NO_POSITION) {
            return;
        }

        // The count comes from RecyclerView.State rather than the adapter.
        int itemCount = state.getItemCount();

        // With left 16 and right 8: a single item gets 16 on both sides; the first of many gets 16
        // and 8; middle items get 0 and 8; the last gets 0 and 16.
        if (adapterPos == 0) {
            outRect.left = this.marginLeft;
            outRect.right = (itemCount == 1) ? this.marginLeft : this.marginRight;
        } else if (itemCount > 0 && adapterPos == itemCount - 1) {
            // Last item: left margin mirrored on the right
            outRect.right = this.marginLeft;
        } else {
            outRect.right = this.marginRight;
        }
    }
}
