/*
 * Hides the search section but shows recommendations and add-brand; the fields are constant, so
 * every instance answers the same.
 */
package app.recommend;

public final class RecommendStateNoSearch implements RecommendState {
    private final boolean searchSectionShown = false;
    private final boolean recommendShown = true;
    private final boolean addBrandShown = true;

    @Override
    public boolean isSearchSectionShown() {
        return searchSectionShown;
    }

    @Override
    public boolean isRecommendShown() {
        return recommendShown;
    }

    @Override
    public boolean isAddBrandShown() {
        return addBrandShown;
    }
}
