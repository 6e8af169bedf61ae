/*
 * Use handler for a parasitic-strain honey bottle. Clicking a vanilla candle that has a repellent
 * counterpart replaces it with that candle, keeping its shared properties, and fuels it through
 * BeeRepellentCandleManager. Any other block falls back to VariantHoneyItem's useOn.
 */
package com.telmeza.item;

import com.telmeza.block.ModBlocks;
import com.telmeza.candle.BeeRepellentCandleManager;
import com.telmeza.config.ModConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Parasitic honey bottle. Poured onto a vanilla candle it turns it into a fuelled bee repellent candle.
 */
public class InfectedHoneyItem extends VariantHoneyItem {

    public InfectedHoneyItem(Properties properties) {
        super(properties, Strain.PARASITIC);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // Null means the clicked block has no repellent counterpart.
        Block repellent = ModBlocks.getRepellentCandleForVanilla(state.getBlock());
        if (repellent == null) {
            return super.useOn(context);
        }
        // The client reports success without changing anything; only the server swaps the block.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }

        serverLevel.setBlock(pos, repellent.withPropertiesOf(state), Block.UPDATE_ALL);
        // The fuel given is one honeycomb's worth of burn ticks, taken from the config.
        BeeRepellentCandleManager.refillCandle(serverLevel, pos, ModConfig.get().candleBurnTicksPerHoneycomb);

        Player player = context.getPlayer();
        // Players with infinite materials keep the honey. Everyone else spends one bottle and gets
        // an empty glass bottle back, which is dropped if it can't be added to the inventory.
        if (player != null && !player.hasInfiniteMaterials()) {
            context.getItemInHand().shrink(1);
            ItemStack bottle = new ItemStack(Items.GLASS_BOTTLE);
            if (!player.getInventory().add(bottle)) {
                player.drop(bottle, false);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
