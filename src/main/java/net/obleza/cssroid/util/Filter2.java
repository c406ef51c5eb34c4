/*
 * Declares a generic predicate that tests a single item for acceptance.
 */
package net.obleza.cssroid.util;

public interface Filter2<T> {
    boolean test(T item);
}
