// Stand-in for Minecraft's NBT Tag: a copyable stored value.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
