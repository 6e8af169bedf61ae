// Stand-in for Mojang's GpuSampler: texture sampling settings.
package com.mojang.blaze3d.textures;

public class GpuSampler {
}
