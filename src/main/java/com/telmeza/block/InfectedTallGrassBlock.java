/*
 * Two-block plant that can stand on infected grass or dirt as well as normal ground. Any entity
 * inside either half is passed to the shared infected contact damage helper.
 */
package com.telmeza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Two-block tall grass of infected ground; it hurts what walks through it. */
public class InfectedTallGrassBlock extends DoublePlantBlock {
    public InfectedTallGrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Infected soil is checked first; the parent rule keeps vanilla soil valid.
        return InfectedFlowerBlock.isPreferredFlowerSoil(state) || super.mayPlaceOn(state, level, pos);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier,
            boolean pastEdges) {
        // The helper receives this half's own position and state.
        InfectedContactDamage.apply(level, pos, state, entity);
    }
}
