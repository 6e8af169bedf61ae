/*
 * Sapling that may also sit on void plant soil and grows through VoidChorusTreeHelper instead of a
 * tree grower; advanceTree does not use the oak grower passed to the superclass.
 */
package com.telmeza.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class VoidChorusSaplingBlock extends SaplingBlock {
	/**
	 * Codec that rebuilds the block from its properties alone; codec() returns it.
	 */
	public static final MapCodec<VoidChorusSaplingBlock> CODEC = simpleCodec(VoidChorusSaplingBlock::new);

	public VoidChorusSaplingBlock(BlockBehaviour.Properties properties) {
		super(TreeGrower.OAK, properties);
	}

	@Override
	public MapCodec<? extends SaplingBlock> codec() {
		return CODEC;
	}

	@Override
	protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
		// Void plant soil is accepted first; otherwise the usual sapling soil rules apply.
		return VoidEndMossBlock.isVoidPlantSoil(state) || super.mayPlaceOn(state, level, pos);
	}

	@Override
	public void advanceTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
		VoidChorusTreeHelper.growTree(level, pos, random);
	}
}
