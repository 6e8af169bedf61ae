// Stand-in for Minecraft's DimensionType: only the vertical extent this mod reads.
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height) {
}
