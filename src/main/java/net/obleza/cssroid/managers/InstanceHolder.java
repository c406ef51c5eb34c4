package net.obleza.cssroid.managers;

import o8.g_2;

public class InstanceHolder {

    /**
     * Shared instance. The public constructor ignores its argument and delegates to the private
     * one.
     */
    public static final Sentinel EMPTY = new Sentinel(null);

    public static final class Sentinel {

        private Sentinel() {}

        public Sentinel(g_2 defaultConstructorMarker) {
            this();
        }
    }

}
