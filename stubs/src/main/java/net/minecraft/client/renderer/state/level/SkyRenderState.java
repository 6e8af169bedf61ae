// Stand-in for Minecraft's SkyRenderState: sky colours extracted for one frame.
package net.minecraft.client.renderer.state.level;

public class SkyRenderState {
    public int skyColor;
    public int sunriseAndSunsetColor;
}
