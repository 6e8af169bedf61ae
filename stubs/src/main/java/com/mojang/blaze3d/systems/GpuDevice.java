// Stand-in for Mojang's GpuDevice: the graphics device.
package com.mojang.blaze3d.systems;

public interface GpuDevice {
    CommandEncoder createCommandEncoder();
}
