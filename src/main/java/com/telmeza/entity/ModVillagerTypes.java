/*
 * Creates a resource key for an "infected" villager type and registers a VillagerType under that
 * name through the mod's villager-type registry, using the VillagerType constructor.
 */
package com.telmeza.entity;

import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.registry.ModRegistries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.npc.villager.VillagerType;

public final class ModVillagerTypes {
    public static final ResourceKey<VillagerType> INFECTED = ResourceKey.create(
            Registries.VILLAGER_TYPE,
            Identifier.fromNamespaceAndPath("telmeza", "infected")
    );

    public static final ParasiticRegistrySupplier<VillagerType> INFECTED_SUPPLIER =
            ModRegistries.VILLAGER_TYPES.register("infected", VillagerType::new);

    private ModVillagerTypes() {
    }

    /**
     * The body is empty, so calling it only forces class loading, which runs the static
     * INFECTED_SUPPLIER registration above.
     */
    public static void register() {
    }
}
