/*
 * Finds the last value an int progression from start toward end by step really reaches, using a
 * modulo kept in 0..mod-1 even for negative operands.
 */
package app.error;

public final class ProgressionUtils {
    private static final int modularDistance(int from, int to, int mod) {
        return positiveMod(positiveMod(to, mod) - positiveMod(from, mod), mod);
    }

    public static final int progressionLastElement(int start, int end, int step) {
        if (step > 0) {
            // E.g. start 0, end 10, step 3: distance is 1, so the last element is 9.
            return start >= end ? end : end - modularDistance(start, end, step);
        }
        if (step < 0) {
            return start <= end ? end : end + modularDistance(end, start, -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    private static final int positiveMod(int value, int mod) {
        int result = value % mod;
        if (result >= 0) {
            return result;
        }
        return result + mod;
    }
}
