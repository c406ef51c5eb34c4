/*
 * Shows the search section and recommendations but hides add-brand; the fields are constant, so
 * every instance answers the same.
 */
package app.recommend;

public final class RecommendStateNoAddBrand implements RecommendState {
    private final boolean searchSectionShown = true;
    private final boolean recommendShown = true;
    private final boolean addBrandShown = false;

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
