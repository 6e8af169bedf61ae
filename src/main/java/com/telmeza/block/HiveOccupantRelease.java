/*
 * Intercepts hive releases for the mod's four hive blocks, turns whatever occupant entity the hive
 * produces into a ParasiticBeeEntity, and spawns it outside the hive. releaseFromModHive checks
 * the hive block, hands the created entity to ensureParasiticBee, picks an exit cell (the front
 * cell, else findOpenExitPosition), applies honey delivery, then positions, announces and adds the
 * bee. A false return means nothing was spawned here: the block is not a mod hive, no
 * ParasiticBeeEntity could be obtained, or no open cell was found. ensureParasiticBee discards a
 * vanilla Bee it replaces, so callers must use the entity it returns.
 */
package com.telmeza.block;

import com.telmeza.entity.ModEntities;
import com.telmeza.entity.ParasiticBeeEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Releases hive occupants, converting vanilla {@link Bee}s into
 * {@link ParasiticBeeEntity} instances.
 */
public final class HiveOccupantRelease {
    private HiveOccupantRelease() {
    }

    /**
     * Spawns a {@link ParasiticBeeEntity} for a mod hive occupant.
     *
     * @return {@code true} if the release was handled here
     */
    public static boolean releaseFromModHive(
            Level level,
            BlockPos pos,
            BlockState state,
            BeehiveBlockEntity.Occupant occupant,
            List<Entity> entities,
            BeehiveBlockEntity.BeeReleaseStatus releaseStatus,
            BlockPos flowerPos
    ) {
        // Other hives return false at once, leaving the release to the caller's own path.
        if (!isModHive(state)) {
            return false;
        }

        // createEntity may produce a vanilla Bee; ensureParasiticBee either re-tags an existing
        // ParasiticBeeEntity or builds a replacement on the server.
        Entity entity = occupant.createEntity(level, pos);
        entity = ensureParasiticBee(level, pos, state, entity);
        // This fails on a client level or when the entity type is not registered; the release then
        // reports false and no bee is added to the level.
        if (!(entity instanceof ParasiticBeeEntity parasiticBee)) {
            return false;
        }

        // Mirror vanilla's exit-direction selection, but try every horizontal
        // direction before the vertical fallbacks so the bee stays level.
        Direction facing = state.hasProperty(BeehiveBlock.FACING)
                ? state.getValue(BeehiveBlock.FACING)
                : Direction.NORTH;
        // The front cell counts as blocked when its collision shape is non-empty. For example, a
        // hive facing a stone wall goes to findOpenExitPosition, while grass or air in front keeps
        // the front cell.
        BlockPos frontPos = pos.relative(facing);
        boolean frontBlocked = !level.getBlockState(frontPos).getCollisionShape(level, frontPos).isEmpty();
        BlockPos exitPos = frontBlocked ? findOpenExitPosition(level, pos, facing) : frontPos;
        // Null means every cell in the fallback search was solid, so the bee is never added.
        if (exitPos == null) {
            return false;
        }

        // A remembered flower is kept; otherwise the hive's flower is adopted on 90% of releases.
        if (flowerPos != null && !parasiticBee.hasSavedFlowerPos() && level.getRandom().nextFloat() < 0.9F) {
            parasiticBee.setSavedFlowerPos(flowerPos);
        }

        if (releaseStatus == BeehiveBlockEntity.BeeReleaseStatus.HONEY_DELIVERED) {
            parasiticBee.dropOffNectar();

            // Babies never deposit honey into the hive; their deposits feed
            // the maturation system instead.
            if (parasiticBee.isBaby()) {
                // The baby's delivery goes to its maturation tracking instead of the hive's honey
                // level.
                parasiticBee.notifyBabyHiveMaturationDeposit();
            } else if (state.is(net.minecraft.tags.BlockTags.BEEHIVES) && state.hasProperty(BeehiveBlock.HONEY_LEVEL)) {
                int honeyLevel = BeehiveBlockEntity.getHoneyLevel(state);
                if (honeyLevel < BeehiveBlock.MAX_HONEY_LEVELS) {
                    // A 1-in-100 roll adds two levels, trimmed at the cap. With the vanilla cap of
                    // 5 and level 4, a roll of 2 gives 6, is cut back to 1, and yields 5. A full
                    // hive is left unchanged.
                    int honeyIncrease = level.getRandom().nextInt(100) == 0 ? 2 : 1;
                    if (honeyLevel + honeyIncrease > BeehiveBlock.MAX_HONEY_LEVELS) {
                        --honeyIncrease;
                    }
                    level.setBlockAndUpdate(pos, state.setValue(BeehiveBlock.HONEY_LEVEL, honeyLevel + honeyIncrease));
                }
            }
        }

        // Centres the bee in the exit cell, 0.1 above its floor, keeping the rotation copied from
        // the occupant.
        parasiticBee.snapTo(exitPos.getX() + 0.5, exitPos.getY() + 0.1, exitPos.getZ() + 0.5, parasiticBee.getYRot(), parasiticBee.getXRot());
        // The list is optional; when given, it receives the released bee.
        if (entities != null) {
            entities.add(parasiticBee);
        }
        level.playSound(null, pos, SoundEvents.BEEHIVE_EXIT, SoundSource.BLOCKS, 1.0F, 1.0F);
        level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(parasiticBee, level.getBlockState(pos)));
        // The bee is added last, after it has been placed at the exit, so it enters the level
        // there.
        level.addFreshEntity(parasiticBee);
        return true;
    }

    /**
     * Returns a ParasiticBeeEntity bound to hivePos with the hive's variant when one can be had.
     * An existing one is re-tagged. On a server with the type registered, a new one is created and
     * a vanilla Bee is replaced. In any other case the input entity comes back unchanged.
     */
    public static Entity ensureParasiticBee(Level level, BlockPos hivePos, BlockState state, Entity entity) {
        if (entity instanceof ParasiticBeeEntity parasiticBee) {
            parasiticBee.setHivePos(hivePos);
            parasiticBee.prepareReleasedFromHive(variantFromHive(state));
            return parasiticBee;
        }

        if (level instanceof ServerLevel serverLevel && ModEntities.PARASITIC_BEE != null) {
            // Returns the input untouched if creation yields null.
            ParasiticBeeEntity spawned = ModEntities.PARASITIC_BEE.create(serverLevel, EntitySpawnReason.LOAD);
            if (spawned == null) {
                return entity;
            }

            // Rotation and age carry over, and age carries baby status. The vanilla bee is then
            // discarded so it does not remain as a second entity. Any other entity type is neither
            // copied nor discarded.
            if (entity instanceof Bee vanillaBee) {
                spawned.setYRot(vanillaBee.getYRot());
                spawned.setXRot(vanillaBee.getXRot());
                spawned.setYHeadRot(vanillaBee.getYHeadRot());
                spawned.setAge(vanillaBee.getAge());
                vanillaBee.discard();
            }

            spawned.setHivePos(hivePos);
            spawned.prepareReleasedFromHive(variantFromHive(state));
            return spawned;
        }

        return entity;
    }

    /**
     * Maps the three coloured hives to their variant names; the parasitic hive and any other block
     * get "parasitic".
     */
    private static String variantFromHive(BlockState state) {
        if (state.is(ModBlocks.CRIMSON_HIVE)) {
            return "crimson";
        }
        if (state.is(ModBlocks.WARPED_HIVE)) {
            return "warped";
        }
        if (state.is(ModBlocks.VOID_HIVE)) {
            return "void";
        }
        return "parasitic";
    }

    /**
     * @return {@code true} when {@code state} is one of this mod's hive blocks
     */
    public static boolean isModHive(BlockState state) {
        return state.is(ModBlocks.PARASITIC_HIVE)
                || state.is(ModBlocks.CRIMSON_HIVE)
                || state.is(ModBlocks.WARPED_HIVE)
                || state.is(ModBlocks.VOID_HIVE);
    }

    /**
     * Finds an open block position to spawn a released bee, preferring
     * horizontal positions so the bee flies level out of the hive.
     */
    private static BlockPos findOpenExitPosition(Level level, BlockPos hivePos, Direction preferred) {
        // Search order, e.g. for a hive facing north: north, east, west and south cells, then
        // above, then below, then the same four directions two cells out, then the box scan.
        Direction[] lateral = {
                preferred,
                preferred.getClockWise(),
                preferred.getCounterClockWise(),
                preferred.getOpposite()
        };

        for (Direction direction : lateral) {
            BlockPos candidate = hivePos.relative(direction);
            if (level.getBlockState(candidate).getCollisionShape(level, candidate).isEmpty()) {
                return candidate;
            }
        }

        BlockPos above = hivePos.above();
        if (level.getBlockState(above).getCollisionShape(level, above).isEmpty()) {
            return above;
        }

        BlockPos below = hivePos.below();
        if (level.getBlockState(below).getCollisionShape(level, below).isEmpty()) {
            return below;
        }

        // Last resort: a slightly farther lateral spot rather than spawning in
        // the wall. Never fall back to the hive block itself.
        for (Direction direction : lateral) {
            BlockPos candidate = hivePos.relative(direction, 2);
            if (level.getBlockState(candidate).getCollisionShape(level, candidate).isEmpty()) {
                return candidate;
            }
        }

        // Last resort scans the 74 other cells of a 5x5x3 box around the hive, from the lowest
        // layer up, and takes the first one with no collision shape.
        for (int y = -1; y <= 1; ++y) {
            for (int x = -2; x <= 2; ++x) {
                for (int z = -2; z <= 2; ++z) {
                    BlockPos candidate = hivePos.offset(x, y, z);
                    if (!candidate.equals(hivePos) && level.getBlockState(candidate).getCollisionShape(level, candidate).isEmpty()) {
                        return candidate;
                    }
                }
            }
        }

        return null;
    }
}
