/*
 * Connects the mod's mobs to the game once their types exist. It registers default attributes for
 * four mobs and ground spawn placement rules for the parasitic bee and the moth. It also adds
 * natural biome spawns through Fabric's biome modification API. Parasitic bees spawn in the
 * infected biomes, the crimson and warped forests and the End biomes, with weight and group size
 * falling in that order. Moths spawn only in the infected biomes.
 */
package com.telmeza.entity;

import com.telmeza.worldgen.ModBiomes;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Default attributes, spawn placements and biome spawns of the mod's mobs. Runs after the registries are filled.
 */
public final class ModEntitySpawns {
    private ModEntitySpawns() {
    }

    /**
     * A null EntityType here means the ModEntities suppliers have not run yet.
     */
    public static void register() {
        // Each living mob type needs default attributes registered before any of that mob spawns.
        FabricDefaultAttributeRegistry.register(ModEntities.PARASITIC_BEE, ParasiticBeeEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(ModEntities.HIVE_QUEEN, HiveQueenEntity.createQueenAttributes());
        FabricDefaultAttributeRegistry.register(ModEntities.BLIGHTIRON_GOLEM, BlightironGolemEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(ModEntities.INFECTED_MOTH, InfectedMothEntity.createAttributes());

        // ParasiticBeeEntity.checkSpawnRules and finalizeSpawn pick the dimension rules and the variant.
        SpawnPlacements.register(ModEntities.PARASITIC_BEE, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mob::checkMobSpawnRules);
        SpawnPlacements.register(ModEntities.INFECTED_MOTH, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mob::checkMobSpawnRules);

        // The numbers after the type are weight, minimum group size and maximum group size: weight
        // 12 with groups of 2 to 4.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(ModBiomes.INFECTED_GROVE, ModBiomes.INFECTED_WOODS, ModBiomes.INFECTED_CORE),
                MobCategory.CREATURE, ModEntities.PARASITIC_BEE, 12, 2, 4);
        // The Nether forests get half the weight of the infected biomes and groups of 1 to 3.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(Biomes.CRIMSON_FOREST, Biomes.WARPED_FOREST),
                MobCategory.CREATURE, ModEntities.PARASITIC_BEE, 6, 1, 3);
        // The End biomes, including the mod's void chorus biome, get the lowest weight, 4, and
        // groups of 1 or 2.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(Biomes.END_HIGHLANDS, Biomes.END_MIDLANDS, Biomes.SMALL_END_ISLANDS,
                        Biomes.END_BARRENS, ModBiomes.VOID_CHORUS),
                MobCategory.CREATURE, ModEntities.PARASITIC_BEE, 4, 1, 2);
        // Moths spawn in the AMBIENT category, in the same three infected biomes as the bees.
        BiomeModifications.addSpawn(
                BiomeSelectors.includeByKey(ModBiomes.INFECTED_GROVE, ModBiomes.INFECTED_WOODS, ModBiomes.INFECTED_CORE),
                MobCategory.AMBIENT, ModEntities.INFECTED_MOTH, 10, 1, 3);
    }
}
