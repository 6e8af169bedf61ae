/*
 * Bee model built from a torso that carries a stinger, plus two antennae, two wings and three leg
 * strips placed directly under the root. createBodyLayer defines each part under a name, and the
 * constructor fetches the parts by those same names, so renaming one side alone fails at
 * construction. setupAnim tilts the whole model by roll, pitches the torso by attack swing, flaps
 * or rests the wings depending on whether the bee is grounded, and shows or hides the stinger.
 */
package com.telmeza.entity.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class ParasiticBeeOverworldModel extends EntityModel<ParasiticBeeRenderer.ParasiticBeeRenderState> {

    /**
     * The root is kept so setupAnim can roll every part at once through it.
     */
    private final ModelPart root;
    private final ModelPart torso;
    private final ModelPart left_antenna;
    private final ModelPart right_antenna;
    private final ModelPart left_wing;
    private final ModelPart right_wing;
    private final ModelPart front_legs;
    private final ModelPart middle_legs;
    private final ModelPart back_legs;
    private final ModelPart stinger;

    public ParasiticBeeOverworldModel(ModelPart root) {
        super(root);
        this.root = root;
        this.torso = root.getChild("torso");
        this.left_antenna = root.getChild("left_antenna");
        this.right_antenna = root.getChild("right_antenna");
        this.left_wing = root.getChild("left_wing");
        this.right_wing = root.getChild("right_wing");
        this.front_legs = root.getChild("front_legs");
        this.middle_legs = root.getChild("middle_legs");
        this.back_legs = root.getChild("back_legs");
        // The stinger is a child of the torso, not the root, so it must be fetched through the
        // torso.
        this.stinger = root.getChild("torso").getChild("stinger");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.getRoot();

        // The torso has two boxes sharing the pivot at y 19: a thin 2x9x8 fin and the 7x7x10 main
        // body.
        PartDefinition torsoDef = partDefinition.addOrReplaceChild("torso", CubeListBuilder.create()
                        .texOffs(26, 9)
                        .addBox(-1.0F, -11.0F, -4.0F, 2.0F, 9.0F, 8.0F, CubeDeformation.NONE)
                        .texOffs(0, 0)
                        .addBox(-3.5F, -4.0F, -5.0F, 7.0F, 7.0F, 10.0F, CubeDeformation.NONE),
                PartPose.offset(0.0F, 19.0F, 0.0F));

        // Attached to the torso with zero offset, so the torso's attack pitch carries the stinger,
        // and the stinger's own xRot adds to it.
        torsoDef.addOrReplaceChild("stinger", CubeListBuilder.create()
                        .texOffs(24, 7)
                        .addBox(-0.25F, -1.0F, 5.0F, 0.5F, 1.0F, 2.0F, CubeDeformation.NONE),
                PartPose.offset(0.0F, 0.0F, 0.0F));

        // Both antennae share one pivot at the front of the head and differ only in x position and
        // texture offset.
        partDefinition.addOrReplaceChild("left_antenna", CubeListBuilder.create()
                        .texOffs(2, 0)
                        .addBox(1.5F, -2.0F, -3.0F, 1.0F, 2.0F, 3.0F, CubeDeformation.NONE),
                PartPose.offset(0.0F, 17.0F, -5.0F));

        partDefinition.addOrReplaceChild("right_antenna", CubeListBuilder.create()
                        .texOffs(2, 3)
                        .addBox(-2.5F, -2.0F, -3.0F, 1.0F, 2.0F, 3.0F, CubeDeformation.NONE),
                PartPose.offset(0.0F, 17.0F, -5.0F));

        // The left wing reuses the right wing's texture region at 0,18, mirrored so the pattern
        // faces outward.
        partDefinition.addOrReplaceChild("left_wing", CubeListBuilder.create()
                        .texOffs(0, 18)
                        .mirror()
                        .addBox(0.0F, -0.25F, 0.0F, 9.0F, 0.5F, 6.0F, CubeDeformation.NONE)
                        .mirror(false),
                PartPose.offset(1.5F, 15.0F, -3.0F));

        partDefinition.addOrReplaceChild("right_wing", CubeListBuilder.create()
                        .texOffs(0, 18)
                        .addBox(-9.0F, -0.25F, 0.0F, 9.0F, 0.5F, 6.0F, CubeDeformation.NONE),
                PartPose.offset(-1.5F, 15.0F, -3.0F));

        // Each leg strip is zero-depth, a flat 2-high sheet spaced 2 units apart along z.
        partDefinition.addOrReplaceChild("front_legs", CubeListBuilder.create()
                        .texOffs(28, 1)
                        .addBox(-3.0F, 0.0F, 0.0F, 3.0F, 2.0F, 0.0F, CubeDeformation.NONE),
                PartPose.offset(1.5F, 22.0F, -2.0F));

        partDefinition.addOrReplaceChild("middle_legs", CubeListBuilder.create()
                        .texOffs(27, 3)
                        .addBox(-4.0F, 0.0F, 0.0F, 5.0F, 2.0F, 0.0F, CubeDeformation.NONE),
                PartPose.offset(1.5F, 22.0F, 0.0F));

        partDefinition.addOrReplaceChild("back_legs", CubeListBuilder.create()
                        .texOffs(27, 5)
                        .addBox(-4.0F, 0.0F, 0.0F, 5.0F, 2.0F, 0.0F, CubeDeformation.NONE),
                PartPose.offset(1.5F, 22.0F, 2.0F));

        // All texture offsets above fall within this 64x64 texture.
        return LayerDefinition.create(meshDefinition, 64, 64);
    }

    @Override
    public void setupAnim(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        // ageInTicks times 0.5 advances the flap phase 0.5 rad per tick, so one airborne flap
        // takes about 12.6 ticks.
        float t = state.ageInTicks * 0.5F;
        float wingAngle = (float) Math.sin(t) * 0.7F;

        // rollAmount is in degrees, and converting it here tilts every root child together.
        this.root.xRot = state.rollAmount * (float) (Math.PI / 180.0);
        this.torso.xRot = state.attackAnim * 1.2F;

        // On the ground the wings fold to ±0.35 rad and sway by 0.15 at a slower 0.7 rate. The
        // left wing stays between -0.5 and -0.2.
        if (state.isOnGround) {
            this.left_wing.zRot = -0.35F + (float) Math.sin(t * 0.7) * 0.15F;
            this.right_wing.zRot = 0.35F - (float) Math.sin(t * 0.7) * 0.15F;
        } else {
            // In flight each wing swings ±0.7 rad with opposite signs, so the two wings move as
            // mirror images.
            this.left_wing.zRot = wingAngle;
            this.right_wing.zRot = -wingAngle;
        }

        // Hidden when the state reports no stinger. Its own pitch equals attackAnim in radians,
        // stacked on the torso's pitch.
        this.stinger.visible = state.hasStinger;
        this.stinger.xRot = state.attackAnim * 1.0F;
    }
}
