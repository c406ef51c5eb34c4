/*
 * Declares an empty final class with no members or behaviour.
 */
package net.obleza.cssroid.managers;

public final class PlaceholderManager {
}
