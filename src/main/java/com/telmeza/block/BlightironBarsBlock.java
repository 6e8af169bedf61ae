package com.telmeza.block;

import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Blightiron Bars.
 *
 * Connectivity, collision, and rendering are inherited from {@link IronBarsBlock}.
 */
public class BlightironBarsBlock extends IronBarsBlock {

    /**
     * There are no overrides. Behaviour comes from IronBarsBlock and the given properties.
     */
    public BlightironBarsBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
