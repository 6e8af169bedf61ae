/*
 * An overworld multi-noise biome source that keeps the parent's climate parameters and then passes
 * each sampled biome through ModBiomes.applyOverride with the column's quart X and Z. Its set of
 * possible biomes also includes the three infected biomes, so the override's results are listed as
 * possible.
 */
package com.telmeza.worldgen;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

public final class InfectedOverworldBiomeSource extends MultiNoiseBiomeSource {
    public InfectedOverworldBiomeSource(MultiNoiseBiomeSource parent) {
        super(parent.parameters);
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        Set<Holder<Biome>> biomes = new HashSet<>();
        // Collecting into a set drops duplicates if a parent biome equals one added below.
        super.collectPossibleBiomes().forEach(biomes::add);
        addBound(biomes, ModBiomes.groveHolder());
        addBound(biomes, ModBiomes.woodsHolder());
        addBound(biomes, ModBiomes.coreHolder());
        return biomes.stream();
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        Holder<Biome> base = super.getNoiseBiome(quartX, quartY, quartZ, sampler);
        // quartY only reaches the base lookup; the override sees x and z alone.
        return ModBiomes.applyOverride(base, quartX, quartZ);
    }

    private static void addBound(Set<Holder<Biome>> biomes, Holder<Biome> holder) {
        // Null or unbound holders are left out of the possible set.
        if (holder != null && holder.isBound()) {
            biomes.add(holder);
        }
    }
}
