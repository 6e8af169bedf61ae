/*
 * Turns a queen-to-target vector into a combat head pose, keeping per-queen state in two maps
 * keyed by entity id. lookYawDegrees gives the world yaw toward the target, and followBodyYaw
 * eases a stored body yaw toward it. fromEyesToTarget expresses the look as a head yaw relative to
 * a given body yaw plus a pitch, both clamped, and smooth eases that pose from the previous one.
 * Entries stay in the maps until clear is called for that id.
 */
package com.telmeza.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Combat look pose for the Hive Queen. The body yaw follows the look direction with lag and never
 * trails it by more than {@link #MAX_YAW_DEG}; the head covers the rest within fixed limits.
 */
public final class HiveQueenCombatLook {
    private HiveQueenCombatLook() {}

    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    private static final float SMOOTH = 0.36f;
    private static final float BODY_FOLLOW = 0.42f;
    public static final float MAX_YAW_DEG = 40.0f;
    /**
     * MAX_YAW_DEG in radians (40 × π/180 ≈ 0.698), so the body lag and the head clamp meet at the
     * same angle.
     */
    private static final float MAX_YAW = 0.6981317f;
    private static final float MAX_PITCH = 1.31f;

    /** Head yaw (relative to the body) and pitch, in radians. */
    public static final class Pose {
        public final float yaw;
        public final float pitch;

        public Pose(float yaw, float pitch) {
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }

    private static final Map<Integer, Pose> SMOOTHED = new HashMap<>();
    private static final Map<Integer, Float> BODY_YAW = new HashMap<>();

    public static float lookYawDegrees(Vec3 queenEye, Vec3 target) {
        double dx = target.x - queenEye.x;
        double dz = target.z - queenEye.z;
        // Yaw 0 faces +z; a target straight along +x gives atan2(-1, 0) = -90 degrees.
        return (float) (Mth.atan2(-dx, dz) * (180.0 / Math.PI));
    }

    /**
     * The first call for an id snaps to the look yaw. Later calls ease toward it: with prev 0 and
     * look 100, next = 0 + 100 × 0.42 = 42, the head gap of 58 exceeds 40, so the body is pulled
     * to 60.
     */
    public static float followBodyYaw(int queenId, float lookYawDeg) {
        Float prev = BODY_YAW.get(queenId);
        if (prev == null) {
            BODY_YAW.put(queenId, lookYawDeg);
            return lookYawDeg;
        }
        float next = prev + wrapDeg(lookYawDeg - prev) * BODY_FOLLOW;
        float headDiff = wrapDeg(lookYawDeg - next);
        if (headDiff > MAX_YAW_DEG)      next = lookYawDeg - MAX_YAW_DEG;
        else if (headDiff < -MAX_YAW_DEG) next = lookYawDeg + MAX_YAW_DEG;
        BODY_YAW.put(queenId, next);
        return next;
    }

    public static Pose fromEyesToTarget(Vec3 queenEye, Vec3 target, float bodyYawDeg) {
        double dx = target.x - queenEye.x;
        double dy = target.y - queenEye.y;
        double dz = target.z - queenEye.z;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        float yawDeg = (float) (Mth.atan2(-dx, dz) * (180.0 / Math.PI));
        float pitchDeg;
        // Directly above or below the eye the horizontal distance is zero, so pitch is forced to
        // ±90 degrees; negative pitch looks up.
        if (horiz < 1.0e-6) {
            pitchDeg = dy >= 0.0 ? -90.0f : 90.0f;
        } else {
            pitchDeg = (float) -(Mth.atan2(dy, horiz) * (180.0 / Math.PI));
        }
        float netYawDeg = Mth.wrapDegrees(yawDeg - bodyYawDeg);
        float yaw = Mth.clamp(netYawDeg * DEG_TO_RAD, -MAX_YAW, MAX_YAW);
        float pitch = Mth.clamp(pitchDeg * DEG_TO_RAD, -MAX_PITCH, MAX_PITCH);
        return new Pose(yaw, pitch);
    }

    public static Pose smooth(int queenId, Pose target) {
        Pose prev = SMOOTHED.get(queenId);
        if (prev == null) {
            SMOOTHED.put(queenId, target);
            return target;
        }
        // Yaw eases along the shortest arc through wrapRad, so crossing ±π does not swing the long
        // way round; pitch needs no wrap. With prev yaw 0 and target 1.0 the result is 0.36.
        float yaw = prev.yaw + wrapRad(target.yaw - prev.yaw) * SMOOTH;
        float pitch = Mth.lerp(SMOOTH, prev.pitch, target.pitch);
        Pose next = new Pose(yaw, pitch);
        SMOOTHED.put(queenId, next);
        return next;
    }

    public static void clear(int queenId) {
        SMOOTHED.remove(queenId);
        BODY_YAW.remove(queenId);
    }

    private static float wrapRad(float rad) {
        return Mth.wrapDegrees(rad / DEG_TO_RAD) * DEG_TO_RAD;
    }

    private static float wrapDeg(float deg) {
        return Mth.wrapDegrees(deg);
    }
}
