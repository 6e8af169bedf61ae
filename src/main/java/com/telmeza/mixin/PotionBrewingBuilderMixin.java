/*
 * Adds the mod's brewing recipes to every potion brewing builder just before it builds, so the
 * resulting PotionBrewing includes them. Injecting at HEAD puts them on the builder before build
 * reads it.
 */
package com.telmeza.mixin;

import com.telmeza.potion.ModPotions;

import net.minecraft.world.item.alchemy.PotionBrewing;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PotionBrewing.Builder.class)
public class PotionBrewingBuilderMixin {

    @Inject(method = "build", at = @At("HEAD"))
    private void telmeza$registerBrewingRecipes(CallbackInfoReturnable<PotionBrewing> cir) {
        ModPotions.addBrewingRecipes((PotionBrewing.Builder) (Object) this);
    }
}
