/*
 * ViewFlags for the detail screen's default case: every one of the three queries answers false.
 */
package viewmode;

/**
 * 詳細画面: キャンペーン枠なし
 */
public final class DefaultDetailFlags implements ViewFlags {
    @Override
    public boolean isAvailable() {
        return false;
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
