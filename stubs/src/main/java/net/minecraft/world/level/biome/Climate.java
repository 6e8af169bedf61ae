// Stand-in for Minecraft's Climate: climate sample points, a sampler and a nearest-point parameter list.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import java.util.List;

public class Climate {
    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {
        long distanceSquared(TargetPoint o) {
            long a = temperature - o.temperature;
            long b = humidity - o.humidity;
            long c = continentalness - o.continentalness;
            long d = erosion - o.erosion;
            long e = depth - o.depth;
            long f = weirdness - o.weirdness;
            return a * a + b * b + c * c + d * d + e * e + f * f;
        }
    }

    @FunctionalInterface
    public interface Sampler {
        TargetPoint sample(int quartX, int quartY, int quartZ);
    }

    public static class ParameterList<T> {
        private final List<Pair<TargetPoint, T>> values;

        public ParameterList(List<Pair<TargetPoint, T>> values) {
            this.values = List.copyOf(values);
        }

        public List<Pair<TargetPoint, T>> values() {
            return values;
        }

        /**
         * This stub compares the sample with single points by squared distance in a linear scan,
         * unlike Minecraft, which matches parameter ranges through a search tree.
         */
        public T findValue(TargetPoint point) {
            T best = null;
            long bestDistance = Long.MAX_VALUE;
            for (Pair<TargetPoint, T> entry : values) {
                long distance = entry.getFirst().distanceSquared(point);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = entry.getSecond();
                }
            }
            return best;
        }
    }
}
