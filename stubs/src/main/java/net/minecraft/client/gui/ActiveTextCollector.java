// Stand-in for Minecraft's ActiveTextCollector: receives text to draw with its pose and opacity.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fc;

public interface ActiveTextCollector {
    Parameters defaultParameters();

    void accept(TextAlignment alignment, int x, int y, Parameters parameters, Component text);

    record Parameters(Matrix3x2fc pose, float opacity) {
        public Parameters() {
            this(new Matrix3x2f(), 1.0F);
        }

        public Parameters withPose(Matrix3x2fc pose) {
            return new Parameters(pose, opacity);
        }

        public Parameters withOpacity(float opacity) {
            return new Parameters(pose, opacity);
        }
    }
}
