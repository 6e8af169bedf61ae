/*
 * Drives the salt gun through its network payloads in the same order a client would send them. A
 * fire payload should use one round and hurt a parasitic bee placed in front of the player. A
 * reload payload should then fill an Extended Magazine III gun to MAX_CAPACITY, drawing 7 salt
 * from the inventory. The server ticks between steps until the gun's state stops being busy.
 */
package com.telmeza.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.enchantment.ModEnchantments;
import com.telmeza.entity.ModEntities;
import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.networking.FireSaltGunPayload;
import com.telmeza.networking.ModNetworking;
import com.telmeza.networking.ReloadSaltGunPayload;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class SaltGunMagazineTest {
    @Test
    void firePayloadShootsPelletsAndReloadPayloadFillsTheExtendedMagazine() throws Exception {
        MinecraftServer server = HostMain.boot();
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(level, "gunner");
        // The player stands at z 28000.5, away from the spots other tests build at.
        player.setPos(0.5, 64, 28000.5);
        level.addFreshEntity(player);
        ParasiticBeeEntity bee = ModEntities.PARASITIC_BEE.create(level, EntitySpawnReason.COMMAND);
        // The bee is 2.5 blocks along +z, the direction a zero-yaw player faces, and a little
        // below eye height.
        bee.snapTo(player.getX(), player.getEyeY() - 0.4, player.getZ() + 2.5);
        level.addFreshEntity(bee);
        float health = bee.getHealth();
        ItemStack salt = new ItemStack(ModItems.INFECTED_SALT, 64);
        // Slot 1 holds the 64 salt the reload draws from. The same stack object is kept so its
        // count can be read after the reload.
        player.getInventory().setItem(1, salt);
        ItemStack gun = new ItemStack(ModItems.SALT_GUN);
        gun.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(ModEnchantments.EXTENDED_MAGAZINE), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, gun);
        try {
            send(server, player, ModNetworking.FIRE_SALT_GUN_TYPE, new FireSaltGunPayload(true, false));
            tickWhileBusy(gun);
            // One shot takes the magazine from BASE_CAPACITY down by one.
            assertEquals(SaltGunState.BASE_CAPACITY - 1, SaltGunItem.ammo(gun));
            assertTrue(bee.getHealth() < health);
            bee.discard(); // its stings would kill the gunner before the reload ends

            send(server, player, ModNetworking.RELOAD_SALT_GUN_TYPE, new ReloadSaltGunPayload(true));
            tickWhileBusy(gun);
            assertEquals(SaltGunState.MAX_CAPACITY, SaltGunItem.ammo(gun));
            // 64 - 7 = 57 salt should remain after the magazine is refilled.
            assertEquals(64 - 7, salt.getCount());
        } finally {
            // The player is removed even when an assertion fails, so it does not stay in the
            // booted server.
            player.discard();
        }
    }

    // What the connection does with a serverbound payload: encode, decode, hand it to the registered receiver.
    private static <T extends CustomPacketPayload> void send(MinecraftServer server, ServerPlayer player,
            CustomPacketPayload.Type<T> type, T payload) {
        // Uses the codec registered for this serverbound type, so the test fails if the type is
        // missing or encodes and decodes differently.
        var codec = PayloadTypeRegistry.serverboundPlay().get(type);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), null);
        codec.encode(buf, payload);
        // Decodes a fresh payload from the buffer rather than passing the original, then requires
        // the receive call to report success.
        assertTrue(ServerPlayNetworking.receive(server, player, codec.decode(buf)));
    }

    private static void tickWhileBusy(ItemStack gun) {
        // Stops as soon as the gun is no longer busy, with 200 ticks as a cap so a state that
        // never clears ends the loop. The next assertion then reports the failure.
        for (int i = 0; i < 200 && SaltGunItem.state(gun).busy(); i++) {
            HostMain.tick();
        }
    }
}
