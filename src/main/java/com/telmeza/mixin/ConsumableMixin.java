/*
 * Eating a golden apple or an enchanted golden apple removes the infected venom effect from the
 * eater; the check runs at the start of onConsume, before the rest of that method.
 */
package com.telmeza.mixin;

import com.telmeza.effect.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Consumable.class)
public class ConsumableMixin {

    @Inject(method = "onConsume", at = @At("HEAD"))
    private void telmeza$goldenAppleClearsInfectedVenom(Level level, LivingEntity user, ItemStack stack, CallbackInfoReturnable<ItemStack> cir) {
        // Client-side calls, and any call while the effect field is still null, leave consumption
        // untouched.
        if (level.isClientSide() || ModEffects.INFECTED_VENOM == null) {
            return;
        }
        if (stack.is(Items.GOLDEN_APPLE) || stack.is(Items.ENCHANTED_GOLDEN_APPLE)) {
            user.removeEffect(ModEffects.infectedVenomHolder());
        }
    }
}
