/*
 * Spreads village infection around players once every 20 game ticks, with a per-level cache that
 * keeps the repeated checks cheap. tickLevel gathers villagers within 96 blocks of each player,
 * restyles them, and when a villager stands inside a village with infection nearby (or on an
 * infected spawn spot) converts a small block patch, remaps container loot in its section and
 * swaps iron golems for blightiron ones. Block changes share one budget across all players in a
 * run, and villagers seen under several players are handled once. Village and infection tests are
 * cached per 16×16×16 section for 100 ticks; loot remapping is recorded per container and per
 * section so each is done once, and those two sets are pruned every 1200 ticks as chunks unload.
 */
package com.telmeza.worldgen;

import com.telmeza.block.HiveBlockEntityMigration;
import com.telmeza.block.ModBlocks;
import com.telmeza.config.ModConfig;
import com.telmeza.entity.BlightironGolemEntity;
import com.telmeza.entity.BlightironGolemSpawns;
import com.telmeza.entity.InfectedVillagerLooks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;

/**
 * Applies village infection incrementally and at low cost.
 *
 * The manager caches structure lookups per 16x16x16 section instead of evaluating them
 * for every affected block. Loot table remapping is performed once per container.
 */
public final class VillageOverrunManager {
    /**
     * Cached section results older than this, i.e. past five of the 20-tick runs, are recomputed.
     */
    private static final long SECTION_CACHE_TTL_TICKS = 100L;
    /**
     * 1200 ticks is a multiple of 20, so pruning lands on a tick that passes the 20-tick gate in
     * tickLevel.
     */
    private static final int REMAPPED_PRUNE_INTERVAL_TICKS = 20 * 60;
    /**
     * One cache per level; weak keys let a level's cache be dropped once the level itself is no
     * longer referenced elsewhere.
     */
    private static final Map<ServerLevel, LevelCache> CACHES = new WeakHashMap<>();

    private VillageOverrunManager() {}

    public static void tickLevel(ServerLevel level) {
        if (level.getGameTime() % 20L != 0L) {
            return;
        }
        LevelCache cache = cacheFor(level);
        if (level.getGameTime() % REMAPPED_PRUNE_INTERVAL_TICKS == 0L) {
            pruneRemappedChests(level, cache);
        }

        // Half the configured spread, clamped to 4–24: a setting of 10 gives 5, 100 gives 24, 2
        // gives 4. It is shared by every player in this run, not reset per player.
        int budget = Math.max(4, Math.min(24, ModConfig.get().maxSpreadPerTick / 2));
        HashSet<Integer> seenVillagers = new HashSet<>();

        for (ServerPlayer player : level.players()) {
            if (budget <= 0) {
                break;
            }
            AABB box = new AABB(player.blockPosition()).inflate(96.0D);
            for (Villager villager : level.getEntitiesOfClass(Villager.class, box)) {
                if (budget <= 0) {
                    break;
                }
                // Player boxes can overlap, so the id set makes each villager count once per run.
                if (!seenVillagers.add(villager.getId())) {
                    continue;
                }
                BlockPos foot = villager.blockPosition();
                InfectedVillagerLooks.apply(villager, level);
                boolean infectedWindow = BlightironGolemSpawns.isInfectedSpawnLocation(level, foot);
                if (infectedWindow) {
                    replaceNearbyGolems(level, foot, 24.0D);
                }
                // Read as: skip unless inside a village and either infection is cached nearby or
                // the spot is an infected spawn location.
                if (!isInsideVillageCached(level, cache, foot) || !hasNearbyInfectionCached(level, cache, foot) && !infectedWindow) {
                    continue;
                }
                // convertPatch stops at the remaining budget and returns how many blocks it
                // changed, so budget never drops below zero here.
                budget -= convertPatch(level, foot, 2, budget);
                remapNearbyChestLoot(level, cache, foot, 8);
                replaceNearbyGolems(level, foot, 24.0D);
            }
            // Golem replacement is not limited by the budget and runs for every player box, even
            // after the villager loop has used up the budget.
            for (IronGolem golem : level.getEntitiesOfClass(IronGolem.class, box)) {
                if (golem instanceof BlightironGolemEntity || !BlightironGolemSpawns.isInfectedSpawnLocation(level, golem.blockPosition())) {
                    continue;
                }
                Entity replacement = BlightironGolemSpawns.replaceIronGolemIfInfected(golem, level);
                if (replacement != null) {
                    golem.discard();
                    level.addFreshEntity(replacement);
                }
            }
        }
    }

    /**
     * Walks a (2r+1)×4×(2r+1) box from one block below to two above center, 100 positions for
     * radius 2, and stops as soon as changed reaches budget.
     */
    private static int convertPatch(ServerLevel level, BlockPos center, int radius, int budget) {
        int changed = 0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius && changed < budget; dx++) {
            for (int dy = -1; dy <= 2 && changed < budget; dy++) {
                for (int dz = -radius; dz <= radius && changed < budget; dz++) {
                    pos.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    BlockState current = level.getBlockState(pos);
                    BlockState converted = InfectedVillagePalette.convert(current, pos);
                    if (converted != null && converted != current) {
                        // Doors get flags 18 (2 plus the 16 bit, which in vanilla suppresses
                        // neighbour shape updates); other blocks get 2, the client-update flag
                        // alone.
                        int flags = converted.getBlock() instanceof DoorBlock ? 18 : 2;
                        level.setBlock(pos, converted, flags);
                        // A converted hive may keep a block entity of the wrong type, so it is
                        // passed to replaceMismatched after the state is set.
                        if (converted.getBlock() instanceof BeehiveBlock) {
                            HiveBlockEntityMigration.replaceMismatched(level, pos, converted);
                        }
                        changed++;
                    }
                }
            }
        }
        return changed;
    }

    private static void remapNearbyChestLoot(ServerLevel level, LevelCache cache, BlockPos origin, int radius) {
        // The scan is keyed by the villager's section but covers the whole section grown by
        // radius, 32 blocks per side for radius 8 (32,768 positions), and runs at most once per
        // section until pruning forgets it.
        long sectionKey = sectionKey(origin);
        if (cache.scannedChestSections.contains(sectionKey)) {
            return;
        }
        cache.scannedChestSections.add(sectionKey);

        BlockPos sectionOrigin = aSectionOrigin(sectionKey);
        BoundingBox box = new BoundingBox(
                sectionOrigin.getX() - radius, sectionOrigin.getY() - radius, sectionOrigin.getZ() - radius,
                sectionOrigin.getX() + 15 + radius, sectionOrigin.getY() + 15 + radius, sectionOrigin.getZ() + 15 + radius
        );
        for (BlockPos pos : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ())) {
            long key = pos.asLong();
            if (cache.remappedChests.contains(key)) {
                continue;
            }
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof RandomizableContainerBlockEntity lootBlockEntity) {
                // Every container is marked even when its table has no infected mapping, so it is
                // not looked up again.
                cache.remappedChests.add(key);
                ResourceKey<LootTable> vanilla = lootBlockEntity.getLootTable();
                ResourceKey<LootTable> infected = InfectedVillageLoot.mapLootTable(vanilla);
                if (infected != null && infected != vanilla) {
                    // The existing seed is passed back with the new table.
                    lootBlockEntity.setLootTable(infected, lootBlockEntity.getLootTableSeed());
                }
            }
        }
    }

    /**
     * Drops container entries whose position is unloaded or no longer a randomizable container,
     * and forgets sections whose origin block is unloaded so they are rescanned when reloaded.
     */
    private static void pruneRemappedChests(ServerLevel level, LevelCache cache) {
        Iterator<Long> iterator = cache.remappedChests.iterator();
        while (iterator.hasNext()) {
            BlockPos pos = BlockPos.of(iterator.next());
            if (!level.isLoaded(pos) || !(level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity)) {
                iterator.remove();
            }
        }

        cache.scannedChestSections.removeIf(sectionKey -> {
            BlockPos probe = aSectionOrigin(sectionKey);
            return !level.isLoaded(probe);
        });
    }

    /**
     * Converts a packed section key to that section's minimum-corner block; section (2, −1, 3)
     * gives block (32, −16, 48).
     */
    private static BlockPos aSectionOrigin(long sectionKey) {
        int x = net.minecraft.core.SectionPos.x(sectionKey);
        int y = net.minecraft.core.SectionPos.y(sectionKey);
        int z = net.minecraft.core.SectionPos.z(sectionKey);
        return new BlockPos(
                net.minecraft.core.SectionPos.sectionToBlockCoord(x),
                net.minecraft.core.SectionPos.sectionToBlockCoord(y),
                net.minecraft.core.SectionPos.sectionToBlockCoord(z)
        );
    }

    /**
     * Box is the unit block at center inflated by radius on every side; blightiron golems are
     * skipped so they are not replaced again.
     */
    private static void replaceNearbyGolems(ServerLevel level, BlockPos center, double radius) {
        AABB box = new AABB(center).inflate(radius);
        for (IronGolem golem : level.getEntitiesOfClass(IronGolem.class, box)) {
            if (golem instanceof BlightironGolemEntity) {
                continue;
            }
            Entity replacement = BlightironGolemSpawns.replaceIronGolemIfInfected(golem, level);
            if (replacement != null) {
                golem.discard();
                level.addFreshEntity(replacement);
            }
        }
    }

    /**
     * Uncached village check with a fixed budget of 8 blocks; it can be called outside tickLevel
     * since it uses no per-level cache.
     */
    public static void convertAdjacentIfVillage(ServerLevel level, BlockPos center) {
        if (!isInsideVillage(level, center)) {
            return;
        }
        convertPatch(level, center, 2, 8);
    }

    public static boolean isInsideVillage(ServerLevel level, BlockPos pos) {
        return level.structureManager().getStructureWithPieceAt(pos, StructureTags.VILLAGE).isValid();
    }

    public static boolean hasNearbyInfection(ServerLevel level, BlockPos center) {
        return hasNearbyInfection(level, center, 6);
    }

    public static boolean hasNearbyInfection(ServerLevel level, BlockPos center, int radius) {
        // Vertical reach is a quarter of the horizontal one but at least 2: radius 6 gives 6/4 =
        // 1, raised to 2, so 13×5×13 = 845 blocks are checked; radius 12 gives 3.
        int yRadius = Math.max(2, radius / 4);
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -yRadius, -radius), center.offset(radius, yRadius, radius))) {
            BlockState state = level.getBlockState(pos);
            if (state.is(ModBlocks.INFECTED_GRASS_BLOCK)
                    || state.is(ModBlocks.INFECTED_DIRT)
                    || state.is(ModBlocks.INFECTED_FARMLAND)
                    || ModBlocks.isInfectedHoneycombBlock(state)
                    || state.is(ModBlocks.PARASITIC_HIVE)
                    || state.is(ModBlocks.CRIMSON_HIVE)
                    || state.is(ModBlocks.WARPED_HIVE)
                    || state.is(ModBlocks.VOID_HIVE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * All villagers in the same section share one cached answer until it expires, though each miss
     * is computed at the position of the villager that triggered it.
     */
    private static boolean isInsideVillageCached(ServerLevel level, LevelCache cache, BlockPos pos) {
        long sectionKey = sectionKey(pos);
        long now = level.getGameTime();
        CachedBool cached = cache.insideVillage.get(sectionKey);
        if (cached != null && now - cached.timestamp < SECTION_CACHE_TTL_TICKS) {
            return cached.value;
        }
        boolean value = isInsideVillage(level, pos);
        cache.insideVillage.put(sectionKey, new CachedBool(value, now));
        return value;
    }

    private static boolean hasNearbyInfectionCached(ServerLevel level, LevelCache cache, BlockPos pos) {
        long sectionKey = sectionKey(pos);
        long now = level.getGameTime();
        CachedBool cached = cache.nearbyInfection.get(sectionKey);
        if (cached != null && now - cached.timestamp < SECTION_CACHE_TTL_TICKS) {
            return cached.value;
        }
        boolean value = hasNearbyInfection(level, pos);
        cache.nearbyInfection.put(sectionKey, new CachedBool(value, now));
        return value;
    }

    /**
     * blockToSectionCoord floors by 16, so block x = −1 falls in section −1 and x = 15 in section
     * 0.
     */
    private static long sectionKey(BlockPos pos) {
        return net.minecraft.core.SectionPos.asLong(
                net.minecraft.core.SectionPos.blockToSectionCoord(pos.getX()),
                net.minecraft.core.SectionPos.blockToSectionCoord(pos.getY()),
                net.minecraft.core.SectionPos.blockToSectionCoord(pos.getZ())
        );
    }

    private static LevelCache cacheFor(ServerLevel level) {
        return CACHES.computeIfAbsent(level, ignored -> new LevelCache());
    }

    private record CachedBool(boolean value, long timestamp) {}

    /**
     * Holds the mutable per-level state: the two timed section caches, and the container and
     * section sets that pruneRemappedChests trims.
     */
    private static final class LevelCache {
        private final Map<Long, CachedBool> insideVillage = new HashMap<>();
        private final Map<Long, CachedBool> nearbyInfection = new HashMap<>();
        private final HashSet<Long> remappedChests = new HashSet<>();
        private final HashSet<Long> scannedChestSections = new HashSet<>();
    }
}
