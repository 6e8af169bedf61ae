// Stand-in for Minecraft's SynchedEntityData: per-entity values keyed by accessor id.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new ConcurrentHashMap<>();
    private final Object owner;
    private final Map<Integer, Object> values;
    private boolean dirty;

    private SynchedEntityData(Object owner, Map<Integer, Object> values) {
        this.owner = owner;
        this.values = values;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<?> ownerClass, EntityDataSerializer<T> serializer) {
        int base = 0;
        for (Class<?> c = ownerClass.getSuperclass(); c != null; c = c.getSuperclass()) {
            Integer n = NEXT_ID.get(c);
            if (n != null) {
                base = n;
                break;
            }
        }
        // Ids have no upper bound here, unlike Minecraft, which throws once an id passes 254.
        int id = NEXT_ID.merge(ownerClass, base + 1, (old, one) -> old + 1) - 1;
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Data value id not defined: " + accessor.id() + " for " + owner.getClass().getName());
        }
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        get(accessor);
        // This only stores the value and marks the data dirty, while Minecraft also calls the
        // owner's onSyncedDataUpdated with the changed accessor.
        if (force || !java.util.Objects.equals(values.get(accessor.id()), value)) {
            values.put(accessor.id(), value);
            dirty = true;
        }
    }

    public static class Builder {
        private final Object owner;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Object owner) {
            this.owner = owner;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            }
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(owner, values);
        }
    }
}
