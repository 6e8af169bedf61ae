// Stand-in for Minecraft's Orientation: the direction of a redstone update (carried, never inspected here).
package net.minecraft.world.level.redstone;

public final class Orientation {
    private Orientation() {
    }
}
