/*
 * Final class with no members, holding no data and no behaviour.
 */
package net.obleza.cssroid.dto.shopnavi;

public final class ShopNaviWarranty {
}
