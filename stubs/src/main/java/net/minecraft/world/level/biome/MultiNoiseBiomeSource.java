// Stand-in for Minecraft's MultiNoiseBiomeSource: picks the biome whose climate point is nearest the sampled one.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

/**
 * Minecraft's class may hold an inline climate list or a holder; this stub takes only holders.
 */
public class MultiNoiseBiomeSource extends BiomeSource {
    public final Holder<MultiNoiseBiomeSourceParameterList> parameters;

    public MultiNoiseBiomeSource(Holder<MultiNoiseBiomeSourceParameterList> parameters) {
        this.parameters = parameters;
    }

    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return parameters.value().parameters().values().stream().map(Pair::getSecond);
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        return parameters.value().parameters().findValue(sampler.sample(quartX, quartY, quartZ));
    }

    public boolean stable(ResourceKey<MultiNoiseBiomeSourceParameterList> key) {
        return parameters.is(key);
    }
}
