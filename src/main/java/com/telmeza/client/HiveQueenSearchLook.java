package com.telmeza.client;

import net.minecraft.util.Mth;

/**
 * Searching head motion for the Hive Queen. Pure and deterministic: the same age and seed always
 * give the same glance, eased from the previous cycle's glance to the current one.
 */
public final class HiveQueenSearchLook {
    private HiveQueenSearchLook() {}

    /** Head yaw and pitch offsets in radians. */
    public static final class Pose {
        public final float yaw;
        public final float pitch;

        public Pose(float yaw, float pitch) {
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }

    private static final Pose ZERO = new Pose(0.0f, 0.0f);
    private static final float WINDOW = 50.0f;
    /**
     * 25° in radians. Full-size glances span ±MAX_YAW.
     */
    private static final float MAX_YAW = 0.43633232f;

    /** Deterministic look offset; depends only on age and seed so every client agrees. */
    public static Pose evaluate(float ageInTicks, int seed) {
        // The seed shifts the phase so differently seeded queens change glance at different times.
        // Clamping keeps cycle at 0 or above.
        float origin = ageInTicks + seed * 17.0f;
        if (origin < 0.0f) origin = 0.0f;
        int cycle = Mth.floor(origin / WINDOW);
        float local = origin - cycle * WINDOW;
        float easeTicks = 30.0f + unit(seed, cycle, 0) * 16.0f;
        float holdTicks = 8.0f + unit(seed, cycle, 1) * 8.0f;
        // Keeps ease plus hold inside the 50-tick window. Example: ease 45 and hold 12 become ease
        // 38.
        if (easeTicks + holdTicks > WINDOW) easeTicks = WINDOW - holdTicks;

        float u;
        if (local < easeTicks) {
            float t = Mth.clamp(local / Math.max(easeTicks, 1.0f), 0.0f, 1.0f);
            // Smoothstep ease. After easeTicks u stays at 1, holding the glance for the rest of
            // the cycle.
            u = t * t * (3.0f - 2.0f * t);
        } else {
            u = 1.0f;
        }

        // The ease starts from the previous cycle's glance, which is where the last cycle ended,
        // so cycle boundaries do not jump.
        float yaw = Mth.lerp(u,
                glanceYaw(seed, cycle - 1),
                glanceYaw(seed, cycle));
        float pitch = Mth.lerp(u,
                glancePitch(seed, cycle - 1),
                glancePitch(seed, cycle));
        return new Pose(yaw, pitch);
    }

    /** Neutral pose with no look offset. */
    public static Pose none() {
        return ZERO;
    }

    private static float glanceYaw(int seed, int cycle) {
        float u = unit(seed, cycle, 2);
        // A minority of glances are deliberately small, making the cut irregular.
        float span = unit(seed, cycle, 4) < 0.20f ? 0.14f : MAX_YAW * 2.0f;
        return (u - 0.5f) * span;
    }

    private static float glancePitch(int seed, int cycle) {
        float u = unit(seed, cycle, 3);
        // Pitch ranges from -0.10 to 0.16.
        return -0.10f + u * 0.26f;
    }

    private static float unit(int seed, int cycle, int lane) {
        int n = seed * 0x9E3779B9 ^ cycle * 0x85EBCA6B ^ lane * 0xC2B2AE35;
        n ^= n >>> 16;
        n *= 0x7FEB352D;
        n ^= n >>> 15;
        // The top 24 bits are scaled into [0, 1).
        return (n >>> 8) * 0x1.0p-24f;
    }
}
