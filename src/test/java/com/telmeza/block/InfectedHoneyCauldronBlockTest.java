/*
 * Checks that using crimson honey on an empty vanilla cauldron turns it into an infected honey
 * cauldron of the CRIMSON strain and returns a glass bottle. On an infected honey cauldron that is
 * already in its default state, the same use changes nothing and the honey stays in hand. The
 * level is booted inside the test rather than in a BeforeAll method.
 */
package com.telmeza.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.item.ModItems;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class InfectedHoneyCauldronBlockTest {
    @Test
    void crimsonHoneyFillsAnEmptyCauldronButNotAParasiticOne() throws Exception {
        ServerLevel level = HostMain.boot().overworld();
        // The player is never added to the level. It serves only as the hand whose item is
        // swapped.
        ServerPlayer player = new ServerPlayer(level, "keeper");
        BlockPos empty = new BlockPos(9000, 64, 0);
        BlockPos parasitic = new BlockPos(9002, 64, 0);
        level.setBlock(empty, Blocks.CAULDRON.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(parasitic, ModBlocks.INFECTED_HONEY_CAULDRON.defaultBlockState(), Block.UPDATE_ALL);

        useCrimsonHoney(level, player, empty);
        // Comparing whole states confirms the new block and the STRAIN property together.
        assertEquals(ModBlocks.INFECTED_HONEY_CAULDRON.defaultBlockState()
                .setValue(InfectedHoneyCauldronBlock.STRAIN, InfectedHoneyCauldronBlock.Strain.CRIMSON), level.getBlockState(empty));
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(Items.GLASS_BOTTLE));

        useCrimsonHoney(level, player, parasitic);
        // The state is still the default, so the strain did not change.
        assertEquals(ModBlocks.INFECTED_HONEY_CAULDRON.defaultBlockState(), level.getBlockState(parasitic));
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(ModItems.CRIMSON_HONEY));
    }

    private static void useCrimsonHoney(ServerLevel level, ServerPlayer player, BlockPos pos) {
        // A fresh stack is made on each call, so the second use starts with full crimson honey.
        ItemStack honey = new ItemStack(ModItems.CRIMSON_HONEY);
        player.setItemInHand(InteractionHand.MAIN_HAND, honey);
        level.getBlockState(pos).useItemOn(honey, level, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }
}
