/*
 * Holds the common start-up routine and the per-tick server work shared across loaders. init loads
 * config first, then registers content, networking and spawns in a fixed order. When the platform
 * defers registry setup, it leaves registries, compostables and cauldron filling to the loader.
 * Each tickServer call visits every loaded level and runs containment, candle, cache, hive,
 * population, spread and village managers on it. It then ticks both armor types for every online
 * player.
 */
package com.telmeza;

import com.telmeza.advancement.ModCriteria;
import com.telmeza.block.ModBlocks;
import com.telmeza.config.ModConfig;
import com.telmeza.containment.MasterContainmentManager;
import com.telmeza.effect.ModEffects;
import com.telmeza.entity.ModEntities;
import com.telmeza.entity.ModEntitySpawns;
import com.telmeza.fluid.ModFluids;
import com.telmeza.item.ModComponents;
import com.telmeza.item.ModCompostables;
import com.telmeza.item.ModCreativeTabs;
import com.telmeza.item.ModItems;
import com.telmeza.networking.ModNetworking;
import com.telmeza.particle.ModParticles;
import com.telmeza.poi.ModPOI;
import com.telmeza.potion.ModPotions;
import com.telmeza.recipe.ModRecipes;
import com.telmeza.registry.ModRegistries;
import com.telmeza.sound.ModSounds;
import com.telmeza.spread.SpreadManager;
import com.telmeza.worldgen.ModStructures;
import com.telmeza.worldgen.ModWorldGen;
import com.telmeza.worldgen.VillageOverrunManager;

import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelmeZaMod {
    public static final String MOD_ID = "telmeza";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Config is loaded before anything is registered. The registration calls run in this written
     * order, so new entries that depend on other registrations belong after them.
     */
    public static void init() {
        ModConfig.load();
        ModParticles.register();
        ModEffects.register();
        ModPotions.register();
        ModPotions.registerBrewingRecipes();
        ModFluids.register();
        ModBlocks.register();
        ModPOI.class.getName(); // Force ModPOI static init
        ModSounds.register();
        ModComponents.register();
        com.telmeza.block.ModDecoratedPotPatterns.register();
        ModEntities.register();
        com.telmeza.entity.ModVillagerTypes.register();
        ModItems.register();
        ModRecipes.register();
        ModCriteria.register();
        ModCreativeTabs.register();
        ModStructures.register();
        ModWorldGen.register();

        // The flag only chooses the log message here; the loader does the actual command
        // registration.
        if (com.telmeza.util.BuildFlags.commandsEnabled()) {
            LOGGER.info("Parasitic Bees commands enabled for this build (registered by loader).");
        } else {
            LOGGER.info("Parasitic Bees commands disabled for this build.");
        }

        ModNetworking.registerServerReceivers();

        // Some loaders run registry setup from their own event bus instead
        if (com.telmeza.platform.ParasiticPlatform.isRegistryInitDeferred()) {
            // In this branch ModRegistries.init, compostables and cauldron filling are skipped
            // here and must be run by the loader's own event handling.
            LOGGER.info("Registry initialization is deferred to loader event bus.");
        } else {
            ModRegistries.init();
            ModCompostables.register();
            com.telmeza.block.InfectedHoneyCauldronBlock.registerCauldronFilling();
        }

        // POI and spawn registration run on both branches, after the deferred-or-not registry
        // step.
        ModPOI.register();
        ModEntitySpawns.register();

        LOGGER.info("Parasitic Bees initialized.");
    }

    /**
     * Managers run per level in this fixed order. SpreadManager is fetched for each level through
     * get(world) and then ticked.
     */
    public static void tickServer(MinecraftServer server) {
        server.getAllLevels().forEach(world -> {
            MasterContainmentManager.tickLevel(world);
            com.telmeza.candle.BeeRepellentCandleManager.tickLevel(world);
            com.telmeza.entity.BeeNearbyCache.tickLevel(world);
            com.telmeza.entity.HiveActivityManager.tickLevel(world);
            com.telmeza.entity.BeePopulationManager.tickLevel(world);
            com.telmeza.util.EdibleBlockScanCache.tickLevel(world);
            com.telmeza.util.InfectionFrontCache.tickLevel(world);
            SpreadManager.get(world).tick();
            VillageOverrunManager.tickLevel(world);
        });
        server.getPlayerList().getPlayers().forEach(player -> {
            com.telmeza.item.BlightironArmor.tickPlayer(player);
            com.telmeza.item.CuredBlightironArmor.tickPlayer(player);
        });
    }
}
