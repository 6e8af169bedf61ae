/*
 * Tests the repellent blocks on a shared overworld. One test checks that the candle refill command
 * and infected honeycomb both add fuel. Another checks that a lit, fuelled candle gives the
 * masking effect only to players within its radius, and that it goes out once its fuel runs out.
 * The last checks that a pheromone lantern marks its area within a tick. Each test works at its
 * own coordinates near x = 3000.
 */
package com.telmeza.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.candle.BeeRepellentCandleManager;
import com.telmeza.config.ModConfig;
import com.telmeza.effect.ModEffects;
import com.telmeza.item.ModItems;

import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RepellentBlocksTest {
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        level = HostMain.boot().overworld();
    }

    @Test
    void candleRefillCommandAddsFuel() {
        BlockPos pos = new BlockPos(3000, 64, 0);
        level.setBlock(pos, ModBlocks.RED_BEE_REPELLENT_CANDLE.defaultBlockState(), Block.UPDATE_ALL);

        // The command arguments are the candle's x, y and z followed by the number of fuel ticks
        // to add.
        HostMain.Result result = HostMain.run("telmeza candle refill 3000 64 0 600");

        assertEquals(List.of("Refilled candle at 3000, 64, 0 by 600 ticks"), result.messages());
        assertEquals(600, ((BeeRepellentCandleBlockEntity) level.getBlockEntity(pos)).getFuelTicks());
        // Adding fuel also sets the FUELED property on the block state.
        assertTrue(level.getBlockState(pos).getValue(BeeRepellentCandleBlock.FUELED));

        // Infected honeycomb used on the candle refuels it by one honeycomb's burn time.
        ServerPlayer player = playerAt(pos.offset(0, 0, 2));
        // The stack holds two combs so that consuming one leaves exactly one behind.
        ItemStack combs = new ItemStack(ModItems.CRIMSON_HONEYCOMB, 2);
        level.getBlockState(pos).useItemOn(combs, level, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false));
        // One honeycomb adds ModConfig's candleBurnTicksPerHoneycomb on top of the 600 already in
        // the candle.
        assertEquals(600 + ModConfig.get().candleBurnTicksPerHoneycomb, ((BeeRepellentCandleBlockEntity) level.getBlockEntity(pos)).getFuelTicks());
        assertEquals(1, combs.getCount());
        player.discard();
    }

    @Test
    void litFuelledCandleWardsPlayersInItsRadiusAndBurnsOut() {
        BlockPos pos = new BlockPos(3000, 64, 3000);
        level.setBlock(pos, ModBlocks.BEE_REPELLENT_CANDLE.defaultBlockState().setValue(BeeRepellentCandleBlock.LIT, true), Block.UPDATE_ALL);
        ServerPlayer near = playerAt(pos.offset(5, 0, 0));
        // The near player stands 5 blocks from the candle and the far one 40 blocks away, on
        // either side of the ward's edge.
        ServerPlayer far = playerAt(pos.offset(40, 0, 0));

        HostMain.run("telmeza candle refill 3000 64 3000 600");
        for (int i = 0; i < 10; i++) {
            HostMain.tick();
        }
        BeeRepellentCandleBlockEntity candle = (BeeRepellentCandleBlockEntity) level.getBlockEntity(pos);
        // From 600 ticks of fuel, 589 remain after ten server ticks. The exact figure ties the
        // check to the candle's current burn count.
        assertEquals(589, candle.getFuelTicks());
        assertTrue(BeeRepellentCandleManager.isInRepellentArea(level, pos.offset(5, 0, 0)));
        assertTrue(near.hasEffect(ModEffects.candlePheromoneMaskingHolder()));
        assertFalse(far.hasEffect(ModEffects.candlePheromoneMaskingHolder()));

        // A fresh candle given one tick of fuel: burning it puts the flame out and the ward ends.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(pos, ModBlocks.BEE_REPELLENT_CANDLE.defaultBlockState().setValue(BeeRepellentCandleBlock.LIT, true), Block.UPDATE_ALL);
        // No tick runs after this single tick of fuel, yet the state read next must already be
        // unlit and unfuelled.
        HostMain.run("telmeza candle refill 3000 64 3000 1");
        BlockState out = level.getBlockState(pos);
        assertFalse(out.getValue(BeeRepellentCandleBlock.LIT));
        assertFalse(out.getValue(BeeRepellentCandleBlock.FUELED));
        assertFalse(BeeRepellentCandleManager.isInRepellentArea(level, pos));
        near.discard();
        far.discard();
    }

    @Test
    void pheromoneLanternInALoadedChunkWards() {
        BlockPos pos = new BlockPos(3000, 64, -3000);
        ServerPlayer player = playerAt(pos.offset(0, 0, -4));
        // A tick runs with the player present before the lantern is placed, and one more runs
        // after placing it.
        HostMain.tick();
        level.setBlock(pos, ModBlocks.PHEROMONE_LANTERN.defaultBlockState(), Block.UPDATE_ALL);
        HostMain.tick();

        assertTrue(BeeRepellentCandleManager.isInRepellentArea(level, pos.offset(0, 0, -4)));
        assertTrue(player.hasEffect(ModEffects.candlePheromoneMaskingHolder()));
        player.discard();
    }

    private static ServerPlayer playerAt(BlockPos pos) {
        ServerPlayer player = new ServerPlayer(level, "tester");
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(player);
        return player;
    }
}
