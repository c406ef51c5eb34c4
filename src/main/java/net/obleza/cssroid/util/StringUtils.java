package net.obleza.cssroid.util;

public final class StringUtils {

    public static final class Companion {

        private Companion() {
        }

        /** head と tail を delimiter で連結する。tail が空なら head をそのまま返す。 */
        public final String join(String head, String tail, String delimiter) {
            // Examples: ("a","b",",") gives "a,b"; ("","b",",") gives "b"; (null,"",",") gives "".
            if (head == null) head = "";
            if (tail == null || tail.length() == 0) {
                return head;
            }
            if (head.length() > 0) {
                head = head + delimiter;
            }
            return head + tail;
        }
    }

    /**
     * The private constructor keeps this the only instance.
     */
    public static final Companion Companion = new Companion();

    /** The same as {@code Companion.join}, for Kotlin callers. */
    public static String join(String head, String tail, String delimiter) {
        return Companion.join(head, tail, delimiter);
    }
}
