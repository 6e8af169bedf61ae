// Stand-in for Mojang's RenderPipeline: a named pipeline description.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
