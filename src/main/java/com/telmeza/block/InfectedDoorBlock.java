/*
 * Door subclass that forwards its block set type and properties unchanged to DoorBlock.
 */
package com.telmeza.block;

import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class InfectedDoorBlock extends DoorBlock {
    public InfectedDoorBlock(BlockSetType blockSetType, BlockBehaviour.Properties properties) {
        super(blockSetType, properties);
    }
}
