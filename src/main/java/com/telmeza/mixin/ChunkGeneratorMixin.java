/*
 * Mixin that appends decoration to ChunkGenerator.applyBiomeDecoration. Once a chunk's biome
 * features are placed, it runs the dimension hive decoration and then the infected village palette
 * conversion on the same chunk.
 */
package com.telmeza.mixin;

import com.telmeza.worldgen.DimensionHiveDecoration;
import com.telmeza.worldgen.InfectedVillagePalette;

import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Per-chunk decoration after the biome features: Nether/End hives and the End void-chorus
 * surface, then the infected village palette and loot.
 */
@Mixin(ChunkGenerator.class)
public abstract class ChunkGeneratorMixin {

    /**
     * Injecting at TAIL means both passes see the chunk with the vanilla biome features already
     * placed. The hive decoration runs before the village conversion.
     */
    @Inject(method = "applyBiomeDecoration", at = @At("TAIL"))
    private void telmeZa$decorateChunk(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager,
                                       CallbackInfo ci) {
        DimensionHiveDecoration.decorateChunk(level, chunk);
        InfectedVillagePalette.convertChunk(level, chunk);
    }
}
