// Stand-in for Minecraft's RegistryAccess: registries by key; EMPTY serves built-in and classpath data-driven registries.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    /**
     * Minecraft's EMPTY holds no registries; this one does.
     */
    Frozen EMPTY = RegistryDataLoader.classpathAccess();

    @Override
    <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key);

    @Override
    default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    interface Frozen extends RegistryAccess {
    }
}
