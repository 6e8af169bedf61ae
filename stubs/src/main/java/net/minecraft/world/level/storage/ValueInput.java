// Stand-in for Minecraft's ValueInput: named values read when loading, with fallbacks.
package net.minecraft.world.level.storage;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    boolean getBooleanOr(String key, boolean fallback);

    String getStringOr(String key, String fallback);
}
