/*
 * Two hooks wrap ChestBlockEntity.startOpen and share a flag held in InfectedVillageLoot. At HEAD,
 * a server-side chest that still has a loot table and stands in an infected quart sets that flag.
 * At RETURN, a set flag makes the chest's contents get converted.
 */
package com.telmeza.mixin;

import com.telmeza.worldgen.InfectedGrovePlacement;
import com.telmeza.worldgen.InfectedVillageLoot;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChestBlockEntity.class)
public abstract class ChestBlockEntityMixin {

	@Inject(method = "startOpen", at = @At("HEAD"))
	private void telmeZa$markInfectedVillageLoot(ContainerUser containerUser, CallbackInfo ci) {
		ChestBlockEntity self = (ChestBlockEntity) (Object) this;
		// Only chests that still carry a loot table are candidates.
		if (self.getLootTable() == null) {
			return;
		}
		Level level = self.getLevel();
		BlockPos pos = self.getBlockPos();
		if (level == null || level.isClientSide() || pos == null) {
			return;
		}
		// Shifting block X and Z by 2 gives quart coordinates, and the arithmetic shift floors: x
		// = -5 becomes -2.
		if (InfectedGrovePlacement.isAnyInfectedQuart(pos.getX() >> 2, pos.getZ() >> 2)) {
			InfectedVillageLoot.markConvertAfterUnpack();
		}
	}

	@Inject(method = "startOpen", at = @At("RETURN"))
	private void telmeZa$convertInfectedVillageLoot(ContainerUser containerUser, CallbackInfo ci) {
		// This hook also runs for opens that set no flag, such as client-side ones, and returns
		// here unless consumeConvertAfterUnpack reports a pending mark.
		if (!InfectedVillageLoot.consumeConvertAfterUnpack()) {
			return;
		}
		InfectedVillageLoot.convertContainer((ChestBlockEntity) (Object) this);
	}
}
