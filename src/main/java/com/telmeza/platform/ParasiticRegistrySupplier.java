/*
 * Holds one pending registry entry and its result. The factory runs only inside registerNow, which
 * is package-private and is called by ParasiticDeferredRegister. The value is then stored in the
 * registry under the key and cached, and get() throws until that has happened.
 */
package com.telmeza.platform;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public final class ParasiticRegistrySupplier<T> implements Supplier<T> {
    private final Registry<T> registry;
    private final ResourceKey<T> key;
    private final Supplier<T> factory;
    private T cached;
    private boolean registered;

    public ParasiticRegistrySupplier(Registry<T> registry, ResourceKey<T> key, Supplier<T> factory) {
        this.registry = registry;
        this.key = key;
        this.factory = factory;
    }

    public ResourceKey<T> getKey() {
        return key;
    }

    void registerNow() {
        if (registered) {
            return;
        }
        cached = factory.get();
        Registry.register(registry, key, cached);
        // Set only after the registry write, so repeat calls return early only once registration
        // has succeeded.
        registered = true;
    }

    @Override
    public T get() {
        if (!registered || cached == null) {
            throw new IllegalStateException("Registry entry " + key + " accessed before registration");
        }
        return cached;
    }
}
