/*
 * Defines the fungus mesh as an empty body pivot holding two thin 16x16 planes that cross each
 * other. setupAnim moves and scales that pivot from the bee's render state. LAYER names the baked
 * layer that createBodyLayer's geometry is registered under; the root passed to the constructor
 * must contain a child named "body".
 */
package com.telmeza.entity.client;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class ParasiticBeeFungusModel extends EntityModel<ParasiticBeeRenderer.ParasiticBeeRenderState> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Identifier.fromNamespaceAndPath("telmeza", "parasitic_bee_fungus"), "main");
    /**
     * Height of the body pivot: 19 for adults, 22 for babies, so the half-size fungus sits lower
     * on the smaller bee.
     */
    private static final float BODY_BASE_Y = 19.0F;
    private static final float BABY_BODY_Y = 22.0F;
    private final ModelPart body;

    public ParasiticBeeFungusModel(ModelPart root) {
        // Defaults to the entityCutout render type for textures drawn through this model.
        this(root, RenderTypes::entityCutout);
    }

    public ParasiticBeeFungusModel(ModelPart root, Function<Identifier, RenderType> renderType) {
        super(root, renderType);
        this.body = root.getChild("body");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // The body holds no cubes of its own and only serves as the pivot that setupAnim scales,
        // moves and rolls.
        PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offset(0.5F, BODY_BASE_Y, 0.0F));

        // Both planes are 0.02 thick. Their Y rotations of -0.6981 and 0.8727 rad are -40 and 50
        // degrees, which puts them 90 degrees apart so they form a cross.
        body.addOrReplaceChild("fungus_r1", CubeListBuilder.create().texOffs(0, 0).addBox(-6.7144F, -20.0F, 1.5321F, 16.0F, 16.0F, 0.02F, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0.0F, 5.0F, 0.0F, 0.0F, -0.6981F, 0.0F));

        body.addOrReplaceChild("fungus_r2", CubeListBuilder.create().texOffs(0, 0).addBox(-9.5321F, -20.0F, 1.2856F, 16.0F, 16.0F, 0.02F, CubeDeformation.NONE),
                PartPose.offsetAndRotation(0.0F, 5.0F, 0.0F, 0.0F, 0.8727F, 0.0F));

        // Texture size is 32 by 16, and both planes sample from offset 0,0.
        return LayerDefinition.create(meshdefinition, 32, 16);
    }

    @Override
    public void setupAnim(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        // The same scale goes on all three axes, so a baby's fungus is uniformly half size.
        float bodyScale = state.isBaby ? 0.5F : 1.0F;
        this.body.xScale = bodyScale;
        this.body.yScale = bodyScale;
        this.body.zScale = bodyScale;
        this.body.y = state.isBaby ? BABY_BODY_Y : BODY_BASE_Y;
        // rollAmount is in degrees and is converted to radians, then attack swing is added. For
        // example, roll 30 gives 0.5236 and attackAnim 0.5 adds 0.6, for 1.1236 rad.
        this.body.xRot = state.rollAmount * (float) (Math.PI / 180.0) + state.attackAnim * 1.2F;
    }

    public ModelPart getBody() {
        return body;
    }
}
