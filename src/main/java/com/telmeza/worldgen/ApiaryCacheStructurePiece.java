/*
 * Single structure piece for the apiary cache that stores only a centre and a layout seed. Its
 * bounding box is derived from the centre alone. One constructor creates a fresh piece and the
 * other loads one from NBT, reading the four keys that addAdditionalSaveData writes. postProcess
 * passes the generation to ApiaryCacheGen with a new random seeded from layoutSeed and the chunk
 * box.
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
 * Apiary cache piece; its layout is rebuilt from the stored seed.
 */
public class ApiaryCacheStructurePiece extends StructurePiece {
    private static final int HALF = 3;

    private final BlockPos center;
    private final long layoutSeed;

    public ApiaryCacheStructurePiece(BlockPos center, long layoutSeed) {
        super(ModStructures.APIARY_CACHE_PIECE, 0, box(center));
        this.center = center.immutable();
        this.layoutSeed = layoutSeed;
    }

    /**
     * When a key is missing, the centre falls back to (0, 64, 0) and the seed to 0.
     */
    public ApiaryCacheStructurePiece(CompoundTag tag) {
        super(ModStructures.APIARY_CACHE_PIECE, tag);
        this.center = new BlockPos(
                tag.getIntOr("CenterX", 0),
                tag.getIntOr("CenterY", 64),
                tag.getIntOr("CenterZ", 0)
        );
        this.layoutSeed = tag.getLongOr("LayoutSeed", 0L);
        // The box is rebuilt from the centre after the superclass has read the tag, so it always
        // matches box(center).
        this.boundingBox = box(center);
    }

    /**
     * The box covers 7 by 7 blocks (centre ± 3) and runs from one below the centre to four above.
     * A centre of (8, 70, 8) gives (5, 69, 5) to (11, 74, 11).
     */
    private static BoundingBox box(BlockPos center) {
        return new BoundingBox(
                center.getX() - HALF,
                center.getY() - 1,
                center.getZ() - HALF,
                center.getX() + HALF,
                center.getY() + 4,
                center.getZ() + HALF
        );
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("CenterX", center.getX());
        tag.putInt("CenterY", center.getY());
        tag.putInt("CenterZ", center.getZ());
        tag.putLong("LayoutSeed", layoutSeed);
    }

    @Override
    public void postProcess(WorldGenLevel world, StructureManager structureManager, ChunkGenerator chunkGenerator,
                            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // A fresh RandomSource seeded from layoutSeed on each call replays the same decisions in
        // every chunk the piece reaches, instead of drawing from the shared random argument.
        ApiaryCacheGen.generate(
                world,
                center,
                RandomSource.create(layoutSeed),
                chunkBox
        );
    }
}
