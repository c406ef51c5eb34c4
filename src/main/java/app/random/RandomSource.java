/*
 * Abstract source of random ints: subclasses provide nextBits, nextRaw and nextIntBelow, and
 * nextIntRange is built on top of them. A shared instance is made by PlatformRandomProvider when
 * the class initializes. The nested Default singleton forwards every call to that shared instance.
 */
package app.random;

import java.io.Serializable;

import app.error.PlatformRandomProvider;

public abstract class RandomSource {

    private static final RandomSource shared;

    public abstract int nextBits(int bitCount);
    public abstract int nextRaw();
    public abstract int nextIntBelow(int limit);

    public int nextIntRange(int from, int until) {
        RandomChecks.checkRange(from, until);

        // Example: from -2000000000 and until 2000000000 give a true width of 4000000000, which
        // wraps to -294967296 and so takes the loop below.
        int range = until - from;
        // The range overflowed int: draw raw values until one falls inside it
        if (range <= 0 && range != Integer.MIN_VALUE) {
            while (true) {
                int candidate = nextRaw();
                if (from <= candidate && candidate < until) {
                    return candidate;
                }
            }
        }

        int value;
        // For a power of two, range & -range keeps only its single set bit and so equals range.
        // Range 8, for example, asks nextBits for the bits that give 0 to 7.
        if ((range & -range) == range) {
            // Power of two: take just the needed number of bits
            int shift = RandomChecks.log2(range);
            value = nextBits(shift);
        } else {
            // Reject values from the incomplete last block to avoid modulo bias
            int x;
            do {
                // The shift drops the sign bit, so x is between 0 and 2147483647.
                x = nextRaw() >>> 1;
                value = x % range;
            } while (x - value + (range - 1) < 0);
        }

        return from + value;
    }

    public static final class Default extends RandomSource implements Serializable {


        private Default() {}

        @Override
        public int nextBits(int bitCount) {
            return RandomSource.getDefault().nextBits(bitCount);
        }

        @Override
        public int nextRaw() {
            return RandomSource.getDefault().nextRaw();
        }

        @Override
        public int nextIntBelow(int limit) {
            return RandomSource.getDefault().nextIntBelow(limit);
        }

        @Override
        public int nextIntRange(int from, int until) {
            return RandomSource.getDefault().nextIntRange(from, until);
        }
    }

    /**
     * DEFAULT is built before shared is assigned; this works because Default's constructor is
     * empty and reads nothing.
     */
    public static final Default DEFAULT = new Default();
    static {
        RandomSource random = PlatformRandomProvider.INSTANCE.create();
        shared = random;
    }
    public static final RandomSource getDefault() {
        return shared;
    }
}
