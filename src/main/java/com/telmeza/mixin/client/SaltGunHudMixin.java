/*
 * Hides the crosshair whenever the salt gun controls report aiming or inspecting. It also appends
 * the salt gun's own HUD extraction after the vanilla HUD state is built.
 */
package com.telmeza.mixin.client;

import com.telmeza.client.SaltGunControls;
import com.telmeza.client.saltgun.SaltGunHud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public abstract class SaltGunHudMixin {

    @Inject(method = "extractCrosshair", at = @At("HEAD"), cancellable = true)
    private void telmeza$hideCrosshairWhileAiming(GuiGraphicsExtractor graphics,
                                                        DeltaTracker deltaTracker, CallbackInfo ci) {
        // Cancelling at the head stops all of the vanilla crosshair extraction for that frame.
        if (SaltGunControls.isAiming() || SaltGunControls.isInspecting()) {
            ci.cancel();
        }
    }

    @Inject(method = "extractRenderState", at = @At("RETURN"))
    private void telmeza$drawSaltGunHint(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        // Runs at return so these elements are added after the vanilla HUD. This hook itself
        // checks neither the held item nor the aim state.
        SaltGunHud.extract(graphics, deltaTracker);
    }
}
