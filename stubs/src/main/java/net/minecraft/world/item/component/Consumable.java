// Stand-in for Minecraft's Consumable component: only the members this mod's mixin targets.
package net.minecraft.world.item.component;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record Consumable(float consumeSeconds) {
    public ItemStack onConsume(Level level, LivingEntity user, ItemStack stack) {
        stack.shrink(1);
        return stack;
    }
}
