package com.telmeza.item;

public final class SaltGunThirdPersonAnimation {
	// Keyframe times of the authored reload track: end of the lid opening,
	// end of the fill and total length.
	private static final float AUTHORED_OPEN_SECONDS = 15.0F / 20.0F;
	private static final float AUTHORED_FILL_END_SECONDS = 95.0F / 20.0F;
	private static final float AUTHORED_LENGTH_SECONDS = 105.0F / 20.0F;
	private static final float RELOAD_SALT_SCALE = 0.4F;

	private SaltGunThirdPersonAnimation() {
	}

	/**
	 * Mirrors the sampled pitch about the neutral pitch.
	 */
	public static float raiseMuzzlePitch(float sampledPitch, float neutralPitch) {
		// Example: with neutral 10 and sampled 30, the result is -10.
		return neutralPitch - (sampledPitch - neutralPitch);
	}

	/**
	 * Maps the server reload timing onto the authored track: the lid opening,
	 * a fill phase stretched over the shells being loaded, then the lid closing.
	 */
	public static float reloadAnimationSeconds(float seconds, int startAmmo, int targetAmmo) {
		// Server timing is 15 ticks to open, 10 per shell and 10 to close. The authored track has
		// a fixed 80-tick fill, so 3 shells (1.5 s) are stretched across 4.0 s of the track.
		float openSeconds = SaltGunItem.LID_OPEN_TICKS / 20.0F;
		float closeSeconds = SaltGunItem.LID_CLOSE_TICKS / 20.0F;
		float fillSeconds = Math.max(0, targetAmmo - startAmmo) * SaltGunItem.FILL_TICKS_PER_SHOT / 20.0F;
		float elapsed = Math.max(0.0F, seconds);
		if (elapsed <= openSeconds) return AUTHORED_OPEN_SECONDS * Math.clamp(elapsed / openSeconds, 0.0F, 1.0F);
		// With no shells to load, the fill is skipped and the close starts right after the lid
		// opens.
		if (fillSeconds > 0.0F && elapsed <= openSeconds + fillSeconds) {
			float progress = Math.clamp((elapsed - openSeconds) / fillSeconds, 0.0F, 1.0F);
			return AUTHORED_OPEN_SECONDS + (AUTHORED_FILL_END_SECONDS - AUTHORED_OPEN_SECONDS) * progress;
		}
		float closeElapsed = Math.max(0.0F, elapsed - openSeconds - fillSeconds);
		float closeProgress = Math.clamp(closeElapsed / closeSeconds, 0.0F, 1.0F);
		return AUTHORED_FILL_END_SECONDS + (AUTHORED_LENGTH_SECONDS - AUTHORED_FILL_END_SECONDS) * closeProgress;
	}

	public static float reloadSaltScale() {
		return RELOAD_SALT_SCALE;
	}
}
