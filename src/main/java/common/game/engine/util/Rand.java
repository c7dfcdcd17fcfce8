package common.game.engine.util;

import java.util.Random;

/**
 * Shared random numbers for the game.
 */
public class Rand {
    private static final Random random = new Random();

    /** A number from 0 up to, not including, bound. */
    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
