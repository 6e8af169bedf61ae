/*
 * Carries, for one frame, everything SaltGunPlayerAnimator reads to pose the player: which arm
 * holds the gun, the current action with its elapsed time and reload ammo range, the movement and
 * aim blends, world time, and inspection time.
 */
package com.telmeza.client.saltgun;

import net.minecraft.world.entity.HumanoidArm;

/// Per-frame snapshot of the state that drives the salt gun player pose.
public record SaltGunPlayerPose(
        boolean active,
        HumanoidArm gunArm,
        int action,
        float actionSeconds,
        int reloadStartAmmo,
        int reloadTargetAmmo,
        boolean moving,
        float movementBlend,
        boolean sprinting,
        boolean crouching,
        float aimProgress,
        float worldSeconds,
        boolean inspecting,
        float inspectSeconds) {
    /**
     * Inactive default; apply returns at once when active is false, so it never reads the other
     * values here.
     */
    public static final SaltGunPlayerPose NONE = new SaltGunPlayerPose(
        false, HumanoidArm.RIGHT, 0, 0.0F, 8, 8, false, 0.0F, false, false, 0.0F, 0.0F, false, 0.0F);
}
