/*
 * ViewFlags for the detail screen's third variant: isAvailable and isExpanded answer true, while
 * isCompact answers false.
 */
package viewmode;

/**
 * 詳細画面: 第3パターン（枠あり・大）
 */
public final class ThirdVariantDetailFlags implements ViewFlags {
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isCompact() {
        return false;
    }

    @Override
    public boolean isExpanded() {
        return true;
    }
}
