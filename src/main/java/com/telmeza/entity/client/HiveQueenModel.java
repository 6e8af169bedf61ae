/*
 * Builds and animates the Hive Queen model, which is a bee-like body with a crowned head,
 * segmented antennae, mandibles, three-segment legs, a tapering abdomen ending in a stinger, and
 * two flat wing planes. createQueenLayer defines the part tree once, and the constructor looks up
 * the parts that setupAnim poses each frame. Each frame, setupAnim reads the render state, derives
 * bite and sting curves from their tick counters, and writes absolute rotations and offsets. A
 * wingsOnly instance shows just the wing planes with translucent rendering, while a normal
 * instance hides them, so both instances are drawn over the same pose to produce one bee.
 */
package com.telmeza.entity.client;

import com.telmeza.client.HiveQueenCombatLook;
import com.telmeza.client.HiveQueenSearchLook;
import com.telmeza.entity.HiveQueenEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * The model is typed on the parasitic bee render state, so every animation input comes from fields
 * on that state object.
 */
public class HiveQueenModel extends EntityModel<ParasiticBeeRenderer.ParasiticBeeRenderState> {

    /**
     * This is the resting yaw of each wing in radians. It is applied with opposite signs to the
     * two wings both at build time and whenever the wings are reset in applyBeeWings.
     */
    private static final float BEE_SWEEP = 0.2618f;
    /**
     * This grows each zero-thickness wing box by 0.001 on every side, giving the flat planes a
     * sliver of depth.
     */
    private static final CubeDeformation WING_DEFORM = new CubeDeformation(0.001f);

    private final ModelPart body;
    private final ModelPart thorax;
    private final ModelPart petiole;
    private final ModelPart abdomen;
    private final ModelPart midTaper;
    private final ModelPart rearTaper;
    private final ModelPart head;
    private final ModelPart mandibleLeft;
    private final ModelPart mandibleRight;
    private final ModelPart antennaLeft;
    private final ModelPart antennaRight;
    private final ModelPart antennaLeftMid;
    private final ModelPart antennaRightMid;
    private final ModelPart stinger;
    private final ModelPart rightWing;
    private final ModelPart leftWing;
    private final ModelPart legFrontLeft;
    private final ModelPart legFrontRight;
    private final ModelPart legBackLeft;
    private final ModelPart legBackRight;
    /**
     * This flag is fixed at construction. It picks the render type and which parts are visible,
     * and it keeps this instance out of the combat-look smoothing bookkeeping.
     */
    private final boolean wingsOnly;

    /**
     * The default instance is the body model, which has no wings showing and uses cutout
     * rendering.
     */
    public HiveQueenModel(ModelPart root) {
        this(root, false);
    }

    public HiveQueenModel(ModelPart root, boolean wingsOnly) {
        // The wing planes use translucent rendering, while the rest of the body uses cutout. That
        // is why one model class is built twice with different flags.
        super(root, wingsOnly ? RenderTypes::entityTranslucent : RenderTypes::entityCutout);
        this.wingsOnly = wingsOnly;
        // Every part name looked up here must match a name given in createQueenLayer. Nested parts
        // are fetched through their parents, for example stinger lives under abdomen, then
        // mid_taper, then rear_taper.
        this.body = root.getChild("body");
        this.thorax = body.getChild("thorax");
        this.petiole = body.getChild("petiole");
        this.abdomen = body.getChild("abdomen");
        this.midTaper = abdomen.getChild("mid_taper");
        this.rearTaper = midTaper.getChild("rear_taper");
        this.head = body.getChild("head");
        this.mandibleLeft = head.getChild("mandible_left");
        this.mandibleRight = head.getChild("mandible_right");
        this.antennaLeft = head.getChild("antenna_left");
        this.antennaRight = head.getChild("antenna_right");
        this.antennaLeftMid = antennaLeft.getChild("mid");
        this.antennaRightMid = antennaRight.getChild("mid");
        this.stinger = rearTaper.getChild("stinger");
        this.rightWing = body.getChild("right_wing");
        this.leftWing = body.getChild("left_wing");
        this.legFrontLeft = body.getChild("leg_front_left");
        this.legFrontRight = body.getChild("leg_front_right");
        this.legBackLeft = body.getChild("leg_back_left");
        this.legBackRight = body.getChild("leg_back_right");
        // Hiding a parent part also hides its children. Hiding thorax, abdomen, head and the legs
        // is therefore enough to leave only the wings, because body itself carries no cubes.
        if (wingsOnly) {
            showOnlyWings();
        } else {
            hideWings();
        }
    }

    /**
     * setupAnim calls this again every frame on the body instance, so the wings stay hidden there
     * no matter what else changes.
     */
    private void hideWings() {
        rightWing.visible = false;
        leftWing.visible = false;
    }

    /**
     * This leaves petiole, abdomen and head subtrees invisible through their parents. The stinger
     * is hidden separately each frame in setupAnim.
     */
    private void showOnlyWings() {
        thorax.visible = false;
        petiole.visible = false;
        abdomen.visible = false;
        head.visible = false;
        legFrontLeft.visible = false;
        legFrontRight.visible = false;
        legBackLeft.visible = false;
        legBackRight.visible = false;
        rightWing.visible = true;
        leftWing.visible = true;
    }

    /**
     * The layer is a 256 by 256 texture. Each texOffs gives the top-left corner of a cube's region
     * in it, and mirror() on a right-hand part reuses the left part's region flipped.
     */
    public static LayerDefinition createQueenLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The body root has no cubes and only carries the shared pivot. setupAnim restores this
        // same y of 19 and z of MODEL_BODY_Z each frame before adding offsets.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(),
                PartPose.offset(0f, 19f, HiveQueenEntity.MODEL_BODY_Z));

        // The thorax stacks four boxes. The second is inflated by 0.15 so that it overlaps the
        // core box instead of z-fighting with it.
        PartDefinition thorax = body.addOrReplaceChild("thorax", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-2.5f, -2.0f, -2.5f, 5f, 4f, 5f)
                        .texOffs(22, 0).addBox(-3.0f, -2.55f, -2.8f, 6f, 2f, 6f, new CubeDeformation(0.15f))
                        .texOffs(62, 0).addBox(-2.2f, -1.6f, -3.4f, 4f, 2f, 2f)
                        .texOffs(76, 0).addBox(-2.0f, -1.5f, 1.8f, 4f, 2f, 1.55f),
                PartPose.offset(0f, -0.35f, -1.55f));
        // The left and right side plates share texture region 48,0 and use mirrored offsets and
        // rotations. Changing one side without the other breaks the symmetry.
        thorax.addOrReplaceChild("side_left", CubeListBuilder.create()
                        .texOffs(48, 0).addBox(-0.2f, -1.4f, -1.8f, 2f, 3f, 4f, new CubeDeformation(0.08f)),
                PartPose.offsetAndRotation(-2.35f, 0.15f, 0.1f, 0.06f, 0.18f, 0.22f));
        thorax.addOrReplaceChild("side_right", CubeListBuilder.create()
                        .texOffs(48, 0).mirror().addBox(-1.8f, -1.4f, -1.8f, 2f, 3f, 4f, new CubeDeformation(0.08f)),
                PartPose.offsetAndRotation(2.35f, 0.15f, 0.1f, 0.06f, -0.18f, -0.22f));

        // Petiole
        body.addOrReplaceChild("petiole", CubeListBuilder.create()
                        .texOffs(0, 12).addBox(-1.0f, -1.0f, -0.15f, 2f, 2f, 2.45f)
                        .texOffs(12, 12).addBox(-1.5f, -1.5f, 0.55f, 3f, 3f, 1f, new CubeDeformation(-0.15f)),
                PartPose.offsetAndRotation(0f, 0.45f, 1.2f, -0.08f, 0f, 0f));

        // The abdomen offsets and pitches chosen here are reproduced as the rest values in
        // setupAnim, so the two places must change together.
        PartDefinition abdomen = body.addOrReplaceChild("abdomen", CubeListBuilder.create()
                        .texOffs(0, 12).addBox(-1.0f, -1.0f, 0f, 2f, 2f, 1f)
                        .texOffs(0, 56).addBox(-4.0f, -3.5f, 1.15f, 8f, 7f, 8f),
                PartPose.offsetAndRotation(0f, 0.7f, 3.3f, -0.14f, 0f, 0f));

        // The abdomen segments nest abdomen, then mid_taper, then rear_taper, then stinger. Each
        // child's pitch adds to its parent's, which lets small per-segment angles build into a
        // deep curl.
        PartDefinition midTaper = abdomen.addOrReplaceChild("mid_taper", CubeListBuilder.create()
                        .texOffs(102, 56).addBox(-3.0f, -2.5f, 0.15f, 6f, 5f, 5f),
                PartPose.offsetAndRotation(0f, 0.4f, 9.3f, -0.1f, 0f, 0f));

        PartDefinition rearTaper = midTaper.addOrReplaceChild("rear_taper", CubeListBuilder.create()
                        .texOffs(126, 56).addBox(-2.0f, -2.0f, 0.15f, 4f, 4f, 4f),
                PartPose.offsetAndRotation(0f, 0.35f, 5.3f, -0.16f, 0f, 0f));

        // The stinger is three boxes of shrinking width laid end to end along z. The last box is
        // shrunk by 0.18 on each side.
        rearTaper.addOrReplaceChild("stinger", CubeListBuilder.create()
                        .texOffs(166, 56).addBox(-1.0f, -1.0f, 0f, 2f, 2f, 3f)
                        .texOffs(178, 56).addBox(-0.5f, -0.5f, 2.6f, 1f, 1f, 2f)
                        .texOffs(186, 56).addBox(-0.5f, -0.5f, 4.3f, 1f, 1f, 2f, new CubeDeformation(-0.18f)),
                PartPose.offsetAndRotation(0f, 0.3f, 3.1f, -0.08f, 0f, 0f));

        // Boxy head
        PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
                        .texOffs(0, 24).addBox(-2.0f, -2.0f, -2.2f, 4f, 4f, 4f)
                        .texOffs(18, 24).addBox(-2.5f, -2.35f, -2.55f, 5f, 1f, 3f, new CubeDeformation(0.05f))
                        .texOffs(36, 24).addBox(-1.5f, 1.35f, -2.4f, 3f, 1f, 2f),
                PartPose.offset(0f, -1.05f, -4.55f));
        // The cheek, socket and eye pairs mirror x offset, y rotation and z rotation. The two eyes
        // use separate texture regions, while the sockets and cheeks share one.
        head.addOrReplaceChild("cheek_left", CubeListBuilder.create()
                        .texOffs(48, 24).addBox(-0.7f, -1.0f, -1.0f, 1f, 2f, 2f, new CubeDeformation(0.12f)),
                PartPose.offsetAndRotation(-1.85f, 0.35f, -0.35f, 0f, 0.18f, 0.12f));
        head.addOrReplaceChild("cheek_right", CubeListBuilder.create()
                        .texOffs(48, 24).mirror().addBox(-0.3f, -1.0f, -1.0f, 1f, 2f, 2f, new CubeDeformation(0.12f)),
                PartPose.offsetAndRotation(1.85f, 0.35f, -0.35f, 0f, -0.18f, -0.12f));
        head.addOrReplaceChild("socket_left", CubeListBuilder.create()
                        .texOffs(56, 24).addBox(-1.0f, -1.0f, -0.35f, 2f, 2f, 1f),
                PartPose.offsetAndRotation(-1.45f, -0.45f, -2.15f, 0f, 0.32f, 0f));
        head.addOrReplaceChild("socket_right", CubeListBuilder.create()
                        .texOffs(56, 24).mirror().addBox(-1.0f, -1.0f, -0.35f, 2f, 2f, 1f),
                PartPose.offsetAndRotation(1.45f, -0.45f, -2.15f, 0f, -0.32f, 0f));
        head.addOrReplaceChild("eye_left", CubeListBuilder.create()
                        .texOffs(64, 24).addBox(-1.0f, -1.0f, -0.55f, 2f, 2f, 1f, new CubeDeformation(-0.12f)),
                PartPose.offsetAndRotation(-1.45f, -0.45f, -2.45f, 0f, 0.32f, 0f));
        head.addOrReplaceChild("eye_right", CubeListBuilder.create()
                        .texOffs(72, 24).addBox(-1.0f, -1.0f, -0.55f, 2f, 2f, 1f, new CubeDeformation(-0.12f)),
                PartPose.offsetAndRotation(1.45f, -0.45f, -2.45f, 0f, -0.32f, 0f));

        // Crown: base plate plus five points
        head.addOrReplaceChild("crown_plate", CubeListBuilder.create()
                        .texOffs(80, 24).addBox(-3.0f, -1.15f, -2.1f, 6f, 2f, 4f, new CubeDeformation(-0.05f)),
                PartPose.offsetAndRotation(0f, -2.05f, -0.15f, -0.12f, 0f, 0f));
        head.addOrReplaceChild("crown_mid", CubeListBuilder.create()
                        .texOffs(80, 32).addBox(-1f, -2.0f, -1f, 2f, 2f, 2f),
                PartPose.offsetAndRotation(0f, -2.55f, -0.85f, -0.18f, 0f, 0f));
        head.addOrReplaceChild("crown_left", CubeListBuilder.create()
                        .texOffs(90, 32).addBox(-1f, -1.7f, -1f, 2f, 2f, 2f),
                PartPose.offsetAndRotation(-1.85f, -2.25f, -0.35f, -0.1f, 0f, -0.28f));
        head.addOrReplaceChild("crown_right", CubeListBuilder.create()
                        .texOffs(90, 32).mirror().addBox(-1f, -1.7f, -1f, 2f, 2f, 2f),
                PartPose.offsetAndRotation(1.85f, -2.25f, -0.35f, -0.1f, 0f, 0.28f));
        head.addOrReplaceChild("crown_fore", CubeListBuilder.create()
                        .texOffs(100, 32).addBox(-1f, -2.4f, -1f, 2f, 3f, 2f),
                PartPose.offsetAndRotation(0f, -2.15f, -1.85f, 0.22f, 0f, 0f));
        head.addOrReplaceChild("crown_aft", CubeListBuilder.create()
                        .texOffs(110, 32).addBox(-0.5f, -2.6f, -0.5f, 1f, 3f, 1f),
                PartPose.offsetAndRotation(0f, -2.05f, 0.85f, -0.35f, 0f, 0f));

        // Mandibles with tips
        PartDefinition mandibleLeft = head.addOrReplaceChild("mandible_left", CubeListBuilder.create()
                        .texOffs(0, 40).addBox(-1.0f, -0.4f, -3.1f, 2f, 2f, 3f),
                PartPose.offsetAndRotation(-1.15f, 1.05f, -1.85f, 0.16f, 0.38f, 0.1f));
        // The tip is a child of the mandible, so it moves with every mandible rotation that
        // setupAnim applies.
        mandibleLeft.addOrReplaceChild("tip", CubeListBuilder.create()
                        .texOffs(24, 40).addBox(-0.5f, -0.35f, -1.9f, 1f, 1f, 2f),
                PartPose.offsetAndRotation(-0.15f, 0.55f, -2.85f, 0.12f, 0.18f, 0f));
        PartDefinition mandibleRight = head.addOrReplaceChild("mandible_right", CubeListBuilder.create()
                        .texOffs(12, 40).addBox(-1.0f, -0.4f, -3.1f, 2f, 2f, 3f),
                PartPose.offsetAndRotation(1.15f, 1.05f, -1.85f, 0.16f, -0.38f, -0.1f));
        mandibleRight.addOrReplaceChild("tip", CubeListBuilder.create()
                        .texOffs(32, 40).addBox(-0.5f, -0.35f, -1.9f, 1f, 1f, 2f),
                PartPose.offsetAndRotation(0.15f, 0.55f, -2.85f, 0.12f, -0.18f, 0f));

        // Segmented antennae: base, mid and tip
        PartDefinition antennaLeft = head.addOrReplaceChild("antenna_left", CubeListBuilder.create()
                        .texOffs(40, 40).addBox(-0.5f, -2.2f, -0.5f, 1f, 2f, 1f),
                PartPose.offsetAndRotation(1.05f, -1.85f, -1.15f, -0.28f, -0.18f, 0.22f));
        // The mid segment is stored as a field for its own flick animation. The tip below it is
        // never posed, so it simply follows the mid segment.
        PartDefinition antennaLeftMid = antennaLeft.addOrReplaceChild("mid", CubeListBuilder.create()
                        .texOffs(46, 40).addBox(-0.5f, -3.0f, -0.5f, 1f, 3f, 1f),
                PartPose.offsetAndRotation(0f, -2.05f, 0f, -0.42f, 0f, 0.12f));
        antennaLeftMid.addOrReplaceChild("tip", CubeListBuilder.create()
                        .texOffs(52, 40).addBox(-0.5f, -2.1f, -0.5f, 1f, 2f, 1f),
                PartPose.offsetAndRotation(0f, -2.85f, 0f, -0.35f, 0f, 0.08f));
        PartDefinition antennaRight = head.addOrReplaceChild("antenna_right", CubeListBuilder.create()
                        .texOffs(40, 40).addBox(-0.5f, -2.2f, -0.5f, 1f, 2f, 1f),
                PartPose.offsetAndRotation(-1.05f, -1.85f, -1.15f, -0.28f, 0.18f, -0.22f));
        PartDefinition antennaRightMid = antennaRight.addOrReplaceChild("mid", CubeListBuilder.create()
                        .texOffs(46, 40).addBox(-0.5f, -3.0f, -0.5f, 1f, 3f, 1f),
                PartPose.offsetAndRotation(0f, -2.05f, 0f, -0.42f, 0f, -0.12f));
        antennaRightMid.addOrReplaceChild("tip", CubeListBuilder.create()
                        .texOffs(52, 40).addBox(-0.5f, -2.1f, -0.5f, 1f, 2f, 1f),
                PartPose.offsetAndRotation(0f, -2.85f, 0f, -0.35f, 0f, -0.08f));

        // Flat wing planes
        body.addOrReplaceChild("right_wing", CubeListBuilder.create()
                        .texOffs(0, 160).addBox(-18f, 0f, 0f, 18f, 0f, 12f, WING_DEFORM),
                PartPose.offsetAndRotation(-1.5f, -2.45f, -2.05f, 0f, -BEE_SWEEP, 0f));
        // The left wing box spans x from 0 to 18 from its pivot, and the right one spans x from
        // -18 to 0. Both pivots sit 1.5 units off centre at the top of the thorax.
        body.addOrReplaceChild("left_wing", CubeListBuilder.create()
                        .texOffs(0, 160).mirror().addBox(0f, 0f, 0f, 18f, 0f, 12f, WING_DEFORM),
                PartPose.offsetAndRotation(1.5f, -2.45f, -2.05f, 0f, BEE_SWEEP, 0f));

        // The pitch and roll passed here equal the base values that animateWalkLeg and setupAnim's
        // resting legs use, so a leg at rest matches its built pose.
        addInsectLeg(body, "leg_front_left", -2.35f, -1.85f, -0.32f, 0.58f, true);
        addInsectLeg(body, "leg_front_right", 2.35f, -1.85f, -0.32f, -0.58f, false);
        addInsectLeg(body, "leg_back_left", -2.55f, 0.95f, 0.48f, 0.7f, true);
        addInsectLeg(body, "leg_back_right", 2.55f, 0.95f, 0.48f, -0.7f, false);

        // The width and height must match the texture size, or every texOffs region will sample
        // the wrong pixels.
        return LayerDefinition.create(mesh, 256, 256);
    }

    /** Three-segment insect leg: femur → tibia → tarsus. */
    private static void addInsectLeg(PartDefinition body, String name, float x, float z,
                                     float pitch, float roll, boolean left) {
        // The femur pivot is at y 1.55 and its long box reaches y 6.1, so the tibia below is
        // attached at y 5.75, just inside the femur's lower end.
        PartDefinition femur = body.addOrReplaceChild(name, CubeListBuilder.create()
                        .texOffs(0, 200).addBox(-1f, -0.4f, -1f, 2f, 2f, 2f)
                        .texOffs(10, 200).addBox(-1f, 1.1f, -1f, 2f, 5f, 2f),
                PartPose.offsetAndRotation(x, 1.55f, z, pitch, 0f, roll));
        // The tibia's tilt of 0.92 and the tarsus's tilt of 0.48 are the neutral angles that
        // restLeg writes back and that animateWalkLeg oscillates around.
        PartDefinition tibia = femur.addOrReplaceChild("tibia", CubeListBuilder.create()
                        .texOffs(20, 200).addBox(-1f, -0.35f, -1f, 2f, 4f, 2f, new CubeDeformation(-0.08f)),
                PartPose.offsetAndRotation(0f, 5.75f, 0.15f, 0.92f, 0f, left ? 0.1f : -0.1f));
        // The tarsus is attached at y 3.55, near the end of the tibia box, which runs from -0.35
        // to 3.65.
        tibia.addOrReplaceChild("tarsus", CubeListBuilder.create()
                        .texOffs(30, 200).addBox(-0.5f, -0.2f, -1.15f, 1f, 2f, 2f),
                PartPose.offsetAndRotation(0f, 3.55f, 0.1f, 0.48f, 0f, 0f));
    }

    /**
     * The caller supplies the femur's roll and pitch. The lower segments are reset to their built
     * tilts, so a leg that was walking in the previous frame settles straight back.
     */
    private static void restLeg(ModelPart femur, float roll, float pitch) {
        femur.zRot = roll;
        femur.xRot = pitch;
        ModelPart tibia = femur.getChild("tibia");
        tibia.xRot = 0.92f;
        tibia.getChild("tarsus").xRot = 0.48f;
    }

    /**
     * Walk cycle for one leg. {@code brace} spreads the leg outward
     * while the femur still lifts and swings.
     */
    private static void animateWalkLeg(ModelPart femur, float phase, boolean left, boolean front, float brace) {
        // swing spans -1 to 1 over the cycle. lift is the positive half of the cosine and plant is
        // the negative half, so for any phase at most one of them is non-zero.
        float swing = Mth.sin(phase);
        float lift = Math.max(0f, Mth.cos(phase));
        float plant = Math.max(0f, -Mth.cos(phase));
        // The side sign mirrors roll and yaw between left and right legs, so the same code serves
        // both sides.
        float side = left ? 1f : -1f;
        // Example for a front-left leg at phase 0: swing is 0, so the roll is 0.58 before brace is
        // added. Pitch is -0.32 - 1 × 0.58 = -0.90. At phase π, lift is 0 and plant is 1, so the
        // pitch becomes -0.22.
        float roll = side * ((front ? 0.58f : 0.7f) + swing * 0.38f);
        femur.zRot = roll + side * brace;
        femur.xRot = (front ? -0.32f : 0.48f) - lift * 0.58f + plant * 0.1f;
        femur.yRot = side * swing * 0.12f;

        ModelPart tibia = femur.getChild("tibia");
        ModelPart tarsus = tibia.getChild("tarsus");
        // The tibia and tarsus get opposite-signed lift and plant terms, so the foot segment
        // counter-bends as the upper leg raises and lowers.
        tibia.xRot = 0.92f - lift * 0.55f + swing * 0.18f + plant * 0.08f;
        tarsus.xRot = 0.48f + lift * 0.34f - swing * 0.1f - plant * 0.12f;
    }

    /**
     * Every part touched here is written from a fixed base rather than adjusted from its last
     * value, so a pose left by a previous frame or entity cannot build up.
     */
    @Override
    public void setupAnim(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        super.setupAnim(state);
        // The body's scale and position are put back to the build-time pivot before the hover,
        // sting, walk and lunge offsets are added.
        body.xScale = 1f;
        body.yScale = 1f;
        body.zScale = 1f;
        body.y = 19f;
        body.z = HiveQueenEntity.MODEL_BODY_Z;

        // hover is a slow sine from -1 to 1 that drives body bob, thorax sway and antenna nod
        // together, so they stay in phase.
        float hover = Mth.sin(state.ageInTicks * 0.18f);
        float sting = stingEnvelope(state);
        float wind = stingWindup(state);
        float tip = stingTip(state);

        float bite = biteEnvelope(state);
        // The wings-only instance never takes the combat-look path, so it never advances the
        // smoothed aim that the body instance keeps for this bee.
        boolean combatLook = !wingsOnly && state.hasCombatLook;
        // inCombat is true when the bee is locked on, angry, or has a sting under way. A value of
        // sting above 0.001 is enough to count.
        boolean inCombat = combatLook || state.isAngry || sting > 0.001f;
        // Searching is suppressed during combat, so search glances, drift and idle sway never mix
        // with attack poses.
        boolean searching = !inCombat && state.isSearching;
        float idleSway = searching ? hover * 0.02f : 0f;

        // Model y grows downward. Subtracting hover therefore raises the body, with a bob of ±0.12
        // on the ground and ±0.55 in the air.
        if (state.isOnGround) {
            body.y = 19f - hover * 0.12f;
        } else {
            body.y = 19f - hover * 0.55f;
        }
        if (searching && !state.isWalkingOnGround) {
            // Slow vertical drift while searching in flight.
            body.y -= Mth.sin(state.ageInTicks * 0.07f) * 0.18f;
        }

        // The swoop pitch and bank come from the state. A full sting tips the body by an extra
        // -0.5 and lifts it 0.7 units.
        body.xRot = state.swoopPitch - sting * 0.5f;
        body.yRot = 0f;
        body.zRot = state.swoopBank;

        body.y -= sting * 0.7f;
        if (searching && !state.isWalkingOnGround) {
            body.xRot += hover * 0.02f;
        }

        // Attack posture layered on top of swoop/walk pitch.
        float biteLunge = biteStrikeLunge(state);
        float stingCurl = stingBodyCurl(state);
        // Example for walking: a walkAnimSpeed of 0.5 adds 0.1 + 0.11 of nose-up pitch. Any speed
        // above about 0.545 hits the 0.12 cap. Bobbing at twice the gait frequency gives one bob
        // for each diagonal leg pair's step.
        if (state.isWalkingOnGround) {
            // Nose up while walking, following the ground slope.
            body.xRot += 0.1f + Math.min(0.12f, state.walkAnimSpeed * 0.22f) + state.groundPitch;
            body.zRot += state.groundRoll;
            body.y += Mth.sin(state.walkGaitPhase * 2f) * 0.22f;
        }
        // These lunge and curl offsets are added after the walk terms, so attacks layer over
        // walking instead of replacing it.
        body.xRot += biteLunge * 0.42f - stingCurl * 0.18f;
        body.z += biteLunge * 1.15f;
        body.y -= biteLunge * 0.35f + stingCurl * 0.25f;

        // The default glance contributes no offset. It only changes when the bee is searching and
        // not in combat.
        HiveQueenSearchLook.Pose glance = HiveQueenSearchLook.none();
        float lookX;
        float lookY;
        // Combat look takes priority over search glances.
        if (combatLook) {
            // Smoothed aim toward the combat target.
            HiveQueenCombatLook.Pose aim = HiveQueenCombatLook.smooth(
                    state.searchSeed,
                    HiveQueenCombatLook.fromEyesToTarget(
                            new Vec3(state.combatLookFromX, state.combatLookFromY, state.combatLookFromZ),
                            new Vec3(state.combatLookToX, state.combatLookToY, state.combatLookToZ),
                            state.bodyRot));
            // Cancel the body pitch out of the head pitch.
            lookX = aim.pitch - body.xRot;
            lookY = aim.yaw;
        } else {
            // Drop any combat smoothing left for this bee.
            if (!wingsOnly) {
                // Clearing is skipped on the wings-only instance, because that instance shares the
                // bee's searchSeed and would wipe the body instance's smoothing.
                HiveQueenCombatLook.clear(state.searchSeed);
            }
            // Head follows the entity's own pitch and yaw.
            lookX = state.xRot * Mth.DEG_TO_RAD;
            lookY = state.yRot * Mth.DEG_TO_RAD;
            if (searching) {
                glance = HiveQueenSearchLook.evaluate(state.ageInTicks, state.searchSeed);
            }
        }
        // Small aggressive head tilt while locked on in combat.
        float glare = combatLook ? 0.06f : 0f;
        // Sting pitch is added to the head only outside combat look, because during combat look
        // the aimed pitch already decides the head angle.
        head.xRot = lookX + glance.pitch + glare + (combatLook ? 0f : sting * 0.12f);
        head.yRot = lookY + glance.yaw;
        // The thorax echoes about a quarter of the body's swoop bank and pitch on top of it, which
        // exaggerates the lean slightly.
        thorax.xRot = hover * 0.02f + state.swoopPitch * 0.28f - sting * 0.12f;
        thorax.yRot = 0f;
        thorax.zRot = state.swoopBank * 0.38f;

        // Abdomen curls segment by segment toward the sting tip
        petiole.xRot = -0.08f + idleSway - wind * 0.7f - sting * 0.55f;
        petiole.yRot = 0f;
        petiole.zRot = 0f;
        // Example with p at 0.45, where sting and tip are both 1 and wind is 0.35: abdomen pitch
        // is -1.15, mid_taper -0.8, rear_taper -1.1 and stinger -0.55. Because the segments are
        // nested, the stinger ends up rotated -3.6 radians relative to the body.
        abdomen.xRot = -0.14f + idleSway - wind * 0.5f - sting * 0.835f;
        abdomen.yRot = 0f;
        abdomen.zRot = 0f;
        // The tapers and the stinger take tip in addition to sting, so the curl keeps tightening
        // at the rear after the main body has stopped moving.
        midTaper.xRot = -0.1f - sting * 0.4f - tip * 0.3f;
        midTaper.yRot = 0f;
        midTaper.zRot = 0f;
        rearTaper.xRot = -0.16f - sting * 0.5f - tip * 0.44f;
        rearTaper.yRot = 0f;
        rearTaper.zRot = 0f;
        // The yaw and roll of every segment are zeroed so that only pitch shapes the curl.
        stinger.xRot = -0.08f - sting * 0.2f - tip * 0.27f;
        stinger.yRot = 0f;
        stinger.zRot = 0f;

        // Diving, with positive swoop pitch, flares the wings by 1.15 per radian. Climbing flares
        // them by only 0.35 per radian.
        applyBeeWings(state, Math.max(0f, state.swoopPitch) * 1.15f + Math.max(0f, -state.swoopPitch) * 0.35f);

        // The mandibles chatter faster in combat, with a sine rate of 0.85 per tick against 0.55
        // otherwise.
        float twitch = Mth.sin(state.ageInTicks * (inCombat ? 0.85f : 0.55f));
        float gape = inCombat ? 0.07f : 0f;
        mandibleLeft.xRot = 0.16f + twitch * 0.07f + sting * 0.2f + bite * 0.55f + gape;
        mandibleRight.xRot = 0.16f + twitch * 0.07f + sting * 0.2f + bite * 0.55f + gape;
        // The y rotations are mirrored. A full bite pulls each mandible 0.28 toward the middle, so
        // the left one goes from 0.38 to 0.10.
        mandibleLeft.yRot = 0.38f + gape * 0.45f - twitch * 0.05f - sting * 0.08f - bite * 0.28f;
        mandibleRight.yRot = -0.38f - gape * 0.45f + twitch * 0.05f + sting * 0.08f + bite * 0.28f;

        // Antennae follow the search glance and flick while searching or in combat.
        float antennaTwitch = searching ? Mth.sin(state.ageInTicks * 0.85f) * 0.1f
                : inCombat ? Mth.sin(state.ageInTicks * 1.05f) * 0.07f : 0f;
        float antennaBack = inCombat ? -0.1f : 0f;
        // antennaTwitch is added on the left and subtracted on the right, so the antennae flick in
        // opposite directions. Combat adds a constant lean of -0.1 to both.
        antennaLeft.xRot = -0.28f + hover * 0.1f + antennaTwitch + glance.pitch * 0.25f + antennaBack;
        antennaRight.xRot = -0.28f + hover * 0.1f - antennaTwitch + glance.pitch * 0.25f + antennaBack;
        antennaLeft.yRot = -0.18f + glance.yaw * 0.4f;
        antennaRight.yRot = 0.18f + glance.yaw * 0.4f;
        // The two mid segments use different phase offsets so that they do not move in lockstep.
        antennaLeftMid.xRot = -0.42f + Mth.sin(state.ageInTicks * 0.22f + 0.6f) * (searching ? 0.2f : 0.12f);
        antennaRightMid.xRot = -0.42f + Mth.sin(state.ageInTicks * 0.22f + 1.1f) * (searching ? 0.2f : 0.12f);

        // combatBrace adds up sting, bite lunge and sting curl, which spreads the legs during any
        // attack whether the bee is walking or hovering.
        float brace = sting * 0.22f;
        float combatBrace = brace + biteLunge * 0.35f + stingCurl * 0.28f;
        if (state.isWalkingOnGround) {
            float gait = state.walkGaitPhase;
            animateWalkLeg(legFrontLeft, gait, true, true, combatBrace);
            // The front-left and back-right legs share one phase, and the front-right and
            // back-left legs share the phase π later, which makes a diagonal gait.
            animateWalkLeg(legFrontRight, gait + Mth.PI, false, true, combatBrace);
            animateWalkLeg(legBackLeft, gait + Mth.PI, true, false, combatBrace);
            animateWalkLeg(legBackRight, gait, false, false, combatBrace);
        } else {
            // In flight the legs sway by ±0.07, or ±0.11 and faster while searching.
            float step = Mth.sin(state.ageInTicks * (searching ? 0.42f : 0.32f)) * (searching ? 0.11f : 0.07f);
            float rake = biteLunge * 0.55f;
            // The front roll gets +step on the left and -step on the right, which is a mirrored
            // sway. The back legs take the opposite sign of step and only 0.6 of the brace.
            restLeg(legFrontLeft, 0.58f + step + combatBrace, -0.32f - sting * 0.18f - rake);
            restLeg(legFrontRight, -0.58f - step - combatBrace, -0.32f - sting * 0.18f - rake);
            restLeg(legBackLeft, 0.7f - step + combatBrace * 0.6f, 0.48f + sting * 0.12f + stingCurl * 0.35f);
            restLeg(legBackRight, -0.7f + step - combatBrace * 0.6f, 0.48f + sting * 0.12f + stingCurl * 0.35f);
        }

        // The wings-only instance always hides the stinger. The body instance shows it only when
        // the state says the bee has one.
        if (wingsOnly) {
            stinger.visible = false;
        } else {
            stinger.visible = state.hasStinger;
            hideWings();
            // Legendary queens get a pulsing crown
            float glow = state.isLegendary ? 1.16f + Mth.sin(state.ageInTicks * 0.22f) * 0.08f : 1f;
            // Non-legendary queens get a scale of 1, which still writes every crown point, so a
            // pulse never lingers on the shared part. Legendary queens swing between 1.08 and
            // 1.24.
            pulseCrown(head.getChild("crown_mid"), glow);
            pulseCrown(head.getChild("crown_fore"), glow);
            pulseCrown(head.getChild("crown_left"), glow);
            pulseCrown(head.getChild("crown_right"), glow);
            pulseCrown(head.getChild("crown_aft"), glow);
        }
    }

    /**
     * The same factor is applied on all three axes, so each crown point grows and shrinks evenly
     * about its pivot.
     */
    private static void pulseCrown(ModelPart part, float scale) {
        part.xScale = scale;
        part.yScale = scale;
        part.zScale = scale;
    }

    // ── Attack pose curves ──

    /** 0 = idle … 1 = full bite lunge. */
    private static float biteStrikeLunge(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        // Squaring the bite envelope keeps the lunge small early in the bite and sharp at its
        // peak. For example, a bite of 0.8 gives a lunge of 0.64.
        float bite = biteEnvelope(state);
        return bite * bite;
    }

    private static float stingBodyCurl(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        // At the sting hold this reaches 0.85 + 0.35 = 1.2, so the curl can go above 1.
        return stingEnvelope(state) * 0.85f + stingTip(state) * 0.35f;
    }

    private static float stingProgress(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        // Zero or negative ticks or length mean there is no sting in progress. This check also
        // avoids dividing by a zero length.
        if (state.stingAnimTicks <= 0f || state.stingAnimLength <= 0f) {
            return 0f;
        }
        // The ticks count down, so progress rises from 0 to 1. For example, 6 ticks left of 20
        // gives 1 - 0.3 = 0.7.
        return Mth.clamp(1f - state.stingAnimTicks / state.stingAnimLength, 0f, 1f);
    }

    private static float biteEnvelope(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        // A sting in progress overrides any bite, so the two attack poses never combine.
        if (state.stingAnimTicks > 0f) {
            return 0f;
        }
        // The bite timeline is a smoothstep rise until 0.35, a hold at 1 until 0.55, then a
        // smoothstep fall. For example, 15 ticks left of 20 gives p = 0.25, u = 0.714, and a
        // result of about 0.80.
        if (state.biteAnimTicks > 0f && state.biteAnimLength > 0f) {
            float p = Mth.clamp(1f - state.biteAnimTicks / state.biteAnimLength, 0f, 1f);
            if (p < 0.35f) {
                float u = p / 0.35f;
                return u * u * (3f - 2f * u);
            }
            if (p < 0.55f) {
                return 1f;
            }
            float u = (p - 0.55f) / 0.45f;
            return 1f - u * u * (3f - 2f * u);
        }
        // With no bite counter running, the generic attackAnim value becomes a triangle wave. Both
        // 0.25 and 0.75 give 0.5, and the peak of 1 is at 0.5.
        float a = state.attackAnim;
        if (a <= 0f) {
            return 0f;
        }
        return a < 0.5f ? a * 2f : (1f - a) * 2f;
    }

    /** 0 at rest … 1 at full extension … 0 after retract. */
    private static float stingEnvelope(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        // The sting timeline is a rise until 0.32, a hold until 0.48, and then the longest phase,
        // a fall over the remaining 0.52.
        float p = stingProgress(state);
        if (p <= 0f) {
            return 0f;
        }
        if (p < 0.32f) {
            float u = p / 0.32f;
            return u * u * (3f - 2f * u);
        }
        if (p < 0.48f) {
            return 1f;
        }
        // Example at p = 0.7: u is 0.22 / 0.52 = 0.423, the smoothstep is about 0.385, and the
        // envelope is about 0.61.
        float u = (p - 0.48f) / 0.52f;
        return 1f - u * u * (3f - 2f * u);
    }

    /** Draw-back of the abdomen before the sting strikes. */
    private static float stingWindup(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        // Up to progress 0.4 the windup rises as u squared, for example 0.25 at p = 0.2, reaching
        // 1 at p = 0.4.
        float p = stingProgress(state);
        // After 0.4 it switches to 0.35 of the envelope. Just past 0.4 the envelope is in its hold
        // at 1, so the windup drops from 1 to 0.35 in one step.
        if (p <= 0f || p > 0.4f) {
            return p > 0.4f ? stingEnvelope(state) * 0.35f : 0f;
        }
        float u = p / 0.4f;
        return u * u;
    }

    /** 0 at rest … 1 while the sting tip is fully extended. */
    private static float stingTip(ParasiticBeeRenderer.ParasiticBeeRenderState state) {
        // The tip starts later than the envelope. It rises between 0.22 and 0.42, holds until 0.58
        // and then falls.
        float p = stingProgress(state);
        if (p < 0.22f) {
            return 0f;
        }
        if (p < 0.42f) {
            float u = (p - 0.22f) / 0.2f;
            return u * u * (3f - 2f * u);
        }
        if (p < 0.58f) {
            return 1f;
        }
        // Example at p = 0.7: u is 0.12 / 0.42 = 0.286, the smoothstep is about 0.20, and the tip
        // is about 0.80. The tip is still well out while the envelope has fallen to 0.61.
        float u = (p - 0.58f) / 0.42f;
        return 1f - u * u * (3f - 2f * u);
    }

    /**
     * The resting sweep and zero angles are written first, so a grounded bee keeps folded wings
     * however it was flapping before.
     */
    private void applyBeeWings(ParasiticBeeRenderer.ParasiticBeeRenderState state, float flare) {
        // An angry bee, or one with a combat look, flaps faster and with a wider stroke.
        float angry = state.isAngry || state.hasCombatLook ? 1f : 0f;
        rightWing.xRot = 0f;
        leftWing.xRot = 0f;
        rightWing.yRot = -BEE_SWEEP;
        leftWing.yRot = BEE_SWEEP;
        rightWing.zRot = 0f;
        leftWing.zRot = 0f;
        if (state.isOnGround) {
            return;
        }
        // The rate is in degrees per tick and is converted to radians. Flare and anger raise it by
        // 55 and 36 degrees per tick.
        float speed = state.ageInTicks * (120.32113f + flare * 55f + angry * 36f) * Mth.DEG_TO_RAD;
        rightWing.yRot = -flare * 0.38f;
        leftWing.yRot = flare * 0.38f;
        // With no flare and no anger the stroke amplitude is 0.15π, about 0.47 radians. At full
        // flare and anger it is 0.35π.
        rightWing.zRot = Mth.cos(speed) * Mth.PI * (0.15f + flare * 0.16f + angry * 0.04f);
        leftWing.xRot = rightWing.xRot;
        // The left wing copies the right wing's pitch and takes the negated roll, so both wings
        // beat as mirror images.
        leftWing.zRot = -rightWing.zRot;
    }
}
