// Stand-in for Minecraft's MappedRegistry: the map-backed registry, with Fabric-style id aliases.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.event.registry.FabricRegistry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T>, FabricRegistry {
    private static final Map<Identifier, MappedRegistry<?>> BY_KEY = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byIndex = new ArrayList<>();
    private final Map<Identifier, Identifier> aliases = new LinkedHashMap<>();
    private Runnable bootstrap;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
        BY_KEY.putIfAbsent(key.identifier(), this);
    }

    public MappedRegistry<T> withBootstrap(Runnable bootstrap) {
        this.bootstrap = bootstrap;
        return this;
    }

    private void ensureBootstrapped() {
        Runnable r = bootstrap;
        if (r != null) {
            bootstrap = null;
            r.run();
        }
    }

    @SuppressWarnings("unchecked")
    static Identifier idInRegistry(ResourceKey<?> registryKey, Object value) {
        MappedRegistry<Object> registry = (MappedRegistry<Object>) BY_KEY.get(registryKey.identifier());
        return registry == null || value == null ? null : registry.getKey(value);
    }

    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        Holder.Reference<T> ref = byId.get(entryKey.identifier());
        // A repeated id rebinds the existing entry to the new value, while Minecraft's registry
        // rejects a duplicate key with an exception.
        if (ref != null) {
            byValue.remove(ref.value());
            ref.bindValue(value);
        } else {
            ref = new Holder.Reference<>(this, entryKey, value);
            byId.put(entryKey.identifier(), ref);
            byIndex.add(ref);
        }
        if (value != null) {
            byValue.put(value, ref);
        }
        return ref;
    }

    @Override
    public void addAlias(Identifier old, Identifier newId) {
        aliases.put(old, newId);
    }

    private Holder.Reference<T> ref(Identifier id) {
        if (id == null) {
            return null;
        }
        ensureBootstrapped();
        Holder.Reference<T> ref = byId.get(id);
        if (ref == null && aliases.containsKey(id)) {
            ref = byId.get(aliases.get(id));
        }
        return ref;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public Identifier getKey(T value) {
        ensureBootstrapped();
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().identifier();
    }

    @Override
    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(ref(id));
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        return Optional.ofNullable(entryKey == null ? null : ref(entryKey.identifier()));
    }

    @Override
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        // Always present, and filled by matching the tag against registered ids, while Minecraft
        // returns empty for a tag that has not been bound.
        return Optional.of(new HolderSet.Named<>(tag, tagMembers(tag)));
    }

    private List<Holder<T>> tagMembers(TagKey<T> tag) {
        ensureBootstrapped();
        List<Holder<T>> out = new ArrayList<>();
        for (Holder.Reference<T> ref : byIndex) {
            if (tag.contains(ref.key().identifier())) {
                out.add(ref);
            }
        }
        return out;
    }

    @Override
    public T getValue(Identifier id) {
        Holder.Reference<T> ref = ref(id);
        return ref == null ? null : ref.value();
    }

    @Override
    public Stream<T> stream() {
        ensureBootstrapped();
        return new ArrayList<>(byIndex).stream().map(Holder.Reference::value);
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        ensureBootstrapped();
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override
    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return tagMembers(tag);
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + "]";
    }
}
