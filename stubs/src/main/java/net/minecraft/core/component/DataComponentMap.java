// Stand-in for Minecraft's DataComponentMap: a read view of typed components.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public interface DataComponentMap {
    DataComponentMap EMPTY = new Simple(Collections.emptyMap());

    <T> T get(DataComponentType<? extends T> type);

    static Builder builder() {
        return new Builder();
    }

    final class Simple implements DataComponentMap {
        private final Map<DataComponentType<?>, Object> values;

        Simple(Map<DataComponentType<?>, Object> values) {
            this.values = values;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T get(DataComponentType<? extends T> type) {
            return (T) values.get(type);
        }
    }

    final class Builder {
        private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            if (value == null) {
                values.remove(type);
            } else {
                values.put(type, value);
            }
            return this;
        }

        public DataComponentMap build() {
            return new Simple(new LinkedHashMap<>(values));
        }
    }
}
