/*
 * Builds and poses a bee-shaped entity model. createBodyLayer defines a mesh whose root part
 * "bone" carries the body (with the stinger and two antennae nested in it), two wings and three
 * leg rows, and the constructor looks those parts up by the same names. Each frame, setupAnim
 * reads the render state. It scales and places the bone for babies, folds or flaps the wings,
 * tucks and sways the legs with a hover bob, and curls the body for a sting. Last, it blends the
 * bone toward upside down by the roll amount, reading the bone tilt set earlier, so that step must
 * stay at the end.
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
import net.minecraft.util.Mth;

public class ParasiticBeeModel extends EntityModel<ParasiticBeeRenderer.ParasiticBeeRenderState> {
    /**
     * Resting pivot height of the bone. setupAnim resets bone.y to this (or to BABY_BONE_Y) every
     * frame, so the hover offset subtracted later never builds up across frames.
     */
    private static final float BONE_BASE_Y = 19.0F;
    private static final float BABY_BONE_Y = 22.0F;
    /**
     * π/4 radians, 45 degrees: the leg x rotation while flying and the centre the calm legs sway
     * around.
     */
    private static final float LEG_TUCK = (float) (Math.PI / 4.0);

    private final ModelPart bone;
    private final ModelPart body;
    private final ModelPart stinger;
    private final ModelPart leftAntenna;
    private final ModelPart rightAntenna;
    private final ModelPart leftWing;
    private final ModelPart rightWing;
    private final ModelPart frontLegs;
    private final ModelPart middleLegs;
    private final ModelPart backLegs;

    public ParasiticBeeModel(ModelPart root) {
        super(root);
        // Names and nesting must match createBodyLayer: the stinger and antennae are children of
        // body, while the wings and legs hang directly off bone.
        this.bone = root.getChild("bone");
        this.body = bone.getChild("body");
        this.stinger = body.getChild("stinger");
        this.leftAntenna = body.getChild("left_antenna");
        this.rightAntenna = body.getChild("right_antenna");
        this.leftWing = bone.getChild("left_wing");
        this.rightWing = bone.getChild("right_wing");
        this.frontLegs = bone.getChild("front_legs");
        this.middleLegs = bone.getChild("middle_legs");
        this.backLegs = bone.getChild("back_legs");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.getRoot();
        // The bone has no cubes and serves only as a pivot, so scaling or rotating it moves every
        // other part with it.
        PartDefinition boneDef = partDefinition.addOrReplaceChild("bone", CubeListBuilder.create(),
                PartPose.offset(0.0F, BONE_BASE_Y, 0.0F));

        PartDefinition bodyDef = boneDef.addOrReplaceChild("body", CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-3.5F, -4.0F, -5.0F, 7.0F, 7.0F, 10.0F, CubeDeformation.NONE),
                PartPose.ZERO);
        // The stinger starts at z 5, the back face of the 10-deep body box, and sticks out 2
        // further.
        bodyDef.addOrReplaceChild("stinger", CubeListBuilder.create()
                        .texOffs(24, 7)
                        .addBox(-0.25F, -1.0F, 5.0F, 0.5F, 1.0F, 2.0F, CubeDeformation.NONE),
                PartPose.ZERO);
        // Both antennae pivot at the top front edge of the body (y -2, z -5), so their x rotation
        // tips them about that edge.
        bodyDef.addOrReplaceChild("left_antenna", CubeListBuilder.create()
                        .texOffs(2, 0)
                        .addBox(1.5F, -2.0F, -3.0F, 1.0F, 2.0F, 3.0F, CubeDeformation.NONE),
                PartPose.offset(0.0F, -2.0F, -5.0F));
        bodyDef.addOrReplaceChild("right_antenna", CubeListBuilder.create()
                        .texOffs(2, 3)
                        .addBox(-2.5F, -2.0F, -3.0F, 1.0F, 2.0F, 3.0F, CubeDeformation.NONE),
                PartPose.offset(0.0F, -2.0F, -5.0F));

        // Mirrored so it reuses the right wing's texture region at (0, 18) flipped; mirror(false)
        // stops the flip applying to any box added after it.
        boneDef.addOrReplaceChild("left_wing", CubeListBuilder.create()
                        .texOffs(0, 18)
                        .mirror()
                        .addBox(0.0F, -0.25F, 0.0F, 9.0F, 0.5F, 6.0F, CubeDeformation.NONE)
                        .mirror(false),
                PartPose.offset(1.5F, -4.0F, -3.0F));
        // Spans x -9 to 0, outward from its pivot at -1.5, the mirror image of the left wing
        // spanning 0 to 9 from +1.5.
        boneDef.addOrReplaceChild("right_wing", CubeListBuilder.create()
                        .texOffs(0, 18)
                        .addBox(-9.0F, -0.25F, 0.0F, 9.0F, 0.5F, 6.0F, CubeDeformation.NONE),
                PartPose.offset(-1.5F, -4.0F, -3.0F));

        // The leg rows are zero-depth flat planes at z -2, 0 and 2, all hinged at y 3, the
        // underside of the body box.
        boneDef.addOrReplaceChild("front_legs", CubeListBuilder.create()
                        .texOffs(28, 1)
                        .addBox(-3.0F, 0.0F, 0.0F, 3.0F, 2.0F, 0.0F, CubeDeformation.NONE),
                PartPose.offset(1.5F, 3.0F, -2.0F));
        boneDef.addOrReplaceChild("middle_legs", CubeListBuilder.create()
                        .texOffs(27, 3)
                        .addBox(-4.0F, 0.0F, 0.0F, 5.0F, 2.0F, 0.0F, CubeDeformation.NONE),
                PartPose.offset(1.5F, 3.0F, 0.0F));
        boneDef.addOrReplaceChild("back_legs", CubeListBuilder.create()
                        .texOffs(27, 5)
                        .addBox(-4.0F, 0.0F, 0.0F, 5.0F, 2.0F, 0.0F, CubeDeformation.NONE),
                PartPose.offset(1.5F, 3.0F, 2.0F));

        // 64 by 64 is the texture size that all the texOffs above index into.
        return LayerDefinition.create(meshDefinition, 64, 64);
    }

    @Override
    public void setupAnim(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        super.setupAnim(state);
        float t = state.ageInTicks;
        // Babies render at half size on all three axes, and because every part hangs off the bone,
        // this one scale shrinks the whole model.
        float bodyScale = state.isBaby ? 0.5F : 1.0F;
        this.bone.xScale = bodyScale;
        this.bone.yScale = bodyScale;
        this.bone.zScale = bodyScale;
        this.bone.y = state.isBaby ? BABY_BONE_Y : BONE_BASE_Y;
        this.stinger.visible = state.hasStinger;

        if (state.isOnGround) {
            // Wings folded flat along the back.
            this.leftWing.yRot = 0.25F;
            this.rightWing.yRot = -0.25F;
        } else {
            // Flap speed in degrees per tick: 120 gives one full beat every 3 ticks, and 150 when
            // angry gives one every 2.4.
            float wingSpeed = state.isAngry ? 150.0F : 120.0F;
            // The amplitude is 0.15π, about 0.47 radians. At t 0 the cosine is 1, so the right
            // wing sits at +0.47 and the left, negated on the next line, at -0.47, which keeps the
            // beat symmetric.
            this.rightWing.zRot = Mth.cos(t * wingSpeed * Mth.DEG_TO_RAD) * Mth.PI * 0.15F;
            this.leftWing.zRot = -this.rightWing.zRot;
            this.frontLegs.xRot = LEG_TUCK;
            this.middleLegs.xRot = LEG_TUCK;
            this.backLegs.xRot = LEG_TUCK;
            // Angry bees keep the fixed tucked legs and skip the bob, while calm ones overwrite
            // those leg angles below.
            if (!state.isAngry) {
                // Lazy hover bob.
                float bob = Mth.cos(t * 0.18F);
                // The tilt swings over 0.1 ± 0.025π, roughly 0.02 to 0.18 radians.
                this.bone.xRot = 0.1F + bob * Mth.PI * 0.025F;
                // This subtracts from the base height set earlier this frame. The offset of up to
                // 0.9 units is scaled too, so a baby bobs by at most 0.45.
                this.bone.y -= bob * 0.9F * bodyScale;
                this.leftAntenna.xRot = bob * Mth.PI * 0.03F;
                this.rightAntenna.xRot = bob * Mth.PI * 0.03F;
                // The front and middle rows swing opposite to the back row around the 45-degree
                // tuck.
                this.frontLegs.xRot = -bob * Mth.PI * 0.1F + LEG_TUCK;
                this.middleLegs.xRot = -bob * Mth.PI * 0.05F + LEG_TUCK;
                this.backLegs.xRot = bob * Mth.PI * 0.15F + LEG_TUCK;
            }
        }

        // Sting: the abdomen curls under and the stinger thrusts while the sting plays out.
        float sting = state.stingAnimTicks > 0.0F && state.stingAnimLength > 0.0F
                ? Mth.sin(Mth.clamp(1.0F - state.stingAnimTicks / state.stingAnimLength, 0.0F, 1.0F) * Mth.PI) : 0.0F;
        // Sting progress p is 1 - stingAnimTicks/stingAnimLength, clamped to 0..1, and sin(pπ)
        // rises from 0 to 1 at the midpoint, then falls back. With 5 of 10 ticks left, p is 0.5
        // and sting is 1, so the body tilts by -0.5 on top of the attack swing. The length check
        // keeps the division away from zero, and with no ticks left there is no sting.
        this.body.xRot = state.attackAnim * 0.6F - sting * 0.5F;
        this.stinger.xRot = -sting * 0.8F;
        // Pushes the stinger out along z by up to 1.5 at the peak of the sting.
        this.stinger.z = sting * 1.5F;

        // Lerps from the tilt already set this frame toward π, half a turn: a rollAmount of 0.5
        // lands halfway and 1 flips the bee fully onto its back.
        if (state.rollAmount > 0.0F) {
            // Rolls over onto its back.
            this.bone.xRot = Mth.lerp(state.rollAmount, this.bone.xRot, Mth.PI);
        }
    }
}
