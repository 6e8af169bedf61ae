package com.telmeza.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.enchantment.ModEnchantments;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class SaltGunMagazineTest {
    @Test
    void extendedMagazineGunReloadsPastTheBaseMagazine() throws Exception {
        ServerLevel level = HostMain.boot().overworld();
        ServerPlayer player = new ServerPlayer(level, "gunner");
        player.setPos(0.5, 64, 28000.5);
        level.addFreshEntity(player);
        ItemStack salt = new ItemStack(ModItems.INFECTED_SALT, 64);
        player.getInventory().setItem(1, salt);
        try {
            ItemStack plain = new ItemStack(ModItems.SALT_GUN);
            player.setItemInHand(InteractionHand.MAIN_HAND, plain);
            assertEquals(SaltGunState.BASE_CAPACITY, SaltGunItem.capacity(plain, level));
            assertFalse(SaltGunItem.reload(player, true)); // a full plain magazine takes no more salt

            ItemStack extended = new ItemStack(ModItems.SALT_GUN);
            extended.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(ModEnchantments.EXTENDED_MAGAZINE), 3);
            player.setItemInHand(InteractionHand.MAIN_HAND, extended);
            assertTrue(SaltGunItem.reload(player, true));
            for (int i = 0; i < 200 && SaltGunItem.state(extended).busy(); i++) {
                HostMain.tick();
            }
            assertEquals(SaltGunState.BASE_CAPACITY + 3 * 2, SaltGunItem.ammo(extended));
            assertEquals(SaltGunState.MAX_CAPACITY, SaltGunItem.capacity(extended, level));
            assertEquals(64 - 6, salt.getCount());
        } finally {
            player.discard();
        }
    }
}
