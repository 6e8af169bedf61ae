/*
 * Computes timing for the gun's inspect animation. It picks a track by ammo and converts game
 * ticks to seconds. It also yields a 0–1 blend weight that rises over the first 0.2 s and falls
 * over the last 0.2 s of a 3 s playback.
 */
package com.telmeza.item;

public final class SaltGunInspectAnimation {
	public static final float TRANSITION_SECONDS = 0.20F;
	public static final float PLAYBACK_SECONDS = 3.0F;
	public static final Track NORMAL = new Track("inspect", 11.5F);
	public static final Track EMPTY = new Track("inspect_empty", 10.5F);

	private SaltGunInspectAnimation() {
	}

	public static Track select(int ammo) {
		return ammo > 0 ? NORMAL : EMPTY;
	}

	public static float elapsedSeconds(long currentTick, long startedTick, float partialTick) {
		// Ticks run at 20 per second, so 30 ticks plus a partial tick of 0.5 gives 1.525 s; a
		// start tick ahead of the current tick yields 0 rather than a negative time.
		return Math.max(0.0F, (currentTick - startedTick + Math.clamp(partialTick, 0.0F, 1.0F)) / 20.0F);
	}

	public static float transitionProgress(float seconds) {
		float entry = Math.clamp(seconds / TRANSITION_SECONDS, 0.0F, 1.0F);
		float exit = Math.clamp((PLAYBACK_SECONDS - seconds) / TRANSITION_SECONDS, 0.0F, 1.0F);
		// The weight is the smaller of the two ramps: at 0.1 s it is 0.5, at 1.5 s it is 1, and at
		// 2.9 s it is 0.5.
		return Math.min(entry, exit);
	}

	public static boolean shouldContinue(boolean sprinting, float seconds) {
		return !sprinting && seconds < PLAYBACK_SECONDS;
	}

	public record Track(String name, float lengthSeconds) {
	}
}
