// Stand-in for Minecraft's Half: the top/bottom half of stairs and trapdoors.
package net.minecraft.world.level.block.state.properties;

public enum Half {
    TOP, BOTTOM
}
