package com.telmeza.worldgen;

import com.telmeza.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;

/**
 * Shared placement rules for parasitic bee nests.
 */
public final class NestWorldGenHelper {
    private NestWorldGenHelper() {
    }

    /**
     * Same as the four-argument form, with a nest roof required.
     */
    public static boolean canAttachBesideAnchor(BlockGetter level, BlockPos nestPos, BlockPos anchorPos) {
        return canAttachBesideAnchor(level, nestPos, anchorPos, true);
    }

    /**
     * @param requireInfectedLeavesAbove whether a nest roof is required above the cell.
     */
    public static boolean canAttachBesideAnchor(BlockGetter level, BlockPos nestPos, BlockPos anchorPos,
            boolean requireInfectedLeavesAbove) {
        if (!isDryNestCell(level, nestPos)) {
            return false;
        }
        // The nest cell itself must be empty or replaceable.
        if (!level.getBlockState(nestPos).isAir() && !level.getBlockState(nestPos).canBeReplaced()) {
            return false;
        }
        // The cell below must be air.
        if (!level.getBlockState(nestPos.below()).isAir()) {
            return false;
        }
        // Optionally require a roof above the cell.
        if (requireInfectedLeavesAbove && !hasNestRoof(level, nestPos)) {
            return false;
        }
        // Manhattan distance 1 with equal Y means directly beside the anchor, never above or below
        // it. Example: anchor (10,64,10) passes nest (11,64,10), while (10,65,10) is also distance
        // 1 but fails on Y.
        return nestPos.distManhattan(anchorPos) == 1 && nestPos.getY() == anchorPos.getY();
    }

    /**
     * Attach beside any horizontal neighbour whose state is in {@code anchorTag}.
     */
    public static boolean canAttachBesideTag(BlockGetter level, BlockPos nestPos, TagKey<Block> anchorTag) {
        if (!isDryNestCell(level, nestPos)) {
            return false;
        }
        if (!level.getBlockState(nestPos).isAir() && !level.getBlockState(nestPos).canBeReplaced()) {
            return false;
        }
        if (!level.getBlockState(nestPos.below()).isAir()) {
            return false;
        }
        // The first horizontal neighbour in the tag is enough.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (level.getBlockState(nestPos.relative(dir)).is(anchorTag)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasInfectedLeavesAbove(BlockGetter level, BlockPos nestPos) {
        return level.getBlockState(nestPos.above()).is(ModBlocks.INFECTED_OAK_LEAVES);
    }

    /**
     * Worldgen roof: infected leaves, or a solid full-block ceiling above the cell.
     */
    public static boolean hasNestRoof(BlockGetter level, BlockPos nestPos) {
        if (hasInfectedLeavesAbove(level, nestPos)) {
            return true;
        }
        BlockPos above = nestPos.above();
        BlockState roof = level.getBlockState(above);
        // Only a solid block with a full-cube collision counts, so slabs, fences and replaceable
        // plants do not form a roof.
        return !roof.isAir()
                && !roof.canBeReplaced()
                && roof.isCollisionShapeFullBlock(level, above);
    }

    public static boolean isDryNestCell(BlockGetter level, BlockPos nestPos) {
        if (isFluidOrWaterlogged(level, nestPos)) {
            return false;
        }
        BlockPos below = nestPos.below();
        BlockState belowState = level.getBlockState(below);
        if (isFluidBlock(belowState) || isFluidOrWaterlogged(level, below)) {
            return false;
        }
        // Reject if two blocks below is a fluid
        BlockPos twoBelow = nestPos.below(2);
        if (isFluidBlock(level.getBlockState(twoBelow))) {
            return false;
        }
        return true;
    }

    /** True for water, lava, bubble columns, other flowing fluids, or waterlogged states. */
    public static boolean isFluidOrWaterlogged(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (isFluidBlock(state)) {
            return true;
        }
        FluidState fluid = state.getFluidState();
        if (!fluid.isEmpty()) {
            if (fluid.is(FluidTags.WATER) || fluid.is(FluidTags.LAVA)) {
                return true;
            }
            // Also catch any other flowing fluid
            if (!fluid.isSource() && fluid.getAmount() > 0) {
                return true;
            }
        }
        return state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED);
    }

    private static boolean isFluidBlock(BlockState state) {
        return state.is(Blocks.WATER)
                || state.is(Blocks.LAVA)
                || state.is(Blocks.BUBBLE_COLUMN)
                || state.liquid();
    }

    /** Dry, free nest cell directly above a chorus plant or chorus flower. */
    public static boolean canPlaceAboveChorusFlower(BlockGetter level, BlockPos nestPos) {
        if (!isDryNestCell(level, nestPos)) {
            return false;
        }
        if (!level.getBlockState(nestPos).isAir() && !level.getBlockState(nestPos).canBeReplaced()) {
            return false;
        }
        BlockState below = level.getBlockState(nestPos.below());
        return below.is(Blocks.CHORUS_PLANT) || below.is(Blocks.CHORUS_FLOWER);
    }

    /** Dry, free nest cell horizontally beside a chorus flower. */
    public static boolean canAttachBesideChorusFlower(BlockGetter level, BlockPos nestPos, BlockPos flowerPos) {
        // The flower check comes first, and no roof is required beside chorus.
        return level.getBlockState(flowerPos).is(Blocks.CHORUS_FLOWER)
                && canAttachBesideAnchor(level, nestPos, flowerPos, false);
    }

    /** At least {@code minHeight} chorus plant blocks straight below the flower. */
    public static boolean hasMinimumChorusStalk(BlockGetter level, BlockPos flowerPos, int minHeight) {
        // A minHeight of zero or less returns true without checking any block.
        for (int i = 1; i <= minHeight; i++) {
            if (!level.getBlockState(flowerPos.below(i)).is(Blocks.CHORUS_PLANT)) {
                return false;
            }
        }
        return true;
    }

    /** Nest beside a nether stem; the stem or its wart also count as the roof. */
    public static boolean canAttachNetherNest(BlockGetter level, BlockPos nestPos, BlockPos stemPos,
            TagKey<Block> stemTag, Block wart) {
        // The stem must match the tag and be directly horizontally adjacent before the roof is
        // checked.
        if (!level.getBlockState(stemPos).is(stemTag) || !canAttachBesideAnchor(level, nestPos, stemPos, false)) {
            return false;
        }
        BlockState roof = level.getBlockState(nestPos.above());
        // A stem or wart block above counts as a roof even when it is not a full block.
        return roof.is(stemTag) || roof.is(wart) || hasNestRoof(level, nestPos);
    }

    /** True if solid ground lies within {@code depth} blocks below, i.e. not over the void. */
    public static boolean hasSolidLandSupport(BlockGetter level, BlockPos pos, int depth) {
        // The search starts one below pos, so pos itself is never tested. A depth of zero or less
        // always returns false.
        for (int i = 1; i <= depth; i++) {
            if (level.getBlockState(pos.below(i)).isSolid()) {
                return true;
            }
        }
        return false;
    }

    /** Faces away from a horizontally adjacent anchor; otherwise a random horizontal direction. */
    public static Direction facingAwayFromAnchor(BlockPos nestPos, BlockPos anchorPos, RandomSource random) {
        // signum reduces offsets to unit steps, so an anchor several blocks away along one axis
        // still gives a facing. A diagonal or same-column anchor falls through to a random
        // direction.
        int dx = Integer.signum(nestPos.getX() - anchorPos.getX());
        int dz = Integer.signum(nestPos.getZ() - anchorPos.getZ());
        if (dx == 1 && dz == 0) return Direction.EAST;
        if (dx == -1 && dz == 0) return Direction.WEST;
        if (dx == 0 && dz == 1) return Direction.SOUTH;
        if (dx == 0 && dz == -1) return Direction.NORTH;
        return Direction.Plane.HORIZONTAL.getRandomDirection(random);
    }

    /** Prefer a random horizontal face whose neighbour has no collision shape; else any random face. */
    public static Direction chooseFacingTowardAir(BlockGetter level, BlockPos pos, RandomSource random) {
        // Shuffling makes the choice among several open faces random rather than always the first
        // in plane order.
        Direction[] shuffled = Direction.Plane.HORIZONTAL.shuffledCopy(random).toArray(Direction[]::new);
        for (Direction direction : shuffled) {
            BlockPos frontPos = pos.relative(direction);
            if (level.getBlockState(frontPos).getCollisionShape(level, frontPos).isEmpty()) {
                return direction;
            }
        }
        // This fallback draws from random again, so it consumes extra values after the shuffle.
        return Direction.Plane.HORIZONTAL.getRandomDirection(random);
    }
}
