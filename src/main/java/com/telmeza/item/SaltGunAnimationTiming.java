/*
 * Converts salt gun action time into animation timings: scaled recoil and player-fire clips, and a
 * bolt phase that begins 0.24 s in. Negative inputs are clamped to zero.
 */
package com.telmeza.item;

public final class SaltGunAnimationTiming {
    public static final float RECOIL_PLAYBACK_RATE = 0.75F;
    public static final float PLAYER_FIRE_PLAYBACK_RATE = 0.8F;

    public static final float BOLT_DELAY_SECONDS = 0.24F;
    public static final float BOLT_IN_SOUND_SECONDS = 0.10F;
    public static final float BOLT_OUT_SOUND_SECONDS = 0.3333F;
    public static final int BOLT_IN_SOUND_TICK = soundTick(BOLT_IN_SOUND_SECONDS);
    public static final int BOLT_OUT_SOUND_TICK = soundTick(BOLT_OUT_SOUND_SECONDS);

    private SaltGunAnimationTiming() {}

    public static float recoilSeconds(float actionSeconds) {
        return Math.max(0.0F, actionSeconds) * RECOIL_PLAYBACK_RATE;
    }

    public static float playerFireSeconds(float actionSeconds) {
        return Math.max(0.0F, actionSeconds) * PLAYER_FIRE_PLAYBACK_RATE;
    }

    /**
     * Before the delay the difference is negative and clamps to 0, so the bolt clip stays at its
     * start until boltStarted turns true.
     */
    public static float boltSeconds(float actionSeconds) {
        return Math.max(0.0F, actionSeconds - BOLT_DELAY_SECONDS);
    }

    public static boolean boltStarted(float actionSeconds) {
        return actionSeconds >= BOLT_DELAY_SECONDS;
    }

    public static float pumpHandPosition(float restingPosition, float sliderDisplacement) {
        return restingPosition + sliderDisplacement;
    }

    /**
     * Converts bolt-relative seconds to a game tick at 20 per second, rounding up. Bolt-in gives
     * (0.24 + 0.10) × 20 = 6.8, so tick 7; bolt-out gives (0.24 + 0.3333) × 20 ≈ 11.47, so tick
     * 12.
     */
    private static int soundTick(float boltSeconds) {
        return (int) Math.ceil((BOLT_DELAY_SECONDS + boltSeconds) * 20.0F);
    }
}
