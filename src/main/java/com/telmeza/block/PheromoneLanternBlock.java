package com.telmeza.block;

import com.telmeza.candle.BeeRepellentCandleManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A standing ward: while it stands in a loaded chunk, players nearby are masked from bees.
 * The manager also finds lanterns by scanning newly loaded chunks.
 */
public class PheromoneLanternBlock extends LanternBlock {

    public PheromoneLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        if (level instanceof ServerLevel serverLevel) {
            BeeRepellentCandleManager.registerActiveLantern(serverLevel, pos);
        }
    }
}
