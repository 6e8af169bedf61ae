/*
 * Passes a thrown potion and what it hit to HiveCureHelper once vanilla's hit handling has
 * finished.
 */
package com.telmeza.mixin;

import com.telmeza.util.HiveCureHelper;

import net.minecraft.world.entity.projectile.throwableitemprojectile.AbstractThrownPotion;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractThrownPotion.class)
public class PotionEntityMixin {

    @Inject(method = "onHit", at = @At("RETURN"))
    private void telmeza$onThrownPotionHit(HitResult result, CallbackInfo ci) {
        AbstractThrownPotion potion = (AbstractThrownPotion) (Object) this;
        // Only the server handles the impact; the client copy of the projectile returns without
        // doing anything.
        if (potion.level().isClientSide()) {
            return;
        }
        HiveCureHelper.applyThrownPotionImpact(potion, result);
    }
}
