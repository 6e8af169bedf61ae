// Stand-in for Minecraft's BlockModelResolver: fills block render states.
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver {
    public void update(BlockModelRenderState state, BlockState blockState, BlockDisplayContext context) {
        state.blockState = blockState;
        state.displayContext = context;
    }
}
