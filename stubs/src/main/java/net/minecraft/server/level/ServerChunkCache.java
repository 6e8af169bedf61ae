// Stand-in for Minecraft's ServerChunkCache: a level's chunk source, its chunk map and its generator.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.biome.TheEndBiomeSource;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import org.jetbrains.annotations.Nullable;

public class ServerChunkCache {
    /**
     * Every coordinate samples the same all-zero climate point, unlike the game's noise-driven
     * sampler, so biome lookups here cannot vary with position.
     */
    static final Climate.Sampler SAMPLER = (x, y, z) -> new Climate.TargetPoint(0, 0, 0, 0, 0, 0);
    private static final Map<ResourceKey<Biome>, Holder<Biome>> FALLBACK_BIOMES = new ConcurrentHashMap<>();
    public final ChunkMap chunkMap = new ChunkMap();
    private final ServerLevel level;
    private final ChunkGenerator generator;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
        // The game passes its ChunkGenerator into this constructor; here it comes from the
        // dimension's level stem, or else from a fixed biome source.
        this.generator = createGenerator(level);
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    @Nullable
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
        // The status argument is ignored: with load true the chunk always comes straight from the
        // level, where the game generates it up to the requested status.
        if (!load && !chunkMap.visibleChunkMap.containsKey(ChunkPos.pack(x, z))) {
            return null;
        }
        return level.getChunk(x, z);
    }

    static Holder<Biome> biome(RegistryAccess access, ResourceKey<Biome> key) {
        return access.lookup(Registries.BIOME)
                .flatMap(biomes -> biomes.get(key.identifier()))
                .<Holder<Biome>>map(h -> h)
                .orElseGet(() -> FALLBACK_BIOMES.computeIfAbsent(key, k -> new Holder.Reference<>(null, k, new Biome())));
    }

    private static ChunkGenerator createGenerator(ServerLevel level) {
        RegistryAccess access = level.registryAccess();
        Identifier id = level.dimension().identifier();
        ChunkGenerator fromStem = access.lookup(Registries.LEVEL_STEM)
                .flatMap(stems -> stems.get(id))
                .map(Holder::value)
                .map(LevelStem::generator)
                .orElse(null);
        if (fromStem != null) {
            return fromStem;
        }
        BiomeSource source;
        if (level.dimension() == Level.END) {
            source = new TheEndBiomeSource(biome(access, Biomes.THE_END), biome(access, Biomes.END_HIGHLANDS),
                    biome(access, Biomes.END_MIDLANDS), biome(access, Biomes.SMALL_END_ISLANDS), biome(access, Biomes.END_BARRENS));
        } else {
            ResourceKey<Biome> key = level.dimension() == Level.NETHER
                    ? ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("nether_wastes"))
                    : Biomes.PLAINS;
            Climate.ParameterList<Holder<Biome>> list = new Climate.ParameterList<>(
                    List.of(Pair.of(SAMPLER.sample(0, 0, 0), biome(access, key))));
            source = new MultiNoiseBiomeSource(Holder.direct(new MultiNoiseBiomeSourceParameterList(list)));
        }
        return new ChunkGenerator(source);
    }
}
