package viewmode;

/**
 * 詳細画面の表示切り替え用フラグ
 */
public interface ViewFlags {
    /**
     * ViewFlagFactory.getDetailFlags picks the implementation from the DETAIL flag variant.
     */
    boolean isAvailable();

    boolean isCompact();

    boolean isExpanded();
}
