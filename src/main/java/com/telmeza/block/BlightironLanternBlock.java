package com.telmeza.block;

import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Blightiron Lantern: standing and hanging forms are inherited from {@link LanternBlock}.
 */
public class BlightironLanternBlock extends LanternBlock {

    public BlightironLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
