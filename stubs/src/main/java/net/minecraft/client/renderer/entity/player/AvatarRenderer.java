// Stand-in for Minecraft's AvatarRenderer: renders player-like avatars and their first-person arms.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Avatar;

public class AvatarRenderer<T extends Avatar> extends LivingEntityRenderer<T, AvatarRenderState, PlayerModel> {
    public AvatarRenderer(EntityRendererProvider.Context context, PlayerModel model) {
        super(context, model, 0.5F);
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public void extractRenderState(T entity, AvatarRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.id = entity.getId();
    }

    @Override
    public Identifier getTextureLocation(AvatarRenderState state) {
        // Always null here, unlike Minecraft, which returns the avatar's skin texture.
        return null;
    }

    /**
     * Both hand methods draw nothing, unlike Minecraft, which submits the first-person arm and
     * sleeve.
     */
    public void renderRightHand(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, Identifier skin, boolean sleeve) {
    }

    public void renderLeftHand(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, Identifier skin, boolean sleeve) {
    }
}
