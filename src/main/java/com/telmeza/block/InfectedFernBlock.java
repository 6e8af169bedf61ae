/*
 * Short plant of infected ground with one fixed column outline for every state. It can be placed
 * on infected grass or dirt, as well as anywhere the vanilla vegetation rule allows. Any entity
 * inside it is passed to the shared contact damage helper.
 */
package com.telmeza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Fern of infected ground; it hurts what walks through it. */
public class InfectedFernBlock extends VegetationBlock {
    /**
     * A column 12 pixels wide, centred in the block, from the floor up to 13 pixels high.
     */
    private static final VoxelShape SHAPE = Block.column(12.0, 0.0, 13.0);

    public InfectedFernBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Infected soil is checked first; the parent check keeps ordinary ground valid too.
        return InfectedFlowerBlock.isPreferredFlowerSoil(state) || super.mayPlaceOn(state, level, pos);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier,
            boolean pastEdges) {
        // The damage rules live in the helper; this block only forwards the contact with its own
        // position and state.
        InfectedContactDamage.apply(level, pos, state, entity);
    }
}
