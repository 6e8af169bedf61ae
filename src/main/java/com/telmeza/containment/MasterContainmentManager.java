/*
 * Tracks beacons per dimension in three static maps: which are powered, which mode each is set to,
 * and which currently hold containment. A beacon contains only when it is powered, set to
 * CONTAINMENT and sits on a four-layer diamond pyramid whose bottom corners are four different
 * hive kinds. The public setters record a change and then re-evaluate that one beacon, and its
 * first activation discards parasitic bees, rewards nearby players and starts an immediate hive
 * scan. While any beacon in a dimension contains, tickLevel keeps discarding bees and ticks the
 * scan, and the cleanse methods turn infected blocks back into vanilla ones. Inner sets and maps
 * are dropped once empty, so a missing dimension key means none.
 */
package com.telmeza.containment;

import com.telmeza.advancement.ModCriteria;
import com.telmeza.block.ModBlocks;
import com.telmeza.entity.ParasiticBeeEntity;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowyBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

public final class MasterContainmentManager {
	public enum BeaconMode {
		INFECTION,
		CONTAINMENT
	}

	/**
	 * Positions reported powered through setBeaconActive, stored as immutable copies so a caller's
	 * mutable position cannot change a set member's hash later.
	 */
	private static final Map<ResourceKey<Level>, Set<BlockPos>> POWERED_BEACONS = new HashMap<>();
	/**
	 * Beacons that passed shouldBeaconContain at their last refresh; a dimension counts as
	 * contained while its set is non-empty.
	 */
	private static final Map<ResourceKey<Level>, Set<BlockPos>> ACTIVE_CONTAINMENT_BEACONS = new HashMap<>();
	/**
	 * A position with no entry reads as INFECTION in getBeaconMode.
	 */
	private static final Map<ResourceKey<Level>, Map<BlockPos, BeaconMode>> BEACON_MODES = new HashMap<>();
	/**
	 * Horizontal and vertical extent of the box purgeLoadedBees searches, spanning -30,000,000 to
	 * 30,000,000 on X and Z.
	 */
	private static final int WORLD_LIMIT = 30_000_000;
	private static final int MIN_WORLD_Y = -64;
	private static final int MAX_WORLD_Y = 384;

	private MasterContainmentManager() {
	}

	public static void setBeaconActive(ServerLevel level, BlockPos pos, boolean active) {
		ResourceKey<Level> dimension = level.dimension();
		Set<BlockPos> beacons = POWERED_BEACONS.computeIfAbsent(dimension, ignored -> new HashSet<>());
		BlockPos current = pos.immutable();
		if (active) {
			beacons.add(current);
		} else {
			beacons.remove(current);
			if (beacons.isEmpty()) {
				POWERED_BEACONS.remove(dimension);
			}
		}

		// Only react when the position is still an actual beacon block.
		if (!level.getBlockState(current).is(Blocks.BEACON)) {
			// The block is gone, so power, mode and active state are all dropped here, undoing the
			// power just recorded above instead of refreshing it.
			clearBeaconState(level, current);
			return;
		}

		refreshContainmentState(level, current);
	}

	/**
	 * The mode is stored before the refresh so shouldBeaconContain sees it; switching to INFECTION
	 * takes the beacon out of the active set.
	 */
	public static void setBeaconMode(ServerLevel level, BlockPos pos, BeaconMode mode) {
		ResourceKey<Level> dimension = level.dimension();
		Map<BlockPos, BeaconMode> modes = BEACON_MODES.computeIfAbsent(dimension, ignored -> new HashMap<>());
		modes.put(pos.immutable(), mode);
		refreshContainmentState(level, pos.immutable());
	}

	/**
	 * With the entry removed the beacon reads as INFECTION, so the refresh deactivates it if it
	 * was containing.
	 */
	public static void clearBeaconMode(ServerLevel level, BlockPos pos) {
		BlockPos immutable = pos.immutable();
		removeBeaconMode(level, immutable);
		refreshContainmentState(level, immutable);
	}

	/**
	 * Removes all beacon tracking for this position (e.g. block broken). Does not depend on current block state.
	 */
	public static void clearBeaconState(ServerLevel level, BlockPos pos) {
		BlockPos immutable = pos.immutable();
		ResourceKey<Level> dimension = level.dimension();
		removeBeaconMode(level, immutable);
		removeBeaconFromSet(dimension, POWERED_BEACONS, immutable);
		removeBeaconFromSet(dimension, ACTIVE_CONTAINMENT_BEACONS, immutable);
	}

	/**
	 * Beacon state is kept only for server levels, so any other level always gets INFECTION.
	 */
	public static BeaconMode getBeaconMode(Level level, BlockPos pos) {
		if (!(level instanceof ServerLevel serverLevel)) {
			return BeaconMode.INFECTION;
		}

		ResourceKey<Level> dimension = serverLevel.dimension();
		Map<BlockPos, BeaconMode> modes = BEACON_MODES.get(dimension);
		if (modes == null) {
			return BeaconMode.INFECTION;
		}

		return modes.getOrDefault(pos, BeaconMode.INFECTION);
	}

	public static boolean isDimensionContained(Level level) {
		return level instanceof ServerLevel serverLevel && isDimensionContained(serverLevel.dimension());
	}

	public static boolean isDimensionContained(ResourceKey<Level> dimension) {
		Set<BlockPos> activeBeacons = ACTIVE_CONTAINMENT_BEACONS.get(dimension);
		return activeBeacons != null && !activeBeacons.isEmpty();
	}

	public static boolean isBeaconContaining(ServerLevel level, BlockPos pos) {
		return shouldBeaconContain(level, pos.immutable());
	}

	/**
	 * Pruning runs first so beacons removed without a clearBeaconState call stop counting before
	 * the containment check.
	 */
	public static void tickLevel(ServerLevel level) {
		pruneInvalidBeaconReferences(level);
		if (!isDimensionContained(level)) {
			return;
		}
		purgeLoadedBees(level);
		ContainmentHiveScan.tick(level);
	}

	/**
	 * Returns true only after a contained dimension's infected hive has become a bee nest; the
	 * facing falls back to NORTH when the state lacks that property.
	 */
	public static boolean tryCleanseContainedHive(Level level, BlockPos pos, BlockState state) {
		if (!(level instanceof ServerLevel serverLevel) || !isDimensionContained(serverLevel)) {
			return false;
		}

		if (!(state.is(ModBlocks.PARASITIC_HIVE)
				|| state.is(ModBlocks.CRIMSON_HIVE)
				|| state.is(ModBlocks.WARPED_HIVE)
				|| state.is(ModBlocks.VOID_HIVE))) {
			return false;
		}
		if (isActivePyramidCorner(serverLevel, pos)) {
			return false;
		}

		Direction facing = state.hasProperty(BeehiveBlock.FACING) ? state.getValue(BeehiveBlock.FACING) : Direction.NORTH;
		if (level.getBlockEntity(pos) != null) {
			level.removeBlockEntity(pos);
		}

		level.setBlock(pos, Blocks.BEE_NEST.defaultBlockState().setValue(BeehiveBlock.FACING, facing), Block.UPDATE_ALL);
		return true;
	}

	/**
	 * The first matching infected kind is swapped for its vanilla block and true returned; outside
	 * containment, or for any other block, nothing changes and false is returned.
	 */
	public static boolean tryCleanseInfectedGround(Level level, BlockPos pos, BlockState state) {
		if (!(level instanceof ServerLevel serverLevel) || !isDimensionContained(serverLevel)) {
			return false;
		}

		if (ModBlocks.isInfectedHoneycombBlock(state)) {
			level.setBlock(pos, Blocks.HONEYCOMB_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
			return true;
		}

		if (ModBlocks.isInfectedHoneyBlock(state)) {
			level.setBlock(pos, Blocks.HONEY_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
			return true;
		}

		if (state.is(ModBlocks.INFECTED_GRASS_BLOCK)) {
			// The snow flag is carried over, and reads false when the infected state has no such
			// property.
			boolean snowy = state.hasProperty(SnowyBlock.SNOWY) && state.getValue(SnowyBlock.SNOWY);
			level.setBlock(pos, Blocks.GRASS_BLOCK.defaultBlockState().setValue(SnowyBlock.SNOWY, snowy), Block.UPDATE_ALL);
			return true;
		}

		if (state.is(ModBlocks.INFECTED_DIRT)) {
			level.setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
			return true;
		}

		if (state.is(ModBlocks.INFECTED_OAK_LEAVES)) {
			BlockState replacement = Blocks.OAK_LEAVES.defaultBlockState();
			// Each property is copied only when both states have it, since setValue on a missing
			// property throws.
			if (state.hasProperty(BlockStateProperties.PERSISTENT) && replacement.hasProperty(BlockStateProperties.PERSISTENT)) {
				replacement = replacement.setValue(BlockStateProperties.PERSISTENT, state.getValue(BlockStateProperties.PERSISTENT));
			}
			if (state.hasProperty(BlockStateProperties.DISTANCE) && replacement.hasProperty(BlockStateProperties.DISTANCE)) {
				replacement = replacement.setValue(BlockStateProperties.DISTANCE, state.getValue(BlockStateProperties.DISTANCE));
			}
			if (state.hasProperty(BlockStateProperties.WATERLOGGED) && replacement.hasProperty(BlockStateProperties.WATERLOGGED)) {
				replacement = replacement.setValue(BlockStateProperties.WATERLOGGED, state.getValue(BlockStateProperties.WATERLOGGED));
			}
			level.setBlock(pos, replacement, Block.UPDATE_ALL);
			return true;
		}

		return false;
	}

	/**
	 * Re-evaluates one beacon and updates the active set; the activation effects run only on the
	 * change from not containing to containing.
	 */
	private static void refreshContainmentState(ServerLevel level, BlockPos beaconPos) {
		ResourceKey<Level> dimension = level.dimension();
		Set<BlockPos> activeBeacons = ACTIVE_CONTAINMENT_BEACONS.computeIfAbsent(dimension, ignored -> new HashSet<>());
		boolean wasContaining = activeBeacons.contains(beaconPos);
		boolean nowContaining = shouldBeaconContain(level, beaconPos);

		if (nowContaining) {
			// For example, a beacon absent from the set that now passes gives add true and
			// wasContaining false, so the effects run; one already in the set gives add false, so
			// players are not rewarded again.
			boolean isNewActivation = activeBeacons.add(beaconPos) && !wasContaining;
			if (isNewActivation) {
				purgeLoadedBees(level);
				rewardNearbyPlayers(level, beaconPos);
				ContainmentHiveScan.scanAllLoadedChunksNow(level);
			}
		} else {
			activeBeacons.remove(beaconPos);
			if (activeBeacons.isEmpty()) {
				ACTIVE_CONTAINMENT_BEACONS.remove(dimension);
			}
		}
	}

	/**
	 * Short-circuit order means the pyramid is read only when the beacon is powered and in
	 * CONTAINMENT mode.
	 */
	private static boolean shouldBeaconContain(ServerLevel level, BlockPos beaconPos) {
		return isBeaconPowered(level, beaconPos)
				&& getBeaconMode(level, beaconPos) == BeaconMode.CONTAINMENT
				&& hasValidContainmentPyramid(level, beaconPos);
	}

	private static boolean isBeaconPowered(ServerLevel level, BlockPos beaconPos) {
		Set<BlockPos> powered = POWERED_BEACONS.get(level.dimension());
		return powered != null && powered.contains(beaconPos);
	}

	/**
	 * Layer n below the beacon is a (2n+1)-square, so 9, 25, 49 and 81 blocks, or 164 in total;
	 * every block must be diamond except the four corners of layer 4.
	 */
	private static boolean hasValidContainmentPyramid(ServerLevel level, BlockPos beaconPos) {
		EnumSet<RequiredHive> requiredHives = EnumSet.noneOf(RequiredHive.class);

		for (int layer = 1; layer <= 4; layer++) {
			int radius = layer;
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					BlockPos foundationPos = beaconPos.offset(dx, -layer, dz);
					BlockState foundationState = level.getBlockState(foundationPos);
					if (layer == 4 && isCorner(dx, dz, radius)) {
						RequiredHive hive = getRequiredHive(foundationState);
						if (hive == null) {
							return false;
						}
						// The EnumSet keeps only distinct kinds, so corners holding two parasitic
						// hives give a size of 3 and the pyramid fails.
						requiredHives.add(hive);
					} else if (!foundationState.is(Blocks.DIAMOND_BLOCK)) {
						return false;
					}
				}
			}
		}

		return requiredHives.size() == 4;
	}

	/** The four nests on the bottom layer of an active containment beacon's pyramid belong to it and stay. */
	private static boolean isActivePyramidCorner(ServerLevel level, BlockPos pos) {
		for (BlockPos beaconPos : ACTIVE_CONTAINMENT_BEACONS.getOrDefault(level.dimension(), Set.of())) {
			if (pos.getY() == beaconPos.getY() - 4 && isCorner(pos.getX() - beaconPos.getX(), pos.getZ() - beaconPos.getZ(), 4)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For radius 4, offsets (-4, 4) are a corner but (4, 3) are not.
	 */
	private static boolean isCorner(int dx, int dz, int radius) {
		return Math.abs(dx) == radius && Math.abs(dz) == radius;
	}

	/**
	 * Returns null for any block that is not one of the four hive kinds, which fails the pyramid
	 * check.
	 */
	private static RequiredHive getRequiredHive(BlockState state) {
		if (state.is(ModBlocks.PARASITIC_HIVE)) {
			return RequiredHive.PARASITIC;
		}
		if (state.is(ModBlocks.CRIMSON_HIVE)) {
			return RequiredHive.CRIMSON;
		}
		if (state.is(ModBlocks.WARPED_HIVE)) {
			return RequiredHive.WARPED;
		}
		if (state.is(ModBlocks.VOID_HIVE)) {
			return RequiredHive.VOID;
		}
		return null;
	}

	private static void removeBeaconMode(ServerLevel level, BlockPos beaconPos) {
		ResourceKey<Level> dimension = level.dimension();
		Map<BlockPos, BeaconMode> modes = BEACON_MODES.get(dimension);
		if (modes == null) {
			return;
		}
		modes.remove(beaconPos);
		if (modes.isEmpty()) {
			BEACON_MODES.remove(dimension);
		}
	}

	/**
	 * Drops every tracked position in this dimension whose block is no longer a beacon, across all
	 * three maps.
	 */
	private static void pruneInvalidBeaconReferences(ServerLevel level) {
		ResourceKey<Level> dimension = level.dimension();

		removeMissingBeaconsFromSet(level, dimension, POWERED_BEACONS);
		removeMissingBeaconsFromSet(level, dimension, ACTIVE_CONTAINMENT_BEACONS);

		Map<BlockPos, BeaconMode> modes = BEACON_MODES.get(dimension);
		if (modes == null) {
			return;
		}

		Iterator<BlockPos> iterator = modes.keySet().iterator();
		while (iterator.hasNext()) {
			BlockPos pos = iterator.next();
			if (!level.getBlockState(pos).is(Blocks.BEACON)) {
				iterator.remove();
			}
		}

		if (modes.isEmpty()) {
			BEACON_MODES.remove(dimension);
		}
	}

	/**
	 * Shared by the powered and active maps; removes the dimension key once its set becomes empty.
	 */
	private static void removeMissingBeaconsFromSet(
		ServerLevel level,
		ResourceKey<Level> dimension,
		Map<ResourceKey<Level>, Set<BlockPos>> source
	) {
		Set<BlockPos> beacons = source.get(dimension);
		if (beacons == null) {
			return;
		}

		Iterator<BlockPos> iterator = beacons.iterator();
		while (iterator.hasNext()) {
			BlockPos pos = iterator.next();
			if (!level.getBlockState(pos).is(Blocks.BEACON)) {
				iterator.remove();
			}
		}

		if (beacons.isEmpty()) {
			source.remove(dimension);
		}
	}

	/**
	 * Removes one position without checking the block, and drops the dimension key once its set
	 * becomes empty.
	 */
	private static void removeBeaconFromSet(
		ResourceKey<Level> dimension,
		Map<ResourceKey<Level>, Set<BlockPos>> source,
		BlockPos pos
	) {
		Set<BlockPos> beacons = source.get(dimension);
		if (beacons == null) {
			return;
		}
		beacons.remove(pos);
		if (beacons.isEmpty()) {
			source.remove(dimension);
		}
	}

	/**
	 * The box spans the whole world, so every parasitic bee the level returns for it is discarded.
	 */
	private static void purgeLoadedBees(ServerLevel level) {
		AABB bounds = new AABB(-WORLD_LIMIT, MIN_WORLD_Y, -WORLD_LIMIT, WORLD_LIMIT, MAX_WORLD_Y, WORLD_LIMIT);
		for (ParasiticBeeEntity bee : level.getEntitiesOfClass(ParasiticBeeEntity.class, bounds)) {
			bee.discard();
		}
	}

	private static void rewardNearbyPlayers(ServerLevel level, BlockPos beaconPos) {
		for (ServerPlayer player : level.players()) {
			// The distance test is strict and measured from the player's block position, so a
			// player exactly 96 blocks away is not rewarded.
			if (player.blockPosition().closerThan(beaconPos, 96.0D)) {
				ModCriteria.MASTER_CONTAINMENT.trigger(player);
			}
		}
	}

	/**
	 * One constant per hive kind, so the EnumSet in hasValidContainmentPyramid counts distinct
	 * kinds rather than blocks.
	 */
	private enum RequiredHive {
		PARASITIC,
		CRIMSON,
		WARPED,
		VOID
	}
}
