/*
 * Keeps a pending bee count for lab hives in a 0–15 block-state property and spends it later.
 * distributePendingPrefill splits a total across nests that are already placed and writes each
 * share into the nest's state. On server ticks, applyPendingPrefill spawns parasitic bees into the
 * hive and writes back what is left over.
 */
package com.telmeza.block;

import com.telmeza.containment.MasterContainmentManager;
import com.telmeza.entity.ModEntities;
import com.telmeza.entity.ParasiticBeeEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class LabHivePrefillHelper {
    public static final IntegerProperty LAB_PREFILL = IntegerProperty.create("lab_prefill", 0, 15);

    private LabHivePrefillHelper() {
    }

    /**
     * States without the property are returned unchanged. Counts are clamped, so 20 is stored as
     * 15 and -3 as 0.
     */
    public static BlockState withPendingPrefill(BlockState state, int beeCount) {
        if (!state.hasProperty(LAB_PREFILL)) {
            return state;
        }
        return state.setValue(LAB_PREFILL, Mth.clamp(beeCount, 0, 15));
    }

    public static void distributePendingPrefill(LevelAccessor level, List<BlockPos> placedNests, int totalBees) {
        if (placedNests.isEmpty() || totalBees <= 0) {
            return;
        }

        int nestCount = placedNests.size();
        // For example, 10 bees over 3 nests gives a base of 3 with a remainder of 1, so the shares
        // are 4, 3 and 3, with the earlier list entries getting the extra bee.
        int baseBeesPerNest = totalBees / nestCount;
        int remainder = totalBees % nestCount;

        for (int i = 0; i < nestCount; i++) {
            int beeCount = baseBeesPerNest + (i < remainder ? 1 : 0);
            BlockPos hivePos = placedNests.get(i);
            BlockState hiveState = level.getBlockState(hivePos);
            // An air position forfeits its share; it is not passed on to the other nests.
            if (hiveState.isAir()) {
                continue;
            }
            level.setBlock(hivePos, withPendingPrefill(hiveState, beeCount), Block.UPDATE_CLIENTS);
        }
    }

    public static void applyPendingPrefill(Level level, BlockPos pos, BlockState state, BeehiveBlockEntity beehive,
            String variant) {
        if (!(level instanceof ServerLevel serverLevel) || !state.hasProperty(LAB_PREFILL)) {
            return;
        }

        // In a contained dimension the pending count is cleared to 0 and no bees spawn.
        if (MasterContainmentManager.isDimensionContained(serverLevel)) {
            if (state.getValue(LAB_PREFILL) > 0) {
                level.setBlock(pos, state.setValue(LAB_PREFILL, 0), Block.UPDATE_ALL);
            }
            return;
        }

        int pending = state.getValue(LAB_PREFILL);
        if (pending <= 0) {
            return;
        }

        Direction facing = state.hasProperty(BeehiveBlock.FACING)
                ? state.getValue(BeehiveBlock.FACING)
                : Direction.NORTH;
        // Bees spawn in front of the facing side and fall back to the block above. If both spots
        // have collision, the count stays pending for a later tick.
        BlockPos spawnPos = pos.relative(facing);
        if (!level.getBlockState(spawnPos).getCollisionShape(level, spawnPos).isEmpty()) {
            spawnPos = pos.above();
        }
        if (!level.getBlockState(spawnPos).getCollisionShape(level, spawnPos).isEmpty()) {
            return;
        }

        int added = 0;
        // The loop stops once the hive is full. A spawn that does not yield a parasitic bee still
        // uses up an iteration.
        for (int i = 0; i < pending && !beehive.isFull(); i++) {
            Entity spawned = ModEntities.PARASITIC_BEE.spawn(serverLevel, spawnPos, EntitySpawnReason.EVENT);
            if (spawned instanceof ParasiticBeeEntity bee) {
                bee.setHiveVariant(variant);
                bee.setHivePos(pos);
                beehive.addOccupant(bee);
                added++;
            }
        }

        // If nothing was added and the hive still has room, the state is left alone, so the next
        // tick retries.
        if (added <= 0 && !beehive.isFull()) {
            return;
        }

        // For example, if 5 bees are pending and the hive fills after 2, then 3 stay stored on the
        // block.
        int remaining = Math.max(0, pending - added);
        // The live state is read again here instead of using the parameter, so other property
        // changes made since the tick began are kept.
        BlockState currentState = level.getBlockState(pos);
        if (currentState.hasProperty(LAB_PREFILL)) {
            level.setBlock(pos, currentState.setValue(LAB_PREFILL, remaining), Block.UPDATE_ALL);
        }
        beehive.setChanged();
    }
}
