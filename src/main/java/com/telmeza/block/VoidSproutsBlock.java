/*
 * Small void plant whose codec is rebuilt from its properties and which may be placed only on soil
 * that VoidEndMossBlock accepts as void plant soil.
 */
package com.telmeza.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Small void plant (sprouts, grass, fern, roots, fallen fruit) growing on void plant soil. */
public class VoidSproutsBlock extends VegetationBlock {
	/**
	 * Returned by codec(); built from the properties-only constructor.
	 */
	public static final MapCodec<VoidSproutsBlock> CODEC = simpleCodec(VoidSproutsBlock::new);

	public VoidSproutsBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public MapCodec<? extends VegetationBlock> codec() {
		return CODEC;
	}

	@Override
	protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
		// Unlike the infected short grass, there is no fallback to the vanilla soil rule, so this
		// plant cannot be placed on ordinary dirt or grass.
		return VoidEndMossBlock.isVoidPlantSoil(state);
	}
}
