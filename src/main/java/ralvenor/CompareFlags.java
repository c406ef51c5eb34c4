/*
 * Three comparison switches decide the section: it shows when any switch is on, and sits at the
 * top only when comparison itself is on.
 */
package ralvenor;

/**
 * 比較機能フラグ
 */
public interface CompareFlags {

    boolean isComparisonEnabled();

    boolean isDetailAddEnabled();

    boolean isAddEnabled();

    /**
     * 比較セクション（類似車両）を表示するか
     */
    default boolean isEnabled() {
        return isComparisonEnabled() || isDetailAddEnabled() || isAddEnabled();
    }

    /**
     * 比較セクションを基本スペックの下（上部）に置くか。偽なら販売店の下に置く。
     */
    default boolean isTopPlacement() {
        return isComparisonEnabled();
    }
}
