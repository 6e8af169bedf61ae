// Stand-in for Minecraft's MultiNoiseBiomeSourceParameterLists: keys of the vanilla parameter lists.
package net.minecraft.world.level.biome;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MultiNoiseBiomeSourceParameterLists {
    private static final ResourceKey<Registry<MultiNoiseBiomeSourceParameterList>> REGISTRY =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/multi_noise_biome_source_parameter_list"));
    public static final ResourceKey<MultiNoiseBiomeSourceParameterList> NETHER =
            ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("nether"));
    public static final ResourceKey<MultiNoiseBiomeSourceParameterList> OVERWORLD =
            ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("overworld"));
}
