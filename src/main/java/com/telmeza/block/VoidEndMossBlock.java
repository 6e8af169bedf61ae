/*
 * A plain block with a codec. It also holds isVoidPlantSoil, the shared test for which ground
 * counts as soil for void plants; tree growth uses that test to check the block under a sapling.
 */
package com.telmeza.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class VoidEndMossBlock extends Block {
	public static final MapCodec<VoidEndMossBlock> CODEC = simpleCodec(VoidEndMossBlock::new);

	public VoidEndMossBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public MapCodec<? extends Block> codec() {
		return CODEC;
	}

	/**
	 * Counts void moss, void soil, packed void soil, end stone, end stone bricks and any block
	 * that ModBlocks treats as infected honeycomb.
	 */
	public static boolean isVoidPlantSoil(BlockState state) {
		return state.is(ModBlocks.VOID_END_MOSS)
				|| state.is(ModBlocks.VOID_END_SOIL)
				|| state.is(ModBlocks.VOID_END_PACKED)
				|| state.is(Blocks.END_STONE)
				|| state.is(Blocks.END_STONE_BRICKS)
				|| ModBlocks.isInfectedHoneycombBlock(state);
	}
}
