// Stand-in for Minecraft's SlabType: the slab placement (top, bottom, double).
package net.minecraft.world.level.block.state.properties;

public enum SlabType {
    TOP, BOTTOM, DOUBLE
}
