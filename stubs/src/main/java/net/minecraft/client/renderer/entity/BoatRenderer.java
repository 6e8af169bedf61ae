// Stand-in for Minecraft's BoatRenderer: renders a boat with the model baked from a layer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.world.entity.Entity;

public class BoatRenderer extends EntityRenderer<Entity, BoatRenderState> {
    private final BoatModel model;

    public BoatRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer) {
        super(context);
        this.shadowRadius = 0.8F;
        this.model = new BoatModel(context.bakeLayer(layer));
    }

    @Override
    public BoatRenderState createRenderState() {
        return new BoatRenderState();
    }
}
