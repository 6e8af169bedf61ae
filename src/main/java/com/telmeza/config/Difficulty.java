/*
 * Maps the game's difficulty to a set of scaling values for aggro range, spread rate, pack size
 * and hive growth. Callers get a constant from fromWorld or fromVanilla and read its multipliers
 * and pack bounds through the getters; fromString is a name-based lookup kept alongside them.
 */
package com.telmeza.config;

import java.util.Locale;

import net.minecraft.world.level.LevelAccessor;

public enum Difficulty {
    /**
     * Argument order is aggro, spread, pack min, pack max, hive growth; e.g. HARD packs range from
     * 20 to 28 bees.
     */
    PEACEFUL(0.35, 0.25, 4, 6, 0.40),
    EASY(0.80, 1.0, 10, 13, 0.80),
    NORMAL(1.25, 1.5, 15, 20, 1.25),
    HARD(1.7, 2.0, 20, 28, 1.70);

    private final double aggroRangeMultiplier;
    private final double spreadRateMultiplier;
    private final int packSizeMin;
    private final int packSizeMax;
    private final double hiveGrowthMultiplier;

    Difficulty(double aggroRangeMultiplier, double spreadRateMultiplier, int packSizeMin, int packSizeMax, double hiveGrowthMultiplier) {
        this.aggroRangeMultiplier = aggroRangeMultiplier;
        this.spreadRateMultiplier = spreadRateMultiplier;
        this.packSizeMin = packSizeMin;
        this.packSizeMax = packSizeMax;
        this.hiveGrowthMultiplier = hiveGrowthMultiplier;
    }

    public double getAggroRangeMultiplier() {
        return aggroRangeMultiplier;
    }

    public double getSpreadRateMultiplier() {
        return spreadRateMultiplier;
    }

    public int getPackSizeMin() {
        return packSizeMin;
    }

    public int getPackSizeMax() {
        return packSizeMax;
    }

    public double getHiveGrowthMultiplier() {
        return hiveGrowthMultiplier;
    }

    public static Difficulty fromWorld(LevelAccessor level) {
        // A null level, like a null vanilla difficulty below, falls back to NORMAL instead of
        // throwing.
        if (level == null) return NORMAL;
        return fromVanilla(level.getDifficulty());
    }

    public static Difficulty fromVanilla(net.minecraft.world.Difficulty vanilla) {
        if (vanilla == null) return NORMAL;
        // A one-to-one mapping by name; the switch expression covers every vanilla constant, so it
        // needs no default branch.
        return switch (vanilla) {
            case PEACEFUL -> PEACEFUL;
            case EASY -> EASY;
            case NORMAL -> NORMAL;
            case HARD -> HARD;
        };
    }

    /** Parses a difficulty name; NIGHTMARE maps to HARD, unknown names to NORMAL. */
    @Deprecated
    public static Difficulty fromString(String name) {
        if (name == null) return NORMAL;
        // Upper-casing with Locale.ROOT keeps parsing independent of the system locale, e.g.
        // "hard" gives HARD.
        String n = name.toUpperCase(Locale.ROOT);
        if ("NIGHTMARE".equals(n)) return HARD;
        try {
            return Difficulty.valueOf(n);
        } catch (IllegalArgumentException e) {
            return NORMAL;
        }
    }
}
