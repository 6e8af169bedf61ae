/*
 * A downward-growing vine in which the lowest block is the comb tip and the blocks above it are
 * plant segments. Each block must hang from a support block or from another vine block above it.
 * Random ticks and bonemeal extend the vine: the old tip becomes a segment and a new tip is placed
 * in the air below. findTip and vineLength locate the bottom of the vine and measure it upward
 * against MAX_LENGTH. updateShape removes unsupported blocks and turns a tip into a segment once
 * vine grows beneath it.
 */
package com.telmeza.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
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
 * Honeycomb vine: {@link ModBlocks#VOID_HANGING_COMB_PLANT} stem segments with a
 * {@link ModBlocks#VOID_HANGING_COMB} tip that grows downward.
 */
public class VoidHangingCombBlock extends Block implements BonemealableBlock {
	public static final MapCodec<VoidHangingCombBlock> CODEC = simpleCodec(VoidHangingCombBlock::new);
	/**
	 * The limit applies to the vine blocks counted upward from the tip, support blocks not
	 * included.
	 */
	public static final int MAX_LENGTH = 8;
	/**
	 * The hitbox is an 8-pixel-wide column spanning the full block height.
	 */
	public static final VoxelShape SHAPE = Block.column(8.0, 0.0, 16.0);

	public VoidHangingCombBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public MapCodec<VoidHangingCombBlock> codec() {
		return CODEC;
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		BlockState above = level.getBlockState(pos.above());
		// Each block checks only the block directly above it, so a chain stays up as long as its
		// top block hangs from a valid support.
		return isValidSupport(above) || isVine(above);
	}

	public static boolean isVine(BlockState state) {
		return state.is(ModBlocks.VOID_HANGING_COMB) || state.is(ModBlocks.VOID_HANGING_COMB_PLANT);
	}

	static boolean isValidSupport(BlockState state) {
		return state.is(BlockTags.LEAVES)
				|| state.is(BlockTags.LOGS)
				|| state.is(ModBlocks.VOID_CHORUS_LEAVES)
				|| state.is(ModBlocks.VOID_CHORUS_STEM)
				|| state.is(ModBlocks.VOID_CHORUS_WOOD)
				|| state.is(ModBlocks.STRIPPED_VOID_CHORUS_STEM)
				|| state.is(ModBlocks.STRIPPED_VOID_CHORUS_WOOD)
				|| state.is(ModBlocks.VOID_CHORUS_PLANKS)
				|| state.is(ModBlocks.VOID_CHORUS_SLAB)
				|| state.is(ModBlocks.VOID_CHORUS_STAIRS)
				|| state.is(Blocks.CHORUS_PLANT)
				|| state.is(Blocks.CHORUS_FLOWER)
				|| state.is(Blocks.PURPUR_BLOCK)
				|| state.is(Blocks.PURPUR_PILLAR)
				|| state.is(Blocks.END_STONE_BRICKS);
	}

	/**
	 * Walks down through vine blocks and returns the lowest one. The starting position itself is
	 * not checked, so a non-vine start with no vine below returns unchanged.
	 */
	static BlockPos findTip(BlockGetter level, BlockPos pos) {
		BlockPos tip = pos;
		while (isVine(level.getBlockState(tip.below()))) {
			tip = tip.below();
		}
		return tip;
	}

	/**
	 * Counts consecutive vine blocks from the tip upward. For example, a tip under two segments
	 * under leaves gives 3.
	 */
	static int vineLength(BlockGetter level, BlockPos tip) {
		int length = 0;
		BlockPos cursor = tip;
		while (isVine(level.getBlockState(cursor))) {
			length++;
			cursor = cursor.above();
		}
		return length;
	}

	public static boolean growDown(ServerLevel level, BlockPos from) {
		BlockPos tip = findTip(level, from);
		// Needed because findTip may return the starting position even when it is not a vine
		// block.
		if (!level.getBlockState(tip).is(ModBlocks.VOID_HANGING_COMB)
				&& !level.getBlockState(tip).is(ModBlocks.VOID_HANGING_COMB_PLANT)) {
			return false;
		}
		BlockPos below = tip.below();
		// Growth needs true air below; replaceable blocks such as grass stop it.
		if (!level.getBlockState(below).isAir()) {
			return false;
		}
		// A vine already at 8 blocks can't grow, so growth stops at MAX_LENGTH.
		if (vineLength(level, tip) >= MAX_LENGTH) {
			return false;
		}
		// UPDATE_CLIENTS syncs the change to clients without neighbour updates. The two writes
		// turn the old tip into a segment and place the new tip one block lower.
		level.setBlock(tip, ModBlocks.VOID_HANGING_COMB_PLANT.defaultBlockState(), Block.UPDATE_CLIENTS);
		level.setBlock(below, ModBlocks.VOID_HANGING_COMB.defaultBlockState(), Block.UPDATE_CLIENTS);
		return true;
	}

	/**
	 * Checks only the block directly below the given position, so a segment with vine beneath it
	 * never passes. Only the bottom block of a vine can grow on a random tick.
	 */
	public static boolean canGrowFurther(BlockGetter level, BlockPos tipPos) {
		if (!level.getBlockState(tipPos.below()).isAir()) {
			return false;
		}
		return vineLength(level, tipPos) < MAX_LENGTH;
	}

	@Override
	public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
		// About one animation tick in 28 emits a portal particle near the centre of the block,
		// drifting slowly downward.
		if (random.nextInt(28) == 0) {
			double x = pos.getX() + 0.35 + random.nextDouble() * 0.3;
			double y = pos.getY() + 0.15 + random.nextDouble() * 0.7;
			double z = pos.getZ() + 0.35 + random.nextDouble() * 0.3;
			level.addParticle(ParticleTypes.PORTAL, x, y, z, 0.0, -0.02, 0.0);
		}
	}

	@Override
	protected boolean isRandomlyTicking(BlockState state) {
		// Segments also receive random ticks, but canGrowFurther filters them out.
		return true;
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (!canGrowFurther(level, pos)) {
			return;
		}
		// Even an eligible tip grows on only about 35% of its random ticks.
		if (random.nextFloat() > 0.35F) {
			return;
		}
		growDown(level, pos);
	}

	@Override
	public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
		// Unlike random ticks, bonemeal works on any segment, because the check starts from the
		// vine's bottom.
		BlockPos tip = findTip(level, pos);
		return level.getBlockState(tip.below()).isAir() && vineLength(level, tip) < MAX_LENGTH;
	}

	@Override
	public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
		// Always succeeds, because isValidBonemealTarget has already checked that the vine can
		// grow.
		return true;
	}

	@Override
	public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
		// Adds 1 or 2 blocks. The loop stops at the first failed step, for example when the vine
		// reaches MAX_LENGTH or runs out of air below.
		int extra = 1 + random.nextInt(2);
		for (int i = 0; i < extra; i++) {
			if (!growDown(level, pos)) {
				break;
			}
		}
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
		// When the block above changes and no longer supports this block, this block becomes air.
		// The block below then loses its own support on its next shape update, so the loss runs
		// down the chain.
		if (direction == Direction.UP && !canSurvive(state, level, pos)) {
			return Blocks.AIR.defaultBlockState();
		}
		// A tip that now has vine below it becomes a plant segment, so only the bottom block stays
		// a tip.
		if (direction == Direction.DOWN && isVine(neighborState)) {
			return ModBlocks.VOID_HANGING_COMB_PLANT.defaultBlockState();
		}
		return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighborState, random);
	}
}
