/*
 * Leaves block that passes its leaf particle chance and block properties straight to the vanilla
 * leaves block.
 */
package com.telmeza.block;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class VoidChorusLeavesBlock extends LeavesBlock {
	public VoidChorusLeavesBlock(float leafParticleChance, BlockBehaviour.Properties properties) {
		super(leafParticleChance, properties);
	}
}
