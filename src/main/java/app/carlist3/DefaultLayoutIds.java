/*
 * Supplies the standard layout resource IDs for the add-favorite item and the photo two-line row;
 * LayoutIdsFactory returns it when LIST_ADD_PR is off.
 */
package app.carlist3;

import net.obleza.cssroid.R;

// app/carlist3/DefaultLayoutIds
public final class DefaultLayoutIds implements LayoutIds {

    private final int addFavoriteLayout = R.layout.list_carlist_item_add_favorite;
    private final int photoTwoLineLayout = R.layout.list_carlist_photo_two_line;

    @Override
    public int getAddFavoriteLayout() {
        return addFavoriteLayout;
    }

    @Override
    public int getPhotoTwoLineLayout() {
        return photoTwoLineLayout;
    }

}
