/*
 * Grows a small crimson or warped stem tree from a fungus sitting on nylium of its own colour.
 * tryGrowFromFungus runs the checks in turn (fungus type, soil, clear space above, a random roll,
 * a per-chunk budget) and then places the tree and plays the spread effects. The public overloads
 * take a LevelAccessor or a ChunkSafeGen and turn its block calls into the private BlockSetter and
 * BlockGetter interfaces, so a single shape routine per species serves both. Budgets are kept per
 * level in a weak-keyed map.
 */
package com.telmeza.worldgen;

import com.telmeza.util.CorruptionVisuals;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelWriter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Grows small crimson / warped stem trees from fungus on matching nylium.
 * A per-level, per-tick budget allows at most one growth per chunk each tick.
 */
public final class NetherStemTreeGen {
    /**
     * The tallest tree is a 5-block trunk whose top canopy layer is 6 blocks above the fungus, so
     * six blocks of clear column cover the centre of the whole tree.
     */
    public static final int MIN_CLEARANCE = 6;
    /**
     * nextFloat is in [0, 1), so a roll below 0.55 passes, which is about 55% of tries.
     */
    public static final float GROW_CHANCE = 0.55f;

    /**
     * WeakHashMap keys let an unloaded level's budget be dropped once nothing else holds that
     * level.
     */
    private static final Map<ServerLevel, GrowthBudget> GROWTH_BUDGETS = new WeakHashMap<>();

    private NetherStemTreeGen() {
    }

    public static boolean tryGrowFromFungus(ServerLevel level, BlockPos fungusPos, RandomSource random) {
        BlockState fungus = level.getBlockState(fungusPos);
        boolean warped = fungus.is(Blocks.WARPED_FUNGUS);
        boolean crimson = fungus.is(Blocks.CRIMSON_FUNGUS);
        if (!warped && !crimson) {
            return false;
        }

        // The soil must match the fungus: a warped fungus on crimson nylium is rejected, and the
        // reverse as well.
        BlockState soil = level.getBlockState(fungusPos.below());
        if (warped && !soil.is(Blocks.WARPED_NYLIUM)) {
            return false;
        }
        if (crimson && !soil.is(Blocks.CRIMSON_NYLIUM)) {
            return false;
        }

        if (!hasClearance(level, fungusPos, MIN_CLEARANCE)) {
            return false;
        }
        // The roll comes before the budget claim, so a failed roll does not use up the chunk's one
        // growth for this tick.
        if (random.nextFloat() >= GROW_CHANCE) {
            return false;
        }

        // An arithmetic shift rounds down, so block x = -1 maps to chunk -1 and block x = 17 to
        // chunk 1.
        long chunkKey = ChunkPos.pack(fungusPos.getX() >> 4, fungusPos.getZ() >> 4);
        GrowthBudget budget = GROWTH_BUDGETS.computeIfAbsent(level, ignored -> new GrowthBudget());
        // A second fungus in the same chunk on the same game tick fails here, even if every
        // earlier check passed.
        if (!budget.tryClaim(level.getGameTime(), chunkKey)) {
            return false;
        }
        if (warped) {
            placeWarpedTrunkAndCanopy(level, fungusPos, random);
        } else {
            placeCrimsonTrunkAndCanopy(level, fungusPos, random);
        }
        CorruptionVisuals.spawnSpreadParticles(level, fungusPos);
        CorruptionVisuals.playSpreadSound(level, fungusPos);
        return true;
    }

    /**
     * Places a mini crimson stem + wart canopy + roots starting at
     * {@code fungusLocal}.
     *
     * @return number of stem blocks placed
     */
    public static int placeCrimsonTrunkAndCanopy(LevelAccessor world, BlockPos fungusLocal, RandomSource random) {
        // setBlock's boolean result is dropped because BlockSetter returns void, which Java allows
        // for a method reference.
        return placeCrimsonTrunkAndCanopy(
            world::setBlock,
            world::getBlockState,
            fungusLocal,
            random
        );
    }

    /**
     * Places a mini warped stem + wart canopy starting at {@code fungusLocal}.
     *
     * @return number of stem blocks placed
     */
    public static int placeWarpedTrunkAndCanopy(LevelAccessor world, BlockPos fungusLocal, RandomSource random) {
        return placeWarpedTrunkAndCanopy(
            world::setBlock,
            world::getBlockState,
            fungusLocal,
            random
        );
    }

    /**
     * Same crimson shape, with reads and writes going through {@link ChunkSafeGen}.
     */
    public static int placeCrimsonTrunkAndCanopy(ChunkSafeGen world, BlockPos fungusLocal, RandomSource random) {
        return placeCrimsonTrunkAndCanopy(
            world::setBlock,
            world::getBlockState,
            fungusLocal,
            random
        );
    }

    /**
     * Same warped shape, with reads and writes going through {@link ChunkSafeGen}.
     */
    public static int placeWarpedTrunkAndCanopy(ChunkSafeGen world, BlockPos fungusLocal, RandomSource random) {
        return placeWarpedTrunkAndCanopy(
            world::setBlock,
            world::getBlockState,
            fungusLocal,
            random
        );
    }

    private static int placeCrimsonTrunkAndCanopy(
        BlockSetter setter,
        BlockGetter getter,
        BlockPos base,
        RandomSource random
    ) {
        // The height is 4 or 5. The loop starts at y = 0, so the first stem replaces the fungus
        // block itself.
        int trunkHeight = 4 + random.nextInt(2);
        for (int y = 0; y < trunkHeight; y++) {
            // Flag 2 updates clients without sending neighbour updates.
            setter.set(base.above(y), Blocks.CRIMSON_STEM.defaultBlockState(), 2);
        }
        BlockPos top = base.above(trunkHeight);
        // The canopy is 5x5 minus its four corners (21 cells) on the lower two layers and 3x3 (9
        // cells) on the top layer, at most 51 blocks around top.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.abs(dx) == 2 && Math.abs(dz) == 2) {
                    continue;
                }
                for (int dy = -1; dy <= 1; dy++) {
                    if (dy == 1 && (Math.abs(dx) > 1 || Math.abs(dz) > 1)) {
                        continue;
                    }
                    BlockPos canopyPos = top.offset(dx, dy, dz);
                    // Only air is filled. At dx = dz = 0, dy = -1 the cell holds the top stem, so
                    // the trunk is never overwritten.
                    if (getter.get(canopyPos).isAir()) {
                        setter.set(
                            canopyPos,
                            random.nextFloat() < 0.15f
                                ? Blocks.SHROOMLIGHT.defaultBlockState()
                                : Blocks.NETHER_WART_BLOCK.defaultBlockState(),
                            2
                        );
                    }
                }
            }
        }
        // Roots go on the four horizontal neighbours of the fungus position, and only where those
        // are air.
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos rootPos = base.relative(side);
            if (getter.get(rootPos).isAir()) {
                setter.set(rootPos, Blocks.CRIMSON_ROOTS.defaultBlockState(), 2);
            }
        }
        // One stem is placed per trunk layer, so the height is also the stem count.
        return trunkHeight;
    }

    private static int placeWarpedTrunkAndCanopy(
        BlockSetter setter,
        BlockGetter getter,
        BlockPos base,
        RandomSource random
    ) {
        int trunkHeight = 4 + random.nextInt(2);
        for (int y = 0; y < trunkHeight; y++) {
            setter.set(base.above(y), Blocks.WARPED_STEM.defaultBlockState(), 2);
        }
        BlockPos top = base.above(trunkHeight);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.abs(dx) == 2 && Math.abs(dz) == 2) {
                    continue;
                }
                for (int dy = -1; dy <= 1; dy++) {
                    if (dy == 1 && (Math.abs(dx) > 1 || Math.abs(dz) > 1)) {
                        continue;
                    }
                    BlockPos canopyPos = top.offset(dx, dy, dz);
                    if (getter.get(canopyPos).isAir()) {
                        setter.set(
                            canopyPos,
                            random.nextFloat() < 0.15f
                                ? Blocks.SHROOMLIGHT.defaultBlockState()
                                : Blocks.WARPED_WART_BLOCK.defaultBlockState(),
                            2
                        );
                    }
                }
            }
        }
        // The warped shape places no roots; apart from that and its wart block it matches the
        // crimson routine.
        return trunkHeight;
    }

    /**
     * Checks from 1 block to height blocks above the fungus, not the fungus block itself. A block
     * passes if it is air or can be replaced.
     */
    private static boolean hasClearance(LevelAccessor level, BlockPos fungusPos, int height) {
        for (int y = 1; y <= height; y++) {
            BlockState state = level.getBlockState(fungusPos.above(y));
            if (!state.isAir() && !state.canBeReplaced()) {
                return false;
            }
        }
        return true;
    }

    @FunctionalInterface
    private interface BlockSetter {
        void set(BlockPos pos, BlockState state, int flags);
    }

    @FunctionalInterface
    private interface BlockGetter {
        BlockState get(BlockPos pos);
    }

    /**
     * Holds the chunks that have already grown on the current game tick. tick starts at
     * Long.MIN_VALUE so that the first claim always resets the set.
     */
    private static final class GrowthBudget {
        private long tick = Long.MIN_VALUE;
        private final LongOpenHashSet chunks = new LongOpenHashSet();

        boolean tryClaim(long gameTime, long chunkKey) {
            // A new game tick clears the set, so each chunk can grow again once per tick.
            if (gameTime != tick) {
                tick = gameTime;
                chunks.clear();
            }
            // add returns false when the chunk is already in the set, and that refuses the growth.
            return chunks.add(chunkKey);
        }
    }
}
