/*
 * Two-switch flag set for the top screen and its recommend section, produced by ViewFlagFactory.
 */
package viewmode;

/**
 * TOP の表示切り替え用フラグ
 */
public interface TopViewFlags {
    boolean isPrimary();

    boolean isSecondary();
}
