/*
 * Declares an empty final class with no fields or methods.
 */
package net.obleza.cssroid.dto.shopnavi.search;

public final class ShopnaviMarker11 {

}
