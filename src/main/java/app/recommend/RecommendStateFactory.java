/*
 * Picks a RecommendState from the RECOMMEND_ADD_BRAND_SEARCH flag, checking all, no-search,
 * no-add-brand and recommend-only in that order; the first check that passes decides.
 */
package app.recommend;

import android.content.Context;

import feature.FeatureFlag;

import kotlin.jvm.internal.Intrinsics;

public final class RecommendStateFactory {
    /**
     * Shared instance; selectState is static, so callers need not go through it.
     */
    public static final RecommendStateFactory INSTANCE = new RecommendStateFactory();

    private RecommendStateFactory() {
    }

    public static RecommendState selectState(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (FeatureFlag.RECOMMEND_ADD_BRAND_SEARCH.isAllEnabled(context)) {
            return new RecommendStateAll();
        }
        if (FeatureFlag.RECOMMEND_ADD_BRAND_SEARCH.isNoSearchEnabled(context)) {
            return new RecommendStateNoSearch();
        }
        if (FeatureFlag.RECOMMEND_ADD_BRAND_SEARCH.isNoAddBrandEnabled(context)) {
            return new RecommendStateNoAddBrand();
        }
        if (FeatureFlag.RECOMMEND_ADD_BRAND_SEARCH.isRecommendOnlyEnabled(context)) {
            return new RecommendStateRecommendOnly();
        }
        // When no check passes, only the search section is shown.
        return new RecommendStateSearchOnly();
    }
}
