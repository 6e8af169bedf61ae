/*
 * Adds a glowing eye overlay to the parasitic bee using one of sixteen textures, chosen by hive
 * variant, baby flag and nectar flag. eyesTexture maps the render state to a texture, testing
 * variant first, then age, then nectar. submit re-renders the parent bee model with an eyes render
 * type using that texture and draws nothing for an invisible bee.
 */
package com.telmeza.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public class ParasiticBeeEyesLayer extends RenderLayer<ParasiticBeeRenderer.ParasiticBeeRenderState, ParasiticBeeModel> {
    /**
     * Every eye texture lives under the telmeza namespace in textures/entity/. For example,
     * "bee_void/bee_void_eyes.png" becomes telmeza:textures/entity/bee_void/bee_void_eyes.png.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("telmeza", "textures/entity/" + path);
    }

    private static final Identifier CRIMSON = id("bee_crimson/bee_crimson_eyes.png");
    private static final Identifier WARPED = id("bee_warped/bee_warped_eyes.png");
    private static final Identifier VOID = id("bee_void/bee_void_eyes.png");
    private static final Identifier PARASITIC = id("bee_parasitic/bee_parasitic_eyes.png");

    private static final Identifier CRIMSON_NECTAR = id("bee_crimson/bee_crimson_nectar_eyes.png");
    private static final Identifier WARPED_NECTAR = id("bee_warped/bee_warped_nectar_eyes.png");
    private static final Identifier VOID_NECTAR = id("bee_void/bee_void_nectar_eyes.png");
    private static final Identifier PARASITIC_NECTAR = id("bee_parasitic/bee_parasitic_nectar_eyes.png");

    private static final Identifier CRIMSON_BABY = id("bee_crimson/bee_crimson_baby_eyes.png");
    private static final Identifier WARPED_BABY = id("bee_warped/bee_warped_baby_eyes.png");
    private static final Identifier VOID_BABY = id("bee_void/bee_void_baby_eyes.png");
    private static final Identifier PARASITIC_BABY = id("bee_parasitic/bee_parasitic_baby_eyes.png");

    private static final Identifier CRIMSON_BABY_NECTAR = id("bee_crimson/bee_crimson_baby_nectar_eyes.png");
    private static final Identifier WARPED_BABY_NECTAR = id("bee_warped/bee_warped_baby_nectar_eyes.png");
    private static final Identifier VOID_BABY_NECTAR = id("bee_void/bee_void_baby_nectar_eyes.png");
    private static final Identifier PARASITIC_BABY_NECTAR = id("bee_parasitic/bee_parasitic_baby_nectar_eyes.png");

    public ParasiticBeeEyesLayer(RenderLayerParent<ParasiticBeeRenderer.ParasiticBeeRenderState, ParasiticBeeModel> parent) {
        super(parent);
    }

    /**
     * Package-private and static, so other classes in this package can reuse the same selection.
     * Each variant branch returns, so exactly one of the sixteen constants comes out.
     */
    static Identifier eyesTexture(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        boolean nectar = state.hasNectar;
        boolean baby = state.isBaby;
        // The literal comes first, so a null hiveVariant gives false here instead of throwing, and
        // the check falls through to later branches.
        if ("crimson".equals(state.hiveVariant)) {
            if (baby) {
                return nectar ? CRIMSON_BABY_NECTAR : CRIMSON_BABY;
            }

            return nectar ? CRIMSON_NECTAR : CRIMSON;
        }
        if ("warped".equals(state.hiveVariant)) {
            if (baby) {
                return nectar ? WARPED_BABY_NECTAR : WARPED_BABY;
            }

            return nectar ? WARPED_NECTAR : WARPED;
        }
        if ("void".equals(state.hiveVariant)) {
            if (baby) {
                return nectar ? VOID_BABY_NECTAR : VOID_BABY;
            }

            return nectar ? VOID_NECTAR : VOID;
        }

        // Anything other than crimson, warped or void lands here, including null or an unknown
        // name. For example, an unmatched adult with nectar gets PARASITIC_NECTAR.
        if (baby) {
            return nectar ? PARASITIC_BABY_NECTAR : PARASITIC_BABY;
        }
        return nectar ? PARASITIC_NECTAR : PARASITIC;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight,
                       ParasiticBeeRenderer.ParasiticBeeRenderState state, float yRot, float xRot) {
        // An invisible bee gets no eye glow, which matches the other overlay layer in this
        // package.
        if (state.isInvisible) return;
        // NO_OVERLAY keeps the hurt tint off the glowing eyes. The outline colour is passed
        // through so outlined bees keep the outline on this pass.
        collector.order(1).submitModel(
            this.getParentModel(),
            state,
            poseStack,
            RenderTypes.eyes(eyesTexture(state)),
            packedLight,
            OverlayTexture.NO_OVERLAY,
            state.outlineColor,
            (ModelFeatureRenderer.CrumblingOverlay) null
        );
    }
}
