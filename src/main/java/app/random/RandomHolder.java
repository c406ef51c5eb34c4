/*
 * Answers current() with whatever its RandomThreadLocal field's get returns on each call.
 */
package app.random;

import java.util.Random;

public final class RandomHolder extends BaseRandom {
    private final RandomThreadLocal random = new RandomThreadLocal();

    @Override
    public Random current() {
        Random random = this.random.get();
        return random;
    }
}
