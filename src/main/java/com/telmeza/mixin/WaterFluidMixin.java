/*
 * Makes vanilla water treat both infected water fluids as the same fluid. isSame answers true for
 * source and flowing infected water before vanilla runs. For any other fluid, vanilla's comparison
 * decides.
 */
package com.telmeza.mixin;

import com.telmeza.fluid.ModFluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.WaterFluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WaterFluid.class)
public class WaterFluidMixin {

    @Inject(method = "isSame", at = @At("HEAD"), cancellable = true)
    private void telmeza$infectedWaterIsSame(Fluid fluid, CallbackInfoReturnable<Boolean> cir) {
        if (fluid == ModFluids.INFECTED_WATER.get() || fluid == ModFluids.FLOWING_INFECTED_WATER.get()) {
            cir.setReturnValue(true);
        }
    }
}
