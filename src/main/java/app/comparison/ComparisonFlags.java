/*
 * Defines three base feature flags and derives five more through default methods, each of which
 * returns one base flag. isFavorites feeds list-and-comparison and BC layout A, isComparison feeds
 * the comparison feature, and isBulkInquiry feeds the options menu and BC layout B.
 */
package app.comparison;

/**
 * 比較関係の機能フラグ
 */
public interface ComparisonFlags {

    boolean isBulkInquiry();

    boolean isComparison();

    boolean isFavorites();

    /** お気に入りで一覧と比較を切り替えられるか */
    default boolean isListAndComparisonEnabled() {
        return isFavorites();
    }

    /** お気に入りの比較表示が有効か */
    default boolean isComparisonFeatureEnabled() {
        return isComparison();
    }

    /** 一覧表示でメニューを出さないか */
    default boolean isOptionsMenuDisabled() {
        return isBulkInquiry();
    }

    /** 比較カードのBCレイアウトA */
    default boolean useBcLayoutA() {
        return isFavorites();
    }

    /** 比較カードのBCレイアウトB */
    default boolean useBcLayoutB() {
        return isBulkInquiry();
    }
}
