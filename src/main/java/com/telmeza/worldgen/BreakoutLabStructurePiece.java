/*
 * Single structure piece for the breakout lab that stores only a centre and a layout seed. Its
 * large bounding box is derived from the centre. One constructor creates a fresh piece and the
 * other loads one from NBT, reading the four keys that addAdditionalSaveData writes. postProcess
 * passes each chunk's box to BreakoutLabFeature.generateLab with a random freshly seeded from
 * layoutSeed, so every chunk rebuilds the same lab and keeps only its own part.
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
 * XXL breakout lab piece; the lab is rebuilt from the stored seed, clipped to each chunk.
 */
public class BreakoutLabStructurePiece extends StructurePiece {
    private static final int HALF = 32;
    private static final int BOTTOM = 8;
    private static final int TOP = 16;

    private final BlockPos center;
    private final long layoutSeed;

    public BreakoutLabStructurePiece(BlockPos center, long layoutSeed) {
        super(ModStructures.BREAKOUT_LAB_PIECE, 0, box(center));
        this.center = center.immutable();
        this.layoutSeed = layoutSeed;
    }

    /**
     * When a key is missing, the centre falls back to (0, 64, 0) and the seed to 0.
     */
    public BreakoutLabStructurePiece(CompoundTag tag) {
        super(ModStructures.BREAKOUT_LAB_PIECE, tag);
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
     * The box spans 65 blocks on x and z (centre ± 32), which crosses several 16-wide chunks, and
     * runs from 8 below the centre to 16 above. A centre at y 30 covers y 22 to 46.
     */
    private static BoundingBox box(BlockPos center) {
        return new BoundingBox(
                center.getX() - HALF,
                center.getY() - BOTTOM,
                center.getZ() - HALF,
                center.getX() + HALF,
                center.getY() + TOP,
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
        // A fresh random seeded from layoutSeed on every call makes each chunk's pass reproduce
        // identical choices, so the parts placed by different chunks fit together.
        BreakoutLabFeature.generateLab(
                world,
                center,
                RandomSource.create(layoutSeed),
                chunkBox
        );
    }
}
