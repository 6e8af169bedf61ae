// Stand-in for Minecraft's CriteriaTriggers: the vanilla triggers this mod fires, registered as minecraft:<lowercase name>.
package net.minecraft.advancements.triggers;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class CriteriaTriggers {
    public static final ConsumeItemTrigger CONSUME_ITEM = Registry.register(BuiltInRegistries.TRIGGER_TYPES, Identifier.withDefaultNamespace("consume_item"), new ConsumeItemTrigger());

    private CriteriaTriggers() {
    }
}
