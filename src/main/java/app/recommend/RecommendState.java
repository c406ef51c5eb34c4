/*
 * Says which of the search section, recommendations and add-brand parts to show.
 */
package app.recommend;

public interface RecommendState {

    boolean isSearchSectionShown();

    boolean isRecommendShown();

    boolean isAddBrandShown();
}
