/*
 * Item for the cured armor pieces; its tooltip lists the no-penalty note and the set bonuses, plus
 * a vegetation line on boots.
 */
package com.telmeza.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * CuredBlightironArmor.isCuredPiece detects set pieces by this class, so any item built from it
 * counts toward the set.
 */
public class CuredBlightironArmorItem extends Item {
    public CuredBlightironArmorItem(Properties properties) {
        super(properties);
    }

    /**
     * Appends five translated lines in a fixed order: one aqua line, then four light-purple
     * set-bonus lines.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.telmeza.cured_blightiron.no_penalty")
                .withStyle(ChatFormatting.AQUA));
        tooltip.accept(Component.translatable("tooltip.telmeza.cured_blightiron.set_bonus")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.accept(Component.translatable("tooltip.telmeza.cured_blightiron.set_damage")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.accept(Component.translatable("tooltip.telmeza.cured_blightiron.set_speed")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.accept(Component.translatable("tooltip.telmeza.cured_blightiron.set_immunity")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        // Whether the stack is boots is decided by BlightironArmorItem.isBoots, which this class
        // shares with the uncured armor.
        if (BlightironArmorItem.isBoots(stack)) {
            tooltip.accept(Component.translatable("tooltip.telmeza.blightiron.boots_vegetation")
                    .withStyle(ChatFormatting.GRAY));
        }
    }
}
