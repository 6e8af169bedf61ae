/*
 * Cleanses infected ground and wards the surrounding area when salt crystals are used on a block.
 * On the server, infected grass becomes plain grass and infected dirt or farmland becomes dirt;
 * then an area around the clicked block is salted through SaltContainmentManager. The item then
 * consumes one crystal, plays a sound and shows an overlay message saying whether ground was
 * cleansed or only warded.
 */
package com.telmeza.item;

import com.telmeza.block.ModBlocks;
import com.telmeza.spread.SaltContainmentManager;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowyBlock;
import net.minecraft.world.level.block.state.BlockState;

public class SaltCrystalsItem extends Item {

    public SaltCrystalsItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // The client does nothing but report success, so the block changes and item use happen
        // only on the server.
        if (!(context.getLevel() instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }

        BlockPos clickedPos = context.getClickedPos();
        BlockState clickedState = serverLevel.getBlockState(clickedPos);
        boolean cleansedGround = false;

        if (clickedState.is(ModBlocks.INFECTED_GRASS_BLOCK)) {
            // The snowy flag is carried over only if the infected state has that property;
            // otherwise the new grass is not snowy.
            boolean snowy = clickedState.hasProperty(SnowyBlock.SNOWY) && clickedState.getValue(SnowyBlock.SNOWY);
            serverLevel.setBlock(clickedPos, Blocks.GRASS_BLOCK.defaultBlockState().setValue(SnowyBlock.SNOWY, snowy), Block.UPDATE_ALL);
            cleansedGround = true;
        } else if (clickedState.is(ModBlocks.INFECTED_DIRT) || clickedState.is(ModBlocks.INFECTED_FARMLAND)) {
            serverLevel.setBlock(clickedPos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
            cleansedGround = true;
        }

        // The area is salted even when nothing was cleansed. The radius is 3, and 20 * 60 * 5 =
        // 6000 ticks, which is five minutes at 20 ticks per second.
        SaltContainmentManager.saltArea(serverLevel, clickedPos, 3, 20 * 60 * 5);

        // With no player, one crystal is still used up.
        if (context.getPlayer() == null || !context.getPlayer().hasInfiniteMaterials()) {
            context.getItemInHand().shrink(1);
        }

        serverLevel.playSound(null, clickedPos, SoundEvents.BONE_MEAL_USE, SoundSource.BLOCKS, 0.8F, 1.4F);

        // The message key follows cleansedGround, so a plain ward gets the warded message.
        if (context.getPlayer() != null) {
            context.getPlayer().sendOverlayMessage(Component.translatable(cleansedGround
                    ? "message.telmeza.salt.cleansed"
                    : "message.telmeza.salt.warded"));
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay components, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        tooltipAdder.accept(Component.translatable("tooltip.telmeza.salt_crystals").withStyle(ChatFormatting.GRAY));
    }
}
