/*
 * Hooks two points of AvatarRenderer into SaltGunThirdPersonHooks. After each renderer is
 * constructed, installAwareModel receives the renderer and its slim flag. After vanilla fills an
 * avatar's render state, prepare receives the entity, that state and the partial tick.
 */
package com.telmeza.mixin.client;

import com.telmeza.client.saltgun.SaltGunThirdPersonHooks;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets {@link SaltGunThirdPersonHooks} fill the Salt Gun pose into the avatar
 * render state after vanilla extraction.
 */
@Mixin(AvatarRenderer.class)
public abstract class SaltGunAvatarRendererMixin {
    @Inject(method = "<init>", at = @At("TAIL"))
    private void telmeza$installAwareModel(EntityRendererProvider.Context context, boolean slim, CallbackInfo ci) {
        SaltGunThirdPersonHooks.installAwareModel((AvatarRenderer<?>) (Object) this, slim);
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void telmeza$extractPlayerPose(
        Avatar entity,
        AvatarRenderState state,
        float partialTicks,
        CallbackInfo ci
    ) {
        // Running at TAIL means vanilla's values are already in the state when prepare reads or
        // overwrites it.
        SaltGunThirdPersonHooks.prepare(entity, state, partialTicks);
    }
}
