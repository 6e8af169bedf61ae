// Stand-in for Jade's BlockAccessor: the looked-at block, its block entity and the server data sent for it.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAccessor {
    Block getBlock();

    BlockState getBlockState();

    BlockEntity getBlockEntity();

    CompoundTag getServerData();
}
