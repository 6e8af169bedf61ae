/*
 * Two-block plant with its own codec built from the properties constructor. It can be placed only
 * on blocks that VoidEndMossBlock counts as void plant soil.
 */
package com.telmeza.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Two-block tall void chorus plant growing on void plant soil. */
public class VoidChorusGrowthBlock extends DoublePlantBlock {
	public static final MapCodec<VoidChorusGrowthBlock> CODEC = simpleCodec(VoidChorusGrowthBlock::new);

	public VoidChorusGrowthBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public MapCodec<? extends DoublePlantBlock> codec() {
		return CODEC;
	}

	@Override
	protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
		// There is no fallback to the parent rule, so ordinary dirt or grass will not hold it.
		return VoidEndMossBlock.isVoidPlantSoil(state);
	}
}
