// Stand-in for Minecraft's BiomeSource: picks biomes by quart position and lists the biomes it can produce.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelReader;

public abstract class BiomeSource {
    private Set<Holder<Biome>> possibleBiomes;

    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return Stream.empty();
    }

    public Set<Holder<Biome>> possibleBiomes() {
        if (possibleBiomes == null) {
            Set<Holder<Biome>> collected = new LinkedHashSet<>();
            collectPossibleBiomes().forEach(collected::add);
            possibleBiomes = Collections.unmodifiableSet(collected);
        }
        return possibleBiomes;
    }

    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        return null;
    }

    /**
     * This stub searches only the origin's height on a square grid and ignores verticalStep and
     * level, unlike Minecraft, which also steps through heights across the level's range.
     */
    public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(BlockPos origin, int radius, int horizontalStep, int verticalStep,
                                                            Predicate<Holder<Biome>> predicate, Climate.Sampler sampler,
                                                            LevelReader level) {
        Pair<BlockPos, Holder<Biome>> best = null;
        long bestDistance = Long.MAX_VALUE;
        int step = Math.max(1, horizontalStep);
        for (int dx = -radius; dx <= radius; dx += step) {
            for (int dz = -radius; dz <= radius; dz += step) {
                int x = origin.getX() + dx;
                int z = origin.getZ() + dz;
                Holder<Biome> biome = getNoiseBiome(x >> 2, origin.getY() >> 2, z >> 2, sampler);
                long distance = (long) dx * dx + (long) dz * dz;
                if (biome != null && predicate.test(biome) && distance < bestDistance) {
                    bestDistance = distance;
                    best = Pair.of(new BlockPos(x, origin.getY(), z), biome);
                }
            }
        }
        return best;
    }
}
