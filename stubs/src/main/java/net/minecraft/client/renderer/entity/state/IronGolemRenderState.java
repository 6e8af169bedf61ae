// Stand-in for Minecraft's IronGolemRenderState: per-frame state of an iron golem.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.block.BlockModelRenderState;

public class IronGolemRenderState extends LivingEntityRenderState {
    public int offerFlowerTick;
    public final BlockModelRenderState flowerBlock = new BlockModelRenderState();
}
