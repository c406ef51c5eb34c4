/*
 * Shows the search section, recommendations and add-brand together; the fields are constant, so
 * every instance answers true to each query.
 */
package app.recommend;

public final class RecommendStateAll implements RecommendState {
    private final boolean searchSectionShown = true;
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
