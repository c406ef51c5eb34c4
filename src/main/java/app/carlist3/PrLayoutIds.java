/*
 * Supplies the PR variant layout resource IDs for the add-favorite item and the photo two-line
 * row; LayoutIdsFactory chooses it when LIST_ADD_PR is enabled.
 */
package app.carlist3;

import net.obleza.cssroid.R;

// app/carlist3/PrLayoutIds
public final class PrLayoutIds implements LayoutIds {

    private final int addFavoritePrLayout = R.layout.list_carlist_item_add_favorite_pr;
    private final int photoTwoLinePrLayout = R.layout.list_carlist_photo_two_line_pr;

    @Override
    public int getAddFavoriteLayout() {
        return addFavoritePrLayout;
    }

    @Override
    public int getPhotoTwoLineLayout() {
        return photoTwoLinePrLayout;
    }

}
