package com.telmeza.mixin.client;

import com.telmeza.client.ParasiticBeeLoopSoundBudget;
import com.telmeza.entity.ParasiticBeeEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.BeeAggressiveSoundInstance;
import net.minecraft.client.resources.sounds.BeeFlyingSoundInstance;
import net.minecraft.world.entity.animal.bee.Bee;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Restarts a parasitic bee's flight or aggressive loop from its own client tick when
 * it has none active, subject to {@link ParasiticBeeLoopSoundBudget}.
 */
@Mixin(Bee.class)
public abstract class BeeLoopSoundRestartMixin {
    /**
     * Runs at the end of every bee tick; non-parasitic bees, server-side copies, dead bees and
     * silent bees return early.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void telmeza$restartBudgetedLoop(CallbackInfo ci) {
        Bee self = (Bee) (Object) this;
        if (!(self instanceof ParasiticBeeEntity beeForBudget)) {
            return;
        }
        if (!self.level().isClientSide() || !self.isAlive() || self.isSilent()) {
            return;
        }

        // Check whether this bee may have a loop before looking for an active one.
        if (!ParasiticBeeLoopSoundBudget.shouldAllowLoop(beeForBudget)) {
            return;
        }

        // One loop per entity id, so a bee with a tracked loop is never given a second one.
        if (ParasiticBeeLoopSoundBudget.hasActiveLoop(self.getId())) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.getSoundManager() == null) {
            return;
        }

        // Claimed last, so a restart attempt is only used up when a sound is actually queued
        // below.
        if (!ParasiticBeeLoopSoundBudget.tryClaimRestartAttempt(beeForBudget)) {
            return;
        }

        // The angry state picks the aggressive loop; otherwise the flight loop is queued.
        if (self.isAngry()) {
            minecraft.getSoundManager().queueTickingSound(new BeeAggressiveSoundInstance(self));
        } else {
            minecraft.getSoundManager().queueTickingSound(new BeeFlyingSoundInstance(self));
        }
    }
}
