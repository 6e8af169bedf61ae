package com.telmeza.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Honeycomb block of one of the four infected strains.
 */
public class InfectedHoneycombBlock extends Block {

    public InfectedHoneycombBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
