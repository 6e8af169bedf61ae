/*
 * Keeps a ruined hive temple as one structure piece holding its ground centre and a layout seed.
 * Both are saved to NBT and read back, with defaults of (0, 64, 0) and 0 when keys are missing.
 * The bounding box comes from the centre alone. Every chunk's postProcess hands
 * RuinedHiveTempleFeature.generate the stored centre, a random built from the stored seed, and
 * that chunk's box.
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
 * Ruined hive temple piece; the centre is the ground block the temple stands on.
 */
public class RuinedHiveTempleStructurePiece extends StructurePiece {
    /**
     * This is the half width on x, so the box spans 2·7+1 = 15 blocks along x.
     */
    private static final int HALF_X = 7;

    private final BlockPos center;
    private final long layoutSeed;

    public RuinedHiveTempleStructurePiece(BlockPos center, long layoutSeed) {
        super(ModStructures.RUINED_HIVE_TEMPLE_PIECE, 0, box(center));
        this.center = center.immutable();
        this.layoutSeed = layoutSeed;
    }

    public RuinedHiveTempleStructurePiece(CompoundTag tag) {
        super(ModStructures.RUINED_HIVE_TEMPLE_PIECE, tag);
        this.center = new BlockPos(
                tag.getIntOr("CenterX", 0),
                tag.getIntOr("CenterY", 64),
                tag.getIntOr("CenterZ", 0)
        );
        this.layoutSeed = tag.getLongOr("LayoutSeed", 0L);
        // The box is recomputed from the centre, replacing what the superclass read from the tag,
        // so it stays in step with box().
        this.boundingBox = box(center);
    }

    /**
     * The box is asymmetric on y and z. For centre (0, 64, 0) it covers x −7..7, y 63..76 and z
     * −6..9, which is 15 × 14 × 16 blocks, one block below the ground centre.
     */
    private static BoundingBox box(BlockPos center) {
        return new BoundingBox(
                center.getX() - HALF_X,
                center.getY() - 1,
                center.getZ() - 6,
                center.getX() + HALF_X,
                center.getY() + 12,
                center.getZ() + 9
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
        // A new RandomSource is seeded from layoutSeed on each call, instead of using the random
        // argument. Every chunk therefore starts the feature from the same draw sequence, whatever
        // order chunks are processed in.
        RuinedHiveTempleFeature.generate(
                world,
                center,
                RandomSource.create(layoutSeed),
                chunkBox
        );
    }
}
