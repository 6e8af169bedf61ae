/*
 * Routes Infected Venom to vanilla's poisoned heart type and swaps that type's sprites. forPlayer
 * is cut short at its head to return POISIONED for any player with the effect. getSprite on the
 * POISIONED constant then returns InfectedVenomHearts.sprite for the same three flags. The sprite
 * check reads the local player, not the player given to forPlayer.
 */
package com.telmeza.mixin.client;

import com.telmeza.client.InfectedVenomHearts;
import com.telmeza.effect.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Players with Infected Venom use the poisoned heart type, whose sprites are
 * replaced by the infected venom hearts while the local player has the effect.
 */
@Mixin(Hud.HeartType.class)
public class HudHeartTypeMixin {
    @Inject(method = "forPlayer", at = @At("HEAD"), cancellable = true)
    private static void telmeza$infectedVenomHeartType(
        Player player,
        CallbackInfoReturnable<Hud.HeartType> cir
    ) {
        if (ModEffects.hasInfectedVenom(player)) {
            // Setting the value at HEAD cancels the method, so vanilla's own choice of heart type
            // is skipped entirely.
            cir.setReturnValue(Hud.HeartType.POISIONED);
        }
    }

    @Inject(method = "getSprite", at = @At("HEAD"), cancellable = true)
    private void telmeza$infectedVenomHeartSprite(
        boolean hardcore,
        boolean half,
        boolean blink,
        CallbackInfoReturnable<Identifier> cir
    ) {
        // Every other heart type falls through to vanilla's sprite lookup.
        if ((Object) this != Hud.HeartType.POISIONED) {
            return;
        }

        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null && ModEffects.hasInfectedVenom(player)) {
            cir.setReturnValue(InfectedVenomHearts.sprite(hardcore, half, blink));
        }
    }
}
