// Stand-in for Minecraft's ScheduledTickAccess: scheduling block ticks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public interface ScheduledTickAccess {
    void scheduleTick(BlockPos pos, Block block, int delay);
}
