/*
 * Registers the op-only /telmeza command tree with Brigadier and carries out its subcommands.
 * Config subcommands change the shared ModConfig, save it and send it to every connected client.
 * Shader subcommands patch or unpatch the game's shaderpacks folder. The candle, place and
 * summonlegendary subcommands change the world at a given position or at the sender's position.
 * Each handler returns 1 on success and 0 on failure, and reports through sendSuccess or
 * sendFailure; a true second argument also broadcasts the message to other operators.
 */
package com.telmeza.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.telmeza.block.ModBlocks;
import com.telmeza.candle.BeeRepellentCandleManager;
import com.telmeza.config.Difficulty;
import com.telmeza.config.ModConfig;
import com.telmeza.entity.HiveQueenEntity;
import com.telmeza.entity.ModEntities;
import com.telmeza.networking.ModNetworking;
import com.telmeza.platform.ParasiticPlatform;
import com.telmeza.util.ShaderPatchUtil;
import com.telmeza.worldgen.BreakoutLabFeature;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.phys.Vec3;

public class TelmeZaCommands {

	/**
	 * Used only for tab suggestions; executePlace does not check names against this list.
	 */
	private static final String[] PLACE_FEATURES = {
		"crimson_hive", "warped_hive", "void_hive", "overworld_grove", "overworld_infected_patch", "xxl_breakout_lab"
	};

	/**
	 * Builds the whole tree in one register call; any branch given an optional pos has both a bare
	 * execute and one with the argument.
	 */
	public static void registerAll(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(
			Commands.literal("telmeza")
				.requires(source -> {
					try {
						// Tries three method names in turn, each asking for permission level 2. If
						// none of them exists or can be called, the command is hidden and denied.
						return (Boolean) source.getClass().getMethod("hasPermissionLevel", int.class).invoke(source, 2);
					} catch (Exception e) {
						try {
							return (Boolean) source.getClass().getMethod("hasPermission", int.class).invoke(source, 2);
						} catch (Exception e2) {
							try {
								return (Boolean) source.getClass().getMethod("hasPermissions", int.class).invoke(source, 2);
							} catch (Exception e3) {
								return false;
							}
						}
					}
				})
				.then(Commands.literal("difficulty")
					.executes(ctx -> {
						ServerLevel level = ctx.getSource().getLevel();
						// Mod difficulty is derived from the world difficulty, so this branch only
						// reports both.
						Difficulty d = Difficulty.fromWorld(level);
						ctx.getSource().sendSuccess(() -> Component.literal("Parasitic Bees difficulty follows the world (" + level.getDifficulty().name() + ") → mod " + d.name()), false);
						return 1;
					})
					.then(Commands.argument("mode", StringArgumentType.word())
						.suggests((ctx, builder) -> {
							builder.suggest("info");
							builder.suggest("peaceful");
							builder.suggest("easy");
							builder.suggest("normal");
							builder.suggest("hard");
							return builder.buildFuture();
						})
						.executes(ctx -> {
							// Any mode other than info, matched in any case, fails with 0,
							// including the suggested difficulty names.
							String mode = StringArgumentType.getString(ctx, "mode");
							if ("info".equalsIgnoreCase(mode)) {
								ServerLevel level = ctx.getSource().getLevel();
								Difficulty d = Difficulty.fromWorld(level);
								ctx.getSource().sendSuccess(() -> Component.literal("Parasitic Bees difficulty follows the world (" + level.getDifficulty().name() + ") → mod " + d.name() + ". Change with /difficulty."), false);
								return 1;
							}
							// Difficulty follows the world; manual per-difficulty modes are rejected
							ctx.getSource().sendFailure(Component.literal("Mod difficulty is tied to the world's game difficulty. Use /difficulty <peaceful|easy|normal|hard>."));
							return 0;
						})))
				.then(Commands.literal("spreadrate")
					.then(Commands.argument("value", DoubleArgumentType.doubleArg(0.01, 10.0))
						.executes(ctx -> {
							double v = DoubleArgumentType.getDouble(ctx, "value");
							// Set, then save, then sync: clients receive the value already written
							// to disk.
							ModConfig.get().spreadRate = v;
							ModConfig.save();
							ModNetworking.syncConfigToAll(ctx.getSource().getServer());
							ctx.getSource().sendSuccess(() -> Component.literal("Spread rate set to " + v), true);
							return 1;
						})))
				.then(Commands.literal("packsize")
					.then(Commands.argument("min", IntegerArgumentType.integer(1, 50))
						.then(Commands.argument("max", IntegerArgumentType.integer(1, 50))
							.executes(ctx -> {
								int min = IntegerArgumentType.getInteger(ctx, "min");
								int max = IntegerArgumentType.getInteger(ctx, "max");
								// Each bound is range-checked alone, so the order is checked here:
								// min 5 with max 3 fails and leaves the config unchanged.
								if (min > max) {
									ctx.getSource().sendFailure(Component.literal("Min must be <= max"));
									return 0;
								}
								ModConfig.get().packSizeMin = min;
								ModConfig.get().packSizeMax = max;
								ModConfig.save();
								ModNetworking.syncConfigToAll(ctx.getSource().getServer());
								ctx.getSource().sendSuccess(() -> Component.literal("Pack size set to " + min + "-" + max), true);
								return 1;
							}))))
				.then(Commands.literal("cureradius")
					.then(Commands.argument("value", DoubleArgumentType.doubleArg(1.0, 32.0))
						.executes(ctx -> {
							double v = DoubleArgumentType.getDouble(ctx, "value");
							ModConfig.get().cureRadius = v;
							ModConfig.save();
							ModNetworking.syncConfigToAll(ctx.getSource().getServer());
							ctx.getSource().sendSuccess(() -> Component.literal("Cure radius set to " + v), true);
							return 1;
						})))
				.then(Commands.literal("reload")
					.executes(ctx -> {
						// Reloads the config from disk and pushes it to all clients, discarding
						// unsaved in-memory changes.
						ModConfig.load();
						ModNetworking.syncConfigToAll(ctx.getSource().getServer());
						ctx.getSource().sendSuccess(() -> Component.literal("Config reloaded"), true);
						return 1;
					}))
				.then(Commands.literal("patchshaders")
					.executes(ctx -> {
						Path shaderpacksDir = ParasiticPlatform.getGameDirectory().resolve("shaderpacks");
						ShaderPatchUtil.PatchResult result = ShaderPatchUtil.runPatch(shaderpacksDir);
						// The result message is always sent as a success with 1, whatever the
						// result contains.
						ctx.getSource().sendSuccess(() -> Component.literal(result.getMessage()), false);
						return 1;
					}))
				.then(Commands.literal("unpatchshaders")
					.executes(ctx -> {
						Path shaderpacksDir = ParasiticPlatform.getGameDirectory().resolve("shaderpacks");
						try {
							ShaderPatchUtil.PatchResult result = ShaderPatchUtil.runUnpatch(shaderpacksDir);
							String msg = result.getMessage();
							// A missing folder or any recorded error turns the result into a
							// failure; exceptions are caught and reported the same way.
							if (result.folderNotFound || !result.errors.isEmpty()) {
								ctx.getSource().sendFailure(Component.literal(msg));
								return 0;
							}
							ctx.getSource().sendSuccess(() -> Component.literal(msg), true);
							return 1;
						} catch (Exception e) {
							ctx.getSource().sendFailure(Component.literal("Shader unpatch failed: " + e.getMessage()));
							return 0;
						}
					}))
				.then(Commands.literal("place")
					.then(Commands.argument("feature", StringArgumentType.word())
						.suggests((ctx, builder) -> {
							for (String f : PLACE_FEATURES) {
								builder.suggest(f);
							}
							return builder.buildFuture();
						})
						.executes(ctx -> executePlace(ctx, null))
						.then(Commands.argument("pos", BlockPosArgument.blockPos())
							.executes(ctx -> executePlace(ctx, BlockPosArgument.getBlockPos(ctx, "pos")))))
				)
				.then(Commands.literal("candle")
					.then(Commands.literal("refill")
						.then(Commands.argument("pos", BlockPosArgument.blockPos())
							.executes(ctx -> {
								ServerLevel level = ctx.getSource().getLevel();
								BlockPos pos = BlockPosArgument.getBlockPos(ctx, "pos");
								// Without a tick count, the refill adds the burn time configured
								// for one honeycomb.
								int ticks = ModConfig.get().candleBurnTicksPerHoneycomb;
								BeeRepellentCandleManager.refillCandle(level, pos, ticks);
								ctx.getSource().sendSuccess(() -> Component.literal("Refilled candle at " + pos.toShortString() + " by " + ticks + " ticks"), true);
								return 1;
							})
							.then(Commands.argument("ticks", IntegerArgumentType.integer(1, 200000))
								.executes(ctx -> {
									ServerLevel level = ctx.getSource().getLevel();
									BlockPos pos = BlockPosArgument.getBlockPos(ctx, "pos");
									int ticks = IntegerArgumentType.getInteger(ctx, "ticks");
									BeeRepellentCandleManager.refillCandle(level, pos, ticks);
									ctx.getSource().sendSuccess(() -> Component.literal("Refilled candle at " + pos.toShortString() + " by " + ticks + " ticks"), true);
									return 1;
								})))))
				.then(Commands.literal("summonlegendary")
					.executes(ctx -> executeSummonLegendary(ctx, null))
					.then(Commands.argument("pos", BlockPosArgument.blockPos())
						.executes(ctx -> executeSummonLegendary(ctx, BlockPosArgument.getBlockPos(ctx, "pos"))))
				)
		);
	}

	/**
	 * Spawns a persistent Legendary Hive Queen at a block position or at the sender's exact
	 * position.
	 */
	private static int executeSummonLegendary(CommandContext<CommandSourceStack> ctx, BlockPos posArg) {
		CommandSourceStack source = ctx.getSource();
		if (!(source.getLevel() instanceof ServerLevel serverLevel)) {
			source.sendFailure(Component.literal("Command must be run in a server level"));
			return 0;
		}

		Vec3 spawn = posArg != null
			? Vec3.atBottomCenterOf(posArg)
			: source.getPosition();
		HiveQueenEntity queen = ModEntities.HIVE_QUEEN.create(serverLevel, EntitySpawnReason.COMMAND);
		if (queen == null) {
			source.sendFailure(Component.literal("Could not create a Hive Queen"));
			return 0;
		}

		// Takes the sender's facing when there is an entity, such as a player; the console gets
		// yaw 0.
		float yaw = source.getEntity() != null ? source.getEntity().getYRot() : 0;
		queen.snapTo(spawn.x, spawn.y, spawn.z, yaw, 0);
		// Legendary setup is applied both before and after finalizeSpawn, so it is in place while
		// finalization runs and still holds afterward.
		queen.applySummonedLegendary();
		queen.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(queen.blockPosition()), EntitySpawnReason.COMMAND, null);
		queen.applySummonedLegendary();
		queen.setPersistenceRequired();
		// Health is set after the legendary setup and spawn finalization, so the queen starts at
		// the maximum that results from them.
		queen.setHealth(queen.getMaxHealth());

		// If the world refuses the entity, the failure is reported and nothing is spawned.
		if (!serverLevel.addFreshEntity(queen)) {
			source.sendFailure(Component.literal("Could not add Legendary Hive Queen to the world"));
			return 0;
		}

		source.sendSuccess(() -> Component.literal("Summoned Legendary Hive Queen at " + queen.blockPosition().toShortString()), true);
		return 1;
	}

	/**
	 * Resolves a target position for the named feature, then places one hive block, the breakout
	 * lab, or a registry feature.
	 */
	private static int executePlace(CommandContext<CommandSourceStack> ctx, BlockPos posArg) {
		CommandSourceStack source = ctx.getSource();
		if (!(source.getLevel() instanceof ServerLevel serverLevel)) {
			source.sendFailure(Component.literal("Command must be run in a server level"));
			return 0;
		}

		String featureName = StringArgumentType.getString(ctx, "feature");
		BlockPos pos;
		if (posArg != null) {
			pos = posArg;
		} else if (("overworld_grove".equals(featureName) || "overworld_infected_patch".equals(featureName))) {
			pos = BlockPos.containing(source.getPosition()).below();
		} else if ("xxl_breakout_lab".equals(featureName)) {
			// The lab defaults to 40 blocks below the sender: a sender at Y 70 gives Y 30.
			pos = BlockPos.containing(source.getPosition()).below(40);
		} else {
			pos = BlockPos.containing(source.getPosition());
		}

		// Overworld features are placed at the surface height of this column
		if ("overworld_grove".equals(featureName) || "overworld_infected_patch".equals(featureName)) {
			int terrainY = serverLevel.getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
			pos = new BlockPos(pos.getX(), terrainY, pos.getZ());
		}

		// An effectively final copy is needed because pos is reassigned, and the message lambdas
		// capture the position.
		BlockPos resolvedPos = pos;

		// Single hive types: place one hive block
		if ("crimson_hive".equals(featureName) || "warped_hive".equals(featureName) || "void_hive".equals(featureName)) {
			BlockState state = switch (featureName) {
				case "crimson_hive" -> ModBlocks.CRIMSON_HIVE.defaultBlockState().setValue(BeehiveBlock.FACING, Direction.NORTH);
				case "warped_hive" -> ModBlocks.WARPED_HIVE.defaultBlockState().setValue(BeehiveBlock.FACING, Direction.NORTH);
				case "void_hive" -> ModBlocks.VOID_HIVE.defaultBlockState().setValue(BeehiveBlock.FACING, Direction.NORTH);
				// Unreachable for the three names tested above; it only completes the switch.
				default -> null;
			};
			// Existing solid blocks are never overwritten; only air or replaceable blocks such as
			// grass accept the hive.
			if (state != null && (serverLevel.getBlockState(resolvedPos).isAir() || serverLevel.getBlockState(resolvedPos).canBeReplaced())) {
				serverLevel.setBlock(resolvedPos, state, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
				source.sendSuccess(() -> Component.literal("Placed " + featureName + " at " + resolvedPos.toShortString()), true);
				return 1;
			}
			source.sendFailure(Component.literal("Could not place " + featureName + " at " + resolvedPos.toShortString() + " (block not air or replaceable)"));
			return 0;
		}

		if ("xxl_breakout_lab".equals(featureName)) {
			// The lab has its own generator and does not go through the feature registry.
			boolean placed = BreakoutLabFeature.generateLab(serverLevel, resolvedPos, serverLevel.getRandom());
			if (placed) {
				source.sendSuccess(() -> Component.literal("Placed breakout lab debug layout at " + resolvedPos.toShortString()), true);
				return 1;
			}
			source.sendFailure(Component.literal("Breakout lab debug layout did not place at " + resolvedPos.toShortString()));
			return 0;
		}

		// Structure features: place via feature registry
		Identifier id = Identifier.fromNamespaceAndPath("telmeza", featureName);
		ResourceKey<Feature<?>> key = ResourceKey.create(
			Registries.FEATURE, id
		);
		Feature<?> feature = BuiltInRegistries.FEATURE.get(key).map(Holder::value).orElse(null);
		if (feature == null) {
			source.sendFailure(Component.literal("Unknown feature: " + featureName + ". Use: crimson_hive, warped_hive, void_hive, overworld_grove, overworld_infected_patch, xxl_breakout_lab"));
			return 0;
		}

		@SuppressWarnings("unchecked")
		Feature<NoneFeatureConfiguration> typedFeature = (Feature<NoneFeatureConfiguration>) feature;
		// The feature is placed directly with an empty configured-feature reference, the level's
		// own chunk generator and its random source. A false result means the feature's own checks
		// declined the spot.
		boolean placed = typedFeature.place(new FeaturePlaceContext<>(
			Optional.empty(),
			serverLevel,
			serverLevel.getChunkSource().getGenerator(),
			serverLevel.getRandom(),
			resolvedPos,
			NoneFeatureConfiguration.NONE
		));

		if (placed) {
			source.sendSuccess(() -> Component.literal("Placed feature " + featureName + " at " + resolvedPos.toShortString()), true);
			return 1;
		}
		source.sendFailure(Component.literal("Feature " + featureName + " did not place (wrong biome or blocks at " + resolvedPos.toShortString() + ")"));
		return 0;
	}
}
