/*
 * Wall sign of the infected wood sets; it differs from the vanilla block only in creating an
 * InfectedSignBlockEntity.
 */
package com.telmeza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;

public class InfectedWallSignBlock extends WallSignBlock {
    public InfectedWallSignBlock(WoodType woodType, BlockBehaviour.Properties properties) {
        super(woodType, properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Matches the standing sign variant, so sign text handling goes through one entity class
        // for both forms.
        return new InfectedSignBlockEntity(pos, state);
    }
}
