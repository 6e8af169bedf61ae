/*
 * Makes pointed dripstone under infected water drip a dedicated particle. The static
 * getDripParticle lookup is intercepted at its start. For the source or flowing infected water
 * fluid it returns the mod's particle and cancels vanilla. Any other fluid falls through to
 * vanilla's own choice.
 */
package com.telmeza.mixin;

import com.telmeza.fluid.ModFluids;
import com.telmeza.particle.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.material.Fluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PointedDripstoneBlock.class)
public abstract class PointedDripstoneBlockMixin {

    @Inject(method = "getDripParticle", at = @At("HEAD"), cancellable = true)
    private static void telmeza$infectedWaterDrip(
            Level level,
            Fluid fluid,
            BlockPos pos,
            CallbackInfoReturnable<ParticleOptions> cir) {
        // Fluids are registered singletons, so identity comparison against the two registered
        // instances is enough.
        if (fluid == ModFluids.INFECTED_WATER.get() || fluid == ModFluids.FLOWING_INFECTED_WATER.get()) {
            cir.setReturnValue(ModParticles.DRIPPING_INFECTED_WATER);
        }
    }
}
