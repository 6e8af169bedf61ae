/*
 * Plays the salt gun's rack and empty-click sounds for the local player. `tick` is meant to run
 * every client tick. It looks for a held salt gun in the FIRING action and uses the state's start
 * tick to tell one shot from the next. It then plays the bolt-in and bolt-out sounds once each, as
 * elapsed game ticks pass their thresholds. The static fields carry this per-shot progress between
 * ticks, and `reset` clears them whenever there is no player, level or firing gun, so the next
 * shot starts fresh. `playEmptyClick` is called on demand and plays at most once per game tick.
 */
package com.telmeza.client.saltgun;

import com.telmeza.item.SaltGunAnimationTiming;
import com.telmeza.item.SaltGunItem;
import com.telmeza.item.SaltGunState;
import com.telmeza.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

public final class SaltGunRackSound {
    /**
     * Start tick of the firing action last seen; a different value marks a new shot and clears
     * both played flags.
     */
    private static long lastFiringStartedTick = Long.MIN_VALUE;
    private static boolean playedBoltIn;
    private static boolean playedBoltOut;
    /**
     * Game tick of the last empty click, used so repeated calls within one tick play only once.
     */
    private static long lastEmptyClickTick = Long.MIN_VALUE;

    private SaltGunRackSound() {
    }

    public static void tick(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null || client.level == null) {
            reset();
            return;
        }
        ItemStack gun = firingGun(player);
        if (gun == null) {
            reset();
            return;
        }
        SaltGunState state = SaltGunItem.state(gun);
        long started = state.startedTick();
        // A new start tick means a new shot, so both rack sounds are allowed to play again.
        if (started != lastFiringStartedTick) {
            lastFiringStartedTick = started;
            playedBoltIn = false;
            playedBoltOut = false;
        }
        // With start 1000 and game time 1007, elapsed is 7. Because the checks use >=, each sound
        // still plays on the first tick at or past its threshold even if exact ticks were skipped.
        long elapsed = client.level.getGameTime() - started;
        if (!playedBoltIn && elapsed >= SaltGunAnimationTiming.BOLT_IN_SOUND_TICK) {
            playRelative(client, ModSounds.SALT_GUN_RACK_IN, 1.0F, 1.0F);
            playedBoltIn = true;
        }
        if (!playedBoltOut && elapsed >= SaltGunAnimationTiming.BOLT_OUT_SOUND_TICK) {
            playRelative(client, ModSounds.SALT_GUN_RACK_OUT, 1.0F, 1.0F);
            playedBoltOut = true;
        }
    }

    public static void playEmptyClick() {
        Minecraft client = Minecraft.getInstance();
        if (client.getSoundManager() == null) {
            return;
        }
        // Without a level the key is Long.MIN_VALUE, the same as the initial value, so a call with
        // no level matches and returns early.
        long time = client.level != null ? client.level.getGameTime() : Long.MIN_VALUE;
        if (time == lastEmptyClickTick) {
            return;
        }
        lastEmptyClickTick = time;
        // Three sounds are layered: the mod's empty sound, a UI button click, and the same click
        // again through `playRelative` at a higher pitch.
        playRelative(client, ModSounds.SALT_GUN_EMPTY, 1.0F, 1.15F);
        SoundEvent click = SoundEvents.UI_BUTTON_CLICK.value();
        client.getSoundManager().play(SimpleSoundInstance.forUI(click, 1.35F, 1.0F));
        playRelative(client, click, 0.85F, 1.35F);
    }

    private static ItemStack firingGun(LocalPlayer player) {
        // The main hand is checked first, so if both hands hold a firing gun, the main hand's
        // state drives the timing.
        for (ItemStack stack : new ItemStack[]{player.getMainHandItem(), player.getOffhandItem()}) {
            if (SaltGunItem.isSaltGun(stack) && SaltGunItem.state(stack).action() == SaltGunState.FIRING) {
                return stack;
            }
        }
        return null;
    }

    private static void playRelative(Minecraft client, SoundEvent sound, float volume, float pitch) {
        // A null sound event is skipped instead of being passed to the sound manager.
        if (sound == null) {
            return;
        }
        // A relative sound at 0,0,0 with no attenuation plays at the listener at full volume
        // wherever the player is. It does not loop and has no delay.
        client.getSoundManager().play(new SimpleSoundInstance(
                sound.location(),
                SoundSource.PLAYERS,
                volume,
                pitch,
                SoundInstance.createUnseededRandom(),
                false,
                0,
                SoundInstance.Attenuation.NONE,
                0.0D,
                0.0D,
                0.0D,
                true));
    }

    /**
     * Clears the per-shot progress so the next firing action starts as a new shot.
     */
    private static void reset() {
        lastFiringStartedTick = Long.MIN_VALUE;
        playedBoltIn = false;
        playedBoltOut = false;
    }
}
