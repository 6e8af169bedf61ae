/*
 * Lets InfectedVillagerLooks adjust an entity right after vanilla has picked its villager type.
 * Injecting at RETURN means the mod's change comes last and overrides vanilla's choice.
 */
package com.telmeza.mixin;

import com.telmeza.entity.InfectedVillagerLooks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.VillagerDataHolder;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(VillagerDataHolder.class)
public interface VillagerDataHolderMixin {

    @Inject(method = "finalizeVillagerType", at = @At("RETURN"))
    private void telmeZa$forceInfectedType(ServerLevelAccessor level, BlockPos pos, CallbackInfo ci) {
        // The mixin is an interface, so the holder must be checked as an Entity before the helper
        // can take it.
        if (this instanceof Entity entity) {
            InfectedVillagerLooks.apply(entity, level);
        }
    }
}
