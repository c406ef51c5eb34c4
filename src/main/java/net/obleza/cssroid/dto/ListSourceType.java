/*
 * Names the screen a list was opened from and gives each one two fixed flags. No constant sets
 * both flags to true.
 */
package net.obleza.cssroid.dto;

public enum ListSourceType {

    /** 車輛リスト画面 */
    CAR_LIST(true, false),
    /** 車輛リスト画面/未コンプリート物件バナー */
    CAR_LIST_UNCOMPLETE_BANNER(false, false),
    /** 車輛リスト画面/レコメンドアイコン */
    CAR_LIST_RECOMMEND_ICON(false, false),
    /** トップ画面/未コンプリート物件バナー */
    TOP_UNCOMPLETE_BANNER(false, true),
    /** お気に入りリスト画面 */
    FAVORITE_LIST(false, true),
    /** レコメンドトップ画面 */
    RECOMMEND_TOP(true, false),
    /** その他 */
    OTHER(false, true);

    /**
     * True only for CAR_LIST and RECOMMEND_TOP.
     */
    private final boolean skipTypeSelectAndShowAddress;

    /**
     * True only for TOP_UNCOMPLETE_BANNER, FAVORITE_LIST and OTHER.
     */
    private final boolean suppressCart;

    ListSourceType(boolean skipTypeSelectAndShowAddress, boolean suppressCart) {
        this.skipTypeSelectAndShowAddress = skipTypeSelectAndShowAddress;
        this.suppressCart = suppressCart;
    }

    public final boolean getSkipTypeSelectAndShowAddress() {
        return skipTypeSelectAndShowAddress;
    }

    public final boolean getSuppressCart() {
        return suppressCart;
    }
}
