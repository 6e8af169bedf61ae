/*
 * At the start of BlockEntity.loadStatic, the saved tag's id is rewritten in place before loading
 * reads it. The rewrite depends on which of the four mod hive block classes the block state's
 * block belongs to. Tags with no id, with any other id, or on other blocks are left as they are.
 */
package com.telmeza.mixin;

import com.telmeza.block.CrimsonHiveBlock;
import com.telmeza.block.ParasiticHiveBlock;
import com.telmeza.block.VoidHiveBlock;
import com.telmeza.block.WarpedHiveBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Saved block entity data for the mod's hives may still carry the id {@code minecraft:beehive};
 * it is remapped to the matching mod block entity id before loading.
 */
@Mixin(BlockEntity.class)
public abstract class BlockEntityLoadMixin {

	@Inject(
			method =
					"loadStatic(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;"
							+ "Lnet/minecraft/nbt/CompoundTag;Lnet/minecraft/core/HolderLookup$Provider;)"
							+ "Lnet/minecraft/world/level/block/entity/BlockEntity;",
			at = @At("HEAD"))
	private static void telmeza$remapLegacyHiveBlockEntityId(
			BlockPos pos,
			BlockState state,
			CompoundTag tag,
			HolderLookup.Provider registries,
			CallbackInfoReturnable<BlockEntity> cir) {
		// A null tag, or one with no id key, goes through to vanilla untouched.
		if (tag == null || !tag.contains("id")) {
			return;
		}
		if (!"minecraft:beehive".equals(tag.getStringOr("id", ""))) {
			return;
		}
		// These are instanceof checks on the block, so subclasses of these block classes are
		// remapped too. A plain vanilla beehive block keeps minecraft:beehive.
		if (state.getBlock() instanceof ParasiticHiveBlock) {
			tag.putString("id", "telmeza:parasitic_hive");
		} else if (state.getBlock() instanceof CrimsonHiveBlock) {
			tag.putString("id", "telmeza:crimson_hive");
		} else if (state.getBlock() instanceof WarpedHiveBlock) {
			tag.putString("id", "telmeza:warped_hive");
		} else if (state.getBlock() instanceof VoidHiveBlock) {
			tag.putString("id", "telmeza:void_hive");
		}
	}
}
