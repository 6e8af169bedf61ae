/*
 * For parasitic bees, replaces the validate-flower goal's isFlower test with the bee's own
 * variant-flower check; other bees keep the vanilla test. The owning bee is captured at
 * construction because isFlower receives only a position.
 */
package com.telmeza.mixin;

import com.telmeza.entity.ParasiticBeeEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.world.entity.animal.bee.Bee$ValidateFlowerGoal")
public class BeeValidateFlowerGoalMixin {

    @Unique private Bee telmeza$bee;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void telmeza$captureBee(Bee bee, CallbackInfo ci) {
        this.telmeza$bee = bee;
    }

    @Inject(method = "isFlower", at = @At("HEAD"), cancellable = true)
    private void telmeza$restrictToVariantFlower(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        Bee bee = this.telmeza$bee;
        if (!(bee instanceof ParasiticBeeEntity parasiticBee)) {
            return;
        }

        BlockState state = bee.level().getBlockState(pos);
        // Always sets a result for parasitic bees, which cancels vanilla, so a block vanilla
        // counts as a flower is accepted only if the variant check also accepts it.
        cir.setReturnValue(parasiticBee.isVariantFlower(state));
    }
}
