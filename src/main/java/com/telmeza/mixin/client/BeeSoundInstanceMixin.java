package com.telmeza.mixin.client;

import com.telmeza.client.ParasiticBeeLoopSoundBudget;
import com.telmeza.entity.ParasiticBeeEntity;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.BeeSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.animal.bee.Bee;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Caps parasitic bee sound loops through {@link ParasiticBeeLoopSoundBudget}: loops that
 * pass {@code canPlaySound} are tracked as active, and the slot is released when the loop
 * can no longer play, is rejected by the budget, or has stopped.
 */
@Mixin(BeeSoundInstance.class)
public abstract class BeeSoundInstanceMixin extends AbstractTickableSoundInstance {
    @Shadow
    @Final
    protected Bee bee;

    /**
     * Exists only so this class compiles against AbstractTickableSoundInstance; Mixin does not
     * merge this constructor into the target.
     */
    protected BeeSoundInstanceMixin(SoundEvent soundEvent, SoundSource soundSource, RandomSource random) {
        super(soundEvent, soundSource, random);
    }

    /**
     * Runs at RETURN, so vanilla decides first and the budget can only turn a true into false,
     * never the reverse.
     */
    @Inject(method = "canPlaySound", at = @At("RETURN"), cancellable = true)
    private void telmeza$capParasiticBeeLoops(CallbackInfoReturnable<Boolean> cir) {
        if (!(bee instanceof ParasiticBeeEntity beeForBudget)) {
            return;
        }
        // When vanilla says the loop cannot play, its slot is freed so a silent loop does not keep
        // holding the budget.
        if (!cir.getReturnValueZ()) {
            ParasiticBeeLoopSoundBudget.onLoopEnded(bee.getId());
            return;
        }

        if (!ParasiticBeeLoopSoundBudget.shouldAllowLoop(beeForBudget)) {
            // Release the slot right away when the budget rejects this loop.
            ParasiticBeeLoopSoundBudget.onLoopEnded(bee.getId());
            cir.setReturnValue(false);
            return;
        }

        // Reached only when both vanilla and the budget allow playback.
        ParasiticBeeLoopSoundBudget.onLoopActive(bee.getId());
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void telmeza$clearEndedLoop(CallbackInfo ci) {
        if (!(bee instanceof ParasiticBeeEntity)) {
            return;
        }
        // Catches loops that stopped without a failing canPlaySound check, so their slot is still
        // released.
        if (isStopped()) {
            ParasiticBeeLoopSoundBudget.onLoopEnded(bee.getId());
        }
    }
}
