// Stand-in for Minecraft's LevelRenderState: level-wide values extracted for one frame.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public int cloudColor;
}
