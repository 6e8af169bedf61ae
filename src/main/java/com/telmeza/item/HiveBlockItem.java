/*
 * Block item for beehives that replaces the vanilla bee-list tooltip with two lines: the stored
 * bee count out of 20 and the honey level. Both values come from the stack's components and fall
 * back to 0 when those are absent.
 */
package com.telmeza.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.Bees;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;

/**
 * Beehive BlockItem that hides the default bee list tooltip and shows bee count and honey level instead.
 */
public class HiveBlockItem extends BlockItem {
    public HiveBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                               Consumer<Component> components, TooltipFlag isAdvanced) {
        // A stack with no tooltip display component is treated as TooltipDisplay.DEFAULT.
        TooltipDisplay stackDisplay = stack.getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
        // Writes the hidden flag onto the stack itself, and only while the bee list is still
        // shown, so later tooltip calls find it already hidden and skip the write.
        if (stackDisplay.shows(DataComponents.BEES)) {
            stack.set(DataComponents.TOOLTIP_DISPLAY, stackDisplay.withHidden(DataComponents.BEES, true));
        }

        // Stays 0 when the stack has no BEES component.
        int beeCount = 0;
        Bees bees = stack.get(DataComponents.BEES);
        if (bees != null) {
            beeCount = bees.bees().size();
        }

        // The 20 is a fixed figure passed to the translation as the second argument; it is not
        // read from the block.
        components.accept(Component.translatable("tooltip.telmeza.bees_count", beeCount, 20)
                .withStyle(ChatFormatting.GOLD));

        // Reads the honey level from the stored block state; if the component or the property is
        // missing it stays 0.
        int honey = 0;
        BlockItemStateProperties stateComponent = stack.get(DataComponents.BLOCK_STATE);
        if (stateComponent != null) {
            Integer honeyVal = stateComponent.get(BeehiveBlock.HONEY_LEVEL);
            if (honeyVal != null) honey = honeyVal;
        }

        components.accept(Component.translatable("tooltip.telmeza.honey_level", honey)
                .withStyle(ChatFormatting.YELLOW));
    }
}
