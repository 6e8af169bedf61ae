/*
 * Both golem hooks on the carved pumpkin block defer to BlightironGolemSpawns. A successful
 * blightiron spawn cancels vanilla's golem attempt. Spawn eligibility is extended by that class
 * only when vanilla answers false.
 */
package com.telmeza.mixin;

import com.telmeza.entity.BlightironGolemSpawns;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.CarvedPumpkinBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CarvedPumpkinBlock.class)
public class CarvedPumpkinBlockMixin {

	@Inject(method = "trySpawnGolem", at = @At("HEAD"), cancellable = true)
	private void telmeZa$tryBlightironGolem(Level level, BlockPos pos, CallbackInfo ci) {
		// A false result lets vanilla try its own iron and snow golem patterns.
		if (BlightironGolemSpawns.trySpawnFromPumpkin(level, pos)) {
			ci.cancel();
		}
	}

	@Inject(method = "canSpawnGolem", at = @At("RETURN"), cancellable = true)
	private void telmeZa$canSpawnBlightironGolem(
			LevelReader level, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
		// A true from vanilla is kept; only a false result is ever upgraded.
		if (Boolean.TRUE.equals(cir.getReturnValue())) {
			return;
		}
		if (BlightironGolemSpawns.canSpawnFromPumpkin(level, pos)) {
			cir.setReturnValue(true);
		}
	}
}
