// Stand-in for Minecraft's BoatRenderState: per-frame state of a boat.
package net.minecraft.client.renderer.entity.state;

public class BoatRenderState extends EntityRenderState {
}
