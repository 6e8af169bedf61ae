/*
 * Hands out block positions where hive infection may spread, caching a few sampled candidates per
 * level, chunk section and variant. takeCandidate rescouts an entry when it is missing or older
 * than the configured interval, at most MAX_SCOUTS_PER_TICK times per level per game tick. It then
 * pops candidates that still pass the caller's predicate. tickLevel resets the budget and
 * periodically drops stale entries; takeCandidate resets the budget itself when the tick has
 * changed.
 */
package com.telmeza.util;

import com.telmeza.config.ModConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Cached "infection front" sampling for hive spread.
 * Scouts amortize random chunk sampling across a tick budget and store bounded candidate sets.
 */
public final class InfectionFrontCache {
    /**
     * Keyed weakly by level, so this map alone does not keep a level object reachable.
     */
    private static final Map<ServerLevel, LevelCache> LEVELS = new WeakHashMap<>();

    /**
     * Caps each entry's list: sampling stops once six positions are found.
     */
    private static final int MAX_CANDIDATES = 6;
    private static final int MAX_SCOUTS_PER_TICK = 8;

    private InfectionFrontCache() {}

    /** Reset scout budget each tick (call from level tick). */
    public static void tickLevel(ServerLevel level) {
        // Does nothing for a level that takeCandidate has never seen.
        LevelCache cache = LEVELS.get(level);
        if (cache == null) return;
        long now = level.getGameTime();
        if (cache.budgetTick != now) {
            cache.budgetTick = now;
            cache.scoutsUsed = 0;
        }
        // Periodic GC: drop long-stale entries so the map stays bounded.
        if ((now & 127L) == 0L) {
            cache.entries.entrySet().removeIf(e -> now - e.getValue().gameTime > 400L);
        }
    }

    /**
     * Returns a candidate position for spreading, or null when none is available.
     * Never forces chunk loading; only consumes already-loaded sample points.
     */
    @Nullable
    public static BlockPos takeCandidate(
        ServerLevel level,
        BlockPos origin,
        String variant,
        BiPredicate<BlockPos, BlockState> isSpreadable
    ) {
        ModConfig.ConfigData cfg = ModConfig.get();
        if (!cfg.infectionFrontEnabled) return null;

        LevelCache cache = LEVELS.computeIfAbsent(level, k -> new LevelCache());
        long now = level.getGameTime();
        if (cache.budgetTick != now) {
            cache.budgetTick = now;
            cache.scoutsUsed = 0;
        }

        long key = sectionKey(origin, variant);
        // The configured interval has a floor of 10 ticks, so 0 or a negative value acts as 10.
        int interval = Math.max(10, cfg.infectionFrontScoutIntervalTicks);
        FrontEntry entry = cache.entries.get(key);

        // With interval 20 and an entry scouted at tick 100, calls up to tick 119 reuse it and
        // tick 120 rescouts. Over budget, the method returns null even if the old entry still
        // holds candidates.
        if (entry == null || (now - entry.gameTime) >= interval) {
            if (cache.scoutsUsed >= MAX_SCOUTS_PER_TICK) {
                return null; // over budget for this tick.
            }
            cache.scoutsUsed++;
            entry = scout(level, origin, isSpreadable, now);
            cache.entries.put(key, entry);
        }

        // Pop the most-recently sampled still-valid candidate (LIFO); stale (replaced) ones are skipped.
        while (!entry.candidates.isEmpty()) {
            // Positions are removed whether or not they pass, so each is tested once. An emptied
            // entry yields null until its interval expires and a rescout refills it.
            BlockPos pos = entry.candidates.remove(entry.candidates.size() - 1);
            BlockState state = level.getBlockState(pos);
            if (isSpreadable.test(pos, state)) {
                return pos;
            }
            // consumed: removed; try next
        }
        return null;
    }

    private static FrontEntry scout(
        ServerLevel level,
        BlockPos origin,
        BiPredicate<BlockPos, BlockState> isSpreadable,
        long now
    ) {
        List<BlockPos> found = new ArrayList<>(MAX_CANDIDATES);
        // Sample a small tight ring around the origin.
        sampleRing(level, origin, isSpreadable, found, 12, 1, 1);
        // The entry is stamped with the scout time, which drives both the rescout interval and
        // cleanup.
        return new FrontEntry(found, now);
    }

    private static void sampleRing(
        ServerLevel level,
        BlockPos origin,
        BiPredicate<BlockPos, BlockState> isSpreadable,
        List<BlockPos> out,
        int attempts,
        int xzRadius,
        int yRadius
    ) {
        // Radius 1 gives spans of 3 and offsets from -1 to 1, a 27-block cube that includes the
        // origin. The 12 draws are independent, so the same position can be added twice.
        int xzSpan = xzRadius * 2 + 1;
        int ySpan = yRadius * 2 + 1;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int i = 0; i < attempts && out.size() < MAX_CANDIDATES; i++) {
            int dx = level.getRandom().nextInt(xzSpan) - xzRadius;
            int dy = level.getRandom().nextInt(ySpan) - yRadius;
            int dz = level.getRandom().nextInt(xzSpan) - xzRadius;
            cursor.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
            // Positions in unloaded chunks are skipped and cost an attempt.
            if (!level.isLoaded(cursor)) continue; // never force-load during infection scouting.
            BlockState state = level.getBlockState(cursor);
            if (isSpreadable.test(cursor, state)) {
                // The cursor is reused on every attempt, so an immutable copy is stored.
                out.add(cursor.immutable());
            }
        }
    }

    /**
     * Section x and z take 20 bits each and y takes 12, at bits 44, 12 and 32, so they do not
     * overlap. The variant adds only the low 12 bits of its hash in bits 0 to 11, so variants are
     * told apart only by those bits.
     */
    private static long sectionKey(BlockPos origin, String variant) {
        int sx = SectionPos.blockToSectionCoord(origin.getX());
        int sy = SectionPos.blockToSectionCoord(origin.getY());
        int sz = SectionPos.blockToSectionCoord(origin.getZ());
        int vh = variant == null ? 0 : variant.hashCode();
        return ((long) (sx & 0xFFFFF) << 44) ^ ((long) (sy & 0xFFF) << 32) ^ ((long) (sz & 0xFFFFF) << 12) ^ (vh & 0xFFF);
    }

    private static final class LevelCache {
        /**
         * Starting at Long.MIN_VALUE makes the first call in any tick reset the budget.
         */
        private long budgetTick = Long.MIN_VALUE;
        private int scoutsUsed = 0;
        private final Map<Long, FrontEntry> entries = new ConcurrentHashMap<>();
    }

    private static final class FrontEntry {
        /**
         * Mutable list that takeCandidate empties from the end.
         */
        final List<BlockPos> candidates;
        final long gameTime;

        FrontEntry(List<BlockPos> candidates, long gameTime) {
            this.candidates = candidates;
            this.gameTime = gameTime;
        }
    }
}
