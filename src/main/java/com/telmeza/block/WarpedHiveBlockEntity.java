/*
 * Replaces ordinary bees that enter this hive with parasitic bees tagged with the "warped" variant
 * and this hive's position, and keeps the per-hive spawn bookkeeping that VariantHiveSpawnHelper
 * reads and writes through the VariantHiveSpawnData accessors. Each server tick runs only while
 * HiveActivityManager reports the hive's section active. It then registers the hive, runs vanilla
 * beehive logic, applies any pending prefill and finally the variant spawn step. The spawn fields
 * are saved, clamped on load, and natural hives loaded without spawn state get a position-based
 * initial cooldown.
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
 * Warped Hive — a beehive that turns entering bees into warped parasitic bees.
 */
public class WarpedHiveBlockEntity extends BeehiveBlockEntity implements VariantHiveSpawnData {

    /**
     * Ticks left before the next spawn; the setter and the load path keep it at zero or above.
     */
    private int spawnCooldown = 0;
    /**
     * Zero means no spawn window was ever recorded, which healLegacySpawnState reads as missing
     * state.
     */
    private long spawnWindowStartTick = 0;
    private int spawnedInWindow = 0;
    private boolean playerPlaced = false;
    /**
     * Defaults to true, matching the default used when the saved key is absent.
     */
    private boolean hasInitialBees = true;
    /**
     * Kept within 0 to the configured nestPressureMax by both setNestPressure and loadAdditional.
     */
    private int nestPressure = 0;

    public WarpedHiveBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public BlockEntityType<?> getType() {
        return ModBlocks.WARPED_HIVE_ENTITY;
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

    /**
     * Keys written here must match the names read back in loadAdditional.
     */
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
        this.playerPlaced = input.getBooleanOr("PlayerPlaced", false);
        this.hasInitialBees = input.getBooleanOr("HasInitialBees", true);
        this.spawnCooldown = Math.max(0, input.getIntOr("SpawnCooldown", 0));
        this.spawnWindowStartTick = Math.max(0L, input.getLongOr("SpawnWindowStartTick", 0L));
        // The cap is at least 1 even if the config holds zero or less; a saved count of 9 with a
        // cap of 4 loads as 4.
        int maxInWindow = Math.max(1, com.telmeza.config.ModConfig.get().maxHiveSpawnsPerWindow);
        this.spawnedInWindow = Math.min(maxInWindow, Math.max(0, input.getIntOr("SpawnedInWindow", 0)));
        int nestPressureMax = Math.max(1, com.telmeza.config.ModConfig.get().nestPressureMax);
        this.nestPressure = Math.min(nestPressureMax, Math.max(0, input.getIntOr("NestPressure", 0)));
        // Must run after every field is restored, since it reads playerPlaced,
        // spawnWindowStartTick and spawnCooldown.
        healLegacySpawnState();
    }

    public static void serverTick(
            Level level,
            BlockPos pos,
            BlockState state,
            WarpedHiveBlockEntity blockEntity) {
        // Outside an active section the whole tick is skipped, vanilla bee release included;
        // client levels bypass this check.
        if (level instanceof ServerLevel serverLevel && !HiveActivityManager.isSectionActive(serverLevel, pos)) {
            return;
        }
        if (level instanceof ServerLevel serverLevel) {
            HiveActivityManager.registerHive(serverLevel, pos);
        }
        // Vanilla ticking comes first, then prefill, then spawning, so spawning sees the occupants
        // after this tick's releases.
        BeehiveBlockEntity.serverTick(level, pos, state, blockEntity);
        LabHivePrefillHelper.applyPendingPrefill(level, pos, state, blockEntity, "warped");
        // The block entity is passed twice, once as the beehive and once as its spawn-data store.
        VariantHiveSpawnHelper.tick(
                level,
                pos,
                state,
                blockEntity,
                blockEntity,
                ModBlocks.WARPED_HIVE,
                "warped",
                false);
    }

    @Override
    public int getSpawnCooldownTicks() {
        return spawnCooldown;
    }

    @Override
    public void setSpawnCooldownTicks(int spawnCooldownTicks) {
        this.spawnCooldown = Math.max(0, spawnCooldownTicks);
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
        // For example, with a maximum of 10, an input of 15 stores 10 and an input of -3 stores 0.
        int maxPressure = Math.max(1, com.telmeza.config.ModConfig.get().nestPressureMax);
        this.nestPressure = Math.max(0, Math.min(maxPressure, nestPressure));
    }

    /**
     * Gives natural hives loaded without any spawn state a staggered initial cooldown.
     */
    private void healLegacySpawnState() {
        // Player-placed hives keep whatever state was loaded, even none.
        if (playerPlaced) return;

        // No window start and no cooldown saved: derive a position-based stagger within the configured range.
        if (spawnWindowStartTick <= 0L && spawnCooldown <= 0) {
            com.telmeza.config.ModConfig.ConfigData cfg = com.telmeza.config.ModConfig.get();
            // With min 100 and max 200, span is 101, floorMod maps any hash, negative ones too,
            // into 0..100, so the cooldown lands between 100 and 200.
            int min = Math.max(20, cfg.hiveInitialSpawnStaggerMinTicks);
            int max = Math.max(min, cfg.hiveInitialSpawnStaggerMaxTicks);
            int span = Math.max(1, max - min + 1);
            int offset = Math.floorMod(getBlockPos().hashCode(), span);
            spawnCooldown = min + offset;
            // A nonzero window start marks the state as present, so later loads skip this branch.
            spawnWindowStartTick = 1L;
        }
    }

    /**
     * On a server, a non-parasitic bee is never stored: a new parasitic bee is spawned at the
     * hive, tagged, credited with honey if the original carried nectar, and added, and the
     * original is discarded. If the spawn yields nothing or another type, the original is still
     * discarded and nothing is added.
     */
    @Override
    public void addOccupant(Bee bee) {
        if (!(bee instanceof ParasiticBeeEntity)) {
            Level level = getLevel();
            if (level instanceof ServerLevel serverLevel) {
                Entity mutant = ModEntities.PARASITIC_BEE.spawn(
                        serverLevel, getBlockPos(), EntitySpawnReason.EVENT);
                if (mutant instanceof ParasiticBeeEntity warped) {
                    warped.setHiveVariant("warped");
                    warped.setHivePos(getBlockPos());
                    if (bee.hasNectar()) {
                        tryAddHoneyFromBee(level);
                    }
                    super.addOccupant(warped);
                }
                bee.discard();
                return;
            }
        }
        // Reached for parasitic bees, or for any bee when the level is not a ServerLevel.
        if (bee instanceof ParasiticBeeEntity warped) {
            warped.setHiveVariant("warped");
            warped.setHivePos(getBlockPos());
        }
        Level level = getLevel();
        // ParasiticHiveNectarDeposit decides whether the honey callback runs; the callback guards
        // against a null level itself.
        ParasiticHiveNectarDeposit.applyOnHiveEntry(bee, level, () -> {
            if (level != null) {
                tryAddHoneyFromBee(level);
            }
        });
        super.addOccupant(bee);
    }

    private void tryAddHoneyFromBee(Level level) {
        BlockPos pos = getBlockPos();
        BlockState state = getBlockState();
        HiveHoneyProgression.addHoneyFromNectarReturn(level, pos, state);
    }
}
