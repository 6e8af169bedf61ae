package com.telmeza.block;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Maps a hive block state to the {@link BlockEntityType} registered for its
 * variant, or the given fallback for any other block.
 */
public final class HiveTypeResolver {
    private HiveTypeResolver() {
    }

    /**
     * Uses instanceof, so subclasses map to the same type, and if one hive class extended another
     * the first check would win. Every other block gets fallback as passed.
     */
    public static BlockEntityType<?> resolveHiveType(BlockState state, BlockEntityType<?> fallback) {
        if (state.getBlock() instanceof ParasiticHiveBlock) {
            return ModBlocks.PARASITIC_HIVE_ENTITY;
        }
        if (state.getBlock() instanceof CrimsonHiveBlock) {
            return ModBlocks.CRIMSON_HIVE_ENTITY;
        }
        if (state.getBlock() instanceof WarpedHiveBlock) {
            return ModBlocks.WARPED_HIVE_ENTITY;
        }
        if (state.getBlock() instanceof VoidHiveBlock) {
            return ModBlocks.VOID_HIVE_ENTITY;
        }
        return fallback;
    }
}
