/*
 * Holds one static Random, so every caller of getRandom draws from the same sequence.
 */
package com.soldatix.seven.engine;

import java.util.Random;

public class RandomProvider {

    private static final Random random = new Random();

    public static Random getRandom() {
        return random;
    }

}
