// Stand-in for Minecraft's TooltipDisplay: which components a tooltip hides.
package net.minecraft.world.item.component;

import java.util.LinkedHashSet;
import java.util.SequencedSet;
import net.minecraft.core.component.DataComponentType;

/**
 * withHidden returns a copy, leaving this set unchanged.
 */
public record TooltipDisplay(boolean hideTooltip, SequencedSet<DataComponentType<?>> hiddenComponents) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false, new LinkedHashSet<>());

    public boolean shows(DataComponentType<?> type) {
        return !hideTooltip && !hiddenComponents.contains(type);
    }

    public TooltipDisplay withHidden(DataComponentType<?> type, boolean hidden) {
        SequencedSet<DataComponentType<?>> set = new LinkedHashSet<>(hiddenComponents);
        if (hidden) {
            set.add(type);
        } else {
            set.remove(type);
        }
        return new TooltipDisplay(hideTooltip, set);
    }
}
