/*
 * Provides a static method that does nothing, usable wherever an action reference is needed.
 */
package net.obleza.cssroid.util;

public final class NoOpActions {

    public static void doNothing() {
        // no operation
    }
}
