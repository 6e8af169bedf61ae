/*
 * Before vanilla releases a single occupant, every argument of that call is handed to
 * HiveOccupantRelease.releaseFromModHive. A true result becomes the method's return value and
 * cancels vanilla's release; a false result lets vanilla run unchanged.
 */
package com.telmeza.mixin;

import com.telmeza.block.HiveOccupantRelease;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@link HiveOccupantRelease} handle releasing occupants from the mod's hives; when it does,
 * the vanilla release is skipped.
 */
@Mixin(BeehiveBlockEntity.class)
public abstract class BeehiveBlockEntityReleaseMixin {

    @Inject(method = "releaseOccupant", at = @At("HEAD"), cancellable = true)
    private static void telmeza$releaseParasiticOccupant(
            Level level,
            BlockPos pos,
            BlockState state,
            BeehiveBlockEntity.Occupant occupant,
            List<Entity> occupants,
            BeehiveBlockEntity.BeeReleaseStatus releaseStatus,
            BlockPos flowerPos,
            CallbackInfoReturnable<Boolean> cir) {
        // No hive class check is done here, so this runs for vanilla hives too. Deciding which
        // hives to handle is left entirely to releaseFromModHive.
        if (HiveOccupantRelease.releaseFromModHive(level, pos, state, occupant, occupants, releaseStatus, flowerPos)) {
            cir.setReturnValue(true);
        }
    }
}
