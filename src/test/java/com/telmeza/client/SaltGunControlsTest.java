/*
 * Checks that the salt gun's client controls turn key input into network payloads for a player
 * holding a gun in the READY state with salt in the inventory. A capturing sender replaces the
 * real one, so each payload lands in a list in the order it was sent. The attack key is held for
 * one tick, then released, then the reload binding is clicked and one more tick runs. The finally
 * block clears the key, the client's player and level, and the sender, because
 * Minecraft.getInstance() is shared by later tests.
 */
package com.telmeza.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telmeza.item.ModComponents;
import com.telmeza.item.ModItems;
import com.telmeza.item.SaltGunState;
import com.telmeza.networking.FireSaltGunPayload;
import com.telmeza.networking.ReloadSaltGunPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class SaltGunControlsTest {
    @Test
    void attackFiresAndReloadKeyReloadsAHeldLoadedGun() throws Exception {
        HostMain.boot();
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = new LocalPlayer(new ClientLevel(Level.OVERWORLD));
        ItemStack gun = new ItemStack(ModItems.SALT_GUN);
        gun.set(ModComponents.GUN_STATE, new SaltGunState(4, SaltGunState.READY, 0L, 4, 4));
        player.setItemInHand(InteractionHand.MAIN_HAND, gun);
        player.getInventory().add(new ItemStack(ModItems.INFECTED_SALT, 8));
        List<CustomPacketPayload> sent = new ArrayList<>();
        SaltGunControls.setPacketSender(sent::add);
        // The controls find the player through the shared client, so the level and player must be
        // set before any tick runs.
        client.level = (ClientLevel) player.level();
        client.player = player;
        try {
            client.options.keyAttack.setDown(true);
            HostMain.tick();
            // Releasing attack before the second tick keeps that tick from firing again; the
            // expected list holds exactly one fire payload.
            client.options.keyAttack.setDown(false);
            SaltGunControls.RELOAD.click();
            HostMain.tick();
            // List equality checks both the count and the order, so the shot must come before the
            // reload.
            assertEquals(List.of(new FireSaltGunPayload(true, false), new ReloadSaltGunPayload(true)), sent);
        } finally {
            client.options.keyAttack.setDown(false);
            client.player = null;
            client.level = null;
            SaltGunControls.setPacketSender(null);
        }
    }
}
