/*
 * Grows void chorus trees and short stem snags, and hangs comb vines from chorus flowers, by
 * writing blocks directly into a LevelAccessor. growTree checks the soil and a clear column, then
 * places a vertical stem, horizontal branches that end in leaf clumps, a crown clump and, with a
 * 10% chance, a nest on the trunk. Leaf clumps and chorus-flower decoration can each call
 * placeHangingComb, which hangs a short chain of comb segments. isOpen is the shared test for
 * which blocks growth may overwrite, and all randomness comes from the RandomSource passed in.
 */
package com.telmeza.block;

import com.telmeza.worldgen.NestWorldGenHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class VoidChorusTreeHelper {
    private VoidChorusTreeHelper() {
    }

    public static boolean growTree(LevelAccessor level, BlockPos saplingPos, RandomSource random) {
        BlockPos base = saplingPos;
        BlockState below = level.getBlockState(base.below());
        // The block under the sapling must count as void plant soil, which includes end stone and
        // void end moss. Any other block cancels growth before anything is placed.
        if (!VoidEndMossBlock.isVoidPlantSoil(below)
                && !below.is(Blocks.END_STONE)
                && !below.is(ModBlocks.VOID_END_MOSS)) {
            return false;
        }
        if (!isOpen(level, base)) {
            return false;
        }

        // trunkHeight is 5 to 8.
        int trunkHeight = 5 + random.nextInt(4);
        // Requires trunkHeight + 3 open blocks above the base, so a 5-tall trunk needs y = 0..7
        // clear. y = 0 was already checked above, so a blocked result there is ignored.
        for (int y = 0; y < trunkHeight + 3; y++) {
            if (!isOpen(level, base.above(y)) && y > 0) {
                return false;
            }
        }

        BlockState stemY = ModBlocks.VOID_CHORUS_STEM.defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
        // The stem at y = 0 overwrites the sapling, which isOpen accepts.
        for (int y = 0; y < trunkHeight; y++) {
            level.setBlock(base.above(y), stemY, Block.UPDATE_ALL);
        }

        // Branches.
        int branches = 2 + random.nextInt(3);
        for (int i = 0; i < branches; i++) {
            Direction side = Direction.Plane.HORIZONTAL.getRandomDirection(random);
            // Branch height is trunkHeight - 2 or trunkHeight - 3, never below 2. For example, a
            // trunk of 5 gives by = 3 or 2, and a trunk of 8 gives 6 or 5.
            int by = Math.max(2, trunkHeight - 2 - random.nextInt(2));
            BlockPos branch = base.above(by).relative(side);
            if (!isOpen(level, branch)) {
                continue;
            }
            // The branch log's axis follows the side it sticks out toward, so it lies
            // horizontally.
            level.setBlock(branch, ModBlocks.VOID_CHORUS_STEM.defaultBlockState()
                    .setValue(RotatedPillarBlock.AXIS, side.getAxis()), Block.UPDATE_ALL);
            // The radius-1 clump is centred one block past the branch, at the same spot the
            // optional extension below would use.
            placeLeafClump(level, branch.relative(side), random, 1);
            // The extension only happens when that spot is still open after the clump was placed.
            if (random.nextBoolean() && isOpen(level, branch.relative(side))) {
                BlockPos tip = branch.relative(side);
                if (isOpen(level, tip) || level.getBlockState(tip).is(ModBlocks.VOID_CHORUS_LEAVES)) {
                    level.setBlock(tip, ModBlocks.VOID_CHORUS_STEM.defaultBlockState()
                            .setValue(RotatedPillarBlock.AXIS, side.getAxis()), Block.UPDATE_ALL);
                    placeLeafClump(level, tip.relative(side), random, 1);
                }
            }
        }

        // Top crown.
        placeLeafClump(level, base.above(trunkHeight - 1), random, 2);

        // Occasional parasite nest on the trunk.
        if (random.nextFloat() < 0.10F) {
            placeNestOnTrunk(level, base, trunkHeight, random);
        }

        return true;
    }

    /**
     * Stem-only growth: a short upright stem, sometimes topped with leaves and a hanging comb.
     */
    public static boolean growSnag(LevelAccessor level, BlockPos base, RandomSource random) {
        // Unlike growTree, no soil check is made; only the base itself must be open.
        if (!isOpen(level, base)) {
            return false;
        }

        // Planned height is 2 to 4. The loop below shortens it to the first blocked level: a block
        // at y = 1 gives height 1, which is rejected, and a block at y = 3 gives height 3.
        int height = 2 + random.nextInt(3);
        for (int y = 1; y < height; y++) {
            if (!isOpen(level, base.above(y))) {
                height = y;
                break;
            }
        }
        if (height < 2) {
            return false;
        }

        BlockState stemY = ModBlocks.VOID_CHORUS_STEM.defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
        // The stem includes the base block, so a snag is exactly `height` blocks tall.
        for (int y = 0; y < height; y++) {
            level.setBlock(base.above(y), stemY, Block.UPDATE_ALL);
        }

        // Leaves (35%) and the comb (45%) are rolled separately, so a snag can get both, either or
        // neither.
        if (random.nextFloat() < 0.35F) {
            placeLeafClump(level, base.above(height - 1), random, 1);
        }
        if (random.nextFloat() < 0.45F) {
            placeHangingComb(level, base.above(height - 1), random);
        }
        return true;
    }

    /**
     * Fills a rough dome: x and z span -radius..radius, y spans 0..radius upward only, and cells
     * with Manhattan distance above radius + 1 are skipped. For radius 1, (1,1,1) at distance 3 is
     * skipped, while (1,0,1) at distance 2 is kept unless one of the random drops below removes
     * it.
     */
    private static void placeLeafClump(LevelAccessor level, BlockPos center, RandomSource random, int radius) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = 0; dy <= radius; dy++) {
                    int manhattan = Math.abs(dx) + Math.abs(dz) + dy;
                    if (manhattan > radius + 1) {
                        continue;
                    }
                    // Horizontal corners are dropped half the time, which rounds off the square
                    // outline.
                    if (Math.abs(dx) == radius && Math.abs(dz) == radius && random.nextBoolean()) {
                        continue;
                    }
                    // Any cell at distance radius or more is dropped 40% of the time, which ragged
                    // the edge. Only cells nearer the centre are placed every time they are open.
                    if (manhattan >= radius && random.nextFloat() < 0.4F) {
                        continue;
                    }
                    BlockPos pos = center.offset(dx, dy, dz);
                    // Existing void chorus leaves may be rewritten; any other non-open block is
                    // left alone.
                    if (!isOpen(level, pos) && !level.getBlockState(pos).is(ModBlocks.VOID_CHORUS_LEAVES)) {
                        continue;
                    }
                    if (level.getBlockState(pos).is(ModBlocks.VOID_CHORUS_STEM)) {
                        continue;
                    }
                    placeLeaf(level, pos);
                    // Only the bottom layer (dy 0) can get a comb, with a 16% chance per leaf, so
                    // the vine hangs from the clump's underside.
                    if (dy == 0 && random.nextFloat() < 0.16F) {
                        placeHangingComb(level, pos, random);
                    }
                }
            }
        }
    }

    private static void placeLeaf(LevelAccessor level, BlockPos pos) {
        // Leaves are set to PERSISTENT with DISTANCE 1, the state vanilla leaves treat as exempt
        // from decay. Tree leaves therefore don't depend on a log being within reach.
        level.setBlock(pos, ModBlocks.VOID_CHORUS_LEAVES.defaultBlockState()
                        .setValue(BlockStateProperties.PERSISTENT, true)
                        .setValue(BlockStateProperties.DISTANCE, 1),
                Block.UPDATE_ALL);
    }

    /**
     * Hang combs under some of the chorus flowers near the origin.
     */
    public static void decorateChorus(LevelAccessor level, BlockPos origin, RandomSource random) {
        // Scans a box 13 wide on x and z and 13 tall from the origin upward, 2197 positions in
        // all. One mutable cursor is reused for every position to avoid allocating.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dy = 0; dy <= 12; dy++) {
            for (int dx = -6; dx <= 6; dx++) {
                for (int dz = -6; dz <= 6; dz++) {
                    cursor.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (!level.getBlockState(cursor).is(Blocks.CHORUS_FLOWER)) {
                        continue;
                    }
                    // Each chorus flower found gets a comb with a 28% chance.
                    if (random.nextFloat() < 0.28F) {
                        placeHangingComb(level, cursor, random);
                    }
                }
            }
        }

    }

    /**
     * Hangs a vine of 1 to 3 blocks starting directly under `fruit`. The walk stops at the first
     * block that is neither air nor replaceable, so a planned length of 3 with a solid block two
     * below gives a single-block vine.
     */
    public static void placeHangingComb(LevelAccessor level, BlockPos fruit, RandomSource random) {
        int len = 1 + random.nextInt(3);
        List<BlockPos> chain = new ArrayList<>();
        BlockPos cursor = fruit.below();
        for (int i = 0; i < len; i++) {
            BlockState state = level.getBlockState(cursor);
            if (!state.isAir() && !state.canBeReplaced()) {
                break;
            }
            chain.add(cursor.immutable());
            cursor = cursor.below();
        }
        // If the block directly under `fruit` is blocked, nothing is placed.
        if (chain.isEmpty()) {
            return;
        }
        // The lowest collected block becomes the comb tip and every block above it becomes a plant
        // segment. This matches the tip-at-bottom layout that VoidHangingCombBlock grows from.
        for (int i = 0; i < chain.size(); i++) {
            boolean tip = i == chain.size() - 1;
            level.setBlock(chain.get(i), tip
                    ? ModBlocks.VOID_HANGING_COMB.defaultBlockState()
                    : ModBlocks.VOID_HANGING_COMB_PLANT.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    private static boolean isOpen(LevelAccessor level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Growth may replace air, anything replaceable, and the listed void ground plants and the
        // sapling. Everything else blocks a trunk or branch and is never overwritten by leaves.
        return state.isAir()
                || state.canBeReplaced()
                || state.is(ModBlocks.VOID_CHORUS_SAPLING)
                || state.is(ModBlocks.VOID_SPROUTS)
                || state.is(ModBlocks.VOID_GRASS)
                || state.is(ModBlocks.VOID_FERN)
                || state.is(ModBlocks.VOID_ROOTS)
                || state.is(ModBlocks.VOID_CHORUS_GROWTH)
                || state.is(ModBlocks.VOID_END_MOSS_CARPET)
                || state.is(ModBlocks.VOID_FALLEN_FRUIT);
    }

    public static void placeNestOnTrunk(LevelAccessor level, BlockPos treeBase, int trunkHeight, RandomSource random) {
        // Sides are tried in random order. All trunk heights are tried on one side before moving
        // to the next.
        Direction[] sides = Direction.Plane.HORIZONTAL.shuffledCopy(random).toArray(Direction[]::new);
        // The search starts two below the trunk top, but not below 1; for example, a trunk of 5
        // starts at 3. It then walks down to y = 1.
        int preferredY = Math.max(1, trunkHeight - 2);
        for (Direction side : sides) {
            for (int hiveY = preferredY; hiveY >= 1; hiveY--) {
                BlockPos logPos = treeBase.above(hiveY);
                // Any log counts as an anchor, not only void chorus stem, so the method also works
                // on trunks it did not grow.
                if (level.getBlockState(logPos).is(ModBlocks.VOID_CHORUS_STEM)
                        || level.getBlockState(logPos).is(BlockTags.LOGS)) {
                    BlockPos nestPos = logPos.relative(side);
                    // The hive goes on the first spot NestWorldGenHelper accepts, facing away from
                    // the trunk. If no spot is accepted, the method returns without placing
                    // anything.
                    if (NestWorldGenHelper.canAttachBesideAnchor(level, nestPos, logPos, false)) {
                        level.setBlock(nestPos, ModBlocks.VOID_HIVE.defaultBlockState()
                                .setValue(BeehiveBlock.FACING, side), Block.UPDATE_ALL);
                        return;
                    }
                }
            }
        }
    }

}
