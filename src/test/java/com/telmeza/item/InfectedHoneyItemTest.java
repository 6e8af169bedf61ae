/*
 * Pours infected honey onto a lit red vanilla candle through the item's useOn. It then checks that
 * the block became a red bee-repellent candle that is both lit and fueled. It also checks that a
 * glass bottle came back to the player.
 */
package com.telmeza.item;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.block.BeeRepellentCandleBlock;
import com.telmeza.block.ModBlocks;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InfectedHoneyItemTest {
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        level = HostMain.boot().overworld();
    }

    @Test
    void honeyPouredOnALitVanillaCandleMakesAFuelledLitRepellentCandle() {
        BlockPos pos = new BlockPos(-6000, 120, -6000);
        // The candle must start lit, because the test expects the lit state to carry over to the
        // repellent candle.
        level.setBlock(pos, Blocks.DYED_CANDLE.red().defaultBlockState().setValue(CandleBlock.LIT, true), Block.UPDATE_ALL);
        // The player is never added to the level; it only supplies the hand and inventory for the
        // use context.
        ServerPlayer player = new ServerPlayer(level, "chandler");
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.INFECTED_HONEY));

        // The item is taken from the main-hand stack, so the use acts on the honey the player
        // holds, hitting the candle's top face.
        player.getMainHandItem().getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
        BlockState candle = level.getBlockState(pos);
        assertTrue(candle.is(ModBlocks.RED_BEE_REPELLENT_CANDLE));
        assertTrue(candle.getValue(BeeRepellentCandleBlock.LIT));
        assertTrue(candle.getValue(BeeRepellentCandleBlock.FUELED));
        // Only the non-equipment slots are searched for the returned bottle.
        assertTrue(player.getInventory().getNonEquipmentItems().stream().anyMatch(stack -> stack.is(Items.GLASS_BOTTLE)));
    }
}
