/*
 * Item that shows its normal translated name, taken from its description id, coloured gold.
 */
package com.telmeza.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class QueenCombItem extends Item {
    public QueenCombItem(Properties props) { super(props); }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId()).withStyle(ChatFormatting.GOLD);
    }
}
