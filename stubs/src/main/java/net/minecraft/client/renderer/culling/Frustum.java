// Stand-in for Minecraft's Frustum: the camera view volume.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
