/*
 * Block entity for the hive throne, bound to the HIVE_THRONE_ENTITY type and holding no extra
 * state.
 */
package com.telmeza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class HiveThroneBlockEntity extends BlockEntity {
    public HiveThroneBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.HIVE_THRONE_ENTITY, pos, state);
    }
}
