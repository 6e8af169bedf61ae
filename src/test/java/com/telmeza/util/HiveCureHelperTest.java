/*
 * Throws a hive containment splash potion at a block near a crimson hive and checks that the hive
 * turns into a vanilla bee nest. The thrower must be the only player credited with the cure
 * criterion, and the infect criterion must not fire. The impact is sent straight to HiveCureHelper
 * instead of through a flying projectile.
 */
package com.telmeza.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.advancement.ModCriteria;
import com.telmeza.block.ModBlocks;
import com.telmeza.potion.ModPotions;

import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.throwableitemprojectile.AbstractThrownPotion;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HiveCureHelperTest {
    @Test
    void containmentSplashCuresANearbyHiveAndCreditsTheThrower() throws Exception {
        ServerLevel level = HostMain.boot().overworld();
        BlockPos hive = new BlockPos(700, 65, 0);
        // The crimson hive is the infected block the splash should cure.
        level.setBlock(hive, ModBlocks.CRIMSON_HIVE.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer thrower = new ServerPlayer(level, "thrower");
        // The potion class is abstract, so an empty anonymous subclass is created. The thrower is
        // given as owner so the criterion can be credited to it.
        AbstractThrownPotion potion = new AbstractThrownPotion(null, thrower, level, PotionContents.createItemStack(
                Items.SPLASH_POTION, BuiltInRegistries.POTION.wrapAsHolder(ModPotions.HIVE_CONTAINMENT))) {
        };

        // The hit is two blocks east of and one below the hive, so the cure must reach it by area
        // rather than by a direct hit.
        HiveCureHelper.applyThrownPotionImpact(potion,
                new BlockHitResult(Vec3.atCenterOf(hive.offset(2, -1, 0)), Direction.UP, hive.offset(2, -1, 0), false));

        assertTrue(level.getBlockState(hive).is(Blocks.BEE_NEST));
        // List.of(thrower) requires exactly one firing, for this player.
        assertEquals(List.of(thrower), ModCriteria.CURE_HIVE.firedFor());
        assertTrue(ModCriteria.INFECT_HIVE.firedFor().isEmpty());
    }
}
