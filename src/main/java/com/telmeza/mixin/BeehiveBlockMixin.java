/*
 * Intercepts item use on beehive blocks. When the item is blightiron shears and honey is at the
 * maximum level, the server drops honeycombs, wears the shears and resets the honey level. SUCCESS
 * is then returned so vanilla's handler never runs. Any other item, or a hive below full honey,
 * falls through to vanilla.
 */
package com.telmeza.mixin;

import com.telmeza.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blightiron shears harvest a full beehive themselves and skip the vanilla shearing logic,
 * so the hive's bees are not angered.
 */
@Mixin(BeehiveBlock.class)
public abstract class BeehiveBlockMixin {

	@Inject(method = "useItemOn", at = @At("HEAD"), cancellable = true)
	private void telmeza$blightironShearsNoAnger(
			ItemStack stack,
			BlockState state,
			Level level,
			BlockPos pos,
			Player player,
			InteractionHand hand,
			BlockHitResult hitResult,
			CallbackInfoReturnable<InteractionResult> cir) {
		if (!stack.is(ModItems.BLIGHTIRON_SHEARS)) {
			return;
		}
		// A hive below MAX_HONEY_LEVELS is left to vanilla, so shears used on a partly filled hive
		// behave as vanilla's do.
		if (state.getValue(BeehiveBlock.HONEY_LEVEL) < BeehiveBlock.MAX_HONEY_LEVELS) {
			return;
		}
		// World changes happen only on the server, but the client still gets SUCCESS below, so it
		// skips vanilla's handler as well.
		if (!level.isClientSide()) {
			level.playSound(null, pos, SoundEvents.BEEHIVE_SHEAR, SoundSource.BLOCKS, 1.0F, 1.0F);
			// Each harvest pops three separate one-item honeycomb stacks at the hive position.
			for (int i = 0; i < 3; i++) {
				Block.popResource(level, pos, new ItemStack(Items.HONEYCOMB));
			}
			// Each harvest costs the shears one point of durability.
			stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
			((BeehiveBlock) (Object) this).resetHoneyLevel(level, state, pos);
		}
		cir.setReturnValue(InteractionResult.SUCCESS);
	}
}
