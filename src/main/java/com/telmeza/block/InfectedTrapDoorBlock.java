/*
 * Trapdoor that passes its block set type, which sets its sounds and whether a hand can open it,
 * straight to the vanilla trapdoor.
 */
package com.telmeza.block;

import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class InfectedTrapDoorBlock extends TrapDoorBlock {
    public InfectedTrapDoorBlock(BlockSetType blockSetType, BlockBehaviour.Properties properties) {
        super(blockSetType, properties);
    }
}
