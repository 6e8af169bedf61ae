// Stand-in for Minecraft's LootContextParams: the loot context parameters this mod passes.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public class LootContextParams {
    public static final LootContextParam<Vec3> ORIGIN = new LootContextParam<>(Identifier.withDefaultNamespace("origin"));
}
