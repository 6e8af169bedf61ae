/*
 * Applies InfectedVillagerLooks to each zombie villager at the start of every tick, so the check
 * repeats for the whole life of the entity.
 */
package com.telmeza.mixin;

import com.telmeza.entity.InfectedVillagerLooks;

import net.minecraft.world.entity.monster.zombie.ZombieVillager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ZombieVillager.class)
public class ZombieVillagerMixin {

    @Inject(method = "tick", at = @At("HEAD"))
    private void telmeZa$convertInfectedType(CallbackInfo ci) {
        ZombieVillager self = (ZombieVillager) (Object) this;
        // Runs on both client and server, since no side check is made here.
        InfectedVillagerLooks.apply(self, self.level());
    }
}
