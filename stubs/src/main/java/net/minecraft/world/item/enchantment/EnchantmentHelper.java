// Stand-in for Minecraft's EnchantmentHelper: reads enchantment levels from item stacks.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getEnchantments().getLevel(enchantment);
    }

    public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) {
        int best = 0;
        // This stub checks every equipment slot, unlike Minecraft, which checks only the slots the
        // enchantment itself applies to.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            best = Math.max(best, getItemEnchantmentLevel(enchantment, entity.getItemBySlot(slot)));
        }
        return best;
    }

    public static boolean hasTag(ItemStack stack, TagKey<Enchantment> tag) {
        for (Holder<Enchantment> enchantment : stack.getEnchantments().keySet()) {
            if (enchantment.is(tag)) {
                return true;
            }
        }
        return false;
    }

    public static ItemStack createBook(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        ItemEnchantments.Mutable stored = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        stored.set(instance.enchantment(), instance.level());
        book.set(DataComponents.STORED_ENCHANTMENTS, stored.toImmutable());
        return book;
    }
}
