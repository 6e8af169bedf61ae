/*
 * Intercepts three input entry points on the client Minecraft instance at their heads. startAttack
 * hands the shot to SaltGunControls.fireFromAttack whenever holdingSaltGun reports true, and
 * returns without running vanilla's attack. continueAttack and startUseItem are cancelled outright
 * when either hand holds a Salt Gun, so held-button mining and right-click item use do nothing.
 */
package com.telmeza.mixin.client;

import com.telmeza.client.SaltGunControls;
import com.telmeza.item.SaltGunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The attack action fires the Salt Gun. Mining continuation and vanilla item use
 * are canceled while a Salt Gun is held in either hand.
 */
@Mixin(Minecraft.class)
public abstract class MinecraftSaltGunInputMixin {
    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
    private void telmeza$fireSaltGunOnAttack(CallbackInfoReturnable<Boolean> cir) {
        LocalPlayer player = ((Minecraft) (Object) this).player;
        if (!SaltGunControls.holdingSaltGun(player)) {
            return;
        }
        SaltGunControls.fireFromAttack(player);
        // The true result goes back to the caller in place of vanilla's, and setting it cancels
        // the rest of startAttack.
        cir.setReturnValue(true);
    }

    @Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true)
    private void telmeza$blockMiningWithSaltGun(boolean leftClick, CallbackInfo ci) {
        Player player = ((Minecraft) (Object) this).player;
        if (player != null
            && (SaltGunItem.isSaltGun(player.getMainHandItem()) || SaltGunItem.isSaltGun(player.getOffhandItem()))) {
            ci.cancel();
        }
    }

    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void telmeza$useRightClickForAds(CallbackInfo ci) {
        Player player = ((Minecraft) (Object) this).player;
        if (player != null
            && (SaltGunItem.isSaltGun(player.getMainHandItem()) || SaltGunItem.isSaltGun(player.getOffhandItem()))) {
            // Because both hands are checked, a Salt Gun in one hand also blocks using whatever
            // item is in the other.
            ci.cancel();
        }
    }
}
