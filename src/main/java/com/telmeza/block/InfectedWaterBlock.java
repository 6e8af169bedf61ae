/*
 * Liquid block that puts the given flowing fluid in the world; how it flows comes from that fluid.
 */
package com.telmeza.block;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * Block form of infected water.
 */
public class InfectedWaterBlock extends LiquidBlock {

    public InfectedWaterBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }
}
