/*
 * Shows recommendations only, hiding the search section and add-brand; the factory checks for it
 * just before falling back to search-only.
 */
package app.recommend;

public final class RecommendStateRecommendOnly implements RecommendState {
    private final boolean searchSectionShown = false;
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
