/*
 * ViewFlags for the detail screen's fourth variant: all three queries, isAvailable, isCompact and
 * isExpanded, answer true.
 */
package viewmode;

/**
 * 詳細画面: 第4パターン（すべて）
 */
public final class FourthVariantDetailFlags implements ViewFlags {
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isCompact() {
        return true;
    }

    @Override
    public boolean isExpanded() {
        return true;
    }
}
