// Stand-in for Minecraft's VillagerType: a villager's biome look, registered under minecraft ids.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only plains is registered, when the class loads; Minecraft registers one type for each village
 * biome.
 */
public final class VillagerType {
    public static final ResourceKey<VillagerType> PLAINS = register("plains");

    private static ResourceKey<VillagerType> register(String name) {
        ResourceKey<VillagerType> key = ResourceKey.create(Registries.VILLAGER_TYPE, Identifier.withDefaultNamespace(name));
        Registry.register(BuiltInRegistries.VILLAGER_TYPE, key, new VillagerType());
        return key;
    }

    public static Holder<VillagerType> plains() {
        return BuiltInRegistries.VILLAGER_TYPE.get(PLAINS.identifier()).orElseThrow();
    }
}
