/*
 * ViewFlags for the detail screen's second variant: isAvailable and isCompact answer true, while
 * isExpanded answers false.
 */
package viewmode;

/**
 * 詳細画面: 第2パターン（枠あり・小）
 */
public final class SecondVariantDetailFlags implements ViewFlags {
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
        return false;
    }
}
