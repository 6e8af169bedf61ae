// Stand-in for Minecraft's ItemStackRenderState: the resolved item model to draw for a stack.
package net.minecraft.client.renderer.item;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    public ItemStack stack = ItemStack.EMPTY;
    public ItemDisplayContext displayContext;
}
