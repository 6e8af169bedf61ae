// Stand-in for Minecraft's BeeSoundInstance: a looping sound that follows a bee.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.animal.bee.Bee;

public abstract class BeeSoundInstance extends AbstractTickableSoundInstance {
    protected final Bee bee;

    protected BeeSoundInstance(Bee bee, SoundEvent sound, SoundSource source) {
        super(sound, source, SoundInstance.createUnseededRandom());
        this.bee = bee;
        this.looping = true;
        this.x = bee.getX();
        this.y = bee.getY();
        this.z = bee.getZ();
    }

    /**
     * Follows position only; the game's version also sets pitch and volume from the bee's speed.
     */
    @Override
    public void tick() {
        if (bee.isRemoved()) {
            stop();
            return;
        }
        x = bee.getX();
        y = bee.getY();
        z = bee.getZ();
    }
}
