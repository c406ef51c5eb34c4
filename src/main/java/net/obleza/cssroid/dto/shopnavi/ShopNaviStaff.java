/*
 * Empty final class with no fields or methods of its own.
 */
package net.obleza.cssroid.dto.shopnavi;

public final class ShopNaviStaff {
}
