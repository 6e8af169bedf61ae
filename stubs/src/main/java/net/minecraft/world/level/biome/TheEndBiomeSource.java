// Stand-in for Minecraft's TheEndBiomeSource: the main island within 64 chunks of the origin, highlands beyond.
package net.minecraft.world.level.biome;

import java.util.stream.Stream;
import net.minecraft.core.Holder;

public class TheEndBiomeSource extends BiomeSource {
    private final Holder<Biome> end;
    private final Holder<Biome> highlands;
    private final Holder<Biome> midlands;
    private final Holder<Biome> islands;
    private final Holder<Biome> barrens;

    public TheEndBiomeSource(Holder<Biome> end, Holder<Biome> highlands, Holder<Biome> midlands, Holder<Biome> islands,
                             Holder<Biome> barrens) {
        this.end = end;
        this.highlands = highlands;
        this.midlands = midlands;
        this.islands = islands;
        this.barrens = barrens;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return Stream.of(end, highlands, midlands, islands, barrens);
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        long chunkX = quartX >> 2;
        long chunkZ = quartZ >> 2;
        // Beyond the central island this stub always gives highlands, unlike Minecraft, which
        // picks highlands, midlands, barrens or small islands from the sampled erosion.
        return chunkX * chunkX + chunkZ * chunkZ <= 4096L ? end : highlands;
    }
}
