// Stand-in for Minecraft's ContainerUser: something that opens containers.
package net.minecraft.world.entity;

public interface ContainerUser {
}
