/*
 * Drives boss music from the client tick: each unpaused tick it looks for a living Hive Queen
 * whose boss approach contains the local player and, while one does, keeps the tears music disc
 * playing through the vanilla music manager. Static fields carry state between ticks: the id of
 * the queen the track started for, a retry cooldown, a hold after that queen dies, and whether the
 * player was in the room last tick. stopTrack is where startedByUs and the queen id are reset when
 * the track ends.
 */
package com.telmeza.client;

import com.telmeza.entity.HiveQueenEntity;
import com.telmeza.worldgen.HiveQueenDungeonGen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/** Client-only boss music: plays while the local player is inside a Hive Queen boss approach. */
public final class HiveQueenMusic {
    private HiveQueenMusic() {}

    /**
     * Half-width of the search box: inflate grows the player's block box by 192 in every
     * direction, so the search area is a cube, not a sphere.
     */
    private static final double RANGE = 192.0;
    private static final Identifier TEARS_ID = Identifier.fromNamespaceAndPath("minecraft", "music_disc.tears");

    private static Music cached;
    private static Identifier cachedExpectedId;
    private static boolean wasInBossRoom;
    private static int retryCooldownTicks;
    private static boolean startedByUs;
    private static final int RETRY_COOLDOWN_TICKS = 40;
    /** Ticks after the tracked queen dies during which the music is not restarted. */
    private static final int DEATH_HOLD_TICKS = 60;

    public static boolean isActive() {
        return startedByUs;
    }
    private static int activeQueenId = -1;
    private static int deathHoldTicks;

    public static void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Returning here also skips the countdowns below, so paused ticks do not shorten the
        // cooldown or the death hold.
        if (player == null || mc.level == null || mc.isPaused() || mc.getMusicManager() == null) {
            return;
        }
        Music track = music();
        if (track == null) {
            return;
        }
        HiveQueenEntity roomQueen = null;
        for (HiveQueenEntity queen : mc.level.getEntitiesOfClass(
                HiveQueenEntity.class,
                new AABB(player.blockPosition()).inflate(RANGE),
                LivingEntity::isAlive)) {
            // Only the first queen whose approach contains the player is used; later matches are
            // ignored.
            if (!queen.hasDungeonLayout()) continue;
            BlockPos surface = queen.dungeonSurfaceCenter();
            if (surface != null
                    && HiveQueenDungeonGen.isInsideBossApproach(surface, queen.dungeonLayoutSeed(), player.blockPosition())) {
                roomQueen = queen;
                break;
            }
        }
        boolean inBossRoom = roomQueen != null;
        MusicManager musicManager = mc.getMusicManager();
        Identifier expectedId = expectedMusicId();
        boolean playingExpected = isPlayingExpectedTrack(musicManager, expectedId);

        if (retryCooldownTicks > 0) {
            retryCooldownTicks--;
        }
        if (deathHoldTicks > 0) {
            deathHoldTicks--;
        }

        // This runs before the room check, so the queen's death stops the music even with the
        // player still inside. Clearing activeQueenId in stopTrack keeps it from firing again next
        // tick. A queen no longer found in the level counts as dead.
        if (activeQueenId != -1 && !isTrackedQueenAlive(mc)) {
            stopTrack(mc, musicManager);
            deathHoldTicks = DEATH_HOLD_TICKS;
            wasInBossRoom = false;
            return;
        }

        if (inBossRoom && deathHoldTicks <= 0) {
            if (!wasInBossRoom) {
                // A fresh entry starts the track at once instead of waiting out a cooldown left
                // from before.
                retryCooldownTicks = 0;
            }
            // If something else replaces the track, it is restarted at most once per 40 ticks.
            if (!playingExpected && retryCooldownTicks <= 0) {
                // All music-source sounds are stopped (null id) before starting, unlike stopTrack,
                // which stops only the tears sound.
                musicManager.stopPlaying();
                if (mc.getSoundManager() != null) {
                    mc.getSoundManager().stop(null, SoundSource.MUSIC);
                }
                musicManager.startPlaying(track);
                retryCooldownTicks = RETRY_COOLDOWN_TICKS;
                startedByUs = true;
                activeQueenId = roomQueen.getId();
            }
        } else if (startedByUs || playingExpected) {
            stopTrack(mc, musicManager);
        }
        // This stays false through the death hold, so walking in after the hold ends counts as a
        // fresh entry.
        wasInBossRoom = inBossRoom && deathHoldTicks <= 0;
    }

    private static Music music() {
        if (cached != null) {
            return cached;
        }
        SoundEvent sound = expectedSound();
        if (sound == null) {
            return null;
        }
        // Built once and reused, with zero minimum and maximum delay, and set to replace the
        // current music.
        cached = new Music(BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), 0, 0, true);
        return cached;
    }

    private static SoundEvent expectedSound() {
        return BuiltInRegistries.SOUND_EVENT.getValue(TEARS_ID);
    }

    private static Identifier expectedMusicId() {
        if (cachedExpectedId != null) {
            return cachedExpectedId;
        }
        SoundEvent sound = expectedSound();
        if (sound == null) {
            return null;
        }
        cachedExpectedId = sound.location();
        return cachedExpectedId;
    }

    private static boolean isPlayingExpectedTrack(MusicManager manager, Identifier expectedId) {
        if (expectedId == null) {
            return false;
        }
        SoundInstance current = MusicManagerAccess.getCurrentMusic(manager);
        return current != null && expectedId.equals(current.getIdentifier());
    }

    private static boolean isTrackedQueenAlive(Minecraft mc) {
        if (mc.level == null) {
            return false;
        }
        return mc.level.getEntity(activeQueenId) instanceof HiveQueenEntity queen && queen.isAlive();
    }

    private static void stopTrack(Minecraft mc, MusicManager musicManager) {
        musicManager.stopPlaying();
        if (mc.getSoundManager() != null) {
            mc.getSoundManager().stop(TEARS_ID, SoundSource.MUSIC);
        }
        startedByUs = false;
        activeQueenId = -1;
        retryCooldownTicks = 0;
    }
}
