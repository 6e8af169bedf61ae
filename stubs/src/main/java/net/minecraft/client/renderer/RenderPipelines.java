// Stand-in for Minecraft's RenderPipelines: the named pipelines the mod draws with.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
    public static final RenderPipeline END_SKY = new RenderPipeline("minecraft:pipeline/end_sky");

    private RenderPipelines() {
    }
}
