// Stand-in for Minecraft's MusicManager: the current music track and the delay before the next one.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Music;

public class MusicManager {
    private final Minecraft minecraft;
    private SoundInstance currentMusic;
    private int nextSongDelay = 100;

    public MusicManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void startPlaying(Music music) {
        currentMusic = SimpleSoundInstance.forMusic(music.event().value());
        if (minecraft.getSoundManager().play(currentMusic) == SoundEngine.PlayResult.NOT_STARTED) {
            currentMusic = null;
        }
        nextSongDelay = Integer.MAX_VALUE;
    }

    public void stopPlaying() {
        if (currentMusic != null) {
            minecraft.getSoundManager().stop(currentMusic);
            currentMusic = null;
        }
        nextSongDelay = 100;
    }
}
