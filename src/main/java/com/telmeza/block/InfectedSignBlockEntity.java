/*
 * Standing sign block entity bound to the mod's own sign entity type, with the vanilla line height
 * and width.
 */
package com.telmeza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class InfectedSignBlockEntity extends SignBlockEntity {
    public InfectedSignBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.INFECTED_SIGN_ENTITY, pos, state);
    }
}
