/*
 * Single-switch flag set that ViewFlagFactory returns for the list, campaign and shop list
 * screens.
 */
package viewmode;

/**
 * 表示の有効・無効を表すフラグ
 */
public interface ListViewFlags {
    boolean isListEnabled();
}
