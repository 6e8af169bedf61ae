// Stand-in for Minecraft's ItemModelResolver: fills item render states from stacks.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {
    public void updateForLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, LivingEntity entity) {
        state.stack = stack;
        state.displayContext = context;
    }
}
