// Stand-in for Minecraft's Biome: a plain biome value (one per data-driven biome entry).
package net.minecraft.world.level.biome;

import java.util.List;

import net.minecraft.world.attribute.EnvironmentAttributeMap;

public class Biome {
    private final BiomeGenerationSettings generationSettings;

    public Biome() {
        this(new BiomeGenerationSettings(List.of()));
    }

    public Biome(BiomeGenerationSettings generationSettings) {
        this.generationSettings = generationSettings;
    }

    public BiomeGenerationSettings getGenerationSettings() {
        return generationSettings;
    }

    public EnvironmentAttributeMap getAttributes() {
        return EnvironmentAttributeMap.EMPTY;
    }
}
