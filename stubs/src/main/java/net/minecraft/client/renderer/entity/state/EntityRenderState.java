// Stand-in for Minecraft's EntityRenderState: what a renderer extracted from an entity for one frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public boolean isInvisible;
    public int outlineColor;
    public float shadowRadius;
    public boolean appearsGlowing() {
        return outlineColor != 0;
    }
}
