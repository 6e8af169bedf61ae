// Stand-in for Minecraft's block display context: where a block model is shown.
package net.minecraft.client.renderer.block;

public record BlockDisplayContext(String name) {
}
