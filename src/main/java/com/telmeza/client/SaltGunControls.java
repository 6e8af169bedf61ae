/*
 * Turns salt gun key input into fire and reload payloads and keeps two eased progress values for
 * rendering. clientTick runs once per client tick: it ticks the inspect, reload sound, rack sound
 * and HUD helpers, eases aim and movement toward 0 or 1, fires on the attack key's press edge
 * through fireFromAttack, then drains queued reload clicks. Every payload goes through
 * packetSender, which defaults to sending a custom payload packet on the current connection. Each
 * progress value keeps its previous tick's value so renderers can interpolate by partial tick.
 */
package com.telmeza.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.telmeza.client.saltgun.SaltGunHud;
import com.telmeza.client.saltgun.SaltGunInspectController;
import com.telmeza.client.saltgun.SaltGunRackSound;
import com.telmeza.client.saltgun.SaltGunReloadSoundInstance;
import com.telmeza.item.SaltGunFiringRules;
import com.telmeza.item.SaltGunItem;
import com.telmeza.item.SaltGunState;
import com.telmeza.item.SaltGunVolley;
import com.telmeza.networking.FireSaltGunPayload;
import com.telmeza.networking.ReloadSaltGunPayload;

import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/** Client-side salt gun keys, trigger handling, and visual aim/movement progress. */
public final class SaltGunControls {
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
        Identifier.fromNamespaceAndPath("telmeza", "controls")
    );

    public static final KeyMapping RELOAD = new KeyMapping(
        "key.telmeza.salt_gun.reload",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_R,
        CATEGORY
    );
    public static final KeyMapping INSPECT = new KeyMapping(
        "key.telmeza.salt_gun.inspect",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_H,
        CATEGORY
    );

    /**
     * Replaced through setPacketSender; passing null there restores sendVanilla, so this is never
     * null.
     */
    private static Consumer<CustomPacketPayload> packetSender = SaltGunControls::sendVanilla;
    /**
     * Each pair holds the value after and before the latest clientTick, always within [0, 1].
     */
    private static float aimProgress;
    private static float previousAimProgress;
    private static float movementProgress;
    private static float previousMovementProgress;
    /**
     * Attack state seen on the previous tick; a shot is sent only on an up-to-down change, so this
     * must be cleared whenever that change cannot be observed.
     */
    private static boolean wasAttackDown;

    private SaltGunControls() {
    }

    public static void setPacketSender(Consumer<CustomPacketPayload> sender) {
        packetSender = sender != null ? sender : SaltGunControls::sendVanilla;
    }

    public static boolean holdingSaltGun(LocalPlayer player) {
        return player != null && (
            SaltGunItem.isSaltGun(player.getMainHandItem())
                || SaltGunItem.isSaltGun(player.getOffhandItem())
        );
    }

    /**
     * Unlike the aiming flag computed in clientTick, this ignores whether an inspect animation is
     * running.
     */
    public static boolean isAiming() {
        Minecraft client = Minecraft.getInstance();
        return client.player != null && client.options.keyUse.isDown() && holdingSaltGun(client.player);
    }

    public static boolean isInspecting() {
        return SaltGunInspectController.isInspecting();
    }

    public static void stopInspecting() {
        SaltGunInspectController.stop();
    }

    /**
     * Interpolates between the last two tick values, e.g. previous 0.5, current 0.5769 and partial
     * tick 0.5 give about 0.538.
     */
    public static float aimProgress() {
        Minecraft client = Minecraft.getInstance();
        float partial = client.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        return Mth.lerp(partial, previousAimProgress, aimProgress);
    }

    public static float movementProgress() {
        Minecraft client = Minecraft.getInstance();
        float partial = client.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        return Mth.lerp(partial, previousMovementProgress, movementProgress);
    }

    public static void fireFromAttack(LocalPlayer player) {
        if (player == null) {
            return;
        }
        boolean main = SaltGunItem.isSaltGun(player.getMainHandItem());
        boolean off = SaltGunItem.isSaltGun(player.getOffhandItem());
        if (!main && !off) {
            return;
        }
        stopInspecting();
        boolean aiming = isAiming();
        // Main hand wins when both hands hold a salt gun, and the payload carries that same hand
        // flag.
        ItemStack stack = main ? player.getMainHandItem() : player.getOffhandItem();
        // Marks the trigger as held so a direct call is not followed by a second shot from the
        // next tick's edge check.
        wasAttackDown = true;
        // A dry trigger still clicks locally so the player feels the misfire.
        SaltGunState state = SaltGunItem.state(stack);
        boolean dryPull = state.ammo() <= 0;
        if (dryPull) {
            SaltGunRackSound.playEmptyClick();
        }
        // When the firing rules reject the current sprint and aim state nothing is sent, though a
        // dry click has already played.
        if (!SaltGunFiringRules.canFire(player.isSprinting(), aiming)) {
            return;
        }
        // Skip while on cooldown so a held click does not spam packets; a dry stack
        // is still sent even during its cooldown.
        if (player.getCooldowns().isOnCooldown(stack) && !dryPull) {
            return;
        }
        packetSender.accept(new FireSaltGunPayload(main, aiming));
    }

    public static void clientTick(Minecraft client) {
        SaltGunInspectController.tick(client);
        SaltGunReloadSoundInstance.tick(client);
        SaltGunRackSound.tick(client);
        SaltGunHud.clientTick();
        while (INSPECT.consumeClick()) {
            SaltGunInspectController.start(client);
        }
        // Saved before stepping so the interpolated readers move at most one step per tick.
        previousAimProgress = aimProgress;
        previousMovementProgress = movementProgress;
        boolean aiming = holdingSaltGun(client.player)
            && client.options.keyUse.isDown()
            && !SaltGunInspectController.isInspecting();
        // Aim climbs from 0 to 1 in 13 ticks; from 0.95 the step is only 0.05, so the target is
        // met without overshoot.
        float target = aiming ? 1.0f : 0.0f;
        // Steps toward the target by at most 1/13 per tick.
        aimProgress = Math.clamp(aimProgress + Math.copySign(
            Math.min(1.0f / 13.0f, Math.abs(target - aimProgress)),
            target - aimProgress
        ), 0.0f, 1.0f);
        // The squared threshold means a horizontal speed above 0.02 blocks per tick counts as
        // walking; the blend reaches full in 6 ticks.
        boolean walking = holdingSaltGun(client.player)
            && client.player != null
            && client.player.getKnownMovement().horizontalDistanceSqr() > 4.0E-4;
        float walkTarget = walking ? 1.0f : 0.0f;
        // Steps toward the target by at most 1/6 per tick.
        movementProgress = Math.clamp(movementProgress + Math.copySign(
            Math.min(1.0f / 6.0f, Math.abs(walkTarget - movementProgress)),
            walkTarget - movementProgress
        ), 0.0f, 1.0f);
        // Progress keeps easing toward 0 even with no player, but the trigger is disarmed.
        if (client.player == null) {
            wasAttackDown = false;
            return;
        }
        // Opening any menu (chat, inventory, options…) must disarm the trigger.
        // Otherwise attack constantly reads "down" with its screen focused, the
        // press edge is lost, and the next world click fires without ever seeing
        // an up edge.
        if (client.gui.screen() != null) {
            wasAttackDown = false;
            return;
        }
        // Requiring a held salt gun means switching items also resets the press edge.
        boolean attackDown = client.options.keyAttack.isDown() && holdingSaltGun(client.player);
        if (attackDown && !wasAttackDown) {
            fireFromAttack(client.player);
        }
        wasAttackDown = attackDown;
        // Drains every queued press this tick, re-reading the stack state for each one.
        while (RELOAD.consumeClick()) {
            LocalPlayer player = client.player;
            boolean main = SaltGunItem.isSaltGun(player.getMainHandItem());
            boolean off = SaltGunItem.isSaltGun(player.getOffhandItem());
            if (!main && !off) {
                continue;
            }
            ItemStack stack = main ? player.getMainHandItem() : player.getOffhandItem();
            SaltGunState state = SaltGunItem.state(stack);
            // Reloading sends the reload request without the ammo checks.
            if (state.action() == SaltGunState.RELOADING) {
                stopInspecting();
                packetSender.accept(new ReloadSaltGunPayload(main));
                continue;
            }
            if (state.action() == SaltGunState.FIRING) {
                continue;
            }
            if (SaltGunItem.ammo(stack) >= SaltGunItem.capacity(stack, player.level())) {
                continue;
            }
            // Together with the next check, a reload is sent only if the player has infinite
            // materials or carries infected salt, whether or not the gun has infinity.
            if (!player.hasInfiniteMaterials()
                && !SaltGunVolley.hasInfinity(player.level(), stack)
                && !SaltGunItem.hasInfectedSalt(player)) {
                SaltGunHud.flashNoAmmo();
                continue;
            }
            // Infinity still needs infected salt unless the player has infinite materials.
            if (SaltGunVolley.hasInfinity(player.level(), stack)
                && !player.hasInfiniteMaterials()
                && !SaltGunItem.hasInfectedSalt(player)) {
                SaltGunHud.flashNoAmmo();
                continue;
            }
            stopInspecting();
            packetSender.accept(new ReloadSaltGunPayload(main));
        }
    }

    /**
     * Drops the payload silently when there is no connection.
     */
    private static void sendVanilla(CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (client.getConnection() != null) {
            client.getConnection().send(new ServerboundCustomPayloadPacket(payload));
        }
    }
}
