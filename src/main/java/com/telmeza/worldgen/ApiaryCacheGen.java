/*
 * Stamps a small beekeeper's cache onto the ground at a given centre. It lays a plank floor,
 * clears two blocks of headroom above it, sets a south-facing beehive at each end and puts a chest
 * in the middle. All writes go through a ChunkSafeGen built over the bounding box. Loot is bound
 * to the chest only where that region allows the chest cell.
 */
package com.telmeza.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Generates the apiary cache: a beekeeper's stash on the ground, a plank floor with a
 * loot chest ({@code chests/apiary_grove}) between two beehives.
 */
public final class ApiaryCacheGen {

    private ApiaryCacheGen() {}

    /** {@code center} is the ground block; the cache stands on it. */
    public static void generate(WorldGenLevel level, BlockPos center, RandomSource random, BoundingBox box) {
        ChunkSafeGen region = new ChunkSafeGen(level, box);
        // The footprint is 5 by 3, with dx from -2 to 2 and dz from -1 to 1, giving 15 columns.
        // Each column gets planks at ground level and air in the two cells above, so the hives and
        // chest have clear space.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                region.setBlock(center.offset(dx, 0, dz), Blocks.OAK_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
                region.setBlock(center.offset(dx, 1, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                region.setBlock(center.offset(dx, 2, dz), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }

        // One state is shared by both hives, so both face south.
        BlockState hive = Blocks.BEEHIVE.defaultBlockState().setValue(BeehiveBlock.FACING, Direction.SOUTH);
        // The hives sit on the planks at the west and east ends of the middle row, replacing the
        // air just cleared there.
        region.setBlock(center.offset(-2, 1, 0), hive, Block.UPDATE_CLIENTS);
        region.setBlock(center.offset(2, 1, 0), hive, Block.UPDATE_CLIENTS);

        // The chest sits one block above the centre, two blocks from each hive.
        BlockPos chestPos = center.above();
        region.setBlock(chestPos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_CLIENTS);
        // The loot table is bound through the raw level. The seed comes from the generation
        // random, so the chest contents follow the world seed.
        if (region.allows(chestPos)) {
            ModWorldGen.bindLoot(region.raw(), chestPos,
                Identifier.fromNamespaceAndPath("telmeza", "chests/apiary_grove"),
                random.nextLong());
        }
    }
}
