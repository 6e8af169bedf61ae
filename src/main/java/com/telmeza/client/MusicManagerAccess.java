/*
 * Reads and writes the music manager's currentMusic and nextSongDelay. Each method uses the mixin
 * accessor when the manager implements it, and otherwise falls back to reflective fields resolved
 * once at class load. If a field cannot be found or accessed, getters return null or a delay of
 * 100 and setters do nothing.
 */
package com.telmeza.client;

import com.telmeza.mixin.client.MusicManagerAccessor;

import java.lang.reflect.Field;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;

import org.jspecify.annotations.Nullable;

/** Access to vanilla's private {@code MusicManager} fields via the mixin accessor, falling back to reflection. */
public final class MusicManagerAccess {
    /**
     * Looked up only on MusicManager itself via getDeclaredField; null when no field with that
     * name exists there.
     */
    private static final @Nullable Field CURRENT_MUSIC = field("currentMusic");
    private static final @Nullable Field NEXT_SONG_DELAY = field("nextSongDelay");

    private MusicManagerAccess() {}

    public static @Nullable SoundInstance getCurrentMusic(MusicManager manager) {
        if (manager instanceof MusicManagerAccessor accessor) {
            return accessor.telmeza$getCurrentMusic();
        }
        return get(CURRENT_MUSIC, manager);
    }

    public static int getNextSongDelay(MusicManager manager) {
        if (manager instanceof MusicManagerAccessor accessor) {
            return accessor.telmeza$getNextSongDelay();
        }
        Object value = get(NEXT_SONG_DELAY, manager);
        // 100 is returned when the reflective read yields nothing or a non-Integer.
        return value instanceof Integer delay ? delay : 100;
    }

    public static void setCurrentMusic(MusicManager manager, @Nullable SoundInstance music) {
        if (manager instanceof MusicManagerAccessor accessor) {
            accessor.telmeza$setCurrentMusic(music);
            return;
        }
        set(CURRENT_MUSIC, manager, music);
    }

    public static void setNextSongDelay(MusicManager manager, int delay) {
        if (manager instanceof MusicManagerAccessor accessor) {
            accessor.telmeza$setNextSongDelay(delay);
            return;
        }
        set(NEXT_SONG_DELAY, manager, delay);
    }

    private static @Nullable Field field(String name) {
        try {
            Field field = MusicManager.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static <T> @Nullable T get(@Nullable Field field, MusicManager manager) {
        if (field == null) {
            return null;
        }
        try {
            // Unchecked cast: a value of the wrong type fails where the caller uses it, not here.
            return (T) field.get(manager);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static void set(@Nullable Field field, MusicManager manager, @Nullable Object value) {
        if (field == null) {
            return;
        }
        try {
            field.set(manager, value);
        } catch (ReflectiveOperationException ignored) {
            // Best-effort: a failed write is ignored.
        }
    }
}
