package app.comparison;

/**
 * 比較関係の機能フラグ
 */
public interface ComparisonFlags {

    /**
     * Each flag is read on its own; one implementation is chosen per context.
     */
    boolean isBulkInquiry();

    boolean isComparison();

    boolean isFavorites();
}
