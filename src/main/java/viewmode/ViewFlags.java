/*
 * Detail screen flags: implementations supply three base answers, and the default methods derive
 * every banner switch from them, which any implementation can override.
 */
package viewmode;

/**
 * 詳細画面の表示切り替え用フラグ
 */
public interface ViewFlags {
    boolean isAvailable();

    boolean isCompact();

    boolean isExpanded();

    /**
     * 画面下に重ねて出す案内バナー。出すときは各タブの下の余白をバナーの高さだけ広げる
     */
    default boolean isNovaBannerEnabled() {
        return isAvailable();
    }

    /**
     * Tab and layout banners follow isNovaBannerEnabled, so overriding it moves both unless they
     * are overridden too.
     */
    default boolean isTabBannerEnabled() {
        return isNovaBannerEnabled();
    }

    default boolean isBannerLayoutEnabled() {
        return isNovaBannerEnabled();
    }

    /**
     * 各タブの最下部のバナー
     */
    default boolean isBottomBannerEnabled() {
        return isExpanded();
    }

    /**
     * トップタブの車両状態の途中のバナー
     */
    default boolean isMiddleBannerEnabled() {
        return isCompact();
    }

    /**
     * トップタブと比較タブの下部のバナー
     */
    default boolean isCampaignBannerEnabled() {
        return isExpanded();
    }
}
