/*
 * Memoizes bee lookups for one game tick per server level: queries around a player, queries around
 * a block position, and a ranking that picks which nearby bees get hot AI or block-breaking slots.
 * Each public query first calls beginTick with the level's game time, which empties all three maps
 * once the time has moved on, so results never outlive their tick. The slot ranking reuses the
 * player query, so one entity scan serves both. Returned lists and assignments are the cached
 * instances, shared by every caller in the same tick, and bees that spawn or die later in that
 * tick are not reflected.
 */
package com.telmeza.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Per-tick cache for bee queries around players and hive positions.
 */
public final class BeeNearbyCache {
  /**
   * Keyed weakly by level, so an unloaded level's cache can be collected; the query methods create
   * entries lazily.
   */
  private static final Map<ServerLevel, LevelCache> LEVELS = new WeakHashMap<>();

  private BeeNearbyCache() {
  }

  /**
   * Only resets an existing cache and never creates one, since the query methods do that on first
   * use.
   */
  public static void tickLevel(ServerLevel level) {
    LevelCache cache = LEVELS.get(level);
    if (cache != null) {
      cache.beginTick(level.getGameTime());
    }
  }

  public static List<ParasiticBeeEntity> beesNear(ServerLevel level, Player player, double range) {
    if (player == null) {
      return Collections.emptyList();
    }
    LevelCache cache = LEVELS.computeIfAbsent(level, ignored -> new LevelCache());
    cache.beginTick(level.getGameTime());
    // Ranges are rounded up for the key, so within a tick a call with 33.0 after one with 32.4
    // returns the list built from the 32.4 box.
    int rangeKey = (int) Math.ceil(range);
    long key = cacheKey(player.getUUID(), rangeKey);
    List<ParasiticBeeEntity> cached = cache.playerQueries.get(key);
    if (cached != null) {
      return cached;
    }
    AABB box = player.getBoundingBox().inflate(range);
    List<ParasiticBeeEntity> bees = level.getEntitiesOfClass(ParasiticBeeEntity.class, box);
    cache.playerQueries.put(key, bees);
    return bees;
  }

  public static List<ParasiticBeeEntity> beesNear(ServerLevel level, BlockPos pos, double range) {
    LevelCache cache = LEVELS.computeIfAbsent(level, ignored -> new LevelCache());
    cache.beginTick(level.getGameTime());
    int rangeKey = (int) Math.ceil(range);
    // Keys by the 16-block section holding pos, not by pos itself: (5,64,5) and (10,70,12) both
    // map to section (0,4,0), so the second call reuses the box centred on the first position.
    long section = BlockPos.asLong(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4);
    long key = section * 31L ^ rangeKey;
    List<ParasiticBeeEntity> cached = cache.blockQueries.get(key);
    if (cached != null) {
      return cached;
    }
    List<ParasiticBeeEntity> bees = level.getEntitiesOfClass(
      ParasiticBeeEntity.class,
      new AABB(pos).inflate(range));
    cache.blockQueries.put(key, bees);
    return bees;
  }

  public static int countNear(ServerLevel level, BlockPos pos, double range) {
    return beesNear(level, pos, range).size();
  }

  public static AiSlotAssignment aiSlotsNear(
    ServerLevel level,
    Player player,
    double range,
    int maxHot,
    int maxBreakers
  ) {
    if (player == null) {
      return AiSlotAssignment.EMPTY;
    }
    LevelCache cache = LEVELS.computeIfAbsent(level, ignored -> new LevelCache());
    cache.beginTick(level.getGameTime());
    int rangeKey = (int) Math.ceil(range);
    // maxHot and maxBreakers are mixed into the player/range key, so different slot limits in the
    // same tick get separate assignments.
    long key = cacheKey(player.getUUID(), rangeKey)
      ^ ((long) maxHot << 16)
      ^ ((long) maxBreakers & 0xFFFFL);
    AiSlotAssignment cached = cache.aiSlots.get(key);
    if (cached != null) {
      return cached;
    }

    // Reuses the cached player query, so this adds no second entity scan in the same tick.
    List<ParasiticBeeEntity> nearby = beesNear(level, player, range);
    Set<Integer> hotIds = new HashSet<>(Math.max(16, maxHot * 2));
    Set<Integer> breakIds = new HashSet<>(Math.max(8, maxBreakers * 2));

    List<ParasiticBeeEntity> hotRanked = new ArrayList<>(nearby);
    // Highest hotAiPriority first, then nearest to the player, then lowest entity id, so ties
    // resolve the same way every time.
    hotRanked.sort(Comparator
      .comparingInt((ParasiticBeeEntity bee) -> -hotAiPriority(bee, player))
      .thenComparingDouble(bee -> bee.distanceToSqr(player))
      .thenComparingInt(Entity::getId));
    // Negative limits become zero slots; if fewer bees are nearby than there are slots, every bee
    // gets one.
    int hotSlots = Math.max(0, maxHot);
    for (int i = 0; i < hotRanked.size() && hotIds.size() < hotSlots; i++) {
      hotIds.add(hotRanked.get(i).getId());
    }

    List<ParasiticBeeEntity> breakRanked = new ArrayList<>(nearby);
    // Bees without a target come first, and among them the farthest from the player, with entity
    // id again as the final tiebreak.
    breakRanked.sort(Comparator
      .comparingInt((ParasiticBeeEntity bee) -> -blockBreakPriority(bee))
      .thenComparingDouble(bee -> -bee.distanceToSqr(player))
      .thenComparingInt(Entity::getId));
    int breakSlots = Math.max(0, maxBreakers);
    for (int i = 0; i < breakRanked.size() && breakIds.size() < breakSlots; i++) {
      breakIds.add(breakRanked.get(i).getId());
    }

    AiSlotAssignment assignment = new AiSlotAssignment(nearby.size(), hotIds, breakIds);
    cache.aiSlots.put(key, assignment);
    return assignment;
  }

  /**
   * Scores 4 when the bee targets this player and 2 when the player last hurt it, so a bee doing
   * both scores 6 and outranks one doing either.
   */
  private static int hotAiPriority(ParasiticBeeEntity bee, Player player) {
    int priority = 0;
    if (bee.getTarget() == player) {
      priority += 4;
    }
    if (bee.getLastHurtByMob() == player) {
      priority += 2;
    }
    return priority;
  }

  private static int blockBreakPriority(ParasiticBeeEntity bee) {
    return bee.getTarget() == null ? 2 : 0;
  }

  private static long cacheKey(UUID playerId, int rangeKey) {
    // Puts the UUID hash in the upper 32 bits and the rounded range in the lower 32 bits.
    return (((long) playerId.hashCode()) << 32) ^ ((long) rangeKey & 0xFFFFFFFFL);
  }

  private static final class LevelCache {
    /**
     * Starts at Long.MIN_VALUE so the first beginTick with any real game time counts as a new
     * tick.
     */
    private long gameTime = Long.MIN_VALUE;
    private final Map<Long, List<ParasiticBeeEntity>> playerQueries = new HashMap<>();
    private final Map<Long, List<ParasiticBeeEntity>> blockQueries = new HashMap<>();
    private final Map<Long, AiSlotAssignment> aiSlots = new HashMap<>();

    void beginTick(long time) {
      if (gameTime != time) {
        gameTime = time;
        playerQueries.clear();
        blockQueries.clear();
        aiSlots.clear();
      }
    }
  }

  public static final class AiSlotAssignment {
    /**
     * Returned for a null player: zero nearby bees and no slots, so both checks answer false.
     */
    static final AiSlotAssignment EMPTY = new AiSlotAssignment(0, Set.of(), Set.of());

    private final int nearbyCount;
    /**
     * Holds entity ids rather than entities; the lookups below compare by getId.
     */
    private final Set<Integer> hotIds;
    private final Set<Integer> breakIds;

    AiSlotAssignment(int nearbyCount, Set<Integer> hotIds, Set<Integer> breakIds) {
      this.nearbyCount = nearbyCount;
      this.hotIds = hotIds;
      this.breakIds = breakIds;
    }

    public int nearbyCount() {
      return nearbyCount;
    }

    public boolean hasHotAi(ParasiticBeeEntity bee) {
      return hotIds.contains(bee.getId());
    }

    public boolean hasBlockBreak(ParasiticBeeEntity bee) {
      return breakIds.contains(bee.getId());
    }
  }
}
