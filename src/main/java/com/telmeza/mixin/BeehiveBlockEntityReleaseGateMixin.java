/*
 * Hooks the lambda that vanilla's releaseAllOccupants uses to decide, for each stored bee, whether
 * it leaves. For the mod's hives, every release status other than EMERGENCY forces the lambda's
 * result to true before its body runs. Vanilla hives, and emergency releases from the mod's hives,
 * run the lambda unchanged.
 */
package com.telmeza.mixin;

import com.telmeza.block.CrimsonHiveBlockEntity;
import com.telmeza.block.ParasiticHiveBlockEntity;
import com.telmeza.block.VoidHiveBlockEntity;
import com.telmeza.block.WarpedHiveBlockEntity;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the mod's hives release bees at any time by short-circuiting {@code lambda$releaseAllOccupants$0(...)Z},
 * while leaving {@link BeehiveBlockEntity.BeeReleaseStatus#EMERGENCY} to vanilla.
 * {@code require = 0} keeps startup from failing if the target method is not found.
 */
@Mixin(BeehiveBlockEntity.class)
public abstract class BeehiveBlockEntityReleaseGateMixin {

    @Inject(method = "lambda$releaseAllOccupants$0(Lnet/minecraft/world/level/block/state/BlockState;Ljava/util/List;Lnet/minecraft/world/level/block/entity/BeehiveBlockEntity$BeeReleaseStatus;Lnet/minecraft/world/level/block/entity/BeehiveBlockEntity$BeeData;)Z", at = @At("HEAD"), cancellable = true, require = 0)
    private void telmeza$allowAnytimeReleaseForModHives(
            BlockState state,
            List<Entity> entities,
            BeehiveBlockEntity.BeeReleaseStatus releaseStatus,
            @Coerce Object beeData,
            CallbackInfoReturnable<Boolean> cir) {
        if (!telmeza$isModHiveEntity()) {
            return;
        }
        // An EMERGENCY release goes on to vanilla's body, and any other status answers true at
        // once.
        if (releaseStatus != BeehiveBlockEntity.BeeReleaseStatus.EMERGENCY) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Uses the same four classes as the isFull override, and the two lists must change together.
     */
    private boolean telmeza$isModHiveEntity() {
        Object self = this;
        return self instanceof ParasiticHiveBlockEntity
                || self instanceof CrimsonHiveBlockEntity
                || self instanceof WarpedHiveBlockEntity
                || self instanceof VoidHiveBlockEntity;
    }
}
