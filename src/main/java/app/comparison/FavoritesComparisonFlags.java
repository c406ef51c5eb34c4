/*
 * Fixed flag set with favorites and comparison turned on and bulk inquiry turned off; every getter
 * returns a constant.
 */
package app.comparison;

/**
 * お気に入りの一覧と比較の両方を表示するフラグ（BCレイアウトA）
 */
public final class FavoritesComparisonFlags implements ComparisonFlags {

    @Override
    public boolean isBulkInquiry() {
        return false;
    }

    @Override
    public boolean isComparison() {
        return true;
    }

    @Override
    public boolean isFavorites() {
        return true;
    }
}
