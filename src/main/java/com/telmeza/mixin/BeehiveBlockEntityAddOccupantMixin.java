package com.telmeza.mixin;

import com.telmeza.entity.HiveQueenEntity;
import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.util.HiveCureHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * When a {@link ParasiticBeeEntity} enters a vanilla bee nest or beehive, the hive is converted
 * into an infected hive and the bee is stored in the converted hive instead.
 */
@Mixin(BeehiveBlockEntity.class)
public abstract class BeehiveBlockEntityAddOccupantMixin {

	@Inject(method = "addOccupant", at = @At("HEAD"), cancellable = true)
	private void telmeza$infectVanillaHiveOnEntry(Bee bee, CallbackInfo ci) {
		// Queens are turned away before the parasitic check, so a queen never converts a hive,
		// even if it is also a ParasiticBeeEntity.
		if (bee instanceof HiveQueenEntity) {
			return;
		}
		if (!(bee instanceof ParasiticBeeEntity parasitic)) {
			return;
		}

		BeehiveBlockEntity self = (BeehiveBlockEntity) (Object) this;
		Level level = self.getLevel();
		// A null level means the entity is not placed in a world. Conversion runs on the server
		// only.
		if (level == null || level.isClientSide()) {
			return;
		}

		BlockPos pos = self.getBlockPos();
		BlockState state = level.getBlockState(pos);
		if (!state.is(Blocks.BEE_NEST) && !state.is(Blocks.BEEHIVE)) {
			return;
		}

		// If conversion fails, vanilla addOccupant runs and the bee enters the unchanged hive.
		if (!HiveCureHelper.infectVanillaHive(level, pos, state, parasitic.getHiveVariant())) {
			return;
		}

		// The hive was replaced; store the bee in the new block entity.
		BlockEntity converted = level.getBlockEntity(pos);
		// This call re-enters this injector, which stops at the block check unless the new block
		// is still a vanilla nest or hive.
		if (converted instanceof BeehiveBlockEntity infectedHive) {
			infectedHive.addOccupant(bee);
		}
		// Cancels even when the new block entity is not a beehive, so the bee is then not stored
		// by this path.
		ci.cancel();
	}
}
