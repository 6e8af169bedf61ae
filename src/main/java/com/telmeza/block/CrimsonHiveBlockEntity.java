/*
 * Beehive block entity for the crimson variant that turns entering non-parasitic bees into crimson
 * parasitic bees and stores the spawn bookkeeping that VariantHiveSpawnHelper reads and writes
 * through the VariantHiveSpawnData getters and setters. That bookkeeping is a cooldown, a window
 * start tick, a count spawned in the window and a nest pressure. Each server tick first checks
 * HiveActivityManager and returns early for inactive sections. Otherwise it registers the hive,
 * runs vanilla beehive ticking, applies any pending lab prefill, then hands spawning to the
 * helper. Loading clamps stored values against config and seeds a staggered first spawn for hives
 * not placed by a player.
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

/**
 * Crimson Hive block entity.
 *
 * Stores {@link ParasiticBeeEntity} bees tagged with the "crimson" hive variant.
 * Shared spawn behaviour is managed via {@link VariantHiveSpawnHelper}.
 */
public class CrimsonHiveBlockEntity extends BeehiveBlockEntity implements VariantHiveSpawnData {
    /**
     * Ticks left before the next spawn attempt; the setter keeps it non-negative.
     */
    private int spawnCooldown = 0;
    /**
     * Tick at which the current spawn window began; 0 together with a zero cooldown is what
     * healLegacySpawnState treats as never seeded.
     */
    private long spawnWindowStartTick = 0L;
    private int spawnedInWindow = 0;
    /**
     * Player-placed hives are never given the staggered first-spawn delay.
     */
    private boolean playerPlaced = false;
    /**
     * Defaults to true, including on load when the saved key is missing.
     */
    private boolean hasInitialBees = true;
    private int nestPressure = 0;

    public CrimsonHiveBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /**
     * The two-argument superclass constructor takes no type, so this override is what reports the
     * crimson type.
     */
    @Override
    public BlockEntityType<?> getType() {
        return ModBlocks.CRIMSON_HIVE_ENTITY;
    }

    public boolean isPlayerPlaced() {
        return playerPlaced;
    }

    public void setPlayerPlaced(boolean playerPlaced) {
        this.playerPlaced = playerPlaced;
    }

    public void setHasInitialBees(boolean hasInitialBees) {
        this.hasInitialBees = hasInitialBees;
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
        playerPlaced = input.getBooleanOr("PlayerPlaced", false);
        hasInitialBees = input.getBooleanOr("HasInitialBees", true);
        spawnCooldown = Math.max(0, input.getIntOr("SpawnCooldown", 0));
        spawnWindowStartTick = Math.max(0L, input.getLongOr("SpawnWindowStartTick", 0L));
        // Saved counts are clamped to between 0 and the configured maximum, each maximum at least
        // 1, so lowering a config limit trims values from older saves.
        int maxSpawnWindow = Math.max(1, ModConfig.get().maxHiveSpawnsPerWindow);
        spawnedInWindow = Math.min(maxSpawnWindow, Math.max(0, input.getIntOr("SpawnedInWindow", 0)));
        int maxPressure = Math.max(1, ModConfig.get().nestPressureMax);
        nestPressure = Math.min(maxPressure, Math.max(0, input.getIntOr("NestPressure", 0)));
        // Runs last because it inspects the cooldown and window start just loaded.
        healLegacySpawnState();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CrimsonHiveBlockEntity entity) {
        // An inactive section skips everything, including vanilla bee handling and registration;
        // non-server levels pass both checks untouched.
        if (level instanceof ServerLevel serverNestLevel && !HiveActivityManager.isSectionActive(serverNestLevel, pos)) {
            return;
        }
        if (level instanceof ServerLevel serverHiveLevel) {
            HiveActivityManager.registerHive(serverHiveLevel, pos);
        }
        // Vanilla hive ticking runs before prefill and spawning on every active tick.
        BeehiveBlockEntity.serverTick(level, pos, state, entity);
        LabHivePrefillHelper.applyPendingPrefill(level, pos, state, entity, "crimson");
        VariantHiveSpawnHelper.tick(level, pos, state, entity, entity, ModBlocks.CRIMSON_HIVE, "crimson", false);
    }

    @Override
    public int getSpawnCooldownTicks() {
        return spawnCooldown;
    }

    @Override
    public void setSpawnCooldownTicks(int ticks) {
        // Negative input is stored as 0.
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
    public void setSpawnWindowStartTick(long spawnWindowStartTick) {
        this.spawnWindowStartTick = Math.max(0L, spawnWindowStartTick);
    }

    @Override
    public int getSpawnedInWindow() {
        return spawnedInWindow;
    }

    @Override
    public void setSpawnedInWindow(int spawnedInWindow) {
        this.spawnedInWindow = Math.max(0, spawnedInWindow);
    }

    @Override
    public int getNestPressure() {
        return nestPressure;
    }

    @Override
    public void setNestPressure(int nestPressure) {
        int maxPressure = Math.max(1, ModConfig.get().nestPressureMax);
        // Clamped to between 0 and the configured maximum, which is at least 1; with a maximum of
        // 10, setting 15 stores 10 and setting -3 stores 0.
        this.nestPressure = Math.max(0, Math.min(maxPressure, nestPressure));
    }

    private void healLegacySpawnState() {
        if (playerPlaced) {
            return;
        }
        // Only a natural hive with neither a cooldown nor a window start is seeded; setting the
        // window start to 1 afterwards keeps later loads from seeding it again.
        if (spawnWindowStartTick > 0L || spawnCooldown > 0) {
            return;
        }
        // Stagger the first spawn by a position-derived offset within the configured range.
        ModConfig.ConfigData config = ModConfig.get();
        int minStagger = Math.max(20, config.hiveInitialSpawnStaggerMinTicks);
        int maxStagger = Math.max(minStagger, config.hiveInitialSpawnStaggerMaxTicks);
        int staggerRange = Math.max(1, maxStagger - minStagger + 1);
        // floorMod keeps negative hashes in range and makes the delay fixed per position; with min
        // 100 and max 300 the range is 201, a hash of 1005 gives offset 0 and cooldown 100, and a
        // hash of -1 gives offset 200 and cooldown 300.
        int staggerOffset = Math.floorMod(getBlockPos().hashCode(), staggerRange);
        spawnCooldown = minStagger + staggerOffset;
        spawnWindowStartTick = 1L;
    }

    @Override
    public void addOccupant(Bee bee) {
        // On the server a plain bee is always discarded, and its replacement is stored only if the
        // spawn returns a ParasiticBeeEntity; nectar on the original still adds one honey level,
        // while off-server plain bees fall through to normal handling.
        if (!(bee instanceof ParasiticBeeEntity)) {
            Level level = this.getLevel();
            if (level instanceof ServerLevel serverLevel) {
                // Plain bees entering a Crimson Hive are replaced by crimson parasitic bees.
                Entity converted = ModEntities.PARASITIC_BEE.spawn(
                        serverLevel, this.getBlockPos(), EntitySpawnReason.EVENT);
                if (converted instanceof ParasiticBeeEntity crimsonBee) {
                    crimsonBee.setHiveVariant("crimson");
                    crimsonBee.setHivePos(this.getBlockPos());
                    if (bee.hasNectar()) {
                        tryAddHoneyFromBee(level);
                    }
                    super.addOccupant(crimsonBee);
                }
                bee.discard();
                return;
            }
        }
        if (bee instanceof ParasiticBeeEntity parasiticBee) {
            parasiticBee.setHiveVariant("crimson");
            parasiticBee.setHivePos(this.getBlockPos());
        }
        Level level = this.getLevel();
        // ParasiticHiveNectarDeposit gets a callback that raises honey; the null check covers a
        // hive whose level is not set.
        ParasiticHiveNectarDeposit.applyOnHiveEntry(bee, level, () -> {
            if (level != null) {
                tryAddHoneyFromBee(level);
            }
        });
        super.addOccupant(bee);
    }

    private void tryAddHoneyFromBee(Level level) {
        BlockPos pos = this.getBlockPos();
        // Delegates to HiveHoneyProgression, passing this hive's current block state.
        HiveHoneyProgression.addHoneyFromNectarReturn(level, pos, this.getBlockState());
    }
}
