/*
 * Stem segment of a hanging comb vine that takes its outline, support tests and bonemeal growth
 * from static helpers on VoidHangingCombBlock. It stays in place only while the block above is a
 * valid support or another vine block. When a change above breaks that rule, updateShape turns the
 * segment into air. When the block below stops being a vine, the segment turns itself into the
 * comb tip block. Bonemeal is judged at the tip that findTip returns, and growth starts from this
 * segment's position.
 */
package com.telmeza.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Stem segment of a honeycomb vine, between its support and the {@link ModBlocks#VOID_HANGING_COMB} tip.
 */
public class VoidHangingCombPlantBlock extends Block implements BonemealableBlock {
	/**
	 * Codec built from the constructor that takes only properties; codec() returns it.
	 */
	public static final MapCodec<VoidHangingCombPlantBlock> CODEC = simpleCodec(VoidHangingCombPlantBlock::new);

	public VoidHangingCombPlantBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public MapCodec<VoidHangingCombPlantBlock> codec() {
		return CODEC;
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Uses the tip's shape, so stem and tip share one outline.
		return VoidHangingCombBlock.SHAPE;
	}

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		BlockState above = level.getBlockState(pos.above());
		// A vine block above is accepted as well as a support, so a stem can hang beneath another
		// stem.
		return VoidHangingCombBlock.isValidSupport(above) || VoidHangingCombBlock.isVine(above);
	}

	@Override
	public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
		// Bonemeal on any segment is judged at the position findTip returns for it, not at this
		// segment.
		BlockPos tip = VoidHangingCombBlock.findTip(level, pos);
		return VoidHangingCombBlock.canGrowFurther(level, tip);
	}

	@Override
	public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
		// Always true, so once isValidBonemealTarget allows bonemeal, performBonemeal runs every
		// time.
		return true;
	}

	@Override
	public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
		VoidHangingCombBlock.growDown(level, pos);
	}

	@Override
	protected BlockState updateShape(
			BlockState state,
			LevelReader level,
			ScheduledTickAccess ticks,
			BlockPos pos,
			Direction direction,
			BlockPos neighborPos,
			BlockState neighborState,
			RandomSource random) {
		// Only an update from above can cut the segment loose. Turning into air sends the segment
		// below its own UP update, so it re-checks its support in turn.
		if (direction == Direction.UP && !canSurvive(state, level, pos)) {
			return Blocks.AIR.defaultBlockState();
		}
		// If the block below is no longer a vine, this segment becomes the comb tip.
		if (direction == Direction.DOWN && !VoidHangingCombBlock.isVine(neighborState)) {
			return ModBlocks.VOID_HANGING_COMB.defaultBlockState();
		}
		return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighborState, random);
	}
}
