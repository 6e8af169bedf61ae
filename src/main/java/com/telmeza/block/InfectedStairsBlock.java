/*
 * Stairs built on the given base block state, passed straight to the vanilla stair block.
 */
package com.telmeza.block;

import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class InfectedStairsBlock extends StairBlock {
    public InfectedStairsBlock(BlockState baseState, BlockBehaviour.Properties properties) {
        super(baseState, properties);
    }
}
