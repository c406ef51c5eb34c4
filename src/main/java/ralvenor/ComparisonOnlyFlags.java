/*
 * Fixed CompareFlags answers: only comparison display is enabled, while both ways of adding are
 * off.
 */
package ralvenor;

/**
 * 比較表示のみ有効なフラグ。比較セクションは基本スペックの下に置く。
 */
public final class ComparisonOnlyFlags implements CompareFlags {

    @Override
    public boolean isComparisonEnabled() {
        return true;
    }

    @Override
    public boolean isDetailAddEnabled() {
        return false;
    }

    @Override
    public boolean isAddEnabled() {
        return false;
    }
}
