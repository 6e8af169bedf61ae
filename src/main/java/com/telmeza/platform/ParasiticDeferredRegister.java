/*
 * Collects named entries for one registry and writes them in a single later pass. register(name,
 * factory) only builds the key and a ParasiticRegistrySupplier and appends it, keeping call order.
 * register() then asks each supplier to register itself in that order and sets a latch so repeat
 * calls do nothing. Entries queued after the latch is set are never written.
 */
package com.telmeza.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * A minimal deferred register: entries are queued and written into the
 * registry once {@link #register()} is called.
 */
public final class ParasiticDeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final Registry<T> registry;
    private final String modId;
    private final List<ParasiticRegistrySupplier<T>> entries = new ArrayList<>();
    private boolean registered;

    private ParasiticDeferredRegister(String modId, ResourceKey<? extends Registry<T>> registryKey,
                                      Registry<T> registry) {
        this.modId = modId;
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public static <T> ParasiticDeferredRegister<T> create(String modId,
                                                          ResourceKey<? extends Registry<T>> registryKey,
                                                          Registry<T> registry) {
        return new ParasiticDeferredRegister<>(modId, registryKey, registry);
    }

    public ParasiticRegistrySupplier<T> register(String name, Supplier<T> factory) {
        // The key combines this register's mod id, as namespace, with the given name, so with mod
        // id m and name confused the entry lands at m:confused.
        ResourceKey<T> key = ResourceKey.create(registryKey, Identifier.fromNamespaceAndPath(modId, name));
        ParasiticRegistrySupplier<T> supplier = new ParasiticRegistrySupplier<>(registry, key, factory);
        entries.add(supplier);
        return supplier;
    }

    public void register() {
        if (registered) {
            return;
        }
        for (ParasiticRegistrySupplier<T> supplier : entries) {
            supplier.registerNow();
        }
        // The latch is set only after every entry succeeds, so if one throws, a later call retries
        // and entries already written skip themselves.
        registered = true;
    }

    public void registerForRegistry(ResourceKey<? extends Registry<?>> targetRegistryKey) {
        if (registryKey.equals(targetRegistryKey)) {
            register();
        }
    }
}
