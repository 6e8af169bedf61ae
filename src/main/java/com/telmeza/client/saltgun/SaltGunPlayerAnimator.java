/*
 * Poses the vanilla player model's arms, torso and head for the salt gun by sampling named clips
 * through TaczAnimationSampler and writing positions and radian rotations into the model parts.
 * Inspection and reloading each play one authored clip and return early. Otherwise a base clip,
 * which is the fire clip until its length has elapsed and the hold clip after that, is blended
 * toward a movement loop and then toward an aim clip. A left-hand gun is handled by sampling the
 * opposite arm's bone and mirroring the result. While firing, the pump arm is reposed afterwards
 * and its depth follows the shotgun slide.
 */
package com.telmeza.client.saltgun;

import com.telmeza.item.SaltGunAnimationTiming;
import com.telmeza.item.SaltGunState;
import com.telmeza.item.SaltGunThirdPersonAnimation;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.world.entity.HumanoidArm;

/// Applies the TACZ rifle-default player clips and the custom third-person clips to the vanilla player model.
public final class SaltGunPlayerAnimator {
    private static final String PLAYER_FILE = "rifle_default.player_animation.json";
    private static final String M870 = "m870.animation.json";
    private static final String RELOAD_FILE = "custom/third_person_reload.animation.json";
    private static final String RELOAD_ANIMATION = "third_person_reload_edit";
    private static final String SPRINT_FILE = "custom/third_person_sprint.animation.json";
    private static final String SPRINT_ANIMATION = "third_person_sprint";
    private static final String INSPECT_FILE = "custom/third_person_inspect.animation.json";
    private static final String INSPECT_ANIMATION = "third_person_inspect_edit";
    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0D);

    private SaltGunPlayerAnimator() {
    }

    /**
     * Does nothing for inactive poses such as SaltGunPlayerPose.NONE. Inspection takes priority
     * over reloading, which takes priority over the hold and fire layers.
     */
    public static void apply(PlayerModel model, SaltGunPlayerPose data) {
        if (!data.active()) {
            return;
        }
        boolean mirrored = data.gunArm() == HumanoidArm.LEFT;
        if (data.inspecting()) {
            applyAuthoredPart(model.rightArm, "right_arm", INSPECT_FILE, INSPECT_ANIMATION,
                    data.inspectSeconds(), -5.0F, 2.0F, 0.0F, mirrored);
            applyAuthoredPart(model.leftArm, "left_arm", INSPECT_FILE, INSPECT_ANIMATION,
                    data.inspectSeconds(), 5.0F, 2.0F, 0.0F, mirrored);
            applyAuthoredPart(model.body, "torso", INSPECT_FILE, INSPECT_ANIMATION,
                    data.inspectSeconds(), 0.0F, 0.0F, 0.0F, mirrored);
            applyAuthoredPart(model.head, "head", INSPECT_FILE, INSPECT_ANIMATION,
                    data.inspectSeconds(), 0.0F, 0.0F, 0.0F, mirrored);
            return;
        }
        if (data.action() == SaltGunState.RELOADING) {
            // Converts elapsed action time into clip time using the reload's start and target ammo
            // counts.
            float seconds = SaltGunThirdPersonAnimation.reloadAnimationSeconds(
                data.actionSeconds(), data.reloadStartAmmo(), data.reloadTargetAmmo());
            applyReloadPart(model.rightArm, "right_arm", seconds, -5.0F, 2.0F, 0.0F, mirrored);
            applyReloadPart(model.leftArm, "left_arm", seconds, 5.0F, 2.0F, 0.0F, mirrored);
            applyReloadPart(model.body, "torso", seconds, 0.0F, 0.0F, 0.0F, mirrored);
            applyReloadPart(model.head, "head", seconds, 0.0F, 0.0F, 0.0F, mirrored);
            return;
        }
        String baseAnimation;
        String movementAnimation = null;
        String aimAnimation;
        float baseSeconds;
        float movementBlend = 0.0F;
        float aimBlend = data.aimProgress();
        float fireSeconds = SaltGunAnimationTiming.playerFireSeconds(data.actionSeconds());
        // The fire pose holds only while the converted fire time is within the normal_fire_upper
        // clip; after that, the hold clip and movement blending resume even though the action is
        // still FIRING.
        boolean firePoseActive = data.action() == SaltGunState.FIRING
            && fireSeconds <= TaczAnimationSampler.length(PLAYER_FILE, "normal_fire_upper");
        if (firePoseActive) {
            baseAnimation = "normal_fire_upper";
            aimAnimation = "aim_fire_upper";
            baseSeconds = fireSeconds;
        } else {
            baseAnimation = "hold_upper";
            movementAnimation = movementLoop(data);
            aimAnimation = "aim_upper";
            // The hold clip is sampled at world time, and so is the movement loop below.
            baseSeconds = data.worldSeconds();
            movementBlend = data.movementBlend();
        }
        // Only the arms are passed firePoseActive, so only they get the raised-muzzle pitch
        // correction; the aim clip is sampled at the same time as the base clip.
        applyPart(model.rightArm, "right_arm", baseAnimation, baseSeconds,
            movementAnimation, data.worldSeconds(), movementBlend,
            aimAnimation, baseSeconds, aimBlend, -5.0F, 2.0F, 0.0F, mirrored, firePoseActive);
        applyPart(model.leftArm, "left_arm", baseAnimation, baseSeconds,
            movementAnimation, data.worldSeconds(), movementBlend,
            aimAnimation, baseSeconds, aimBlend, 5.0F, 2.0F, 0.0F, mirrored, firePoseActive);
        applyPart(model.body, "torso", baseAnimation, baseSeconds,
            movementAnimation, data.worldSeconds(), movementBlend,
            aimAnimation, baseSeconds, aimBlend, 0.0F, 0.0F, 0.0F, mirrored, false);
        applyPart(model.head, "head", baseAnimation, baseSeconds,
            movementAnimation, data.worldSeconds(), movementBlend,
            aimAnimation, baseSeconds, aimBlend, 0.0F, 0.0F, 0.0F, mirrored, false);
        // While firing, the arm away from the gun is reset to frame 0 of the fire clip, blended
        // toward frame 0 of the aim fire clip, overriding the pose set above. With mirrored true
        // this is the right arm, which is why baseX becomes -5.
        if (data.action() == SaltGunState.FIRING) {
            ModelPart pumpArm = mirrored ? model.rightArm : model.leftArm;
            String pumpBone = mirrored ? "right_arm" : "left_arm";
            float baseX = mirrored ? -5.0F : 5.0F;
            applyPart(pumpArm, pumpBone, "normal_fire_upper", 0.0F,
                null, 0.0F, 0.0F, "aim_fire_upper", 0.0F, aimBlend,
                baseX, 2.0F, 0.0F, mirrored, false);
            // Once the bolt phase starts, the hand's depth is derived from its current z and the Z
            // displacement of the slide2 bone in the m870 bolt clip, so the hand moves with the
            // pump.
            if (SaltGunAnimationTiming.boltStarted(data.actionSeconds())) {
                float boltSeconds = SaltGunAnimationTiming.boltSeconds(data.actionSeconds());
                float sliderDisplacement = TaczAnimationSampler.sample(M870, "bolt", "slide2", "position", boltSeconds)[2];
                pumpArm.z = SaltGunAnimationTiming.pumpHandPosition(pumpArm.z, sliderDisplacement);
            }
        }
    }

    private static void applyReloadPart(
            ModelPart part,
            String targetBone,
            float seconds,
            float baseX,
            float baseY,
            float baseZ,
            boolean mirrored
    ) {
        applyAuthoredPart(part, targetBone, RELOAD_FILE, RELOAD_ANIMATION, seconds, baseX, baseY, baseZ, mirrored);
    }

    /**
     * Writes one clip's sampled pose straight into a part with no blending; authored Y is
     * subtracted from baseY, and rotations are converted from degrees to radians.
     */
    private static void applyAuthoredPart(
            ModelPart part,
            String targetBone,
            String file,
            String animation,
            float seconds,
            float baseX,
            float baseY,
            float baseZ,
            boolean mirrored
    ) {
        String sourceBone = mirrored ? oppositeArm(targetBone) : targetBone;
        float[] position = TaczAnimationSampler.sample(file, animation, sourceBone, "position", seconds);
        float[] rotation = TaczAnimationSampler.sample(file, animation, sourceBone, "rotation", seconds);
        // Mirrors across the X axis: the X position flips, and the Y and Z rotations flip, so the
        // swing direction reverses while the pitch stays the same.
        if (mirrored) {
            position[0] = -position[0];
            rotation[1] = -rotation[1];
            rotation[2] = -rotation[2];
        }
        part.x = baseX + position[0];
        part.y = baseY - position[1];
        part.z = baseZ + position[2];
        part.xRot = rotation[0] * DEG_TO_RAD;
        part.yRot = rotation[1] * DEG_TO_RAD;
        part.zRot = rotation[2] * DEG_TO_RAD;
    }

    /**
     * Crouching wins over sprinting; sprinting uses the custom sprint clip, and anything else uses
     * the walk loop.
     */
    private static String movementLoop(SaltGunPlayerPose data) {
        if (data.crouching()) {
            return "crouch_walk_upper";
        }
        if (data.sprinting()) {
            return SPRINT_ANIMATION;
        }
        return "walk_upper";
    }

    private static void applyPart(
            ModelPart part,
            String targetBone,
            String baseAnimation,
            float baseSeconds,
            String movementAnimation,
            float movementSeconds,
            float movementBlend,
            String aimAnimation,
            float aimSeconds,
            float aimBlend,
            float baseX,
            float baseY,
            float baseZ,
            boolean mirrored,
            boolean raiseMuzzle
    ) {
        // For a left-hand gun, the right model arm plays the authored left_arm bone and the left
        // model arm plays right_arm; the torso and head keep their names.
        String sourceBone = mirrored ? oppositeArm(targetBone) : targetBone;
        float[] position = TaczAnimationSampler.sample(PLAYER_FILE, baseAnimation, sourceBone, "position", baseSeconds);
        float[] rotation = TaczAnimationSampler.sample(PLAYER_FILE, baseAnimation, sourceBone, "rotation", baseSeconds);
        // Frame-0 pitch of the base clip, kept as the reference that the raised-muzzle correction
        // is measured against.
        float neutralPitch = raiseMuzzle
            ? TaczAnimationSampler.sample(PLAYER_FILE, baseAnimation, sourceBone, "rotation", 0.0F)[0] : 0.0F;
        // Blends the base toward movement first, then blends that result toward the aim clip. For
        // example, a base x of 2 and a movement x of 6 at blend 0.5 give 4, and an aim x of 0 at
        // aim blend 0.5 then gives 2.
        if (movementAnimation != null && movementBlend > 0.0F) {
            // Only the sprint loop comes from its own file; the other loops are read from the
            // player clip file.
            String movementFile = SPRINT_ANIMATION.equals(movementAnimation) ? SPRINT_FILE : PLAYER_FILE;
            position = lerp(position, TaczAnimationSampler.sample(
                movementFile, movementAnimation, sourceBone, "position", movementSeconds), movementBlend);
            rotation = lerp(rotation, TaczAnimationSampler.sample(
                movementFile, movementAnimation, sourceBone, "rotation", movementSeconds), movementBlend);
        }
        if (aimAnimation != null && aimBlend > 0.0F) {
            position = lerp(position, TaczAnimationSampler.sample(
                PLAYER_FILE, aimAnimation, sourceBone, "position", aimSeconds), aimBlend);
            rotation = lerp(rotation, TaczAnimationSampler.sample(
                PLAYER_FILE, aimAnimation, sourceBone, "rotation", aimSeconds), aimBlend);
            // Blends the reference pitch toward the aim clip's frame-0 pitch by the same amount,
            // so it tracks the blended pose.
            if (raiseMuzzle) {
                float aimNeutralPitch = TaczAnimationSampler.sample(
                    PLAYER_FILE, aimAnimation, sourceBone, "rotation", 0.0F)[0];
                neutralPitch = lerp(neutralPitch, aimNeutralPitch, aimBlend);
            }
        }
        if (raiseMuzzle) {
            rotation[0] = SaltGunThirdPersonAnimation.raiseMuzzlePitch(rotation[0], neutralPitch);
        }
        // Mirroring is applied after all blending and the pitch correction, so the correction
        // works on the unmirrored pitch.
        if (mirrored) {
            position[0] = -position[0];
            rotation[1] = -rotation[1];
            rotation[2] = -rotation[2];
        }
        part.x = baseX + position[0];
        part.y = baseY - position[1];
        part.z = baseZ + position[2];
        part.xRot = rotation[0] * DEG_TO_RAD;
        part.yRot = rotation[1] * DEG_TO_RAD;
        part.zRot = rotation[2] * DEG_TO_RAD;
    }

    /**
     * Swaps only the two arm names; any other bone name is returned unchanged.
     */
    private static String oppositeArm(String bone) {
        return switch (bone) {
            case "right_arm" -> "left_arm";
            case "left_arm" -> "right_arm";
            default -> bone;
        };
    }

    /**
     * Component-wise linear blend of two three-element vectors into a new array; progress 0
     * returns a's values and 1 returns b's.
     */
    private static float[] lerp(float[] a, float[] b, float progress) {
        return new float[] {
            lerp(a[0], b[0], progress),
            lerp(a[1], b[1], progress),
            lerp(a[2], b[2], progress)
        };
    }

    private static float lerp(float a, float b, float progress) {
        return a + (b - a) * progress;
    }
}
