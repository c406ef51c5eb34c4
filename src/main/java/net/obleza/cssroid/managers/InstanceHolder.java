/*
 * Exposes one shared Sentinel, EMPTY, built through the constructor that takes a Kotlin
 * DefaultConstructorMarker, which just calls the private constructor.
 */
package net.obleza.cssroid.managers;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class InstanceHolder {

    public static final Sentinel EMPTY = new Sentinel(null);

    public static final class Sentinel {

        private Sentinel() {}

        public Sentinel(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
