// Stand-in for Minecraft's DataComponentPatch: component additions and removals over a prototype.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Collections.emptyMap());
    private final Map<DataComponentType<?>, Optional<?>> changes;

    public DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) {
        this.changes = new LinkedHashMap<>(changes);
    }
}
