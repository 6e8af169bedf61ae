/*
 * Suppresses vanilla view bobbing for the first-person hand pass while the salt gun is in the main
 * hand. A flag is set at the head of renderItemInHand and cleared at its return. The bobView hook
 * cancels only when that flag is set and the gun is held, so bobbing outside the hand pass still
 * runs.
 */
package com.telmeza.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.telmeza.item.SaltGunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.joml.Matrix4fc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class SaltGunGameRendererMixin {
    @Unique
    private boolean telmeza$renderingHand;

    @Inject(method = "renderItemInHand", at = @At("HEAD"))
    private void telmeza$beginHandPass(CameraRenderState cameraState, float partialTicks, Matrix4fc modelViewMatrix, CallbackInfo ci) {
        telmeza$renderingHand = true;
    }

    @Inject(method = "renderItemInHand", at = @At("RETURN"))
    private void telmeza$endHandPass(CameraRenderState cameraState, float partialTicks, Matrix4fc modelViewMatrix, CallbackInfo ci) {
        telmeza$renderingHand = false;
    }

    /*
     * Skips vanilla view bobbing during the first-person hand pass while the salt gun is held.
     */
    @Inject(method = "bobView", at = @At("HEAD"), cancellable = true)
    private void telmeza$blockVanillaHandBobbing(CameraRenderState cameraState, PoseStack poseStack, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.getInstance();
        // Both conditions are needed: the flag limits cancellation to the hand pass, and the
        // held-item check keeps vanilla bobbing for every other item.
        if (telmeza$renderingHand && minecraft.player != null
                && SaltGunItem.isSaltGun(minecraft.player.getMainHandItem())) {
            ci.cancel();
        }
    }
}
