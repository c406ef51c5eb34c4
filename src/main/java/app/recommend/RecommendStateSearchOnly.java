/*
 * Shows only the search section; RecommendStateFactory returns it when none of its four flag
 * checks passes.
 */
package app.recommend;

public final class RecommendStateSearchOnly implements RecommendState {
    private final boolean searchSectionShown = true;
    private final boolean recommendShown = false;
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
