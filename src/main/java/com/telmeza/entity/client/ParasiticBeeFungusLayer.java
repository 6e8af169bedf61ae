/*
 * Puts a fungus decoration on bees whose hive variant is crimson or warped, drawn in two passes
 * over the same mesh. The first pass is a lit cutout texture; the second is a glowing eyes
 * texture. The layer owns its own ParasiticBeeFungusModel, built from the part it is given, and
 * poses it from the render state each frame before either submission.
 */
package com.telmeza.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public class ParasiticBeeFungusLayer extends RenderLayer<ParasiticBeeRenderer.ParasiticBeeRenderState, ParasiticBeeModel> {
    private static final Identifier CRIMSON = Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_fungus/crimson_fungus.png");
    private static final Identifier WARPED = Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_fungus/warped_fungus.png");
    private static final Identifier CRIMSON_EYES = Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_fungus/crimson_fungus_eyes.png");
    private static final Identifier WARPED_EYES = Identifier.fromNamespaceAndPath("telmeza", "textures/entity/bee_fungus/warped_fungus_eyes.png");

    /**
     * Separate from the parent bee model, so it must be posed here rather than relying on the
     * parent's setupAnim.
     */
    private final ParasiticBeeFungusModel fungus;

    public ParasiticBeeFungusLayer(RenderLayerParent<ParasiticBeeRenderer.ParasiticBeeRenderState, ParasiticBeeModel> parent, ModelPart modelPart) {
        super(parent);
        this.fungus = new ParasiticBeeFungusModel(modelPart);
    }

    /**
     * Non-warped variants map to crimson. Because submit checks hasFungus first, only crimson
     * actually reaches that default.
     */
    private static Identifier albedo(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        return "warped".equals(state.hiveVariant) ? WARPED : CRIMSON;
    }

    private static Identifier eyes(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        return "warped".equals(state.hiveVariant) ? WARPED_EYES : CRIMSON_EYES;
    }

    private static boolean hasFungus(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        return "crimson".equals(state.hiveVariant) || "warped".equals(state.hiveVariant);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, ParasiticBeeRenderer.ParasiticBeeRenderState state, float yRot, float xRot) {
        // Bees from other hives, and invisible bees, skip both passes.
        if (state.isInvisible || !hasFungus(state)) return;

        // This must run before the two submits so the fungus follows this frame's scale, height
        // and roll. Without it, the pose left by the previous bee drawn would be reused.
        this.fungus.setupAnim(state);
        // A white-flash value of 0 leaves only the hurt tint in the overlay. It is applied to the
        // cutout pass, while the glow pass uses NO_OVERLAY.
        int overlay = LivingEntityRenderer.getOverlayCoords(state, 0.0F);

        collector.order(1).submitModel(fungus, state, poseStack, RenderTypes.entityCutout(albedo(state)), packedLight, overlay, state.outlineColor, (ModelFeatureRenderer.CrumblingOverlay) null);
        // The same posed mesh is submitted again with the eyes texture, so the glow sits exactly
        // over the cutout.
        collector.order(1).submitModel(fungus, state, poseStack, RenderTypes.eyes(eyes(state)), packedLight, OverlayTexture.NO_OVERLAY, state.outlineColor, (ModelFeatureRenderer.CrumblingOverlay) null);
    }
}
