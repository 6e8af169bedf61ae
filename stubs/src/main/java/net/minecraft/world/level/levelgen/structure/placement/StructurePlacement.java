// Stand-in for Minecraft's StructurePlacement: the base of structure placement rules.
package net.minecraft.world.level.levelgen.structure.placement;

public abstract class StructurePlacement {
}
