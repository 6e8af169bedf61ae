/*
 * Adds two sky effects. After the vanilla End sky is drawn, the End sky geometry is redrawn with
 * the void chorus texture in a second pass, with its alpha equal to the current void chorus
 * influence. After the sky render state is extracted, a camera at an infected position gets a
 * tinted sunrise colour. While it rains or thunders there, it also gets a sky colour recomputed
 * from the declared sky colour attribute and the weather levels.
 */
package com.telmeza.mixin.client;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.telmeza.client.InfectedWeatherVisuals;
import com.telmeza.client.VoidChorusAtmosphere;

import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.attribute.EnvironmentAttributes;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SkyRenderer.class)
public class SkyRendererMixin {
    /**
     * Vertex buffer holding the End sky quads, reused so the overlay covers the same faces as
     * vanilla.
     */
    @Shadow @Final private GpuBuffer endSkyBuffer;
    /**
     * The overlay draws into this target's colour and depth views.
     */
    @Shadow @Final private RenderTarget renderTarget;

    @Inject(method = "renderEndSky", at = @At("RETURN"))
    private void telmeza$blendVoidChorusEndSky(CallbackInfo ci) {
        float influence = VoidChorusAtmosphere.influenceNow();
        // Below 0.02 influence, the whole extra pass is skipped.
        if (influence < 0.02f) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        AbstractTexture sky = minecraft.getTextureManager().getTexture(VoidChorusAtmosphere.SKY_TEXTURE);
        RenderSystem.AutoStorageIndexBuffer autoIndices = RenderSystem.getSequentialBuffer(PrimitiveTopology.QUADS);
        // 36 indices cover six quads at six indices each; the sequential quad buffer supplies that
        // pattern.
        GpuBuffer indexBuffer = autoIndices.getBuffer(36);
        GpuTextureView colorTexture = renderTarget.getColorTextureView();
        GpuTextureView depthTexture = renderTarget.getDepthTextureView();
        // Red, green and blue stay at 1 while alpha carries the influence, so only the opacity
        // changes. The model-view matrix is copied from the current state so the overlay lines up
        // with the vanilla sky.
        GpuBufferSlice dynamicTransforms = RenderSystem.getDynamicUniforms().writeTransform(
                RenderSystem.getModelViewMatrixCopy(), new Vector4f(1f, 1f, 1f, influence));

        // An empty clear colour and an empty clear depth keep the existing contents, so the
        // vanilla sky stays beneath the overlay. Try-with-resources closes the pass when drawing
        // ends.
        try (RenderPass renderPass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Void chorus sky", colorTexture, Optional.empty(), depthTexture, OptionalDouble.empty())) {
            // Reuses the vanilla End sky pipeline, changing only the bound texture and transforms.
            renderPass.setPipeline(RenderPipelines.END_SKY);
            RenderSystem.bindDefaultUniforms(renderPass);
            renderPass.setUniform("DynamicTransforms", dynamicTransforms);
            renderPass.bindTexture("Sampler0", sky.getTextureView(), sky.getSampler());
            renderPass.setVertexBuffer(0, endSkyBuffer.slice());
            renderPass.setIndexBuffer(indexBuffer, autoIndices.type());
            // Draws one instance starting at the first index and first vertex.
            renderPass.drawIndexed(36, 1, 0, 0, 0);
        }
    }

    @Inject(method = "extractRenderState", at = @At("RETURN"))
    private void telmeza$keepInfectedRainSky(ClientLevel level, float partialTicks, Camera camera,
                                                   SkyRenderState state, CallbackInfo ci) {
        // Infection is judged at the camera's block position, not the player's.
        BlockPos pos = camera.blockPosition();
        if (!InfectedWeatherVisuals.isInfected(level, pos)) {
            return;
        }
        // The sunrise tint applies in any weather; only the sky colour step below depends on rain
        // or thunder.
        state.sunriseAndSunsetColor = InfectedWeatherVisuals.tintSunrise(state.sunriseAndSunsetColor);

        float rain = level.getRainLevel(partialTicks);
        float thunder = level.getThunderLevel(partialTicks);
        // In clear weather, the sky colour stays as vanilla extracted it.
        if (rain <= 0f && thunder <= 0f) {
            return;
        }
        // The already extracted state colour, the declared SKY_COLOR value and both weather levels
        // all feed the replacement sky colour.
        int declared = InfectedWeatherVisuals.declaredColor(level, pos,
                EnvironmentAttributes.SKY_COLOR, state.skyColor);
        state.skyColor = InfectedWeatherVisuals.restore(state.skyColor, declared, rain, thunder);
    }
}
