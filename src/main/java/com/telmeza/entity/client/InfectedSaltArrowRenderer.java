/*
 * Draws the infected salt arrow with one fixed texture and raises the light it is lit with. Block
 * light is a full 15 while the arrow burns; otherwise both block and sky light take the brightest
 * level found at the arrow's block or any of its six face neighbours.
 */
package com.telmeza.entity.client;

import com.telmeza.entity.InfectedSaltArrowEntity;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.LightLayer;

/**
 * Renders the Infected Salt Arrow entity.
 */
public final class InfectedSaltArrowRenderer extends ArrowRenderer<InfectedSaltArrowEntity, ArrowRenderState> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("telmeza", "textures/entity/projectiles/infected_salt_arrow.png");

    public InfectedSaltArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    protected Identifier getTextureLocation(ArrowRenderState renderState) {
        return TEXTURE;
    }

    @Override
    public ArrowRenderState createRenderState() {
        return new ArrowRenderState();
    }

    @Override
    protected int getBlockLightLevel(InfectedSaltArrowEntity entity, BlockPos blockPos) {
        // A burning arrow always gets the maximum block level. Otherwise a centre of 3 with one
        // neighbour at 9 gives 9.
        return entity.isOnFire() ? 15 : brightestNeighbor(entity, blockPos, LightLayer.BLOCK);
    }

    @Override
    protected int getSkyLightLevel(InfectedSaltArrowEntity entity, BlockPos blockPos) {
        return brightestNeighbor(entity, blockPos, LightLayer.SKY);
    }

    // Brightest light level of the position and its six neighbours, capped at 15.
    private static int brightestNeighbor(InfectedSaltArrowEntity entity, BlockPos origin, LightLayer layer) {
        int center = entity.level().getBrightness(layer, origin);
        // 15 is the top light level, so no neighbour can raise it and the six extra lookups are
        // skipped.
        if (center >= 15) return 15;

        int out = center;
        // Direction.values() yields the six faces, so each neighbour is read once. The result only
        // ever rises from the centre value.
        for (Direction dir : Direction.values()) {
            int n = entity.level().getBrightness(layer, origin.relative(dir));
            if (n > out) {
                out = n;
                // Once a neighbour reaches the cap, the scan stops early because later faces
                // cannot change the answer.
                if (out >= 15) return 15;
            }
        }
        return out;
    }
}
