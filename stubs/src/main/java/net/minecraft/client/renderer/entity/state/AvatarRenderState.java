// Stand-in for Minecraft's AvatarRenderState: per-frame state of a player-like avatar.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
    public int id;
}
