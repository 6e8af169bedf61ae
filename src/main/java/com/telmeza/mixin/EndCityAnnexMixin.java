/*
 * Adds a research annex after an End city template piece has placed its blocks, but only for the
 * piece built from the base_floor template. The mixin targets the shared TemplateStructurePiece
 * class, so it filters by piece type and then reads the template name through
 * TemplateStructurePieceAccessor.
 */
package com.telmeza.mixin;

import com.telmeza.worldgen.VanillaOutpostAttachments;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.structures.EndCityPieces;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TemplateStructurePiece.class)
public abstract class EndCityAnnexMixin {

    @Inject(method = "postProcess", at = @At("RETURN"))
    private void telmeZa$placeResearchAnnex(
            WorldGenLevel level,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            RandomSource random,
            BoundingBox chunkBox,
            ChunkPos chunkPos,
            BlockPos pivot,
            CallbackInfo ci) {
        // The injection reaches every template piece, so anything other than an End city piece is
        // skipped.
        if (!((Object) this instanceof EndCityPieces.EndCityPiece)) {
            return;
        }
        TemplateStructurePiece piece = (TemplateStructurePiece) (Object) this;
        String name = ((TemplateStructurePieceAccessor) piece).telmeza$getTemplateName();
        if (!"base_floor".equals(name)) {
            return;
        }
        // postProcess runs for each chunk the piece overlaps, so this can run several times per
        // piece; the piece's full box and the current chunk box are both passed along.
        VanillaOutpostAttachments.placeEndResearchAnnex(level, piece.getBoundingBox(), chunkBox, random);
    }
}
