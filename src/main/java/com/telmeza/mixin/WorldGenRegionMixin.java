/*
 * Runs for each entity added to a region during chunk generation, before vanilla stores it.
 */
package com.telmeza.mixin;

import com.telmeza.entity.BlightironGolemSpawns;
import com.telmeza.entity.InfectedVillagerLooks;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts entities added while a chunk is being generated: applies infected looks and
 * replaces infected iron golems before they are added.
 */
@Mixin(WorldGenRegion.class)
public class WorldGenRegionMixin {

    @Inject(method = "addFreshEntity", at = @At("HEAD"), cancellable = true)
    private void telmeZa$replaceInfectedIronGolem(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        WorldGenRegion region = (WorldGenRegion) (Object) this;
        // Looks are applied to every entity first, using the server level behind the region.
        InfectedVillagerLooks.apply(entity, region.getLevel());
        // A non-null result stands in for the original entity, which is then never added.
        Entity replacement = BlightironGolemSpawns.replaceIronGolemIfInfected(entity, region.getLevel());
        if (replacement != null) {
            // The replacement goes through this same method, so it passes through this hook again.
            // The result of that call becomes the original call's return value.
            cir.setReturnValue(region.addFreshEntity(replacement));
        }
    }
}
