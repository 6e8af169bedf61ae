// Stand-in for Minecraft's loot context parameter set.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public record LootContextParamSet(Set<LootContextParam<?>> required) {
}
