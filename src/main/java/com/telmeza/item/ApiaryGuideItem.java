/*
 * Using the item replaces the stack in the used hand with the book built by
 * GuideBookHelper.getGuideBook and reports success.
 */
package com.telmeza.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ApiaryGuideItem extends Item {

    public ApiaryGuideItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack book = GuideBookHelper.getGuideBook();
        // The whole held stack is swapped, so a stack of several guides becomes a single book.
        player.setItemInHand(hand, book);
        return InteractionResult.SUCCESS;
    }
}
