/*
 * Raises a hive block's honey level by one for each nectar return, stopping at
 * BeehiveBlock.MAX_HONEY_LEVELS.
 */
package com.telmeza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Raises a hive's honey level by one, up to 5, when a bee returns nectar.
 */
public final class HiveHoneyProgression {
    private HiveHoneyProgression() {
    }

    public static void addHoneyFromNectarReturn(Level level, BlockPos pos, BlockState state) {
        // Blocks without a HONEY_LEVEL property are ignored.
        if (!state.hasProperty(BeehiveBlock.HONEY_LEVEL)) {
            return;
        }
        int currentHoney = state.getValue(BeehiveBlock.HONEY_LEVEL);
        // At the maximum nothing is written, so no block update is sent; below it, a level of 3
        // becomes 4.
        if (currentHoney >= BeehiveBlock.MAX_HONEY_LEVELS) {
            return;
        }
        int newHoney = Math.min(BeehiveBlock.MAX_HONEY_LEVELS, currentHoney + 1);
        if (newHoney != currentHoney) {
            level.setBlockAndUpdate(pos, state.setValue(BeehiveBlock.HONEY_LEVEL, newHoney));
        }
    }
}
