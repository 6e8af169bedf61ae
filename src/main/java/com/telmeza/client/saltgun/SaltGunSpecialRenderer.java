/*
 * Renders the salt gun item from a preloaded mesh, with a moving pump and lid and a pink salt fill
 * box whose height follows the ammo count. `extractArgument` snapshots the stack into an
 * `Argument`, including seconds elapsed in the current action with partial-tick precision.
 * `submitModel` turns that into an `ActionPose` and submits the body, salt, pump and lid geometry
 * under one pushed pose. Firing animates only the pump, from sampled animation data once the bolt
 * starts. Reloading swings the lid open in proportion to fill progress. `Unbaked` is the
 * codec-registered factory that bakes a fresh renderer.
 */
package com.telmeza.client.saltgun;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.serialization.MapCodec;
import com.telmeza.item.SaltGunAnimationTiming;
import com.telmeza.item.SaltGunItem;
import com.telmeza.item.SaltGunState;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OrderedSubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

public final class SaltGunSpecialRenderer implements SpecialModelRenderer<SaltGunSpecialRenderer.Argument> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("telmeza", "textures/item/salt_gun.png");
    private static final Identifier SALT_TEXTURE = Identifier.fromNamespaceAndPath("telmeza", "textures/item/infected_salt_fill.png");
    /**
     * ARGB color set on every salt vertex, tinting the salt fill texture.
     */
    private static final int INFECTED_PINK = 0xFF6B2A58;
    /**
     * Animation file name passed to `TaczAnimationSampler.sample` for the firing pump motion.
     */
    private static final String M870 = "m870.animation.json";
    /**
     * Loaded once when the class initialises and shared by every renderer instance.
     */
    private static final SaltGunMesh MESH = SaltGunMesh.load();

    /**
     * Bounds of the salt box in the mesh's model space. The fill's top face moves between
     * `SALT_BOTTOM_Y` and `SALT_TOP_Y`.
     */
    private static final float SALT_MIN_X = -0.11875F;
    private static final float SALT_MAX_X = -0.05F;
    private static final float SALT_MIN_Z = -0.399375F;
    private static final float SALT_MAX_Z = -0.325F;
    private static final float SALT_BOTTOM_Y = 0.53875F;
    private static final float SALT_TOP_Y = 0.59375F;

    private SaltGunSpecialRenderer() {
    }

    @Override
    public void submit(@Nullable Argument argument, PoseStack poseStack, SubmitNodeCollector collector,
                       int light, int overlay, boolean foil, int outlineColor) {
        // A null argument falls back to a full, resting gun at base capacity.
        Argument data = argument == null ? Argument.empty() : argument;
        submitModel(data, poseStack, collector, light, overlay);
    }

    static void submitModel(Argument data, PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay) {
        submitModel(data, poseStack, collector, light, overlay, null);
    }

    /**
     * @param pumpOverride when non-null, replaces the action-driven pump offset
     */
    static void submitModel(Argument data, PoseStack poseStack, SubmitNodeCollector collector,
                            int light, int overlay, @Nullable float[] pumpOverride) {
        // The outer push and pop keep every transform here from leaking to the caller. The -0.5 Y
        // shift applies to all parts, salt included.
        poseStack.pushPose();
        poseStack.translate(0.0F, -0.5F, 0.0F);
        ActionPose action = actionPose(data);
        submitPart(collector.order(0), poseStack, MESH.part("body"), TEXTURE, light, overlay);
        // Salt goes to order 1 while mesh parts use order 0, so it sits in a separate submission
        // order from the gun parts.
        submitSaltLevel(collector.order(1), poseStack, data.ammo, data.capacity, light, overlay);

        poseStack.pushPose();
        // An override must hold at least three values, and like the pose offsets it is in
        // sixteenths of a block, divided by 16 below.
        float[] pumpPosition = pumpOverride == null ? action.pumpPosition : pumpOverride;
        poseStack.translate(pumpPosition[0] / 16.0F, pumpPosition[1] / 16.0F, pumpPosition[2] / 16.0F);
        submitPart(collector.order(0), poseStack, MESH.part("pump"), TEXTURE, light, overlay);
        poseStack.popPose();

        poseStack.pushPose();
        // The lid is offset and rotated about X around its pivot. It translates to the pivot,
        // applies the offset, rotates, then translates back, so it hinges at the pivot instead of
        // the model origin. Pivot values are used as-is, without division by 16.
        float[] lidPivot = MESH.pivot("lid");
        poseStack.translate(lidPivot[0], lidPivot[1], lidPivot[2]);
        poseStack.translate(action.lidPosition[0] / 16.0F, action.lidPosition[1] / 16.0F, action.lidPosition[2] / 16.0F);
        poseStack.mulPose(Axis.XP.rotationDegrees(action.lidRotation));
        poseStack.translate(-lidPivot[0], -lidPivot[1], -lidPivot[2]);
        submitPart(collector.order(0), poseStack, MESH.part("lid"), TEXTURE, light, overlay);
        poseStack.popPose();

        poseStack.popPose();
    }

    @Override
    public void getExtents(Consumer<Vector3fc> output) {
        // Emits the eight corners of a box spanning ±1.3 in X and Z and ±0.7 in Y.
        for (float x : new float[]{-1.3F, 1.3F}) {
            for (float y : new float[]{-0.7F, 0.7F}) {
                for (float z : new float[]{-1.3F, 1.3F}) {
                    output.accept(new Vector3f(x, y, z));
                }
            }
        }
    }

    @Override
    public Argument extractArgument(ItemStack stack) {
        SaltGunState state = SaltGunItem.state(stack);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) {
            // With no player or level, base capacity and zero seconds are used, so the model shows
            // the start of any action.
            return new Argument(state.ammo(), SaltGunState.BASE_CAPACITY, state.action(), 0.0F,
                    state.reloadStartAmmo(), state.reloadTargetAmmo());
        }
        int capacity = SaltGunItem.capacity(stack, minecraft.level);
        float partial = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        // Example: game time 1010, start 1000, partial 0.5 gives 10.5 / 20 = 0.525 seconds. A
        // start tick later than the current time clamps to 0.
        float actionSeconds = Math.max(0.0F, (minecraft.level.getGameTime() - state.startedTick() + partial) / 20.0F);
        return new Argument(state.ammo(), capacity, state.action(), actionSeconds,
                state.reloadStartAmmo(), state.reloadTargetAmmo());
    }

    public record Unbaked() implements SpecialModelRenderer.Unbaked<Argument> {
        /**
         * A unit codec with no fields, so every decode yields a renderer with identical behaviour.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.unit(new Unbaked());

        @Override
        public @Nullable SpecialModelRenderer<Argument> bake(SpecialModelRenderer.BakingContext context) {
            return new SaltGunSpecialRenderer();
        }

        @Override
        public MapCodec<? extends SpecialModelRenderer.Unbaked<Argument>> type() {
            return MAP_CODEC;
        }
    }

    private static ActionPose actionPose(Argument data) {
        if (data.action == SaltGunState.FIRING) {
            // The shared `ZERO` array is cloned so each pose owns its own arrays. The pump stays
            // at rest until the bolt phase starts, then follows the sampled slide position, and
            // the lid does not move while firing.
            float[] pumpPosition = TaczAnimationSampler.ZERO.clone();
            if (SaltGunAnimationTiming.boltStarted(data.actionSeconds)) {
                float boltSeconds = SaltGunAnimationTiming.boltSeconds(data.actionSeconds);
                pumpPosition = TaczAnimationSampler.sample(M870, "bolt", "slide2", "position", boltSeconds);
            }
            return new ActionPose(pumpPosition, TaczAnimationSampler.ZERO.clone(), 0.0F);
        }
        if (data.action == SaltGunState.RELOADING) {
            // Example: at progress 0.5 the lid shifts by (0, -0.05, 0.05)/16 and turns -66.25
            // degrees. At progress 1 it reaches -132.5 degrees.
            float progress = SaltFillAnimation.lidProgress(
                    data.actionSeconds,
                    data.reloadStartAmmo,
                    data.reloadTargetAmmo);
            return new ActionPose(
                    TaczAnimationSampler.ZERO.clone(),
                    new float[]{0.0F, -0.1F * progress, 0.1F * progress},
                    -132.5F * progress);
        }
        // Any other action, such as READY, uses the neutral pose with pump and lid at rest.
        return ActionPose.ZERO;
    }

    private static void submitPart(OrderedSubmitNodeCollector collector, PoseStack poseStack,
                                   List<SaltGunMesh.Face> faces, Identifier texture, int light, int overlay) {
        // Each face vertex holds x, y, z, u, v. Color -1 sets every channel to full, leaving the
        // texture untinted.
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(texture), (pose, buffer) -> {
            for (SaltGunMesh.Face face : faces) {
                for (float[] vertex : face.vertices()) {
                    buffer.addVertex(pose, vertex[0], vertex[1], vertex[2])
                            .setColor(-1)
                            .setUv(vertex[3], vertex[4])
                            .setOverlay(overlay)
                            .setLight(light)
                            .setNormal(pose, face.normal()[0], face.normal()[1], face.normal()[2]);
                }
            }
        });
    }

    private static void submitSaltLevel(OrderedSubmitNodeCollector collector,
                                        PoseStack poseStack, int ammo, int capacity, int light, int overlay) {
        // Capacity is forced to at least 1 so the division below cannot divide by zero. Ammo is
        // clamped into range, and an empty gun draws no salt at all.
        int safeCapacity = Math.max(1, capacity);
        int level = Math.clamp(ammo, 0, safeCapacity);
        if (level <= 0) {
            return;
        }
        // Example: ammo 3 of capacity 6 gives progress 0.5, so y = 0.53875 + 0.5 × 0.055 =
        // 0.56625.
        float progress = (float) level / safeCapacity;
        float y = Mth.lerp(progress, SALT_BOTTOM_Y, SALT_TOP_Y);
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(SALT_TEXTURE), (pose, buffer) -> {
            // Top face at the fill height, facing up. The four side faces that follow run from the
            // bottom up to the same y.
            addSaltVertex(buffer, pose, SALT_MIN_X, y, SALT_MAX_Z, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MAX_X, y, SALT_MAX_Z, 1.0F, 1.0F, 0.0F, 1.0F, 0.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MAX_X, y, SALT_MIN_Z, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MIN_X, y, SALT_MIN_Z, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, light, overlay);

            // Side faces come next, facing -Z, +Z, -X and +X in that order. Each quad is four
            // vertices with UVs spanning the full texture.
            addSaltVertex(buffer, pose, SALT_MAX_X, SALT_BOTTOM_Y, SALT_MIN_Z, 0.0F, 1.0F, 0.0F, 0.0F, -1.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MIN_X, SALT_BOTTOM_Y, SALT_MIN_Z, 1.0F, 1.0F, 0.0F, 0.0F, -1.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MIN_X, y, SALT_MIN_Z, 1.0F, 0.0F, 0.0F, 0.0F, -1.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MAX_X, y, SALT_MIN_Z, 0.0F, 0.0F, 0.0F, 0.0F, -1.0F, light, overlay);

            addSaltVertex(buffer, pose, SALT_MIN_X, SALT_BOTTOM_Y, SALT_MAX_Z, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MAX_X, SALT_BOTTOM_Y, SALT_MAX_Z, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MAX_X, y, SALT_MAX_Z, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MIN_X, y, SALT_MAX_Z, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, light, overlay);

            addSaltVertex(buffer, pose, SALT_MIN_X, SALT_BOTTOM_Y, SALT_MIN_Z, 0.0F, 1.0F, -1.0F, 0.0F, 0.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MIN_X, SALT_BOTTOM_Y, SALT_MAX_Z, 1.0F, 1.0F, -1.0F, 0.0F, 0.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MIN_X, y, SALT_MAX_Z, 1.0F, 0.0F, -1.0F, 0.0F, 0.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MIN_X, y, SALT_MIN_Z, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F, light, overlay);

            addSaltVertex(buffer, pose, SALT_MAX_X, SALT_BOTTOM_Y, SALT_MAX_Z, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MAX_X, SALT_BOTTOM_Y, SALT_MIN_Z, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MAX_X, y, SALT_MIN_Z, 1.0F, 0.0F, 1.0F, 0.0F, 0.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MAX_X, y, SALT_MAX_Z, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, light, overlay);

            // The bottom face is fixed at `SALT_BOTTOM_Y` and faces down, closing the six-sided
            // box.
            addSaltVertex(buffer, pose, SALT_MIN_X, SALT_BOTTOM_Y, SALT_MIN_Z, 0.0F, 1.0F, 0.0F, -1.0F, 0.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MAX_X, SALT_BOTTOM_Y, SALT_MIN_Z, 1.0F, 1.0F, 0.0F, -1.0F, 0.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MAX_X, SALT_BOTTOM_Y, SALT_MAX_Z, 1.0F, 0.0F, 0.0F, -1.0F, 0.0F, light, overlay);
            addSaltVertex(buffer, pose, SALT_MIN_X, SALT_BOTTOM_Y, SALT_MAX_Z, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F, light, overlay);
        });
    }

    private static void addSaltVertex(VertexConsumer buffer, PoseStack.Pose pose,
                                      float x, float y, float z, float u, float v,
                                      float normalX, float normalY, float normalZ,
                                      int light, int overlay) {
        buffer.addVertex(pose, x, y, z)
                .setColor(INFECTED_PINK)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, normalX, normalY, normalZ);
    }

    /**
     * Pump and lid offsets in sixteenths of a block, plus the lid's X-axis rotation in degrees, as
     * consumed by `submitModel`.
     */
    private record ActionPose(float[] pumpPosition, float[] lidPosition, float lidRotation) {
        private static final ActionPose ZERO = new ActionPose(
                TaczAnimationSampler.ZERO.clone(),
                TaczAnimationSampler.ZERO.clone(),
                0.0F);
    }

    /**
     * `actionSeconds` counts seconds since the current action's start tick. The reload ammo fields
     * feed the lid progress during RELOADING.
     */
    record Argument(int ammo, int capacity, int action, float actionSeconds,
                    int reloadStartAmmo, int reloadTargetAmmo) {
        static Argument empty() {
            return new Argument(SaltGunState.BASE_CAPACITY, SaltGunState.BASE_CAPACITY, SaltGunState.READY, 0.0F,
                    SaltGunState.BASE_CAPACITY, SaltGunState.BASE_CAPACITY);
        }
    }
}
