// Stand-in for Minecraft's StructureManager: structure lookups over the starts kept in a level's chunks.
package net.minecraft.world.level;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final Level level;

    public StructureManager(Level level) {
        this.level = level;
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Holder<Structure>> predicate) {
        Registry<Structure> structures = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        // This stub scans the starts of every chunk in the level's chunk map, unlike Minecraft,
        // which checks only structures referenced from the section holding pos.
        for (LevelChunk chunk : level.chunks.values()) {
            for (StructureStart start : chunk.getAllStarts().values()) {
                if (predicate.test(structures.wrapAsHolder(start.getStructure()))) {
                    for (StructurePiece piece : start.getPieces()) {
                        if (piece.getBoundingBox().isInside(pos)) {
                            return start;
                        }
                    }
                }
            }
        }
        return StructureStart.INVALID_START;
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, TagKey<Structure> tag) {
        return getStructureWithPieceAt(pos, structure -> structure.is(tag));
    }
}
