/*
 * Filters the creative inventory tooltip of enchanted books after vanilla builds the line list.
 * Lines whose style color equals TextColor.BLUE are dropped, but the first line is always kept.
 * Books without stored enchantments, and lists with fewer than two lines, pass through unchanged.
 */
package com.telmeza.mixin.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Strips blue category lines (after the first line) from the creative tooltip of
 * enchanted books that carry stored enchantments.
 */
@Mixin(CreativeModeInventoryScreen.class)
public class CreativeModeInventoryScreenMixin {
    @Inject(method = "getTooltipFromContainerItem", at = @At("RETURN"), cancellable = true)
    private void telmeza$stripCategoryOnEnchantedBooks(
        ItemStack stack,
        CallbackInfoReturnable<List<Component>> cir
    ) {
        if (!stack.is(Items.ENCHANTED_BOOK)) {
            return;
        }

        // A missing component reads as EMPTY, so such a book returns early at the next check
        // instead of failing.
        ItemEnchantments stored = stack.getOrDefault(
            DataComponents.STORED_ENCHANTMENTS,
            ItemEnchantments.EMPTY
        );
        if (stored.isEmpty()) {
            return;
        }

        List<Component> original = cir.getReturnValue();
        // With fewer than two lines only the protected first line exists, so nothing could be
        // removed.
        if (original == null || original.size() < 2) {
            return;
        }

        List<Component> filtered = new ArrayList<>(original.size());
        for (int i = 0; i < original.size(); i++) {
            Component line = original.get(i);
            if (i > 0 && isBlueCategoryLine(line)) {
                continue;
            }
            filtered.add(line);
        }

        // The return value is replaced only when a line was removed, so vanilla's own list object
        // passes through when nothing matched.
        if (filtered.size() != original.size()) {
            cir.setReturnValue(filtered);
        }
    }

    /** A line whose style color is blue. */
    private static boolean isBlueCategoryLine(Component line) {
        Style style = line.getStyle();
        TextColor color = style.getColor();
        // Compares raw RGB values, so only the exact BLUE color matches; a line with no color gets
        // null here and is kept.
        return color != null && color.getValue() == TextColor.BLUE.getValue();
    }
}
