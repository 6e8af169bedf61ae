package com.telmeza.client;

import com.telmeza.config.ModConfig;
import com.telmeza.entity.HiveQueenEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Client-only distance policy for swarm rendering and ambience. It only changes local
 * presentation when the LOD feature is enabled.
 */
public final class ParasiticBeeClientLod {

    public enum Level {
        /** Close: full presentation. */
        FULL,
        /** Still visible with simplified animation; loop sounds allowed. */
        MEDIUM,
        /** Simplified animation, no particles or loop sounds. */
        FAR,
        /** Not rendered. */
        CULL
    }

    private ParasiticBeeClientLod() {}

    public static boolean isEnabled() {
        return ModConfig.get().beeLodEnabled;
    }

    public static Level levelFor(Entity bee) {
        // Boss / queen entities are never simplified or culled, no matter how far away.
        if (bee instanceof HiveQueenEntity) return Level.FULL;
        // Everything is FULL when LOD is disabled or there is no entity.
        if (!isEnabled() || bee == null) return Level.FULL;
        Player listener = Minecraft.getInstance().player;
        // With no local player, or a player in another level, the bee stays FULL.
        if (listener == null || listener.level() != bee.level()) return Level.FULL;
        return levelForDistanceSqr(listener.distanceToSqr(bee));
    }

    public static Level levelForDistanceSqr(double distSqr) {
        ModConfig.ConfigData cfg = ModConfig.get();
        if (!cfg.beeLodEnabled) return Level.FULL;
        // Thresholds are forced non-decreasing: full at least 8, medium at least full, cull at
        // least medium. Example: full 32 and medium 16 make medium 32.
        double full = Math.max(8.0, cfg.beeLodFullDistance);
        double medium = Math.max(full, cfg.beeLodMediumDistance);
        double cull = Math.max(medium, cfg.beeLodCullDistance);
        // Squared distances are compared, which avoids a square root.
        if (distSqr <= full * full) return Level.FULL;
        if (distSqr <= medium * medium) return Level.MEDIUM;
        // CULL happens only with skip-far enabled. Otherwise everything past medium is FAR.
        if (cfg.beeLodSkipFarRender) return distSqr <= cull * cull ? Level.FAR : Level.CULL;
        return Level.FAR;
    }

    public static boolean shouldRender(Entity bee) {
        return levelFor(bee) != Level.CULL;
    }

    public static boolean shouldAllowLoopSound(Entity bee) {
        Level level = levelFor(bee);
        return level == Level.FULL || level == Level.MEDIUM;
    }

    public static boolean shouldSimplifyAnimation(Level level) {
        return level == Level.MEDIUM || level == Level.FAR;
    }

    public static boolean shouldSkipParticles(Level level) {
        return level == Level.FAR || level == Level.CULL;
    }

    public static int maxLoopSounds() {
        int configured = ModConfig.get().beeLodMaxLoopSounds;
        // A non-positive setting disables loop sounds.
        if (configured <= 0) return 0;
        return Math.min(1, configured);
    }

    public static double soundScanRange() {
        ModConfig.ConfigData cfg = ModConfig.get();
        // At least 24 blocks. Uses the configured medium distance as is, not the clamped one.
        return Math.max(24.0, cfg.beeLodMediumDistance);
    }
}
