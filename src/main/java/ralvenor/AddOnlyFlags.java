/*
 * Fixed CompareFlags answers: only adding is enabled, while comparison display and adding from the
 * detail are off.
 */
package ralvenor;

/**
 * 追加のみ有効なフラグ。比較セクションは販売店の下に置く。
 */
public final class AddOnlyFlags implements CompareFlags {

    @Override
    public boolean isComparisonEnabled() {
        return false;
    }

    @Override
    public boolean isDetailAddEnabled() {
        return false;
    }

    @Override
    public boolean isAddEnabled() {
        return true;
    }
}
