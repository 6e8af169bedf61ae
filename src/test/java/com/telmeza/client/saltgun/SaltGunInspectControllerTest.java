/*
 * Checks that clicking the inspect binding with a salt gun in the main hand, followed by one
 * client tick, starts the inspect controller and that its frame at time 0 uses the "inspect"
 * animation. The controller keeps its state statically, so the finally block stops it and clears
 * the shared client's player and level for the tests that follow.
 */
package com.telmeza.client.saltgun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.client.SaltGunControls;
import com.telmeza.item.ModItems;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class SaltGunInspectControllerTest {
    @Test
    void inspectKeyStartsTheShippedInspectOnAHeldGun() throws Exception {
        HostMain.boot();
        Minecraft client = Minecraft.getInstance();
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        LocalPlayer player = new LocalPlayer(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SALT_GUN));
        client.level = level;
        client.player = player;
        try {
            SaltGunControls.INSPECT.click();
            // The click is only acted on during a tick, so the controller is checked after this
            // call.
            HostMain.tick();
            assertTrue(SaltGunInspectController.isInspecting());
            assertEquals("inspect", SaltGunInspectController.frame(0.0F).animation());
        } finally {
            SaltGunInspectController.stop();
            client.player = null;
            client.level = null;
        }
    }
}
