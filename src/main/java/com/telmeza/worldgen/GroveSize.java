/*
 * Enumerates grove sizes and picks one from a single uniform roll against fixed cumulative
 * thresholds.
 */
package com.telmeza.worldgen;

import net.minecraft.util.RandomSource;

public enum GroveSize {
    NONE,
    SMALL,
    MEDIUM,
    LARGE,
    EXTRA_LARGE;

    public static GroveSize getRandom(RandomSource random) {
        // NONE 45%, SMALL 25%, MEDIUM 18%, LARGE 9%, EXTRA_LARGE 3%.
        double roll = random.nextDouble();
        if (roll < 0.45) {
            return NONE;
        }
        if (roll < 0.70) {
            return SMALL;
        }
        if (roll < 0.88) {
            return MEDIUM;
        }
        if (roll < 0.97) {
            return LARGE;
        }
        return EXTRA_LARGE;
    }
}
