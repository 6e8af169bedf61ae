// Stand-in for Minecraft's LevelExtractor: extracts the level render state each frame.
package net.minecraft.client.renderer.extract;

public class LevelExtractor {
}
