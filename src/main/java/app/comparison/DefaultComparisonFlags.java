/*
 * Implements ComparisonFlags with three fields that nothing assigns. They keep Java's default
 * false, so every getter, and every interface default built on them, returns false.
 */
package app.comparison;

/**
 * 全ての機能が無効なデフォルトフラグ
 */
public final class DefaultComparisonFlags implements ComparisonFlags {

    private boolean bulkInquiry;
    private boolean comparison;
    private boolean favorites;

    @Override
    public boolean isBulkInquiry() {
        return bulkInquiry;
    }

    @Override
    public boolean isComparison() {
        return comparison;
    }

    @Override
    public boolean isFavorites() {
        return favorites;
    }
}
