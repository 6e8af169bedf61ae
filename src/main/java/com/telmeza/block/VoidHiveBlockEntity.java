/*
 * A beehive block entity for the void hive that stores the extra spawn-throttling state
 * VariantHiveSpawnHelper reads and writes through VariantHiveSpawnData. That state is saved
 * alongside the vanilla hive data and clamped to config limits on load. serverTick runs only in
 * sections HiveActivityManager reports active. It then registers the hive, runs the vanilla hive
 * tick, applies any pending prefill and runs the variant spawn step, in that order. addOccupant
 * converts ordinary bees entering on the server into parasitic bees bound to this hive.
 */
package com.telmeza.block;

import com.telmeza.config.ModConfig;
import com.telmeza.entity.HiveActivityManager;
import com.telmeza.entity.ModEntities;
import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.entity.ParasiticHiveNectarDeposit;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class VoidHiveBlockEntity extends BeehiveBlockEntity implements VariantHiveSpawnData {
	/**
	 * Ticks left before the spawn helper may spawn again; never negative through the setter or on
	 * load.
	 */
	private int spawnCooldown = 0;
	/**
	 * Zero means no spawn window has started. healLegacySpawnState relies on this together with a
	 * zero cooldown.
	 */
	private long spawnWindowStartTick = 0L;
	private int spawnedInWindow = 0;
	private boolean playerPlaced = false;
	/**
	 * Defaults to true, and loading also defaults to true when the key is absent.
	 */
	private boolean hasInitialBees = true;
	private int nestPressure = 0;

	public VoidHiveBlockEntity(BlockPos pos, BlockState state) {
		super(pos, state);
	}

	@Override
	public BlockEntityType<?> getType() {
		// Returns the mod's own hive type instead of the vanilla beehive type.
		return ModBlocks.VOID_HIVE_ENTITY;
	}

	public boolean isPlayerPlaced() {
		return playerPlaced;
	}

	public void setPlayerPlaced(boolean placed) {
		this.playerPlaced = placed;
	}

	public void setHasInitialBees(boolean hasBees) {
		this.hasInitialBees = hasBees;
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.putBoolean("PlayerPlaced", playerPlaced);
		output.putBoolean("HasInitialBees", hasInitialBees);
		output.putInt("SpawnCooldown", spawnCooldown);
		output.putLong("SpawnWindowStartTick", spawnWindowStartTick);
		output.putInt("SpawnedInWindow", spawnedInWindow);
		output.putInt("NestPressure", nestPressure);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// Absent keys fall back to the same defaults as the fields.
		playerPlaced = input.getBooleanOr("PlayerPlaced", false);
		hasInitialBees = input.getBooleanOr("HasInitialBees", true);
		spawnCooldown = Math.max(0, input.getIntOr("SpawnCooldown", 0));
		spawnWindowStartTick = Math.max(0L, input.getLongOr("SpawnWindowStartTick", 0L));
		int maxWindow = Math.max(1, ModConfig.get().maxHiveSpawnsPerWindow);
		// The saved count is clamped to 0..maxHiveSpawnsPerWindow, with a cap of at least 1. If
		// the config cap is 4, a saved 9 loads as 4.
		spawnedInWindow = Math.min(maxWindow, Math.max(0, input.getIntOr("SpawnedInWindow", 0)));
		int pressureCap = Math.max(1, ModConfig.get().nestPressureMax);
		nestPressure = Math.min(pressureCap, Math.max(0, input.getIntOr("NestPressure", 0)));
		// Runs after all fields are read, because it depends on the loaded values.
		healLegacySpawnState();
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, VoidHiveBlockEntity entity) {
		// On a server level, an inactive section skips the whole tick, including the vanilla
		// occupant handling. Other levels skip this gate and the registration.
		if (level instanceof ServerLevel serverLevel) {
			if (!HiveActivityManager.isSectionActive(serverLevel, pos)) {
				return;
			}
		}
		if (level instanceof ServerLevel serverLevel) {
			HiveActivityManager.registerHive(serverLevel, pos);
		}
		BeehiveBlockEntity.serverTick(level, pos, state, entity);
		LabHivePrefillHelper.applyPendingPrefill(level, pos, state, entity, "void");
		// The entity is passed twice: once as the block entity and once as its own spawn data.
		VariantHiveSpawnHelper.tick(level, pos, state, entity, entity, ModBlocks.VOID_HIVE, "void", true);
	}

	@Override
	public int getSpawnCooldownTicks() {
		return spawnCooldown;
	}

	@Override
	public void setSpawnCooldownTicks(int ticks) {
		spawnCooldown = Math.max(0, ticks);
	}

	@Override
	public boolean isPlayerPlacedHive() {
		return playerPlaced;
	}

	@Override
	public boolean hasInitialHiveBees() {
		return hasInitialBees;
	}

	@Override
	public long getSpawnWindowStartTick() {
		return spawnWindowStartTick;
	}

	@Override
	public void setSpawnWindowStartTick(long tick) {
		spawnWindowStartTick = Math.max(0L, tick);
	}

	@Override
	public int getSpawnedInWindow() {
		return spawnedInWindow;
	}

	@Override
	public void setSpawnedInWindow(int count) {
		spawnedInWindow = Math.max(0, count);
	}

	@Override
	public int getNestPressure() {
		return nestPressure;
	}

	@Override
	public void setNestPressure(int pressure) {
		int cap = Math.max(1, ModConfig.get().nestPressureMax);
		// Clamped to 0..nestPressureMax, with the cap at least 1.
		nestPressure = Math.max(0, Math.min(cap, pressure));
	}

	/**
	 * Gives natural hives whose spawn window start and cooldown are both zero a position-based
	 * starting cooldown. Without it, such hives would all become ready to spawn at the same
	 * moment.
	 */
	private void healLegacySpawnState() {
		if (playerPlaced) {
			return;
		}
		if (spawnWindowStartTick > 0L || spawnCooldown > 0) {
			return;
		}
		ModConfig.ConfigData cfg = ModConfig.get();
		// min is at least 20 ticks and max is at least min. For example, min 100 and max 199 give
		// a range of 100, and a position hash of 12345 gives offset 45 and a cooldown of 145.
		// floorMod keeps the offset non-negative for negative hashes.
		int min = Math.max(20, cfg.hiveInitialSpawnStaggerMinTicks);
		int max = Math.max(min, cfg.hiveInitialSpawnStaggerMaxTicks);
		int range = Math.max(1, max - min + 1);
		int offset = Math.floorMod(getBlockPos().hashCode(), range);
		spawnCooldown = min + offset;
		// A window start of 1 marks the state as healed, so the next load skips this.
		spawnWindowStartTick = 1L;
	}

	@Override
	public void addOccupant(Bee bee) {
		// Parasitic bees keep their identity: the nectar deposit runs with a callback that adds
		// honey, and the bee is bound to this hive before it is stored.
		if (bee instanceof ParasiticBeeEntity parasiticBee) {
			Level level = this.getLevel();
			ParasiticHiveNectarDeposit.applyOnHiveEntry(bee, level, () -> {
				// The callback can run with no level attached, so honey is added only when one
				// exists.
				if (level != null) {
					tryAddHoneyFromBee(level);
				}
			});
			parasiticBee.setHiveVariant("void");
			parasiticBee.setHivePos(this.getBlockPos());
			super.addOccupant(bee);
			return;
		}
		Level level = this.getLevel();
		// On the server, an ordinary bee never enters. Its nectar, if any, still adds honey, and a
		// parasitic bee is spawned at the hive and stored in its place. The original bee is
		// discarded even if the spawn does not return a parasitic bee.
		if (level instanceof ServerLevel serverLevel) {
			if (bee.hasNectar()) {
				tryAddHoneyFromBee(level);
			}
			Entity spawned = ModEntities.PARASITIC_BEE.spawn(
					serverLevel,
					this.getBlockPos(),
					EntitySpawnReason.EVENT
			);
			if (spawned instanceof ParasiticBeeEntity mutant) {
				mutant.setHiveVariant("void");
				mutant.setHivePos(this.getBlockPos());
				super.addOccupant(mutant);
			}
			bee.discard();
			return;
		}
		// Without a server level, the bee is stored like a vanilla occupant.
		super.addOccupant(bee);
	}

	private void tryAddHoneyFromBee(Level level) {
		BlockPos pos = getBlockPos();
		// The honey increase is delegated to HiveHoneyProgression with the hive's current block
		// state.
		HiveHoneyProgression.addHoneyFromNectarReturn(level, pos, getBlockState());
	}
}
