/*
 * Pressure plate that passes its block set type, which sets its sounds and activation, and its
 * properties straight to the vanilla plate.
 */
package com.telmeza.block;

import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class InfectedPressurePlateBlock extends PressurePlateBlock {
    public InfectedPressurePlateBlock(BlockSetType blockSetType, BlockBehaviour.Properties properties) {
        super(blockSetType, properties);
    }
}
