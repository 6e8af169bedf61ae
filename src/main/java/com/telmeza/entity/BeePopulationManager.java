/*
 * Tracks an approximate bee count per server level and per square region, and gates spawning and
 * distant culling on that count and on config limits. The count is kept current through
 * noteSpawned, noteRemoved and adjustCountHint, and is rebuilt from the bees near players only
 * when a level has no entry yet or invalidate has flagged it. canSpawnMore checks the region cap,
 * then the near-player budget, then the world cap. shouldCullFarBee compares the same count
 * against a soft cap and hands each bee to BeeSwarmProxy for folding before it removes any.
 */
package com.telmeza.entity;

import com.telmeza.config.ModConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public final class BeePopulationManager {
  private static final Map<ServerLevel, CachedCount> CACHE = new WeakHashMap<>();
  /**
   * Minimum age in ticks before an entry expires; the config interval can lengthen it but not
   * shorten it.
   */
  private static final int ESTIMATE_REFRESH_INTERVAL = 600;

  private BeePopulationManager() {
  }

  public static boolean canSpawnMore(ServerLevel level) {
    return canSpawnMore(level, null);
  }

  public static boolean canSpawnMore(ServerLevel level, @Nullable BlockPos pos) {
    ModConfig.ConfigData cfg = ModConfig.get();
    // A null pos skips both local checks and the final near-player test, leaving only the world
    // cap, and inside the reserved band it refuses.
    if (pos != null && cfg.maxBeesPerRegion > 0) {
      int regionCount = getRegionCount(level, pos);
      if (regionCount >= Math.max(1, cfg.maxBeesPerRegion)) {
        return false;
      }
    }
    if (pos != null && cfg.maxBeesNearPlayer > 0) {
      // Search range is at least 32 blocks; only the single nearest player within it is budgeted,
      // and with no player nearby this check passes.
      double range = Math.max(32.0, cfg.nearPlayerBeeBudgetRange);
      Player nearest = level.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, range, false);
      if (nearest != null) {
        int nearCount = BeeNearbyCache.beesNear(level, nearest, range).size();
        if (nearCount >= Math.max(1, cfg.maxBeesNearPlayer)) {
          return false;
        }
      }
    }
    int worldCap = cfg.maxTotalBeesPerWorld;
    if (worldCap <= 0) {
      return true;
    }
    int count = getCachedCount(level);
    // Example: a cap of 200 with 20 reserved per player and 3 players reserves 60, so any spawn
    // passes below 140 bees, and from 140 to 199 only spawns with a player within
    // hiveActivePlayerRange pass.
    int reserved = computeReservedSlots(level, cfg, worldCap);
    int freeForAllCap = Math.max(0, worldCap - reserved);
    if (count < freeForAllCap) {
      return true;
    }
    if (count >= worldCap) {
      return false;
    }
    if (pos == null) {
      return false;
    }
    double activeRange = Math.max(32.0, cfg.hiveActivePlayerRange);
    return level.getNearestPlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, activeRange, false) != null;
  }

  public static void tickLevel(ServerLevel level) {
  }

  /**
   * Decides whether a bee far from all players should be culled while the world is over the soft
   * cap. Named and budget-exempt bees are never removed. A bee that can be folded into a hive via
   * the swarm proxy is folded instead of culled.
   */
  public static boolean shouldCullFarBee(ServerLevel level, ParasiticBeeEntity bee) {
    if (bee.hasCustomName() || bee.isSwarmBudgetExempt()) {
      return false;
    }
    ModConfig.ConfigData cfg = ModConfig.get();
    if (!cfg.farBeeCullEnabled) {
      return false;
    }
    int worldCap = cfg.maxTotalBeesPerWorld;
    if (worldCap <= 0) {
      return false;
    }
    int softCap = resolveSoftCap(cfg, worldCap);
    int count = getCachedCount(level);
    if (count <= softCap) {
      return false;
    }
    double cullRange = Math.max(48.0, cfg.farBeeCullPlayerRange);
    double rangeSqr = cullRange * cullRange;
    if (isNearAnyPlayer(level, bee, rangeSqr)) {
      return false;
    }
    int over = count - softCap;
    // Cull odds out of ten grow with the overshoot: 50 over the soft cap with 10 culls per tick
    // gives 1 + 5 = 6, a 60% chance, and never more than 80%.
    int chance = Math.min(8, 1 + (over / Math.max(1, cfg.maxFarBeeCullsPerTick)));
    if (bee.getRandom().nextInt(10) >= chance) {
      return false;
    }
    // A folded bee is housed or removed by the proxy itself, so this returns false.
    if (BeeSwarmProxy.tryFoldBee(level, bee)) {
      return false;
    }
    // Lowers the world and region counts as soon as the cull is decided.
    noteRemoved(level, bee.blockPosition());
    return true;
  }

  public static int getCurrentCount(ServerLevel level) {
    return getCachedCount(level);
  }

  public static void invalidate(ServerLevel level) {
    CachedCount cached = CACHE.get(level);
    if (cached != null) {
      // Only flags an existing entry; the next ensureCache call rebuilds it from the players'
      // surroundings.
      cached.needsEstimate = true;
    }
  }

  public static void adjustCountHint(ServerLevel level, int delta) {
    adjustCachedCount(level, delta, null);
  }

  public static void noteSpawned(ServerLevel level, BlockPos pos, int count) {
    if (count <= 0) {
      return;
    }
    adjustCachedCount(level, count, pos);
  }

  public static void noteRemoved(ServerLevel level, @Nullable BlockPos pos) {
    adjustCachedCount(level, -1, pos);
  }

  private static int computeReservedSlots(ServerLevel level, ModConfig.ConfigData cfg, int worldCap) {
    int perPlayer = Math.max(0, cfg.reservedBeesPerPlayer);
    if (perPlayer <= 0) {
      return 0;
    }
    // At least one player is counted even on an empty level, and reservations never exceed half
    // the cap: 30 per player with 5 players and a cap of 200 gives min(150, 100) = 100.
    int players = Math.max(1, level.players().size());
    int reserved = perPlayer * players;
    return Math.min(reserved, Math.max(0, worldCap / 2));
  }

  private static int resolveSoftCap(ModConfig.ConfigData cfg, int worldCap) {
    if (cfg.farBeeCullSoftCap > 0) {
      // An explicit soft cap is clamped to the world cap; otherwise one player's reservation is
      // subtracted, e.g. 200 - 20 = 180, with a floor of 1.
      return Math.min(cfg.farBeeCullSoftCap, worldCap);
    }
    return Math.max(1, worldCap - Math.max(0, cfg.reservedBeesPerPlayer));
  }

  private static boolean isNearAnyPlayer(ServerLevel level, ParasiticBeeEntity bee, double rangeSqr) {
    for (Player player : level.players()) {
      if (player.distanceToSqr(bee) <= rangeSqr) {
        return true;
      }
    }
    return false;
  }

  private static int getRegionCount(ServerLevel level, BlockPos pos) {
    long key = regionKey(pos, ModConfig.get().beeRegionSizeBlocks);
    CachedCount cached = ensureCache(level);
    return Math.max(0, cached.regionCounts.getOrDefault(key, 0));
  }

  private static long regionKey(BlockPos pos, int regionSizeBlocks) {
    // Regions are at least 32 blocks square and ignore height; floorDiv keeps negative coordinates
    // in their own region, so x = -1 with size 64 lies in region -1, not region 0.
    int size = Math.max(32, regionSizeBlocks);
    int rx = Math.floorDiv(pos.getX(), size);
    int rz = Math.floorDiv(pos.getZ(), size);
    // Region x goes in the upper 32 bits and region z in the lower 32 bits.
    return (((long) rx) << 32) ^ ((long) rz & 0xFFFFFFFFL);
  }

  private static void adjustCachedCount(ServerLevel level, int delta, @Nullable BlockPos pos) {
    // Creates a zero-count entry when none exists, which also means no player-based estimate runs
    // for this level until invalidate is called.
    CachedCount cached = CACHE.computeIfAbsent(
      level,
      ignored -> new CachedCount(0, level.getGameTime(), new HashMap<>()));
    // Both the total and each region count are clamped at zero, and a region that reaches zero is
    // dropped from the map.
    cached.count = Math.max(0, cached.count + delta);
    cached.timestamp = level.getGameTime();
    if (pos != null) {
      long key = regionKey(pos, ModConfig.get().beeRegionSizeBlocks);
      int next = Math.max(0, cached.regionCounts.getOrDefault(key, 0) + delta);
      if (next == 0) {
        cached.regionCounts.remove(key);
      } else {
        cached.regionCounts.put(key, next);
      }
    }
  }

  private static int getCachedCount(ServerLevel level) {
    return ensureCache(level).count;
  }

  private static CachedCount ensureCache(ServerLevel level) {
    long gameTime = level.getGameTime();
    int interval = Math.max(ESTIMATE_REFRESH_INTERVAL, ModConfig.get().globalBeeCountCheckInterval);
    CachedCount cached = CACHE.get(level);
    // Within the interval, or once it lapses with no estimate flag, the existing entry is kept,
    // and an expired entry only has its timestamp renewed. A fresh estimate replaces the entry
    // only when none exists or needsEstimate is set.
    if (cached != null && !cached.needsEstimate && gameTime - cached.timestamp < interval) {
      return cached;
    }
    if (cached != null && !cached.needsEstimate) {
      cached.timestamp = gameTime;
      return cached;
    }
    CachedCount estimated = estimateFromPlayers(level, gameTime, cached);
    CACHE.put(level, estimated);
    return estimated;
  }

  private static CachedCount estimateFromPlayers(ServerLevel level, long gameTime, @Nullable CachedCount previous) {
    ModConfig.ConfigData cfg = ModConfig.get();
    double range = Math.max(32.0, cfg.nearPlayerBeeBudgetRange);
    int regionSize = Math.max(32, cfg.beeRegionSizeBlocks);
    Set<Integer> seen = new HashSet<>();
    Map<Long, Integer> regionCounts = new HashMap<>();
    for (Player player : level.players()) {
      if (player == null || !player.isAlive()) {
        continue;
      }
      // Players' search boxes can overlap, so ids already seen are skipped and each bee is counted
      // once.
      for (ParasiticBeeEntity bee : BeeNearbyCache.beesNear(level, player, range)) {
        if (!seen.add(bee.getId())) {
          continue;
        }
        long key = regionKey(bee.blockPosition(), regionSize);
        regionCounts.merge(key, 1, Integer::sum);
      }
    }
    int count = seen.size();
    // Bees away from players are missed by this scan, so while any player is online the total and
    // region counts never drop below the previous entry's values; with no players the estimate is
    // zero.
    if (previous != null && !level.players().isEmpty()) {
      count = Math.max(count, previous.count);
      for (Map.Entry<Long, Integer> entry : previous.regionCounts.entrySet()) {
        regionCounts.merge(entry.getKey(), entry.getValue(), Math::max);
      }
    }
    return new CachedCount(count, gameTime, regionCounts);
  }

  private static final class CachedCount {
    int count;
    long timestamp;
    /**
     * Set by invalidate and cleared only when the entry is replaced by a fresh estimate.
     */
    boolean needsEstimate;
    final Map<Long, Integer> regionCounts;

    CachedCount(int count, long timestamp, Map<Long, Integer> regionCounts) {
      this.count = count;
      this.timestamp = timestamp;
      this.regionCounts = regionCounts;
      this.needsEstimate = false;
    }
  }
}
