package com.telmeza.client;

import com.telmeza.entity.ParasiticBeeEntity;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * <strong>Soft</strong> limits on how many near-player bees get the vanilla bee loop / wing flutter.
 *
 * <p>Music has priority: when a {@link MusicManager} track starts or is about to start, all bee loops
 * are stopped and a short yield window prevents restarts.
 */
public final class ParasiticBeeLoopSoundBudget {
    /**
     * Absolute cap for flutter/buzz restart attempts per window: {@link ParasiticBeeClientLod}
     * may allow more, but restart claims never exceed this number.
     */
    public static final int HARD_MAX_LOOPS = 1;
    /**
     * The allowed set is rebuilt at most once per 10 ticks. The restart throttle window is 8 times
     * this, which is 80 ticks.
     */
    private static final int REFRESH_INTERVAL_TICKS = 10;
    /**
     * After yieldForMusic, no bee loop may start or restart for 400 ticks.
     */
    private static final int MUSIC_YIELD_TICKS = 400;
    /**
     * While no track is playing, a yield starts once the next song is 80 ticks away or less, so
     * the music never begins over a buzz.
     */
    private static final int PRE_YIELD_DELAY_TICKS = 80;

    /**
     * Entity ids of the nearest eligible bees, at most maxLoopSounds of them. Only refreshAllowed
     * fills this set.
     */
    private static final Set<Integer> ALLOWED_IDS = new HashSet<>();
    /**
     * Ids of bees that reported a playing loop. Each refresh trims this set to ALLOWED_IDS.
     */
    private static final Set<Integer> ACTIVE_LOOP_IDS = new HashSet<>();

    private static int lastRefreshGameTime = Integer.MIN_VALUE;
    /** Rolling window for restart throttling (see {@link #tryClaimRestartAttempt}). */
    private static int restartWindowTick = Integer.MIN_VALUE;

    private static int restartsThisWindow = 0;

    private static int musicYieldUntilGameTime = Integer.MIN_VALUE;

    private ParasiticBeeLoopSoundBudget() {
    }

    public static boolean shouldAllowLoop(ParasiticBeeEntity bee) {
        if (bee == null || !bee.isAlive() || bee.isSilent()) {
            return false;
        }
        if (isMusicBlocking()) {
            return false;
        }
        // Distance/angle/IDLE-invalid + emergency all-off.
        if (!ParasiticBeeClientLod.shouldAllowLoopSound(bee)) {
            return false;
        }
        // A refresh can also empty ALLOWED_IDS, for example while music blocks, so the contains
        // check that follows then returns false.
        refreshAllowed(bee.level());
        return ALLOWED_IDS.contains(bee.getId());
    }

    public static boolean hasActiveLoop(int beeId) {
        return ACTIVE_LOOP_IDS.contains(beeId);
    }

    public static void onLoopActive(int beeId) {
        ACTIVE_LOOP_IDS.add(beeId);
    }

    public static void onLoopEnded(int beeId) {
        ACTIVE_LOOP_IDS.remove(beeId);
    }

    /**
     * Stop all tracked bee loops and yield to music. Call when music starts or is about to start.
     */
    public static void yieldForMusic() {
        musicYieldUntilGameTime = clientGameTime() + MUSIC_YIELD_TICKS;
        stopBeeLoopsForPriorityAudio();
    }

    private static void stopBeeLoopsForPriorityAudio() {
        // Tracking is reset before the sound manager is checked, so the bookkeeping is cleared
        // even when no sounds can be stopped.
        ALLOWED_IDS.clear();
        ACTIVE_LOOP_IDS.clear();
        Minecraft minecraft = Minecraft.getInstance();
        SoundManager sounds = minecraft.getSoundManager();
        if (sounds == null) {
            return;
        }
        // Normal + aggro bee loops use distinct sound ids; stopping one does NOT stop the other.
        try {
            sounds.stop(SoundEvents.BEE_LOOP.location(), SoundSource.NEUTRAL);
            sounds.stop(SoundEvents.BEE_LOOP_AGGRESSIVE.location(), SoundSource.NEUTRAL);
        } catch (Throwable ignored) {
            // Never crash audio plumbing.
        }
    }

    /**
     * Call from the {@code MusicManager} tick mixin when Minecraft is about to pick a new track.
     */
    public static void onMusicManagerTick(MusicManager musicManager) {
        if (musicManager == null) {
            return;
        }
        SoundInstance current = MusicManagerAccess.getCurrentMusic(musicManager);
        Minecraft minecraft = Minecraft.getInstance();
        SoundManager sounds = minecraft.getSoundManager();
        if (current != null && sounds != null && sounds.isActive(current)) {
            // Re-arm the priority yield while music plays.
            if (!ACTIVE_LOOP_IDS.isEmpty() || !ALLOWED_IDS.isEmpty()) {
                yieldForMusic();
            } else {
                // No bee sound is tracked, so there is nothing to stop. The block is only pushed 5
                // ticks ahead, and max keeps any longer yield already in place.
                musicYieldUntilGameTime = Math.max(musicYieldUntilGameTime, clientGameTime() + 5);
            }
            return;
        }
        if (current == null && MusicManagerAccess.getNextSongDelay(musicManager) <= PRE_YIELD_DELAY_TICKS) {
            // This repeats only if a loop registered since the last yield, or that yield has
            // expired. Otherwise the stop would run on every tick of the pre-delay.
            if (!ACTIVE_LOOP_IDS.isEmpty() || clientGameTime() >= musicYieldUntilGameTime) {
                yieldForMusic();
            }
        }
    }

    /**
     * Spend one slot when a bee restarts flutter/buzz. Throttled + capped.
     */
    public static boolean tryClaimRestartAttempt(ParasiticBeeEntity bee) {
        if (isMusicBlocking()) {
            return false;
        }
        // A bee gets a chance only when tickCount plus id is a multiple of 128. That gives each
        // bee one attempt per 128 ticks, staggered by id.
        if (((bee.tickCount + bee.getId()) & 127) != 0) {
            return false;
        }
        // Throttle rate — but NEVER exceed HARD_MAX_LOOPS (1) within a window.
        if (!ParasiticBeeClientLod.shouldAllowLoopSound(bee)) {
            return false;
        }
        int now = clientGameTime();
        // The long math keeps the initial MIN_VALUE from overflowing, so the first call always
        // opens a fresh 80-tick window.
        if ((long) now - restartWindowTick >= REFRESH_INTERVAL_TICKS * 8) {
            restartWindowTick = now;
            restartsThisWindow = 0;
        }
        int maxLoops = ParasiticBeeClientLod.maxLoopSounds();
        // The cap is min(1, LOD max). A LOD max of 0 blocks every claim.
        if (restartsThisWindow >= Math.min(HARD_MAX_LOOPS, maxLoops)) {
            return false;
        }
        restartsThisWindow++;
        return true;
    }

    private static boolean isMusicBlocking() {
        int now = clientGameTime();
        if (now < musicYieldUntilGameTime) {
            return true;
        }
        Minecraft minecraft = Minecraft.getInstance();
        MusicManager music = minecraft.getMusicManager();
        if (music == null) {
            return false;
        }
        SoundInstance current = MusicManagerAccess.getCurrentMusic(music);
        if (current == null) {
            return false;
        }
        SoundManager sounds = minecraft.getSoundManager();
        return sounds != null && sounds.isActive(current);
    }

    private static int clientGameTime() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null) {
            // getGameTime is a long. Masking it keeps the value a non-negative int.
            return (int) (minecraft.level.getGameTime() & 0x7FFF_FFFFL);
        }
        if (minecraft.player != null) {
            // This fallback counts player ticks, not level time, so it is only comparable with
            // itself.
            return minecraft.player.tickCount;
        }
        return 0;
    }

    private static void refreshAllowed(Level level) {
        if (level == null) {
            ALLOWED_IDS.clear();
            return;
        }
        // The same mask as clientGameTime, so both clocks agree while a level exists.
        int gameTime = (int) (level.getGameTime() & 0x7FFF_FFFFL);
        // An empty set always forces a rebuild. That also covers the first call, where subtracting
        // MIN_VALUE wraps to a negative number.
        if (gameTime - lastRefreshGameTime < REFRESH_INTERVAL_TICKS && !ALLOWED_IDS.isEmpty()) {
            return;
        }
        lastRefreshGameTime = gameTime;

        Minecraft minecraft = Minecraft.getInstance();
        Player listener = minecraft.player;
        // A missing listener, or one in another level, cannot hear these bees, so both sets are
        // dropped.
        if (listener == null || listener.level() != level) {
            ALLOWED_IDS.clear();
            ACTIVE_LOOP_IDS.clear();
            return;
        }
        if (isMusicBlocking()) {
            ALLOWED_IDS.clear();
            ACTIVE_LOOP_IDS.clear();
            return;
        }

        double scanRange = ParasiticBeeClientLod.soundScanRange();
        int maxLoops = ParasiticBeeClientLod.maxLoopSounds();
        AABB box = listener.getBoundingBox().inflate(scanRange);
        List<ParasiticBeeEntity> nearby = level.getEntitiesOfClass(
            ParasiticBeeEntity.class,
            box,
            bee -> bee.isAlive() && !bee.isSilent() && ParasiticBeeClientLod.shouldAllowLoopSound(bee)
        );
        // Nearest first, so the closest bees keep the limited loop slots.
        nearby.sort(Comparator.comparingDouble(listener::distanceToSqr));

        ALLOWED_IDS.clear();
        int limit = Math.min(maxLoops, nearby.size());
        for (int i = 0; i < limit; i++) {
            ALLOWED_IDS.add(nearby.get(i).getId());
        }
        // Active ids that lost their slot are forgotten.
        ACTIVE_LOOP_IDS.retainAll(ALLOWED_IDS);
    }
}
