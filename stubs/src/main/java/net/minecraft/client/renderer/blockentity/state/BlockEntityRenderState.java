// Stand-in for Minecraft's BlockEntityRenderState: what a renderer extracted from a block entity for one frame.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
    public BlockPos blockPos;
    public BlockState blockState;
    public int lightCoords;
    public ModelFeatureRenderer.CrumblingOverlay breakProgress;
}
