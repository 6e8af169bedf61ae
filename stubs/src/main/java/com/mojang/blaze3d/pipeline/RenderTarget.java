// Stand-in for Mojang's RenderTarget: a framebuffer with colour and depth views.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.textures.GpuTextureView;

public class RenderTarget {
    protected GpuTextureView colorTextureView;
    protected GpuTextureView depthTextureView;

    public GpuTextureView getColorTextureView() {
        return colorTextureView;
    }

    public GpuTextureView getDepthTextureView() {
        return depthTextureView;
    }
}
