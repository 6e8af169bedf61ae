/*
 * Keeps per-level data that throttles hive and swarm work around players on the server. Every
 * public entry goes through stateFor, which rebuilds a per-tick snapshot once per game tick. That
 * snapshot holds living player positions, the chunk sections near them, a per-section distance
 * cache and fresh wake and ambient budgets. A separate hive registry maps each hive position to
 * the last tick it registered, with a per-section index for nearby searches. tickLevel runs the
 * swarm fold pass every 20 ticks and, every 100 ticks, drops hives not re-registered in the last
 * 200 ticks.
 */
package com.telmeza.entity;

import com.telmeza.block.ModBlocks;
import com.telmeza.config.ModConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class HiveActivityManager {
    /**
     * Weak keys let a level's state go away once nothing else holds that level.
     */
    private static final Map<ServerLevel, LevelState> LEVELS = new WeakHashMap<>();
    /**
     * Caps how many tryConsumeAmbient calls return true in one game tick.
     */
    private static final int AMBIENT_BUDGET_PER_TICK = 4;
    private static final int FOLD_PASS_INTERVAL_TICKS = 20;

    private HiveActivityManager() {}

    public static void tickLevel(ServerLevel level) {
        LevelState state = stateFor(level);
        ModConfig.ConfigData cfg = ModConfig.get();

        if (cfg.swarmProxyEnabled && level.getGameTime() % FOLD_PASS_INTERVAL_TICKS == 0L) {
            BeeSwarmProxy.foldExcessNearPlayers(level);
        }

        if (level.getGameTime() % 100L == 0L) { // every 100 ticks ~ 5s
            // Hives must keep re-registering to stay listed: at tick 1000 the cutoff is 800, so a
            // hive last seen at 799 is pruned and one seen at 800 is kept.
            long cutoff = level.getGameTime() - 200L;
            pruneStaleHives(state, cutoff);
        }
    }

    public static void registerHive(ServerLevel level, BlockPos pos) {
        LevelState state = stateFor(level);
        long packed = pos.asLong();
        // put returns the old timestamp, so only the first registration of a position adds it to
        // the section index; later calls just refresh the time.
        Long previous = state.registeredHives.put(packed, level.getGameTime());
        if (previous == null) {
            long section = sectionKey(pos);
            state.hivesBySection.computeIfAbsent(section, ignored -> new HashSet<>()).add(packed);
        }
    }

    public static @Nullable BlockPos findNearestRegisteredHive(
            ServerLevel level, BlockPos origin, double maxRange) {
        LevelState state = stateFor(level);
        double maxRangeSqr = maxRange * maxRange;
        // The search scans a cube of sections around the origin's section: maxRange 20 gives
        // radius ceil(20/16) = 2, so 5×5×5 = 125 buckets. Distances are squared, centre to centre,
        // and tested against maxRange².
        int sectionRadius = Math.max(1, (int) Math.ceil(maxRange / 16.0));
        int oxs = SectionPos.blockToSectionCoord(origin.getX());
        int oys = SectionPos.blockToSectionCoord(origin.getY());
        int ozs = SectionPos.blockToSectionCoord(origin.getZ());
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        double ox = origin.getX() + 0.5;
        double oy = origin.getY() + 0.5;
        double oz = origin.getZ() + 0.5;
        for (int dx = -sectionRadius; dx <= sectionRadius; dx++) {
            for (int dy = -sectionRadius; dy <= sectionRadius; dy++) {
                for (int dz = -sectionRadius; dz <= sectionRadius; dz++) {
                    Set<Long> bucket = state.hivesBySection.get(
                            SectionPos.asLong(oxs + dx, oys + dy, ozs + dz));
                    if (bucket == null || bucket.isEmpty()) continue;
                    for (long packed : bucket) {
                        BlockPos hivePos = BlockPos.of(packed);
                        // Unloaded positions are skipped so no block state is read from a chunk
                        // that is not loaded.
                        if (!level.isLoaded(hivePos)) continue;
                        double hdx = hivePos.getX() + 0.5 - ox;
                        double hdy = hivePos.getY() + 0.5 - oy;
                        double hdz = hivePos.getZ() + 0.5 - oz;
                        double distSqr = hdx * hdx + hdy * hdy + hdz * hdz;
                        // The cheap distance test runs before the block lookup; using >= keeps the
                        // first hive found when two are equally close.
                        if (distSqr > maxRangeSqr || distSqr >= bestDist) continue;
                        BlockState hiveState = level.getBlockState(hivePos);
                        // Registry entries can outlive the block until pruned, so the current
                        // block must still be one of the four hive types.
                        if (!isModHive(hiveState)) continue;
                        bestDist = distSqr;
                        best = hivePos;
                    }
                }
            }
        }
        return best;
    }

    private static void pruneStaleHives(LevelState state, long cutoff) {
        Iterator<Map.Entry<Long, Long>> it = state.registeredHives.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Long> entry = it.next();
            if (entry.getValue() >= cutoff) continue;
            long packed = entry.getKey();
            // Removal goes through the iterator so the map can be edited while walking it; the
            // matching section bucket is cleaned too, and empty buckets are dropped.
            it.remove();
            BlockPos pos = BlockPos.of(packed);
            long section = sectionKey(pos);
            Set<Long> bucket = state.hivesBySection.get(section);
            if (bucket != null) {
                bucket.remove(packed);
                if (bucket.isEmpty()) state.hivesBySection.remove(section);
            }
        }
    }

    private static boolean isModHive(BlockState state) {
        return state.is(ModBlocks.PARASITIC_HIVE)
                || state.is(ModBlocks.CRIMSON_HIVE)
                || state.is(ModBlocks.WARPED_HIVE)
                || state.is(ModBlocks.VOID_HIVE);
    }

    public static boolean isSectionActive(ServerLevel level, BlockPos pos) {
        LevelState state = stateFor(level);
        return state.activeSections.contains(sectionKey(pos));
    }

    public static int takeWakeSlots(ServerLevel level, int requested) {
        if (requested <= 0) return 0;
        LevelState state = stateFor(level);
        // Grants at most what remains this tick, treating a negative budget as zero: with 3 left,
        // a request for 5 gets 3 and the next request gets 0.
        int taken = Math.min(requested, Math.max(0, state.wakeBudgetRemaining));
        state.wakeBudgetRemaining -= taken;
        return taken;
    }

    public static boolean tryConsumeAmbient(ServerLevel level) {
        LevelState state = stateFor(level);
        if (state.ambientBudgetRemaining <= 0) return false;
        state.ambientBudgetRemaining--;
        return true;
    }

    /**
     * Returns the squared distance to the closest player within the range, which is at least 32
     * blocks, or -1.0 if none is in range.
     */
    public static double nearestPlayerDistanceSqr(ServerLevel level, BlockPos pos) {
        LevelState state = stateFor(level);
        long section = sectionKey(pos);
        Double cached = state.sectionDistSqr.get(section);
        // The cache is per section, so the first position asked about in a section this tick sets
        // the answer for every position in it.
        if (cached != null) return cached;

        double range = Math.max(32.0, ModConfig.get().hiveActivePlayerRange);
        double rangeSqr = range * range;
        double best = -1.0;
        double hx = pos.getX() + 0.5;
        double hy = pos.getY() + 0.5;
        double hz = pos.getZ() + 0.5;
        for (Vec3 playerPos : state.playerPositions) {
            double dx = playerPos.x - hx;
            double dy = playerPos.y - hy;
            double dz = playerPos.z - hz;
            double distSqr = dx * dx + dy * dy + dz * dz;
            if (distSqr <= rangeSqr && (best < 0.0 || distSqr < best)) {
                best = distSqr;
            }
        }
        state.sectionDistSqr.put(section, best);
        return best;
    }

    /**
     * Uncached and measured from the block centre; any player inside range returns true at once.
     */
    public static boolean hasPlayerWithin(ServerLevel level, BlockPos pos, double range) {
        LevelState state = stateFor(level);
        double rangeSqr = range * range;
        double hx = pos.getX() + 0.5;
        double hy = pos.getY() + 0.5;
        double hz = pos.getZ() + 0.5;
        for (Vec3 playerPos : state.playerPositions) {
            double dx = playerPos.x - hx;
            double dy = playerPos.y - hy;
            double dz = playerPos.z - hz;
            if (dx * dx + dy * dy + dz * dz <= rangeSqr) return true;
        }
        return false;
    }

    /**
     * Same test as the block form but from exact coordinates, with no half-block offset.
     */
    public static boolean hasPlayerWithin(ServerLevel level, double x, double y, double z, double range) {
        LevelState state = stateFor(level);
        double rangeSqr = range * range;
        for (Vec3 playerPos : state.playerPositions) {
            double dx = playerPos.x - x;
            double dy = playerPos.y - y;
            double dz = playerPos.z - z;
            if (dx * dx + dy * dy + dz * dz <= rangeSqr) return true;
        }
        return false;
    }

    private static LevelState stateFor(ServerLevel level) {
        // shellTick starts at Long.MIN_VALUE, so the first call for a level always rebuilds;
        // later, only the first call in each new game tick does.
        LevelState state = LEVELS.computeIfAbsent(level, ignored -> new LevelState());
        long now = level.getGameTime();
        if (state.shellTick != now) {
            rebuildShell(level, state, now);
        }
        return state;
    }

    private static void rebuildShell(ServerLevel level, LevelState state, long now) {
        state.shellTick = now;
        state.activeSections.clear();
        state.sectionDistSqr.clear();
        state.playerPositions.clear();

        ModConfig.ConfigData cfg = ModConfig.get();
        double range = Math.max(32.0, cfg.hiveActivePlayerRange);
        // The range is at least 32, so the section radius is at least 2 (32/16).
        int sectionRadius = Math.max(1, (int) Math.ceil(range / 16.0));

        // Both budgets reset here once per tick; a negative configured wake budget becomes 0.
        state.wakeBudgetRemaining = Math.max(0, cfg.swarmProxyWakeBudgetPerTick);
        state.ambientBudgetRemaining = AMBIENT_BUDGET_PER_TICK;

        for (Player player : level.players()) {
            // Dead players add neither a position nor active sections, so they cannot keep hives
            // awake.
            if (player == null || !player.isAlive()) continue;
            state.playerPositions.add(player.position());
            BlockPos p = player.blockPosition();
            int sx = SectionPos.blockToSectionCoord(p.getX());
            int sy = SectionPos.blockToSectionCoord(p.getY());
            int sz = SectionPos.blockToSectionCoord(p.getZ());
            for (int dx = -sectionRadius; dx <= sectionRadius; dx++) {
                for (int dz = -sectionRadius; dz <= sectionRadius; dz++) {
                    for (int dy = -sectionRadius; dy <= sectionRadius; dy++) {
                        // Section centre is section coordinate × 16 + 8, e.g. section 3 → 56. A
                        // section is active when its centre lies within range + 12 of the player;
                        // for range 32 that is 44 blocks, 1936 squared.
                        double cx = ((sx + dx) << 4) + 8.0;
                        double cy = ((sy + dy) << 4) + 8.0;
                        double cz = ((sz + dz) << 4) + 8.0;
                        double distSqr = player.distanceToSqr(cx, cy, cz);
                        if (distSqr <= (range + 12.0) * (range + 12.0)) {
                            state.activeSections.add(SectionPos.asLong(sx + dx, sy + dy, sz + dz));
                        }
                    }
                }
            }
        }
    }

    /**
     * Packs the section containing pos; the same key form is used by the registry index, the
     * active set and the distance cache.
     */
    private static long sectionKey(BlockPos pos) {
        return SectionPos.asLong(
                SectionPos.blockToSectionCoord(pos.getX()),
                SectionPos.blockToSectionCoord(pos.getY()),
                SectionPos.blockToSectionCoord(pos.getZ())
        );
    }

    private static final class LevelState {
        /**
         * Sentinel meaning no snapshot has been built yet.
         */
        private long shellTick = Long.MIN_VALUE;
        private final Set<Long> activeSections = new HashSet<>();
        /**
         * Per-tick cache of nearestPlayerDistanceSqr results, keyed by section; cleared on every
         * rebuild.
         */
        private final Map<Long, Double> sectionDistSqr = new HashMap<>();
        private final List<Vec3> playerPositions = new ArrayList<>(4);
        /**
         * Packed hive position to the game tick of its most recent registerHive call.
         */
        private final Map<Long, Long> registeredHives = new HashMap<>();
        /**
         * Section key to the packed hive positions inside it; kept in step with registeredHives by
         * registerHive and pruneStaleHives.
         */
        private final Map<Long, Set<Long>> hivesBySection = new HashMap<>();
        private int wakeBudgetRemaining;
        private int ambientBudgetRemaining;
    }
}
