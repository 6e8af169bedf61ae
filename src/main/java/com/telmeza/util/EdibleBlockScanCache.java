/*
 * Caches edible-block scan results by chunk section, variant and dimension, and caps fresh scans
 * per level per tick. getOrScan reuses a recent cached result after checking it with stillValid,
 * so a cached null skips the scan. Otherwise it scans within the budget and stores the result,
 * null included. tickLevel resets budgets and purges old entries every 64 ticks. getOrScan also
 * resets a budget when the game time changes.
 */
package com.telmeza.util;

import com.telmeza.config.ModConfig;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Cache of recent edible-block scan results, keyed by section and variant.
 *
 * <p>Cached hits are revalidated before reuse, and fresh scans are capped per level per tick.
 */
public final class EdibleBlockScanCache {
    private static final Map<ServerLevel, LevelBudget> BUDGETS = new WeakHashMap<>();
    private static final Map<Long, CachedScan> CACHE = new ConcurrentHashMap<>();

    private EdibleBlockScanCache() {
    }

    public static void tickLevel(ServerLevel level) {
        LevelBudget budget = BUDGETS.computeIfAbsent(level, ignored -> new LevelBudget());
        budget.gameTime = level.getGameTime();
        budget.scansUsed = 0;

        if ((level.getGameTime() & 63L) == 0L) {
            long now = level.getGameTime();
            // Periodically drop entries older than 200 ticks.
            CACHE.entrySet().removeIf(e -> now - e.getValue().gameTime > 200L);
        }
    }

    @Nullable
    public static BlockPos getOrScan(Level level, BlockPos origin, String variant,
                                     Predicate<BlockPos> stillValid,
                                     Supplier<@Nullable BlockPos> scanner) {
        ModConfig.ConfigData cfg = ModConfig.get();
        if (!cfg.edibleScanCacheEnabled || !(level instanceof ServerLevel serverLevel)) {
            // With caching disabled, or on a non-server level, every call scans and no budget
            // applies.
            return scanner.get();
        }

        long key = cacheKey(origin, variant)
                ^ ((long) serverLevel.dimension().identifier().hashCode() * 0x9E3779B97F4A7C15L);
        long now = serverLevel.getGameTime();
        int ttl = Math.max(8, cfg.edibleScanCacheTtlTicks);
        CachedScan cached = CACHE.get(key);
        if (cached != null && now - cached.gameTime <= ttl) {
            if (cached.pos == null) {
                return null;
            }
            if (stillValid.test(cached.pos)) {
                return cached.pos;
            }
            // An invalid hit is removed and triggers a fresh scan.
            CACHE.remove(key);
        }

        LevelBudget budget = BUDGETS.computeIfAbsent(serverLevel, ignored -> new LevelBudget());
        if (budget.gameTime != now) {
            budget.gameTime = now;
            budget.scansUsed = 0;
        }
        int maxScans = Math.max(1, cfg.maxEdibleScansPerTick);
        // With a limit of 2, the third uncached call in the same tick takes this branch. It
        // returns an old valid result, even one past its TTL, or null.
        if (budget.scansUsed >= maxScans) {
            // Out of scan budget: fall back to a still-valid cached result, even if stale.
            if (cached != null && cached.pos != null && stillValid.test(cached.pos)) {
                return cached.pos;
            }
            return null;
        }
        budget.scansUsed++;

        BlockPos found = scanner.get();
        CACHE.put(key, new CachedScan(found, now));
        return found;
    }

    private static long cacheKey(BlockPos origin, String variant) {
        int x = SectionPos.blockToSectionCoord(origin.getX());
        int y = SectionPos.blockToSectionCoord(origin.getY());
        int z = SectionPos.blockToSectionCoord(origin.getZ());
        int variantHash = variant == null ? 0 : variant.hashCode();
        // Section x and z keep their low 20 bits and y its low 12, in bit ranges that do not
        // overlap. The variant hash's low 12 bits go at the bottom. For example, block (35, 64,
        // -20) falls in section (2, 4, -2), and z is stored as 0xFFFFE.
        return ((long) (x & 0xFFFFF) << 44)
                ^ ((long) (y & 0xFFF) << 32)
                ^ ((long) (z & 0xFFFFF) << 12)
                ^ (long) (variantHash & 0xFFF);
    }

    private static final class CachedScan {
        @Nullable final BlockPos pos;
        final long gameTime;

        CachedScan(@Nullable BlockPos pos, long gameTime) {
            this.pos = pos;
            this.gameTime = gameTime;
        }
    }

    private static final class LevelBudget {
        long gameTime = Long.MIN_VALUE;
        int scansUsed;
    }
}
