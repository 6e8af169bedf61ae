package com.telmeza.client.saltgun;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.telmeza.client.SaltGunControls;
import com.telmeza.item.ModItems;
import com.telmeza.item.SaltGunAnimationTiming;
import com.telmeza.item.SaltGunItem;
import com.telmeza.item.SaltGunState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

/**
 * The view is built by layering sampled animation bones onto fixed pivots. Pivots are in pixels,
 * and applyPart divides by 16 to get blocks.
 */
public final class SaltGunFirstPersonRenderer {
    private static final String RIFLE = "rifle_default.animation.json";
    private static final String M870 = "m870.animation.json";

    private static final float[] ROOT = {0.0F, 16.0F, 3.0F};
    private static final float[] BULLET_AND_LEFTHAND = {0.0F, 0.375F, -4.59375F};
    private static final float[] LEFTHAND = {-6.0F, -11.375F, 1.59375F};
    private static final float[] LEFTHAND_POS = {6.0F, 11.0F, 0.0F};
    private static final float[] GUN_AND_RIGHTHAND = {0.0F, 1.0F, 5.0F};
    private static final float[] RIGHTHAND = {6.0F, -12.0F, -8.0F};
    private static final float[] RIGHTHAND_POS = {-6.0F, 11.0F, 0.0F};
    private static final float[] IDLE_VIEW = {-0.15625F, 0.6875F, -0.625F};
    private static final float[] IRON_VIEW = {0.0F, 0.640625F, -0.625F};
    private static final float RELOAD_SALT_SCALE = 0.2125F;
    /**
     * Static and shared by every call. It keeps the last walk animation after the player stops, so
     * the fading movement blend doesn't switch clips.
     */
    private static String lastMovementAnimation = "walk_forward";

    private SaltGunFirstPersonRenderer() {
    }

    public static void submit(final ItemInHandRenderer itemRenderer, final AbstractClientPlayer player, final float partialTick,
                              final ItemStack itemStack, final float interpolatedPitch, final PoseStack poseStack,
                              final SubmitNodeCollector collector, final int light) {
        final var minecraft = Minecraft.getInstance();
        // Throws ClassCastException for any player that isn't the local one.
        final var local = (LocalPlayer) player;
        final var state = SaltGunItem.state(itemStack);
        // Seconds since the action started, including the partial tick. It is floored at 0 and is
        // 0 with no level. Example: game time 105, start 100, partial 0.5 gives 0.275 s.
        final float currentActionSeconds = minecraft.level == null ? 0.0F
                : Math.max(0.0F, (minecraft.level.getGameTime() - state.startedTick() + partialTick) / 20.0F);
        // A free-running clock for the idle and movement loops, separate from the action clock.
        final float animationSeconds = (player.tickCount + partialTick) / 20.0F;
        final var inspect = SaltGunInspectController.frame(partialTick);
        // An active inspect replaces the state-driven action animation entirely.
        final var activeAction = inspect.active()
                ? new Animation(inspect.animation(), inspect.seconds(), inspect.blend(), true)
                : action(state, currentActionSeconds);

        poseStack.pushPose();
        // Order matters: the inspect camera rotation comes first, so it turns the whole rig,
        // including origin and sight offset.
        applyInspectCamera(poseStack, activeAction);
        applyTaczFirstPersonOrigin(poseStack, local, partialTick);
        applyTaczSightPosition(poseStack, SaltGunControls.aimProgress());
        // Sway is the gap between the view rotation and its lagging bob values.
        final float pitchLag = player.getViewXRot(partialTick) - Mth.lerp(partialTick, local.xBobO, local.xBob);
        final float yawLag = player.getViewYRot(partialTick) - Mth.lerp(partialTick, local.yBobO, local.yBob);
        // Soft-limit the sway to +/-25 degrees.
        final float pitchSway = (float) Math.tanh(pitchLag / 25.0F) * 25.0F;
        final float yawSway = (float) Math.tanh(yawLag / 25.0F) * 25.0F;
        final float[] rootPosition = rootPosition(player, state, currentActionSeconds, activeAction, animationSeconds);
        final float[] rootRotation = rootRotation(player, state, currentActionSeconds, activeAction, animationSeconds);

        // At the 25 degree limit this shifts the root by about 0.83 pixels.
        rootPosition[0] += yawSway * 0.1F / 3.0F;
        rootPosition[1] += pitchSway * 0.1F / 3.0F;
        applyPart(poseStack, ROOT, rootPosition, rootRotation);
        // Applied after the root pivot, so the tilt of at most 1.25 degrees turns about the root.
        poseStack.mulPose(Axis.XP.rotationDegrees(pitchSway * 0.05F));
        poseStack.mulPose(Axis.YP.rotationDegrees(yawSway * 0.05F));

        // BASE_CAPACITY stands in for capacity when no level exists.
        final int capacity = minecraft.level == null ? SaltGunState.BASE_CAPACITY : SaltGunItem.capacity(itemStack, minecraft.level);
        renderGun(state, capacity, currentActionSeconds, activeAction, poseStack, collector, light);
        // An invisible player still shows the gun, but no arms.
        if (!player.isInvisible()) {
            renderRightHand(player, activeAction, poseStack, collector, light);
            renderLeftHand(itemRenderer, player, state, currentActionSeconds, activeAction, poseStack, collector, light);
        }
        poseStack.popPose();
    }

    private static void applyTaczFirstPersonOrigin(final PoseStack poseStack, final LocalPlayer player, final float partialTick) {
        final float bobX = Mth.lerp(partialTick, player.xBobO, player.xBob);
        final float bobY = Mth.lerp(partialTick, player.yBobO, player.yBob);
        final float viewXRot = player.getViewXRot(partialTick) - bobX;
        final float viewYRot = player.getViewYRot(partialTick) - bobY;

        // Rotates against a tenth of the view lag. The 180 degree roll flips X and Y, and the gun
        // and arms flip back with their own 180 degree roll.
        poseStack.mulPose(Axis.XP.rotationDegrees(viewXRot * -0.1F));
        poseStack.mulPose(Axis.YP.rotationDegrees(viewYRot * -0.1F));
        poseStack.translate(0.0F, 1.5F, 0.0F);
        poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));
    }

    /**
     * Nothing rotates between the two 1.5 shifts, so they cancel. The net move is the lerped view
     * offset in blocks; at full aim, x goes from -0.15625 to 0.
     */
    private static void applyTaczSightPosition(final PoseStack poseStack, final float sightAlignNormal) {
        poseStack.translate(0.0F, 1.5F, 0.0F);
        poseStack.translate(
                Mth.lerp(sightAlignNormal, IDLE_VIEW[0], IRON_VIEW[0]),
                Mth.lerp(sightAlignNormal, IDLE_VIEW[1], IRON_VIEW[1]),
                Mth.lerp(sightAlignNormal, IDLE_VIEW[2], IRON_VIEW[2])
        );
        poseStack.translate(0.0F, -1.5F, 0.0F);
    }

    private static void renderGun(final SaltGunState state, final int capacity, final float currentActionSeconds,
                                  final Animation action, final PoseStack poseStack, final SubmitNodeCollector collector, final int light) {
        poseStack.pushPose();
        applyPart(
                poseStack,
                GUN_AND_RIGHTHAND,
                bone(action, "gun_and_righthand", "position"),
                bone(action, "gun_and_righthand", "rotation")
        );
        // Undoes the origin flip before the model is drawn.
        poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));
        final var data = new SaltGunSpecialRenderer.Argument(
                state.ammo(), capacity, state.action(), currentActionSeconds, state.reloadStartAmmo(), state.reloadTargetAmmo()
        );
        // Only inspect passes the slide2 offset, so the pump slide moves during inspect.
        if (action.inspect) {
            SaltGunSpecialRenderer.submitModel(
                    data, poseStack, collector, light, OverlayTexture.NO_OVERLAY, bone(action, "slide2", "position")
            );
        } else {
            SaltGunSpecialRenderer.submitModel(data, poseStack, collector, light, OverlayTexture.NO_OVERLAY);
        }
        poseStack.popPose();
    }

    private static void renderRightHand(final AbstractClientPlayer player, final Animation action, final PoseStack poseStack,
                                        final SubmitNodeCollector collector, final int light) {
        poseStack.pushPose();
        applyPart(
                poseStack,
                GUN_AND_RIGHTHAND,
                bone(action, "gun_and_righthand", "position"),
                bone(action, "gun_and_righthand", "rotation")
        );
        applyPart(poseStack, RIGHTHAND, handBone(action, "righthand", "position"), handBone(action, "righthand", "rotation"));
        // The scale comes before RIGHTHAND_POS, so that offset is scaled too.
        applyScale(poseStack, handScale(action, "righthand"));
        applyPart(poseStack, RIGHTHAND_POS, TaczAnimationSampler.ZERO, TaczAnimationSampler.ZERO);
        poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));
        renderArm(player, true, poseStack, collector, light);
        poseStack.popPose();
    }

    private static void renderLeftHand(final ItemInHandRenderer itemRenderer, final AbstractClientPlayer player,
                                       final SaltGunState state, final float currentActionSeconds, final Animation action,
                                       final PoseStack poseStack, final SubmitNodeCollector collector, final int light) {
        poseStack.pushPose();
        final float[] bulletPosition = bone(action, "bullet_and_lefthand", "position");
        // During a reload, the left hand moves by up to 11 and 8 pixels along the smoothstep
        // curve.
        if (state.action() == SaltGunState.RELOADING) {
            final float t = SaltFillAnimation.handProgress(currentActionSeconds, state.reloadStartAmmo(), state.reloadTargetAmmo());
            bulletPosition[1] += 11.0F * t;
            bulletPosition[2] += 8.0F * t;
        }
        applyPart(
                poseStack,
                BULLET_AND_LEFTHAND,
                bulletPosition,
                bone(action, "bullet_and_lefthand", "rotation")
        );
        final float[] handPosition = handBone(action, "lefthand", "position");
        // While firing, the hand's Z tracks slide2 so it rides the pump, while X and Y keep the
        // hand bone.
        if (state.action() == SaltGunState.FIRING && action.present()) {
            final float[] restPosition = TaczAnimationSampler.sample(M870, "static_idle", "lefthand", "position", 0.0F);
            final float[] sliderPosition = bone(action, "slide2", "position");
            handPosition[2] = SaltGunAnimationTiming.pumpHandPosition(restPosition[2], sliderPosition[2]);
        }
        applyPart(poseStack, LEFTHAND, handPosition, handBone(action, "lefthand", "rotation"));
        applyScale(poseStack, handScale(action, "lefthand"));
        applyPart(poseStack, LEFTHAND_POS, TaczAnimationSampler.ZERO, TaczAnimationSampler.ZERO);
        if (state.action() == SaltGunState.RELOADING) {
            final float t = SaltFillAnimation.handProgress(currentActionSeconds, state.reloadStartAmmo(), state.reloadTargetAmmo());
            final float pulse = SaltFillAnimation.pourPulse(currentActionSeconds, state.reloadStartAmmo(), state.reloadTargetAmmo());
            // The hand tilts as it rises. The pulse adds a 2.5 degree wobble only while pouring.
            poseStack.mulPose(Axis.XP.rotationDegrees(-45.0F * t));
            poseStack.mulPose(Axis.ZP.rotationDegrees(-30.0F * t + 2.5F * pulse));
        }
        poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));
        // An inner push keeps the arm scale off the salt item drawn below.
        poseStack.pushPose();
        if (state.action() == SaltGunState.RELOADING) {
            final float scale = SaltFillAnimation.armScale(currentActionSeconds, state.reloadStartAmmo(), state.reloadTargetAmmo());
            poseStack.scale(scale, scale, scale);
        }
        renderArm(player, false, poseStack, collector, light);
        poseStack.popPose();
        // The salt is drawn in the left-hand frame after the arm, and stays until the lid has
        // closed.
        if (state.action() == SaltGunState.RELOADING && reloadSaltVisible(state, currentActionSeconds)) {
            poseStack.pushPose();
            // Pixel offsets are divided by 16, in the frame already flipped for the arm.
            poseStack.translate(LEFTHAND_POS[0] / 16.0F, LEFTHAND_POS[1] / 16.0F, LEFTHAND_POS[2] / 16.0F);
            poseStack.translate(0.09375F, 0.21875F, 0.03125F);
            poseStack.mulPose(new Quaternionf().rotationXYZ(0.0F, -Mth.HALF_PI, 0.9599310885968813F));
            poseStack.scale(RELOAD_SALT_SCALE, RELOAD_SALT_SCALE, RELOAD_SALT_SCALE);
            itemRenderer.renderItem(
                    player,
                    new ItemStack(ModItems.INFECTED_SALT),
                    ItemDisplayContext.GUI,
                    poseStack,
                    collector,
                    light
            );
            poseStack.popPose();
        }
        poseStack.popPose();
    }

    private static void renderArm(final AbstractClientPlayer player, final boolean right, final PoseStack poseStack,
                                  final SubmitNodeCollector collector, final int light) {
        final var renderer = Minecraft.getInstance().getEntityRenderDispatcher().getPlayerRenderer(player);
        final var texture = player.getSkin().body().texturePath();
        if (right) {
            renderer.renderRightHand(poseStack, collector, light, texture, player.isModelPartShown(PlayerModelPart.RIGHT_SLEEVE));
        } else {
            renderer.renderLeftHand(poseStack, collector, light, texture, player.isModelPartShown(PlayerModelPart.LEFT_SLEEVE));
        }
    }

    private static float[] rootPosition(final AbstractClientPlayer player, final SaltGunState state,
                                        final float currentActionSeconds, final Animation action, final float animationSeconds) {
        final float[] result = movementValue(player, "position", animationSeconds);
        // Movement sway fades as aim rises and is gone at full aim.
        scale(result, 1.0F - SaltGunControls.aimProgress());
        add(result, ads("position"));
        // Recoil is added only while firing, on top of any action bone.
        if (state.action() == SaltGunState.FIRING) {
            add(
                    result,
                    TaczAnimationSampler.sample(M870, "shoot", "root", "position", SaltGunAnimationTiming.recoilSeconds(currentActionSeconds))
            );
        }
        add(result, bone(action, "root", "position"));
        return result;
    }

    private static float[] rootRotation(final AbstractClientPlayer player, final SaltGunState state,
                                        final float currentActionSeconds, final Animation action, final float animationSeconds) {
        final float[] result = movementValue(player, "rotation", animationSeconds);
        scale(result, 1.0F - SaltGunControls.aimProgress());
        add(result, ads("rotation"));
        if (state.action() == SaltGunState.FIRING) {
            add(
                    result,
                    TaczAnimationSampler.sample(M870, "shoot", "root", "rotation", SaltGunAnimationTiming.recoilSeconds(currentActionSeconds))
            );
        }
        add(result, bone(action, "root", "rotation"));
        if (state.action() == SaltGunState.RELOADING) {
            // Rolls up to 15 degrees, following the lid.
            result[2] += 15.0F * SaltFillAnimation.lidProgress(currentActionSeconds, state.reloadStartAmmo(), state.reloadTargetAmmo());
        }
        return result;
    }

    private static String movementAnimation(final AbstractClientPlayer player) {
        final var minecraft = Minecraft.getInstance();
        if (isMoving(player)) {
            // Updated only while moving. Priority is sprint, then back, then sideways, then
            // forward.
            lastMovementAnimation = player.isSprinting()
                    ? "run"
                    : minecraft.options.keyDown.isDown()
                    ? "walk_backward"
                    : minecraft.options.keyLeft.isDown() || minecraft.options.keyRight.isDown()
                    ? "walk_sideway"
                    : "walk_forward";
        }
        return lastMovementAnimation;
    }

    private static float[] movementValue(final AbstractClientPlayer player, final String channel, final float animationSeconds) {
        final float idleLength = TaczAnimationSampler.length(RIFLE, "idle");
        // The idle clip loops by modulo. The length guard avoids a NaN from modulo by zero.
        final float idleTime = idleLength <= 0.0F ? 0.0F : animationSeconds % idleLength;
        final float[] idle = TaczAnimationSampler.sample(RIFLE, "idle", "root", channel, idleTime);
        final String animation = movementAnimation(player);
        final float[] moving = TaczAnimationSampler.sample(RIFLE, animation, "root", channel, animationSeconds);
        return lerp(idle, moving, SaltGunControls.movementProgress());
    }

    private static boolean isMoving(final AbstractClientPlayer player) {
        // The squared threshold 0.0004 means a horizontal speed above 0.02.
        return player.getKnownMovement().horizontalDistanceSqr() > 0.0004D;
    }

    private static float[] ads(final String channel) {
        final float iron = SaltGunControls.aimProgress();
        if (iron <= 0.0F) {
            // A copy, because callers add into the result and the shared ZERO must stay zero.
            return TaczAnimationSampler.ZERO.clone();
        }
        // ADS_up plays forward with aim progress, and ADS_down plays with its inverse. Example:
        // aiming at 0.25 with a 0.4 s clip samples 0.1 s.
        final String animation = SaltGunControls.isAiming() ? "ADS_up" : "ADS_down";
        final float time = SaltGunControls.isAiming()
                ? iron * TaczAnimationSampler.length(RIFLE, animation)
                : (1.0F - iron) * TaczAnimationSampler.length(RIFLE, animation);
        return TaczAnimationSampler.sample(RIFLE, animation, "root", channel, time);
    }

    private static Animation action(final SaltGunState state, final float currentActionSeconds) {
        // The bolt clip starts only once the bolt phase of a shot has begun.
        if (state.action() == SaltGunState.FIRING && SaltGunAnimationTiming.boltStarted(currentActionSeconds)) {
            return new Animation("bolt", SaltGunAnimationTiming.boltSeconds(currentActionSeconds), 1.0F, false);
        }
        return Animation.NONE;
    }

    private static float[] handBone(final Animation action, final String bone, final String channel) {
        // Hand bones blend from the static_idle rest pose, while bone() instead scales an offset
        // from zero.
        final float[] rest = TaczAnimationSampler.sample(M870, "static_idle", bone, channel, 0.0F);
        if (action.present() && TaczAnimationSampler.hasChannel(M870, action.name, bone, channel)) {
            return lerp(rest, TaczAnimationSampler.sample(M870, action.name, bone, channel, action.seconds), action.blend);
        }
        return rest;
    }

    private static float[] bone(final Animation action, final String bone, final String channel) {
        if (action.present() && TaczAnimationSampler.hasChannel(M870, action.name, bone, channel)) {
            final float[] sampled = TaczAnimationSampler.sample(M870, action.name, bone, channel, action.seconds);
            scale(sampled, action.blend);
            return sampled;
        }
        // A fresh copy, since callers modify the returned array.
        return TaczAnimationSampler.ZERO.clone();
    }

    private static float[] handScale(final Animation action, final String bone) {
        final float[] rest = {1.0F, 1.0F, 1.0F};
        if (action.present() && TaczAnimationSampler.hasChannel(M870, action.name, bone, "scale")) {
            return lerp(rest, TaczAnimationSampler.sample(M870, action.name, bone, "scale", action.seconds), action.blend);
        }
        return rest;
    }

    private static void applyInspectCamera(final PoseStack poseStack, final Animation action) {
        if (!action.inspect || !TaczAnimationSampler.hasChannel(M870, action.name, "camera", "rotation")) {
            return;
        }
        final float[] camera = bone(action, "camera", "rotation");
        // Z is negated for the camera only.
        camera[2] = -camera[2];
        poseStack.mulPose(taczQuaternion(camera));
    }

    private static void applyScale(final PoseStack poseStack, final float[] scale) {
        poseStack.scale(scale[0], scale[1], scale[2]);
    }

    private static void applyPart(final PoseStack poseStack, final float[] basePixels, final float[] animationPosition, final float[] animationRotation) {
        // Y is negated. The animation offset is applied first, then the base pivot, then the
        // rotation about that point.
        poseStack.translate(animationPosition[0] / 16.0F, -animationPosition[1] / 16.0F, animationPosition[2] / 16.0F);
        poseStack.translate(basePixels[0] / 16.0F, basePixels[1] / 16.0F, basePixels[2] / 16.0F);
        poseStack.mulPose(taczQuaternion(animationRotation));
    }

    // Builds a quaternion from Euler angles given in degrees.
    private static Quaternionf taczQuaternion(final float[] degrees) {
        final float x = degrees[0] * (float) (Math.PI / 180.0);
        final float y = degrees[1] * (float) (Math.PI / 180.0);
        final float z = degrees[2] * (float) (Math.PI / 180.0);
        final double cy = Math.cos(z * 0.5D);
        final double sy = Math.sin(z * 0.5D);
        final double cp = Math.cos(y * 0.5D);
        final double sp = Math.sin(y * 0.5D);
        final double cr = Math.cos(x * 0.5D);
        final double sr = Math.sin(x * 0.5D);
        return new Quaternionf(
                (float) (cy * cp * sr - sy * sp * cr),
                (float) (sy * cp * sr + cy * sp * cr),
                (float) (sy * cp * cr - cy * sp * sr),
                (float) (cy * cp * cr + sy * sp * sr)
        );
    }

    /**
     * Modifies left in place.
     */
    private static void add(final float[] left, final float[] right) {
        left[0] += right[0];
        left[1] += right[1];
        left[2] += right[2];
    }

    /**
     * Modifies value in place.
     */
    private static void scale(final float[] value, final float amount) {
        value[0] *= amount;
        value[1] *= amount;
        value[2] *= amount;
    }

    /**
     * Returns a new array and leaves both inputs unchanged.
     */
    private static float[] lerp(final float[] from, final float[] to, final float alpha) {
        return new float[]{
                Mth.lerp(alpha, from[0], to[0]),
                Mth.lerp(alpha, from[1], to[1]),
                Mth.lerp(alpha, from[2], to[2])
        };
    }

    private static boolean reloadSaltVisible(final SaltGunState state, final float currentActionSeconds) {
        return SaltFillAnimation.isSaltVisible(currentActionSeconds, state.reloadStartAmmo(), state.reloadTargetAmmo());
    }

    private record Animation(String name, float seconds, float blend, boolean inspect) {
        /**
         * present() is false only for an empty name, as in NONE. The blend of 0 also zeroes any
         * sampled bone.
         */
        private static final Animation NONE = new Animation("", 0.0F, 0.0F, false);

        private boolean present() {
            return !name.isEmpty();
        }
    }
}
