/*
 * Wraps a WorldGenLevel with an optional bounding box. setBlock and getBlockEntity act only on
 * positions inside the box, while block and fluid reads, height queries and raw() reach the whole
 * level. allows is the shared test, and a null box lets every position through.
 */
package com.telmeza.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.Nullable;

/**
 * A view of a {@link WorldGenLevel} that only writes inside a box (the chunk being
 * generated), so a layout larger than one chunk can be replayed chunk by chunk.
 * A null box means no limit.
 */
public final class ChunkSafeGen implements BlockGetter {
    private final WorldGenLevel level;
    @Nullable
    private final BoundingBox box;

    public ChunkSafeGen(WorldGenLevel level, @Nullable BoundingBox box) {
        this.level = level;
        this.box = box;
    }

    public boolean allows(BlockPos pos) {
        return box == null || box.isInside(pos);
    }

    public boolean isBounded() {
        return box != null;
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The check short-circuits, so a position outside the box returns false without calling
        // the level. A true result also requires the level's own setBlock to succeed.
        return allows(pos) && level.setBlock(pos, state, flags);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Reads are not limited to the box, so generators can still inspect neighbours in other
        // chunks.
        return level.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return level.getFluidState(pos);
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        // Outside the box this returns null, the same result as having no block entity, so callers
        // cannot reach entities in other chunks through this view.
        return allows(pos) ? level.getBlockEntity(pos) : null;
    }

    @Nullable
    public ServerLevel getLevel() {
        return level.getLevel();
    }

    /**
     * Gives back the unwrapped level; writes made through it skip the box check.
     */
    public WorldGenLevel raw() {
        return level;
    }

    @Override
    public int getMinY() {
        return level.getMinY();
    }

    @Override
    public int getHeight() {
        return level.getHeight();
    }

    /**
     * The heightmap lookup is passed straight through, with no box check.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return level.getHeight(type, x, z);
    }
}
