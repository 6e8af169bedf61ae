/*
 * Adds a quarantine structure after a nether fortress bridge-crossing piece is placed, when that
 * piece is the fortress start piece. StartPiece is a subclass of BridgeCrossing, so this injection
 * sees it too. The pattern match both filters the piece and casts it.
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
import net.minecraft.world.level.levelgen.structure.structures.NetherFortressPieces;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(NetherFortressPieces.BridgeCrossing.class)
public abstract class NetherFortressBridgeCrossingMixin {

    @Inject(method = "postProcess", at = @At("RETURN"))
    private void telmeZa$placeQuarantine(
            WorldGenLevel level,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            RandomSource random,
            BoundingBox chunkBox,
            ChunkPos chunkPos,
            BlockPos pivot,
            CallbackInfo ci) {
        // Plain bridge crossings return here, so only the start piece triggers the quarantine.
        if (!((Object) this instanceof NetherFortressPieces.StartPiece start)) {
            return;
        }
        // The start piece's own bounding box and the current chunk box are handed over together
        // with the generation random.
        VanillaOutpostAttachments.placeNetherQuarantine(level, start.getBoundingBox(), chunkBox, random);
    }
}
