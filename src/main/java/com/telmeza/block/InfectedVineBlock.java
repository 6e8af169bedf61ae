/*
 * Vine block with the vanilla climbing, spreading and placement behaviour unchanged.
 */
package com.telmeza.block;

import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class InfectedVineBlock extends VineBlock {
    public InfectedVineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
