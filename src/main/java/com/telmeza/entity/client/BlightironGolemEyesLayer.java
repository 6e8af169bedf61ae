/*
 * Adds a glowing eyes overlay to the iron golem model, drawing the blightiron eyes texture with
 * the eyes render type, which ignores scene lighting so the eyes stay bright in the dark.
 */
package com.telmeza.entity.client;

import net.minecraft.client.model.animal.golem.IronGolemModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.IronGolemRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class BlightironGolemEyesLayer extends EyesLayer<IronGolemRenderState, IronGolemModel> {
    /**
     * Built once when the class loads and shared by every layer instance.
     */
    private static final RenderType EYES = RenderTypes.eyes(
            Identifier.fromNamespaceAndPath("telmeza", "textures/entity/blightiron_golem_eyes.png"));

    public BlightironGolemEyesLayer(RenderLayerParent<IronGolemRenderState, IronGolemModel> renderer) {
        super(renderer);
    }

    @Override
    public RenderType renderType() {
        return EYES;
    }
}
