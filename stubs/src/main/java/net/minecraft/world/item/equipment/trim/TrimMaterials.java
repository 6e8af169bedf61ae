// Stand-in for Minecraft's TrimMaterials: only the keys this mod names.
package net.minecraft.world.item.equipment.trim;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class TrimMaterials {
    public static final ResourceKey<TrimMaterial> DIAMOND = ResourceKey.create(Registries.TRIM_MATERIAL, Identifier.withDefaultNamespace("diamond"));
}
