// Stand-in for Minecraft's FeatureConfiguration: marker for feature configs.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
