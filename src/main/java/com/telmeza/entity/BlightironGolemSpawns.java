/*
 * Decides where iron golems should be swapped for blightiron golems and builds blightiron golems
 * from a block structure topped with a carved pumpkin. A location counts as infected if either the
 * grove placement grid or the biome says so. The replacement methods only build and return a new
 * entity, leaving the caller to add it. The pumpkin path first uses a headless pattern to test a
 * structure, then matches the full pattern, clears the blocks and spawns. Both patterns are built
 * lazily and cached in static fields.
 */
package com.telmeza.entity;

import com.telmeza.block.ModBlocks;
import com.telmeza.worldgen.InfectedGrovePlacement;
import com.telmeza.worldgen.ModBiomes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.pattern.BlockInWorld;
import net.minecraft.world.level.block.state.pattern.BlockPattern;
import net.minecraft.world.level.block.state.pattern.BlockPatternBuilder;
import net.minecraft.world.level.block.state.predicate.BlockStatePredicate;

import org.jetbrains.annotations.Nullable;

public final class BlightironGolemSpawns {
    private static BlockPattern blightironGolemBase;
    private static BlockPattern blightironGolemFull;

    private BlightironGolemSpawns() {}

    public static boolean isInfectedSpawnLocation(LevelReader level, BlockPos pos) {
        // Shifting right by 2 turns block coordinates into 4-block cells, rounding toward negative
        // infinity: x = 10 gives 2 and x = -1 gives -1.
        if (InfectedGrovePlacement.isAnyInfectedQuart(pos.getX() >> 2, pos.getZ() >> 2)) {
            return true;
        }
        // The biome check is only a fallback when the grove grid reports nothing at this cell.
        return ModBiomes.isInfected(level.getBiome(pos));
    }

    /**
     * Uses the entity's own level, so it behaves like the two-argument form with entity.level().
     */
    public static @Nullable Entity replaceIronGolemIfInfected(Entity entity) {
        return replaceIronGolemIfInfected(entity, entity.level());
    }

    public static @Nullable Entity replaceIronGolemIfInfected(Entity entity, @Nullable Level level) {
        // A null result means "keep the original": the entity is not an iron golem, is already a
        // blightiron golem, or stands outside infected ground.
        if (!(entity instanceof IronGolem ironGolem) || entity instanceof BlightironGolemEntity) {
            return null;
        }
        if (level == null || ModEntities.BLIGHTIRON_GOLEM == null) {
            return null;
        }
        if (!isInfectedSpawnLocation(level, entity.blockPosition())) {
            return null;
        }

        // The replacement is created but not added to the world; it copies position, body and head
        // rotation, the player-created flag and persistence from the original.
        BlightironGolemEntity replacement = ModEntities.BLIGHTIRON_GOLEM.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (replacement == null) {
            return null;
        }
        replacement.snapTo(ironGolem.getX(), ironGolem.getY(), ironGolem.getZ(), ironGolem.getYRot(), ironGolem.getXRot());
        replacement.setYHeadRot(ironGolem.getYHeadRot());
        replacement.setPlayerCreated(ironGolem.isPlayerCreated());
        // Persistence is only ever turned on, never cleared, since the new entity starts without
        // it.
        if (ironGolem.isPersistenceRequired()) {
            replacement.setPersistenceRequired();
        }
        return replacement;
    }

    public static boolean canSpawnFromPumpkin(LevelReader level, BlockPos pumpkinCenter) {
        if (ModBlocks.BLIGHTIRON_BLOCK == null) {
            return false;
        }
        // In the base pattern the top row's middle is a space, which BlockPatternBuilder matches
        // against any block. This checks the blightiron T-shape with air in the corners whatever
        // sits in the head slot.
        BlockPattern.BlockPatternMatch match = getOrCreateBlightironGolemBase().find(level, pumpkinCenter);
        return match != null;
    }

    public static boolean trySpawnFromPumpkin(Level level, BlockPos pumpkinCenter) {
        // Spawning happens only on the server and only when both the block and the entity type are
        // available.
        if (level.isClientSide() || ModBlocks.BLIGHTIRON_BLOCK == null || ModEntities.BLIGHTIRON_GOLEM == null) {
            return false;
        }

        // The full pattern requires a carved pumpkin in the head slot, so this only succeeds once
        // the pumpkin has actually been placed.
        BlockPattern.BlockPatternMatch match = getOrCreateBlightironGolemFull().find(level, pumpkinCenter);
        if (match == null) {
            return false;
        }

        BlightironGolemEntity golem = ModEntities.BLIGHTIRON_GOLEM.create(level, EntitySpawnReason.TRIGGERED);
        if (golem == null) {
            return false;
        }

        golem.setPlayerCreated(true);
        // Index (1, 2, 0) is the middle column of the third aisle string, which is the bottom row,
        // so feet is the lowest blightiron block.
        BlockPos feet = match.getBlock(1, 2, 0).getPos();
        // Clearing the structure before placing the golem leaves its space empty, and
        // updatePatternBlocks then notifies neighbours of the removed blocks.
        CarvedPumpkinBlock.clearPatternBlocks(level, match);
        // Centred on the feet block, lifted 0.05 above its bottom face, with zero yaw and pitch.
        golem.snapTo(feet.getX() + 0.5, feet.getY() + 0.05, feet.getZ() + 0.5, 0.0F, 0.0F);
        level.addFreshEntity(golem);
        CarvedPumpkinBlock.updatePatternBlocks(level, match);
        return true;
    }

    /**
     * The pattern is built lazily because it needs the blightiron block reference, and every
     * caller checks that reference for null before reaching here.
     */
    private static BlockPattern getOrCreateBlightironGolemBase() {
        if (blightironGolemBase == null) {
            blightironGolemBase = BlockPatternBuilder.start()
                    .aisle("~ ~", "###", "~#~")
                    .where('#', BlockInWorld.hasState(BlockStatePredicate.forBlock(ModBlocks.BLIGHTIRON_BLOCK)))
                    .where('~', BlockInWorld.hasState(BlockBehaviour.BlockStateBase::isAir))
                    .build();
        }
        return blightironGolemBase;
    }

    private static BlockPattern getOrCreateBlightironGolemFull() {
        if (blightironGolemFull == null) {
            blightironGolemFull = BlockPatternBuilder.start()
                    .aisle("~^~", "###", "~#~")
                    .where('^', BlockInWorld.hasState(state -> isPumpkinHead(state)))
                    .where('#', BlockInWorld.hasState(BlockStatePredicate.forBlock(ModBlocks.BLIGHTIRON_BLOCK)))
                    .where('~', BlockInWorld.hasState(BlockBehaviour.BlockStateBase::isAir))
                    .build();
        }
        return blightironGolemFull;
    }

    /**
     * Any CarvedPumpkinBlock or subclass counts as a head, regardless of facing.
     */
    private static boolean isPumpkinHead(BlockState state) {
        return state.getBlock() instanceof CarvedPumpkinBlock;
    }
}
