/*
 * Chooses which ComparisonFlags implementation applies for a given Context by querying the
 * FAVORITES_COMPARISON_BULK_INQUIRY feature flag, through the single factory instance exposed as
 * companion.
 */
package app.comparison;

import static feature.FeatureFlag.FAVORITES_COMPARISON_BULK_INQUIRY;

import android.content.Context;

/**
 * 比較機能の有効フラグを提供する
 */
public final class ComparisonFlagsProvider {

    public static final ComparisonFlagsFactory companion = new ComparisonFlagsFactory();

    public static final ComparisonFlags createFlags(Context context) {
        return companion.create(context);
    }

    public static final class ComparisonFlagsFactory {

        private ComparisonFlagsFactory() {}

        public final ComparisonFlags create(final Context context) {
            // Checked first, so when both features are enabled the favorites comparison flags win
            // and bulk inquiry is never consulted.
            if (FAVORITES_COMPARISON_BULK_INQUIRY.isFavoritesComparisonEnabled(context)) {
                return new FavoritesComparisonFlags();
            }

            if (FAVORITES_COMPARISON_BULK_INQUIRY.isBulkInquiryEnabled(context)) {
                return new BulkInquiryFlags();
            }

            return new DefaultComparisonFlags();
        }
    }
}
