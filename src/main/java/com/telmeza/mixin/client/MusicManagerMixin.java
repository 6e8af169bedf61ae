/*
 * Wraps MusicManager's tick and startPlaying to coordinate with the Hive Queen music and the
 * parasitic bee loop budget. Each tick first notifies the budget. While HiveQueenMusic is active,
 * the tick parks nextSongDelay at Integer.MAX_VALUE and skips vanilla ticking. The RETURN hook
 * turns a parked value back into a 100-tick delay once no active music remains. startPlaying
 * yields bee loops, records through the redirected play call whether the engine reported
 * NOT_STARTED, and on failure clears currentMusic and schedules a retry in 40 ticks.
 */
package com.telmeza.mixin.client;

import com.telmeza.client.HiveQueenMusic;
import com.telmeza.client.ParasiticBeeLoopSoundBudget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.Music;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips normal music ticking while the Hive Queen music is active, lets bee loops
 * yield to starting music, and recovers from stopped or failed music starts.
 */
@Mixin(MusicManager.class)
public class MusicManagerMixin {
    @Shadow
    private @Nullable SoundInstance currentMusic;

    @Shadow
    private int nextSongDelay;

    @Unique
    private boolean telmeza$musicStartFailed;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void telmeza$prepareStreamingForMusic(CallbackInfo ci) {
        ParasiticBeeLoopSoundBudget.onMusicManagerTick((MusicManager) (Object) this);

        if (HiveQueenMusic.isActive()) {
            // Integer.MAX_VALUE keeps vanilla's countdown from reaching zero while the queen music
            // plays.
            nextSongDelay = Integer.MAX_VALUE;
            ci.cancel();
        }
    }

    // Don't leave the replay delay stuck at Integer.MAX_VALUE once no music is playing.
    @Inject(method = "tick", at = @At("RETURN"))
    private void telmeza$ensureReplayDelay(CallbackInfo ci) {
        SoundManager sounds = Minecraft.getInstance().getSoundManager();
        int delay = nextSongDelay;
        // Example: the queen track has stopped and is no longer active while the delay is still
        // Integer.MAX_VALUE, so the stale instance is dropped and the next song is due in 100
        // ticks; any other delay value is left untouched.
        if (currentMusic != null && sounds != null && !sounds.isActive(currentMusic) && delay == Integer.MAX_VALUE) {
            currentMusic = null;
            nextSongDelay = 100;
        } else if (currentMusic == null && delay == Integer.MAX_VALUE) {
            // With no music set at all, only the parked delay is reset.
            nextSongDelay = 100;
        }
    }

    @Inject(method = "startPlaying", at = @At("HEAD"))
    private void telmeza$yieldBeeLoopsForMusic(Music music, CallbackInfo ci) {
        // Reset at entry so a result left from an earlier call cannot trigger recovery.
        telmeza$musicStartFailed = false;
        ParasiticBeeLoopSoundBudget.yieldForMusic();
    }

    @Redirect(method = "startPlaying", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/sounds/SoundManager;play(Lnet/minecraft/client/resources/sounds/SoundInstance;)Lnet/minecraft/client/sounds/SoundEngine$PlayResult;"))
    private SoundEngine.PlayResult telmeza$trackMusicPlayResult(SoundManager soundManager, SoundInstance instance) {
        SoundEngine.PlayResult result = soundManager.play(instance);
        // Only NOT_STARTED counts as a failure; every other play result leaves the flag false.
        telmeza$musicStartFailed = result == SoundEngine.PlayResult.NOT_STARTED;
        return result;
    }

    @Inject(method = "startPlaying", at = @At("RETURN"))
    private void telmeza$recoverFailedMusicStart(Music music, CallbackInfo ci) {
        if (!telmeza$musicStartFailed) {
            return;
        }
        telmeza$musicStartFailed = false;
        ParasiticBeeLoopSoundBudget.yieldForMusic();
        // Drops the instance that never started, so it is no longer held as the current music.
        currentMusic = null;
        // Retry after a short delay instead of restarting inside this call.
        nextSongDelay = 40;
    }
}
