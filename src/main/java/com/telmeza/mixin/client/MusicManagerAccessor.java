/*
 * Exposes MusicManager's private currentMusic and nextSongDelay fields through generated getters
 * and setters, so code outside a mixin can read or reset the playing track and the countdown to
 * the next song.
 */
package com.telmeza.mixin.client;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MusicManager.class)
public interface MusicManagerAccessor {
    @Accessor("currentMusic")
    SoundInstance telmeza$getCurrentMusic();

    @Accessor("currentMusic")
    void telmeza$setCurrentMusic(SoundInstance currentMusic);

    @Accessor("nextSongDelay")
    int telmeza$getNextSongDelay();

    @Accessor("nextSongDelay")
    void telmeza$setNextSongDelay(int nextSongDelay);
}
