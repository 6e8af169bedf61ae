/*
 * Narrows the camera field of view while the player holds the salt gun in the main hand and aim
 * progress is above zero. It hooks the return of the vanilla FOV calculation and replaces the
 * result.
 */
package com.telmeza.mixin.client;

import com.telmeza.client.SaltGunControls;
import com.telmeza.item.SaltGunItem;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Camera.class)
public abstract class SaltGunCameraMixin {

    @Inject(method = "calculateFov", at = @At("RETURN"), cancellable = true)
    private void telmeza$applyM870IronZoom(float partialTicks, CallbackInfoReturnable<Float> cir) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !SaltGunItem.isSaltGun(minecraft.player.getMainHandItem())) {
            return;
        }
        float aim = SaltGunControls.aimProgress();
        if (aim <= 0f) {
            return;
        }
        // Narrow the perspective FOV as if magnified, reaching 1.2x at full aim.
        double currentFov = cir.getReturnValueF();
        double magnification = 1.0 + 0.2 * aim;
        // The tangent of the half-angle is divided, not the angle itself, so the zoom behaves like
        // a lens. For example, a 70° FOV at full aim gives tan(35°) ≈ 0.700, divided by 1.2 ≈
        // 0.583, whose arctangent doubled is ≈ 60.5°.
        double zoomed = Math.toDegrees(2.0D * Math.atan(Math.tan(Math.toRadians(currentFov / 2.0D))
                / magnification));
        cir.setReturnValue((float) zoomed);
    }
}
