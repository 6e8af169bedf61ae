/*
 * Draws the Blightiron Golem with the vanilla iron golem model, its own texture and an added eyes
 * layer. While the golem is offering a flower, the flower model that the vanilla extraction filled
 * in is replaced with the infected poppy.
 */
package com.telmeza.entity.client;

import com.telmeza.block.ModBlocks;

import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IronGolemRenderer;
import net.minecraft.client.renderer.entity.state.IronGolemRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.golem.IronGolem;

public class BlightironGolemRenderer extends IronGolemRenderer {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "telmeza", "textures/entity/blightiron_golem.png");

    private final BlockModelResolver blockModelResolver;

    public BlightironGolemRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.addLayer(new BlightironGolemEyesLayer(this));
        // Kept so extractRenderState can rebuild the flower model on every frame in which the
        // flower is shown.
        this.blockModelResolver = context.getBlockModelResolver();
    }

    @Override
    public Identifier getTextureLocation(IronGolemRenderState state) {
        return TEXTURE;
    }

    @Override
    public void extractRenderState(IronGolem entity, IronGolemRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Runs after super so it overrides the vanilla flower; when the poppy block is null, the
        // vanilla flower stays.
        if (state.offerFlowerTick > 0 && ModBlocks.INFECTED_POPPY != null) {
            this.blockModelResolver.update(state.flowerBlock,
                    ModBlocks.INFECTED_POPPY.defaultBlockState(), IronGolemRenderer.BLOCK_DISPLAY_CONTEXT);
        }
    }
}
