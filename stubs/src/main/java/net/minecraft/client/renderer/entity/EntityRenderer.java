// Stand-in for Minecraft's EntityRenderer: extracts per-frame render state from an entity.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
        // Always true here, unlike Minecraft, which culls against the frustum.
        return true;
    }

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        // Uses the current position without interpolating by partialTick, unlike Minecraft.
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.ageInTicks = entity.tickCount + partialTick;
        state.isInvisible = entity.isInvisible();
        state.shadowRadius = shadowRadius;
    }

    protected int getBlockLightLevel(T entity, BlockPos pos) {
        return entity.isOnFire() ? 15 : entity.level().getBrightness(LightLayer.BLOCK, pos);
    }

    protected int getSkyLightLevel(T entity, BlockPos pos) {
        return entity.level().getBrightness(LightLayer.SKY, pos);
    }
}
