// Stand-in for Minecraft's block model render state: the block state to draw and how.
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.block.state.BlockState;

public class BlockModelRenderState {
    public BlockState blockState;
    public BlockDisplayContext displayContext;
}
