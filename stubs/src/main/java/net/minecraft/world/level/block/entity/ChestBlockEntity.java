// Stand-in for Minecraft's ChestBlockEntity: a 27-slot chest.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityTypes.CHEST, pos, state, 27);
    }

    /**
     * Does nothing here; Minecraft counts the opener.
     */
    public void startOpen(ContainerUser user) {
    }
}
