/*
 * Drives parasitic bee releases from a variant beehive and is called on each hive tick with that
 * hive's persistent spawn data. After early exits for cleansed, client-side, End or inactive
 * hives, it runs ambient effects and swarm-proxy wake-ups on a staggered heavy tick. It then
 * counts down the spawn cooldown. On heavy ticks with the cooldown spent, it runs a chain of
 * checks (chance, local population, returning bees, per-window quota, blocked exit, global
 * population) before releasing bees from the hive's front face. Each attempt on a heavy tick ends
 * by storing a new cooldown.
 */
package com.telmeza.block;

import com.telmeza.config.Difficulty;
import com.telmeza.config.ModConfig;
import com.telmeza.containment.MasterContainmentManager;
import com.telmeza.entity.BeeNearbyCache;
import com.telmeza.entity.BeePopulationManager;
import com.telmeza.entity.BeeSwarmProxy;
import com.telmeza.entity.HiveActivityManager;
import com.telmeza.entity.ModEntities;
import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.util.CorruptionVisuals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class VariantHiveSpawnHelper {
	/**
	 * Base cooldown before difficulty scaling; it is divided by the hive growth multiplier at the
	 * end of a release attempt.
	 */
	private static final int COOLDOWN_BASE = 1000;

	private VariantHiveSpawnHelper() {
	}

	public static void tick(Level level, BlockPos pos, BlockState state, BeehiveBlockEntity be, VariantHiveSpawnData spawnData, Block ambientHiveBlock, String variant, boolean allowEndSpawns) {
		if (MasterContainmentManager.tryCleanseContainedHive(level, pos, state)) {
			return;
		}
		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}
		if (!allowEndSpawns && level.dimension() == Level.END) {
			return;
		}
		if (!HiveActivityManager.isSectionActive(serverLevel, pos)) {
			return;
		}

		ModConfig.ConfigData cfg = ModConfig.get();
		double nearestDistSqr = HiveActivityManager.nearestPlayerDistanceSqr(serverLevel, pos);
		// A negative distance from the activity manager ends the tick before any effects or
		// spawning.
		if (nearestDistSqr < 0.0) {
			return;
		}

		// Spread heavy work across hives: each hive does it on one of every four ticks, offset by a position hash
		int stagger = Math.floorMod((pos.getX() * 734287) + (pos.getY() * 19349663) + (pos.getZ() * 83492791), 4);
		// + binds tighter than &, so this tests (gameTime + stagger) mod 4 == 0. For example,
		// stagger 2 at game time 102 gives 104, which is a heavy tick.
		boolean heavyHiveTick = (serverLevel.getGameTime() + stagger & 3L) == 0L;
		if (heavyHiveTick) {
			CorruptionVisuals.spawnAmbientParticles(serverLevel, pos, ambientHiveBlock, nearestDistSqr);
			CorruptionVisuals.playAmbientSound(level, pos, nearestDistSqr);
		}

		// Player-placed hives that never had initial bees still show effects but never spawn, and
		// their cooldown does not count down.
		if (spawnData.isPlayerPlacedHive() && !spawnData.hasInitialHiveBees()) {
			return;
		}

		if (heavyHiveTick && cfg.swarmProxyEnabled && spawnData.getNestPressure() > 0) {
			int wake = Math.max(1, cfg.swarmProxyWakePerHiveTick);
			BeeSwarmProxy.wakeFromPressure(serverLevel, pos, state, be, spawnData, variant, wake);
		}

		// The cooldown counts down on every tick that reaches this point, heavy or not, so a
		// cooldown of 40 lasts 40 active ticks.
		if (spawnData.getSpawnCooldownTicks() > 0) {
			spawnData.setSpawnCooldownTicks(spawnData.getSpawnCooldownTicks() - 1);
			return;
		}
		if (!heavyHiveTick) {
			return;
		}

		long now = serverLevel.getGameTime();
		int staggerMin = Math.max(20, cfg.hiveInitialSpawnStaggerMinTicks);
		int staggerMax = Math.max(staggerMin, cfg.hiveInitialSpawnStaggerMaxTicks);

		// A window start of zero or less marks a hive that has never attempted. It opens a window
		// and waits a random stagger between staggerMin (at least 20) and staggerMax before the
		// first release.
		if (spawnData.getSpawnWindowStartTick() <= 0L) {
			spawnData.setSpawnWindowStartTick(now);
			spawnData.setSpawnedInWindow(0);
			spawnData.setSpawnCooldownTicks(randomRangeInclusive(serverLevel, staggerMin, staggerMax));
			return;
		}

		// The attempt chance is clamped to 0..1. A failed roll retries after a quarter of the cap
		// cooldown, at least 20 ticks.
		if (serverLevel.getRandom().nextDouble() > Math.max(0.0, Math.min(1.0, cfg.hiveSpawnAttemptChance))) {
			spawnData.setSpawnCooldownTicks(Math.max(20, cfg.hiveCooldownOnCapTicks / 4));
			return;
		}

		BlockPos hivePos = be.getBlockPos();
		int localRadius = Math.max(8, cfg.hiveLocalCheckRadius);
		int localCap = Math.max(1, cfg.maxBeesPerHiveRadius);
		int minOccupantsForSpawn = Math.max(1, cfg.hiveMinOccupantsForSpawn);
		int occupantCount = Math.max(0, be.getOccupantCount());
		int nestPressure = Math.max(0, spawnData.getNestPressure());
		int nearbyBees = 0;

		for (ParasiticBeeEntity beeEntity : BeeNearbyCache.beesNear(serverLevel, pos, localRadius)) {
			if (hivePos.equals(beeEntity.getHivePos())) {
				nearbyBees++;
			}
		}

		// Bees tied to this hive are its occupants, the stored nest pressure, and loose bees
		// nearby whose home is this hive. For example, 2 + 1 + 3 = 6 against a cap of 6 stops the
		// attempt.
		int linkedPopulation = occupantCount + nestPressure + nearbyBees;
		if (linkedPopulation >= localCap) {
			spawnData.setSpawnCooldownTicks(Math.max(40, cfg.hiveCooldownOnCapTicks));
			return;
		}

		// Too few bees inside while many linked bees are out holds spawning back. For example, a
		// minimum of 2 and a capacity of 6 give a threshold of 3, so 0 occupants with 4 linked
		// bees waits.
		if (occupantCount < minOccupantsForSpawn && linkedPopulation >= Math.max(minOccupantsForSpawn, cfg.hiveOccupantCapacity / 2)) {
			spawnData.setSpawnCooldownTicks(Math.max(40, cfg.hiveNoReturnCooldownTicks));
			return;
		}

		int windowTicks = Math.max(40, cfg.hiveSpawnWindowTicks);
		long windowStart = spawnData.getSpawnWindowStartTick();
		int spawnedInWindow = spawnData.getSpawnedInWindow();
		// The window restarts once windowTicks have passed since its start, which also resets the
		// per-window spawn count.
		if (windowStart <= 0L || now - windowStart >= windowTicks) {
			windowStart = now;
			spawnedInWindow = 0;
			spawnData.setSpawnWindowStartTick(windowStart);
			spawnData.setSpawnedInWindow(0);
		}

		// When the quota is used up, the hive retries after a quarter of the window, at least 40
		// ticks.
		int remainingWindow = Math.max(0, cfg.maxHiveSpawnsPerWindow - spawnedInWindow);
		if (remainingWindow <= 0) {
			spawnData.setSpawnCooldownTicks(Math.max(40, windowTicks / 4));
			return;
		}

		BlockPos spawnPos = pos.relative(state.getValue(BeehiveBlock.FACING));
		// Bees leave through the block the hive faces; anything with collision there delays the
		// attempt by 40 ticks.
		if (!serverLevel.getBlockState(spawnPos).getCollisionShape(serverLevel, spawnPos).isEmpty()) {
			spawnData.setSpawnCooldownTicks(40);
			return;
		}

		int min = Math.max(1, Math.min(20, cfg.packSizeMin));
		int max = Math.max(min, Math.min(20, cfg.packSizeMax));
		// Pack size is uniform in [min, max], with both bounds clamped to 1..20.
		int packSize = min + serverLevel.getRandom().nextInt(max - min + 1);

		int perAttemptCap = Math.max(1, cfg.maxBeesPerHiveSpawnAttempt);
		int remainingLocal = Math.max(0, localCap - linkedPopulation);
		// The release is the smallest of pack size, per-attempt cap, window quota left and local
		// room left. For example, 5, 3, 4 and 2 give 2.
		int spawnCount = Math.min(Math.min(packSize, perAttemptCap), Math.min(remainingWindow, remainingLocal));
		// A hive with no occupants and no nest pressure releases at most one bee per attempt.
		if (occupantCount <= 0 && nestPressure <= 0) {
			spawnCount = Math.min(spawnCount, 1);
		}
		if (spawnCount <= 0) {
			spawnData.setSpawnCooldownTicks(Math.max(40, cfg.hiveCooldownOnCapTicks));
			return;
		}

		if (!BeePopulationManager.canSpawnMore(serverLevel, pos)) {
			spawnData.setSpawnCooldownTicks(Math.max(100, cfg.hiveCooldownOnCapTicks * 2));
			return;
		}

		double proxyRange = Math.max(32.0, cfg.swarmProxyRange);
		int realCap = Math.max(8, cfg.maxRealBeesNearPlayer);
		int realNear = BeeNearbyCache.countNear(serverLevel, pos, proxyRange);
		int spawned = 0;

		for (int i = 0; i < spawnCount; i++) {
			// Once real bees near the hive reach realCap, further slots are stored as proxy
			// presence instead, and they count toward the window only when storing succeeds.
			// realNear rises with each real spawn, so the switch can happen partway through the
			// loop.
			if (cfg.swarmProxyEnabled && realNear >= realCap) {
				if (BeeSwarmProxy.storeProxyPresence(serverLevel, be, spawnData, variant)) {
					spawned++;
				}
				continue;
			}

			ParasiticBeeEntity entity = ModEntities.PARASITIC_BEE.spawn(serverLevel, spawnPos, EntitySpawnReason.EVENT);
			if (entity instanceof ParasiticBeeEntity parasiticBee) {
				parasiticBee.setHiveVariant(variant);
				parasiticBee.setHivePos(hivePos);
				spawned++;
				realNear++;
				BeePopulationManager.noteSpawned(serverLevel, spawnPos, 1);
			}
		}

		spawnData.setSpawnedInWindow(spawnedInWindow + spawned);

		Difficulty diff = Difficulty.fromWorld(serverLevel);
		// Cooldown is 1000 divided by the difficulty multiplier, raised to the configured minimum
		// (at least 40), plus random jitter up to hiveCooldownJitterTicks. For example, a
		// multiplier of 2 gives 500.
		int base = (int) (COOLDOWN_BASE / diff.getHiveGrowthMultiplier());
		int cooldown = Math.max(Math.max(40, cfg.hiveMinSpawnCooldownTicks), base);
		int jitter = serverLevel.getRandom().nextInt(Math.max(1, cfg.hiveCooldownJitterTicks + 1));
		spawnData.setSpawnCooldownTicks(cooldown + jitter);
	}

	/**
	 * Returns a uniform value between min and max inclusive, after raising min to at least 0 and
	 * max to at least min.
	 */
	private static int randomRangeInclusive(ServerLevel level, int min, int max) {
		int safeMin = Math.max(0, min);
		int safeMax = Math.max(safeMin, max);
		return safeMin + level.getRandom().nextInt(safeMax - safeMin + 1);
	}
}
