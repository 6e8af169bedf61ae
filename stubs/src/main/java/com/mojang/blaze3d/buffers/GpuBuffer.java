// Stand-in for Mojang's GpuBuffer: a GPU buffer handle; nothing is uploaded here.
package com.mojang.blaze3d.buffers;

public class GpuBuffer {
    private final long size;

    public GpuBuffer(long size) {
        this.size = size;
    }

    public GpuBufferSlice slice() {
        return new GpuBufferSlice(this, 0, size);
    }
}
