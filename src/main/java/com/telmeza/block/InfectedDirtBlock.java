package com.telmeza.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Dirt of infected ground; a hoe tills it into infected farmland (registered in TelmeZaFabric). */
public class InfectedDirtBlock extends Block {
    public InfectedDirtBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
