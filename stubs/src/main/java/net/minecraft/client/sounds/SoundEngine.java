// Stand-in for Minecraft's SoundEngine: only the result of a play request is used.
package net.minecraft.client.sounds;

public class SoundEngine {
    public enum PlayResult {
        STARTED,
        STARTED_SILENTLY,
        NOT_STARTED
    }
}
