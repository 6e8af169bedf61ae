/*
 * Keeps a Hive Queen nest as one structure piece that holds the centre and layout seed it is built
 * from. Both are saved to NBT and read back, and the bounding box is recomputed from the centre
 * using the nest extents in CompactOutpostGen. Every postProcess call passes the same centre and
 * seed to HiveQueenDungeonGen.generateFromLayoutSeed, and only the chunk box changes between
 * calls. center() and layoutSeed() hand these values to other code.
 */
package com.telmeza.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Hive Queen nest piece. It keeps the surface centre and layout seed, which the queen and the
 * Queen Comb re-summon use to recompute the boss chamber.
 */
public class QueenNestStructurePiece extends StructurePiece {
    private final BlockPos center;
    private final long layoutSeed;

    public QueenNestStructurePiece(BlockPos center, long layoutSeed) {
        // A generation depth of 0 makes the nest the root piece of its structure start.
        super(ModStructures.QUEEN_NEST_PIECE, 0, box(center));
        this.center = center.immutable();
        this.layoutSeed = layoutSeed;
    }

    /**
     * Missing keys fall back to centre (0, 64, 0) and seed 0, so a tag without them gives a nest
     * at that spot rather than an error.
     */
    public QueenNestStructurePiece(CompoundTag tag) {
        super(ModStructures.QUEEN_NEST_PIECE, tag);
        this.center = new BlockPos(
                tag.getIntOr("CenterX", 0),
                tag.getIntOr("CenterY", 64),
                tag.getIntOr("CenterZ", 0)
        );
        this.layoutSeed = tag.getLongOr("LayoutSeed", 0L);
        // The box is rebuilt from the centre, replacing whatever the superclass read from the tag,
        // so it always follows the current extents in CompactOutpostGen.
        this.boundingBox = box(center);
    }

    /**
     * The box is 2·QUEEN_NEST_HALF+1 blocks wide on both x and z, centred on the centre column.
     * Vertically it reaches QUEEN_NEST_DOWN below the centre and QUEEN_NEST_UP above it.
     */
    private static BoundingBox box(BlockPos center) {
        return new BoundingBox(
                center.getX() - CompactOutpostGen.QUEEN_NEST_HALF,
                center.getY() - CompactOutpostGen.QUEEN_NEST_DOWN,
                center.getZ() - CompactOutpostGen.QUEEN_NEST_HALF,
                center.getX() + CompactOutpostGen.QUEEN_NEST_HALF,
                center.getY() + CompactOutpostGen.QUEEN_NEST_UP,
                center.getZ() + CompactOutpostGen.QUEEN_NEST_HALF
        );
    }

    public BlockPos center() {
        return center;
    }

    public long layoutSeed() {
        return layoutSeed;
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        // These keys must match the ones read in the tag constructor, or a reloaded nest falls
        // back to the default centre and seed.
        tag.putInt("CenterX", center.getX());
        tag.putInt("CenterY", center.getY());
        tag.putInt("CenterZ", center.getZ());
        tag.putLong("LayoutSeed", layoutSeed);
    }

    @Override
    public void postProcess(WorldGenLevel world, StructureManager structureManager, ChunkGenerator chunkGenerator,
                            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        HiveQueenDungeonGen.generateFromLayoutSeed(
                world,
                center,
                layoutSeed,
                chunkBox,
                true
        );
    }
}
