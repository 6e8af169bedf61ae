package com.telmeza.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Blightiron ore (stone and deepslate); drops come from its loot table.
 */
public class BlightironOreBlock extends Block {

    public BlightironOreBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
