/*
 * Draws the queen's wings as a separate translucent pass, using a second HiveQueenModel built from
 * the part tree passed in and the same texture the body uses. An invisible queen gets no wings
 * unless it appears glowing, in which case only the wing outline is submitted.
 */
package com.telmeza.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class HiveQueenWingsLayer extends RenderLayer<ParasiticBeeRenderer.ParasiticBeeRenderState, HiveQueenModel> {
    private static final Identifier QUEEN_TEXTURE = Identifier.fromNamespaceAndPath(
            "telmeza",
            "textures/entity/bee_queen/bee_queen.png"
    );
    private static final Identifier LEGENDARY_TEXTURE = Identifier.fromNamespaceAndPath(
            "telmeza",
            "textures/entity/bee_queen/bee_queen_legendary.png"
    );
    /**
     * Built with the extra true argument, unlike the parent renderer's body model, and reused for
     * every frame.
     */
    private final HiveQueenModel wings;

    public HiveQueenWingsLayer(
            RenderLayerParent<ParasiticBeeRenderer.ParasiticBeeRenderState, HiveQueenModel> renderer, ModelPart wingRoot
    ) {
        super(renderer);
        this.wings = new HiveQueenModel(wingRoot, true);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int lightCoords,
            ParasiticBeeRenderer.ParasiticBeeRenderState state,
            float yRot,
            float xRot
    ) {
        Identifier texture = state.isLegendary ? LEGENDARY_TEXTURE : QUEEN_TEXTURE;
        // Passing 0 adds no white flash; any hurt tint still comes from the state.
        int overlay = LivingEntityRenderer.getOverlayCoords(state, 0.0F);
        if (state.isInvisible) {
            if (state.appearsGlowing()) {
                // order(1) queues the wings in a later submission order than the default.
                submitNodeCollector.order(1).submitModel(
                        this.wings,
                        state,
                        poseStack,
                        RenderTypes.outline(texture),
                        lightCoords,
                        overlay,
                        state.outlineColor,
                        null
                );
            }
            // Returns so an invisible queen never gets the normal translucent wing pass.
            return;
        }
        // The translucent render type lets see-through texels in the wing texture blend with
        // whatever is behind them.
        submitNodeCollector.order(1).submitModel(
                this.wings,
                state,
                poseStack,
                RenderTypes.entityTranslucent(texture),
                lightCoords,
                overlay,
                state.outlineColor,
                null
        );
    }
}
