/*
 * Tracks one client-side inspect playback as a selected track plus the game tick it started on,
 * with a null track meaning no inspection is running. start checks the player and gun, picks a
 * track from the current ammo count and verifies its embedded length. tick stops playback when the
 * player, gun, use key, busy state or the animation's own continue rule calls for it. frame turns
 * elapsed time into the clip name, clamped seconds and blend used for rendering.
 */
package com.telmeza.client.saltgun;

import com.telmeza.client.SaltGunControls;
import com.telmeza.item.SaltGunInspectAnimation;
import com.telmeza.item.SaltGunItem;
import com.telmeza.item.SaltGunState;

import net.minecraft.client.Minecraft;

/// Client-side inspection lifetime.
public final class SaltGunInspectController {
    /**
     * Animation file whose embedded inspect clip lengths are checked against the selected track's
     * timing.
     */
    private static final String M870 = "m870.animation.json";

    private static SaltGunInspectAnimation.Track track;
    private static long startedTick;

    private SaltGunInspectController() {
    }

    /**
     * Returns false and changes nothing when any of these hold: there is no player or level, the
     * player is spectating or sprinting, the main hand lacks a salt gun, the use key is held, the
     * gun is busy, or aim has any progress. A successful start restarts timing from the current
     * tick.
     */
    public static boolean start(Minecraft client) {
        if (client.player == null || client.level == null || client.player.isSpectator()
            || client.player.isSprinting() || !SaltGunItem.isSaltGun(client.player.getMainHandItem())
            || client.options.keyUse.isDown()) {
            return false;
        }
        SaltGunState state = SaltGunItem.state(client.player.getMainHandItem());
        if (state.busy() || SaltGunControls.aimProgress() > 0.0F) {
            return false;
        }
        SaltGunInspectAnimation.Track selected = SaltGunInspectAnimation.select(state.ammo());
        float embeddedLength = TaczAnimationSampler.length(M870, selected.name());
        // A length mismatch beyond 0.0001 seconds throws instead of starting, so the track's
        // timing and the bundled clip must agree.
        if (Math.abs(embeddedLength - selected.lengthSeconds()) > 0.0001F) {
            throw new IllegalStateException("Embedded M870 inspect track length does not match its exact timing");
        }
        track = selected;
        startedTick = client.level.getGameTime();
        return true;
    }

    public static void tick(Minecraft client) {
        if (track == null) {
            return;
        }
        if (client.player == null || client.level == null || client.player.isSpectator()
            || !SaltGunItem.isSaltGun(client.player.getMainHandItem()) || client.options.keyUse.isDown()) {
            stop();
            return;
        }
        if (SaltGunItem.state(client.player.getMainHandItem()).busy()) {
            stop();
            return;
        }
        // Checks using whole-tick elapsed time; sprinting is passed in so the animation's rules
        // decide whether it ends the inspection.
        if (!SaltGunInspectAnimation.shouldContinue(client.player.isSprinting(), seconds(client, 0.0F))) {
            stop();
        }
    }

    public static Frame frame(float partialTick) {
        Minecraft client = Minecraft.getInstance();
        if (track == null || client.level == null) {
            return Frame.NONE;
        }
        // Clamped to PLAYBACK_SECONDS, so a late frame holds the last pose instead of sampling
        // past the end.
        float seconds = Math.min(seconds(client, partialTick), SaltGunInspectAnimation.PLAYBACK_SECONDS);
        return new Frame(track.name(), seconds, SaltGunInspectAnimation.transitionProgress(seconds));
    }

    public static boolean isInspecting() {
        return track != null;
    }

    public static void stop() {
        track = null;
        startedTick = 0L;
    }

    private static float seconds(Minecraft client, float partialTick) {
        return SaltGunInspectAnimation.elapsedSeconds(client.level.getGameTime(), startedTick, partialTick);
    }

    public record Frame(String animation, float seconds, float blend) {
        /**
         * An empty animation name marks the inactive frame, which active() reports as false.
         */
        private static final Frame NONE = new Frame("", 0.0F, 0.0F);

        public boolean active() {
            return !animation.isEmpty();
        }
    }
}
