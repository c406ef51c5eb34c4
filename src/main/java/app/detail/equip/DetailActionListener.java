/*
 * Declares the callbacks through which the detail screen's parts report user actions, from button
 * taps and tab changes to selecting a similar car, favorite or coupon. Every method returns void,
 * so any outcome has to come back through the implementer's own state.
 */
package app.detail.equip;

import net.obleza.cssroid.dto.Coupon4DetailDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;

public interface DetailActionListener {

    // 保証
    void onWarrantyClicked();

    // ローン
    void onLoanClicked();

    // 車両履歴
    void onHistoryClicked();

    // 口コミ
    void onReviewClicked();

    // お問い合わせ
    void onInquiryClicked();

    // 店舗在庫
    void onStockClicked();

    // タブ
    void onTabSelected(int position);

    // 店舗情報クリック
    void onShopInfoClicked();

    // 店舗写真クリック
    void onPhotoClicked();
    //電話
    void onFreeDialClicked();

    //地図
    void onMapClicked();

    /**
     * Passes only a scheme string; how it is handled is left entirely to the implementer.
     */
    void onUrlClicked(String scheme);

    // 類似車両クリック
    void onSimilarCarSelected(Usedcar4ListDto car);

    // お気に入り
    void setFavoriteChecked(Boolean isChecked);

    // クーポン
    void showCouponDetail(Coupon4DetailDto couponInfo);

    // お気に入り
    void onFavoriteSelected(FavoriteListDto favorite);

    void onCertificateClicked();

    // シェア
    void onShareClicked();

    // リザーブ
    void onReserveClicked();

    // ページトップ
    void onTopClicked();

    void onBackClicked();

    void onRefresh();

    // 電話
    void onCallClicked();

    // 販売店
    void onShopClicked();

    // お気に入り追加
    void onFavoriteClicked();
}
