/*
 * Armor item for Blightiron pieces whose tooltip lists the per-piece penalty, the full-set bonuses
 * and the immunities, plus a vegetation line for boots only; BlightironArmor.isBlightironPiece
 * identifies pieces by this class.
 */
package com.telmeza.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.equipment.Equippable;

public class BlightironArmorItem extends Item {

    public BlightironArmorItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            TooltipDisplay tooltipDisplay,
            Consumer<Component> tooltip,
            TooltipFlag flag
    ) {
        // Lines are fixed translation keys added in order: the red penalty first, then four purple
        // set lines.
        tooltip.accept(
                Component.translatable("tooltip.telmeza.blightiron.piece_penalty")
                        .withStyle(ChatFormatting.DARK_RED)
        );
        tooltip.accept(
                Component.translatable("tooltip.telmeza.blightiron.set_bonus")
                        .withStyle(ChatFormatting.LIGHT_PURPLE)
        );
        tooltip.accept(
                Component.translatable("tooltip.telmeza.blightiron.set_damage")
                        .withStyle(ChatFormatting.LIGHT_PURPLE)
        );
        tooltip.accept(
                Component.translatable("tooltip.telmeza.blightiron.set_speed")
                        .withStyle(ChatFormatting.LIGHT_PURPLE)
        );
        tooltip.accept(
                Component.translatable("tooltip.telmeza.blightiron.set_immunity")
                        .withStyle(ChatFormatting.LIGHT_PURPLE)
        );
        // Boots are recognized from the stack's equippable component rather than from a separate
        // item class.
        if (isBoots(stack)) {
            tooltip.accept(
                    Component.translatable("tooltip.telmeza.blightiron.boots_vegetation")
                            .withStyle(ChatFormatting.GRAY)
            );
        }
    }

    /**
     * Returns false when the stack has no equippable component; package-private so other code in
     * this package can reuse the check.
     */
    static boolean isBoots(ItemStack stack) {
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        return equippable != null && equippable.slot() == EquipmentSlot.FEET;
    }
}
