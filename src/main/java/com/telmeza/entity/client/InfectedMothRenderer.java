/*
 * Renders the infected moth at 60% size with a fixed texture and a three-part model defined in
 * code: a body box and two flat wings. The renderer uses the plain living-entity render state. The
 * only animation is the wings flapping about the body's long z axis, driven by ageInTicks.
 */
package com.telmeza.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.telmeza.entity.InfectedMothEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class InfectedMothRenderer extends MobRenderer<InfectedMothEntity, LivingEntityRenderState, InfectedMothRenderer.MothModel> {

    /**
     * The constructor bakes this location, so a layer definition from createBodyLayer has to be
     * registered under it.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(
                    Identifier.fromNamespaceAndPath("telmeza", "infected_moth"),
                    "main"
            );

    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("telmeza",
                    "textures/entity/infected_moth.png");

    public InfectedMothRenderer(EntityRendererProvider.Context context) {
        // 0.2 is the shadow radius passed to MobRenderer.
        super(context, new MothModel(context.bakeLayer(LAYER)), 0.2F);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return TEXTURE;
    }

    @Override
    protected void scale(LivingEntityRenderState state, PoseStack poseStack) {
        poseStack.scale(0.6F, 0.6F, 0.6F);
    }

    public static class MothModel extends EntityModel<LivingEntityRenderState> {

        private final ModelPart body;
        private final ModelPart leftWing;
        private final ModelPart rightWing;

        public MothModel(ModelPart root) {
            super(root);
            // These child names must match the ones added in createBodyLayer, or getChild cannot
            // find the parts.
            this.body = root.getChild("body");
            this.leftWing = root.getChild("left_wing");
            this.rightWing = root.getChild("right_wing");
        }

        public static LayerDefinition createBodyLayer() {
            MeshDefinition mesh = new MeshDefinition();
            PartDefinition root = mesh.getRoot();

            // The body is a 2×2×4 box centred on its pivot at y 20, with its long side along z.
            root.addOrReplaceChild("body",
                    CubeListBuilder.create()
                            .texOffs(0, 0)
                            .addBox(-1f, -1f, -2f, 2f, 2f, 4f),
                    PartPose.offset(0f, 20f, 0f)
            );

            // Each wing is a 5×6 sheet only 0.01 thick, pivoted at the side of the body (x ±1) and
            // y 19.5. The left wing extends toward +x and the right wing toward −x.
            root.addOrReplaceChild("left_wing",
                    CubeListBuilder.create()
                            .texOffs(8, 0)
                            .addBox(0f, 0f, -3f, 5f, 0.01f, 6f),
                    PartPose.offset(1f, 19.5f, 0f)
            );

            // texOffs 8,8 places the right wing's UVs directly below the left wing's at 8,0.
            root.addOrReplaceChild("right_wing",
                    CubeListBuilder.create()
                            .texOffs(8, 8)
                            .addBox(-5f, 0f, -3f, 5f, 0.01f, 6f),
                    PartPose.offset(-1f, 19.5f, 0f)
            );

            // UV coordinates are measured against a 32×16 texture.
            return LayerDefinition.create(mesh, 32, 16);
        }

        @Override
        public void setupAnim(LivingEntityRenderState state) {
            // Cosine of ageInTicks × 1.8 swings ±0.6 radians (about ±34°), with a period of 2π /
            // 1.8 ≈ 3.5 ticks.
            float flap = Mth.cos(state.ageInTicks * 1.8f) * 0.6f;
            leftWing.zRot = flap;
            // Opposite signs keep the two wings mirror images of each other.
            rightWing.zRot = -flap;
        }
    }
}
