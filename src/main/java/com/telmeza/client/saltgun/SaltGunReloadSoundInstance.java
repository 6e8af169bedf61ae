/*
 * Drives a positional reload sound for every player in the client level, not just the local one.
 * `tick` runs once per client tick. It collects the IDs of players whose held salt gun is
 * RELOADING and, for each one, compares the reload's start tick with the sound stored in `ACTIVE`
 * to decide whether to keep it or start a new one. A sweep then stops and removes entries for
 * players no longer reloading or whose sound has stopped. Each `FillSound` also stops itself from
 * its own tick, so a sound can end from either side. Leaving the level stops and clears
 * everything.
 */
package com.telmeza.client.saltgun;

import com.telmeza.item.SaltGunItem;
import com.telmeza.item.SaltGunState;
import com.telmeza.sound.ModSounds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps one {@link ModSounds#SALT_GUN_RELOAD} sound following each player whose salt gun is
 * reloading, restarting it when a new reload begins and stopping it once the reload ends.
 */
public final class SaltGunReloadSoundInstance {
    /**
     * Player UUID to that player's current reload sound. There is at most one per player, and
     * entries are removed only by the sweep in `tick` or by `stopAll`.
     */
    private static final Map<UUID, FillSound> ACTIVE = new HashMap<>();

    private SaltGunReloadSoundInstance() {
    }

    public static void tick(Minecraft client) {
        if (client.level == null) {
            stopAll();
            return;
        }

        // Rebuilt each tick so the sweep below can tell which stored sounds are still wanted.
        Set<UUID> currentlyReloading = new HashSet<>();
        for (AbstractClientPlayer player : client.level.players()) {
            SaltGunState state = reloadingGunState(player);
            if (state == null) {
                continue;
            }

            UUID playerId = player.getUUID();
            currentlyReloading.add(playerId);

            FillSound current = ACTIVE.get(playerId);
            // The running sound is kept only if it belongs to the same reload (same start tick)
            // and has not stopped. A new reload, or a sound that stopped itself, gets a fresh
            // instance.
            if (current != null && current.matches(state.startedTick()) && !current.isStopped()) {
                continue;
            }

            // The old instance is stopped before being replaced so two reload sounds never overlap
            // for one player.
            if (current != null) {
                current.stopNow();
            }

            FillSound replacement = new FillSound(player, state.startedTick());
            ACTIVE.put(playerId, replacement);
            client.getSoundManager().play(replacement);
        }

        // Removes entries whose player is no longer reloading or has left the level, or whose
        // sound has stopped, stopping each removed sound first.
        Iterator<Map.Entry<UUID, FillSound>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, FillSound> entry = iterator.next();
            if (currentlyReloading.contains(entry.getKey()) && !entry.getValue().isStopped()) {
                continue;
            }
            entry.getValue().stopNow();
            iterator.remove();
        }
    }

    private static SaltGunState reloadingGunState(AbstractClientPlayer player) {
        // The main hand is checked before the off hand, so a reloading main-hand gun wins if both
        // hands hold guns.
        for (ItemStack stack : new ItemStack[]{player.getMainHandItem(), player.getOffhandItem()}) {
            if (!SaltGunItem.isSaltGun(stack)) {
                continue;
            }
            SaltGunState state = SaltGunItem.state(stack);
            if (state.action() == SaltGunState.RELOADING) {
                return state;
            }
        }
        return null;
    }

    /**
     * Used when the client has no level, so no sound outlives the world it belonged to.
     */
    private static void stopAll() {
        for (FillSound sound : ACTIVE.values()) {
            sound.stopNow();
        }
        ACTIVE.clear();
    }

    /**
     * A one-shot sound that follows its player each tick and ends itself as soon as that player
     * stops reloading.
     */
    private static final class FillSound extends AbstractTickableSoundInstance {
        private final AbstractClientPlayer player;
        private final long reloadStartedTick;

        private FillSound(AbstractClientPlayer player, long reloadStartedTick) {
            super(ModSounds.SALT_GUN_RELOAD, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
            this.player = player;
            this.reloadStartedTick = reloadStartedTick;
            this.volume = 1.0F;
            this.pitch = 1.0F;
            this.looping = false;
            // Unlike the rack sounds, this one is placed in the world with linear attenuation, so
            // other players' reloads fade with distance.
            this.attenuation = Attenuation.LINEAR;
            // The position is set before the first play so the sound does not start at the origin.
            updatePosition();
        }

        private boolean matches(long startedTick) {
            return reloadStartedTick == startedTick;
        }

        private void stopNow() {
            stop();
        }

        @Override
        public void tick() {
            Minecraft client = Minecraft.getInstance();
            // Stops if the level is gone, the player was removed or moved to another level, or no
            // held gun is reloading any more. The map's sweep then drops the entry.
            if (client.level == null || player.isRemoved() || player.level() != client.level
                    || reloadingGunState(player) == null) {
                stop();
                return;
            }
            updatePosition();
        }

        private void updatePosition() {
            this.x = player.getX();
            this.y = player.getY();
            this.z = player.getZ();
        }
    }
}
