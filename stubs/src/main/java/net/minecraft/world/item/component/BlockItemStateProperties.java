// Stand-in for Minecraft's BlockItemStateProperties: block state property values carried by an item.
package net.minecraft.world.item.component;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;
import org.jspecify.annotations.Nullable;

/**
 * Keys values by Property object, where Minecraft stores name-to-string pairs.
 */
public record BlockItemStateProperties(Map<Property<?>, Comparable<?>> properties) {
    public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());

    public <T extends Comparable<T>> BlockItemStateProperties with(Property<T> property, T value) {
        Map<Property<?>, Comparable<?>> map = new LinkedHashMap<>(properties);
        map.put(property, value);
        return new BlockItemStateProperties(map);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> @Nullable T get(Property<T> property) {
        return (T) properties.get(property);
    }
}
