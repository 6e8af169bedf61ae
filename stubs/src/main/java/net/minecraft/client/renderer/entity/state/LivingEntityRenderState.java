// Stand-in for Minecraft's LivingEntityRenderState: per-frame state of a living entity.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public boolean isBaby;
    public float walkAnimationSpeed;
}
