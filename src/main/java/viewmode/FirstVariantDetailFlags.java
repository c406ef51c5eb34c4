/*
 * ViewFlags for the detail screen's first variant: only isAvailable answers true, while isCompact
 * and isExpanded answer false.
 */
package viewmode;

/**
 * 詳細画面: 第1パターン（枠あり）
 */
public final class FirstVariantDetailFlags implements ViewFlags {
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
        return false;
    }
}
