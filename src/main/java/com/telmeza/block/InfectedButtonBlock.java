/*
 * Button subclass that forwards its block set type, press duration and properties unchanged to
 * ButtonBlock.
 */
package com.telmeza.block;

import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class InfectedButtonBlock extends ButtonBlock {
    public InfectedButtonBlock(BlockSetType blockSetType, int pressTicks, BlockBehaviour.Properties properties) {
        super(blockSetType, pressTicks, properties);
    }
}
