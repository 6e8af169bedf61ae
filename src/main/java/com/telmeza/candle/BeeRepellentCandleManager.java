/*
 * Tracks lit repellent candles and pheromone lanterns per server level and applies their effects
 * once per level tick. tickLevel first syncs the lantern set with the chunks currently visible,
 * scanning newly seen chunks block by block. It then lets lanterns and candles give players inside
 * their boxes a short masking effect. Candles also calm bees and move repellable parasitic bees
 * away. Positions that are no longer valid are pruned after each pass, and any player not reached
 * this tick loses the masking effect. When no sources remain, every player in the level loses it.
 * findNearestLitCandle and isInRepellentArea check the tracked sets against live block state.
 */
package com.telmeza.candle;

import com.telmeza.block.BeeRepellentCandleBlock;
import com.telmeza.block.BeeRepellentCandleBlockEntity;
import com.telmeza.block.PheromoneLanternBlock;
import com.telmeza.config.ModConfig;
import com.telmeza.effect.ModEffects;
import com.telmeza.entity.BeeNearbyCache;
import com.telmeza.entity.ParasiticBeeEntity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Runtime coordinator for candle and pheromone lantern repellent sources.
 *
 * <p>Tracks active sources per level, keeps the pheromone masking effect on players in range,
 * and calms or pushes away nearby bees around lit candles.
 */
public final class BeeRepellentCandleManager {
    // Weak keys let unloaded levels be collected.
    private static final Map<ServerLevel, Set<BlockPos>> ACTIVE_CANDLES = new WeakHashMap<>();
    private static final Map<ServerLevel, Set<BlockPos>> ACTIVE_LANTERNS = new WeakHashMap<>();
    /**
     * Chunks already scanned for lanterns; each stays scanned until it leaves the visible chunk
     * map, so a chunk is scanned once per visit.
     */
    private static final Map<ServerLevel, Set<ChunkPos>> SCANNED_LANTERN_CHUNKS = new WeakHashMap<>();
    /**
     * Per-level scratch sets reused every tick instead of being allocated anew.
     */
    private static final Map<ServerLevel, LevelScratch> SCRATCH = new WeakHashMap<>();

    /**
     * Candles do their bee work on only one tick in five.
     */
    private static final int BEE_TICK_STRIDE = 5;
    /**
     * A player in range keeps between 20 and 40 ticks of masking, because the 40-tick effect is
     * re-added only once 20 or fewer remain.
     */
    private static final int CANDLE_EFFECT_REFRESH_TICKS = 40;
    private static final int EFFECT_REFRESH_THRESHOLD_TICKS = 20;

    private BeeRepellentCandleManager() {
    }

    public static void registerActiveCandle(ServerLevel level, BlockPos pos) {
        // immutable() stores a copy, so the MutableBlockPos reused by scanChunkForLanterns cannot
        // alter entries already in the set.
        ACTIVE_CANDLES.computeIfAbsent(level, ignored -> new HashSet<>()).add(pos.immutable());
    }

    public static void unregisterActiveCandle(ServerLevel level, BlockPos pos) {
        Set<BlockPos> positions = ACTIVE_CANDLES.get(level);
        if (positions == null) {
            return;
        }
        positions.remove(pos);
        // Empty sets are removed so hasActiveSources reads a missing entry as no sources.
        if (positions.isEmpty()) {
            ACTIVE_CANDLES.remove(level);
        }
    }

    public static void registerActiveLantern(ServerLevel level, BlockPos pos) {
        ACTIVE_LANTERNS.computeIfAbsent(level, ignored -> new HashSet<>()).add(pos.immutable());
    }

    public static void unregisterActiveLantern(ServerLevel level, BlockPos pos) {
        Set<BlockPos> positions = ACTIVE_LANTERNS.get(level);
        if (positions == null) {
            return;
        }
        positions.remove(pos);
        if (positions.isEmpty()) {
            ACTIVE_LANTERNS.remove(level);
        }
    }

    /** Returns the closest tracked lit Bee Repellent Candle within radius, or null. */
    @Nullable
    public static BlockPos findNearestLitCandle(ServerLevel level, BlockPos from, double radius) {
        Set<BlockPos> positions = ACTIVE_CANDLES.get(level);
        if (positions == null || positions.isEmpty()) return null;
        double r2 = radius * radius;
        BlockPos closest = null;
        double closestDist = Double.MAX_VALUE;
        for (BlockPos p : positions) {
            // Stale candles are skipped but not removed here; pruning happens in tickCandles.
            if (!isCandleStillActive(level, p)) continue;
            double dx = (p.getX() + 0.5D) - (from.getX() + 0.5D);
            double dy = (p.getY() + 0.5D) - (from.getY() + 0.5D);
            double dz = (p.getZ() + 0.5D) - (from.getZ() + 0.5D);
            double d = dx * dx + dy * dy + dz * dz;
            // Distances are compared squared. Strict less-than keeps the first of equally close
            // candles, and which one is first depends on the set's iteration order.
            if (d <= r2 && d < closestDist) { closestDist = d; closest = p; }
        }
        return closest;
    }

    /** Returns true if the given position is inside any lit candle or lantern area. */
    public static boolean isInRepellentArea(ServerLevel level, BlockPos pos) {
        // Both radii are floored at 2 blocks. Candles need fuel and the lit state to count, while
        // lanterns only need the block to still be present.
        double candleRadius = Math.max(2.0D, ModConfig.get().candleRepellentRadius);
        if (isNearSet(level, pos, ACTIVE_CANDLES.get(level), candleRadius, true)) return true;
        double lanternRadius = Math.max(2.0D, ModConfig.get().pheromoneLanternRadius);
        return isNearSet(level, pos, ACTIVE_LANTERNS.get(level), lanternRadius, false);
    }

    private static boolean isNearSet(ServerLevel level, BlockPos pos, @Nullable Set<BlockPos> positions,
                                     double radius, boolean candle) {
        if (positions == null || positions.isEmpty()) return false;
        double r2 = radius * radius;
        for (BlockPos p : positions) {
            if (candle && !isCandleStillActive(level, p)) continue;
            if (!candle && !isLanternStillActive(level, p)) continue;
            double dx = (p.getX() + 0.5D) - (pos.getX() + 0.5D);
            double dy = (p.getY() + 0.5D) - (pos.getY() + 0.5D);
            double dz = (p.getZ() + 0.5D) - (pos.getZ() + 0.5D);
            if (dx * dx + dy * dy + dz * dz <= r2) return true;
        }
        return false;
    }

    public static void tickLevel(ServerLevel level) {
        // The sync runs before tickLanterns, so lanterns in chunks that appeared this tick already
        // apply masking.
        syncLoadedLanterns(level);
        LevelScratch scratch = SCRATCH.computeIfAbsent(level, ignored -> new LevelScratch());
        scratch.invalid.clear();
        // Clearing both sets here means playersInRange reflects only this tick's lantern and
        // candle passes.
        scratch.playersInRange.clear();

        tickLanterns(level, scratch);
        tickCandles(level, scratch);

        // Checked after both passes have pruned dead positions, so a candle that went out this
        // tick no longer counts.
        boolean anySource = hasActiveSources(level);
        if (!anySource) {
            clearCandleMaskingFromAllPlayers(level);
            return;
        }

        // Clean stale masking effects from players who left range
        for (Player player : level.players()) {
            if (!scratch.playersInRange.contains(player.getUUID())
                    && player.hasEffect(ModEffects.candlePheromoneMaskingHolder())) {
                player.removeEffect(ModEffects.candlePheromoneMaskingHolder());
            }
        }
    }

    private static boolean hasActiveSources(ServerLevel level) {
        Set<BlockPos> candles = ACTIVE_CANDLES.get(level);
        if (candles != null && !candles.isEmpty()) return true;
        Set<BlockPos> lanterns = ACTIVE_LANTERNS.get(level);
        return lanterns != null && !lanterns.isEmpty();
    }

    /**
     * Gathers the chunk positions from visibleChunkMap. Scanned chunks that are gone have their
     * lanterns dropped and are forgotten, and newly seen chunks are scanned. getChunk with false
     * does not load anything; when it returns no LevelChunk, the position is removed from the
     * scanned set so it is retried next tick.
     */
    private static void syncLoadedLanterns(ServerLevel level) {
        ServerChunkCache chunkSource = level.getChunkSource();
        ChunkMap chunkMap = chunkSource.chunkMap;
        Set<ChunkPos> currentChunks = new HashSet<>();
        for (ChunkHolder holder : chunkMap.visibleChunkMap.values()) {
            currentChunks.add(holder.getPos());
        }

        Set<ChunkPos> scannedChunks = SCANNED_LANTERN_CHUNKS.computeIfAbsent(level, ignored -> new HashSet<>());
        Iterator<ChunkPos> scanned = scannedChunks.iterator();
        while (scanned.hasNext()) {
            ChunkPos chunkPos = scanned.next();
            if (!currentChunks.contains(chunkPos)) {
                unregisterLanternsInChunk(level, chunkPos);
                scanned.remove();
            }
        }

        for (ChunkPos chunkPos : currentChunks) {
            // add returns false for chunks already scanned, which are skipped.
            if (!scannedChunks.add(chunkPos)) {
                continue;
            }
            ChunkAccess access = chunkSource.getChunk(chunkPos.x(), chunkPos.z(), ChunkStatus.FULL, false);
            if (access instanceof LevelChunk loadedChunk) {
                scanChunkForLanterns(level, loadedChunk);
            } else {
                scannedChunks.remove(chunkPos);
            }
        }
    }

    private static void scanChunkForLanterns(ServerLevel level, LevelChunk chunk) {
        ChunkPos chunkPos = chunk.getPos();
        int minBlockX = chunkPos.getMinBlockX();
        int minBlockZ = chunkPos.getMinBlockZ();
        int minSectionY = chunk.getMinSectionY();
        LevelChunkSection[] sections = chunk.getSections();
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        for (int sectionIndex = 0; sectionIndex < sections.length; sectionIndex++) {
            LevelChunkSection section = sections[sectionIndex];
            // Air-only sections are skipped; every other section costs 4096 block-state reads.
            if (section == null || section.hasOnlyAir()) {
                continue;
            }

            // Section index to block Y, for example minSectionY -4 and index 0 give -64.
            int baseY = (minSectionY + sectionIndex) << 4;
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        BlockState state = section.getBlockState(x, y, z);
                        if (state.getBlock() instanceof PheromoneLanternBlock) {
                            mutablePos.set(minBlockX + x, baseY + y, minBlockZ + z);
                            registerActiveLantern(level, mutablePos);
                        }
                    }
                }
            }
        }
    }

    private static void unregisterLanternsInChunk(ServerLevel level, ChunkPos chunkPos) {
        Set<BlockPos> positions = ACTIVE_LANTERNS.get(level);
        if (positions == null || positions.isEmpty()) {
            return;
        }

        // A lantern's chunk comes from arithmetic shifts, so x = -1 gives chunk -1 and x = 15
        // gives chunk 0.
        long packedChunkPos = chunkPos.pack();
        positions.removeIf(position -> ChunkPos.pack(position.getX() >> 4, position.getZ() >> 4) == packedChunkPos);
        if (positions.isEmpty()) {
            ACTIVE_LANTERNS.remove(level);
        }
    }

    private static void tickCandles(ServerLevel level, LevelScratch scratch) {
        Set<BlockPos> candles = ACTIVE_CANDLES.get(level);
        if (candles == null || candles.isEmpty()) {
            return;
        }

        double radius = Math.max(2.0D, ModConfig.get().candleRepellentRadius);
        // Rounded up for use as the horizontal range of getPosAway, for example 4.5 becomes 5.
        int effectRadius = (int) Math.ceil(radius);
        // Cleared again because tickLanterns may have filled the shared set earlier in the tick.
        scratch.invalid.clear();
        long gameTime = level.getGameTime();

        for (BlockPos candlePos : candles) {
            if (!isCandleStillActive(level, candlePos)) {
                scratch.invalid.add(candlePos);
                continue;
            }

            // The area is a box, so players near its corners count even though they are farther
            // away than the radius.
            AABB area = new AABB(candlePos).inflate(radius);
            for (Player player : level.getEntitiesOfClass(Player.class, area, p -> true)) {
                scratch.playersInRange.add(player.getUUID());
                refreshMaskingIfNeeded(player);
            }

            // The tick each candle is picked on depends on its packed position, spreading bee work
            // across ticks. A negative sum is still a multiple of 5 once in every five ticks.
            if (((gameTime + candlePos.asLong()) % BEE_TICK_STRIDE) != 0L) {
                continue;
            }

            // Bee handling is skipped unless some player is within the radius plus 8 blocks of the
            // candle center.
            Player nearest = level.getNearestPlayer(
                    candlePos.getX() + 0.5D,
                    candlePos.getY() + 0.5D,
                    candlePos.getZ() + 0.5D,
                    radius + 8.0D,
                    false
            );
            if (nearest == null) {
                continue;
            }

            if (!(level.getBlockEntity(candlePos) instanceof BeeRepellentCandleBlockEntity)) {
                scratch.invalid.add(candlePos);
                continue;
            }

            // Vanilla bees are taken from the box and parasitic bees from BeeNearbyCache within
            // the radius, so each kind goes through one path.
            for (Bee bee : level.getEntitiesOfClass(Bee.class, area, bee -> !(bee instanceof ParasiticBeeEntity))) {
                calmBeeTowardMaskedPlayers(bee);
            }

            for (ParasiticBeeEntity parasite : BeeNearbyCache.beesNear(level, candlePos, radius)) {
                calmBeeTowardMaskedPlayers(parasite);
                if (!isRepellableVariant(parasite)) {
                    continue;
                }

                // Only repellable variants closer than 3 blocks (squared distance 9) are sent
                // away. They look up to effectRadius horizontally and 6 vertically. If no position
                // is found, the bee is left where it is.
                if (parasite.distanceToSqr(Vec3.atCenterOf(candlePos)) < 9.0D) {
                    Vec3 fallbackTarget = DefaultRandomPos.getPosAway(
                            parasite,
                            effectRadius,
                            6,
                            Vec3.atCenterOf(candlePos)
                    );
                    if (fallbackTarget != null) {
                        parasite.getNavigation().moveTo(fallbackTarget.x, fallbackTarget.y, fallbackTarget.z, 1.35D);
                    }
                }
            }
        }

        // Removal waits until after the loop because removing from a HashSet while iterating it
        // with for-each throws ConcurrentModificationException.
        if (!scratch.invalid.isEmpty()) {
            candles.removeAll(scratch.invalid);
            if (candles.isEmpty()) {
                ACTIVE_CANDLES.remove(level);
            }
        }
    }

    /** Re-applies the masking effect only when it is missing or about to run out. */
    private static void refreshMaskingIfNeeded(Player player) {
        // With 25 ticks left the effect is kept. With 20 left it is replaced by a new 40-tick,
        // amplifier-0 instance that is ambient, visible and shows its icon.
        MobEffectInstance existing = player.getEffect(ModEffects.candlePheromoneMaskingHolder());
        if (existing != null && existing.getDuration() > EFFECT_REFRESH_THRESHOLD_TICKS) {
            return;
        }
        player.addEffect(new MobEffectInstance(
                ModEffects.candlePheromoneMaskingHolder(),
                CANDLE_EFFECT_REFRESH_TICKS,
                0,
                true,
                true,
                true
        ));
    }

    /**
     * A bee drops a player target that wears any pheromone masking, unless that player last hurt
     * it. Persistent anger survives only when it points at the player who last hurt the bee; any
     * other anger is stopped, masked or not.
     */
    private static void calmBeeTowardMaskedPlayers(Bee bee) {
        LivingEntity lastRevenge = bee.getLastHurtByMob();

        if (bee.getTarget() instanceof Player targetPlayer
                && ModEffects.hasAnyPheromoneMasking(targetPlayer)
                && lastRevenge != targetPlayer) {
            bee.setTarget(null);
        }

        EntityReference<LivingEntity> angerTarget = bee.getPersistentAngerTarget();
        if (angerTarget != null) {
            boolean attackedLastHitter = false;
            if (lastRevenge instanceof Player revengePlayer) {
                attackedLastHitter = angerTarget.matches(revengePlayer);
            }
            if (!attackedLastHitter) {
                bee.stopBeingAngry();
            }
        }
    }

    public static void refillCandle(ServerLevel level, BlockPos pos, int addFuelTicks) {
        // Does nothing when the position holds no candle block entity.
        if (level.getBlockEntity(pos) instanceof BeeRepellentCandleBlockEntity candle) {
            candle.addFuel(addFuelTicks);
        }
    }

    private static boolean isCandleStillActive(ServerLevel level, BlockPos pos) {
        BlockEntity entity = level.getBlockEntity(pos);
        if (!(entity instanceof BeeRepellentCandleBlockEntity candle)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        // A candle counts as active only with a candle block entity, fuel above zero and its LIT
        // property true.
        return candle.getFuelTicks() > 0 && state.getValue(BeeRepellentCandleBlock.LIT);
    }

    private static boolean isLanternStillActive(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Lanterns have no fuel or lit check; the block merely being present keeps them active.
        return state.getBlock() instanceof PheromoneLanternBlock;
    }

    /**
     * Applies player masking only; lanterns have no effect on bees here.
     */
    private static void tickLanterns(ServerLevel level, LevelScratch scratch) {
        Set<BlockPos> lanterns = ACTIVE_LANTERNS.get(level);
        if (lanterns == null || lanterns.isEmpty()) {
            return;
        }

        double radius = Math.max(2.0D, ModConfig.get().pheromoneLanternRadius);
        scratch.invalid.clear();

        for (BlockPos lanternPos : lanterns) {
            if (!isLanternStillActive(level, lanternPos)) {
                scratch.invalid.add(lanternPos);
                continue;
            }

            AABB area = new AABB(lanternPos).inflate(radius);
            for (Player player : level.getEntitiesOfClass(Player.class, area, p -> true)) {
                scratch.playersInRange.add(player.getUUID());
                refreshMaskingIfNeeded(player);
            }
        }

        if (!scratch.invalid.isEmpty()) {
            lanterns.removeAll(scratch.invalid);
            if (lanterns.isEmpty()) {
                ACTIVE_LANTERNS.remove(level);
            }
        }
    }

    private static boolean isRepellableVariant(ParasiticBeeEntity bee) {
        String variant = bee.getHiveVariant();
        // Parasitic bees with any other variant are still calmed by candles but never moved away.
        return "parasitic".equals(variant)
                || "crimson".equals(variant)
                || "warped".equals(variant)
                || "void".equals(variant);
    }

    private static void clearCandleMaskingFromAllPlayers(ServerLevel level) {
        for (Player player : level.players()) {
            if (player.hasEffect(ModEffects.candlePheromoneMaskingHolder())) {
                player.removeEffect(ModEffects.candlePheromoneMaskingHolder());
            }
        }
    }

    private static final class LevelScratch {
        /**
         * invalid is cleared and reused by each pass; playersInRange collects over both passes and
         * is read by tickLevel.
         */
        private final Set<BlockPos> invalid = new HashSet<>();
        private final Set<UUID> playersInRange = new HashSet<>();
    }
}
