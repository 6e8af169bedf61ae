/*
 * Serves as the Fabric entry point that connects the shared mod code to the loader. It records the
 * game directory, registers the network payloads and server handlers, and runs the common init.
 * After that it adds an item alias, hoe and axe conversions, commands when enabled, a hook at the
 * end of each server tick, and an injector that runs when the server starts.
 */
package com.telmeza.fabric;

import com.telmeza.TelmeZaMod;
import com.telmeza.block.ModBlocks;
import com.telmeza.block.ToolInteractions;
import com.telmeza.command.TelmeZaCommands;
import com.telmeza.platform.ParasiticPlatform;
import com.telmeza.registry.LegacyIdRemaps;
import com.telmeza.util.BuildFlags;
import com.telmeza.worldgen.InfectedBiomeSourceInjector;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.registry.FabricRegistry;
import net.fabricmc.fabric.api.registry.StrippableBlockRegistry;
import net.fabricmc.fabric.api.registry.TillableBlockRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class TelmeZaFabric implements ModInitializer {
	@Override
	public void onInitialize() {
		ParasiticPlatform.setGameDirectory(FabricLoader.getInstance().getGameDir());
		// registerServerHandlers also calls registerPayloadTypes, so the later call returns early
		// through its flag.
		FabricNetworking.registerPayloadTypes();
		FabricNetworking.registerServerHandlers();
		TelmeZaMod.init();
		registerItemAliases();
		registerToolInteractions();
		// Commands are registered only when the build flag allows them, and the callback fires
		// each time Fabric builds the command dispatcher.
		if (BuildFlags.commandsEnabled()) {
			CommandRegistrationCallback.EVENT.register(
					(dispatcher, registryAccess, environment) -> TelmeZaCommands.registerAll(dispatcher));
		}
		ServerTickEvents.END_SERVER_TICK.register(TelmeZaMod::tickServer);
		ServerLifecycleEvents.SERVER_STARTING.register(InfectedBiomeSourceInjector::install);
		TelmeZaMod.LOGGER.info("Parasitic Bees Fabric entrypoint ready.");
	}

	private static void registerToolInteractions() {
		// onlyIfAirAbove limits tilling to blocks with air above them; ToolInteractions chooses
		// the tilled state, and a null result leaves the block as it is.
		TillableBlockRegistry.register(
				ModBlocks.INFECTED_DIRT,
				HoeItem::onlyIfAirAbove,
				context -> {
					BlockState tilled = ToolInteractions.getHoeTillResult(
							context.getLevel().getBlockState(context.getClickedPos()),
							context);
					if (tilled != null) {
						context.getLevel().setBlock(context.getClickedPos(), tilled, Block.UPDATE_ALL_IMMEDIATE);
					}
				});

		// Uses the same predicate and the same ToolInteractions lookup for the grass block, so
		// both blocks follow one set of tilling rules.
		TillableBlockRegistry.register(
				ModBlocks.INFECTED_GRASS_BLOCK,
				HoeItem::onlyIfAirAbove,
				context -> {
					BlockState tilled = ToolInteractions.getHoeTillResult(
							context.getLevel().getBlockState(context.getClickedPos()),
							context);
					if (tilled != null) {
						context.getLevel().setBlock(context.getClickedPos(), tilled, Block.UPDATE_ALL_IMMEDIATE);
					}
				});

		// An axe turns each block on the left into its stripped counterpart on the right.
		StrippableBlockRegistry.register(ModBlocks.INFECTED_LOG, ModBlocks.STRIPPED_INFECTED_LOG);
		StrippableBlockRegistry.register(ModBlocks.INFECTED_WOOD, ModBlocks.STRIPPED_INFECTED_WOOD);
		StrippableBlockRegistry.register(ModBlocks.VOID_CHORUS_STEM, ModBlocks.STRIPPED_VOID_CHORUS_STEM);
		StrippableBlockRegistry.register(ModBlocks.VOID_CHORUS_WOOD, ModBlocks.STRIPPED_VOID_CHORUS_WOOD);
	}

	/**
	 * Lookups of the PARASITIC_HONEY_ITEM id resolve to the INFECTED_HONEY_ITEM entry; the cast
	 * works because Fabric adds FabricRegistry to the vanilla registries.
	 */
	private static void registerItemAliases() {
		((FabricRegistry) BuiltInRegistries.ITEM).addAlias(
				LegacyIdRemaps.PARASITIC_HONEY_ITEM, LegacyIdRemaps.INFECTED_HONEY_ITEM);
	}
}
