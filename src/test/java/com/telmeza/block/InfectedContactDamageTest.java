/*
 * Checks that infected tall grass hurts a player standing in it with the infected vegetation
 * damage type, and that blightiron boots prevent this. The two players stand in separate clumps
 * four blocks apart, and one server tick is run. The barefoot player is an anonymous subclass
 * whose hurtServer stores the damage source in the static taken field.
 */
package com.telmeza.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.damagesource.ModDamageTypes;
import com.telmeza.item.ModItems;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InfectedContactDamageTest {
    private static ServerLevel level;
    /**
     * Written by the anonymous player's hurtServer. It stays null until that player is hurt, so
     * the is call below would then throw.
     */
    private static DamageSource taken;

    @BeforeAll
    static void boot() throws Exception {
        level = HostMain.boot().overworld();
    }

    @Test
    void infectedTallGrassHurtsWhoWalksInUnlessTheyWearBlightironBoots() {
        BlockPos bare = tallGrassAt(new BlockPos(-7000, 120, -7000));
        BlockPos shod = tallGrassAt(new BlockPos(-7004, 120, -7000));
        ServerPlayer barefoot = playerAt(bare, new ServerPlayer(level, "walker") {
            @Override
            public boolean hurtServer(ServerLevel serverLevel, DamageSource source, float amount) {
                taken = source;
                return super.hurtServer(serverLevel, source, amount);
            }
        });
        // The booted player is a plain ServerPlayer, because only the barefoot player's damage
        // source is checked.
        ServerPlayer booted = playerAt(shod, new ServerPlayer(level, "walker"));
        booted.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.BLIGHTIRON_BOOTS));
        // Both players start at the same health, so a single reading serves for both checks.
        float full = barefoot.getHealth();

        HostMain.tick();
        // Both players are discarded before the asserts, and their health can still be read
        // afterwards.
        barefoot.discard();
        booted.discard();
        assertTrue(barefoot.getHealth() < full);
        assertTrue(taken.is(ModDamageTypes.INFECTED_VEGETATION));
        assertEquals(full, booted.getHealth());
    }

    private static BlockPos tallGrassAt(BlockPos pos) {
        // Both halves are set explicitly so the plant is a whole two-block clump.
        level.setBlock(pos, ModBlocks.INFECTED_TALL_GRASS.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER), Block.UPDATE_ALL);
        level.setBlock(pos.above(), ModBlocks.INFECTED_TALL_GRASS.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
        return pos;
    }

    private static ServerPlayer playerAt(BlockPos pos, ServerPlayer player) {
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(player);
        return player;
    }
}
