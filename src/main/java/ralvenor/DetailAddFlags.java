/*
 * Fixed CompareFlags answers: comparison display and adding from the detail are on, and plain
 * adding is off.
 */
package ralvenor;

/**
 * 比較表示と詳細からの追加が有効なフラグ。
 */
public final class DetailAddFlags implements CompareFlags {

    @Override
    public boolean isComparisonEnabled() {
        return true;
    }

    @Override
    public boolean isDetailAddEnabled() {
        return true;
    }

    @Override
    public boolean isAddEnabled() {
        return false;
    }
}
