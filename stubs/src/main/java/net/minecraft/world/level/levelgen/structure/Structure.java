// Stand-in for Minecraft's Structure: the base of structure kinds.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
