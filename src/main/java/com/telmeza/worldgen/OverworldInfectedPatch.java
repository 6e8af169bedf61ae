/*
 * Decorates an overworld chunk that overlaps an infected area during world generation. In each
 * infected column it converts leaves, logs, grass and soil, may skin flat rock with infected soil,
 * and adds ground cover. It then plants infected trees with optional parasitic hives, scatters
 * flowers and strips flowers near honey, may place a ruin, prefills the placed hives with bees,
 * and seeds blightiron veins. One kind per chunk (CORE, WOODS, GROVE or NONE) scales most of the
 * rates. The surface is converted before trees test their floor, and the honey purge runs after
 * all plants are placed.
 */
package com.telmeza.worldgen;

import com.telmeza.block.InfectedFlowerBlock;
import com.telmeza.block.InfectionConversion;
import com.telmeza.block.LabHivePrefillHelper;
import com.telmeza.block.ModBlocks;
import com.telmeza.containment.MasterContainmentManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SnowyBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/**
 * Static-only holder with a private constructor; entry points are decorateChunk and generate.
 */
public final class OverworldInfectedPatch {
    /**
     * Radius given to isNearCoreHeart in convertSurfaceAndFoliage; columns inside it skip
     * stoneSkinToSoil for every chunk kind, not only CORE, so rock there stays bare.
     */
    private static final int CORE_HEART_ROCK_PAD_BLOCKS = 32;
    /**
     * Largest vertical distance snapToStone searches up and down from a sampled Y, giving at most
     * 41 probes per vein (seed plus 20 below and 20 above).
     */
    private static final int ORE_SNAP = 20;
    /**
     * Upper bound on how many blocks resolvedSurfaceY climbs above the worldgen heightmap before
     * giving up.
     */
    private static final int SURFACE_RESOLVE_LIMIT = 10;

    private OverworldInfectedPatch() {
    }

    /**
     * Runs every pass in a fixed order on one chunk: surface conversion, trees and nests, flowers,
     * honey purge, an optional ruin, bee prefill and ore. It returns early when the dimension is
     * contained or the chunk touches no infected area.
     */
    public static void decorateChunk(WorldGenLevel region, ChunkAccess chunk, RandomSource random) {
        if (MasterContainmentManager.isDimensionContained(region.getLevel())) {
            return;
        }
        ChunkPos chunkPos = chunk.getPos();
        // Cheap chunk-level rejection before any per-column work or random draws.
        if (!InfectedGrovePlacement.chunkIntersectsInfected(chunkPos)) {
            return;
        }

        // Collects every hive placed by placeNestOnTrunk so the bees can be spread across them at
        // the end.
        List<BlockPos> placedNests = new ArrayList<>();
        InfectedGrovePlacement.Kind kind = sampleChunkKind(chunkPos);
        convertSurfaceAndFoliage(region, chunkPos, random, kind);

        // A chunk holding the patch origin counts as the centre; in CORE this lowers tree and
        // flower counts, while in WOODS and GROVE it raises them.
        boolean isCenter = InfectedGrovePlacement.patchOriginInChunk(chunkPos) != null;
        // Tree attempts: CORE 6..8 at the centre, else 8..12; WOODS 3..5, else 1..3 with 70%
        // chance; GROVE 1..2, else one with 35% chance. Attempts can still be rejected below.
        int trees = switch (kind) {
            case CORE -> isCenter ? 6 + random.nextInt(3) : 8 + random.nextInt(5);
            case WOODS -> isCenter ? 3 + random.nextInt(3) : (random.nextFloat() < 0.7F ? 1 + random.nextInt(3) : 0);
            case GROVE -> isCenter ? 1 + random.nextInt(2) : (random.nextFloat() < 0.35F ? 1 : 0);
            case NONE -> 0;
        };
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        for (int t = 0; t < trees; t++) {
            // Offsets 2..13 keep the trunk two columns in from each chunk edge, so a canopy of
            // spread 2 and a hive beside the trunk stay inside the chunk's 16 columns.
            int tx = chunkPos.getMinBlockX() + 2 + random.nextInt(12);
            int tz = chunkPos.getMinBlockZ() + 2 + random.nextInt(12);
            // x >> 2 picks the 4-block quart cell; the shift floors, so x = -1 falls in cell -1,
            // not 0.
            if (!InfectedGrovePlacement.isAnyInfectedQuart(tx >> 2, tz >> 2)) {
                continue;
            }
            // In CORE chunks no trees grow within CORE_HEART_PAD_BLOCKS of the heart.
            if (kind == InfectedGrovePlacement.Kind.CORE
                    && InfectedGrovePlacement.isNearCoreHeart(tx, tz, InfectedGrovePlacement.CORE_HEART_PAD_BLOCKS)) {
                continue;
            }
            int ty = plantableY(region, probe, tx, tz);
            // ty - 1 is the ground block under the planting spot, which is the Y
            // isCarvedSinkholeColumn expects.
            if (kind == InfectedGrovePlacement.Kind.CORE
                    && isCarvedSinkholeColumn(region, probe, tx, tz, ty - 1)) {
                continue;
            }
            BlockPos treeBase = new BlockPos(tx, ty, tz);
            BlockState atBase = region.getBlockState(treeBase);
            // The base must be air or replaceable and hold no fluid; a replaceable plant there is
            // overwritten by the first log.
            if (!atBase.getFluidState().isEmpty()
                    || (!atBase.isAir() && !atBase.canBeReplaced())) {
                continue;
            }
            BlockState floor = region.getBlockState(treeBase.below());
            if (!InfectedRuinFeature.isDryPlantSpot(region, treeBase, floor)) {
                continue;
            }
            // Only these floors carry a tree; other dry spots such as sand or stone are skipped.
            if (floor.is(ModBlocks.INFECTED_GRASS_BLOCK)
                    || floor.is(ModBlocks.INFECTED_DIRT)
                    || floor.is(ModBlocks.INFECTED_HONEYCOMB_BLOCK)
                    || floor.is(BlockTags.DIRT)
                    || floor.is(Blocks.GRASS_BLOCK)) {
                // The trunk height returned here tells placeNestOnTrunk how high it may look for a
                // log.
                int trunkHeight = placeInfectedTrunkAndCanopy(region, treeBase, random, kind);
                BlockPos nest = placeNestOnTrunk(region, treeBase, trunkHeight, random, kind);
                if (nest != null) {
                    placedNests.add(nest);
                }
            }
        }

        // Flower attempts: CORE 10..14 at the centre, else 12..18; WOODS 8..13, else 3..7; GROVE
        // 4..7, else 1..3. placeFlowers may reject any of them.
        int flowers = switch (kind) {
            case CORE -> isCenter ? 10 + random.nextInt(5) : 12 + random.nextInt(7);
            case WOODS -> isCenter ? 8 + random.nextInt(6) : 3 + random.nextInt(5);
            case GROVE -> isCenter ? 4 + random.nextInt(4) : 1 + random.nextInt(3);
            case NONE -> 0;
        };
        placeFlowers(region, chunkPos, random, flowers);
        // Runs after flowers and ground cover are placed, so it also removes plants that
        // placeFlowers' own honey check cannot catch.
        purgeFlowersNearHoneycomb(region, chunkPos);

        // Ruins appear only in WOODS centre chunks, with 12% chance, at a column 4..11 blocks in
        // from the chunk's minimum corner; the Y of 0 is just a placeholder in the position handed
        // over.
        if (kind == InfectedGrovePlacement.Kind.WOODS && isCenter && random.nextFloat() < 0.12F) {
            int rx = chunkPos.getMinBlockX() + 4 + random.nextInt(8);
            int rz = chunkPos.getMinBlockZ() + 4 + random.nextInt(8);
            if (InfectedRuinFeature.dryGround(region, rx, rz) != null) {
                InfectedRuinFeature.placeRandom(region, new BlockPos(rx, 0, rz), random);
            }
        }

        if (!placedNests.isEmpty()) {
            // Bee total per chunk: 4..7 in CORE, else 2..4, shared among all hives placed in this
            // chunk.
            int bees = kind == InfectedGrovePlacement.Kind.CORE
                    ? 4 + random.nextInt(4)
                    : 2 + random.nextInt(3);
            LabHivePrefillHelper.distributePendingPrefill(region, placedNests, bees);
        }

        // Ore is placed last, after every surface pass.
        placeBlightironOre(region, chunkPos, random, kind);
    }

    // blightiron veins in three height bands
    private static void placeBlightironOre(WorldGenLevel region, ChunkPos chunkPos, RandomSource random, InfectedGrovePlacement.Kind kind) {
        if (kind == InfectedGrovePlacement.Kind.NONE) {
            return;
        }
        if (ModBlocks.BLIGHTIRON_ORE == null || ModBlocks.DEEPSLATE_BLIGHTIRON_ORE == null) {
            return;
        }

        int minY = region.getMinY();
        // Highest valid block Y, inclusive; with a floor of -64 and height 384 this is 319.
        int maxY = minY + region.getHeight() - 1;

        // tier 1, 4 veins
        for (int i = 0; i < 4; i++) {
            int x = chunkPos.getMinBlockX() + random.nextInt(16);
            int z = chunkPos.getMinBlockZ() + random.nextInt(16);
            if (!InfectedGrovePlacement.isAnyInfectedQuart(x >> 2, z >> 2)) {
                continue;
            }
            // Clamped band; with a -64..319 world this is 80..319, peaking near 199.
            int lo = Math.max(minY, 80);
            int hi = Math.min(maxY, 384);
            int y = sampleTriangleY(random, lo, hi);
            // Integer.MIN_VALUE from sampleTriangleY means the clamped band is empty, for example
            // in a world whose top is below 80.
            if (y == Integer.MIN_VALUE) {
                continue;
            }
            placeBlightironVein(region, random, x, y, z, false);
        }

        // tier 2, 1 vein
        for (int i = 0; i < 1; i++) {
            int x = chunkPos.getMinBlockX() + random.nextInt(16);
            int z = chunkPos.getMinBlockZ() + random.nextInt(16);
            if (!InfectedGrovePlacement.isAnyInfectedQuart(x >> 2, z >> 2)) {
                continue;
            }
            int lo = Math.max(minY, -24);
            int hi = Math.min(maxY, 56);
            int y = sampleTriangleY(random, lo, hi);
            if (y == Integer.MIN_VALUE) {
                continue;
            }
            placeBlightironVein(region, random, x, y, z, false);
        }

        // tier 3, 1 vein
        for (int i = 0; i < 1; i++) {
            int x = chunkPos.getMinBlockX() + random.nextInt(16);
            int z = chunkPos.getMinBlockZ() + random.nextInt(16);
            if (!InfectedGrovePlacement.isAnyInfectedQuart(x >> 2, z >> 2)) {
                continue;
            }
            int hi = Math.min(maxY, 72);
            if (hi < minY) {
                continue;
            }
            // Uniform pick; with a floor of -64 the range is -64..72, 137 values.
            int y = minY + random.nextInt(hi - minY + 1);
            placeBlightironVein(region, random, x, y, z, false);
        }
    }

    /**
     * Averages two uniform draws in [lo, hi], giving a triangular spread that peaks at the middle;
     * for example draws 100 and 300 give 200. The division truncates toward zero, so draws -24 and
     * -23 give -23. It returns Integer.MIN_VALUE when hi < lo.
     */
    private static int sampleTriangleY(RandomSource random, int lo, int hi) {
        if (hi < lo) {
            return Integer.MIN_VALUE;
        }
        return (lo + random.nextInt(hi - lo + 1) + lo + random.nextInt(hi - lo + 1)) / 2;
    }

    /**
     * Searches outward from seedY, checking seedY, then seedY - d before seedY + d, for the
     * nearest block with a blightiron variant. The lower side wins a tie. It returns that Y or
     * Integer.MIN_VALUE, and leaves cursor at the last probe.
     */
    private static int snapToStone(WorldGenLevel region, BlockPos.MutableBlockPos cursor, int x, int seedY, int z) {
        int minY = region.getMinY();
        int maxY = minY + region.getHeight() - 1;
        for (int d = 0; d <= ORE_SNAP; d++) {
            for (int s : d == 0 ? new int[] {0} : new int[] {-d, d}) {
                int y = seedY + s;
                if (y < minY || y > maxY) {
                    continue;
                }
                cursor.set(x, y, z);
                if (blightironOreFor(region.getBlockState(cursor)) != null) {
                    return y;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Snaps the origin to nearby stone, then makes up to 64 random picks in the 5x5x5 cube around
     * (originX, snapY, originZ). It stops once 7 ores are placed, so a vein has 0 to 7 blocks.
     * When buried is true, spots touching air are skipped.
     */
    private static void placeBlightironVein(
        WorldGenLevel region,
        RandomSource random,
        int originX,
        int originY,
        int originZ,
        boolean buried
    ) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The snap moves only Y; the column stays at originX and originZ.
        int snapY = snapToStone(region, cursor, originX, originY, originZ);
        if (snapY == Integer.MIN_VALUE) {
            return;
        }
        int placed = 0;
        for (int attempt = 0; attempt < 64 && placed < 7; attempt++) {
            // nextInt(5) - 2 spans -2..2 on each axis.
            int x = originX + random.nextInt(5) - 2;
            int y = snapY + random.nextInt(5) - 2;
            int z = originZ + random.nextInt(5) - 2;
            cursor.set(x, y, z);
            BlockState current = region.getBlockState(cursor);
            BlockState ore = blightironOreFor(current);
            if (ore == null) {
                continue;
            }
            if (buried && isAirExposed(region, cursor)) {
                continue;
            }
            region.setBlock(cursor, ore, Block.UPDATE_CLIENTS);
            placed++;
        }
    }

    /**
     * Maps stone replaceables to the stone ore and deepslate replaceables to the deepslate ore,
     * and returns null otherwise. Stone is tested first, so a state in both tags gets the stone
     * ore.
     */
    @Nullable
    private static BlockState blightironOreFor(BlockState current) {
        if (current.is(BlockTags.STONE_ORE_REPLACEABLES)) {
            return ModBlocks.BLIGHTIRON_ORE.defaultBlockState();
        }
        if (current.is(BlockTags.DEEPSLATE_ORE_REPLACEABLES)) {
            return ModBlocks.DEEPSLATE_BLIGHTIRON_ORE.defaultBlockState();
        }
        return null;
    }

    /**
     * Checks all six neighbours for air. It moves the shared cursor to each one and always puts it
     * back before returning, because the caller keeps using it.
     */
    private static boolean isAirExposed(WorldGenLevel region, BlockPos.MutableBlockPos cursor) {
        int x = cursor.getX();
        int y = cursor.getY();
        int z = cursor.getZ();
        for (Direction dir : Direction.values()) {
            if (region.getBlockState(cursor.set(x + dir.getStepX(), y + dir.getStepY(), z + dir.getStepZ())).isAir()) {
                cursor.set(x, y, z);
                return true;
            }
        }
        cursor.set(x, y, z);
        return false;
    }

    /**
     * Feature entry point: resolves the chunk holding origin and decorates all of it. It returns
     * true even when decorateChunk returns early.
     */
    public static boolean generate(WorldGenLevel region, BlockPos origin, RandomSource random) {
        ChunkPos chunkPos = ChunkPos.containing(origin);
        ChunkAccess chunk = region.getChunk(chunkPos.x(), chunkPos.z());
        decorateChunk(region, chunk, random);
        return true;
    }

    // climbs past solid blocks above the heightmap, stopping at air or fluid
    private static int resolvedSurfaceY(WorldGenLevel region, BlockPos.MutableBlockPos cursor, int x, int z) {
        int y = region.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
        int maxY = region.getMinY() + region.getHeight() - 1;
        for (int step = 0; step < SURFACE_RESOLVE_LIMIT && y < maxY; y++, step++) {
            cursor.set(x, y, z);
            BlockState state = region.getBlockState(cursor);
            if (state.isAir() || !state.getFluidState().isEmpty()) {
                break;
            }
        }
        return y;
    }

    // steps down through replaceable plants to the ground
    private static int plantableY(WorldGenLevel region, BlockPos.MutableBlockPos cursor, int x, int z) {
        int y = resolvedSurfaceY(region, cursor, x, z);
        for (int step = 0; step < 3; step++) {
            cursor.set(x, y - 1, z);
            BlockState below = region.getBlockState(cursor);
            if (below.isAir() || !below.getFluidState().isEmpty() || !below.canBeReplaced()) {
                break;
            }
            y--;
        }
        return y;
    }

    /**
     * Priority is CORE, then WOODS, then GROVE, so a chunk touching several zones takes the
     * strongest.
     */
    private static InfectedGrovePlacement.Kind sampleChunkKind(ChunkPos chunkPos) {
        if (InfectedGrovePlacement.chunkIntersectsCore(chunkPos)) {
            return InfectedGrovePlacement.Kind.CORE;
        }
        if (InfectedGrovePlacement.chunkIntersectsWoods(chunkPos)) {
            return InfectedGrovePlacement.Kind.WOODS;
        }
        if (InfectedGrovePlacement.chunkIntersectsGrove(chunkPos)) {
            return InfectedGrovePlacement.Kind.GROVE;
        }
        return InfectedGrovePlacement.Kind.NONE;
    }

    /**
     * For each infected column it runs a foliage pass over a wide Y window. It then skips carved
     * sinkhole columns, skins flat rock, converts up to six soil blocks downward from the surface,
     * and adds ground cover on the top soil. One random draw per column decides honeycomb before
     * the soil scan.
     */
    private static void convertSurfaceAndFoliage(
        WorldGenLevel region,
        ChunkPos chunkPos,
        RandomSource random,
        InfectedGrovePlacement.Kind kind
    ) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int minX = chunkPos.getMinBlockX();
        int minZ = chunkPos.getMinBlockZ();
        int minY = region.getMinY();
        // Per-column odds that the top soil becomes a honeycomb platform; NONE never does.
        float honeycombChance = switch (kind) {
            case CORE -> 0.045F;
            case WOODS -> 0.06F;
            case GROVE -> 0.04F;
            case NONE -> 0.0F;
        };

        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int x = minX + lx;
                int z = minZ + lz;
                if (!InfectedGrovePlacement.isAnyInfectedQuart(x >> 2, z >> 2)) {
                    continue;
                }

                int surfaceY = resolvedSurfaceY(region, cursor, x, z);
                // Near the heart in CORE chunks, honeycomb and ground cover are both suppressed.
                boolean nearMouth = kind == InfectedGrovePlacement.Kind.CORE
                    && InfectedGrovePlacement.isNearCoreHeart(x, z, InfectedGrovePlacement.CORE_HEART_PAD_BLOCKS);
                // The window runs 32 below to 24 above the surface so it reaches tree canopies and
                // overhangs; only the bottom is clamped.
                int foliageMin = Math.max(minY, surfaceY - 32);
                int foliageMax = surfaceY + 24;
                for (int y = foliageMin; y <= foliageMax; y++) {
                    cursor.set(x, y, z);
                    BlockState state = region.getBlockState(cursor);
                    // Already infected wood and leaves are skipped so they are not fed to the
                    // converters again.
                    if (state.is(ModBlocks.INFECTED_OAK_LEAVES)
                        || state.is(ModBlocks.INFECTED_LOG)
                        || state.is(ModBlocks.STRIPPED_INFECTED_LOG)
                        || state.is(ModBlocks.STRIPPED_INFECTED_WOOD)
                        || state.is(ModBlocks.INFECTED_WOOD)) {
                        continue;
                    }

                    // Leaves are tried before logs, and each hit ends work on that block so the
                    // grass checks never see it.
                    BlockState convertedLeaves = InfectionConversion.convertInfectableLeaves(state);
                    if (convertedLeaves != null) {
                        region.setBlock(cursor, convertedLeaves, Block.UPDATE_CLIENTS);
                        continue;
                    }

                    BlockState convertedLogs = InfectionConversion.convertInfectableLogs(state);
                    if (convertedLogs != null) {
                        region.setBlock(cursor, convertedLogs, Block.UPDATE_CLIENTS);
                        continue;
                    }

                    if (state.is(Blocks.SHORT_GRASS) || state.is(Blocks.FERN)) {
                        region.setBlock(cursor, (state.is(Blocks.FERN) ? ModBlocks.INFECTED_FERN : ModBlocks.INFECTED_SHORT_GRASS)
                            .defaultBlockState(), Block.UPDATE_CLIENTS);
                    } else if (state.is(Blocks.TALL_GRASS) || state.is(Blocks.LARGE_FERN)) {
                        // Keeps each half of a tall plant as the same half, so both blocks of the
                        // pair map to a matching infected pair; a state with no half property is
                        // treated as the lower half.
                        DoubleBlockHalf half = state.hasProperty(DoublePlantBlock.HALF)
                            ? state.getValue(DoublePlantBlock.HALF)
                            : DoubleBlockHalf.LOWER;
                        region.setBlock(cursor, ModBlocks.INFECTED_TALL_GRASS.defaultBlockState()
                            .setValue(DoublePlantBlock.HALF, half), Block.UPDATE_CLIENTS);
                    }
                }

                // surfaceY - 1 is the ground block; a carved or honey-topped column skips soil
                // conversion and ground cover entirely.
                if (isCarvedSinkholeColumn(region, cursor, x, z, surfaceY - 1)) {
                    continue;
                }

                // leave bare rock around the core heart
                if (!InfectedGrovePlacement.isNearCoreHeart(x, z, CORE_HEART_ROCK_PAD_BLOCKS)) {
                    stoneSkinToSoil(region, cursor, x, z, surfaceY, minY);
                }

                // seenSoil marks the first soil hit, soilConverted caps the scan at 6 soil blocks,
                // and missStreak ends it after 8 non-soil blocks in a row once soil was seen.
                // topSoilY and topIsComb steer ground cover.
                boolean seenSoil = false;
                int soilConverted = 0;
                int missStreak = 0;
                int topSoilY = Integer.MIN_VALUE;
                boolean topIsComb = false;
                // pre-roll per column so core bumps never blanket full chunks
                boolean placeHoneycomb = !nearMouth && random.nextFloat() < honeycombChance;
                // The scan covers at most 25 blocks, from the resolved surface down to 24 below
                // it, and is clamped at the world floor.
                for (int y = surfaceY; y >= Math.max(minY, surfaceY - 24); y--) {
                    cursor.set(x, y, z);
                    BlockState state = region.getBlockState(cursor);
                    if (state.is(Blocks.BEDROCK)) {
                        break;
                    }
                    // Non-soil above the first soil, such as air or leaves, never counts toward
                    // missStreak.
                    if (!isInfectableSoil(state)) {
                        if (seenSoil && ++missStreak >= 8) {
                            break;
                        }
                        continue;
                    }
                    missStreak = 0;

                    // Already infected soil is left as it is but still counts toward the six; only
                    // the topmost can turn into farmland, and only when it is infected dirt under
                    // a crop.
                    if (isAlreadyInfectedSoil(state)) {
                        if (!seenSoil) {
                            topSoilY = y;
                            topIsComb = state.is(ModBlocks.INFECTED_HONEYCOMB_BLOCK);
                            // keep crops on infected dirt by turning it into farmland
                            if (!topIsComb && state.is(ModBlocks.INFECTED_DIRT) && hasCropAbove(region, cursor)) {
                                region.setBlock(cursor,
                                    infectedFarmlandFrom(state), Block.UPDATE_CLIENTS);
                            }
                        }
                        seenSoil = true;
                        if (++soilConverted >= 6) {
                            break;
                        }
                        continue;
                    }

                    // The top soil choice runs in this order: fluid in or above the block gives
                    // dirt or farmland, then farmland, then honeycomb, then grass for grass-like
                    // soil, else dirt. For example, sand under water becomes infected dirt, never
                    // honeycomb.
                    if (!seenSoil) {
                        seenSoil = true;
                        topSoilY = y;
                        boolean farmPlot = isFarmlandSoil(state) || hasCropAbove(region, cursor);
                        if (!state.getFluidState().isEmpty()) {
                            region.setBlock(cursor,
                                farmPlot ? infectedFarmlandFrom(state)
                                    : ModBlocks.INFECTED_DIRT.defaultBlockState(),
                                Block.UPDATE_CLIENTS);
                        } else if (!region.getBlockState(cursor.above()).getFluidState().isEmpty()) {
                            region.setBlock(cursor,
                                farmPlot ? infectedFarmlandFrom(state)
                                    : ModBlocks.INFECTED_DIRT.defaultBlockState(),
                                Block.UPDATE_CLIENTS);
                        } else if (farmPlot) {
                            region.setBlock(cursor, infectedFarmlandFrom(state), Block.UPDATE_CLIENTS);
                        } else if (placeHoneycomb) {
                            // scattered platform, not a wall to wall blanket
                            region.setBlock(cursor, ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
                            // Plants, snow or petals resting on the new honeycomb are removed so
                            // nothing floats on the platform.
                            clearSoftSurfaceAbove(region, cursor.above());
                            topIsComb = true;
                        } else if (isGrassLikeSoil(state)) {
                            // Copies the snowy flag so snow-covered grass keeps its look.
                            boolean snowy = state.hasProperty(SnowyBlock.SNOWY)
                                && state.getValue(SnowyBlock.SNOWY);
                            region.setBlock(cursor, ModBlocks.INFECTED_GRASS_BLOCK.defaultBlockState()
                                .setValue(SnowyBlock.SNOWY, snowy), Block.UPDATE_CLIENTS);
                        } else {
                            // other soil becomes infected dirt
                            region.setBlock(cursor, ModBlocks.INFECTED_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
                        }
                    } else {
                        // Deeper soil becomes only farmland or dirt, never grass or honeycomb.
                        if (isFarmlandSoil(state) || hasCropAbove(region, cursor)) {
                            region.setBlock(cursor, infectedFarmlandFrom(state), Block.UPDATE_CLIENTS);
                        } else {
                            region.setBlock(cursor, ModBlocks.INFECTED_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
                        }
                    }

                    if (++soilConverted >= 6) {
                        break;
                    }
                }

                // ground cover only on the top soil layer
                if (topSoilY != Integer.MIN_VALUE && !topIsComb && !nearMouth) {
                    placeGroundCover(region, cursor, x, topSoilY, z, random, kind);
                }
            }
        }
    }

    /**
     * Rolls the kind's chance, then needs non-farm preferred flower soil, air above it, and no
     * honey within 2 blocks. A roll under 0.16 with room above gives tall grass; otherwise rolls
     * under 0.72 give short grass and the rest give fern. When tall grass lacks room, its roll
     * falls to short grass.
     */
    private static void placeGroundCover(
        WorldGenLevel region,
        BlockPos.MutableBlockPos cursor,
        int x,
        int soilY,
        int z,
        RandomSource random,
        InfectedGrovePlacement.Kind kind
    ) {
        float chance = switch (kind) {
            case CORE -> 0.66F;
            case WOODS -> 0.45F;
            case GROVE -> 0.25F;
            case NONE -> 0.0F;
        };
        // nextFloat is in [0, 1), so a chance of 0 for NONE never passes.
        if (random.nextFloat() >= chance) {
            return;
        }
        cursor.set(x, soilY, z);
        BlockState soil = region.getBlockState(cursor);
        if (isFarmlandSoil(soil) || hasCropAbove(region, cursor)) {
            return;
        }

        if (!InfectedFlowerBlock.isPreferredFlowerSoil(soil)) {
            return;
        }

        BlockPos plantPos = new BlockPos(x, soilY + 1, z);
        if (!region.getBlockState(plantPos).isAir()) {
            return;
        }
        if (InfectedFlowerBlock.hasHoneyWithinDepth(region, plantPos, 2)) {
            return;
        }

        float roll = random.nextFloat();
        BlockPos upper = plantPos.above();
        if (roll < 0.16F && region.getBlockState(upper).isAir()) {
            region.setBlock(plantPos, ModBlocks.INFECTED_TALL_GRASS.defaultBlockState()
                .setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER), Block.UPDATE_CLIENTS);
            region.setBlock(upper, ModBlocks.INFECTED_TALL_GRASS.defaultBlockState()
                .setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_CLIENTS);
        } else {
            region.setBlock(plantPos,
                (roll < 0.72F ? ModBlocks.INFECTED_SHORT_GRASS : ModBlocks.INFECTED_FERN).defaultBlockState(),
                Block.UPDATE_CLIENTS);
        }
    }

    // turns exposed flat rock into infected grass with dirt beneath
    private static void stoneSkinToSoil(WorldGenLevel region, BlockPos.MutableBlockPos cursor, int x, int z, int surfaceY, int minY) {
        cursor.set(x, surfaceY - 1, z);
        BlockState top = region.getBlockState(cursor);
        if (!isNaturalRock(top)) {
            return;
        }
        if (!region.getBlockState(new BlockPos(x, surfaceY, z)).isAir()) {
            return;
        }
        if (!isFlatEnoughToSkin(region, x, z, surfaceY)) {
            return;
        }
        cursor.set(x, surfaceY - 1, z);
        region.setBlock(cursor, ModBlocks.INFECTED_GRASS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
        for (int d = 1; d <= 3; d++) {
            int y = surfaceY - 1 - d;
            if (y <= minY) {
                return;
            }
            cursor.set(x, y, z);
            if (!isNaturalRock(region.getBlockState(cursor))) {
                return;
            }
            region.setBlock(cursor, ModBlocks.INFECTED_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Flat means each of the four direct neighbours' heightmap lies within 2 of surfaceY; for
     * example surfaceY 70 with a neighbour at 73 fails.
     */
    private static boolean isFlatEnoughToSkin(WorldGenLevel region, int x, int z, int surfaceY) {
        for (int[] step : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            int neighbor = region.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x + step[0], z + step[1]);
            if (Math.abs(neighbor - surfaceY) > 2) {
                return false;
            }
        }
        return true;
    }

    private static boolean isNaturalRock(BlockState state) {
        return state.is(Blocks.STONE)
            || state.is(Blocks.COBBLESTONE)
            || state.is(Blocks.ANDESITE)
            || state.is(Blocks.DIORITE)
            || state.is(Blocks.GRANITE)
            || state.is(Blocks.TUFF)
            || state.is(Blocks.CALCITE)
            || state.is(Blocks.DEEPSLATE)
            || state.is(Blocks.COBBLED_DEEPSLATE);
    }

    /**
     * Includes already infected soil so the downward scan counts it toward the six and keeps
     * missStreak at zero.
     */
    private static boolean isInfectableSoil(BlockState state) {
        return isAlreadyInfectedSoil(state)
            || state.is(Blocks.GRASS_BLOCK)
            || state.is(Blocks.DIRT)
            || state.is(Blocks.COARSE_DIRT)
            || state.is(Blocks.ROOTED_DIRT)
            || state.is(Blocks.PODZOL)
            || state.is(Blocks.MYCELIUM)
            || state.is(Blocks.DIRT_PATH)
            || state.is(Blocks.FARMLAND)
            || state.is(Blocks.MUD)
            // shorelines
            || state.is(Blocks.SAND)
            || state.is(Blocks.RED_SAND)
            || state.is(Blocks.GRAVEL)
            || state.is(Blocks.MOSS_BLOCK)
            || state.is(Blocks.PALE_MOSS_BLOCK)
            || state.is(Blocks.SNOW_BLOCK)
            || state.is(BlockTags.DIRT);
    }

    private static boolean isAlreadyInfectedSoil(BlockState state) {
        return state.is(ModBlocks.INFECTED_DIRT)
            || state.is(ModBlocks.INFECTED_GRASS_BLOCK)
            || state.is(ModBlocks.INFECTED_FARMLAND)
            || state.is(ModBlocks.INFECTED_HONEYCOMB_BLOCK);
    }

    /**
     * Only these become infected grass at the top; other soil becomes infected dirt.
     */
    private static boolean isGrassLikeSoil(BlockState state) {
        return state.is(Blocks.GRASS_BLOCK)
            || state.is(Blocks.PODZOL)
            || state.is(Blocks.MYCELIUM);
    }

    // vanilla or infected farmland
    private static boolean isFarmlandSoil(BlockState state) {
        // The instanceof check also matches any FarmlandBlock subclass.
        return state.getBlock() instanceof FarmlandBlock
            || state.is(Blocks.FARMLAND)
            || state.is(ModBlocks.INFECTED_FARMLAND);
    }

    /**
     * True when the block directly above the cursor keeps farmland alive.
     */
    private static boolean hasCropAbove(WorldGenLevel region, BlockPos.MutableBlockPos cursor) {
        return maintainsFarmland(region.getBlockState(cursor.above()));
    }

    // true for crops and stems
    private static boolean maintainsFarmland(BlockState state) {
        return state.is(BlockTags.MAINTAINS_FARMLAND)
            || state.getBlock() instanceof CropBlock
            || state.getBlock() instanceof StemBlock;
    }

    // keep moisture so hydrated plots stay hydrated
    private static BlockState infectedFarmlandFrom(BlockState state) {
        // Example: farmland at moisture 7 becomes infected farmland at 7; grass or dirt has no
        // moisture, so the default is kept.
        BlockState farm = ModBlocks.INFECTED_FARMLAND.defaultBlockState();
        if (state.hasProperty(FarmlandBlock.MOISTURE)
            && farm.hasProperty(FarmlandBlock.MOISTURE)) {
            farm = farm.setValue(FarmlandBlock.MOISTURE, state.getValue(FarmlandBlock.MOISTURE));
        }
        return farm;
    }

    /**
     * Each attempt picks a random column in the infected quarts and a plantable Y. The spot must
     * be free and dry, the soil preferred, and no honey within HONEY_DEPTH. It then places one of
     * three infected flowers only if that flower can survive there. Failed attempts are not
     * retried, so flowers is an upper bound.
     */
    private static void placeFlowers(WorldGenLevel region, ChunkPos chunkPos, RandomSource random, int flowers) {
        BlockState[] flowerChoices = {
            ModBlocks.INFECTED_POPPY.defaultBlockState(),
            ModBlocks.INFECTED_DANDELION.defaultBlockState(),
            ModBlocks.INFECTED_AZURE_BLUET.defaultBlockState()
        };
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        for (int i = 0; i < flowers; i++) {
            int fx = chunkPos.getMinBlockX() + random.nextInt(16);
            int fz = chunkPos.getMinBlockZ() + random.nextInt(16);
            if (!InfectedGrovePlacement.isAnyInfectedQuart(fx >> 2, fz >> 2)) {
                continue;
            }
            int fy = plantableY(region, probe, fx, fz);
            BlockPos flowerPos = new BlockPos(fx, fy, fz);
            BlockState atFlower = region.getBlockState(flowerPos);
            if (!atFlower.getFluidState().isEmpty()
                    || (!atFlower.isAir() && !atFlower.canBeReplaced())) {
                continue;
            }
            BlockState below = region.getBlockState(flowerPos.below());
            if (!below.getFluidState().isEmpty()
                    || !InfectedFlowerBlock.isPreferredFlowerSoil(below)) {
                continue;
            }
            if (InfectedFlowerBlock.hasHoneyWithinDepth(region, flowerPos, InfectedFlowerBlock.HONEY_DEPTH)) {
                // no flowers near honey
                continue;
            }
            BlockState choice = flowerChoices[random.nextInt(flowerChoices.length)];
            if (choice.canSurvive(region, flowerPos)) {
                region.setBlock(flowerPos, choice, Block.UPDATE_CLIENTS);
            }
        }
    }

    // post-pass that strips flowers anywhere near honeycomb
    private static void purgeFlowersNearHoneycomb(WorldGenLevel region, ChunkPos chunkPos) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int minX = chunkPos.getMinBlockX();
        int minZ = chunkPos.getMinBlockZ();
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int x = minX + lx;
                int z = minZ + lz;
                if (!InfectedGrovePlacement.isAnyInfectedQuart(x >> 2, z >> 2)) {
                    continue;
                }
                int surfaceY = resolvedSurfaceY(region, cursor, x, z);
                // scan from two above the surface down to eight below
                for (int y = surfaceY + 2; y >= Math.max(region.getMinY() + 1, surfaceY - 8); y--) {
                    cursor.set(x, y, z);
                    BlockState state = region.getBlockState(cursor);
                    if (state.isAir() || !isFlowerOrDoublePlant(state)) {
                        continue;
                    }
                    // immutable() is needed because cursor keeps moving while the base position is
                    // used.
                    BlockPos base = flowerBasePos(region, cursor.immutable(), state);
                    if (InfectedFlowerBlock.hasHoneyWithinDepth(region, base, InfectedFlowerBlock.HONEY_DEPTH)
                        || InfectedFlowerBlock.isInfectedHoneySubstrate(region.getBlockState(base.below()))) {
                        clearFlowerPlant(region, base);
                    }
                }
            }
        }
    }

    private static boolean isFlowerOrDoublePlant(BlockState state) {
        return state.is(BlockTags.FLOWERS)
            || state.is(Blocks.TALL_GRASS)
            || state.is(Blocks.LARGE_FERN)
            || state.is(ModBlocks.INFECTED_SHORT_GRASS)
            || state.is(ModBlocks.INFECTED_FERN)
            || state.is(ModBlocks.INFECTED_TALL_GRASS)
            || state.is(Blocks.SUNFLOWER)
            || state.is(Blocks.LILAC)
            || state.is(Blocks.ROSE_BUSH)
            || state.is(Blocks.PEONY)
            || state.is(Blocks.PITCHER_PLANT)
            || state.getBlock() instanceof InfectedFlowerBlock;
    }

    /**
     * Two-block plants, whose upper half sits on a lower half of the same block.
     */
    private static boolean isTallPlantBlock(BlockState state) {
        return state.is(Blocks.TALL_GRASS)
            || state.is(Blocks.LARGE_FERN)
            || state.is(ModBlocks.INFECTED_TALL_GRASS)
            || state.is(Blocks.SUNFLOWER)
            || state.is(Blocks.LILAC)
            || state.is(Blocks.ROSE_BUSH)
            || state.is(Blocks.PEONY)
            || state.is(Blocks.PITCHER_PLANT);
    }

    /**
     * For an upper half resting on its own block it returns the block below. For a tall plant over
     * air it walks down through the air and returns the lowest air block above solid ground or the
     * world floor. Otherwise it returns pos.
     */
    private static BlockPos flowerBasePos(WorldGenLevel region, BlockPos pos, BlockState state) {
        if (isTallPlantBlock(state) && region.getBlockState(pos.below()).is(state.getBlock())) {
            return pos.below();
        }
        if (isTallPlantBlock(state) && region.getBlockState(pos.below()).isAir()) {
            BlockPos probe = pos.below();
            while (probe.getY() > region.getMinY() && region.getBlockState(probe).isAir()) {
                probe = probe.below();
            }
            return probe.above();
        }
        return pos;
    }

    /**
     * Clears the base, then the block above if it is any plant, then two above if it is a tall
     * plant, covering a tall plant whose base was resolved below a gap.
     */
    private static void clearFlowerPlant(WorldGenLevel region, BlockPos base) {
        region.setBlock(base, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        // second block of a tall plant must go too
        BlockPos above = base.above();
        BlockState aboveState = region.getBlockState(above);
        if (isTallPlantBlock(aboveState) || isFlowerOrDoublePlant(aboveState)) {
            region.setBlock(above, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        BlockPos twoAbove = base.above(2);
        if (isTallPlantBlock(region.getBlockState(twoAbove))) {
            region.setBlock(twoAbove, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    // clears plants, snow and petals above a block that became honeycomb
    private static void clearSoftSurfaceAbove(WorldGenLevel region, BlockPos above) {
        BlockState state = region.getBlockState(above);
        if (state.isAir() || !state.getFluidState().isEmpty()) {
            return;
        }
        if (state.canBeReplaced()
            || state.is(BlockTags.FLOWERS)
            || state.is(Blocks.SHORT_GRASS)
            || state.is(Blocks.FERN)
            || isTallPlantBlock(state)
            || state.is(Blocks.SNOW)
            || state.is(Blocks.PINK_PETALS)) {
            region.setBlock(above, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            BlockPos upper = above.above();
            if (isTallPlantBlock(region.getBlockState(upper)) || region.getBlockState(upper).is(BlockTags.FLOWERS)) {
                region.setBlock(upper, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * One tree in nine is a snag of 3..5 logs with no canopy; others get 4..10 logs. Logs are set
     * without checking what they replace. The canopy sits above the top log: two layers of radius
     * spread, minus random corners, and a top layer of radius 1. It returns the trunk height.
     */
    private static int placeInfectedTrunkAndCanopy(
        WorldGenLevel world,
        BlockPos base,
        RandomSource random,
        InfectedGrovePlacement.Kind kind
    ) {
        boolean snag = random.nextInt(9) == 0;
        int trunkHeight = snag ? 3 + random.nextInt(3) : 4 + random.nextInt(7);
        BlockState log = ModBlocks.INFECTED_LOG.defaultBlockState()
            .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
        for (int y = 0; y < trunkHeight; y++) {
            world.setBlock(base.above(y), log, Block.UPDATE_CLIENTS);
        }
        // snags are bare trunks without a canopy
        if (snag) {
            return trunkHeight;
        }

        // A radius of 1 happens one time in three, giving a 3x3 canopy; otherwise 5x5.
        int spread = random.nextInt(3) == 0 ? 1 : 2;
        BlockPos top = base.above(trunkHeight - 1);
        for (int dx = -spread; dx <= spread; dx++) {
            for (int dz = -spread; dz <= spread; dz++) {
                // Each outer corner column is dropped with half chance, and the choice holds for
                // every layer of that column.
                if (Math.abs(dx) == spread && Math.abs(dz) == spread && random.nextBoolean()) {
                    continue;
                }
                for (int dy = 0; dy <= 2; dy++) {
                    // The third layer only fills within one block of the trunk axis, so with
                    // spread 2 it is 3x3 over a 5x5 base.
                    if (dy == 2 && (Math.abs(dx) > 1 || Math.abs(dz) > 1)) {
                        continue;
                    }
                    BlockPos leafPos = top.offset(dx, dy + 1, dz);
                    BlockState leafState = world.getBlockState(leafPos);
                    if (!leafState.getFluidState().isEmpty()
                        || (!leafState.isAir() && !leafState.canBeReplaced())) {
                        continue;
                    }
                    world.setBlock(
                        leafPos,
                        ModBlocks.INFECTED_OAK_LEAVES.defaultBlockState()
                        .setValue(BlockStateProperties.PERSISTENT, true)
                        .setValue(BlockStateProperties.DISTANCE, 1),
                        Block.UPDATE_CLIENTS
                    );
                    // Vine odds per leaf: 8% in CORE, 4% in WOODS, else 2.5%.
                    float vineChance = kind == InfectedGrovePlacement.Kind.CORE
                        ? 0.08F
                        : (kind == InfectedGrovePlacement.Kind.WOODS ? 0.04F : 0.025F);
                    // Layers go bottom-up, so below an upper leaf there is usually the leaf placed
                    // one layer down, which fails the air test; vines mostly hang from the lowest
                    // layer.
                    BlockState belowLeaf = world.getBlockState(leafPos.below());
                    if (random.nextFloat() < vineChance
                        && belowLeaf.isAir()
                        && belowLeaf.getFluidState().isEmpty()) {
                        world.setBlock(
                            leafPos.below(),
                            ModBlocks.WEEPING_HONEYCOMB_VINE.defaultBlockState(),
                            Block.UPDATE_CLIENTS
                        );
                    }
                }
            }
        }
        return trunkHeight;
    }

    /**
     * Rolls the kind's chance, then tries the four horizontal sides in random order. For each side
     * it walks from the top log down to one above the base looking for a log. The first spot the
     * helper accepts gets a hive facing away from the trunk, and that position is returned;
     * otherwise it returns null.
     */
    private static @Nullable BlockPos placeNestOnTrunk(
        WorldGenLevel world,
        BlockPos treeBase,
        int trunkHeight,
        RandomSource random,
        InfectedGrovePlacement.Kind kind
    ) {
        float nestChance = switch (kind) {
            case CORE -> 0.14F;
            case WOODS -> 0.7F;
            case GROVE -> 0.4F;
            case NONE -> 0.0F;
        };
        if (random.nextFloat() > nestChance) {
            return null;
        }

        Direction[] sides = Direction.Plane.HORIZONTAL.shuffledCopy(random).toArray(Direction[]::new);
        // Logs occupy above(0) to above(trunkHeight - 1), so this starts at the top log; for
        // height 6 that is 5. Y 0, the base log, is never tried.
        int preferredY = Math.max(1, trunkHeight - 1);
        for (Direction side : sides) {
            for (int hiveY = preferredY; hiveY >= 1; hiveY--) {
                BlockPos logPos = treeBase.above(hiveY);
                // Any log-tagged block counts, so the hive may attach to a log not placed by this
                // tree if the trunk column holds one.
                if (!world.getBlockState(logPos).is(BlockTags.LOGS)
                    && !world.getBlockState(logPos).is(ModBlocks.INFECTED_LOG)
                    && !world.getBlockState(logPos).is(ModBlocks.STRIPPED_INFECTED_LOG)) {
                    continue;
                }
                BlockPos nestPos = logPos.relative(side);
                if (!NestWorldGenHelper.canAttachBesideAnchor(world, nestPos, logPos)) {
                    continue;
                }
                Direction facing = NestWorldGenHelper.facingAwayFromAnchor(nestPos, logPos, random);
                world.setBlock(
                    nestPos,
                    ModBlocks.PARASITIC_HIVE.defaultBlockState().setValue(BeehiveBlock.FACING, facing),
                    Block.UPDATE_CLIENTS
                );
                return nestPos;
            }
        }
        return null;
    }

    /**
     * Within 52 blocks of the heart, a column counts as carved if any of the four neighbours four
     * blocks away has a heightmap at least 5 above surfaceY. For example, surfaceY 60 and a
     * neighbour at 66 gives 6, so it is carved. Callers pass the ground block Y while neighbours
     * report the first air above ground, so flat land differs by 1. Otherwise the column counts
     * when its surfaceY block is infected honeycomb or honey.
     */
    private static boolean isCarvedSinkholeColumn(
        WorldGenLevel region,
        BlockPos.MutableBlockPos cursor,
        int x,
        int z,
        int surfaceY
    ) {
        if (InfectedGrovePlacement.isNearCoreHeart(x, z, 52)) {
            // sudden drop means the heart carved this column
            int neighborMax = surfaceY;
            neighborMax = Math.max(neighborMax, region.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x + 4, z));
            neighborMax = Math.max(neighborMax, region.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x - 4, z));
            neighborMax = Math.max(neighborMax, region.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z + 4));
            neighborMax = Math.max(neighborMax, region.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z - 4));
            if (neighborMax - surfaceY >= 5) {
                return true;
            }
        }
        cursor.set(x, surfaceY, z);
        BlockState top = region.getBlockState(cursor);
        return top.is(ModBlocks.INFECTED_HONEYCOMB_BLOCK) || ModBlocks.isInfectedHoneyBlock(top);
    }
}
