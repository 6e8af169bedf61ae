package com.telmeza.worldgen;

import com.telmeza.block.ModBlocks;
import com.telmeza.entity.HiveQueenEntity;
import com.telmeza.entity.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Generates the compact outposts: the Nether Quarantine, the End Research
 * Annex, and the Hive Queen nest (delegated to {@link HiveQueenDungeonGen}),
 * plus the spawning of the Hive Queen herself.
 */
public final class CompactOutpostGen {

    /**
     * These three constants are public but nothing in this class reads them.
     */
    public static final int QUEEN_NEST_HALF = 10;
    public static final int QUEEN_NEST_UP = 16;
    public static final int QUEEN_NEST_DOWN = 58;

    private CompactOutpostGen() {}

    public static boolean generateQueenNest(WorldGenLevel level, BlockPos center,
                                            RandomSource random, BoundingBox box) {
        // Defaults to trying to spawn the queen.
        return generateQueenNest(level, center, random, box, true);
    }

    /**
     * Every nest consumes exactly one long from random, which becomes its layout seed.
     */
    public static boolean generateQueenNest(WorldGenLevel level, BlockPos center,
                                            RandomSource random, BoundingBox box,
                                            boolean trySpawnQueen) {
        // The whole nest is built by the dungeon generator from a fresh layout seed.
        return HiveQueenDungeonGen.generateFromLayoutSeed(
            level, center, random.nextLong(), box, trySpawnQueen);
    }

    /**
     * Spawn the Hive Queen one block above and one block south of
     * {@code altarPos}, anchored to that altar.
     *
     * <p>The raw level of the region is used as the {@link WorldGenLevel}
     * when it is one.
     *
     * @return whether the queen was added to the world
     */
    public static boolean spawnHiveQueen(com.telmeza.worldgen.ChunkSafeGen region,
                                         BlockPos altarPos) {
        Object rawObj = region.raw();
        // A raw level that is not a WorldGenLevel gives null here, so the spawn falls back to the
        // region's own server level.
        WorldGenLevel level = rawObj instanceof WorldGenLevel w ? w : null;
        // Example: an altar at (10, 64, 20) spawns the queen at (10, 65, 21), since +Z is south.
        return spawnHiveQueen(level, region, altarPos, altarPos.offset(0, 1, 1));
    }

    public static boolean spawnHiveQueen(com.telmeza.worldgen.ChunkSafeGen region,
                                         BlockPos altarPos,
                                         BlockPos spawnPos) {
        Object rawObj = region.raw();
        WorldGenLevel level = rawObj instanceof WorldGenLevel w ? w : null;
        return spawnHiveQueen(level, region, altarPos, spawnPos);
    }

    public static boolean spawnHiveQueen(com.telmeza.worldgen.ChunkSafeGen region,
                                         BlockPos altarPos,
                                         BlockPos spawnPos,
                                         BlockPos dungeonLayoutCenter,
                                         long dungeonLayoutSeed) {
        Object rawObj = region.raw();
        WorldGenLevel level = rawObj instanceof WorldGenLevel w ? w : null;
        return spawnHiveQueen(level, region, altarPos, spawnPos,
            dungeonLayoutCenter, dungeonLayoutSeed);
    }

    /**
     * The queen spawn, given an explicit world-gen level (may be {@code null}).
     * The delegating overloads funnel here.
     */
    public static boolean spawnHiveQueen(WorldGenLevel level,
                                         com.telmeza.worldgen.ChunkSafeGen region,
                                         BlockPos altarPos,
                                         BlockPos spawnPos) {
        // A null layout centre and seed 0L go straight through to anchorToNest.
        return spawnHiveQueen(level, region, altarPos, spawnPos, null, 0L);
    }

    public static boolean spawnHiveQueen(WorldGenLevel level,
                                         com.telmeza.worldgen.ChunkSafeGen region,
                                         BlockPos altarPos,
                                         BlockPos spawnPos,
                                         BlockPos dungeonLayoutCenter,
                                         long dungeonLayoutSeed) {
        // Never spawn the queen outside the area the region allows.
        if (!region.allows(spawnPos)) return false;
        // If the entity type is unset, nothing is created and the world is left untouched.
        if (ModEntities.HIVE_QUEEN == null) return false;
        // Prefer the region's own server level, falling back to the
        // world-gen level's server level.
        ServerLevel queenLevel = region.getLevel();
        if (queenLevel == null && level != null) {
            queenLevel = level.getLevel();
        }
        // Without any server level the entity cannot be created, so the spawn fails.
        if (queenLevel == null) return false;
        // Worldgen spawns use STRUCTURE, while the runtime path uses EVENT.
        HiveQueenEntity queen = ModEntities.HIVE_QUEEN.create(queenLevel, EntitySpawnReason.STRUCTURE);
        if (queen == null) return false;
        // Place her precisely at the spawn marker (centered in the block).
        queen.snapTo(spawnPos.getX() + 0.5,
            spawnPos.getY() + 0.1,
            spawnPos.getZ() + 0.5,
            0f, 0f);
        // The anchor and the boss setup are applied before she is added, so she enters the world
        // already prepared.
        queen.anchorToNest(altarPos, dungeonLayoutCenter, dungeonLayoutSeed);
        queen.prepareBossSpawn();

        // Add through the world-gen level when there is one, otherwise
        // through the server level.
        boolean added;
        if (level != null) {
            added = level.addFreshEntity(queen);
        } else {
            added = queenLevel.addFreshEntity(queen);
        }
        // When the add is refused, the created entity is discarded rather than left loose, and the
        // call reports false.
        if (!added) {
            queen.discard();
            return false;
        }
        return true;
    }

    /**
     * Spawn a Hive Queen directly into a live {@link ServerLevel}, outside of
     * world generation.
     *
     * <p>Unlike {@link #spawnHiveQueen(ChunkSafeGen, net.minecraft.core.BlockPos)}, this does not
     * route through a chunk region. The order is: create -> snapTo -> anchorToNest
     * -> prepareBossSpawn -> addFreshEntity.
     */
    public static boolean spawnHiveQueenRuntime(ServerLevel level,
                                                BlockPos altarPos,
                                                BlockPos spawnPos,
                                                BlockPos dungeonLayoutCenter,
                                                long dungeonLayoutSeed) {
        // A missing entity type or a null level makes this a no-op that returns false.
        if (ModEntities.HIVE_QUEEN == null || level == null) return false;

        HiveQueenEntity queen = ModEntities.HIVE_QUEEN.create(level, EntitySpawnReason.EVENT);
        if (queen == null) return false;

        queen.snapTo(spawnPos.getX() + 0.5,
            spawnPos.getY() + 0.1,
            spawnPos.getZ() + 0.5,
            0f, 0f);
        queen.anchorToNest(altarPos, dungeonLayoutCenter, dungeonLayoutSeed);
        queen.prepareBossSpawn();

        if (!level.addFreshEntity(queen)) {
            queen.discard();
            return false;
        }

        // Move her out of any solid blocks she was placed in.
        queen.unstuckFromSolids();

        return true;
    }

    /**
     * Generate a Nether Quarantine: blackstone floor, nether brick walls
     * topped with fences, two hives capped with blightiron bars, and a
     * loot chest.
     */
    public static void generateNetherQuarantine(WorldGenLevel level, BlockPos center,
                                                RandomSource random, BoundingBox box) {
        com.telmeza.worldgen.ChunkSafeGen region =
            new com.telmeza.worldgen.ChunkSafeGen(level, box);
        BlockState floor = Blocks.BLACKSTONE.defaultBlockState();
        BlockState wall = Blocks.NETHER_BRICKS.defaultBlockState();
        BlockState bars = ModBlocks.BLIGHTIRON_BARS.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();

        // Clears a 7x7 footprint from dy 0 to 6, which is 343 positions, before anything is built.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                for (int dy = 0; dy <= 6; dy++) {
                    region.setBlock(center.offset(dx, dy, dz), air, Block.UPDATE_CLIENTS);
                }
            }
        }

        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                // Ring is the Chebyshev distance from the centre, so ring 3 is the 24-block
                // perimeter.
                int ring = Math.max(Math.abs(dx), Math.abs(dz));
                region.setBlock(center.offset(dx, -1, dz), floor, Block.UPDATE_CLIENTS);
                if (ring == 3) {
                    region.setBlock(center.offset(dx, 0, dz), wall, Block.UPDATE_CLIENTS);
                    region.setBlock(center.offset(dx, 1, dz), wall, Block.UPDATE_CLIENTS);
                    // Java's % gives -1 for odd negative sums, so only even sums place a fence.
                    // This alternates them along the wall, e.g. (3,1) gets one and (3,0) does not,
                    // and every corner gets one.
                    if ((dx + dz) % 2 == 0) {
                        region.setBlock(center.offset(dx, 2, dz),
                            Blocks.NETHER_BRICK_FENCE.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // Both caged hives start with honey level 3.
        BlockState freeHive = ModBlocks.CRIMSON_HIVE.defaultBlockState()
            .setValue(BeehiveBlock.FACING, Direction.WEST)
            .setValue(BeehiveBlock.HONEY_LEVEL, 3);
        BlockState contractHive = ModBlocks.WARPED_HIVE.defaultBlockState()
            .setValue(BeehiveBlock.FACING, Direction.EAST)
            .setValue(BeehiveBlock.HONEY_LEVEL, 3);
        // The two hives sit either side of the centre and face away from it, west and east.
        BlockPos freeHivePos = center.offset(-1, 0, 0);
        BlockPos contractHivePos = center.offset(1, 0, 0);
        region.setBlock(freeHivePos, freeHive, Block.UPDATE_CLIENTS);
        region.setBlock(contractHivePos, contractHive, Block.UPDATE_CLIENTS);
        region.setBlock(freeHivePos.above(), bars, Block.UPDATE_CLIENTS);
        region.setBlock(contractHivePos.above(), bars, Block.UPDATE_CLIENTS);

        BlockPos chestPos = center.offset(-2, 0, 2);
        region.setBlock(chestPos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_CLIENTS);
        // The chest may have been skipped if it fell outside the region, so loot is bound only
        // where the region allows.
        if (region.allows(chestPos)) {
            ModWorldGen.bindLoot(region.raw(), chestPos,
                Identifier.fromNamespaceAndPath("telmeza", "chests/nether_quarantine"),
                random.nextLong());
        }
        // This must come after all placement so the fences and bars see their final neighbours.
        // The box spans dy 0 to 2, covering the walls, the bars at dy 1 and the fences at dy 2.
        ConnectingBlockGen.connectAround(region, center, 3, 0, 2);
    }

    /**
     * Generate an End Research Annex: end-stone-brick floor and low wall,
     * purpur pillars capped with end rods at the corners, a void hive in the
     * center, and a loot chest.
     */
    public static void generateEndResearchAnnex(WorldGenLevel level, BlockPos center,
                                                RandomSource random, BoundingBox box) {
        com.telmeza.worldgen.ChunkSafeGen region =
            new com.telmeza.worldgen.ChunkSafeGen(level, box);
        BlockState bricks = Blocks.END_STONE_BRICKS.defaultBlockState();
        BlockState pillar = Blocks.PURPUR_PILLAR.defaultBlockState();

        // Unlike the quarantine, the interior is not cleared to air first, and no connection pass
        // follows.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                int ring = Math.max(Math.abs(dx), Math.abs(dz));
                region.setBlock(center.offset(dx, -1, dz), bricks, Block.UPDATE_CLIENTS);
                if (ring == 3) {
                    region.setBlock(center.offset(dx, 0, dz), bricks, Block.UPDATE_CLIENTS);
                    // Only the four corners get a pillar and an end rod.
                    if (Math.abs(dx) == 3 && Math.abs(dz) == 3) {
                        region.setBlock(center.offset(dx, 1, dz), pillar, Block.UPDATE_CLIENTS);
                        region.setBlock(center.offset(dx, 2, dz), Blocks.END_ROD.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // The void hive starts with honey level 4.
        BlockState hive = ModBlocks.VOID_HIVE.defaultBlockState()
            .setValue(BeehiveBlock.FACING, Direction.WEST)
            .setValue(BeehiveBlock.HONEY_LEVEL, 4);
        // The hive takes the centre block itself.
        region.setBlock(center, hive, Block.UPDATE_CLIENTS);

        BlockPos chestPos = center.offset(2, 0, -2);
        region.setBlock(chestPos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_CLIENTS);
        if (region.allows(chestPos)) {
            ModWorldGen.bindLoot(region.raw(), chestPos,
                Identifier.fromNamespaceAndPath("telmeza", "chests/end_research_annex"),
                random.nextLong());
        }
    }
}
