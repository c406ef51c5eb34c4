/*
 * Declares an empty final class with no members of any kind.
 */
package net.obleza.cssroid.util;

public final class PlaceholderUtilsB {
}
