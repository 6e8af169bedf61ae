package com.telmeza.client.saltgun;

import com.telmeza.item.SaltGunItem;

/**
 * Lid timeline: it opens over OPEN_SECONDS, stays open while the salt fills, then closes over
 * CLOSE_SECONDS.
 */
public final class SaltFillAnimation {
    private static final float OPEN_SECONDS = 0.75F;
    private static final float CLOSE_SECONDS = 0.5F;

    private SaltFillAnimation() {
    }

    /**
     * Ramps 0 to 1 while opening, holds 1 while filling, then falls back to 0. For example, 0.375
     * s gives 0.5. With no missing rounds, the hold phase has zero length.
     */
    public static float lidProgress(final float reloadSeconds, final int startingAmmo, final int targetAmmo) {
        final float fillSeconds = fillSeconds(startingAmmo, targetAmmo);
        if (reloadSeconds < OPEN_SECONDS) {
            return clamp(reloadSeconds / OPEN_SECONDS);
        }
        if (reloadSeconds < OPEN_SECONDS + fillSeconds) {
            return 1.0F;
        }
        return 1.0F - clamp((reloadSeconds - OPEN_SECONDS - fillSeconds) / CLOSE_SECONDS);
    }

    public static float handProgress(final float reloadSeconds, final int startingAmmo, final int targetAmmo) {
        final float t = lidProgress(reloadSeconds, startingAmmo, targetAmmo);
        // Smoothstep of the lid value: 0.5 stays 0.5, and 0.25 becomes 0.15625.
        return t * t * (3.0F - 2.0F * t);
    }

    public static float armScale(final float reloadSeconds, final int startingAmmo, final int targetAmmo) {
        // The arm shrinks to 0.7 of its size when fully raised.
        return 1.0F - 0.3F * handProgress(reloadSeconds, startingAmmo, targetAmmo);
    }

    public static boolean isPouring(final float reloadSeconds, final int startingAmmo, final int targetAmmo) {
        final float fillSeconds = fillSeconds(startingAmmo, targetAmmo);
        return reloadSeconds >= OPEN_SECONDS && reloadSeconds < OPEN_SECONDS + fillSeconds;
    }

    public static boolean isSaltVisible(final float reloadSeconds, final int startingAmmo, final int targetAmmo) {
        // Also true before opening starts, so the salt shows for the whole reload until the lid
        // has closed.
        return reloadSeconds < OPEN_SECONDS + fillSeconds(startingAmmo, targetAmmo) + CLOSE_SECONDS;
    }

    public static float pourPulse(final float reloadSeconds, final int startingAmmo, final int targetAmmo) {
        if (!isPouring(reloadSeconds, startingAmmo, targetAmmo)) {
            return 0.0F;
        }
        // Two full sine cycles per second of pouring, starting at zero.
        return (float) Math.sin((reloadSeconds - OPEN_SECONDS) * Math.PI * 4.0D);
    }

    // Ten ticks per missing round, converted to seconds.
    private static float fillSeconds(final int startingAmmo, final int targetAmmo) {
        return Math.max(0, targetAmmo - startingAmmo) * SaltGunItem.FILL_TICKS_PER_SHOT / 20.0F;
    }

    private static float clamp(final float value) {
        return Math.clamp(value, 0.0F, 1.0F);
    }
}
