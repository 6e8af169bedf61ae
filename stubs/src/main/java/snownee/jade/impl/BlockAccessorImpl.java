// Stand-in for Jade's block accessor implementation: holds the looked-at block state, block entity and server data.
package snownee.jade.impl;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import snownee.jade.api.BlockAccessor;

public class BlockAccessorImpl implements BlockAccessor {
    private final BlockState state;
    private final BlockEntity blockEntity;
    private final CompoundTag serverData;

    public BlockAccessorImpl(BlockState state, BlockEntity blockEntity, CompoundTag serverData) {
        this.state = state;
        this.blockEntity = blockEntity;
        this.serverData = serverData;
    }

    @Override
    public Block getBlock() {
        return state.getBlock();
    }

    @Override
    public BlockState getBlockState() {
        return state;
    }

    @Override
    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public CompoundTag getServerData() {
        return serverData;
    }
}
