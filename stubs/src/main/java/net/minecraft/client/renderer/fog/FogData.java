// Stand-in for Minecraft's FogData: fog distances computed for one frame.
package net.minecraft.client.renderer.fog;

public class FogData {
    public float environmentalStart;
    public float environmentalEnd;
    public float skyEnd;
}
