/*
 * Shears a full warped hive twice, once with plain shears and once with shears carrying Comb
 * Harvest at level 2. It counts the warped honeycombs dropped each time. The first run should give
 * three combs and the second two more. Each run sets up its own hive and player at a separate
 * spot, and both share one booted overworld.
 */
package com.telmeza.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telmeza.block.ModBlocks;
import com.telmeza.enchantment.ModEnchantments;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HiveHarvestHelperTest {
    /**
     * Set once in boot before any test runs, then reused by every call of warpedCombsFromShearing.
     */
    private static ServerLevel level;

    @BeforeAll
    static void boot() throws Exception {
        level = HostMain.boot().overworld();
    }

    @Test
    void combHarvestShearsTakeOneExtraCombPerLevel() {
        ItemStack plain = new ItemStack(Items.SHEARS);
        ItemStack combHarvest = new ItemStack(Items.SHEARS);
        // Level 2 is the number the second assertion adds on top of the plain count: 3 + 2 = 5.
        combHarvest.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(ModEnchantments.COMB_HARVEST), 2);

        // The two hives sit 100 blocks apart on z, so each run's 2-block count box holds only its
        // own drops.
        assertEquals(3, warpedCombsFromShearing(new BlockPos(0, 100, 30000), plain));
        assertEquals(3 + 2, warpedCombsFromShearing(new BlockPos(0, 100, 30100), combHarvest));
    }

    // Shears a full warped hive (its only extra drop is a fungus) and counts the combs dropped.
    private static int warpedCombsFromShearing(BlockPos pos, ItemStack shears) {
        ServerPlayer player = new ServerPlayer(level, "keeper");
        // The player stands two and a half blocks south of the hive, on the face the hit result
        // names.
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5);
        level.addFreshEntity(player);
        // The honey level is set to the maximum so the hive is full when sheared.
        level.setBlock(pos, ModBlocks.WARPED_HIVE.defaultBlockState().setValue(BeehiveBlock.HONEY_LEVEL, BeehiveBlock.MAX_HONEY_LEVELS), Block.UPDATE_ALL);
        player.setItemInHand(InteractionHand.MAIN_HAND, shears);
        // The shears are passed both in hand and as the used stack, so the hive sees the
        // enchantment either way.
        level.getBlockState(pos).useItemOn(shears, level, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false));
        player.discard();
        // Counts item entities within two blocks of the hive and sums their stack sizes, since one
        // entity can carry several combs.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2.0), e -> e.getItem().is(ModItems.WARPED_HONEYCOMB))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }
}
