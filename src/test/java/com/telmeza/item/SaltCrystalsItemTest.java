/*
 * Salts a block of infected grass and checks that it turns back to grass, using up one salt
 * crystal. A parasitic bee is then left above the spot for 600 ticks with a player within range.
 * Neither the restored grass nor a neighbouring dirt block may become infected afterwards. The
 * shared overworld is booted once for the class.
 */
package com.telmeza.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.block.ModBlocks;
import com.telmeza.entity.ModEntities;
import com.telmeza.entity.ParasiticBeeEntity;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SaltCrystalsItemTest {
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        level = HostMain.boot().overworld();
    }

    @Test
    void saltOnInfectedGrassRestoresGrassAndWardsTheAreaAgainstSpread() {
        BlockPos grass = new BlockPos(-5000, 120, 5000);
        level.setBlock(grass, ModBlocks.INFECTED_GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        // The dirt east of the grass is a block the spread would normally convert, so it shows
        // whether the ward covers the area around the salted block.
        level.setBlock(grass.offset(1, 0, 0), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer player = new ServerPlayer(level, "salter");
        // Sixty blocks east is the same offset the spread test uses to keep a player in range
        // without drawing the bee to it.
        player.setPos(grass.getX() + 60.5, grass.getY() + 1, grass.getZ() + 0.5);
        level.addFreshEntity(player);

        // A stack of two makes the consumption visible: one use should leave exactly one.
        ItemStack salt = new ItemStack(ModItems.INFECTED_SALT, 2);
        assertInstanceOf(SaltCrystalsItem.class, salt.getItem());
        salt.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, salt,
                new BlockHitResult(Vec3.atCenterOf(grass), Direction.UP, grass, false)));
        assertTrue(level.getBlockState(grass).is(Blocks.GRASS_BLOCK));
        assertEquals(1, salt.getCount());

        // A parasitic bee right above the salted ground, with a player in range, infects nothing there.
        ParasiticBeeEntity bee = ModEntities.PARASITIC_BEE.create(level, EntitySpawnReason.COMMAND);
        // x + 1.0 puts the bee on the boundary between the grass column and the dirt column, one
        // block up.
        bee.snapTo(grass.getX() + 1.0, grass.getY() + 1, grass.getZ() + 0.5);
        level.addFreshEntity(bee);
        // There is no early exit, because the test expects nothing to change; all 600 ticks run.
        for (int i = 0; i < 600; i++) {
            HostMain.tick();
        }
        // Both entities are removed before the asserts so they don't stay in the level after this
        // test.
        bee.discard();
        player.discard();
        assertTrue(level.getBlockState(grass).is(Blocks.GRASS_BLOCK));
        assertTrue(level.getBlockState(grass.offset(1, 0, 0)).is(Blocks.DIRT));
    }
}
