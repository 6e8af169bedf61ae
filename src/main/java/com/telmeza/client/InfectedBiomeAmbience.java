/*
 * Plays a rare ambient sound near the local player in infected or Void Chorus biomes. A static
 * cooldown, counted down on every call, gates the check. Once it reaches zero, each tick rolls 1
 * in 500 (1 in 640 in Void Chorus). A played sound sets a new cooldown, for example 360 to 579
 * ticks in Void Chorus.
 */
package com.telmeza.client;

import com.telmeza.sound.ModSounds;
import com.telmeza.worldgen.ModBiomes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

/**
 * Client-side light ambience for the Infected Hive biome family and Void Chorus. Plays an
 * occasional quiet hive thrum, chorus wing click, drone or wing hiss near the player, with a
 * cooldown between sounds.
 */
public final class InfectedBiomeAmbience {
    private static int cooldown;

    private InfectedBiomeAmbience() {}

    public static void clientTick() {
        // The countdown runs before the player and pause checks, so it also elapses while paused
        // or without a level.
        if (cooldown > 0) {
            cooldown--;
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null || mc.isPaused()) return;

        Holder<Biome> biome = mc.level.getBiome(player.blockPosition());
        boolean voidChorus = ModBiomes.isVoidChorus(biome);
        if (!ModBiomes.isInfected(biome) && !voidChorus) return;

        RandomSource random = player.getRandom();
        if (random.nextInt(voidChorus ? 640 : 500) != 0) return;

        float volume = (voidChorus ? 0.12f : 0.16f) + random.nextFloat() * 0.1f;
        float pitch = (voidChorus ? 0.72f : 0.82f) + random.nextFloat() * 0.28f;
        int pick = random.nextInt(3);
        // In Void Chorus, picks 0 and 2 both give the thrum, so it plays two times in three.
        SoundEvent sound = voidChorus
                ? (pick == 0 ? ModSounds.VOID_HIVE_THRUM
                        : pick == 1 ? ModSounds.CHORUS_WING_CLICK : ModSounds.VOID_HIVE_THRUM)
                : (pick == 0 ? ModSounds.INFECTED_DRONE_LOOP
                : pick == 1 ? ModSounds.DISTANT_HIVE_THRUM : ModSounds.LEAF_WING_HISS);
        // No cooldown is set on this path, so rolling resumes next tick.
        if (sound == null) return;
        // The sound lands within ±8 blocks horizontally and 0 to 4 blocks above the player's feet.
        double x = player.getX() + (random.nextDouble() - 0.5) * 16.0;
        double y = player.getY() + random.nextDouble() * 4.0;
        double z = player.getZ() + (random.nextDouble() - 0.5) * 16.0;
        mc.level.playLocalSound(x, y, z, sound, SoundSource.AMBIENT, volume, pitch, false);

        if (voidChorus) {
            cooldown = 360 + random.nextInt(220);
        } else {
            // Core infected biomes are busier: 200 to 359 ticks, against 280 to 479 elsewhere.
            cooldown = ModBiomes.isCore(biome) ? 200 + random.nextInt(160) : 280 + random.nextInt(200);
        }
    }
}
