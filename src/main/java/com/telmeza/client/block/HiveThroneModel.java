/*
 * Builds and animates a block model made of a pedestal, a three-part spur, a cocoon with shell,
 * cap and glow core, and four jointed tendrils. createBodyLayer defines the part tree and its rest
 * poses. The constructor looks up the baked parts by the same names and caches them, including
 * each tendril's chain of segments in order. setupAnim rewrites scales, offsets, rotations and
 * visibility from time, pulse and phase, so it has to run before each draw. The accessors then let
 * a renderer submit parts one at a time.
 */
package com.telmeza.client.block;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class HiveThroneModel {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("telmeza", "hive_throne"), "main");

    /**
     * Both counts must match the four tendrils and their seg_1 to seg_3 children built in
     * createBodyLayer, and the four-entry tables in the restTendril methods.
     */
    private static final int TENDRIL_COUNT = 4;
    private static final int TENDRIL_SEGMENTS = 4;

    private final ModelPart pedestal;
    private final ModelPart spurRoot;
    private final ModelPart cocoon;
    private final ModelPart cocoonShell;
    private final ModelPart cocoonCap;
    private final ModelPart glowCore;
    private final ModelPart[] tendrilRoots;
    /**
     * Indexed [tendril][segment]. Column 0 is the tendril's root part, and each later column is
     * the child of the one before it.
     */
    private final ModelPart[][] tendrilSegs;

    public HiveThroneModel(ModelPart root) {
        this.pedestal = root.getChild("pedestal");
        this.spurRoot = root.getChild("spur");

        this.cocoon = root.getChild("cocoon");
        this.cocoonShell = cocoon.getChild("shell");
        this.cocoonCap = cocoon.getChild("cap");
        this.glowCore = cocoon.getChild("glow_core");

        this.tendrilRoots = new ModelPart[TENDRIL_COUNT];
        this.tendrilSegs = new ModelPart[TENDRIL_COUNT][TENDRIL_SEGMENTS];
        // This order fixes each tendril's index t, which picks its rest-table entries and the sign
        // of its sideways wave in setupAnim. It must match the names used in createBodyLayer.
        String[] names = {"tendril_a", "tendril_b", "tendril_c", "tendril_d"};
        for (int t = 0; t < TENDRIL_COUNT; t++) {
            ModelPart part = root.getChild(names[t]);
            tendrilRoots[t] = part;
            tendrilSegs[t][0] = part;
            for (int s = 1; s < TENDRIL_SEGMENTS; s++) {
                // Walks down the nested chain, so a renamed or missing seg_ child makes getChild
                // throw here.
                part = part.getChild("seg_" + s);
                tendrilSegs[t][s] = part;
            }
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        root.addOrReplaceChild("pedestal", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-5.0F, -2.0F, -4.5F, 10.0F, 4.0F, 9.0F, new CubeDeformation(0.1F))
                        .texOffs(0, 0).addBox(-3.5F, 1.5F, -3.0F, 7.0F, 2.0F, 6.0F),
                PartPose.offset(0.0F, -4.0F, 0.5F));

        PartDefinition spurDef = root.addOrReplaceChild("spur", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-2.0F, -2.0F, -2.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.15F)),
                PartPose.offsetAndRotation(-4.5F, -2.0F, -4.0F, -0.35F, 0.4F, -0.25F));
        PartDefinition spurMidDef = spurDef.addOrReplaceChild("spur_1", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.5F, -4.0F, -1.5F, 3.0F, 5.0F, 3.0F),
                PartPose.offsetAndRotation(0.0F, 3.5F, 0.0F, -0.45F, 0.1F, -0.15F));
        spurMidDef.addOrReplaceChild("spur_2", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.0F, -4.0F, -1.0F, 2.0F, 4.5F, 2.0F),
                PartPose.offsetAndRotation(0.0F, 4.2F, 0.0F, -0.35F, 0.05F, -0.1F));

        // The cocoon has no cubes and only groups its three children. The renderer applies its
        // offset and scale by hand.
        PartDefinition cocoon = root.addOrReplaceChild("cocoon", CubeListBuilder.create(),
                PartPose.offset(1.5F, 1.0F, 0.0F));
        cocoon.addOrReplaceChild("shell", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-4.0F, -5.0F, -4.0F, 8.0F, 9.0F, 8.0F, new CubeDeformation(0.35F)),
                PartPose.ZERO);
        cocoon.addOrReplaceChild("cap", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-3.0F, 2.5F, -3.0F, 6.0F, 4.0F, 6.0F, new CubeDeformation(0.2F)),
                PartPose.ZERO);
        // Uses the same box as the shell with a larger inflation (0.65 against 0.35), so it
        // encloses the shell.
        cocoon.addOrReplaceChild("glow_core", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-4.0F, -5.0F, -4.0F, 8.0F, 9.0F, 8.0F, new CubeDeformation(0.65F)),
                PartPose.ZERO);

        addTendril(root, "tendril_a", -3.5F, 2.0F, 4.0F, 0.25F, 0.35F, 0.45F);
        addTendril(root, "tendril_b", 4.5F, 3.0F, -3.5F, 0.15F, -0.55F, -0.35F);
        addTendril(root, "tendril_c", 1.0F, -1.0F, 5.0F, 0.45F, 0.15F, 0.2F);
        addTendril(root, "tendril_d", -5.0F, 0.5F, -2.0F, 0.3F, 0.55F, -0.4F);

        // Every box uses texture offset 0,0 except the seg_3 knob at 4,4.
        return LayerDefinition.create(mesh, 16, 16);
    }

    /**
     * Takes the rotations in X, Z, Y order but passes them to offsetAndRotation as X, Y, Z. Each
     * child is offset 0.2 less than its parent box's height (2.8 to 2.6, 2.6 to 2.4, 2.4 to 2.2),
     * so the joints overlap slightly.
     */
    private static void addTendril(PartDefinition root, String name, float x, float y, float z, float restX, float restZ, float restY) {
        PartDefinition baseDef = root.addOrReplaceChild(name, CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.1F, 0.0F, -1.1F, 2.2F, 2.8F, 2.2F),
                PartPose.offsetAndRotation(x, y, z, restX, restY, restZ));
        PartDefinition seg1Def = baseDef.addOrReplaceChild("seg_1", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 2.6F, 2.0F),
                PartPose.offsetAndRotation(0.0F, 2.6F, 0.0F, 0.28F, 0.08F, 0.12F));
        PartDefinition seg2Def = seg1Def.addOrReplaceChild("seg_2", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-0.8F, 0.0F, -0.8F, 1.6F, 2.4F, 1.6F),
                PartPose.offsetAndRotation(0.0F, 2.4F, 0.0F, 0.32F, -0.06F, -0.1F));
        seg2Def.addOrReplaceChild("seg_3", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-0.6F, 0.0F, -0.6F, 1.2F, 2.2F, 1.2F)
                        .texOffs(4, 4).addBox(-0.9F, 1.6F, -0.9F, 1.8F, 1.8F, 1.8F, new CubeDeformation(0.05F)),
                PartPose.offsetAndRotation(0.0F, 2.2F, 0.0F, 0.28F, 0.1F, 0.08F));
    }

    /**
     * heartbeat stays in 0..1, and the renderer passes a pulse in 0..1. For example, with pulse 1
     * and heartbeat 1 the cocoon scales to 1.10, 1.26 and 1.12, and its y offset rises from the
     * rest value 1.0 to 1.45.
     */
    public void setupAnim(float animTime, float pulse, float phase, boolean drawTendrils, boolean drawSpur) {
        float heartbeat = 0.5F + 0.5F * Mth.sin(animTime * 0.16F + phase * 1.3F);

        cocoon.xScale = 1.0F + pulse * 0.10F;
        cocoon.yScale = 1.0F + pulse * 0.20F + heartbeat * 0.06F;
        cocoon.zScale = 1.0F + pulse * 0.12F;
        cocoon.y = 1.0F + pulse * 0.45F;

        // The renderer moves these scales onto the pose stack inside the cocoon's scale, so the
        // glow core grows on top of the cocoon's own growth.
        glowCore.xScale = 1.0F + pulse * 0.14F + heartbeat * 0.08F;
        glowCore.yScale = 1.0F + pulse * 0.18F + heartbeat * 0.10F;
        glowCore.zScale = 1.0F + pulse * 0.14F + heartbeat * 0.08F;

        cocoonCap.yRot = Mth.sin(animTime * 0.05F + phase) * 0.04F;

        // Hiding the spur leaves its rotations at their last values. The -0.35 and -0.25 bases
        // equal the layer's rest rotation, and yRot keeps its 0.4.
        spurRoot.visible = drawSpur;
        if (drawSpur) {
            float spurSway = Mth.sin(animTime * 0.04F + phase) * 0.04F;
            spurRoot.zRot = -0.25F + spurSway;
            spurRoot.xRot = -0.35F + spurSway * 0.5F;
        }

        for (int t = 0; t < TENDRIL_COUNT; t++) {
            ModelPart rootPart = tendrilRoots[t];
            // Visibility is set only on the root. A hidden ModelPart skips its children too, so
            // the whole chain disappears.
            rootPart.visible = drawTendrils;
            if (!drawTendrils) {
                continue;
            }

            float chainPhase = phase + t * 1.7F;
            for (int s = 0; s < TENDRIL_SEGMENTS; s++) {
                ModelPart seg = tendrilSegs[t][s];
                // Amplitude grows toward the tip: 0.10, 0.14, 0.18 and 0.22 radians for segments 0
                // to 3. Each segment lags 0.45 in phase, so the sway travels along the chain, and
                // chainPhase spaces the tendrils 1.7 apart.
                float amp = 0.10F + s * 0.04F;
                float wave = Mth.sin(animTime * 0.085F + chainPhase + s * 0.45F) * amp;
                float wave2 = Mth.cos(animTime * 0.07F + chainPhase * 0.8F + s * 0.35F) * amp * 0.7F;
                // Rotations are rebuilt from the rest values every frame instead of being added to
                // the current ones, so they never accumulate.
                float restX = restTendrilX(t, s);
                float restZ = restTendrilZ(t, s);
                float restY = restTendrilY(t, s);

                seg.xRot = restX + wave2;
                // Tendrils b and d (odd t) get the negated sideways wave.
                seg.zRot = restZ + wave * (t % 2 == 0 ? 1.0F : -1.0F);
                seg.yRot = restY + wave * 0.35F;
            }
        }
    }

    /**
     * The rest tables repeat the rotations given in createBodyLayer: one root value per tendril,
     * then one shared value per later segment. A change in one place must be made in the other. t
     * must be 0 to 3, and any s of 3 or more falls to the default.
     */
    private static float restTendrilX(int t, int s) {
        float[] root = {0.25F, 0.15F, 0.45F, 0.30F};
        if (s == 0) {
            return root[t];
        }
        return switch (s) {
            case 1 -> 0.28F;
            case 2 -> 0.32F;
            default -> 0.28F;
        };
    }

    private static float restTendrilZ(int t, int s) {
        float[] root = {0.35F, -0.55F, 0.15F, 0.55F};
        if (s == 0) {
            return root[t];
        }
        return switch (s) {
            case 1 -> 0.12F;
            case 2 -> -0.10F;
            default -> 0.08F;
        };
    }

    private static float restTendrilY(int t, int s) {
        float[] root = {0.45F, -0.35F, 0.20F, -0.40F};
        if (s == 0) {
            return root[t];
        }
        return switch (s) {
            case 1 -> 0.08F;
            case 2 -> -0.06F;
            default -> 0.10F;
        };
    }

    public ModelPart pedestal() {
        return pedestal;
    }

    public ModelPart spurRoot() {
        return spurRoot;
    }

    public ModelPart cocoon() {
        return cocoon;
    }

    public ModelPart cocoonShell() {
        return cocoonShell;
    }

    public ModelPart cocoonCap() {
        return cocoonCap;
    }

    public ModelPart glowCore() {
        return glowCore;
    }

    /**
     * Returns the cached array itself, so the caller holds the same parts whose visibility
     * setupAnim changes.
     */
    public ModelPart[] tendrilRoots() {
        return tendrilRoots;
    }
}
