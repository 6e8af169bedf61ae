/*
 * Switches an entity's villager type to the registered infected type. This happens only on the
 * server, only for entities that hold villager data and are not already infected, and only where
 * BlightironGolemSpawns reports an infected spawn location.
 */
package com.telmeza.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerDataHolder;
import net.minecraft.world.level.LevelAccessor;

/**
 * Gives villagers and zombie villagers standing in an infected spot the infected villager type.
 */
public final class InfectedVillagerLooks {
    private InfectedVillagerLooks() {}

    public static void apply(Entity entity, LevelAccessor level) {
        if (!(entity instanceof VillagerDataHolder holder) || level.isClientSide()) {
            return;
        }
        VillagerData data = holder.getVillagerData();
        // Null villager data, or data that is already infected, leaves the entity unchanged.
        if (data == null || data.type().is(ModVillagerTypes.INFECTED)) {
            return;
        }
        if (!BlightironGolemSpawns.isInfectedSpawnLocation(level, entity.blockPosition())) {
            return;
        }
        // If the infected type is not in the registry, nothing changes. lookupOrThrow throws only
        // when the villager type registry itself is absent.
        level.registryAccess().lookupOrThrow(Registries.VILLAGER_TYPE).get(ModVillagerTypes.INFECTED)
                .ifPresent(infected -> holder.setVillagerData(data.withType(infected)));
    }
}
