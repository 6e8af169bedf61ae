// Stand-in for Minecraft's EnvironmentAttributeMap: the environment values a biome declares.
package net.minecraft.world.attribute;

import java.util.Map;

public final class EnvironmentAttributeMap {
    public static final EnvironmentAttributeMap EMPTY = new EnvironmentAttributeMap(Map.of());
    private final Map<EnvironmentAttribute<?>, Object> values;

    public EnvironmentAttributeMap(Map<EnvironmentAttribute<?>, Object> values) {
        this.values = Map.copyOf(values);
    }

    public boolean contains(EnvironmentAttribute<?> attribute) {
        return values.containsKey(attribute);
    }

    @SuppressWarnings("unchecked")
    public <T> T applyModifier(EnvironmentAttribute<T> attribute, T baseValue) {
        Object value = values.get(attribute);
        return value == null ? baseValue : (T) value;
    }
}
