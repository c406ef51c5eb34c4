/*
 * Backs Kotlin's Random with ThreadLocalRandom: getImpl returns the calling thread's instance each
 * time, and nextInt draws from origin inclusive to bound exclusive.
 */
package util.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

/**
 * ThreadLocalRandom を使った乱数ソース。
 */
public final class ThreadLocalRandomSource extends AbstractPlatformRandom {
    @Override public int nextInt(int originInclusive, int boundExclusive) {
        return ThreadLocalRandom.current().nextInt(originInclusive, boundExclusive);
    }
    @Override public Random getImpl() {
        return ThreadLocalRandom.current();
    }
}
