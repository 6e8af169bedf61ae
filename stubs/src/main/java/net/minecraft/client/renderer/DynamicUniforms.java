// Stand-in for Minecraft's DynamicUniforms: writes per-draw transforms.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import org.joml.Matrix4fc;
import org.joml.Vector4fc;

public class DynamicUniforms {
    public GpuBufferSlice writeTransform(Matrix4fc modelView, Vector4fc colorModulator) {
        // Ignores both arguments and writes nothing, unlike Minecraft.
        return new GpuBuffer(0).slice();
    }
}
