// Stand-in for Minecraft's FeatureSorter: merges the biomes' per-step feature lists into one index per step.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class FeatureSorter {
    /**
     * This stub merges each step's features by first appearance, ignores repeatOnCycle and never
     * reports ordering cycles, unlike Minecraft, which sorts them to respect every biome's order.
     */
    public static <T> List<StepFeatureData> buildFeaturesPerStep(List<T> sources, Function<T, List<HolderSet<PlacedFeature>>> featureGetter,
                                                                 boolean repeatOnCycle) {
        List<List<PlacedFeature>> steps = new ArrayList<>();
        for (T source : sources) {
            List<HolderSet<PlacedFeature>> perStep = featureGetter.apply(source);
            for (int step = 0; step < perStep.size(); step++) {
                while (steps.size() <= step) {
                    steps.add(new ArrayList<>());
                }
                for (Holder<PlacedFeature> holder : perStep.get(step)) {
                    if (!steps.get(step).contains(holder.value())) {
                        steps.get(step).add(holder.value());
                    }
                }
            }
        }
        List<StepFeatureData> result = new ArrayList<>();
        for (List<PlacedFeature> features : steps) {
            Map<PlacedFeature, Integer> index = new IdentityHashMap<>();
            for (int i = 0; i < features.size(); i++) {
                index.put(features.get(i), i);
            }
            result.add(new StepFeatureData(List.copyOf(features), f -> index.getOrDefault(f, -1)));
        }
        return result;
    }

    public record StepFeatureData(List<PlacedFeature> features, ToIntFunction<PlacedFeature> indexMapping) {
    }
}
