// Stand-in for Minecraft's SoundManager: keeps the sounds that are playing.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    /**
     * Only records the sound and always returns STARTED, while Minecraft hands it to the sound
     * engine, which plays it and can refuse.
     */
    public SoundEngine.PlayResult play(SoundInstance sound) {
        playing.add(sound);
        return SoundEngine.PlayResult.STARTED;
    }

    public void queueTickingSound(TickableSoundInstance sound) {
        playing.add(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound) && !(sound instanceof TickableSoundInstance tickable && tickable.isStopped());
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    public void stop(Identifier id, SoundSource source) {
        playing.removeIf(sound -> (id == null || id.equals(sound.getIdentifier()))
                && (source == null || source == sound.getSource()));
    }
}
