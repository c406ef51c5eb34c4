/*
 * Fixed flag set with bulk inquiry and comparison turned on and favorites turned off; every getter
 * returns a constant.
 */
package app.comparison;

/**
 * 比較から一括問い合わせができるフラグ（BCレイアウトB）
 */
public final class BulkInquiryFlags implements ComparisonFlags {

    @Override
    public boolean isBulkInquiry() {
        return true;
    }

    @Override
    public boolean isComparison() {
        return true;
    }

    @Override
    public boolean isFavorites() {
        return false;
    }
}
