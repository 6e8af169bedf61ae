// Stand-in for Minecraft's HolderOwner: marks who created a holder.
package net.minecraft.core;

public interface HolderOwner<T> {
}
