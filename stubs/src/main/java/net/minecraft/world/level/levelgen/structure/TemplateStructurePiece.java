// Stand-in for Minecraft's TemplateStructurePiece: a structure piece named after its template.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class TemplateStructurePiece extends StructurePiece {
    protected final String templateName;
    protected BlockPos templatePosition;

    public TemplateStructurePiece(StructurePieceType type, int genDepth, String templateName, BlockPos templatePosition,
                                  BoundingBox boundingBox) {
        super(type, genDepth, boundingBox);
        this.templateName = templateName;
        this.templatePosition = templatePosition;
    }

    /**
     * Places nothing; Minecraft places the template's blocks within the chunk box and handles its
     * data markers.
     */
    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator,
                            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
    }
}
