/*
 * Mutable pair of a shop code and a count; until set, the code is null and the count 0.
 */
package net.obleza.cssroid.dto.shopnavi;

public class ShopCount {

    private String shopCd;
    private int count;

    public int getCount() {
        return count;
    }

    public String getShopCd() {
        return shopCd;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setShopCd(String shopCd) {
        this.shopCd = shopCd;
    }

}
