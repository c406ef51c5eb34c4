package ralvenor;

/**
 * 比較機能フラグ
 */
public interface CompareFlags {

    /**
     * One implementation is chosen per context by CompareFlagsProvider.
     */
    boolean isComparisonEnabled();

    boolean isDetailAddEnabled();

    boolean isAddEnabled();
}
