// Stand-in for Minecraft's HumanoidRenderState: per-frame state of a humanoid.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends ArmedEntityRenderState {
    public boolean isCrouching;
    public boolean isFallFlying;
    public boolean isVisuallySwimming;
}
