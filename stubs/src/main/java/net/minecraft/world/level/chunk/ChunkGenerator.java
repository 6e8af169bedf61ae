// Stand-in for Minecraft's ChunkGenerator: holds the biome source and the per-step feature index.
package net.minecraft.world.level.chunk;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FeatureSorter;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    public BiomeSource biomeSource;
    private final Function<Holder<Biome>, BiomeGenerationSettings> generationSettingsGetter;
    private Supplier<List<FeatureSorter.StepFeatureData>> featuresPerStep;

    public ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
        this.generationSettingsGetter = biome -> biome.value().getGenerationSettings();
        this.featuresPerStep = List::of;
    }

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    /** Top solid block of the stand-in's flat terrain. */
    public int getFirstOccupiedHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        // Always 63 for every column and heightmap; Minecraft computes it from the generated
        // terrain.
        return 63;
    }

    /**
     * Places nothing here; Minecraft places the biomes' features.
     */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
    }
}
