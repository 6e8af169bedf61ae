// Stand-in for Mojang's PoseStack: a stack of model and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public void pushPose() {
        Pose top = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    public void popPose() {
        poses.removeLast();
    }

    public void translate(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        Pose top = poses.getLast();
        top.pose.scale(x, y, z);
        if (x != 0.0F && y != 0.0F && z != 0.0F) {
            top.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
    }

    public void mulPose(Quaternionfc rotation) {
        Pose top = poses.getLast();
        top.pose.rotate(rotation);
        top.normal.rotate(rotation);
    }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() {
            return pose;
        }

        public Matrix3f normal() {
            return normal;
        }
    }
}
