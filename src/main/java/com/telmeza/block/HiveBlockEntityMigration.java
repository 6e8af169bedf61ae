/*
 * Keeps each custom hive block paired with a block entity of its own class. The per-variant
 * tickers send every tick through ensure, which either casts a matching entity or has
 * replaceMismatched swap in a fresh one, then calls that class's serverTick. A swap copies saved
 * hive data into the new entity, removes the old one from the chunk and installs the new one. It
 * also rewrites pending chunk NBT whose id is the vanilla beehive so it loads as the matching hive
 * type.
 */
package com.telmeza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.storage.TagValueInput;

import org.jetbrains.annotations.Nullable;

/**
 * Replaces stale hive block-entity instances with the type matching the hive block.
 */
public final class HiveBlockEntityMigration {
    private HiveBlockEntityMigration() {
    }

    /**
     * True for the expected type or vanilla BEEHIVE, whose entities the tick methods here can
     * replace through ensure; any other type is rejected.
     */
    public static boolean isCompatibleTickerType(BlockEntityType<?> actual, BlockEntityType<?> expected) {
        return actual == expected || actual == BlockEntityTypes.BEEHIVE;
    }

    /**
     * The ticker accepts any BlockEntity whatever T is, relying on ensure for the actual class
     * check.
     */
    public static <T extends BlockEntity> BlockEntityTicker<T> parasiticTicker() {
        return HiveBlockEntityMigration::tickParasitic;
    }

    public static <T extends BlockEntity> BlockEntityTicker<T> crimsonTicker() {
        return HiveBlockEntityMigration::tickCrimson;
    }

    public static <T extends BlockEntity> BlockEntityTicker<T> warpedTicker() {
        return HiveBlockEntityMigration::tickWarped;
    }

    public static <T extends BlockEntity> BlockEntityTicker<T> voidTicker() {
        return HiveBlockEntityMigration::tickVoid;
    }

    public static void tickParasitic(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity) {
        // A null result means no matching entity could be produced, so this tick is skipped.
        ParasiticHiveBlockEntity hive = ensure(level, pos, state, blockEntity, ParasiticHiveBlockEntity.class);
        if (hive != null) {
            ParasiticHiveBlockEntity.serverTick(level, pos, state, hive);
        }
    }

    public static void tickCrimson(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity) {
        CrimsonHiveBlockEntity hive = ensure(level, pos, state, blockEntity, CrimsonHiveBlockEntity.class);
        if (hive != null) {
            CrimsonHiveBlockEntity.serverTick(level, pos, state, hive);
        }
    }

    public static void tickWarped(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity) {
        WarpedHiveBlockEntity hive = ensure(level, pos, state, blockEntity, WarpedHiveBlockEntity.class);
        if (hive != null) {
            WarpedHiveBlockEntity.serverTick(level, pos, state, hive);
        }
    }

    public static void tickVoid(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity) {
        VoidHiveBlockEntity hive = ensure(level, pos, state, blockEntity, VoidHiveBlockEntity.class);
        if (hive != null) {
            VoidHiveBlockEntity.serverTick(level, pos, state, hive);
        }
    }

    public static <T extends BeehiveBlockEntity> @Nullable T ensure(LevelAccessor level, BlockPos pos, BlockState state,
                                                                    @Nullable BlockEntity blockEntity, Class<T> expectedType) {
        // A null blockEntity fails isInstance and goes to replacement.
        if (expectedType.isInstance(blockEntity)) {
            return expectedType.cast(blockEntity);
        }
        BlockEntity replacement = replaceMismatched(level, pos, state, blockEntity);
        // Null when the block state calls for a different hive class than expectedType, or for
        // none.
        return expectedType.isInstance(replacement) ? expectedType.cast(replacement) : null;
    }

    public static @Nullable BlockEntity replaceMismatched(LevelAccessor level, BlockPos pos, BlockState state) {
        return replaceMismatched(level, pos, state, level.getBlockEntity(pos));
    }

    public static @Nullable BlockEntity replaceMismatched(LevelAccessor level, BlockPos pos, BlockState state,
                                                          @Nullable BlockEntity blockEntity) {
        // A fresh entity of the class the block needs, or null for other blocks, for which the
        // remap call changes nothing because none of its branches match.
        BlockEntity created = createFor(state, pos);
        if (created == null) {
            remapPendingBeehiveNbt(level, pos, state);
            return blockEntity;
        }
        // Exact class comparison, so an instance of a subclass still counts as mismatched and is
        // replaced.
        if (blockEntity != null && blockEntity.getClass() == created.getClass()) {
            return blockEntity;
        }

        // Data is read from the old instance before it is marked removed and dropped from the
        // chunk.
        copyHiveData(level, blockEntity, created);
        BlockPos immutable = pos.immutable();
        ChunkAccess chunk = level.getChunk(immutable);
        if (blockEntity != null) {
            blockEntity.setRemoved();
        }
        chunk.removeBlockEntity(immutable);
        remapPendingBeehiveNbt(level, immutable, state);
        // A full Level installs the entity through setBlockEntity after setting its level; other
        // accessors put it straight into the chunk.
        if (level instanceof Level world) {
            created.setLevel(world);
            world.setBlockEntity(created);
        } else {
            chunk.setBlockEntity(created);
        }
        // Marked changed so the swapped entity is saved.
        created.setChanged();
        return created;
    }

    /**
     * Checks run in order and the first matching block class wins.
     */
    public static @Nullable BlockEntity createFor(BlockState state, BlockPos pos) {
        if (state.getBlock() instanceof ParasiticHiveBlock) return new ParasiticHiveBlockEntity(pos, state);
        if (state.getBlock() instanceof CrimsonHiveBlock) return new CrimsonHiveBlockEntity(pos, state);
        if (state.getBlock() instanceof WarpedHiveBlock) return new WarpedHiveBlockEntity(pos, state);
        if (state.getBlock() instanceof VoidHiveBlock) return new VoidHiveBlockEntity(pos, state);
        return null;
    }

    private static void copyHiveData(LevelAccessor level, @Nullable BlockEntity from, BlockEntity to) {
        if (!(from instanceof BeehiveBlockEntity) || !(to instanceof BeehiveBlockEntity)) {
            return;
        }
        try {
            // A full save and load round trip is tried first, with load problems discarded; on a
            // RuntimeException only data components are copied, and if that also fails the new
            // hive keeps its defaults.
            var tag = from.saveWithoutMetadata(level.registryAccess());
            to.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
            return;
        } catch (RuntimeException ignored) {
            // Fall back to copying components.
        }
        try {
            to.applyComponents(from.collectComponents(), DataComponentPatch.EMPTY);
        } catch (RuntimeException ignored) {
            // Keep the fresh hive if copying fails.
        }
    }

    private static void remapPendingBeehiveNbt(LevelAccessor level, BlockPos pos, BlockState state) {
        CompoundTag tag = level.getChunk(pos).getBlockEntityNbt(pos);
        // Only a tag whose id is exactly "minecraft:beehive" is rewritten; a missing id does not
        // match.
        if (tag == null || !"minecraft:beehive".equals(tag.getStringOr("id", ""))) {
            return;
        }
        // The tag is modified in place, choosing the id from the block class.
        if (state.getBlock() instanceof ParasiticHiveBlock) {
            tag.putString("id", "telmeza:parasitic_hive");
        } else if (state.getBlock() instanceof CrimsonHiveBlock) {
            tag.putString("id", "telmeza:crimson_hive");
        } else if (state.getBlock() instanceof WarpedHiveBlock) {
            tag.putString("id", "telmeza:warped_hive");
        } else if (state.getBlock() instanceof VoidHiveBlock) {
            tag.putString("id", "telmeza:void_hive");
        }
    }
}
