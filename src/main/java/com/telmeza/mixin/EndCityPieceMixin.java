/*
 * Adds a void nest to End city ship pieces after they are placed. Each postProcess call on a
 * template piece passes three filters in turn. The piece must be an End city piece, it must be
 * generating in the End dimension, and VanillaOutpostAttachments.isShipPiece must accept its
 * bounding box. Only then is the nest placed, with the piece box, the chunk box and the generation
 * random.
 */
package com.telmeza.mixin;

import com.telmeza.worldgen.VanillaOutpostAttachments;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.structures.EndCityPieces;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TemplateStructurePiece.class)
public abstract class EndCityPieceMixin {

    /**
     * require = 0 lets the game load without error if this injection finds no target; in that case
     * no nest is ever placed.
     */
    @Inject(method = "postProcess", at = @At("RETURN"), require = 0)
    private void telmeZa$placeVoidNestEndCity(
            WorldGenLevel level,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            RandomSource random,
            BoundingBox chunkBox,
            ChunkPos chunkPos,
            BlockPos origin,
            CallbackInfo ci) {
        if (!((Object) this instanceof EndCityPieces.EndCityPiece)) {
            return;
        }
        // getLevel() gives the server level behind the generation region, and its dimension key is
        // compared by reference with the End's.
        if (level.getLevel().dimension() != Level.END) {
            return;
        }
        BoundingBox pieceBox = ((StructurePiece) (Object) this).getBoundingBox();
        if (!VanillaOutpostAttachments.isShipPiece(pieceBox)) {
            return;
        }
        VanillaOutpostAttachments.placeEndShipVoidNest(level, pieceBox, chunkBox, random);
    }
}
