/*
 * Abstracts which layout resource IDs two car list row types use.
 */
package app.carlist3;

// app/carlist3/LayoutIds
public interface LayoutIds {
    int getAddFavoriteLayout();

    int getPhotoTwoLineLayout();
}
