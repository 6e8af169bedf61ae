// Stand-in for Minecraft's SkyRenderer: draws the sky.
package net.minecraft.client.renderer;

public class SkyRenderer {
}
