/*
 * Smithing template item whose tooltip follows the vanilla template layout: a header, an
 * applies-to section and an ingredients section, each built from vanilla translation keys.
 */
package com.telmeza.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class CuringTemplateItem extends Item {
    public CuringTemplateItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        // Reuses vanilla keys so the header and section labels match the game's own templates in
        // every language.
        tooltip.accept(Component.translatable("item.minecraft.smithing_template")
                .withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.translatable("item.minecraft.smithing_template.applies_to")
                .withStyle(ChatFormatting.GRAY));
        // The leading literal space indents each entry under its gray section label, the same way
        // vanilla template tooltips are laid out.
        tooltip.accept(Component.literal(" ")
                .append(Component.translatable("item.minecraft.smithing_template.armor_trim.applies_to")
                        .withStyle(ChatFormatting.BLUE)));
        tooltip.accept(Component.translatable("item.minecraft.smithing_template.ingredients")
                .withStyle(ChatFormatting.GRAY));
        // The dark-gray note is appended inside the blue diamond component with its own style; it
        // is literal English and is not translated.
        tooltip.accept(Component.literal(" ")
                .append(Component.translatable("item.minecraft.diamond")
                        .withStyle(ChatFormatting.BLUE)
                .append(Component.literal(" (upgrade + Curing trim)")
                        .withStyle(ChatFormatting.DARK_GRAY))));
        // Second ingredient entry reuses the vanilla armor-trim ingredients text.
        tooltip.accept(Component.literal(" ")
                .append(Component.translatable("item.minecraft.smithing_template.armor_trim.ingredients")
                        .withStyle(ChatFormatting.BLUE)));
    }
}
