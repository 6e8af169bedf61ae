/*
 * Poses the third-person gun mount by sampling the gun_mount_x bone of the inspect clip at a given
 * time and applying it to a PoseStack as a translation followed by a rotation. The authored values
 * are offset from a shoulder point and a 90 degree resting pitch.
 */
package com.telmeza.client.saltgun;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

/// Third-person inspect transform for the gun mount bone.
public final class SaltGunInspectMountAnimation {
    private static final String FILE = "custom/third_person_inspect.animation.json";
    private static final String ANIMATION = "third_person_inspect_edit";
    private static final String BONE = "gun_mount_x";
    private static final float SHOULDER_X = -5.0F;
    private static final float SHOULDER_Y = 2.0F;
    private static final float REST_X_ROTATION = 90.0F;

    private SaltGunInspectMountAnimation() {
    }

    public static void apply(PoseStack poseStack, float seconds) {
        float[] position = TaczAnimationSampler.sample(FILE, ANIMATION, BONE, "position", seconds);
        float[] rotation = TaczAnimationSampler.sample(FILE, ANIMATION, BONE, "rotation", seconds);
        // Adds the rest pitch to the sampled X rotation, modifying the sampled array in place.
        rotation[0] += REST_X_ROTATION;
        // Divides authored units by 16 to get block units, with authored Y subtracted from the
        // shoulder offset. For example, an X position of 1 gives (-5 + 1) / 16 = -0.25.
        poseStack.translate((SHOULDER_X + position[0]) / 16.0F, (SHOULDER_Y - position[1]) / 16.0F, position[2] / 16.0F);
        poseStack.mulPose(quaternion(rotation));
    }

    private static Quaternionf quaternion(float[] value) {
        // Builds the rotation from Z, Y and X angles converted from degrees to radians, with X and
        // Z negated.
        return new Quaternionf().rotationZYX(
            (float) Math.toRadians(-value[2]), (float) Math.toRadians(value[1]), (float) Math.toRadians(-value[0]));
    }
}
