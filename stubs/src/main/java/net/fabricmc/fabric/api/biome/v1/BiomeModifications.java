// Stand-in for Fabric's BiomeModifications: only the members this mod calls (no natural spawner runs here).
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class BiomeModifications {
    private BiomeModifications() {
    }

    public static void addSpawn(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type,
            int weight, int minGroupSize, int maxGroupSize) {
    }
}
