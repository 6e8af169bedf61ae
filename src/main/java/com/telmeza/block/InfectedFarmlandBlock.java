/*
 * Tilled infected soil that tracks moisture from nearby water or rain and reverts to infected dirt
 * instead of vanilla dirt. Random ticks set moisture to 7 when wet and lower it by one when dry.
 * Once the soil is dry and nothing in the farmland-keeping tag sits above, the block is replaced.
 * The tick method makes the same swap when the block above stops it surviving; the inherited shape
 * update schedules that tick. A hard landing lets the parent's trampling run first, then swaps the
 * plain dirt it leaves for infected dirt.
 */
package com.telmeza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Tilled infected dirt: dries out like farmland, and falls back to infected dirt instead of dirt. */
public class InfectedFarmlandBlock extends FarmlandBlock {
    public InfectedFarmlandBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Scans a 9 by 9 square at this height and one block up (x and z from -4 to +4, y to y+1) and
     * returns at the first water fluid. Being static, it hides the parent's method rather than
     * overriding it.
     */
    public static boolean isNearWater(LevelReader level, BlockPos pos) {
        for (BlockPos near : BlockPos.betweenClosed(pos.offset(-4, 0, -4), pos.offset(4, 1, 4))) {
            if (level.getFluidState(near).is(FluidTags.WATER)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int moisture = state.getValue(MOISTURE);
        // Rain counts only when it falls on the cell directly above.
        if (isNearWater(level, pos) || level.isRainingAt(pos.above())) {
            if (moisture < 7) {
                // Wet soil jumps straight to full moisture, and the state is rewritten only when
                // below 7, so already wet soil causes no update.
                level.setBlock(pos, state.setValue(MOISTURE, 7), Block.UPDATE_CLIENTS);
            }
        } else if (moisture > 0) {
            // A block at 7 needs seven dry random ticks to reach 0 before it can revert.
            level.setBlock(pos, state.setValue(MOISTURE, moisture - 1), Block.UPDATE_CLIENTS);
        } else if (!level.getBlockState(pos.above()).is(BlockTags.MAINTAINS_FARMLAND)) {
            // Reverts only at moisture 0 with nothing from MAINTAINS_FARMLAND above; UPDATE_ALL
            // also notifies neighbours.
            level.setBlock(pos, ModBlocks.INFECTED_DIRT.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.canSurvive(level, pos)) {
            level.setBlock(pos, ModBlocks.INFECTED_DIRT.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        // The parent may already have trampled the block into vanilla dirt, so the state is
        // checked afterwards and that result is replaced, without repeating the parent's chance
        // roll.
        super.fallOn(level, state, pos, entity, fallDistance);
        if (level.getBlockState(pos).is(Blocks.DIRT)) {
            level.setBlock(pos, ModBlocks.INFECTED_DIRT.defaultBlockState(), Block.UPDATE_ALL);
        }
    }
}
