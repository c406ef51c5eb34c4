/*
 * Declares an empty final class with no members and no behavior.
 */
package net.obleza.cssroid.util;

public final class EmptyMarker {
}
