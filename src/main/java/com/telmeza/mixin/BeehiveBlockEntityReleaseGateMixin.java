package com.telmeza.mixin;

import com.telmeza.block.CrimsonHiveBlockEntity;
import com.telmeza.block.ParasiticHiveBlockEntity;
import com.telmeza.block.VoidHiveBlockEntity;
import com.telmeza.block.WarpedHiveBlockEntity;

import net.minecraft.world.level.block.entity.BeehiveBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Lets the mod's hives release bees at any time: {@code lambda$releaseAllOccupants$0(...)Z} releases each of their
 * occupants as {@link BeehiveBlockEntity.BeeReleaseStatus#EMERGENCY}, the status that vanilla never holds back.
 * {@code require = 0} keeps startup from failing if the target method is not found.
 */
@Mixin(BeehiveBlockEntity.class)
public abstract class BeehiveBlockEntityReleaseGateMixin {

    @ModifyVariable(method = "lambda$releaseAllOccupants$0(Lnet/minecraft/world/level/block/state/BlockState;Ljava/util/List;Lnet/minecraft/world/level/block/entity/BeehiveBlockEntity$BeeReleaseStatus;Lnet/minecraft/world/level/block/entity/BeehiveBlockEntity$BeeData;)Z", at = @At("HEAD"), argsOnly = true, require = 0)
    private BeehiveBlockEntity.BeeReleaseStatus telmeza$allowAnytimeReleaseForModHives(BeehiveBlockEntity.BeeReleaseStatus releaseStatus) {
        if (!telmeza$isModHiveEntity()) {
            return releaseStatus;
        }
        return BeehiveBlockEntity.BeeReleaseStatus.EMERGENCY;
    }

    private boolean telmeza$isModHiveEntity() {
        Object self = this;
        return self instanceof ParasiticHiveBlockEntity
                || self instanceof CrimsonHiveBlockEntity
                || self instanceof WarpedHiveBlockEntity
                || self instanceof VoidHiveBlockEntity;
    }
}
