/*
 * Gates a per-chunk terrain raise: for the chunk holding the placement origin, it skips contained
 * dimensions and chunks outside the core, then hands off to InfectedCoreLand.raiseChunk.
 */
package com.telmeza.worldgen;

import com.telmeza.containment.MasterContainmentManager;

import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Terrain feature that raises the Infected Core ocean floor into land for each chunk
 * intersecting the core. Does nothing in contained dimensions.
 */
public final class InfectedCoreLandFeature extends Feature<NoneFeatureConfiguration> {

    public InfectedCoreLandFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        if (MasterContainmentManager.isDimensionContained(level.getLevel())) {
            return false;
        }
        // Shifting block coordinates right by 4 gives chunk coordinates, e.g. origin X 37 maps to
        // chunk 2, so the whole 16-wide chunk is processed.
        ChunkAccess chunk = level.getChunk(context.origin().getX() >> 4, context.origin().getZ() >> 4);
        if (!InfectedGrovePlacement.chunkIntersectsCore(chunk.getPos())) {
            return false;
        }
        // Reports true only when at least one column was raised.
        return InfectedCoreLand.raiseChunk(level, chunk);
    }
}
